package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to GET players/{id}/sessions: the player's stats for the date range and the sessions in
 * it. Serializable because FragmentPlayer passes it in an intent, so its parts are too.
 */
public class PlayerSessionsResponse implements Serializable {
    @SerializedName("PlayerDetails")
    private PlayerDetailsResponse playerDetailsResponse;
    @SerializedName("Sessions")
    private List<Session> sessions;

    public PlayerDetailsResponse getPlayerDetailsResponse() {
        return playerDetailsResponse;
    }

    public List<Session> getSessions() {
        return sessions;
    }
}
