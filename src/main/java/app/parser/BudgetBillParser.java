/*
 * Reads a budget-bill JSON response into a status and message, a list of colour codes, a monthly
 * goal and a list of BillDate rows, each read back through getters after parse. Every section is
 * optional, and a missing array is simply skipped. The colour codes and bills are appended to
 * lists held by the instance, so repeated parse calls on one parser accumulate rows. Only
 * JSONException is caught; values stored before the failure stay in place.
 */
package app.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.billing2.BillDate;
import app.entity.ContactPreference;
import app.service.response.ServiceResult;
import app.util.LogUtils;
import com.solsavo.scm_mobile.utilities.AesCipher;

public class BudgetBillParser extends ServiceResult {

    BillDate billEntry = null;
    JSONArray nameArray2 = null;
    JSONArray budgetArray = null;
    /**
     * Both stay empty unless the response carries a status array.
     */
    String status = "";
    String message = "";
    /**
     * Starts as an empty BillDate, so getMonthlyGoal never returns null even when no monthly data
     * arrives.
     */
    private BillDate monthlyGoal = null;
    private ArrayList<BillDate> bills = null;
    AesCipher utils;
    ArrayList<ContactPreference> colorCodes;

    public BudgetBillParser() {
        super();
        monthlyGoal = new BillDate();
        bills = new ArrayList<BillDate>();
        utils = new AesCipher();
        billEntry = new BillDate();
        colorCodes = new ArrayList<ContactPreference>();

    }

    public String getMessage2() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<BillDate> getBills() {
        return bills;
    }

    public BillDate getMonthlyGoal() {
        return monthlyGoal;
    }

    public ArrayList<ContactPreference> getColorCodes() {
        return colorCodes;
    }

    public void parse(String response) {
        try {
            // An empty string or the literal "null" leaves every field untouched. A null response
            // throws NullPointerException out of parse, since only JSONException is caught.
            if (response.length() > 0 && !response.equalsIgnoreCase("null")) {
                JSONObject wholeJson = new JSONObject(response);
                JSONArray statusArray;
                statusArray = wholeJson
                        .optJSONArray("_BillingGetMyBudgetBillStatus");

                if (statusArray != null && statusArray.length() > 0) {
                    // Only the first status row is read.
                    JSONObject jobj = statusArray.optJSONObject(0);
                    status = jobj.optString("Status");
                    message = jobj.optString("Message");
                }

                JSONArray monthlybudgetarray = wholeJson
                        .optJSONArray("_BillingGetMyBudgetBillMonthlybudgetData");
                budgetArray = wholeJson
                        .optJSONArray("_BillingGetMyBudgetBillData");
                JSONArray colorCodeArray = wholeJson.optJSONArray("_GetColorCode");
                // colorCodeArray is null when _GetColorCode is absent; no colour codes are read
                // then.
                for (int i = 0; colorCodeArray != null && i < colorCodeArray.length(); i++) {
                    ContactPreference colorCode = new ContactPreference();
                    // getJSONObject throws JSONException if an element is not an object, which
                    // ends the whole parse at that row.
                    colorCode.setPhoneNumber(colorCodeArray.getJSONObject(i)
                            .optString("ConfigValue"));
                    colorCode.setName(colorCodeArray.getJSONObject(i)
                            .optString("ConfigOption"));

                    colorCodes.add(colorCode);
                }

                if (monthlybudgetarray != null
                        && monthlybudgetarray.length() > 0) {
                    for (int i = 0; i < monthlybudgetarray.length(); i++) {
                        // A new BillDate replaces monthlyGoal on every row, so only the last row
                        // survives. For example, rows with Monthlybudget "100" then "150" leave
                        // the goal's year as "150".
                        monthlyGoal = new BillDate();
                        // optString yields an empty string for a missing key, never null. As a
                        // result this test passes and the setter stores an empty string for an
                        // absent field.
                        if (!monthlybudgetarray.getJSONObject(i)
                                .optString("Monthlybudget").toString()
                                .equals((Object) null)) {
                            // Monthlybudget is stored as the year, Notify as the start date and
                            // NotifyText as the footnote.
                            monthlyGoal.setYear(monthlybudgetarray
                                    .getJSONObject(i).optString("Monthlybudget"));
                        }
                        if (!monthlybudgetarray.getJSONObject(i)
                                .optString("Notify").toString()
                                .equals((Object) null)) {
                            monthlyGoal.setStartDate(monthlybudgetarray
                                    .getJSONObject(i).optString("Notify"));
                        }
                        if (!monthlybudgetarray.getJSONObject(i)
                                .optString("NotifyText").toString()
                                .equals((Object) null)) {
                            monthlyGoal.setFootnote(monthlybudgetarray
                                    .getJSONObject(i).optString("NotifyText"));
                        }
                    }
                }
                if (budgetArray != null && budgetArray.length() > 0) {
                    LogUtils.debug(
                            "Budgetmybill_monthlygoal_Handler",
                            "chartdata of budgetmybill : "
                                    + budgetArray.length());
                    for (int i = 0; i < budgetArray.length(); i++) {
                        // Each budget row maps MOD to month, YOD to payment status,
                        // CurrentConsumed to end date, MonthlyBudget to start date and
                        // ZipConsumed to year, the fields the budget chart reads.
                        billEntry = new BillDate();
                        if (!budgetArray.getJSONObject(i).optString("MOD")
                                .toString().equals((Object) null)) {
                            billEntry.setMonth(budgetArray.getJSONObject(i)
                                    .optString("MOD").toString());
                        }
                        if (!budgetArray.getJSONObject(i).optString("YOD")
                                .toString().equals((Object) null)) {
                            billEntry.setPaymentStatus(budgetArray
                                    .getJSONObject(i).optString("YOD")
                                    .toString());
                        }
                        if (!budgetArray.getJSONObject(i)
                                .optString("CurrentConsumed").toString()
                                .equals((Object) null)) {
                            billEntry.setEndDate(budgetArray.getJSONObject(i)
                                    .optString("CurrentConsumed").toString());
                        }
                        if (!budgetArray.getJSONObject(i)
                                .optString("MonthlyBudget").toString()
                                .equals((Object) null)) {
                            billEntry.setStartDate(budgetArray.getJSONObject(i)
                                    .optString("MonthlyBudget").toString());
                        }
                        if (!budgetArray.getJSONObject(i)
                                .optString("ZipConsumed").toString()
                                .equals((Object) null)) {
                            billEntry.setYear(budgetArray
                                    .getJSONObject(i).optString("ZipConsumed")
                                    .toString());
                        }

                        // Rows are appended rather than replacing the list, so a second parse on
                        // the same parser adds to the first call's rows.
                        bills.add(billEntry);

                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
