/*
 * Gson model for the fan: the current mode, nested as ModeSettings under changeableValues, whether
 * it runs, and the allowed mode strings.
 */
package app.thermostat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FanSettings implements Serializable {
    @SerializedName("changeableValues")
    @Expose
    private ModeSettings changeableValues;
    @SerializedName("fanRunning")
    @Expose
    private Boolean fanRunning;
    @SerializedName("allowedModes")
    @Expose
    private List<String> allowedModes;
}
