package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

/**
 * A week of a year, as in BatMaxValuePerDayResponse. Week is the week of the year (1 to 53).
 */
public class TimePeriod {
    @SerializedName("Week")
    private int week;
    @SerializedName("Year")
    private int year;

    public int getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }
}
