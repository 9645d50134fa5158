/*
 * Builds one named on/off setting from JSON in its constructor; only the name and the flag have
 * getters.
 */
package app.billing2;

import app.service.response.ServiceResult;

import org.json.JSONObject;

public class SettingItem extends ServiceResult {

    String settingId;
    String utilityId;
    String settingName;
    boolean enabled;

    public SettingItem(JSONObject jObj) {
        if (jObj == null) {
            jObj = new JSONObject();
        }
        settingId = jObj.optString("SettingId");
        utilityId = jObj.optString("UtilityId");
        settingName = jObj.optString("Name");
        // True when the Value text contains "true" anywhere, case-sensitively: "true" or a JSON
        // true gives true, while "True", "false" or a missing key gives false.
        enabled = jObj.optString("Value").contains("true");
    }

    public String getSettingName() {
        return settingName;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
