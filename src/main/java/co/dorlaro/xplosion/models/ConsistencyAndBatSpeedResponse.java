package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Dashboard option 6: one player's average bat speed and consistency score, a fraction from 0 to
 * 1.
 */
public class ConsistencyAndBatSpeedResponse {
    @SerializedName("Name")
    private String name;
    @SerializedName("AverageBatSpeed")
    private float averageBatSpeed;
    @SerializedName("ConsistencyScore")
    private float consistencyScore;

    public String getName() {
        return name;
    }

    public float getAverageBatSpeed() {
        return averageBatSpeed;
    }

    public float getConsistencyScore() {
        return consistencyScore;
    }
}
