/*
 * Draws a combined bar or line chart that compares the customer's monthly usage with one or more
 * other series, and lists the selected month's values in a horizontal row of cards above it.
 * attachChart must run first to create the chart, and the series lists, flags, views and
 * compareMode must be set before refreshChart is called. refreshChart picks the comparison series
 * and colour from compareMode, then renderChart turns each month's amount strings into floats and
 * builds bar or line data, adding an average line when water allocation is on. It then sets up the
 * axes and calls showDetails for the selected month. Chart taps and the month picker dialog both
 * lead back to showDetails, which rebuilds the list adapter and the scroll arrows.
 */
package com.solsavo.scm_mobile.Compare.controller;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.ChartHighlight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.billing2.ChargeItem;
import app.callback.ResponseListener;
import manager.CompareManager;
import app.compare2.CompareMeApi;
import app.chart.ChartEntry;
import app.util.AppUtils;

import com.ggl.gujaratgas.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

import com.github.mikephil.charting.highlight.Highlight;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class CompareBaseActivity extends BaseActivity implements ResponseListener {
	/**
	 * Set to this activity in onCreate and used for the dialogs and legend views, so it is null
	 * until onCreate has run.
	 */
	private Context context;
	public GlobalAccess globalAccess;

	// region ChartInfo
	CombinedChart chart;
	LinearLayout chartContainer;
	LinearLayout legendContainer;
	TextView selectedLabel;
	TextView footerText;
	TextView prevArrow;
	TextView nextArrow;
	TextView hintText;

	// endregion

	// region DefaultValues
	public String meterNumber = "";
	public String premiseNumber = "";
	public String currentUsage = "";
	public String projectedUsage = "";
	public String serviceAddress = "";
	public String customerName = "";
	public String waterUnit = "";
	public String unitSuffix = "";
	int themeIndex = 0;
	/**
	 * Only a case-insensitive "line" draws lines; any other value, including this default, draws
	 * grouped bars.
	 */
	String chartType = "Column";
	/**
	 * Read by formatValue: when false, values of 1 or more with force off are rounded to whole
	 * numbers.
	 */
	Boolean wholeNumbers = Boolean.TRUE;
	// endregion

	// region SeriesData
	ArrayList<ChartEntry> baseSeries = null;
	ArrayList<ChartEntry> primarySeries = null;
	ArrayList<ChartEntry> waterSeries = null;
	ArrayList<ChartEntry> zipSeries = null;
	/**
	 * Picked by refreshChart from compareMode: primarySeries for 1 and 4, zipSeries for 2 and
	 * waterSeries for 3; any other mode leaves the earlier choice in place.
	 */
	ArrayList<ChartEntry> activeSeries = null;

	// endregion

	// region Show Boolean
	int layoutMode = 2;
	int waterMode = 2;
	/**
	 * Modes 1 to 3 draw a single comparison series, and mode 4 draws previous, ZIP and utility
	 * together as the show flags allow.
	 */
	int compareMode = 2;
	Boolean hasWaterAlloc = false;
	/**
	 * These are Boolean objects left null here, and they are unboxed in conditions, so the ones a
	 * mode reads must be set before the chart or legend is built.
	 */
	Boolean showAverage, showCurrentUsage, showSoFar, showProjected, showTotalUsage, showPrevious, showZip, showUtility;

	Boolean defaultFlag = Boolean.TRUE;
	// endregion

	// region ColorValues
	public String primaryColor = "#C56E64";
	public String previousColor = "#7CAB92";
	public String utilityColor = "#D39D76";
	public String zipColor = "#7A99BB";
	public String waterColor = "#229ED4";
	/**
	 * Rewritten by refreshChart and, when a fallback series is used, by buildBarData; showDetails
	 * colours the comparison row with its current value.
	 */
	public String activeColor = "#7CAB92";
	public String accentColor = "#4ADEA0";
	public String dangerColor = "#EB557B";
	public String warningColor = "#E9CC57";
	/**
	 * An empty colour string makes TopValueAdapter show the value in black.
	 */
	public String currentUsageColor = "";
	public String projectedColor = "";

	// endregion

	// region FormatMembers
	DecimalFormat decimalFormat = new DecimalFormat("#0.00");
	/**
	 * Both formats start with the same pattern; formatValue uses roundFormat for forced or
	 * currency values and decimalFormat for the rest.
	 */
	DecimalFormat roundFormat = new DecimalFormat("#0.00");

	// endregion

	// region Controls
	RecyclerView topValueList = null;
	public ArrayList<Object> extraItems = null;
	/**
	 * Row in baseSeries of the month whose details are shown; renderChart sets it to the last row
	 * only while monthLabels is first being filled.
	 */
	int selectedIndex;
	int roundDigits = 1;
	CompareMeApi presenter = null;

	// endregion

	private ArrayList<String> monthLabels = new ArrayList<>();

	/**
	 * Builds one grouped bar set per series, with the first list drawn in the primary colour and
	 * the second in activeColor. Any exception, such as a comparison list shorter than
	 * primaryEntries, is caught and the method returns null.
	 */
	private BarData buildBarData(ArrayList<Float> primaryEntries, ArrayList<Float> waterEntries, ArrayList<Float> utilityEntries,
								ArrayList<Float> otherEntries) {
		BarData data = null;
		BarDataSet barD = null;
		BarDataSet barOther = null;
		BarDataSet barUtility = null;
		BarDataSet barZip = null;
		ArrayList<BarEntry> otherSet = new ArrayList<BarEntry>();
		ArrayList<BarEntry> barValues = new ArrayList<BarEntry>();
		ArrayList<BarEntry> utilityValues = new ArrayList<BarEntry>();
		ArrayList<BarEntry> zipValues = new ArrayList<BarEntry>();

		try {
			// Without comparison data the utility or ZIP series takes its place
			if (!isNonEmptyList(waterEntries)) {
				if (isNonEmptyList(utilityEntries)) {
					waterEntries = utilityEntries;

					utilityEntries = null;
					// The promotion changes the activeColor field itself, so the comparison row in
					// showDetails uses the same colour as the bar.
					activeColor = utilityColor;
				} else if (isNonEmptyList(otherEntries)) {
					waterEntries = otherEntries;
					otherEntries = null;
					activeColor = zipColor;
				}
			}

			// The loop length comes from primaryEntries, and every other list is read at the same
			// index, so each one must have at least as many entries.
			for (int index = 0; index < primaryEntries.size(); index++) {
				Float primaryValue = primaryEntries.get(index);
				// Each entry is a column and we add multiple float values
				Float waterValue = waterEntries.get(index);
				if (showUtility && isNonEmptyList(utilityEntries)) {
					// Utility Usage
					Float utilityValue = utilityEntries.get(index);
					utilityValues.add(new BarEntry(index, utilityValue));
				}

				if (showZip && isNonEmptyList(otherEntries)) {
					// ZIP
					Float otherValue = otherEntries.get(index);
					zipValues.add(new BarEntry(index, otherValue));
				}

				barValues.add(new BarEntry(index, primaryValue));
				otherSet.add(new BarEntry(index, waterValue));
			}


			barD = new BarDataSet(barValues, "");
			try {
				barD.setColor(Color.parseColor(primaryColor));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			barD.setAxisDependency(YAxis.AxisDependency.LEFT);

			barOther = new BarDataSet(otherSet, "");
			try {
				barOther.setColor(Color.parseColor(activeColor));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			barOther.setAxisDependency(YAxis.AxisDependency.LEFT);

			if (showUtility && isNonEmptyList(utilityValues)) {
				barUtility = new BarDataSet(utilityValues, "");
				try {
					barUtility.setColor(Color.parseColor(utilityColor));
					barUtility.setDrawValues(false);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			if (showZip && isNonEmptyList(zipValues)) {
				barZip = new BarDataSet(zipValues, "");
				try {
					barZip.setColor(Color.parseColor(zipColor));
					barZip.setDrawValues(false);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			barD.setDrawValues(false);
			barOther.setDrawValues(false);
			// Bar width, bar space and group space always make each group exactly one x unit wide:
			// 4×(0.15+0.03)+0.28, 2×(0.35+0.02)+0.26 and 3×(0.17+0.04)+0.37 all equal 1. Group i
			// therefore covers x from i to i+1.
			if (barUtility != null && barZip != null) {
				// usage & comparison & utility & zip
				data = new BarData(barD, barOther, barUtility, barZip);
				data.setBarWidth(0.15f);
				data.groupBars(0, 0.28f, 0.03f);
			} else if (barUtility == null && barZip == null) {
				data = new BarData(barD, barOther);
				data.setBarWidth(0.35f);
				data.groupBars(0, 0.26f, 0.02f);
			} else {
				// Exactly one of the utility and ZIP sets exists here.
				data = (barUtility != null) ? new BarData(barD, barOther, barUtility) : new BarData(barD, barOther, barZip);
				data.setBarWidth(0.17f);
				data.groupBars(0, 0.37f, 0.04f);
			}
			data.setHighlightEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * Builds one line per series at whole-number x positions, with the same fallback as
	 * buildBarData but without changing activeColor. otherData is the allocation series, drawn in
	 * waterColor. On an exception it returns null, because data is only assigned at the end.
	 */
	private LineData buildLineData(ArrayList<Float> primaryEntries, ArrayList<Float> waterEntries, ArrayList<Float> utilityEntries,
							  ArrayList<Float> otherEntries, ArrayList<Float> otherData){
		LineData data = null;
		LineDataSet lineD = null;
		LineDataSet lineOther = null;
		LineDataSet lineUtility = null;
		LineDataSet lineZip = null;
		LineDataSet lineWater = null;
		ArrayList<Entry> otherValues = new ArrayList<Entry>();
		ArrayList<Entry> lineValues = new ArrayList<Entry>();
		ArrayList<Entry> utilityValues = new ArrayList<Entry>();
		ArrayList<Entry> zipValues = new ArrayList<Entry>();
		ArrayList<Entry> waterValues = new ArrayList<Entry>();
		try {

			// Without comparison data the utility or ZIP series takes its place
			if (!isNonEmptyList(waterEntries)) {
				if (isNonEmptyList(utilityEntries)) {
					waterEntries = utilityEntries;
					utilityEntries = null;
				} else if (isNonEmptyList(otherEntries)) {
					waterEntries = otherEntries;
					otherEntries = null;
				}
			}

			for (int index = 0; index < primaryEntries.size(); index++) {
				Float primaryValue = primaryEntries.get(index);

				Float waterValue = null;
				// A null comparison list leaves waterValue null, so the comparison line is created
				// with no points instead of failing.
				if (waterEntries != null)
					waterValue = waterEntries.get(index);

				if (isNonEmptyList(utilityEntries) && showUtility) {
					Float utilityValue = utilityEntries.get(index);
					utilityValues.add(new Entry(index, utilityValue));
				}

				if (isNonEmptyList(otherEntries) && showZip) {
					// ZIP
					Float otherValue = otherEntries.get(index);
					zipValues.add(new Entry(index, otherValue));
				}

				lineValues.add(new Entry(index, primaryValue));

				if (waterValue != null)
					otherValues.add(new Entry(index, (float) waterValue));

				// otherData is read at the same index, so it must be as long as primaryEntries.
				if (isNonEmptyList(otherData)) {
					// only Water Data
					Float waterOnlyValue = otherData.get(index);
					waterValues.add(new Entry(index, waterOnlyValue));
				}
			}


			lineD = new LineDataSet(lineValues, "");
			try {
				lineD.setColor(Color.parseColor(primaryColor));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			lineD.setLineWidth(3.0f);
			lineD.setAxisDependency(YAxis.AxisDependency.LEFT);

			lineOther = new LineDataSet(otherValues, "");
			try {
				lineOther.setColor(Color.parseColor(activeColor));
				lineOther.setDrawValues(false);
				lineD.setDrawValues(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			lineOther.setLineWidth(3.0f);
			lineOther.setAxisDependency(YAxis.AxisDependency.LEFT);

			if (isNonEmptyList(utilityValues)) {
				lineUtility = new LineDataSet(utilityValues, "");
				try {
					lineUtility.setColor(Color.parseColor(utilityColor));
					lineUtility.setDrawValues(false);
					lineUtility.setLineWidth(3.0f);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			if (isNonEmptyList(zipValues)) {
				lineZip = new LineDataSet(zipValues, "");
				try {
					lineZip.setColor(Color.parseColor(zipColor));
					lineZip.setDrawValues(false);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				lineZip.setLineWidth(3.0f);
			}

			if (isNonEmptyList(waterValues)) {
				lineWater = new LineDataSet(waterValues, "");
				try {
					lineWater.setColor(Color.parseColor(waterColor));
					lineWater.setDrawValues(false);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				lineWater.setLineWidth(3.0f);
			}

			// LineData takes its sets as a list, so each combination of the optional utility, ZIP
			// and allocation lines needs its own branch; the primary and comparison lines are
			// always first.
			if (lineUtility != null && lineZip != null) {
				// usage & comparison & utility & zip
				if (lineWater != null) {
					data = new LineData(lineD, lineOther, lineUtility, lineZip, lineWater);
				} else {
					data = new LineData(lineD, lineOther, lineUtility, lineZip);
				}
			} else if (lineUtility != null) {
				if (lineWater != null) {
					data = new LineData(lineD, lineOther, lineUtility, lineWater);
				} else {
					data = new LineData(lineD, lineOther, lineUtility);
				}
			} else if (lineZip != null) {
				if (lineWater != null) {
					data = new LineData(lineD, lineOther, lineZip, lineWater);
				} else {
					data = new LineData(lineD, lineOther, lineZip);
				}
			} else {
				if (lineWater != null) {
					data = new LineData(lineD, lineOther, lineWater);
				} else {
					data = new LineData(lineD, lineOther);
				}
			}
			data.setHighlightEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Builds the allocation line drawn over the bars. Each point sits at index + 0.5, the middle
	 * of its one-unit bar group; for example, month 2 is drawn at x 2.5.
	 */
	private LineData buildAverageLine(ArrayList<Float> averageArray) {
		LineData data = null;
		try {
			ArrayList<Entry> barAvgValues = new ArrayList<Entry>();

			if (isNonEmptyList(averageArray)) {
				for (int index = 0; index < averageArray.size(); index++) {
					Float avgValue = averageArray.get(index);
					// Centre the point over its bar group
					float offset = index + 0.5f;
					barAvgValues.add(new Entry(offset, avgValue));
				}
			}

			// An empty or null average list still gives a line set with no points instead of null.
			LineDataSet barAvg = new LineDataSet(barAvgValues, "");
			try {
				barAvg.setColor(Color.parseColor(waterColor));
				barAvg.setDrawValues(false);
				barAvg.setCircleRadius(5.0F);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			barAvg.setLineWidth(3.0f);
			barAvg.setAxisDependency(YAxis.AxisDependency.LEFT);

			data = new LineData(barAvg);
			data.setHighlightEnabled(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return data;
	}

	/**
	 * Rebuilds the card list for one baseSeries row. The first card is the customer's usage,
	 * followed by comparison cards chosen by compareMode, then current and projected usage, then
	 * allocation. An index outside either series throws, the exception is caught, and the cards
	 * shown before stay in place.
	 */
	private void showDetails(int selectedIndex, ArrayList<ChartEntry> otherSeries) {

		try {
			ArrayList<ChargeItem> list = new ArrayList<ChargeItem>();
			this.selectedIndex = selectedIndex;

			String monthYearLabel = baseSeries.get(selectedIndex).getYear();
			String usageValue = baseSeries.get(selectedIndex).getAmount();
			// The comparison card is titled with the other series' year value, while the first
			// card uses the customer's own.
			String otherUsageLabel = otherSeries.get(selectedIndex).getYear();
			String otherUsageValue = otherSeries.get(selectedIndex).getAmount();
			String reconValue = baseSeries.get(selectedIndex).getValue();

			try {
				selectedLabel.setText(baseSeries.get(selectedIndex).getMonth() + " " + monthYearLabel);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			String zipTitle = getTranslator().translate(getString(R.string.Compare_ZIP), getUserLanguage());
			String utilityTitle = getTranslator().translate(getString(R.string.Compare_Utility), getUserLanguage());

			list.add(new ChargeItem(monthYearLabel, usageValue, "", false, primaryColor, unitSuffix));
			// In mode 4, otherSeries is primarySeries (see refreshChart), so the previous-period
			// card appears only when that series has data.
			if ((compareMode == 1) || (compareMode == 4 && isNonEmptyList(primarySeries))) {
				list.add(new ChargeItem(otherUsageLabel, otherUsageValue, "", false, activeColor, unitSuffix));
			}
			// In mode 2, otherSeries is zipSeries, so otherUsageValue is the ZIP amount; mode 4
			// reads zipSeries directly at the same row.
			if ((compareMode == 2 || compareMode == 4) && showZip) {// title, value, Description
				if (compareMode == 4 && isNonEmptyList(zipSeries)) {
					list.add(new ChargeItem(zipTitle, zipSeries.get(selectedIndex).getAmount(), "", false, zipColor, unitSuffix));
				}
				if (compareMode == 2)
					list.add(new ChargeItem(zipTitle, otherUsageValue, "", false, activeColor, unitSuffix));
			}
			// Same pattern for the utility series: mode 3 uses otherSeries, and mode 4 reads
			// waterSeries directly.
			if ((compareMode == 3 || compareMode == 4) && showUtility) {// title, value, Description
				if (compareMode == 4 && isNonEmptyList(waterSeries)) {
					list.add(new ChargeItem(utilityTitle, waterSeries.get(selectedIndex).getAmount(), "", false, utilityColor, unitSuffix));
				}
				if (compareMode == 3)
					list.add(new ChargeItem(utilityTitle, otherUsageValue, "", false, activeColor, unitSuffix));
			}

			String currentUsageTitle = getTranslator().translate(getString(R.string.CurrentUsage), getUserLanguage());
			String usageTitle = getTranslator().translate(getString(R.string.Usage_SoFarThisMonth), getUserLanguage());
			String projectedTitle = getTranslator().translate(getString(R.string.Usage_ProjectedUsage), getUserLanguage());
			String totalTitle = getTranslator().translate(getString(R.string.ProjectedUsage), getUserLanguage());
			String reconTitle = getTranslator().translate(getString(R.string.Usage_WaterAlloc), getUserLanguage());

			// These cards show the fixed currentUsage and projectedUsage fields, so they do not
			// change with the selected month.
			if (showCurrentUsage) {
				if (showSoFar)
					list.add(new ChargeItem(currentUsageTitle, "" + currentUsage, usageTitle, true, currentUsageColor, unitSuffix));
				if (showProjected)
					list.add(new ChargeItem(totalTitle, "" + projectedUsage, projectedTitle, true, projectedColor, unitSuffix));
			}

			// The allocation value comes from the selected baseSeries row's getValue, the same
			// field renderChart plots as the average line.
			if (hasWaterAlloc && waterMode == 2) {
				list.add(new ChargeItem(reconTitle, reconValue, "", false, waterColor, unitSuffix));
			}

			// A new adapter replaces the old one each time, so every card is rebuilt; the arrows
			// are then reset to match the new card count.
			TopValueAdapter topAdapter = new TopValueAdapter(list);
			topValueList.setAdapter(topAdapter);
			updateScrollArrows(list);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//region Chart Actions

	private CombinedChart createChart() {
		// The no-data text shows until renderChart supplies data.
		chart = new CombinedChart(getApplicationContext());
		chart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		chart.setNoDataText(getTranslator().translate(getString(R.string.Common_NoDataDisplay), getUserLanguage()));
		chart.setNoDataTextColor(Color.RED);
		return chart;
	}

	/**
	 * Hides the cards first; they become visible again only after renderChart finishes, so if
	 * nothing is drawn they stay hidden.
	 */
	public void refreshChart() {
		topValueList.setVisibility(View.GONE);
		chart.setDrawBarShadow(false);
		chart.setHighlightFullBarEnabled(false);
		chart.getDescription().setEnabled(false);

		// set color of background
		chart.setBackgroundColor(Color.WHITE);
		chart.setDrawGridBackground(true);

		chart.setDoubleTapToZoomEnabled(false);
		chart.setPinchZoom(true);
		chart.setDrawGridBackground(false);

		if (compareMode == 1) {
			activeSeries = primarySeries;
			activeColor = previousColor;
		} else if (compareMode == 2) {
			activeSeries = zipSeries;
			activeColor = zipColor;
		} else if (compareMode == 3) {
			activeSeries = waterSeries;
			activeColor = utilityColor;
		}
		// Mode 4 draws whenever the customer has data, even with no previous-period series; the
		// other modes also need a non-empty comparison series.
		if (compareMode == 4) {
			if (isNonEmptyList(baseSeries)) {
				activeSeries = primarySeries;
				activeColor = previousColor;
				renderChart();
			}
		} else if (isNonEmptyList(baseSeries) && isNonEmptyList(activeSeries)) {
			renderChart();
		}
	}

	/**
	 * Converts the series to float lists, builds the chart data for compareMode and chartType,
	 * sets up both axes, shows details for selectedIndex and installs the tap listener. Any
	 * exception stops the rest, leaving the containers with their earlier visibility.
	 */
	private void renderChart() {
		try {
			ArrayList<Float> primaryValues = new ArrayList<>();
			ArrayList<Float> previousValues = new ArrayList<>();
			ArrayList<Float> utilityValues = new ArrayList<>();
			ArrayList<Float> zipValues = new ArrayList<>();
			ArrayList<Float> averageValues = new ArrayList<>();
			final ArrayList<String> labels = new ArrayList<String>();

			for (int i = 0; i < baseSeries.size(); i++) {
				ChartEntry waterE = baseSeries.get(i);
				// activeSeries is read at the same index as baseSeries, so it must be at least as
				// long.
				ChartEntry primaryE = (isNonEmptyList(activeSeries)) ? activeSeries.get(i) : null;

				if (monthLabels.size() != baseSeries.size()) {
					String selectedLabel = getMonthName(waterE.getMonth()) + " " + waterE.getYear();
					monthLabels.add(selectedLabel);
					if (i == (baseSeries.size() - 1)) {
						selectedIndex = i;
					}
				}

				String waterData = null;
				String zipValue = null;

				if (compareMode == 4) {
					if (showUtility && isNonEmptyList(waterSeries)) {
						waterData = waterSeries.get(i).getAmount();
					}
					if (showZip && isNonEmptyList(zipSeries)) {
						zipValue = zipSeries.get(i).getAmount();
					}
				}
				String primaryData = waterE.getAmount();

				String comparisonData = null;
				if (null != primaryE) {
					comparisonData = primaryE.getAmount();
				}

				String reconData = waterE.getValue();

				// Months with an empty amount are left out of every list, including the labels, so
				// chart x positions count only months that have usage; rowForChartPosition maps a
				// position back to its row.
				if (!primaryData.equalsIgnoreCase("")) {
					primaryValues.add(Float.valueOf((float) toFloatValue(primaryData)));

					if (null != comparisonData)
						previousValues.add(Float.valueOf((float) toFloatValue(comparisonData)));

					if (hasWaterAlloc) {
						averageValues.add(Float.valueOf((float) toFloatValue(reconData)));
					}

					labels.add(getMonthName(waterE.getMonth().toString()));

					if (compareMode == 4) {
						if (waterData != null)
							utilityValues.add(Float.valueOf((float) toFloatValue(waterData)));

						if (zipValue != null)
							zipValues.add(Float.valueOf((float) toFloatValue(zipValue)));
					}
				}
			}

			final XAxis xAxis = chart.getXAxis();

			YAxis rightAxis = chart.getAxisRight();
			rightAxis.setEnabled(false);

			xAxis.setTextColor(getResources().getColor(R.color.usage_dark_gray));
			xAxis.setTextSize(getResources().getInteger(R.integer.textsize_usage_axis));
			xAxis.setDrawAxisLine(false);
			xAxis.setDrawGridLines(false);
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setGranularity(1f);

			// Rounds the axis value to the nearest index into labels; anything outside the list
			// shows as an empty label.
			xAxis.setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float index, AxisBase axis) {
					try {
						int num = Math.round(index);
						return labels.get(num);
					} catch (Exception ex) {
						return "";
					}
				}
			});

			YAxis leftAxis = chart.getAxisLeft();
			// Stays at 10 when primaryValues is empty, because Collections.max throws and the
			// exception is caught.
			Float maxY = 10f;
			try {
				maxY = Collections.max(primaryValues);
				if (isNonEmptyList(previousValues)) {
					Float addVal = Collections.max(previousValues);
					maxY = Math.max(maxY, addVal);
				}

				if (isNonEmptyList(utilityValues)) {
					Float addVal = Collections.max(utilityValues);
					maxY = Math.max(maxY, addVal);
				}

				if (isNonEmptyList(zipValues)) {
					Float addVal = Collections.max(zipValues);
					maxY = Math.max(maxY, addVal);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			leftAxis.setDrawZeroLine(true);
			leftAxis.setDrawLabels(true);
			leftAxis.setLabelCount(6);
			leftAxis.setAxisMinimum(0f);
			// Leaves 30% headroom above the tallest value; for example, a peak of 200 gives an
			// axis top of 260.
			leftAxis.setAxisMaximum((float) (maxY * 1.3));

			leftAxis.setDrawGridLines(false);

			//Animate the Chart
			chart.animateX(2500);

			// here we select an easing animation
			chart.animateY(2500, Easing.EasingOption.EaseInOutQuart);

			chart.getLegend().setEnabled(false);

			CombinedData chartData = new CombinedData();
			// Bar groups span whole units, so bar charts centre their labels between grid
			// positions, while line points sit on whole-number x values.
			if (chartType.equalsIgnoreCase("line")) {
				xAxis.setCenterAxisLabels(false);
			} else {
				xAxis.setCenterAxisLabels(true);
			}

			if (compareMode == 4) {
				// With allocation data, line mode adds it as a fifth line; bar mode instead lays
				// the centred average line over the grouped bars.
				if (hasWaterAlloc && isNonEmptyList(averageValues)) {
					if (chartType.equalsIgnoreCase("line")) {
						LineData lineData = buildLineData(primaryValues, previousValues, utilityValues, zipValues, averageValues);
						chartData.setData((lineData));
					} else {
						LineData lineData = buildAverageLine(averageValues);
						chartData.setData((lineData));
						BarData barData = buildBarData(primaryValues, previousValues, utilityValues, zipValues);
						chartData.setData(barData);
					}
				} else {
					if (chartType.equalsIgnoreCase("line")) {
						LineData lineData = buildLineData(primaryValues, previousValues, utilityValues, zipValues, null);
						chartData.setData((lineData));
					} else {
						BarData barData = buildBarData(primaryValues, previousValues, utilityValues, zipValues);
						chartData.setData(barData);
					}
				}
				chart.setData(chartData);
				// Mode 4 draws up to four bars per group, so fewer groups are shown at once than
				// the three to four in the other modes.
				chart.setVisibleXRange(1f, 2f);
			} else {
				if (hasWaterAlloc && isNonEmptyList(averageValues)) {
					if (chartType.equalsIgnoreCase("line")) {
						LineData lineData = buildLineData(primaryValues, previousValues, null, null, averageValues);
						chartData.setData((lineData));
					} else {
						LineData lineData = buildAverageLine(averageValues);
						chartData.setData((lineData));
						BarData barData = buildBarData(primaryValues, previousValues, null, null);
						chartData.setData(barData);
					}
				} else {
					if (chartType.equalsIgnoreCase("line")) {
						LineData lineData = buildLineData(primaryValues, previousValues, null, null, null);
						chartData.setData((lineData));
					} else {
						BarData barData = buildBarData(primaryValues, previousValues, null, null);
						chartData.setData(barData);
					}
				}
				chart.setData(chartData);
				chart.setVisibleXRange(3f, 4f);
			}
			// Extends the axis one unit past the largest x so that the last bar group or point is
			// not cut off.
			float maxX = chartData.getXMax() + 1f;
			xAxis.setAxisMaximum(maxX);

			chart.setDrawBarShadow(false);
			chart.setDrawValueAboveBar(false);

			chart.invalidate();

			topValueList.setVisibility(View.VISIBLE);
			// In mode 4 with no previous-period data, the details fall back to waterSeries, then
			// to zipSeries.
			if (isNonEmptyList(activeSeries)) {
				showDetails(selectedIndex, activeSeries);
			} else if (compareMode == 4) {
				if (isNonEmptyList(waterSeries))
					showDetails(selectedIndex, waterSeries);
				else if (isNonEmptyList(zipSeries))
					showDetails(selectedIndex, zipSeries);
			}
			chart.moveViewToX(selectedIndex);
			// Records the selected x in the static ChartHighlight field as well.
			ChartHighlight.selectedX = selectedIndex;

			// Axis labels pass force TRUE, so they always use roundFormat before
			// AppUtils.formatNumber.
			leftAxis.setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float i, AxisBase axis) {
					try {
						return formatValue("" + i, Boolean.TRUE);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					return "";
				}
			});

			chart.setDrawBarShadow(true);

			chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
				@Override
				public void onValueSelected(Entry h, Highlight x) {
					// Floors the tapped entry's x, so a grouped bar at x 2.3 counts as chart
					// position 2, which is then mapped to its baseSeries row.
					int clickedIndex = (int) Math.floor(h.getX());
					ChartHighlight.selectedX = clickedIndex;
					int row = rowForChartPosition(clickedIndex);
					if (isNonEmptyList(activeSeries)) {
						showDetails(row, activeSeries);
					} else if (compareMode == 4) {
						if (isNonEmptyList(waterSeries))
							showDetails(row, waterSeries);
						else if (isNonEmptyList(zipSeries))
							showDetails(row, zipSeries);
					}
				}

				@Override
				public void onNothingSelected() {
				}
			});
			// These are made visible only after the whole render succeeds.
			chartContainer.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.VISIBLE);
			legendContainer.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Maps a chart x position, which counts only months with usage, to its row in baseSeries
	private int rowForChartPosition(int position) {
		// Counts only rows with a non-empty amount, the same rule renderChart uses. For amounts
		// "", "5", "", "7", position 1 returns row 3. A position past the last non-empty row is
		// returned unchanged.
		int count = 0;
		for (int i = 0; i < baseSeries.size(); i++) {
			if (!baseSeries.get(i).getAmount().equalsIgnoreCase("")) {
				if (count == position)
					return i;
				count++;
			}
		}
		return position;
	}

	// Formats a value for display; whole numbers are rounded unless forced to decimals
	private String formatValue(String value, Boolean force) {
		// For example, with wholeNumbers false and force off, "12.6" becomes "13" and "0.4"
		// becomes "0.40". Empty or "null" text gives an empty string, and text that cannot be
		// parsed is returned as it came in.
		try {
			if (!wholeNumbers) {
				decimalFormat = new DecimalFormat("#0.00");
			}
			if (value.equals("") || value.equalsIgnoreCase("null"))
				return "";

			double number = Double.parseDouble(value);
			String formatted;
			if (wholeNumbers || number < 1 || force) {
				// Forced calls and currency units both use roundFormat; other units use
				// decimalFormat.
				if (!unitSuffix.contains(AppUtils.getCurrencyFormat()) && !force) {
					formatted = decimalFormat.format(number);
				} else {
					formatted = roundFormat.format(number);
				}
			} else {
				formatted = Math.round(number) + "";
			}
			return AppUtils.formatNumber(formatted, roundDigits);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	/**
	 * Sets the arrows for a new card list: with more than two cards, only the next arrow shows at
	 * first. After each scroll settles, with more than three cards, the arrows follow how far the
	 * list has scrolled.
	 */
	private void updateScrollArrows(final ArrayList<ChargeItem> list) {
		prevArrow.setVisibility(View.INVISIBLE);
		nextArrow.setVisibility(View.INVISIBLE);

		int itemCount = 0;
		if (list != null) {
			itemCount = list.size();
			if (itemCount <= 2) {
				prevArrow.setVisibility(View.INVISIBLE);
				nextArrow.setVisibility(View.INVISIBLE);
			} else {
				prevArrow.setVisibility(View.INVISIBLE);
				nextArrow.setVisibility(View.VISIBLE);
			}
		}
		final int total = itemCount;
		topValueList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE && list != null) {
					if (total <= 3) {
						prevArrow.setVisibility(View.INVISIBLE);
						nextArrow.setVisibility(View.INVISIBLE);
					} else {
						// Adding 1 turns the last fully visible position into a count. With five
						// cards, position 4 gives 5 (previous arrow only), position 2 gives 3
						// (both arrows) and position 0 gives 1 (next arrow only).
						int lastVisibleIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() + 1;
						if (total == lastVisibleIndex) {
							prevArrow.setVisibility(View.VISIBLE);
							nextArrow.setVisibility(View.INVISIBLE);
						} else if (total > lastVisibleIndex && lastVisibleIndex > 1) {
							prevArrow.setVisibility(View.VISIBLE);
							nextArrow.setVisibility(View.VISIBLE);
						} else if (total > lastVisibleIndex) {
							prevArrow.setVisibility(View.INVISIBLE);
							nextArrow.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
	}

	//endregion

	public CombinedChart attachChart(LinearLayout chartLayout) {
		// Removes whatever the layout held before, so each call leaves exactly one new chart in it
		// and stores that chart in the field.
		chartLayout.removeAllViews();
		chart = createChart();
		chartLayout.addView(chart);
		return chart;
	}

	public int computeChartHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Uses a fraction of the screen height; for example, 2200 pixels gives 1000.
		double height = metrics.heightPixels / 2.2;
		return (int) height;
	}

	public void showMonthPicker() {
		try {
			// Does nothing until a render has filled monthLabels.
			if (monthLabels.size() > 0) {
				CharSequence[] temp = monthLabels.toArray(new CharSequence[monthLabels.size()]);

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getTranslator().translate(getString(R.string.Compare_Months), getUserLanguage()));

				builder.setSingleChoiceItems(SCMUtils.createSingleChoiceAdapter(context, temp), selectedIndex, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int pos) {
						// The chosen position is used both as the baseSeries row for details and
						// as the chart x, and activeSeries is passed directly without the mode-4
						// fallback.
						showDetails(pos, activeSeries);
						chart.moveViewToX(pos);
						ChartHighlight.selectedX = pos;
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setChartHeight(LinearLayout chartLayout) {
		ViewGroup.LayoutParams lp = chartLayout.getLayoutParams();
		lp.height = computeChartHeight();
		chartLayout.setLayoutParams(lp);
	}

	int dialogSelection = 0;

	public void showSingleChoiceDialog(final DialogInterface.OnClickListener onClickListener, List<String> items, String modeTitle, int selectedPosition) {
		// Keeps the last chosen position, updated again in the click handler.
		dialogSelection = selectedPosition;
		CharSequence[] temp = items.toArray(new CharSequence[items.size()]);

		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
		builder.setTitle(modeTitle);
		// The dialog cannot be cancelled, so it closes only when the user picks an item, after the
		// caller's listener has run.
		builder.setCancelable(false);

		builder.setSingleChoiceItems(SCMUtils.createSingleChoiceAdapter(this, temp), selectedPosition,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {

						dialogSelection = item;
						onClickListener.onClick(dialog, item);
						dialog.dismiss();
					}
				});
		Dialog dialog = builder.create();

		// Puts the dialog at the bottom of the window with the usage animation style before it is
		// shown.
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

		wmlp.gravity = Gravity.BOTTOM;
		wmlp.windowAnimations = R.style.DialogAnimation_usage;

		dialog.show();
	}

	/**
	 * Fills the container with one dot-and-label row per series. Labels and colours are kept in
	 * two parallel lists that must stay the same length. A colour that fails to parse is caught
	 * and leaves the legend only partly built.
	 */
	public void buildLegend(LinearLayout legendsContainer) {
		try {

			legendsContainer.removeAllViews();
			ArrayList<String> legendLabel = new ArrayList<String>();
			ArrayList<Integer> colors = new ArrayList<Integer>();

			String primaryLabel = getTranslator().translate(getString(R.string.Compare_Me), getUserLanguage());
			String zip = getTranslator().translate(getString(R.string.Compare_ZIP), getUserLanguage());
			String utility = getTranslator().translate(getString(R.string.Compare_Utility), getUserLanguage());
			String previous = getTranslator().translate(getString(R.string.Compare_Previous), getUserLanguage());

			if (compareMode == 1) {
				legendLabel.add(primaryLabel);
				legendLabel.add(previous);
				colors.add(Color.parseColor(primaryColor));
				colors.add(Color.parseColor(previousColor));
			} else if (compareMode == 2) {
				legendLabel.add(primaryLabel);
				legendLabel.add(zip);
				colors.add(Color.parseColor(primaryColor));
				colors.add(Color.parseColor(zipColor));
			} else if (compareMode == 3) {
				legendLabel.add(primaryLabel);
				legendLabel.add(utility);
				colors.add(Color.parseColor(primaryColor));
				colors.add(Color.parseColor(utilityColor));
			} else if (compareMode == 4) {
				legendLabel.add(primaryLabel);
				colors.add(Color.parseColor(primaryColor));
				if (showPrevious) {
					legendLabel.add(previous);
					colors.add(Color.parseColor(previousColor));
				}
				if (showZip) {
					legendLabel.add(zip);
					colors.add(Color.parseColor(zipColor));
				}
				if (showUtility) {
					legendLabel.add(utility);
					colors.add(Color.parseColor(utilityColor));
				}
			}

			// The allocation entry comes last in every mode.
			if (hasWaterAlloc) {
				String waterAlloc = getTranslator().translate(getString(R.string.Usage_WaterAlloc), getUserLanguage());
				legendLabel.add(waterAlloc);
				colors.add(Color.parseColor(waterColor));
			}

			for (int i = 0; i < legendLabel.size(); i++) {
				LinearLayout ll = new LinearLayout(context);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppConstants.keys.toPixels(TypedValue.COMPLEX_UNIT_DIP, 30));
				param.gravity = Gravity.CENTER;
				ll.setLayoutParams(param);

				LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(AppConstants.keys.toPixels(TypedValue.COMPLEX_UNIT_DIP, 8), AppConstants.keys.toPixels(TypedValue.COMPLEX_UNIT_DIP, 8));
				// mutate() gives this dot its own drawable state, so setting its colour does not
				// recolour other uses of the same circle resource.
				GradientDrawable bgShape = (GradientDrawable) getResources().getDrawable(R.drawable.circle).mutate();
				bgShape.setColor(colors.get(i));
				vlp.leftMargin = AppConstants.keys.toPixels(TypedValue.COMPLEX_UNIT_DIP, 3);
				ImageView iv = new ImageView(context);
				iv.setBackgroundDrawable(bgShape);
				iv.setLayoutParams(vlp);
				ll.addView(iv);

				LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				labelParams.leftMargin = AppConstants.keys.toPixels(TypedValue.COMPLEX_UNIT_DIP, 3);
				labelParams.rightMargin = (int) getResources().getDimension(R.dimen.usage_range_margin_right);

				TextView labelView = new TextView(context);
				labelView.setLayoutParams(labelParams);
				labelView.setTextColor(ContextCompat.getColor(context, R.color.usage_dark_gray));
				labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.usage_range_text_size));
				labelView.setText(legendLabel.get(i));
				ll.addView(labelView);


				legendsContainer.addView(ll);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	//region DataAdapter
	public class TopValueAdapter extends RecyclerView.Adapter<TopValueAdapter.TopValueHolder> {
		private List<ChargeItem> list;
		private int spanWidth = 0;

		public TopValueAdapter(ArrayList<ChargeItem> list) {
			this.list = list;
			computeItemWidth();
		}

		@Override
		public TopValueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.usage_topvalue, parent, false);
			return new TopValueHolder(itemView);
		}

		@Override
		public void onBindViewHolder(TopValueHolder holder, int position) {

			ChargeItem item = list.get(position);
			holder.titleView.setText(item.getCategory());
			String value = item.getDescription();
			// An empty value shows the translated N/A text and keeps the view's current text
			// colour.
			if (value == null || value.equalsIgnoreCase("")) {
				holder.valueView.setText(getTranslator().translate(getString(R.string.Usage_Na), getUserLanguage()));
			} else {
				String unit = item.getUnit();
				// Currency symbols go before the value, other units after it
				if (unit.contains(AppUtils.getCurrencyFormat())) {
					holder.valueView.setText(unit + formatValue(value, Boolean.FALSE));
				} else {
					holder.valueView.setText(formatValue(value, Boolean.FALSE) + unit);
				}
				try {
					String colorValue = item.getQuantity();
					if (colorValue == null || colorValue.equals("")) {
						holder.valueView.setTextColor(Color.BLACK);
					} else {
						// The colour comes from getQuantity; an empty one gives black, and a
						// string that cannot be parsed is caught and the colour is left unchanged.
						holder.valueView.setTextColor(Color.parseColor(colorValue));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// getTaxable decides whether the info view is shown.
			if (item.getTaxable()) {
				holder.infoView.setVisibility(View.VISIBLE);
			} else {
				holder.infoView.setVisibility(View.GONE);
			}

			// The info view carries the item's description as its tag, and the click handler
			// passes that tag to the info dialog.
			holder.infoView.setTag(item.getUnitPrice());

			// Overrides the inflated width on every bind, so each card takes the width found in
			// computeItemWidth.
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(spanWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.layoutView.setLayoutParams(rowParams);

		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		public void computeItemWidth() {
			DisplayMetrics m = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(m);
			// Half the screen width in pixels, measured once when the adapter is created.
			spanWidth = m.widthPixels / 2;
		}

		public class TopValueHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			public TextView titleView;
			LinearLayout layoutView;
			TextView valueView;
			public TextView infoView;

			public TopValueHolder(View itemView) {
				super(itemView);
				titleView = itemView.findViewById(R.id.txtTital);
				valueView = itemView.findViewById(R.id.txtValue);
				infoView = itemView.findViewById(R.id.txtInfo);
				layoutView = itemView.findViewById(R.id.ll_topLaout);
				infoView.setOnClickListener(this);
			}

			@Override
			public void onClick(View view) {
				// Expects the tag set in onBindViewHolder to be a String.
				AppConstants.keys.showInfoDialog(CompareBaseActivity.this, (String) view.getTag());
			}
		}
	}

	//endregion

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// context is set right after the superclass, because the dialogs and legend views rely on
		// it.
		super.onCreate(savedInstanceState);
		context = this;

		meterNumber = getAppPreferences().getString(AppConstants.keys.meterNumberKey());
		premiseNumber = getAppPreferences().getString(AppConstants.keys.premiseNumberKey());
		serviceAddress = getAppPreferences().getString(AppConstants.keys.serviceAddressKey());
		globalAccess = (GlobalAccess) getApplicationContext();
		customerName = getAppPreferences().getString(AppConstants.keys.getDisplayNameKey());

		themeIndex = SCMUtils.getStoredSettingCode();

		waterUnit = getTranslator().translate(getString(R.string.Common_Please_Wait), getUserLanguage());

		// This activity is passed as the response listener for the API presenter.
		presenter = new CompareMeApi(new CompareManager(), this);
	}
}
