/*
 * Gson model for home cool and heat setpoints with their units string. The keys homeCoolSP and
 * homeHeatSP map to the longer field names.
 */
package app.thermostat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeSetPoints implements Serializable {
    @SerializedName("homeCoolSP")
    @Expose
    private Integer homeCoolSetpoint;
    @SerializedName("homeHeatSP")
    @Expose
    private Integer homeHeatSetpoint;
    @SerializedName("units")
    @Expose
    private String units;
}
