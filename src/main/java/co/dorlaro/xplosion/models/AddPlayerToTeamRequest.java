/*
 * Gson writes both ids under the keys PlayerID and TeamID; the object is built once and has no
 * getters or setters.
 */
package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body for POST teams/addplayer.
 */
public class AddPlayerToTeamRequest {
    @SerializedName("PlayerID")
    private String playerId;
    @SerializedName("TeamID")
    private String teamId;

    public AddPlayerToTeamRequest(String playerId, String teamId) {
        this.playerId = playerId;
        this.teamId = teamId;
    }
}
