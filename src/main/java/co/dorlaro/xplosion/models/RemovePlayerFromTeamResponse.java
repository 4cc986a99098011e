package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to POST teams/removeplayer. A missing "Success" key reads as false.
 */
public class RemovePlayerFromTeamResponse {
    @SerializedName("Success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
