package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to DELETE sessions/{id}. Success is kept as text: the caller compares it with "true". Gson
 * turns a JSON boolean into that text too, so both true and "true" count.
 */
public class SessionDeleteResponse {
    @SerializedName("Success")
    private String success;

    public String getSuccess() {
        return success;
    }
}
