/*
 * Holds the entered email and password as given, with no trimming or checks, for Gson to write
 * under Email and Password.
 */
package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body for POST login.
 */
public class LoginRequest {
    @SerializedName("Email")
    private String email;
    @SerializedName("Password")
    private String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
