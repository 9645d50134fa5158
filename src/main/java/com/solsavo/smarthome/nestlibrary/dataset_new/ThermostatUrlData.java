/*
 * Carries three URL strings read by Gson from the keys HoneywellURL, NestURL and EcobeeURL; a key
 * missing from the JSON leaves its field null.
 */
package com.solsavo.smarthome.nestlibrary.dataset_new;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThermostatUrlData implements Serializable {

    @SerializedName("HoneywellURL")
    @Expose
    private String honeywellURL;
    @SerializedName("NestURL")
    @Expose
    private String nestURL;
    @SerializedName("EcobeeURL")
    @Expose
    private String ecobeeURL;
}
