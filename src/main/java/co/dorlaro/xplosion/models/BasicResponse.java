package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply that only tells whether the request worked, as for DELETE teams/{teamId}. A missing
 * "Success" key reads as false.
 */
public class BasicResponse {
    @SerializedName("Success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
