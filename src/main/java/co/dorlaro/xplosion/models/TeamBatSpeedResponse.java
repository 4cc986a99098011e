package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Dashboard option 2: the team's average and maximum speed for one measurement type (1 = bat,
 * 2 = hip, 3 = shoulder).
 */
public class TeamBatSpeedResponse {
    @SerializedName("StatType")
    private int statType;
    @SerializedName("AvgValue")
    private double avgValue;
    @SerializedName("MaxValue")
    private double maxValue;

    public int getStatType() {
        return statType;
    }

    public double getAvgValue() {
        return avgValue;
    }

    public double getMaxValue() {
        return maxValue;
    }
}
