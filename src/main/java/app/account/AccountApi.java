/*
 * Builds the request bodies for account, guest-access, profile, address, payment-method and
 * property calls, and hands each one to the request methods inherited from ApiClient. Each public
 * method fills a fresh HashMap of named values, joins a base URL from AppConstants.Companion (the
 * REST, service or MyAccount base) with a path, and calls postJson, putJson or get3 with the
 * caller's tag. No fields are kept, so the calls share no state and need no order among
 * themselves. Some methods derive values instead of passing them through: defaults for empty
 * input, a summed payment amount, flags mapped to 1 or 0, and urlEncode on some free-text fields.
 */
package app.account;

import android.text.TextUtils;

import app.billing2.ContactDetails;
import app.billing2.PaymentInfo;
import app.callback.ResponseListener;
import app.models.Record;
import app.request2.ApiClient;
import app.util.UrlBuilder;

import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.util.HashMap;

import jsonparse.JsonParser2;

/**
 * Holds no state beyond what ApiClient keeps, so one instance can issue any mix of these calls,
 * each told apart by the tag its caller passes.
 */
public class AccountApi extends ApiClient {

    /**
     * Both arguments go straight to ApiClient and are never touched again here.
     */
    public AccountApi(JsonParser2 parser, ResponseListener listener) {
        super(parser, listener);
    }

    /**
     * ZipCode is always sent as an empty string, because no zip is taken as input; only the token
     * and user id vary.
     */
    public void fetchAutoFillZipCode(String tag, String token, String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", token);
        params.put("UserID", userId);
        params.put("ZipCode", "");
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "UserAccount/GetAutoFillZipCode", params, false, false);
    }

    /**
     * Shares its endpoint with updateGuestAccess. The only difference is that RequestId is always
     * the Integer 0 here, while the update call sends the caller's string, so the server receives
     * a number in one case and text in the other.
     */
    public void addUpdateGuestAccess(String tag, String UtilityAccountNumber,
                                     String GuestName, String RoleID,
                                     String GuestEmailID, String AccessExpiryDate,
                                     String UserID_From, String LanguageCode, String UserType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UtilityAccountNumber", UtilityAccountNumber);
        params.put("GuestName", GuestName);
        params.put("RoleID", RoleID);
        params.put("GuestEmailID", GuestEmailID);
        params.put("AccessExpiryDate", AccessExpiryDate);
        params.put("UserID_From", UserID_From);
        params.put("LanguageCode", LanguageCode);
        params.put("RequestId", 0);
        params.put("UserType", UserType);

        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Account/AddUpdateGuestAccessRequestUser", params, false, false);
    }

    /**
     * Builds the same nine keys as addUpdateGuestAccess, but RequestId comes from the caller
     * instead of being fixed at 0.
     */
    public void updateGuestAccess(String tag, String UtilityAccountNumber,
                                  String GuestName, String RoleID,
                                  String GuestEmailID, String AccessExpiryDate,
                                  String UserID_From, String LanguageCode, String RequestId, String UserType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UtilityAccountNumber", UtilityAccountNumber);
        params.put("GuestName", GuestName);
        params.put("RoleID", RoleID);
        params.put("GuestEmailID", GuestEmailID);
        params.put("AccessExpiryDate", AccessExpiryDate);
        params.put("UserID_From", UserID_From);
        params.put("LanguageCode", LanguageCode);
        params.put("RequestId", RequestId);
        params.put("UserType", UserType);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Account/AddUpdateGuestAccessRequestUser", params, false, false);
    }

    /**
     * The body carries only the user id, under the key UserID.
     */
    public void fetchInviteAccountNumber(String tag, String UserID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", UserID);
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "Account/GetInviteUserAccountNumber", params, false, false);
    }

    /**
     * The id goes under the key Userid, with a lower-case "id", unlike the UserID used elsewhere
     * in this class. Keys are sent exactly as written, so changing their case changes the request.
     */
    public void fetchInviteUserData(String tag, String UserID, String LanguageCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Userid", UserID);
        params.put("LanguageCode", LanguageCode);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Account/GetInviteUserData", params, false, false);
    }

    /**
     * The body holds only UserID; LanguageCode is not placed in it.
     */
    public void fetchUserSetting(String tag, String UserID, String LanguageCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", UserID);
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "UserLogin/GetUserSetting", params, false, false);
    }

    /**
     * Builds the same body and posts it to the same path as fetchUserSetting, so the server sees
     * no difference; only the caller's tag separates the two responses.
     */
    public void refreshUserSetting(String tag, String UserID, String LanguageCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", UserID);
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "UserLogin/GetUserSetting", params, false, false);
    }

    /**
     * Uses a PUT, not a POST, and uses camel-case keys starting with a lower-case letter.
     * putSapProfile puts to the same MyAccount URL with a different key set, so the two bodies are
     * not interchangeable.
     */
    public void updateContactInfo(String tag, String ContractAccount,
                                  String BusinessPartner, String email,
                                  String AlternateEmailID,
                                  String PrimaryContactNumber, String AlternateContactNumber) {
        // No query parameters are added to this builder, so all data travels in the JSON body.
        UrlBuilder builder = UrlBuilder.create(AppConstants.Companion.getMyAccountBaseUrl() + "MyAccount");
        HashMap<String, Object> params = new HashMap<>();
        params.put("contractAccount", ContractAccount);
        params.put("businessPartner", BusinessPartner);
        params.put("email", email);
        params.put("alternateEmail", AlternateEmailID);
        params.put("primaryContactNumber", PrimaryContactNumber);
        params.put("alternateContactNumber", AlternateContactNumber);
        putJson(tag, null, builder.buildString(), params, false, false);
    }

    /**
     * The key requestID starts lower case, while revokeGuestUserAccess sends RequestID; each key
     * must match its own endpoint.
     */
    public void resendGuestUserEmail(String tag, String requestID,
                                     String LanguageCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("requestID", requestID);
        params.put("LanguageCode", LanguageCode);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Account/ResendGuestUserEmail", params, false, false);
    }

    /**
     * Sends the request id and language to the revoke endpoint; the order of the puts has no
     * effect on the map.
     */
    public void revokeGuestUserAccess(String tag, String RequestID,
                                      String LanguageCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", LanguageCode);
        params.put("RequestID", RequestID);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Account/RevokeGuestUserAccess", params, false, false);
    }

    /**
     * Shares its endpoint with fetchMarketingPreference; the presence of PreferenceId is the only
     * thing that sets these bodies apart. Note that this method sends the user under UserID, while
     * the fetch sends UserId.
     */
    public void saveMarketingPreference(String tag, String userIid, String preferenceId, String lCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", lCode);
        params.put("UserID", userIid);
        // Null or empty input falls back to the Integer 0; anything else is sent as given. For
        // example, "" gives 0 and "3" gives "3", so the value's type depends on the input.
        if (preferenceId != null && !preferenceId.isEmpty())
            params.put("PreferenceId", preferenceId);
        else
            params.put("PreferenceId", 0);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Account/GetSetMarketingPreferenceSetting", params, false, false);
    }

    //UserBilling.svc/SetPayRecursiveBillMob
    public void setPayRecursiveBill(String tag, String AccountNumber,
                                    String BillingId, String PowerAmount,
                                    String PayId, String PaymentTypeId,
                                    float WaterAmount, float SolidWasteAmount,
                                    float co2amount, String Token, String SessionCode,
                                    String nameOnCard, String CardNumber, String CardExpiryMonth, String CardExpiryYear,
                                    String TransactionID, String TransactionStatus, String TransactionDate, String PaymentDate,
                                    String UserId) {
        // Every value is sent as text. The three float amounts pass through String.valueOf, so
        // 12.5f becomes "12.5".
        HashMap<String, Object> params = new HashMap<>();
        // Concatenating with "" makes a null account number into the text "null" rather than a
        // missing value; the same holds for PaymentTypeId below.
        params.put("AccountNumber", "" + AccountNumber);
        params.put("BillingId", BillingId);
        params.put("PowerAmount", PowerAmount);
        params.put("WaterAmount", String.valueOf(WaterAmount));
        params.put("SolidWasteAmount", String.valueOf(SolidWasteAmount));
        params.put("co2amount", String.valueOf(co2amount));
        params.put("PayID", PayId);
        params.put("PaymentTypeId", "" + PaymentTypeId);
        params.put("UserID", UserId);
        params.put("Token", Token);
        params.put("SessionCode", SessionCode);
        params.put("NameOnCard", nameOnCard);
        params.put("CardNumber", CardNumber);
        params.put("CardExpiryMonth", CardExpiryMonth);
        params.put("CardExpiryYear", CardExpiryYear);
        params.put("TransactionID", TransactionID);
        params.put("TransactionStatus", TransactionStatus);
        params.put("TransactionDate", TransactionDate);
        params.put("PaymentDate", PaymentDate);
        // PowerAmount is parsed with Float.parseFloat, so it must be numeric text. Null throws
        // NullPointerException and non-numeric text throws NumberFormatException, before anything
        // is posted. Example: "10.25" + 5.0 + 2.5 + 0.0 gives 17.75, sent as "17.75".
        params.put("paymentAmount", String.valueOf(Float.parseFloat(PowerAmount) + WaterAmount + SolidWasteAmount + co2amount));
        // PaymentMode is always "0" here, whatever the caller passes.
        params.put("PaymentMode", "0");

        // The path is joined to the service base URL rather than the REST base.
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getSvcBaseUrl() + "UserBilling.svc/SetPayRecursiveBillMob", params, false, false);
    }

    //PaymentGateway.svc/SetPaymentInfoMob
    public void setPaymentInfo(String tag, String AccountNumber,
                               String BillingId, String PowerAmount,
                               String PayId, String PaymentTypeId,
                               float WaterAmount, float SolidWasteAmount,
                               float co2amount, String Token, String SessionCode, String UserId) {
        // Sends the same amount, pay and session fields as setPayRecursiveBill, but without card
        // or transaction data and without a summed paymentAmount. The floats are turned into text
        // the same way.
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", "" + AccountNumber);
        params.put("BillingId", BillingId);
        params.put("PowerAmount", PowerAmount);
        params.put("WaterAmount", String.valueOf(WaterAmount));
        params.put("SolidWasteAmount", String.valueOf(SolidWasteAmount));
        params.put("co2amount", String.valueOf(co2amount));
        params.put("PayID", PayId);
        params.put("PaymentTypeId", "" + PaymentTypeId);
        params.put("Token", Token);
        params.put("SessionCode", SessionCode);
        params.put("UserID", UserId);

        // This service-style path is joined to the REST base URL, not the service base.
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "PaymentGateway.svc/SetPaymentInfoMob", params, false, false);
    }

    //UserLogin.svc/GetSetWorkplaceDetailMob
    public void setWorkplaceDetail(String tag, Record record,
                                   String AccountNumber, String SessionCode,
                                   String Token, String UserId) {
        // Mode "1" marks this as the write form of the workplace endpoint; fetchWorkplaceDetail
        // sends Mode "0" to the same path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("UtilityAccountNumber", AccountNumber);
        params.put("Token", Token);
        params.put("Mode", "1");
        params.put("SessionCode", SessionCode);
        params.put("UserID", UserId);
        // Only the first two getters are guarded. If one throws, the stack trace is printed and
        // the request still goes out without that key; if getFirst throws, BusinessType is skipped
        // too.
        try {
            params.put("BusinessSize", record.getFirst());
            params.put("BusinessType", record.getSecond());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From here on, nothing is caught. An exception from any remaining getter, including a
        // null record, propagates and no request is posted.
        params.put("NoOfEmployees", record.getThird());
        params.put("OfficeArea", record.getFourth());
        params.put("LotSize", record.getFifth());
        params.put("NoOfFloors", record.getSixth());
        params.put("NoOfRestrooms", record.getSeventh());
        params.put("LandcapeArea", record.getEighth());
        params.put("HasSolarPanels", record.getNinth());
        params.put("GeneratingCapacity", record.getTenth());
        params.put("HasElevator", record.getEleventh());
        params.put("HasHVACSystem", record.getTwelfth());
        params.put("HasElectricalSystem", record.getThirteenth());
        params.put("HasPlumingWaterSystem", record.getFourteenth());
        params.put("HasServerRoom", record.getFifteenth());
        params.put("HasSwimmingPool", record.getSixteenth());

        // The fifth argument is true here, while most REST calls in this class pass false.
        postJson(tag, null, AppConstants.Companion.getSvcBaseUrl() + "UserLogin.svc/GetSetWorkplaceDetailMob", params, true, false);
    }

    //Billing/UpdatePaymentInfo
    public void updatePaymentInfo(String tag, String
            AccountNumber, String unusedParam, String LanguageCode, String
                                          UserID, String PayTypeId, String DefaultPayId) {
        // The body holds five keys. The third parameter is not placed in it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", AccountNumber);
        params.put("LanguageCode", LanguageCode);
        params.put("UserID", UserID);
        params.put("PayTypeId", PayTypeId);
        params.put("DefaultPayId", DefaultPayId);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Billing/UpdatePaymentInfo", params, false, false);
    }

    //UserLogin.svc/SetHomeInfoMob
    public void setHomeInfo(String tag, ContactDetails detail, String token) {
        // detail must not be null, because every value but the token is read from it. The token
        // comes from its own argument.
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", detail.getUserId());
        params.put("HomeInfoStatus", detail.getHomeInfoStatus());
        params.put("accountnumber", detail.getAccountNumber());
        params.put("HomeType", detail.getHomeType());
        params.put("NoOfResidents", detail.getNoOfResidents());
        params.put("AreaDefined", detail.getAreaDefined());
        params.put("SessionCode", detail.getSessionCode());
        params.put("Token", token);
        params.put("Floors", detail.getFloors());
        params.put("Yearbuilt", detail.getYearBuilt());
        params.put("Numberofbathrooms", detail.getNumberOfBathrooms());
        params.put("Numberofhighefficiencyappliances", detail.getNumberOfHighEfficiencyAppliances());
        params.put("LotSize", detail.getLotSize());
        params.put("LandscapeArea", detail.getLandscapeArea());
        params.put("SpecialLandscapeArea", detail.getSpecialLandscapeArea());
        params.put("ElectricVehicle", detail.getElectricVehicle());
        params.put("Pool", detail.getPool());
        // A null or empty SolarPanels value is sent as "0". Otherwise the value is sent as given,
        // so "2" stays "2".
        if (detail.getSolarPanels() != null && !detail.getSolarPanels().equalsIgnoreCase("")) {
            params.put("SolarPanels", detail.getSolarPanels());
        } else {
            params.put("SolarPanels", "0");
        }

        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getSvcBaseUrl() + "UserLogin.svc/SetHomeInfoMob", params, true, false);
    }


    //Account/SetMyAccountProfile
    public void setMyAccountProfile(String tag, String UtilityAccountNumber, String AccountNumber, String EmailId_old,
                                    String EmailId,
                                    String AlternateEmailID,
                                    String MobilePhone, String HomePhone,
                                    String MobilePhoneType,
                                    String SessionCode, String fullName, String hintsAns, String hintsAns2,
                                    String SecurityQuestionId,
                                    String SecurityQuestionId2, String EmailIdUpdate,
                                    String UserID, String LanguageCode, int mobiletype, int hometype) {
        // EmailId_old picks the body shape: non-empty sends the full profile, empty sends only
        // AccountNumber. Both shapes then get UserID and LanguageCode. EmailId_old itself is never
        // sent, and a null value throws before anything is posted.
        HashMap<String, Object> params = new HashMap<>();
        if (!EmailId_old.equalsIgnoreCase("")) {
            params.put("EmailId", EmailId);
            params.put("AlternateEmailID", AlternateEmailID);
            // MobilePhone is left out when empty, and a null value throws NullPointerException.
            // HomePhone is always sent.
            if (!MobilePhone.equalsIgnoreCase("")) {
                params.put("MobilePhone", MobilePhone);
            }
            params.put("HomePhone", HomePhone);
            params.put("AccountNumber", "" + AccountNumber);
            params.put("UtilityAccountNumber", UtilityAccountNumber);
            // The free-text name and both security answers go through urlEncode before sending.
            // The other fields are sent as given.
            params.put("FullName", urlEncode(fullName));
            params.put("SessionCode", SessionCode);
            params.put("HintsAns", urlEncode(hintsAns));
            params.put("HintsAns2", urlEncode(hintsAns2));
            params.put("SecurityQuestionId", SecurityQuestionId);
            params.put("SecurityQuestionId2", SecurityQuestionId2);
            // A mobiletype of -1 leaves out both phone types, whatever hometype holds. Otherwise
            // both are shifted up by one: mobiletype 0 and hometype 2 are sent as 1 and 3.
            if (mobiletype != -1) {
                params.put("MobilePhoneType", mobiletype + 1);
                params.put("HomePhoneType", hometype + 1);
            }
            // An empty EmailIdUpdate is replaced with "0"; any other value is sent as given.
            if (!EmailIdUpdate.equalsIgnoreCase("")) {
                params.put("EmailIdUpdate", EmailIdUpdate);
            } else {
                params.put("EmailIdUpdate", "0");
            }
        } else if (EmailId_old.equalsIgnoreCase("")) {
            params.put("AccountNumber", "" + AccountNumber);
        }

        params.put("UserID", UserID);
        params.put("LanguageCode", LanguageCode);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Account/SetMyAccountProfile", params, false, false);
    }

    //Account/SaveContactAddress
    public void setContactAddress(String tag, String IsPBOx, String Address1,
                                  String Address2,
                                  String CityName,
                                  String StateId, String ZipCode,
                                  String MailAddressType,
                                  String ExpiryDate, String UserID,
                                  String PlusFourValue, String CountryId,
                                  String LanguageCode, String AddressId, String MailAddressType2, String ExpiryDate2) {
        // The keys MailAddressType and ExpiryDate take their values from MailAddressType2 and
        // ExpiryDate2. Only the parameters put below reach the body.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Address1", Address1);
        params.put("Address2", Address2);
        params.put("ZipCode", ZipCode);
        params.put("UserID", UserID);
        params.put("CityName", CityName);
        params.put("StateId", StateId);
        params.put("LanguageCode", LanguageCode);
        params.put("AddressId", AddressId);
        params.put("MailAddressType", MailAddressType2);
        params.put("ExpiryDate", ExpiryDate2);
        // The check ignores case, so "TRUE" and "true" both send the Integer 1, while "yes" or ""
        // send 0. A null IsPBOx throws before the request is posted.
        if (IsPBOx.equalsIgnoreCase("true")) {
            params.put("IsPOBox", 1);
        } else {
            params.put("IsPOBox", 0);
        }
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Account/SaveContactAddress", params, false, false);
    }


    //Billing/SetInsertBillPayMode
    public void setBillPayMode(String tag, String
            UserID, String PayTypeId, String IsBankAccount,
                               String Mode, String
                                       CardName, String CardType,
                               String CardNumber, String SecurityCode, String ExpiryMonth,
                               String ExpiryYear, int MakePrimary, String PaymentMode,
                               String UserProfileId,
                               String LanguageCode
            , String PaymentMode2, String AccountNumber, String UtilityAccountNumber) {
        // One of five methods that post to Billing/SetInsertBillPayMode. This one sends card
        // fields with PayTypeId fixed at the Integer 0, and it takes the PaymentMode key's value
        // from PaymentMode2.
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", UserID);
        params.put("PayTypeId", 0);
        params.put("IsBankAccount", IsBankAccount);
        params.put("Mode", Mode);
        params.put("CardName", CardName);
        params.put("CardType", CardType);
        params.put("CardNumber", CardNumber);
        params.put("ExpiryMonth", ExpiryMonth);
        params.put("ExpiryYear", ExpiryYear);
        params.put("UserProfileId", UserProfileId);
        params.put("SecurityCode", SecurityCode);
        params.put("LanguageCode", LanguageCode);
        params.put("PaymentMode", PaymentMode2);
        params.put("AccountNumber", AccountNumber);
        params.put("UtilityAccountNumber", UtilityAccountNumber);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Billing/SetInsertBillPayMode", params, false, false);
    }

    //UserAccount.svc/UpdatePaymentInfoMob
    public void updatePaymentInfoMobile(String tag, String
            AccountNumber, String PayTypeId, String
                                                DefaultPayId, String SessionCode, String Token, String UserID) {
        // Mode is always "1". The request goes to the service base URL, with the fifth argument
        // true.
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", AccountNumber);
        params.put("Token", Token);
        params.put("PayTypeId", PayTypeId);
        params.put("DefaultPayId", DefaultPayId);
        params.put("SessionCode", SessionCode);
        params.put("UserID", UserID);
        params.put("Mode", "1");
        postJson(tag, null, AppConstants.Companion.getSvcBaseUrl() + "UserAccount.svc/UpdatePaymentInfoMob", params, true, false);
    }

    //Billing/SetInsertBillPayMode
    public void updateBankPayMode(String tag, String
            UserID, String PayTypeId, String IsBankAccount,
                                  String Mode, String
                                          BankName, String BankAccount,
                                  String BankRouting, String AccountHolderName, String UserProfileId,
                                  String Languageode, String Paymentmode, String AccountNumber,
                                  String UtilityAccountNumber) {
        // Also posts to SetInsertBillPayMode, with bank fields and PayTypeId fixed at 0. The
        // language goes under Languagecode, with a lower-case "c", unlike addBankPayMode's
        // LanguageCode.
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", UserID);
        params.put("PayTypeId", 0);
        params.put("IsBankAccount", IsBankAccount);
        params.put("Mode", Mode);
        params.put("BankName", BankName);
        // Only the account holder name is passed through urlEncode; the bank fields are sent as
        // given.
        params.put("AccountHolderName", urlEncode(AccountHolderName));
        params.put("BankAccount", BankAccount);
        params.put("BankRouting", BankRouting);
        params.put("UserProfileId", UserProfileId);
        params.put("Languagecode", Languageode);
        params.put("PaymentMode", Paymentmode);
        params.put("AccountNumber", AccountNumber);
        params.put("UtilityAccountNumber", UtilityAccountNumber);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Billing/SetInsertBillPayMode", params, false, false);
    }

    //account/UpdatePrimaryEmail
    public void updatePrimaryEmail(String tag, String AccountNumber,
                                   String UserId, String EmailId,
                                   String LanguageCode) {
        // The path starts with a lower-case "account", unlike the other Account paths in this
        // class; it is sent as written.
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", LanguageCode);
        params.put("AccountNumber", AccountNumber);
        params.put("UserId", UserId);
        params.put("EmailId", EmailId);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "account/UpdatePrimaryEmail", params, false, false);
    }


    /**
     * The zip code goes under the key Zip, and only the five keys put below are sent.
     */
    public void validateAddress(String tag, String address1, String address2, String zipcode, String city,
                                String state, String addLine1, String addLine2) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Address1", address1);
        params.put("Address2", address2);
        params.put("City", city);
        params.put("State", state);
        params.put("Zip", zipcode);

        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Account/ValidateAddressGoogleUSPS", params, false, false);
    }

    /**
     * The email is sent under username and the device type under flag. The password goes into the
     * body as given, with no urlEncode.
     */
    public void validatePassword(String tag, String email, String password, String IpAddress, String devicetype, String SessionCode, String anon) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", email);
        params.put("password", password);
        params.put("IPAddress", IpAddress);
        params.put("flag", devicetype);
        params.put("SessionCode", SessionCode);

        postJson(tag, null, AppConstants.Companion.getSvcBaseUrl() + "userlogin.svc/validatePasswordMob", params, true, false);
    }

    /**
     * The caller's own map is changed and used as the body. OSType is written into it, replacing
     * any value the caller put there, and stays in the map after the call.
     */
    public void addUserAccount(String tag, HashMap<String, Object> params) {
        params.put("OSType", "Android");
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Account/AddUserAccount", params, false, false);
    }


    //Billing/SetInsertBillPayMode
    public void addBankPayMode(String tag, String
            UserID, String BankName, String AccountHolderName,
                               String BankAccount, String BankRouting, String PaymentMode, String PayTypeId, String MakePrimary,
                               String Languagecode, String AccountNumber, String UtilityAccountNumber) {
        // IsBankAccount is always "1", Mode "3" and MakePrimary "0", whatever MakePrimary the
        // caller passes. Unlike updateBankPayMode, AccountHolderName is not passed through
        // urlEncode, and no PayTypeId is sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", UserID);
        params.put("IsBankAccount", "1");
        params.put("Mode", "3");
        params.put("BankName", BankName);
        params.put("AccountHolderName", AccountHolderName);
        params.put("BankAccount", BankAccount);
        params.put("BankRouting", BankRouting);
        params.put("paymentMode", PaymentMode);
        params.put("MakePrimary", "0");
        params.put("LanguageCode", Languagecode);
        params.put("AccountNumber", AccountNumber);
        params.put("UtilityAccountNumber", UtilityAccountNumber);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Billing/SetInsertBillPayMode", params, false, false);
    }

    //Billing/SetInsertBillPayMode
    public void addCardPayMode(String tag, PaymentInfo paymentinfo, String Languagecode, String PaymentMode, String AccountNumber, String UtilityAccountNumber) {
        // UserID is read from SCMUtils.getUserId rather than from a parameter, so it depends on
        // that value being set first. IsBankAccount is "0" and Mode "3" for every card added.
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", SCMUtils.getUserId());
        params.put("CardName", paymentinfo.getCardHolder());
        params.put("CardType", paymentinfo.getCardType());
        params.put("CardNumber", paymentinfo.getCardNumber());
        params.put("ExpiryMonth", paymentinfo.getExpiryMonth());
        params.put("ExpiryYear", paymentinfo.getExpiryYear());
        params.put("Mode", "3");
        params.put("IsBankAccount", "0");
        params.put("LanguageCode", Languagecode);
        params.put("SecurityCode", paymentinfo.getSecurityCode());
        // This method and addBankPayMode send paymentMode with a lower-case "p", while the update
        // methods send PaymentMode.
        params.put("paymentMode", PaymentMode);
        params.put("AccountNumber", AccountNumber);
        params.put("UtilityAccountNumber", UtilityAccountNumber);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Billing/SetInsertBillPayMode", params, false, false);
    }


    /**
     * Concatenating with "" turns a null account number into the text "null".
     */
    public void setDefaultAccount(String tag, String UserId, String AccountNumber, String Lanuagecode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserId", UserId);
        params.put("AccountNumber", "" + AccountNumber);
        params.put("LanguageCode", Lanuagecode);

        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Account/SetDefaultAccount", params, false, false);
    }

    //Billing/SetInsertBillPayMode
    public void setBillPayModeByType(String tag, String UserID, String PayTypeId,
                                     String IsBankAccount,
                                     String Mode, String BankName,
                                     String BankAccount,
                                     String UserProfileId, String Languagecode,
                                     String PaymentMode, String BankAccount2, String AccountNumber, String UtilityAccountNumber) {
        // IsBankAccount picks which key carries BankAccount2: "1" puts it under BankAccount, and
        // any other value puts it under CardNumber. A null IsBankAccount throws before posting.
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", UserID);
        params.put("PayTypeId", 0);
        params.put("IsBankAccount", IsBankAccount);
        params.put("Mode", Mode);
        params.put("UserProfileId", UserProfileId);
        // The comparison ignores case but needs the exact text "1"; "true" or " 1" fall to the
        // card branch.
        if (IsBankAccount.equalsIgnoreCase("1")) {
            params.put("BankAccount", BankAccount2);
        } else {
            params.put("CardNumber", BankAccount2);
        }
        params.put("Languagecode", Languagecode);
        params.put("PaymentMode", PaymentMode);
        params.put("AccountNumber", AccountNumber);
        params.put("UtilityAccountNumber", UtilityAccountNumber);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Billing/SetInsertBillPayMode", params, false, false);
    }

    public void deleteAccount(String tag, String AccountNumber,
                              String LanguageCode, String UserId) {
        // Sends the account, the language and the user under UserId; nothing else goes in the
        // body.
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", AccountNumber);
        params.put("LanguageCode", LanguageCode);
        params.put("UserId", UserId);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Account/DeleteAccount", params, false, false);
    }

    public void setUnregisterUser(String tag) {
        // Both values come from SCMUtils rather than from parameters, so the user and language
        // must already be set there when this is called.
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", SCMUtils.getUserId());
        params.put("LanguageCode", SCMUtils.getLanguageCode());
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Account/SetUnregisterUser", params, false, false);
    }

    //UserLogin.svc/GetSetWorkplaceDetailMob
    public void fetchWorkplaceDetail(String tag, String
            AccountNumber, String SessionCode, String
                                             Token, String UserId) {
        // Mode "0" makes this the read form of the endpoint that setWorkplaceDetail writes with
        // Mode "1"; the other four keys match that method's.
        HashMap<String, Object> params = new HashMap<>();
        params.put("UtilityAccountNumber", AccountNumber);
        params.put("Token", Token);
        params.put("Mode", "0");
        params.put("SessionCode", SessionCode);
        params.put("UserID", UserId);
        postJson(tag, null, AppConstants.Companion.getSvcBaseUrl() + "UserLogin.svc/GetSetWorkplaceDetailMob", params,true, false);
    }

    public void getRegistrationForm(String tag, String LanguageCode, String CustomerType) {
        // isAccount is always the Integer 1, which sets this call apart from other calls to the
        // registration-form path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", LanguageCode);
        params.put("isAccount", 1);
        params.put("CustomerType", CustomerType);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Registration/GetRegistrationForm", params, false, false);
    }

    //Account/GetSetMarketingPreferenceSetting
    public void fetchMarketingPreference(String tag, String LanguageCode, String UserId) {
        // Sends only LanguageCode and UserId. saveMarketingPreference posts to the same path and
        // adds PreferenceId.
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", LanguageCode);
        params.put("UserId", UserId);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Account/GetSetMarketingPreferenceSetting", params, false, false);
    }

    //UserLogin.svc/GetCustomerPropertiesMob
    public void fetchCustomerProperties(String tag, String UserID, boolean isAboutMyHome, String token) {
        // The boolean is sent as the text "1" or "0", not as a JSON boolean.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", token);
        params.put("UserID", UserID);
        if (isAboutMyHome) {
            params.put("IsAboutMyHome", "1");
        } else {
            params.put("IsAboutMyHome", "0");
        }
        postJson(tag, null, AppConstants.Companion.getSvcBaseUrl() + "UserLogin.svc/GetCustomerPropertiesMob", params, true, false);
    }

    //Billing/GetBillPayMode
    public void fetchBillPayMode(String tag, String AccountNumber,
                                 Boolean IsConvertCurrency, Boolean IsFilterPayMode, String FilterPayMode
            , String UtilityAccountNumber, String UserId, String LanguageCode) {
        // The body holds four keys. The two Boolean flags and FilterPayMode are not placed in it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", AccountNumber);
        params.put("UtilityAccountNumber", UtilityAccountNumber);
        params.put("UserID", UserId);
        params.put("LanguageCode", LanguageCode);
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "Billing/GetBillPayMode", params, false, false);
    }

    public void fetchMyAccountProfile(String tag, String AccountNumber, String UserId, String LanguageCode, String type) {
        // The UserID key carries the type argument, not UserId. Ismobile is always the Integer 1.
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", AccountNumber);
        params.put("LanguageCode", LanguageCode);
        params.put("UserID", type);
        params.put("Ismobile", 1);
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "Account/GetMyAccountProfile", params, false, false);
    }

    //Billing/GetBankRouting
    public void fetchBankRouting(String tag, String RoutingNumberLanguageCode, String number) {
        // The first string goes under RoutingNumber and the second, number, under Languagecode;
        // the values are placed as the parameter order gives them.
        HashMap<String, Object> params = new HashMap<>();
        params.put("RoutingNumber", RoutingNumberLanguageCode);
        params.put("Languagecode", number);
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "Billing/GetBankRouting", params, false, false);
    }

    public void fetchPaymentSecurityDetails(String tag, String ContractAccount) {
        // A GET through get3 with ContractAccount as a query parameter. The path's spelling must
        // stay as written to reach the same resource.
        UrlBuilder builder = UrlBuilder.create(AppConstants.Companion.getMyAccountBaseUrl() + "MyAccount/GetPaymenytSecurityDetials");
        builder.addParam("ContractAccount", ContractAccount);
        get3(tag, null, builder.buildString(), false, false);
    }

    public void fetchMyAccount(String tag, String ContractAccount, String BusinessPartner) {
        // ContractAccount is always added as a query parameter.
        UrlBuilder builder = UrlBuilder.create(AppConstants.Companion.getMyAccountBaseUrl() + "MyAccount");

        builder.addParam("ContractAccount", ContractAccount);
        // TextUtils.isEmpty is true for both null and "", so in either case BusinessPartner is
        // left out of the query.
        if (!TextUtils.isEmpty(BusinessPartner)) {
            builder.addParam("BusinessPartner", BusinessPartner);
        }
        get3(tag, null, builder.buildString(), false, false);
    }

    /**
     * Updates the account's SAP contact record: a PUT of the emails and phones to the MyAccount
     * base URL's MyAccount resource.
     */
    public void putSapProfile(String tag, String BusinessPartner, String ContractAccount, String Email,
                              String AlternateEmail, String MobileNumber, String AlternateMobileNumber) {
        // Keys are capitalized and use MobileNumber and AlternateMobileNumber, while
        // updateContactInfo puts to the same URL with lower-case keys and primary/alternate
        // contact numbers.
        HashMap<String, Object> params = new HashMap<>();
        params.put("BusinessPartner", BusinessPartner);
        params.put("ContractAccount", ContractAccount);
        params.put("Email", Email);
        params.put("AlternateEmail", AlternateEmail);
        params.put("MobileNumber", MobileNumber);
        params.put("AlternateMobileNumber", AlternateMobileNumber);
        putJson(tag, null, AppConstants.Companion.getMyAccountBaseUrl() + "MyAccount", params, false, false);
    }

    public void fetchSalesAgreementDetails(String tag, String ContractAccount) {
        // The same GET pattern as fetchPaymentSecurityDetails: ContractAccount is the only query
        // parameter.
        UrlBuilder builder = UrlBuilder.create(AppConstants.Companion.getMyAccountBaseUrl() + "MyAccount/GetSalesAgreementDetails");
        builder.addParam("ContractAccount", ContractAccount);
        get3(tag, null, builder.buildString(), false, false);
    }

    public void loadState(String tag, String CountryId) {
        // The CountryId argument is sent under the key UserID.
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", CountryId);
        postJson(tag, null, com.solsavo.scm_mobile.utilities.AppConstants.Companion.getRestBaseUrl() + "Account/LoadState", params, false, false);
    }

    //Account/GetUserRole
    public void fetchUserRole(String tag,String languagecode) {
        // The body holds only the language code; no user id is sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", languagecode);
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "Account/GetUserRole", params, false, false);
    }
}
