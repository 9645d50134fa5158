/*
 * Fetches the customer's monthly budget data from a billing service, draws it as a grouped bar
 * chart of usage, budget and zip-average amounts per month, and lets the user submit a new monthly
 * budget goal. onCreateView looks up the views, sets up the input filters and click listeners, and
 * calls requestBudgetBill when the network is available. Both the fetch reply
 * ("GetMyBudgetBillMob") and the save reply ("SetBudgetBill") reach the single responseListener,
 * which routes them by tag. The fetch reply stores budgetBill, budgetBillHistory and colorConfigs
 * in fields, applies the colors, then builds the chart through buildBarData and buildUsageLegend.
 * A successful save starts another fetch from the dialog's OK button, so the chart and goal field
 * are refreshed after each submit.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.billing2.BillDate;
import app.callback.ResponseListener;
import app.common.RangeInputFilter;
import app.config.ErrorMessages;
import app.entity.ContactPreference;
import app.billing3.BillingResponseParser;
import app.parser.BudgetBillParser;
import app.service.response.ServiceResult;
import billing.BillingService;
import app.util.AppUtils;
import app.util.LogUtils;

import com.ggl.gujaratgas.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.switch_button_helper.CustomSwitchButton;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;
import com.solsavo.scm_mobile.utilities.VerticalTextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.github.mikephil.charting.animation.Easing;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;

/**
 * A simple {@link Fragment} subclass.
 */
public class Budgetmybill_MonthlyGoalFragment extends Fragment {

    /**
     * Class identifier tag
     */
    private static final String TAG = "Budgetmybill_MonthlyGoalFragment";

    Button infoButton, submitButton;
    VerticalTextView yAxisTitle;
    /**
     * usageView, budgetView and zipAverageView first show the last month of budgetBillHistory,
     * then whichever month's bar the user taps on the chart.
     */
    public TextView moduleNameView, editModeView, usageView, budgetView, zipAverageView;
    /**
     * Root layout of the fragment, made readable when no budget data is returned.
     */
    private RelativeLayout parentLayout;

    /**
     * Color configurations returned with the budget data.
     */
    private ArrayList<ContactPreference> colorConfigs;

    /**
     * Shows only the currency symbol from AppUtils.getCurrencyFormat next to the goal input.
     */
    private TextView dollarValueView;

    /**
     * Set from the value stored under the language key and passed as the second argument of every
     * getTextByKey lookup, so every label in this screen depends on it being set first in
     * onCreateView.
     */
    String customerNumber;
    private CombinedChart chart;

    boolean initialized = false;

    GlobalAccess globalAccess;
    /**
     * Created in onCreateView with responseListener, so both the fetch and the save requests
     * report back to that listener.
     */
    BillingService requestManager;
    /**
     * Source of the customer id, language, token and user id sent with each service request.
     */
    AppPreferences secureStore;
    /**
     * Holds the goal amount as text; the two filters set in onCreateView limit its range and
     * decimals, and the submit handler parses it directly.
     */
    EditText savingGoalInput;
    /**
     * Its checked state becomes notifyFlag on submit and is set from the monthly goal row after a
     * fetch, though applyVisibilityRules hides it from view.
     */
    CustomSwitchButton notifySwitch;
    /**
     * Taken from the host BaseActivity; getTextByKey returns the display text for a key, used here
     * for labels, alerts and dialog buttons.
     */
    ScmDBHelper dbHelper = null;
    /**
     * One BillDate per month, replaced on each fetch; the list index is also the chart's month
     * index, the x-axis label index and the index read when a bar is tapped.
     */
    ArrayList<BillDate> budgetBillHistory = new ArrayList<>();
    /**
     * The monthly goal row from the last fetch; null until a fetch reply arrives, which the info
     * button relies on through its catch block.
     */
    BillDate budgetBill;

    LinearLayout usageLegendLayout;
    LinearLayout monthlyChartLayout;
    /**
     * Comma-separated text from the database; for "10,20,30" the three segment fields below become
     * "10", "20" and "30", and text without a comma leaves them empty.
     */
    String segmentSettings = "";
    String firstSegment = "";
    String secondSegment = "";
    String thirdSegment = "";

    /**
     * to build the whole usage legend layout
     */
    public void buildUsageLegend() {

        // Builds three legend rows in fixed order (usage, budget, zip average), each a colored dot
        // followed by a label; the label and color lists are parallel, so index i of one matches
        // index i of the other.
        try {

            // Clear the legend layout
            usageLegendLayout.removeAllViews();

            ArrayList<String> usageLegendNode = new ArrayList<String>();

            ArrayList<Integer> usageColors = new ArrayList<Integer>();

            usageLegendNode.add(dbHelper.getTextByKey("ML_Budget_My_Lbl_My_Usage", customerNumber));
            usageLegendNode.add(dbHelper.getTextByKey("ML_Budget_My_Lbl_My_Budget", customerNumber));
            usageLegendNode.add(dbHelper.getTextByKey("ML_Budget_My_Lbl_Zip_Avg", customerNumber));

            // Uses whatever color strings the fields hold now, so it must run after
            // applyColorConfigs to pick up the service's colors rather than the defaults.
            usageColors.add(Color.parseColor(usageColor));
            usageColors.add(Color.parseColor(budgetColor));
            usageColors.add(Color.parseColor(zipAverageColor));

            for (int i = 0; i < usageLegendNode.size(); i++) {

                // STEP 1. Create the layout with image, color coded background

                // 1.2 Create the layout and set the LayoutParams
                LinearLayout mainLayout = new LinearLayout(getActivity());
                // Each row lays the dot and label side by side, centered vertically.
                mainLayout.setOrientation(LinearLayout.HORIZONTAL);
                mainLayout.setGravity(Gravity.CENTER_VERTICAL);

                AppConstants.AppConstantKeys keys = AppConstants.keys;

                // 1.3
                LinearLayout.LayoutParams llDollar = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        keys.dpToPx(1, 30));
                llDollar.gravity = Gravity.CENTER;
                mainLayout.setLayoutParams(llDollar);


                // 1.2 Image view for the color code
                LinearLayout.LayoutParams llImage = new LinearLayout.LayoutParams(keys.dpToPx(1, 10), keys.dpToPx(1, 10));

                // 1.3 Color Code and create a custom color return it
                GradientDrawable draw = (GradientDrawable) getResources().getDrawable(R.drawable.circle).mutate();
                draw.setColor(usageColors.get(i));

                // 1.4 Add space before the color drawable
                llImage.leftMargin = keys.dpToPx(1, 8);

                ImageView mImageView = new ImageView(getActivity());
                mImageView.setBackgroundDrawable(draw);
                mImageView.setLayoutParams(llImage);

                mainLayout.addView(mImageView);

                // 1.5 Layout Params for the legend label
                LinearLayout.LayoutParams llUsageValue = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // 1.6 Margin left for the space between the color code and the label
                llUsageValue.leftMargin = keys.dpToPx(1, 3);

                // 1.7 TextView for the legend label
                TextView usageValue = new TextView(getActivity());
                // The label is black at 11sp regardless of the series color; only the dot carries
                // the color.
                usageValue.setLayoutParams(llUsageValue);
                usageValue.setTextColor(getResources().getColor(R.color.black));
                usageValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                usageValue.setText(usageLegendNode.get(i));

                // 1.8 Add the view to the main layout
                mainLayout.addView(usageValue);

                // 1.9 Add the main layout to the legend layout
                usageLegendLayout.addView(mainLayout);

            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /*
    method initialise view components
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_budgetmybill_monthly, container, false);
        try {

            // The service object must exist before requestBudgetBill runs further down, since that
            // call sends through it.
            requestManager = new BillingService(new BillingResponseParser(), responseListener);
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            secureStore = AppPreferences.getInstance(getActivity());
            // dbHelper and customerNumber are read before any text lookup below; moving these
            // lines later would make every getTextByKey call fail.
            dbHelper = ((BaseActivity) getActivity()).getDbHelper();
            customerNumber = secureStore.getString(AppConstants.keys.getLanguageKey());

            chart = rootView.findViewById(R.id.chart1);

            // The segment text is loaded by key from the database and split only when it is
            // non-empty and contains a comma.
            segmentSettings = dbHelper.getTextByKey(getString(R.string.Efficiency_my_seg_central), customerNumber);

            if (!segmentSettings.equalsIgnoreCase("") && segmentSettings.contains(",")) {

                String[] usageValue = segmentSettings.split(",");
                firstSegment = usageValue[0];
                secondSegment = usageValue[1];
                thirdSegment = usageValue[2];

            }


            // To change the header text according to the menu option selected
            moduleNameView = getActivity().findViewById(R.id.tv_modulename);

            // The edit icon is hidden on this screen
            editModeView = getActivity().findViewById(R.id.tv_editmode);
            editModeView.setVisibility(View.GONE);

            // Textview for the currency symbol
            dollarValueView = rootView.findViewById(R.id.tv_dollervalue);
            // Puts the currency symbol beside the goal input once at creation.
            dollarValueView.setText(AppUtils.getCurrencyFormat());


            usageView = rootView.findViewById(R.id.tv_usage_value);
            budgetView = rootView.findViewById(R.id.tv_budget_value);
            zipAverageView = rootView.findViewById(R.id.tv_zip_average_value);

            submitButton = rootView.findViewById(R.id.bt_submit);

            parentLayout = rootView.findViewById(R.id.rl_parent);

            savingGoalInput = rootView.findViewById(R.id.et_totalsavinggoalvalue);
            notifySwitch = rootView.findViewById(R.id.sw_budgetnotification);
            yAxisTitle = rootView.findViewById(R.id.tv_yaxistitle);
            usageLegendLayout = rootView.findViewById(R.id.usagelegendlayout);

            monthlyChartLayout = rootView.findViewById(R.id.li_monthlychart);
            infoButton = rootView.findViewById(R.id.iv_information);


            // Sets the activity header to this module's title from the database.
            moduleNameView.setText(dbHelper.getTextByKey(getString(R.string.Billing_BudgetMyBill),
                    customerNumber));
            // The fetch is started before the rest of the setup; its reply is handled in
            // responseListener, which fills the chart and goal field.
            if (AppUtils.isNetworkAvailable(getActivity())) {
                requestBudgetBill();
            } else {
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            }


            // Colors these views with the current field values; applyColorConfigs later changes
            // the fields but does not recolor these three views.
            usageView.setTextColor(Color.parseColor(usageColor));
            budgetView.setTextColor(Color.parseColor(budgetColor));
            zipAverageView.setTextColor(Color.parseColor(zipAverageColor));
            // maxBudget always comes from the residential limit and is the upper bound checked by
            // the submit button.
            maxBudget = Double.parseDouble(GlobalAccess.getInstance().getAppSettings().getMonthlyBudgetMaxLimit());
            // variable to hold max limit of budget amount.
            String maxbudgetamount = null;
            // Any setting code other than 1 makes the input filter use the commercial limit; code
            // 1 uses the residential limit.
            billingMode = SCMUtils.getStoredSettingCode();
            if (billingMode != 1) {
                maxbudgetamount = GlobalAccess.getInstance().getAppSettings().getCommercialMonthlyBudgetMaxLimit();
            } else {
                maxbudgetamount = GlobalAccess.getInstance().getAppSettings().getMonthlyBudgetMaxLimit();
            }

            // Filters run in array order: the range filter below first, then DecimalDigitsFilter
            // with two decimal places.
            savingGoalInput.setFilters(new InputFilter[]{new RangeInputFilter("0.0", maxbudgetamount) {
                @Override
                public CharSequence filter
                        (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                    try {
                        // The parent range filter returns null to keep the typed text or an empty
                        // string to drop it.
                        CharSequence chark = super.filter(source, start, end, dest, dstart, dend);
                        if (chark != null && chark.toString().equals("")) {
                            // The entry was rejected: check it against the maximum budget
                            try {
                                // A rejected entry is rebuilt by appending the typed text to the
                                // whole field text, not at the cursor; for field "150" and typed
                                // "0" this gives 1500.
                                float input = Float.parseFloat(dest.toString() + source.toString());
                                // The check here uses 0 and the residential limit, not the limit
                                // given to the parent filter above.
                                boolean isInRange = Budgetmybill_MonthlyGoalFragment.this.isInRange(Float.parseFloat("0.0"), Float.parseFloat(GlobalAccess.getInstance().getAppSettings().getMonthlyBudgetMaxLimit()), input);
                                if (!isInRange) {
                                    String maxbudgetalert = dbHelper.getTextByKey(getString(R.string.Compare_Spending_Alert_Maximum_Budget), customerNumber);
                                    String maxbudgetamount = GlobalAccess.getInstance().getAppSettings().getMonthlyBudgetMaxLimit();
                                    // The alert text holds a "XXXXX" placeholder that is replaced
                                    // with the residential limit before it is shown.
                                    String newmaxbudgetalert = maxbudgetalert.replace("XXXXX", maxbudgetamount);
                                    AppConstants.AppConstantKeys keys = AppConstants.keys;
                                    keys.showOkDialog(getActivity(), newmaxbudgetalert);
                                    // Clearing the field drops the entry that went over the limit.
                                    savingGoalInput.setText("");

                                } else {
                                    // Writes the rebuilt number back as float text, so 1500
                                    // becomes "1500.0".
                                    savingGoalInput.setText(String.valueOf(input));

                                }


                            } catch (NumberFormatException nfe) {
                                nfe.printStackTrace();
                            }

                        }
                        // Returns the parent filter's result unchanged, so the range check above
                        // only adds the alert or rewrite on top of it.
                        return chark;
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    // Reached only when something above threw, in which case the parent filter's
                    // result is used as is.
                    return super.filter(source, start, end, dest, dstart, dend);
                }
            }, new DecimalDigitsFilter(2)});
            savingGoalInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moving the cursor to the end on tap keeps typed digits at the end of the
                    // text, matching how the range filter above rebuilds the value.
                    savingGoalInput.setSelection(savingGoalInput.getText().length());
                }
            });

            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // If no fetch has completed, budgetBill is null, the call throws, and the
                        // catch below means no dialog is shown.
                        String mItems = budgetBill.getFootnote();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), customerNumber));
                        // Shows the footnote in a non-cancelable dialog whose only button closes
                        // it.
                        builder.setMessage(mItems).setCancelable(false).setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), customerNumber), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // for submitbutton
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // Submit rules: empty text shows the minimum alert; a value from 1 to
                        // maxBudget inclusive is sent; for example with maxBudget 5000, "0.5"
                        // shows the minimum alert, "6000" the maximum alert and "250" is sent.
                        if (!savingGoalInput.getText().toString().equalsIgnoreCase("")) {
                            // Text that is not a number throws here and is swallowed by the outer
                            // catch, so nothing is sent and no alert appears.
                            if ((Double.parseDouble(savingGoalInput.getText().toString()) >= 1) &&
                                    (Double.parseDouble(savingGoalInput.getText().toString()) <= maxBudget)) {
                                try {
                                    if (AppUtils.isNetworkAvailable(getActivity())) {

                                        // The switch state is turned into 1 or 0 because the
                                        // service call takes it as an int.
                                        if (notifySwitch.isChecked()) {
                                            notifyFlag = 1;
                                        } else {
                                            notifyFlag = 0;
                                        }
                                        // request for setting the budget
                                        String customerId = secureStore.getString(AppConstants.keys.getCustomerIdKey());
                                        secureStore.getString(AppConstants.keys.getRegionKey());
                                        // The loading dialog is dismissed in responseListener, in
                                        // every callback that the listener receives.
                                        ProgressDialogManager.showLoading(getActivity());
                                        // Sends the field text as typed, not the parsed number,
                                        // with the "SetBudgetBill" tag that routes the reply to
                                        // the save branch of responseListener.
                                        requestManager.setBudgetBill("SetBudgetBill", customerId, notifyFlag, savingGoalInput.getText().toString(), secureStore.getString(AppConstants.keys.getTokenKey()));
                                    } else {

                                        ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {

                                    // The maximum alert fills its "XXXXX" placeholder with the
                                    // residential limit, the same limit stored in maxBudget.
                                    if (Double.parseDouble(savingGoalInput.getText().toString()) > maxBudget) {
                                        String maxbudgetamount = dbHelper.getTextByKey(getString(R.string.Compare_Spending_Alert_Maximum_Budget), customerNumber);
                                        String newmaxbudgetalert = maxbudgetamount.replace("XXXXX", GlobalAccess.getInstance().getAppSettings().getMonthlyBudgetMaxLimit());
                                        AppConstants.AppConstantKeys keys = AppConstants.keys;
                                        keys.showOkDialog(getActivity(), newmaxbudgetalert);


                                    } else if (Double.parseDouble(savingGoalInput.getText().toString()) <= 1) {
                                        AppConstants.AppConstantKeys keys = AppConstants.keys;
                                        keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Compare_Spending_Alert_Minimum_Budget), customerNumber));
                                    }

                                } catch (NumberFormatException e) {

                                    e.printStackTrace();
                                }
                            }
                        } else {
                            AppConstants.AppConstantKeys keys = AppConstants.keys;
                            keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Compare_Spending_Alert_Minimum_Budget), customerNumber));
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                }
            });
            // Fonts and visibility rules are applied last, once every view field has been found.
            globalAccess.applyFont(rootView);
            applyVisibilityRules();
        } catch (Exception e) {
            // An exception anywhere in setup skips the remaining steps, but the inflated view is
            // still returned.
            e.printStackTrace();
        }
        return rootView;

    }

    /**
     * Inclusive range check that accepts the bounds in either order: (0, 500, 500) and (500, 0,
     * 250) both return true, while (0, 500, 501) returns false.
     */
    private boolean isInRange(float minimum, float maximum, float selected) {
        if (maximum > minimum) {

            if (selected >= minimum && selected <= maximum) {

                return true;
            } else {


                return false;
            }
        } else {

            if (selected >= maximum && selected <= minimum) {

                return true;
            } else {

                return false;
            }
        }
    }

    /**
     * Single listener for both requests; onResponseParsed picks the branch from the request tag
     * passed to the service.
     */
    private ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponseParsed(ServiceResult serviceResult, String tag) throws JSONException {

            // A null result, null tag or failed result ends here with the service's error text, or
            // the generic unavailable text when there is no result at all.
            if (serviceResult == null || tag == null || !serviceResult.isSucceeded()) {
                ProgressDialogManager.dismissLoading();
                AppUtils.showAlertWithUpdate(getActivity(), serviceResult != null ? serviceResult.getErrorMessage() : dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), customerNumber));
                return;
            }

            if (tag.equals("GetMyBudgetBillMob")) {
                try {
                    // The fetch branch expects the parsed data to be a BudgetBillParser; a
                    // different type throws and falls to the catch at the end of this branch.
                    BudgetBillParser budgetBillResponse = (BudgetBillParser) serviceResult.getData();
                    ProgressDialogManager.dismissLoading();

                    // The goal row, month history and color configs are stored in fields so the
                    // info button, chart tap handler and legend can read them later.
                    budgetBill = budgetBillResponse.getMonthlyGoal();


                    budgetBillHistory = budgetBillResponse.getBills();

                    colorConfigs = budgetBillResponse.getColorCodes();
                    // Getting the status field from the Servics response
                    String budgetStatus = budgetBillResponse.getStatus();

                    String budgetMessage = budgetBillResponse.getMessage2();

                    // Colors are applied before the chart and legend are built, so buildBarData
                    // and buildUsageLegend use the service's colors.
                    applyColorConfigs();

                    // A status of 0 or 2 means there is no budget data to show

                    if (budgetStatus.equalsIgnoreCase("0") || budgetStatus.equalsIgnoreCase("2")) {

                        // To see the message dialog from the services response message field in the Service

                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());
                        alertdialog.setCustomTitle(AppUtils.createTitleView(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message), customerNumber)));
                        alertdialog.setMessage(budgetMessage).setCancelable(false).setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), customerNumber), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                                ((BaseActivity) getActivity()).setReadable(parentLayout);

                                dialog.cancel();
                            }
                        });


                        AlertDialog dialog = alertdialog.create();


                        dialog.show();
                        // The message view is looked up only after show(), because the dialog
                        // creates its views at that point.
                        TextView msgText = dialog.findViewById(android.R.id.message);

                        msgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.thermostat_text_size_regular));
                        msgText.setGravity(Gravity.CENTER_HORIZONTAL);

                    } else {


                        // Show the current budget goal and notification setting

                        if (budgetBill != null) {


                            // On the goal row, a start date of "1" turns the notification switch
                            // on and any other value turns it off.
                            if (budgetBill.getStartDate().equalsIgnoreCase("1")) {
                                notifySwitch.setChecked(true);
                            } else {
                                notifySwitch.setChecked(false);
                            }
                            if (!budgetBill.getYear().equalsIgnoreCase("")) {
                                // The goal amount is shown with two decimals, so "250" becomes
                                // "250.00".
                                String budgetValue = new DecimalFormat("#0.00").format(Double.parseDouble(budgetBill.getYear()));
                                savingGoalInput.setText("" + budgetValue);
                            }

                        }


                        // With an empty or null history the chart is skipped and a not-available
                        // dialog is shown instead.
                        if (budgetBillHistory != null && budgetBillHistory.size() > 0) {

                            double[] dayEntryValues = new double[budgetBillHistory.size()];
                            double[] currentEntryValues = new double[budgetBillHistory.size()];
                            double[] previousEntryValues = new double[budgetBillHistory.size()];

                            final List<Float> currentEntr = new ArrayList<Float>();
                            final List<Float> previousEntr = new ArrayList<Float>();
                            final List<Float> weeklyEntr = new ArrayList<Float>();
                            // Budget amounts
                            for (int i = 0; i < budgetBillHistory.size(); i++) {

                                // Only non-empty values are collected, so each list can be shorter
                                // than the history.
                                if (!budgetBillHistory.get(i).getStartDate().equalsIgnoreCase("")) {

                                    currentEntr.add(Float.parseFloat(budgetBillHistory.get(i).getStartDate()));
                                    currentEntryValues[i] = Double.parseDouble(budgetBillHistory.get(i).getStartDate());
                                    LogUtils.debug(TAG, "current value : " + budgetBillHistory.get(i).getStartDate());
                                }
                            }
                            // Zip averages
                            for (int i = 0; i < budgetBillHistory.size(); i++) {

                                if (!budgetBillHistory.get(i).getYear().equalsIgnoreCase("")) {

                                    previousEntr.add(Float.parseFloat(budgetBillHistory.get(i).getYear()));
                                    previousEntryValues[i] = Double.parseDouble(budgetBillHistory.get(i).getYear());

                                    LogUtils.debug(TAG, "previous value : " + budgetBillHistory.get(i).getYear());
                                }
                            }
                            // Usage amounts
                            for (int i = 0; i < budgetBillHistory.size(); i++) {

                                if (!budgetBillHistory.get(i).getEndDate().equalsIgnoreCase("")) {

                                    weeklyEntr.add(Float.parseFloat(budgetBillHistory.get(i).getEndDate()));
                                    dayEntryValues[i] = Double.parseDouble(budgetBillHistory.get(i).getEndDate());

                                    LogUtils.debug(TAG, "previous value : " + budgetBillHistory.get(i).getEndDate());
                                }
                            }


                            // If any series has no non-empty values, Collections.max throws on the
                            // empty list and the catch at the end of this branch skips the chart.
                            float weeklyMax = Collections.max(weeklyEntr);
                            float previousMax = Collections.max(previousEntr);
                            float currentMax = Collections.max(currentEntr);


                            // The axis top is taken from the largest of the usage, budget and zip series.
                            // With a budget max of 200 and a zip max of 180, maxval is 200.
                            float maxval = currentMax;
                            if (previousMax >= currentMax) {
                                maxval = previousMax;
                            }
                            if (weeklyMax > maxval) {
                                maxval = weeklyMax;
                            }


                            chart.setDrawValueAboveBar(true);

                            chart.getDescription().setEnabled(false);

                            chart.setPinchZoom(false);

                            chart.setDrawGridBackground(false);

                            chart.setDoubleTapToZoomEnabled(false);

                            chart.setDrawBarShadow(false);

                            LogUtils.debug(TAG, "value of i" + (budgetBillHistory.size() - 1));

                            // Show the values of the latest month
                            usageView.setText(AppUtils.getCurrencyFormat() + AppConstants.keys.formatAmount(budgetBillHistory.get(budgetBillHistory.size() - 1).getEndDate()));
                            budgetView.setText(AppUtils.getCurrencyFormat() + AppConstants.keys.formatAmount(budgetBillHistory.get(budgetBillHistory.size() - 1).getStartDate()));
                            zipAverageView.setText(AppUtils.getCurrencyFormat() + AppConstants.keys.formatAmount(budgetBillHistory.get(budgetBillHistory.size() - 1).getYear()));

                            chart.getLegend().setEnabled(false);

                            chart.getAxisRight().setEnabled(false);
                            // Only the left axis is used; all three data sets are bound to it in
                            // buildBarData.
                            YAxis leftAxis = chart.getAxisLeft();
                            leftAxis.setDrawGridLines(true);
                            leftAxis.setDrawAxisLine(false);

                            // This passes 10% headroom above the tallest usage, budget or zip bar, for
                            // example 200 * 1.1 = 220.
                            leftAxis.setAxisMaxValue((float) (maxval * 1.1));
                            // Bars built with -1 for missing values fall below this zero minimum.
                            leftAxis.setAxisMinValue(0f);
                            leftAxis.setTextSize(getResources().getInteger(R.integer.textsize_usage_axis));
                            XAxis xAxis = chart.getXAxis();
                            xAxis.setDrawAxisLine(false);
                            xAxis.setTextSize(getResources().getInteger(R.integer.textsize_usage_axis));

                            xAxis.setDrawGridLines(false);

                            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

                            ArrayList<String> labels = new ArrayList<String>();

                            // Month labels for the x-axis
                            for (int i = 0; i < budgetBillHistory.size(); i++) {
                                labels.add(i, "" + budgetBillHistory.get(i).getMonth().toString());
                            }


                            xAxis.setGranularity(1f);
                            // Rounds the axis value to the nearest month index and returns an
                            // empty string when it falls outside the label list, so stray axis
                            // positions get no label.
                            xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {

                                @Override
                                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                                    String retValue = "";
                                    try {
                                        retValue = labels.get(Math.round(value));
                                        return retValue;
                                    } catch (Exception e) {
                                        return retValue;
                                    }

                                }
                            });

                            // Centered labels suit the grouped bars, where each month's group
                            // covers one unit of the x-axis.
                            xAxis.setCenterAxisLabels(true);
                            CombinedData data = new CombinedData();

                            data.setData(buildBarData(budgetBillHistory));
                            // Extending the axis one unit past the last bar leaves room for the
                            // final month's group.
                            xAxis.setAxisMaximum(data.getXMax() + 1f);
                            chart.setData(data);

                            chart.invalidate();
                            // The chart is invalidated once the data is set, and the visible range
                            // is then limited to between 2 and the integer resource's number of
                            // units.
                            chart.setVisibleXRange(2f, getResources().getInteger(R.integer.usagebarnumber));

                            chart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {

                                            @Override
                                            public void onValueSelected(Entry entry, com.github.mikephil.charting.highlight.Highlight highlight) {
                                                // The selected entry's x value is floored to a month
                                                // index, and the values are read from the month row
                                                // at that index.
                                                int i = (int) Math.floor(entry.getX());

                                                // Each group is one unit wide starting at month
                                                // index 0, so month 2's budget bar sits at x 2.50
                                                // and floors to index 2.
                                                usageView.setText(AppUtils.getCurrencyFormat() + AppConstants.keys.formatAmount(budgetBillHistory.get(i).getEndDate()));
                                                budgetView.setText(AppUtils.getCurrencyFormat() + AppConstants.keys.formatAmount(budgetBillHistory.get(i).getStartDate()));
                                                zipAverageView.setText(AppUtils.getCurrencyFormat() + AppConstants.keys.formatAmount(budgetBillHistory.get(i).getYear()));
                                            }

                                            @Override
                                            public void onNothingSelected() {
                                            }
                                        }
                            );


                            // Animates both axes over 2500 ms each, with ease-in-out on the
                            // y-axis.
                            chart.animateX(2500);
                            chart.animateY(2500, Easing.EasingOption.EaseInOutQuart);

                            // Generating customized legend for the bar chart
                            buildUsageLegend();
                        } else {
                            // Shown when the history is empty or null.
                            AppConstants.AppConstantKeys keys = AppConstants.keys;
                            keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.SmartHome_Appliance_Detail_Not_Available), customerNumber));
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (tag.equals("SetBudgetBill")) {
                JSONObject settingsResponseObject = null;
                String settingStatus;
                String settingMessage;
                // The save reply is a raw JSON string; optString returns an empty string for a
                // missing "Status" or "Message" key.
                String response = (String) serviceResult.getData();
                ProgressDialogManager.dismissLoading();

                settingsResponseObject = new JSONObject(response);
                settingStatus = settingsResponseObject.optString("Status");
                settingMessage = settingsResponseObject.optString("Message");
                // Checks the goal field is still non-empty when the reply arrives; if it is empty,
                // the valid-amount message is shown instead.
                if (!savingGoalInput.getText().toString().equalsIgnoreCase("")) {
                    // Status "1" shows the server message; pressing OK starts a new fetch so the
                    // chart and goal field show the saved budget.
                    if (settingStatus.equalsIgnoreCase("1")) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                getActivity());
                        alert.setCustomTitle(AppUtils.createTitleView(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message), customerNumber)));
                        alert.setMessage(settingMessage)
                                .setCancelable(false)
                                .setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), customerNumber),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {
                                                if (AppUtils.isNetworkAvailable(getActivity())) {

                                                    requestBudgetBill();
                                                } else {
                                                    ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());

                                                }
                                                dialog.cancel();
                                            }
                                        });


                        AlertDialog baseDialog = alert.create();
                        baseDialog.show();

                        TextView msgText = baseDialog.findViewById(android.R.id.message);
                        msgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.thermostat_text_size_regular));
                        msgText.setGravity(Gravity.CENTER_HORIZONTAL);

                    } else {
                        // Any status other than "1" shows the generic unavailable text, not the
                        // server message.
                        AppUtils
                                .showConfirmDialog(
                                        getActivity(),
                                        dbHelper.getTextByKey(getString(R.string.Common_Message), customerNumber),
                                        dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), customerNumber),
                                        1, dbHelper.getTextByKey(getString(R.string.Common_OK), customerNumber),
                                        "");
                    }


                } else {
                    AppUtils
                            .showConfirmDialog(
                                    getActivity(),
                                    dbHelper.getTextByKey(getString(R.string.Common_Message), customerNumber),
                                    dbHelper.getTextByKey(getString(R.string.Billing_Msg_Valid_Amount), customerNumber),
                                1, dbHelper.getTextByKey(getString(R.string.Common_OK), customerNumber),
                                    "");

                }

            }


        }

        @Override
        public void onMessage(String message, String requestTag) {
            // Only dismisses the loading dialog; the message is not shown.
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onJsonError(JSONException je, String tag) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onCodeResult(String message, String requestTag, int errorCode) {
            ProgressDialogManager.dismissLoading();
            // The no-internet fallback message leads to the activity's network error display; any
            // other message is shown in an alert.
            if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), message);
            }
        }
    };

    /**
     * Set from the residential limit in onCreateView and read by the submit check; it is 0 until
     * then.
     */
    private double maxBudget = 0;
    /**
     * 1 when the notify switch is checked at submit, otherwise 0; sent with the save request.
     */
    int notifyFlag = 0;

    /*
    builds the bar data for the zip average, budget and usage series
     */
    private com.github.mikephil.charting.data.BarData buildBarData(ArrayList<BillDate> entries) {
        com.github.mikephil.charting.data.BarData barData = null;
        try {
            List<Float> zipValues = new ArrayList<>();
            List<Float> budgetValues = new ArrayList<>();
            List<Float> usageValues = new ArrayList<>();
            NumberFormat format = new DecimalFormat("#0.00");
            for (int i = 0; i < entries.size(); i++) {
                // Zip average values come from getYear, budget values from getStartDate and usage
                // values from getEndDate, matching the views filled in responseListener.
                if (!entries.get(i).getYear().equalsIgnoreCase("")) {
                    zipValues.add(Float.parseFloat(entries.get(i).getYear()));
                } else {
                    zipValues.add(0f);
                }
            }
            int size = zipValues.size();
            float[] zipArray = new float[size];
            for (int i = 0; i < entries.size(); i++) {
                Float value = zipValues.get(i);
                zipArray[i] = value != null ? value : Float.NaN;
            }
            for (int i = 0; i < entries.size(); i++) {
                if (!entries.get(i).getStartDate().equalsIgnoreCase("")) {
                    budgetValues.add(Float.parseFloat(entries.get(i).getStartDate()));
                } else {
                    budgetValues.add(0f);
                }
            }
            float[] budgetArray = new float[budgetValues.size()];
            for (int i = 0; i < entries.size(); i++) {
                Float value = budgetValues.get(i);
                budgetArray[i] = value != null ? value : Float.NaN;
            }
            for (int i = 0; i < entries.size(); i++) {
                if (!entries.get(i).getEndDate().equalsIgnoreCase("")) {
                    // Formatting to "#0.00" and parsing back rounds usage to two decimals before
                    // charting.
                    usageValues.add(Float.parseFloat(format.format(Double.parseDouble(entries.get(i).getEndDate()))));
                } else {
                    usageValues.add(0f);
                }
            }
            float[] usageArray = new float[usageValues.size()];
            for (int i = 0; i < entries.size(); i++) {
                Float value = usageValues.get(i);
                usageArray[i] = value != null ? value : Float.NaN;
            }
            ArrayList<com.github.mikephil.charting.data.BarEntry> zipEntries = new ArrayList<>();
            ArrayList<com.github.mikephil.charting.data.BarEntry> budgetEntries = new ArrayList<>();
            ArrayList<com.github.mikephil.charting.data.BarEntry> usageEntries = new ArrayList<>();
            int[] colors = new int[size * 4];
            // Months without a positive value get an entry of -1
            for (int i = 0; i < zipValues.size(); i++) {
                if (zipArray[i] > 0) {
                    zipEntries.add(new com.github.mikephil.charting.data.BarEntry(i, zipArray[i]));
                    try {
                        colors[i] = Color.parseColor(zipAverageColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A missing or zero value still adds an entry at the month's index, so all
                    // three series keep one entry per month and stay aligned when grouped.
                    zipEntries.add(new com.github.mikephil.charting.data.BarEntry(i, -1f));
                }
                if (budgetArray[i] > 0) {
                    budgetEntries.add(new com.github.mikephil.charting.data.BarEntry(i, budgetArray[i]));
                    try {
                        colors[i] = Color.parseColor(budgetColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    budgetEntries.add(new com.github.mikephil.charting.data.BarEntry(i, -1f));
                }
                if (usageArray[i] > 0) {
                    usageEntries.add(new com.github.mikephil.charting.data.BarEntry(i, usageArray[i]));
                    try {
                        colors[i + 1] = Color.parseColor(usageColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    usageEntries.add(new com.github.mikephil.charting.data.BarEntry(i, -1f));
                }
            }
            // Replaces every "$" in the axis title with the currency format; the dollar sign is
            // escaped because replaceAll treats its first argument as a regular expression.
            yAxisTitle.setText(dbHelper.getTextByKey("ML_Graph_Lbl_Nrml_Dollar", customerNumber).replaceAll("\\$", AppUtils.getCurrencyFormat()));
            com.github.mikephil.charting.data.BarDataSet zipDataSet = new com.github.mikephil.charting.data.BarDataSet(zipEntries, "");
            try {
                zipDataSet.setColor(Color.parseColor(zipAverageColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
            zipDataSet.setDrawValues(true);
            // A value text size of 0 keeps the bar values from being visible even though drawing
            // them is enabled.
            zipDataSet.setValueTextSize(0f);
            zipDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            com.github.mikephil.charting.data.BarDataSet budgetDataSet = new com.github.mikephil.charting.data.BarDataSet(budgetEntries, "");
            try {
                budgetDataSet.setColors(Color.parseColor(budgetColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
            budgetDataSet.setDrawValues(true);
            budgetDataSet.setValueTextSize(0f);
            budgetDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            com.github.mikephil.charting.data.BarDataSet usageDataSet = new com.github.mikephil.charting.data.BarDataSet(usageEntries, "");
            usageDataSet.setDrawValues(true);
            usageDataSet.setValueTextSize(0f);
            usageDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            try {
                usageDataSet.setColor(Color.parseColor(usageColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The order of the sets fixes the order inside each group: usage, then budget, then
            // zip average.
            barData = new com.github.mikephil.charting.data.BarData(usageDataSet, budgetDataSet, zipDataSet);
            barData.setValueTextSize(0f);
            barData.setBarWidth(0.17f);
            // Each group is 3 × (0.17 + 0.04) + 0.37 = 1.0 units wide, so month i spans x from i
            // to i+1 and its bars sit at i+0.29, i+0.50 and i+0.71.
            barData.groupBars(0f, 0.37f, 0.04f);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Returns null if a value failed to parse or a resource was not found.
        return barData;
    }

    /*
    method for request budget bill data
     */
    private void requestBudgetBill() {

        // Shows the loading dialog, which responseListener dismisses when the reply or an error
        // arrives.
        ProgressDialogManager.showLoading(getActivity());
        String customerId = null;
        try {
            customerId = secureStore.getString(AppConstants.keys.getCustomerIdKey());
            secureStore.getString(AppConstants.keys.getRegionKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProgressDialogManager.showLoading(getActivity());
        // Sends the customer id, language, token and user id under the "GetMyBudgetBillMob" tag,
        // which routes the reply to the fetch branch of responseListener.
        requestManager.getMyBudgetBill("GetMyBudgetBillMob", "" + customerId, secureStore.getString(AppConstants.keys.getLanguageKey()), secureStore.getString(AppConstants.keys.getTokenKey()), secureStore.getString(AppConstants.keys.getUserIdKey()));
    }

    /**
     * Default series colors used until applyColorConfigs replaces them with the service's values;
     * they are parsed with Color.parseColor wherever they are used.
     */
    private String budgetColor = "#CD5C5C";
    private String usageColor = "#000080";
    private String zipAverageColor = "#008080";

    /*
    applies the color codes returned by the service
    */
    private void applyColorConfigs() {


        // Matches entry names without regard to case and takes the color string from
        // getPhoneNumber; a later entry with the same name overwrites an earlier one, and absent
        // names keep their current color.
        if (colorConfigs != null && colorConfigs.size() > 0) {
            for (int i = 0; i < colorConfigs.size(); i++) {
                ContactPreference groupColorConfig = colorConfigs.get(i);

                if (groupColorConfig.getName().equalsIgnoreCase("MyBudget")) {
                    budgetColor = groupColorConfig.getPhoneNumber();
                }
                if (groupColorConfig.getName().equalsIgnoreCase("MyUsage")) {
                    usageColor = groupColorConfig.getPhoneNumber();
                }
                if (groupColorConfig.getName().equalsIgnoreCase("ZipAverage")) {
                    zipAverageColor = groupColorConfig.getPhoneNumber();
                }

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        AppConstants.AppConstantKeys keys = AppConstants.keys;
        // Shows any pending alert each time the fragment resumes.
        keys.showPendingAlert(getActivity());

    }

    //This method is used to set the Visibility of features controllable depending on read and write rule for the particular feature
    private int billingMode = 0;

    /**
     * For each feature key without write access, the matching view is made read-only or hidden;
     * the casts require the host activity to be a Billing_Screen.
     */
    private void applyVisibilityRules() {


        if (!GlobalAccess.getInstance().hasWriteAccess("Billing.BudgetMyBill.ManualSet.EditOnly")) {
            ((Billing_Screen) getActivity()).setReadable(savingGoalInput);

        }
        //applying the rules
        if (!GlobalAccess.getInstance().hasWriteAccess("Billing.BudgetMyBill.SetBudgetButton.EditOnly")) {
            // Without write access to the set-budget button it is hidden, so no goal can be
            // submitted.
            submitButton.setVisibility(View.GONE);
        }

        if (!GlobalAccess.getInstance().hasWriteAccess("Billing.BudgetMyBill.NotifyMeRadioButtonButton.EditOnly")) {

            ((Billing_Screen) getActivity()).setReadable(notifySwitch);
        }

        //the notification toggle is always hidden
        notifySwitch.setVisibility(View.GONE);
    }


    /**
     * Limits digits after the first '.' or ',' already in the field, and blocks a second
     * separator.
     */
    public class DecimalDigitsFilter implements InputFilter {
        private final int maxDecimalDigits;

        public DecimalDigitsFilter(int maxDecimalDigits) {
            this.maxDecimalDigits = maxDecimalDigits;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Finds the first separator in the current text; dotPos stays -1 when there is none,
            // and then any input is accepted.
            int dotPos = -1;
            int len = dest.length();
            for (int i = 0; i < len; i++) {
                char c = dest.charAt(i);
                if (c == '.' || c == ',') {
                    dotPos = i;
                    break;
                }
            }
            if (dotPos >= 0) {

                // protects against many dots
                if ((source.equals(".") || source.equals(",")))
                    return "";
                // if the text is entered before the dot
                if (dend <= dotPos) {
                    return null;
                }
                // len minus dotPos counts the separator plus the decimals; with a limit of 2,
                // "12.3" gives 2 and accepts another digit, while "12.34" gives 3 and rejects it.
                if (len - dotPos > maxDecimalDigits) {
                    return "";
                }
            }

            // Returning null keeps the typed text unchanged.
            return null;
        }

    }

}
