package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * Dashboard option 5: the average of the team's maximum bat values in one week. Despite the name,
 * the period is a week.
 */
public class BatMaxValuePerDayResponse {
    @SerializedName("TimePeriod")
    private TimePeriod timePeriod;
    @SerializedName("AvgMaxValue")
    private float avgMaxValue;

    public TimePeriod getTimePeriod() {
        return timePeriod;
    }

    public float getAvgMaxValue() {
        return avgMaxValue;
    }
}
