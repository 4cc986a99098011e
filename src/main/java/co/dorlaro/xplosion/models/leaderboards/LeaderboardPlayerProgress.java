package co.dorlaro.xplosion.models.leaderboards;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the best progress leaderboard (option 3): the player's name and progress.
 */
public class LeaderboardPlayerProgress {
    @SerializedName("Name")
    private String name;
    @SerializedName("Progress")
    private double progress;

    public String getName() {
        return name;
    }

    public double getProgress() {
        return progress;
    }
}
