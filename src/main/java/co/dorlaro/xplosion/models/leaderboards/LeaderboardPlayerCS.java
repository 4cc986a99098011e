package co.dorlaro.xplosion.models.leaderboards;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the consistency score leaderboard (option 1): the player's name and score.
 */
public class LeaderboardPlayerCS {
    @SerializedName("Name")
    private String name;
    @SerializedName("ConsistencyScore")
    private double consistencyScore;

    public String getName() {
        return name;
    }

    public double getConsistencyScore() {
        return consistencyScore;
    }
}
