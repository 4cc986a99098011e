package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to POST teams: the created team. The keys match those in Team.
 */
public class CreateTeamResponse {
    @SerializedName("TeamName")
    private String teamName;
    @SerializedName("TeamID")
    private String teamId;

    public String getTeamName() {
        return teamName;
    }

    public String getTeamId() {
        return teamId;
    }
}
