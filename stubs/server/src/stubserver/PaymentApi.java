// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. Payments: the utility's payment calls and the gateway pages (the utility's
// online payment, Paytm, Bharat BillPay, BillDesk) answer declined. Only a test's own call,
// StubServer.allowPayment(account), lets the next payment of that account succeed.
package stubserver;

import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class PaymentApi {
    private final StubServer server;
    private final Store store;

    PaymentApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.route("Billing/SetPaymentInfo", this::setPaymentInfo);
        server.route("PaymentGateway.svc/SetPaymentInfoMob", this::setPaymentInfo);
        server.openRoute("portal/OnlinePayment.aspx", this::gatewayPage);
        server.openRoute("portal/Paytm.aspx", this::gatewayPage);
        server.openRoute("portal/BharatBillPay.aspx", this::gatewayPage);
        // BillDesk: <base URL>?EncQuery=...&EncType=A
        server.openRoute("", this::gatewayPage);
    }

    private String account(Request request) {
        for (String name : new String[]{"UtilityAccountNumber", "AccountNumber", "custid", "accountNo"}) {
            String value = request.field(name);
            if (!value.isEmpty()) return value;
        }
        return "";
    }

    private String message(Request request, String key) {
        Map<String, Object> messages = Store.object(store.object("messages"), request.language());
        String text = Json.str(messages.get(key));
        return text.isEmpty() ? Json.str(Store.object(store.object("messages"), "EN").get(key)) : text;
    }

    /** A payment is recorded either way; it is declined unless a test allowed it. */
    private Reply setPaymentInfo(Request request) {
        String account = account(request);
        boolean paid = store.takePaymentAllowance(account);
        String transactionId = paid ? UUID.randomUUID().toString() : "";
        store.addPayment(Json.obj("account", account, "amount", request.field("totalpayment"),
                "status", paid ? "paid" : "declined", "transactionId", transactionId));
        if (!paid) return Reply.fail(message(request, "paymentDeclined"));
        return Reply.ok(Json.obj("Status", "1", "TransactionId", transactionId,
                "Message", message(request, "paymentDone")), message(request, "paymentDone"));
    }

    private Reply gatewayPage(Request request) {
        String account = account(request);
        boolean paid = !account.isEmpty() && store.takePaymentAllowance(account);
        store.addPayment(Json.obj("account", account, "gateway", request.path, "status", paid ? "paid" : "declined"));
        String text = paid ? message(request, "paymentDone") : message(request, "paymentDeclined");
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<h1 id=\"status\">" + (paid ? "success" : "declined") + "</h1><p>" + text + "</p>"
                + "<p>Local stand-in of the payment gateway.</p></body></html>");
    }
}
