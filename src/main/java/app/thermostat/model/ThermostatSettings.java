/*
 * Gson model for the active thermostat state: mode, heat or cool mode, an auto changeover flag,
 * and heat and cool setpoints as whole numbers. Unlike the setpoint models, it carries no units
 * field.
 */
package app.thermostat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThermostatSettings implements Serializable {
    @SerializedName("mode")
    @Expose
    private String mode;
    @SerializedName("heatCoolMode")
    @Expose
    private String heatCoolMode;
    @SerializedName("autoChangeoverActive")
    @Expose
    private Boolean autoChangeoverActive;
    @SerializedName("heatSetpoint")
    @Expose
    private Integer heatSetpoint;
    @SerializedName("coolSetpoint")
    @Expose
    private Integer coolSetpoint;
}
