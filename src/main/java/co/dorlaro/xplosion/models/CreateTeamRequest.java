package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body for POST teams: the new team's name and the coach who owns it.
 */
public class CreateTeamRequest {
    @SerializedName("TeamName")
    private String teamName;
    @SerializedName("CoachID")
    private String coachId;

    public CreateTeamRequest(String teamName, String coachId) {
        this.teamName = teamName;
        this.coachId = coachId;
    }
}
