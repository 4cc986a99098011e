package co.dorlaro.xplosion.models.leaderboards;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the max value leaderboard (option 2): the player's name and maximum value.
 */
public class LeaderboardPlayerMaxValue {
    @SerializedName("Name")
    private String name;
    @SerializedName("MaxValue")
    private double maxValue;

    public String getName() {
        return name;
    }

    public double getMaxValue() {
        return maxValue;
    }
}
