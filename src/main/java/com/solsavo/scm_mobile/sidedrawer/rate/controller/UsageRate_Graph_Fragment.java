/*
 * Shows a rate schedule passed in the fragment arguments as a chart. onCreateView reads the
 * RateData list. When the first row's type is Hourly, it splits the rows by AM/PM into parallel
 * value, label and color lists and draws a bar chart through drawBarChart and createBarData; the
 * AM/PM buttons redraw through updateChart, and in 24-hour mode both halves are merged into one
 * chart. Any other type draws each row's tier range as one candle in a candlestick chart, and
 * RateMarkerView shows that row's rate and range when a candle is touched. Visible labels are
 * looked up through the database helper with the stored language code.
 */
package com.solsavo.scm_mobile.sidedrawer.rate.controller;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;
import com.solsavo.scm_mobile.utilities.VerticalTextView;

import app.util.AppUtils;
import app.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;




import model.RateData;

import app.base.BaseActivity;

public class UsageRate_Graph_Fragment extends Fragment {
    Button amButton,pmButton;
    /*
    * Database instance
    * */
    ScmDBHelper dbHelper = null;
    /*
    * GlobalAccess insatnce
    * */
    GlobalAccess globalAccess;
    /*
    * Apppreferences insatnce
    * */
    AppPreferences languageHelper;
    /*
    * String LanguageCode
    * */
    String languageCode;
    /*
    * instance of linear layout
    * */
    LinearLayout chartLayout, amPmLayout;
    /*
    * int Rate count
    * */
    int rateCount = -1;
    /*
    * String iconvalue
    * */
    String iconValue = "";
    /*
    * Rate Data parameter list.
    * */
    public ArrayList<RateData> rateData = new ArrayList<>();
    /**
     * Parallel lists built in onCreateView for hourly data: index i in amValues, amLabels and
     * amXIds describes the same AM row, and the pm lists work the same way, so all three must grow
     * together. The XIds lists hold the rows' colors, not positions.
     */
    public ArrayList<Integer> amXIds;
    public ArrayList<Integer> pmXIds;
    public ArrayList<Float> amValues;
    public ArrayList<Float> pmValues;
    public ArrayList<String> amLabels;
    public ArrayList<String> pmLabels;
    /*
    *String ylabel
    * */
    String yLabel = "";
    /*
    * Double Maxvalue,minvalue
    * */
    double maxValue = 0;
    /**
     * Set by drawBarChart from the values being drawn. Because these are fields, a draw with an
     * empty list keeps the previous chart's values.
     */
    double minValue = 0;
    /*
    * VertialTextView
    * */
    VerticalTextView yAxisTitle;

    /**
     * Candlestick chart from the layout, used only for tier data; bar charts are instead created
     * fresh inside chartLayout on every draw.
     */
    private CandleStickChart usageChart;

    /**
     * Tracks the current view mode: "am", "pm", or "tier" for non-hourly data.
     */
    String selectedPeriod="am";
    TextView moduleNameView;

    /**
     * Replaces whatever is in chartLayout with a new BarChart built from three parallel lists: bar
     * heights, x-axis labels and bar colors, where index i in each list is bar i. Any failure is
     * logged and leaves the layout as far as it got.
     */
    private void drawBarChart(ArrayList<Float> yValues, ArrayList<String> xValues,ArrayList<Integer> XIds) {
        try {
            // Clearing first keeps exactly one chart in the layout, since every call builds a new
            // BarChart rather than reusing one.
            chartLayout.removeAllViews();
             BarChart barChart = new BarChart(getActivity());

            barChart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            chartLayout.addView(barChart);
            try {
                // On an empty list these calls throw, which is caught, so maxValue and minValue
                // keep their values from the previous draw.
                maxValue = Collections.max(yValues);
                minValue = Collections.min(yValues);

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            barChart.setDrawValueAboveBar(true);

            ComponentBase desc = barChart.getDescription();

            desc.setEnabled(false);
            barChart.setPinchZoom(false);
            barChart.setDoubleTapToZoomEnabled(false);
            barChart.setDrawGridBackground(false);
            barChart.setDrawBarShadow(false);

            barChart.setVisibleXRange(7f, 10f);
            barChart.getLegend().setEnabled(false);
            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setEnabled(false);
            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setDrawGridLines(false);
            // The left axis runs from 0 to twice the largest value, leaving room above the tallest
            // bar for its value label; a maximum of 4.5 gives a top of 9.
            leftAxis.setAxisMaximum((float) (maxValue * 2));
            leftAxis.setAxisMinimum(0f);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);
            // Copy of the labels, so that x position i shows label i.
            final ArrayList xLabels = new ArrayList();

            for (int i = 0; i < xValues.size(); i++) {
                xLabels.add(i, "" + xValues.get(i));
            }

            xAxis.setValueFormatter(new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    try {
                        // Rounds the axis position to a label index; 2.4 shows label 2, and a
                        // position outside the list throws inside the try and shows an empty
                        // label.
                        return (String) xLabels.get(Math.round(value));
                    } catch (Exception e) {

                    }

                    return "";

                }

            });

            BarData data = createBarData(yValues, minValue, maxValue, XIds);
            barChart.setData(data);
            barChart.invalidate();
            // This later call fixes the visible window at six x units, overriding the 7 to 10
            // range set before the data existed; any further bars are reached by scrolling.
            barChart.setVisibleXRange(6f, 6f);
            barChart.animateX(2500);
            barChart.animateY(2500, Easing.EasingOption.EaseInOutQuart);

            // The y-axis title is the localized charging-station rate label followed by the
            // currency symbol in parentheses.
            yAxisTitle.setText(dbHelper.getLabel(getString(R.string.Electric_Vehicle_ChargingStation_Rate), languageCode) + "(" + AppUtils.getCurrencySymbol() + ")");
        } catch (Exception e) {
            Log.e("exectiop", e.getMessage()
                    .toString());
        }
    }


    /**
     * Builds the single bar data set for drawBarChart. Each value becomes one entry at x equal to
     * its list index, and xIds supplies the bar colors. Returns null if building fails before the
     * BarData is created.
     */
    private BarData createBarData(List<Float> dateYearList, double minVal, double maxVal, final ArrayList<Integer> xIds) {
        final DecimalFormat dff = new DecimalFormat("#0.00");
        List<Float> list = new ArrayList<Float>();
        BarData bd = null;
        try{
        for (int i = 0; i < dateYearList.size(); i++) {
            if (!dateYearList.get(i).toString().equalsIgnoreCase("")) {
                try {
                    list.add(dateYearList.get(i));

                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
        }
        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();

        for (int i = 0; i < dateYearList.size(); i++) {

            // Positive values are rounded to two decimals through the formatter and back, so 3.456
            // becomes 3.46. A positive value that rounds to 0.00, such as 0.004, gets no entry,
            // leaving a gap at that index; zero and negative values get an entry of -1.
            if (dateYearList.get(i) > 0) {
                String roundedText = dff.format(Double.parseDouble(dateYearList.get(i).toString()));
                float roundedValue = Float.parseFloat(roundedText);
                if (roundedValue > 0.0) {
                    barEntries.add(new BarEntry(i, roundedValue));
                }
            } else {
                barEntries.add(new BarEntry(i, -1));
            }
        }

        // The legend is disabled in drawBarChart, so this label is not shown on the chart.
        BarDataSet costDataSet = new BarDataSet(barEntries, "Cost of Units Consumed (" + AppUtils.getCurrencySymbol() + ")");
        try {
            // One color per rate row; if setting them throws, the error is printed and the data
            // set keeps its default colors.
            costDataSet.setColors(xIds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            costDataSet.setValueTextColor(Color.rgb(0, 0, 0));

            costDataSet.setValueFormatter(new IValueFormatter() {

                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    try {
                        // Value labels above the bars use the same two-decimal pattern, so -1
                        // entries read "-1.00".
                        return dff.format(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return "";
                }

            });
            costDataSet.setValueTextSize(10);
            costDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

            ArrayList dataset = new ArrayList<>();
            dataset.add(costDataSet);
            bd = new BarData(dataset);
            bd.setValueTextSize(10f);
            // Each bar takes 0.3 of an x unit, leaving wide gaps between neighboring bars.
            bd.setBarWidth(0.3f);
            bd.setDrawValues(true);
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // Still null here if an exception was thrown before the BarData was constructed.
        return bd;
    }


    /**
     * Replaces a tier name containing Tier1 to Tier5 with the matching localized label, checked in
     * that order. Other names are returned unchanged, and a failed lookup also returns the input
     * as given.
     */
    public String translateTier(String tier) {
        try {
            if (tier.contains("Tier1")) {
                tier = dbHelper.getLabel("ML_Rate_Tier1", languageCode);
            } else if (tier.contains("Tier2")) {
                tier = dbHelper.getLabel("ML_Rate_Tier2", languageCode);
            } else if (tier.contains("Tier3")) {
                tier = dbHelper.getLabel("ML_Rate_Tier3", languageCode);
            } else if (tier.contains("Tier4")) {
                tier = dbHelper.getLabel("ML_Rate_Tier4", languageCode);
            } else if (tier.contains("Tier5")) {
                tier = dbHelper.getLabel("ML_Rate_Tier5", languageCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tier;
    }
    /**
     * Popup shown over a touched candle. It finds its text views in the given layout and reads the
     * row for the touched entry from the list passed in.
     */
    public class RateMarkerView extends MarkerView {
        private TextView contentText;

        private TextView generationBarText, demandText;
        ArrayList<RateData> rateData;
        private MPPointF offset;

        public RateMarkerView(Context context, int layoutResource, ArrayList<RateData> rateData) {
            super(context, layoutResource);
            contentText = findViewById(R.id.tvContent);
            generationBarText = findViewById(R.id.tvGenerationBar);
            demandText = findViewById(R.id.tvDemandOrAllocation);
            this.rateData = rateData;
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            try {
                // Candle entries sit at x equal to the row index, so rounding x gives the rateData
                // row; an index outside the list throws, is printed, and leaves the previous text.
                int intValue = Math.round(e.getX());

                    contentText.setText(dbHelper.getLabel("ML_Billing_Header_Rate", languageCode) + " " + AppUtils.getCurrencySymbol() + rateData.get(intValue).getRate());
                    contentText.setVisibility(View.VISIBLE);

                    generationBarText.setText("Tier Range " + rateData.get(intValue).getTierFrom() + "-" + rateData.get(intValue).getTierTo());
                    generationBarText.setVisibility(View.VISIBLE);

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            super.refreshContent(e, highlight);
        }


        @Override
        public MPPointF getOffset() {
            // Computed on first use and then cached, so the marker's size at that moment fixes the
            // offset for later highlights.
            if (offset == null) {
                // center the marker horizontally, above the point
                offset = new MPPointF(-(getWidth() / 2), -getHeight() - 60);
            }
            return offset;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated without attaching it; the fragment manager adds it to the
        // container.
        View rootView = inflater.inflate(R.layout.graph_popup,container,false);

        try {
            chartLayout = rootView.findViewById(R.id.li_graphlayout);
            amPmLayout = rootView.findViewById(R.id.rel_ampm);
            amButton=rootView.findViewById(R.id.bt_am);
            pmButton=rootView.findViewById(R.id.bt_pm);

            yAxisTitle = rootView.findViewById(R.id.tv_yaxistitle);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try{
            // The application object must be a GlobalAccess, since it is used at the end of this
            // method to translate the view tree.
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            languageHelper = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            languageCode = languageHelper.getString(AppConstants.Companion.getLanguageCodeKey());
        }catch (Exception ex){
            ex.printStackTrace();
        }


        try {
            // The title view belongs to the host activity's layout, not this fragment's; if it is
            // absent, the exception is printed and the title is left unchanged.
            moduleNameView = getActivity().findViewById(R.id.tv_modulename);
            moduleNameView.setText(dbHelper.getLabel("ML_Settings_Usagerate", languageCode));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Recreated on each onCreateView so that a rebuilt view starts from empty lists and
            // does not append rows to old ones.
            amValues = new ArrayList<>();
            pmValues = new ArrayList<>();
            amLabels = new ArrayList<>();
            pmLabels = new ArrayList<>();
            amXIds = new ArrayList<>();
            pmXIds = new ArrayList<>();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            usageChart = rootView.findViewById(R.id.usage_rate_cschart);
            usageChart.getDescription().setEnabled(false);

            YAxis rightAxis = usageChart.getAxisRight();
            rightAxis.setEnabled(false);

            XAxis xAxis = usageChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // With MPAndroidChart, value labels are drawn only while fewer than 60 entries are
            // visible.
            usageChart.setMaxVisibleValueCount(60);
            usageChart.setPinchZoom(false);
            usageChart.setDrawGridBackground(false);


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reads the arguments "icon value", "ylabel" and "rateData". The rate list is taken
            // only when the icon value is non-empty; if "icon value" is missing, calling
            // equalsIgnoreCase on null throws, is caught, and rateData stays the empty list.
            Bundle bundle = getArguments();
            if (bundle != null) {
                iconValue = bundle.getString("icon value");
                yLabel = bundle.getString("ylabel");
                if (!iconValue.equalsIgnoreCase("")) {
                    rateData = (ArrayList<RateData>) bundle.getSerializable("rateData");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Defaults to 0 through the empty list when no rates were passed; it bounds every row
            // loop below.
            rateCount = rateData.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Marks PM as selected by swapping the button colors, then redraws the bar chart from the
        // PM lists.
        pmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    pmButton. setBackgroundColor(ContextCompat. getColor (getActivity(),R.color.apptheme_primary_color));
                    amButton.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
                    pmButton.setTextColor(ContextCompat. getColor (getActivity(),R.color.usagebutton_selected_textcolor));
                    amButton.setTextColor(ContextCompat.getColor(getActivity(),R.color.apptheme_primary_color));
                    updateChart(pmValues, pmLabels,pmXIds);
                    selectedPeriod="pm";
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        amButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // drawBarChart clears the layout as well, so this removal only empties it
                    // earlier, before the colors change.
                    chartLayout.removeAllViews();
                    pmButton. setBackgroundColor(ContextCompat. getColor (getActivity(),R.color.white));
                    amButton.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.apptheme_primary_color));
                    pmButton.setTextColor(ContextCompat. getColor (getActivity(),R.color.apptheme_primary_color));
                    amButton.setTextColor(ContextCompat.getColor(getActivity(),R.color.usagebutton_selected_textcolor));
                    selectedPeriod="am";
                    updateChart(amValues, amLabels ,amXIds);
                }catch (Resources.NotFoundException ex){
                    ex.printStackTrace();
                }
            }
        });

        // The host activity must be a BaseActivity. The first row's type decides the chart for the
        // whole list: Hourly gives bars, anything else gives tier candles.
        if (((BaseActivity) getActivity()).isNonEmpty(rateData)) {
            if (rateData.get(0).getType().equalsIgnoreCase("Hourly")) {
                amPmLayout.setVisibility(View.VISIBLE);
                selectedPeriod="am";
                for (int i = 0; i < rateCount; i++) {
                    try {
                        // A row whose meridian is neither AM nor PM is skipped. The rate is parsed
                        // before anything is added, so a bad rate throws before the label and
                        // color are stored, keeping the three lists aligned.
                        if (rateData.get(i).getTimeMeridian().equalsIgnoreCase("AM")) {
                            amValues.add(Float.parseFloat(rateData.get(i).getRate()));
                            amLabels.add(rateData.get(i).getCurrentTime());
                            amXIds.add(rateData.get(i).getColor());
                        }

                        if (rateData.get(i).getTimeMeridian().equalsIgnoreCase("PM")) {
                            pmValues.add(Float.parseFloat(rateData.get(i).getRate()));
                            pmLabels.add(rateData.get(i).getCurrentTime());
                            pmXIds.add(rateData.get(i).getColor());

                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    pmButton. setBackgroundColor(ContextCompat. getColor (getActivity(),R.color.usagebutton_unselected_color));
                    amButton.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.apptheme_primary_color));
                    pmButton.setTextColor(ContextCompat. getColor (getActivity(),R.color.apptheme_primary_color));
                    amButton.setTextColor(ContextCompat.getColor(getActivity(),R.color.usagebutton_selected_textcolor));

                    // In 24-hour mode the AM/PM toggle is hidden and one chart shows all AM rows
                    // followed by all PM rows, with the merged lists kept in the same order.
                    if (SCMUtils.is24HourFormat(getActivity())) {
                        amPmLayout.setVisibility(View.GONE);

                        final ArrayList<Float> allValues = new ArrayList<>();
                        allValues.addAll(amValues);
                        allValues.addAll(pmValues);

                        final ArrayList<String> allLabels = new ArrayList<>();
                        for (int i = 0; i < amLabels.size(); i++) {
                            // Labels are reparsed from 12-hour to 24-hour text, so "01:30 PM"
                            // becomes "13:30".
                            allLabels.add(DateUtils.convertDateFormat(amLabels.get(i), "hh:mm a", "HH:mm"));
                        }
                        for (int i = 0; i < pmLabels.size(); i++) {
                            allLabels.add(DateUtils.convertDateFormat(pmLabels.get(i), "hh:mm a", "HH:mm"));
                        }

                        final ArrayList<Integer> allIds = new ArrayList<>();
                        allIds.addAll(amXIds);
                        allIds.addAll(pmXIds);
                        drawBarChart(allValues, allLabels,allIds);
                    } else {
                        // In 12-hour mode the AM half is shown first, matching the AM button's
                        // selected colors set above.
                        drawBarChart(amValues, amLabels, amXIds);
                    }
                } catch (Resources.NotFoundException ex) {
                    ex.printStackTrace();
                }

            } else {
                try {
                    // Tier mode uses the candlestick chart from the layout instead of a generated
                    // bar chart, so the AM/PM toggle is hidden.
                    selectedPeriod="tier";
                    amPmLayout.setVisibility(View.GONE);
                    usageChart.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no rows there is nothing to plot, and the candlestick chart is left
                // configured but empty.
                if (rateCount != 0) {
                    try {
                        List<Float> yLow = new ArrayList<>();
                        List<Float> yHigh = new ArrayList<>();


                        // Blank ranges are stored as null, so yLow and yHigh keep one slot per
                        // row up to rateCount. Rows with a blank range get no entry below.
                        for (int i = 0; i < rateCount; i++) {
                            if (!rateData.get(i).getTierFrom().equalsIgnoreCase("")) {
                                yLow.add(Float.parseFloat(rateData.get(i).getTierFrom()));
                            } else {
                                yLow.add(null);
                            }

                            if (!rateData.get(i).getTierTo().equalsIgnoreCase("")) {
                                yHigh.add(Float.parseFloat(rateData.get(i).getTierTo()));
                            } else {
                                yHigh.add(null);
                            }
                        }

                        ArrayList<CandleEntry> entries = new ArrayList<CandleEntry>();
                        ArrayList tiers = new ArrayList<>();
                        List<Integer> colors = new ArrayList<>();
                        String[] month_str = new String[rateCount];
                        final DecimalFormat dff = new DecimalFormat("#0.00");
                        for (int i = 0; i < rateCount; i++) {
                            // Each row with both ranges becomes one entry at x = row index, built
                            // from its rangeTo and rangeFrom. A range of 100 to 200 passes 200,
                            // 100, 100, 200.
                            if (yLow.get(i) != null && yHigh.get(i) != null) {
                                entries.add(new CandleEntry(i, yHigh.get(i),
                                        yLow.get(i), yLow.get(i),
                                        yHigh.get(i)));
                            }
                            // A label is added for every row, even one without a candle, so axis
                            // position i always matches row i.
                            tiers.add("" + translateTier(rateData.get(i).getTierName()));
                            try {
                                month_str[i] = dff.format(Double.parseDouble(rateData.get(i).getRate()));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Colors are collected per row, but only the first is applied
                                // below.
                                colors.add(rateData.get(i).getColor());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }




                        // Final reference so the anonymous formatter below can capture the tier
                        // labels.
                        final ArrayList tier_order = tiers;
                        XAxis xAxis = usageChart.getXAxis();
                        // The marker gets the full rateData list, so its x-to-row lookup matches
                        // the row-indexed entries.
                        usageChart.setMarker(new RateMarkerView(getActivity(), R.layout.layout_markerview, rateData));
                        xAxis.setGranularity(1f);

                        xAxis.setValueFormatter(new IAxisValueFormatter() {

                            @Override
                            public String getFormattedValue(float value, AxisBase axis) {
                                try {
                                    return (String) tier_order.get(Math.round(value));
                                } catch (Exception e) {

                                }
                                return "";
                            }

                        });
                        CandleDataSet candleSet = null;

                        candleSet = new CandleDataSet(entries, yLabel);
                        candleSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                        candleSet.setShadowWidth(0.7f);

                        try{
                            // Every candle uses the first row's color; with no colors the call
                            // throws, is printed, and the data set keeps its defaults.
                            candleSet.setIncreasingColor(colors.get(0));
                            candleSet.setDecreasingColor(colors.get(0));
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        // Each entry opens at its range start and closes at its range end, so a
                        // row whose range end is above its start is drawn as an increasing, filled
                        // candle.
                        candleSet.setIncreasingPaintStyle(Paint.Style.FILL);
                        candleSet.setValueTextSize(10);

                        candleSet.setValueFormatter(new IValueFormatter() {

                            @Override
                            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                try {
                                    return dff.format(value);
                                } catch (Exception e) {
                                    e.printStackTrace();


                                }
                                return "";
                            }

                        });
                        usageChart.getLegend().setEnabled(false);
                         CandleData data = null;
                        data = new CandleData(candleSet);

                        // The y-axis title is the localized range label followed by the "ylabel"
                        // argument in parentheses.
                        yAxisTitle.setText(dbHelper.getLabel("ML_Billing_Header_Range", languageCode) + " (" + yLabel + ")");
                        usageChart.setData(data);
                        usageChart.setDoubleTapToZoomEnabled(false);
                        usageChart.setPinchZoom(false);
                        usageChart.invalidate();
                        usageChart.animateX(2500);
                        usageChart.animateY(2500, Easing.EasingOption.EaseInOutQuart);

                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    } catch (Resources.NotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // Runs on every path, after the chart is built, so that all text in the inflated view is
        // translated before the view is returned.
        globalAccess.translateViewGroup((ViewGroup) rootView);

        return rootView;
    }

     /**
      * Entry point for the AM/PM buttons; it redraws the bar chart from the given parallel lists.
      */
     void updateChart(ArrayList<Float> newYValues, ArrayList<String> newXValues,ArrayList<Integer> XIds){
                drawBarChart(newYValues,newXValues,XIds);
        }
    }
