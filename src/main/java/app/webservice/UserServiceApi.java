/*
 * Builds request bodies or query strings for the login, registration, OTP, password, lookup and
 * audit endpoints, and sends each one once through a send method inherited from ApiClient
 * (postJson, post or get3). The caller's tag is passed through unchanged on every send. The class
 * keeps no fields of its own. Each request's data lives in a map or URL built for that call, plus
 * values read at call time from AppPreferences (language code, stored user id), CredentialStore
 * and AppUtils.getDeviceAddress(). Two registration methods do not build their own map; they add
 * fields to one the caller passes in.
 */
package app.webservice;

import android.os.Build;
import android.text.TextUtils;

import app.callback.ResponseListener;
import app.entity.UsageReport;
import app.request2.ApiClient;
import security.CredentialStore;
import app.util.AppUtils;
import app.util.UrlBuilder;

import com.solsavo.scm_mobile.utilities.AesCipher;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import java.util.HashMap;

import jsonparse.JsonParser2;

/**
 * Builds the request maps for login, registration, password and lookup endpoints, and hands each
 * one to the ApiClient send methods. Endpoints under getServiceUrl() are the ".svc" paths, and
 * only those pass true as the fifth argument to postJson; every getWebApiUrl() call passes
 * false.
 */
public class UserServiceApi extends ApiClient {

    /**
     * Hands the parser and listener to ApiClient unchanged. Every request sent from this class
     * goes through the inherited send methods, which hold these two objects.
     */
    public UserServiceApi(JsonParser2 parser, ResponseListener listener) {
        super(parser, listener);
    }
    
    /**
     * Sends an empty parameter map, so the server can tell this request apart from others only by
     * its URL. getAllLanguages and getMasterDataStatus send an empty map in the same way.
     */
    public void loadApplicationLabels(String tag) {
        HashMap<String, Object> params = new HashMap<>();
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "Multilingual/LoadApplicationLabels", params, false, false);
    }

    public void checkRegistrationValidation (String tag) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Mode", "0");
        postJson(tag, null, AppConstants.KEYS.getServiceUrl() + "UserLogin.svc/GetSetRegValidationMob", params, true, false);
    }

    public void fetchAllUrlInfo(String tag, String offset) {
        HashMap<String, Object> params = new HashMap<>();
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "UserLogin/GetAllUrlInfo", params, false, false);
    }

    public void requestLoginHelp(final String tag, String mobileNumber, String username) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Email", "");
        params.put("IsForgotPassword", 1);
        // The language code is looked up in AppPreferences on every call, not cached. A language
        // the user picks later is therefore used by the next request without recreating this
        // object.
        params.put("LanguageCode", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey()));
        params.put("IPAddress", AppUtils.getDeviceAddress());
        params.put("UtilityId", 0);
        params.put("UtilityAccountNumber", "");
        params.put("Type", 0);
        params.put("Reason", "");
        params.put("IsShow", true);
        // The key is spelled "MobileNumer", and requestLoginHelpByMobile uses the same spelling.
        // Renaming it in only one method would make the two login-help calls send different keys
        // to the same endpoint.
        params.put("MobileNumer", mobileNumber);
        params.put("UserName", username);
        params.put("Issuetype", "");
        params.put("PasswordType", "");
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "UserLogin/GetLoginHelp", params, false, false);
    }

    public void fetchZipCodeAutoFill(String tag, String zipCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ZipCode", zipCode + "");
        postJson(tag, null, AppConstants.KEYS.getServiceUrl() + "UserAccount.svc/GetAutoFillZipCodeMob", params, true, false);
    }

    public void requestLoginHelpByMobile(final String tag, String username, String emailId, String issue, String accountNumber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode",
                AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey()));
        params.put("Email", "");
        params.put("MobileNumer", username);
        params.put("IPAddress", AppUtils.getDeviceAddress());
        // IsForgotPassword is put as the String "0" here, but requestLoginHelp puts the Integer 1.
        // Both maps go to UserLogin/GetLoginHelp, so the value types in the two bodies differ.
        params.put("IsForgotPassword", "0");
        params.put("IsShow", false);
        params.put("Type", 2);
        params.put("UtilityAccountNumber", accountNumber);
        params.put("Reason", "");
        params.put("PasswordType", "");
        params.put("UserName", "");
        params.put("UtilityId", 0);
        // emailId must not be null, because equalsIgnoreCase is called on it. "Issuetype" is added
        // only when emailId equals "2" in any case; for "1" or "" the key is absent. This differs
        // from requestLoginHelp, which always sends an empty Issuetype.
        if (emailId.equalsIgnoreCase("2"))
            params.put("Issuetype", "U");
        params.put("RequestType", 2);
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "UserLogin/GetLoginHelp", params, false, false);
    }

    /**
     * Writes into the caller's map instead of a copy. Any entry the caller placed under the same
     * keys (IPAddress, LanguageCode, CustomerType and so on) is overwritten. The caller's map
     * still holds the added entries after the call returns.
     */
    public void setCustomerRegistration(String tag, String customerType, HashMap<String, Object> parameters, boolean isAccountOnly, String externalid, String isVerification, boolean isExistingUser) {
        parameters.put("IPAddress", AppUtils.getDeviceAddress());
        parameters.put("IsVerfication", isVerification);
        parameters.put("LanguageCode",
                AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey()));
        parameters.put("CustomerType", customerType);
        parameters.put("OSType", "Android");
        parameters.put("IsExistingUser", isExistingUser);
        parameters.put("IsCSRUser", 0);
        // The two login-mode keys are added only for a non-empty externalid. With a null or ""
        // externalid, neither ExternalLoginId nor LoginMode is present in the map.
        if (externalid != null && externalid.length() > 0) {
            parameters.put("ExternalLoginId", "");
            parameters.put("LoginMode", "1");
        }
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "Registration/SetCustomerRegistration", parameters, false, false);
    }

    public void fetchSecurityQuestions(String tag) {
        HashMap<String, Object> params = new HashMap<>();
        postJson(tag, null, AppConstants.KEYS.getServiceUrl() + "UserLogin.svc/GetSecurityQuestionMob", params, true, false);
    }

    /**
     * Adds the same fields, under the same conditions, as setCustomerRegistration, but posts to
     * the validation endpoint. A field added to one of these two methods usually needs adding to
     * the other so that validation and saving see the same body.
     */
    public void validateSinglePageRegistration(String tag, String customerType, HashMap<String, Object> parameters, boolean isAccountOnly, String externalid, String isVerification, boolean isExistingUser) {
        parameters.put("IPAddress", AppUtils.getDeviceAddress());
        parameters.put("IsVerfication", isVerification);
        parameters.put("LanguageCode",
                AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey()));
        parameters.put("CustomerType", customerType);
        parameters.put("OSType", "Android");
        parameters.put("IsCSRUser", 0);
        parameters.put("IsExistingUser", isExistingUser);
        if (externalid != null && externalid.length() > 0) {
            parameters.put("ExternalLoginId", "");
            parameters.put("LoginMode", "1");
        }
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "Registration/ValidateSinglePageRegistration", parameters, false, false);
    }

    /**
     * Sent with post rather than postJson, as are the audit and feature calls.
     * The language comes from the adminLang argument, not from stored preferences.
     */
    public void checkValidationUpdate(String tag, String updatedDate, String adminLang) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("LanguageCode", adminLang);
        params.put("LastUpdatedDate", updatedDate);

        post(tag, null, AppConstants.KEYS.getWebApiUrl() + "Account/GetSetValidationMob", params, false, false);
    }

    /**
     * The language comes from stored preferences. PlaceHolderId and RequestType are fixed for
     * every call, and only the email, message and account number vary.
     */
    public void createUserNotification(String tag, String email, String issue, String message, String accountNumber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode",
                AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey()));
        params.put("Email", email);
        params.put("IsShow", false);
        params.put("MessageBody", message);
        params.put("UtilityAccountNumber", accountNumber);
        params.put("PlaceHolderId", 6);
        params.put("RequestType", 0);
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "UserLogin/CreateUserNotification", params, false, false);
    }

    public void submitMeterVerification(String tag, String accountNumber, String agency, String meterno, String email, String newMobileNumber) {
        // UrlBuilder is given only the base registration URL, and no query parameters are added.
        // All values travel in the JSON body, unlike requestRegistrationOtp, which puts its values
        // in the query string of the same base URL.
        String url = AppConstants.KEYS.getRegistrationUrl() + "Registration";
        UrlBuilder builder = UrlBuilder.create(url);

        HashMap<String, Object> params = new HashMap<>();
        params.put("contractAccount", accountNumber);
        params.put("meterNo", agency);
        params.put("email", meterno);
        params.put("mobile", email);
        params.put("newMobileNumber", newMobileNumber);

        postJson(tag, null, builder.buildString(), params, false, false);
    }

    public void changePassword(String tag, String newPassword, String emailId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(
                AppConstants.KEYS.getLanguageKey()));
        params.put("IPAddress", AppUtils.getDeviceAddress());
        params.put("NewPassword", emailId);
        params.put("UserName", newPassword);
        params.put("UtilityId", 0);

        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "UserLogin/ChangePassword", params, false, false);
    }

    public void validateOtp(String tag, String contractAccount, String mobileNo, String emailId, String userName, String name, String mode) {
        HashMap<String, Object> params = new HashMap<>();
        // OTP is always sent empty here. The user-entered code is sent separately by
        // verifyOtpCode.
        params.put("OTP", "");
        params.put("UtilityAccountNumber", contractAccount);
        params.put("MobileNumber", mobileNo);
        params.put("EmailID", emailId);
        params.put("LanguageCode",
                AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey()));
        params.put("FullName", userName);
        params.put("Username", name);
        params.put("OTPType", mode);

        // mode must not be null, because equalsIgnoreCase is called on it. "F" or "f" selects the
        // forgot-password path; any other value, including "", selects ValidateOTP. The OTPType
        // field carries the same mode string, so the path and the body always agree.
        String servicePath = (mode.equalsIgnoreCase("F"))
                ? "Registration/ValidateOTPforFogotPassword" : "Registration/ValidateOTP";

        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + servicePath, params, false, false);
    }

    public void setAuditInformation(String tag, String createdBy, String screenResolution, String accountNumber, String screenName, String url, String countryCode, String ipAddress) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", createdBy);
        params.put("AccountNumber", accountNumber);
        params.put("ScreenName", screenName);
        params.put("OS", "3");
        // OSVersion is read from Build.VERSION.RELEASE on the running device at call time. OS,
        // Browser and OSName are fixed constants sent with every audit record.
        params.put("OSVersion", Build.VERSION.RELEASE);
        params.put("ScreenResolution", screenResolution);
        params.put("DestinationURL", url);
        params.put("CountryCode", countryCode);
        params.put("CountryName", ipAddress);
        params.put("Browser", "0");
        params.put("OSName", "Android");
        // Uses the audit base URL rather than the web API URL. It is sent with post, like
        // checkValidationUpdate and getSetFeature.
        post(tag, null, AppConstants.KEYS.getAuditUrl() + "AuditInformation/SetAuditInformation", params, false, false);
    }

    public void setCustomerRegistrationMobile(String tag, String firstName, String middleName, String lastName, String emailId, String userName, String newPassword, String confirmPassword, String custSecQsn, String securityArray, String address1, String cityId, String postalCode, String mobileNumber,
                                              String customerSecQsn2, String hintsAns2, String address2, String billingAddress, String defaultUsageView, String defaultPaymentType, String ssnNumber, String utilityAccountNumber, String homePhone, String sessionCode, String alternateEmailId) {
        HashMap<String, Object> params = new HashMap<>();
        // Appending "" to a value turns null into the text "null". For example, a null cityId is
        // sent as "null", not as an empty field. AlternateEmailId and SessionCode are put without
        // the append, so a null there stays a null map value.
        params.put("FirstName", ApiClient.urlEncode(firstName) + "");
        params.put("MiddleName", ApiClient.urlEncode(middleName) + "");
        params.put("LastName", ApiClient.urlEncode(lastName) + "");
        params.put("EmailId", emailId + "");
        params.put("Userid", ApiClient.urlEncode(userName) + "");
        params.put("Password", ApiClient.urlEncode(newPassword) + "");
        params.put("ConfirmPassword", ApiClient.urlEncode(confirmPassword) + "");
        params.put("SecurityQuestionId", custSecQsn + "");
        params.put("HintAns", ApiClient.urlEncode(securityArray) + "");
        params.put("Address1", ApiClient.urlEncode(address1) + "");
        params.put("CityId", cityId + "");
        params.put("PostalCode", postalCode + "");
        params.put("MobileNumber", mobileNumber + "");
        params.put("SSNNumber", ssnNumber + "");
        params.put("AlternateEmailId", alternateEmailId);
        params.put("UtilityAccountNumber", utilityAccountNumber + "");
        params.put("SessionCode", sessionCode);
        params.put("IPAddress", AppUtils.getDeviceAddress());
        // HashMap keys are case-sensitive, so "UserId" (the stored user id) and "Userid" (the
        // encoded userName above) are two separate entries, and both are sent.
        params.put("UserId", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getUserIdKey()));
        params.put("IsVerfication", "0");

        // A null homePhone is sent as "" rather than as the "null" text that the plain append
        // would produce.
        if (homePhone == null)
            params.put("HomePhone", "");
        else
            params.put("HomePhone", homePhone + "");

        // Same null handling as HomePhone: a missing second security question is sent as "" so the
        // body never carries the text "null" for it.
        if (customerSecQsn2 == null)
            params.put("SecurityQuestionId2", "");
        else
            params.put("SecurityQuestionId2", customerSecQsn2 + "");

        params.put("HintsAns2", ApiClient.urlEncode(hintsAns2) + "");
        params.put("Address2", ApiClient.urlEncode(address2) + "");
        params.put("BillingAddress", billingAddress + "");
        params.put("DefaultUsageView", defaultUsageView + "");
        params.put("DefaultpaymentType", defaultPaymentType + "");

        postJson(tag, null, AppConstants.KEYS.getServiceUrl() + "UserLogin.svc/SetCustomerRegistrationMob", params, true, false);
    }

    public void verifyOtpCode(String tag, String accountNumber, String code, String username) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("OTP", code);
        params.put("LanguageCode",
                AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey()));
        params.put("UtilityAccountNumber", accountNumber);
        params.put("Username", username);
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "Registration/verifyOTP", params, false, false);
    }

    public void validatePasswordToken(String tag, String emailId, String token, String securityQuestionId, String hintsAns) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey()));
        params.put("IPAddress", AppUtils.getDeviceAddress());
        params.put("UserName", emailId);
        params.put("SecurityQuestionId", securityQuestionId);
        params.put("HintsAns", hintsAns);
        params.put("Mode", 2);
        params.put("IsCancel", 0);
        params.put("UtilityId", 0);
        params.put("Token", token);
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "UserLogin/GetValidatePasswordToken", params, false, false);
    }

    /**
     * Every log entry is sent with IsStatus false and the same fixed Remarks text. Only the
     * account number and the device address vary between calls.
     */
    public void addRegistrationLog(String tag, String accountNumber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UtilityAccountNumber", accountNumber);
        params.put("IsStatus", false);
        params.put("Remarks", "App closed forcefully");
        params.put("IPAddress", AppUtils.getDeviceAddress());
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "Registration/AddUserRegistrationLog", params, false, false);
    }

    public void changeUsersPassword(String tag, String accountNumber, String oldPassword, String newPassword) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(
                AppConstants.KEYS.getLanguageKey()));
        params.put("oldpassword", oldPassword);
        params.put("IPAddress", AppUtils.getDeviceAddress());
        params.put("newpassword", newPassword);
        params.put("UserID", accountNumber);
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "UserLogin/ChangeUsersPassword", params, false, false);
    }

    public void checkUserName(String tag, String name, String accountNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode",
                AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getLanguageKey()));
        params.put("UtilityAccountNumber", name);
        params.put("Username", accountNo);
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "Registration/CheckUserName", params, false, false);
    }

    public void updateUserId(String tag, String oldEmail, String newEmail) {
        HashMap<String, Object> params = new HashMap<>();
        // The acting user is taken from the user id stored in preferences, not from the two email
        // arguments.
        params.put("UserID", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getUserIdKey()));
        params.put("LanguageCode", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(
                AppConstants.KEYS.getLanguageKey()));
        params.put("NewUserId", oldEmail);
        params.put("OldUserId", newEmail);
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "UserLogin/UpdateUserIdNet", params, false, false);
    }

    /**
     * isExternalLogin is a boxed Boolean and is unboxed by the if below, so passing null throws a
     * NullPointerException before anything is sent.
     */
    public void validateUserLogin(String tag, String emailId, String newPassword, String deviceId, String ipAddress, String lUpdDashboard, String offset, String language, Boolean isExternalLogin, String externalLoginId, String currentDateTime, String key) {
        HashMap<String, Object> params = new HashMap<>();
        UsageReport report = new UsageReport();
        AesCipher chiper = new AesCipher();
        params.put("UserId", emailId);
        params.put("Deviceid", deviceId);
        params.put("IPAddress", ipAddress);
        // Without a known update date a fixed default date is sent
        if (currentDateTime == null || TextUtils.isEmpty(currentDateTime))
            params.put("UpdatedDate", "12/12/2014");
        else
            params.put("UpdatedDate", currentDateTime);
        params.put("TimeOffSet", offset);
        params.put("LUpdHideShow", lUpdDashboard);
        params.put("LanguageCode", language);
        params.put("SessionCode", key);
        // External logins send LoginMode "2", the external id and an empty password. Otherwise the
        // typed password is sent with LoginMode "1", and no ExternalLoginId key is present.
        if (isExternalLogin) {
            params.put("ExternalLoginId", externalLoginId);
            params.put("LoginMode", "2");
            params.put("password", "");
        } else {
            params.put("password", newPassword);
            params.put("LoginMode", "1");
        }
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "UserLogin/ValidateUserLogin", params, false, false);
    }

    public void requestRegistrationOtp(String tag, String accountNo, String mobile, String meterNo) {
        String url = AppConstants.KEYS.getRegistrationUrl() + "Registration";
        UrlBuilder builder = UrlBuilder.create(url);
        // AccountNumber is always added to the query string. Mobile and MeterNo are added only
        // when TextUtils.isEmpty is false, which covers both null and "". For example, accountNo
        // "123" with an empty mobile and meter "M1" adds only AccountNumber and MeterNo.
        builder.addParam("AccountNumber", accountNo);
        if (!TextUtils.isEmpty(mobile)) builder.addParam("Mobile", mobile);
        if (!TextUtils.isEmpty(meterNo)) builder.addParam("MeterNo", meterNo);
        // Sent as a GET with no body, so every value must be in the URL built above.
        get3(tag, null, builder.buildString(), false, false);
    }

    public void fetchServiceStatus(String tag) {
        // The full endpoint comes from the constants without any added path or parameters. This
        // call passes "" as the second argument, where the other get3 calls in this class, except
        // fetchSettings, pass null.
        get3(tag, "", AppConstants.KEYS.getServiceStatusUrl(), false, false);
    }

    public void getRegistrationForm(String tag, String key, String customer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", key);
        params.put("CustomerType", customer);
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "Registration/GetRegistrationForm", params, false, false);
    }

    public void fetchSettings(String tag) {
        get3(tag, "", AppConstants.KEYS.getSettingsUrl(), false, false);
    }

    public void getAllLanguages(String tag) {
        HashMap<String, Object> params = new HashMap<>();
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "Common/GetAllLanguage", params, false, false);
    }

    public void getSiteStatus(String tag, String offset, String key) {
        HashMap<String, Object> params = new HashMap<>();
        // A null or empty offset is replaced by the fixed string "+330", so the map always
        // contains an "offset" entry.
        if (offset != null && !offset.isEmpty())
            params.put("offset", offset);
        else
            params.put("offset", "+330");
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "UserLogin/GetSiteStatus", params, false, false);
    }

    public void getMasterDataStatus(String tag) {
        HashMap<String, Object> params = new HashMap<>();
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "UserLogin/GetMasterDataStatus", params, false, false);
    }

    public void getPaymentLocations(String tag, String adminLang, String key) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", adminLang);
        // getPaymentLocations and getPaymentLocationsByZip post to the same endpoint. This one
        // sends IsPreLogin "0" with a user id, and the zip version sends "1" with a ZipCode
        // instead of UserId.
        params.put("IsPreLogin", "0");
        params.put("UserId", key);
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "Billing/GetPaymentLocation", params, false, false);
    }

    public void getPaymentLocationsByZip(String tag, String adminLang, String zipCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", adminLang);
        params.put("IsPreLogin", "1");
        params.put("ZipCode", zipCode);
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "Billing/GetPaymentLocation", params, false, false);
    }

    public void generateToken(String tag) {
        HashMap<String, Object> params = new HashMap<>();
        // The user name and password are read from the CredentialStore singleton on every call.
        // Whatever the store holds at that moment is what gets posted, and nothing is kept in this
        // object.
        CredentialStore creds = CredentialStore.INSTANCE;
        String username = creds.getUserName();
        String password = creds.getPassword();
        params.put("UserName", username);
        params.put("Password", password);
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "UserLogin/GenerateToken", params, false, false);
    }

    public void fetchPublicIp(String tag) {
        // Appends a fixed path to the base URL and sends a GET with no parameters.
        get3(tag, null, AppConstants.KEYS.getBaseUrl() + "publicip/ip", false, false);
    }

    public void requestPasswordToken(String tag, String userId, String ipAddress) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(
                AppConstants.KEYS.getLanguageKey()));
        params.put("IPAddress", AppUtils.getDeviceAddress());
        params.put("UserName", userId);
        // This posts to the same endpoint as validatePasswordToken but with Mode 1. It sends a
        // fixed SecurityQuestionId "0" and an empty HintsAns, whereas validatePasswordToken sends
        // Mode 2 with the caller's question id and answer.
        params.put("Mode", 1);
        params.put("SecurityQuestionId", "0");
        params.put("HintsAns", "");
        params.put("IsCancel", 0);
        params.put("UtilityId", 0);
        params.put("Token", ipAddress);
        postJson(tag, null, AppConstants.KEYS.getWebApiUrl() + "UserLogin/GetValidatePasswordToken", params, false, false);
    }

    public void getCities(String tag) {
        HashMap<String, Object> params = new HashMap<>();
        postJson(tag, null, AppConstants.KEYS.getServiceUrl() + "UserLogin.svc/GetCityMob", params, true, false);
    }

    public void getSetFeature(String tag, String key) {
        HashMap<String, Object> params = new HashMap<>();
        // Only fixed values are sent, with an empty LastUpdatedDate, so every call posts the same
        // body.
        params.put("LastUpdatedDate", "");
        params.put("Mode", "0");
        params.put("FeatureId", "0");
        post(tag, null, AppConstants.KEYS.getWebApiUrl() + "userlogin/GetSetFeature", params, false, false);
    }
}
