/*
 * Draws a usage history as a combined bar and line chart, and builds the legend and summary list
 * shown next to it. attachChart (through createChart) has to run before drawChart, because
 * drawChart reads the chart field that createChart assigns; drawChart also writes to maxDemandText
 * and chartLayout, so both need to be assigned first. drawChart sets the axis limits and passes
 * the usage, water and solar lists to buildBarData and buildLineData. The axis labels and the
 * summary rows both format numbers through formatAmount, so the roundToWhole, unitSymbol and
 * decimalPlaces fields control number text across the whole screen. buildLegend draws coloured
 * dots for the selected tab, and TopValueAdapter lists charge items in cells half the screen wide.
 */
package com.solsavo.scm_mobile.Usage.controller;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.billing2.ChargeItem;
import app.billing2.ChartData;
import app.common.ChartMarkerView;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import app.equipment.ChartConfig;
import app.equipment.EquipmentInfo;
import app.util.AppUtils;

import com.ggl.gujaratgas.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;




public class UsageActivity extends BaseActivity {

    public String firstLabel = "";
    public String secondLabel = "";
    public String thirdLabel = "";
    public GlobalAccess globalAccess;
    Context context;
    CombinedChart chart;
    LinearLayout chartLayout;
    public TextView headerText;
    public TextView maxDemandText;
    public TextView footerText;
    public String waitMessage = "";
    /**
     * Read from SCMUtils in onCreate. drawChart draws the solar line on the right axis only when
     * this is not 1.
     */
    protected int rangeMode = 0;
    public ArrayList<EquipmentInfo> entries = new ArrayList<EquipmentInfo>();
    public Boolean showLegend = true;
    /**
     * Despite its name, true makes formatAmount keep two decimals, and false rounds values of 1 or
     * more to a whole number.
     */
    public Boolean roundToWhole = true;
    public Boolean isLoading = false;
    public String selectedItem="";
    public String unitLabel="";
    public ArrayList<String> labels = new ArrayList<String>();
    /**
     * When true, buildBarData paints every bar with the first single colour and ignores the
     * per-bar colours.
     */
    Boolean useSingleColor= false;
    /**
     * formatAmount checks whether this contains the currency format, to pick decimalFormat over
     * valueFormat for unlabeled values.
     */
    String unitSymbol= "";
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    /**
     * Replaced with a fresh two-decimal format on every formatAmount call while roundToWhole is
     * false. It is also passed to the marker view in drawChart.
     */
    DecimalFormat valueFormat = new DecimalFormat("#0.00");
    public int decimalPlaces = 2;
    LineDataSet.Mode dataSetStyle = null;
    /**
     * Set by showSelectionDialog from the checked index, then updated on each tap before the
     * caller's listener runs, so the listener can read the new choice.
     */
    int selectedIndex = 0;

    /**
     * Turns a numeric string into display text and returns the input unchanged if parsing or
     * formatting throws. Example with roundToWhole false: "12.6" becomes "13" and "0.4" becomes
     * "0.40". With roundToWhole true, "12.6" becomes "12.60". The result then goes through
     * AppUtils.formatNumber with decimalPlaces.
     */
    private String formatAmount(String data, Boolean label) {

        try {

            if(!roundToWhole)
            {
                valueFormat = new DecimalFormat("#0.00");
            }
            // An empty string returns early, so Double.parseDouble never sees it.
            if(data.equals(""))
                return "";
            double value = Double.parseDouble(data);
            String formatted;
            // Values below 1 keep their decimals even when rounding is on, so small readings such
            // as 0.4 do not collapse to 0.
            if (roundToWhole || value < 1)
            {
                // Axis labels (label true) and currency amounts use decimalFormat. Other values
                // use valueFormat.
                if(unitSymbol.contains(AppUtils.getCurrencyFormat()) || label)
                {
                    formatted = decimalFormat.format(value);
                }
                else
                {
                    formatted = valueFormat.format(value);
                }
            }
            else
            {
                formatted = String.valueOf(Math.round(value));
            }


            return AppUtils.formatNumber(formatted, decimalPlaces);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Assigns the chart field as well as returning the chart, which is why drawChart can use the
     * field after attachChart. The chart fills its parent and shows a localized message in red
     * until data is set.
     */
    private CombinedChart createChart( ){
        chart = new CombinedChart(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            chart.setLayoutParams(layoutParams);
        chart.setNoDataText(getLanguageHelper().getLabelText(getString(R.string.Usage_nodata),getLanguageCode()));
        chart.setNoDataTextColor(Color.RED);
        return chart;
    }

    /**
     * Builds one bar per entry of prevData, the usage values. When the water list has items, each
     * bar becomes a stack of [-water, usage], so water hangs below zero and usage rises above it.
     * Example: usage 40 and water 10 at index 2 give BarEntry(2, [-10, 40]). Thumbnails from
     * chartData are attached as bar icons where one exists at the same index.
     */
    private BarData buildBarData(List<Float> prevData, ArrayList<Float> data,ChartData chartData
            ,ArrayList<String> barColor,ArrayList<String> singleBarColor) {

        ArrayList<Float> footerList = null;
        ArrayList<Bitmap> thumbnailsList = null;
        if (chartData != null) {
            footerList = chartData.getValues();
            thumbnailsList = chartData.getImages();
        }
        BarData bars = new BarData();
        try {
            ArrayList<BarEntry> entries = new ArrayList<>();
            // Sized to prevData. A colour that fails to parse keeps the default 0, which is fully
            // transparent.
            int[] colorData = new int[prevData.size()];
            for (int index = 0; index < prevData.size(); index++) {
                Float usageValue = prevData.get(index);
                BitmapDrawable drawable = null;
                if (thumbnailsList != null && thumbnailsList.size() > index) {
                    Bitmap bitmap = thumbnailsList.get(index);
                    drawable = new BitmapDrawable(getResources(), bitmap);
                }
                if (hasItems(data)) {
                    // Reads water by the usage index, so the water list needs at least as many
                    // entries as prevData.
                    Float value = data.get(index);
                    value = -value;
                    if (drawable != null) {
                        entries.add(new BarEntry(index, new float[]{value, usageValue}, drawable));
                    } else {
                        entries.add(new BarEntry(index, new float[]{value, usageValue}));
                    }
                } else {
                    if (drawable != null) {
                        entries.add(new BarEntry(index, usageValue, drawable));
                    } else {
                        entries.add(new BarEntry(index, usageValue));
                    }
                }

                try {
                    colorData[index] = Color.parseColor(barColor.get(index));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            BarDataSet set = new BarDataSet(entries, "");

            // The choice here depends on whether data is null, not on hasItems. Example of the
            // stacked layout for three bars: [single, c0, single, c1, single, c2].
            if (useSingleColor) {
                set.setColor(Color.parseColor(singleBarColor.get(0)));
            } else if (data == null) {
                set.setColors(colorData);
            } else {
                // stacked bars: even slots take the single color, odd slots the per-bar color
                int[] separate_colors = new int[prevData.size() * 2];
                for (int index = 0; index < separate_colors.length; index++) {
                    if (index % 2 != 0) {
                        separate_colors[index] = colorData[index / 2];
                    } else {
                        try {
                            separate_colors[index] = Color.parseColor(singleBarColor.get(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                set.setColors(separate_colors);
            }

            // Copied to a final local so the anonymous formatter can capture it.
            final ArrayList<Float> footers = footerList;
            // The text above each bar is not the bar value. It is the chartData value at the same
            // x position, shown as a temperature. Example: footer 21.5 at x=2 gives "21.5 ℃". Bars
            // with no footer show nothing.
            set.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                    try {

                        if (footers != null) {
                            int x_axis = Math.round(entry.getX());
                            if (footers.size() > x_axis) {
                                // Appending "" turns a null element into the text "null", which is
                                // why the next check compares against that string.
                                String footer = footers.get(x_axis) + "";
                                if (footer != null && !footer.equalsIgnoreCase("null") && !footer.equals("0") && !footer.equals("0.0"))
                                    return Float.parseFloat(footer) + " ℃";
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return "";
                }
            });

            set.setDrawValues(true);
            set.setValueTextColor(getResources().getColor(R.color.usage_dark_gray));
            set.setValueTextSize(8f);


            bars.setDrawValues(true);
            // A bar width of 0.3 x-units leaves wide gaps between bars. Combined with drawChart's
            // visible range of 6, this sets the spacing seen on screen.
            bars.setBarWidth(0.3f);

            bars.addDataSet(set);

        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }

        return bars;
    }

    /**
     * Builds a single line series from dataList, using each index as its x value. It takes its
     * colour from the first entry of barColor, and if that entry fails to parse, the line keeps
     * the library's default colour. isLeft chooses which y axis scales the line, and drawChart
     * passes true when the line shares the left axis with the bars.
     */
    private LineData buildLineData(ArrayList<Float> dataList, Boolean isLeft, ArrayList<String> barColor) {

        LineData lineData = new LineData();
        ArrayList<Entry> chartData = new ArrayList<>();
        for(int x=0;x<dataList.size();++x)
        {
            chartData.add(new Entry(x, dataList.get(x)));
        }
        LineDataSet lineDataSet = new LineDataSet(chartData,"Line DataSet");
        lineDataSet.setLineWidth(1f);
        try {
            int color = Color.parseColor(barColor.get(0));
            lineDataSet.setColor(color);
            lineDataSet.setCircleColor(color);
            lineDataSet.setFillColor(color);
            lineDataSet.setCircleRadius(3f);
            lineDataSet.setFillColor(color);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        lineDataSet.setLineWidth(2f);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextSize(10f);
        // Uses the context field, so this only works after onCreate has set it.
        lineDataSet.setValueTextColor((ContextCompat.getColor(context,R.color.usage_dark_gray)));
        if(isLeft)
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        else
            lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineData.addDataSet(lineDataSet);

        return lineData;
    }

    /**
     * Returns a chart height of the screen height divided by 2.2. Example: 2200 px tall gives
     * 1000.
     */
    public int getChartHeight()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double height = displayMetrics.heightPixels;
        return (int) (height / 2.2);
    }

    /**
     * Needs the layout to already have LayoutParams, for example from inflation or from being
     * added to a parent.
     */
    public void setLayoutHeight(LinearLayout layout)
    {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height = getChartHeight();
        layout.setLayoutParams(params);
    }

    /**
     * Shows a single-choice list. A tap stores the index, forwards it to the caller's listener,
     * and then closes the dialog. The dialog window is placed at the bottom with its own animation
     * style. selectedItem is stored on the activity so later code can read it.
     */
    public void showSelectionDialog(final DialogInterface.OnClickListener listener, List<String> labels, String title, int checkedIndex, String selectedItem)
    {
        selectedIndex = checkedIndex;
        this.selectedItem = selectedItem;
        // Labels are converted to an array and passed through SCMUtils.getDialogItems before they
        // are shown.
        CharSequence labelArray[] = labels.toArray(new CharSequence[labels.size()]);
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setTitle(title);
        builder2.setSingleChoiceItems(SCMUtils.getDialogItems(this, labelArray), checkedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                selectedIndex = item;
                listener.onClick(dialog, item);

                dialog.dismiss();
            }
        });
        Dialog dialog = builder2.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.windowAnimations = R.style.DialogAnimation_usage;

        dialog.show();
    }

    /**
     * Rebuilds the legend rows for the selected tab. Tab 2 shows usage, plus high usage and water
     * allocation when showThirdEntry is true. Tabs 1 and 3 show average and high usage. The solar
     * label is added when showFirstEntry is true or on tab 4. Example for tab 2 with both flags
     * on: labels [Usage, High, Water, Solar] with colours [bar, warning, tooltip, background]. Any
     * other tab with showFirstEntry false produces no rows.
     */
    public void buildLegend(LinearLayout legend, Boolean showFirstEntry, ChartConfig appPreferences, Boolean showThirdEntry, int selectedTab)
    {
        try
        {
            legend.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated calls from stacking duplicate rows.
            legend.removeAllViews();
            ArrayList<String> labels = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();
            if(selectedTab == 2)
            {
                labels.add(getLanguageHelper().getLabelText(getString(R.string.Usage_USAGE),getLanguageCode()));
                try {
                    // A color that fails to parse is skipped and leaves the color list shorter
                    // than the label list. Rows beyond the color list keep the drawable's
                    // default color.
                    colors.add(Color.parseColor(appPreferences.getBarColor()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else if(selectedTab == 1 || selectedTab == 3)
            {
                labels.add(getLanguageHelper().getLabelText(getString(R.string.Usage_AverageUsage),getLanguageCode()));
                labels.add(getLanguageHelper().getLabelText(getString(R.string.Usage_HighUsage),getLanguageCode()));
                try {
                    colors.add(Color.parseColor(appPreferences.getHighlightColor()));
                    colors.add(Color.parseColor(appPreferences.getWarningColor()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (showThirdEntry && selectedTab == 2) {
                labels.add(getLanguageHelper().getLabelText(getString(R.string.Usage_HighUsage),getLanguageCode()));
                labels.add(getLanguageHelper().getLabelText(getString(R.string.Usage_WaterAllocation),getLanguageCode()));

                try {
                    colors.add(Color.parseColor(appPreferences.getWarningColor()));
                    colors.add(Color.parseColor(appPreferences.getTooltipColor()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // This label gets its color from the getBackgroundColor entry added below. The lists
            // stay aligned only when the earlier parses succeed, because the loop reads
            // colors.get(index) for every label that has one.
            if (showFirstEntry || selectedTab == 4) {
                labels.add(getLanguageHelper().getLabelText(getString(R.string.Usage_NavigationSolar),getLanguageCode()));
            }

            try{
                // Always added last, so it colours whichever label comes after all the earlier
                // colours.
                colors.add(Color.parseColor(appPreferences.getBackgroundColor()));
            }catch (Exception e) {
                e.printStackTrace();
            }

            for (int index = 0; index < labels.size(); ++index) {


                LinearLayout legendLayout = new LinearLayout(context);
                legendLayout.setOrientation(LinearLayout.HORIZONTAL);
                legendLayout.setGravity(Gravity.CENTER);
                // Each row is 30 dp tall and centred, holding an 8 dp dot followed by the text.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppConstants.Companion.toDimension(TypedValue.COMPLEX_UNIT_DIP, 30));
                layoutParams.gravity = Gravity.CENTER;
                legendLayout.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams backgroundParams = new LinearLayout.LayoutParams(
                        AppConstants.Companion.toDimension(TypedValue.COMPLEX_UNIT_DIP, 8),
                        AppConstants.Companion.toDimension(TypedValue.COMPLEX_UNIT_DIP, 8));

                // Each legend row recolors its own copy of the circle drawable.
                GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.circle).mutate();
                if (index < colors.size())
                    drawable.setColor(colors.get(index));
                backgroundParams.leftMargin = AppConstants.Companion.toDimension(TypedValue.COMPLEX_UNIT_DIP, 3);
                ImageView backgroundImg = new ImageView(context);
                backgroundImg.setBackgroundDrawable(drawable);
                backgroundImg.setLayoutParams(backgroundParams);
                legendLayout.addView(backgroundImg);

                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowParams.leftMargin = AppConstants.Companion.toDimension(TypedValue.COMPLEX_UNIT_DIP, 3);
                rowParams.rightMargin = (int) getResources().getDimension(R.dimen.usage_range_margin_right);

                TextView rowView = new TextView(context);
                rowView.setLayoutParams(rowParams);
                rowView.setTextColor(ContextCompat.getColor(context, R.color.usage_dark_gray));
                rowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.usage_range_text_size));
                rowView.setText(labels.get(index));
                legendLayout.addView(rowView);
                legend.addView(legendLayout);

            }
        }
        catch (Resources.NotFoundException resources)
        {
            resources.printStackTrace();
        }

    }

    /**
     * Stores the activity as the context that later legend, line and adapter views use, then loads
     * the saved labels, range mode and localized wait message.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        firstLabel = getPreferenceHelper().getPreference(AppConstants.Companion.getFIRST_LABEL());
        secondLabel = getPreferenceHelper().getPreference(AppConstants.Companion.getSECOND_LABEL());
        globalAccess = (GlobalAccess) getApplicationContext();
        thirdLabel = getPreferenceHelper().getPreference(thirdLabel);
        rangeMode = SCMUtils.getRangeMode();
        waitMessage = getLanguageHelper().getLabelText(getString(R.string.Common_Please_Wait),getLanguageCode());
    }

    /**
     * Configures axes, markers and data for the chart field, then makes chartLayout visible. The
     * bars always come from vihistorydata, with waterallocationdata stacked below zero. The solar
     * line goes on the left axis when isRight is true, or on the right axis when isRight is false
     * and rangeMode is not 1. Both solar cases also require non-empty solar data with a maximum of
     * 0 or more. Any other case hides the right axis and clears maxDemandText.
     */
    public void drawChart(ArrayList<Float> vihistorydata, ArrayList<Float> solardata,ArrayList<Float> waterallocationdata,
                          ArrayList<String> xAxisLabels,ChartData chartData, Boolean isRight, ArrayList<String> dataColors,ArrayList<String> lineColors, ArrayList<String> dataSingleColor) {

        // The marker gets the same raw lists and formatting settings, so tapped values match the
        // data the bars were built from.
        ChartMarkerView chartMarkerView = new ChartMarkerView(this.context,R.layout.layout_markerview,roundToWhole,vihistorydata,solardata,waterallocationdata,isRight,context,getLanguageCode(),unitSymbol,valueFormat,useSingleColor,decimalPlaces);
        chart.setMarker(chartMarkerView);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);

        chart.getDescription().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(true);
        chart.setDrawGridBackground(false);

        CombinedData combinedData = new CombinedData();
        YAxis leftAxis = chart.getAxisLeft();

        Float barData_Max = 0f;

        if(vihistorydata != null && vihistorydata.size() > 0)
            barData_Max = Collections.max(vihistorydata);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setLabelCount(6);
        // Leaves 10% headroom above the tallest bar. Example: maximum usage 200 gives a limit of
        // 220. With no usage data the maximum stays 0.
        leftAxis.setAxisMaximum((float) (barData_Max * 1.1));
        leftAxis.setSpaceTop(20f);
        leftAxis.setDrawGridLines(false);
        if (solardata != null && solardata.size() > 0 && Collections.max(solardata)>=0) {
            if(isRight) {
                Float lineData_Max = Collections.max(solardata);
                // When the line shares the left axis, the limit covers whichever series is taller.
                // Example: bars up to 200 and solar up to 300 give 330.
                leftAxis.setAxisMaximum((float) (Math.max(barData_Max, lineData_Max) * 1.1));
                combinedData.setData(buildLineData(solardata, true, lineColors));
            }
        }

        // Bars are added after the line. CombinedData keeps one data object per kind, so the order
        // of these calls does not hide either series.
        combinedData.setData(buildBarData(vihistorydata, waterallocationdata, chartData, dataColors, dataSingleColor));

        if(waterallocationdata != null && waterallocationdata.size() > 0)
            leftAxis.setAxisMinimum((float) (-Collections.max(waterallocationdata) * 1.3));
        else
            leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        if(solardata != null && solardata.size() > 0 && rangeMode != 1 && Collections.max(solardata)>=0 && !isRight) {
            maxDemandText.setText(getLanguageHelper().getLabelText(getString(R.string.Usage_maxdemand_msg),getLanguageCode()));
            maxDemandText.setVisibility(View.VISIBLE);
            combinedData.setData(buildLineData(solardata, isRight, lineColors));
            rightAxis.setEnabled(true);
            // Right axis range example: solar minimum 30 and maximum 120 give a range from 5 to
            // 132.
            rightAxis.setAxisMinimum((Collections.min(solardata) / 6));
            rightAxis.setDrawLabels(true);
            rightAxis.setLabelCount(6);
            rightAxis.setSpaceTop(8);
            rightAxis.setAxisMaximum((Collections.max(solardata) * 1.1f));
            rightAxis.setDrawGridLines(false);

            rightAxis.setTextColor(ContextCompat.getColor(this.context, R.color.usage_dark_gray));
            rightAxis.setTextSize(getResources().getInteger(R.integer.textsize_usage_axis));
        }
        else
        {
            rightAxis.setEnabled(false);
            maxDemandText.setText("");
        }

        leftAxis.setTextColor(ContextCompat.getColor(this.context, R.color.usage_dark_gray));
        leftAxis.setTextSize(getResources().getInteger(R.integer.textsize_usage_axis));

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(ContextCompat.getColor(this.context, R.color.usage_dark_gray));
        xAxis.setTextSize(getResources().getInteger(R.integer.textsize_usage_axis));
        xAxis.setDrawAxisLine(true);

        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(-45);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setCenterAxisLabels(false);

        xAxis.setGranularity(1);
        chart.setExtraBottomOffset(10f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                try {
                    // Maps each x position to its label by rounding. Positions beyond the label
                    // list, such as the padding added below, throw and show an empty label.
                    return xAxisLabels.get(Math.round(value));
                } catch (Exception e) {
                    return "";
                }
            }

        });
        leftAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String data = "";
                try {
                    data = String.valueOf(value);
                    // Axis values are formatted as labels, so they use decimalFormat rather than
                    // valueFormat.
                    data = formatAmount(data, true);
                    return data;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

        });

        rightAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String data = "";
                try {
                    data = String.valueOf(value);
                    data = formatAmount(data, true);
                    return data;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

        });

        chart.animateX(2500);
        chart.animateY(2500, Easing.EasingOption.EaseInOutQuart);

        chart.getLegend().setEnabled(false);

        chart.setData(combinedData);

        // Pads the x range by half a bar on the left and 1.75 on the right, so the edge bars are
        // not clipped. Example: x from 0 to 11 gives an axis from -0.5 to 12.75.
        xAxis.setAxisMaximum(combinedData.getXMax() + 1.75f);
        xAxis.setAxisMinimum(combinedData.getXMin() - 0.5f);

        // Fixes the viewport to six x-units, so longer histories scroll sideways instead of
        // squeezing together.
        chart.setVisibleXRange(6, 6);

        chart.invalidate();

        chartLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the layout and places a new chart that fills it. The returned chart is the same
     * object that createChart stores in the chart field.
     */
    public CombinedChart attachChart(LinearLayout layout, boolean isUnitVisible)
    {
        layout.removeAllViews();
        CombinedChart chart = createChart();
        layout.addView(chart);
        return chart;
    }


    /**
     * Binds charge items into cells that are each half the screen wide. The width is measured
     * once, when the adapter is built.
     */
    public class TopValueAdapter extends RecyclerView.Adapter<TopValueAdapter.TopValueHolder> {

        private List<ChargeItem> items;
        private int columnWidth = 0;

        public TopValueAdapter(ArrayList<ChargeItem> arrList) {
            this.items = arrList;
            computeColumnWidth();
        }

        @Override
        public TopValueAdapter.TopValueHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.usage_topvalue, parent, false);
            return new TopValueAdapter.TopValueHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(final TopValueHolder holder, final int position) {
            try
            {
                // Any exception while binding is caught below, so a bad item leaves its row partly
                // filled instead of crashing the list.
                ChargeItem values = items.get(position);
                holder.titleView.setText(values.getCategory());

                String value = values.getDescription();

                if(value != null && !value.equalsIgnoreCase(""))
                {

                    String unit = values.getUnit();
                    // A unit containing the currency format goes before the amount, and any other
                    // unit goes after it. Example: a unit such as "kWh" gives "12kWh" after
                    // formatting.
                    if(unit.contains(AppUtils.getCurrencyFormat()))
                        holder.valueView.setText(unit + (formatAmount(value, false)));
                    else
                        holder.valueView.setText((formatAmount(value, false)) + unit);

                    try {
                        String taxable = values.getQuantity();
                        if (taxable != null && !taxable.equals("")) {
                            holder.valueView.setTextColor(getResources().getColor(R.color.text_color_dark));
                        } else {
                            holder.valueView.setTextColor(getResources().getColor(R.color.text_color_dark));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // A null or empty description shows the localized not-available text instead
                    // of a formatted number.
                    holder.valueView.setText(getLanguageHelper().getLabelText(getString(R.string.Usage_Na),getLanguageCode()));
                }
                Boolean showInfo = values.getTaxable();
                if(showInfo)
                {
                    holder.infoView.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.infoView.setVisibility(View.GONE);
                }

                // The tag holds the unit price string that TopValueHolder.onClick passes to the
                // info dialog. Because it is set on every bind, recycled views always show the
                // current item's text.
                holder.infoView.setTag(values.getUnitPrice());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.layoutView.setLayoutParams(params);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class TopValueHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView titleView;
            TextView valueView;
            public TextView infoView;
            LinearLayout layoutView;
            public TopValueHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.txtTital);
                valueView = view.findViewById(R.id.txtValue);
                infoView = view.findViewById(R.id.txtInfo);
                layoutView = view.findViewById(R.id.ll_topLaout);
                // The holder is its own click listener, set once here and reused for every item
                // later bound to this view.
                infoView.setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {
                AppConstants.keys.showInfoDialog(UsageActivity.this, (String)view.getTag());
            }
        }
        /**
         * Uses the full display width. Example: 1080 px gives 540 px cells.
         */
        public void computeColumnWidth() {

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            columnWidth = screenWidth / 2;
        }
    }
}
