/*
 * Holds the card and account values for one payment submission as strings. Each setter stores its
 * argument as given, and the getters return it unchanged. Nothing checks format, length, or
 * whether the card has expired.
 */
package app.billing2;

/**
 * Card details for Billing/SetInsertBillPayMode. All fields start as "".
 */
public class PaymentInfo {

    /**
     * Every value, including the card number, expiry month and year, and security code, is text,
     * so leading zeros such as "04" are kept.
     */
    private String accountNumber = "";
    private String cardHolder = "";
    private String cardType = "";
    private String cardNumber = "";
    private String expiryMonth = "";
    private String expiryYear = "";
    private String securityCode = "";
    /**
     * customerId and payerEmail have no getters. payerEmail has no setter either, so it
     * stays "".
     */
    private String customerId = "";
    private String payerEmail = "";

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    /**
     * Accepts any string, including null, which replaces the "" default.
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }
    /**
     * Stores customerId.
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
