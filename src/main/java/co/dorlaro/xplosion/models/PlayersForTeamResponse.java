package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of GET teams/{id}. Count is the team's total number of players: paging stops once that
 * many are loaded.
 */
public class PlayersForTeamResponse {
    @SerializedName("Count")
    private int count;
    @SerializedName("Players")
    private List<Player> players;

    public int getCount() {
        return count;
    }

    public List<Player> getPlayers() {
        return players;
    }
}
