package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * One of a coach's teams. Read from TeamsResponse, or built locally after a team is created.
 */
public class Team {
    @SerializedName("TeamName")
    private String teamName;
    @SerializedName("TeamID")
    private String teamId;
    @SerializedName("PlayersCount")
    private int playersCount;

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getPlayersCount() {
        return playersCount;
    }

    public void setPlayersCount(int playersCount) {
        this.playersCount = playersCount;
    }
}
