/*
 * Holds one billing account's settings and identifiers as plain strings with get/set accessors,
 * and does no parsing or checks of its own. Values pass through unchanged, so a caller who needs a
 * number (tax rate, credit limit, due days) must parse it. Every field except serviceKey starts as
 * "", so getters give "" rather than null until a setter stores something else.
 */
package app.billing2;

public class AccountDetails {


    /**
     * Has no initializer, so it stays null until setServiceKey is called; getServiceKey can
     * therefore return null while every other getter returns "".
     */
    private String serviceKey ;
    /**
     * The "" defaults let screens show or compare these values without null checks, but any setter
     * accepts null and will replace the "".
     */
    private String accountNumber = "";
    private String accountName = "";
    private String serviceStartDate = "";
    private String serviceEndDate = "";
    private String currency = "";
    /**
     * Kept as text even though it looks numeric; no conversion happens here, so a value like "7.5"
     * comes back exactly as stored.
     */
    private String taxRate = "";
    private String discount = "";
    private String promoCode = "";
    private String billingCycle = "";
    private String paymentTerms = "";
    private String creditLimit = "";
    private String balanceForward = "";
    private String lateFee = "";
    private String deposit = "";
    private String subscriberId = "";
    private String regionCode = "";
    private String planName = "";
    private String meterGroup = "";
    private String accountStatus = "";
    private String dueDays = "";
    private String invoiceNote = "";
    private String contactEmail = "";
    private String lastUpdated = "";

    /**
     * Setters store the argument as given, with no trimming, validation or copying.
     */
    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    /**
     * billingCycle, accountName, promoCode, paymentTerms, invoiceNote, discount, creditLimit,
     * serviceStartDate and serviceEndDate have setters but no getters in this class, so other
     * classes cannot read them back through it.
     */
    public void setBillingCycle(String billingCycle) {
        this.billingCycle = billingCycle;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBalanceForward(String balanceForward) {
        this.balanceForward = balanceForward;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setPaymentTerms(String paymentTerms) {
        this.paymentTerms = paymentTerms;
    }

    public void setInvoiceNote(String invoiceNote) {
        this.invoiceNote = invoiceNote;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getPlanName() {
        return planName;
    }

    public String getDueDays() {
        return dueDays;
    }

    public String getLateFee() {
        return lateFee;
    }

    public String getMeterGroup() {
        return meterGroup;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getBalanceForward() {
        return balanceForward;
    }

    public String getCurrency() {
        return currency;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getTaxRate() {
        return taxRate;
    }

    /**
     * Returns null if setServiceKey was never called, because this field has no "" default.
     */
    public String getServiceKey() {
        return serviceKey;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setServiceStartDate(String serviceStartDate) {
        this.serviceStartDate = serviceStartDate;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setDueDays(String dueDays) {
        this.dueDays = dueDays;
    }

    public void setServiceEndDate(String serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }

    public void setLateFee(String lateFee) {
        this.lateFee = lateFee;
    }

    public void setMeterGroup(String meterGroup) {
        this.meterGroup = meterGroup;
    }
}
