package app.smart.home.devices.api.model;

import org.json.JSONObject;

/**
 * One thermostat product (Wink, Nest, Honeywell, ecobee ...) as the smart-home screens pass it
 * between them in their intents: the product's JSON object, read for its name.
 */
public class ThermoDevice {

    private final JSONObject json;

    public ThermoDevice(JSONObject json) {
        // A null object becomes an empty one, so getName gives "" and does not fail.
        this.json = json == null ? new JSONObject() : json;
    }

    public String getName() {
        return json.optString("name");
    }
}
