package app.model;

import app.service.response.ServiceResult;

/**
 * Every field starts as "", so a getter returns empty rather than null until a value is set. All
 * values, including amount and dates, are held as text.
 */
public class BillDetail extends ServiceResult {
    /**
     * The setters store whatever they are given, so passing null overrides the empty default.
     */
    public String accountNumber = "";
    public String billNumber = "";
    public String amount = "";
    public String dueDate = "";
    public String status = "";
    public String consumption = "";
    public String unit = "";
    public String tariff = "";
    public String paymentDate = "";
    public String address = "";

    public void setAmount(String str) {
        this.amount = str;
    }

    public void setTariff(String str) {
        this.tariff = str;
    }

    public void setDueDate(String str) {
        this.dueDate = str;
    }

    public void setAccountNumber(String str) {
        this.accountNumber = str;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    public void setPaymentDate(String str) {
        this.paymentDate = str;
    }

    public void setConsumption(String str) {
        this.consumption = str;
    }

    public void setAddress(String str) {
        this.address = str;
    }

    public void setUnit(String str) {
        this.unit = str;
    }

    public String getBillNumber() {
        return this.billNumber;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getTariff() {
        return this.tariff;
    }

    public String getDueDate() {
        return this.dueDate;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getStatus() {
        return this.status;
    }

    public String getConsumption() {
        return this.consumption;
    }

    public String getAddress() {
        return this.address;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setBillNumber(String str) {
        this.billNumber = str;
    }
}
