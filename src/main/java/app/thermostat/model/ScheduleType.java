/*
 * Gson model holding one schedule type string under the key scheduleType; it is not Serializable.
 */
package app.thermostat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleType {
    @SerializedName("scheduleType")
    @Expose
    private String scheduleType;
}
