// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. My account: profile and contact details (also SAP style), mailing address,
// properties (default account, removal, deregistration), deposits and sales agreement, saved
// cards and bank accounts, marketing preferences, guest users, states and PIN codes (the app's
// AccountApi), in the shapes AccountResponseParser reads. What a request saves reads back changed.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.Ledger.Owner;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class MyAccountApi {
    private static final int PASSWORD_ATTEMPTS = 3;
    private final StubServer server;
    private final Store store;
    private final Ledger ledger;

    MyAccountApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        this.ledger = new Ledger(store);
    }

    void register() {
        server.route("Account/GetMyAccountProfile", this::profile);
        server.route("Account/SetMyAccountProfile", this::setProfile);
        server.route("MyAccount", this::sapProfile);
        server.route("MyAccount/GetSalesAgreementDetails", this::salesAgreement);
        server.route("MyAccount/GetPaymenytSecurityDetials", this::securityDeposits);
        server.route("Account/SaveContactAddress", this::saveMailingAddress);
        server.route("Account/ValidateAddressGoogleUSPS", this::validateAddress);
        server.route("account/UpdatePrimaryEmail", this::updatePrimaryEmail);
        server.route("Account/SetDefaultAccount", this::setDefaultAccount);
        server.route("Account/DeleteAccount", this::deleteAccount);
        server.route("Account/AddUserAccount", this::addAccount);
        server.route("Account/SetUnregisterUser", this::deregister);
        server.route("userlogin.svc/validatePasswordMob", this::validatePassword);
        server.route("Billing/GetBillPayMode", this::paymentMethods);
        server.route("Billing/SetInsertBillPayMode", this::savePaymentMethod);
        server.route("Billing/GetBankRouting", this::bankRouting);
        server.route("UserBilling.svc/GetPaymentsDetailsMob", this::paymentDetails);
        server.route("Account/GetSetMarketingPreferenceSetting", this::marketing);
        server.route("Account/GetUserRole", this::roles);
        server.route("Account/GetInviteUserData", this::guests);
        server.route("Account/GetInviteUserAccountNumber", this::guestAccounts);
        server.route("Account/AddUpdateGuestAccessRequestUser", this::inviteGuest);
        server.route("Account/ResendGuestUserEmail", this::resendGuest);
        server.route("Account/RevokeGuestUserAccess", this::revokeGuest);
        server.route("Account/LoadState", this::states);
        server.route("UserAccount/GetAutoFillZipCode", this::zipCodes);
    }

    private String text(Request request, String key) {
        return store.text(request.language(), key);
    }

    private Owner owner(Request request) {
        Owner owner = ledger.find(request);
        return owner == null || owner.account == null ? null : owner;
    }

    // ---- profile ------------------------------------------------------------------------------

    /** The mailing address in use: a temporary one (type 2) until its expiry date, else the permanent one. */
    private static Map<String, Object> mailingAddress(Map<String, Object> customer) {
        Map<String, Object> chosen = null;
        for (Map<String, Object> a : Store.list(customer, "mailingAddresses")) {
            String expiry = Json.str(a.get("expiryDate"));
            boolean current = !"2".equals(Json.str(a.get("type"))) || expiry.isEmpty() || expiry.compareTo(Dates.basic(LocalDate.now())) >= 0;
            if (current && (chosen == null || "2".equals(Json.str(a.get("type"))))) chosen = a;
        }
        return chosen;
    }

    /**
     * GET_PROFILE: {"ListAccountPorfile": "[{AccountNumber, CustomerNo, FullName, EmailID,
     * MobilePhone, HomePhone, AlternateEmailID, SecurityQuestion(2), HintsAns(2) ...}]",
     * "ListAccountQuestionMaster": "[{SecurityQuestionId, controltext}]", "CommunicationAddress":
     * "[{CommunicationAddress(1,2), CommunicationZipCode, CityName, StateName, IsPOBox,
     * MailAddressType, ExpiryDate}]"}.
     */
    private Reply profile(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        Map<String, Object> c = o.customer;
        List<Map<String, Object>> questions = Store.list(c, "securityQuestions");
        Map<String, Object> q1 = questions.size() > 0 ? questions.get(0) : Json.obj();
        Map<String, Object> q2 = questions.size() > 1 ? questions.get(1) : Json.obj();
        Map<String, Object> defaultMethod = null;
        for (Map<String, Object> m : Store.list(c, "paymentMethods")) if (Boolean.TRUE.equals(m.get("primary"))) defaultMethod = m;
        List<Object> profile = List.of(Json.obj(
                "AccountNumber", o.accountNumber(), "AddressId", o.account.get("addressId"), "CustomerID", c.get("customerNo"),
                "CustomerNo", c.get("customerNo"), "DefaultPayId", defaultMethod == null ? "" : defaultMethod.get("id"),
                "DefaultPayType", defaultMethod == null ? "" : ("card".equals(defaultMethod.get("kind")) ? "1" : "2"),
                "EmailID", c.get("email"), "FullName", c.get("name"), "HomePhone", Json.str(c.get("homePhone")),
                "UtilityAccountNumber", o.utilityAccountNumber(), "AccountHolderName", c.get("name"),
                "MobilePhone", c.get("mobile"), "AlternateEmailID", Json.str(c.get("alternateEmail")),
                "SecurityQuestion", Json.str(q1.get("Question")), "SecurityQuestion2", Json.str(q2.get("Question")),
                "SecurityQuestionId", Json.str(q1.get("SecurityQuestionId")), "SecurityQuestionId2", Json.str(q2.get("SecurityQuestionId")),
                "HintsAns", Json.str(q1.get("Answer")), "HintsAns2", Json.str(q2.get("Answer")),
                "MobilePhoneType", c.get("mobileType") == null ? 1 : c.get("mobileType"),
                "HomePhoneType", c.get("homeType") == null ? 2 : c.get("homeType"),
                "ContractStartDate", Json.str(o.account.get("contractStartDate")),
                "Properties", String.valueOf(Store.list(c, "accounts").size())));
        List<Object> master = new ArrayList<>();
        for (Map<String, Object> q : store.list("securityQuestions")) {
            master.add(Json.obj("SecurityQuestionId", q.get("SecurityQuestionId"), "controltext", q.get("Question")));
        }
        List<Object> addresses = new ArrayList<>();
        for (Map<String, Object> a : Store.list(c, "mailingAddresses")) {
            addresses.add(Json.obj("CommunicationAddress", a.get("address1"), "CommunicationAddress1", a.get("address1"),
                    "CommunicationAddress2", a.get("address2"), "CommunicationZipCode", a.get("zip"), "CityName", a.get("city"),
                    "StateName", a.get("state"), "IsPOBox", a.get("isPOBox"), "MailAddressType", a.get("type"),
                    "ExpiryDate", Json.str(a.get("expiryDate")).isEmpty() ? "" : Dates.parse(Json.str(a.get("expiryDate"))).atStartOfDay().format(Dates.ISO_TIME)));
        }
        return Reply.ok(Json.obj("ListAccountPorfile", Json.write(profile), "ListAccountQuestionMaster", Json.write(master),
                "CommunicationAddress", Json.write(addresses)));
    }

    /**
     * SET_PROFILE: {"SetMyAccountProfileMobResult": "[{Status, Message}]"}. The e-mail, alternate
     * e-mail, phones, name and security answers sent are kept; an e-mail another user has is refused.
     */
    private Reply setProfile(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        Map<String, Object> c = o.customer;
        String email = request.field("EmailId").trim();
        synchronized (store) {
            if (!email.isEmpty()) {
                Map<String, Object> other = store.customer(email);
                if (other != null && other != c) return Reply.ok(Json.obj("SetMyAccountProfileMobResult", Json.write(List.of(Json.obj("Status", "0", "Message", text(request, "emailTaken"))))));
                if (!email.contains("@")) return Reply.fail(text(request, "invalidEmail"));
                c.put("email", email);
            }
            putIfSent(request, c, "AlternateEmailID", "alternateEmail");
            putIfSent(request, c, "MobilePhone", "mobile");
            putIfSent(request, c, "HomePhone", "homePhone");
            putIfSent(request, c, "MobilePhoneType", "mobileType");
            putIfSent(request, c, "HomePhoneType", "homeType");
            String name = decode(request.field("FullName"));
            if (!name.isEmpty()) c.put("name", name);
            setAnswer(c, request.field("SecurityQuestionId"), decode(request.field("HintsAns")), 0);
            setAnswer(c, request.field("SecurityQuestionId2"), decode(request.field("HintsAns2")), 1);
        }
        return Reply.ok(Json.obj("SetMyAccountProfileMobResult", Json.write(List.of(Json.obj("Status", "1", "Message", text(request, "profileSaved"))))));
    }

    private static void putIfSent(Request request, Map<String, Object> owner, String field, String key) {
        if (request.json.containsKey(field)) owner.put(key, request.field(field).trim());
    }

    /** The app URL-encodes the free-text fields (name, answers). */
    private static String decode(String text) {
        try {
            return java.net.URLDecoder.decode(text, "UTF-8").trim();
        } catch (Exception e) {
            return text.trim();
        }
    }

    /** Keeps the answer to the nth security question, taking the question picked when one is sent. */
    private void setAnswer(Map<String, Object> customer, String questionId, String answer, int index) {
        if (answer.isEmpty()) return;
        List<Map<String, Object>> questions = Store.listOf(customer, "securityQuestions");
        Map<String, Object> question = null;
        for (Map<String, Object> q : store.list("securityQuestions")) if (Json.str(q.get("SecurityQuestionId")).equals(questionId)) question = q;
        Map<String, Object> kept = index < questions.size() ? questions.get(index) : null;
        if (kept == null) {
            if (question == null) return;
            kept = Json.obj();
            questions.add(kept);
        }
        if (question != null) {
            kept.put("SecurityQuestionId", question.get("SecurityQuestionId"));
            kept.put("Question", question.get("Question"));
        }
        kept.put("Answer", answer);
    }

    /**
     * GET_SAP_PROFILE (GET): data.myAccount.content.properties {accountId, name, email, mobileNumber
     * ...}. PUT_SAP_PROFILE (PUT): keeps Email, AlternateEmail, MobileNumber, AlternateMobileNumber
     * (also the camel-case names of the contact update).
     */
    private Reply sapProfile(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.raw(Json.obj("status", "Error", "statusCode", 404, "message", text(request, "unknownAccount"), "data", Json.obj()));
        Map<String, Object> c = o.customer;
        if (request.method.equalsIgnoreCase("PUT")) {
            String email = request.field("Email");
            synchronized (store) {
                if (!email.isEmpty() && !email.contains("@")) {
                    return Reply.raw(Json.obj("status", "Error", "statusCode", 400, "message", text(request, "invalidEmail"), "data", Json.obj()));
                }
                if (!email.isEmpty()) c.put("email", email);
                putIfSent(request, c, "AlternateEmail", "alternateEmail");
                putIfSent(request, c, "MobileNumber", "mobile");
                putIfSent(request, c, "AlternateMobileNumber", "alternateNumber");
                putIfSent(request, c, "primaryContactNumber", "mobile");
                putIfSent(request, c, "alternateContactNumber", "alternateNumber");
            }
            return Reply.raw(Json.obj("status", "Success", "statusCode", 200, "message", text(request, "profileSaved"), "data", Json.obj()));
        }
        Map<String, Object> p = Json.obj(
                "accountId", o.account.get("accountId"), "accountTypeCode", o.account.get("customerType"),
                "customerType", o.account.get("customerTypeDesc"), "businessPartner", c.get("customerNo"),
                "contractAccount", o.accountNumber(), "name", c.get("name"), "firstName", c.get("firstName"),
                "lastName", c.get("lastName"), "businessName", "", "companyName", "", "customerName", c.get("name"),
                "mobileNumber", c.get("mobile"), "phone", Json.str(c.get("homePhone")), "alternatePhone", Json.str(c.get("alternateNumber")),
                "email", c.get("email"), "alternateMobileNumber", Json.str(c.get("alternateNumber")),
                "alternateEmail", Json.str(c.get("alternateEmail")), "customerCategory", o.account.get("customerType"),
                "contractStartDate", Json.str(o.account.get("contractStartDate")), "tdDate", Json.str(o.account.get("tdDate")),
                "amcDate", Json.str(o.account.get("amcDate")), "emailAddress", c.get("email"), "isRegistered", true);
        return Reply.raw(Json.obj("status", "Success", "statusCode", 200, "message", "", "data", Json.obj("myAccount", Json.obj("content", Json.obj("properties", p)))));
    }

    /** GET_SAP_SALES_AGREEMENT_DETAIL: data.gasSalesAgreement.content.properties {gsaValidFrom ...}. */
    private Reply salesAgreement(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.raw(Json.obj("status", "Error", "statusCode", 404, "message", text(request, "unknownAccount"), "data", Json.obj()));
        return Reply.raw(Json.obj("status", "Success", "statusCode", 200, "message", "",
                "data", Json.obj("gasSalesAgreement", Json.obj("content", Json.obj("properties", Store.object(o.account, "agreement"))))));
    }

    /** GET_SAP_PAYMENT_SECURITY_DETAIL: data.paymentSecurity.entry[] {description, date (dd/MM/yyyy, as the screen shows it), amount} of the account's deposits. */
    private Reply securityDeposits(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.raw(Json.obj("status", "Error", "statusCode", 404, "message", text(request, "unknownAccount"), "data", Json.obj()));
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> d : Store.list(o.account, "deposits")) {
            entries.add(Json.obj("content", Json.obj("properties", Json.obj("description", d.get("description"),
                    "date", BillingApi.shown(Json.str(d.get("date"))), "amount", d.get("amount")))));
        }
        return Reply.raw(Json.obj("status", "Success", "statusCode", 200, "message", "", "data", Json.obj("paymentSecurity", Json.obj("entry", entries))));
    }

    // ---- addresses ---------------------------------------------------------------------------------

    private Map<String, Object> zip(String zip) {
        for (Map<String, Object> z : store.list("zipCodes")) if (Json.str(z.get("ZipCode")).equals(zip.trim())) return z;
        return null;
    }

    /**
     * GET_PROPERTIES_COMMUNICATION_ADDRESS_UPDATE: keeps the mailing address (a temporary one,
     * MailAddressType 2, until ExpiryDate); {"ListAccountResult": "[{Message}]"}.
     */
    private Reply saveMailingAddress(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        if (request.field("Address1").trim().isEmpty() || request.field("ZipCode").trim().isEmpty()) return Reply.fail(text(request, "blankField"));
        Map<String, Object> z = zip(request.field("ZipCode"));
        if (z == null) return Reply.fail(text(request, "unknownZip"));
        String type = request.field("MailAddressType").equals("2") ? "2" : "1";
        LocalDate expiry = Dates.read(request.field("ExpiryDate"));
        if (type.equals("2") && expiry == null) return Reply.fail(text(request, "invalidDates"));
        synchronized (store) {
            List<Map<String, Object>> addresses = Store.listOf(c, "mailingAddresses");
            addresses.removeIf(a -> type.equals(Json.str(a.get("type"))));
            addresses.add(Json.obj("address1", request.field("Address1").trim(), "address2", request.field("Address2").trim(),
                    "city", request.field("CityName").isEmpty() ? z.get("CityName") : request.field("CityName"), "stateId", z.get("StateID"),
                    "state", z.get("State"), "zip", z.get("ZipCode"), "isPOBox", request.field("IsPOBox").equals("1") ? "1" : "0",
                    "type", type, "expiryDate", expiry == null ? "" : Dates.basic(expiry)));
        }
        return Reply.ok(Json.obj("ListAccountResult", Json.write(List.of(Json.obj("Message", text(request, "addressSaved"))))));
    }

    /** GET_PROPERTIES_ADDRESS_VALIDATE: {"Status": true} when the PIN code is known and its city is the one given. */
    private Reply validateAddress(Request request) {
        Map<String, Object> z = zip(request.field("Zip"));
        boolean valid = z != null && !request.field("Address1").trim().isEmpty()
                && (request.field("City").isEmpty() || request.field("City").trim().equalsIgnoreCase(Json.str(z.get("CityName"))));
        return Reply.ok(Json.obj("Status", valid));
    }

    /** UPDATE_PRIMARY_EMAIL_ADDRESS_SINGLE: the user's e-mail becomes EmailId; the message is the answer. */
    private Reply updatePrimaryEmail(Request request) {
        Map<String, Object> c = store.customer(request.field("UserId"));
        if (c == null) c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        String email = request.field("EmailId").trim();
        if (!email.contains("@")) return Reply.fail(text(request, "invalidEmail"));
        synchronized (store) {
            Map<String, Object> other = store.customer(email);
            if (other != null && other != c) return Reply.fail(text(request, "emailTaken"));
            c.put("email", email);
        }
        return Reply.done(text(request, "emailSaved"));
    }

    // ---- properties ---------------------------------------------------------------------------------

    /** GET_PROPERTIES_ADDRESS_UPDATE: the account becomes the user's default; the message is the answer. */
    private Reply setDefaultAccount(Request request) {
        Map<String, Object> c = store.customer(request.field("UserId"));
        if (c == null) c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        String number = request.field("AccountNumber");
        synchronized (store) {
            Map<String, Object> chosen = null;
            for (Map<String, Object> a : Store.list(c, "accounts")) {
                if (Json.str(a.get("accountNumber")).equals(number) || Json.str(a.get("utilityAccountNumber")).equals(number)) chosen = a;
            }
            if (chosen == null) return Reply.fail(text(request, "unknownAccount"));
            for (Map<String, Object> a : Store.list(c, "accounts")) a.put("isDefault", a == chosen);
        }
        return Reply.done(text(request, "defaultAccountSaved"));
    }

    /**
     * MYACCOUNT_DELETE_PROPRTEY: the account leaves the user's properties (not the default, not the
     * last); {"Message"} as data, which the app reads and then reloads the list.
     */
    private Reply deleteAccount(Request request) {
        Map<String, Object> c = store.customer(request.field("UserId"));
        if (c == null) c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        String number = request.field("AccountNumber");
        synchronized (store) {
            List<Map<String, Object>> accounts = Store.list(c, "accounts");
            for (Iterator<Map<String, Object>> it = accounts.iterator(); it.hasNext(); ) {
                Map<String, Object> a = it.next();
                if (!Json.str(a.get("accountNumber")).equals(number) && !Json.str(a.get("utilityAccountNumber")).equals(number)) continue;
                if (Boolean.TRUE.equals(a.get("isDefault")) || accounts.size() == 1) return Reply.fail(text(request, "cannotRemoveDefault"));
                it.remove();
                Store.listOf(c, "removedAccounts").add(a);
                return Reply.ok(Json.obj("Message", text(request, "accountRemoved")));
            }
        }
        return Reply.fail(text(request, "unknownAccount"));
    }

    /**
     * ADD_NEW_ACCOUNT: the account of UtilityAccountNumber joins the user's properties, when no
     * other portal user holds it; the message is the answer.
     */
    private Reply addAccount(Request request) {
        Map<String, Object> c = store.customer(request.field("UserID"));
        if (c == null) c = store.customer(request.tokenUser);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        String number = request.field("UtilityAccountNumber").trim();
        synchronized (store) {
            Map<String, Object> holder = number.isEmpty() ? null : store.customerOfAccount(number);
            if (holder == null) return Reply.fail(text(request, "unknownAccount"));
            if (holder == c || !Json.str(holder.get("userId")).isEmpty()) return Reply.fail(text(request, "accountRegistered"));
            Map<String, Object> a = Ledger.account(holder, number);
            Store.list(holder, "accounts").remove(a);
            a.put("isDefault", false);
            Store.listOf(c, "accounts").add(a);
        }
        return Reply.done(text(request, "accountAdded"));
    }

    /** DEREGISTER_ACCOUNT: the user is deregistered and can no longer log in. */
    private Reply deregister(Request request) {
        Map<String, Object> c = store.customer(request.field("UserID"));
        if (c == null) c = store.customer(request.tokenUser);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        synchronized (store) {
            c.put("status", "deregistered");
        }
        return Reply.ok(Json.obj("Status", "1", "Message", text(request, "deregistered")), text(request, "deregistered"));
    }

    /**
     * MYACCOUNT_VALIDATE_PASSWORD (the gate before payment details): {"ValidatePasswordMobResult":
     * "[{STATUS, Message, AttemptLeft}]"}; three wrong passwords in a row use up the attempts.
     */
    private Reply validatePassword(Request request) {
        Map<String, Object> c = store.customer(request.field("username"));
        if (c == null) c = store.customer(request.tokenUser);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        String sent = request.field("password");
        String plain = server.settings().decrypt(sent);
        boolean ok = sent.equals(Json.str(c.get("password"))) || (plain != null && plain.equals(Json.str(c.get("password"))));
        int left;
        synchronized (store) {
            left = ok ? PASSWORD_ATTEMPTS : PASSWORD_ATTEMPTS - 1 - (int) Ledger.num(c.get("failedPasswordChecks"));
            c.put("failedPasswordChecks", ok ? 0 : PASSWORD_ATTEMPTS - Math.max(0, left));
        }
        Map<String, Object> row = ok ? Json.obj("STATUS", "1", "Message", "", "AttemptLeft", String.valueOf(left))
                : Json.obj("STATUS", "0", "Message", text(request, "wrongPasswordAttempts").replace("{n}", String.valueOf(Math.max(0, left))),
                        "AttemptLeft", String.valueOf(Math.max(0, left)));
        return Reply.ok(Json.obj("ValidatePasswordMobResult", Json.write(List.of(row))));
    }

    // ---- saved cards and bank accounts -----------------------------------------------------------------

    /**
     * GET_PAYMENT_DETAILS: {"AddressDetails": [cards], "Card_BankDetails": [bank accounts],
     * "PaymentDetails": [{DefaultPayId}]}; a card's CardExpDate is its expiry as MM/YY.
     */
    private Reply paymentMethods(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        List<Object> cards = new ArrayList<>(), banks = new ArrayList<>();
        String defaultId = "";
        for (Map<String, Object> m : Store.list(c, "paymentMethods")) {
            String primary = Boolean.TRUE.equals(m.get("primary")) ? "True" : "False";
            if (primary.equals("True")) defaultId = Json.str(m.get("id"));
            if ("card".equals(m.get("kind"))) {
                String year = Json.str(m.get("expiryYear"));
                cards.add(Json.obj("CardNumber", m.get("number"), "CardType", m.get("cardType"), "CreditCardId", m.get("id"),
                        "CardExpDate", Json.str(m.get("expiryMonth")) + "/" + year.substring(Math.max(0, year.length() - 2)),
                        "ExpiryMonth", m.get("expiryMonth"), "ExpiryYear", m.get("expiryYear"), "IsVerified", Boolean.TRUE.equals(m.get("verified")) ? "1" : "0",
                        "Makeprimary", primary, "PaymentTypeId", "1", "UserProfileId", m.get("id"), "NameOnCard", m.get("name")));
            } else {
                banks.add(Json.obj("BankAccount", m.get("account"), "BankAccountID", m.get("id"), "BankName", m.get("bankName"),
                        "BankRoutingNumber", m.get("routing"), "IsVerified", Boolean.TRUE.equals(m.get("verified")) ? "1" : "0",
                        "Makeprimary", primary, "PaymentTypeId", "2", "UserProfileId", m.get("id"), "AccountHolderName", m.get("holder")));
            }
        }
        return Reply.ok(Json.obj("AddressDetails", cards, "Card_BankDetails", banks, "PaymentDetails", List.of(Json.obj("DefaultPayId", defaultId))));
    }

    private static String lastFour(String number) {
        String digits = number.replaceAll("\\D", "");
        return digits.length() <= 4 ? digits : digits.substring(digits.length() - 4);
    }

    /**
     * ADD_NEW_CREDIT_CARD / ADD_NEW_BANK_CARD (Mode 3), UPDATE_PAYMENT_INFO_CARD / _BANK (Mode 1,
     * the method of UserProfileId), and removal (Mode 2): {"SetInsertBillPayModeMobResult":
     * "[{Updated, Message}]"}, for the user that UserID names. Only the last four digits of a number
     * are kept; an update may send the number back as it was served.
     */
    private Reply savePaymentMethod(Request request) {
        Map<String, Object> c = store.customer(request.field("UserID"));
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        boolean bank = request.field("IsBankAccount").equals("1");
        String mode = request.field("Mode");
        String updated = "1", message;
        synchronized (store) {
            List<Map<String, Object>> methods = Store.listOf(c, "paymentMethods");
            Map<String, Object> m = BillingApi.paymentMethod(c, request.field("UserProfileId"));
            if (mode.equals("2")) {
                if (m == null) return Reply.fail(text(request, "unknownPaymentMethod"));
                methods.remove(m);
                message = text(request, "paymentMethodRemoved");
            } else if (mode.equals("1") && m == null) {
                return Reply.fail(text(request, "unknownPaymentMethod"));
            } else {
                String kept = m == null || !mode.equals("1") ? null : Json.str(m.get(bank ? "account" : "number"));
                String error = bank ? checkBank(request, kept) : checkCard(request, kept);
                if (error != null) {
                    updated = "0";
                    message = text(request, error);
                } else {
                    if (m == null) {
                        m = Json.obj("id", String.valueOf(store.nextId("paymentMethod")), "kind", bank ? "bank" : "card",
                                "primary", methods.isEmpty() || request.field("MakePrimary").equals("1"), "verified", true);
                        methods.add(m);
                    }
                    if (bank) {
                        m.put("bankName", request.field("BankName"));
                        m.put("account", "xxxxxx" + lastFour(request.field("BankAccount")));
                        m.put("routing", request.field("BankRouting").toUpperCase());
                        m.put("holder", decode(request.field("AccountHolderName")));
                    } else {
                        if (!request.field("CardNumber").isEmpty()) m.put("number", "xxxxxxxxxxxx" + lastFour(request.field("CardNumber")));
                        m.put("cardType", request.field("CardType"));
                        m.put("name", request.field("CardName"));
                        m.put("expiryMonth", request.field("ExpiryMonth"));
                        m.put("expiryYear", request.field("ExpiryYear"));
                    }
                    message = text(request, mode.equals("1") ? "paymentMethodUpdated" : "paymentMethodAdded");
                }
            }
        }
        return Reply.ok(Json.obj("SetInsertBillPayModeMobResult", Json.write(List.of(Json.obj("Updated", updated, "Message", message)))));
    }

    /**
     * GetPaymentsDetailsMob (prepayment): {"GetPaymentsDetailsMobResult": "[{cardlist: [...],
     * banklist: [...]}]"} of the customer's saved cards and bank accounts.
     */
    private Reply paymentDetails(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        List<Object> cards = new ArrayList<>(), banks = new ArrayList<>();
        for (Map<String, Object> m : Store.list(c, "paymentMethods")) {
            String primary = Boolean.TRUE.equals(m.get("primary")) ? "True" : "False";
            String verified = Boolean.TRUE.equals(m.get("verified")) ? "True" : "False";
            if ("card".equals(m.get("kind"))) {
                cards.add(Json.obj("CardNumber", m.get("number"), "CardType", m.get("cardType"), "CreditCardId", m.get("id"),
                        "ExpiryDate", Json.str(m.get("expiryMonth")) + "/" + Json.str(m.get("expiryYear")), "IsVerified", verified,
                        "Makeprimary", primary, "PaytypeId", "1", "UserProfileId", m.get("id"), "NameOfCard", m.get("name")));
            } else {
                banks.add(Json.obj("BankAccount", m.get("account"), "BankAccountID", m.get("id"), "BankName", m.get("bankName"),
                        "BankRoutingNumber", m.get("routing"), "IsVerified", verified, "Makeprimary", primary, "PaytypeId", "2",
                        "UserProfileId", m.get("id"), "AccountHolderName", m.get("holder")));
            }
        }
        return Reply.ok(Json.obj("GetPaymentsDetailsMobResult", Json.write(List.of(Json.obj("cardlist", cards, "banklist", banks)))));
    }

    /** A reason key when the card is not acceptable (number, expiry), null when it is. */
    private static String checkCard(Request request, String kept) {
        String number = request.field("CardNumber").replaceAll("\\s", "");
        if (!(kept != null && (number.isEmpty() || number.equals(kept))) && !number.matches("\\d{13,19}")) return "invalidCard";
        String month = request.field("ExpiryMonth"), year = request.field("ExpiryYear");
        if (!month.matches("\\d{1,2}") || !year.matches("\\d{2,4}")) return "invalidExpiry";
        int y = Integer.parseInt(year) < 100 ? 2000 + Integer.parseInt(year) : Integer.parseInt(year);
        LocalDate end = LocalDate.of(y, Math.max(1, Math.min(12, Integer.parseInt(month))), 1).plusMonths(1);
        return end.isAfter(LocalDate.now()) ? null : "cardExpired";
    }

    private String checkBank(Request request, String kept) {
        String account = request.field("BankAccount").replaceAll("\\s", "");
        if (!account.equals(kept) && !account.matches("\\d{6,18}")) return "invalidBankAccount";
        return bankName(request.field("BankRouting")) == null ? "invalidRouting" : null;
    }

    private String bankName(String routing) {
        for (Map<String, Object> b : store.list("banks")) if (Json.str(b.get("routing")).equalsIgnoreCase(routing.trim())) return Json.str(b.get("name"));
        return null;
    }

    /** GET_ROUTING_NUMBER: {"listBillingRoutingBankName": [{BankName}]}; [] for an unknown code. */
    private Reply bankRouting(Request request) {
        String name = bankName(request.field("RoutingNumber"));
        List<Object> banks = name == null ? new ArrayList<>() : List.of(Json.obj("BankName", name, "RoutingNumber", request.field("RoutingNumber").toUpperCase()));
        return Reply.ok(Json.obj("listBillingRoutingBankName", banks));
    }

    // ---- preferences, guests, lookups -------------------------------------------------------------------

    /**
     * MYACCOUNT_GET_PREFERENCE (PreferenceId absent): {"ObjAccountPrefrenceOptions": [{PreferenceId,
     * PreferenceName, IsEnabled}]}. MYACCOUNT_SET_PREFERENCE: PreferenceId (comma list, 0 for
     * none) becomes the user's choice; {"ObjAccountPrefrenceStatusMessage": [{Status, Message}]}.
     */
    private Reply marketing(Request request) {
        Map<String, Object> c = store.customer(request.field("UserID"));
        if (c == null) c = store.customer(request.field("UserId"));
        if (c == null) c = store.customer(request.tokenUser);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        synchronized (store) {
            if (request.json.containsKey("PreferenceId")) {
                List<Object> chosen = new ArrayList<>();
                for (String id : request.field("PreferenceId").split(",")) if (!id.trim().isEmpty() && !id.trim().equals("0")) chosen.add(id.trim());
                c.put("marketingPreferences", chosen);
                return Reply.ok(Json.obj("ObjAccountPrefrenceStatusMessage", List.of(Json.obj("Status", "1", "Message", text(request, "preferencesSaved")))));
            }
            List<Object> options = new ArrayList<>();
            Object chosen = c.get("marketingPreferences");
            for (Map<String, Object> p : store.list("marketingPreferences")) {
                boolean on = chosen instanceof List && ((List<?>) chosen).contains(Json.str(p.get("PreferenceId")));
                options.add(Json.obj("PreferenceId", p.get("PreferenceId"), "PreferenceName", p.get("PreferenceName"), "IsEnabled", on ? "1" : "0"));
            }
            return Reply.ok(Json.obj("ObjAccountPrefrenceOptions", options));
        }
    }

    /** GET_USER_ROLE_TAG: [{RoleID, RoleName}] a guest can be given. */
    private Reply roles(Request request) {
        return Reply.ok(store.list("roles"));
    }

    private String roleName(String id) {
        for (Map<String, Object> r : store.list("roles")) if (Json.str(r.get("RoleID")).equals(id)) return Json.str(r.get("RoleName"));
        return null;
    }

    /**
     * LIST_GUEST_USER_TAG: [the user's guests: RequestID, GuestName, GuestEmailAddress, RoleId,
     * RoleName, Status ...]; an invitation not yet taken up is "Pending", which the list offers to
     * send again.
     */
    private Reply guests(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        List<Object> rows = new ArrayList<>();
        String today = Dates.basic(LocalDate.now());
        for (Map<String, Object> g : Store.list(c, "guests")) {
            boolean expired = Json.str(g.get("expiryDate")).compareTo(today) < 0;
            String status = "revoked".equals(g.get("status")) ? text(request, "guestRevoked") : expired ? text(request, "guestExpired")
                    : "invited".equals(g.get("status")) ? text(request, "guestPending") : text(request, "guestActive");
            rows.add(Json.obj("RequestID", g.get("id"), "GuestName", g.get("name"), "GuestEmailAddress", g.get("email"),
                    "RoleId", g.get("roleId"), "RoleName", roleName(Json.str(g.get("roleId"))), "UtilityAccountNumber", g.get("account"),
                    "RequestDate", Dates.us(Dates.parse(Json.str(g.get("requestDate")))), "CreatedDate", Dates.us(Dates.parse(Json.str(g.get("requestDate")))),
                    "ExpirationDate", Dates.us(Dates.parse(Json.str(g.get("expiryDate")))), "AccessExpiryDate", Dates.us(Dates.parse(Json.str(g.get("expiryDate")))),
                    "ExpirationStatus", expired ? "1" : "0", "Status", status));
        }
        return Reply.ok(rows);
    }

    /** GET_USER_ACCOUNT_TAG: [{UtilityAccountNumber}] of the user's accounts a guest can be invited to. */
    private Reply guestAccounts(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : Store.list(c, "accounts")) rows.add(Json.obj("UtilityAccountNumber", a.get("utilityAccountNumber")));
        return Reply.ok(rows);
    }

    /**
     * INVIVE_GUEST_USER_TAG: invites a guest (RequestId 0) or changes an invitation: {Status,
     * Message}. Name, e-mail, a role and a future expiry date are needed.
     */
    private Reply inviteGuest(Request request) {
        Map<String, Object> c = store.customer(request.field("UserID_From"));
        if (c == null) c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        String name = request.field("GuestName").trim(), email = request.field("GuestEmailID").trim();
        LocalDate expiry = Dates.read(request.field("AccessExpiryDate"));
        if (name.isEmpty() || email.isEmpty()) return Reply.ok(Json.obj("Status", 0, "Message", text(request, "blankField")));
        if (!email.contains("@")) return Reply.ok(Json.obj("Status", 0, "Message", text(request, "invalidEmail")));
        if (roleName(request.field("RoleID")) == null) return Reply.ok(Json.obj("Status", 0, "Message", text(request, "unknownRole")));
        if (expiry == null || !expiry.isAfter(LocalDate.now())) return Reply.ok(Json.obj("Status", 0, "Message", text(request, "invalidDates")));
        if (store.customerOfAccount(request.field("UtilityAccountNumber")) != c) return Reply.ok(Json.obj("Status", 0, "Message", text(request, "unknownAccount")));
        synchronized (store) {
            Map<String, Object> g = guest(c, request.field("RequestId"));
            if (g == null) {
                g = Json.obj("id", String.valueOf(store.nextId("guest")), "requestDate", Dates.basic(LocalDate.now()), "status", "invited");
                Store.listOf(c, "guests").add(g);
            }
            g.put("name", name);
            g.put("email", email);
            g.put("roleId", request.field("RoleID"));
            g.put("account", request.field("UtilityAccountNumber"));
            g.put("expiryDate", Dates.basic(expiry));
            System.out.println("[stand-in] invitation e-mail to " + email + " for account " + request.field("UtilityAccountNumber"));
        }
        return Reply.ok(Json.obj("Status", 1, "Message", text(request, "guestInvited")));
    }

    private static Map<String, Object> guest(Map<String, Object> customer, String id) {
        for (Map<String, Object> g : Store.list(customer, "guests")) if (Json.str(g.get("id")).equals(id)) return g;
        return null;
    }

    /** The guest invitation of a request ID, with its user: [customer, guest]; null when unknown. */
    private Object[] findGuest(String id) {
        for (Map<String, Object> c : store.list("customers")) {
            Map<String, Object> g = guest(c, id);
            if (g != null) return new Object[]{c, g};
        }
        return null;
    }

    /** RESEND_GUEST_USER_TAG: {Status, Message}; the invitation is "sent" again (printed). */
    @SuppressWarnings("unchecked")
    private Reply resendGuest(Request request) {
        Object[] found = findGuest(request.field("requestID"));
        if (found == null || "revoked".equals(((Map<String, Object>) found[1]).get("status"))) {
            return Reply.ok(Json.obj("Status", 0, "Message", text(request, "unknownGuest")));
        }
        System.out.println("[stand-in] invitation e-mail sent again to " + Json.str(((Map<String, Object>) found[1]).get("email")));
        return Reply.ok(Json.obj("Status", 1, "Message", text(request, "guestInvitationResent")));
    }

    /** REVOKE_GUEST_ACCESS_TAG: {Status, Message}; the guest's access ends. */
    @SuppressWarnings("unchecked")
    private Reply revokeGuest(Request request) {
        Object[] found = findGuest(request.field("RequestID"));
        if (found == null) return Reply.ok(Json.obj("Status", 0, "Message", text(request, "unknownGuest")));
        synchronized (store) {
            ((Map<String, Object>) found[1]).put("status", "revoked");
        }
        return Reply.ok(Json.obj("Status", 1, "Message", text(request, "guestAccessRevoked")));
    }

    /** GET_PROPERTIES_STATE: [{StateId ("id|name", as the screens split it), StateName}] of the country (CountryId; all when blank). */
    private Reply states(Request request) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> s : store.list("states")) {
            if (request.field("CountryId").isEmpty() || Json.str(s.get("CountryId")).equals(request.field("CountryId"))) {
                rows.add(Json.obj("StateId", s.get("StateId") + "|" + s.get("StateName"), "StateName", s.get("StateName")));
            }
        }
        return Reply.ok(rows);
    }

    /** GET_PROPERTIES_ZIP: {"GetAutoFillZipCodeMobResult": "[{ZipCode, CityID, CityName, State, StateID}]"} of the PIN codes starting with ZipCode. */
    private Reply zipCodes(Request request) {
        String prefix = request.field("ZipCode").trim();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> z : store.list("zipCodes")) if (Json.str(z.get("ZipCode")).startsWith(prefix)) rows.add(z);
        return Reply.ok(Json.obj("GetAutoFillZipCodeMobResult", Json.write(rows)));
    }
}
