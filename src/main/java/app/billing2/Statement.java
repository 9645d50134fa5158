/*
 * Holds one account statement's totals and dates as strings, a paid flag, and a list of customer
 * detail items. It implements Serializable, so Java serialization writes every field, including
 * the list and its elements.
 */
package app.billing2;

import java.io.Serializable;
import java.util.ArrayList;

public class Statement implements Serializable {

    private String accountId = "";
    private String billingCycle = "";
    private String dueDate ="";
    private String previousBalance = "";
    private String totalDue = "";
    private String statementPeriod = "";
    private boolean paid = false;
    /**
     * Starts as an empty list, so getItems is non-null unless setItems is given null.
     * Serialization also writes this list, which requires each element to be serializable.
     */
    private ArrayList<CustomerDetails> items = new ArrayList<>();
    /**
     * Has no initializer, unlike the other strings, so getCustomerId returns null until set.
     */
    private String customerId;

    public String getAccountId() {
        return accountId;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this statement.
     */
    public ArrayList<CustomerDetails> getItems() {
        return items;
    }

    public String getStatementPeriod() {
        return statementPeriod;
    }

    public String getBillingCycle() {
        return billingCycle;
    }

    public String getTotalDue() {
        return totalDue;
    }

    public String getCustomerId() {
        return customerId;
    }
    public boolean isPaid() {
        return paid;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }



    /**
     * Replaces the list reference rather than copying the elements.
     */
    public void setItems(ArrayList<CustomerDetails> items) {
        this.items = items;
    }

    /**
     * dueDate and previousBalance have setters but no getters in this class.
     */
    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setStatementPeriod(String statementPeriod) {
        this.statementPeriod = statementPeriod;
    }
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setBillingCycle(String billingCycle) {
        this.billingCycle = billingCycle;
    }

    public void setTotalDue(String totalDue) {
        this.totalDue = totalDue;
    }

    public void setPreviousBalance(String previousBalance) {
        this.previousBalance = previousBalance;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }


}
