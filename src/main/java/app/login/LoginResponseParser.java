/*
 * Turns raw response text from login, registration, configuration and lookup services into
 * ServiceResult objects, with parse choosing one private helper per request tag. Many helpers also
 * write side effects as they read: ScmDBHelper tables, AppPreferences values and caches held by
 * GlobalAccess. Those writes often happen before the whole response is read, so a failure partway
 * can leave a table cleared or a setting saved. Most failures carry the localized
 * service-unavailable text; a few helpers use ErrorMessages.GENERIC_ERROR instead. An unmatched
 * tag, and IPIFY_TAG, return null rather than a result.
 */
package app.login;

import app.billing2.Interval;
import app.data.AccountInfo;
import app.data.CNGPricingData;
import app.data.GGLEmergencyData;
import app.data.OTPData;
import app.data.SAPStepTwoData;
import app.data.UserMigrationData;
import app.data.UserProfile;
import app.entity.BillingStatement;
import app.entity.ContactPreference;
import app.entity.CustomerProfile;
import app.entity.DeviceRegistration;
import app.entity.NotificationSettings;
import app.entity.PaymentInfo;
import app.entity.ResponseStatus;
import app.entity.ServiceAddress;
import app.entity.UsageReport;
import app.models.Bundle2;
import app.models.Item;
import app.models.ZipCodeEntry;
import app.parser.AccountListParser;
import app.parser.DashboardOrderParser;
import app.parser.PayLocationParser;
import app.parser.RegistrationStep1DynamicParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.PaymentUtils;

import android.text.TextUtils;

import com.ggl.gujaratgas.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.dataset.Setting_Laguage_Dataset;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import dbtasks.DbTasks;
import app.config.ErrorMessages;
import jsonparse.JsonParser2;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Extends JsonParser2 and overrides only parse; every other member is a private helper reached
 * from its switch, directly or through parseLogin and parseMasterUrls. The class holds no fields
 * of its own, so all state it touches lives in the shared singletons it calls.
 */
public class LoginResponseParser extends JsonParser2 {

    /**
     * Handles the response to the SAP registration update. The result is only touched when the
     * top-level "data" member is a JSON object; if it is missing, null or of another type, the
     * method returns a result with neither data nor failure, whatever "status" says. The status
     * text is compared ignoring case, so "SUCCESS" and "success" both count.
     */
    private ServiceResult parseSapPutRegistration(String result) {
        ServiceResult serviceResult = new ServiceResult();
        SAPStepTwoData sapStepTwoData = new SAPStepTwoData();
        try {
            // new JSONObject throws JSONException on text that is not a JSON object, an empty
            // string included, which sends control to the catch below.
            JSONObject jsonObject = new JSONObject(result);
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                int statusCode = jsonObject.optInt("statusCode");
                String message = jsonObject.optString("message");

                String status = jsonObject.optString("status");

                // Success returns an empty SAPStepTwoData. Failure prefers the translated text,
                // then the localized text, then the server message.
                if (status.equalsIgnoreCase("Success")) {
                    serviceResult.setData(sapStepTwoData);
                } else {
                    String mlRegistration = SCMUtils.getTranslatedString(R.string.Ml_SAP_Cust_Registration);
                    if (!TextUtils.isEmpty(mlRegistration)) {
                        message = mlRegistration;
                    } else {
                        mlRegistration = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration);
                        if (!TextUtils.isEmpty(mlRegistration)) {
                            message = mlRegistration;
                        }
                    }
                    // When neither resource lookup yields text, the server's "message" is used,
                    // and optString makes that an empty string when the member is absent, so the
                    // failure can carry an empty message.
                    serviceResult.failWithMessage(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Invalid JSON fails with the generic error.
            serviceResult.failWithMessage(ErrorMessages.GENERIC_ERROR);
        }
        return serviceResult;
    }

    /**
     * Delegates all reading to DashboardOrderParser and stores whatever it returns as the data.
     * Any exception thrown while parsing, not only a JSON error, becomes the localized
     * service-unavailable failure.
     */
    private ServiceResult parseLogoutData(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            DashboardOrderParser parser = new DashboardOrderParser();
            serviceResult.setData(parser.parse(result));
        } catch (Exception e) {
            // The failure text is found in two steps: the Common_Service_Unavailable resource
            // string is read from the app context and used as a key into ScmDBHelper's text table,
            // and the language key saved in AppPreferences picks the translation. Most helpers
            // below repeat this same lookup inline, so a change to how failures are worded must be
            // made in each of them.
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Returns the string value of the SetMyAccountProfileMobResult member as the data, without
     * parsing it further; the parameter is reused to hold that value. A response that is not a
     * JSON object, or lacks the member, makes getString throw, and the catch turns that into the
     * localized failure.
     */
    private ServiceResult parseSaveUserDetail(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject object = new JSONObject(result);
            result = object.getString("SetMyAccountProfileMobResult");
            serviceResult.setData(result);
        } catch (Exception exception) {
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Reads the security question list from a GetSecurityQuestionMobResult member whose value is
     * itself JSON text. An empty response skips everything and returns a result with neither data
     * nor failure, while a member reading as "null" fails with the localized text.
     */
    private ServiceResult parseSecurityAnswerResult(String result) {
        ServiceResult serviceResult = new ServiceResult();
        List<Item> securityQue = new ArrayList<>();
        if (!result.equalsIgnoreCase("")) {
            try {
                JSONObject jsonObjectMain = new JSONObject(result);
                // getString yields the member as text: an array member comes back as its JSON
                // text, and a JSON null comes back as "null", which the check below catches.
                String wholeresult = jsonObjectMain.getString("GetSecurityQuestionMobResult");

                if (!wholeresult.equalsIgnoreCase("null")) {
                    LogUtils.debug("LoginParser", "wholeresult : " + wholeresult);
                    if (!wholeresult.equalsIgnoreCase("null")) {
                        // The inner text is parsed a second time as an array; an object or plain
                        // string here throws and becomes the localized failure.
                        JSONArray jsonArray = new JSONArray(wholeresult);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Item item = new Item();
                            // Each entry becomes an Item keyed by QuestionId with the question
                            // text as value; optString turns a missing field into an empty string
                            // rather than skipping the entry.
                            item.setKey(object.optString("QuestionId"));
                            item.setValue(object.optString("Question"));
                            securityQue.add(item);
                            LogUtils.debug("LoginParser", "" + item.getValue().toString());
                            // Data is set inside the loop, so an empty array leaves the result
                            // without data, while a non-empty one ends with the full list, since
                            // each pass stores the same list object.
                            serviceResult.setData(securityQue);
                        }
                    }
                } else {
                    serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                            getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
                }
            } catch (Exception exception) {
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                        getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
            }
        }
        return serviceResult;
    }

    /**
     * Reads a sign-up response given as a JSON array whose first element holds STATUS and Message.
     * STATUS "1" gives data 1 and any other value gives data 0; both carry the server message and
     * neither marks a failure, so callers tell the outcome from the data value.
     */
    private ServiceResult parseSignUp(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            if (!result.equalsIgnoreCase("")) {
                JSONArray jsonArray = new JSONArray(result);
                // optJSONObject returns null for an empty array or a non-object first element; the
                // optString call on null then throws, and the broad catch turns that into the
                // localized failure.
                JSONObject firstRow = jsonArray.optJSONObject(0);
                String status_guest = firstRow.optString("STATUS");
                if (status_guest.equalsIgnoreCase("1")) {
                    serviceResult.setMessage(firstRow.optString("Message"));
                    serviceResult.setData(1);
                } else {
                    serviceResult.setMessage(firstRow.optString("Message"));
                    serviceResult.setData(0);
                }
            } else {
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                        getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
            }
        } catch (Exception exception) {
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Status "1", compared as text ignoring case, gives the CustomerId string as data. Any other
     * status, a missing one included, sets failure code 3 with the server Message stored through
     * setMessage, which is empty when Message is absent.
     */
    private ServiceResult parseRegStepOne(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject obj = new JSONObject(result);
            String status_new = obj.optString("Status"), message = "";
            if (obj.has("Message"))
                message = obj.optString("Message");
            if (status_new.equalsIgnoreCase("1")) {
                serviceResult.setData(obj.optString("CustomerId"));
            } else {
                serviceResult.failWithCode(3);
                serviceResult.setMessage(message);
            }
        } catch (Exception exception) {
            // Invalid JSON sets code 1 before the localized message, which keeps it apart from the
            // code 3 used when the server answers with a non-"1" status.
            ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
            serviceResult.failWithCode(1);
            String msg = dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey()));
            serviceResult.failWithMessage(msg);
        }
        return serviceResult;
    }

    /**
     * Reads the Message of the first row of a JSON array response. Whatever happens inside, the
     * raw response text is stored as data at the end, so callers receive it on every path,
     * alongside a failure when one was set.
     */
    private ServiceResult parseRegStepTwo(String result) {
        ServiceResult serviceResult = new ServiceResult();
        String message = "";
        if (!result.equalsIgnoreCase("")) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                // getJSONObject(0) throws on an empty array or a non-object first element, so
                // those cases go to the catch; the else branch with code 2 runs only when the row
                // comes back null.
                JSONObject firstRow = jsonArray.getJSONObject(0);
                if (firstRow != null) {
                    // has guards getString, which would throw on a missing Message; without the
                    // member the message stays the empty string set above.
                    if (firstRow.has("Message"))
                        message = firstRow.getString("Message");
                    serviceResult.setMessage(message);
                } else {
                    serviceResult.failWithCode(2);
                    serviceResult.setMessage("");
                }
            } catch (Exception exception) {
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                        getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
            }
        }
        // Runs on every path, including the empty-response path, which sets no message and no
        // failure, and after the catch.
        serviceResult.setData(result);
        return serviceResult;
    }

    /**
     * Status "1" returns the server Message as data, so {"Status":"1","Message":"Available"} gives
     * data "Available". Any other status sets code -1 and then fails with that same Message, so
     * the text shown on rejection comes from the server.
     */
    private ServiceResult parseUsernameAvailability(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject obj = new JSONObject(result);
            String status_new = obj.optString("Status"), message = "";
            if (obj.has("Message"))
                message = obj.optString("Message");
            if (status_new.equalsIgnoreCase("1")) {
                serviceResult.setData(message);
            } else {
                serviceResult.failWithCode(-1);
                serviceResult.failWithMessage(message);
            }
        } catch (Exception exception) {
            // Invalid JSON sets code 1 and the localized unavailable text, so a broken response
            // carries a different code from a rejection, which uses -1.
            ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
            serviceResult.failWithCode(1);
            String msg = dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey()));
            serviceResult.failWithMessage(msg);
        }
        return serviceResult;
    }

    /**
     * Flattens validation rules into key/value rows and replaces the stored rule table with them.
     * Each array element is one control, and every recognised member present on it produces one
     * DeviceRegistration: the name is the element's MLControlType, the model is the member name
     * and the OS field is its value. For example
     * {"MLControlType":"Email","Min_Length":"6","Mandatory":"1"} gives two rows, (Email,
     * Min_Length, 6) and (Email, Mandatory, 1). Members not checked below are ignored, and success
     * returns a result without data.
     */
    private ServiceResult parseValidationRules(String result) {
        ServiceResult serviceResult = new ServiceResult();
        List<DeviceRegistration> rules = new ArrayList<>();
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        try {
            // The setting is saved before the response is parsed, so it is recorded even when the
            // JSON turns out to be invalid and the catch reports a failure.
            dbHelper.saveSetting("6");
            JSONArray jsonArray = new JSONArray(result);

            // Old rules are cleared only when the new array has entries, so an empty array keeps
            // the previously stored rules.
            if (jsonArray.length() > 0) {
                dbHelper.clearRules();

                // Rows are appended per element in the fixed order of the checks below and saved
                // together only after every element is read. If an element is not an object,
                // optJSONObject gives null, has throws, and the catch runs with the table already
                // cleared and nothing new saved.
                for (int i = 0; i < jsonArray.length(); i++) {

                    // Every row repeats the element's MLControlType as its name, so rows from one
                    // control share that name; an element without MLControlType produces rows with
                    // an empty name.
                    if (jsonArray.optJSONObject(i).has("SCPControlType")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("SCPControlType");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("SCPControlType"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("MultiLingual")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("MultiLingual");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("MultiLingual"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("Min_Length")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("Min_Length");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("Min_Length"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("Max_Length")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("Max_Length");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("Max_Length"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("Type")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("Type");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("Type"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("Mandatory")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("Mandatory");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("Mandatory"));
                        rules.add(item);
                    }
                    // Error messages for each language become separate rows, told apart only by
                    // the suffix of the member name stored as the model.
                    if (jsonArray.optJSONObject(i).has("InvalidErrorMessageEN")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("InvalidErrorMessageEN");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("InvalidErrorMessageEN"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("InvalidErrorMessageES")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("InvalidErrorMessageES");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("InvalidErrorMessageES"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("InvalidErrorMessageFR")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("InvalidErrorMessageFR");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("InvalidErrorMessageFR"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("InvalidErrorMessageMR")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("InvalidErrorMessageMR");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("InvalidErrorMessageMR"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("InvalidErrorMessagePB")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("InvalidErrorMessagePB");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("InvalidErrorMessagePB"));
                        rules.add(item);
                    }
                    // ParameterName is stored like any other member, as plain text taken from
                    // optString.
                    if (jsonArray.optJSONObject(i).has("ParameterName")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("ParameterName");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("ParameterName"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("Use_Email_ID_as_User_ID")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("Use_Email_ID_as_User_ID");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("Use_Email_ID_as_User_ID"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("Alphabet")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("Alphabet");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("Alphabet"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("Number")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("Number");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("Number"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("Security_Level")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("Security_Level");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("Security_Level"));
                        rules.add(item);
                    }
                    // The member name is matched and stored literally, digits and hyphen included,
                    // and its value is stored as text without being checked as a number.
                    if (jsonArray.optJSONObject(i).has("8-32_Characters")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("8-32_Characters");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("8-32_Characters"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("Uppercase")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("Uppercase");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("Uppercase"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("Special_Character")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("Special_Character");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("Special_Character"));
                        rules.add(item);
                    }
                    if (jsonArray.optJSONObject(i).has("URL_Link")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("URL_Link");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("URL_Link"));
                        rules.add(item);
                    }

                    if (jsonArray.optJSONObject(i).has("Choose")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("Choose");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("Choose"));
                        rules.add(item);
                    }

                    // Help text follows the same per-language pattern as the error messages above,
                    // one row per suffixed member.
                    if (jsonArray.optJSONObject(i).has("HelpIconTextEN")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("HelpIconTextEN");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("HelpIconTextEN"));
                        rules.add(item);
                    }

                    if (jsonArray.optJSONObject(i).has("HelpIconTextES")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("HelpIconTextES");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("HelpIconTextES"));
                        rules.add(item);
                    }

                    if (jsonArray.optJSONObject(i).has("HelpIconTextFR")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("HelpIconTextFR");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("HelpIconTextFR"));
                        rules.add(item);
                    }

                    if (jsonArray.optJSONObject(i).has("HelpIconTextMR")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("HelpIconTextMR");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("HelpIconTextMR"));
                        rules.add(item);
                    }

                    if (jsonArray.optJSONObject(i).has("HelpIconTextPB")) {
                        DeviceRegistration item = new DeviceRegistration();
                        item.setDeviceName(jsonArray.optJSONObject(i).optString("MLControlType"));
                        item.setDeviceModel("HelpIconTextPB");
                        item.setDeviceOs(jsonArray.optJSONObject(i).optString("HelpIconTextPB"));
                        rules.add(item);
                    }
                }
                // Reached only for a non-empty array; the whole list is written in one call after
                // the loop.
                dbHelper.saveRuleEntries(rules);
            }
        } catch (Exception exception) {
            // Failure code 0 is set before the message; by the time this runs the rules table may
            // already have been cleared.
            serviceResult.failWithCode(0);
            String msg = dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey()));
            serviceResult.failWithMessage(msg);
        }
        return serviceResult;
    }

    /**
     * Ignores the response and returns a fresh result, so this tag reports no failure, no data and
     * no message.
     */
    private ServiceResult parseVerifySecurityAnswer(String result) {
        return new ServiceResult();
    }

    /**
     * Builds a list of Bundle2 entries from a GetAutoFillZipCodeMobResult member holding JSON
     * text. Fields are placed by slot: first is CityID, second ZipCode, third CityName, fourth
     * State and fifth StateID, so readers must use the same slots. An empty response returns a
     * result with neither data nor failure, and an empty array gives an empty list as data.
     */
    private ServiceResult parseAccountZipFetch(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            if (!result.equalsIgnoreCase("")) {

                List<Bundle2> cityList = new ArrayList<>();
                JSONObject jsonObjectMain = new JSONObject(result);
                String wholeresult = jsonObjectMain.getString("GetAutoFillZipCodeMobResult");

                // A member holding JSON null reads back as the text "null" and fails with the
                // localized message; a missing member makes getString throw and fails the same way
                // through the catch.
                if (!wholeresult.equalsIgnoreCase("null")) {
                    JSONArray jsonArray = new JSONArray(wholeresult);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Bundle2 city = new Bundle2();
                        city.setSecond(object.optString("ZipCode"));
                        city.setFirst(object.optString("CityID"));
                        city.setThird(object.optString("CityName"));
                        city.setFourth(object.optString("State"));
                        city.setFifth(object.optString("StateID"));
                        cityList.add(city);
                    }
                    serviceResult.setData(cityList);
                } else {
                    serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                            getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
                }
                // The list is logged on both branches; on the "null" branch it is still empty.
                LogUtils.debug("LoginParser", ">>>>>>>>>>>>>>>>>>>>>>>>...result is" + cityList);
            }
        } catch (Exception exception) {
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Keeps only the ZipCode of each entry. There is no empty-response check here, so an empty
     * string fails in the JSONObject constructor, and a member reading "null" returns a result
     * with neither data nor failure.
     */
    private ServiceResult parseZipCodes(String result) {
        ServiceResult serviceResult = new ServiceResult();
        List<ZipCodeEntry> zipCodesList = new ArrayList<>();
        try {
            String wholeresult = new JSONObject(result).getString("GetAutoFillZipCodeMobResult");

            if (!wholeresult.equalsIgnoreCase("null")) {
                JSONArray jsonArray = new JSONArray(wholeresult);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    ZipCodeEntry zipCodeEntry = new ZipCodeEntry();
                    zipCodeEntry.setZipCode(object.optString("ZipCode"));
                    zipCodesList.add(zipCodeEntry);
                    LogUtils.debug("LoginParser", "" + zipCodeEntry.getZipCode().toString());
                }
                // Data is set after the loop, so an empty array gives an empty list rather than no
                // data.
                serviceResult.setData(zipCodesList);
                LogUtils.debug("LoginParser", ">>>>>>>>>>>>>>>>>>>>>>>>...result is" + zipCodesList);
            }
        } catch (Exception e) {
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));

        }
        return serviceResult;
    }

    /**
     * Checks that GetSetRegValidationMobResult is present and not "null", then returns the whole
     * outer JSONObject as data rather than the inner value, so callers read the member again
     * themselves. The outer catch is empty: invalid JSON or a missing member returns a result with
     * neither data nor failure, as does an empty response.
     */
    private ServiceResult parseDynamicRegValidation(String result) {
        ServiceResult serviceResult = new ServiceResult();

        try {
            if (!result.equalsIgnoreCase("")) {
                JSONObject jsonObjectMain = new JSONObject(result);
                String wholeresult = jsonObjectMain.getString("GetSetRegValidationMobResult");

                if (!wholeresult.equalsIgnoreCase("null")) {

                    // This inner catch only covers the logging call and setData, since the JSON
                    // has already been read at this point.
                    try {
                        LogUtils.error("LoginParser", "wholeresult : " + wholeresult);
                        serviceResult.setData(jsonObjectMain);
                    } catch (Exception exception) {
                        serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                                getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
                    }
                }
            }
        } catch (Exception exception) {
        }
        return serviceResult;
    }

    /**
     * Reads the listTotalOutage array. A JSON-null member reads as "null" and returns neither data
     * nor failure; a missing member gives empty text, passes the check, and getJSONArray then
     * throws, which fails with the localized text. Each element is read in turn, so with several
     * elements the last one's TotalOutage becomes the data and its AccountNumberIsNumeric is the
     * value left in preferences.
     */
    private ServiceResult parseOutageCount(String result) {
        ServiceResult serviceResult = new ServiceResult();

        try {
            JSONObject object = new JSONObject(result);

            String dataWrapped = object.optString("listTotalOutage");
            if (!dataWrapped.equalsIgnoreCase("null")) {
                JSONArray array = object.getJSONArray("listTotalOutage");

                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        if (!array.getJSONObject(i).optString("TotalOutage").toString().equals(null)) {
                            serviceResult.setData(array.getJSONObject(i).optString("TotalOutage"));
                        }
                        if (!array.getJSONObject(i).optString("AccountNumberIsNumeric").toString().equals(null)) {
                            // The account-number preference is written for every element as a side
                            // effect; a missing AccountNumberIsNumeric field writes an empty
                            // string, since optString returns empty text rather than null.
                            AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).putString(AppConstants.KEYS.getAccountNumberKey(), array.getJSONObject(i).optString("AccountNumberIsNumeric"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; a non-object element, for example, makes
            // getJSONObject throw JSONException and lands here.
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * An empty response yields data "1" without reading anything. A non-empty object yields its
     * Status as text, getString turning numbers into strings, so {"Status":2} gives "2"; an object
     * without Status returns neither data nor failure, and invalid JSON fails with the localized
     * text.
     */
    private ServiceResult parseAppVersion(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            if (!result.equalsIgnoreCase("")) {
                JSONObject object = new JSONObject(result);
                if (object.has("Status"))
                    serviceResult.setData(object.getString("Status"));
            } else
                serviceResult.setData("1");

        } catch (Exception exception) {
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
        }

        return serviceResult;
    }

    /**
     * Keeps the value stored under the master-update key in step with one master entry's
     * LastUpdated value, which the entry carries in its push-enabled field. When the stored and
     * incoming values differ, ignoring case, the cache in ScmDBHelper is cleared through DbTasks;
     * either way the incoming value is then saved, so the next call compares against it. For
     * example stored "A" and incoming "B" clears and stores "B", and a following call with "B"
     * clears nothing.
     */
    private void updateMasterRecord(NotificationSettings entry) {
        String masterUpdateNotificationValue = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getMasterUpdateKey());
        String currentPushNotificationValue = entry.getPushEnabled();

        if (!masterUpdateNotificationValue.equalsIgnoreCase(currentPushNotificationValue)) {
            // Clearing database
            DbTasks.clearCache(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()));
        }
        // Saving new value
        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).putString(AppConstants.KEYS.getMasterUpdateKey(), currentPushNotificationValue);
    }

    /**
     * Expects a Message array whose first object has a Message string, and optionally a UserInfo
     * array. A present message not reading "null" is stored, and if UserInfo has an element its
     * first object is converted by UserProfile.Companion.fromJson into the data. A missing Message
     * member, or one reading "null", fails with the localized text, and a Message that is not an
     * array of objects throws and fails through the catch.
     */
    private ServiceResult parseUserAccount(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject object = new JSONObject(result);

            if (object.has("Message") && !(object.getJSONArray("Message").getJSONObject(0).getString("Message")).equalsIgnoreCase("null")) {
                serviceResult.setMessage(object.getJSONArray("Message").getJSONObject(0).getString("Message"));

                // A missing or empty UserInfo leaves the result with a message but no data, which
                // is not marked as a failure.
                if (object.has("UserInfo")) {
                    JSONArray userInfoObject = object.optJSONArray("UserInfo");
                    if (userInfoObject != null && userInfoObject.length() > 0) {
                        JSONObject data = userInfoObject.getJSONObject(0);
                        serviceResult.setData(UserProfile.Companion.fromJson(data));
                    }
                }
            } else {
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                        getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
            }
        } catch (Exception exception) {
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
            exception.printStackTrace();
        }
        return serviceResult;
    }

    /**
     * Takes the Message of the first element of a JSON array. A missing Message or one reading
     * "null" fails with the localized text; an empty array or a non-array response throws and
     * fails the same way.
     */
    private ServiceResult parseOtherLoginProblem(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.getJSONObject(0).has("Message")
                    && !(jsonArray.getJSONObject(0).getString("Message")).equalsIgnoreCase("null"))
                serviceResult.setMessage(jsonArray.getJSONObject(0).getString("Message"));
            else {
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                        getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
            }
        } catch (Exception exception) {
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
            exception.printStackTrace();
        }
        return serviceResult;
    }

    /**
     * Maps the ObjGetAllLanguageList array into Setting_Laguage_Dataset objects with Gson, using a
     * TypeToken so the generic list type survives erasure. A missing or non-array member leaves
     * the result with neither data nor failure.
     */
    private ServiceResult parseLanguageList(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray languageArray = jsonObject.optJSONArray("ObjGetAllLanguageList");
            List<Setting_Laguage_Dataset> languagelist = new ArrayList<>();
            if (languageArray != null) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<Setting_Laguage_Dataset>>() {
                }.getType();
                // Gson's output is copied into a fresh list, so the data is a non-null list even
                // if Gson returns null.
                ArrayList<Setting_Laguage_Dataset> languagelistData = gson.fromJson(languageArray.toString(), listType);
                if (languagelistData != null)
                    languagelist.addAll(languagelistData);
                serviceResult.setData(languagelist);
            }
        } catch (Exception exception) {
            // This failure text comes from SCMUtils.translateLabel rather than the database lookup
            // used by the other helpers.
            serviceResult.failWithMessage(SCMUtils.translateLabel(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable)));
        }
        return serviceResult;
    }

    /**
     * Accepts only a response whose "status" reads as HttpURLConnection.HTTP_OK, that is 200, and
     * whose "data" is a JSON object, which becomes a CNGPricingData. Any other status, or a
     * missing or non-object data member, returns an empty result without a failure. Invalid JSON
     * fails with ErrorMessages.GENERIC_ERROR.
     */
    private ServiceResult parseCngPricing(String result) {

        ServiceResult serviceResult = new ServiceResult();

        try {

            JSONObject jsonObjectMain = new JSONObject(result);
            // optInt gives 0 when status is missing or not numeric, which fails the comparison
            // with 200.
            if (!(jsonObjectMain.optInt("status") == HttpURLConnection.HTTP_OK) || !(jsonObjectMain.has("data")) || !(jsonObjectMain.opt("data") instanceof JSONObject)) {
                return serviceResult;
            } else {
                serviceResult.setData(new CNGPricingData(jsonObjectMain.optJSONObject("data")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            serviceResult.failWithMessage(ErrorMessages.GENERIC_ERROR);
        }
        return serviceResult;
    }

    /**
     * Reads the Message of the first element of a JSON array response into the result message. An
     * empty response fails with the localized text, and a missing Message makes getString throw
     * inside the inner try, which fails the same way.
     */
    private ServiceResult parseChangePassword(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            if (!result.equalsIgnoreCase("")) {
                JSONArray jsonArray = new JSONArray(result);
                JSONObject firstRow = jsonArray.getJSONObject(0);
                // getJSONObject throws rather than returning null, and that throw is caught by
                // the outer catch, which fails with the generic text.
                if (firstRow != null) {
                    try {
                        LogUtils.debug("LoginParser", "wholeresult : " + firstRow);
                        serviceResult.setMessage(firstRow.getString("Message"));
                    } catch (Exception exception) {
                        serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                                getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
                    }
                }
            } else {
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                        getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
            }
        } catch (Exception exception) {
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Each city becomes an Interval with CityId as start and CityName as end. The raw response is
     * stored as data first and replaced by the city list only once a city is read, so an empty
     * array, or a GetCityMobResult reading "null", leaves the raw text as data with no failure.
     */
    private ServiceResult parseCityList(String result) {
        List<Interval> cityList = new ArrayList<>();
        ServiceResult serviceResult = new ServiceResult();
        // Set before any parsing, so this raw text stays the data whenever the loop below adds no
        // city.
        serviceResult.setData(result);

        try {
            if (!result.equalsIgnoreCase("")) {
                JSONObject jsonObjectMain = new JSONObject(result);
                String wholeresult = jsonObjectMain.getString("GetCityMobResult");

                if (!wholeresult.equalsIgnoreCase("null")) {
                    LogUtils.debug("LoginParser", "wholeresult : " + wholeresult);
                    if (!wholeresult.equalsIgnoreCase("null")) {
                        JSONArray jsonArray = new JSONArray(wholeresult);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Interval item = new Interval();
                            item.setStart(object.optString("CityId"));
                            item.setEnd(object.optString("CityName"));
                            cityList.add(item);
                            LogUtils.debug("LoginParser", "" + item.getEnd().toString());
                            // setData runs on every pass with the same list, so the list replaces
                            // the raw text from the first city on.
                            serviceResult.setData(cityList);
                        }
                    }
                }
            } else {
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                        getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));

            }
        } catch (Exception exception) {
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));

        }
        return serviceResult;
    }

    /**
     * Turns an array of configuration rows into ContactPreference objects: name is ConfigOption,
     * email is ModuleName and phone number is ConfigValue, each set only when non-empty so missing
     * fields keep the object's own values. The list is returned as data and is not written to the
     * database in this method. An empty array saves no setting and returns neither data nor
     * failure.
     */
    private ServiceResult parseBindColorCodes(String result) {
        ScmDBHelper dbHelper=ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONArray jsonArray = new JSONArray(result);
            List<ContactPreference> moduleList = new ArrayList<>();

            if (jsonArray.length() > 0) {
                // The setting is saved only for a non-empty array and before the rows are read, so
                // a malformed row later still leaves it recorded.
                dbHelper.saveSetting("2");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ContactPreference moduleEntry = new ContactPreference();

                    if (!jsonArray.getJSONObject(i).optString("ConfigOption").toString().equals("")) {
                        moduleEntry.setName(jsonArray.getJSONObject(i).optString("ConfigOption"));
                    }
                    if (!jsonArray.getJSONObject(i).optString("ModuleName").toString().equals("")) {
                        moduleEntry.setEmail(jsonArray.getJSONObject(i).optString("ModuleName"));
                    }
                    if (!jsonArray.getJSONObject(i).optString("ConfigValue").toString().equals("")) {
                        moduleEntry.setPhoneNumber(jsonArray.getJSONObject(i).optString("ConfigValue"));
                    }
                    moduleList.add(moduleEntry);
                }
                serviceResult.setData(moduleList);
            }
        } catch (Exception exception) {
            serviceResult.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
            exception.printStackTrace();
        }
        return serviceResult;
    }

    /**
     * Reads app-wide configuration into one CustomerProfile, saves it through ScmDBHelper and
     * returns it. GetUtilityData is JSON text of an array whose first object supplies the URLs and
     * contact values; the optional GetReadRightRoleData, GetThemeConfiguration,
     * GetMetricSystemData and GetBannerURLInfo members each update their own table, preference or
     * helper. When GetUtilityData reads "null", none of that runs and a profile with no fields
     * read is still saved and returned.
     */
    private ServiceResult parseDynamicUrls(String result) {
        ServiceResult serviceResult = new ServiceResult();
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        try {
            JSONObject jsonObjectMain = new JSONObject(result);
            String wholeresult = jsonObjectMain.getString("GetUtilityData");

            CustomerProfile profile = new CustomerProfile();
            // The setting is saved right after GetUtilityData is read and before the "null" check,
            // so any response carrying that member records it.
            dbHelper.saveSetting("3");

            if (!wholeresult.equalsIgnoreCase("null")) {
                LogUtils.debug("LoginParser", "decrypted result : " + wholeresult);
                // Stored items are cleared before the inner array is parsed; if parsing then
                // throws, the catch runs with the items cleared and no new profile saved.
                dbHelper.clearItems();
                JSONArray jsonArray = new JSONArray(wholeresult);
                // Only the first element is read; an empty array throws here and fails the whole
                // call.
                JSONObject object = jsonArray.getJSONObject(0);

                profile.setGreenButtonUrl(object.optString("GreenButtonUrl"));
                profile.setUploadUrl(object.optString("UploadURL"));
                profile.setDownloadUrl(object.optString("DownloadURL"));
                profile.setPaymentGatewayUrl(object.optString("PaymentGetwayURL"));
                // A "?" is appended in every case, so "bill" becomes "bill?", and a missing
                // PdfBillUrl becomes just "?" because optString yields an empty string.
                profile.setPdfBillUrl(object.optString("PdfBillUrl") + "?");
                profile.setFaqUrl(object.optString("FAQ"));
                profile.setHelpUrl(object.optString("HelpUrl"));
                profile.setCustomerServiceNumber(object.optString("CustomerServiceNumber"));
                profile.setExternalCrashLog(object.optString("IsExternalCrashLog"));
                profile.setMonthlyBudgetMaxLimit(object.optString("MonthlyBudgetMaxLimit"));
                profile.setIMonthlyBudgetMaxLimit(object.optString("IMonthlyBudgetMaxLimit"));
                profile.setPdfBillFlag("0");

                LogUtils.debug("LoginParser", "PdfBillUrl: "+profile.getPdfBillUrl());

                profile.setPhone(object.optString("Facebook"));
                profile.setTwitter(object.optString("Twitter"));
                profile.setYoutube(object.optString("Youtube"));
                profile.setInstagramUrl(object.optString("InstagramURL"));
                profile.setCompanyUrl(object.optString("CompanyUrl"));

                profile.setTimeOffset(object.optString("TimeOffset"));

                profile.setTermsAndConditions(object.optString("TermsAndCondition"));
                profile.setPrivacyPolicy(object.optString("PrivacyPolicy"));

                profile.setSavingsCalculatorUrl(object.optString("CNGSavingsCalculator"));

                profile.setNewsAndUpdates(object.optString("NewsAndUpdate"));
                profile.setAboutCng(object.optString("AboutCNG"));
                profile.setAboutPng(object.optString("AboutPNG"));
                profile.setAboutCompany(object.optString("AboutCompany"));
                profile.setComplaints(object.optString("Complaints"));

                profile.setTipsUrl(object.optString("TipsUrl"));
                profile.setEmergencyNumbers(object.optString("EmergencyNumbers"));
                profile.setDialBeforeDig(object.optString("DialBeforeDig"));
                profile.setOfficeLocation(object.optString("OfficeLocation"));
                profile.setPreloginBannerUrl(object.optString("Preloginbannerurl"));
                profile.setHowToReadBillUrl(object.optString("HowToReadMyBillUrl"));
                profile.setEmergencyHelpLineUrl(object.optString("EmergencyHelpLineUrl"));
                profile.setOnlinePaymentUrl(object.optString("OnlinePaymentUrl"));
                PaymentUtils.Helper paymentHelper = PaymentUtils.helper;
                // optDouble gives NaN for a missing or non-numeric value and nanToZero turns that
                // into 0.0, so the fallback below only has to test for zero.
                double latitudeFallback = paymentHelper.nanToZero(object.optDouble("DefaultLatitude"));
                double longitudeFallback = paymentHelper.nanToZero(object.optDouble("DefaultLongitude"));

                // The raw coordinates, possibly 0.0, are saved before the defaults are
                // substituted, so what SCMUtils stores can differ from what the profile holds: a
                // missing DefaultLatitude saves 0.0 while the profile gets
                // AppConstants.KEYS.getDefaultLatitude().
                SCMUtils.saveLatLng(latitudeFallback, longitudeFallback);
                latitudeFallback = (latitudeFallback == 0.0 ? AppConstants.KEYS.getDefaultLatitude() : latitudeFallback);
                longitudeFallback = (longitudeFallback == 0.0 ? AppConstants.KEYS.getDefaultLongitude() : longitudeFallback);
                profile.setDefaultLatitude(latitudeFallback);
                profile.setDefaultLongitude(longitudeFallback);
                // optString gives an empty string for a missing FAQ and "null" for a JSON null, so
                // both are replaced with the default URL.
                if (profile.getFaqUrl() == null || profile.getFaqUrl().equalsIgnoreCase("") || profile.getFaqUrl().equalsIgnoreCase("null")) {
                    profile.setFaqUrl(AppConstants.KEYS.getDefaultFaqUrl());
                }

                // Role rights replace the stored set only when the array is non-empty; each row
                // keeps RoleID through setLine1 and RightName through setLine2.
                if (jsonObjectMain.has("GetReadRightRoleData")) {
                    if (jsonObjectMain.optJSONArray("GetReadRightRoleData") != null && jsonObjectMain.optJSONArray("GetReadRightRoleData").length() > 0) {
                        JSONArray roleRightArray = jsonObjectMain.optJSONArray("GetReadRightRoleData");
                        dbHelper.clearSets();
                        // This inner try keeps a bad role row from failing the whole call: a
                        // missing RoleID or RightName makes getString throw, the partial list is
                        // dropped, and the set table stays cleared.
                        try {
                            List<ServiceAddress> roleRights = new ArrayList<>();
                            for (int j = 0; j < roleRightArray.length(); j++) {
                                JSONObject roleRightJson = roleRightArray.getJSONObject(j);

                                ServiceAddress dataEntity = new ServiceAddress();
                                dataEntity.setLine1(roleRightJson.getString("RoleID"));
                                dataEntity.setLine2(roleRightJson.getString("RightName"));
                                roleRights.add(dataEntity);
                            }
                            if (roleRights.size() > 0)
                                dbHelper.saveSetEntries(roleRights);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Theme rows are matched by ConfigID against the primary and secondary colour IDs,
                // ignoring case, and the matching ConfigValue is stored in preferences; other IDs
                // are only logged. A row missing ConfigID or ConfigValue throws out to the outer
                // catch, so the profile is not saved.
                if (jsonObjectMain.has("GetThemeConfiguration")) {
                    JSONArray jsonArr = jsonObjectMain.getJSONArray("GetThemeConfiguration");
                    AppPreferences pref = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext());

                    for (int configIndex = 0; configIndex < jsonArr.length(); configIndex++) {
                        JSONObject jsonObject = jsonArr.getJSONObject(configIndex);
                        String configId = jsonObject.getString("ConfigID");
                        String configValue = jsonObject.getString("ConfigValue");

                        if (configId.equalsIgnoreCase(AppConstants.KEYS.getColorConfigIdKey())) {
                            pref.putString(AppConstants.KEYS.getColorValueKey(), configValue);
                        } else if (configId.equalsIgnoreCase(AppConstants.KEYS.getSecondaryColorConfigIdKey())) {
                            pref.putString(AppConstants.KEYS.getSecondaryColorValueKey(), configValue);
                        }

                        LogUtils.info("WebServicePost", "Inside getdynamicurls colorValue:" + configValue);
                    }
                }

                // getJSONArray throws, to the outer catch, when the member is not an array;
                // otherwise the array is handed whole to AppUtils.saveMatrixSystemData.
                if (jsonObjectMain.has("GetMetricSystemData")) {
                    JSONArray metricDataArray = jsonObjectMain.getJSONArray("GetMetricSystemData");
                    if (metricDataArray != null) {
                        AppUtils.saveMatrixSystemData(metricDataArray);
                    }
                }

                if (jsonObjectMain.has("GetBannerURLInfo")) {
                    JSONArray bannerArray = jsonObjectMain.getJSONArray("GetBannerURLInfo");
                    // Only the first banner entry is used. An empty array leaves the banner
                    // fields unset.
                    JSONObject bannerObject = bannerArray.optJSONObject(0);

                    if (bannerObject != null) {
                        profile.setBannerContent(bannerObject.optString("BannerContent"));
                        profile.setNavigationMode(bannerObject.optString("NavigationMode"));
                    }
                }
            }
            // Saved and returned on each path that reaches here, including the "null" case where
            // no fields were read into the profile.
            dbHelper.saveItem(profile);
            serviceResult.setData(profile);
        } catch (Exception exception) {
            // Code 0 is set before the localized message.
            serviceResult.failWithCode(0);
            String msg = dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey()));
            serviceResult.failWithMessage(msg);
        }
        return serviceResult;
    }

    /**
     * Replaces the stored feature flags with the objFeatureEnable array. Each element becomes a
     * PaymentInfo with FeatureId as expiry, FeatureName as card type and Status as card number,
     * plus LastUpdated as holder name when present. Success returns a result without data; a
     * missing array fails with code 0 after the setting has already been saved.
     */
    private ServiceResult parseFeatureToggles(String result) {
        ServiceResult serviceResult = new ServiceResult();
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        try {
            JSONObject jsonObjectMain = new JSONObject(result);
            dbHelper.saveSetting("4");
            JSONArray jsonArray = jsonObjectMain.getJSONArray("objFeatureEnable");
            // An empty array leaves the stored flags untouched, and the extra FBLogin entry below
            // is not added.
            if (jsonArray.length() > 0) {
                List<PaymentInfo> dashBoardList = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    PaymentInfo dashboardItem = new PaymentInfo();
                    dashboardItem.setExpiry(jsonArray.optJSONObject(i).optString("FeatureId"));
                    dashboardItem.setCardType(jsonArray.optJSONObject(i).optString("FeatureName"));
                    dashboardItem.setCardNumber(jsonArray.optJSONObject(i).optString("Status"));

                    if (jsonArray.optJSONObject(i).has("LastUpdated")) {
                        dashboardItem.setHolderName(jsonArray.optJSONObject(i).optString("LastUpdated"));
                    }
                    dashBoardList.add(dashboardItem);
                }

                // The FBLogin feature is always added as enabled
                PaymentInfo serviceFrontEnd = new PaymentInfo();
                serviceFrontEnd.setExpiry("190");
                serviceFrontEnd.setCardType("FBLogin");
                serviceFrontEnd.setCardNumber("true");
                dashBoardList.add(serviceFrontEnd);

                // The list holds at least the appended entry, so once the array is non-empty the
                // old flags and cache are cleared before the new list is saved.
                if (dashBoardList.size() > 0){
                    dbHelper.clearFlagsAndCache();
                }
                dbHelper.saveFlagEntries(dashBoardList);
            }
        } catch (Exception e) {
            serviceResult.failWithCode(0);
            String msg = dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey()));
            serviceResult.failWithMessage(msg);
        }
        return serviceResult;
    }

    /**
     * Replaces the stored label texts with the rows of the Table array. Each row becomes a
     * BillingStatement: amount due holds ControlId, due date ControlGuId, previous balance
     * ControlPlaceHolder, payments ControlText, charges ControlTitle, taxes LanguageCode, fees
     * ModuleGuId and total due LastUpdated, with ErrorMessage passed through failWithMessage.
     * Success returns a result without data.
     */
    private ServiceResult parseLabels(String result) {
        ServiceResult serviceResult = new ServiceResult();
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        try {
            JSONObject jsonObjectMain = new JSONObject(result);
            dbHelper.saveSetting("8");
            JSONArray jsonArray = jsonObjectMain.optJSONArray("Table");
            // optJSONArray returns null for a missing Table, so length() throws and the catch
            // reports failure code 0 after the setting was saved.
            int totalRecords = jsonArray.length();
            if (totalRecords > 0) {
                List<BillingStatement> labels = new ArrayList<>();
                // The in-memory text cache is cleared before the rows are read, so a row that
                // throws leaves the cache empty while the database still holds the old texts.
                GlobalAccess.getInstance().getTextCache().clear();
                for (int i = 0; i < totalRecords; i++) {
                    BillingStatement label = new BillingStatement();
                    JSONObject obj = jsonArray.optJSONObject(i);
                    String controlGuId = obj.optString("ControlGuId");
                    String controlId = obj.optString("ControlId");
                    String controlPlaceHolder = obj.optString("ControlPlaceHolder");
                    String controlText = obj.optString("ControlText");
                    String errorMessage = obj.optString("ErrorMessage");
                    String invalidErrorMsg = obj.optString("InvalidErrorMessage");
                    String controlTitle = obj.optString("ControlTitle");
                    String languageCode = obj.optString("LanguageCode");
                    String moduleGuId = obj.optString("ModuleGuId");
                    String lastUpdated = obj.optString("LastUpdated");

                    label.setAmountDue(controlId);
                    label.setDueDate(controlGuId);
                    label.setPreviousBalance(controlPlaceHolder);
                    label.setPayments(controlText);
                    // This failWithMessage call passes the ErrorMessage column to the label
                    // object; it does not touch the method's own result.
                    label.failWithMessage(errorMessage);
                    label.setCharges(controlTitle);
                    label.setTaxes(languageCode);
                    label.setFees(moduleGuId);
                    label.setTotalDue(lastUpdated);
                    labels.add(label);
                }

                // There is one label per row and this branch needs at least one row, so the stored
                // texts are cleared before each save here.
                if (labels.size() > 0){
                    dbHelper.clearTexts();
                }
                dbHelper.saveTextEntries(labels);
            }
        } catch (Exception e) {
            e.printStackTrace();
            serviceResult.failWithCode(0);
            String msg = dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey()));
            serviceResult.failWithMessage(msg);
        }
        return serviceResult;
    }

    /**
     * Accepts only a status of 200 and a "data" array, turning each element into a
     * GGLEmergencyData in order. Other statuses or shapes return an empty result without failure.
     * A non-object element makes getJSONObject throw JSONException and the call fails with
     * ErrorMessages.GENERIC_ERROR, dropping the entries read so far.
     */
    private ServiceResult parseEmergencyNumbers(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject jsonObjectMain = new JSONObject(result);
            if (!(jsonObjectMain.optInt("status") == HttpURLConnection.HTTP_OK) || !(jsonObjectMain.has("data")) || !(jsonObjectMain.opt("data") instanceof JSONArray)) {
                return serviceResult;
            } else {
                final JSONArray dataList = jsonObjectMain.getJSONArray("data");
                List<GGLEmergencyData> emergencyNumlist = new ArrayList<>();
                for (int i = 0; i < dataList.length(); i++) {
                    GGLEmergencyData gglEmergencyData = new GGLEmergencyData(dataList.getJSONObject(i));
                    emergencyNumlist.add(gglEmergencyData);
                }
                serviceResult.setData(emergencyNumlist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            serviceResult.failWithMessage(ErrorMessages.GENERIC_ERROR);
        }
        return serviceResult;
    }

    /**
     * Delegates to RegistrationStep1DynamicParser, passing whether this is the Facebook or the
     * email flow. A status of 0 counts as success and the parser itself is the data, so callers
     * read the parsed fields from it; any other status fails with the localized text. There is no
     * try here, so an exception thrown by the parser reaches the caller of parse.
     */
    private ServiceResult parseDynamicRegistration(String result, boolean isFacebook) {
        ServiceResult serviceResult = new ServiceResult();
        RegistrationStep1DynamicParser parser = new RegistrationStep1DynamicParser();
        parser.parseResponse(result, isFacebook);

        if (parser.getStatus() == 0) {
            serviceResult.setData(parser);
        } else {
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Stores the "ip" member of the response in GlobalAccess and returns null on every path, so
     * the IPIFY_TAG branch of parse hands back null rather than a result. A missing member stores
     * an empty string, and invalid JSON is printed with nothing stored.
     */
    private ServiceResult parseIpAddress(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String ipAddress = object.optString("ip");
            GlobalAccess.getInstance().setIpAddress(ipAddress);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Reads SecurityQuestionList, an array or JSON text of one, into Items keyed by
     * SecurityQuestionId with the question as value. A null or empty response returns neither data
     * nor failure. A member reading "null" fails with the localized text, and a missing member
     * gives empty text that passes that check, fails to parse, and ends as the same failure
     * through the catch.
     */
    private ServiceResult parseSecurityQuestionList(String result) {
        ServiceResult serviceResult = new ServiceResult();
        List<Item> securityQueAnsList = new ArrayList<>();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObjectMain = new JSONObject(result);
                String securityQuestionList = jsonObjectMain.optString("SecurityQuestionList");

                if (!securityQuestionList.equalsIgnoreCase("null")) {
                    LogUtils.debug("LoginParser", "wholeresult : " + securityQuestionList);
                    JSONArray jsonArray = new JSONArray(securityQuestionList);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Item item = new Item();
                        item.setKey(object.optString("SecurityQuestionId"));
                        item.setValue(object.optString("Question"));
                        securityQueAnsList.add(item);
                        LogUtils.debug("LoginParser", "" + item.getValue().toString());
                    }
                    serviceResult.setData(securityQueAnsList);
                } else {
                    serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                            getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
                }
            } catch (Exception exception) {
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                        getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
            }
        }
        return serviceResult;
    }

    /**
     * Handles the login response in one of two shapes. If a "properties" object is present it
     * becomes UserMigrationData and nothing else is read. Otherwise Table2 supplies label texts
     * that replace the stored ones, and Table supplies one or more accounts that replace the
     * stored groups; the default account, or the first, is saved as the login data and returned.
     * An empty response returns neither data nor failure and writes nothing.
     */
    private ServiceResult parseLogin(String result) {
        ServiceResult serviceResult = new ServiceResult();
        if (!result.equalsIgnoreCase("")) {
            // The initial-load flag is read before anything is written, so the check further down
            // sees the value from before this login.
            boolean is_Inital_load = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getBoolean(AppConstants.KEYS.getInitialLoadKey());
            // A new ten-character random string is stored for each non-empty response, before the
            // JSON is checked, so even a failed parse replaces it.
            AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).putString(AppConstants.KEYS.getRandomKeyKey(), AppUtils.generateRandomString(10));
            String labelsUpdateTime;

            try {

                JSONObject jsonObjectMain = new JSONObject(result);
                if (jsonObjectMain.optJSONObject("properties") != null) {
                    JSONObject proObj = jsonObjectMain.optJSONObject("properties");
                    UserMigrationData data = new UserMigrationData(proObj);
                    // The migration path skips Table and Table2 entirely, so labels, stored groups
                    // and the initial-load flag stay as they were.
                    serviceResult.setData(data);
                } else {
                    final String table2WrappedData = jsonObjectMain.optString("Table2");
                    // Table2 is read as text and its first value sniffed with JSONTokener, so an
                    // array, an object or a scalar can arrive, and only an array is used for
                    // labels. optString gives empty text for a missing Table2 and nextValue throws
                    // on empty input, so a response without Table2 fails through the outer catch.
                    final Object table2Wrapped = new JSONTokener(table2WrappedData).nextValue();
                    LogUtils.error("LoginParser", "Multilingual ....." + table2Wrapped);
                    JSONArray table2Result = null;
                    if (table2Wrapped instanceof JSONArray) {
                        table2Result = new JSONArray(table2WrappedData);
                    }
                    if (table2Result != null && table2Result.length() > 0) {
                        List<BillingStatement> labels = new ArrayList<>();

                        for (int i = 0; i < table2Result.length(); i++) {
                            BillingStatement label = new BillingStatement();
                            label.setDueDate(table2Result.getJSONObject(i).optString("ControlGuId"));
                            label.setAmountDue(table2Result.getJSONObject(i).optString("ControlId"));
                            label.setPayments(table2Result.getJSONObject(i).optString("ControlText"));
                            label.setTaxes(table2Result.getJSONObject(i).optString("LanguageCode"));
                            labels.add(label);
                        }


                        if (labels.size() > 0) {
                            // The label cache is cleared only once at least one label is built;
                            // replaceTexts then writes the new set and the current date-time is
                            // stored under the labels-update key.
                            GlobalAccess.getInstance().getLabelCache().clear();
                        }
                        ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).replaceTexts(labels);

                        labelsUpdateTime = DateUtils.currentDateTimeString();
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).putString(AppConstants.KEYS.getLabelsUpdateKey(), labelsUpdateTime);
                        LogUtils.debug("LoginParser", "Login Async :: total updated labels are =" + 0);
                    }
                    List<UsageReport> usageReportList = new ArrayList<>();
                    // getString throws when Table is missing; by then any Table2 labels have
                    // already been saved, so this failure still leaves the new labels in place.
                    final String tableWrappedData = jsonObjectMain.getString("Table");
                    final Object tableWrapped = new JSONTokener(tableWrappedData).nextValue();

                    // Table may be an array of accounts or a single account object; any other
                    // value leaves the list empty and leads to the localized failure below.
                    if (tableWrapped instanceof JSONArray) {
                        final JSONArray table = new JSONArray(tableWrappedData);
                        if (table.length() > 0) {
                            for (int i = 0; i < table.length(); i++) {
                                JSONObject object = table.getJSONObject(i);
                                UsageReport report = parseCustomer(object);
                                usageReportList.add(report);
                            }
                        }
                    } else if (tableWrapped instanceof JSONObject) {
                        JSONObject object = new JSONObject(tableWrappedData);
                        UsageReport report = parseCustomer(object);
                        usageReportList.add(report);
                    }


                    if (usageReportList.size() > 0) {
                        try {
                            // Stored groups are cleared and rewritten with the new accounts before
                            // one of them is chosen.
                            ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).clearGroups();
                            ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).saveGroupEntries(usageReportList);

                            // With several accounts, the first whose IsDefaultAccount is "true",
                            // ignoring case, is saved and returned; with three accounts where only
                            // the second says "True", the second is used. If none matches, the
                            // first account is used, detected by getData() still returning null.
                            if (usageReportList.size() > 1) {
                                for (UsageReport usageReport : usageReportList) {
                                    if (usageReport.getDefaultAccount() != null && !usageReport.getDefaultAccount().isEmpty() && usageReport.getDefaultAccount().equalsIgnoreCase("true")) {
                                        // Setting the default UsageReport as the user object
                                        AppUtils.saveLoginData(usageReport);           // Saving as User data
                                        // The chosen account is saved through
                                        // AppUtils.saveLoginData before being set as data, and the
                                        // loop stops at the first match.
                                        serviceResult.setData(usageReport);
                                        break;
                                    }
                                }   // Else selecting the default (first) address
                                if (serviceResult.getData() == null) {
                                    AppUtils.saveLoginData(usageReportList.get(0));
                                    serviceResult.setData(usageReportList.get(0));
                                }
                            } else {
                                // A single account is used directly, without looking at its
                                // default flag.
                                AppUtils.saveLoginData(usageReportList.get(0));
                                serviceResult.setData(usageReportList.get(0));
                            }

                            // The initial-load flag is set only after an account has been saved,
                            // and only when it was false at the start.
                            if (!is_Inital_load)
                                AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).putBoolean(AppConstants.KEYS.getInitialLoadKey(), true);
                        } catch (Exception exception) {
                            // A failure while storing accounts clears the auth token, the session
                            // code and the plain "sessioncode" preference, and sets no failure on
                            // the result; data is present only if it was set before the throw.
                            exception.printStackTrace();
                            AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).putString(AppConstants.KEYS.getAuthTokenKey(), "");
                            AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).putString(AppConstants.KEYS.getSessionCodeKey(), "");
                            AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).putString("sessioncode", "");
                        }
                    } else {
                        // Reached when Table yielded no account, such as an empty array or a
                        // scalar value.
                        serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                                getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                        getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
            }
        }
        return serviceResult;
    }

    /**
     * Copies one account object into a UsageReport. optString turns missing fields into empty
     * strings, so the unguarded setters run on each call; the guarded fields below are set only
     * when present or non-empty, leaving the report's own values otherwise.
     */
    private UsageReport parseCustomer(JSONObject object) {
        UsageReport report = new UsageReport();
        report.setUserId(object.optString("UserID"));
        report.setCsrFirstLogin(object.optString("IsCSRFirstLogin"));
        // Name fills both the customer name and the name.
        report.setCustomerName(object.optString("Name"));
        report.setName(object.optString("Name"));
        report.setAddressId(object.optString("Addressid"));
        report.setAddress(object.optString("Address"));
        report.setUtilityPackages(object.optString("UtilityPackages"));
        report.setSwipScreen(object.optString("SwipScreen"));
        report.setAccountNumber(object.optString("AccountNumber"));
        report.setTokenValue(object.optString("TokenValue"));
        // Spaces are removed from the meter type, so "Smart Meter" becomes "SmartMeter".
        report.setMeterType(object.optString("MeterType").replaceAll(" ", ""));
        LogUtils.error("LoginUser", "Customer Type: " + object.optString("AccountTypeSAP"));
        report.setAccountType(object.optString("AccountTypeSAP"));
        report.setEmailId(object.optString("EmailID"));

        report.setCityName(object.optString("CityName"));
        report.setStateName(object.optString("StateName"));
        report.setCountryName(object.optString("CountryName"));
        report.setOffset(object.optString("Offset"));
        report.setTimeZoneId(object.optString("TimeZoneId"));
        report.setDecimalPlaces(object.optString("UptoDecimalPlaces"));
        report.setTemplateTypeId(object.optString("TemplateTypeId_HomeBusiness"));
        report.setModuleId(object.optString("ModuleId_HomeBusiness"));
        report.setDefaultAccount(object.optString("IsDefaultAccount"));
        report.setCustomerNo(object.optString("CustomerNo"));
        report.setCustomerTypeDesc(object.optString("CustomerTypeDesc"));
        report.setHomeInfoStatus(object.optString("HomeInfoStatus"));

        // UserName and MarketPlaceEmailID must be present and pass SCMUtils.isEmptyString, while
        // PaymentMode, AccountID and RoleId need only be present, so an empty value is stored for
        // those three.
        if (object.has("UserName")) {
            if (!SCMUtils.isEmptyString(object.optString("UserName"))){
                report.setUserName(object.optString("UserName"));
            }
        }

        if (object.has("MarketPlaceEmailID")) {
            if (!SCMUtils.isEmptyString(object.optString("MarketPlaceEmailID"))){
                report.setMarketPlaceEmail(object.optString("MarketPlaceEmailID"));
            }
        }

        if (object.has("PaymentMode")) {
            report.setPaymentMode(object.optString("PaymentMode"));
        }

        if (object.has("AccountID")) {
            report.setAccountId(object.optString("AccountID"));
        }
        if (!object.optString("DefaultPaymentType").equalsIgnoreCase(""))
            report.setDefaultPaymentType(object.optString("DefaultPaymentType"));

        if (!object.optString("LoginToken").equalsIgnoreCase(""))
            report.setLoginToken(object.optString("LoginToken"));

        if (!object.optString("IsEnableHideShow").equalsIgnoreCase(""))
            report.setEnableHideShow(object.optString("IsEnableHideShow"));

        if (!object.optString("IsShowGallon").equalsIgnoreCase(""))
            report.setShowGallon(object.optString("IsShowGallon"));

        if (!object.optString("IsShowHCF").equalsIgnoreCase(""))
            report.setShowHcf(object.optString("IsShowHCF"));

        if (!object.optString("LanguageCode").equalsIgnoreCase(""))
            report.setLanguageCode(object.optString("LanguageCode"));

        if (!object.optString("UtilityAccountNumber").equalsIgnoreCase(""))
            report.setUtilityAccountNumber(object.optString("UtilityAccountNumber"));

        // The power, water and gas checks write the same two fields in that order, so when several
        // flags are non-empty the last one wins: with both power and gas flags set, the gas flag
        // and link are kept. The link is copied with its flag even when the link itself is empty.
        if (!object.optString("IsExternalPowerRateLink").equalsIgnoreCase("")) {
            report.setExternalRateLinkEnabled(object.optString("IsExternalPowerRateLink"));
            report.setExternalRateLink(object.optString("ExternalPowerRateLink"));
        }

        if (!object.optString("IsExternalWaterRateLink").equalsIgnoreCase("")) {
            report.setExternalRateLinkEnabled(object.optString("IsExternalWaterRateLink"));
            report.setExternalRateLink(object.optString("ExternalWaterRateLink"));
        }
        if (!object.optString("IsExternalGasRateLink").equalsIgnoreCase("")) {
            report.setExternalRateLinkEnabled(object.optString("IsExternalGasRateLink"));
            report.setExternalRateLink(object.optString("ExternalGasRateLink"));
        }

        // The payment link pair follows the same rule but has fields of its own.
        if (!object.optString("IsExternalPaymentLink").equalsIgnoreCase("")) {
            report.setExternalPaymentEnabled(object.optString("IsExternalPaymentLink"));
            report.setExternalPaymentLink(object.optString("ExternalPaymentLink"));
        }

        report.setThermostatVersion(object.optString("ThermostatVersion"));
        report.setDashboardView(object.optString("DashboardView"));
        // optBoolean gives false when IsModernStyle is missing or not a boolean.
        report.setFlagged(object.optBoolean("IsModernStyle"));
        if (object.has("RoleId")) {
            report.setRoleId(object.optString("RoleId"));
        }

        report.setFirstName(object.optString("FirstName"));
        report.setLastName(object.optString("LastName"));
        // Server member names are matched exactly, such as PrimeryContactNumber, and CustomerNo
        // feeds both customer-number setters.
        report.setPrimaryContactNumber(object.optString("PrimeryContactNumber"));
        report.setAlternateContactNumber(object.optString("AlternateContactNumber"));
        report.setCustomerNumber(object.optString("CustomerNo"));
        report.setAccountStatus(object.optString("AccountStatus"));
        report.setMoveOutDate(object.optString("MoveOutDate"));
        report.setCityCode(object.optString("CityCode"));
        return report;
    }

    /**
     * Reads maintenance status from Table1 and its details from Table2, replaces the stored record
     * with one ResponseStatus and returns it as data. Both members must be arrays: if either is
     * missing, getJSONArray throws, the catch only sets code "0" on the local status, and the
     * returned result has neither data nor failure.
     */
    private ServiceResult parseMaintenance(String result) {
        ServiceResult serviceResult = new ServiceResult();
        ResponseStatus responseStatus = new ResponseStatus();
        try {
            JSONObject jsonObjectMain = new JSONObject(result);
            JSONArray serviceArray = jsonObjectMain.getJSONArray("Table1");
            JSONArray messageArray = jsonObjectMain.getJSONArray("Table2");

            ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
            // The setting is saved only after both arrays were read.
            dbHelper.saveSetting("1");
            if (serviceArray != null && serviceArray.length() > 0) {
                // The first Table1 row's Status is parsed as an int with 0 as fallback, so a
                // non-numeric status counts as 0; it is stored only when Table2 also has a row.
                int status = AppUtils.parseIntOrDefault(serviceArray.getJSONObject(0).getString("Status"), 0);
                if (messageArray != null && messageArray.length() > 0) {
                    responseStatus.setMessage2(messageArray.getJSONObject(0).optString("MDate"));
                    String duration = messageArray.getJSONObject(0).optString("MDuration");
                    // MDuration is kept only when it parses as an int, otherwise it becomes "0":
                    // "30" stays "30", while "2.5" or an empty value becomes "0".
                    try {
                        Integer.parseInt(duration);
                    } catch (Exception e) {
                        duration = "0";
                    }
                    // The duration goes into the session-token field, MDate into message2 and
                    // MDetail into detail.
                    responseStatus.setSessionToken(duration);
                    responseStatus.setDetail(messageArray.getJSONObject(0).optString("MDetail"));
                    responseStatus.setErrorCode("" + status);
                }
            }
            // The stored records are replaced even when either array was empty, in which case the
            // saved status has none of these fields filled.
            dbHelper.clearRecords();
            dbHelper.saveRecord(responseStatus);
            serviceResult.setData(responseStatus);
        } catch (Exception exception) {
            responseStatus.setErrorCode("0");
            exception.printStackTrace();
        }
        return serviceResult;
    }

    /**
     * Replaces the stored master entries with the top-level array. Each element needs MasterID,
     * ServiceName and LastUpdated, kept in the email, SMS and push fields of a
     * NotificationSettings; a missing one throws and fails the call with the localized text.
     * Success returns a result without data.
     */
    private ServiceResult parseMasterUrls(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            List<NotificationSettings> masterList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(result);

            for (int i = 0; i < jsonArray.length(); i++) {
                NotificationSettings item = new NotificationSettings();
                JSONObject object = jsonArray.getJSONObject(i);

                item.setEmailEnabled(object.getString("MasterID"));
                item.setSmsEnabled(object.getString("ServiceName"));
                item.setPushEnabled(object.getString("LastUpdated"));
                masterList.add(item);

                // The entry whose MasterID is "7" is handed to updateMasterRecord as soon as it is
                // read, so its cache check runs even if a later element fails.
                if (item.getEmailEnabled().equalsIgnoreCase("7")) {
                    updateMasterRecord(item);
                }
            }

            // The label cache and the stored strings are cleared only when at least one entry was
            // read.
            if (masterList.size() > 0) {
                GlobalAccess.getInstance().getLabelCache().clear();
                ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
                dbHelper.clearStrings();
                dbHelper.saveStrings(masterList);
            }
        } catch (Exception exception) {
            LogUtils.error("MasterUrl", "" + result);
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));

            exception.printStackTrace();
        }
        return serviceResult;
    }

    /**
     * Passes the GetUserAddressMobResult text to AccountListParser.parseAccounts; nothing that
     * call produces is placed in the result, so success is a result without data. A member reading
     * "null" or "[]", an empty response, a missing member or invalid JSON all fail with the
     * localized text.
     */
    private ServiceResult parseMeterDetails(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            if (!result.equalsIgnoreCase("")) {
                JSONObject jsonObjectMain = new JSONObject(result);
                String wholeResult = jsonObjectMain.getString("GetUserAddressMobResult");
                if (!wholeResult.equalsIgnoreCase("null") && !wholeResult.equalsIgnoreCase("[]")) {
                    new AccountListParser().parseAccounts(wholeResult);
                } else {
                    serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                            getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
                }
            } else {
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                        getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
            }
        } catch (Exception exception) {
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Serves both the send and the verify OTP tags; the data is an OTPData carrying only the
     * expired flag.
     */
    private ServiceResult parseOtpResult(String result) {
        ServiceResult serviceResult = new ServiceResult();
        OTPData data = new OTPData();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing or non-boolean Expired is read as false. Invalid JSON fails with the
            // generic error.
            boolean isExpired = jsonObject.optBoolean("Expired", false);
            data.setExpired(isExpired);
            serviceResult.setData(data);
        } catch (JSONException e) {
            e.printStackTrace();
            serviceResult.failWithMessage(ErrorMessages.GENERIC_ERROR);
        }
        return serviceResult;
    }

    /**
     * Parses payment locations with PayLocationParser, saves them through ScmDBHelper and returns
     * them as data. The setting is saved after the locations, so it is recorded only when parsing
     * and saving succeed; any exception fails with the localized text.
     */
    private ServiceResult parsePaymentLocation(String result) {
        PayLocationParser parser;
        ServiceResult serviceResult = new ServiceResult();
        try {
            ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
            parser = new PayLocationParser();
            parser.parse(result);

            String sessionKey = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getSessionCodeKey());

            dbHelper.saveItems(parser.getPayLocations());
            dbHelper.saveSetting("9");
            serviceResult.setData(parser.getPayLocations());
        } catch (Exception exception) {
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
            exception.printStackTrace();
        }
        return serviceResult;
    }

    /**
     * Saves the Token member through AppUtils.savePreLoginToken and returns a result without data.
     * A missing Token saves an empty string, while invalid JSON fails with the localized text and
     * saves nothing.
     */
    private ServiceResult parsePreloginToken(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject jsonObjectMain = new JSONObject(result);
            AppUtils.savePreLoginToken(jsonObjectMain.optString("Token"));
        } catch (Exception exception) {
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
            exception.printStackTrace();
        }
        return serviceResult;
    }

    /**
     * Callers learn only success or failure here: on success the result has no data and no
     * message.
     */
    private ServiceResult parseResetPassword(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            // A non-empty response is only checked as JSON. An empty response or invalid JSON
            // sets a failure.
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);

            } else {
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                        getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
            }
        } catch (Exception exception) {
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().
                    getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Handles the SAP registration lookup; nothing happens unless "data" is an object. A "Success"
     * status yields an AccountInfo built from data.registrationData.properties, or an empty
     * AccountInfo when properties is absent, and a missing registrationData leaves the result
     * untouched. Status codes 204 and 205 fail with their own localized texts and the code itself,
     * and any other failure uses the translated text, then the localized one, then the server
     * message.
     */
    private ServiceResult parseSapGetRegistration(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject object = new JSONObject(result);
            JSONObject dataObject = object.optJSONObject("data");

            if (dataObject != null) {
                int statusCode = object.optInt("statusCode");
                String message = object.optString("message");

                String status = object.optString("status");

                // The status text is checked before the code, so a "Success" status wins even when
                // statusCode is 204 or 205.
                if (status.equalsIgnoreCase("Success")) {
                    JSONObject propertiesObject = dataObject.optJSONObject("registrationData");
                    if (propertiesObject != null) {
                        JSONObject  jobj = propertiesObject.optJSONObject("properties");
                        if (jobj != null) {
                            serviceResult.setData(new AccountInfo(jobj));
                        } else {
                            serviceResult.setData(new AccountInfo());
                        }
                    }
                } else if (statusCode == 204) {
                    String mlRegistration = SCMUtils.getLocalizedString(R.string.ML_SAP_Account_Deleted);
                    serviceResult.failWithMessage(mlRegistration);
                    serviceResult.failWithCode(statusCode);
                } else if (statusCode == 205) {
                    message = SCMUtils.getLocalizedString(R.string.ML_Msg_SetCustomerRegistration_NotRegistered);
                    serviceResult.failWithMessage(message);
                    serviceResult.failWithCode(statusCode);
                }else {
                    String mlRegistration = SCMUtils.getTranslatedString(R.string.Ml_SAP_Cust_Registration);
                    // When SCMUtils.isNullOrNullText rejects the translated text, the localized
                    // one is tried, and if that is rejected too the server message is kept.
                    if (SCMUtils.isNullOrNullText(mlRegistration)) {
                        mlRegistration = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration);
                    }

                    if (!SCMUtils.isNullOrNullText(mlRegistration))
                        message = mlRegistration;
                    serviceResult.failWithMessage(message);
                    serviceResult.failWithCode(statusCode);
                }
            }
        } catch (JSONException e) {
            // Invalid JSON does not mark a failure: the data becomes an empty AccountInfo, the
            // same shape as a successful lookup without properties.
            e.printStackTrace();
            serviceResult.setData(new AccountInfo());
        }

        return serviceResult;
    }

    /**
     * Chooses the helper for the request tag and returns its result. Tags not listed fall out of
     * the switch and return null, as does IPIFY_TAG through parseIpAddress, so a null result is
     * possible here.
     */
    @Override
    public ServiceResult parse(String response, String TAG) throws JSONException {
        // The tag is logged; the response text itself is not.
        LogUtils.info("LoginParser", "Request Tag" + TAG);
        LogUtils.info("LoginParser", "Response received");

        switch (TAG) {
            case "MAINTAINANCE_TAG":
                return parseMaintenance(response);

            case "LOGIN_TAG":
                return parseLogin(response);

            case "DYNAMIC_URL_TAG":
                return parseDynamicUrls(response);

            case "MASTER_URL_TAG":
                return parseMasterUrls(response);

            case "DYNAMIC_HIDE_SHOW_TAG":
                return parseFeatureToggles(response);

            case "DYNAMIC_LABELS":
                return parseLabels(response);

            case "BIND_COLOR_CODE_TAG":
                return parseBindColorCodes(response);

            // SET_AUDIT_TAG has no body and falls through, so both it and ERROR_FILE_LOG_TAG
            // return an empty result without reading the response.
            case "SET_AUDIT_TAG":

            case "ERROR_FILE_LOG_TAG":
                return new ServiceResult();

            case "SAVE_USER_DETAIL_TAG":
                return parseSaveUserDetail(response);

            case "GET_METER_DETAILS_TAG":
                return parseMeterDetails(response);

            case "OTHER_LOGIN_PROBLEM":
                return parseOtherLoginProblem(response);

            // TITLE and LOGIN_SUPPORT_TAG share the same account parser.
            case "TITLE":
            case "LOGIN_SUPPORT_TAG":
                return parseUserAccount(response);

            case "OUTAGE_COUNT_TAG":
                return parseOutageCount(response);

            case "LOGOUT_SAVE_DATA_TAG":
                return parseLogoutData(response);

            case "APP_VERSION_TAG":
                return parseAppVersion(response);

            case "CITY_NAME_TAG":
                return parseCityList(response);

            case "ALL_AVAILABLE_LANGUAGE":
                return parseLanguageList(response);

            case "CHANGE_PASSWORD":
                return parseChangePassword(response);

            case "PAYMENT_LOCATION_TAG":
                return parsePaymentLocation(response);

            case "REG_STEP_VERIFICIATION_ONE_TAG":
                return parseRegStepOne(response);

            case "REG_STEP_VERIFICIATION_TWO_TAG":
                return parseRegStepTwo(response);

            case "RESET_PASSWORD_TAG":
                return parseResetPassword(response);

            case "IPIFY_TAG":
                return parseIpAddress(response);

            case "CHECK_USERNAME_AVAILABILITY":
                return parseUsernameAvailability(response);

            case "GET_SECURITY_QUESTIONS_TAG":
                return parseSecurityQuestionList(response);

            case "SECURITY_QUESTION_TAG":
                return parseSecurityAnswerResult(response);

            case "VERIFY_SECURITY_ANSWER_TAG":
                return parseVerifySecurityAnswer(response);

            case "ACCOUNT_ZIP_FETCH_TAG":
                return parseAccountZipFetch(response);

            case "DYNAMIC_REG_TASK":
                return parseDynamicRegValidation(response);

            case "SIGN_UP_TAG":
                return parseSignUp(response);

            // The Facebook and email registration tags differ only in the flag passed to the
            // dynamic registration parser.
            case "GET_DYNAMIC_REG_FACEBOOK_TAG":
                return parseDynamicRegistration(response, true);

            case "GET_DYNAMIC_REG_EMAIL_TAG":
                return parseDynamicRegistration(response, false);

            case "PRELOGIN_TOKEN_TAG":
                return parsePreloginToken(response);

            case "VALIDATION_TAG":
                return parseValidationRules(response);

            // Both OTP tags are read the same way, for the Expired flag alone.
            case "SEND_OTP_TAG":
            case "VERIFY_OTP_TAG":
                return parseOtpResult(response);

            case "EMERGENCY_NUMBERS_TAG":
                return parseEmergencyNumbers(response);

            case "ZIP_CODE":
                return parseZipCodes(response);

            case "SAP_GET_REGISTRATION_TAG":
                return parseSapGetRegistration(response);

            case "SAP_PUT_REGISTRATION_TAG":
                return parseSapPutRegistration(response);

            case "CNG_PRICING_DATA_TAG":
                return parseCngPricing(response);

        }
        // Reached only for a tag that no case matches.
        return null;
    }
}
