package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body for POST register. Role and skill level are sent as the selected spinner texts, as
 * CreatePlayerRequest does for gender.
 */
public class RegisterRequest {
    @SerializedName("Email")
    private String email;
    @SerializedName("Name")
    private String name;
    @SerializedName("Password")
    private String password;
    @SerializedName("Role")
    private String role;
    @SerializedName("SkillLevel")
    private String skillLevel;

    public RegisterRequest(String email, String name, String password, String role,
                           String skillLevel) {
        this.email = email;
        this.name = name;
        this.password = password;
        this.role = role;
        this.skillLevel = skillLevel;
    }
}
