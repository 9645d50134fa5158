package app.billing2;

import app.service.response.ServiceResult;

import java.util.ArrayList;

/**
 * Result holding two item lists; both start null, not empty, so callers must null-check before
 * iterating.
 */
public class UsageSeries  extends ServiceResult{
    private ArrayList<ItemDetail> field01;
    private ArrayList<ItemDetail> field02;

    public ArrayList<ItemDetail> getBillingList() {
        return field01;
    }

    public ArrayList<ItemDetail> getPaymentList() {
        return field02;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show through the getter.
     */
    public void setBillingList(ArrayList<ItemDetail> field01) {
        this.field01 = field01;
    }

    public void setPaymentList(ArrayList<ItemDetail> field02) {
        this.field02 = field02;
    }
}
