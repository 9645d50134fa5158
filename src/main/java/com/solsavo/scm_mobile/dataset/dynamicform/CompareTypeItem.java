package com.solsavo.scm_mobile.dataset.dynamicform;

/**
 * What the payment-option row of a smart form collects: card or bank, and the typed details. The
 * form's text watchers write the fields by name (cardName, cardNumber, cvv, routingNumber,
 * bankName) through reflection, so these fields are public and their names must stay as they are.
 */
public class CompareTypeItem {
    private boolean cardPayment;
    /**
     * These start as empty strings, so a field no watcher wrote reads as "" rather than null.
     */
    public String cardName = "";
    public String cardNumber = "";
    public String cvv = "";
    public String routingNumber = "";
    public String bankName = "";

    public void setCardPayment(boolean cardPayment) {
        this.cardPayment = cardPayment;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCvv() {
        return cvv;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public String getBankName() {
        return bankName;
    }
}
