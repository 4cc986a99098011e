/*
 * Gson fills these three fields from one session's reply, and there are only getters; unlike
 * Session it carries no id and is not Serializable.
 */
package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Reply to GET sessions/{id}. The keys match those in Session.
 */
public class SessionDetailsResponse {
    /**
     * A missing key reads as false.
     */
    @SerializedName("IsSuccessfulSession")
    private boolean isSuccessful;
    @SerializedName("Measurements")
    private List<MeasurementDetails> measurements;
    @SerializedName("Date")
    private Date date;

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public List<MeasurementDetails> getMeasurements() {
        return measurements;
    }

    public Date getDate() {
        return date;
    }
}
