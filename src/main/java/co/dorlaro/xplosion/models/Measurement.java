package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The values one sensor sent during a session, as part of a SessionRequest. Type: 1 = bat,
 * 2 = hip, 3 = shoulder.
 */
public class Measurement {
    @SerializedName("DeviceAddress")
    private String deviceAddress;
    @SerializedName("Type")
    private int type;
    /**
     * Starts empty, so addValue can run on a new measurement.
     */
    @SerializedName("Values")
    private List<Double> valuesArray = new ArrayList<>();

    public Measurement(String deviceAddress, int type) {
        this.deviceAddress = deviceAddress;
        this.type = type;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public List<Double> getValuesArray() {
        return valuesArray;
    }

    /**
     * Appends one value at the end, keeping the order of arrival.
     */
    public void addValue(double value) {
        valuesArray.add(value);
    }
}
