/*
 * Carries one billing statement's figures (due date, amount due, previous balance, payments,
 * charges, taxes, fees and total due) as strings, stored and returned exactly as given, with no
 * parsing or arithmetic linking them. It overrides the ServiceResult error-message pair, so the
 * failure text lives in the adjustments field. Every string field starts null.
 */
package app.entity;

import app.service.response.ServiceResult;

public class BillingStatement extends ServiceResult {
    /**
     * Public and defaulting to 0, with no accessor, so callers read and write it directly.
     */
    public int statementId;
    private String dueDate;

    public void setPreviousBalance(String previousBalance) {
        this.previousBalance = previousBalance;
    }

    private String amountDue;
    private String previousBalance;
    private String payments;
    private String charges;
    private String taxes;
    private String totalDue;
    private String fees;
    private String adjustments;


    public void setPayments(String payments) {
        this.payments = payments;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public void setTaxes(String taxes) {
        this.taxes = taxes;
    }

    public void setTotalDue(String totalDue) {
        this.totalDue = totalDue;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    /**
     * Reads adjustments, the field failWithMessage fills: after failWithMessage("Timeout") this
     * returns "Timeout", and before any failure it returns null.
     */
    @Override
    public String getErrorMessage() {
        return adjustments;
    }

    @Override
    public void failWithMessage(String message) {
        this.adjustments = message;
    }

    public String getDueDate() { return dueDate; }
    public String getAmountDue() { return amountDue; }


    public String getPreviousBalance() {
        return previousBalance;
    }

    public String getPayments() {
        return payments;
    }

    public String getCharges() {
        return charges;
    }

    public String getTaxes() {
        return taxes;
    }

    public String getTotalDue() {
        return totalDue;
    }

    public String getFees() {
        return fees;
    }

    public void setDueDate(String dueDate) { this.dueDate = dueDate; }
    public void setAmountDue(String amountDue) { this.amountDue = amountDue; }

}
