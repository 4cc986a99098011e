/*
 * Request body for posting a session: player id, success flag, notes, session type and one
 * Measurement per sensor address. addValue files each incoming reading under its device's
 * Measurement, and getLargestSize reports the length of the longest recorded series.
 */
package co.dorlaro.xplosion.models;

import android.bluetooth.BluetoothDevice;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SessionRequest {
    @SerializedName("PlayerID")
    private String playerId;
    @SerializedName("IsSuccessfulSession")
    private boolean isSuccessful;
    @SerializedName("Measurements")
    private List<Measurement> measurements = new ArrayList<>();
    @SerializedName("Notes")
    private String notes;
    /**
     * Integer rather than int, so it can stay null when never set.
     */
    @SerializedName("SessionType")
    private Integer sessionType;

    public Integer getSessionType() {
        return sessionType;
    }

    public void setSessionType(Integer sessionType) {
        this.sessionType = sessionType;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public void setSuccessful(boolean successful) {
        isSuccessful = successful;
    }

    public List<Measurement> getMeasurements() {
        return measurements;
    }

    public void setMeasurements(List<Measurement> measurements) {
        this.measurements = measurements;
    }

    /**
     * Appends the value to each Measurement whose address equals deviceAddress; only when none
     * matches is a new one created, so type is used only for a device's first value and a later
     * differing type is ignored. Every stored Measurement needs a non-null address, since equals
     * is called on it.
     */
    public void addValue(double value, String deviceAddress, int type) {
        boolean deviceWasFound = false;

        for (Measurement m : measurements) {
            if (m.getDeviceAddress().equals(deviceAddress)) {
                deviceWasFound = true;
                m.addValue(value);
            }
        }

        if (!deviceWasFound) {
            Measurement measurement = new Measurement(deviceAddress, type);
            measurement.addValue(value);
            measurements.add(measurement);
        }
    }

    /**
     * Finds the longest values list, the first one winning ties, and adds 1 when that list belongs
     * to originDevice. Example: A has 3 values, B has 5; origin B gives 6, origin A gives 5; if A
     * and B both have 5 and A comes first, origin B gives 5. With no measurements the address
     * stays the origin's, giving 1.
     */
    public int getLargestSize(BluetoothDevice originDevice) {
        int size = 0;
        String deviceAddress = originDevice.getAddress();

        for (Measurement m : measurements) {
            if (m.getValuesArray().size() > size) {
                size = m.getValuesArray().size();
                deviceAddress = m.getDeviceAddress();
            }
        }

        if (deviceAddress.equals(originDevice.getAddress())) {
            size = size + 1;
        }

        return size;
    }
}
