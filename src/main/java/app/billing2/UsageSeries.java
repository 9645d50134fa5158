/*
 * Result object holding two lists of ItemDetail, billingList and paymentList. Both stay null until
 * their setters run, and the getters return the stored lists themselves, so changes made through
 * them affect this object.
 */
package app.billing2;

import app.service.response.ServiceResult;

import java.util.ArrayList;

public class UsageSeries  extends ServiceResult{
    private ArrayList<ItemDetail> billingList;
    private ArrayList<ItemDetail> paymentList;

    public ArrayList<ItemDetail> getBillingList() {
        return billingList;
    }

    public ArrayList<ItemDetail> getPaymentList() {
        return paymentList;
    }

    public void setBillingList(ArrayList<ItemDetail> billingList) {
        this.billingList = billingList;
    }

    public void setPaymentList(ArrayList<ItemDetail> paymentList) {
        this.paymentList = paymentList;
    }
}
