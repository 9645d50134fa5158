/*
 * Turns the raw response text of billing and payment service calls into ServiceResult objects for
 * the caller. The public parse method compares the method key with a fixed set of names and hands
 * the text to one private handler. Each handler creates its own ServiceResult and fills its data
 * in one of three ways: by reading JSON fields directly, by handing the text to a dedicated parser
 * object, or by passing the text through unchanged. Most failures store a localized "service
 * unavailable" text, looked up in the database helper using the saved language code. The class has
 * no fields, so calls share no state and can come in any order; a null key, a null response or an
 * unknown key gives null instead of a result.
 */
package app.billing3;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.billing.response.BillResponseParser;
import app.billing.response.BillingHistoryParser;
import app.billing.response.ContactProfile;
import app.billing.response.SAPBillingHistory;
import app.billing.response.UsageData;
import app.billing.response.UsageRecord;
import app.billing.response.ValuePair;
import app.billing2.ItemDetail;
import app.billing2.PlanInfo;
import app.billing2.PowerPlans;
import app.billing2.Statement;
import app.billing2.UsageSeries;
import app.data2.SapBillingSummaryData;
import app.entity.ContactPreference;
import app.parser.BillingRatePopupParser;
import app.parser.BudgetBillParser;
import app.parser.OneTimePaymentParser;
import app.parser.PaymentDetailsParser;
import app.parser.RecurringPaymentParser;
import app.parser.TransactionParser;
import app.service.response.ServiceResult;
import headers.HeaderParser;
import jsonparse.JsonParser2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the two-argument parse of JsonParser2; every handler below is private and reached only
 * through that override.
 */
public class BillingResponseParser extends JsonParser2 {

    /**
     * Stores whatever the rate popup parser returns from getResults. There is no catch here, so an
     * exception thrown inside BillingRatePopupParser reaches whoever called parse instead of
     * becoming a failed result.
     */
    private ServiceResult parseUsageRatePlan(String response) {
        ServiceResult result = new ServiceResult();
        BillingRatePopupParser ratePopupParser = new BillingRatePopupParser();
        ratePopupParser.parse(response);
        result.setData(ratePopupParser.getResults());
        return result;
    }

    /**
     * The BudgetBillParser object itself becomes the data, not a list taken from it, so callers
     * cast the data back to the parser and read its getters.
     */
    private ServiceResult parseMyBudgetBill(String response) {
        ServiceResult result = new ServiceResult();
        try {
            BudgetBillParser parser = new BudgetBillParser();
            parser.parse(response);
            result.setData(parser);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure text is looked up in two steps: the Android string resource
            // Common_Service_Unavailable supplies a key, and the database helper returns the text
            // stored for that key in the language whose code is kept in preferences. Later
            // handlers repeat this same lookup.
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * Keeps only the config entries whose ConfigType matches one of five labels, ignoring case,
     * and turns each one into a ValuePair of (type as received, ConfigValue). Pairs keep the order
     * they had in configSettings. For example, [{"ConfigType":"processing
     * fee","ConfigValue":"2"},{"ConfigType":"Other"}] gives the single pair ("processing fee",
     * "2").
     */
    private ServiceResult parseNetConfigureBilling(String response) {
        ServiceResult result = new ServiceResult();
        try {
            ArrayList<ValuePair> arrayList = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(response);
            // configSettings is read as text and then parsed again, so it can arrive either as a
            // nested array or as an array encoded in a string. A missing key gives empty text,
            // which fails to parse and ends in the catch.
            JSONArray jsonArray = new JSONArray(jsonObj.optString("configSettings"));

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ValuePair valuePair = null;

                    // An entry without ConfigType adds nothing. One ConfigType string can equal at
                    // most one of the five labels, so each entry adds at most one pair, even
                    // though the five checks are separate if blocks.
                    if (jsonObject.has("ConfigType")) {
                        String ConfigType = jsonObject.optString("ConfigType");
                        if (ConfigType.equalsIgnoreCase("Enable Deferred Days")) {
                            String ConfigValue1 = jsonObject.optString("ConfigValue");

                            valuePair = new ValuePair();
                            valuePair.setFirst(ConfigType);
                            valuePair.setSecond(ConfigValue1);
                            arrayList.add(valuePair);
                        }
                        if (ConfigType.equalsIgnoreCase("Payment Deferred Days")) {
                            String ConfigValue2 = jsonObject.optString("ConfigValue");
                            valuePair = new ValuePair();
                            valuePair.setFirst(ConfigType);
                            valuePair.setSecond(ConfigValue2);
                            arrayList.add(valuePair);
                        }
                        if (ConfigType.equalsIgnoreCase("Maximum Payment Amount")) {
                            String ConfigValue3 = jsonObject.optString("ConfigValue");
                            valuePair = new ValuePair();
                            valuePair.setFirst(ConfigType);
                            valuePair.setSecond(ConfigValue3);
                            arrayList.add(valuePair);
                        }
                        if (ConfigType.equalsIgnoreCase("Payment Extension Days")) {
                            String ConfigValue4 = jsonObject.optString("ConfigValue");
                            valuePair = new ValuePair();
                            valuePair.setFirst(ConfigType);
                            valuePair.setSecond(ConfigValue4);
                            arrayList.add(valuePair);
                        }
                        if (ConfigType.equalsIgnoreCase("Processing Fee")) {
                            String ConfigValue5 = jsonObject.optString("ConfigValue");
                            valuePair = new ValuePair();
                            valuePair.setFirst(ConfigType);
                            valuePair.setSecond(ConfigValue5);
                            arrayList.add(valuePair);
                        }

                    }
                }

            }
            // An array with no matching entries still counts as success, with an empty list as the
            // data.
            result.setData(arrayList);
        } catch (JSONException e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * Returns the whole configSettings array, unfiltered, as a JSONArray. When the configSettings
     * text equals "null" in any case, the data is null and the call is not a failure. Text that is
     * not an array goes to the catch.
     */
    private ServiceResult parseNetConfigureBillingString(String response) {
        ServiceResult result = new ServiceResult();
        try {
            JSONObject jsonObj = new JSONObject(response);
            String configSettings = jsonObj.optString("configSettings");
            result.setData(configSettings.equalsIgnoreCase("null") ? null : new JSONArray(configSettings));
        } catch (Exception e) {
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * Fills the data from parseRecurring and getResults. Any exception thrown along the way,
     * including one from the parser, becomes the service-unavailable failure.
     */
    private ServiceResult parseAccountRecurringPayment(String response) {
        ServiceResult result = new ServiceResult();
        try {
            RecurringPaymentParser parser = new RecurringPaymentParser();
            parser.parseRecurring(response);
            result.setData(parser.getResults());
        } catch (Exception e) {
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * The data is the SetAccountRecurringPaymentMobResult field as text. If the field is absent
     * this is an empty string, and the call still succeeds. Only text that is not a JSON object
     * fails.
     */
    private ServiceResult parseSetAccountRecurringPayment(String response) {
        ServiceResult result = new ServiceResult();
        try {
            JSONObject jsonObj = new JSONObject(response);
            result.setData(jsonObj.optString("SetAccountRecurringPaymentMobResult"));
        } catch (JSONException e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * Returns the response text unchanged and leaves all interpretation to the caller.
     */
    private ServiceResult passThroughRecurringPayment(String response) {
        ServiceResult result = new ServiceResult();
        try {
            result.setData(response);
        } catch (Exception e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * Same as the other pass-through handlers, but with no try block. The text is stored as given.
     */
    private ServiceResult passThroughBudgetBill(String response) {
        ServiceResult result = new ServiceResult();
        result.setData(response);
        return result;
    }

    /**
     * Any JSON object passes, and its raw text is returned unchanged. Text that is not an object,
     * such as a top-level array or a plain message, fails with the service-unavailable text.
     */
    private ServiceResult parseSetPaymentExtensionString(String response) {
        ServiceResult result = new ServiceResult();
        try {
            // Only checks that the response is valid JSON; the raw text is passed on.
            JSONObject jsonObj = new JSONObject(response);
            result.setData(response);
        } catch (JSONException e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * Returns the response text unchanged for the SetPaymentMob key.
     */
    private ServiceResult passThroughSetPayment(String response) {
        ServiceResult result = new ServiceResult();
        try {
            result.setData(response);
        } catch (Exception e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * The data is the collection returned by TransactionParser.getTransactions after parse has run
     * on the whole response.
     */
    private ServiceResult parseTransactionDetails(String response) {
        ServiceResult result = new ServiceResult();
        try {
            TransactionParser parser = new TransactionParser();
            parser.parse(response);
            result.setData(parser.getTransactions());
        } catch (Exception e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * The data is the ValidatePasswordMobResult field as text. If the field is absent it is an
     * empty string, and the call still succeeds.
     */
    private ServiceResult parseValidatePassword(String response) {
        ServiceResult result = new ServiceResult();
        try {
            JSONObject jsonObj = new JSONObject(response);
            result.setData(jsonObj.optString("ValidatePasswordMobResult"));
        } catch (JSONException e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * Expects a top-level array and reads Message from its first element with getString. An empty
     * array, or a first element without Message, therefore fails instead of giving empty text. For
     * example, [{"Message":"Deleted"}] gives "Deleted".
     */
    private ServiceResult parseDeleteRecurringPayment(String response) {
        ServiceResult result = new ServiceResult();
        try {
            JSONArray jsonArray = new JSONArray(response);
            JSONObject jsonObj = jsonArray.getJSONObject(0);
            result.setData(jsonObj.getString("Message"));
        } catch (JSONException e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * The arguments are swapped in the comparison, so larger bill sort keys sort first. When e1's
     * key is less than e2's key, compareTo returns a positive value and e2 is placed ahead of e1.
     */
    private static int compareByFirstKey(
            SAPBillingHistory e1,
            SAPBillingHistory e2) {
        return e2.getBillSortKey().compareTo(e1.getBillSortKey());
    }

    // Descending order of the payment sort key.
    private static int compareBySecondKey(
            SAPBillingHistory e1,
            SAPBillingHistory e2) {
        return e2.getPaymentSortKey().compareTo(e1.getPaymentSortKey());
    }

    /**
     * The data is only the first row of the "Table" array, as a JSONObject. If Table is missing or
     * empty, neither setData nor failWithMessage is called, so the returned result carries no data
     * and no failure text.
     */
    private ServiceResult parseBillingQueries(String response) {
        ServiceResult result = new ServiceResult();

        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray JContact = jsonObj.optJSONArray("Table");

            if (JContact != null && JContact.length() > 0) {
                result.setData(JContact.optJSONObject(0));
            }
        } catch (Exception e) {
            // Uses the shared handleError, which logs and stores the same service-unavailable text
            // the other handlers build inline.
            handleError(result, e);
        }

        return result;
    }

    /**
     * Has three outcomes. A non-empty bill list becomes the data. With no bills, a parser that
     * reports success and has a non-empty message supplies that message as the failure text. Every
     * other empty case gets the localized "no bill this period" text.
     */
    private ServiceResult parseBillMob(String response) {
        ServiceResult result = new ServiceResult();

        try {
            BillResponseParser parser = new BillResponseParser();
            parser.parse(response);

            if (parser.getBills() != null && parser.getBills().size() > 0) {

                result.setData(parser.getBills());
            } else {
                // Even a successful call with no bills ends as a failure here. For example,
                // success true with message "" falls through to the no-bill text, and success
                // false with message "x" does too.
                if (parser.isSuccess() && parser.getMessage() != null && !parser.getMessage().isEmpty()) {
                    result.failWithMessage(parser.getMessage());
                } else {
                    result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                            .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.No_bill_this_period), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * objEnrollLevelPlan is read as text and parsed again. If STATUS is "1" or "true" in any case,
     * the message is set and IsAverageBilling becomes the data. Otherwise only the message is set,
     * with no data and no failWithMessage.
     */
    private ServiceResult parseEnrollLevelPlan(String response) {
        ServiceResult result = new ServiceResult();
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONObject jsonObject = new JSONObject(jsonObj.optString("objEnrollLevelPlan"));
            String STATUS = jsonObject.optString("STATUS");
            String Message = jsonObject.optString("Message");
            String IsAverageBilling = jsonObject.optString("IsAverageBilling");
            // Callers tell the two branches apart only by whether data is present. For example,
            // {"STATUS":"0","Message":"x"} stores message "x" and no data.
            if (STATUS.equalsIgnoreCase("1") || STATUS.equalsIgnoreCase("true")) {
                result.setMessage(Message);
                result.setData(IsAverageBilling);
            } else {
                result.setMessage(Message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * Both flags passed to parsePaymentDetails are true. The parser object itself, not a list
     * taken from it, becomes the data.
     */
    private ServiceResult parsePaymentsDetailsString(String response) {
        ServiceResult result = new ServiceResult();
        try {
            PaymentDetailsParser parser = new PaymentDetailsParser();
            parser.parsePaymentDetails(response, true, true);
            result.setData(parser);
        } catch (Exception e) {
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * Runs the same steps as parsePaymentsDetailsString, so the "Mob" and "MobStr" keys get
     * identical handling.
     */
    private ServiceResult parsePaymentsDetails(String response) {
        ServiceResult result = new ServiceResult();
        try {
            PaymentDetailsParser parser = new PaymentDetailsParser();
            parser.parsePaymentDetails(response, true, true);
            result.setData(parser);
        } catch (Exception e) {
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * Takes the first GetLandingRateAnalysis element as a PowerPlans summary and turns GetPlan
     * rows into PlanInfo records, all inside a single UsageData.
     */
    private ServiceResult parseRateAnalysis(String response) {
        ServiceResult result = new ServiceResult();
        try {
            UsageData usageData = new UsageData();
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArrayGetLandingRateAnalysis = jsonObj.optJSONArray("GetLandingRateAnalysis");
            JSONArray jsonArrayGetPlan = jsonObj.optJSONArray("GetPlan");

            // The two array lengths added together must be greater than 2. For example, 1 summary
            // row and 2 plan rows (3) pass, while 1 and 1 (2) get the "no data available" text. If
            // either array is absent, calling length on null throws, and the catch reports service
            // unavailable.
            if ((jsonArrayGetLandingRateAnalysis.length() + jsonArrayGetPlan.length()) > 2) {
                List<PlanInfo> planInfos = new ArrayList<>();
                PowerPlans powerPlans = new PowerPlans(jsonArrayGetLandingRateAnalysis.optJSONObject(0));
                usageData.setSummary(powerPlans);
                // The page index is the number of GetPlan rows received, not the number kept.
                // Three rows give 3 even when the plan-id check below skips them all.
                usageData.setPageIndex(jsonArrayGetPlan.length());

                // Plans are only read when the summary has any content.
                if (powerPlans.getPowerPlanId().length() > 0 || powerPlans.getWaterPlanId().length() > 0 ||
                        powerPlans.getGasPlanId().length() > 0 || powerPlans.getElectricVehiclePlanId().length() > 0) {
                    // Each GetPlan element becomes a PlanInfo in array order.
                    for (int i = 0; i < jsonArrayGetPlan.length(); i++) {
                        PlanInfo info = new PlanInfo(jsonArrayGetPlan.optJSONObject(i));

                        planInfos.add(info);
                    }
                }
                // When no plan id is set, the stored list is empty and the call still succeeds.
                usageData.setUsageRecords(planInfos);
                result.setData(usageData);
            } else {
                result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                        .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.NO_DATA_AVAILABLE), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
            }
        } catch (Exception e) {
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * When objResponseProxy is present and not JSON null, its first element's Status must equal
     * "1", ignoring case. Otherwise that element's Message becomes the failure text and header
     * parsing is skipped.
     */
    private ServiceResult parseBillMobNew(String response) {
        ServiceResult result = new ServiceResult();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("objResponseProxy") && !jsonObject.isNull("objResponseProxy")) {
                JSONArray jsonArray = jsonObject.getJSONArray("objResponseProxy");
                // An empty objResponseProxy array throws here and ends in the service-unavailable
                // failure.
                JSONObject proxyEntry = jsonArray.getJSONObject(0);
                if (!proxyEntry.optString("Status").equalsIgnoreCase("1")) {
                    result.failWithMessage(proxyEntry.optString("Message"));
                    return result;
                }
            }
            // Without a proxy block the whole response goes straight to HeaderParser.parseHeaders,
            // and its return value becomes the data.
            result.setData(HeaderParser.parseHeaders(response));
        } catch (Exception e) {
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds one ContactProfile for each Table2 row, and copies a single Latitude/Longitude pair
     * from Table1 into every one of them.
     */
    private ServiceResult parsePayNearMe(String response) {
        ServiceResult result = new ServiceResult();
        try {
            ArrayList<ContactProfile> list = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(response);
            // A missing table gives null and its loop is skipped. With only Table2 present, each
            // profile gets null first name and website.
            JSONArray table1 = jsonObj.has("Table1") ? jsonObj.getJSONArray("Table1") : null;
            JSONArray table2 = jsonObj.has("Table2") ? jsonObj.getJSONArray("Table2") : null;
            String Table1_Latitude = null;
            String Table1_Longitude = null;
            int j;
            if (table1 != null && table1.length() > 0) {
                // Each iteration overwrites the two Table1 values, so only the last Table1 row's
                // coordinates are kept. For example, with rows A and B, B's values are used.
                for (j = 0; j < table1.length(); j++) {
                    JSONObject record = table1.getJSONObject(j);
                    Table1_Latitude = record.optString("Latitude");
                    Table1_Longitude = record.optString("Longitude");
                }
            }
            if (table2 != null && table2.length() > 0) {
                j = 0;
                while (j < table2.length()) {
                    // Every Table2 field is read with getString, so one row missing any listed key
                    // throws. The whole call then fails with the service-unavailable text, instead
                    // of skipping that row.
                    JSONObject record = table2.getJSONObject(j);
                    ContactProfile Vendorlist = new ContactProfile();
                    // The profile setters act as storage slots for the row's fields, so callers
                    // must read each value back through the property it was written to, for
                    // example @city from phone.
                    Vendorlist.setFirstName(Table1_Latitude);
                    Vendorlist.setWebsite(Table1_Longitude);
                    Vendorlist.setFax(record.getString("@latitude"));
                    Vendorlist.setFax(record.getString("@longitude"));
                    Vendorlist.setPhone(record.getString("@city"));
                    Vendorlist.setMobile(record.getString("@state"));
                    Vendorlist.setLastName(record.getString("@retailer"));
                    Vendorlist.setCompany(record.getString("@distance"));
                    Vendorlist.setDepartment(record.getString("@pnm_retailer_identifier"));
                    Vendorlist.setJobTitle(record.getString("@phone"));
                    Vendorlist.setEmail(record.getString("@street"));
                    list.add(Vendorlist);
                    j++;
                }
            }
            // If Table2 is missing or empty, the data is an empty list and the call counts as
            // success.
            result.setData(list);
        } catch (JSONException e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * The data is a list of exactly three entries in a fixed order: current usage records,
     * compared usage records, then color codes. Callers read them by position 0, 1 and 2.
     */
    private ServiceResult parseRateAnalysisCompare(String response) {
        ServiceResult result = new ServiceResult();
        try {
            JSONObject jsonObj = new JSONObject(response);
            ArrayList<Object> objectArrayList = new ArrayList<>();

            JSONArray currentArray = jsonObj.optJSONArray("Current");
            JSONArray compareArray = jsonObj.optJSONArray("Compared");

            // If Current, Compared or GetColorCode is absent, optJSONArray gives null and calling
            // length throws. The catch then reports service unavailable, so none of the three
            // lists is returned.
            ArrayList<UsageRecord> currentList = new ArrayList<>(currentArray.length());
            ArrayList<UsageRecord> compareList = new ArrayList<>(compareArray.length());
            JSONArray arrayColor = jsonObj.optJSONArray("GetColorCode");
            ArrayList<ContactPreference> contactPreferenceArrayList = new ArrayList<>(arrayColor.length());
            for (int i = 0; i < arrayColor.length(); i++) {
                ContactPreference contactPreference = new ContactPreference();
                String value = arrayColor.getJSONObject(i).optString("ConfigValue");
                String name = arrayColor.getJSONObject(i).optString("ConfigOption");
                // Each color code keeps ConfigValue in the phone number slot and ConfigOption in
                // the name slot of a ContactPreference.
                contactPreference.setPhoneNumber(value);
                contactPreference.setName(name);
                contactPreferenceArrayList.add(contactPreference);
            }

            for (int i = 0; i < currentArray.length(); i++) {
                currentList.add(new UsageRecord(currentArray.optJSONObject(i)));
            }
            for (int i = 0; i < compareArray.length(); i++) {
                compareList.add(new UsageRecord(compareArray.optJSONObject(i)));
            }

            objectArrayList.add(currentList);
            objectArrayList.add(compareList);
            objectArrayList.add(contactPreferenceArrayList);

            result.setData(objectArrayList);
        } catch (Exception e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * The data is data.billPdf as text, or an empty string if that field is absent. A missing
     * "data" object goes to the catch. A null response returns a result with neither data nor
     * failure text.
     */
    private ServiceResult parseBillPdf(String response) {
        ServiceResult result = new ServiceResult();
        // The database helper is fetched before the null check, so that both catch paths can use
        // it.
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        if (response != null) {
            try {
                JSONObject jResponse = new JSONObject(response);
                JSONObject jData = jResponse.getJSONObject("data");
                result.setData(jData.optString("billPdf"));
            } catch (Exception e) {
                result.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext()
                        .getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Follows the path data.billSummary.entry.content.properties and wraps the final object in
     * SapBillingSummaryData. A missing step anywhere on that path throws and ends in the catch.
     */
    private ServiceResult parseBillSummary(String response) {
        ServiceResult result = new ServiceResult();
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        if (response != null) {
            try {
                JSONObject jResponse = new JSONObject(response);
                JSONObject jData = jResponse.getJSONObject("data").getJSONObject("billSummary");

                JSONObject summary = jData.getJSONObject("entry");
                // The statusCode must be exactly 200. An absent statusCode reads as 0 through
                // optInt and takes the failure branch, even if the summary path was read
                // successfully.
                if (jResponse.optInt("statusCode") == 200) {
                    if (summary != null) {
                        JSONObject properties = summary.getJSONObject("content").getJSONObject("properties");
                        result.setData(new SapBillingSummaryData(properties));
                    }

                } else {
                    result.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext()
                            .getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
                }
            } catch (Exception e) {
                result.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext()
                        .getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Splits data.billHistory.entry into bills and payments using isPayment. Each list is sorted
     * by its own key, converted with toPaymentRequest, and both lists are placed in one
     * UsageSeries.
     */
    private ServiceResult parseBillHistory(String response) {
        ServiceResult result = new ServiceResult();
        ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
        if (response != null) {
            try {
                JSONObject jResponse = new JSONObject(response);
                JSONObject jData = jResponse.getJSONObject("data").getJSONObject("billHistory");

                JSONArray history = jData.getJSONArray("entry");
                // As in the summary handler, the entry array is read before the status check, so a
                // missing path fails even when statusCode is 200. Any status other than 200 gets
                // the service-unavailable text.
                if (jResponse.optInt("statusCode") == 200) {
                    UsageSeries items;
                    items = new UsageSeries();
                    ArrayList<SAPBillingHistory> billList = new ArrayList<>();
                    ArrayList<SAPBillingHistory> paymentList = new ArrayList<>();

                    // An empty entry array gives two empty lists and the call still succeeds.
                    if (history != null && history.length() > 0) {
                        JSONObject properties = null;
                        for (int j = 0; j < history.length(); j++) {
                            // Each entry must contain content.properties. One entry without it
                            // fails the whole call instead of being skipped.
                            properties = history.getJSONObject(j).getJSONObject("content").getJSONObject("properties");

                            SAPBillingHistory b = new SAPBillingHistory(properties);
                            if (b.isPayment()) {
                                paymentList.add(b);
                            } else {
                                billList.add(b);
                            }
                        }
                    }
                    // Bills and payments are each sorted in descending order.
                    Collections.sort(billList, (e1, e2) -> compareByFirstKey(e1, e2));
                    Collections.sort(paymentList, (e1, e2) -> compareBySecondKey(e1, e2));
                    ArrayList<ItemDetail> objBillList = new ArrayList<>();
                    ArrayList<ItemDetail> objPaymentList = new ArrayList<>();
                    // Conversion runs after sorting, so both ItemDetail lists keep the descending
                    // order.
                    for (SAPBillingHistory h : billList) {
                        objBillList.add(h.toPaymentRequest());
                    }
                    for (SAPBillingHistory h : paymentList) {
                        objPaymentList.add(h.toPaymentRequest());
                    }
                    items.setBillingList(objBillList);
                    items.setPaymentList(objPaymentList);

                    result.setData(items);
                } else {
                    result.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext()
                            .getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
                }
            } catch (Exception e) {
                result.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext()
                        .getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the response text unchanged for the SetPaymentInfo key.
     */
    private ServiceResult passThroughPaymentInfo(String response) {
        ServiceResult result = new ServiceResult();
        try {
            result.setData(response);
        } catch (Exception e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * Places OneTimePaymentParser results in a Statement, then reads
     * objOneTimePaymentVerificationResponse again with getString, so a missing key fails the whole
     * call.
     */
    private ServiceResult parseOneTimePaymentVerification(String response) {
        ServiceResult result = new ServiceResult();
        try {
            OneTimePaymentParser parser = new OneTimePaymentParser();
            parser.parseResponse(response);
            Statement items = new Statement();
            items.setItems(parser.getResults());
            JSONObject jsonObj = new JSONObject(response);
            String value = jsonObj.getString("objOneTimePaymentVerificationResponse");
            // When that text is "null" in any case, only the parsed items are set and setPaid is
            // not called.
            if (!value.equalsIgnoreCase("null")) {
                JSONArray optAllMeterUsage = new JSONArray(value);
                JSONObject currentMonthObject = optAllMeterUsage.getJSONObject(0);
                // A first element with STATUS stores STATUS through setTotalDue and Message
                // through setStatementPeriod. Otherwise userId goes through setDueDate and
                // LoginToken through setPreviousBalance. Callers must read these values back from
                // the same Statement properties.
                if (currentMonthObject.has("STATUS")) {
                    String STATUS = currentMonthObject.optString("STATUS");
                    String Message = currentMonthObject.optString("Message");
                    items.setTotalDue(STATUS);
                    items.setStatementPeriod(Message);
                } else {
                    items.setDueDate(optAllMeterUsage.optJSONObject(0).optString("userId"));
                    items.setPreviousBalance(optAllMeterUsage.optJSONObject(0).optString("LoginToken"));
                }
                items.setPaid(true);
            }
            result.setData(items);
        } catch (Exception e) {
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * Same three outcomes as parseBillMob: a non-empty bill list as data, the parser's message as
     * failure when it reports success with a non-empty message, and the no-bill text in every
     * other empty case.
     */
    private ServiceResult parseBillString(String response) {
        ServiceResult result = new ServiceResult();
        try {
            BillResponseParser parser = new BillResponseParser();
            parser.parse(response);
            if (parser.getBills() != null && parser.getBills().size() > 0) {
                result.setData(parser.getBills());
            } else {
                if (parser.isSuccess() && parser.getMessage() != null && !parser.getMessage().isEmpty()) {
                    result.failWithMessage(parser.getMessage());
                } else {
                    result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                            .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.No_bill_this_period), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * The data is whatever BillingHistoryParser.getHistory returns after parse. Any exception
     * becomes the service-unavailable failure.
     */
    private ServiceResult parseBillingHistoryList(String response) {
        ServiceResult result = new ServiceResult();
        try {
            BillingHistoryParser parser = new BillingHistoryParser();
            parser.parse(response);
            result.setData(parser.getHistory());
        } catch (Exception e) {
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * Reads only IsAverageBilling from objEnrollLevelPlan and does not look at STATUS, unlike the
     * handler for the "MobStr" key. The data is an empty string when the field is absent.
     */
    private ServiceResult parseAverageBillingFlag(String response) {
        ServiceResult result = new ServiceResult();
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONObject jsonObjAvg = new JSONObject(jsonObj.optString("objEnrollLevelPlan"));
            String value = jsonObjAvg.optString("IsAverageBilling");
            result.setData(value);
        } catch (JSONException e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    private ServiceResult parseAverageBill(String response) {
        ServiceResult result = new ServiceResult();
        try {
            JSONObject jsonObj = new JSONObject(response);
            // objGetAvgBill is read as text and parsed again, so it can be a nested array or an
            // array encoded in a string.
            JSONArray jsonArray = new JSONArray(jsonObj.optString("objGetAvgBill"));
            // getJSONObject throws a JSONException for an empty array, which the catch turns
            // into the service-unavailable message.
            JSONObject avgBillEntry = jsonArray.getJSONObject(0);
            String value = avgBillEntry.optString("AvgBilling");
            result.setData(value);
        } catch (JSONException e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * The data is objSetPaymentExtension as text. If the value is a nested object or array,
     * optString gives its JSON text. An absent key gives an empty string and the call still
     * succeeds.
     */
    private ServiceResult parseSetPaymentExtension(String response) {
        ServiceResult result = new ServiceResult();
        try {
            JSONObject mainObject = new JSONObject(response);
            result.setData(mainObject.optString("objSetPaymentExtension"));
        } catch (JSONException e) {
            e.printStackTrace();
            result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                    .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
        }
        return result;
    }

    /**
     * A null method or null response returns null, not a failed result, so callers must check for
     * null before using the result.
     */
    @Override
    public ServiceResult parse(String response, String method) {
        ServiceResult result = null;

        if (method == null) {
            return result;
        }

        if (response == null) {
            return result;
        }

        // Keys are compared with case-sensitive equals, so "getbillmob" matches nothing. The 32
        // keys are all different, so the order of the chain never changes which handler runs.
        // Similar pairs such as "EnrollLevelPlanMobStr" and "EnrollLevelPlanMob" reach different
        // handlers.
        if (method.equals("GetBillMob"))
            result = parseBillMob(response);
        else if (method.equals("GetBillMobNew"))
            result = parseBillMobNew(response);
        else if (method.equals("RateAnalysis"))
            result = parseRateAnalysis(response);
        else if (method.equals("RateAnalysisByComapre"))
            result = parseRateAnalysisCompare(response);
        else if (method.equals("GetMyBudgetBillMob"))
            result = parseMyBudgetBill(response);
        else if (method.equals("NetConfigureBilling"))
            result = parseNetConfigureBilling(response);
        else if (method.equals("GetAccountRecurringPaymentMob"))
            result = parseAccountRecurringPayment(response);
        else if (method.equals("NetConfigureBillingString"))
            result = parseNetConfigureBillingString(response);
        else if (method.equals("SetAccountRecurringPayment"))
            result = parseSetAccountRecurringPayment(response);
        else if (method.equals("GetTransactionDetailsMob"))
            result = parseTransactionDetails(response);
        else if (method.equals("validatePasswordMob"))
            result = parseValidatePassword(response);
        else if (method.equals("DELETE_RECURING_PAYMENT"))
            result = parseDeleteRecurringPayment(response);
        else if (method.equals("Billing_Queries"))
            result = parseBillingQueries(response);
        else if (method.equals("PAY_NEAR_ME_TAG"))
            result = parsePayNearMe(response);
        else if (method.equals("EnrollLevelPlanMobStr"))
            result = parseEnrollLevelPlan(response);
        else if (method.equals("EnrollLevelPlanMob"))
            result = parseAverageBillingFlag(response);
        else if (method.equals("GetPaymentsDetailsMobStr"))
            result = parsePaymentsDetailsString(response);
        else if (method.equals("GetPaymentsDetailsMob"))
            result = parsePaymentsDetails(response);
        else if (method.equals("GetUsageRatePlanMob"))
            result = parseUsageRatePlan(response);
        else if (method.equals("GetAvgBillMob"))
            result = parseAverageBill(response);
        else if (method.equals("GET_SAP_BILL_PDF_DATA_TAG"))
            result = parseBillPdf(response);
        else if (method.equals("GET_SAP_BILLING_DATA_TAG"))
            result = parseBillSummary(response);
        else if (method.equals("GET_SAP_BILLING_HISTORY_DATA_TAG"))
            result = parseBillHistory(response);
        else if (method.equals("SetAccountRecurringPaymentMob"))
            result = passThroughRecurringPayment(response);
        else if (method.equals("SetPaymentInfo"))
            result = passThroughPaymentInfo(response);
        else if (method.equals("SetBudgetBill"))
            result = passThroughBudgetBill(response);

        else if (method.equals("SetPaymentExtensionMob"))
            result = parseSetPaymentExtension(response);

        else if (method.equals("SetPaymentMob"))
            result = passThroughSetPayment(response);

        else if (method.equals("SetPaymentExtensionMobStr"))
            result = parseSetPaymentExtensionString(response);

        else if (method.equals("ValidateOnetimepaymentMob"))
            result = parseOneTimePaymentVerification(response);
        else if (method.equals("GetBillMobString"))
            result = parseBillString(response);
        else if (method.equals("GetBillingHistoryList"))
            result = parseBillingHistoryList(response);

        // Stays null when no key matched, which is the same thing callers see for a null input.
        return result;
    }

    /**
     * Logs the exception and stores the same localized service-unavailable text the handlers build
     * inline. Among the handlers here, only parseBillingQueries calls it.
     */
    public void handleError(ServiceResult serviceResult, Exception e) {
        e.printStackTrace();
        serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.constants.getLanguageCodeKey())));
    }

}
