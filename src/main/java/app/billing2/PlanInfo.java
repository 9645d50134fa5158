/*
 * Wraps a plan JSON object. The constructor copies PlanId, PlanName and ControlId using optString,
 * which gives "" for missing keys, and keeps the object itself for getJson.
 */
package app.billing2;

import app.service.response.ServiceResult;

import org.json.JSONObject;

public class PlanInfo extends ServiceResult {

    String planId;
    String planName;
    String controlId;
    JSONObject json;

    public PlanInfo(JSONObject jObj) {
        // A null argument becomes an empty object, so every field reads "" and getJson returns
        // that empty object rather than null.
        if (jObj == null) {
            jObj = new JSONObject();
        }
        json = jObj;
        planId = jObj.optString("PlanId");
        planName = jObj.optString("PlanName");
        controlId = jObj.optString("ControlId");
    }

    public String getControlId() {
        return controlId;
    }

    public JSONObject getJson() {
        return json;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }
}
