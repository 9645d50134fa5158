// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. Efficiency programs, rebates and saving tips (the app's EfficiencyApi), in
// the shapes ActionDispatcher and SavingTipsParser read. Likes, views, picked tips and enrolments
// (a programme's Connect Me request, ServiceApi) are kept per account. The yearly goal (the account's picked tips against what it saved on its
// bills) and the rank among accounts of its customer type are worked out from the bills (Ledger);
// energy assistance (low income) checks a household's income against its size's limit and keeps
// each account's application form (GetSetApplicantHouseholdInformationMob), which it reads back.
package stubserver;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Ledger.Owner;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class EfficiencyApi {
    private static final int MAX_SAVED_TIPS = 5;
    private final StubServer server;
    private final Store store;
    private final Ledger ledger;

    EfficiencyApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        this.ledger = new Ledger(store);
    }

    void register() {
        server.route("Efficiency/GetEnergyEfficiency", this::list);
        server.route("Efficiency/LikeSavingTip", this::like);
        server.route("Efficiency/ViewSavingTip", this::view);
        server.route("Efficiency/AddDeleteSavingTips", this::addOrDelete);
        server.route("DR/UnEnrollProgram", this::unenroll);
        server.route("Efficiency/GetMyYearlyGoal", this::yearlyGoal);
        server.route("Efficiency/GetEfficiencyRank", this::rank);
        server.route("UserLogin.svc/GetAllMastersMob", this::lowIncomeMasters);
        server.route("UserLogin.svc/ValidateEligibilityMob", this::eligibility);
        // The form's older calls (WebServices) carry no Token header; the account is in the body.
        server.openRoute("UserLogin.svc/GetPrimaryFuelTypeMob", r -> master("GetPrimaryFuelTypeMobResult", "fuelTypes"));
        server.openRoute("UserLogin.svc/GetSecondryFuelTypeMob", r -> master("GetSecondryFuelTypeMobResult", "fuelTypes"));
        server.openRoute("UserLogin.svc/GetDwellingTypeMob", r -> master("GetDwellingTypeMobResult", "dwellingTypes"));
        server.openRoute("UserLogin.svc/GetApplicantOftenPaidMob", r -> master("GetApplicantOftenPaidMobResult", "oftenPaid"));
        server.openRoute("UserLogin.svc/GetCityStateAndCountryMob", this::places);
        server.openRoute("UserLogin.svc/GetApplicantHouseholdInformationMob", this::household);
        server.openRoute("UserLogin.svc/GetSetApplicantHouseholdInformationMob", this::saveHousehold);
    }

    private Map<String, Object> item(String promotionId) {
        for (Map<String, Object> item : store.list("efficiency")) {
            if (Json.str(item.get("PromotionId")).equals(promotionId)) return item;
        }
        return null;
    }

    /** What one account did: {"liked": [ids], "saved": [ids], "enrolled": {id: status}}. */
    private Map<String, Object> account(String accountNumber) {
        Map<String, Object> accounts = store.object("efficiencyAccounts");
        synchronized (store) {
            Map<String, Object> account = Store.object(accounts, accountNumber);
            if (!accounts.containsKey(accountNumber)) {
                account.put("liked", new ArrayList<>());
                account.put("saved", new ArrayList<>());
                account.put("enrolled", Json.obj());
                accounts.put(accountNumber, account);
            }
            return account;
        }
    }

    /** The account a request names (an account number, or a user for its default account); else the value sent. */
    private String accountOf(Request request) {
        Owner o = ledger.find(request);
        return o == null || o.account == null ? request.field("AccountNumber") : o.accountNumber();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> ids(Map<String, Object> account, String name) {
        return (List<Object>) account.get(name);
    }

    private static String plus(Object count, int by) {
        String text = Json.str(count);
        int n = text.isEmpty() ? 0 : Integer.parseInt(text);
        return Integer.toString(Math.max(0, n + by));
    }

    /**
     * GetEnergyEfficiency: {"EfficiencyData": "[items]"} (the array as a string, as the service
     * sends it). CategoryId 1 saving tips, 2 educational tips, 3 rebates, 4 programs (the app's
     * module codes); with Mode 1 the programs the account is enrolled in.
     */
    private Reply list(Request request) {
        String category = request.field("CategoryId");
        boolean mine = request.field("Mode").equals("1");
        String accountNumber = request.field("AccountNumber").isEmpty() ? "" : accountOf(request);
        Map<String, Object> account = accountNumber.isEmpty() ? null : account(accountNumber);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> item : store.list("efficiency")) {
            String id = Json.str(item.get("PromotionId"));
            boolean enrolled = account != null && Store.object(account, "enrolled").containsKey(id);
            if (!Json.str(item.get("CategoryId")).equals(category) || (mine && !enrolled)) continue;
            Map<String, Object> row = Json.obj();
            row.putAll(item);
            row.remove("CategoryId");
            row.put("AccountNumber", accountNumber);
            row.put("PromotionLike", account != null && ids(account, "liked").contains(id) ? "1" : "0");
            boolean saved = account != null && ids(account, "saved").contains(id);
            row.put("AddedCount", saved ? "1" : "0");
            // program_status: "1" for a tip the account picked or a programme it is enrolled in, else "0".
            row.put("program_status", enrolled ? Store.object(account, "enrolled").get(id) : saved ? "1" : "0");
            String link = Json.str(item.get("ExternalLink"));
            if (!link.isEmpty() && !link.startsWith("http")) row.put("ExternalLink", request.baseUrl + link);
            items.add(row);
        }
        return Reply.ok(Json.obj("EfficiencyData", Json.write(items)));
    }

    /** LikeSavingTip: IsLike 1 likes, 0 takes the like back; {"objEfficienncyLikeCount": [{Status1, PromotionID, UpdatedCount, IsLike}]}. */
    private Reply like(Request request) {
        Map<String, Object> item = item(request.field("PromotionId"));
        if (item == null) return Reply.fail("Unknown saving tip.");
        Map<String, Object> account = account(accountOf(request));
        String id = request.field("PromotionId");
        synchronized (store) {
            boolean liked = ids(account, "liked").contains(id);
            boolean like = request.field("IsLike").equals("1");
            if (like && !liked) {
                ids(account, "liked").add(id);
                item.put("LikeCount", plus(item.get("LikeCount"), 1));
            } else if (!like && liked) {
                ids(account, "liked").remove(id);
                item.put("LikeCount", plus(item.get("LikeCount"), -1));
            }
        }
        return Reply.ok(Json.obj("objEfficienncyLikeCount", List.of(Json.obj("Status1", "1", "PromotionID", id,
                "UpdatedCount", item.get("LikeCount"), "IsLike", ids(account, "liked").contains(id)))));
    }

    /** ViewSavingTip: counts a view; {"Status", "UpdatedCount" (the views), "LikeCount"}. */
    private Reply view(Request request) {
        Map<String, Object> item = item(request.field("PromotionId"));
        if (item == null) return Reply.fail("Unknown saving tip.");
        synchronized (store) {
            item.put("Views", plus(item.get("Views"), 1));
        }
        return Reply.ok(Json.obj("Status", "1", "UpdatedCount", item.get("Views"), "LikeCount", item.get("LikeCount")));
    }

    /**
     * AddDeleteSavingTips: PromotionId one tip or several (comma-separated); IsDeleted 1 drops them
     * from the account's picks, else adds them: five at most, or none is added. Done, the answer
     * is a message alone (no data), which the app shows and then lists the tips again.
     */
    private Reply addOrDelete(Request request) {
        List<String> picked = new ArrayList<>();
        for (String id : request.field("PromotionId").split(",")) {
            if (item(id.trim()) == null) return Reply.fail("Unknown saving tip.");
            picked.add(id.trim());
        }
        Map<String, Object> account = account(accountOf(request));
        boolean delete = request.field("IsDeleted").equals("1") || request.field("IsDeleted").equalsIgnoreCase("true");
        synchronized (store) {
            List<Object> saved = ids(account, "saved");
            if (delete) {
                saved.removeAll(picked);
            } else {
                List<String> added = new ArrayList<>();
                for (String id : picked) if (!saved.contains(id) && !added.contains(id)) added.add(id);
                if (saved.size() + added.size() > MAX_SAVED_TIPS) {
                    return Reply.fail(store.text(request.language(), "savedTipsFull"));
                }
                saved.addAll(added);
            }
            return Reply.done(store.text(request.language(), delete ? "savingTipRemoved" : "savingTipsSaved"));
        }
    }

    /** DR/UnEnrollProgram: the account leaves the program; the answer is a message alone. */
    private Reply unenroll(Request request) {
        Map<String, Object> account = account(accountOf(request));
        synchronized (store) {
            Store.object(account, "enrolled").remove(request.field("PromotionId"));
        }
        return Reply.done(store.text(request.language(), "programLeft"));
    }

    /** A Connect Me request naming a programme (PromotionId, from the programme's enrol button) enrols the account in it. */
    void enrol(Request request) {
        Map<String, Object> item = item(request.field("PromotionId"));
        if (item == null || !Json.str(item.get("CategoryId")).equals("4")) return;
        Map<String, Object> account = account(accountOf(request));
        synchronized (store) {
            Store.object(account, "enrolled").put(request.field("PromotionId"), "1");
        }
    }

    /** The gas an account's bills give a month ("consumption", or "amount" for money); null when none ends in it. */
    private Double month(Map<String, Object> account, YearMonth month, String what) {
        for (Map<String, Object> b : ledger.bills(account)) {
            if (YearMonth.from(Dates.parse(Json.str(b.get("to")))).equals(month)) return Ledger.num(b.get(what));
        }
        return null;
    }

    /**
     * GetMyYearlyGoal: {"Table": [the account's picked saving tips, PromotionLike "1" for those it liked], "Table1": [{"Saving": what its
     * bills of the last twelve months came below the twelve before (not below 0), "SavingPeriod"}]}.
     */
    private Reply yearlyGoal(Request request) {
        Owner o = ledger.find(request);
        if (o == null || o.account == null) return Reply.fail(store.text(request.language(), "unknownAccount"));
        String number = o.accountNumber();
        List<Object> tips = new ArrayList<>();
        for (Object id : ids(account(number), "saved")) {
            Map<String, Object> row = Json.obj();
            row.putAll(item(Json.str(id)));
            row.put("AccountNumber", number);
            row.put("AddedCount", "1");
            row.put("PromotionLike", ids(account(number), "liked").contains(Json.str(id)) ? "1" : "0");
            tips.add(row);
        }
        YearMonth last = YearMonth.from(LocalDate.now()).minusMonths(1);
        double now = 0, before = 0;
        for (int i = 0; i < 12; i++) {
            Double a = month(o.account, last.minusMonths(i), "amount"), b = month(o.account, last.minusMonths(i + 12), "amount");
            if (a != null && b != null) { now += a; before += b; }
        }
        return Reply.ok(Json.obj("Table", tips, "Table1", List.of(Json.obj("Saving", Ledger.money(Math.max(0, before - now)),
                "SavingPeriod", last.minusMonths(11) + " - " + last))));
    }

    /**
     * GetEfficiencyRank: {"listEnergyReportResultsetOne": [per month of the last twelve: RankNo
     * (1 uses least gas) among the accounts of the customer type, Difference from their average,
     * Month, Year], "listEnergyReportResultsetTwo": [the last month: AreaDefined (the home's sq ft), TotalHomes, AboveMeHomes and
     * BelowMeHomes (ranked above, using less, and below, using more: the app's efficient and
     * inefficient neighbours), AboveMe and BelowMe (their averages), MyDifference]}.
     */
    private Reply rank(Request request) {
        Owner o = ledger.find(request);
        if (o == null || o.account == null) return Reply.fail(store.text(request.language(), "unknownAccount"));
        String type = Json.str(o.account.get("customerType"));
        List<Map<String, Object>> peers = new ArrayList<>();
        for (Map<String, Object> c : store.list("customers")) {
            for (Map<String, Object> a : Store.list(c, "accounts")) if (type.equals(Json.str(a.get("customerType")))) peers.add(a);
        }
        YearMonth last = YearMonth.from(LocalDate.now()).minusMonths(1);
        List<Object> months = new ArrayList<>();
        Map<String, Object> summary = null;
        for (int i = 11; i >= 0; i--) {
            YearMonth m = last.minusMonths(i);
            Double mine = month(o.account, m, "consumption");
            if (mine == null) continue;
            int rank = 1, above = 0, below = 0, n = 0;
            double sum = 0, aboveSum = 0, belowSum = 0;
            for (Map<String, Object> a : peers) {
                Double v = month(a, m, "consumption");
                if (v == null) continue;
                n++;
                sum += v;
                if (v > mine) { above++; aboveSum += v; }
                if (v < mine) { below++; belowSum += v; rank++; }
            }
            String difference = Ledger.money(mine - sum / n);
            months.add(Json.obj("RankNo", Integer.toString(rank), "Difference", difference,
                    "Month", Integer.toString(m.getMonthValue()), "Year", Integer.toString(m.getYear())));
            summary = Json.obj("MonthYear", m.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH) + " " + m.getYear(),
                    "AreaDefined", Json.str(o.account.get("homeArea")), "TotalHomes", Integer.toString(n), "AboveMeHomes", Integer.toString(below), "BelowMeHomes", Integer.toString(above),
                    "AboveMe", below == 0 ? "0" : Ledger.money(belowSum / below), "BelowMe", above == 0 ? "0" : Ledger.money(aboveSum / above),
                    "MyDifference", difference);
        }
        return Reply.ok(Json.obj("listEnergyReportResultsetOne", months,
                "listEnergyReportResultsetTwo", summary == null ? new ArrayList<>() : List.of(summary)));
    }

    /**
     * GetAllMastersMob (energy assistance): {"GetAllMastersMobResult": "[{DefaultHousehold,
     * oUtilityProviders, oHouseHoldSizeList, oOccupancyList, oMonthlyEnergyBills,
     * oIncomeRangeList}]"}; an income range is marked LIHEAP when a household of some size with it
     * qualifies, CARE when any household does.
     */
    private Reply lowIncomeMasters(Request request) {
        Map<String, Object> lowIncome = store.object("lowIncome");
        double lowest = Double.MAX_VALUE, highest = 0;
        List<Object> sizes = new ArrayList<>();
        for (Map<String, Object> size : Store.list(lowIncome, "householdSizes")) {
            lowest = Math.min(lowest, Ledger.num(size.get("incomeLimit")));
            highest = Math.max(highest, Ledger.num(size.get("incomeLimit")));
            sizes.add(Json.obj("ID", size.get("ID"), "HouseholdSize", size.get("HouseholdSize")));
        }
        List<Object> ranges = new ArrayList<>();
        for (Map<String, Object> range : Store.list(lowIncome, "incomeRanges")) {
            String top = Json.str(range.get("RangeToValue"));
            Map<String, Object> row = Json.obj();
            row.putAll(range);
            row.put("LIHEAP", !top.isEmpty() && Ledger.num(top) <= highest ? "1" : "0");
            row.put("CARE", !top.isEmpty() && Ledger.num(top) <= lowest ? "1" : "0");
            ranges.add(row);
        }
        return Reply.ok(Json.obj("GetAllMastersMobResult", Json.write(List.of(Json.obj(
                "DefaultHousehold", lowIncome.get("defaultHousehold"), "oUtilityProviders", new ArrayList<>(),
                "oHouseHoldSizeList", sizes, "oOccupancyList", lowIncome.get("occupancies"),
                "oMonthlyEnergyBills", lowIncome.get("monthlyBills"), "oIncomeRangeList", ranges)))));
    }

    /**
     * ValidateEligibilityMob: {"ValidateEligibilityMobResult": "{objListLIHEAPMessage: [{Status,
     * Message}], RebateProgram: [{Id, ProgramName, RebateAmount}]}"}: Status 1 with the programmes
     * (efficiency programs) when the income range's top is within the household size's limit,
     * else 0 with the limit.
     */
    private Reply eligibility(Request request) {
        Map<String, Object> lowIncome = store.object("lowIncome");
        Map<String, Object> size = null, range = null;
        for (Map<String, Object> s : Store.list(lowIncome, "householdSizes")) if (Json.str(s.get("ID")).equals(request.field("HouseholdSize"))) size = s;
        for (Map<String, Object> r : Store.list(lowIncome, "incomeRanges")) if (Json.str(r.get("ID")).equals(request.field("HHIncomeId"))) range = r;
        if (size == null || range == null) return Reply.fail(store.text(request.language(), "lowIncomeChoose"));
        String top = Json.str(range.get("RangeToValue"));
        boolean eligible = !top.isEmpty() && Ledger.num(top) <= Ledger.num(size.get("incomeLimit"));
        List<Object> programs = new ArrayList<>();
        if (eligible) {
            for (Map<String, Object> item : store.list("efficiency")) {
                if (Json.str(item.get("CategoryId")).equals("4")) {
                    programs.add(Json.obj("Id", item.get("PromotionId"), "ProgramName", item.get("Title"), "RebateAmount", item.get("SavingValue")));
                }
            }
        }
        String message = eligible ? store.text(request.language(), "lowIncomeEligible")
                : store.text(request.language(), "lowIncomeNotEligible").replace("{size}", Json.str(size.get("HouseholdSize")))
                        .replace("{limit}", Ledger.money(Ledger.num(size.get("incomeLimit"))));
        return Reply.ok(Json.obj("ValidateEligibilityMobResult", Json.write(Json.obj(
                "objListLIHEAPMessage", List.of(Json.obj("Status", eligible ? "1" : "0", "Message", message)), "RebateProgram", programs))));
    }

    /** A master list of the energy assistance form (fuel, dwelling, pay frequency) as it stands in the data. */
    private Reply master(String result, String list) {
        return Reply.raw(Json.obj(result, Json.write(Store.list(store.object("lowIncome"), list))));
    }

    /** GetCityStateAndCountryMob: {Cities, States, Countries} of the places with the zip code (all when none matches). */
    private Reply places(Request request) {
        List<Map<String, Object>> places = new ArrayList<>();
        for (Map<String, Object> p : Store.list(store.object("lowIncome"), "places")) if (Json.str(p.get("ZipCode")).equals(request.field("ZipCode"))) places.add(p);
        if (places.isEmpty()) places = Store.list(store.object("lowIncome"), "places");
        List<Object> cities = new ArrayList<>(), states = new ArrayList<>(), countries = new ArrayList<>();
        for (Map<String, Object> p : places) {
            cities.add(Json.obj("CityID", p.get("CityID"), "CityName", p.get("CityName")));
            states.add(Json.obj("StateID", p.get("StateID"), "StateCode", p.get("StateCode")));
            countries.add(Json.obj("CountryID", p.get("CountryID"), "CountryName", p.get("CountryName")));
        }
        return Reply.raw(Json.obj("GetCityStateAndCountryMobResult", Json.write(Json.obj("Cities", cities, "States", states, "Countries", countries))));
    }

    private static String name(List<Map<String, Object>> rows, String id, String key) {
        for (Map<String, Object> row : rows) if (Json.str(row.get("ID")).equals(id) || Json.str(row.get(key.replace("Name", "ID").replace("Code", "ID"))).equals(id)) return Json.str(row.get(key));
        return "";
    }

    /** GetApplicantHouseholdInformationMob: the application stored for the account ([] when none), with each ID's name beside it. */
    private Reply household(Request request) {
        Map<String, Object> saved = Store.object(store.object("lowIncomeApplications"), request.field("AccountNumber"));
        if (saved.isEmpty()) return Reply.raw(Json.obj("GetApplicantHouseholdInformationMobResult", "[]"));
        Map<String, Object> lowIncome = store.object("lowIncome");
        List<Map<String, Object>> places = Store.list(lowIncome, "places"), fuels = Store.list(lowIncome, "fuelTypes");
        Map<String, Object> address = Json.obj(), dwelling = Json.obj(), fuel = Json.obj();
        for (String key : List.of("HomeAddressLine1", "HomeAddressLine2", "HomeZipCode", "HomeCity", "HomeState", "HomeCountry", "MailingAddressLine1",
                "MailingAddressLine2", "MailingZipCode", "MailingCity", "MailingState", "MailingCountry", "PhoneNumber", "AlternateNumber", "EmailID")) address.put(key, saved.get(key));
        for (String side : List.of("Home", "Mailing")) {
            address.put(side + "City_Desc", name(places, Json.str(saved.get(side + "City")), "CityName"));
            address.put(side + "State_Desc", name(places, Json.str(saved.get(side + "State")), "StateCode"));
            address.put(side + "Country_Desc", name(places, Json.str(saved.get(side + "Country")), "CountryName"));
        }
        for (String key : List.of("ApplicantId", "DwellingType", "DwellOwnership", "LandlordsMobileNo", "LandlordAddress", "IsLowincomeAssist", "IsIncludeElec", "IsResidentHCare")) dwelling.put(key, saved.get(key));
        dwelling.put("DwellingType_Desc", name(Store.list(lowIncome, "dwellingTypes"), Json.str(saved.get("DwellingType")), "DwellingName"));
        // The form sends ownership as 1 (owner) or 2 (renter), the yes/no answers as 1/0 or True/False.
        dwelling.put("DwellOwnership_Desc", "2".equals(saved.get("DwellOwnership")) ? "Renter" : "Owner");
        for (String key : List.of("IsLowincomeAssist", "IsIncludeElec", "IsResidentHCare")) dwelling.put(key, String.valueOf(List.of("1", "true").contains(Json.str(saved.get(key)).toLowerCase())));
        for (String key : List.of("PrimaryFuelSupplierName", "PrimaryFuelAccount", "PrimaryFuelTypeID", "SecondaryFuelSupplierName", "SecondaryFuelAccount", "SecondaryFuelTypeID")) fuel.put(key, saved.get(key));
        fuel.put("PrimaryFuelType", name(fuels, Json.str(saved.get("PrimaryFuelTypeID")), "FuelName"));
        fuel.put("SecondaryFuelType", name(fuels, Json.str(saved.get("SecondaryFuelTypeID")), "FuelName"));
        return Reply.raw(Json.obj("GetApplicantHouseholdInformationMobResult", Json.write(List.of(Json.obj(
                "Addressinfo", Json.write(List.of(address)), "Dwellinginfo", Json.write(List.of(dwelling)), "Fuelinfo", Json.write(List.of(fuel)))))));
    }

    /**
     * GetSetApplicantHouseholdInformationMob: stores the application under the account (a new one
     * gets the next ApplicantId) and answers [{Status, Message}]; without a home address or
     * primary fuel it is refused (Status 0).
     */
    private Reply saveHousehold(Request request) {
        Map<String, Object> applications = store.object("lowIncomeApplications");
        String status = "1", message;
        if (request.field("HomeAddressLine1").isEmpty() || request.field("PrimaryFuelTypeID").isEmpty()) {
            status = "0";
            message = store.text(request.language(), "lowIncomeIncomplete");
        } else {
            Map<String, Object> saved = Json.obj();
            for (String key : List.of("HomeAddressLine1", "HomeAddressLine2", "HomeZipCode", "HomeCity", "HomeState", "HomeCountry", "MailingAddressLine1",
                    "MailingAddressLine2", "MailingZipCode", "MailingCity", "MailingState", "MailingCountry", "PhoneNumber", "AlternateNumber", "EmailID",
                    "DwellingType", "DwellOwnership", "LandlordsMobileNo", "LandlordAddress", "IsIncludeElec", "IsLowincomeAssist", "IsResidentHCare",
                    "PrimaryFuelSupplierName", "PrimaryFuelTypeID", "PrimaryFuelAccount", "SecondaryFuelSupplierName", "SecondaryFuelAccount",
                    "SecondaryFuelTypeID", "MyXML", "EarnedXML", "UnEarnedXML")) saved.put(key, request.field(key));
            synchronized (store) {
                Map<String, Object> old = Store.object(applications, request.field("AccountNumber"));
                saved.put("ApplicantId", old.isEmpty() ? String.valueOf(applications.size() + 1) : old.get("ApplicantId"));
                applications.put(request.field("AccountNumber"), saved);
            }
            message = store.text(request.language(), "lowIncomeSaved").replace("{id}", Json.str(saved.get("ApplicantId")));
        }
        return Reply.raw(Json.obj("GetSetApplicantHouseholdInformationMobResult", Json.write(List.of(Json.obj("Status", status, "Message", message)))));
    }
}
