// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. Meters, meter reads and usage, weather, high-usage alerts, rates, rate
// analysis and spending comparison (the app's UsagePresenter, UsageRateRequest, CompareMeApi and
// BillingService's rate calls), worked out from each account's reads and tariff (Ledger), in the
// shapes UsageResponseParser, RateParser, CompareManager and BillingResponseParser read.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Ledger.Owner;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class UsageApi {
    private final StubServer server;
    private final Store store;
    private final Ledger ledger;

    UsageApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        this.ledger = new Ledger(store);
    }

    void register() {
        server.route("Usage/GetDeviceList", this::devices);
        server.route("Usage/GetUsageData", this::readings);
        server.route("Usage/SubmitMeterRead", this::submitRead);
        server.route("Usage/GetMultiMeter", this::multiMeter);
        server.route("Usage/GetWeatherData", this::weather);
        server.route("Usage/GetSetHighUsageAlert", this::highUsage);
        server.route("Usage/GetCurrentRate", this::currentRate);
        server.route("Usage/GetUsageRate", this::usageRate);
        server.route("Billing/GetRateAnalysis", this::rateAnalysis);
        server.route("CompareMe/GetCompareMe", this::compare);
        server.openRoute("portal/GreenButton.aspx", this::greenButton);
    }

    private String text(Request request, String key) {
        return store.text(request.language(), key);
    }

    private Owner owner(Request request) {
        Owner owner = ledger.find(request);
        return owner == null || owner.account == null ? null : owner;
    }

    private static Reply sap(String name, Object value) {
        return Reply.raw(Json.obj("status", "Success", "statusCode", 200, "message", "", "data", Json.obj(name, value)));
    }

    private static Reply sapError(String message) {
        return Reply.raw(Json.obj("status", "Error", "statusCode", 404, "message", message));
    }

    private static Map<String, Object> entry(Map<String, Object> properties) {
        return Json.obj("content", Json.obj("properties", properties));
    }

    // ---- meters and reads --------------------------------------------------------------------------

    /** GET_SAP_METERS: data.deviceList.entry[] {equipment, contract, division, device, contractAccount, ami}. */
    private Reply devices(Request request) {
        Owner o = owner(request);
        if (o == null) return sapError(text(request, "unknownAccount"));
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> m : Store.list(o.account, "meters")) {
            entries.add(entry(Json.obj("equipment", m.get("meterNumber"), "contract", o.account.get("contract"), "division", "GAS",
                    "device", m.get("device"), "contractAccount", o.accountNumber(), "ami", Boolean.TRUE.equals(m.get("ami")) ? "X" : "")));
        }
        return sap("deviceList", Json.obj("entry", entries));
    }

    private Map<String, Object> meter(Map<String, Object> account, String device) {
        List<Map<String, Object>> meters = Store.list(account, "meters");
        for (Map<String, Object> m : meters) {
            if (Json.str(m.get("device")).equals(device) || Json.str(m.get("meterNumber")).equals(device)) return m;
        }
        return meters.isEmpty() ? null : meters.get(0);
    }

    /**
     * GETUSAGEDATASAP_TAG: data.usageData.entry[] of a meter's reads (newest first) whose period
     * lies in the dates asked for (ScheduledMeterFromDate / ToDate, in either order): each with the
     * gas used since the read before and, for the utility's reads, the amount billed.
     */
    private Reply readings(Request request) {
        Owner o = owner(request);
        if (o == null) return sapError(text(request, "unknownAccount"));
        Map<String, Object> meter = meter(o.account, request.field("Device"));
        if (meter == null) return sapError(text(request, "unknownMeter"));
        String a = request.field("ScheduledMeterFromDate"), b = request.field("ScheduledMeterToDate");
        String low = a.compareTo(b) <= 0 ? a : b, high = a.compareTo(b) <= 0 ? b : a;
        String device = Json.str(meter.get("device"));
        List<Map<String, Object>> reads = new ArrayList<>();
        for (Map<String, Object> r : Store.list(o.account, "readings")) if (Json.str(r.get("device")).equals(device)) reads.add(r);
        reads.sort((x, y) -> Json.str(x.get("date")).compareTo(Json.str(y.get("date"))));
        List<Map<String, Object>> bills = ledger.bills(o.account);
        List<Object> entries = new ArrayList<>();
        for (int i = 1; i < reads.size(); i++) {
            Map<String, Object> read = reads.get(i), before = reads.get(i - 1);
            String date = Json.str(read.get("date"));
            if ((!low.isEmpty() && date.compareTo(low) < 0) || (!high.isEmpty() && date.compareTo(high) > 0)) continue;
            boolean byCustomer = "customer".equals(Json.str(read.get("source")));
            String netAmount = "";
            for (Map<String, Object> bill : bills) if (Json.str(bill.get("to")).equals(date) && !byCustomer) netAmount = Ledger.money(Ledger.num(bill.get("amount")));
            LocalDate day = Dates.parse(date);
            double used = Ledger.round(Ledger.num(read.get("reading")) - Ledger.num(before.get("reading")));
            entries.add(0, entry(Json.obj(
                    "device", device, "contract", o.account.get("contract"), "contractAccount", o.accountNumber(),
                    "billingPeriodFromDate", Dates.basic(Dates.parse(Json.str(before.get("date"))).plusDays(1)),
                    "billingPeriodToDate", date,
                    "meterReadingResultID", "MR" + device + date,
                    "readingResult", Json.str(read.get("reading")),
                    "readingDateTime", day.atTime(9, 0).format(Dates.ISO_TIME),
                    "scheduledMeterFromDate", Dates.basic(Dates.parse(Json.str(before.get("date"))).plusDays(1)),
                    "scheduledMeterToDate", Dates.basic(day.plusMonths(1).withDayOfMonth(day.plusMonths(1).lengthOfMonth())),
                    "readingUnit", meter.get("unit"), "consumption", Json.str(used),
                    "billType", byCustomer ? "" : "Regular", "postingPeriod", date.substring(0, 6),
                    "meterReadingReason", byCustomer ? "02" : "01",
                    "meterReadingReasonText", text(request, byCustomer ? "customerRead" : "periodicRead"),
                    "netAmount", netAmount, "installationType", o.account.get("customerType"),
                    "postalCode", o.account.get("zipCode"), "outsortingInvoicing", "",
                    "billingQuantity", Json.str(used), "installation", "INS" + o.accountNumber())));
        }
        return Reply.raw(Json.obj("status", "Success", "statusCode", 200, "message", "", "data", Json.obj("usageData", Json.obj("entry", entries))));
    }

    /**
     * SUBMIT_METER_READING_EXTERNALLY: data.submitMeterReadResponse.content.properties {type,
     * message}. The read (meterReading, of the account's meter) is kept when it is a number not
     * below the last read; type "S" then, "E" with the reason when refused.
     */
    private Reply submitRead(Request request) {
        Owner o = owner(request);
        if (o == null) return sapError(text(request, "unknownAccount"));
        Map<String, Object> meter = meter(o.account, "");
        String value = request.field("meterReading").trim();
        String type = "E", message;
        synchronized (store) {
            double last = 0;
            for (Map<String, Object> r : Store.list(o.account, "readings")) {
                if (Json.str(r.get("device")).equals(Json.str(meter.get("device")))) last = Math.max(last, Ledger.num(r.get("reading")));
            }
            if (!value.matches("\\d+(\\.\\d+)?")) {
                message = text(request, "invalidReading");
            } else if (Double.parseDouble(value) < last) {
                message = text(request, "readingBelowLast").replace("{last}", Json.str(last));
            } else {
                Store.listOf(o.account, "readings").add(Json.obj("device", meter.get("device"), "date", Dates.basic(LocalDate.now()),
                        "reading", Double.parseDouble(value), "source", "customer"));
                type = "S";
                message = text(request, "readingSaved");
            }
        }
        return sap("submitMeterReadResponse", entry(Json.obj("type", type, "message", message)));
    }

    /** GetMultiMeter(New): {"MeterDetails": [{IsAMI, MeterNumber, MeterType, Status, Address}], "HighUsage": [{HighUsageColorCode}]}. */
    private Reply multiMeter(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        List<Object> meters = new ArrayList<>();
        for (Map<String, Object> m : Store.list(o.account, "meters")) {
            meters.add(Json.obj("IsAMI", Boolean.TRUE.equals(m.get("ami")), "MeterNumber", m.get("meterNumber"), "MeterType", m.get("type"),
                    "Status", m.get("status"), "Address", o.account.get("address")));
        }
        return Reply.ok(Json.obj("MeterDetails", meters, "HighUsage", List.of(Json.obj("HighUsageColorCode", "#C62828"))));
    }

    /**
     * GETWHETHERdATA_TAG: [{Weatherdate, High_fahrenheit, Low_fahrenheit, Icon, Icon_url}], one
     * per month between WeatherFromDate and WeatherToDate, from the city's monthly normals.
     */
    private Reply weather(Request request) {
        List<Map<String, Object>> normals = Store.list(store.object("weatherNormals"), request.field("CityName"));
        if (normals.size() < 12) return Reply.fail(text(request, "noWeather"));
        LocalDate from = Dates.read(request.field("WeatherFromDate")), to = Dates.read(request.field("WeatherToDate"));
        if (from == null || to == null) return Reply.fail(text(request, "invalidDates"));
        if (to.isBefore(from)) { LocalDate t = from; from = to; to = t; }
        List<Object> rows = new ArrayList<>();
        for (YearMonth m = YearMonth.from(from); !m.isAfter(YearMonth.from(to)); m = m.plusMonths(1)) {
            Map<String, Object> n = normals.get(m.getMonthValue() - 1);
            rows.add(Json.obj("Weatherdate", Dates.basic(m.atDay(1)), "High_fahrenheit", celsius(n.get("high")), "Low_fahrenheit", celsius(n.get("low")),
                    "Icon", n.get("icon"), "Icon_url", request.baseUrl + "portal/Images/Weather/" + Json.str(n.get("icon")).replace(" ", "%20") + ".png"));
        }
        return Reply.ok(rows);
    }

    /** A normal (°F) as the app reads a temperature: degrees Celsius followed by the two characters of its unit. */
    private static String celsius(Object fahrenheit) {
        return Math.round((Double.parseDouble(Json.str(fahrenheit)) - 32) * 5 / 9) + "\u00b0C";
    }

    /**
     * The Green Button download (the setting GreenButtonUrl, ?accNo&fromDate&toDate&meterNo): a
     * Green Button (ESPI) Atom feed of the meter's reads whose period ends between the dates, one
     * IntervalReading per read: its period and the gas used in it.
     */
    private Reply greenButton(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.error(404, text(request, "unknownAccount"));
        Map<String, Object> meter = meter(o.account, request.field("meterNo"));
        LocalDate from = Dates.read(request.field("fromDate")), to = Dates.read(request.field("toDate"));
        if (meter == null || from == null || to == null) return Reply.error(400, text(request, "invalidDates"));
        String device = Json.str(meter.get("device"));
        List<Map<String, Object>> reads = new ArrayList<>();
        for (Map<String, Object> r : Store.list(o.account, "readings")) if (Json.str(r.get("device")).equals(device)) reads.add(r);
        reads.sort((x, y) -> Json.str(x.get("date")).compareTo(Json.str(y.get("date"))));
        StringBuilder blocks = new StringBuilder();
        for (int i = 1; i < reads.size(); i++) {
            LocalDate start = Dates.parse(Json.str(reads.get(i - 1).get("date"))).plusDays(1), end = Dates.parse(Json.str(reads.get(i).get("date")));
            if (end.isBefore(from) || end.isAfter(to)) continue;
            long startSeconds = start.atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
            long seconds = end.plusDays(1).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond() - startSeconds;
            double used = Ledger.round(Ledger.num(reads.get(i).get("reading")) - Ledger.num(reads.get(i - 1).get("reading")));
            blocks.append("<IntervalReading><timePeriod><duration>").append(seconds).append("</duration><start>").append(startSeconds)
                    .append("</start></timePeriod><value>").append(Math.round(used * 1000)).append("</value></IntervalReading>");
        }
        String id = "urn:uuid:" + o.accountNumber() + "-" + device;
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:espi=\"http://naesb.org/espi\">"
                + "<id>" + id + "</id><title>Green Button usage " + o.accountNumber() + "</title><updated>" + now() + "Z</updated>"
                + "<entry><id>" + id + "/UsagePoint</id><title>" + meter.get("meterNumber") + "</title><content><UsagePoint xmlns=\"http://naesb.org/espi\">"
                + "<ServiceCategory><kind>1</kind></ServiceCategory></UsagePoint></content></entry>"
                + "<entry><id>" + id + "/ReadingType</id><content><ReadingType xmlns=\"http://naesb.org/espi\"><commodity>7</commodity>"
                + "<powerOfTenMultiplier>-3</powerOfTenMultiplier><uom>42</uom></ReadingType></content></entry>"
                + "<entry><id>" + id + "/IntervalBlock</id><content><IntervalBlock xmlns=\"http://naesb.org/espi\"><interval><duration>"
                + (to.plusDays(1).toEpochDay() - from.toEpochDay()) * 86400 + "</duration><start>" + from.atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond()
                + "</start></interval>" + blocks + "</IntervalBlock></content></entry></feed>\n";
        return Reply.bytes("application/xml; charset=utf-8", xml.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---- high-usage alerts -------------------------------------------------------------------------------

    /**
     * Mode 2 (GETHIGNUSAGEDATA_TAG): {"serviceUnitData": [each meter's limits: MeterNumber, IsAMI,
     * DayLimit, MonthLimit, UnitCode, UnitID], "serviceTypeData": [units]}. Mode 1
     * (SETHIGHUSAGEDATA_TAG): keeps the limits of the HighUsageSetting XML; {"Message"}.
     */
    private Reply highUsage(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        Map<String, Object> unit = store.list("usageUnits").get(0);
        synchronized (store) {
            Map<String, Object> limits = Store.objectOf(o.account, "usageLimits");
            if (request.field("Mode").equals("1")) {
                Matcher m = Pattern.compile("<MeterNumber>(.*?)</MeterNumber>\\s*<DayLimit>(.*?)</DayLimit>\\s*<MonthLimit>(.*?)</MonthLimit>")
                        .matcher(request.field("HighUsageSetting"));
                int saved = 0;
                while (m.find()) {
                    if (meter(o.account, m.group(1)) == null) continue;
                    limits.put(m.group(1), Json.obj("day", m.group(2).trim(), "month", m.group(3).trim()));
                    saved++;
                }
                return saved == 0 ? Reply.fail(text(request, "noLimits")) : Reply.ok(Json.obj("Message", text(request, "limitsSaved")));
            }
            List<Object> meters = new ArrayList<>();
            for (Map<String, Object> mt : Store.list(o.account, "meters")) {
                Map<String, Object> limit = Store.object(limits, Json.str(mt.get("meterNumber")));
                meters.add(Json.obj("MeterNumber", mt.get("meterNumber"), "IsAMI", Boolean.TRUE.equals(mt.get("ami")),
                        "DayLimit", Json.str(limit.get("day")).isEmpty() ? "0" : limit.get("day"),
                        "MonthLimit", Json.str(limit.get("month")).isEmpty() ? "0" : limit.get("month"),
                        "UnitCode", unit.get("UnitCode"), "UnitID", unit.get("UnitID")));
            }
            return Reply.ok(Json.obj("serviceUnitData", meters, "serviceTypeData", store.list("usageUnits")));
        }
    }

    // ---- rates --------------------------------------------------------------------------------------------

    private static List<Object> tierRows(Map<String, Object> tariff) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : Store.list(tariff, "tiers")) {
            rows.add(Json.obj("TierName", t.get("TierName"), "TierFrom", t.get("TierFrom"), "TierTo", t.get("TierTo"),
                    "Rate", t.get("Rate"), "PlanType", "Tier", "Type", tariff.get("unit"), "Range", "",
                    "RangeType", "", "CurrentTime", "", "TimeMeridian", "", "HexaCode", "#2E7D32", "colour", "#2E7D32"));
        }
        return rows;
    }

    /**
     * Usage/GetCurrentRate. getRateData: {"GetCurrentRate": [slabs of the MeterType asked for]};
     * GetUsageRatePlanMob: {"GetPowerRate", "GetWaterRate", "GetGasRate"}. The utility sells gas
     * only: water has no slabs; the bill's rates pop-up reads the first set (GetPowerRate), which
     * holds the gas slabs.
     */
    private Reply currentRate(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        List<Object> gas = tierRows(ledger.tariff(o.account));
        String type = request.field("MeterType");
        List<Object> asked = type.isEmpty() || type.equalsIgnoreCase("g") ? gas : new ArrayList<>();
        return Reply.ok(Json.obj("GetCurrentRate", asked, "GetPowerRate", gas, "GetWaterRate", new ArrayList<>(), "GetGasRate", gas));
    }

    /** SAP_RATE_DATA: data.usageRate.entry[] {priceAmount, contractAccount, fromDate, toDate}, one per slab. */
    private Reply usageRate(Request request) {
        Map<String, Object> tariff = Store.object(store.object("tariffs"), request.field("RateCategory"));
        Owner o = owner(request);
        if (tariff.isEmpty() && o != null) tariff = ledger.tariff(o.account);
        if (tariff.isEmpty()) return sapError(text(request, "unknownRate"));
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> t : Store.list(tariff, "tiers")) {
            entries.add(entry(Json.obj("priceAmount", Ledger.num(t.get("Rate")), "contractAccount", o == null ? "" : o.accountNumber(),
                    "fromDate", tariff.get("validFrom"), "toDate", "99991231")));
        }
        return sap("usageRate", Json.obj("entry", entries));
    }

    /**
     * RateAnalysis: {"GetLandingRateAnalysis": [the account's plan per utility], "GetPlan": [the
     * other plans open to the account's customer type (a tariff's forType)]}. RateAnalysisByComapre (PlanId):
     * {"Current": [each bill's amount], "Compared": [what the same gas would have cost on that
     * plan], "GetColorCode"}.
     */
    private Reply rateAnalysis(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        Map<String, Object> current = ledger.tariff(o.account);
        String planId = request.field("PlanId");
        if (!planId.isEmpty()) {
            Map<String, Object> other = null;
            for (Object t : store.object("tariffs").values()) {
                @SuppressWarnings("unchecked") Map<String, Object> tariff = (Map<String, Object>) t;
                if (Json.str(tariff.get("planId")).equals(planId)) other = tariff;
            }
            if (other == null) return Reply.fail(text(request, "unknownRate"));
            List<Object> now = new ArrayList<>(), then = new ArrayList<>();
            for (Map<String, Object> b : ledger.bills(o.account)) {
                LocalDate to = Dates.parse(Json.str(b.get("to")));
                double used = Ledger.num(b.get("consumption"));
                double fixed = Ledger.num(other.get("fixedCharge"));
                double energy = Ledger.round(ledger.energyCharge(other, used));
                double cost = Ledger.round(energy + fixed + Ledger.round((energy + fixed) * Ledger.num(other.get("taxPercent")) / 100));
                now.add(Json.obj("Consumed", Ledger.money(Ledger.num(b.get("amount"))), "MOD", String.valueOf(to.getMonthValue()), "YOD", String.valueOf(to.getYear())));
                then.add(Json.obj("Consumed", Ledger.money(cost), "MOD", String.valueOf(to.getMonthValue()), "YOD", String.valueOf(to.getYear())));
            }
            return Reply.ok(Json.obj("Current", now, "Compared", then, "GetColorCode",
                    List.of(Json.obj("ConfigOption", "CurrentPlan", "ConfigValue", "#1565C0"), Json.obj("ConfigOption", "OtherPlan", "ConfigValue", "#F9A825"))));
        }
        Map<String, Object> landing = Json.obj("PowerPlanId", "", "PowerPlanName", "", "WaterPlanId", "", "WaterPlanName", "",
                "GasPlanId", current.get("planId"), "GasPlanName", current.get("planName"), "ElectricVehiclePlanid", "", "ElectricVehiclePlanName", "");
        List<Object> plans = new ArrayList<>();
        String type = Json.str(o.account.get("customerType"));
        for (Map.Entry<String, Object> t : store.object("tariffs").entrySet()) {
            @SuppressWarnings("unchecked") Map<String, Object> tariff = (Map<String, Object>) t.getValue();
            if (tariff == current || !(t.getKey().equals(type) || Json.str(tariff.get("forType")).equals(type))) continue;
            plans.add(Json.obj("PlanId", tariff.get("planId"), "PlanName", tariff.get("planName"),
                    "ControlId", text(request, "planSummary").replace("{fixed}", Ledger.money(Ledger.num(tariff.get("fixedCharge"))))
                            .replace("{rate}", Json.str(Store.list(tariff, "tiers").get(0).get("Rate")))));
        }
        return Reply.ok(Json.obj("GetLandingRateAnalysis", List.of(landing), "GetPlan", plans));
    }

    // ---- comparison ---------------------------------------------------------------------------------------

    /**
     * getCompareData: the account's last twelve months ("Current"), the twelve before ("Previous"),
     * the average of the accounts of its customer type ("Utility") and of its city ("Zip"), in gas
     * (Type K) or money (Type D); "SoFarUsage" this month's use so far, "ExpectedUsage" the
     * month's average.
     */
    private Reply compare(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        boolean money = request.field("Type").equalsIgnoreCase("D");
        YearMonth last = YearMonth.from(LocalDate.now()).minusMonths(1);
        List<Object> current = new ArrayList<>(), previous = new ArrayList<>(), utility = new ArrayList<>(), zip = new ArrayList<>();
        for (int i = 11; i >= 0; i--) {
            YearMonth m = last.minusMonths(i);
            current.add(point(m, monthValue(o.account, m, money), "#1565C0"));
            previous.add(point(m.minusYears(1), monthValue(o.account, m.minusYears(1), money), "#90A4AE"));
            utility.add(point(m, averageOf(m, money, Json.str(o.account.get("customerType")), null), "#F9A825"));
            zip.add(point(m, averageOf(m, money, null, Json.str(o.account.get("cityName"))), "#2E7D32"));
        }
        double sum = 0;
        int n = 0;
        for (Object p : current) {
            @SuppressWarnings("unchecked") String amount = Json.str(((Map<String, Object>) p).get("Amount"));
            if (!amount.isEmpty()) { sum += Double.parseDouble(amount); n++; }
        }
        return Reply.ok(Json.obj("ChartType", "bar", "DecimalPlaces", 2,
                "SoFarUsage", Ledger.money(soFar(o.account, money)), "ExpectedUsage", Ledger.money(n == 0 ? 0 : sum / n),
                "SoFarColorCode", "#1565C0", "ExpectedUsageColorCode", "#90A4AE",
                "Current", current, "Previous", previous, "Utility", utility, "Zip", zip));
    }

    private static Map<String, Object> point(YearMonth m, Double value, String colour) {
        return Json.obj("Month", m.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, Locale.ENGLISH), "Year", String.valueOf(m.getYear()),
                "Amount", value == null ? "" : Ledger.money(value), "Allocation", "", "ColorCode", colour, "AllocationColorCode", "");
    }

    /** The gas used (or billed) in a month by an account: its bill for the period ending that month. */
    private Double monthValue(Map<String, Object> account, YearMonth month, boolean money) {
        for (Map<String, Object> b : ledger.bills(account)) {
            if (YearMonth.from(Dates.parse(Json.str(b.get("to")))).equals(month)) return Ledger.num(b.get(money ? "amount" : "consumption"));
        }
        return null;
    }

    private Double averageOf(YearMonth month, boolean money, String customerType, String city) {
        double sum = 0;
        int n = 0;
        for (Map<String, Object> c : store.list("customers")) {
            for (Map<String, Object> a : Store.list(c, "accounts")) {
                if (customerType != null && !customerType.equals(Json.str(a.get("customerType")))) continue;
                if (city != null && !city.equals(Json.str(a.get("cityName")))) continue;
                Double v = monthValue(a, month, money);
                if (v != null) { sum += v; n++; }
            }
        }
        return n == 0 ? null : sum / n;
    }

    /** Use since the last bill: the latest read (the customer's own counts) less the last billed read. */
    private double soFar(Map<String, Object> account, boolean money) {
        Map<String, Object> bill = ledger.lastBill(account);
        if (bill == null) return 0;
        double latest = Ledger.num(bill.get("reading"));
        for (Map<String, Object> r : Store.list(account, "readings")) {
            if (Json.str(r.get("date")).compareTo(Json.str(bill.get("to"))) > 0) latest = Math.max(latest, Ledger.num(r.get("reading")));
        }
        double used = latest - Ledger.num(bill.get("reading"));
        return money ? ledger.energyCharge(ledger.tariff(account), used) : used;
    }

    static String now() {
        return LocalDateTime.now().format(Dates.ISO_TIME);
    }
}
