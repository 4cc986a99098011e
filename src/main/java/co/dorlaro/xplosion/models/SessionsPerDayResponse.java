package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Dashboard option 3: the team's number of sessions in one week of the year. Despite the name, it
 * counts per week.
 */
public class SessionsPerDayResponse {
    @SerializedName("GetWeekNumber")
    private int getWeekNumber;
    @SerializedName("SessionsCount")
    private int sessionsCount;

    public int getGetWeekNumber() {
        return getWeekNumber;
    }

    public int getSessionsCount() {
        return sessionsCount;
    }
}
