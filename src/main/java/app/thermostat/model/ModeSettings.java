/*
 * Holds the same single mode string as ModeSetting; FanSettings uses this type for
 * changeableValues.
 */
package app.thermostat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModeSettings implements Serializable {
    @SerializedName("mode")
    @Expose
    private String mode;
}
