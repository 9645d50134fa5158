/*
 * Holds one thermostat's state and settings as read from JSON with Gson. Each private field is
 * bound to a snake_case key through @SerializedName and marked @Expose, so a Gson instance built
 * with excludeFieldsWithoutExposeAnnotation still reads and writes it. Temperature settings come
 * in pairs, a Celsius value as Double and a Fahrenheit value as Integer, and each is filled from
 * its own key. All fields are boxed types, so a key absent from the JSON leaves its field null
 * instead of zero or false.
 */
package com.solsavo.smarthome.nestlibrary.dataset;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field makes bytes written with the old shape fail to deserialize with
 * InvalidClassException.
 */
public class NestDeviceDetail implements Serializable
{

    /**
     * The _c and _f keys are bound independently, so Gson does no unit conversion. A payload with
     * target_temperature_c 21.5 and target_temperature_f 71 fills both fields as given, and
     * setting one field later does not update its twin.
     */
    @SerializedName("target_temperature_high_c")
    @Expose
    private Double targetTemperatureHighC;
    @SerializedName("away_temperature_low_c")
    @Expose
    private Double awayTemperatureLowC;
    @SerializedName("where_id")
    @Expose
    private String whereId;
    @SerializedName("has_fan")
    @Expose
    private Boolean hasFan;
    /**
     * Fahrenheit fields are Integer, so Gson expects whole numbers here. A value such as 71.5
     * cannot be read into an Integer and fails parsing, while the Celsius twins accept fractions.
     */
    @SerializedName("target_temperature_f")
    @Expose
    private Integer targetTemperatureF;
    @SerializedName("sunlight_correction_enabled")
    @Expose
    private Boolean sunlightCorrectionEnabled;
    @SerializedName("is_online")
    @Expose
    private Boolean isOnline;
    @SerializedName("is_locked")
    @Expose
    private Boolean isLocked;
    /**
     * HVAC state and mode values are kept as raw strings with no enum check, so any value the JSON
     * carries is stored as is.
     */
    @SerializedName("hvac_state")
    @Expose
    private String hvacState;
    @SerializedName("target_temperature_high_f")
    @Expose
    private Integer targetTemperatureHighF;
    @SerializedName("ambient_temperature_f")
    @Expose
    private Integer ambientTemperatureF;
    @SerializedName("away_temperature_high_c")
    @Expose
    private Double awayTemperatureHighC;
    @SerializedName("target_temperature_low_f")
    @Expose
    private Integer targetTemperatureLowF;
    @SerializedName("eco_temperature_low_c")
    @Expose
    private Double ecoTemperatureLowC;
    @SerializedName("fan_timer_active")
    @Expose
    private Boolean fanTimerActive;
    @SerializedName("eco_temperature_high_c")
    @Expose
    private Double ecoTemperatureHighC;
    @SerializedName("temperature_scale")
    @Expose
    private String temperatureScale;
    @SerializedName("can_cool")
    @Expose
    private Boolean canCool;
    @SerializedName("eco_temperature_high_f")
    @Expose
    private Integer ecoTemperatureHighF;
    @SerializedName("sunlight_correction_active")
    @Expose
    private Boolean sunlightCorrectionActive;
    @SerializedName("locked_temp_max_c")
    @Expose
    private Double lockedTempMaxC;
    @SerializedName("locked_temp_max_f")
    @Expose
    private Integer lockedTempMaxF;
    @SerializedName("target_temperature_c")
    @Expose
    private Double targetTemperatureC;
    @SerializedName("hvac_mode")
    @Expose
    private String hvacMode;
    @SerializedName("is_using_emergency_heat")
    @Expose
    private Boolean isUsingEmergencyHeat;
    @SerializedName("previous_hvac_mode")
    @Expose
    private String previousHvacMode;
    @SerializedName("where_name")
    @Expose
    private String whereName;
    @SerializedName("target_temperature_low_c")
    @Expose
    private Double targetTemperatureLowC;
    @SerializedName("software_version")
    @Expose
    private String softwareVersion;
    /**
     * Kept as the JSON string rather than a number, so a caller must parse it before comparing it
     * or doing arithmetic with it.
     */
    @SerializedName("time_to_target")
    @Expose
    private String timeToTarget;
    @SerializedName("locked_temp_min_f")
    @Expose
    private Integer lockedTempMinF;
    @SerializedName("can_heat")
    @Expose
    private Boolean canHeat;
    @SerializedName("locked_temp_min_c")
    @Expose
    private Double lockedTempMinC;
    @SerializedName("humidity")
    @Expose
    private Integer humidity;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("eco_temperature_low_f")
    @Expose
    private Integer ecoTemperatureLowF;
    @SerializedName("fan_timer_duration")
    @Expose
    private Integer fanTimerDuration;
    @SerializedName("has_leaf")
    @Expose
    private Boolean hasLeaf;
    @SerializedName("ambient_temperature_c")
    @Expose
    private Double ambientTemperatureC;
    @SerializedName("away_temperature_low_f")
    @Expose
    private Integer awayTemperatureLowF;
    @SerializedName("away_temperature_high_f")
    @Expose
    private Integer awayTemperatureHighF;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("time_to_target_training")
    @Expose
    private String timeToTargetTraining;
    @SerializedName("name_long")
    @Expose
    private String nameLong;
    @SerializedName("label")
    @Expose
    private String label;
    /**
     * fan_timer_timeout is a String while fan_timer_duration is an Integer, so the two cannot be
     * compared without parsing.
     */
    @SerializedName("fan_timer_timeout")
    @Expose
    private String fanTimerTimeout;
    @SerializedName("locale")
    @Expose
    private String locale;
    @SerializedName("structure_id")
    @Expose
    private String structureId;

}
