/*
 * Reads the first object of the objCustomerDashBoardorderDetailEntity array. Its module order and
 * weather fields are packed into a WeatherForecast, which is appended to the list that parse
 * returns. The saved order of "ModuleN" entries is completed to all twelve modules, stripped to
 * bare numbers and joined with commas into the fahrenheitAverageDisplay field. On any exception a
 * fallback forecast is appended instead, with order 1 to 12 and empty weather fields. The list and
 * moduleOrderText are instance fields that are not reset, so repeated calls on one parser build on
 * earlier results.
 */
package app.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.billing2.WeatherForecast;
import app.service.response.ServiceResult;
import com.solsavo.scm_mobile.utilities.AesCipher;
import app.util.LogUtils;

public class DashboardOrderParser extends ServiceResult {

    JSONObject json = null;
    String[] moduleOrder = null;
    String moduleOrderText = "";
    WeatherForecast weather = null;
    private ArrayList<WeatherForecast> weatherList = null;
    AesCipher utils;

    public DashboardOrderParser() {
        weatherList = new ArrayList<WeatherForecast>();
        utils = new AesCipher();
    }

    public ArrayList<WeatherForecast> parse(String response) {

        try {
            // A missing key gives an empty string here, and new JSONArray("") then throws
            // JSONException, which leads to the fallback forecast.
            String orderDetails = new JSONObject(response)
                    .optString("objCustomerDashBoardorderDetailEntity");
            LogUtils.debug("CustomerDashBoardorderDetail_Handler",
                    "wholeresult : " + orderDetails);
            try {
                LogUtils.debug("CustomerDashBoardorderDetail_Handler",
                        "wholeresult : " + orderDetails);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (!orderDetails.equalsIgnoreCase("null")) {

                // An empty array makes getJSONObject(0) throw JSONException, which also falls
                // through to the fallback.
                org.json.JSONArray orderDetailArray = new org.json.JSONArray(orderDetails);

                weather = new WeatherForecast();

                // An empty or "0" CustModuleOrder skips ordering, and the forecast keeps no order
                // text.
                if (!((orderDetailArray.getJSONObject(0).optString("CustModuleOrder")
                        .toString().equalsIgnoreCase("")) || orderDetailArray
                        .getJSONObject(0).optString("CustModuleOrder")
                        .toString().equalsIgnoreCase("0"))) {

                    String customModuleOrder = orderDetailArray.getJSONObject(0)
                            .optString("CustModuleOrder").toString();
                    // Without a comma, moduleOrder keeps its earlier value. On a fresh parser that
                    // value is null, so Arrays.asList throws and control reaches the generic
                    // fallback below.
                    if (!customModuleOrder.equalsIgnoreCase("") && customModuleOrder.contains(",")) {
                        moduleOrder = customModuleOrder.split(",");
                    }

                    List<String> modulelist = Arrays.asList(moduleOrder);
                    ArrayList<String> moduleL = new ArrayList<String>();
                    moduleL.addAll(modulelist);

                    // Append any of the twelve modules missing from the saved order
                    for (int i = 1; i < 13; i++) {

                        // The saved order is kept first and missing modules follow in numeric
                        // order. For example, "Module3,Module1" becomes Module3, Module1, Module2,
                        // Module4 through Module12.
                        if (!moduleL.contains("Module" + i)) {

                            moduleL.add("Module" + i);
                        }
                    }

                    int size = moduleL.size();

                    moduleOrder = moduleL.toArray(new String[size]);

                    LogUtils.error("CustomerDashBoardorderDetail_Handler",
                            "Module Array" + size);

                    for (int i = 0; i < moduleOrder.length; i++) {
                        // Removing "Module" leaves the number, so the example above yields
                        // "3,1,2,4,5,6,7,8,9,10,11,12".
                        moduleOrder[i] = moduleOrder[i].replace("Module", "");

                        String moduleNew = moduleOrder[i];
                        // No comma follows the last entry. moduleOrderText is appended to, not
                        // cleared, so a second call adds onto the first call's text.
                        if (i == moduleOrder.length - 1) {
                            moduleOrderText = (moduleOrderText + moduleNew);
                        } else {
                            moduleOrderText = (moduleOrderText + moduleNew + ",");
                        }

                    }
                    weather.setFahrenheitAverageDisplay(moduleOrderText);

                }

                // Each weather field is copied only when its key exists and is non-empty.
                // Otherwise that field of the forecast is left unset.
                if (orderDetailArray.getJSONObject(0).has("High_fahrenheit")
                        && !orderDetailArray.getJSONObject(0).optString("High_fahrenheit").toString()
                        .equalsIgnoreCase("")) {
                    weather.setHighFahrenheit(orderDetailArray
                            .getJSONObject(0).optString("High_fahrenheit")
                            .toString());
                }
                if (orderDetailArray.getJSONObject(0).has("Low_fahrenheit")
                        && !orderDetailArray.getJSONObject(0).optString("Low_fahrenheit").toString()
                        .equalsIgnoreCase("")) {
                    weather.setLowFahrenheit(orderDetailArray
                            .getJSONObject(0).optString("Low_fahrenheit")
                            .toString());
                }
                if (orderDetailArray.getJSONObject(0).has("Avg_fahrenheit")
                        && !orderDetailArray.getJSONObject(0).optString("Avg_fahrenheit").toString()
                        .equalsIgnoreCase("")) {
                    weather.setAvgFahrenheit(orderDetailArray
                            .getJSONObject(0).optString("Avg_fahrenheit")
                            .toString());
                }
                if (orderDetailArray.getJSONObject(0).has("Icon")
                        && !orderDetailArray.getJSONObject(0).optString("Icon").toString()
                        .equalsIgnoreCase("")) {
                    weather.setIcon(orderDetailArray.getJSONObject(0)
                            .optString("Icon").toString());
                }
                if (orderDetailArray.getJSONObject(0).has("CityName")
                        && !orderDetailArray.getJSONObject(0).optString("CityName").toString()
                        .equalsIgnoreCase("")) {
                    weather.setCityName(orderDetailArray.getJSONObject(0)
                            .optString("CityName").toString());
                }

                if (orderDetailArray.getJSONObject(0).has("Icon_url")
                        && !orderDetailArray.getJSONObject(0).optString("Icon_url").toString()
                        .equalsIgnoreCase("")) {
                    weather.setIconUrl(orderDetailArray.getJSONObject(0)
                            .optString("Icon_url").toString());
                }

                // A forecast is added only when the entity string is not the literal "null".
                weatherList.add(weather);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The fallback replaces any partial order text with the default sequence and blanks
            // every weather field, so callers always receive one complete forecast per failed
            // call.
            moduleOrderText = "1,2,3,4,5,6,7,8,9,10,11,12";
            weather = new WeatherForecast();
            weather.setFahrenheitAverageDisplay(moduleOrderText);
            weather.setHighFahrenheit("");
            weather.setLowFahrenheit("");
            weather.setAvgFahrenheit("");
            weather.setIcon("");
            weather.setCityName("");
            weather.setIconUrl("");
            weatherList.add(weather);
        }catch (Exception e){
            // This catch covers runtime failures such as the null moduleOrder case, and builds the
            // same fallback as the JSON case.
            e.printStackTrace();
            moduleOrderText = "1,2,3,4,5,6,7,8,9,10,11,12";
            weather = new WeatherForecast();
            weather.setFahrenheitAverageDisplay(moduleOrderText);
            weather.setHighFahrenheit("");
            weather.setLowFahrenheit("");
            weather.setAvgFahrenheit("");
            weather.setIcon("");
            weather.setCityName("");
            weather.setIconUrl("");
            weatherList.add(weather);
        }

        // Every call returns the same list instance, holding every forecast added so far.
        return weatherList;

    }
}
