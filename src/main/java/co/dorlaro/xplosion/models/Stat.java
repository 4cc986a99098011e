package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * One slice of PlayerActivityResponse: a name and its count.
 */
public class Stat {
    @SerializedName("Name")
    private String name;
    @SerializedName("Count")
    private int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
