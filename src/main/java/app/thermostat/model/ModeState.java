/*
 * Gson model for one mode string; unlike ModeSetting, it is not Serializable.
 */
package app.thermostat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModeState {
    @SerializedName("mode")
    @Expose
    private String mode;
}
