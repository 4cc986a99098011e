package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to GET coaches/{id}/teams. The list is shown and changed in place by AdapterTeams, so the
 * "Teams" key must be present (an empty array for no teams).
 */
public class TeamsResponse {
    @SerializedName("Teams")
    private List<Team> teams;

    public List<Team> getTeams() {
        return teams;
    }
}
