package payment;

import java.io.Serializable;

/** What step 1 of a payment hands to the new payment method screen: the amount to pay. */
public class PaymentMethodData implements Serializable {

    /**
     * Starts empty rather than null. The class is Serializable so it can travel as an Intent or
     * Bundle extra, so any field added must be serializable too.
     */
    private String amount = "";

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
