/*
 * Gson model of a player as the API returns it, also Serializable so a Player can be passed whole
 * through Java serialization. Profile fields and session counts are mapped from the server's JSON
 * keys, while the three average fields carry no annotation and are filled through their setters or
 * by a JSON key matching the field name.
 */
package co.dorlaro.xplosion.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a Player whose stats list is set needs that list and its
 * MeasurementDetails elements to be Serializable too, or writing throws NotSerializableException.
 */
public class Player implements Serializable {
    @SerializedName("Name")
    private String name;
    @SerializedName("Age")
    private int age;
    @SerializedName("Gender")
    private String gender;
    /**
     * The id comes from the UserID key; RetrofitCall returns a Player from both addPlayer and
     * getPlayer.
     */
    @SerializedName("UserID")
    private String id;
    @SerializedName(value = "Stats")
    private List<MeasurementDetails> playerStats;
    /**
     * The same two counts as ConsistencyScoreResponse, under the same JSON keys.
     */
    @SerializedName(value = "TotalSessionCount")
    private int totalSessionsCount;
    @SerializedName(value = "SuccessfulSessionsCount")
    private int successfulSessionsCount;
    private String averageBatValue;
    private String averageHipValue;
    private String averageShoulderValue;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<MeasurementDetails> getPlayerStats() {
        return playerStats;
    }

    public void setPlayerStats(List<MeasurementDetails> playerStats) {
        this.playerStats = playerStats;
    }

    public int getTotalSessionsCount() {
        return totalSessionsCount;
    }

    public void setTotalSessionsCount(int totalSessionsCount) {
        this.totalSessionsCount = totalSessionsCount;
    }

    public int getSuccessfulSessionsCount() {
        return successfulSessionsCount;
    }

    public void setSuccessfulSessionsCount(int successfulSessionsCount) {
        this.successfulSessionsCount = successfulSessionsCount;
    }

    public String getAverageBatValue() {
        return averageBatValue;
    }

    public void setAverageBatValue(String averageBatValue) {
        this.averageBatValue = averageBatValue;
    }

    public String getAverageHipValue() {
        return averageHipValue;
    }

    public void setAverageHipValue(String averageHipValue) {
        this.averageHipValue = averageHipValue;
    }

    public String getAverageShoulderValue() {
        return averageShoulderValue;
    }

    public void setAverageShoulderValue(String averageShoulderValue) {
        this.averageShoulderValue = averageShoulderValue;
    }
}
