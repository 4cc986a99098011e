package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A recorded session: the reply to POST sessions and an element of PlayerSessionsResponse.
 * Serializable because PlayerSessionsResponse is passed in an intent.
 */
public class Session implements Serializable {
    @SerializedName("SessionID")
    private String id;
    @SerializedName("IsSuccessfulSession")
    private boolean isSuccessful;
    @SerializedName("Measurements")
    private List<MeasurementDetails> measurements;
    @SerializedName("Date")
    private Date date;
    /**
     * No annotation: AdapterLiveSessions fills these texts from the measurements, the server
     * does not send them.
     */
    private String batMax;
    private String hipMax;
    private String shoulderMax;

    public String getId() {
        return id;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public List<MeasurementDetails> getMeasurements() {
        return measurements;
    }

    public Date getDate() {
        return date;
    }

    public String getBatMax() {
        return batMax;
    }

    public void setBatMax(String batMax) {
        this.batMax = batMax;
    }

    public String getHipMax() {
        return hipMax;
    }

    public void setHipMax(String hipMax) {
        this.hipMax = hipMax;
    }

    public String getShoulderMax() {
        return shoulderMax;
    }

    public void setShoulderMax(String shoulderMax) {
        this.shoulderMax = shoulderMax;
    }
}
