/*
 * Carries a payment card's type, number, expiry and holder name as plain strings on the
 * ServiceResult base. Each is stored and returned exactly as given, with no formatting, masking or
 * check on the number or expiry, and each reads null until its setter runs.
 */
package app.entity;

import app.service.response.ServiceResult;

public class PaymentInfo extends ServiceResult {
    private String cardType;
    private String cardNumber;
    private String expiry;
    private String holderName;

    public String getExpiry() {
        return expiry;
    }

    public String getCardType() {
        return cardType;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setExpiry(String expiry) { this.expiry = expiry; }
    public void setCardType(String cardType) { this.cardType = cardType; }
    public void setHolderName(String holderName) { this.holderName = holderName; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
}
