package listener;

import app.billing.response.PaymentOption;

/** A payment gateway picked in the payment options list. */
public interface PaymentCallbacks2 {

    /**
     * Receives the option exactly as the list holds it.
     */
    void onOptionSelected(PaymentOption option);
}
