package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body for POST players. The keys match those in Player.
 */
public class CreatePlayerRequest {
    @SerializedName("Age")
    private int age;
    @SerializedName("Name")
    private String name;
    @SerializedName("Gender")
    private String gender;

    public CreatePlayerRequest(int age, String name, String gender) {
        this.age = age;
        this.name = name;
        this.gender = gender;
    }
}
