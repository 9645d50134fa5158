// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. Payments: the utility's payment calls and the gateway pages (the utility's
// online payment, Paytm, Bharat BillPay, BillDesk) answer declined. Only a test's own call,
// StubServer.allowPayment(account), lets the next payment of that account succeed; it is then
// booked on the account (Ledger), so the balance and history read back changed.
package stubserver;

import java.util.List;
import java.util.Map;

import stubserver.Ledger.Owner;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class PaymentApi {
    private final StubServer server;
    private final Store store;
    private final Ledger ledger;

    PaymentApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        this.ledger = new Ledger(store);
    }

    void register() {
        server.route("Billing/SetPaymentInfo", this::setPaymentInfo);
        server.route("PaymentGateway.svc/SetPaymentInfoMob", this::setPaymentInfoMob);
        server.route("UserBilling.svc/SetPayRecursiveBillMob", this::setPayRecursiveBill);
        server.openRoute("portal/OnlinePayment.aspx", this::gatewayPage);
        server.openRoute("portal/Paytm.aspx", this::gatewayPage);
        server.openRoute("portal/BharatBillPay.aspx", this::gatewayPage);
        server.openRoute("portal/PayBill.aspx", this::gatewayPage);
        // BillDesk: <base URL>?EncQuery=...&EncType=A; the site root itself is a page of the site.
        server.openRoute("", request -> request.query.containsKey("EncQuery") || !request.body.isEmpty()
                ? gatewayPage(request) : LoginApi.page(request));
    }

    private String message(Request request, String key) {
        return store.text(request.language(), key);
    }

    /** The amount asked for: totalpayment, amount or Amount (0 when none). */
    private static double amount(Request request) {
        for (String name : new String[]{"totalpayment", "amount", "Amount", "PaymentAmount"}) {
            String value = request.field(name).replace(",", "").trim();
            if (value.matches("\\d+(\\.\\d+)?")) return Double.parseDouble(value);
        }
        return 0;
    }

    /**
     * A payment of the account named: booked when a test allowed it, otherwise recorded as
     * declined. Returns the booked payment, or null when declined.
     */
    private Map<String, Object> pay(Owner owner, Request request, String mode) {
        return pay(owner, amount(request), mode);
    }

    private Map<String, Object> pay(Owner owner, double amount, String mode) {
        boolean allowed = owner != null && amount > 0
                && (store.takePaymentAllowance(owner.accountNumber()) || store.takePaymentAllowance(owner.utilityAccountNumber()));
        store.addPayment(Json.obj("account", owner == null ? "" : owner.accountNumber(), "amount", amount, "mode", mode,
                "status", allowed ? "paid" : "declined"));
        return allowed ? ledger.pay(owner.account, amount, mode) : null;
    }

    /** SetPaymentInfo / SetPaymentMob: [{Status, Message, TransactionID, RemainingAmount}]. */
    private Reply setPaymentInfo(Request request) {
        Owner owner = ledger.find(request);
        if (owner == null || owner.account == null) return Reply.fail(message(request, "unknownAccount"));
        Map<String, Object> paid = pay(owner, request, request.field("PaymentTypeId").equals("2") ? "Bank" : "Card");
        if (paid == null) return Reply.ok(List.of(Json.obj("Status", "0", "Message", message(request, "paymentDeclined"))));
        return Reply.ok(List.of(Json.obj("Status", "1", "Message", message(request, "paymentDone"),
                "TransactionID", paid.get("transactionId"), "ReceiptNo", paid.get("receipt"),
                "RemainingAmount", Ledger.money(ledger.balance(owner.account)))));
    }

    /**
     * SET_PAYMENT_INFO / SET_PAYRECURSIVE_BILL: {"<method>Result": "[{status, transactionid,
     * amount, message, RemainingAmount}]"}.
     */
    private Reply mobResult(Request request, String resultName) {
        Owner owner = ledger.find(request);
        if (owner == null || owner.account == null) return Reply.fail(message(request, "unknownAccount"));
        Map<String, Object> paid = pay(owner, request, "Card");
        Map<String, Object> row = paid == null
                ? Json.obj("status", "0", "transactionid", "", "amount", Ledger.money(amount(request)), "message", message(request, "paymentDeclined"),
                        "RemainingAmount", Ledger.money(ledger.balance(owner.account)))
                : Json.obj("status", "1", "transactionid", paid.get("transactionId"), "amount", Ledger.money(Ledger.num(paid.get("amount"))),
                        "message", message(request, "paymentDone"), "RemainingAmount", Ledger.money(ledger.balance(owner.account)));
        return Reply.ok(Json.obj(resultName, Json.write(List.of(row))));
    }

    private Reply setPaymentInfoMob(Request request) {
        return mobResult(request, "SetPaymentInfoMobResult");
    }

    private Reply setPayRecursiveBill(Request request) {
        return mobResult(request, "SetPayRecursiveBillMobResult");
    }

    /**
     * A gateway page: "declined", or "success" when a test allowed the account's payment. The
     * utility's page (custid, no amount) pays the account's balance.
     */
    private Reply gatewayPage(Request request) {
        Owner owner = ledger.find(request);
        Map<String, Object> paid = null;
        if (owner != null && owner.account != null) {
            double amount = amount(request);
            paid = pay(owner, amount > 0 ? amount : ledger.balance(owner.account), request.path.isEmpty() ? "BillDesk" : request.path.replaceAll("^portal/|\\.aspx$", ""));
        }
        boolean ok = paid != null;
        String text = ok ? message(request, "paymentDone") : message(request, "paymentDeclined");
        // The gateways' own pages ask the payer for card or bank details before they answer. This
        // page settles at once on the request, with no input, and only says success or declined.
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<h1 id=\"status\">" + (ok ? "success" : "declined") + "</h1><p>" + text + "</p>"
                + "<p>Local stand-in of the payment gateway.</p></body></html>");
    }
}
