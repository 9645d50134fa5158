/*
 * Holds one thermostat's details parsed by Gson from camelCase JSON keys. It mixes flat values
 * (setpoint limits, temperatures, status strings, flags) with nested objects typed by classes from
 * app.thermostat.model and model. Gson fills the nested fields recursively through those classes'
 * own mappings, so a change in them changes what this type accepts.
 */
package com.solsavo.smarthome.nestlibrary.dataset_honeywell;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import app.thermostat.model.ThermostatSettings;
import model.Call;
import app.thermostat.model.ModeSetting;
import app.thermostat.model.ScheduleType;
import app.thermostat.model.ModeState;
import app.thermostat.model.ThermostatConfig;
import app.thermostat.model.HoldSchedule;

/**
 * Because this type is Serializable, every non-null nested field (ThermostatConfig, ScheduleType,
 * ModeSetting, ThermostatSettings, HoldSchedule, Call, ModeState) must also be Serializable, or
 * writing an instance throws NotSerializableException. With no serialVersionUID declared, any
 * field change also breaks previously serialized data.
 */
public class HoneywellDeviceDetailDataSet implements Serializable {
    @SerializedName("indoorHumidity")
    @Expose
    private Integer indoorHumidity;
    @SerializedName("userDefinedDeviceName")
    @Expose
    private String userDefinedDeviceName;
    @SerializedName("deviceClass")
    @Expose
    private String deviceClass;
    /**
     * Setpoint limits and temperatures are Integer, so a fractional JSON value such as 72.5 fails
     * Gson parsing rather than being rounded.
     */
    @SerializedName("maxHeatSetpoint")
    @Expose
    private Integer maxHeatSetpoint;
    @SerializedName("allowedTimeIncrements")
    @Expose
    private Integer allowedTimeIncrements;
    @SerializedName("minHeatSetpoint")
    @Expose
    private Integer minHeatSetpoint;
    @SerializedName("settings")
    @Expose
    private ThermostatConfig settings;
    @SerializedName("schedule")
    @Expose
    private ScheduleType schedule;
    @SerializedName("operationStatus")
    @Expose
    private ModeSetting operationStatus;
    @SerializedName("deviceID")
    @Expose
    private String deviceID;
    @SerializedName("thermostatVersion")
    @Expose
    private String thermostatVersion;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("changeableValues")
    @Expose
    private ThermostatSettings changeableValues;
    @SerializedName("indoorTemperature")
    @Expose
    private Integer indoorTemperature;
    @SerializedName("scheduleStatus")
    @Expose
    private String scheduleStatus;
    @SerializedName("macID")
    @Expose
    private String macID;
    @SerializedName("deadband")
    @Expose
    private Integer deadband;
    @SerializedName("maxCoolSetpoint")
    @Expose
    private Integer maxCoolSetpoint;
    @SerializedName("isUpgrading")
    @Expose
    private Boolean isUpgrading;
    @SerializedName("indoorHumidityStatus")
    @Expose
    private String indoorHumidityStatus;
    @SerializedName("smartAway")
    @Expose
    private HoldSchedule smartAway;
    @SerializedName("deviceSettings")
    @Expose
    private Call deviceSettings;
    @SerializedName("units")
    @Expose
    private String units;
    @SerializedName("isAlive")
    @Expose
    private Boolean isAlive;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    /**
     * Stays null when the JSON has no allowedModes key, so callers must check for null before
     * iterating instead of expecting an empty list.
     */
    @SerializedName("allowedModes")
    @Expose
    private List<String> allowedModes = null;
    @SerializedName("service")
    @Expose
    private ModeState service;
    @SerializedName("minCoolSetpoint")
    @Expose
    private Integer minCoolSetpoint;
    @SerializedName("isProvisioned")
    @Expose
    private Boolean isProvisioned;
    @SerializedName("outdoorTemperature")
    @Expose
    private Integer outdoorTemperature;
    @SerializedName("hasDualSetpointStatus")
    @Expose
    private Boolean hasDualSetpointStatus;

}
