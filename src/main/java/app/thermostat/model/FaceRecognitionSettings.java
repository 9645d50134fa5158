/*
 * Gson model for face recognition: an enabled flag, three count limits and a schedules list.
 * Schedules are typed as Object, so Gson fills them with generic maps, lists or primitives.
 */
package app.thermostat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FaceRecognitionSettings implements Serializable {
    @SerializedName("enabled")
    @Expose
    private Boolean enabled;
    @SerializedName("maxPersons")
    @Expose
    private Integer maxPersons;
    @SerializedName("maxEtas")
    @Expose
    private Integer maxEtas;
    @SerializedName("maxEtaPersons")
    @Expose
    private Integer maxEtaPersons;
    @SerializedName("schedules")
    @Expose
    private List<Object> schedules;
}
