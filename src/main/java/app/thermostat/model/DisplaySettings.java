/*
 * Gson model pairing current brightness and volume with their maximums. ThermostatConfig fills it
 * from the hardwareSettings key, and absent keys leave null.
 */
package app.thermostat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DisplaySettings implements Serializable {
    @SerializedName("brightness")
    @Expose
    private Integer brightness;
    @SerializedName("maxBrightness")
    @Expose
    private Integer maxBrightness;
    @SerializedName("volume")
    @Expose
    private Integer volume;
    @SerializedName("maxVolume")
    @Expose
    private Integer maxVolume;
}
