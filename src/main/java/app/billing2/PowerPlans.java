package app.billing2;

import app.service.response.ServiceResult;

import org.json.JSONObject;

/**
 * Plan ids and names for power, water, gas and electric vehicle, read from JSON. A null object or
 * a missing key yields "".
 */
public class PowerPlans extends ServiceResult {

    String field18;
    String field16;
    String field14;
    String field17;
    String field15;
    String field13;
    String field20;
    String field19;

    public PowerPlans(JSONObject jObj) {
        if (jObj == null) {
            jObj = new JSONObject();
        }
        field13 = jObj.optString("PowerPlanId");
        field14 = jObj.optString("PowerPlanName");
        field15 = jObj.optString("WaterPlanId");
        field16 = jObj.optString("WaterPlanName");
        field17 = jObj.optString("GasPlanId");
        field18 = jObj.optString("GasPlanName");
        // The key's lowercase "id" differs from the other *Id keys and must match the JSON
        // exactly, because optString is case-sensitive.
        field19 = jObj.optString("ElectricVehiclePlanid");
        field20 = jObj.optString("ElectricVehiclePlanName");
    }

    public String getElectricDueDate() {
        return field20;
    }

    public String getTotalCost() {
        return field19;
    }

    public String getTotalUsage() {
        return field17;
    }

    public String getGasDueDate() {
        return field18;
    }

    public String getCurrentPlan() {
        return field13;
    }

    public String getPowerDueDate() {
        return field14;
    }

    public String getCurrentRate() {
        return field15;
    }

    public String getWaterDueDate() {
        return field16;
    }
}
