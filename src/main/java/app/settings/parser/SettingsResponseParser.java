/*
 * Turns settings web-service replies into ServiceResult objects, chosen by the service tag passed
 * to parse. For the settings-fetch tag, parseSettingData reads the array under
 * "objAccountSettingData" into one SettingDataSet per element. It copies each known field as a
 * string unless the value is JSON null, and gives every element the language list parsed from the
 * reply's top-level "objLanguageData". The save and payment-config tags get the raw reply text
 * back unparsed. A null result signals bad input, an unknown tag, a null settings array or any
 * parse failure, so callers must check for null before reading the data.
 */
package app.settings.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solsavo.scm_mobile.dataset.Setting_Laguage_Dataset;
import com.solsavo.scm_mobile.sidedrawer.setting.model.data.SettingDataSet;

import app.service.response.ServiceResult;

import jsonparse.JsonParser2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only parse is tied to JsonParser2; parseSettingData is public and can also be called directly
 * with a full reply string.
 */
public class SettingsResponseParser extends JsonParser2 {


    /**
     * Routes by exact, case-sensitive tag match; a tag not listed below falls through the switch
     * and leaves the result null.
     */
    @Override
    public ServiceResult parse(String jsonString, String webServiceName) {
        ServiceResult serviceResult = null;
        // Either argument being null skips all parsing and returns null.
        if (webServiceName != null && jsonString!=null) {
            switch (webServiceName) {
            case "GETSETTINGDATA_TAG":
                    serviceResult =  parseSettingData(jsonString);

                    break;
                // The save and payment-config replies are not inspected; the whole JSON string
                // becomes the result's data, and callers interpret it themselves.
                case "saveSettingData":
                    serviceResult =  new ServiceResult();
                    ((ServiceResult)serviceResult).setData(jsonString);
                    break;
                case "changePaymentConfig":
                    serviceResult =  new ServiceResult();
                    ((ServiceResult)serviceResult).setData(jsonString);

                    break;
            }
        }
        // Null here means either a null argument or an unrecognised tag; the two cases are not
        // told apart.
        return serviceResult;
    }

    /**
     * Builds the list of settings records from a full reply object and wraps it in a
     * ServiceResult. A successful reply whose array is empty still yields a result holding an
     * empty list. Returns null instead when the settings value is null, when the language data
     * cannot be read as a JSON array, or when any JSONException or other exception is thrown.
     */
    public ServiceResult parseSettingData(String jsonString) {

        try {
            ArrayList<SettingDataSet> settinglist =  new ArrayList<>();

            JSONObject jobject = new JSONObject(jsonString);
            // optString returns an array value as its JSON text, which is parsed again below. A
            // JSON null comes back as the word "null", while a missing key comes back as an empty
            // string.
            String   settingData = jobject.optString("objAccountSettingData");
            // Only the null case exits here. A missing key gives "", so the JSONArray constructor
            // below throws, the catch at the end logs it, and null is returned anyway.
            if (settingData.equalsIgnoreCase("null")) return null;

            // Throws if the value is not array text, for example an object or a plain number; that
            // exception ends in the outer catch and the method returns null.
            JSONArray jsonArray = new JSONArray(settingData);

            // An empty array skips the loop, so the method returns a result with an empty list
            // rather than null.
            if (jsonArray.length() > 0) {

                for(int i=0;i < jsonArray.length(); i++){

                    // A new record is made for each array element, so fields never carry over from
                    // one element to the next.
                    SettingDataSet settingDataSet =  new SettingDataSet();
                    // getJSONObject throws if an element is not an object, and that aborts the
                    // whole parse and returns null.
                    JSONObject jo = jsonArray.getJSONObject(i);

                    // Each block below follows one rule. A JSON null (or the text "null" in any
                    // case) leaves the setter uncalled, so the record keeps its default. A missing
                    // key still calls the setter with "", because optString returns "" for it.
                    // Numbers and booleans arrive as their text, for example 1 becomes "1" and
                    // true becomes "true".
                    if(!jo.optString("BudgetNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setBudgetNotify(jo.optString("BudgetNotify"));
                    }
                    if(!jo.optString("IsTextMsg").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setIsTextMsg(jo.optString("IsTextMsg"));
                    }
                    if(!jo.optString("Paperless").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setPaperless(jo.optString("Paperless"));
                    }
                    if(!jo.optString("ElectricVehiclePlan").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setElectricVehiclePlan(jo.optString("ElectricVehiclePlan"));
                    }
                    if(!jo.optString("EmailID").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setEmailID(jo.optString("EmailID"));
                    }
                    if(!jo.optString("EmailNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setEmailNotify(jo.optString("EmailNotify"));
                    }
                    if(!jo.optString("FullName").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setFullName(jo.optString("FullName"));
                    }
                    // Reads from the same element as jo, only fetched again from the array; the
                    // null check is the same as for the other fields.
                    if(!jsonArray.getJSONObject(i).optString("MobileNumber").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setMobileNumber(jsonArray.getJSONObject(i).optString("MobileNumber"));
                    }
                    if(!jo.optString("PayFourteenNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setPayFourteenNotify(jo.optString("PayFourteenNotify"));
                    }
                    if(!jo.optString("PaySevenNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setPaySevenNotify(jo.optString("PaySevenNotify"));
                    }

                    if(!jo.optString("PayTenNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setPayTenNotify(jo.optString("PayTenNotify"));
                    }
                    if(!jo.optString("BudgetFiftyNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setBudgetFiftyNotify(jo.optString("BudgetFiftyNotify"));
                    }
                    if(!jo.optString("BudgetSeventyFiveNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setBudgetSeventyFiveNotify(jo.optString("BudgetSeventyFiveNotify"));
                    }
                    if(!jo.optString("BudgetNinetyNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setBudgetNinetyNotify(jo.optString("BudgetNinetyNotify"));
                    }


                    if(!jo.optString("BudgetOtherNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setBudgetOtherNotify(jo.optString("BudgetOtherNotify"));

                    }

                    if(!jo.optString("LoginMode").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setLoginMode(jo.optString("LoginMode"));

                    }

                    // Language data lives on the top-level reply object, not on the element. It is
                    // parsed again for each element, so every record gets its own list built from
                    // the same array.
                    if(!jobject.optString("objLanguageData").toString().equalsIgnoreCase("null")) {
                        JsonArray languageArray=null;
                        try {
                            // Gson's parser accepts any JSON; the cast on the next line throws
                            // ClassCastException when the value is an object or primitive rather
                            // than an array.
                            JsonElement languageElement = new JsonParser().parse(jobject.optString("objLanguageData"));
                             languageArray= (JsonArray) languageElement;
                        }catch (Exception e){
                            e.printStackTrace();
                            // A bad language payload discards every record built so far and
                            // returns null for the whole reply, not only for this field.
                            return  null;
                        }
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds Setting_Laguage_Dataset objects instead of generic maps.
                        Type listType = new TypeToken<List<Setting_Laguage_Dataset>>() {}.getType();
                        Gson gson = new Gson();
                        // Gson maps each array element onto Setting_Laguage_Dataset by matching
                        // field names; keys with no matching field are ignored.
                        ArrayList<Setting_Laguage_Dataset> languageList = gson.fromJson(languageArray, listType);
                        settingDataSet.setLanguageList(languageList);

                    }

                    if(!jo.optString("PaymentConfig").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setPaymentConfig(jo.optString("PaymentConfig"));

                    }

                    if(!jo.optString("NoOfPowerConsumed").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setNoOfPowerConsumed(jo.optString("NoOfPowerConsumed"));
                    }
                    if(!jo.optString("PowerDueAmount").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setPowerDueAmount(jo.optString("PowerDueAmount"));

                    }
                    if(!jo.optString("PowerPlan").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setPowerPlan(jo.optString("PowerPlan"));
                    }
                    if(!jo.optString("UOM").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setUOM(jo.optString("UOM"));
                    }
                    if(!jo.optString("EmailBillingNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setEmailBillingNotify(jo.optString("EmailBillingNotify"));
                    }
                    if(!jo.optString("EmailOtherNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setEmailOtherNotify(jo.optString("EmailOtherNotify"));
                    }
                    if(!jo.optString("EmailOutageNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setEmailOutageNotify(jo.optString("EmailOutageNotify"));

                    }
                    if(!jo.optString("RecurringPayAmount").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setRecurringPayAmount(jo.optString("RecurringPayAmount"));

                    }
                    if(!jo.optString("RecurringPayStatus").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setRecurringPayStatus(jo.optString("RecurringPayStatus"));

                    }

                    if(!jo.optString("GasPlanId").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setGasPlanId(jo.optString("GasPlanId"));


                    }

                    if(!jo.optString("GasPlanName").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setGasPlanName(jo.optString("GasPlanName"));

                    }
                    if(!jo.optString("WaterPlanId").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setWaterPlanId(jo.optString("WaterPlanId"));

                    }
                    if(!jo.optString("WaterPlanName").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setWaterPlanName(jo.optString("WaterPlanName"));
                    }
                    if(!jo.optString("OutageEmailNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setOutageEmailNotify(jo.optString("OutageEmailNotify"));
                    }
                    if(!jo.optString("OutageIvrNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setOutageIvrNotify(jo.optString("OutageIvrNotify"));
                    }
                    if(!jo.optString("OutagePushNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setOutagePushNotify(jo.optString("OutagePushNotify"));

                    }
                    if(!jo.optString("OutageTextNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setOutageTextNotify(jo.optString("OutageTextNotify"));
                    }
                    if(!jo.optString("BillingEmailNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setBillingEmailNotify(jo.optString("BillingEmailNotify"));
                    }
                    if(!jo.optString("BillingIvrNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setBillingIvrNotify(jo.optString("BillingIvrNotify"));
                    }
                    if(!jo.optString("BillingPushNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setBillingPushNotify(jo.optString("BillingPushNotify"));
                    }
                    if(!jo.optString("BillingTextNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setBillingTextNotify(jo.optString("BillingTextNotify"));
                    }
                    if(!jo.optString("BudgetEmailNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setBudgetEmailNotify(jo.optString("BudgetEmailNotify"));
                    }
                    if(!jo.optString("BudgetIvrNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setBudgetIvrNotify(jo.optString("BudgetIvrNotify"));
                    }
                    if(!jo.optString("BudgetPushNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setBudgetPushNotify(jo.optString("BudgetPushNotify"));
                    }
                    if(!jo.optString("BudgetTextNotify").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setBudgetTextNotify(jo.optString("BudgetTextNotify"));
                    }
                    if(!jo.optString("LeakAlertText").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setLeakAlertText(jo.optString("LeakAlertText"));
                    }
                    if(!jo.optString("LeakAlertEmail").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setLeakAlertEmail(jo.optString("LeakAlertEmail"));
                    }
                    if(!jo.optString("LeakAlertPushNotification").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setLeakAlertPushNotification(jo.optString("LeakAlertPushNotification"));
                    }
                    if(!jo.optString("LeakAlertIVR").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setLeakAlertIVR(jo.optString("LeakAlertIVR"));
                    }
                    if(!jo.optString("HoursFrom").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setHoursFrom(jo.optString("HoursFrom"));
                    }
                    if(!jo.optString("HoursTo").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setHoursTo(jo.optString("HoursTo"));
                    }
                    if(!jo.optString("LanguageCode").toString().equalsIgnoreCase("null")) {
                        // The reply's LanguageCode key is stored as the default language code on
                        // the record.
                        settingDataSet.setDefaultLanguageCode(jo.optString("LanguageCode"));
                    }
                    if(!jo.optString("IsQuietHours").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setIsQuietHours(jo.optString("IsQuietHours"));
                    }
                    if(!jo.optString("IsShowHCF").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setIsShowHCF(jo.optString("IsShowHCF"));

                    }
                    if(!jo.optString("IsShowGallon").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setIsShowGallon(jo.optString("IsShowGallon"));
                    }
                    if(!jo.optString("GraphMode").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setGraphMode(jo.optString("GraphMode"));

                    }
                    if(!jo.optString("TimeZoneId").toString().equalsIgnoreCase("null")) {
                        settingDataSet.setTimeZoneId(jo.optString("TimeZoneId"));
                    }
                    // Records are added in array order, so list index i matches element i of the
                    // reply's settings array.
                    settinglist.add(settingDataSet);
                }
            }
            // The data is an ArrayList of SettingDataSet; callers must cast it back to that type.
            ServiceResult serviceResult = new ServiceResult();
            serviceResult.setData(settinglist);

            return serviceResult;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
