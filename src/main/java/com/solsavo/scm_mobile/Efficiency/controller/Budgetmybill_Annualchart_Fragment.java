/*
 * Shows a yearly savings goal as summary texts, a two-row legend, a two-bar chart and a
 * start-to-end period label. onCreateView shows a loading dialog and asks EfficiencyApi for the
 * "GetMyYearlyGoal" data. The reply reaches the responseListener given to that API, which
 * dismisses the dialog and either shows an alert or parses the reply and renders it. targetTotal
 * and savedTotal are fields that onResponseParsed computes before it calls showSavingsLegend, and
 * that method relies on them being current. translateMonth turns the month abbreviations in the
 * period label into translated text.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.billing2.AccountInfo;
import app.billing2.Charge;
import app.billing2.KeyValuePair;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.api.dispatch.ActionDispatcher;
import app.api.EfficiencyApi;
import app.parser.BudgetCategoryParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;

import com.ggl.gujaratgas.R;
import com.github.mikephil.charting.charts.BarChart;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import com.github.mikephil.charting.components.XAxis;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

/**
 * Fragment that fills its own layout and also writes into header views that belong to the host
 * activity.
 */
public class Budgetmybill_Annualchart_Fragment extends Fragment implements View.OnClickListener {

    TextView moduleNameText;
    TextView editModeText;
    TextView backText;
    AppPreferences prefs;
    TextView totalSavingGoalText;
    TextView percentAchievedText;
    TextView periodText;
    GlobalAccess globalAccess;
    LinearLayout savingTipsLegendLayout;
    TextView currentMonthlySavingText;
    private BarChart barChart;
    private EfficiencyApi goalPresenter;
    String userKey;
    /**
     * Replaced by the parser's category list on each successful reply; every entry's saving value
     * is added into targetTotal.
     */
    public ArrayList<AccountInfo> goalEntries = new ArrayList<>();
    /**
     * Reused list of legend rows, cleared before each refill so repeated replies do not pile up.
     * After a reply with categories it holds two items: saved first, remaining second. On each
     * Charge, quantity holds a colour int and code holds percentage text.
     */
    public ArrayList<Charge> savingsItems = new ArrayList<>();
    /**
     * Key holds the saved amount as decimal text and value holds a start date in "MM/dd/yyyy
     * hh:mm:ss aa" form; an empty string in either means that part is skipped.
     */
    KeyValuePair goalSummary = new KeyValuePair();
    AccountInfo goalEntry = new AccountInfo();
    /**
     * Sum of the category saving values; reset to 0 at the start of each reply.
     */
    double targetTotal = 0.0;
    /**
     * Parsed from goalSummary's key; stays 0 when the key is empty.
     */
    double savedTotal = 0.0;
    ScmDBHelper dbHelper = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_budgetmybill_annualchart, container, false);
        try {
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            prefs = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            AppConstants.AppConstantKeys constantKeys = AppConstants.keys;
            // Language code passed to every dbHelper.getTextByKey lookup, so all labels come from
            // the local table in the user's language.
            userKey = prefs.getString(constantKeys.getLanguageCodeKey());
            // The listener passed here receives the reply to the request sent below.
            goalPresenter = new EfficiencyApi(new ActionDispatcher(), responseListener);

            // These three views are looked up in the activity, not in rootView, so they must exist
            // in the host layout.
            moduleNameText = getActivity().findViewById(R.id.tv_modulename);
            editModeText = getActivity().findViewById(R.id.tv_editmode);
            backText = getActivity().findViewById(R.id.tv_back);
            totalSavingGoalText = rootView.findViewById(R.id.tv_totalsavinggoalvalue);
            percentAchievedText = rootView.findViewById(R.id.tv_percentachievevalue);
            periodText = rootView.findViewById(R.id.tv_periodvalue);
            currentMonthlySavingText = rootView.findViewById(R.id.tv_currentmonthlysavingvalue);
            savingTipsLegendLayout = rootView.findViewById(R.id.lisavingtipsmepiechartlegends);

            moduleNameText.setText(dbHelper.getTextByKey(getString(R.string.Efficiency_lbl_Annual_Goal), userKey));
            editModeText.setVisibility(View.GONE);
            barChart = rootView.findViewById(R.id.chart1);
            String accountNo = prefs.getString(constantKeys.getAccountNumberKey());
            // The dialog stays up until a listener callback dismisses it.
            ProgressDialogManager.showLoading(getActivity());
            // The type string sent here must equal the one checked in onResponseParsed, or the
            // reply is ignored.
            goalPresenter.getYearlyGoal("GetMyYearlyGoal", accountNo, prefs.getString(constantKeys.getUserIdKey()));
            globalAccess.translateViewGroup(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
    }

    private ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onMessage(String message, String strMessageType) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onCodeResult(String message, String status, int code) {
            ProgressDialogManager.dismissLoading();
            // A message equal to the no-internet fallback opens the network error screen; any
            // other message becomes an alert. The cast requires the host to be a BaseActivity.
            if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), message);
            }

        }

        @Override
        public void onJsonError(JSONException e, String status) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onResponseParsed(ServiceResult result, String type) throws JSONException {
            BudgetCategoryParser parser;

            // A reply counts as usable only when result and type are non-null and the result
            // reports success. Otherwise the alert shows the result's error text, or the
            // translated service-unavailable text when result is null.
            if (result != null && type != null && result.isSucceeded()) {
                if (type.equals("GetMyYearlyGoal")) {

                    try {

                        // The payload is cast to String, so any other data type throws here and
                        // lands in the catch below.
                        String response = (String) result.getData();

                        parser = new BudgetCategoryParser();
                        parser.parse(response);
                        goalEntries = parser.getCategories();
                        goalSummary = parser.getAnnualGoal();
                        ProgressDialogManager.dismissLoading();
                        // Reset so a second reply does not add to the totals of the first.
                        targetTotal = 0;
                        savedTotal = 0;
                        // Non-numeric text makes parseDouble throw, and the catch below then
                        // leaves the views partly updated.
                        if (!goalSummary.getKey().equalsIgnoreCase("")) {
                            savedTotal = Double.parseDouble(goalSummary.getKey());
                        }
                        // With no categories, the else branch shows zeros and an information
                        // dialog instead of the chart.
                        if (goalEntries.size() > 0) {
                            for (int i = 0; i < goalEntries.size(); i++) {
                                // Empty saving values are skipped. For example, "100", "" and
                                // "50.5" give a targetTotal of 150.5.
                                if (!goalEntries.get(i).getSavingValue().equalsIgnoreCase("")) {
                                    targetTotal = targetTotal + Double.parseDouble(goalEntries.get(i).getSavingValue());

                                }
                            }
                            DecimalFormat df = new DecimalFormat("#0.00");
                            totalSavingGoalText.setText(AppUtils.getCurrencyFormat() + df.format(targetTotal));
                            currentMonthlySavingText.setText(AppUtils.getCurrencyFormat() + df.format(savedTotal));

                            // Example: saved 30 of a 120 target gives 25.0 with the "#0.0"
                            // pattern. A zero saving shows the not-applicable text, and a negative
                            // saving or a zero target shows 0%.
                            if (savedTotal >= 0 && targetTotal > 0) {
                                double percentSaved = (savedTotal / targetTotal) * 100;
                                DecimalFormat df1 = new DecimalFormat("#0.0");
                                if (percentSaved > 0) {
                                    percentAchievedText.setText(dbHelper.getTextByKey("ML_BILLING_Label_You_have_reached", userKey) + " " + df1.format(percentSaved) + "% " + dbHelper.getTextByKey("ML_BudgetBill_Lbl_Goal", userKey));
                                } else {
                                    percentAchievedText.setText(dbHelper.getTextByKey("ML_BILLING_Label_You_have_reached", userKey) + " " + dbHelper.getTextByKey(getString(R.string.Efficiency_not_applicable), userKey) + " " + dbHelper.getTextByKey("ML_BudgetBill_Lbl_Goal", userKey));
                                }

                            } else {
                                percentAchievedText.setText(dbHelper.getTextByKey("ML_BILLING_Label_You_have_reached", userKey) + " 0% " + dbHelper.getTextByKey("ML_BudgetBill_Lbl_Goal", userKey));
                            }

                            if (!savingsItems.isEmpty()) {
                                savingsItems.clear();
                            }

                            // Recomputed for the legend with two decimals. Saved 30 of 120 gives
                            // 25.00 and 75.00. With a zero target, the double division yields NaN
                            // or infinity instead of throwing.
                            double percentSaved = (savedTotal / targetTotal) * 100;
                            double percentNeeded = ((targetTotal - savedTotal) / targetTotal) * 100;
                            DecimalFormat df1 = new DecimalFormat("#0.00");
                            // Saved row: the amount and colour are what showSavingsLegend draws,
                            // next to the description; the percent text goes into code.
                            Charge legendItem = new Charge();
                            legendItem.setAmount(savedTotal);
                            legendItem.setQuantity(Color.parseColor("#006500"));
                            legendItem.setDescription(dbHelper.getTextByKey("ML_DREvent_Lbl_Savings", userKey));
                            legendItem.setCode(df1.format(percentSaved) + "%");
                            savingsItems.add(legendItem);

                            legendItem = new Charge();
                            // The remaining amount is clamped at 0 when saving exceeds the target,
                            // but percentNeeded is not. Saved 150 of 100 shows a remaining amount
                            // of 0.00 with "(-50.00%)".
                            if (targetTotal - savedTotal >= 0) {
                                legendItem.setAmount(targetTotal - savedTotal);
                            } else {
                                legendItem.setAmount(0.00);
                            }
                            legendItem.setQuantity(Color.parseColor("#E34C4D"));
                            legendItem.setDescription(dbHelper.getTextByKey("ML_BILLING_Label_Target", userKey));
                            legendItem.setCode("(" + df1.format(percentNeeded) + "%)");
                            savingsItems.add(legendItem);

                            showSavingsLegend(savingsItems);

                            // The names follow the legend order, so index 0 labels the saved bar
                            // and index 1 the remaining bar.
                            final ArrayList<String> names = new ArrayList<>();
                            for (int m = 0; m < savingsItems.size(); m++) {
                                names.add(savingsItems.get(m).getDescription());
                            }
                            barChart.getDescription().setEnabled(false);
                            barChart.getAxisLeft().setEnabled(false);
                            barChart.getAxisLeft().setSpaceTop(20.0f);
                            barChart.getAxisRight().setEnabled(false);
                            barChart.setDrawBorders(false);
                            barChart.setBorderColor(Color.WHITE);
                            barChart.setGridBackgroundColor(Color.WHITE);
                            barChart.getAxisRight().setDrawLabels(false);

                            barChart.setDrawGridBackground(false);
                            barChart.getAxisLeft().setDrawGridLines(true);
                            barChart.getAxisLeft().setStartAtZero(true);

                            barChart.setDoubleTapToZoomEnabled(false);
                            barChart.setPinchZoom(false);
                            BarData data;
                            XAxis xAxis = barChart.getXAxis();
                            xAxis.setDrawGridLines(false);
                            xAxis.setGranularity(1.0f);
                            xAxis.setValueFormatter(new IAxisValueFormatter() {
                                // Copies the names once. The axis value is rounded to an index,
                                // and any index outside the array falls into the catch and gets an
                                // empty label.
                                private String[] mValues = names.toArray(new String[names.size()]);

                                @Override
                                public String getFormattedValue(float value, AxisBase axis) {
                                    try {

                                        return mValues[Math.round(value)];
                                    } catch (Exception e) {
                                        return "";
                                    }
                                }
                            });
                            barChart.setBackgroundColor(Color.WHITE);

                            barChart.getLegend().setEnabled(false);

                            // Both axes animate over 2500 ms, and the vertical growth uses quartic
                            // ease-in-out.
                            barChart.animateX(2500);
                            barChart.animateY(2500, Easing.EasingOption.EaseInOutQuart);

                            ArrayList<BarEntry> yValues = new ArrayList<>();
                            // The bars sit at x = 0 and x = 1 to match the axis labels. The second
                            // bar uses the same clamp at 0 as the legend.
                            yValues.add(new BarEntry(0, (float) savedTotal));
                            if (targetTotal - savedTotal >= 0) {
                                yValues.add(new BarEntry(1, (float) (targetTotal - savedTotal)));
                            } else {
                                yValues.add(new BarEntry(1, (float) 0.00));
                            }

                            // Debug log of each bar entry, numbered from 1.
                            for (int i = 0; i < yValues.size(); i++) {
                                LogUtils.debug("Budgetmybill_Annualchart_Fragment", "----chart values :" + (i + 1) + " " + yValues.get(i).toString());
                            }
                            BarDataSet set = new BarDataSet(yValues, "");
                            ArrayList<Integer> colors = new ArrayList<>();
                            // The colours apply in order to the entries, so the saved bar gets the
                            // first one.
                            colors.add(Color.rgb(89, 141, 104));
                            colors.add(Color.rgb(227, 76, 77));
                            set.setColors(colors);
                            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                            dataSets.add(set);

                            data = new BarData(dataSets);
                            // Each bar's value label goes through CurrencyValueFormatter.
                            data.setValueFormatter(new CurrencyValueFormatter());
                            data.setValueTextSize(11.0f);
                            barChart.setData(data);

                            // Clears any highlighted bar from earlier data before the redraw.
                            barChart.highlightValues(null);
                            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

                            barChart.invalidate();
                        } else {
                            // No-category path: zero goal, the saved amount as parsed, 0% reached,
                            // an empty legend and a message dialog.
                            DecimalFormat df1 = new DecimalFormat("#0.00");
                            periodText.setText("");
                            totalSavingGoalText.setText(AppUtils.getCurrencyFormat() + "0");
                            currentMonthlySavingText.setText(AppUtils.getCurrencyFormat() + df1.format(savedTotal));
                            percentAchievedText.setText(dbHelper.getTextByKey("ML_BILLING_Label_You_have_reached", userKey) + " 0% " + dbHelper.getTextByKey("ML_BudgetBill_Lbl_Goal", userKey));
                            savingTipsLegendLayout.removeAllViews();
                            AppUtils.showConfirmDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message), userKey), dbHelper.getTextByKey("ML_MY Account_Span_ErrMsg_No_Informtion", userKey), 1, dbHelper.getTextByKey(getString(R.string.Common_OK), userKey), "");
                        }

                        // The period runs from the start month to eleven months later: subtracting
                        // one month and then adding one year turns an April start into March of
                        // the next year.
                        if (!goalSummary.getValue().equalsIgnoreCase("")) {
                            @SuppressLint("SimpleDateFormat") String outputDate = AppUtils.reformatDate(goalSummary.getValue(), "MM/dd/yyyy hh:mm:ss aa", "MMM yyyy");
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat df = new SimpleDateFormat("MMM yyyy");
                            Date thedate = null;
                            // On a parse failure, thedate stays null and c.setTime(null) throws.
                            // The outer catch then leaves the period label unchanged.
                            try {
                                thedate = df.parse(outputDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            c.setTime(thedate);

                            c.add(Calendar.MONTH, -1);
                            c.add(Calendar.YEAR, 1);

                            String nextMonthYear = df.format(c.getTime());

                            // The first three characters are the month abbreviation to translate;
                            // the rest keeps the space and the year. The abbreviation comes from
                            // the default locale, so non-English names pass through translateMonth
                            // unchanged.
                            periodText.setText(translateMonth(outputDate.substring(0, 3)) + outputDate.substring(3) + " - " + translateMonth(nextMonthYear.substring(0, 3)) + nextMonthYear.substring(3));

                        }

                    } catch (Exception e) {
                        ProgressDialogManager.dismissLoading();
                        e.printStackTrace();
                    }

                }

            } else {
                ProgressDialogManager.dismissLoading();
                AppUtils.showAlertWithUpdate(getActivity(), result != null ? result.getErrorMessage() : dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), userKey));

            }
        }
    };

    /**
     * Multiplying by 100 and then dividing by 100 leaves the float unrounded, so 150.5 prints as
     * the currency text, a space and "150.5".
     */
    public class CurrencyValueFormatter implements IValueFormatter {
        public CurrencyValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                        ViewPortHandler viewPortHandler) {

            return String.valueOf(AppUtils.getCurrencyFormat() + " "
                    + value * 100.0f / 100.0f);
        }

    }

    /**
     * Rebuilds the legend from scratch: each item becomes a row with a colour square and
     * "description  currency amount". Nothing is added while targetTotal is not above zero, so
     * that case leaves the legend empty.
     */
    public void showSavingsLegend(ArrayList<Charge> chartItems) {

        try {
            savingTipsLegendLayout.removeAllViews();

            for (int i = 0; i < chartItems.size(); i++) {

                if (targetTotal > 0) {
                    LinearLayout parentLayout = new LinearLayout(getActivity());
                    parentLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    // A 15 px top margin separates one row from the next.
                    parentParams.topMargin = 15;
                    parentLayout.setLayoutParams(parentParams);

                    LinearLayout horizontalLayout = new LinearLayout(getActivity());
                    horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                    horizontalLayout.setGravity(Gravity.CENTER_VERTICAL); // Center align vertically
                    horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    ));

                    // The colour square is 40 by 40 pixels and filled with the item's colour
                    // stored in quantity.
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                            40, 40);
                    ImageView iv = new ImageView(getActivity());
                    iv.setBackgroundColor(chartItems.get(i).getQuantity());
                    iv.setLayoutParams(imageParams);
                    horizontalLayout.addView(iv);

                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    textParams.leftMargin = 10;
                    TextView textView = new TextView(getActivity());
                    textView.setLayoutParams(textParams);
                    textView.setTextColor(Color.parseColor("#000000"));
                    textView.setTextSize(12);
                    @SuppressLint("DefaultLocale") DecimalFormat df = new DecimalFormat("#0.00");
                    String involvedLegend = chartItems.get(i).getDescription();
                    // The amount uses two decimals, so 90 shows as "90.00".
                    textView.setText(involvedLegend + "  " + AppUtils.getCurrencyFormat() + df.format(chartItems.get(i).getAmount()));
                    textView.setTypeface(null, Typeface.NORMAL);
                    horizontalLayout.addView(textView);

                    parentLayout.addView(horizontalLayout);

                    savingTipsLegendLayout.addView(parentLayout);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an English month abbreviation to its translated label by substring match, checked from
     * Jan to Dec so that the first match wins. Text with no match, or any lookup failure, returns
     * the input unchanged.
     */
    public String translateMonth(String monthText) {
        try {
            String lblText;
            if (monthText.contains("Jan")) {
                lblText = dbHelper.getTextByKey("ML_SvngLdr_LstItem_1", userKey);
            } else if (monthText.contains("Feb")) {
                lblText = dbHelper.getTextByKey("ML_SvngLdr_LstItem_2", userKey);
            } else if (monthText.contains("Mar")) {
                lblText = dbHelper.getTextByKey("ML_SvngLdr_LstItem_3", userKey);
            } else if (monthText.contains("Apr")) {
                lblText = dbHelper.getTextByKey("ML_CompareSpending_ListItem_Apr", userKey);
            } else if (monthText.contains("May")) {
                lblText = dbHelper.getTextByKey("ML_Month_May", userKey);
            } else if (monthText.contains("Jun")) {
                lblText = dbHelper.getTextByKey("ML_SvngLdr_LstItem_6", userKey);
            } else if (monthText.contains("Jul")) {
                lblText = dbHelper.getTextByKey("ML_SvngLdr_LstItem_7", userKey);
            } else if (monthText.contains("Aug")) {
                lblText = dbHelper.getTextByKey("ML_SvngLdr_LstItem_8", userKey);
            } else if (monthText.contains("Sep")) {
                lblText = dbHelper.getTextByKey("ML_SvngLdr_LstItem_9", userKey);
            } else if (monthText.contains("Oct")) {
                lblText = dbHelper.getTextByKey("ML_SvngLdr_LstItem_10", userKey);
            } else if (monthText.contains("Nov")) {
                lblText = dbHelper.getTextByKey("ML_SvngLdr_LstItem_11", userKey);
            } else if (monthText.contains("Dec")) {
                lblText = dbHelper.getTextByKey("ML_SvngLdr_LstItem_12", userKey);
            } else {
                lblText = monthText;
            }
            return lblText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return monthText;
    }
}
