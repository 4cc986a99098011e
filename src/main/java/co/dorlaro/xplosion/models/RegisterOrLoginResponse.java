package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to POST register and POST login: the session token, which becomes the Authorization
 * header value stored under "jwt", and the coach's id, stored under "coachId".
 */
public class RegisterOrLoginResponse {
    @SerializedName("Token")
    private String token;
    @SerializedName("UserID")
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
