package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body for POST teams/removeplayer. Same keys as AddPlayerToTeamRequest.
 */
public class RemovePlayerFromTeamRequest {
    @SerializedName("PlayerID")
    private String playerId;
    @SerializedName("TeamID")
    private String teamId;

    public RemovePlayerFromTeamRequest(String playerId, String teamId) {
        this.playerId = playerId;
        this.teamId = teamId;
    }
}
