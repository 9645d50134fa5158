/*
 * Routes a raw service response to a parser chosen by task name and wraps the outcome in a
 * ServiceResult. Charging-station arrays become BillDetail lists, vehicle details become
 * BillRecord lists, the vehicle list becomes ParcelableRecord entries, and the update reply is
 * kept as a JSONObject. The parsers differ on failure: the station parsers leave the result
 * without data, while the vehicle parsers set a failure message taken from the label map or, when
 * that map is absent, from the database text store.
 */
package electricvehicle;

import app.model.BillDetail;
import app.model.BillRecord;
import app.model.ParcelableRecord;
import app.service.response.ServiceResult;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import jsonparse.JsonParser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles parsing for Electric Vehicle tasks.
 *
 */

public class EvResponseParser extends JsonParser2 {

    @Override
    public ServiceResult parse(String rawJson, String task) {
        // A null task or body, or a task name not listed below, returns null rather than an empty
        // ServiceResult, so callers must check for null.
        if (task != null && rawJson != null) {
            switch (task) {
                case "GET_ELECTRIC_VEHICLE_CHARGING_STATION":
                    // Task strings must match exactly; the switch on strings is case-sensitive.
                    return parseChargingStations(rawJson);

                case "GET_ALL_ELECTRIC_VEHICLE":
                    return parseVehicles(rawJson);

                case "GET_ALL_ELECTRIC_VEHICLE_LIST":
                    return parseVehicleList(rawJson);

                case "PUT_ELECTRIC_VEHICLE_LIST":
                    return parseJsonObject(rawJson);

                case "GET_ELECTRIC_VEHICLE_SEARCH_CHARGING_STATION":
                    return searchChargingStations(rawJson);
            }
        }
        return null;
    }

    /**
     * Maps each element by key into BillDetail fields: LocationName to account number, Address1
     * and Address2 to bill number and amount, Longitude to status, Latitude to due date, Rate to
     * consumption, UOM to unit and Distance to tariff. Any exception is swallowed, so bad JSON or
     * an empty array returns a result with no data set.
     */
    private ServiceResult parseChargingStations(String rawJson) {
        ServiceResult result = new ServiceResult();
        ArrayList<BillDetail> stations = new ArrayList<>();

        try {
            // A body that is a JSON object rather than an array throws here and, being swallowed,
            // returns the empty result.
            JSONArray jsonArray = new JSONArray(rawJson);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    BillDetail station = new BillDetail();
                    // optString yields "" for an absent key, so a missing field stores an empty
                    // string.
                    if (!jsonArray.getJSONObject(i).optString("LocationName").equals(null))
                        station.setAccountNumber(jsonArray.getJSONObject(i).optString("LocationName"));

                    if (!jsonArray.getJSONObject(i).optString("Address1").equals(null))
                        station.setBillNumber(jsonArray.getJSONObject(i).optString("Address1"));

                    if (!jsonArray.getJSONObject(i).optString("Address2").equals(null))
                        station.setAmount(jsonArray.getJSONObject(i).optString("Address2"));

                    if (!jsonArray.getJSONObject(i).optString("Longitude").equals(null))
                        station.setStatus(jsonArray.getJSONObject(i).optString("Longitude"));

                    if (!jsonArray.getJSONObject(i).optString("Latitude").equals(null))
                        station.setDueDate(jsonArray.getJSONObject(i).optString("Latitude"));

                    if (!jsonArray.getJSONObject(i).optString("Rate").equals(null))
                        station.setConsumption(jsonArray.getJSONObject(i).optString("Rate"));

                    if (!jsonArray.getJSONObject(i).optString("UOM").equals(null))
                        station.setUnit(jsonArray.getJSONObject(i).optString("UOM"));

                    // Distance is stored as received here, unlike the search parser, which formats
                    // it to two decimals.
                    if (!jsonArray.getJSONObject(i).optString("Distance").equals(null))
                        station.setTariff(jsonArray.getJSONObject(i).optString("Distance"));

                    // Every element is added, even when all keys are missing.
                    stations.add(station);
                }
                result.setData(stations);
            }
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Uses ChargingStationParser for search result parsing.
     */
    private ServiceResult searchChargingStations(String rawJson) {
        ServiceResult result = new ServiceResult();
        try {
            ChargingStationParser parser = new ChargingStationParser();
            parser.parseStations(rawJson);
            result.setData(parser.getStations());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds one BillRecord per vehicle object, mapping keys such as EVId to count, Name to
     * previous, ImagePath to current and BatteryStatus to name. Data is set only when the array
     * has at least one element, so [] returns a result with no data and no failure.
     */
    private ServiceResult parseVehicles(String rawJson) {
        ArrayList<BillRecord> vehicles;
        ServiceResult result = new ServiceResult();
        vehicles = new ArrayList<>();

        try {
            // A body that is a JSON object instead of an array throws JSONException here and takes
            // the failure path.
            JSONArray jsonArray = new JSONArray(rawJson);

            if (jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    BillRecord vehicle = new BillRecord();
                    // getInt, unlike optString, throws when EVId is absent or not numeric, e.g.
                    // "EVId":"abc"; that jumps to the catch, dropping the records built so far and
                    // marking the result failed.
                    if (!jsonArray.getJSONObject(j).optString("EVId").equals(null))
                        vehicle.setCount(jsonArray.getJSONObject(j).getInt("EVId"));

                    if (!jsonArray.getJSONObject(j).optString("ImagePath").equals(null))
                        vehicle.setCurrent(jsonArray.getJSONObject(j).optString("ImagePath"));

                    if (!jsonArray.getJSONObject(j).optString("Name").equals(null))
                        vehicle.setPrevious(jsonArray.getJSONObject(j).optString("Name"));

                    if (!jsonArray.getJSONObject(j).optString("ChargeOn").equals(null))
                        vehicle.setPeriod(jsonArray.getJSONObject(j).optString("ChargeOn"));

                    if (!jsonArray.getJSONObject(j).optString("CurrentChargeTime").equals(null))
                        vehicle.setReading(jsonArray.getJSONObject(j).optString("CurrentChargeTime"));

                    if (!jsonArray.getJSONObject(j).optString("CurrentPlan").equals(null))
                        vehicle.setUnits(jsonArray.getJSONObject(j).optString("CurrentPlan"));

                    if (!jsonArray.getJSONObject(j).optString("CurrentRate").equals(null))
                        vehicle.setExtra(jsonArray.getJSONObject(j).optString("CurrentRate"));

                    if (!jsonArray.getJSONObject(j).optString("RecomendChargeTime").equals(null))
                        vehicle.setMonth(jsonArray.getJSONObject(j).optString("RecomendChargeTime"));

                    if (!jsonArray.getJSONObject(j).optString("TimeRemainingCharge").equals(null))
                        vehicle.setDueDate(jsonArray.getJSONObject(j).optString("TimeRemainingCharge"));

                    if (!jsonArray.getJSONObject(j).optString("URL").equals(null))
                        vehicle.setTotal(jsonArray.getJSONObject(j).optString("URL"));

                    if (!jsonArray.getJSONObject(j).optString("BatteryStatus").equals(null))
                        vehicle.setName(jsonArray.getJSONObject(j).optString("BatteryStatus"));

                    if (!jsonArray.getJSONObject(j).optString("CurrentAverage").equals(null))
                        vehicle.setLabel(jsonArray.getJSONObject(j).optString("CurrentAverage"));

                    if (!jsonArray.getJSONObject(j).optString("DrivingRange").equals(null))
                        vehicle.setProvider(jsonArray.getJSONObject(j).optString("DrivingRange"));

                    if (!jsonArray.getJSONObject(j).optString("InteriorTemprature").equals(null))
                        vehicle.setDate(jsonArray.getJSONObject(j).optString("InteriorTemprature"));

                    if (!jsonArray.getJSONObject(j).optString("AvgDailyCost").equals(null))
                        vehicle.setType(jsonArray.getJSONObject(j).optString("AvgDailyCost"));

                    if (!jsonArray.getJSONObject(j).optString("RecomendChargeTime").equals(null))
                        vehicle.setMonth(jsonArray.getJSONObject(j).optString("RecomendChargeTime"));

                    if (!jsonArray.getJSONObject(j).optString("ScheduleChargeTime").equals(null))
                        vehicle.setRegion(jsonArray.getJSONObject(j).optString("ScheduleChargeTime"));

                    if (!jsonArray.getJSONObject(j).optString("Description").equals(null))
                        vehicle.setAmount(jsonArray.getJSONObject(j).optString("Description"));

                    vehicles.add(vehicle);
                }

                result.setData(vehicles);
            }

        } catch (JSONException e) {
            /**
             * if data retrieve is not valid
             */
            if (GlobalAccess.getInstance().getLabelMap() != null) {
                // The failure text is looked up in the in-memory label map using the
                // Common_Service_Unavailable resource string as key; a key missing from the map
                // yields null, which is cast and passed on as is.
                result.failWithMessage((String) GlobalAccess.getInstance().getLabelMap().get(
                        GlobalAccess.getInstance().getApplicationContext().getString(
                                R.string.Common_Service_Unavailable)));
            } else {
                // Without a label map, the same key is resolved through the database helper
                // together with the preference value stored under AppConstants' preference key.
                result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                        .getTextByKey(GlobalAccess
                                        .getInstance().getApplicationContext()
                                        .getString(R.string.Common_Service_Unavailable),
                                AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext())
                                        .getString(AppConstants.Companion.getPreferenceKey())));
            }

        } catch (Exception e) {
            /**
             * if data retrieve is not valid
             */
            if (GlobalAccess.getInstance().getLabelMap() != null) {
                // Any other exception takes the same two-step message lookup as a JSON error.
                result.failWithMessage((String) GlobalAccess.getInstance().getLabelMap().get(
                        GlobalAccess.getInstance().getApplicationContext().getString(
                                R.string.Common_Service_Unavailable)));
            } else {
                result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                        .getTextByKey(GlobalAccess
                                        .getInstance().getApplicationContext()
                                        .getString(R.string.Common_Service_Unavailable),
                                AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext())
                                        .getString(AppConstants.Companion.getPreferenceKey())));
            }

        }

        return result;
    }

    /**
     * Builds one ParcelableRecord per element from EVId as code, Status as value and Name as name,
     * all read as strings with optString. Only JSONException is caught; other exceptions reach the
     * caller.
     */
    private ServiceResult parseVehicleList(String rawJson) {
        ArrayList<ParcelableRecord> vehicles;
        ServiceResult result = new ServiceResult();
        vehicles = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(rawJson);

            if (jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    ParcelableRecord vehicle = new ParcelableRecord();
                    if (!jsonArray.getJSONObject(j).optString("EVId").equals(null)
                            || !jsonArray.getJSONObject(j).optString("EVId").equalsIgnoreCase("null")) {
                        vehicle.setCode(jsonArray.getJSONObject(j).optString("EVId"));
                    }

                    if (!jsonArray.getJSONObject(j).optString("Status").equals(null)
                            || !jsonArray.getJSONObject(j).optString("Status").equalsIgnoreCase("null")) {
                        vehicle.setValue(jsonArray.getJSONObject(j).optString("Status"));
                    }

                    if (!jsonArray.getJSONObject(j).optString("Name").equals(null)
                            || !jsonArray.getJSONObject(j).optString("Name").equalsIgnoreCase("null")) {
                        vehicle.setName(jsonArray.getJSONObject(j).optString("Name"));
                    }

                    vehicles.add(vehicle);
                }

            }

            // Unlike parseVehicles, data is set even for an empty array, so [] yields an empty
            // list rather than no data.
            result.setData(vehicles);
        } catch (JSONException e) {
            /**
             * if data retrieve is not valid
             */
            if (GlobalAccess.getInstance().getLabelMap() != null) {
                result.failWithMessage((String) GlobalAccess.getInstance().getLabelMap().get(
                        GlobalAccess.getInstance().getApplicationContext().getString(
                                R.string.Common_Service_Unavailable)));
            } else {
                // Same fallback as the vehicle parser: database text looked up by the
                // resource-string key and the stored preference value.
                result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                        .getTextByKey(GlobalAccess
                                        .getInstance().getApplicationContext()
                                        .getString(R.string.Common_Service_Unavailable),
                                AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext())
                                        .getString(AppConstants.Companion.getPreferenceKey())));
            }

        }

        return result;
    }

    /**
     * Wraps the reply as a JSONObject; text that is not a JSON object is printed and leaves the
     * data null, while the result itself is not marked failed.
     */
    private ServiceResult parseJsonObject(String rawJson) {
        ServiceResult result = new ServiceResult();

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(rawJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        result.setData(jsonObject);
        return result;
    }

}
