// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. Registration and a legacy user's move to new credentials: the paths that
// UserServiceApi builds for them, answered from the data's customers (an account that no user
// holds yet, "status": "unregistered"; a legacy user, "legacy": true) and its registration form.
package stubserver;

import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class RegistrationApi {
    private final StubServer server;
    private final Store store;

    RegistrationApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.route("Registration/GetRegistrationForm", this::form);
        // The utility's account records (<RegistrationUrl>Registration): GET looks an account up,
        // POST confirms the contact details given for it.
        server.route("Registration", this::accountRecord);
        server.route("Registration/CheckUserName", this::checkUserName);
        server.route("Registration/ValidateSinglePageRegistration", this::validate);
        server.route("Registration/SetCustomerRegistration", this::setRegistration);
        server.route("Registration/AddUserRegistrationLog", this::log);
    }

    /** GET_DYNAMIC_REG_EMAIL_TAG: {ControlList: [{"0": [controls]}, {"1": [...]}], SecurityQuestions, PhoneTypes}. */
    private Reply form(Request request) {
        return Reply.ok(store.object("registrationForm"));
    }

    /** A refusal in the account records' shape (SAP_GET/SAP_PUT_REGISTRATION_TAG). */
    private Reply recordError(Request request, int code, String key) {
        return Reply.raw(Json.obj("status", "Error", "statusCode", code, "message", store.text(request.language(), key), "data", Json.obj()));
    }

    /**
     * SAP_GET_REGISTRATION_TAG (GET, AccountNumber with Mobile or MeterNo):
     * data.registrationData.properties, the account's record. The mobile number or meter number
     * sent must be the account's; isRegistered: the account holds a contract (adding it to a
     * profile goes on only then). SAP_PUT_REGISTRATION_TAG (POST, contractAccount): status Success.
     */
    private Reply accountRecord(Request request) {
        boolean put = request.method.equalsIgnoreCase("POST");
        String number = put ? request.field("contractAccount") : request.field("AccountNumber");
        Map<String, Object> c = number.isEmpty() ? null : store.customerOfAccount(number);
        if (c == null) return recordError(request, 404, "unknownAccount");
        if (put) return Reply.raw(Json.obj("status", "Success", "statusCode", 200, "message", "", "data", Json.obj()));
        Map<String, Object> a = account(c, number);
        String mobile = request.field("Mobile");
        if (!mobile.isEmpty() && !mobile.equals(Json.str(c.get("mobile")))) return recordError(request, 400, "accountMobileMismatch");
        String meter = request.field("MeterNo");
        if (!meter.isEmpty() && Store.list(a, "meters").stream().noneMatch(m -> meter.equalsIgnoreCase(Json.str(m.get("meterNumber"))))) {
            return recordError(request, 400, "unknownMeter");
        }
        String type = "Domestic".equalsIgnoreCase(Json.str(a.get("customerType"))) ? "01" : "02";
        Map<String, Object> p = Json.obj(
                "accountId", a.get("utilityAccountNumber"), "accountTypeCode", type, "customerType", type,
                "businessPartner", c.get("customerNo"), "contractAccount", a.get("utilityAccountNumber"),
                "name", c.get("name"), "firstName", c.get("firstName"), "lastName", c.get("lastName"),
                "businessName", "", "companyName", "", "customerName", c.get("name"),
                "mobileNumber", c.get("mobile"), "email", c.get("email"), "emailAddress", c.get("email"),
                "customerCategory", a.get("customerTypeDesc"), "contractStartDate", Json.str(a.get("contractStartDate")),
                "isRegistered", !Json.str(a.get("contract")).isEmpty());
        return Reply.raw(Json.obj("status", "Success", "statusCode", 200, "message", "",
                "data", Json.obj("registrationData", Json.obj("properties", p))));
    }

    private static Map<String, Object> account(Map<String, Object> c, String number) {
        for (Map<String, Object> a : Store.list(c, "accounts")) {
            if (number.equals(Json.str(a.get("utilityAccountNumber"))) || number.equals(Json.str(a.get("accountNumber")))) return a;
        }
        return Json.obj();
    }

    /** A customer holding a user ID of this portal (a legacy user's ID is of the old one). */
    private static boolean registered(Map<String, Object> c) {
        return !Json.str(c.get("userId")).isEmpty() && !Boolean.TRUE.equals(c.get("legacy"));
    }

    /** The user name is free unless another customer holds it. */
    private String takenOrBlank(Request request, String userName, Map<String, Object> self) {
        if (userName.trim().isEmpty()) return message(request, "blankUserId");
        Map<String, Object> other = store.customer(userName);
        return other != null && other != self ? message(request, "userIdTaken") : null;
    }

    private String message(Request request, String key) {
        return store.text(request.language(), key);
    }

    /** CHECK_USERNAME_AVAILABILITY: {Status "1", Message} when the name is free; refused otherwise. */
    private Reply checkUserName(Request request) {
        Map<String, Object> self = request.field("UtilityAccountNumber").isEmpty() ? null : store.customerOfAccount(request.field("UtilityAccountNumber"));
        String refusal = takenOrBlank(request, request.field("Username"), self);
        if (refusal != null) return Reply.fail(refusal);
        return Reply.ok(Json.obj("Status", "1", "Message", ""));
    }

    /**
     * REG_STEP_VERIFICIATION_ONE_TAG: {Status "1", CustomerId} when the account can be registered:
     * no user holds it yet, or (IsExistingUser) its legacy user moves to new credentials.
     */
    private Reply validate(Request request) {
        Map<String, Object> c = store.customerOfAccount(request.field("UtilityAccountNumber"));
        String refusal = refusal(request, c);
        if (refusal != null) return Reply.fail(refusal);
        return Reply.ok(Json.obj("Status", "1", "CustomerId", c.get("customerNo")));
    }

    private String refusal(Request request, Map<String, Object> c) {
        if (c == null) return message(request, "unknownAccount");
        boolean existing = Boolean.parseBoolean(request.field("IsExistingUser"));
        if (existing != Boolean.TRUE.equals(c.get("legacy")) || registered(c)) return message(request, "accountRegistered");
        return null;
    }

    /**
     * REG_STEP_VERIFICIATION_TWO_TAG: [{Message}]. The account's customer gets the user name and
     * password (and the e-mail and mobile number given), so the new user can log in.
     */
    private Reply setRegistration(Request request) {
        Map<String, Object> c = store.customerOfAccount(request.field("UtilityAccountNumber"));
        String refusal = refusal(request, c);
        if (refusal == null) refusal = takenOrBlank(request, request.field("UserName"), c);
        String password = request.field("Password");
        if (refusal == null && password.isEmpty()) refusal = message(request, "blankPassword");
        if (refusal != null) return Reply.fail(refusal);
        String plain = server.settings().decrypt(password);
        boolean existing = Boolean.TRUE.equals(c.get("legacy"));
        synchronized (store) {
            c.put("userId", request.field("UserName").trim());
            c.put("password", plain != null ? plain : password);
            c.put("status", "active");
            c.remove("legacy");
            if (!request.field("EmailID").isEmpty()) c.put("email", request.field("EmailID"));
            if (!request.field("MobileNumber").isEmpty()) c.put("mobile", request.field("MobileNumber"));
        }
        String text = message(request, existing ? "credentialsUpdated" : "registered");
        return Reply.ok(List.of(Json.obj("Message", text)), text);
    }

    /** REGISTRATION_LOG_TAG: a registration left unfinished is kept in the data's log. */
    private Reply log(Request request) {
        synchronized (store) {
            store.table("registrationLog").add(Json.obj("account", request.field("UtilityAccountNumber"),
                    "status", request.field("IsStatus"), "remarks", request.field("Remarks")));
        }
        return Reply.done("");
    }
}
