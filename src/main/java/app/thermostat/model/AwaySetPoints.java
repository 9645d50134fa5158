/*
 * Gson model for away and smart cool and heat setpoints plus a units string. The JSON keys use a
 * short SP suffix while the fields spell out Setpoint. Boxed types stay null when a key is absent.
 */
package app.thermostat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AwaySetPoints implements java.io.Serializable {
    @SerializedName("awayCoolSP")
    @Expose
    private Integer awayCoolSetpoint;
    @SerializedName("awayHeatSP")
    @Expose
    private Integer awayHeatSetpoint;
    @SerializedName("useAutoSmart")
    @Expose
    private Boolean useAutoSmart;
    @SerializedName("smartCoolSP")
    @Expose
    private Integer smartCoolSetpoint;
    @SerializedName("smartHeatSP")
    @Expose
    private Integer smartHeatSetpoint;
    @SerializedName("units")
    @Expose
    private String units;
}
