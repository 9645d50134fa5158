/*
 * Builds request payloads for the billing, payment, rate and contact endpoints and hands each one
 * to the inherited postJson or get3 method. Each request method fills a fresh HashMap or
 * UrlBuilder from its arguments, prefixes the endpoint path with a URL read from
 * AppConstants.keys, and passes the caller's tag through unchanged; none returns a value. The only
 * instance state is the AccountDetails kept by setListener and getListener, and no request method
 * reads it. Several methods post to the same endpoint and differ only in the keys they add.
 */
package billing;

import app.util.UrlBuilder;
import app.util.AppUtils;
import app.callback.ResponseListener;
import app.callback.ServiceConfig;
import app.billing.response.AccountDetails;
import app.billing2.Statement;
import app.request2.ApiClient;
import jsonparse.JsonParser2;
import app.models.Preferences;
import com.solsavo.scm_mobile.utilities.AppConstants;

import java.util.HashMap;

/**
 * Each request method ends in exactly one inherited call, postJson for map payloads or get3 for
 * URL-only requests. postJson always gets null as its second argument.
 */
public class BillingService extends ApiClient {

    /**
     * Stored by setListener and returned by getListener only. It starts as null until setListener
     * is called.
     */
    private AccountDetails listener = null;
    /**
     * Forwards the parser and listener to ApiClient unchanged. Nothing else is set up, so the
     * listener field stays null here.
     */
    public BillingService(JsonParser2 parser, ResponseListener responseListener) {
        super(parser, responseListener);
    }


    /**
     * AccountNumber and Amount are built with string concatenation, so a null argument is sent as
     * the text "null". Notify is always the Integer 1, not a string.
     */
    public void setBudgetBill(final String tag, String accountNumber, int isDisableNotification, String amountToBePaid, String userID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNumber + "");
        params.put("Amount", amountToBePaid + "");
        params.put("Notify", 1);
        params.put("UserID", userID);

        // All Billing/ paths below are appended to getServiceUrl(), so that value must end where a
        // relative path can follow.
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/SetBudgetBill", params, false, false);
    }

    public void setListener(AccountDetails listener) {
        this.listener = listener;
    }

    /**
     * Arguments are mapped by position, not by name: pageNumber is sent as LanguageCode and the
     * int pageSize as mode.
     */
    public void enrollLevelPlan(final String tag, String accountNumber, String pageNumber, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNumber);
        params.put("LanguageCode", pageNumber);
        params.put("mode", pageSize);

        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/EnrollLevelPlan", params, false, false);
    }

    /**
     * Sends only the two identifiers. The key is spelled UserID here, while getMyBudgetBill uses
     * UserId.
     */
    public void getAvgBill(final String tag, String accountNumber, String userId) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNumber);
        params.put("UserID", userId);
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/GetAvgBill", params, false, false);


    }

    /**
     * Arguments are mapped by position: countryCode goes to LanguageCode, userType to UserId and
     * noticeType to UtilityAccountNumber.
     */
    public void getMyBudgetBill(final String tag, String accountNumber, String countryCode, String userType, String noticeType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNumber);
        params.put("LanguageCode", countryCode);
        params.put("UserId", userType);
        params.put("UtilityAccountNumber", noticeType);

        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/GetMyBudgetBill", params, false, false);
    }

    /**
     * parameterBillingID becomes BillingId, pageNumber becomes LanguageCode and pageSize becomes
     * UserID.
     */
    public void setPaymentExtension(final String tag, String accountNumber, String parameterBillingID, String pageNumber, String pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNumber);
        params.put("BillingId", parameterBillingID);
        params.put("LanguageCode", pageNumber);
        params.put("UserID", pageSize);

        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/SetPaymentExtension", params, false, false);
    }


    /**
     * The userID argument fills AccountNumber (as text, so null becomes "null"), and utilityActNo
     * fills UserID. The path is Usage/, not Billing/.
     */
    public void getCurrentRate(final String tag, final String userID, String languageCode, String utilityActNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", "" + userID);
        params.put("UserID", utilityActNo);
        params.put("LanguageCode", languageCode);

        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Usage/GetCurrentRate", params, false, false);
    }

    /**
     * accountStatusCode is sent as ModuleID. The pre-login variant below posts to the same
     * endpoint.
     */
    public void netConfigureBilling(final String tag, String accountStatusCode, String userID, String accountNumber, String usertype) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ModuleID", accountStatusCode);
        // UserID is only sent when one is known
        if (userID != null && userID.length() > 0)
            params.put("UserID", userID);
        params.put("AccountNumber", accountNumber);

        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/NetConfigureBilling", params, false, false);
    }

    /**
     * Only optPaybMethod, prefs, paymentAmtValue, custUid, accountNumber, expYear, amountToBePaid,
     * userName, userType, languageCode and utilityAccountNumber feed the payload. The configured
     * payment mode picks which keys are sent, and optPaybMethod picks the card or bank fields.
     */
    public void setSavedPaymentInfo(final String tag, String optPaybMethod, Preferences prefs, String paymentAmtValue, String fromPay, String custUid, String tokenNo, String noticeType, float accountNumber, float meterNumber, float sortByValue, float portal, String expYear, String emailPayment, String amountToBePaid, String userName, String userType, String languageCode, String utilityAccountNumber) {
        HashMap<String, Object> params = new HashMap<>();
        // The mode is compared with "2" ignoring case. getPaymentMode() must not return null, or
        // equalsIgnoreCase throws.
        if (AppConstants.keys.getPaymentMode().equalsIgnoreCase("2")) {
            params.put("AccountNumber", paymentAmtValue);
            params.put("name", userName);
            params.put("EmailID", amountToBePaid);
            params.put("LanguageCode", languageCode);
            params.put("BillingId", custUid);
            params.put("IsPreLogin", "0");
            params.put("ScheduledPaymentDate", expYear);
            // prefs must be non-null. UserProfileId is taken from prefs.getPageSize() as text.
            params.put("UserProfileId", "" + prefs.getPageSize());
            // The float is turned into text with String.valueOf, so 12.5f becomes "12.5" and 100f
            // becomes "100.0".
            params.put("totalpayment", "" + String.valueOf(accountNumber));
            params.put("UserID", userType);
            // optPaybMethod must be non-null. A value that is neither method leaves out
            // PaymentTypeId, PayID and PaymentMode in this branch.
            if (optPaybMethod.equalsIgnoreCase("PAY_BY_CRADIT_CARD")) {
                String val = prefs.getUnits();
                // Only the last four digits are sent
                String last4 = "";
                // For "4111222233334444" the suffix is "4444". A value of exactly four characters
                // is sent whole, and a shorter one gives an empty CCNumber.
                if (val.length() > 4) {
                    last4 = val.substring(val.length() - 4);
                } else if (val.length() == 4) {
                    last4 = val;
                }
                // The card type is worked out from prefs.getDateFormat(), not from the card value
                // used for the last four digits.
                params.put("PaymentSubType", AppUtils.getCardType(prefs.getDateFormat()));
                params.put("CCNumber", last4 + "");
                params.put("PaymentTypeId", "" + prefs.getCurrency());
                // PayID goes in as the Integer 0 here, while setPaymentInfo sends the String "0".
                params.put("PayID", 0);
                params.put("PaymentMode", "" + AppConstants.keys.getPaymentMode());
            } else if (optPaybMethod.equalsIgnoreCase("PAY_BY_BANK")) {
                // The bank path takes its digits from prefs.getSortField() and applies the same
                // last-four rule. It adds no PaymentSubType.
                String val = prefs.getSortField();
                // Only the last four digits are sent
                String last4 = "";
                if (val.length() > 4) {
                    last4 = val.substring(val.length() - 4);
                } else if (val.length() == 4) {
                    last4 = val;
                }
                params.put("CCNumber", last4 + "");
                params.put("PaymentTypeId", "" + prefs.getCurrency());
                params.put("PayID", 0);
                params.put("PaymentMode", "" + AppConstants.keys.getPaymentMode());
            }

        } else {
            // Outside mode "2", no IsPreLogin, UserProfileId or CCNumber is sent. PaymentMode
            // still echoes the configured mode.
            params.put("ScheduledPaymentDate", expYear);
            params.put("name", userName);
            params.put("AccountNumber", paymentAmtValue);
            params.put("UserID", userType);

            params.put("PayID", 0);
            params.put("EmailID", amountToBePaid);
            params.put("LanguageCode", languageCode);
            params.put("PaymentMode", "" + AppConstants.keys.getPaymentMode());
            params.put("BillingId", custUid);
            params.put("totalpayment", "" + String.valueOf(accountNumber));
            // PaymentTypeId is fixed here: "1" for card and "2" for bank, instead of
            // prefs.getCurrency().
            if (optPaybMethod.equalsIgnoreCase("PAY_BY_CRADIT_CARD"))
                params.put("PaymentTypeId", "1");
            else if (optPaybMethod.equalsIgnoreCase("PAY_BY_BANK"))
                params.put("PaymentTypeId", "2");
        }

        // Added after both branches, so every payload from this method carries
        // UtilityAccountNumber.
        params.put("UtilityAccountNumber", utilityAccountNumber);
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/SetPaymentInfo", params, false, false);
    }


    /**
     * This uses getBaseUrl() plus "UserBilling", ServiceConfig's suffix and a Mob endpoint name,
     * rather than the Billing/ service URL. It also passes true as postJson's fourth argument,
     * unlike the Billing/ methods. noticeType becomes AccountNumber, amountToBePaid becomes Token
     * and senderAdressInput becomes SessionCode.
     */
    public void getPaymentsDetails(final String tag, String noticeType, Boolean needDocuments, Boolean urlFontBorderResource, String amountToBePaid, String senderAdressInput, String userID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", noticeType);
        params.put("Mode", "0");
        params.put("Token", amountToBePaid);
        params.put("SessionCode", senderAdressInput);
        params.put("UserID", userID);
        postJson(tag, null, AppConstants.keys.getBaseUrl() + "UserBilling" + ServiceConfig.getServiceSuffix() + "GetPaymentsDetailsMob", params, true, false);
    }

    /**
     * Posts to the same EnrollLevelPlan endpoint as enrollLevelPlan with the same three keys, plus
     * IsAverageBilling taken from the int mode.
     */
    public void enrollAverageBillingPlan(final String tag, String accountNumber, String pageNumber, int pageSize, int mode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNumber);
        params.put("LanguageCode", pageNumber);
        params.put("mode", pageSize);
        params.put("IsAverageBilling", mode);
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/EnrollLevelPlan", params, false, false);
    }


    /**
     * Each key is filled from an AccountDetails getter whose name differs from the key (IsPreLogin
     * from getCity, AccountNumber from getRegion, and so on), so change this mapping by key.
     * Spellings such as emailID and BillingID differ in case from the other payment methods, and
     * HashMap keys are case-sensitive, so each spelling goes out as written.
     */
    public void setPaymentInfo(final String tag, AccountDetails accountDetails) {


        HashMap<String, Object> params = new HashMap<>();
        params.put("IsPreLogin", accountDetails.getCity());
        params.put("AccountNumber", accountDetails.getRegion());
        params.put("emailID", accountDetails.getLanguage());
        params.put("LanguageCode", accountDetails.getPreferredContact());
        params.put("totalpayment", accountDetails.getDistrict());
        params.put("ScheduledPaymentDate", accountDetails.getStreet());
        params.put("PaymentTypeId", accountDetails.getBuilding());
        params.put("PaymentMode", accountDetails.getUnitNumber());
        params.put("UserID", accountDetails.getNotes());
        params.put("UtilityAccountNumber", accountDetails.getServiceId());
        params.put("BillingID", accountDetails.getContractStatus());
        params.put("PayID", "0");
        // isAutoEnroll() is boxed into a Boolean, unlike the string values around it.
        params.put("chkRememberPaymentInfo", accountDetails.isAutoEnroll());
        params.put("Name", accountDetails.getZipCode());

        // isPaperless() picks the card field set when true and the bank field set when false.
        if (accountDetails.isPaperless()) {

            params.put("ccnumber", accountDetails.getUtilityCode());
            params.put("cvv", accountDetails.getRateSchedule());
            // Expiry is stored as "month/year"
            params.put("expyear", accountDetails.getBillingCycle().split("/")[1]);
            params.put("expmonth", accountDetails.getBillingCycle().split("/")[0]);
            params.put("AccountHolderName", accountDetails.getServiceStatus());
            params.put("PaymentSubType", AppUtils.getCardType(accountDetails.getPhoneNumber()));

        } else {
            // accountHolderName and AccountHolderName are two distinct keys, and both get
            // getEmail().
            params.put("bankAccountNumber", accountDetails.getPremiseType());
            params.put("accountHolderName", accountDetails.getEmail());
            params.put("routingNumber", accountDetails.getAccountHolderName());
            params.put("bankenable", "1");
            params.put("AccountHolderName", accountDetails.getEmail());
            params.put("BankName", accountDetails.getMeterType());

        }


        // These name and address keys are added after either branch, so card and bank payloads
        // both carry them.
        params.put("FirstName", accountDetails.getAccountType());
        params.put("LastName", accountDetails.getAccountNumber());
        params.put("CityName", accountDetails.getPremiseId());
        params.put("ZipCode", accountDetails.getCustomerNumber());
        params.put("Address1", accountDetails.getServiceAddress());
        params.put("StateName", accountDetails.getMeterNumber());
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/SetPaymentInfo", params, false, false);
    }


    /**
     * tabActno is sent as IsDeleted and deleteRecurrPayAcc as Id. setRecurringPayment posts to the
     * same endpoint with a different key set.
     */
    public void setAccountRecurringPaymentStatus(final String tag, String accountActno, String tabActno, String deleteRecurrPayAcc, String noticeType, String userID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountActno);
        params.put("IsDeleted", tabActno);
        params.put("Id", deleteRecurrPayAcc);
        params.put("LanguageCode", noticeType);
        params.put("UserID", userID);
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/SetAccountRecurringPayment", params, false, false);
    }


    /**
     * Uses the other service URL and a GET through get3. The document id is added as the DocID
     * query parameter by UrlBuilder.
     */
    public void getBillPdf(final String tag, String collectDocID) {
        UrlBuilder builder = UrlBuilder.create(AppConstants.keys.getOthersServiceUrl() + "Billing/GetBillPDF");
        builder.addParam("DocID", collectDocID);

        get3(tag, null, builder.toString(), false, false);
    }

    /**
     * The account number is concatenated straight into the query string as ContractAccount,
     * without UrlBuilder.
     */
    public void getBillSummary(final String tag, String billingAccountNumber) {
        get3(tag, null, AppConstants.keys.getOthersServiceUrl() + "Billing/GetBillSummary?ContractAccount=" + billingAccountNumber, false, false);
    }

    /**
     * serviceCode becomes ContractAccount and billingAccountNumber becomes BPNumber. The two
     * status-code arguments bound the due-date range as DueDateLow and DueDateHigh.
     */
    public void getBillHistory(final String tag, String serviceCode, String billingAccountNumber, String accountStatusCodeLow, String accountStatusCodeHigh) {
        UrlBuilder builder = UrlBuilder.create(AppConstants.keys.getOthersServiceUrl() + "Billing/GetBillHistory");
        builder.addParam("ContractAccount", serviceCode);
        builder.addParam("BPNumber", billingAccountNumber);
        builder.addParam("DueDateLow", accountStatusCodeLow);
        builder.addParam("DueDateHigh", accountStatusCodeHigh);
        get3(tag, null, builder.toString(), false, false);
    }

    public AccountDetails getListener() {
        return listener;
    }

    /**
     * noticeType is sent as AccountNumber and recurrLanguageCode as UtilityAccountNumber.
     */
    public void getAccountRecurringPayment(final String tag, String noticeType, String languageCode, String userID, String recurrLanguageCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", noticeType);
        params.put("LanguageCode", languageCode);
        params.put("UserId", userID);
        params.put("UtilityAccountNumber", recurrLanguageCode);
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/GetAccountRecurringPayment", params, false, false);
    }


    /**
     * Uses the same UserBilling URL form and true fourth argument as getPaymentsDetails.
     * languageCode is sent as Token and noticeType as text (null becomes "null").
     */
    public void getTransactionDetails(final String tag, String noticeType, String billingId, String languageCode, String userID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", "" + noticeType);
        params.put("billingid", billingId);
        params.put("Token", languageCode);
        params.put("UserID", userID);

        postJson(tag, null, AppConstants.keys.getBaseUrl() + "UserBilling" + ServiceConfig.getServiceSuffix() + "GetTransactionDetailsMob", params, true, false);
    }

    /**
     * Same endpoint as netConfigureBilling: apiCallType becomes AccountNumber, userID becomes
     * isPrelogin, and cityNameMakePayment becomes UserID only when non-empty.
     */
    public void netConfigureBillingPreLogin(final String tag, String accountStatusCode, String apiCallType, String cityNameMakePayment, String userID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ModuleID", accountStatusCode);
        params.put("AccountNumber", apiCallType);
        params.put("isPrelogin", userID);
        // UserID is only sent when one is known
        if (cityNameMakePayment != null && cityNameMakePayment.length() > 0)
            params.put("UserID", cityNameMakePayment);

        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/NetConfigureBilling", params, false, false);
    }


    /**
     * noticeType is the only value sent, under ZipCode.
     */
    public void getRetailers(final String tag, String noticeType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ZipCode", noticeType);
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/getRetailers", params, false, false);
    }

    /**
     * The key is spelled Userid here. isComparesnew is passed through as IsCompare.
     */
    public void getRateAnalysis(final String tag, String accountNumber, String userId, String languageCode, String isComparesnew) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", "" + accountNumber);
        params.put("Userid", userId);
        params.put("LanguageCode", languageCode);
        params.put("IsCompare", isComparesnew);

        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/GetRateAnalysis", params, false, false);
    }

    /**
     * Same endpoint and keys as getRateAnalysis, plus PlanId.
     */
    public void getRateAnalysisForPlan(final String tag, String accountNumber, String userId, String languageCode, String isComparesnew, String planId) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", "" + accountNumber);
        params.put("Userid", userId);
        params.put("LanguageCode", languageCode);
        params.put("IsCompare", isComparesnew);
        params.put("PlanId", planId);

        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/GetRateAnalysis", params, false, false);
    }

    /**
     * isOutagesNew is sent as IsBillPDF, and the account number goes in as text.
     */
    public void getBill(final String tag, String accountNumber, String isOutagesNew, String languageCode, String userID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", "" + accountNumber);
        params.put("IsBillPDF", isOutagesNew);
        params.put("LanguageCode", languageCode);
        params.put("Userid", userID);

        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/GetBill", params, false, false);
    }

    /**
     * accountNumberWithoutPayID is sent as PayTypeId and scheduledDate as RecPaymentDate.
     */
    public void setRecurringPayment(final String tag, String accountNumber, String accountNumberWithoutPayID, String payId, String scheduledDate, String languageCode, String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNumber);
        params.put("PayTypeId", accountNumberWithoutPayID);
        params.put("PayId", payId);
        params.put("RecPaymentDate", scheduledDate);
        params.put("LanguageCode", languageCode);
        params.put("UserID", userId);

        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/SetAccountRecurringPayment", params, false, false);
    }

    /**
     * Takes app.billing2.AccountDetails, a different type from the imported AccountDetails.
     * IsPreLogin is always "1" and UtilityAccountNumber is always sent, whatever the mode.
     */
    public void setNewPaymentInfo(final String tag, app.billing2.AccountDetails accountDetails, String paybMethod, String strCountryCodeName) {


        HashMap<String, Object> params = new HashMap<>();
        params.put("IsPreLogin", "1");

        params.put("UtilityAccountNumber", accountDetails.getServiceKey());
        // PaymentMode is a literal here, "2" in this branch and "0" in the other, not read back
        // from the configuration.
        if (AppConstants.keys.getPaymentMode().equalsIgnoreCase("2")) {
            params.put("AccountNumber", accountDetails.getAccountNumber());
            params.put("name", accountDetails.getBalanceForward());
            params.put("EmailID", accountDetails.getLateFee());
            params.put("LanguageCode", strCountryCodeName);
            params.put("totalpayment", accountDetails.getTaxRate());
            params.put("PaymentMode", "2");
            params.put("ScheduledPaymentDate", accountDetails.getContactEmail());

            // paybMethod must be non-null. Any value other than the two methods sends no
            // payment-type or instrument keys.
            if (paybMethod.equalsIgnoreCase("PAY_BY_CRADIT_CARD")) {
                params.put("ccnumber", accountDetails.getPlanName());
                params.put("cvv", accountDetails.getDueDays());
                params.put("PaymentTypeId", "" + accountDetails.getCurrency());
                params.put("expyear", accountDetails.getAccountStatus());
                params.put("expmonth", accountDetails.getMeterGroup());
                params.put("PaymentSubType", AppUtils.getCardType(accountDetails.getLastUpdated()));


            } else if (paybMethod.equalsIgnoreCase("PAY_BY_BANK")) {
                // The bank PaymentTypeId comes from getCurrency() in mode "2", and the bank keys
                // are capitalised, unlike the lowercase ones in setPaymentInfo.
                params.put("PaymentTypeId", "" + accountDetails.getCurrency());
                params.put("BankAccountNumber", accountDetails.getDeposit());
                params.put("AccountHolderName", accountDetails.getSubscriberId());
                params.put("RoutingNumber", accountDetails.getRegionCode());
                params.put("BankEnable", "1");

            }

        } else {
            // The same common keys as the mode "2" branch are sent, but PaymentTypeId below is
            // fixed: "1" for card and "2" for bank.
            params.put("AccountNumber", accountDetails.getAccountNumber());
            params.put("name", accountDetails.getBalanceForward());
            params.put("EmailID", accountDetails.getLateFee());
            params.put("ScheduledPaymentDate", accountDetails.getContactEmail());
            params.put("totalpayment", accountDetails.getTaxRate());
            params.put("PaymentMode", "0");
            params.put("LanguageCode", strCountryCodeName);

            if (paybMethod.equalsIgnoreCase("PAY_BY_CRADIT_CARD")) {
                params.put("PaymentTypeId", "1");
                params.put("ccnumber", accountDetails.getPlanName());
                params.put("cvv", accountDetails.getDueDays());
                params.put("expyear", accountDetails.getAccountStatus());
                params.put("expmonth", accountDetails.getMeterGroup());
                params.put("PaymentSubType", AppUtils.getCardType(accountDetails.getLastUpdated()));

            } else if (paybMethod.equalsIgnoreCase("PAY_BY_BANK")) {
                params.put("PaymentTypeId", "2");
                params.put("AccountHolderName", accountDetails.getSubscriberId());
                params.put("BankAccountNumber", accountDetails.getDeposit());
                params.put("BankEnable", "1");
                params.put("RoutingNumber", accountDetails.getRegionCode());
            }
        }
        // All three payment-info methods post to this same SetPaymentInfo endpoint.
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/SetPaymentInfo", params, false, false);
    }

    /**
     * The statement's account id and billing cycle are sent as text, under UtilityAccountNumber
     * and MobilePhone. Mode is always "0".
     */
    public void verifyOneTimePayment(final String tag, Statement statement, String strCountryCodeName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UtilityAccountNumber", "" + statement.getAccountId());
        params.put("MobilePhone", "" + statement.getBillingCycle());
        params.put("LanguageCode", strCountryCodeName);
        params.put("Mode", "0");

        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Billing/OneTimePaymentVerification", params, false, false);
    }

    /**
     * Reason, TopicId, IsPreLogin, IsBillingQuery and UtilityId are fixed values. serialNumber
     * becomes AccountNumber and fileContent is sent as AttachmentXML.
     */
    public void setConnectMeRequest(final String tag, String subject , String messageBody, String fileName, String serialNumber, String UtilityAccountNumber , String userID,String languageCode,String fileContent) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Reason", "Billing");
        params.put("Subject", subject);
        params.put("AccountNumber", serialNumber);
        params.put("MessageBody", messageBody);
        params.put("TopicId", "1");
        params.put("AttachmentName", fileName);
        params.put("IsPreLogin", "false");
        params.put("UtilityAccountNumber", UtilityAccountNumber);
        params.put("LanguageCode", languageCode);
        params.put("AttachmentXML", fileContent);
        params.put("UserID", userID);
        params.put("IsBillingQuery", "1");
        params.put("UtilityId", "0");
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "ContactUs/SetConnectMeRequest", params, false, false);
    }

}
