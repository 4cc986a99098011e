/*
 * Holds what Gson reads for the player in a sessions reply; there are only getters, so the values
 * stay as parsed, and it is Serializable because the reply that contains it is.
 */
package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The player part of PlayerSessionsResponse. Same keys as Player; the counts cover the requested
 * date range.
 */
public class PlayerDetailsResponse implements Serializable {
    @SerializedName("Name")
    private String name;
    /**
     * A missing Stats key leaves this null, not an empty list.
     */
    @SerializedName("Stats")
    private List<MeasurementDetails> playerStats;
    @SerializedName("TotalSessionCount")
    private int totalSessions;
    /**
     * As a primitive int, this reads 0 when the key is absent.
     */
    @SerializedName("SuccessfulSessionsCount")
    private int successfilSessions;

    public String getName() {
        return name;
    }

    public List<MeasurementDetails> getPlayerStats() {
        return playerStats;
    }

    public int getTotalSessions() {
        return totalSessions;
    }

    public int getSuccessfilSessions() {
        return successfilSessions;
    }
}
