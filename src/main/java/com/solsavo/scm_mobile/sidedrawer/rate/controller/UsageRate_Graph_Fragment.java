package com.solsavo.scm_mobile.sidedrawer.rate.controller;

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
import com.github.mikephil.latest.charts.BarChart;
import com.github.mikephil.latest.charts.CandleStickChart;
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

import s2.b_2;
import s2.j_2;

import t2.c_2;
import t2.o_2;

import u2.d_2;

import app.theme.RateData;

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
    double minValue = 0;
    /*
    * VertialTextView
    * */
    VerticalTextView yAxisTitle;

    private CandleStickChart usageChart;

    String selectedPeriod="am";
    TextView moduleNameView;

    /**
     * Rebuilds the chart from scratch on every call, removing any previous chart view first so
     * toggling never stacks charts. Value i, label i and id i belong to the same bar.
     */
    private void drawBarChart(ArrayList<Float> yValues, ArrayList<String> xValues,ArrayList<Integer> XIds) {
        try {
            chartLayout.removeAllViews();
             BarChart barChart = new BarChart(getActivity());

            barChart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            chartLayout.addView(barChart);
            try {
                // An empty list makes Collections.max throw. The catch then keeps the max and min
                // from the previous draw (0 on the first draw), and drawing continues.
                maxValue = Collections.max(yValues);
                minValue = Collections.min(yValues);

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            barChart.setDrawValueAboveBar(true);

            b_2 desc = barChart.getDescription();

            desc.g(false);
            barChart.setPinchZoom(false);
            barChart.setDoubleTapToZoomEnabled(false);
            barChart.setDrawGridBackground(false);
            barChart.setDrawBarShadow(false);

            barChart.U(7f, 10f);
            barChart.getLegend().g(false);
            j_2 rightAxis = barChart.getAxisRight();
            rightAxis.g(false);
            j_2 leftAxis = barChart.getAxisLeft();
            leftAxis.K(false);
            // The value passed here is twice the largest rate; with a largest rate of 4.5 it is
            // 9.0.
            leftAxis.F((float) (maxValue * 2));
            leftAxis.H(0f);

            s2.i_2 xAxis1 = barChart.getXAxis();
            xAxis1.K(false);
            xAxis1.V(s2.i_2.a_2.BOTTOM);
            xAxis1.M(1f);
            final ArrayList xLabels = new ArrayList();

            for (int i = 0; i < xValues.size(); i++) {
                xLabels.add(i, "" + xValues.get(i));
            }

            xAxis1.Q(new d_2() {

                @Override
                public String a(float value, s2.a_2 axis) {
                    // The axis value is rounded to the nearest index, e.g. 2.4 gives label 2. A
                    // value outside the list is caught and shows an empty label.
                    try {
                        return (String) xLabels.get(Math.round(value));
                    } catch (Exception e) {

                    }

                    return "";

                }

            });

            t2.a_2 data = createBarData(yValues, minValue, maxValue, XIds);
            barChart.setData(data);
            barChart.invalidate();
            barChart.U(6f, 6f);
            barChart.h(2500);
            barChart.g(2500, q2.b_2.c_2.EaseInOutQuart);

            yAxisTitle.setText(dbHelper.getLabel(getString(R.string.Electric_Vehicle_ChargingStation_Rate), languageCode) + "(" + AppUtils.getCurrencySymbol() + ")");
        } catch (Exception e) {
            Log.e("exectiop", e.getMessage()
                    .toString());
        }
    }


    /**
     * Builds one data set with one entry per input value, x being the value's index. Returns null
     * if building fails before the data object is created.
     */
    private t2.a_2 createBarData(List<Float> dateYearList, double minVal, double maxVal, final ArrayList<Integer> xIds) {
        final DecimalFormat dff = new DecimalFormat("#0.00");
        List<Float> list = new ArrayList<Float>();
        t2.a_2 bd = null;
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
        ArrayList<c_2> entries1 = new ArrayList<c_2>();

        // Positive values are rounded to two decimals before plotting, e.g. 3.456 becomes 3.46. A
        // positive value that rounds to 0.00, such as 0.004, gets no entry, so that index is left
        // empty. Zero and negative values are plotted as -1 so their index still has an entry.
        for (int i = 0; i < dateYearList.size(); i++) {

            if (dateYearList.get(i) > 0) {
                String y = dff.format(Double.parseDouble(dateYearList.get(i).toString()));
                float y1 = Float.parseFloat(y);
                if (y1 > 0.0) {
                    entries1.add(new c_2(i, y1));
                }
            } else {
                entries1.add(new c_2(i, -1));
            }
        }

        t2.b_2 ds1 = new t2.b_2(entries1, "Cost of Units Consumed (" + AppUtils.getCurrencySymbol() + ")");
        try {
            ds1.y0(xIds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ds1.A0(Color.rgb(0, 0, 0));

            // Bar values are shown with two decimals, e.g. 7.5 as 7.50. The -1 placeholder shows
            // as -1.00.
            ds1.t(new u2.f_2() {

                @Override
                public String a(float value, o_2 entry, int i, b3.k_2 viewPortHandler) {
                    try {
                        return dff.format(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return "";
                }

            });
            ds1.R(10);
            ds1.w0(j_2.a_2.LEFT);

            ArrayList dataset = new ArrayList<>();
            dataset.add(ds1);
            bd = new t2.a_2(dataset);
            bd.x(10f);
            app.rates.B(0.3f);
            bd.u(true);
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

        return bd;
    }


    /**
     * Matching is by substring, and the first match wins in the order Tier1 to Tier5, so "Tier12"
     * gets the Tier1 label. Names with none of these are returned unchanged. A null tier throws,
     * the throw is caught, and null is returned.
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
    public class RateMarkerView extends s2.h_2 {
        private TextView contentText;

        private TextView generationBarText, demandText;
        ArrayList<RateData> rateData;
        private b3.f_2 offset;

        public RateMarkerView(Context context, int layoutResource, ArrayList<RateData> rateData) {
            super(context, layoutResource);
            contentText = (TextView) findViewById(R.id.tvContent);
            generationBarText = (TextView) findViewById(R.id.tvGenerationBar);
            demandText = (TextView) findViewById(R.id.tvDemandOrAllocation);
            this.rateData = rateData;
        }

        @Override
        public void b(o_2 e, v2.d_2 highlight) {
            try {
                // The value from the entry is rounded to an index into rateData, so rateData must
                // be in the same order as the chart entries. An index outside the list is caught,
                // and the texts keep their previous content.
                int intValue = Math.round(e.f());

                    contentText.setText(dbHelper.getLabel("ML_Billing_Header_Rate", languageCode) + " " + AppUtils.getCurrencySymbol() + rateData.get(intValue).getRate());
                    contentText.setVisibility(View.VISIBLE);

                    generationBarText.setText("Tier Range " + rateData.get(intValue).getRangeFrom() + "-" + rateData.get(intValue).getRangeTo());
                    generationBarText.setVisibility(View.VISIBLE);

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            super.b(e, highlight);
        }


        @Override
        public b3.f_2 getOffset() {
            // The offset is computed once and cached, using the size at the first call. For a
            // width of 200 and a height of 80 it is (-100, -140).
            if (offset == null) {
                // center the marker horizontally, above the point
                offset = new b3.f_2(-(getWidth() / 2), -getHeight() - 60);
            }
            return offset;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.graph_popup,container,false);

        try {
            chartLayout = (LinearLayout) rootView.findViewById(R.id.li_graphlayout);
            amPmLayout = (LinearLayout) rootView.findViewById(R.id.rel_ampm);
            amButton=(Button)rootView.findViewById(R.id.bt_am);
            pmButton=(Button)rootView.findViewById(R.id.bt_pm);

            yAxisTitle = (VerticalTextView) rootView.findViewById(R.id.tv_yaxistitle);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try{
            // The application object must be a GlobalAccess, since it is used again at the end to
            // translate the whole view tree.
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            languageHelper = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            languageCode = languageHelper.getString(AppConstants.Companion.getLanguageCodeKey());
        }catch (Exception ex){
            ex.printStackTrace();
        }


        try {
            // The module title view belongs to the hosting activity, not to this fragment's
            // layout.
            moduleNameView = (TextView) getActivity().findViewById(R.id.tv_modulename);
            moduleNameView.setText(dbHelper.getLabel("ML_Settings_Usagerate", languageCode));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The lists are created fresh on each onCreateView, so a recreated view does not
            // append to earlier rates.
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
            usageChart = (CandleStickChart) rootView.findViewById(R.id.usage_rate_cschart);
            usageChart.getDescription().g(false);

            j_2 rightAxis = usageChart.getAxisRight();
            rightAxis.g(false);

            s2.i_2 xAxis = usageChart.getXAxis();
            xAxis.V(s2.i_2.a_2.BOTTOM);
            usageChart.setMaxVisibleValueCount(60);
            usageChart.setPinchZoom(false);
            usageChart.setDrawGridBackground(false);


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // rateData is read from the arguments only when "icon value" is non-empty.
                // Otherwise the field's empty list is kept and no chart is drawn. A missing "icon
                // value" throws in the check, and the catch leaves rateData empty.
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
            // rateCount stays -1 if rateData is null.
            rateCount = rateData.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The colours swap so the tapped button shows as selected. drawBarChart clears the
        // previous chart itself.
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

        // The first row's rate type decides the mode for the whole list. "Hourly" gives the AM/PM
        // bar chart; anything else gives the tier chart.
        if (((BaseActivity) getActivity()).isNonEmpty(rateData)) {
            if (rateData.get(0).getRateType().equalsIgnoreCase("Hourly")) {
                amPmLayout.setVisibility(View.VISIBLE);
                selectedPeriod="am";
                for (int i = 0; i < rateCount; i++) {
                    try {
                        // A rate that does not parse throws before its label and id are added, so
                        // the value, label and id lists stay the same length. Rows whose flag is
                        // neither AM nor PM are dropped.
                        if (rateData.get(i).getAmPm().equalsIgnoreCase("AM")) {
                            amValues.add(Float.parseFloat(rateData.get(i).getRate()));
                            amLabels.add(rateData.get(i).getTime());
                            amXIds.add(rateData.get(i).getColor());
                        }

                        if (rateData.get(i).getAmPm().equalsIgnoreCase("PM")) {
                            pmValues.add(Float.parseFloat(rateData.get(i).getRate()));
                            pmLabels.add(rateData.get(i).getTime());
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

                    // In 24-hour format the AM and PM rows are joined into one chart and the
                    // toggle is hidden. Labels go from "hh:mm a" to "HH:mm", e.g. "01:30 PM"
                    // becomes "13:30". AM rows come first in all three lists, so values, labels
                    // and ids keep the same positions.
                    if (SCMUtils.is24HourFormat(getActivity())) {
                        amPmLayout.setVisibility(View.GONE);

                        final ArrayList<Float> allValues = new ArrayList<>();
                        allValues.addAll(amValues);
                        allValues.addAll(pmValues);

                        final ArrayList<String> allLabels = new ArrayList<>();
                        for (int i = 0; i < amLabels.size(); i++) {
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
                        // In 12-hour format the AM half is drawn first, matching the AM button
                        // shown as selected.
                        drawBarChart(amValues, amLabels, amXIds);
                    }
                } catch (Resources.NotFoundException ex) {
                    ex.printStackTrace();
                }

            } else {
                try {
                    selectedPeriod="tier";
                    amPmLayout.setVisibility(View.GONE);
                    usageChart.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no rows, no chart data is set.
                if (rateCount != 0) {
                    try {
                        List<Float> yLow = new ArrayList<>();
                        List<Float> yHigh = new ArrayList<>();


                        // Blank ranges are skipped here, but the loop below reads yLow and yHigh
                        // at every index up to rateCount. Each row therefore needs both ranges.
                        for (int i = 0; i < rateCount; i++) {
                            if (!rateData.get(i).getRangeFrom().equalsIgnoreCase("")) {
                                yLow.add(Float.parseFloat(rateData.get(i).getRangeFrom()));
                            }

                            if (!rateData.get(i).getRangeTo().equalsIgnoreCase("")) {
                                yHigh.add(Float.parseFloat(rateData.get(i).getRangeTo()));
                            }
                        }

                        ArrayList<t2.k_2> entries = new ArrayList<t2.k_2>();
                        ArrayList tiers = new ArrayList<>();
                        List<Integer> colors = new ArrayList<>();
                        String[] month_str = new String[rateCount];
                        final DecimalFormat dff = new DecimalFormat("#0.00");
                        for (int i = 0; i < rateCount; i++) {
                            // Each row becomes one entry at x = row index, built from its rangeTo
                            // and rangeFrom. A range of 100 to 200 passes 200, 100, 100, 200.
                            entries.add(new t2.k_2(i, yHigh.get(i),
                                    yLow.get(i), yLow.get(i),
                                    yHigh.get(i)));
                            tiers.add("" + translateTier(rateData.get(i).getTierName()));
                            try {
                                month_str[i] = dff.format(Double.parseDouble(rateData.get(i).getRate()));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                colors.add(rateData.get(i).getColor());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }




                        // A final alias is needed so the anonymous formatter below can read the
                        // tier names.
                        final ArrayList tier_order = tiers;
                        s2.i_2 xAxis = usageChart.getXAxis();
                        usageChart.setMarker(new RateMarkerView(getActivity(), R.layout.layout_markerview, rateData));
                        xAxis.M(1f);

                        xAxis.Q(new d_2() {

                            @Override
                            public String a(float value, s2.a_2 axis) {
                                try {
                                    // The axis value is rounded to an index into the tier names,
                                    // in row order. Out-of-range values show an empty label.
                                    return (String) tier_order.get(Math.round(value));
                                } catch (Exception e) {

                                }
                                return "";
                            }

                        });
                        t2.j_2 set1 = null;

                        set1 = new t2.j_2(entries, yLabel);
                        set1.w0(j_2.a_2.LEFT);
                        set1.N0(0.7f);

                        try{
                            // Only the first row's colour is used for the whole set. An empty
                            // colour list is caught, and these two calls are skipped.
                            set1.L0(colors.get(0));
                            set1.K0(colors.get(0));
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        set1.M0(Paint.Style.FILL);
                        set1.R(10);

                        set1.t(new u2.f_2() {

                            @Override
                            public String a(float value, o_2 entry, int i, b3.k_2 viewPortHandler) {
                                try {
                                    return dff.format(value);
                                } catch (Exception e) {
                                    e.printStackTrace();


                                }
                                return "";
                            }

                        });
                        usageChart.getLegend().g(false);
                         t2.i_2 data = null;
                        data = new t2.i_2(set1);

                        yAxisTitle.setText(dbHelper.getLabel("ML_Billing_Header_Range", languageCode) + " (" + yLabel + ")");
                        usageChart.setData(data);
                        usageChart.setDoubleTapToZoomEnabled(false);
                        usageChart.setPinchZoom(false);
                        usageChart.invalidate();
                        usageChart.h(2500);
                        usageChart.g(2500, q2.b_2.c_2.EaseInOutQuart);

                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    } catch (Resources.NotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // Runs after all chart setup, so the translation covers the finished view tree.
        globalAccess.translateViewGroup((ViewGroup) rootView);

        return rootView;
    }

     /**
      * Callers must pass lists of equal length, in matching order.
      */
     void updateChart(ArrayList<Float> newYValues, ArrayList<String> newXValues,ArrayList<Integer> XIds){
                drawBarChart(newYValues,newXValues,XIds);
        }
    }
