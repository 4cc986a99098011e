/*
 * Gson model for the team dashboard's consistency query (Option=1): the total session count and
 * how many of those sessions were successful.
 */
package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

public class ConsistencyScoreResponse {
    /**
     * The JSON keys come from these annotation strings, not from the field names.
     */
    @SerializedName("TotalSessionCount") private  int totalSessions;
    @SerializedName("SuccessfulSessionsCount") private int successfulSessions;

    public int getTotalSessions() {
        return totalSessions;
    }

    public void setTotalSessions(int totalSessions) {
        this.totalSessions = totalSessions;
    }

    public int getSuccessfulSessions() {
        return successfulSessions;
    }

    public void setSuccessfulSessions(int successfulSessions) {
        this.successfulSessions = successfulSessions;
    }
}
