// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. The start chain and login: the paths UserServiceApi builds, answered in the
// shapes LoginResponseParser reads (its tags named at each path).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class LoginApi {
    private final StubServer server;
    private final Store store;

    LoginApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        // Called before the app holds a token: GetMasterDataStatus and the labels come first in
        // the splash screen's chain, GenerateToken hands the token out.
        server.openRoute("UserLogin/GenerateToken", this::generateToken);
        server.openRoute("UserLogin/GetMasterDataStatus", this::masterDataStatus);
        server.openRoute("Multilingual/LoadApplicationLabels", this::labels);
        server.openRoute("Common/GetAllLanguage", this::languages);
        server.route("UserLogin/GetAllUrlInfo", this::urlInfo);
        server.route("userlogin/GetSetFeature", this::features);
        server.route("Account/GetSetValidationMob", this::validationRules);
        server.route("UserLogin/GetSiteStatus", this::siteStatus);
        server.route("UserLogin/ValidateUserLogin", this::login);
        server.route("Registration/ValidateOTP", this::sendOrCheckOtp);
        server.route("Registration/ValidateOTPforFogotPassword", this::sendOrCheckOtp);
        server.route("Registration/verifyOTP", this::verifyOtp);
        server.route("UserLogin/ChangeUsersPassword", this::changeUsersPassword);
        server.route("UserLogin/UpdateUserIdNet", this::updateUserId);
        server.route("UserLogin/GetLoginHelp", this::loginHelp);
        server.route("UserLogin/GetValidatePasswordToken", this::passwordToken);
        server.route("UserLogin/ChangePassword", this::resetPassword);
        server.route("UserLogin/CreateUserNotification", this::loginProblem);
        // Web pages the app opens from its URL table (FAQ, terms, about ...): plain pages.
        server.openRoute("portal/*", LoginApi::page);
    }

    private String message(Request request, String key) {
        return store.text(request.language(), key);
    }

    /** PRELOGIN_TOKEN_TAG: {"Token"} for the pre-login credentials of the app's settings. */
    private Reply generateToken(Request request) {
        Settings settings = server.settings();
        if (!request.field("UserName").equals(settings.preloginUserName())
                || !request.field("Password").equals(settings.preloginPassword())) {
            return Reply.fail(message(request, "invalidCredentials"));
        }
        return Reply.ok(Json.obj("Token", server.issueToken("")));
    }

    /** MASTER_URL_TAG: [{MasterID, ServiceName, LastUpdated}]. */
    private Reply masterDataStatus(Request request) {
        return Reply.ok(store.list("masterData"));
    }

    /**
     * DYNAMIC_LABELS: {"Table": [label rows]} for every language. A label's key (ControlId) is the
     * R.string value the app looks it up by. Each language has every key: in English where it has
     * no translation.
     */
    private Reply labels(Request request) {
        List<Object> rows = new ArrayList<>();
        String lastUpdated = lastUpdated("8");
        Map<String, Object> byLanguage = store.object("labels");
        for (Map.Entry<String, Object> language : byLanguage.entrySet()) {
            Map<String, Object> texts = new LinkedHashMap<>(Store.object(byLanguage, "EN"));
            texts.putAll(Store.object(byLanguage, language.getKey()));
            for (Map.Entry<String, Object> label : texts.entrySet()) {
                String text, error = "", placeholder = "";
                if (label.getValue() instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> l = (Map<String, Object>) label.getValue();
                    text = Json.str(l.get("text"));
                    error = Json.str(l.get("error"));
                    placeholder = Json.str(l.get("placeholder"));
                } else {
                    text = Json.str(label.getValue());
                }
                rows.add(Json.obj(
                        "ControlGuId", language.getKey() + "-" + label.getKey(),
                        "ControlId", label.getKey(),
                        "ControlPlaceHolder", placeholder,
                        "ControlText", text,
                        "ErrorMessage", error,
                        "InvalidErrorMessage", "",
                        "ControlTitle", text,
                        "LanguageCode", language.getKey(),
                        "ModuleGuId", label.getKey().split("_")[0],
                        "LastUpdated", lastUpdated));
            }
        }
        return Reply.ok(Json.obj("Table", rows));
    }

    private String lastUpdated(String masterId) {
        for (Map<String, Object> m : store.list("masterData")) {
            if (Json.str(m.get("MasterID")).equals(masterId)) return Json.str(m.get("LastUpdated"));
        }
        return "";
    }

    /** ALL_AVAILABLE_LANGUAGE: {"ObjGetAllLanguageList": [{LanguageCode, LanguageName, LanguageDescription}]}. */
    private Reply languages(Request request) {
        return Reply.ok(Json.obj("ObjGetAllLanguageList", store.list("languages")));
    }

    /**
     * DYNAMIC_URL_TAG: {"GetUtilityData": [the utility's URLs and settings], "GetReadRightRoleData",
     * "GetBannerURLInfo", "GetMetricSystemData": [its date and distance formats]}. The pages are the stand-in's own (portal/...), under the address the app
     * called.
     */
    private Reply urlInfo(Request request) {
        Map<String, Object> utility = store.object("utility");
        Map<String, Object> row = Json.obj();
        for (Map.Entry<String, Object> page : Store.object(utility, "pages").entrySet()) {
            row.put(page.getKey(), request.baseUrl + Json.str(page.getValue()));
        }
        row.put("CustomerServiceNumber", utility.get("customerServiceNumber"));
        row.put("IsExternalCrashLog", utility.get("isExternalCrashLog"));
        row.put("MonthlyBudgetMaxLimit", utility.get("monthlyBudgetMaxLimit"));
        row.put("IMonthlyBudgetMaxLimit", utility.get("commercialMonthlyBudgetMaxLimit"));
        row.put("TimeOffset", utility.get("timeOffset"));
        row.put("DefaultLatitude", utility.get("defaultLatitude"));
        row.put("DefaultLongitude", utility.get("defaultLongitude"));
        List<Object> utilityData = new ArrayList<>();
        utilityData.add(row);
        return Reply.ok(Json.obj(
                "GetUtilityData", utilityData,
                "GetReadRightRoleData", Store.list(utility, "roleRights"),
                "GetBannerURLInfo", List.of(Store.object(utility, "banner")),
                "GetMetricSystemData", List.of(Store.object(utility, "metricSystem"))));
    }

    /** DYNAMIC_HIDE_SHOW_TAG: {"objFeatureEnable": [{FeatureId, FeatureName, Status, LastUpdated}]}. */
    private Reply features(Request request) {
        List<Object> features = new ArrayList<>();
        for (Map<String, Object> f : store.list("features")) {
            Map<String, Object> feature = Json.obj();
            feature.putAll(f);
            feature.put("LastUpdated", lastUpdated("4"));
            features.add(feature);
        }
        return Reply.ok(Json.obj("objFeatureEnable", features));
    }

    /** VALIDATION_TAG: [{MLControlType, Min_Length, Max_Length, ...}]. */
    private Reply validationRules(Request request) {
        return Reply.ok(store.list("validationRules"));
    }

    /**
     * MAINTAINANCE_TAG: {"Table1": [{Status}], "Table2": [{MDate, MDuration, MDetail}]}. Status 0:
     * none; 1: the service is down; 2: maintenance is scheduled.
     */
    private Reply siteStatus(Request request) {
        Map<String, Object> m = store.object("maintenance");
        return Reply.ok(Json.obj(
                "Table1", List.of(Json.obj("Status", Json.str(m.get("Status")))),
                "Table2", List.of(Json.obj("MDate", Json.str(m.get("MDate")),
                        "MDuration", Json.str(m.get("MDuration")), "MDetail", Json.str(m.get("MDetail"))))));
    }

    /**
     * LOGIN_TAG: {"Table": [one row per account], "Table2": []}. A blank user ID or password, a
     * wrong password and a disabled account are refused with the service's message.
     */
    private Reply login(Request request) {
        String userId = request.field("UserId").trim();
        boolean external = request.field("LoginMode").equals("2");
        if (userId.isEmpty()) return Reply.fail(message(request, "blankUserId"));
        String password = request.field("password");
        if (!external && password.isEmpty()) return Reply.fail(message(request, "blankPassword"));
        Map<String, Object> customer = store.customer(userId);
        if (customer == null) return Reply.fail(message(request, "invalidLogin"));
        boolean valid = external
                ? !request.field("ExternalLoginId").isEmpty() && request.field("ExternalLoginId").equals(Json.str(customer.get("externalLoginId")))
                : passwordMatches(password, Json.str(customer.get("password")));
        if (!valid) return Reply.fail(message(request, "invalidLogin"));
        if ("disabled".equalsIgnoreCase(Json.str(customer.get("status")))) return Reply.fail(message(request, "accountDisabled"));
        if ("deregistered".equalsIgnoreCase(Json.str(customer.get("status")))) return Reply.fail(message(request, "invalidLogin"));
        if (Boolean.TRUE.equals(customer.get("legacy"))) return Reply.ok(Json.obj("properties", legacyUser(customer)));

        String token = server.issueToken(Json.str(customer.get("userId")));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> account : Store.list(customer, "accounts")) {
            rows.add(accountRow(customer, account, token, request.language()));
        }
        return Reply.ok(Json.obj("Table", rows, "Table2", new ArrayList<>()));
    }

    /**
     * A user of the old portal: {"properties": {name, mobile, emailId, contractAccount,
     * businessPartner, existing}}, which sends the app to its move to new credentials.
     */
    private static Map<String, Object> legacyUser(Map<String, Object> c) {
        Map<String, Object> account = Store.list(c, "accounts").get(0);
        return Json.obj("name", c.get("name"), "mobile", c.get("mobile"), "emailId", c.get("email"),
                "contractAccount", account.get("utilityAccountNumber"), "businessPartner", c.get("customerNo"), "existing", "Y");
    }

    /** The app sends the password as typed or encrypted with its request key (AesCipher). */
    private boolean passwordMatches(String sent, String stored) {
        if (sent.equals(stored)) return true;
        String plain = server.settings().decrypt(sent);
        return plain != null && plain.equals(stored);
    }

    private Map<String, Object> accountRow(Map<String, Object> c, Map<String, Object> a, String token, String language) {
        Map<String, Object> utility = store.object("utility");
        return Json.obj(
                "UserID", Store.userNumber(c),
                "IsCSRFirstLogin", Json.str(c.get("firstLogin")),
                "Name", c.get("name"),
                "Addressid", a.get("addressId"),
                "Address", a.get("address"),
                "UtilityPackages", a.get("utilityPackages"),
                "SwipScreen", "0",
                "AccountNumber", a.get("accountNumber"),
                "TokenValue", token,
                "MeterType", a.get("meterType"),
                "AccountTypeSAP", a.get("customerType"),
                "EmailID", c.get("email"),
                "CityName", a.get("cityName"),
                "StateName", a.get("stateName"),
                "CountryName", a.get("countryName"),
                "Offset", utility.get("timeOffset"),
                "TimeZoneId", utility.get("timeZone"),
                "UptoDecimalPlaces", "2",
                "TemplateTypeId_HomeBusiness", a.get("templateTypeId"),
                "ModuleId_HomeBusiness", "",
                "IsDefaultAccount", String.valueOf(Boolean.TRUE.equals(a.get("isDefault"))),
                "CustomerNo", c.get("customerNo"),
                "CustomerTypeDesc", a.get("customerTypeDesc"),
                "HomeInfoStatus", "0",
                "UserName", c.get("userId"),
                "MarketPlaceEmailID", c.get("email"),
                "PaymentMode", a.get("paymentMode"),
                "AccountID", a.get("accountId"),
                "DefaultPaymentType", "1",
                "LoginToken", token,
                "IsEnableHideShow", "1",
                "IsShowGallon", "0",
                "IsShowHCF", "0",
                "LanguageCode", language,
                "UtilityAccountNumber", a.get("utilityAccountNumber"),
                "IsExternalGasRateLink", "0",
                "ExternalGasRateLink", "",
                "IsExternalPaymentLink", "0",
                "ExternalPaymentLink", "",
                "ThermostatVersion", "",
                "DashboardView", "1",
                "IsModernStyle", Boolean.TRUE.equals(c.get("modernStyle")),
                "RoleId", c.get("roleId"),
                "FirstName", c.get("firstName"),
                "LastName", c.get("lastName"),
                "PrimeryContactNumber", c.get("mobile"),
                "AlternateContactNumber", c.get("alternateNumber"),
                "AccountStatus", c.get("accountStatus"),
                "MoveOutDate", Json.str(c.get("passwordExpiry")),
                "CityCode", a.get("cityCode"));
    }

    /**
     * The customer a one-time-code request names: by user name, account, e-mail or mobile number
     * (a legacy user's request names its account as the user name).
     */
    private Map<String, Object> otpCustomer(Request request) {
        Map<String, Object> customer = store.customer(request.field("Username"));
        if (customer == null && !request.field("Username").isEmpty()) customer = store.customerOfAccount(request.field("Username"));
        if (customer == null && !request.field("UtilityAccountNumber").isEmpty()) customer = store.customerOfAccount(request.field("UtilityAccountNumber"));
        if (customer == null) customer = store.customer(request.field("EmailID"));
        if (customer == null && !request.field("MobileNumber").isEmpty()) {
            for (Map<String, Object> c : store.list("customers")) {
                if (Json.str(c.get("mobile")).equals(request.field("MobileNumber"))) customer = c;
            }
        }
        return customer;
    }

    /** A code is kept under the user ID, or the account number of an account that has no user yet. */
    private static String otpKey(Map<String, Object> customer) {
        String userId = Json.str(customer.get("userId"));
        return userId.isEmpty() ? Json.str(Store.list(customer, "accounts").get(0).get("utilityAccountNumber")) : userId;
    }

    /**
     * SEND_OTP_TAG: with an empty OTP field a new code is "sent" (kept, and printed to the
     * stand-in's log); with a code, the code is checked as Registration/verifyOTP does.
     * Answers {"Expired": false|true}.
     */
    private Reply sendOrCheckOtp(Request request) {
        if (!request.field("OTP").isEmpty()) return verifyOtp(request);
        Map<String, Object> customer = otpCustomer(request);
        if (customer == null) return Reply.fail(message(request, "unknownUser"));
        store.newOtp(otpKey(customer), 10);
        return Reply.ok(Json.obj("Expired", false), message(request, "otpSent"));
    }

    /** VERIFY_OTP_TAG: {"Expired"}; a wrong code is refused. */
    private Reply verifyOtp(Request request) {
        Map<String, Object> customer = otpCustomer(request);
        if (customer == null) return Reply.fail(message(request, "unknownUser"));
        switch (store.checkOtp(otpKey(customer), request.field("OTP"))) {
            case "ok":
                store.put(customer, "resetToken", Json.str(customer.get("helpToken")));
                return Reply.ok(Json.obj("Expired", false), message(request, "otpVerified"));
            case "expired": return Reply.ok(Json.obj("Expired", true));
            default: return Reply.fail(message(request, "invalidOtp"));
        }
    }

    /** CHANGE_PASSWORD: [{"Message"}]; the stored password changes when the old one is right. */
    private Reply changeUsersPassword(Request request) {
        Map<String, Object> customer = store.customer(request.field("UserID"));
        if (customer == null) return Reply.fail(message(request, "unknownUser"));
        if (!passwordMatches(request.field("oldpassword"), Json.str(customer.get("password")))) {
            return Reply.fail(message(request, "oldPasswordWrong"));
        }
        String newPassword = request.field("newpassword");
        String plain = server.settings().decrypt(newPassword);
        store.put(customer, "password", plain != null ? plain : newPassword);
        store.put(customer, "firstLogin", "0");
        return Reply.ok(List.of(Json.obj("Message", message(request, "passwordChanged"))));
    }

    /** CHANGE_USER_ID_TAG: the message with code 1, which the screen confirms; the user ID changes when the new one is free. */
    private Reply updateUserId(Request request) {
        Map<String, Object> customer = store.customer(request.field("UserID"));
        if (customer == null) customer = store.customer(request.field("OldUserId"));
        if (customer == null) return Reply.fail(message(request, "unknownUser"));
        String newUserId = request.field("NewUserId").trim();
        if (newUserId.isEmpty()) return Reply.fail(message(request, "blankUserId"));
        Map<String, Object> other = store.customer(newUserId);
        if (other != null && other != customer) return Reply.fail(message(request, "userIdTaken"));
        store.put(customer, "userId", newUserId);
        return Reply.done(message(request, "userIdChanged"));
    }

    /** The customer a login-help request names: by user name, mobile number or account. */
    private Map<String, Object> helpCustomer(Request request) {
        Map<String, Object> customer = store.customer(request.field("UserName"));
        String mobileOrId = request.field("MobileNumer");
        if (customer == null) customer = store.customer(mobileOrId);
        if (customer == null && !mobileOrId.isEmpty()) {
            for (Map<String, Object> c : store.list("customers")) {
                if (Json.str(c.get("mobile")).equals(mobileOrId)) customer = c;
            }
        }
        if (customer == null && !request.field("UtilityAccountNumber").isEmpty()) customer = store.customerOfAccount(request.field("UtilityAccountNumber"));
        return customer;
    }

    /**
     * LOGIN_SUPPORT_TAG (Type 2, forgot user ID) and TITLE (IsForgotPassword 1):
     * {"Message": [{"Message"}], "UserInfo": [{FullName, UserEmail, UserName, Token}]}. For a
     * forgotten password the Token is the one the reset steps then carry; it allows a reset
     * once the code or the security answer has passed.
     */
    private Reply loginHelp(Request request) {
        Map<String, Object> customer = helpCustomer(request);
        if (customer == null || Json.str(customer.get("userId")).isEmpty()) return Reply.fail(message(request, "unknownUser"));
        String account = request.field("UtilityAccountNumber");
        if (!account.isEmpty() && store.customerOfAccount(account) != customer) return Reply.fail(message(request, "accountMobileMismatch"));
        boolean forgotPassword = request.field("IsForgotPassword").equals("1");
        String token = "";
        if (forgotPassword) {
            token = server.issueToken(Json.str(customer.get("userId")));
            store.put(customer, "helpToken", token);
            store.put(customer, "resetToken", "");
        }
        String text = message(request, forgotPassword ? "verifyIdentity" : "userIdSent").replace("{userId}", Json.str(customer.get("userId")));
        return Reply.ok(Json.obj(
                "Message", List.of(Json.obj("Message", text)),
                "UserInfo", List.of(Json.obj("FullName", customer.get("name"), "UserEmail", customer.get("email"),
                        "UserName", customer.get("userId"), "Token", token))));
    }

    /**
     * Mode 1 (GET_SECURITY_QUESTIONS_TAG): {"SecurityQuestionList": [{SecurityQuestionId,
     * Question}]}. Mode 2 (SECURITY_QUESTION_TAG): the answer is checked.
     */
    private Reply passwordToken(Request request) {
        Map<String, Object> customer = store.customer(request.field("UserName"));
        if (customer == null) return Reply.fail(message(request, "unknownUser"));
        List<Map<String, Object>> questions = Store.list(customer, "securityQuestions");
        if (!request.field("Mode").equals("2")) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> q : questions) {
                list.add(Json.obj("SecurityQuestionId", q.get("SecurityQuestionId"), "Question", q.get("Question")));
            }
            return Reply.ok(Json.obj("SecurityQuestionList", Json.write(list)));
        }
        for (Map<String, Object> q : questions) {
            if (Json.str(q.get("SecurityQuestionId")).equals(request.field("SecurityQuestionId"))
                    && Json.str(q.get("Answer")).equalsIgnoreCase(request.field("HintsAns").trim())) {
                store.put(customer, "resetToken", Json.str(customer.get("helpToken")));
                return Reply.ok(Json.obj("Status", "1", "Token", Json.str(customer.get("resetToken"))));
            }
        }
        return Reply.fail(message(request, "wrongAnswer"));
    }

    /**
     * RESET_PASSWORD_TAG: the new password of a user who went through the login help and then
     * passed the code or the security answer; the token serves one reset.
     */
    private Reply resetPassword(Request request) {
        Map<String, Object> customer = store.customer(request.field("UserName"));
        if (customer == null) return Reply.fail(message(request, "unknownUser"));
        if (Json.str(customer.get("resetToken")).isEmpty()) return Reply.fail(message(request, "verifyIdentity"));
        String newPassword = request.field("NewPassword");
        if (newPassword.isEmpty()) return Reply.fail(message(request, "blankPassword"));
        String plain = server.settings().decrypt(newPassword);
        store.put(customer, "password", plain != null ? plain : newPassword);
        store.put(customer, "resetToken", "");
        store.put(customer, "helpToken", "");
        return Reply.ok(Json.obj("Status", "1", "Message", message(request, "passwordChanged")), message(request, "passwordChanged"));
    }

    /** OTHER_LOGIN_PROBLEM: [{"Message"}]; the problem is kept. */
    private Reply loginProblem(Request request) {
        Map<String, Object> problem = Json.obj("email", request.field("Email"), "account", request.field("UtilityAccountNumber"),
                "message", request.field("MessageBody"));
        synchronized (store) {
            store.list("loginProblems").add(problem);
        }
        return Reply.ok(List.of(Json.obj("Message", message(request, "requestReceived"))));
    }

    /** A web page of the utility's site that the app opens (FAQ, terms, about ...). */
    static Reply page(Request request) {
        String name = request.path.isEmpty() ? "Home" : request.path.replaceAll(".*/", "").replaceAll("\\.aspx$", "");
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                + "<body><h1>" + name + "</h1><p>This page is served by the local stand-in of the utility's web site.</p></body></html>");
    }
}
