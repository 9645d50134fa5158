package app.billing2;

/**
 * Payment details. All fields start as "".
 */
public class PaymentInfo {

    private String accountNumber = "";
    private String routingNumber = "";
    private String bankName = "";
    private String cardHolder = "";
    private String expirationDate = "";
    private String billingZip = "";
    private String paymentMethod = "";
    /**
     * confirmationCode and payerEmail have no getters. payerEmail has no setter either, so it
     * stays "".
     */
    private String confirmationCode = "";
    private String payerEmail = "";

    public String getCardHolder() {
        return cardHolder;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getBillingZip() {
        return billingZip;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setBillingZip(String billingZip) {
        this.billingZip = billingZip;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }
    public void setConfirmationCode(String confirmationCode) {
        this.confirmationCode = confirmationCode;
    }
}
