// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. An account's meters, bills and payments, worked out from the stand-in's data:
// a bill for each period between two of the utility's meter reads (the gas used, priced by the
// tariff of the account's customer type, plus the fixed charge and tax), the payments made, and
// the balance that leaves. Also finds the customer and account that a request names.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import stubserver.StubServer.Request;

final class Ledger {
    /** The customer and the account a request is about. */
    static final class Owner {
        final Map<String, Object> customer;
        final Map<String, Object> account;

        Owner(Map<String, Object> customer, Map<String, Object> account) {
            this.customer = customer;
            this.account = account;
        }

        String accountNumber() { return Json.str(account.get("accountNumber")); }
        String utilityAccountNumber() { return Json.str(account.get("utilityAccountNumber")); }
    }

    private final Store store;

    Ledger(Store store) {
        this.store = store;
    }

    // ---- who a request is about -------------------------------------------------------------

    /**
     * The account a request names. The app sends the account under many names (AccountNumber,
     * ContractAccount, UtilityAccountNumber ...) and some calls send it under another field's name,
     * so every value of the request is tried: an account number first, then a customer (user ID,
     * customer number, e-mail) whose default account is taken, then the user the request's token
     * belongs to. Null when none matches.
     */
    Owner find(Request request) {
        List<String> values = new ArrayList<>();
        for (Object v : request.json.values()) if (!(v instanceof Map) && !(v instanceof List)) values.add(Json.str(v).trim());
        values.addAll(request.query.values());
        synchronized (store) {
            for (String v : values) {
                if (v.isEmpty()) continue;
                Map<String, Object> c = store.customerOfAccount(v);
                if (c != null) return new Owner(c, account(c, v));
            }
            for (String v : values) {
                Map<String, Object> c = store.customer(v);
                if (c != null) return new Owner(c, defaultAccount(c));
            }
            Map<String, Object> c = store.customer(request.tokenUser);
            return c == null ? null : new Owner(c, defaultAccount(c));
        }
    }

    /** The customer a request names (its user), whatever its account. */
    Map<String, Object> customer(Request request) {
        Owner owner = find(request);
        return owner == null ? store.customer(request.tokenUser) : owner.customer;
    }

    static Map<String, Object> account(Map<String, Object> customer, String number) {
        for (Map<String, Object> a : Store.list(customer, "accounts")) {
            if (Json.str(a.get("accountNumber")).equals(number) || Json.str(a.get("utilityAccountNumber")).equals(number)) return a;
        }
        return defaultAccount(customer);
    }

    static Map<String, Object> defaultAccount(Map<String, Object> customer) {
        List<Map<String, Object>> accounts = Store.list(customer, "accounts");
        for (Map<String, Object> a : accounts) if (Boolean.TRUE.equals(a.get("isDefault"))) return a;
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    // ---- tariff and bills ------------------------------------------------------------------------

    Map<String, Object> tariff(Map<String, Object> account) {
        return Store.object(store.object("tariffs"), Json.str(account.get("customerType")));
    }

    static double num(Object value) {
        String text = Json.str(value).replace(",", "").trim();
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Two decimals, as the service writes amounts ("1245.50"). */
    static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The charge for the gas used, slab by slab (each slab's rate on the part of use inside it). */
    double energyCharge(Map<String, Object> tariff, double used) {
        double charge = 0;
        for (Map<String, Object> tier : Store.list(tariff, "tiers")) {
            double from = num(tier.get("TierFrom"));
            String toText = Json.str(tier.get("TierTo"));
            double to = toText.isEmpty() ? Double.MAX_VALUE : num(toText);
            if (used > from) charge += (Math.min(used, to) - from) * num(tier.get("Rate"));
        }
        return charge;
    }

    /**
     * The account's bills, oldest first: one for each period between two of the utility's reads
     * of a meter (reads the customer submitted are not billed). Each holds invid, from, to,
     * invDate, dueDate, previousReading, reading, consumption, energyCharge, fixedCharge, tax,
     * amount, docId, meterNumber and device.
     */
    List<Map<String, Object>> bills(Map<String, Object> account) {
        Map<String, Object> tariff = tariff(account);
        TreeMap<String, Map<String, Object>> byEnd = new TreeMap<>();
        synchronized (store) {
            for (Map<String, Object> meter : Store.list(account, "meters")) {
                Map<String, Object> previous = null;
                for (Map<String, Object> read : utilityReads(account, Json.str(meter.get("device")))) {
                    if (previous != null) {
                        String end = Json.str(read.get("date"));
                        Map<String, Object> start = previous;
                        Map<String, Object> bill = byEnd.computeIfAbsent(end, k -> newBill(account, start, read));
                        bill.put("consumption", round(num(bill.get("consumption")) + num(read.get("reading")) - num(previous.get("reading"))));
                        bill.put("meterNumber", meter.get("meterNumber"));
                        bill.put("device", meter.get("device"));
                        bill.put("previousReading", previous.get("reading"));
                        bill.put("reading", read.get("reading"));
                    }
                    previous = read;
                }
            }
        }
        List<Map<String, Object>> bills = new ArrayList<>(byEnd.values());
        for (Map<String, Object> bill : bills) {
            double energy = round(energyCharge(tariff, num(bill.get("consumption"))));
            double fixed = num(tariff.get("fixedCharge"));
            double tax = round((energy + fixed) * num(tariff.get("taxPercent")) / 100);
            bill.put("energyCharge", energy);
            bill.put("fixedCharge", fixed);
            bill.put("tax", tax);
            bill.put("amount", round(energy + fixed + tax));
        }
        return bills;
    }

    private Map<String, Object> newBill(Map<String, Object> account, Map<String, Object> previous, Map<String, Object> read) {
        LocalDate from = Dates.parse(Json.str(previous.get("date"))).plusDays(1);
        LocalDate to = Dates.parse(Json.str(read.get("date")));
        LocalDate invoiced = to.plusDays(1);
        String invid = "9" + Json.str(account.get("accountId")) + Dates.basic(to).substring(2, 6);
        return Json.obj("invid", invid, "from", Dates.basic(from), "to", Dates.basic(to),
                "invDate", Dates.basic(invoiced), "dueDate", Dates.basic(invoiced.plusDays(14)),
                "consumption", 0.0, "docId", "BILL-" + invid);
    }

    /** The utility's reads of one meter, oldest first. */
    List<Map<String, Object>> utilityReads(Map<String, Object> account, String device) {
        List<Map<String, Object>> reads = new ArrayList<>();
        for (Map<String, Object> r : Store.list(account, "readings")) {
            if (Json.str(r.get("device")).equals(device) && !"customer".equals(Json.str(r.get("source")))) reads.add(r);
        }
        reads.sort(Comparator.comparing(r -> Json.str(r.get("date"))));
        return reads;
    }

    Map<String, Object> lastBill(Map<String, Object> account) {
        List<Map<String, Object>> bills = bills(account);
        return bills.isEmpty() ? null : bills.get(bills.size() - 1);
    }

    /** The bill of a bill number or document ID, with its account; null when there is none. */
    Object[] billByDocument(String id) {
        synchronized (store) {
            for (Map<String, Object> c : store.list("customers")) {
                for (Map<String, Object> a : Store.list(c, "accounts")) {
                    for (Map<String, Object> b : bills(a)) {
                        if (Json.str(b.get("docId")).equals(id) || Json.str(b.get("invid")).equals(id)) return new Object[]{c, a, b};
                    }
                    for (Map<String, Object> p : Store.list(a, "payments")) {
                        if (Json.str(p.get("receipt")).equals(id)) return new Object[]{c, a, p};
                    }
                }
            }
        }
        return null;
    }

    // ---- payments and balance ------------------------------------------------------------------

    /** The account's payments, oldest first: {date, amount, receipt, mode}. */
    List<Map<String, Object>> payments(Map<String, Object> account) {
        synchronized (store) {
            List<Map<String, Object>> payments = new ArrayList<>(Store.list(account, "payments"));
            payments.sort(Comparator.comparing(p -> Json.str(p.get("date"))));
            return payments;
        }
    }

    double paidSince(Map<String, Object> account, String fromDate) {
        double paid = 0;
        for (Map<String, Object> p : payments(account)) if (Json.str(p.get("date")).compareTo(fromDate) >= 0) paid += num(p.get("amount"));
        return round(paid);
    }

    /** What the account owes now: its opening balance and bills less its payments. */
    double balance(Map<String, Object> account) {
        double owed = num(account.get("openingBalance"));
        for (Map<String, Object> b : bills(account)) owed += num(b.get("amount"));
        for (Map<String, Object> p : payments(account)) owed -= num(p.get("amount"));
        return round(owed);
    }

    /** What the account owed when the bill was made, before that bill: the previous balance. */
    double balanceBefore(Map<String, Object> account, Map<String, Object> bill) {
        double owed = num(account.get("openingBalance"));
        String invDate = Json.str(bill.get("invDate"));
        for (Map<String, Object> b : bills(account)) if (Json.str(b.get("invDate")).compareTo(invDate) < 0) owed += num(b.get("amount"));
        for (Map<String, Object> p : payments(account)) if (Json.str(p.get("date")).compareTo(invDate) < 0) owed -= num(p.get("amount"));
        return round(owed);
    }

    /** Paid when the payments cover the opening balance and every bill up to this one. */
    boolean isPaid(Map<String, Object> account, Map<String, Object> bill) {
        double owed = num(account.get("openingBalance"));
        for (Map<String, Object> b : bills(account)) {
            owed += num(b.get("amount"));
            if (b.get("invid").equals(bill.get("invid"))) break;
        }
        double paid = 0;
        for (Map<String, Object> p : payments(account)) paid += num(p.get("amount"));
        return paid + 0.005 >= owed;
    }

    Map<String, Object> lastPayment(Map<String, Object> account) {
        List<Map<String, Object>> payments = payments(account);
        return payments.isEmpty() ? null : payments.get(payments.size() - 1);
    }

    /** Records a payment made today; returns it (with its receipt number). */
    Map<String, Object> pay(Map<String, Object> account, double amount, String mode) {
        Map<String, Object> payment = Json.obj("date", Dates.basic(LocalDate.now()), "amount", round(amount),
                "receipt", "RCPT-" + store.nextId("receipt"), "mode", mode,
                "transactionId", UUID.randomUUID().toString());
        synchronized (store) {
            Store.listOf(account, "payments").add(payment);
        }
        return payment;
    }
}
