/*
 * Gson model with two nullable flags read from the keys feelsLike and air. Either flag stays null
 * when its key is missing.
 */
package app.thermostat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TemperatureMode implements Serializable {
    @SerializedName("feelsLike")
    @Expose
    private Boolean feelsLike;
    @SerializedName("air")
    @Expose
    private Boolean air;
}
