/*
 * Turns raw JSON responses for dashboard, billing, mail, banner, weather and account calls into
 * ServiceResult objects, with parse picking a private parser by the request tag. Most parsers
 * build a fresh ServiceResult, set the parsed data on success and call failWithMessage on failure.
 * Several return an empty result instead, so callers must check for data as well as for failure.
 * Failure text is usually the service-unavailable string, looked up in ScmDBHelper for the
 * language code stored in AppPreferences. parseBanners also writes to preferences and
 * saveUserSetting hands accounts to GlobalAccess, so both have effects beyond the returned result.
 */
package app.dashboard3;

import android.content.Context;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.billing2.AccountStatus;
import app.billing2.SettingItem;
import app.billing2.WeatherForecast;
import app.data2.BannerData;
import app.data2.HomeScreenData;
import app.data2.NotificationCount;
import app.data2.NotificationResponse;
import app.data2.SapBillingSummaryData;
import app.data2.ServiceRequest;
import app.parser.AccountListParser;
import app.parser.DashboardOrderParser;
import app.service.response.ServiceResult;
import errors.ErrorMessages;
import jsonparse.JsonParser2;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DashboardResponseHandler extends JsonParser2 {

    /**
     * Lets parseModernDashboard drop usage entries that parseUsageEntry rejected with null, so the
     * notification list never holds null elements.
     */
    private void addIfPresent(ArrayList<NotificationCount> arrayList, NotificationCount notificationCount) {
        if (notificationCount != null) {
            arrayList.add(notificationCount);
        }
    }

    /**
     * Sets data only when "status" is 200 and "data" is a JSON array; any other well-formed
     * response returns a result with neither data nor failure message. Only malformed JSON is
     * reported, as PARSING_ERROR.
     */
    private ServiceResult parseBanners(String json) {
        ServiceResult result = new ServiceResult();
        try {
            JSONObject response = new JSONObject(json);
            if (response.optInt("status") == 200 && response.has("data") && response.opt("data") instanceof JSONArray) {
                JSONArray dataArray = response.optJSONArray("data");
                if (dataArray == null) {
                    dataArray = new JSONArray();
                }
                // Cache the banners together with the time they were fetched
                AppPreferences appPreferences = AppPreferences.getInstance(GlobalAccess.getInstance());
                // Both values are stored as strings; the time is System.currentTimeMillis()
                // written as decimal text, so a reader must parse it back to a long before
                // comparing.
                appPreferences.putString(AppPreferences.BANNERS_KEY, dataArray.toString());
                appPreferences.putString(AppPreferences.BANNERS_UPDATE_TIME_KEY, String.valueOf(System.currentTimeMillis()));
                result.setData(BannerData.BannerParser.parseList(dataArray));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.failWithMessage(ErrorMessages.PARSING_ERROR);
        }
        return result;
    }

    /**
     * Passes each billing key's text to a ServiceRequest setter; optString yields an empty string
     * for a missing key, so absent fields never throw. Returns null if anything does throw, and
     * parseModernDashboard then sets that null as its service request.
     */
    private ServiceRequest parseBillingData(JSONObject billingData) {
        try {
            ServiceRequest serviceRequest = new ServiceRequest();
            serviceRequest.setType(billingData.optString("TotalPowerUsage"));
            serviceRequest.setName(billingData.optString("TotalPowerCharges"));
            serviceRequest.setAddress(billingData.optString("TotalWaterUsage"));
            serviceRequest.setPhone(billingData.optString("TotalWaterCharges"));
            serviceRequest.setEmail(billingData.optString("TotalGasUsage"));
            serviceRequest.setCity(billingData.optString("TotalGasCharges"));
            serviceRequest.setStatus(billingData.optString("BillingPeriod"));
            serviceRequest.setNotes(billingData.optString("TotalBillThisPeriod"));
            serviceRequest.setZip(billingData.optString("PreviousBalanceDue"));
            serviceRequest.setState(billingData.optString("LatePaymentPenaltyCharges"));
            serviceRequest.setPriority(billingData.optString("TotalAmountDue"));
            serviceRequest.setComments(billingData.optString("AmountPaidForThisPeriod"));
            serviceRequest.setDateCreated(billingData.optString("RemainingBalanceDue"));
            serviceRequest.setDueDate(billingData.optString("DueDate"));
            return serviceRequest;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Empty input returns a blank result. Any exception, such as a missing BillingData or
     * UsageData key, is only printed, so the caller gets a result with no data and no failure
     * message.
     */
    private ServiceResult parseModernDashboard(String json) {
        ServiceResult result = new ServiceResult();
        try {
            if (SCMUtils.isEmptyString(json)) {
                return result;
            }
            NotificationResponse response = new NotificationResponse();
            ArrayList<NotificationCount> notificationCount = new ArrayList<>();
            JSONObject incomingObj = new JSONObject(json);
            ServiceRequest serviceRequest = null;
            // BillingData is read as text and re-tokenized to learn its real type; only a JSON
            // object is parsed, so any other value leaves serviceRequest null while usage parsing
            // still goes ahead.
            Object billingData = new JSONTokener(incomingObj.getString("BillingData")).nextValue();
            if (billingData instanceof JSONObject) {
                serviceRequest = parseBillingData(incomingObj.getJSONObject("BillingData"));
            }
            JSONObject usageData = incomingObj.getJSONObject("UsageData");
            // Each UsageData key is offered to parseUsageEntry; a key whose value is not a JSON
            // array makes getJSONArray throw there, so that key yields null and is left out.
            Iterator<?> keys = usageData.keys();
            while (keys.hasNext()) {
                addIfPresent(notificationCount, parseUsageEntry(usageData, (String) keys.next()));
            }
            response.setServiceRequest(serviceRequest);
            response.setNotifications(notificationCount);
            result.setData(response);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * A null response returns an empty result with no failure. data, billSummary and entry are
     * read with getJSONObject before statusCode is checked, so a missing level throws and is
     * reported as service unavailable, the same as a non-200 status.
     */
    private ServiceResult parseSapDashboard(String json) {
        String message;
        ServiceResult result = new ServiceResult();
        Context context = GlobalAccess.getInstance().getApplicationContext();
        ScmDBHelper con = ScmDBHelper.getInstance(context);
        if (json != null) {
            try {
                JSONObject incomingObject = new JSONObject(json);
                JSONObject dataObject = incomingObject.getJSONObject("data");
                JSONObject billSummaryObject = dataObject.getJSONObject("billSummary");
                JSONObject entryObject = billSummaryObject.getJSONObject("entry");
                if (incomingObject.optInt("statusCode") == 200) {
                    if (entryObject != null) {
                        JSONObject contentObject = entryObject.getJSONObject("content");
                        JSONObject prpertiesObject = contentObject.getJSONObject("properties");
                        // Only the content.properties object of entry is handed on;
                        // SapBillingSummaryData builds the usage report from it.
                        SapBillingSummaryData sapBillingSummaryData = new SapBillingSummaryData(prpertiesObject);
                        result.setData(sapBillingSummaryData.toUsageReport());
                    }
                } else {
                    String language = AppPreferences.getInstance(context).getString(AppConstants.constants.getLanguageKey());
                    // The resource string is the lookup key and the saved language code selects
                    // which translation ScmDBHelper returns.
                    message = con.getTextByKey(context.getString(R.string.Common_Service_Unavailable), language);
                    result.failWithMessage(message);
                }
            } catch (Exception e) {
                String language = AppPreferences.getInstance(context).getString(AppConstants.constants.getLanguageKey());
                message = con.getTextByKey(context.getString(R.string.Common_Service_Unavailable), language);
                result.failWithMessage(message);
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Expects a JSON array and returns the TemplateTypeId text of its first element; an empty
     * array, input that is not an array, or a missing key all end in the catch.
     */
    private ServiceResult parseTemplateId(String json) {
        String message;
        ServiceResult result = new ServiceResult();
        try {
            JSONArray array = new JSONArray(json);
            JSONObject firstRow = array.getJSONObject(0);
            String templateTypeId = firstRow.getString("TemplateTypeId");
            result.setData(templateTypeId);
        } catch (Exception e) {
            // When the in-memory text map is loaded it supplies the failure text under the same
            // resource-string key; otherwise the text comes from the database lookup by saved
            // language.
            if (GlobalAccess.getInstance().getTextMap() != null) {
                result.failWithMessage(GlobalAccess.getInstance().getTextMap().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            } else {
                String language = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageKey());
                message = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), language);
                result.failWithMessage(message);
            }
        }
        return result;
    }

    /**
     * Returns null when the key's value is not a JSON array, which drops the entry. An empty array
     * still yields a NotificationCount that carries only the category.
     */
    private NotificationCount parseUsageEntry(JSONObject usageData, String key) {
        try {
            NotificationCount notificationCount = new NotificationCount();
            notificationCount.setCategory(key);
            JSONArray entries = usageData.getJSONArray(key);
            if (entries != null && entries.length() > 0) {
                JSONObject data = entries.getJSONObject(0);
                notificationCount.setCategory(key);
                // Only the first row of the array is read. optInt and optString give 0 and empty
                // text for absent fields, so a partial row never fails.
                notificationCount.setPriority(data.optInt("Skey"));
                notificationCount.setIconUrl(data.optString("AccountNumber"));
                notificationCount.setLinkUrl(data.optString("UsageDate"));
                notificationCount.setLabel(data.optString("SoFar"));
                notificationCount.setTitle(data.optString("ExpectedUsage"));
                notificationCount.setSubject(data.optString("PeakLoad"));
                notificationCount.setBody(data.optString("LoadFactor"));
                notificationCount.setDate(data.optString("Average"));
                notificationCount.setTime(data.optString("Highest"));
                notificationCount.setCode(data.optString("SoFarColorCode"));
                notificationCount.setSource(data.optString("ExpectedUsageColorCode"));
                notificationCount.setStatus(data.optString("PeakLoadColorCode"));
                notificationCount.setHeader(data.optString("LoadFactorColorCode"));
                notificationCount.setFooter(data.optString("AverageColorCode"));
                notificationCount.setDescription(data.optString("HighestColorCode"));
                notificationCount.setCount(data.optInt("UpToDecimalPlaces"));
                // Enabled only when IsOnlyAMI is present, is not null text, and equals "true" in
                // any case: "TRUE" enables, while "1", "yes" or a missing field leave it false.
                if (data.has("IsOnlyAMI") && !SCMUtils.isNullOrNullText(data.optString("IsOnlyAMI")) && data.optString("IsOnlyAMI").equalsIgnoreCase("true")) {
                    notificationCount.setEnabled(true);
                } else {
                    notificationCount.setEnabled(false);
                }
            }
            return notificationCount;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each array element becomes a WeatherForecast. An empty array returns HomeScreenData with
     * extras never set, and input that is not a JSON array fails with the localized message.
     */
    private ServiceResult parseWeatherData(String json) {
        String message;
        ServiceResult result = new ServiceResult();
        try {
            HomeScreenData data = new HomeScreenData();
            JSONArray array = new JSONArray(json);
            ArrayList<WeatherForecast> extras = new ArrayList<>();
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    extras.add(new WeatherForecast(array.optJSONObject(i)));
                }
                data.setExtras(extras);
            }
            result.setData(data);
        } catch (Exception e) {
            String language = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageKey());
            message = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), language);
            result.failWithMessage(message);
        }
        return result;
    }

    /**
     * Reads the multi-table dashboard payload: Table, Table1 and Table2 each give only their first
     * row, Table4 its settings rows and Table5 its forecast rows. Missing tables are skipped
     * through optJSONArray, so only an empty string or malformed JSON produces a failure.
     */
    private ServiceResult parseDashboardMessages(String json) {
        String message;
        ServiceResult result = new ServiceResult();
        try {
            if (!json.equalsIgnoreCase("")) {
                JSONObject jsonOBJ = new JSONObject(json);
                HomeScreenData data = new HomeScreenData();
                JSONArray tableArray = jsonOBJ.optJSONArray("Table");
                JSONArray table1Array = jsonOBJ.optJSONArray("Table1");
                JSONArray table2Array = jsonOBJ.optJSONArray("Table2");
                JSONArray table4Array = jsonOBJ.optJSONArray("Table4");
                JSONArray table5Array = jsonOBJ.optJSONArray("Table5");
                if (tableArray != null && tableArray.length() > 0) {
                    data.setSummary(new AccountStatus(tableArray.optJSONObject(0)));
                }
                if (table1Array != null && table1Array.length() > 0) {
                    data.setBanner(new AccountStatus(table1Array.optJSONObject(0)));
                }
                if (table2Array != null && table2Array.length() > 0) {
                    data.setFooter(new AccountStatus(table2Array.optJSONObject(0)));
                }
                // Needs at least two rows, so a one-row settings table leaves items unset. For
                // example, length 1 fails the length() > 1 test, while length 2 creates two
                // SettingItem objects.
                if (table4Array != null && table4Array.length() > 1) {
                    ArrayList<SettingItem> settingsOBJ = new ArrayList<>(table4Array.length());
                    for (int i = 0; i < table4Array.length(); i++) {
                        settingsOBJ.add(new SettingItem(table4Array.optJSONObject(i)));
                    }
                    data.setItems(settingsOBJ);
                }
                ArrayList<WeatherForecast> extras = new ArrayList<>();
                int itr;
                // extras is attached only when Table5 has rows; otherwise the freshly built empty
                // list is discarded and HomeScreenData keeps no extras.
                if (table5Array != null && table5Array.length() > 0) {
                    for (itr = 0; itr < table5Array.length(); itr++) {
                        extras.add(new WeatherForecast(table5Array.optJSONObject(itr)));
                    }
                    data.setExtras(extras);
                }
                result.setData(data);
            } else {
                String language = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageKey());
                message = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), language);
                result.failWithMessage(message);
            }
        } catch (Exception e) {
            String language = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageKey());
            message = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), language);
            result.failWithMessage(message);
        }
        return result;
    }

    /**
     * All parsing is delegated to DashboardOrderParser; any exception it throws becomes the
     * localized failure message instead of propagating.
     */
    private ServiceResult parseOrderDetails(String json) {
        String message;
        ServiceResult result = new ServiceResult();
        try {
            DashboardOrderParser o = new DashboardOrderParser();
            result.setData(o.parse(json));
        } catch (Exception exp) {
            String language = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageKey());
            message = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), language);
            result.failWithMessage(message);
        }
        return result;
    }

    // Unread count of the "All mail" folder, 0 when it is not listed
    private ServiceResult parseMailCount(String json) {
        String message;
        ServiceResult result = new ServiceResult();
        try {
            if (!json.equalsIgnoreCase("")) {
                JSONObject root = new JSONObject(json);
                // Table is fetched as text, so an array arrives in string form and a JSON null
                // arrives as "null". The null case fails with the localized message, and any other
                // text is re-parsed as an array below.
                String table = root.getString("Table");
                if (table.equalsIgnoreCase("null") || table.equalsIgnoreCase("null")) {
                    String language = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageKey());
                    message = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), language);
                    result.failWithMessage(message);
                } else {
                    JSONArray array = new JSONArray(table);
                    if (array.length() > 0) {
                        int i = 0;
                        // Scans rows in order and stops at the first whose NName equals "All mail"
                        // in any case. For example, rows Inbox then All Mail with UnreadStatus "3"
                        // give data 3. Integer.parseInt throws on a blank or non-numeric count,
                        // which is reported as a failure.
                        while (true) {
                            if (i >= array.length()) {
                                break;
                            } else if (array.optJSONObject(i).optString("NName").equalsIgnoreCase("All mail")) {
                                result.setData(Integer.parseInt(array.optJSONObject(i).optString("UnreadStatus")));
                                return result;
                            } else {
                                result.setData(0);
                                i++;
                            }
                        }
                        return result;
                    }
                    // An empty Table array also yields 0.
                    result.setData(0);
                }
            } else {
                String language = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageKey());
                message = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), language);
                result.failWithMessage(message);
            }
        } catch (Exception exp) {
            String language = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageKey());
            message = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), language);
            result.failWithMessage(message);
        }
        return result;
    }

    /**
     * On success the result carries no data; the parsed accounts are handed to
     * GlobalAccess.setAccounts instead. Empty input or a parser exception gives the localized
     * failure.
     */
    private ServiceResult saveUserSetting(String json) {
        String message;
        ServiceResult result = new ServiceResult();
        try {
            if (!json.equalsIgnoreCase("")) {
                AccountListParser parseUserSettingsOBJ = new AccountListParser();
                parseUserSettingsOBJ.parseAccounts(json);
                GlobalAccess.getInstance().setAccounts(parseUserSettingsOBJ.getAccounts());
            } else {
                String language = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageKey());
                message = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), language);
                result.failWithMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String language = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageKey());
            message = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), language);
            result.failWithMessage(message);
        }
        return result;
    }

    // Routes the response to the parser for its request tag
    @Override
    public ServiceResult parse(String resp, String tag) throws JSONException {
        // A null tag or response returns null rather than a ServiceResult, as does any tag not
        // listed below, so callers must handle null.
        if (tag == null || resp == null) {
            return null;
        }
        // Tags are matched by exact, case-sensitive string comparison.
        switch (tag) {
            case "MAIL_COUNT_TAG":
                return parseMailCount(resp);
            case "GET_TEMPLETE_ID_TAG":
                return parseTemplateId(resp);
            case "GET_MODERN_DASHBOARD_DATA_TAG":
                return parseModernDashboard(resp);
            // This tag and the order-details save tag ignore the response body and return an empty
            // result.
            case "CHANGE_USER_ID_TAG":
                return new ServiceResult();
            case "USER_SETTING_TAG":
                return saveUserSetting(resp);
            case "CUSTOMER_DASHBOARD_ORDER_DETAILS_SAVE_TAG":
                return new ServiceResult();
            case "CUSTOMER_DASHBOARD_ORDER_DETAILS_TAG":
                return parseOrderDetails(resp);
            case "DASHBOARD_MESSAGE_TAG":
                return parseDashboardMessages(resp);
            case "GGL_BANNERS_TAG":
                return parseBanners(resp);
            case "GET_SAP_DASHBOARD_DATA_TAG":
                return parseSapDashboard(resp);
            case "GetWeatherData":
                return parseWeatherData(resp);
            default:
                break;
        }
        return null;
    }
}
