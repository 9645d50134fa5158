// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. What the dashboards ask for after a login (the app's DashboardPresenter and
// AccountApi.fetchUserSetting), in the shapes DashboardResponseHandler and the parsers it calls
// read.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DashboardApi {
    private static final String DEFAULT_ORDER = "Module1,Module2,Module3,Module4,Module5,Module6,Module7,Module8,Module9,Module10,Module11,Module12";
    private final StubServer server;
    private final Store store;

    DashboardApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.route("UserLogin/GetUserSetting", this::userSetting);
        server.route("UserLogin/CustomerDashBoardorderDetail", this::moduleOrder);
        server.route("Notification/GetMailCount", this::mailCount);
        server.route("TemplateCreator/GetTemplateTypeId", this::templateType);
        server.route("Dashboard/GetBanners", this::banners);
        server.route("Dashboard/GetDashboardMessage", this::dashboardMessage);
        server.route("Dashboard/GetDashboardData", this::modernDashboard);
    }

    private String message(Request request, String key) {
        return store.text(request.language(), key);
    }

    /** The logged-in customer: the UserID asked for, else the one the request's token belongs to. */
    private Map<String, Object> customer(Request request) {
        Map<String, Object> customer = store.customer(request.field("UserID"));
        return customer != null ? customer : store.customer(request.tokenUser);
    }

    private static Map<String, Object> account(Map<String, Object> customer, String accountNumber) {
        List<Map<String, Object>> accounts = Store.list(customer, "accounts");
        for (Map<String, Object> a : accounts) {
            if (Json.str(a.get("accountNumber")).equals(accountNumber) || Json.str(a.get("utilityAccountNumber")).equals(accountNumber)) return a;
        }
        for (Map<String, Object> a : accounts) {
            if (Boolean.TRUE.equals(a.get("isDefault"))) return a;
        }
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /** USER_SETTING_TAG: [the customer's accounts] as AccountListParser reads them. */
    private Reply userSetting(Request request) {
        Map<String, Object> c = customer(request);
        if (c == null) return Reply.fail(message(request, "unknownUser"));
        List<Object> rows = new ArrayList<>();
        String defaultAccount = Json.str(account(c, "").get("accountNumber"));
        String defaultAddress = Json.str(account(c, "").get("addressId"));
        Ledger ledger = new Ledger(store);
        List<Map<String, Object>> mailing = Store.list(c, "mailingAddresses");
        Map<String, Object> mail = mailing.isEmpty() ? Json.obj() : mailing.get(0);
        for (Map<String, Object> a : Store.list(c, "accounts")) {
            rows.add(Json.obj(
                    "AccountNumber", a.get("accountNumber"),
                    "UserID", c.get("userId"),
                    "AddressId", a.get("addressId"),
                    "AddressDetails", a.get("address"),
                    "DefaultAddressId", defaultAddress,
                    "DefaultAccountNumber", a.get("accountNumber").equals(defaultAccount) ? defaultAccount : "0",
                    "MeterType", a.get("meterType"),
                    "ZipCode", a.get("zipCode"),
                    "CustomerType", a.get("customerType"),
                    "AccountTypeSAP", a.get("customerType"),
                    "Latitude", a.get("latitude"),
                    "Longitude", a.get("longitude"),
                    "ElectricVehiclePlan", "",
                    "CountryName", a.get("countryName"),
                    "CityName", a.get("cityName"),
                    "RoleID", c.get("roleId"),
                    "UtilityAccountNumber", a.get("utilityAccountNumber"),
                    "Address", a.get("address"),
                    "CustomerTypeDesc", a.get("customerTypeDesc"),
                    "DefaultPaymentType", "1",
                    "Accountcolorstatus", "",
                    "AccountHolderName", c.get("name"),
                    "PrimaryContactNumber", c.get("mobile"),
                    "BPNumber", c.get("customerNo"),
                    "CityCode", a.get("cityCode"),
                    // the properties list (AccountResponseParser) reads these names
                    "Addressid", a.get("addressId"),
                    "Property", a.get("customerTypeDesc"),
                    "ServicePlanID", ledger.tariff(a).get("planId"),
                    "ServicePlanName", ledger.tariff(a).get("planName"),
                    "CommunicationAddress", mail.get("address1"),
                    "CommunicationAddress1", mail.get("address1"),
                    "CommunicationAddress2", mail.get("address2"),
                    "CommunicationCity", mail.get("city"),
                    "CommunicationState", mail.get("state"),
                    "IsPOBox", Json.str(mail.get("isPOBox")).isEmpty() ? "0" : mail.get("isPOBox"),
                    "IsDefaultAccount", String.valueOf(Boolean.TRUE.equals(a.get("isDefault")))));
        }
        return Reply.ok(rows);
    }

    /**
     * CUSTOMER_DASHBOARD_ORDER_DETAILS(_SAVE)_TAG: {"objCustomerDashBoardorderDetailEntity":
     * "[{CustModuleOrder}]"}. IsUpdated 1 keeps ModuleCode as the customer's order.
     */
    private Reply moduleOrder(Request request) {
        Map<String, Object> c = customer(request);
        if (c == null) return Reply.fail(message(request, "unknownUser"));
        if (request.field("IsUpdated").equals("1") && !request.field("ModuleCode").isEmpty()) {
            store.put(c, "moduleOrder", request.field("ModuleCode"));
        }
        String order = Json.str(c.get("moduleOrder"));
        List<Object> rows = List.of(Json.obj("CustModuleOrder", order.isEmpty() ? DEFAULT_ORDER : order));
        return Reply.ok(Json.obj("objCustomerDashBoardorderDetailEntity", Json.write(rows)));
    }

    /** MAIL_COUNT_TAG: {"Table": "[{NName, UnreadStatus}]"}. */
    private Reply mailCount(Request request) {
        Map<String, Object> c = customer(request);
        if (c == null) return Reply.fail(message(request, "unknownUser"));
        List<Object> rows = List.of(Json.obj("NName", "All mail", "UnreadStatus", String.valueOf(InboxApi.unreadCount(c))));
        return Reply.ok(Json.obj("Table", Json.write(rows)));
    }

    /** GET_TEMPLETE_ID_TAG: [{TemplateTypeId}]: 1 home, 2 business, as the account's template. */
    private Reply templateType(Request request) {
        String id = request.field("TemplateId");
        return Reply.ok(List.of(Json.obj("TemplateTypeId", id.equals("2") ? "2" : "1")));
    }

    /** GGL_BANNERS_TAG: {"status": 200, "data": [banners]}; links on the stand-in's own site. */
    private Reply banners(Request request) {
        List<Object> banners = new ArrayList<>();
        for (Map<String, Object> b : store.list("banners")) {
            Map<String, Object> banner = Json.obj();
            banner.putAll(b);
            banner.put("link", request.baseUrl + Json.str(b.get("link")));
            banner.put("base64", picture(Json.str(b.get("title"))));
            banners.add(banner);
        }
        return Reply.ok(Json.obj("status", 200, "data", banners));
    }

    /** A banner's picture as base64: a plain PNG (banner-shaped) in a colour drawn from its title. */
    private static String picture(String title) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 99, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.getHSBColor(Math.floorMod(title.hashCode(), 360) / 360f, 0.45f, 0.85f));
        g.fillRect(0, 0, 300, 99);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * DASHBOARD_MESSAGE_TAG: {"Table", "Table1", "Table2": [summary: BillingMessage, OutageMessage,
     * HighUsage, STATUS] (the app reads the bill, outage and usage messages from each in turn),
     * "Table4": [settings], "Table5": [the account's city's weather, today first]} for the account
     * asked for.
     */
    private Reply dashboardMessage(Request request) {
        Map<String, Object> c = customer(request);
        if (c == null) return Reply.fail(message(request, "unknownUser"));
        Map<String, Object> a = account(c, request.field("AccountNumber"));
        Ledger ledger = new Ledger(store);
        double balance = ledger.balance(a);
        Map<String, Object> bill = ledger.lastBill(a);
        String billing = balance <= 0 || bill == null
                ? message(request, "noDues")
                : message(request, "billDue").replace("{amount}", "\u20B9 " + Ledger.money(balance))
                        .replace("{date}", Dates.us(Dates.parse(Json.str(bill.get("dueDate")))));
        String outage = "";
        for (Map<String, Object> o : store.list("outages")) {
            if (!Boolean.TRUE.equals(o.get("planned")) && Json.str(o.get("CityName")).equals(Json.str(a.get("cityName")))) {
                outage = message(request, "outageNearYou").replace("{area}", Json.str(o.get("Area")));
            }
        }
        // The dashboard's message settings, in the order the app tries them: each is on when the
        // account has something of its kind (an outage in its city, a bill, meter reads).
        List<Object> settings = new ArrayList<>();
        settings.add(Json.obj("UtilityId", "1", "SettingId", "4", "Name", "Outage", "Value", String.valueOf(!outage.isEmpty())));
        settings.add(Json.obj("UtilityId", "1", "SettingId", "5", "Name", "Billing", "Value", String.valueOf(bill != null)));
        settings.add(Json.obj("UtilityId", "1", "SettingId", "6", "Name", "Usage", "Value", String.valueOf(!Store.list(a, "readings").isEmpty())));
        for (Map<String, Object> s : store.list("userSettings")) {
            Map<String, Object> setting = Json.obj("UtilityId", "1");
            setting.putAll(s);
            settings.add(setting);
        }
        // Today and the next four days, each from the city's normals for its month.
        List<Map<String, Object>> normals = Store.list(store.object("weatherNormals"), Json.str(a.get("cityName")));
        List<Object> forecasts = new ArrayList<>();
        for (int i = 0; i < 5 && normals.size() == 12; i++) {
            java.time.LocalDate day = java.time.LocalDate.now().plusDays(i);
            Map<String, Object> n = normals.get(day.getMonthValue() - 1);
            int high = Integer.parseInt(Json.str(n.get("high"))), low = Integer.parseInt(Json.str(n.get("low")));
            forecasts.add(Json.obj("CityName", a.get("cityName"), "Weatherdate", Dates.us(day),
                    "High_fahrenheit", n.get("high"), "Low_fahrenheit", n.get("low"), "Avg_fahrenheit", String.valueOf((high + low) / 2),
                    "Icon", n.get("icon"), "Icon_url", request.baseUrl + "portal/Images/Weather/" + Json.str(n.get("icon")).replace(" ", "%20") + ".png"));
        }
        Map<String, Object> summary = Json.obj("STATUS", "1", "BillingMessage", billing, "OutageMessage", outage, "HighUsage", "");
        return Reply.ok(Json.obj(
                "Table", List.of(summary),
                "Table1", List.of(summary),
                "Table2", List.of(summary),
                "Table4", settings,
                "Table5", forecasts));
    }

    /**
     * GET_MODERN_DASHBOARD_DATA_TAG: {"BillingData": {the last bill}, "UsageData": {"GasUsage":
     * [{the gauge: SoFar, the gas of the last bill cycle (IsOnlyAMI "false": read monthly, not by a
     * smart meter); ExpectedUsage, the gas of the same cycle a year before, else the average;
     * Average, the last twelve bills' monthly average; Highest, the most in a bill of that year}]}}.
     */
    private Reply modernDashboard(Request request) {
        Ledger ledger = new Ledger(store);
        Ledger.Owner o = ledger.find(request);
        if (o == null || o.account == null) return Reply.fail(message(request, "unknownAccount"));
        List<Map<String, Object>> bills = ledger.bills(o.account);
        if (bills.isEmpty()) return Reply.fail(message(request, "noBill"));
        Map<String, Object> bill = bills.get(bills.size() - 1);
        String to = Json.str(bill.get("to")), yearBefore = Dates.basic(Dates.parse(to).minusYears(1));
        double sum = 0, highest = 0, expected = -1;
        List<Map<String, Object>> lastTwelve = bills.subList(Math.max(0, bills.size() - 12), bills.size());
        for (Map<String, Object> b : lastTwelve) sum += Ledger.num(b.get("consumption"));
        for (Map<String, Object> b : bills) {
            double used = Ledger.num(b.get("consumption"));
            if (Json.str(b.get("to")).startsWith(to.substring(0, 4))) highest = Math.max(highest, used);
            if (Json.str(b.get("to")).equals(yearBefore)) expected = used;
        }
        double average = sum / lastTwelve.size(), previous = ledger.balanceBefore(o.account, bill);
        Map<String, Object> billing = Json.obj("TotalGasUsage", Ledger.money(Ledger.num(bill.get("consumption"))),
                "TotalGasCharges", Ledger.money(Ledger.num(bill.get("amount"))), "BillingPeriod", bill.get("from") + "-" + to,
                "TotalBillThisPeriod", Ledger.money(Ledger.num(bill.get("amount"))), "PreviousBalanceDue", Ledger.money(previous),
                "LatePaymentPenaltyCharges", "0.00", "TotalAmountDue", Ledger.money(previous + Ledger.num(bill.get("amount"))),
                "AmountPaidForThisPeriod", Ledger.money(ledger.paidSince(o.account, Json.str(bill.get("invDate")))),
                "RemainingBalanceDue", Ledger.money(ledger.balance(o.account)), "DueDate", bill.get("dueDate"));
        Map<String, Object> gas = Json.obj("Skey", 1, "AccountNumber", o.accountNumber(), "UsageDate", to,
                "SoFar", Ledger.money(Ledger.num(bill.get("consumption"))), "ExpectedUsage", Ledger.money(expected < 0 ? average : expected),
                "Average", Ledger.money(average), "Highest", Ledger.money(highest), "SoFarColorCode", "#1565C0",
                "ExpectedUsageColorCode", "#90A4AE", "AverageColorCode", "#2E7D32", "HighestColorCode", "#F9A825",
                "UpToDecimalPlaces", 2, "IsOnlyAMI", "false");
        return Reply.ok(Json.obj("BillingData", billing, "UsageData", Json.obj("GasUsage", List.of(gas))));
    }
}
