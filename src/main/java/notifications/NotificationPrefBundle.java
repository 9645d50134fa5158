/*
 * Holds eight PreferenceSet lists, one per alert module, and a ReportDetails list for the account
 * settings. Every list starts empty, and each setter replaces the whole list with the one it gets,
 * null included, without merging or copying. Most getters are named after the module rather than
 * the field, and three differ more: the Connect Me list comes back from getAlertPreferences,
 * demand response from getDrPreferences and the account settings from getReportDetails.
 */
package notifications;

import java.util.ArrayList;

import app.billing2.PreferenceSet;
import app.billing2.ReportDetails;
import app.service.response.ServiceResult;

/**
 * An account's notification preferences as the server answers them: the channels chosen per
 * module and the account settings (budget limits, quiet hours).
 */
public class NotificationPrefBundle extends ServiceResult {

    /**
     * An empty start means a module the answer leaves out reads as an empty list, not null.
     */
    private ArrayList<PreferenceSet> outageList = new ArrayList<>();
    private ArrayList<PreferenceSet> billingList = new ArrayList<>();
    private ArrayList<PreferenceSet> budgetList = new ArrayList<>();
    private ArrayList<PreferenceSet> demandResponseList = new ArrayList<>();
    private ArrayList<PreferenceSet> connectMeList = new ArrayList<>();
    private ArrayList<PreferenceSet> serviceList = new ArrayList<>();
    private ArrayList<PreferenceSet> leakAlertList = new ArrayList<>();
    private ArrayList<PreferenceSet> highUsageList = new ArrayList<>();
    /**
     * Unlike the module lists this holds ReportDetails rather than PreferenceSet.
     */
    private ArrayList<ReportDetails> accountSettings = new ArrayList<>();

    public void setOutageList(ArrayList<PreferenceSet> outageList) {
        this.outageList = outageList;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in the bundle.
     */
    public ArrayList<PreferenceSet> getOutagePreferences() {
        return outageList;
    }

    public void setBillingList(ArrayList<PreferenceSet> billingList) {
        this.billingList = billingList;
    }

    public ArrayList<PreferenceSet> getBillingPreferences() {
        return billingList;
    }

    public void setBudgetList(ArrayList<PreferenceSet> budgetList) {
        this.budgetList = budgetList;
    }

    public ArrayList<PreferenceSet> getBudgetPreferences() {
        return budgetList;
    }

    public void setDemandResponseList(ArrayList<PreferenceSet> demandResponseList) {
        this.demandResponseList = demandResponseList;
    }

    /**
     * Reads the demand-response list.
     */
    public ArrayList<PreferenceSet> getDrPreferences() {
        return demandResponseList;
    }

    /** Connect Me (connect and disconnect) alerts. */
    public void setConnectMeList(ArrayList<PreferenceSet> connectMeList) {
        this.connectMeList = connectMeList;
    }

    /**
     * Reads the list setConnectMeList stores.
     */
    public ArrayList<PreferenceSet> getAlertPreferences() {
        return connectMeList;
    }

    public void setServiceList(ArrayList<PreferenceSet> serviceList) {
        this.serviceList = serviceList;
    }

    public ArrayList<PreferenceSet> getServicePreferences() {
        return serviceList;
    }

    public void setLeakAlertList(ArrayList<PreferenceSet> leakAlertList) {
        this.leakAlertList = leakAlertList;
    }

    public ArrayList<PreferenceSet> getLeakPreferences() {
        return leakAlertList;
    }

    public void setHighUsageList(ArrayList<PreferenceSet> highUsageList) {
        this.highUsageList = highUsageList;
    }

    public ArrayList<PreferenceSet> getHighUsagePreferences() {
        return highUsageList;
    }

    public void setAccountSettings(ArrayList<ReportDetails> accountSettings) {
        this.accountSettings = accountSettings;
    }

    /**
     * Reads the list setAccountSettings stores.
     */
    public ArrayList<ReportDetails> getReportDetails() {
        return accountSettings;
    }
}
