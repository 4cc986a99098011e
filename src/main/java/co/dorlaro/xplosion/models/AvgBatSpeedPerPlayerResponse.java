/*
 * Read-only Gson model filled from PlayerName and AverageBatSpeed during deserialization; a
 * missing speed key leaves the float at 0.
 */
package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Dashboard option 7: one player's average bat speed.
 */
public class AvgBatSpeedPerPlayerResponse {
    @SerializedName("PlayerName")
    private String playerName;
    @SerializedName("AverageBatSpeed")
    private float averageBatSpeed;

    public String getPlayerName() {
        return playerName;
    }

    public float getAverageBatSpeed() {
        return averageBatSpeed;
    }
}
