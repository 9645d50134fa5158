/*
 * Gson model for a hold: an active flag, a duration in hours and in days, and the time of day, end
 * time and last format. The last three are kept as raw strings that readers must interpret
 * themselves.
 */
package app.thermostat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HoldSchedule implements Serializable {
    @SerializedName("active")
    @Expose
    private Boolean active;
    @SerializedName("timeOfDay")
    @Expose
    private String timeOfDay;
    @SerializedName("durationInHours")
    @Expose
    private Integer durationInHours;
    @SerializedName("durationInDays")
    @Expose
    private Integer durationInDays;
    @SerializedName("endsIn")
    @Expose
    private String endsIn;
    @SerializedName("lastUsedFormat")
    @Expose
    private String lastUsedFormat;
}
