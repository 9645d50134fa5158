/*
 * Reads the power, water, gas and electric-vehicle plan ids and names from one JSON object in its
 * constructor and exposes them through getters. The object itself is not kept, and there are no
 * setters.
 */
package app.billing2;

import app.service.response.ServiceResult;

import org.json.JSONObject;

public class PowerPlans extends ServiceResult {

    String gasPlanName;
    String waterPlanName;
    String powerPlanName;
    String gasPlanId;
    String waterPlanId;
    String powerPlanId;
    String electricVehiclePlanName;
    String electricVehiclePlanId;

    public PowerPlans(JSONObject jObj) {
        // Null input is replaced by an empty object, so every getter then returns "" through
        // optString.
        if (jObj == null) {
            jObj = new JSONObject();
        }
        powerPlanId = jObj.optString("PowerPlanId");
        powerPlanName = jObj.optString("PowerPlanName");
        waterPlanId = jObj.optString("WaterPlanId");
        waterPlanName = jObj.optString("WaterPlanName");
        gasPlanId = jObj.optString("GasPlanId");
        gasPlanName = jObj.optString("GasPlanName");
        // The key is ElectricVehiclePlanid with a lower-case d, and lookups are case-sensitive, so
        // a key spelled ElectricVehiclePlanId would leave this field "".
        electricVehiclePlanId = jObj.optString("ElectricVehiclePlanid");
        electricVehiclePlanName = jObj.optString("ElectricVehiclePlanName");
    }

    public String getElectricVehiclePlanName() {
        return electricVehiclePlanName;
    }

    public String getElectricVehiclePlanId() {
        return electricVehiclePlanId;
    }

    public String getGasPlanId() {
        return gasPlanId;
    }

    public String getGasPlanName() {
        return gasPlanName;
    }

    public String getPowerPlanId() {
        return powerPlanId;
    }

    public String getPowerPlanName() {
        return powerPlanName;
    }

    public String getWaterPlanId() {
        return waterPlanId;
    }

    public String getWaterPlanName() {
        return waterPlanName;
    }
}
