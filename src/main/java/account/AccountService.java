/*
 * Builds a map of form fields for an account's profile and settings, then posts it as JSON through
 * the inherited postJson to an endpoint appended to the portal URL from AppConstants. All four
 * setters post to Account/SetAddressProfile, and the Mode value tells which part changes: "1" for
 * the address profile, "0" for the dashboard, "2" for notices and budget limits. Only the settings
 * read goes to Account/GetMyAccountSetting. Each callId is handed to postJson unchanged, and the
 * parser and listener are passed to ApiClient at construction.
 */
package account;

import java.util.HashMap;

import app.callback.ResponseListener;
import com.solsavo.scm_mobile.utilities.AppConstants;
import jsonparse.JsonParser2;
import app.request2.ApiClient;

public class AccountService extends ApiClient {


    /**
     * This class keeps no state of its own beyond what ApiClient holds.
     */
    public AccountService(JsonParser2 parser, ResponseListener listener) {
        super(parser, listener);
    }

    public void setAddressProfile(String callId, String customerAccNo, String customerAddId, String customerUtilityId, String languageCode) {
        HashMap<String, Object> props = new HashMap<>();
        // Concatenating with an empty string turns a null account number into the text "null"
        // rather than a null value; the same holds for PaymentConfig.
        props.put("AccountNumber", customerAccNo + "");
        props.put("Mode", "1");
        props.put("PaymentConfig", "" + customerUtilityId);
        props.put("UserID", customerAddId);
        props.put("LanguageCode", languageCode);
        // Mode "1" selects the address-profile update; the null argument and both false flags are
        // passed the same way by every method here.
        postJson(callId, null, AppConstants.instance.getPortalUrl() + "Account/SetAddressProfile", props, false, false);
    }

    /**
     * This request reads rather than writes, so it sends no Mode.
     */
    public void fetchAccountSettings(String callId, String languageCode, String customerAccNo, String customerAddId) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("LanguageCode", languageCode);
        props.put("AccountNumber", customerAccNo);
        props.put("UserId", customerAddId);
        postJson(callId, null, AppConstants.instance.getPortalUrl() + "Account/GetMyAccountSetting", props, false, false);
    }

    public void setDashboardSettings(String callId, String languageCode, String customerAccNo, String customerAddId, String customerUtilityId, String sourceMode, int modernVersion, String timeZoneId, String showHCFUnit, String showGallon, String graphMode, String strOnline, String facebookId) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("UserID", customerAddId);
        props.put("LanguageCode", languageCode);
        props.put("TimeZoneId", timeZoneId);
        props.put("PaymentConfig", "" + customerUtilityId);
        props.put("Mode", "0");
        props.put("LoginMode", strOnline);
        props.put("ExternalLoginFacebookId", facebookId);

        // Any value other than "false", in any letter case, counts as on: "FALSE" gives 0, while
        // "no" or an empty string gives 1. A null string throws NullPointerException here, and the
        // same holds for showGallon and graphMode.
        if (showHCFUnit.equalsIgnoreCase("false"))
            props.put("IsShowHCF", 0);
        else
            props.put("IsShowHCF", 1);


        if (showGallon.equalsIgnoreCase("false"))
            props.put("IsShowGallon", 0);
        else
            props.put("IsShowGallon", 1);

        if (graphMode.equalsIgnoreCase("false"))
            props.put("GraphMode", 0);
        else
            props.put("GraphMode", 1);
        // Unlike the flags above, the int is passed through as given, so a value such as 2 is sent
        // as 2.
        props.put("IsModernStyle", modernVersion);
        // The CSR and dashboard option values are fixed for every call from this method.
        props.put("IsCSR", 0);
        props.put("DashboardOption", "1");
        props.put("AccountNumber", customerAccNo + "");
        props.put("Paperless", sourceMode);
        postJson(callId, null, AppConstants.instance.getPortalUrl() + "Account/SetAddressProfile", props, false, false);
    }

    /**
     * A module's notices (Setting_Notifications_Fragment's Submit): each channel on ("1") or off
     * ("0") under the name the settings are read by (BillingEmailNotify ...), with the number and
     * e-mail that they go to.
     */
    public void setNotices(String callId, String languageCode, String customerAccNo, String customerAddId, String moduleName,
                           String email, String text, String push, String ivr, String mobileNumber, String emailId, String homePhone) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("AccountNumber", customerAccNo + "");
        props.put("UserID", customerAddId);
        props.put("LanguageCode", languageCode);
        props.put("Mode", "2");
        // The key is built from moduleName, so "Billing" yields BillingEmailNotify,
        // BillingTextNotify, BillingPushNotify and BillingIvrNotify. Each channel value is sent as
        // passed, with no check that it is "1" or "0".
        props.put(moduleName + "EmailNotify", email);
        props.put(moduleName + "TextNotify", text);
        props.put(moduleName + "PushNotify", push);
        props.put(moduleName + "IvrNotify", ivr);
        props.put("MobileNumber", mobileNumber);
        props.put("EmailID", emailId);
        props.put("HomePhone", homePhone);
        postJson(callId, null, AppConstants.instance.getPortalUrl() + "Account/SetAddressProfile", props, false, false);
    }

    /**
     * The budget limits' Submit from Settings, saved as the notices are (Mode 2): each threshold on
     * ("1") or off ("0") and the other percentage, under the names the settings are read by.
     */
    public void setBudgetNotices(String callId, String languageCode, String customerAccNo, String customerAddId,
                                 String fifty, String seventyFive, String ninety, String other) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("AccountNumber", customerAccNo + "");
        props.put("UserID", customerAddId);
        props.put("LanguageCode", languageCode);
        // This uses the same Mode as setNotices, so only the Budget keys tell the two requests
        // apart.
        props.put("Mode", "2");
        props.put("BudgetFiftyNotify", fifty);
        props.put("BudgetSeventyFiveNotify", seventyFive);
        props.put("BudgetNinetyNotify", ninety);
        props.put("BudgetOtherNotify", other);
        postJson(callId, null, AppConstants.instance.getPortalUrl() + "Account/SetAddressProfile", props, false, false);
    }
}
