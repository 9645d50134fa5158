/*
 * Gson model nesting face recognition settings under the key faceRecognition. The field is null
 * when the JSON omits that key.
 */
package app.thermostat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SecuritySettings implements Serializable {
    @SerializedName("faceRecognition")
    @Expose
    private FaceRecognitionSettings faceRecognition;
}
