/*
 * Three public lists of Billing_ratepopup_detail_dataset items, each starting empty, with a getter
 * and a setter for each.
 */
package app.billing2;

import com.solsavo.scm_mobile.dataset.Billing_ratepopup_detail_dataset;

import java.util.ArrayList;

public class RatePopupLists {

    public ArrayList<Billing_ratepopup_detail_dataset> popupItemsA = new ArrayList<>();
    public ArrayList<Billing_ratepopup_detail_dataset> popupItemsB = new ArrayList<>();
    public ArrayList<Billing_ratepopup_detail_dataset> popupItemsC = new ArrayList<>();

    /**
     * Getters return the live list, not a copy, so callers that add to it change this object.
     */
    public ArrayList<Billing_ratepopup_detail_dataset> getPopupItemsA() {
        return popupItemsA;
    }

    public ArrayList<Billing_ratepopup_detail_dataset> getPopupItemsB() {
        return popupItemsB;
    }

    public ArrayList<Billing_ratepopup_detail_dataset> getPopupItemsC() {
        return popupItemsC;
    }

    /**
     * Setters store the caller's list itself, so later changes to that list show here, and passing
     * null makes the getter return null.
     */
    public void setPopupItemsC(ArrayList<Billing_ratepopup_detail_dataset> popupItemsC) {
        this.popupItemsC = popupItemsC;
    }

    public void setPopupItemsA(ArrayList<Billing_ratepopup_detail_dataset> arrayList) {
        popupItemsA = arrayList;
    }

    public void setPopupItemsB(ArrayList<Billing_ratepopup_detail_dataset> popupItemsB) {
        this.popupItemsB = popupItemsB;
    }
}
