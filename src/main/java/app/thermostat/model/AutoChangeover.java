/*
 * Gson model holding one nullable auto changeover flag read from the key autoChangeoverActive.
 */
package app.thermostat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoChangeover implements java.io.Serializable {
    @SerializedName("autoChangeoverActive")
    @Expose
    private Boolean autoChangeoverActive;
}
