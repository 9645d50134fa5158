package app.smart.home.model;

import com.solsavo.scm_mobile.utilities.ThermostatUtils.HvacMode;

import org.json.JSONObject;

import app.smart.home.devices.api.model.ThermoDevice;

/**
 * One thermostat's state, read from the device JSON the app keeps for a thermostat (the fields of
 * com.solsavo.smarthome.nestlibrary.dataset.NestDeviceDetail: name, hvac_mode, hvac_state,
 * temperature_scale and the target temperatures in that scale).
 */
public class ThermostatData {

    private final JSONObject json;
    private final String name;

    public ThermostatData(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
        // The name is read once here; later changes to the json do not change it.
        this.name = this.json.optString("name");
    }

    /**
     * A thermostat known only by its product: its name, and no readings.
     */
    public ThermostatData(ThermoDevice device) {
        // With an empty object every reading is 0 and the mode is OFF.
        this.json = new JSONObject();
        this.name = device == null ? "" : device.getName();
    }

    public String getName() {
        return name;
    }

    /**
     * "heat" and "cool" are single modes, "heat-cool" keeps the room between two setpoints (auto);
     * anything else ("off", "eco" or none) counts as off.
     */
    public HvacMode getHvacMode() {
        String mode = json.optString("hvac_mode");
        // Compared ignoring case, so "HEAT" also counts as heat.
        if (mode.equalsIgnoreCase("heat")) {
            return HvacMode.HEAT;
        } else if (mode.equalsIgnoreCase("cool")) {
            return HvacMode.COOL;
        } else if (mode.equalsIgnoreCase("heat-cool")) {
            return HvacMode.AUTO;
        }
        return HvacMode.OFF;
    }

    /** In cool mode the one target temperature, otherwise the upper setpoint. */
    public int getCoolTemperature() {
        // In heat and auto mode this reads the high setpoint key.
        return getHvacMode() == HvacMode.COOL ? readTemperature("target_temperature") : readTemperature("target_temperature_high");
    }

    /** In heat mode the one target temperature, otherwise the lower setpoint. */
    public int getHeatTemperature() {
        return getHvacMode() == HvacMode.HEAT ? readTemperature("target_temperature") : readTemperature("target_temperature_low");
    }

    /** What the system is doing now: "heating", "cooling" or "off". */
    public String getStatus() {
        return json.optString("hvac_state");
    }

    /** The reading in the thermostat's own scale (key suffix _c or _f), rounded to a whole degree. */
    private int readTemperature(String key) {
        // Any scale other than "C", or none, reads the _f keys.
        String suffix = json.optString("temperature_scale", "F").equalsIgnoreCase("C") ? "_c" : "_f";
        // A missing key reads 0; 21.5 rounds to 22 and 21.4 to 21.
        return (int) Math.round(json.optDouble(key + suffix, 0));
    }
}
