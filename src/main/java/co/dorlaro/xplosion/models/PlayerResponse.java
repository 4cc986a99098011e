package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of GET players. FragmentAddExistingPlayer asks for the next page only while Count is
 * at least its page size.
 */
public class PlayerResponse {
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
