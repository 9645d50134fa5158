/*
 * Top-level Gson model grouping home and away setpoints, display limits, fan, temperature mode and
 * auto changeover. The keys hardwareSettings and specialMode fill the DisplaySettings and
 * AutoChangeover fields. Each nested type also implements Serializable.
 */
package app.thermostat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThermostatConfig implements Serializable {
    @SerializedName("homeSetPoints")
    @Expose
    private HomeSetPoints homeSetPoints;
    @SerializedName("awaySetPoints")
    @Expose
    private AwaySetPoints awaySetPoints;
    @SerializedName("hardwareSettings")
    @Expose
    private DisplaySettings hardwareSettings;
    @SerializedName("fan")
    @Expose
    private FanSettings fan;
    @SerializedName("temperatureMode")
    @Expose
    private TemperatureMode temperatureMode;
    @SerializedName("specialMode")
    @Expose
    private AutoChangeover specialMode;
}
