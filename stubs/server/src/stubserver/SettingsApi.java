// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. Notification preferences (which alert goes by e-mail, text, call or push, to
// which address or number; budget thresholds; quiet hours) and the account's app settings
// (payment configuration, units, graph mode, language), in the shapes NotificationPrefHandler and
// SettingsResponseParser read. What is saved reads back changed.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Ledger.Owner;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class SettingsApi {
    private static final Pattern DETAIL = Pattern.compile("<NotificationDetail>(.*?)</NotificationDetail>", Pattern.DOTALL);
    private final StubServer server;
    private final Store store;
    private final Ledger ledger;

    SettingsApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        this.ledger = new Ledger(store);
    }

    void register() {
        server.route("Notification/GetNotificationPreference", this::preferences);
        server.route("Notification/SetNotificationPreference", this::setPreferences);
        server.route("Account/GetMyAccountSetting", this::settings);
        server.route("Account/SetAddressProfile", this::setSettings);
    }

    private String text(Request request, String key) {
        return store.text(request.language(), key);
    }

    private Owner owner(Request request) {
        Owner owner = ledger.find(request);
        return owner == null || owner.account == null ? null : owner;
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    /** The account's settings, with the defaults of the data's "defaultSettings" for what it never set. */
    private Map<String, Object> accountSettings(Map<String, Object> account) {
        Map<String, Object> settings = Store.objectOf(account, "settings");
        for (Map.Entry<String, Object> d : store.object("defaultSettings").entrySet()) settings.putIfAbsent(d.getKey(), d.getValue());
        return settings;
    }

    /** One objAccountSettingData row: the customer's contact details and the account's settings. */
    private Map<String, Object> settingRow(Owner o) {
        Map<String, Object> c = o.customer;
        Map<String, Object> s = accountSettings(o.account);
        Map<String, Object> tariff = ledger.tariff(o.account);
        Map<String, Object> row = Json.obj("FullName", c.get("name"), "HomePhone", Json.str(c.get("homePhone")), "EmailID", c.get("email"),
                "MobilePhone", c.get("mobile"), "MobileNumber", c.get("mobile"), "MobilePhoneType", Json.str(c.get("mobileType")),
                "ZipCode", o.account.get("zipCode"), "IsModernStyle", Boolean.TRUE.equals(c.get("modernStyle")) ? "1" : "0",
                "TimeZoneId", store.object("utility").get("timeZone"), "Offset", store.object("utility").get("timeOffset"),
                "GasPlanId", tariff.get("planId"), "GasPlanName", tariff.get("planName"), "WaterPlanId", "", "WaterPlanName", "",
                "PowerPlan", "", "UOM", tariff.get("unit"), "LanguageCode", Json.str(c.get("languageCode")).isEmpty() ? "EN" : c.get("languageCode"),
                "setDefaultLanguageCode", Json.str(c.get("languageCode")).isEmpty() ? "EN" : c.get("languageCode"),
                "RecurringPayStatus", o.account.get("autoPay") == null ? "0" : "1", "RecurringPayAmount", "");
        row.putAll(s);
        return row;
    }

    // ---- notification preferences -----------------------------------------------------------------

    /** The contact an alert of a type goes to by default: the e-mail for e-mail alerts, the mobile otherwise. */
    private static String defaultContact(Map<String, Object> customer, String typeName) {
        return typeName.toLowerCase().contains("email") ? Json.str(customer.get("email")) : Json.str(customer.get("mobile"));
    }

    /**
     * getNotificationPreference: {"objAccountNotificationData": [per alert type (BillingEmail,
     * OutageText ...) each address or number it goes to: AccountNotificationTypeID,
     * AccountNotificationDetailID, AccountNotificationType, EmailORPhone, IsNotify],
     * "objAccountSettingData": [settings, budget thresholds, quiet hours]}. A type the customer
     * never chose comes once, off, with detail ID 0 and the default contact.
     */
    private Reply preferences(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        List<Object> rows = new ArrayList<>();
        synchronized (store) {
            List<Map<String, Object>> chosen = Store.list(o.account, "notificationPrefs");
            for (Map<String, Object> type : store.list("notificationTypes")) {
                String id = Json.str(type.get("id")), name = Json.str(type.get("name"));
                boolean any = false;
                for (Map<String, Object> p : chosen) {
                    if (!Json.str(p.get("typeId")).equals(id)) continue;
                    any = true;
                    rows.add(Json.obj("AccountNotificationTypeID", id, "AccountNotificationDetailID", p.get("detailId"),
                            "AccountNumber", o.accountNumber(), "AccountNotificationType", name, "EmailORPhone", p.get("contact"), "IsNotify", "1"));
                }
                if (!any) {
                    rows.add(Json.obj("AccountNotificationTypeID", id, "AccountNotificationDetailID", "0", "AccountNumber", o.accountNumber(),
                            "AccountNotificationType", name, "EmailORPhone", defaultContact(o.customer, name), "IsNotify", "0"));
                }
            }
            return Reply.ok(Json.obj("objAccountNotificationData", rows, "objAccountSettingData", List.of(settingRow(o))));
        }
    }

    /**
     * setNotificationPreference: the PreferenceXml's NotificationDetail rows (OperationMode 1 adds
     * the address or number, 2 keeps or changes it, 0 drops it) and the budget thresholds and quiet
     * hours are kept; {"objResult": [{Status, Message}]}.
     */
    private Reply setPreferences(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        synchronized (store) {
            List<Map<String, Object>> chosen = Store.listOf(o.account, "notificationPrefs");
            Matcher m = DETAIL.matcher(request.field("PreferenceXml"));
            while (m.find()) {
                String typeId = tag(m.group(1), "AccountNotificationTypeID"), detailId = tag(m.group(1), "AccountNotificationDetailID");
                String mode = tag(m.group(1), "OperationMode"), contact = tag(m.group(1), "EmailORPhone");
                Map<String, Object> existing = null;
                for (Map<String, Object> p : chosen) if (Json.str(p.get("detailId")).equals(detailId)) existing = p;
                if (mode.equals("0")) {
                    if (existing != null) chosen.remove(existing);
                } else if (existing != null) {
                    if (!contact.isEmpty()) existing.put("contact", contact);
                } else if (!typeId.isEmpty()) {
                    chosen.add(Json.obj("typeId", typeId, "detailId", String.valueOf(store.nextId("notificationDetail")), "contact", contact));
                }
            }
            Map<String, Object> s = accountSettings(o.account);
            for (String field : new String[]{"BudgetFiftyNotify", "BudgetSeventyFiveNotify", "BudgetNinetyNotify", "BudgetOtherNotify", "HoursFrom", "HoursTo", "IsQuietHours"}) {
                if (request.json.containsKey(field)) s.put(field, request.field(field));
            }
        }
        return Reply.ok(Json.obj("objResult", List.of(Json.obj("Status", "1", "Message", text(request, "preferencesSaved")))));
    }

    // ---- app settings ------------------------------------------------------------------------------

    /** GETSETTINGDATA_TAG: {"objAccountSettingData": [settings], "objLanguageData": [languages]}. */
    private Reply settings(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        synchronized (store) {
            return Reply.ok(Json.obj("objAccountSettingData", List.of(settingRow(o)), "objLanguageData", store.list("languages")));
        }
    }

    /**
     * saveSettingData (Mode 0: payment configuration, paperless, units, graph mode ...; Mode 2: the
     * bill notices' channels, with the number and e-mail they go to, or the budget limits) and the payment-configuration change (Mode 1): kept on the account;
     * the message is the answer.
     */
    private Reply setSettings(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        synchronized (store) {
            Map<String, Object> s = accountSettings(o.account);
            for (String field : new String[]{"PaymentConfig", "Paperless", "IsShowHCF", "IsShowGallon", "GraphMode", "LoginMode", "DashboardOption", "UsageConfig",
                    "BillingEmailNotify", "BillingTextNotify", "BillingPushNotify", "BillingIvrNotify", "MobileNumber", "EmailID", "HomePhone",
                    "BudgetFiftyNotify", "BudgetSeventyFiveNotify", "BudgetNinetyNotify", "BudgetOtherNotify"}) {
                if (request.json.containsKey(field)) s.put(field, request.field(field));
            }
        }
        return Reply.done(text(request, "settingsSaved"));
    }
}
