// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. Bills, bill history and PDFs, payment settings, extensions, budget, level
// billing and auto-pay (the app's BillingService), worked out by Ledger from each account's meter
// reads, tariff and payments, in the shapes BillingResponseParser reads. Paying is PaymentApi's.
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Ledger.Owner;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class BillingApi {
    private final StubServer server;
    private final Store store;
    private final Ledger ledger;

    BillingApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        this.ledger = new Ledger(store);
    }

    void register() {
        server.route("Billing/GetBill", this::bill);
        server.route("Billing/GetBillSummary", this::billSummary);
        server.route("Billing/GetBillHistory", this::billHistory);
        server.route("Billing/GetBillPDF", this::billPdf);
        server.openRoute("portal/BillPdf.aspx", this::billPdfPage);
        server.route("Billing/NetConfigureBilling", this::configuration);
        server.route("Billing/SetPaymentExtension", this::paymentExtension);
        server.route("UserBilling.svc/GetTransactionDetailsMob", this::transactions);
        server.route("Billing/GetMyBudgetBill", this::budget);
        server.route("Billing/SetBudgetBill", this::setBudget);
        server.route("Billing/GetAvgBill", this::averageBill);
        server.route("Billing/EnrollLevelPlan", this::levelPlan);
        server.route("Billing/GetAccountRecurringPayment", this::autoPay);
        server.route("Billing/SetAccountRecurringPayment", this::setAutoPay);
        server.route("Billing/getRetailers", this::retailers);
        server.route("Billing/OneTimePaymentVerification", this::oneTimePaymentCheck);
    }

    private String text(Request request, String key) {
        return store.text(request.language(), key);
    }

    /** The account named, or null: the handlers answer unknownAccount then. */
    private Owner owner(Request request) {
        Owner owner = ledger.find(request);
        return owner == null || owner.account == null ? null : owner;
    }

    /** The SAP-style envelope the GET calls answer with (parsed as it is, no result wrapper). */
    private static Reply sap(String name, Object value) {
        return Reply.raw(Json.obj("status", "Success", "statusCode", 200, "message", "", "data", Json.obj(name, value)));
    }

    private static Reply sapError(String message) {
        return Reply.raw(Json.obj("status", "Error", "statusCode", 404, "message", message));
    }

    private static Map<String, Object> entry(Map<String, Object> properties) {
        return Json.obj("content", Json.obj("properties", properties));
    }

    /** A due date, moved when the customer was granted an extension for that bill. */
    private String dueDate(Map<String, Object> account, Map<String, Object> bill) {
        String extended = Json.str(Store.object(account, "extensions").get(Json.str(bill.get("invid"))));
        return extended.isEmpty() ? Json.str(bill.get("dueDate")) : extended;
    }

    // ---- the bill ---------------------------------------------------------------------------------

    /**
     * A bill line of a tab (Section); the app lists a line's DBValue, so it carries the shown
     * text. A line without a value names its tab.
     */
    private static Map<String, Object> row(String section, String headId, String name, String value, String billingId) {
        return Json.obj("Section", section, "HeadId", headId, "HeaderName", name, "Value", value, "DBValue", value,
                "IsShow", "1", "BillingId", billingId);
    }

    private static Map<String, Object> amountRow(String section, String headId, String name, double amount, String billingId) {
        return row(section, headId, name, Ledger.money(amount), billingId);
    }

    /** A date as the app shows it (day first). */
    static String shown(String yyyyMMdd) {
        return Dates.parse(yyyyMMdd).format(DAY_FIRST);
    }

    private static final DateTimeFormatter DAY_FIRST = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH);

    /**
     * GetBillMob / GetBillMobNew: {"Table1": [one row per bill line, by Section and HeadId],
     * "objResponseProxy": [{Status, Message}]} for the account's last bill, each tab opened by a line naming it: the "Gas" tab's charges
     * (head 12 their total, whose info icon opens the rates) and the "BillDetails" tab (head 18 the
     * due date, 19 the total due, 24 the balance still to pay, 25 the current charges). No bill
     * yet: no rows and Status 0 with the message.
     */
    private Reply bill(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        Map<String, Object> bill = ledger.lastBill(o.account);
        if (bill == null) {
            return Reply.ok(Json.obj("Table1", new ArrayList<>(),
                    "objResponseProxy", List.of(Json.obj("Status", "0", "Message", text(request, "noBill")))));
        }
        String id = Json.str(bill.get("invid"));
        double previous = ledger.balanceBefore(o.account, bill);
        double paid = ledger.paidSince(o.account, Json.str(bill.get("invDate")));
        double balance = ledger.balance(o.account);
        Map<String, Object> lastPayment = ledger.lastPayment(o.account);
        String due = dueDate(o.account, bill);
        List<Object> rows = new ArrayList<>();
        rows.add(row("Gas", "1", "Gas", null, id));
        rows.add(amountRow("Gas", "47", "Gas Charges", Ledger.num(bill.get("energyCharge")), id));
        rows.add(amountRow("Gas", "48", "Fixed Charges", Ledger.num(bill.get("fixedCharge")), id));
        rows.add(amountRow("Gas", "49", "Tax", Ledger.num(bill.get("tax")), id));
        rows.add(amountRow("Gas", "12", "Current Gas Charges", Ledger.num(bill.get("amount")), id));
        String d = "BillDetails";
        rows.add(row(d, "1", d, null, id));
        rows.add(row(d, "2", "Account Number", o.utilityAccountNumber(), id));
        rows.add(row(d, "3", "Bill Number", id, id));
        rows.add(row(d, "4", "Bill Date", shown(Json.str(bill.get("invDate"))), id));
        rows.add(row(d, "5", "Bill Period", shown(Json.str(bill.get("from"))) + " - " + shown(Json.str(bill.get("to"))), id));
        rows.add(row(d, "11", "Meter Number", Json.str(bill.get("meterNumber")), id));
        rows.add(row(d, "40", "Meter Reading", Json.str(bill.get("previousReading")) + " - " + Json.str(bill.get("reading")), id));
        rows.add(row(d, "39", "Gas Used (SCM)", Json.str(bill.get("consumption")), id));
        rows.add(amountRow(d, "7", "Previous Balance", previous, id));
        rows.add(amountRow(d, "25", "Current Charges", Ledger.num(bill.get("amount")), id));
        rows.add(amountRow(d, "22", "Net Amount", Ledger.num(bill.get("amount")), id));
        rows.add(amountRow(d, "23", "Arrears", Math.max(0, previous - paid), id));
        rows.add(amountRow(d, "20", "Last Payment", lastPayment == null ? 0 : Ledger.num(lastPayment.get("amount")), id));
        rows.add(amountRow(d, "19", "Total Amount Due", previous + Ledger.num(bill.get("amount")), id));
        rows.add(row(d, "18", "Due Date", shown(due), id));
        rows.add(amountRow(d, "24", "Remaining Balance", balance, id));
        return Reply.ok(Json.obj("Table1", rows, "objResponseProxy", List.of(Json.obj("Status", "1", "Message", ""))));
    }

    /** GET_SAP_BILLING_DATA_TAG: data.billSummary.entry.content.properties of the last bill. */
    private Reply billSummary(Request request) {
        Owner o = owner(request);
        if (o == null) return sapError(text(request, "unknownAccount"));
        Map<String, Object> bill = ledger.lastBill(o.account);
        if (bill == null) return sapError(text(request, "noBill"));
        double previous = ledger.balanceBefore(o.account, bill);
        double paid = ledger.paidSince(o.account, Json.str(bill.get("invDate")));
        double balance = ledger.balance(o.account);
        Map<String, Object> lastPayment = ledger.lastPayment(o.account);
        Map<String, Object> p = Json.obj(
                "invid", bill.get("invid"),
                "businessPartner", o.customer.get("customerNo"),
                "contractAccount", o.accountNumber(),
                "contract", o.account.get("contract"),
                "invoiceDate", bill.get("invDate"),
                "dueDate", dueDate(o.account, bill),
                "remainingBalanceDue", balance,
                "currency", "INR",
                "amountpaid", paid,
                "amountpaidDate", lastPayment == null ? "" : lastPayment.get("date"),
                "payinfo", paid > 0 ? "Paid by " + Json.str(lastPayment.get("mode")) : "",
                "status", balance <= 0 ? "Paid" : "Open",
                "totalBillThisPeriod", bill.get("amount"),
                "dateFrom", bill.get("from"),
                "dateTo", bill.get("to"),
                "lateFee", 0.0,
                "preAmountDue", previous,
                "other_Charg", bill.get("fixedCharge"),
                "bB_Plan_Amt", 0.0,
                "instal_Amt", 0.0,
                "ele_Usage", 0.0,
                "gas_Usage", bill.get("consumption"),
                "totalAmountDue", Ledger.round(previous + Ledger.num(bill.get("amount"))),
                "prev_Due", Ledger.round(Math.max(0, previous - paid)),
                "docId", bill.get("docId"),
                "paymentAmount", lastPayment == null ? 0.0 : lastPayment.get("amount"),
                "paymentDate", lastPayment == null ? "" : lastPayment.get("date"));
        p.putAll(depositTotals(o.account));
        return sap("billSummary", Json.obj("entry", entry(p)));
    }

    /** The account's deposits by kind (gas, equipment) and state: paid, unpaid, released, total. */
    static Map<String, Object> depositTotals(Map<String, Object> account) {
        Map<String, Object> totals = Json.obj();
        for (String kind : new String[]{"gas", "equipment"}) {
            double paid = 0, unpaid = 0, released = 0;
            for (Map<String, Object> d : Store.list(account, "deposits")) {
                if (!kind.equals(Json.str(d.get("kind")))) continue;
                double amount = Ledger.num(d.get("amount"));
                switch (Json.str(d.get("status"))) {
                    case "paid": paid += amount; break;
                    case "released": released += amount; break;
                    default: unpaid += amount;
                }
            }
            totals.put(kind + "SecurityDepositPaid", paid);
            totals.put(kind + "SecurityDeposit" + (kind.equals("gas") ? "Unpaid" : "UnPaid"), unpaid);
            totals.put(kind + "SecurityDepositReleased", released);
            totals.put(kind + "SecurityDepositTotal", paid + unpaid + released);
        }
        return totals;
    }

    /**
     * GET_SAP_BILLING_HISTORY_DATA_TAG: data.billHistory.entry[] of the bills (billPay BILL) and
     * payments (billPay PAYMENT) dated within DueDateLow..DueDateHigh (yyyyMMdd; open when blank).
     */
    private Reply billHistory(Request request) {
        Owner o = owner(request);
        if (o == null) return sapError(text(request, "unknownAccount"));
        String low = request.field("DueDateLow"), high = request.field("DueDateHigh");
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> b : ledger.bills(o.account)) {
            if (!within(Json.str(b.get("invDate")), low, high)) continue;
            entries.add(entry(Json.obj("businessPartner", o.customer.get("customerNo"), "contractAccount", o.accountNumber(),
                    "contract", o.account.get("contract"), "billPay", "BILL", "status", ledger.isPaid(o.account, b) ? "Paid" : "Open",
                    "invid", b.get("invid"), "amount", b.get("amount"), "currency", "INR", "dueDateLow", low, "dueDateHigh", high,
                    "invDate", b.get("invDate"), "dueDate", dueDate(o.account, b), "paymentAmount", 0.0, "paymentDate", "",
                    "docId", b.get("docId"), "rcptPDF", "")));
        }
        for (Map<String, Object> p : ledger.payments(o.account)) {
            if (!within(Json.str(p.get("date")), low, high)) continue;
            entries.add(entry(Json.obj("businessPartner", o.customer.get("customerNo"), "contractAccount", o.accountNumber(),
                    "contract", o.account.get("contract"), "billPay", "PAYMENT", "status", "Cleared",
                    "invid", "", "amount", 0.0, "currency", "INR", "dueDateLow", low, "dueDateHigh", high,
                    "invDate", "", "dueDate", "", "paymentAmount", p.get("amount"), "paymentDate", p.get("date"),
                    "docId", "", "rcptPDF", p.get("receipt"))));
        }
        return sap("billHistory", Json.obj("entry", entries));
    }

    private static boolean within(String date, String low, String high) {
        return (low.isEmpty() || date.compareTo(low) >= 0) && (high.isEmpty() || date.compareTo(high) <= 0);
    }

    // ---- PDFs -----------------------------------------------------------------------------------

    /** The PDF of a bill or payment receipt (by document, bill or receipt number); null when unknown. */
    private byte[] document(String id) {
        Object[] found = ledger.billByDocument(id);
        if (found == null) return null;
        @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) found[0];
        @SuppressWarnings("unchecked") Map<String, Object> a = (Map<String, Object>) found[1];
        @SuppressWarnings("unchecked") Map<String, Object> d = (Map<String, Object>) found[2];
        List<String> lines = new ArrayList<>();
        lines.add("Customer: " + Json.str(c.get("name")) + " (" + Json.str(c.get("customerNo")) + ")");
        lines.add("Account: " + Json.str(a.get("utilityAccountNumber")) + "   " + Json.str(a.get("address")));
        if (d.containsKey("receipt")) {
            lines.add("Receipt: " + Json.str(d.get("receipt")));
            lines.add("Paid on: " + Dates.us(Dates.parse(Json.str(d.get("date")))) + " by " + Json.str(d.get("mode")));
            lines.add("Amount: INR " + Ledger.money(Ledger.num(d.get("amount"))));
            return Pdf.page("Payment receipt", lines);
        }
        lines.add("Bill number: " + Json.str(d.get("invid")) + "   Bill date: " + Dates.us(Dates.parse(Json.str(d.get("invDate")))));
        lines.add("Period: " + Dates.us(Dates.parse(Json.str(d.get("from")))) + " to " + Dates.us(Dates.parse(Json.str(d.get("to")))));
        lines.add("Meter " + Json.str(d.get("meterNumber")) + ": " + Json.str(d.get("previousReading")) + " to " + Json.str(d.get("reading"))
                + " = " + Json.str(d.get("consumption")) + " SCM");
        lines.add("Gas charges: INR " + Ledger.money(Ledger.num(d.get("energyCharge"))));
        lines.add("Fixed charges: INR " + Ledger.money(Ledger.num(d.get("fixedCharge"))));
        lines.add("Tax: INR " + Ledger.money(Ledger.num(d.get("tax"))));
        lines.add("Bill amount: INR " + Ledger.money(Ledger.num(d.get("amount"))));
        lines.add("Due date: " + Dates.us(Dates.parse(dueDate(a, d))));
        return Pdf.page("Gas bill", lines);
    }

    /** GET_SAP_BILL_PDF_DATA_TAG: data.billPdf, the PDF in Base64. */
    private Reply billPdf(Request request) {
        byte[] pdf = document(request.field("DocID"));
        if (pdf == null) return sapError(text(request, "unknownDocument"));
        return sap("billPdf", Base64.getEncoder().encodeToString(pdf));
    }

    /** The bill PDF page of the URL table (PdfBillUrl?DocID=...): the PDF itself. */
    private Reply billPdfPage(Request request) {
        byte[] pdf = document(request.field("DocID"));
        return pdf == null ? Reply.error(404, text(request, "unknownDocument")) : Reply.bytes("application/pdf", pdf);
    }

    // ---- settings and extension ---------------------------------------------------------------------

    /** NetConfigureBilling(String): {"configSettings": [{ConfigType, ConfigValue}]} of the ModuleID asked for. */
    private Reply configuration(Request request) {
        List<Object> settings = new ArrayList<>();
        for (Map<String, Object> s : store.list("billingConfig")) {
            String module = request.field("ModuleID");
            if (module.isEmpty() || Json.str(s.get("ModuleID")).equals(module)) {
                settings.add(Json.obj("ConfigType", s.get("ConfigType"), "ConfigValue", s.get("ConfigValue")));
            }
        }
        return Reply.ok(Json.obj("configSettings", settings));
    }

    private String config(String type) {
        for (Map<String, Object> s : store.list("billingConfig")) {
            if (Json.str(s.get("ConfigType")).equalsIgnoreCase(type)) return Json.str(s.get("ConfigValue"));
        }
        return "";
    }

    /**
     * SetPaymentExtensionMob(Str): {"objSetPaymentExtension": {STATUS, Message}}. An open last bill
     * gets its due date moved by the "Payment Extension Days" setting, once; asked again, the
     * answer names the date granted.
     */
    private Reply paymentExtension(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        Map<String, Object> bill = ledger.lastBill(o.account);
        String status, message;
        synchronized (store) {
            Map<String, Object> extensions = Store.objectOf(o.account, "extensions");
            if (bill == null || ledger.balance(o.account) <= 0) {
                status = "0";
                message = text(request, "noDues");
            } else if (extensions.containsKey(Json.str(bill.get("invid")))) {
                // The app asks again whenever the bill opens: the granted date stands.
                status = "1";
                message = text(request, "extensionGranted").replace("{date}", shown(Json.str(extensions.get(Json.str(bill.get("invid"))))));
            } else {
                int days = (int) Ledger.num(config("Payment Extension Days"));
                String due = Dates.basic(Dates.parse(Json.str(bill.get("dueDate"))).plusDays(days));
                extensions.put(Json.str(bill.get("invid")), due);
                status = "1";
                message = text(request, "extensionGranted").replace("{date}", shown(due));
            }
        }
        return Reply.ok(Json.obj("objSetPaymentExtension", Json.obj("STATUS", status, "Message", message)));
    }

    /** GetTransactionDetailsMob: {"GetTransactionDetailsMobResult": "[{TransactionAmount, TransactionDate}]"}. */
    private Reply transactions(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : ledger.payments(o.account)) {
            rows.add(Json.obj("TransactionAmount", Ledger.money(Ledger.num(p.get("amount"))),
                    "TransactionDate", Dates.us(Dates.parse(Json.str(p.get("date"))))));
        }
        return Reply.ok(Json.obj("GetTransactionDetailsMobResult", Json.write(rows)));
    }

    // ---- budget and level billing ------------------------------------------------------------------

    /**
     * GetMyBudgetBillMob: the monthly budget ({Monthlybudget, Notify, NotifyText}), the last six
     * bills against it ({MOD, YOD, CurrentConsumed, MonthlyBudget, ZipConsumed: the average bill of
     * the accounts in the same city that month}) and the chart colours.
     */
    private Reply budget(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        Map<String, Object> budget = Store.object(o.account, "budget");
        String amount = Json.str(budget.get("amount"));
        List<Map<String, Object>> bills = ledger.bills(o.account);
        List<Object> months = new ArrayList<>();
        for (Map<String, Object> b : bills.subList(Math.max(0, bills.size() - 6), bills.size())) {
            LocalDate to = Dates.parse(Json.str(b.get("to")));
            months.add(Json.obj("MOD", String.valueOf(to.getMonthValue()), "YOD", String.valueOf(to.getYear()),
                    "CurrentConsumed", Ledger.money(Ledger.num(b.get("amount"))), "MonthlyBudget", amount,
                    "ZipConsumed", Ledger.money(cityAverage(Json.str(o.account.get("cityName")), Json.str(b.get("to"))))));
        }
        boolean set = !amount.isEmpty();
        return Reply.ok(Json.obj(
                "_BillingGetMyBudgetBillStatus", List.of(Json.obj("Status", set ? "1" : "0", "Message", set ? "" : text(request, "noBudget"))),
                "_BillingGetMyBudgetBillMonthlybudgetData", List.of(Json.obj("Monthlybudget", amount,
                        "Notify", Json.str(budget.get("notify")).isEmpty() ? "0" : Json.str(budget.get("notify")),
                        "NotifyText", text(request, "budgetNotify"))),
                "_BillingGetMyBudgetBillData", months,
                "_GetColorCode", store.list("budgetColors")));
    }

    /** The average bill of the accounts in a city for the period ending on the date. */
    private double cityAverage(String city, String periodEnd) {
        double sum = 0;
        int n = 0;
        for (Map<String, Object> c : store.list("customers")) {
            for (Map<String, Object> a : Store.list(c, "accounts")) {
                if (!city.equals(Json.str(a.get("cityName")))) continue;
                for (Map<String, Object> b : ledger.bills(a)) {
                    if (Json.str(b.get("to")).substring(0, 6).equals(periodEnd.substring(0, 6))) {
                        sum += Ledger.num(b.get("amount"));
                        n++;
                    }
                }
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    /** SetBudgetBill: keeps the account's monthly budget (Amount) and whether to be told (Notify). */
    private Reply setBudget(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        String amount = request.field("Amount").trim();
        if (amount.isEmpty() || !amount.matches("\\d+(\\.\\d+)?")) return Reply.fail(text(request, "invalidAmount"));
        synchronized (store) {
            Map<String, Object> budget = Store.objectOf(o.account, "budget");
            budget.put("amount", Ledger.money(Double.parseDouble(amount)));
            budget.put("notify", request.field("Notify"));
        }
        return Reply.ok(Json.obj("Status", "1", "Message", text(request, "budgetSaved")), text(request, "budgetSaved"));
    }

    /** GetAvgBillMob: {"objGetAvgBill": [{AvgBilling}]}, the average of the last twelve bills. */
    private Reply averageBill(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        return Reply.ok(Json.obj("objGetAvgBill", List.of(Json.obj("AvgBilling", Ledger.money(averageOf(o.account))))));
    }

    private double averageOf(Map<String, Object> account) {
        List<Map<String, Object>> bills = ledger.bills(account);
        List<Map<String, Object>> last = bills.subList(Math.max(0, bills.size() - 12), bills.size());
        double sum = 0;
        for (Map<String, Object> b : last) sum += Ledger.num(b.get("amount"));
        return last.isEmpty() ? 0 : sum / last.size();
    }

    /**
     * EnrollLevelPlanMob(Str): {"objEnrollLevelPlan": {STATUS, Message, IsAverageBilling}}. mode 0
     * asks whether the account pays the average; mode 1 enrols (IsAverageBilling 1) or leaves (0).
     */
    private Reply levelPlan(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        String message = "";
        synchronized (store) {
            if (request.field("mode").equals("1")) {
                boolean enrol = request.field("IsAverageBilling").equals("1");
                o.account.put("levelPlan", enrol);
                message = text(request, enrol ? "levelPlanEnrolled" : "levelPlanLeft")
                        .replace("{amount}", "INR " + Ledger.money(averageOf(o.account)));
            }
        }
        String enrolled = Boolean.TRUE.equals(o.account.get("levelPlan")) ? "True" : "False";
        return Reply.ok(Json.obj("objEnrollLevelPlan", Json.obj("STATUS", "1", "Message", message, "IsAverageBilling", enrolled)));
    }

    // ---- auto-pay --------------------------------------------------------------------------------------

    /** The customer's saved card or bank account of an ID; null when there is none. */
    static Map<String, Object> paymentMethod(Map<String, Object> customer, String id) {
        for (Map<String, Object> m : Store.list(customer, "paymentMethods")) if (Json.str(m.get("id")).equals(id)) return m;
        return null;
    }

    /**
     * GetAccountRecurringPaymentMob: [the account's auto-pay: PaymentTypeID (CD card, BA bank), CardType, NameOnCard,
     * CardId, CardNumber, RecurringId, RecPaymentDate, ExpirationDate, BankRoutingNumber]; [] when
     * it has none.
     */
    private Reply autoPay(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        Map<String, Object> autoPay = Store.object(o.account, "autoPay");
        List<Object> rows = new ArrayList<>();
        Map<String, Object> m = paymentMethod(o.customer, Json.str(autoPay.get("methodId")));
        if (m != null) {
            boolean card = "card".equals(Json.str(m.get("kind")));
            rows.add(Json.obj("PaymentTypeID", card ? "CD" : "BA", "CardType", card ? m.get("cardType") : m.get("bankName"),
                    "NameOnCard", card ? m.get("name") : m.get("holder"), "CardId", m.get("id"),
                    "CardNumber", card ? m.get("number") : m.get("account"), "RecurringId", autoPay.get("id"),
                    "RecPaymentDate", autoPay.get("day"),
                    "ExpirationDate", card ? Json.str(m.get("expiryMonth")) + "/" + Json.str(m.get("expiryYear")) : "",
                    "BankRoutingNumber", card ? "" : m.get("routing")));
        }
        return Reply.ok(rows);
    }

    /**
     * SetAccountRecurringPaymentMob / DELETE_RECURING_PAYMENT: [{STATUS, Message}]. With PayId (a
     * saved card or bank account) and RecPaymentDate (day of the month) the account pays its bill
     * by itself on that day; IsDeleted 1 ends it.
     */
    private Reply setAutoPay(Request request) {
        Owner o = owner(request);
        if (o == null) return Reply.fail(text(request, "unknownAccount"));
        synchronized (store) {
            if (request.field("IsDeleted").equals("1") || request.field("IsDeleted").equalsIgnoreCase("true")) {
                if (o.account.remove("autoPay") == null) return Reply.fail(text(request, "noAutoPay"));
                return Reply.ok(List.of(Json.obj("STATUS", "1", "Message", text(request, "autoPayEnded"))));
            }
            Map<String, Object> method = paymentMethod(o.customer, request.field("PayId"));
            if (method == null) return Reply.fail(text(request, "unknownPaymentMethod"));
            String day = request.field("RecPaymentDate").replaceAll("\\D", "");
            if (day.isEmpty() || Integer.parseInt(day) < 1 || Integer.parseInt(day) > 28) return Reply.fail(text(request, "invalidDay"));
            o.account.put("autoPay", Json.obj("id", String.valueOf(store.nextId("autoPay")), "methodId", method.get("id"), "day", day));
        }
        return Reply.ok(List.of(Json.obj("STATUS", "1", "Message", text(request, "autoPaySaved"))));
    }

    // ---- pay in person, one-time payment check -------------------------------------------------------------

    /**
     * PAY_NEAR_ME_TAG: {"Table1": [{Latitude, Longitude} of the ZipCode], "Table2": [the places to
     * pay in person, nearest first, with their distance in km]}.
     */
    private Reply retailers(Request request) {
        String zip = request.field("ZipCode").trim();
        Map<String, Object> centre = null;
        for (Map<String, Object> l : store.list("paymentLocations")) {
            if (Json.str(l.get("ZipCode")).equals(zip)) centre = l;
        }
        if (centre == null) return Reply.fail(text(request, "unknownZip"));
        double lat = Ledger.num(centre.get("PaymentLatitude")), lon = Ledger.num(centre.get("PaymentLongitude"));
        List<Map<String, Object>> places = new ArrayList<>();
        for (Map<String, Object> l : store.list("paymentLocations")) {
            double km = distanceKm(lat, lon, Ledger.num(l.get("PaymentLatitude")), Ledger.num(l.get("PaymentLongitude")));
            places.add(Json.obj("@latitude", l.get("PaymentLatitude"), "@longitude", l.get("PaymentLongitude"),
                    "@city", l.get("CityName"), "@state", "Gujarat", "@retailer", l.get("LocationName"),
                    "@distance", String.format("%.1f", km), "@pnm_retailer_identifier", l.get("PaylocationId"),
                    "@phone", l.get("ContactNo"), "@street", Json.str(l.get("Address1")) + ", " + Json.str(l.get("Address2"))));
        }
        places.sort((a, b) -> Double.compare(Ledger.num(a.get("@distance")), Ledger.num(b.get("@distance"))));
        return Reply.ok(Json.obj("Table1", List.of(Json.obj("Latitude", Json.str(lat), "Longitude", Json.str(lon))), "Table2", places));
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * ValidateOnetimepaymentMob (before login): the account and the mobile number it is registered
     * with must match. {"objOneTimePaymentVerificationResponse": "[{AccountNumber, ..., UserID,
     * LoginToken, TotalAmountDue, DueDate}]"}, or "[{STATUS 0, Message}]" when they do not.
     */
    private Reply oneTimePaymentCheck(Request request) {
        String account = request.field("UtilityAccountNumber").trim();
        if (account.isEmpty()) return Reply.fail(text(request, "blankAccount"));
        Map<String, Object> c = store.customerOfAccount(account);
        List<Object> rows = new ArrayList<>();
        if (c == null || !Json.str(c.get("mobile")).equals(request.field("MobilePhone").trim())) {
            rows.add(Json.obj("STATUS", "0", "Message", text(request, "accountMobileMismatch")));
        } else {
            Map<String, Object> a = Ledger.account(c, account);
            Map<String, Object> bill = ledger.lastBill(a);
            double balance = ledger.balance(a);
            String due = bill == null ? "" : dueDate(a, bill);
            rows.add(Json.obj("AccountNumber", a.get("accountNumber"), "Address", a.get("address"), "Addressid", a.get("addressId"),
                    "CustomerType", a.get("customerType"), "CustomerTypeDesc", a.get("customerTypeDesc"),
                    "UserID", c.get("userId"), "userId", c.get("userId"), "Name", c.get("name"),
                    "CityName", a.get("cityName"), "StateName", a.get("stateName"), "ZipCode", a.get("zipCode"),
                    "EmailID", c.get("email"), "MobilePhone", c.get("mobile"), "AccountID", a.get("accountId"),
                    "LoginToken", server.issueToken(""), "TokenValue", "", "DueDate", due.isEmpty() ? "" : Dates.us(Dates.parse(due)),
                    "PaymentMode", a.get("paymentMode"), "TotalAmountDue", Ledger.money(balance),
                    "OverDueStatus", balance > 0 && !due.isEmpty() && due.compareTo(Dates.basic(LocalDate.now())) < 0,
                    "OverDueStatusMessage", text(request, "overdue")));
        }
        return Reply.ok(Json.obj("objOneTimePaymentVerificationResponse", Json.write(rows)));
    }
}
