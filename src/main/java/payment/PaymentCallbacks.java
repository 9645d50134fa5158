package payment;

import app.billing2.ItemDetail;

/**
 * What the billing screens ask of their host activity (Billing_Screen) beyond moving between
 * fragments: the payment locations, billing queries, the payment gateways and bill PDFs.
 */
public interface PaymentCallbacks {

    void openPaymentLocation();

    void openBillingQueries();

    /**
     * Shows a payment gateway page. No URL or amount is passed, so the host decides which page
     * opens.
     */
    void openWebView();

    /** A bill or payment picked in the history. */
    void onPaymentStatus(ItemDetail item);

    /** The bill (or receipt) document id whose PDF is to be shown. */
    void onPdfDataReady(String documentId, boolean isReceipt);
}
