/*
 * Shows a bar chart that compares consumption under the user's current billing plan with a plan
 * picked for comparison. onCreateView inflates the layout and calls setupViews. setupViews reads
 * the picked plan from the "compareObject" argument, shows a loading dialog and sends a
 * rate-analysis request. The answer arrives later through responseListener, which stores two usage
 * lists and two colour strings in fields and then calls drawRateChart. drawRateChart turns the
 * usage rows into float lists, sets up the axes and passes the lists to buildCombinedData, which
 * builds two grouped bar sets. getMonthLabel supplies localised month labels for the x axis, and
 * DecimalValueFormatter prints the value on each bar.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import app.util.AppUtils;
import app.util.LogUtils;
import app.callback.ResponseListener;
import app.service.response.ServiceResult;
import app.entity.ContactPreference;
import app.billing.response.UsageRecord;
import app.billing2.PlanInfo;
import app.billing3.BillingResponseParser;
import billing.BillingService;

import com.github.mikephil.charting.utils.ViewPortHandler;

import com.github.mikephil.charting.animation.Easing;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.CombinedData;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Billing_Rate_Compare_Fragment extends BaseFragment {

    TextView selectedPlanText;
    /**
     * Plan picked for comparison, built in setupViews from the JSON string in the "compareObject"
     * argument. Its id is sent with the request and its name is shown in selectedPlanText.
     */
    PlanInfo compareObject;
    BillingService rateAnalysisRequest;
    LinearLayout chartLayout;
    /**
     * Usage rows for the first bar set, taken by the listener from element 0 of the parsed result.
     * drawRateChart reads each row's consumed value and start date.
     */
    ArrayList<UsageRecord> currentUsageList;
    /**
     * Usage rows for the second bar set, taken from element 1 of the parsed result. Only their
     * consumed values are used.
     */
    ArrayList<UsageRecord> previousUsageList;
    CombinedChart rateChart;
    private TextView moduleNameText;
    View legend1View;
    View legend2View;
    private TextView costConsumedText;
    /**
     * Colour strings for the two bar sets and their legend swatches, copied from the plan entries
     * named CurrentPlan and OtherPlan.
     */
    private String currentPlan;
    private String otherPlan;
    private ArrayList<ContactPreference> planList;
    /**
     * Receives parsed results from BillingService. Only onResponseParsed does any work; the other
     * three callbacks are empty.
     */
    private ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponseParsed(ServiceResult serviceResult, String requestType) throws JSONException {
            if (serviceResult == null || requestType == null)
                return;

            if (serviceResult.isSucceeded()) {
                // This tag must match, letter for letter, the one passed to getRateAnalysisForPlan
                // in setupViews. A response with any other tag is ignored.
                if (requestType.equals("RateAnalysisByComapre")) {
                    ArrayList result = (ArrayList) serviceResult.getData();
                    ProgressDialogManager.dismissLoading();
                    try {
                        // The result list is read by position: current usage, then previous usage,
                        // then plan entries. A shorter list or an element of the wrong type
                        // throws, the catch below logs it, and setData is never reached.
                        currentUsageList = (ArrayList<UsageRecord>) result.get(0);
                        previousUsageList = (ArrayList<UsageRecord>) result.get(1);
                        planList = (ArrayList) result.get(2);

                        // Names are matched ignoring case, and the value kept is the entry's
                        // phone-number field, which later goes to Color.parseColor. If names
                        // repeat, the last entry wins. If a name is absent, its field stays null.
                        for (ContactPreference contactPreference : planList) {
                            if (contactPreference.getName().equalsIgnoreCase("OtherPlan")) {
                                otherPlan = contactPreference.getPhoneNumber();
                            }
                            if (contactPreference.getName().equalsIgnoreCase("CurrentPlan")) {
                                currentPlan = contactPreference.getPhoneNumber();
                            }
                        }
                        drawRateChart();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.debug("Billing_Rate_Compare_Fragment", "" + e.getCause());

                    }
                }}
        }


        @Override
        public void onJsonError(JSONException ex, String requestType) {
        }

        @Override
        public void onMessage(String message, String requestTag) {
        }

        @Override
        public void onCodeResult(String message, String requestTag,
                                 int errorCode) {
        }
    };

    /**
     * Looks up the views, parses the compare plan and fires the request. The chart is drawn later,
     * from the listener, not here.
     */
    private void setupViews() {
        try {
            selectedPlanText = getContentView().findViewById(com.ggl.gujaratgas.R.id.txtSelectedPlan);
            chartLayout = getContentView().findViewById(com.ggl.gujaratgas.R.id.li_chartlayout);
            rateChart = getContentView().findViewById(com.ggl.gujaratgas.R.id.rate_analysis_mpchart);
            moduleNameText = getActivity().findViewById(com.ggl.gujaratgas.R.id.tv_modulename);
            legend1View = getContentView().findViewById(com.ggl.gujaratgas.R.id.view_legend1);
            costConsumedText = getContentView().findViewById(com.ggl.gujaratgas.R.id.rate_analysis_vertical);
            legend2View = getContentView().findViewById(com.ggl.gujaratgas.R.id.view_legend2);
            // String.valueOf turns a missing argument into the text "null", which JSONObject
            // rejects. The catch only prints the trace, so execution still goes on to the request
            // below.
            compareObject = new PlanInfo(new JSONObject(String.valueOf(getArguments().getString("compareObject"))));

            selectedPlanText.setText(compareObject.getPlanName());
            // The no-data text is set before the request, so the chart shows it until data arrives
            // or if drawing never happens.
            showNoDataText();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rateAnalysisRequest = new BillingService(new BillingResponseParser(), responseListener);
        ProgressDialogManager.showLoading(getActivity()) ;
        // The request sends the listener's tag, the account number and session code from the
        // session manager, the user id, a fixed "1" and the compare plan's id.
        rateAnalysisRequest.getRateAnalysisForPlan("RateAnalysisByComapre", getSessionManager().getString(AppConstants.Companion
                .getAccountNumberKey()), getSessionManager().getString(AppConstants.Companion.getSessionCodeKey()), getUserId(), "1",
                compareObject.getPlanId());
        getGlobalAccess().applyStyle(getContentView());

        //set cost consumed text
        costConsumedText.setText(getDbHelper().getLabelText(getResources().getString(com.ggl.gujaratgas.R.string
                .Billing_RateAnalysis_CostConsumed), getUserId()).replaceAll("\\$", AppUtils
                .getCurrencyFormat()));

    }

    /**
     * Runs on the listener's thread once both usage lists and both colour strings are set. It
     * configures the chart and hands the data to buildCombinedData.
     */
    private void drawRateChart() {
        try {
            double[] currentUsageValues = new double[currentUsageList.size()];
            double[] previousUsageValues = new double[previousUsageList.size()];


            List<Float> current = new ArrayList<>();
            List<Float> previous = new ArrayList<>();

            for (int i = 0; i < currentUsageList.size(); i++) {
                // Rows with an empty consumed string are skipped, so current can be shorter than
                // currentUsageList. Non-numeric text throws NumberFormatException, which the catch
                // at the bottom handles before any data is set.
                if (!currentUsageList.get(i).getConsumed().equalsIgnoreCase("")) {
                    current.add(Float.parseFloat(currentUsageList.get(i).getConsumed()));
                    currentUsageValues[i] = (Double.parseDouble(currentUsageList.get(i).getConsumed()));
                    LogUtils.debug("Billing_Rate_Compare_Fragment" , "current value : " + currentUsageList.get(i).getConsumed()) ;
                }
            }

            for (int i = 0; i < previousUsageList.size(); i++) {
                if (!previousUsageList.get(i).getConsumed().equalsIgnoreCase("")) {
                    previous.add(Float.parseFloat(previousUsageList.get(i).getConsumed()));
                    previousUsageValues[i] = (Double.parseDouble(previousUsageList.get(i).getConsumed()));
                    LogUtils.debug("Billing_Rate_Compare_Fragment" , "previous value : " + previousUsageList.get(i).getConsumed()) ;
                }
            }
            // An empty list makes Collections.max throw NoSuchElementException. Neither catch here
            // handles it, so it reaches the listener's catch.
            float curMax = Collections.max(current);
            float preMax = Collections.max(previous);
            float curMin = Collections.min(current);
            float preMin = Collections.min(previous);

            // The higher peak of the two plans sets the axis top with 10% headroom. For example,
            // peaks of 120 and 150 give a maximum of 150 × 1.1 = 165, and the minimum is fixed at
            // 0.
            float leftYAxisMax = Math.max(curMax, preMax);


            rateChart.setDrawValueAboveBar(false);

            rateChart.setPinchZoom(true);

            rateChart.setDrawGridBackground(false);



            rateChart.getLegend().setEnabled(false);
            rateChart.getDescription().setEnabled(false);
            rateChart.getAxisRight().setEnabled(false);


            AxisBase leftAxis = rateChart.getAxisLeft();
            leftAxis.setDrawGridLines(true);
            leftAxis.setDrawAxisLine(true);
            leftAxis.setAxisMaximum((float) (leftYAxisMax * 1.1));
            leftAxis.setAxisMinimum(0f);


            XAxis xAxis = rateChart.getXAxis();
            xAxis.setDrawAxisLine(false);
            xAxis.setTextSize(getResources().getInteger(com.ggl.gujaratgas.R.integer.textsize_usage_axis));
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawAxisLine(true);
            // Granularity 1 keeps x labels on whole units, which matches one bar group per unit
            // after groupBars.
            xAxis.setGranularity(1f);


            final ArrayList<String> labels = new ArrayList<String>();
            // Builds one label per usage row in row order, including rows whose empty value was
            // left out of current.
            for (int i = 0; i < currentUsageList.size(); i++) {
                labels.add(i, "" + getMonthLabel(currentUsageList.get(i).getStartDate()));
            }
            // Format x axis labels
            xAxis.setValueFormatter(new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    try {
                        // The axis value is rounded to the nearest label index. An index outside
                        // the list throws, and the catch turns it into an empty label.
                        return labels.get(Math.round(value));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return "";
                }

            });
            xAxis.setCenterAxisLabels(true);
            CombinedData data = new CombinedData();
            // current becomes the first bar set, coloured with currentPlan, and previous becomes
            // the second, coloured with otherPlan. The set label passed in is empty.
            data.setData(buildCombinedData(current, previous, labels, "", currentPlan, otherPlan));
            rateChart.animateX(2500);
            rateChart.animateY(2500, Easing.EasingOption.EaseInOutQuart);

            rateChart.setData(data);
            // Equal minimum and maximum make the chart show exactly three x units, about three
            // month groups, at a time. The rest are reached by dragging.
            rateChart.setVisibleXRange(3.0f, 3.0f);
            rateChart.invalidate();
        } catch (NumberFormatException num) {
            num.printStackTrace();
        } catch (Resources.NotFoundException notfound) {
            notfound.printStackTrace();
        }


    }

    /**
     * Prints bar values with two decimals. The float goes through String.valueOf before parsing,
     * so the double formatted is the float's shortest decimal form.
     */
    public class DecimalValueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry , int dataSetIndex , ViewPortHandler viewPortHandler) {
            try {
                // "#0.00" always keeps two decimals and at least one integer digit. For example,
                // 3.14159 becomes "3.14", 0.5 becomes "0.50" and -1 becomes "-1.00".
                java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat("#0.00");
                return decimalFormat.format(Double.parseDouble(String.valueOf(value)));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Sets the chart's no-data text from the localised label for the resource string, looked up
     * for the current user.
     */
    private void showNoDataText() {
        try {
            rateChart.setNoDataText(getDbHelper().getLabelText((getResources().getString(com.ggl.gujaratgas.R.string
                    .Common_No_Data_Avail)), getUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title view belongs to the activity, so it is reset on every resume to show this screen's
     * label again.
     */
    @Override
    public void onResume() {
        super.onResume();
        moduleNameText.setText(getDbHelper().getLabelText("ML_Billing_lbl_RateComparison", getUserId()));
    }

    /**
     * Builds two bar sets, groups them side by side and returns them, or returns null on any
     * failure. It also colours the two legend swatch views as a side effect.
     */
    public BarData buildCombinedData(List<Float> x_val1,
                                                List<Float> x_val2, ArrayList<String> months, String planName, String plan1Color, String plan2Color) {
        try {
            int length = x_val1.size();
            float usageValue1[] = new float[length];

            // Null values become NaN. The comparison below then sends them down the -1 branch,
            // because NaN > 0 is false.
            for (int i = 0; i < x_val1.size(); i++) {
                Float usage = x_val1.get(i);
                if (usage != null) {
                    usageValue1[i] = usage;
                } else
                    usageValue1[i] = Float.NaN;

            }
            // Missing or non-positive values are plotted as -1
            ArrayList<BarEntry> barEntries_actual_val;
            barEntries_actual_val = new ArrayList<BarEntry>();
            for (int k = 0; k < length; k++) {
                // Only positive values keep their height. Zero, negative and NaN values are all
                // plotted as -1, so, for example, [4.2, 0, 3] gives bars at heights 4.2, -1 and 3.
                if (usageValue1[k] > 0) {
                    if (usageValue1[k] > 0.00) {
                        barEntries_actual_val.add(new BarEntry(k, usageValue1[k]));
                    }
                } else {
                    barEntries_actual_val.add(new BarEntry(k, -1));
                }
            }

            BarDataSet set1 = new BarDataSet(barEntries_actual_val, "");

            set1.setDrawValues(true);
            set1.setValueTextSize(10f);
            set1.setValueFormatter(new DecimalValueFormatter());
            set1.setColor(Color.parseColor(plan1Color));

            int length2 = x_val2.size();
            float usageValue2[] = new float[length2];

            for (int i = 0; i < x_val2.size(); i++) {
                Float usage = x_val2.get(i);
                if (usage != null) {
                    usageValue2[i] = usage;
                } else
                    usageValue2[i] = Float.NaN;

            }

            ArrayList<BarEntry> barEntries_default_val;
            barEntries_default_val = new ArrayList<BarEntry>();
            for (int m = 0; m < length2; m++) {
                if (usageValue2[m] > 0) {
                    if (usageValue2[m] > 0.00) {
                        // The second set starts at x 1, but groupBars below assigns fresh x
                        // positions to the i-th entry of every set.
                        barEntries_default_val.add(new BarEntry(m + 1, usageValue2[m]));
                    }
                } else {
                    barEntries_default_val.add(new BarEntry(m + 1, -1));
                }
            }

            BarDataSet set2 = new BarDataSet(barEntries_default_val, planName);
            set2.setColor(Color.parseColor(plan2Color));
            set2.setDrawValues(true);
            set2.setValueFormatter(new DecimalValueFormatter());
            set2.setHighLightColor(Color.rgb(244, 117, 117));

            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);

            // The chart's own legend is turned off in drawRateChart, so these layout views act as
            // the legend and need the same colours.
            legend1View.setBackgroundColor(Color.parseColor(plan1Color));
            legend2View.setBackgroundColor(Color.parseColor(plan2Color));

            BarData d = new BarData(set1, set2);
            d.setBarWidth(0.35f);
            // Each group is 0.26 + 2 × (0.35 + 0.02) = 1.0 units wide, so group i fills x range
            // [i, i+1] from 0. That lines up with granularity 1 and the centred axis labels.
            d.groupBars(0f, 0.26f, 0.02f);
            d.setDrawValues(true);
            d.setBarWidth(0.35f);
            d.setValueTextSize(10f);
            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps a date string to a localised month name. It matches either an English three-letter
     * abbreviation anywhere in the string or an exact month number.
     */
    public String getMonthLabel(String date) {

        try {
            // Checks run from January to December and the first match wins. For example, "1" or
            // "05-Jan-2019" gives the ML_SvngLdr_LstItem_1 label, and "10" matches only the
            // October check.
            if (date.contains("Jan") || date.equalsIgnoreCase("1")) {
                date = getDbHelper().getLabelText("ML_SvngLdr_LstItem_1", getUserId());
            } else if (date.contains("Feb")|| date.equalsIgnoreCase("2")) {
                date = getDbHelper().getLabelText("ML_SvngLdr_LstItem_2", getUserId());
            } else if (date.contains("Mar")|| date.equalsIgnoreCase("3")) {
                date = getDbHelper().getLabelText("ML_SvngLdr_LstItem_3", getUserId());
            }
            else if (date.contains("Apr")|| date.equalsIgnoreCase("4")) {
                date = getDbHelper().getLabelText("ML_CompareSpending_ListItem_Apr", getUserId());
            }
            else if (date.contains("May")|| date.equalsIgnoreCase("5")) {
                date = getDbHelper().getLabelText("ML_Month_May", getUserId());
            }
            else if (date.contains("Jun")|| date.equalsIgnoreCase("6")) {
                date = getDbHelper().getLabelText("ML_SvngLdr_LstItem_6", getUserId());
            }
            else if (date.contains("Jul")|| date.equalsIgnoreCase("7")) {
                date = getDbHelper().getLabelText("ML_SvngLdr_LstItem_7", getUserId());
            }
            else if (date.contains("Aug")|| date.equalsIgnoreCase("8")) {
                date = getDbHelper().getLabelText("ML_SvngLdr_LstItem_8", getUserId());
            }
            else if (date.contains("Sep")|| date.equalsIgnoreCase("9")) {
                date = getDbHelper().getLabelText("ML_SvngLdr_LstItem_9", getUserId());
            }
            else if (date.contains("Oct")|| date.equalsIgnoreCase("10")) {
                date = getDbHelper().getLabelText("ML_SvngLdr_LstItem_10", getUserId());
            }
            else if (date.contains("Nov")|| date.equalsIgnoreCase("11")) {
                date = getDbHelper().getLabelText("ML_SvngLdr_LstItem_11", getUserId());
            }
            else if (date.contains("Dec")|| date.equalsIgnoreCase("12")) {
                date = getDbHelper().getLabelText("ML_SvngLdr_LstItem_12", getUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A string that matches no month is returned unchanged, and so is the input when the
        // lookup throws.
        return date;
    }

    /**
     * The content view must exist before setupViews runs, because setupViews finds every chart and
     * text view inside it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateContentView(inflater, container, com.ggl.gujaratgas.R.layout.fragment_rate_compare);
        initGlobals();
        setupViews();
        return getContentView();
    }
}
