/*
 * Maps one location record from a JSON response onto fields through Gson, and extends
 * ServiceResult so it can be passed wherever that type is expected. Keys are camelCase and must
 * match the JSON exactly, including the capitalized ID in locationID.
 */
package com.solsavo.smarthome.nestlibrary.dataset_honeywell;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.service.response.ServiceResult;

import java.util.List;

import app.thermostat.model.SecuritySettings;

public class HoneywellAllLocationResult extends ServiceResult {

    @SerializedName("configuration")
    @Expose
    private SecuritySettings configuration;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("daylightSavingTimeEnabled")
    @Expose
    private Boolean daylightSavingTimeEnabled;
    /**
     * Declared as List<Object>, so Gson chooses the element types itself: each JSON object becomes
     * a LinkedTreeMap and each number a Double, so an id of 5 reads back as 5.0. When the key is
     * absent, the explicit null remains.
     */
    @SerializedName("devices")
    @Expose
    private List<Object> devices = null;
    @SerializedName("geoFenceEnabled")
    @Expose
    private Boolean geoFenceEnabled;
    @SerializedName("geoFenceNotificationEnabled")
    @Expose
    private Boolean geoFenceNotificationEnabled;
    @SerializedName("geoFenceNotificationTypeId")
    @Expose
    private Integer geoFenceNotificationTypeId;
    @SerializedName("ianaTimeZone")
    @Expose
    private String ianaTimeZone;
    @SerializedName("locationID")
    @Expose
    private Integer locationID;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("timeZone")
    @Expose
    private String timeZone;
    @SerializedName("timeZoneId")
    @Expose
    private String timeZoneId;
    @SerializedName("users")
    @Expose
    private List<Object> users = null;
    @SerializedName("zipcode")
    @Expose
    private String zipcode;

}
