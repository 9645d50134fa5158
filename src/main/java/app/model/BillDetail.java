/*
 * Holds one bill's details as public string fields on top of ServiceResult, with plain getters and
 * setters. Every field starts as "", so a getter returns an empty string rather than null until a
 * setter stores something else.
 */
package app.model;

import app.service.response.ServiceResult;

public class BillDetail extends ServiceResult {
    /**
     * The fields are public, so code can read or assign them directly and skip the accessors. A
     * setter given null stores null, which replaces the empty default.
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

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTariff(String tariff) {
        this.tariff = tariff;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }
}
