/*
 * Turns the text of account-service responses into ServiceResult objects, choosing a handler by
 * request key. parse switches on the key and passes the text to one private method per response
 * shape. Legacy responses hold a JSON array encoded as a string inside a named field, or a bare
 * top-level array. SAP-style responses wrap a "data" object with "status", "statusCode" and
 * "message". Each handler builds its own ServiceResult and either sets data (a string, list,
 * JSONArray or model) or fails it with a message. The class declares no fields, so results depend
 * only on the response and the shared singletons read for localized failure text.
 */
package app.account.service;

import app.data.AccountInfo;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.AppUtils;
import app.util.DateUtils;

import app.service.response.ServiceResult;

import app.parser.RegistrationStep1DynamicParser;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import jsonparse.JsonParser2;

import app.models.Bundle2;
import app.models.Contact;
import app.models.Credentials;
import app.models.Details;
import app.models.Item;
import app.models.NameValue;
import app.models.Pair;
import app.models.PaymentSecurity;
import app.models.PaymentSecurityEntry;
import app.models.Preferences;
import app.models.Quintet;
import app.models.Report;
import app.models.SalesAgreement;
import app.models.Triple;
import app.models.ZipCodeEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON parser for account service responses.
 */
public class AccountResponseParser extends JsonParser2 {

    /**
     * Entry point for every response this parser knows. The request key picks the handler, and the
     * handler's ServiceResult is returned unchanged. A null input and an unknown key both return
     * null instead of a failed ServiceResult, so callers must check for null before reading data
     * or failure state.
     */
    @Override
    public ServiceResult parse(final String result, final String key) {
        // Checked before the switch because switching on a null String throws
        // NullPointerException, and the handlers would fail anyway on null text.
        if (key == null || result == null) {
            return null;
        }
        // A String switch matches keys exactly with equals, so case and spelling must match the
        // caller's constants as written, including "BUSSINESS", "INVIVE" and "PROPRTEY". The
        // default label sits mid-switch, but it still catches only keys that no case matches, so
        // the cases after it stay reachable. The invite, resend and revoke guest keys all share
        // parseMessageStatus.
        switch (key) {
            case "GET_PROFILE":
                return parseProfile(result);
            case "GET_PAYMENT_DETAILS":
                return parsePaymentDetails(result);
            case "ADD_NEW_BANK_CARD":
                return parseAddBankCard(result);
            case "ADD_NEW_CREDIT_CARD":
                return parseAddCreditCard(result);
            case "GET_ROUTING_NUMBER":
                return parseRoutingBankNames(result);
            case "UPDATE_PAYMENT_INFO":
                return parseUpdatePaymentInfo(result);
            case "UPDATE_PAYMENT_INFO_BANK":
                return parseBankPaymentUpdate(result);
            case "UPDATE_PAYMENT_INFO_CARD":
                return parseCardPaymentUpdate(result);
            case "DELETE_BANK_OR_CARD":
                return parseDeleteBankOrCard(result);
            case "SET_PAYMENT_INFO":
                return parsePaymentInfoSet(result);
            case "ADD_NEW_ACCOUNT":
                return parseAddNewAccount(result);
            case "GET_ADD_ACCOUNT":
                return parseAddAccount(result);
            case "SET_CARD":
                return parseSetCard(result);
            case "GET_MY_HOME":
                return parseMyHome(result);
            case "SET_MY_HOME":
                return parseSetMyHome(result);
            case "LOAD_PROPERTIES_DETAILS":
                return parsePropertiesDetails(result);
            case "GET_PROPERTIES_STATE":
                return parseStates(result);
            case "GET_ZIPCODE_ADD_NEW_ACCOUNT":
                return parseZipCodes(result);
            case "GET_PROPERTIES_ZIP":
                return parseZipCityInfo(result);
            case "PROPERTIES_METER_TYPE":
                return parseMeterTypes(result);
            case "GET_PROPERTIES_ADDRESS_DELETE":
                return parseDeleteAddress(result);
            case "GET_PROPERTIES_COMMUNICATION_ADDRESS_UPDATE":
                return parseCommunicationAddressUpdate(result);
            case "GET_PROPERTIES_ADDRESS_VALIDATE":
                return parseAddressValidate(result);
            case "GET_PROPERTIES_ADDRESS_UPDATE":
                return parseAddressUpdate(result);
            case "GET_USER_ACCOUNT_TAG":
                return parseUserAccountNumbers(result);
            case "GET_ABOUT_MY_BUSSINESS":
                return parseAboutMyBusiness(result);
            case "SET_ABOUT_MY_BUSSINESS":
                return parseAboutBusinessSetResult(result);
            case "MYACCOUNT_SET_PREFERENCE":
                return parseSetPreference(result);
            case "MYACCOUNT_GET_PREFERENCE":
                return parsePreferences(result);
            case "SET_PROFILE":
                return parseSetProfile(result);
            case "SET_PAYRECURSIVE_BILL":
                return parseRecursivePayment(result);
            case "MYACCOUNT_CHECK_MULTIPLE_EMAILADDRESS":
                return parseMultipleEmails(result);
            case "LIST_GUEST_USER_TAG":
                return parseGuestUsers(result);
            case "INVIVE_GUEST_USER_TAG":
                return parseMessageStatus(result);
            case "RESEND_GUEST_USER_TAG":
                return parseMessageStatus(result);
            case "REVOKE_GUEST_ACCESS_TAG":
                return parseMessageStatus(result);
            case "MYACCOUNT_DELETE_PROPRTEY":
                return parseDeleteProperty(result);
            //roles
            case "GET_USER_ROLE_TAG":
                return parseUserRoles(result);
            default:
                return null;
            case "GET_SAP_PROFILE":
                return parseSapProfile(result);
            case "GET_SAP_PAYMENT_SECURITY_DETAIL":
                return parsePaymentSecurity(result);
            case "GET_SAP_SALES_AGREEMENT_DETAIL":
                return parseSapSalesAgreementDetail(result);
            case "PUT_SAP_PROFILE":
                return parseSapProfileUpdate(result);
            case "MYACCOUNT_VALIDATE_PASSWORD":
                // Password validation is handed to the billing parser under its own key,
                // "validatePasswordMob", and that parser's result is returned as is.
                return new app.billing3.BillingResponseParser().parse(result, "validatePasswordMob");
        }
    }

    /**
     * Reads the top-level "Message" into the result's message field, not its data, so callers of
     * this key should read getMessage. A missing "Message" gives an empty string, because
     * optString falls back to "" for an absent key.
     */
    private ServiceResult parseDeleteProperty(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try{
            try {
                // Only JSONException is caught by the inner block, so text that is not a JSON
                // object is logged and leaves a result that is neither failed nor holding a
                // message.
                JSONObject json = new JSONObject(result);
                serviceResult.setMessage(json.optString("Message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            // The shared failure text comes from GlobalAccess labels when they are loaded, keyed
            // by the Common_Service_Unavailable resource string. Otherwise ScmDBHelper looks up
            // the same key in the language stored in AppPreferences under the language key. Every
            // catch block below that fails with the service-unavailable text uses this lookup
            // order.
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * "DeleteAccountAddressMobResult" holds a JSON array serialized as a string, so the text is
     * parsed twice: once as an object, then the field value as an array. Only the first element's
     * "Message" is kept, as a String in data.
     */
    private ServiceResult parseDeleteAddress(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try{

            JSONObject json = new JSONObject(result);

            JSONArray responses = null;
            // getString throws when the field is absent. That exception, and any JSON null or
            // non-array text, reaches the catch and produces the service-unavailable failure.
            String response =  json.getString("DeleteAccountAddressMobResult");
            responses = new JSONArray(response);
            // An empty array makes getJSONObject(0) throw, so an empty server list is reported as
            // a failure, not as an empty message.
            String messageText = responses.getJSONObject(0).getString("Message");
            serviceResult.setData(messageText);
        }catch (Exception e){
            // Same label-then-database fallback for the failure text as in parseDeleteProperty.
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Returns a fresh ServiceResult without reading the response, so callers of SET_CARD get
     * neither data nor a failure.
     */
    private ServiceResult parseSetCard(String result) {
        return new ServiceResult();
    }

    /**
     * Gives a Boolean in data from the top-level "Status". Text that is not a JSON object fails
     * the result with the service-unavailable text.
     */
    private ServiceResult parseAddressValidate(final String result) {
        final ServiceResult serviceResult = new ServiceResult();
        try {
            final JSONObject json = new JSONObject(result);
            // optBoolean with a false fallback makes a missing or unconvertible "Status" read as
            // false, so the caller sees "not valid" and no failure. org.json also converts the
            // strings "true" and "false", ignoring case.
            final boolean status = json.optBoolean("Status",false);
            serviceResult.setData(status);
        } catch (final Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }

        return serviceResult;
    }

    /**
     * Passes the response text through unparsed as String data. No JSON check is made here, so any
     * caller parsing it must handle malformed text itself.
     */
    private ServiceResult parseAddressUpdate(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            // The catch only covers exceptions thrown by setData itself; the text is never
            // inspected.
            serviceResult.setData(result);
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * "ListAccountResult" is a JSON array encoded as a string. A malformed inner array is only
     * logged and leaves resultList null, so it takes the empty-list path below.
     */
    private ServiceResult parseCommunicationAddressUpdate(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try{

            JSONObject json = new JSONObject(result);
            JSONArray resultList = null;
            // getString requires "ListAccountResult" to be present. An absent key throws to the
            // outer catch, unlike a malformed value, which the inner try only logs.
            String response =  json.getString("ListAccountResult");
            try{
                resultList = new JSONArray(response);
            }catch (JSONException e){
                e.printStackTrace();
            }
            // On success, data is the first element's "Message" as a String, and any further
            // elements are ignored.
            if(resultList!= null && resultList.length()>0){
                String messageText = resultList.getJSONObject(0).getString("Message");
                serviceResult.setData(messageText);
            }
            else{
                // An empty or unparseable inner array fails the result only when GlobalAccess
                // labels are loaded. Without labels there is no database fallback here, and the
                // result carries neither data nor a failure.
                if (GlobalAccess.getInstance().getLabels() != null)
                    serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            }
        }catch (Exception e){
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Expects a bare JSON array. Each element becomes a Credentials whose token, secret and
     * username fields hold the user id, user name and full name. The list keeps server order and
     * is empty for "[]".
     */
    private ServiceResult parseMultipleEmails(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try{
            final ArrayList<Credentials> credentials = new ArrayList<>();
            final JSONArray data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {
                final Credentials token = new Credentials();
                final JSONObject item = data.getJSONObject(i);
                // getString throws when any of the three keys is missing from any element, so one
                // incomplete element fails the whole result and no partial list is returned.
                token.setToken(AppUtils.nullToDefault(item.getString("UserId"),""));
                token.setSecret(AppUtils.nullToDefault(item.getString("UserName"),""));
                token.setUsername(AppUtils.nullToDefault(item.getString("FullName"),""));
                credentials.add(token);
            }
            serviceResult.setData(credentials);
        }catch (Exception e){
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Handles the SAP envelope for a profile. When "data" is absent nothing is set, so the result
     * is neither failed nor holding data. Inside, a "Success" status leads down myAccount, content
     * and properties to build an AccountInfo, and any other status becomes a failure with a
     * translated message and the envelope's status code.
     */
    private ServiceResult parseSapProfile(final String result) {
        final ServiceResult serviceResult = new ServiceResult();
        try {
            final JSONObject json = new JSONObject(result);
            final JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // statusCode, message and status are read from the envelope root, not from "data".
                // optInt and optString give 0 and "" when they are missing, and an empty status
                // counts as failure.
                final int statusCode = json.optInt("statusCode");
                final String message = json.optString("message");
                final String status = json.optString("status");
                // Matched ignoring case, so "success" and "SUCCESS" are accepted.
                if (status.equalsIgnoreCase("Success")) {
                    final JSONObject myAccount = data.optJSONObject("myAccount");
                    // If "myAccount" or its "content" is missing, the success branch sets no data.
                    // Only a missing "properties" under an existing content gives the empty
                    // AccountInfo below.
                    if (myAccount != null) {
                        final JSONObject content = myAccount.optJSONObject("content");
                        if (content != null) {
                            final JSONObject properties = content.optJSONObject("properties");
                            if (properties != null) {
                                // AccountInfo is built directly from the "properties" object, so
                                // the field mapping lives in its constructor.
                                final AccountInfo accountInfo = new AccountInfo(properties);
                                serviceResult.setData(accountInfo);
                            } else
                                serviceResult.setData(new AccountInfo());
                        }
                    }
                } else {
                    // The error text is tried three ways in order: the translated string for
                    // Ml_SAP_Cust_Registration, then the localized resource string, then the
                    // server's "message". For example, if both lookups come back empty or as the
                    // text "null", a server message of "Customer not found" is shown.
                    String errorMessages = SCMUtils.getTranslatedString(R.string.Ml_SAP_Cust_Registration);
                    if (SCMUtils.isNullOrNullText(errorMessages))
                        errorMessages = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration);

                    serviceResult.failWithMessage(SCMUtils.isNullOrNullText(errorMessages) ? message : errorMessages);
                    // The envelope's statusCode is recorded alongside the message, so callers can
                    // tell failure kinds apart. A missing code is 0.
                    serviceResult.failWithCode(statusCode);

                }
            }
        } catch (final JSONException e) {

            e.printStackTrace();
            // Malformed JSON is logged and turned into an empty AccountInfo, not a failure, so the
            // screen gets blank fields instead of an error.
            serviceResult.setData(new AccountInfo());
        }
        return serviceResult;
    }

    /**
     * Builds a PaymentSecurity holding one PaymentSecurityEntry per usable item under
     * data.paymentSecurity.entry, plus the sum of their amounts. On a "Success" status the model
     * is always set, even when the path is missing, in which case it has an empty list and a total
     * of 0.0. Other statuses fail the same way as the profile.
     */
    private ServiceResult parsePaymentSecurity(final String result) {
        final ServiceResult serviceResult = new ServiceResult();
        try {
            final JSONObject json = new JSONObject(result);
            final JSONObject data = json.optJSONObject("data");
            if (data != null) {
                final int statusCode = json.optInt("statusCode");
                final String message = json.optString("message");
                final String status = json.optString("status");
                if (status.equalsIgnoreCase("Success")) {
                    final JSONObject paymentSecurityJson = data.optJSONObject("paymentSecurity");
                    final PaymentSecurity paymentSecurity = new PaymentSecurity();
                    // Entries are collected in server order, and the list is handed to the model
                    // with setEntries after the loop.
                    final ArrayList<PaymentSecurityEntry> paymentSecurityEntries = new ArrayList<>(0);
                    double total = 0.0;
                    if (paymentSecurityJson != null) {
                        final JSONArray entry = paymentSecurityJson.optJSONArray("entry");
                        if (entry != null) {
                            for (int i = 0; i < entry.length(); i++) {
                                // Items that are not JSON objects (strings, numbers, nulls) are
                                // skipped rather than throwing, and so are objects lacking content
                                // or properties.
                                if (entry.opt(i) instanceof JSONObject) {
                                    final JSONObject entryJson = entry.optJSONObject(i);
                                    final JSONObject content = entryJson.optJSONObject("content");
                                    if (content != null) {
                                        final JSONObject properties = content.optJSONObject("properties");
                                        if (properties != null) {
                                            // Each entry is built by the PaymentSecurityEntry
                                            // factory from its "properties", and that factory owns
                                            // the field mapping.
                                            final PaymentSecurityEntry paymentSecurityEntry = PaymentSecurityEntry.factory.fromProperties(properties);
                                            paymentSecurityEntries.add(paymentSecurityEntry);
                                            // The running total adds each entry's amount through
                                            // SCMUtils.parseDoubleOrZero. For example, entries
                                            // with amounts "150.50" and "49.50" give a total of
                                            // 200.0.
                                            total += SCMUtils.parseDoubleOrZero(paymentSecurityEntry.getAmount());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    paymentSecurity.setEntries(paymentSecurityEntries);
                    // The total is computed here rather than by the model, so it always matches
                    // the entries collected in this call.
                    paymentSecurity.setTotal(total);
                    serviceResult.setData(paymentSecurity);
                } else {
                    // Same three-step error text and status code as the profile handler.
                    String errorMessages = SCMUtils.getTranslatedString(R.string.Ml_SAP_Cust_Registration);
                    if (SCMUtils.isNullOrNullText(errorMessages))
                        errorMessages = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration);

                    serviceResult.failWithMessage(SCMUtils.isNullOrNullText(errorMessages) ? message : errorMessages);
                    serviceResult.failWithCode(statusCode);

                }
            }
        } catch (final JSONException e) {

            e.printStackTrace();
            serviceResult.setData(new AccountInfo());
        }
        return serviceResult;
    }

    /**
     * Reads one SalesAgreement from data.gasSalesAgreement.content.properties when the status is
     * "Success". If any link in that path is missing, a successful response sets no data, so
     * callers must treat null data as "no agreement" and not as an error.
     */
    private ServiceResult parseSapSalesAgreementDetail(final String result) {
        final ServiceResult serviceResult = new ServiceResult();
        try {
            final JSONObject json = new JSONObject(result);
            final JSONObject data = json.optJSONObject("data");
            if (data != null) {
                final int statusCode = json.optInt("statusCode");
                final String message = json.optString("message");
                final String status = json.optString("status");
                if (status.equalsIgnoreCase("Success")) {
                    final JSONObject gasSalesAgreement = data.optJSONObject("gasSalesAgreement");
                    if (gasSalesAgreement != null) {
                        final JSONObject content = gasSalesAgreement.optJSONObject("content");
                        if (content != null) {
                            final JSONObject properties = content.optJSONObject("properties");
                            if (properties != null) {
                                // The factory maps the "properties" object, and the resulting
                                // single agreement object becomes the data.
                                final SalesAgreement salesAgreementEntry = SalesAgreement.factory.fromProperties(properties);
                                serviceResult.setData(salesAgreementEntry);
                            }
                        }
                    }
                } else {
                    // A status other than "Success" uses the same error text order and status code
                    // as the other SAP handlers.
                    String errorMessages = SCMUtils.getTranslatedString(R.string.Ml_SAP_Cust_Registration);
                    if (SCMUtils.isNullOrNullText(errorMessages))
                        errorMessages = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration);

                    serviceResult.failWithMessage(SCMUtils.isNullOrNullText(errorMessages) ? message : errorMessages);
                    serviceResult.failWithCode(statusCode);

                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            serviceResult.setData(new AccountInfo());
        }
        return serviceResult;
    }

    /**
     * A successful update sets no data. Only the error path writes anything, and a response
     * without a "data" object or a "status" is treated as success.
     */
    private ServiceResult parseSapProfileUpdate(final String result) {
        final ServiceResult serviceResult = new ServiceResult();
        try {
            final JSONObject json = new JSONObject(result);
            final JSONObject data = json.optJSONObject("data");
            // Unlike the read handlers, a bare envelope with "status" but no "data" is still
            // checked. A JSON object with neither passes as success.
            if (data != null || json.has("status")) {
                final int statusCode = json.optInt("statusCode");
                final String message = json.optString("message");
                final String status = json.optString("status");
                // Only a status that is not "Success" (ignoring case) writes to the result, with
                // the same error text order as the other SAP handlers.
                if (!status.equalsIgnoreCase("Success")) {
                    String errorMessages = SCMUtils.getTranslatedString(R.string.Ml_SAP_Cust_Registration);
                    if (SCMUtils.isNullOrNullText(errorMessages))
                        errorMessages = SCMUtils.getLocalizedString(R.string.Ml_SAP_Cust_Registration);

                    serviceResult.failWithMessage(SCMUtils.isNullOrNullText(errorMessages) ? message : errorMessages);
                    serviceResult.failWithCode(statusCode);
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            // Malformed JSON fails the result with an empty message, so callers get a failure flag
            // but must supply their own text.
            serviceResult.failWithMessage("");
        }
        return serviceResult;
    }

    /**
     * Expects a bare array of objects and collects each "UtilityAccountNumber" as a String, in
     * server order. A missing key in any element throws and fails the whole result, and "[]" gives
     * an empty list.
     */
    private ServiceResult parseUserAccountNumbers(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            ArrayList<String> accountNum = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(result);
            for (int i=0;i<jsonArray.length();i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                String accNo = json.getString("UtilityAccountNumber");
                accountNum.add(accNo);
            }
            serviceResult.setData(accountNum);
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Parses the text as a JSON array only to check that it is one, then returns the original text
     * as String data. Callers re-parse it, and non-array text fails with the service-unavailable
     * message.
     */
    private ServiceResult parseMeterTypes(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            // Only validates that the response is a JSON array; the raw text is returned.
            JSONArray jsonArray = new JSONArray(result);
            serviceResult.setData(result);
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Returns the "SetHomeInfoMobResult" field as a String. A missing field throws from getString
     * and fails the result, and a JSON null value arrives as the text "null" with no failure.
     */
    private ServiceResult parseSetMyHome(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try{

            JSONObject json = new JSONObject(result);
            serviceResult.setData(json.getString("SetHomeInfoMobResult"));
        }catch (Exception e){
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Reads "GetSetWorkplaceDetailMobResult" as String data. parseAboutMyBusiness and parseMyHome
     * read the same field in the same way, so the three keys give identical results for identical
     * text.
     */
    private ServiceResult parseAboutBusinessSetResult(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try{

            JSONObject json = new JSONObject(result);
            serviceResult.setData(json.getString("GetSetWorkplaceDetailMobResult"));
        }catch (Exception e){
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Get variant for the business details, returning the raw "GetSetWorkplaceDetailMobResult"
     * string for the caller to parse further.
     */
    private ServiceResult parseAboutMyBusiness(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject json = new JSONObject(result);
            serviceResult.setData(json.getString("GetSetWorkplaceDetailMobResult"));
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }


    /**
     * Parsing is delegated to RegistrationStep1DynamicParser, whose instance becomes the data on
     * success, so callers read its parsed state, not a model built here.
     */
    private ServiceResult parseAddAccount(final String result) {
        final ServiceResult serviceResult = new ServiceResult();
        final RegistrationStep1DynamicParser registrationStep1DynamicParser = new RegistrationStep1DynamicParser();
        // The second argument is passed as false here and in parseAddNewAccount. Its meaning lies
        // in RegistrationStep1DynamicParser.
        registrationStep1DynamicParser.parseResponse(result,false);
        // A status of 0 is the only success value. Any other value fails the result.
        if (registrationStep1DynamicParser.getStatus() == 0) {
            serviceResult.setData(registrationStep1DynamicParser);
        } else {
            // This failure path skips the GlobalAccess labels and goes straight to the database
            // lookup in the stored language.
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Returns the "SetMyAccountProfileMobResult" field as a String for the caller to interpret. A
     * missing field fails the result.
     */
    private ServiceResult parseSetProfile(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject json = new JSONObject(result);
            serviceResult.setData(json.getString("SetMyAccountProfileMobResult"));
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Builds one Triple per element of "ObjAccountPrefrenceOptions": first is the preference id,
     * second its name, third the enabled flag, all kept as text. The list keeps server order.
     */
    private ServiceResult parsePreferences(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            ArrayList<Triple> triples = new ArrayList<>();
            JSONObject json = new JSONObject(result);
            // getJSONArray throws when the field is missing or is not an array, for example a
            // string-encoded array, and that fails the whole result.
            JSONArray data = json.getJSONArray("ObjAccountPrefrenceOptions");
            for (int i = 0; i < data.length(); i++) {
                final Triple preferences = new Triple();
                final JSONObject item = data.getJSONObject(i);
                // getString throws on a missing key, so every element must carry all three fields
                // or the whole list is discarded.
                preferences.setFirst(AppUtils.nullToDefault(item.getString("PreferenceId"),""));
                preferences.setSecond(AppUtils.nullToDefault(item.getString("PreferenceName"),""));
                preferences.setThird(AppUtils.nullToDefault(item.getString("IsEnabled"),""));
                triples.add(preferences);
            }
            serviceResult.setData(triples);
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Returns the "ObjAccountPrefrenceStatusMessage" JSONArray itself as data, not a model or
     * string, so callers cast it to JSONArray.
     */
    private ServiceResult parseSetPreference(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try{
            JSONObject jsonObject = new JSONObject(result);
            // getJSONArray fails the result when the field is missing or holds anything other than
            // an array.
            serviceResult.setData(jsonObject.getJSONArray("ObjAccountPrefrenceStatusMessage"));
        }catch (Exception e){
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Reads the same "GetSetWorkplaceDetailMobResult" field as the business handlers and returns
     * it as a String.
     */
    private ServiceResult parseMyHome(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try{

            JSONObject json = new JSONObject(result);
            serviceResult.setData(json.getString("GetSetWorkplaceDetailMobResult"));
        }catch (Exception e){
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Turns "SetPayRecursiveBillMobResult", a JSON array encoded as a string, into one Quintet:
     * first is status, second transactionid, third amount, fourth message, fifth RemainingAmount.
     * When the field holds the text "null" or an empty array, data is null and the result is not
     * failed, so callers must check for null.
     */
    private ServiceResult parseRecursivePayment(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject json = new JSONObject(result);
            // getString requires the field to exist. A JSON null value comes back as the text
            // "null", which the next check handles.
            String resultText =  json.getString("SetPayRecursiveBillMobResult");
            Quintet paymentResp = null;
            JSONArray responses = null;
            if(!resultText.equalsIgnoreCase("null")){
                responses = new JSONArray(resultText);
                if(responses != null && responses.length()>0){
                    for (int i = 0; i < responses.length(); i++) {
                        // A new Quintet is made for every element and replaces the previous one,
                        // so only the last element's values survive. For example, with two
                        // elements whose status values are "0" and "1", data carries status "1".
                        paymentResp = new Quintet();
                        if(!responses.getJSONObject(i).optString("amount").toString().equals(null))
                            paymentResp.setThird(responses.getJSONObject(i).optString("amount"));
                        if(!responses.getJSONObject(i).optString("message").toString().equals(null))
                            paymentResp.setFourth(responses.getJSONObject(i).optString("message"));
                        if(!responses.getJSONObject(i).optString("status").toString().equals(null))
                            paymentResp.setFirst(responses.getJSONObject(i).optString("status"));
                        if(!responses.getJSONObject(i).optString("transactionid").toString().equals(null))
                            paymentResp.setSecond(responses.getJSONObject(i).optString("transactionid"));
                        if(!responses.getJSONObject(i).optString("RemainingAmount").toString().equals(null))
                            paymentResp.setFifth(responses.getJSONObject(i).optString("RemainingAmount"));
                    }
                }
            }

            // Set outside the conditional, so the null from the "null" and empty-array cases is
            // what callers receive.
            serviceResult.setData(paymentResp);
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Same Quintet mapping and last-element-wins rule as parseRecursivePayment, read from
     * "SetPaymentInfoMobResult".
     */
    private ServiceResult parsePaymentInfoSet(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject json = new JSONObject(result);
            String resultText =  json.getString("SetPaymentInfoMobResult");
            Quintet paymentResp = null;
            JSONArray responses = null;
            // Only an empty string is skipped, which leaves data null. Any other text must parse
            // as a JSON array, or the catch fails the result with the service-unavailable text.
            if(!resultText.equalsIgnoreCase("")){
                responses = new JSONArray(resultText);
                if(responses != null && responses.length()>0){
                    for (int i = 0; i < responses.length(); i++) {
                        paymentResp = new Quintet();
                        if(!responses.getJSONObject(i).optString("amount").toString().equals(null))
                            paymentResp.setThird(responses.getJSONObject(i).optString("amount"));
                        if(!responses.getJSONObject(i).optString("message").toString().equals(null))
                            paymentResp.setFourth(responses.getJSONObject(i).optString("message"));
                        if(!responses.getJSONObject(i).optString("status").toString().equals(null))
                            paymentResp.setFirst(responses.getJSONObject(i).optString("status"));
                        if(!responses.getJSONObject(i).optString("transactionid").toString().equals(null))
                            paymentResp.setSecond(responses.getJSONObject(i).optString("transactionid"));
                        if(!responses.getJSONObject(i).optString("RemainingAmount").toString().equals(null))
                            paymentResp.setFifth(responses.getJSONObject(i).optString("RemainingAmount"));
                    }
                }
            }

            serviceResult.setData(paymentResp);
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Copies the nine communication-address fields from a parsed address Report into the account
     * Report, overwriting what is there: city, country, note, memo, contact, reference, group,
     * summary and rating. parseProfile may call it more than once for one account, and the last
     * call wins.
     */
    private void copyAccountDetails(Report mainAccount, Report objAccount) {
        mainAccount.setCity(objAccount.getCity());
        mainAccount.setCountry(objAccount.getCountry());
        mainAccount.setNote(objAccount.getNote());
        mainAccount.setMemo(objAccount.getMemo());
        mainAccount.setContact(objAccount.getContact());
        mainAccount.setReference(objAccount.getReference());
        mainAccount.setGroup(objAccount.getGroup());
        mainAccount.setSummary(objAccount.getSummary());
        mainAccount.setRating(objAccount.getRating());
    }

    /**
     * Builds a list of Report accounts from "ListAccountPorfile". The communication address and
     * the security-question Items are attached only to the first account. All three of
     * "ListAccountPorfile", "ListAccountQuestionMaster" and "CommunicationAddress" must be present
     * and hold string-encoded arrays, or the whole result fails.
     */
    private ServiceResult parseProfile(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            ArrayList<Report> accounts = new ArrayList<>();
            ArrayList<Item> items = new ArrayList<>();
            JSONObject outerJson = new JSONObject(result);
            // Each field is a string that is parsed again as an array below. getString throws on a
            // missing key, so a response lacking any of the three fails before any account is
            // built.
            String profileInfo =  outerJson.getString("ListAccountPorfile");
            String questionDardInfo =  outerJson.getString("ListAccountQuestionMaster");
            JSONArray jsonArrayAccountPorfile = new JSONArray(profileInfo);
            JSONArray jsonArrayQuestionDardInfo = new JSONArray(questionDardInfo);
            JSONArray jsoncommunicationAddressInfo =  new JSONArray(outerJson.getString("CommunicationAddress"));
            // Accounts come out in server order, and an empty profile array gives an empty list
            // even when questions and addresses are present.
            for (int i = 0; i < jsonArrayAccountPorfile.length(); i++) {
                final Report account = new Report();
                final JSONObject item = jsonArrayAccountPorfile.getJSONObject(i);

                // Account Details

                account.setState(item.optString("AccountNumber"));
                account.setRegion(item.optString("AddressId"));
                // "CustomerID" is copied only when present, so an account without it keeps
                // whatever fax value Report starts with instead of an empty string.
                if (item.has("CustomerID")) {
                    account.setFax(item.optString("CustomerID"));
                }
                account.setStreet(item.optString("CustomerNo"));
                account.setDistrict(item.optString("DefaultPayId"));
                account.setCounty(item.optString("DefaultPayType"));
                account.setEmail(item.optString("EmailID"));
                account.setCode(item.optString("FullName"));
                account.setWard(item.optString("HomePhone"));
                account.setModifier(item.optString("UtilityAccountNumber"));
                account.setTag(item.optString("AccountHolderName"));
                account.setLabel(item.optString("MobilePhone"));
                account.setPostal(item.optString("AlternateEmailID"));
                account.setSubject(item.optString("SecurityQuestion"));
                account.setKind(item.optString("SecurityQuestion2"));
                account.setOwner(item.optString("SecurityQuestionId"));
                account.setCreator(item.optString("SecurityQuestionId2"));
                account.setHeadline(item.optString("HintsAns"));
                account.setDetail(item.optString("HintsAns2"));
                // The two phone types default to 0 when absent or not numeric, while the other
                // fields default to an empty string through optString.
                account.setSize(item.optInt("MobilePhoneType", 0));
                account.setCount(item.optInt("HomePhoneType", 0));
                account.setMode(item.optString("ContractStartDate", ""));
                // Communication Address
                if (i == 0) {
                    if(!jsoncommunicationAddressInfo.equals(null)) {
                        // Only a non-empty address array is processed. Exactly one or exactly two
                        // addresses are applied, and three or more build the list but copy nothing
                        // into the account.
                        if (jsoncommunicationAddressInfo != null && jsoncommunicationAddressInfo.length() > 0) {
                            List<Report> reportList = new ArrayList<>();
                            // Each address becomes a temporary Report using the same fields
                            // copyAccountDetails reads, so the selection below can compare rating
                            // (MailAddressType) and summary (ExpiryDate).
                            for (int j = 0; j < jsoncommunicationAddressInfo.length(); j++) {
                                Report communicationaccount = new Report();
                                if (!jsoncommunicationAddressInfo.getJSONObject(j).optString("CommunicationAddress").toString().equals(null))
                                    communicationaccount.setCity(jsoncommunicationAddressInfo.getJSONObject(j).optString("CommunicationAddress").toString());
                                if (!jsoncommunicationAddressInfo.getJSONObject(j).optString("CommunicationAddress1").toString().equals(null))
                                    communicationaccount.setCountry(jsoncommunicationAddressInfo.getJSONObject(j).optString("CommunicationAddress1").toString());
                                if (!jsoncommunicationAddressInfo.getJSONObject(j).optString("CommunicationAddress2").toString().equals(null))
                                    communicationaccount.setNote(jsoncommunicationAddressInfo.getJSONObject(j).optString("CommunicationAddress2").toString());
                                if (!jsoncommunicationAddressInfo.getJSONObject(j).optString("CommunicationZipCode").toString().equals(null))
                                    communicationaccount.setMemo(jsoncommunicationAddressInfo.getJSONObject(j).optString("CommunicationZipCode").toString());
                                if (!jsoncommunicationAddressInfo.getJSONObject(j).optString("CityName").toString().equals(null))
                                    communicationaccount.setContact(jsoncommunicationAddressInfo.getJSONObject(j).optString("CityName").toString());
                                if (!jsoncommunicationAddressInfo.getJSONObject(j).optString("StateName").toString().equals(null))
                                    communicationaccount.setReference(jsoncommunicationAddressInfo.getJSONObject(j).optString("StateName").toString());
                                if (!jsoncommunicationAddressInfo.getJSONObject(j).optString("IsPOBox").toString().equals(null))
                                    communicationaccount.setGroup(jsoncommunicationAddressInfo.getJSONObject(j).optString("IsPOBox").toString());
                                // ExpiryDate and MailAddressType are stored only when
                                // SCMUtils.isNullOrNullText rejects them, so JSON null leaves
                                // those Report fields at their defaults.
                                if (!SCMUtils.isNullOrNullText(jsoncommunicationAddressInfo.getJSONObject(j).optString("ExpiryDate")))
                                    communicationaccount.setSummary(jsoncommunicationAddressInfo.getJSONObject(j).optString("ExpiryDate").toString());
                                if (!SCMUtils.isNullOrNullText(jsoncommunicationAddressInfo.getJSONObject(j).optString("MailAddressType")))
                                    communicationaccount.setRating(jsoncommunicationAddressInfo.getJSONObject(j).optString("MailAddressType").toString());
                                reportList.add(communicationaccount);
                            }
                            // With two addresses, a type "2" address with a matching expiry date wins; otherwise the type "1" one is used
                            if(reportList.size()==2) {
                                // Traced for two addresses: if the first has rating "2" and passes
                                // the DateUtils.isToday check, it is copied and the loop stops.
                                // Otherwise the second is tried the same way. If neither passes,
                                // each pass copies the first address when its rating is "1" and
                                // the second otherwise. For example, ratings "1" and "2" with a
                                // failing date check give the first address.
                                for (int j = 0; j < reportList.size(); j++) {
                                    if(reportList.get(j).getRating().equalsIgnoreCase("2") && !SCMUtils.isNullOrNullText(reportList.get(j).getSummary())
                                            && DateUtils.isToday(reportList.get(j).getSummary(),"yyyy-MM-dd'T'HH:mm:ss")){
                                        copyAccountDetails(account, reportList.get(j));
                                        break;
                                    }else if(reportList.get(0).getRating().equalsIgnoreCase("1"))
                                        copyAccountDetails(account,reportList.get(0));

                                    else
                                        copyAccountDetails(account, reportList.get(1));

                                }
                            }else  if(reportList.size()==1){
                                // A single address is copied whatever its rating or expiry date.
                                copyAccountDetails(account, reportList.get(0));

                            }

                        }
                    }
                    // Each question becomes an Item with the question text ("controltext") as
                    // value and "SecurityQuestionId" as key, in server order.
                    if (!jsonArrayQuestionDardInfo.equals(null)) {
                        for (int j = 0; j < jsonArrayQuestionDardInfo.length(); j++) {
                            final Item question = new Item();
                            if (!jsonArrayQuestionDardInfo.getJSONObject(j).optString("controltext").toString().equals(null))
                                question.setValue(jsonArrayQuestionDardInfo.getJSONObject(j).optString("controltext"));
                            if (!jsonArrayQuestionDardInfo.getJSONObject(j).optString("SecurityQuestionId").toString().equals(null))
                                question.setKey(jsonArrayQuestionDardInfo.getJSONObject(j).optString("SecurityQuestionId"));
                            items.add(question);
                        }
                    }
                    // The items list is a single instance created before the loop and attached
                    // only here, so only the first account carries the security questions.
                    account.setItems(items);
                }

                // "Properties" is stored as raw text in unit for every account, and callers parse
                // it if they need the structure.
                account.setUnit(item.optString("Properties"));
                accounts.add(account);
            }
            serviceResult.setData(accounts);
        } catch (Exception e) {
            e.printStackTrace();
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Expects a bare array and builds one Details per guest user. Text fields go to generically
     * named setters (for example "GuestEmailAddress" to zip and "RoleName" to code). Any missing
     * key throws from getString and fails the whole list.
     */
    private ServiceResult parseGuestUsers(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            ArrayList<Details> accounts = new ArrayList<>();
            JSONArray jsonArrayUserAccount = new JSONArray(result);
            for (int i = 0; i < jsonArrayUserAccount.length(); i++) {
                final Details account = new Details();
                final JSONObject item = jsonArrayUserAccount.getJSONObject(i);

                // Account Details
                account.setCity(AppUtils.nullToDefault(item.getString("ExpirationDate"),""));
                account.setStreet(AppUtils.nullToDefault(item.getString("ExpirationStatus"),""));
                account.setZip(AppUtils.nullToDefault(item.getString("GuestEmailAddress"),""));
                account.setName(AppUtils.nullToDefault(item.getString("GuestName"),""));
                account.setCountry(AppUtils.nullToDefault(item.getString("RequestDate"),""));
                // RequestID and RoleId are turned into ints through AppUtils.parseIntOrDefault
                // with 0 as the default, stored as rank and priority.
                account.setRank(AppUtils.parseIntOrDefault(item.getString("RequestID"),0));
                account.setPriority(AppUtils.parseIntOrDefault(item.getString("RoleId"),0));
                account.setStatus(AppUtils.nullToDefault(item.getString("UtilityAccountNumber"),""));
                account.setNotes(AppUtils.nullToDefault(item.getString("Status"),""));
                account.setOwner(AppUtils.nullToDefault(item.getString("CreatedDate"),""));
                account.setType(AppUtils.nullToDefault(item.getString("AccessExpiryDate"),""));
                account.setCode(AppUtils.nullToDefault(item.getString("RoleName"),""));

                accounts.add(account);
            }

            serviceResult.setData(accounts);
        } catch (Exception e) {
            e.printStackTrace();
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Expects a bare array and maps each element to a Pair with RoleID as name and RoleName as
     * value, in server order. getString requires both keys in every element.
     */
    private ServiceResult parseUserRoles(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            ArrayList<Pair> pairs = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(result);
            for (int i=0;i<jsonArray.length();i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                Pair pair = new Pair();
                pair.setName(json.getString("RoleID"));
                pair.setValue(json.getString("RoleName"));
                pairs.add(pair);

            }
            serviceResult.setData(pairs);
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Returns the "listBillingRoutingBankName" field as a String for the caller to parse further.
     * A missing field fails the result.
     */
    private ServiceResult parseRoutingBankNames(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject json = new JSONObject(result);
            serviceResult.setData(json.getString("listBillingRoutingBankName"));
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Returns "UpdatePaymentInfoMobResult" as a String. Text that is not an object, or lacks the
     * field, fails with the service-unavailable text.
     */
    private ServiceResult parseUpdatePaymentInfo(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject json = new JSONObject(result);
            serviceResult.setData(json.getString("UpdatePaymentInfoMobResult"));
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Bank updates, card updates, deletes and both add handlers all read
     * "SetInsertBillPayModeMobResult", so one response shape serves all five keys.
     */
    private ServiceResult parseBankPaymentUpdate(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try{

            JSONObject json = new JSONObject(result);
            serviceResult.setData(json.getString("SetInsertBillPayModeMobResult"));
        }catch (Exception e){
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Card variant, and its result is identical to the bank variant for the same text.
     */
    private ServiceResult parseCardPaymentUpdate(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try{

            JSONObject json = new JSONObject(result);
            serviceResult.setData(json.getString("SetInsertBillPayModeMobResult"));
        }catch (Exception e){
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Delete variant, returning the same "SetInsertBillPayModeMobResult" string.
     */
    private ServiceResult parseDeleteBankOrCard(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try{

            JSONObject json = new JSONObject(result);
            serviceResult.setData(json.getString("SetInsertBillPayModeMobResult"));
        }catch (Exception e){
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Merges cards from "AddressDetails" and bank accounts from "Card_BankDetails" into one list
     * of Preferences, cards first and then banks, each in server order. Every entry is tagged with
     * the same default payment id. The fields go to generically named setters, so readers of these
     * objects must use the same mapping.
     */
    private ServiceResult parsePaymentDetails(final String result) {
        final ServiceResult serviceResult = new ServiceResult();
        try {
            final ArrayList<Preferences> paymentMethods = new ArrayList<>();
            final ArrayList<Preferences> parserCards = new ArrayList<>();
            final ArrayList<Preferences> parserBankList = new ArrayList<>();
            final ArrayList<Pair> autoPay = new ArrayList<>();
            // Stays empty unless "PaymentDetails" has at least one element. Only the first
            // element's "DefaultPayId" is read, however long the array is.
            String defaultId = "";
            final JSONObject json = new JSONObject(result);
            JSONArray responses = json.optJSONArray("AddressDetails");
            final JSONArray bankList = json.optJSONArray("Card_BankDetails");
            // "PaymentDetails" must be present: optJSONArray gives null for a missing key, and the
            // loop below then throws and fails the whole result.
            final JSONArray responseAutoPay = json.optJSONArray("PaymentDetails");

            // Every pass reads index 0, so this gives the same value as reading the first element
            // once. With two elements whose ids are "7" and "9", defaultId is "7".
            for (int i = 0; i < responseAutoPay.length(); i++){
                if(responseAutoPay.length() > 0){
                    if (!responseAutoPay.optJSONObject(0).optString("DefaultPayId").toString().equals(null))
                        defaultId = responseAutoPay.optJSONObject(0).optString("DefaultPayId");
                }
            }

            // A missing or empty card array skips the card loop without failing. Each element must
            // be a JSON object, since optJSONObject returns null otherwise.
            if (responses != null && responses.length() > 0) {
                for (int i = 0; i < responses.length(); i++) {
                    final Preferences preferences = new Preferences();

                    if (!responses.optJSONObject(i).optString("CardNumber").toString().equals(null))
                        preferences.setUnits(responses.optJSONObject(i).optString("CardNumber"));
                    else
                        preferences.setUnits("");

                    if (!responses.optJSONObject(i).optString("CardType").toString().equals(null)) {
                        // Card types are URL-decoded as UTF-8, so "Master%20Card" becomes "Master
                        // Card" and "+" becomes a space. Malformed percent escapes throw and fail
                        // the whole result.
                        preferences.setDateFormat(URLDecoder.decode(responses.optJSONObject(i).optString("CardType"), "UTF-8"));
                        // The short form "Amex" (ignoring case) is replaced by the full "American
                        // Express" after decoding.
                        if(preferences.getDateFormat().equalsIgnoreCase("Amex")){
                            preferences.setDateFormat("American Express");
                        }
                    }
                    else
                        preferences.setDateFormat("");

                    if (!responses.optJSONObject(i).optString("CreditCardId").toString().equals(null))
                        preferences.setTheme(responses.optJSONObject(i).optString("CreditCardId"));
                    else
                        preferences.setTheme("");

                    // The expiry comes from "CardExpDate" unless it is JSON null or the text
                    // "null". An absent CardExpDate reads as "", which counts as present, so the
                    // month/year fallback is used only for a null value. The fallback joins them
                    // as month + "/" + year.
                    if ((!responses.optJSONObject(i).optString("CardExpDate").toString().equalsIgnoreCase("null")) && (!responses.optJSONObject(i).optString("CardExpDate").toString().equals(null)))
                        preferences.setRegion(responses.optJSONObject(i).optString("CardExpDate"));
                    else if ((!responses.optJSONObject(i).optString("ExpiryYear").toString().equalsIgnoreCase("null")) && (!responses.optJSONObject(i).optString("ExpiryYear").toString().equals(null)) &&
                            (!responses.optJSONObject(i).optString("ExpiryMonth").toString().equalsIgnoreCase("null")) && (!responses.optJSONObject(i).optString("ExpiryMonth").toString().equals(null)))
                        preferences.setRegion(responses.optJSONObject(i).optString("ExpiryMonth").toString() + "/" + responses.optJSONObject(i).optString("ExpiryYear").toString());
                    else
                        preferences.setRegion("");

                    if (!responses.optJSONObject(i).optString("IsVerified").toString().equals(null))
                        preferences.setLanguage(responses.optJSONObject(i).optString("IsVerified"));
                    else
                        preferences.setLanguage("");

                    if (!responses.optJSONObject(i).optString("Makeprimary").toString().equals(null))
                        preferences.setTimezone(responses.optJSONObject(i).optString("Makeprimary"));
                    else
                        preferences.setTimezone("");

                    // Only a primary card is tagged, with the value "CRADIT_CARD"; callers compare
                    // against that exact text. Non-primary cards leave the payment method unset.
                    if(responses.optJSONObject(i).has("Makeprimary")) {
                        if(responses.optJSONObject(i).optString("Makeprimary").equalsIgnoreCase("True"))
                            preferences.setPaymentMethod("CRADIT_CARD");
                    }

                    if (!responses.optJSONObject(i).optString("PaymentTypeId").toString().equals(null))
                        preferences.setCurrency(responses.optJSONObject(i).optString("PaymentTypeId"));
                    else
                        preferences.setCurrency("");

                    if (!responses.optJSONObject(i).optString("UserProfileId").toString().equals(null))
                        preferences.setPageSize(responses.optJSONObject(i).optString("UserProfileId"));
                    else
                        preferences.setPageSize("");

                    if (!responses.optJSONObject(i).optString("NameOnCard").toString().equals(null))
                        preferences.setCardHolderName(responses.optJSONObject(i).optString("NameOnCard"));
                    else
                        preferences.setSortField("");
                    // Every card and bank entry carries the same default id, so callers compare it
                    // with each entry's own id to find the default method.
                    preferences.setServerUrl(defaultId);

                    // Each card object is added to both the returned list and the card-only list,
                    // so they share the same instance.
                    paymentMethods.add(preferences);
                    parserCards.add(preferences);
                }
            }
            // Bank entries get their own mapping: account text, id, bank name and routing number
            // go to sortField, sortOrder, filter and viewMode, and the holder name goes to layout.
            if (bankList != null && bankList.length() > 0) {
                for (int i = 0; i < bankList.length(); i++) {
                    final Preferences preferences = new Preferences();

                    if (!bankList.optJSONObject(i).optString("BankAccount").toString().equals(null))
                        preferences.setSortField(bankList.optJSONObject(i).optString("BankAccount"));
                    else
                        preferences.setSortField("");

                    if (!bankList.optJSONObject(i).optString("BankAccountID").toString().equals(null))
                        preferences.setSortOrder(bankList.optJSONObject(i).optString("BankAccountID"));
                    else
                        preferences.setSortOrder("");

                    if (!bankList.optJSONObject(i).optString("BankName").toString().equals(null))
                        preferences.setFilter(bankList.optJSONObject(i).optString("BankName"));
                    else
                        preferences.setFilter("");

                    if (!bankList.optJSONObject(i).optString("BankRoutingNumber").toString().equals(null))
                        preferences.setViewMode(bankList.optJSONObject(i).optString("BankRoutingNumber"));
                    else
                        preferences.setViewMode("");

                    if (!bankList.optJSONObject(i).optString("IsVerified").toString().equals(null))
                        preferences.setLanguage(bankList.optJSONObject(i).optString("IsVerified"));
                    else
                        preferences.setSortOrder("");

                    if (!bankList.optJSONObject(i).optString("Makeprimary").toString().equals(null))
                        preferences.setTimezone(bankList.optJSONObject(i).optString("Makeprimary"));
                    else
                        preferences.setTimezone("");

                    // A primary bank account is tagged "BANK", and card and bank entries stay
                    // distinguishable by this value only when primary.
                    if(bankList.optJSONObject(i).has("Makeprimary")) {
                        if(bankList.optJSONObject(i).optString("Makeprimary").equalsIgnoreCase("True"))
                            preferences.setPaymentMethod("BANK");
                    }

                    if (!bankList.optJSONObject(i).optString("PaymentTypeId").toString().equals(null))
                        preferences.setCurrency(bankList.optJSONObject(i).optString("PaymentTypeId"));
                    else
                        preferences.setCurrency("");

                    if (!bankList.optJSONObject(i).optString("UserProfileId").toString().equals(null))
                        preferences.setPageSize(bankList.optJSONObject(i).optString("UserProfileId"));
                    else
                        preferences.setPageSize("");

                    if (!bankList.optJSONObject(i).optString("AccountHolderName").toString().equals(null))
                        preferences.setLayout(bankList.optJSONObject(i).optString("AccountHolderName"));
                    else
                        preferences.setLayout("");
                    preferences.setServerUrl(defaultId);

                    paymentMethods.add(preferences);
                    parserBankList.add(preferences);
                }
            }

            // Only the merged list becomes the data. An empty list means neither array had
            // entries.
            serviceResult.setData(paymentMethods);
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Returns "SetInsertBillPayModeMobResult" as a String, the same field as the bank-card add.
     */
    private ServiceResult parseAddCreditCard(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try{
            JSONObject jsonObject = new JSONObject(result);
            serviceResult.setData(jsonObject.getString("SetInsertBillPayModeMobResult"));
        }catch (Exception e){
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Expects a bare array and builds one Contact per property, mapping each key to an ordinal
     * setter (for example "Property" to first, "AccountNumber" to second, "UtilityAccountNumber"
     * to tenth). The list keeps server order.
     */
    private ServiceResult parsePropertiesDetails(final String result) {
        final ServiceResult serviceResult = new ServiceResult();
        try {
            final ArrayList<Contact> propertyList = new ArrayList<>();
            final JSONArray json = new JSONArray(result);
            for(int k=0; k<json.length(); k++) {
                final Contact propertiesDetailsParse = new Contact();
                // Values that are JSON null read as the text "null" through optString and are
                // skipped, leaving that Contact field unset. An absent key reads as "" and is
                // stored as an empty string.
                if (!json.getJSONObject(k).optString("AccountNumber").toString().equals("null"))
                    propertiesDetailsParse.setSecond(json.getJSONObject(k).optString("AccountNumber"));
                if (!json.getJSONObject(k).optString("RoleID").toString().equals("null"))
                    propertiesDetailsParse.setTwelfth(json.getJSONObject(k).optString("RoleID"));
                if (!json.getJSONObject(k).optString("Address").toString().equals("null"))
                    propertiesDetailsParse.setFifteenth(json.getJSONObject(k).optString("Address"));
                if (!json.getJSONObject(k).optString("Property").toString().equals("null"))
                    propertiesDetailsParse.setFirst(json.getJSONObject(k).optString("Property"));
                if (!json.getJSONObject(k).optString("ServicePlanID").toString().equals("null"))
                    propertiesDetailsParse.setThird(json.getJSONObject(k).optString("ServicePlanID"));
                if (!json.getJSONObject(k).optString("ServicePlanName").toString().equals("null"))
                    propertiesDetailsParse.setFourth(json.getJSONObject(k).optString("ServicePlanName"));
                if (!json.getJSONObject(k).optString("Addressid").toString().equals("null"))
                    propertiesDetailsParse.setFifth(json.getJSONObject(k).optString("Addressid"));
                if (!json.getJSONObject(k).optString("CommunicationAddress").toString().equals("null"))
                    propertiesDetailsParse.setSixth(json.getJSONObject(k).optString("CommunicationAddress"));
                if (!json.getJSONObject(k).optString("CommunicationAddress1").toString().equals("null"))
                    propertiesDetailsParse.setSeventh(json.getJSONObject(k).optString("CommunicationAddress1"));
                if (!json.getJSONObject(k).optString("CommunicationAddress2").toString().equals("null"))
                    propertiesDetailsParse.setEighth(json.getJSONObject(k).optString("CommunicationAddress2"));
                if (!json.getJSONObject(k).optString("ZipCode").toString().equals("null"))
                    propertiesDetailsParse.setNinth(json.getJSONObject(k).optString("ZipCode"));
                if (!json.getJSONObject(k).optString("CommunicationCity").toString().equals("null"))
                    propertiesDetailsParse.setThirteenth(json.getJSONObject(k).optString("CommunicationCity"));
                if (!json.getJSONObject(k).optString("CommunicationState").toString().equals("null"))
                    propertiesDetailsParse.setFourteenth(json.getJSONObject(k).optString("CommunicationState"));
                if (!json.getJSONObject(k).optString("IsPOBox").toString().equals("null"))
                    propertiesDetailsParse.setSixteenth(json.getJSONObject(k).optString("IsPOBox"));
                if (!json.getJSONObject(k).optString("UtilityAccountNumber").toString().equals("null"))
                    propertiesDetailsParse.setTenth(json.getJSONObject(k).optString("UtilityAccountNumber"));
                if (!json.getJSONObject(k).optString("AccountHolderName").toString().equals("null"))
                    propertiesDetailsParse.setEleventh(json.getJSONObject(k).optString("AccountHolderName"));

                propertyList.add(propertiesDetailsParse);
            }
            serviceResult.setData(propertyList);
        } catch (final Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Returns "SetInsertBillPayModeMobResult" as a String. A missing field fails the result with
     * the service-unavailable text.
     */
    private ServiceResult parseAddBankCard(String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject jsonObject = new JSONObject(result);
            serviceResult.setData(jsonObject.getString("SetInsertBillPayModeMobResult"));
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Same flow as parseAddAccount: RegistrationStep1DynamicParser parses the text and is returned
     * as data only when its status is 0.
     */
    private ServiceResult parseAddNewAccount(String result) {
        ServiceResult serviceResult = new ServiceResult();
        RegistrationStep1DynamicParser registrationStep1DynamicParser = new RegistrationStep1DynamicParser();
        registrationStep1DynamicParser.parseResponse(result,false);
        if (registrationStep1DynamicParser.getStatus() == 0) {
            serviceResult.setData(registrationStep1DynamicParser);
        } else {
            serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Collects the "ZipCode" values from "GetAutoFillZipCodeMobResult", a JSON array encoded as a
     * string, into ZipCodeEntry objects. An entry without "ZipCode" gets an empty string.
     */
    private ServiceResult parseZipCodes(final String result) {
        final ServiceResult serviceResult = new ServiceResult();
        try {
            ArrayList<ZipCodeEntry> zipList = new ArrayList<>();
            JSONObject json = new JSONObject(result);
            String response = json.getString("GetAutoFillZipCodeMobResult");
            // A field holding JSON null reads as "null" here and yields an empty list with no
            // failure, so callers can show "no matches" instead of an error.
            if (!response.equalsIgnoreCase("null")) {
                JSONArray data = new JSONArray(response);
                for(int k=0; k<data.length(); k++) {
                    final JSONObject item = data.getJSONObject(k);
                    ZipCodeEntry zipCode = new ZipCodeEntry();
                    zipCode.setZipCode(item.optString("ZipCode"));
                    zipList.add(zipCode);
                }
            }
            serviceResult.setData(zipList);
        } catch (final Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Expects a bare array and maps each state to a NameValue with StateId as name and StateName
     * as value. Missing keys become empty strings instead of failing.
     */
    private ServiceResult parseStates(final String result) {
        final ServiceResult serviceResult = new ServiceResult();
        try {
            ArrayList<NameValue> statesList = new ArrayList<>();
            JSONArray json = new JSONArray(result);
            for(int k=0; k<json.length(); k++){
                final JSONObject item = json.getJSONObject(k);
                NameValue stateValues = new NameValue();
                stateValues.setName(item.optString("StateId"));
                stateValues.setValue(item.optString("StateName"));
                statesList.add(stateValues);

            }
            serviceResult.setData(statesList);
        } catch (final Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Reads the same "GetAutoFillZipCodeMobResult" field as parseZipCodes but keeps five fields
     * per entry in a Bundle2: first CityID, second ZipCode, third CityName, fourth State, fifth
     * StateID.
     */
    private ServiceResult parseZipCityInfo(final String result) {
        final ServiceResult serviceResult = new ServiceResult();
        try {
            ArrayList<Bundle2> zipCityInfoList = new ArrayList<>();
            JSONObject json = new JSONObject(result);
            String response = json.getString("GetAutoFillZipCodeMobResult");
            // There is no "null" check here, unlike parseZipCodes, so a JSON null field fails to
            // parse as an array and fails the result.
            JSONArray data = new JSONArray(response);
            for(int k=0; k<data.length(); k++) {
                final JSONObject item = data.getJSONObject(k);
                Bundle2 zipCityinfo = new Bundle2();
                zipCityinfo.setSecond(item.optString("ZipCode"));
                zipCityinfo.setFirst(item.optString("CityID"));
                zipCityinfo.setThird(item.optString("CityName"));
                zipCityinfo.setFourth(item.optString("State"));
                zipCityinfo.setFifth(item.optString("StateID"));
                zipCityInfoList.add(zipCityinfo);
            }
            serviceResult.setData(zipCityInfoList);
        } catch (final Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }

    /**
     * Shared by the invite, resend and revoke guest-user keys. A "Status" of 1 puts the server
     * "Message" in the message field with no data. Any other status is a failure, with the server
     * message when it has one and the localized service-unavailable text otherwise.
     */
    private ServiceResult parseMessageStatus(final String result) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONObject json = new JSONObject(result);
            // optInt returns 0 when "Status" is absent or cannot be converted, so such a response
            // takes the failure branch.
            final int message = json.optInt("Status");
            if (message == 1) {
                String status = json.optString("Message");
                serviceResult.setMessage(status);
            } else {
                // A non-empty server message is shown as the failure text and the method returns
                // at once, skipping the generic text below.
                if(!json.optString("Message").isEmpty()){
                    serviceResult.failWithMessage(json.optString("Message"));
                    return serviceResult;
                }

                // Reached only for a non-success status with an empty or missing "Message". Uses
                // the same label-then-database text as the other handlers.
                if (GlobalAccess.getInstance().getLabels() != null)
                    serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
                else
                    serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                            AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
            }
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getLabels() != null)
                serviceResult.failWithMessage(GlobalAccess.getInstance().getLabels().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            else
                serviceResult.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
        }
        return serviceResult;
    }
}
