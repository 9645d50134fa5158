/*
 * Holds three lists of rate rows, one each for power, water and gas, which the setters replace
 * whole.
 */
package billingrate;

import java.util.ArrayList;

import com.solsavo.scm_mobile.dataset.Billing_ratepopup_detail_dataset;

/** The rate rows of a bill, by utility. */
public class BillingRateDataset {

    /**
     * Each list starts empty; a setter stores the caller's list itself, not a copy, so later
     * changes to that list show here.
     */
    private ArrayList<Billing_ratepopup_detail_dataset> powerRates = new ArrayList<>();
    private ArrayList<Billing_ratepopup_detail_dataset> waterRates = new ArrayList<>();
    private ArrayList<Billing_ratepopup_detail_dataset> gasRates = new ArrayList<>();

    public void setPowerRates(ArrayList<Billing_ratepopup_detail_dataset> powerRates) {
        this.powerRates = powerRates;
    }

    public void setWaterRates(ArrayList<Billing_ratepopup_detail_dataset> waterRates) {
        this.waterRates = waterRates;
    }

    public void setGasRates(ArrayList<Billing_ratepopup_detail_dataset> gasRates) {
        this.gasRates = gasRates;
    }
}
