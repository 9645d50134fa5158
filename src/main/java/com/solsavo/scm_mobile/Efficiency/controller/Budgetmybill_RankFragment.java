/*
 * Shows an energy-efficiency rank screen: onCreateView looks up the views, localizes the segment
 * labels and module title, and, when the network is available, sends a GetEfficiencyRank request
 * whose outcome arrives in responseListener. A successful response is parsed into rankList, a
 * month-by-month rank history, and rankSummary, a comparison against neighbours, and both chart
 * builders then read these fields. renderYearlyChart draws the rank history as a line and sets the
 * improve or decline text. renderMonthlyChart and drawRankBars draw three bars (efficient
 * neighbour, you, inefficient) plus two legend rows. All visible text comes from
 * dbHelper.getTextByKey in the language read at creation, so dbHelper and language must be set
 * before any callback runs.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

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

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.ggl.gujaratgas.R;
import app.api.EfficiencyApi;
import app.api.dispatch.ActionDispatcher;
import app.base.BaseActivity;
import app.billing2.MonthDate;
import app.billing2.ServiceInfo;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.parser.EnergyReportParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstantKeys;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;



import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * Holds the chart views, parsed data and localized segment labels as fields shared by the view
 * setup, the response callback and the chart builders.
 */
public class Budgetmybill_RankFragment extends Fragment {
	/**
	 * Line chart of the monthly rank history, filled by renderYearlyChart through CombinedData.
	 */
	private CombinedChart yearlyRankChart;
	/**
	 * Three-bar neighbour comparison; renderMonthlyChart sets its axes and drawRankBars sets its
	 * data.
	 */
	private BarChart monthlyNeighborChart;
	String language;
	TextView tvAnnual, tvRank;
	TextView tvMonth, tvArea, tvSimilarHomes, tvRankLastMonth, tvRankStatus, tvRankDetails, tvPieChartValue;
	private TextView tvNoData, tvMonthlySavings;
	private ScrollView outerScrollView;
	EfficiencyApi presenter;
	TextView tvEditMode, tvModuleName;
	/**
	 * Replaced by the parser's comparison on each successful GetEfficiencyRank response;
	 * renderMonthlyChart, drawRankBars and the legend rows read it.
	 */
	ServiceInfo rankSummary = new ServiceInfo();
	/**
	 * Replaced by the parser's rank list on each successful response; the last entry is treated as
	 * the latest month.
	 */
	ArrayList<MonthDate> rankList = new ArrayList<MonthDate>();
	GlobalAccess globalAccess;
	AppPreferences preferences;
	/**
	 * Null until onCreateView; every localized lookup, including the one in responseListener's
	 * failure branch, dereferences it.
	 */
	ScmDBHelper dbHelper = null;
	LinearLayout rankLayout, neighborChartLayout, chartLegendLayout;
	/**
	 * Filled from the comma-separated ML_Budget_My_SegCntrl_Title text in onCreateView; they stay
	 * empty when that text has no comma.
	 */
	String segmentTitle = "", segmentFirst = "", segmentSecond = "", segmentThird = "";

	/**
	 * Receives the outcome of the request made in onCreateView; every branch that handles an error
	 * or the GetEfficiencyRank result dismisses the loading dialog.
	 */
	private ResponseListener responseListener = new ResponseListener() {
		@Override
		public void onResponseParsed(ServiceResult serviceResult, String cmdId) throws JSONException {

			// A null result, a null command id or a failed result ends here; the alert shows the
			// service's own error message when a result exists, otherwise the localized Service
			// Unavailable text.
			if (serviceResult == null || cmdId == null || !serviceResult.isSucceeded()) {
				ProgressDialogManager.dismissLoading();
				AppUtils.showAlertWithUpdate(getActivity(), serviceResult != null ? serviceResult.getErrorMessage() : dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), language));
				return;
			}
			if (cmdId.equals("GetEfficiencyRank")) {
				ProgressDialogManager.dismissLoading();
				String serviceResponse = (String) serviceResult.getData();
				// Both a Java null and the literal text null count as no data, which swaps the
				// scroll view for the no-data text.
				if (serviceResponse == null || serviceResponse.equalsIgnoreCase("null")) {
					AppConstantKeys.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), language));
					tvNoData.setVisibility(View.VISIBLE);
					outerScrollView.setVisibility(View.GONE);
					return;
				}
				tvNoData.setVisibility(View.GONE);
				outerScrollView.setVisibility(View.VISIBLE);
				// The parser splits one response into the rank history list and the neighbour
				// comparison, replacing the fields the chart builders read.
				EnergyReportParser parser = new EnergyReportParser();
				parser.parseReport(serviceResponse);
				rankList = parser.getRankings();
				rankSummary = parser.getComparison();
				tvMonth.setText(rankSummary.getMonthYear());
				tvMonth.setVisibility(View.GONE);
				tvArea.setText(rankSummary.getAreaDefined() + " " + dbHelper.getTextByKey("ML_Budget_My_Lbl_Sq_Ft_Home", language));
				tvSimilarHomes.setText(rankSummary.getTotalHomes() + " " + dbHelper.getTextByKey("ML_Budget_My_Lbl_Similar_home_in_Zip", language));
				// A missing neighbour count, either empty or the text null, puts the localized
				// not-applicable text in place of the number in the Out of ... sentence.
				if (rankSummary.getTotalHomes().isEmpty() || rankSummary.getTotalHomes().equalsIgnoreCase("null")) {
					tvRankDetails.setText(" " + dbHelper.getTextByKey("ML_Budget_My_Lbl_Out_of", language) + " " + dbHelper.getTextByKey(getString(R.string.Efficiency_not_applicable), language) + " " + dbHelper.getTextByKey("ML_Budget_My_Lbl_Neighbour", language));
				} else {
					tvRankDetails.setText(" " + dbHelper.getTextByKey("ML_Budget_My_Lbl_Out_of", language) + " " + rankSummary.getTotalHomes() + " " + dbHelper.getTextByKey("ML_Budget_My_Lbl_Neighbour", language));
				}

				// The rank history chart needs at least one month; with none a dialog appears, but
				// the neighbour bar chart below is still drawn from rankSummary.
				if (rankList.size() > 0) {
					renderYearlyChart(rankList);
				} else {
					AppConstantKeys.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Efficiency_rank_no_data_available), language));
				}
				renderMonthlyChart();

				return;
			}
		}

		@Override
		public void onCodeResult(String result, String outage, int id) {
			// The no-internet fallback message hands off to the activity's network error display,
			// which needs the host activity to be a BaseActivity; any other result text replaces
			// the screen content in the no-data view.
			ProgressDialogManager.dismissLoading();
			if (result.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
				((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
			} else {
				tvNoData.setVisibility(View.VISIBLE);
				outerScrollView.setVisibility(View.GONE);
				tvNoData.setText(result);
			}
		}

		// JSON errors and plain messages only close the loading dialog, so the screen keeps
		// whatever it showed before.
		@Override
		public void onJsonError(JSONException error, String cmdId) {
			ProgressDialogManager.dismissLoading();
		}

		@Override
		public void onMessage(String message, String cmdId) {
			ProgressDialogManager.dismissLoading();
		}
	};

	/**
	 * Builds the three neighbour bars from the raw strings in data and puts them straight into
	 * monthlyNeighborChart; the return value is always null. Each value's sign picks its colour
	 * and its magnitude sets the bar height: an aboveMe of -12.5 gives a 12.5 bar in high_usage,
	 * while 3.2 gives a 3.2 bar in low_usage. The strings are parsed with no blank check, so an
	 * empty one throws NumberFormatException, which renderMonthlyChart catches.
	 */
	private BarData drawRankBars(ServiceInfo data, ArrayList<String> arrmonths) {
		Float highUsageVal, lowUsageVal, similarUsageVal;

		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		// Colours are added in the same order as the entries below, so indexes 0, 1 and 2 line up
		// with aboveMe, myDifference and belowMe.
		ArrayList<Integer> colors = new ArrayList<Integer>();

		if (Float.parseFloat(data.getAboveMe()) < 0.0f) {
			highUsageVal = Float.parseFloat(data.getAboveMe()) * -1;
			colors.add(getResources().getColor(R.color.high_usage));
		} else {
			highUsageVal = Float.parseFloat(data.getAboveMe());
			colors.add(getResources().getColor(R.color.low_usage));
		}

		if (Float.parseFloat(data.getMyDifference()) < 0.0f) {
			lowUsageVal = Float.parseFloat(data.getMyDifference()) * -1;
			colors.add(getResources().getColor(R.color.high_usage));
		} else {
			lowUsageVal = Float.parseFloat(data.getMyDifference());
			colors.add(getResources().getColor(R.color.low_usage));
		}

		if (Float.parseFloat(data.getBelowMe()) < 0.0f) {
			similarUsageVal = Float.parseFloat(data.getBelowMe()) * -1;
			colors.add(getResources().getColor(R.color.high_usage));
		} else {
			similarUsageVal = Float.parseFloat(data.getBelowMe());
			colors.add(getResources().getColor(R.color.low_usage));
		}

		// X positions 0, 1 and 2 match the label list built in renderMonthlyChart: efficient
		// neighbour, you, inefficient.
		entries.add(new BarEntry(0, highUsageVal));
		entries.add(new BarEntry(1, lowUsageVal));
		entries.add(new BarEntry(2, similarUsageVal));
		BarDataSet set = new BarDataSet(entries, null);
		set.setColors(colors);
		set.setValueFormatter(new DecimalValueFormatter());
		set.setValueTextSize(6);

		BarData barData = new BarData(set);
		barData.setValueTextSize(12f);
		monthlyNeighborChart.getLegend().setEnabled(false);
		monthlyNeighborChart.setData(barData);
		// Clears any highlighted bar before the chart redraws with the new data.
		monthlyNeighborChart.highlightValues(null);
		monthlyNeighborChart.invalidate();

		return null;
	}

	/**
	 * Formats each bar value as the app's currency text followed by two decimals, so 12.5 becomes
	 * that text plus 12.50.
	 */
	public class DecimalValueFormatter implements IValueFormatter {

		private DecimalFormat decimalFormat;

		public DecimalValueFormatter() {
			decimalFormat = new DecimalFormat("#0.00");
		}

		@Override
		public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
			return new StringBuffer().append(AppUtils.getCurrencyFormat() + decimalFormat.format(value)).toString();
		}
	}

	/**
	 * Turns one rank per month into a single line data set, with x equal to the array index.
	 * Values above 0 plot unchanged; zero, negative values and the 0 left in slots for blank ranks
	 * plot at y = -1, below the 0 minimum that renderYearlyChart sets on the left axis. For
	 * example, {12, 0, 9} gives the points (0,12), (1,-1) and (2,9).
	 */
	private LineData buildSeriesData(float[] datas) {

		List<Float> roundData = new ArrayList<Float>();
		DecimalFormat decimalFormat = new DecimalFormat("#0.00");

		for (int i = 0; i < datas.length; i++) {
			roundData.add(datas[i]);
		}

		int setCount = roundData.size();

		float[] data = new float[setCount];

		for (int k = 0; k < datas.length; k++) {
			Float val = roundData.get(k);

			if (val != null) {
				data[k] = val;
			} else {
				data[k] = Float.NaN;
			}
		}

		LineData dataSets = new LineData();

		ArrayList<Entry> lineEntries = new ArrayList<Entry>();
		for (int j = 0; j < setCount; j++) {
			if (data[j] > 0) {
				if (data[j] > 0) {
					lineEntries.add(new Entry(j, data[j]));
				}
			} else {
				lineEntries.add(new Entry(j, -1));
			}
		}

		LineDataSet lineDataSet = new LineDataSet(lineEntries, "");
		lineDataSet.setColor(getResources().getColor(R.color.low_usage));
		lineDataSet.setLineWidth(2.5f);
		lineDataSet.setCircleColor(getResources().getColor(R.color.low_usage));
		lineDataSet.setCircleRadius(5);
		lineDataSet.setFillColor(getResources().getColor(R.color.low_usage));
		lineDataSet.setDrawValues(true);
		lineDataSet.setValueTextSize(10.0f);
		lineDataSet.setValueTextColor(Color.rgb(0, 0, 0));
		// Bound to the left axis, the only Y axis renderYearlyChart leaves enabled.
		lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		dataSets.addDataSet(lineDataSet);

		return dataSets;
	}

	/**
	 * Reads rankSummary, so it must run after a response has replaced that field. It rounds the
	 * three differences to two decimals, scales the left axis from their largest magnitude, draws
	 * the bars through drawRankBars, then appends an efficient and an inefficient legend row to
	 * chartLegendLayout.
	 */
	public void renderMonthlyChart() {
		try {
			DecimalFormat format = new DecimalFormat("#0.00");
			// A blank string leaves its value at 0, which the legend logic below treats as a
			// non-negative difference.
			Float highUsageVal=((float) 0.00*10), similarUsageVal=((float) 0.00*10), lowUsageVal=((float) 0.00*10);

			monthlyNeighborChart.removeAllViews();

			if (!rankSummary.getAboveMe().equalsIgnoreCase("")) {
				// Rounding goes through text: 3.456 formats to 3.46 and parses back as 3.46f.
				highUsageVal = Float.parseFloat(format.format(Float.parseFloat(rankSummary.getAboveMe())));
			}

			if (!rankSummary.getBelowMe().equalsIgnoreCase("")) {
				similarUsageVal = Float.parseFloat(format.format(Float.parseFloat(rankSummary.getBelowMe())));
			}

			if (!rankSummary.getMyDifference().equalsIgnoreCase("")) {
				lowUsageVal = Float.parseFloat(format.format(Float.parseFloat(rankSummary.getMyDifference())));
			}

			// Magnitudes are used because drawRankBars plots absolute values; -12.5, 3.2 and 20
			// give 20, so the axis top set below is 26, which is 30% above the tallest bar.
			float maxUsage = Math.max((Math.max(Math.abs(highUsageVal), Math.abs(lowUsageVal))), Math.abs(similarUsageVal));
			final ArrayList<String> arraylabels = new ArrayList<String>();

			// Label order must match the bar x positions 0, 1 and 2 set in drawRankBars.
			arraylabels.add(0, "" + dbHelper.getTextByKey("ML_Budget_My_Lbl_Effecient_Neighbor", language));
			arraylabels.add(1, "" + dbHelper.getTextByKey("ML_Budget_My_Lbl_You", language));
			arraylabels.add(2, "" + dbHelper.getTextByKey("ML_Billing_Span_Inefficient", language));

			monthlyNeighborChart.setDrawValueAboveBar(true);
			monthlyNeighborChart.getDescription().setEnabled(false);
			monthlyNeighborChart.setPinchZoom(false);
			monthlyNeighborChart.setDrawGridBackground(false);
			monthlyNeighborChart.setDrawBarShadow(false);

			XAxis xAxis;
			{

				xAxis = monthlyNeighborChart.getXAxis();
				xAxis.setDrawGridLines(false);
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
				xAxis.setGranularity(1f);
				xAxis.setValueFormatter(new IAxisValueFormatter() {

					@Override
					public String getFormattedValue(float value, AxisBase axis) {
						try {
							// Axis values are rounded to the nearest index; any position outside
							// the three labels gets an empty label.
							return arraylabels.get(Math.round(value));
						} catch (Exception e) {
							return "";
						}
					}
				});

			}

			{

				AxisBase leftAxis = monthlyNeighborChart.getAxisLeft();
				leftAxis.setDrawGridLines(false);
				leftAxis.setAxisMaximum((float) ((maxUsage) * 1.3));
				// A minimum of 0 fits the bars, whose heights are never negative.
				leftAxis.setAxisMinimum(0.00f);

				AxisBase rightAxis = monthlyNeighborChart.getAxisRight();
				rightAxis.setEnabled(false);
			}

			/** Rank Bar Chart */
			drawRankBars(rankSummary, arraylabels);
			/** Rank Bar chart Ends */

			monthlyNeighborChart.animateX(2500);
			monthlyNeighborChart.animateY(2500, Easing.EasingOption.EaseInOutQuart);

			// The first pass builds the efficient legend row, and the second builds the
			// inefficient one.
			for (int i = 0; i < 2; i++) {
				LinearLayout.LayoutParams lparams, layLayout, lfLables;
				LinearLayout lHeading = null;
				TextView rightLabel = null;
				if (i == 0) {
					lHeading = new LinearLayout(getActivity());
					lHeading.setOrientation(LinearLayout.HORIZONTAL);
					lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lparams.rightMargin = 5;
					lHeading.setLayoutParams(lparams);

					layLayout = new LinearLayout.LayoutParams(30, 30);
					layLayout.topMargin = 5;

					lfLables = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lfLables.leftMargin = 10;
					rightLabel = new TextView(getActivity());
					rightLabel.setLayoutParams(lfLables);
					rightLabel.setTextColor(getResources().getColor(R.color.low_usage));
					rightLabel.setCompoundDrawablePadding(15);
					rightLabel.setTypeface(Typeface.DEFAULT_BOLD);
					rightLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.legend_efficient, 0, 0, 0);
					rightLabel.setTextSize(getResources().getDimensionPixelSize(R.dimen.chart_legend_text));
					rightLabel.setGravity(Gravity.CENTER_VERTICAL);
					// You are counted in the efficient group when your difference is 0 or more,
					// and in the inefficient group otherwise. With aboveMeHomes 14 and a
					// difference of 3.2 this row shows 15; with -3.2 it shows 14 and the second
					// row adds 1 to belowMeHomes. A non-numeric count throws in the +1 branch and
					// is caught at the end.
					if (!rankSummary.getAboveMeHomes().equalsIgnoreCase("")) {
						if (lowUsageVal >= 0) {
							rightLabel.setText(Integer.parseInt(rankSummary.getAboveMeHomes()) + 1 + " " + dbHelper.getTextByKey("ML_Budget_My_Lbl_Neighbour_Including_You", language));
						} else {
							rightLabel.setText(rankSummary.getAboveMeHomes() + " " + dbHelper.getTextByKey("ML_Budget_My_Lbl_Neighbour_Including_You", language));
						}
					}
					lHeading.addView(rightLabel);
					chartLegendLayout.addView(lHeading);
				} else {
					lHeading = new LinearLayout(getActivity());
					lHeading.setOrientation(LinearLayout.HORIZONTAL);
					lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lHeading.setLayoutParams(lparams);

					layLayout = new LinearLayout.LayoutParams(30, 30);
					layLayout.topMargin = 3;

					lfLables = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lfLables.leftMargin = 10;
					rightLabel = new TextView(getActivity());
					rightLabel.setLayoutParams(lfLables);
					rightLabel.setCompoundDrawablePadding(15);
					rightLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.legend_inefficient, 0, 0, 0);
					rightLabel.setTextColor(getResources().getColor(R.color.high_usage));
					rightLabel.setTypeface(Typeface.DEFAULT_BOLD);
					rightLabel.setTextSize(getResources().getDimensionPixelSize(R.dimen.chart_legend_text));
					rightLabel.setGravity(Gravity.CENTER);
					// Mirror of the first row: belowMeHomes gains 1 only when the difference is
					// negative.
					if (!rankSummary.getBelowMeHomes().equalsIgnoreCase("")) {
						if (lowUsageVal >= 0) {
							rightLabel.setText(rankSummary.getBelowMeHomes() + " " + dbHelper.getTextByKey("ML_Budget_My_Lbl_Neighbour", language));
						} else {
							rightLabel.setText(Integer.parseInt(rankSummary.getBelowMeHomes()) + 1 + " " + dbHelper.getTextByKey("ML_Budget_My_Lbl_Neighbour", language));
						}
					}
					lHeading.addView(rightLabel);
					chartLegendLayout.addView(lHeading);
				}
			}

		} catch (NumberFormatException e) {
			// A bad number or missing resource stops the method where it throws, so the chart and
			// legend steps after that point are skipped.
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plots the rank history in list order, taking the last entry as the latest, and compares the
	 * last two ranks to pick the status text; a lower number counts as an improvement. With an
	 * empty list only the not-applicable text is shown.
	 */
	public void renderYearlyChart(ArrayList<MonthDate> rankList) {

		if (rankList.size() > 0) {
			// A latest rank of 35 shows #35; a blank rank shows just #.
			tvRankLastMonth.setText("#"+rankList.get(rankList.size() - 1).getYear());
			yearlyRankChart.removeAllViews();

			int latestRank = 0;
			int previousRank = 0;

			if (rankList.size() >= 2 && !rankList.get(rankList.size() - 1).getYear().equalsIgnoreCase("") && !rankList.get(rankList.size() - 2).getYear().equalsIgnoreCase("")) {
				// A blank rank leaves the status unset. Other ranks must be integer strings, since
				// parseInt throws NumberFormatException otherwise and nothing in this method catches it.
				latestRank = Integer.parseInt(rankList.get(rankList.size() - 1).getYear());
				previousRank = Integer.parseInt(rankList.get(rankList.size() - 2).getYear());

				// A previous rank of 40 and a latest of 35 gives the improve text; 40 then 45
				// gives the decline text.
				if (latestRank < previousRank) {
					tvRankStatus.setText(dbHelper.getTextByKey("ML_Budget_My_Lbl_Rank_Improve", language));
				} else if (latestRank == previousRank) {
					tvRankStatus.setText(dbHelper.getTextByKey("ML_EfficiencyRank_Lbl_ConstRank", language));
				} else if (latestRank > previousRank) {
					tvRankStatus.setText(dbHelper.getTextByKey("ML_Budget_My_Lbl_Rank_Decline", language));
				}
			}

			List<float[]> listOfArrays = new ArrayList<float[]>();
			// Slots for blank ranks keep the default 0, which buildSeriesData plots at -1.
			float[] linevalues = new float[rankList.size()];
			List<Double> plottedRanks = new ArrayList<Double>();

			for (int i = 0; i < rankList.size(); i++) {
				// Blank ranks are left out of the min and max but keep their slot in linevalues.
				// With no non-blank rank the min and max are 0.
				if (!rankList.get(i).getYear().equalsIgnoreCase("")) {
					// This parse runs for every non-blank entry, not only the last two, so each
					// one must be numeric or the method stops with an uncaught exception.
					plottedRanks.add(Double.parseDouble(rankList.get(i).getYear()));
					linevalues[i] = Float.parseFloat(rankList.get(i).getYear());
					LogUtils.debug("Budgetmybill_RankFragment", "current value : " + rankList.get(i).getYear());
				}
			}

			listOfArrays.add(linevalues);

			Double maxYValue = plottedRanks.isEmpty() ? 0d : Collections.max(plottedRanks);
			Double minYValue = plottedRanks.isEmpty() ? 0d : Collections.min(plottedRanks);

			final ArrayList<String> arraylabels = new ArrayList<String>();
			int monthCount = rankList.size();

			// Labels are indexed like linevalues, so x value i shows the translated month of
			// rankList entry i.
			for (int i = 0; i < monthCount; i++) {
				arraylabels.add(i, "" + translateMonth(rankList.get(i).getMonthName()));
			}

			XAxis xAxis;
			{
				xAxis = yearlyRankChart.getXAxis();
				xAxis.setDrawGridLines(false);
				xAxis.setGranularity(1f);
				xAxis.setSpaceMin(0.5f);
				xAxis.setValueFormatter(new IAxisValueFormatter() {
					@Override
					public String getFormattedValue(float value, AxisBase axis) {
						try {
							return arraylabels.get(Math.round(value));
						} catch (Exception e) {
							return "";
						}
					}
				});
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			}

			{
				AxisBase leftAxis;
				{
					leftAxis = yearlyRankChart.getAxisLeft();
					leftAxis.setDrawGridLines(false);
					// The top sits 20% above the highest rank, so ranks from 12 to 50 give 60. The
					// minimum set from minYValue is replaced by 0 on the line after, so the axis
					// always starts at 0.
					leftAxis.setAxisMaxValue((float) ((maxYValue) * 1.20));
					leftAxis.setAxisMinValue((float) ((minYValue) * 1.0));
					leftAxis.setAxisMinValue(0.0f);
				}

				{

					yearlyRankChart.getAxisRight().setEnabled(false);
				}
			}

			yearlyRankChart.setDrawValueAboveBar(true);
			yearlyRankChart.getDescription().setEnabled(false);
			yearlyRankChart.setPinchZoom(false);
			yearlyRankChart.setDragEnabled(true);
			yearlyRankChart.enableScroll();
			yearlyRankChart.canScrollHorizontally(2);
			yearlyRankChart.setDrawGridBackground(false);
			yearlyRankChart.setDrawBarShadow(false);

			yearlyRankChart.getLegend().setEnabled(false);

			/** CombinedChart Data */
			CombinedData data = new CombinedData();

			// The combined data holds only the line set; no bar data is added.
			data.setData(buildSeriesData(linevalues));

			data.setValueTextSize(10.0f);
			yearlyRankChart.setData(data);
			yearlyRankChart.invalidate();
			yearlyRankChart.animateX(2500);
			yearlyRankChart.animateY(2500, Easing.EasingOption.EaseInOutQuart);
			// At most five x units are in view at once; with twelve months the rest are reached by
			// dragging, which is enabled above.
			yearlyRankChart.setVisibleXRange(0, 5);
			yearlyRankChart.setDoubleTapToZoomEnabled(false);
		} else {
			tvRankLastMonth.setText(dbHelper.getTextByKey(getString(R.string.Efficiency_not_applicable), language));
		}
	}

	/**
	 * Maps an English three-letter month, matched without regard to case, to its localized text by
	 * key; any other input comes back unchanged. A null month throws inside the try, is caught,
	 * and null is returned.
	 */
	public String translateMonth(String month) {
		try {
			if (month.equalsIgnoreCase("Jan")) {
				month = dbHelper.getTextByKey("ML_SvngLdr_LstItem_1", language);
			} else if (month.equalsIgnoreCase("Feb")) {
				month = dbHelper.getTextByKey("ML_SvngLdr_LstItem_2", language);
			} else if (month.equalsIgnoreCase("Mar")) {
				month = dbHelper.getTextByKey("ML_SvngLdr_LstItem_3", language);
			} else if (month.equalsIgnoreCase("Apr")) {
				month = dbHelper.getTextByKey("ML_CompareSpending_ListItem_Apr", language);
			} else if (month.equalsIgnoreCase("May")) {
				month = dbHelper.getTextByKey("ML_Month_May", language);
			} else if (month.equalsIgnoreCase("Jun")) {
				month = dbHelper.getTextByKey("ML_SvngLdr_LstItem_6", language);
			} else if (month.equalsIgnoreCase("Jul")) {
				month = dbHelper.getTextByKey("ML_SvngLdr_LstItem_7", language);
			} else if (month.equalsIgnoreCase("Aug")) {
				month = dbHelper.getTextByKey("ML_SvngLdr_LstItem_8", language);
			} else if (month.equalsIgnoreCase("Sep")) {
				month = dbHelper.getTextByKey("ML_SvngLdr_LstItem_9", language);
			} else if (month.equalsIgnoreCase("Oct")) {
				month = dbHelper.getTextByKey("ML_SvngLdr_LstItem_10", language);
			} else if (month.equalsIgnoreCase("Nov")) {
				month = dbHelper.getTextByKey("ML_SvngLdr_LstItem_11", language);
			} else if (month.equalsIgnoreCase("Dec")) {
				month = dbHelper.getTextByKey("ML_SvngLdr_LstItem_12", language);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return month;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is returned even when a later setup step throws, because the catch
		// below only logs.
		ViewGroup myView = (ViewGroup) inflater.inflate(R.layout.fragment_budgetmybill_rank, container, false);
		try {
			// Results of every presenter call come back through responseListener.
			presenter = new EfficiencyApi(new ActionDispatcher(), responseListener);
			globalAccess = (GlobalAccess) getActivity().getApplicationContext();
			preferences = AppPreferences.getInstance(getActivity());
			dbHelper = ScmDBHelper.getInstance(getActivity());
			// Read once here; every getTextByKey lookup in this fragment uses it.
			language = preferences.getString(AppConstantKeys.keys.getLanguageKey());
			monthlyNeighborChart = myView.findViewById(R.id.montlhyneighbor_rank_barchart);
			yearlyRankChart = myView.findViewById(R.id.yearlyrank_linechart);

			tvAnnual = myView.findViewById(R.id.tv_annual);
			tvRank = myView.findViewById(R.id.tv_rank);

			segmentTitle = dbHelper.getTextByKey("ML_Budget_My_SegCntrl_Title", language);
			// The title needs at least three comma-separated parts; with fewer, reading index 2
			// throws and the outer catch skips all remaining setup, including the rank request.
			// The first part is stored but not set on any view here.
			if (!segmentTitle.equalsIgnoreCase("") && segmentTitle.contains(",")) {
				String[] arrOfSegTitle = segmentTitle.split(",");
				int i = 0;
				segmentFirst = arrOfSegTitle[i];
				i++;
				segmentSecond = arrOfSegTitle[i];
				i++;
				segmentThird = arrOfSegTitle[i];
				tvAnnual.setText(segmentSecond);
				tvRank.setText(segmentThird);
			}

			rankLayout = myView.findViewById(R.id.li_rank);
			neighborChartLayout = myView.findViewById(R.id.relneighbor_efficiecy_rankchart);
			chartLegendLayout = myView.findViewById(R.id.li_monthlychartlegend);
			// These two views are looked up in the host activity's layout, not in this fragment's
			// view.
			tvEditMode = getActivity().findViewById(R.id.tv_editmode);
			tvModuleName = getActivity().findViewById(R.id.tv_modulename);
			tvMonth = myView.findViewById(R.id.tv_month);
			tvArea = myView.findViewById(R.id.tv_area);
			tvSimilarHomes = myView.findViewById(R.id.tv_similarhomes);
			tvRankLastMonth = myView.findViewById(R.id.tv_ranklastmonth);
			tvRankStatus = myView.findViewById(R.id.tv_rankstatus);
			tvRankDetails = myView.findViewById(R.id.tv_rankdetails);
			tvPieChartValue = myView.findViewById(R.id.tv_piechart_value);
			tvMonthlySavings = myView.findViewById(R.id.tv_monthlysavings);

			tvNoData = myView.findViewById(R.id.nodata_display);
			outerScrollView = myView.findViewById(R.id.sv_outerView);

			tvEditMode.setVisibility(View.GONE);
			tvModuleName.setText(dbHelper.getTextByKey("ML_Budget_My_Lbl_Rank", language));
			// When the Efficiency.Goal flag is set, the goal rank title replaces the one set
			// above.
			if(dbHelper.getFlag("Efficiency.Goal")) {
				tvModuleName.setText(dbHelper.getTextByKey("ML_EFFICIENCY_Lbl_Goal_Rank", language));
			}
			/** efficiency rank call */
			if (AppUtils.isNetworkAvailable(getActivity())) {
				String custId = preferences.getString(AppConstantKeys.keys.getCustomerKey());
				ProgressDialogManager.showLoading(getActivity());
				presenter.getEfficiencyRank("GetEfficiencyRank", custId, preferences.getString(AppConstantKeys.keys.getPremiseKey()), language);
			} else {
				((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
			}

			globalAccess.translateViewGroup(myView);

			// The dollar sign is escaped because replaceAll takes a regular expression; each
			// literal $ in the label becomes the app's currency text.
			tvMonthlySavings.setText(dbHelper.getTextByKey("ML_Budget_My_Lbl_Monthly_Saving_Comparison", language).replaceAll("\\$", AppUtils.getCurrencyFormat()));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return myView;
	}
}
