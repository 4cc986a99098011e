package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Dashboard option 4: the team's activity, one Stat per slice. Each slice is its Count as a share
 * of Total.
 */
public class PlayerActivityResponse {
    @SerializedName("Total")
    private int total;
    @SerializedName("Stats")
    private List<Stat> stats;

    public int getTotal() {
        return total;
    }

    public List<Stat> getStats() {
        return stats;
    }
}
