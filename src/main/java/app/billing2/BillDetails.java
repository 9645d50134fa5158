/*
 * Holds one bill's summary as returned by a service call. It has two numeric amounts and many
 * string fields, most of them public and also exposed through getters and setters. Defaults differ
 * by field: some start as "", a few as null, pageNumber as "0" and tariffCode as "01". Nothing is
 * validated or derived; each setter stores what it is given.
 */
package app.billing2;

import app.service.response.ServiceResult;

public class BillDetails extends ServiceResult  {


    /**
     * The default page is the string "0", not a number, so callers compare or parse it as text.
     */
    private String pageNumber = "0";
    public String accountNumber = "";
    /**
     * Both amounts default to 0.0 until set. They are doubles, so sums of currency values can
     * carry binary rounding, for example 0.1 + 0.2 gives 0.30000000000000004.
     */
    public double balance;
    public double amountDue;
    /**
     * serviceAddress, customerName, billingAddress and contactPhone have no initializer, so their
     * getters return null until set, unlike the "" fields beside them.
     */
    public String serviceAddress;
    public String billingPeriod = "";
    public String serviceType = "";
    public String previousBalance = "";
    public String lastPayment = "";
    /**
     * reading and lastPayment have setters but no getters; they can only be read through the
     * public fields.
     */
    public String reading = "";
    public String remarks = "";
    public String paymentStatus = "";
    public String dueDate = "";
    public String rateSchedule = "";
    public String usageUnit = "";
    public String customerName;
    public String billingAddress;
    public String contactPhone;
    private String meterId = "";
    /**
     * Starts as "01". It is private with a setter and no getter, so no other class can read it
     * back through this one.
     */
    private String tariffCode = "01";
    private String meterSerial ="";

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    public String getDueDate() {
        return dueDate;
    }

    public void setTariffCode(String tariffCode) {
        this.tariffCode = tariffCode;
    }
    public void setLastPayment(String lastPayment) {
        this.lastPayment = lastPayment;
    }

    public void setPreviousBalance(String previousBalance) {
        this.previousBalance = previousBalance;
    }

    public void setMeterSerial(String meterSerial) {
        this.meterSerial = meterSerial;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setUsageUnit(String usageUnit) {
        this.usageUnit = usageUnit;
    }

    public void setRateSchedule(String rateSchedule) {
        this.rateSchedule = rateSchedule;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    /**
     * Stores the page as given; nothing checks that it is numeric.
     */
    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public double getBalance() {
        return balance;
    }

    public double getAmountDue() {
        return amountDue;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getMeterId() {
        return meterId;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public String getCustomerName() {
        return customerName;
    }
    public void setBalance(double balance) {
        this.balance = balance;
    }
    public void setAmountDue(double amountDue) {
        this.amountDue = amountDue;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setMeterId(String meterId) {
        this.meterId = meterId;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getPreviousBalance() {
        return previousBalance;
    }

    public String getMeterSerial() {
        return meterSerial;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getUsageUnit() {
        return usageUnit;
    }

    public String getRateSchedule() {
        return rateSchedule;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    // ---- properties as the parsers and screens name them ----
    private String countryName = "";
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
    public String getCountryName() {
        return countryName;
    }
}
