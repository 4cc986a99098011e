package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Computed values of one measurement type (1 = bat, 2 = hip, 3 = shoulder), for a player's stats or
 * a session. Serializable because Player and Session are. The values are boxed: a missing key
 * leaves null.
 */
public class MeasurementDetails implements Serializable {
    @SerializedName("Type")
    private int type;
    @SerializedName("MaxValue")
    private Double maxValue;
    @SerializedName("MinValue")
    private Double minValue;
    @SerializedName("AvgValue")
    private Double avgValue;

    public int getType() {
        return type;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public Double getMinValue() {
        return minValue;
    }

    public Double getAvgValue() {
        return avgValue;
    }
}
