/*
 * Draws one comparison tab (power, water or gas) as a line chart plus a horizontal list of charges
 * for one month. The tab tag from the arguments sets the starting unit and the utility code.
 * onCreateView loads labels and feature flags and binds the unit row and the comparison-type row.
 * refreshData and unit taps send a CompareMeApi request tagged "getCompareData". The reply comes
 * back through onResponseParsed or onCodeResult to applyChartData, which stores four series and
 * summary values in fields and calls resetChartLayout; that rebuilds the legend and a fresh chart,
 * and renderChart plots the lines and fills the charge list. Tapping a comparison type only
 * changes selectedType and redraws from the stored series, without a new request, so the series
 * fields, selectedType, selectedUnit and selectedIndex are shared state that these paths must keep
 * in step.
 */
package com.solsavo.scm_mobile.Compare.controller

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import app.callbacks.MaxDemandAdapter
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import manager.CompareManager
import app.base.BaseActivity
import app.billing2.ChargeItem
import app.callback.ResponseListener
import app.chart.ChartData
import app.chart.ChartEntry
import com.facebook.FacebookSdk
import com.github.mikephil.charting.charts.CombinedChart
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.application.controller.BaseFragment
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.NetworkErrorDialog
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils
import app.compare2.CompareMeApi
import app.config.ErrorMessages
import com.github.mikephil.charting.highlight.ChartHighlight
import org.json.JSONException
import app.service.response.ServiceResult
import app.util.AppUtils
import app.util.LogUtils
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Collections

class ComparePagerFragment : BaseFragment(), ResponseListener {

    private val TAG = "ComparePagerFragment"
    /**
     * useDecimal, decimalPlaces and decimalFormat are set together by updateDecimalFormat and
     * passed to formatValue and MaxDemandAdapter.
     */
    private var useDecimal = true
    private var decimalPlaces = 2
    private var decimalFormat = DecimalFormat("#0.00")
    private var decimalFormatTwo = DecimalFormat("#0.00")

    // unit types
    private val unitKwh = 1
    private val unitDollar = 2
    private val unitHcf = 3
    private val unitGallon = 4
    private val unitGas = 5

    // compare types
    private val typeMe = 1
    private val typeZip = 2
    private val typeUtility = 3
    private val typeAll = 4

    /**
     * Starts as zip, but quickBind marks the "me" row selected during view creation, and
     * styleCompareType then sets typeMe before any data arrives.
     */
    private var selectedType = typeZip
    private var selectedColor = "#7CAB92"

    /**
     * series1 of the reply is the customer's own usage; previousData, utilityData and zipData hold
     * series2 to series4, and each is nulled when its feature flag is off. selectedData points to
     * whichever one configureChart picks as the comparison line.
     */
    private var currentData: ArrayList<ChartEntry>? = null
    private var previousData: ArrayList<ChartEntry>? = null
    private var utilityData: ArrayList<ChartEntry>? = null
    private var zipData: ArrayList<ChartEntry>? = null
    private var selectedData: ArrayList<ChartEntry>? = null

    /**
     * Read once from DB flags in loadFlags, except showAllocation, which requestCompareData
     * recomputes for every request.
     */
    private var showAll = false
    private var showMe = false
    private var showUtility = false
    private var showZip = false
    private var showSummary = false
    private var showUsageSoFar = false
    private var showProjectedUsage = false
    private var showAllocation = false
    private var showWaterAllocation = false
    private var isBiMonthly = false

    /**
     * Defaults only; applyChartData replaces each with the label of the first entry in the
     * matching series, so those labels must parse with Color.parseColor.
     */
    private var meColor = "#C56E64"
    private var previousColor = "#7CAB92"
    private var utilityColor = "#D39D76"
    private var zipColor = "#7A99BB"
    private var allocationColor = "#229ED4"

    private var greenColor = "#4ADEA0"
    private var pinkColor = "#EB557B"
    private var yellowColor = "#E9CC57"

    /**
     * Filled from the reply's footer and xAxisTitle and used as the colours of the two summary
     * rows.
     */
    private var soFarColor = ""
    private var expectedColor = ""

    private var meLabel = ""
    private var zipLabel = ""
    private var utilityLabel = ""
    private var allLabel = ""

    /**
     * updateUnitSelection blanks a unit label when that unit is not offered, and bindUnitRow then
     * hides its row; onUnitClicked matches tapped text against these values.
     */
    private var kwhLabel = ""
    private var dollarLabel = ""
    private var hcfLabel = ""
    private var galLabel = ""
    private var ccfLabel = ""

    private var subheadingColor = 0
    private var unselectedUnitColor = 0
    private var rightArrowIv: TextView? = null
    private var periodDetailView: TextView? = null
    private var yAxisTitleView: TextView? = null
    private var calendarIconView: TextView? = null
    private var disclaimerView: TextView? = null
    private var disclaimerDetailsView: TextView? = null
    private var allocationDrawable: Drawable? = null
    private var disclaimerLayout: RelativeLayout? = null
    private lateinit var legendLayout: LinearLayout
    private var chartLayout: LinearLayout? = null
    private var compareTypeLayout: LinearLayout? = null
    private var maxDemandLayout: RelativeLayout? = null
    private var unitTypeLayout: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var leftArrowView: TextView? = null
    private var rightArrowView: TextView? = null
    private var periodDetailLayout: LinearLayout? = null

    private var compareApi: CompareMeApi? = null
    private var loadingFlag: Boolean? = false

    /**
     * One of the unit constants above; getUnitCode and getRequestUnit turn it into the letter
     * codes used for the suffix and for the request.
     */
    private var selectedUnit = unitKwh
    /**
     * Index into currentData of the month whose charges are listed; set to the last month on the
     * first render and updated by each showChargeDetails call.
     */
    private var selectedIndex = 0

    /**
     * Month picker entries, filled by renderChart only while their count differs from
     * currentData's size.
     */
    private val monthLabels = ArrayList<String>()

    /**
     * Taken from the reply's title and unit fields and shown as the so-far and projected summary
     * rows.
     */
    private var soFarValue: String? = null
    private var expectedValue: String? = null

    private var selectedCompareType = ""
    private var unitSuffix = ""

    private var combinedChart: CombinedChart? = null

    private var compareItem: CompareItem? = null
    private var themeColor = 0

    /**
     * Order matters: loadLabels must fill the labels and readArguments must set compareItem before
     * bindFields, because its quickBind writes labels into the rows and dereferences compareItem;
     * compareApi exists before anything can send a request.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_pager_compare, container, false)
        compareApi = CompareMeApi(CompareManager(), this)
        loadLabels()
        readArguments()
        bindFields(view)
        loadFlags()
        setupRecycler()
        setupPeriodClick()
        updateYAxisTitle()
        return view
    }

    /**
     * initGlobals is called before the session manager and DB helper are read below.
     */
    private fun loadLabels() {
        initGlobals()
        themeColor = Color.parseColor(getSessionManager()!!.getThemeColor())
        subheadingColor = ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.apptheme_color_subheading)
        unselectedUnitColor = ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.usage_unselected_unit_color)
        meLabel = getDbHelper()!!.getTextByKey(getString(R.string.Compare_Me), getLanguageCode())
        zipLabel = getDbHelper()!!.getTextByKey(getString(R.string.Compare_ZIP), getLanguageCode())
        utilityLabel = getDbHelper()!!.getTextByKey(getString(R.string.Compare_Utility), getLanguageCode())
        allLabel = getDbHelper()!!.getTextByKey(getString(R.string.Compare_All), getLanguageCode())
        kwhLabel = getDbHelper()!!.getTextByKey(resources.getString(R.string.ugase_kWh), getLanguageCode())
        dollarLabel = getDbHelper()!!.getTextByKey(resources.getString(R.string.ugase_dollar), getLanguageCode())
        hcfLabel = getDbHelper()!!.getTextByKey(resources.getString(R.string.Usage_HCF), getLanguageCode())
        galLabel = getDbHelper()!!.getTextByKey(resources.getString(R.string.Usage_Gal), getLanguageCode())
        ccfLabel = getDbHelper()!!.getTextByKey(resources.getString(R.string.Usage_CCF), getLanguageCode())
    }

    /**
     * Rebuilds the CompareItem from the "tag" and "tabName" arguments written by newInstance; a
     * missing key reads as an empty string. An exception here, including one from
     * setSelectedFromTag, is only logged.
     */
    private fun readArguments() {
        try {
            val args = arguments
            if (args != null) {
                compareItem = CompareItem(
                    args.getString("tag", ""),
                    args.getString("tabName", "")
                )
            }
            setSelectedFromTag()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any other tag leaves selectedUnit at its kWh default.
     */
    private fun setSelectedFromTag() {
        when (compareItem!!.tag) {
            CompareItem.tagPower -> selectedUnit = unitKwh
            CompareItem.tagWater -> selectedUnit = unitHcf
            CompareItem.tagGas -> selectedUnit = unitGas
        }
    }

    /**
     * Marks the "me" option selected and lays out the unit row for this tab.
     */
    private fun quickBind(view: View) {
        compareTypeLayout = view.findViewById(R.id.ll_compare_type)
        unitTypeLayout = view.findViewById(R.id.ll_unit_type)
        bindCompareOptions(compareTypeLayout!!, isSelected = true, isZip = false, isUtility = false, isAll = false)
        updateUnitSelection()
    }

    /**
     * For the tab's utility, clears the label of each unit whose feature flag is off so
     * bindUnitRow hides that row, and moves selectedUnit to a unit that is still offered. Example
     * for water: HCF off and GAL on select gallons and show GAL and dollars; with both off,
     * dollars is selected. The dollar row is hidden only when the dollar feature is off and
     * GlobalAccess's dollar flag equals "0", ignoring case.
     */
    private fun updateUnitSelection(){
        loadingFlag = false
        when(compareItem!!.tag) {
            CompareItem.tagPower -> {
                if(!hasPowerKwh()){
                    kwhLabel = ""
                    selectedUnit = unitDollar
                }
                if(!hasDollarFlag() && GlobalAccess.getInstance().getDollarFlag().equals("0", true)){
                    dollarLabel = ""
                }
                bindUnitRow(unitTypeLayout!!, kwhLabel, dollarLabel, "", 1)
            }
            CompareItem.tagWater -> {
                if(!hasWaterHcf()){
                    hcfLabel = ""
                    selectedUnit = unitGallon
                }
                if(!hasWaterGal()){
                    if (selectedUnit == unitGallon) selectedUnit = unitDollar
                    galLabel = ""
                }
                if(!hasDollarFlag() && GlobalAccess.getInstance().getDollarFlag().equals("0", true)){
                    dollarLabel = ""
                }
                bindUnitRow(unitTypeLayout!!, hcfLabel, galLabel, dollarLabel, 1)
            }
            CompareItem.tagGas -> {
                if(!hasGasCcf()){
                    selectedUnit = unitDollar
                    ccfLabel = ""
                }
                if(!hasDollarFlag() && GlobalAccess.getInstance().getDollarFlag().equals("0", true)){
                    dollarLabel = ""
                }
                bindUnitRow(unitTypeLayout!!, ccfLabel, dollarLabel, "", 1)
            }
        }
    }

    /**
     * Each of these checks reads a DB feature flag for the current tab's utility and returns false
     * for any tag it does not name.
     */
    private fun hasGasCcf(): Boolean {
        return when (compareItem!!.tag) {
            CompareItem.tagPower -> false
            CompareItem.tagWater -> false
            CompareItem.tagGas -> getDbHelper()!!.isFeatureEnabled("Gas.CCF")
            else -> false
        }
    }

    private fun hasDollarFlag(): Boolean {
        return when (compareItem!!.tag) {
            CompareItem.tagPower -> getDbHelper()!!.isFeatureEnabled("Power.$")
            CompareItem.tagWater -> getDbHelper()!!.isFeatureEnabled("Water.$")
            CompareItem.tagGas -> getDbHelper()!!.isFeatureEnabled("Gas.$")
            else -> false
        }
    }

    private fun hasWaterGal(): Boolean {
        return when (compareItem!!.tag) {
            CompareItem.tagPower -> false
            CompareItem.tagWater -> getDbHelper()!!.isFeatureEnabled("Water.GAL")
            else -> false
        }
    }

    private fun hasWaterHcf(): Boolean {
        return when (compareItem!!.tag) {
            CompareItem.tagPower -> false
            CompareItem.tagWater -> getDbHelper()!!.isFeatureEnabled("Water.HCF")
            else -> false
        }
    }

    private fun hasPowerKwh(): Boolean {
        return when (compareItem!!.tag) {
            CompareItem.tagPower -> getDbHelper()!!.isFeatureEnabled("Power.kWh")
            CompareItem.tagWater -> false
            else -> false
        }
    }

    /**
     * legendLayout is lateinit and is used by resetChartLayout and buildLegend, so it must be
     * bound here; quickBind runs last because it uses views bound above it.
     */
    private fun bindFields(view: View) {
        rightArrowIv = view.findViewById(R.id.rightArrow_iv)
        periodDetailView = view.findViewById(R.id.txtPeriodDetail)
        calendarIconView = view.findViewById(R.id.tvCalenderIcon)
        disclaimerView = view.findViewById(R.id.tv_disclaimer)
        disclaimerDetailsView = view.findViewById(R.id.tv_disclaimer_details)
        disclaimerLayout = view.findViewById(R.id.rlDisclaimerLayout)
        chartLayout = view.findViewById(R.id.ll_drawChartlayout)
        maxDemandLayout = view.findViewById(R.id.rlMonthlyMaxDemandLayout)
        recyclerView = view.findViewById(R.id.rvMonthlyMaxDemand)
        leftArrowView = view.findViewById(R.id.leftArrow)
        rightArrowView = view.findViewById(R.id.rightArrow)
        periodDetailLayout = view.findViewById(R.id.ll_periodDetail)
        legendLayout = view.findViewById(R.id.ll_LegendLayout)!!
        yAxisTitleView = view.findViewById(R.id.tv_YAxisTital)
        quickBind(view)
    }

    /**
     * Called by ActModernCompare when this tab is shown: clears the month text, shows the
     * disclaimer and requests fresh data.
     */
    fun refreshData(){
        clearPeriodDetail()
        showDisclaimer()
        LogUtils.debug(TAG, "getting Compare data")
        requestCompareData()
    }

    private fun loadFlags() {
        showAll = getDbHelper()!!.isFeatureEnabled("Compare.All")
        showMe = getDbHelper()!!.isFeatureEnabled("Compare.Me")
        showUtility = getDbHelper()!!.isFeatureEnabled("Compare.Utility")
        showZip = getDbHelper()!!.isFeatureEnabled("Compare.Zip")
        showSummary = getDbHelper()!!.isFeatureEnabled("Compare.Summary")
        showWaterAllocation = getDbHelper()!!.isFeatureEnabled("Water.WaterAllocation")
        isBiMonthly = getDbHelper()!!.isFeatureEnabled("Water.BiMonthly")
        showUsageSoFar = getDbHelper()!!.isFeatureEnabled("Usage.SoFar")
        showProjectedUsage = getDbHelper()!!.isFeatureEnabled("ProjectUsage")
    }

    /**
     * When the disclaimer feature is on, the disclaimer is shown and then hidden 5000 ms later
     * through a Handler; every refresh posts its own hide.
     */
    private fun showDisclaimer() {
        if (getDbHelper()!!.isFeatureEnabled("Compare.Disclaimer")) {
            disclaimerLayout!!.visibility = View.VISIBLE
            Handler().postDelayed({ hideDisclaimer() }, 5000L)
        } else disclaimerLayout!!.visibility = View.GONE
    }

    private fun hideDisclaimer() {
        disclaimerLayout!!.visibility = View.GONE
    }

    private fun clearPeriodDetail() {
        periodDetailView!!.text = ""
    }

    private fun setPeriodDetailVisible(visible: Boolean) {
        periodDetailLayout!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Horizontal list for the charge rows that showChargeDetails fills.
     */
    private fun setupRecycler() {
        recyclerView!!.setHasFixedSize(true)
        val manager = LinearLayoutManager(getActivity())
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView!!.layoutManager = manager
    }

    private fun setupPeriodClick() {
        periodDetailLayout!!.setOnClickListener { showMonthPicker() }
    }

    /**
     * Opens only when month labels exist. The picked position is stored in
     * ChartHighlight.selectedX and passed straight to showChargeDetailsAt as an index into the
     * data lists.
     */
    fun showMonthPicker() {
        try {
            if (monthLabels.size > 0) {
                val items = monthLabels.toTypedArray<CharSequence>()
                val builder = AlertDialog.Builder(getActivity())
                builder.setTitle(getDbHelper()!!.getTextByKey(getString(R.string.Compare_Months), getLanguageCode()))
                builder.setSingleChoiceItems(
                    SCMUtils.createSingleChoiceAdapter(getActivity(), items), selectedIndex
                ) { dialog, which ->
                    try {
                        ChartHighlight.selectedX = which.toFloat()
                        showChargeDetailsAt(which)
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                    dialog.dismiss()
                }
                builder.create().show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the axis title text for the selected unit; for dollars, every literal "$" in the text
     * is replaced with AppUtils.getCurrencySymbol().
     */
    private fun updateYAxisTitle() {
        yAxisTitleView!!.visibility = View.VISIBLE
        when (selectedUnit) {
            unitKwh -> yAxisTitleView!!.text = getDbHelper()!!.getTextByKey(getString(R.string.Usage_NrmlKwh), getLanguageCode())
            unitDollar -> {
                var text = getDbHelper()!!.getTextByKey(getString(R.string.Usage_Nrml_Dollar), getLanguageCode())
                val dollar = AppUtils.getCurrencySymbol()
                text = text.replace("\\$".toRegex(), dollar)
                yAxisTitleView!!.text = text
            }
            unitHcf -> yAxisTitleView!!.text = getDbHelper()!!.getTextByKey(getString(R.string.Usage_Nrml_HCF), getLanguageCode())
            unitGallon -> yAxisTitleView!!.text = getDbHelper()!!.getTextByKey(getString(R.string.Usage_Nrml_Galon), getLanguageCode())
            unitGas -> yAxisTitleView!!.text = getDbHelper()!!.getTextByKey(getString(R.string.Usage_Nrml_Gas), getLanguageCode())
        }
    }

    /**
     * False for null as well as for an empty list.
     */
    fun isNonEmptyList(list: ArrayList<*>?): Boolean = list != null && list.size > 0

    /**
     * Chart x positions count only entries with a non-empty amount, because renderChart skips the
     * empty ones, so this walks currentData to find the data index of the chartX-th non-empty
     * entry. Example: amounts "", "5", "", "7" map x 0 to index 1 and x 1 to index 3. With no
     * match, chartX itself is returned.
     */
    private fun dataIndexOf(chartX: Int): Int {
        var seen = -1
        for (i in currentData!!.indices) if (!currentData!![i].amount.equals("", true) && ++seen == chartX) return i
        return chartX
    }

    // Shows a month's charges from the selected series or, with "all" selected, from the first
    // series that has data.
    private fun showChargeDetailsAt(index: Int) {
        if (isNonEmptyList(selectedData)) showChargeDetails(index, selectedData)
        else if (selectedType == typeAll) {
            if (isNonEmptyList(utilityData)) showChargeDetails(index, utilityData)
            else if (isNonEmptyList(zipData)) showChargeDetails(index, zipData)
        }
    }

    /**
     * Passes the text through SCMUtils.convertToDecimal with the current decimal settings.
     */
    private fun formatValue(text: String?, useCurrency: Boolean?): String {
        return SCMUtils.convertToDecimal(text, useCurrency, decimalPlaces, useDecimal, decimalFormat)
    }

    /**
     * Values 1 to 4 switch decimals on and set a pattern with that many places; 0 switches them
     * off. Example: 3 gives "#0.000", so 2.5 shows as 2.500. Any other value keeps the previous
     * pattern and flag.
     */
    private fun updateDecimalFormat() {
        val places = decimalPlaces
        if (places in 1..4) useDecimal = true
        when (places) {
            0 -> useDecimal = false
            1 -> decimalFormat = DecimalFormat("#0.0")
            2 -> decimalFormat = DecimalFormat("#0.00")
            3 -> decimalFormat = DecimalFormat("#0.000")
            4 -> decimalFormat = DecimalFormat("#0.0000")
        }
    }

    /**
     * Clears the layout and adds a newly created chart, so each reset draws on a fresh chart
     * instead of reusing the old one.
     */
    fun attachChart(layout: LinearLayout?): CombinedChart? {
        layout!!.removeAllViews()
        createChart()
        layout.addView(combinedChart)
        return combinedChart
    }

    /**
     * The chart is built on the FacebookSdk application context; its no-data text is shown until
     * renderChart supplies data.
     */
    private fun createChart(): CombinedChart? {
        combinedChart = CombinedChart(FacebookSdk.getApplicationContext())
        combinedChart!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        combinedChart!!.setNoDataText(getDbHelper()!!.getTextByKey(getString(R.string.Common_NoDataDisplay), getLanguageCode()))
        combinedChart!!.setNoDataTextColor(ContextCompat.getColor(context!!, R.color.no_usage_data_text_color))
        return combinedChart
    }

    /**
     * Hides the legend while rebuilding it; renderChart shows it again only after drawing
     * succeeds, so an early return in configureChart leaves it hidden.
     */
    private fun resetChartLayout() {
        setLegendVisible(false)
        buildLegend(legendLayout)
        attachChart(chartLayout)
        configureChart()
    }

    /**
     * Picks the comparison series for the selected type, with "all" drawing the previous-period
     * series as its comparison line. It returns before drawing when currentData is empty or, for a
     * single type, when the chosen series is empty; the chart then shows its no-data text and the
     * charge list stays hidden.
     */
    fun configureChart() {
        recyclerView!!.visibility = View.GONE
        combinedChart!!.setDrawBarShadow(true)
        combinedChart!!.setHighlightFullBarEnabled(false)
        combinedChart!!.description.setEnabled(false)
        combinedChart!!.setBackgroundColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.transparent))
        combinedChart!!.setDrawGridBackground(true)
        combinedChart!!.setDoubleTapToZoomEnabled(false)
        combinedChart!!.setPinchZoom(true)
        combinedChart!!.setDrawGridBackground(false)
        when (selectedType) {
            typeMe -> { selectedData = previousData; selectedColor = previousColor }
            typeZip -> { selectedData = zipData; selectedColor = zipColor }
            typeUtility -> { selectedData = utilityData; selectedColor = utilityColor }
        }
        if (selectedType == typeAll) {
            if (!isNonEmptyList(currentData)) return
            selectedData = previousData
            selectedColor = previousColor
        } else if (!isNonEmptyList(currentData) || !isNonEmptyList(selectedData)) return
        renderChart()
    }

    /**
     * Every series is read at the same index as currentData, so each non-empty series needs at
     * least as many entries; otherwise the outer catch stops the render partway. All value lists
     * get one item per month with a non-empty amount, which keeps them the same length for
     * buildLineData.
     */
    private fun renderChart() {
        try {
            val yValues = ArrayList<Float>()
            val compareValues = ArrayList<Float>()
            val utilityValues = ArrayList<Float>()
            val zipValues = ArrayList<Float>()
            val allocationValues = ArrayList<Float>()
            val labels = ArrayList<String>()
            var index = 0
            for (entry in currentData!!) {
                var compareEntry: ChartEntry? = null
                if (isNonEmptyList(selectedData)) compareEntry = selectedData!![index]
                // With a fresh label list, the first render adds every month and points
                // selectedIndex at the last one. Example: 12 entries give 12 labels and
                // selectedIndex 11. Later renders with the same count leave both unchanged.
                if (monthLabels.size != currentData!!.size) {
                    monthLabels.add((activity as BaseActivity).translateMonth(entry.month) + " " + entry.year)
                    if (index == currentData!!.size - 1) selectedIndex = index
                }
                var utilityValue: String? = null
                var zipValue: String? = null
                if (selectedType == typeAll) {
                    utilityValue = if (showUtility && isNonEmptyList(utilityData)) utilityData!![index].amount else null
                    zipValue = if (showZip && isNonEmptyList(zipData)) zipData!![index].amount else null
                }
                val amount = entry.amount
                val compareAmount = compareEntry?.amount
                val allocation = entry.value
                // Months with an empty amount get no point and no axis label, so x positions
                // shift; dataIndexOf maps them back.
                if (!amount.equals("", true)) {
                    yValues.add((activity as BaseActivity).parseFloatValue(amount))
                    if (compareAmount != null) compareValues.add((activity as BaseActivity).parseFloatValue(compareAmount))
                    if (showAllocation) allocationValues.add((activity as BaseActivity).parseFloatValue(allocation))
                    labels.add((activity as BaseActivity).translateMonth(entry.month.toString()))
                    if (selectedType == typeAll) {
                        if (utilityValue != null) utilityValues.add((activity as BaseActivity).parseFloatValue(utilityValue))
                        if (zipValue != null) zipValues.add((activity as BaseActivity).parseFloatValue(zipValue))
                    }
                }
                index++
            }
            val xAxis = combinedChart!!.xAxis
            val rightAxis = combinedChart!!.axisRight
            rightAxis.setEnabled(false)
            rightAxis.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
            rightAxis.setTextSize(resources.getInteger(R.integer.textsize_usage_axis).toFloat())
            disableYAxisGridLines(rightAxis)
            xAxis.setDrawAxisLine(true)
            disableXAxisGridLines(xAxis)
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            xAxis.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
            xAxis.setTextSize(resources.getInteger(R.integer.textsize_usage_axis).toFloat())
            xAxis.setGranularity(1f)
            xAxis.setValueFormatter { value, axis -> try { labels[Math.round(value)] } catch (e: Exception) { e.printStackTrace(); "" } }
            val leftAxis = combinedChart!!.axisLeft
            // Stays at 10 when yValues is empty, because Collections.max then throws and the catch
            // keeps this default.
            var maxValue = 10f
            try {
                var max = Collections.max(yValues)
                if (isNonEmptyList(compareValues)) max = Math.max(max, Collections.max(compareValues))
                if (isNonEmptyList(utilityValues)) max = Math.max(max, Collections.max(utilityValues))
                if (isNonEmptyList(zipValues)) max = Math.max(max, Collections.max(zipValues))
                maxValue = max
            } catch (e: Exception) { e.printStackTrace() }
            leftAxis.setDrawZeroLine(true)
            leftAxis.setDrawLabels(true)
            leftAxis.setLabelCount(6)
            leftAxis.setAxisMinimum(0f)
            // Leaves 10% headroom above the highest value of any plotted series; a maximum of 200
            // gives an axis top of 220.
            leftAxis.setAxisMaximum((maxValue * 1.1).toFloat())
            leftAxis.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
            leftAxis.setTextSize(resources.getInteger(R.integer.textsize_usage_axis).toFloat())
            disableYAxisGridLines(leftAxis)
            combinedChart!!.animateX(2500)
            combinedChart!!.animateY(2500, Easing.EasingOption.EaseInOutQuart)
            val legend = combinedChart!!.legend
            legend.setEnabled(false)
            val combinedData = CombinedData()
            xAxis.setCenterAxisLabels(false)
            // Utility and zip lines are plotted only for "all"; the allocation line is added
            // whenever showAllocation is on and values exist.
            val lineData = if (selectedType == typeAll) {
                if (showAllocation && isNonEmptyList(allocationValues)) buildLineData(yValues, compareValues, utilityValues, zipValues, allocationValues)
                else buildLineData(yValues, compareValues, utilityValues, zipValues, null)
            } else {
                if (showAllocation && isNonEmptyList(allocationValues)) buildLineData(yValues, compareValues, null, null, allocationValues)
                else buildLineData(yValues, compareValues, null, null, null)
            }
            combinedData.setData(lineData)
            combinedChart!!.data = combinedData
            // Shows six points at a time; the axis runs from half a step before the first point to
            // 1.75 steps past the last, so 12 points at x 0 to 11 span -0.5 to 12.75.
            combinedChart!!.setVisibleXRange(6f, 6f)
            xAxis.setAxisMaximum(combinedData.getXMax() + 1.75f)
            xAxis.setAxisMinimum(combinedData.getXMin() - 0.5f)
            combinedChart!!.setDrawBarShadow(true)
            combinedChart!!.setDrawValueAboveBar(false)
            combinedChart!!.invalidate()
            recyclerView!!.visibility = View.VISIBLE
            // Uses the same choice of series as showChargeDetailsAt, but at selectedIndex, so
            // after the first render the list opens on the latest month.
            if (isNonEmptyList(selectedData)) showChargeDetails(selectedIndex, selectedData)
            else if (selectedType == typeAll) {
                if (isNonEmptyList(utilityData)) showChargeDetails(selectedIndex, utilityData)
                else if (isNonEmptyList(zipData)) showChargeDetails(selectedIndex, zipData)
            }
            ChartHighlight.selectedX = selectedIndex.toFloat()
            // Left-axis labels are formatted with the currency flag set, whatever unit is
            // selected.
            leftAxis.setValueFormatter { value, axis -> try { formatValue("" + value, true) } catch (e: Exception) { e.printStackTrace(); "" } }
            combinedChart!!.setDrawBarShadow(true)
            combinedChart!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(chartEntry: Entry, highlight: Highlight) {
                    // The tapped entry's x is floored and converted to a data index before the
                    // charges are looked up.
                    val chartX = Math.floor(chartEntry.x.toDouble()).toInt()
                    ChartHighlight.selectedX = chartX.toFloat()
                    showChargeDetailsAt(dataIndexOf(chartX))
                }

                override fun onNothingSelected() {}
            })
            setLegendVisible(true)
            periodDetailLayout!!.visibility = View.VISIBLE
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * The currency symbol goes before the number and the other units go after it with a leading
     * space; an unmatched code keeps the previous suffix. Example: "K" gives " kWh".
     */
    fun setUnitSuffix() {
        when (getUnitCode()) {
            "D" -> unitSuffix = AppUtils.getCurrencySymbol() + " "
            "K" -> unitSuffix = " kWh"
            "C" -> unitSuffix = " $ccfLabel"
            "W" -> unitSuffix = " HCF"
            "G" -> unitSuffix = " GAL"
        }
    }

    /**
     * Builds the rows in order: the customer's own amount, the comparison row or rows for the
     * type, the summary rows, then water allocation. index must be valid in both currentData and
     * entry. selectedIndex is updated before anything can fail, and a failure leaves the previous
     * list on screen.
     */
    private fun showChargeDetails(index: Int, entry: ArrayList<ChartEntry>?) {
        try {
            val adapterData = ArrayList<ChargeItem>()
            selectedIndex = index
            val currentDate = currentData!![index].month + " " + currentData!![index].year
            val currentAmount = currentData!![index].amount
            val compareDate = entry!![index].month + " " + entry[index].year
            val compareAmount = entry[index].amount
            val allocation = currentData!![index].value
            try { periodDetailView!!.text = currentDate } catch (e: Exception) { e.printStackTrace() }
            val zipLabel = getDbHelper()!!.getTextByKey(getString(R.string.Compare_ZIP), getLanguageCode())
            val utilityLabel = getDbHelper()!!.getTextByKey(getString(R.string.Compare_Utility), getLanguageCode())
            adapterData.add(ChargeItem(currentDate, currentAmount, "", false, meColor, unitSuffix))
            // && binds tighter than ||, so this reads typeMe, or typeAll with previousData
            // non-empty.
            if (selectedType == typeMe || selectedType == typeAll && isNonEmptyList(previousData)) adapterData.add(ChargeItem(compareDate, compareAmount, "", false, selectedColor, unitSuffix))
            if ((selectedType == typeZip || selectedType == typeAll) && showZip) {
                if (selectedType == typeAll && isNonEmptyList(zipData)) adapterData.add(ChargeItem(zipLabel, zipData!![index].amount, "", false, zipColor, unitSuffix))
                // In zip mode the entry list is the zip series itself, so compareAmount already
                // holds the zip figure.
                if (selectedType == typeZip) adapterData.add(ChargeItem(zipLabel, compareAmount, "", false, selectedColor, unitSuffix))
            }
            if ((selectedType == typeUtility || selectedType == typeAll) && showUtility) {
                if (selectedType == typeAll && isNonEmptyList(utilityData)) adapterData.add(ChargeItem(utilityLabel, utilityData!![index].amount, "", false, utilityColor, unitSuffix))
                if (selectedType == typeUtility) adapterData.add(ChargeItem(utilityLabel, compareAmount, "", false, selectedColor, unitSuffix))
            }
            val usageLabel = getDbHelper()!!.getTextByKey(getString(R.string.CurrentUsage), getLanguageCode())
            val usageSoFarLabel = getDbHelper()!!.getTextByKey(getString(R.string.Usage_SoFarThisMonth), getLanguageCode())
            val projectedLabel = getDbHelper()!!.getTextByKey(getString(R.string.Usage_ProjectedUsage), getLanguageCode())
            val projectedMonthLabel = getDbHelper()!!.getTextByKey(getString(R.string.ProjectedUsage), getLanguageCode())
            val allocationLabel = getDbHelper()!!.getTextByKey(getString(R.string.Usage_WaterAlloc), getLanguageCode())
            if (showSummary) {
                // summary values arrive in HCF; shown in gallons when that unit is selected
                if (getCompareTypeCode() == "W" && selectedUnit == unitGallon) {
                    // Example: a soFarValue of "2" becomes 2 × 748 and is shown as "1496.0". A
                    // null value throws here, and the outer catch leaves the list as it was.
                    if (showUsageSoFar) adapterData.add(ChargeItem(usageLabel, "" + soFarValue!!.toFloat() * 748, usageSoFarLabel, true, soFarColor, unitSuffix))
                    if (showProjectedUsage) adapterData.add(ChargeItem(projectedMonthLabel, "" + expectedValue!!.toFloat() * 748, projectedLabel, true, expectedColor, unitSuffix))
                } else {
                    if (showUsageSoFar) adapterData.add(ChargeItem(usageLabel, "" + soFarValue, usageSoFarLabel, true, soFarColor, unitSuffix))
                    if (showProjectedUsage) adapterData.add(ChargeItem(projectedMonthLabel, "" + expectedValue, projectedLabel, true, expectedColor, unitSuffix))
                }
            }
            // The allocation row appears only on the water tab when showAllocation is set.
            if (showAllocation && getCompareTypeCode().equals("W", true)) adapterData.add(ChargeItem(allocationLabel, allocation, "", false, allocationColor, unitSuffix))
            val adapter = MaxDemandAdapter(getActivity(), adapterData, useDecimal, decimalFormat, decimalPlaces, getDbHelper()!!.getTextByKey(getString(R.string.Usage_Na), getLanguageCode()), getDbHelper()!!.getTextByKey(getString(R.string.Usage_loadFactor), getLanguageCode()))
            recyclerView!!.adapter = adapter
            // The arrows are set from the finished row count, which also sets where the new scroll
            // listener stops showing them.
            updateMaxDemandArrows(adapterData)
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun disableXAxisGridLines(xAxis: XAxis) { xAxis.setDrawGridLines(false) }

    private fun disableYAxisGridLines(YAxis: YAxis) {
        YAxis.setDrawGridLines(false)
    }

    /**
     * Builds one LineDataSet for each series, with x equal to the position in the filtered lists.
     * The comparison set is always included, even when empty. Returns null if any step outside the
     * small styling try blocks throws.
     */
    private fun buildLineData(
        yValues: ArrayList<Float>, compareValues: ArrayList<Float>?, utilityValues: ArrayList<Float>?, zipValues: ArrayList<Float>?, allocationValues: ArrayList<Float>?
    ): LineData? {
        var lineData: LineData? = null
        try {
            val mainEntries = ArrayList<Entry>()
            val compareEntries = ArrayList<Entry>()
            val utilityEntries = ArrayList<Entry>()
            val zipEntries = ArrayList<Entry>()
            val allocationEntries = ArrayList<Entry>()
            var finalCompareValues = compareValues
            var finalUtilityValues = utilityValues
            var finalZipValues = zipValues
            // without comparison values, the first available series takes the comparison line
            if (!isNonEmptyList(compareValues)) {
                if (isNonEmptyList(utilityValues)) {
                    finalCompareValues = utilityValues
                    finalUtilityValues = null
                } else if (isNonEmptyList(zipValues)) {
                    finalCompareValues = zipValues
                    finalZipValues = null
                }
            }
            var index = 0
            while (index < yValues.size) {
                val currentValue = yValues[index]
                // Every non-empty optional list is read at the same index as yValues, so it must
                // be at least as long as yValues.
                val compareValue: Float? = if (isNonEmptyList(finalCompareValues)) finalCompareValues!![index] else null
                if (isNonEmptyList(finalUtilityValues) && showUtility) {val value = finalUtilityValues!![index]; utilityEntries.add(Entry(index.toFloat(), value))}
                if (isNonEmptyList(finalZipValues) && showZip) {val value = finalZipValues!![index]; zipEntries.add(Entry(index.toFloat(), value))}
                // Each point of the customer's own line carries the cached drawable as its icon.
                mainEntries.add(Entry(index.toFloat(), currentValue, allocationDrawable()))
                if (compareValue != null) compareEntries.add(Entry(index.toFloat(), compareValue))
                if (isNonEmptyList(allocationValues)) {val value = allocationValues!![index]; allocationEntries.add(Entry(index.toFloat(), value))}
                index++
            }
            val currentSet = LineDataSet(mainEntries, "")
            try { currentSet.setColor(Color.parseColor(meColor)); styleLineDataSet(currentSet) } catch (e: Exception) { e.printStackTrace() }
            currentSet.setLineWidth(3f)
            currentSet.setAxisDependency(YAxis.AxisDependency.LEFT)
            val compareSet = LineDataSet(compareEntries, "")
            try { compareSet.setColor(Color.parseColor(selectedColor)); compareSet.setDrawValues(false); currentSet.setDrawValues(false); styleLineDataSet(compareSet) } catch (e: Exception) { e.printStackTrace() }
            compareSet.setLineWidth(3f)
            compareSet.setAxisDependency(YAxis.AxisDependency.LEFT)
            var utilitySet: LineDataSet? = null
            if (isNonEmptyList(utilityEntries)) {
                utilitySet = LineDataSet(utilityEntries, "")
                try { utilitySet.setColor(Color.parseColor(utilityColor)); utilitySet.setDrawValues(false); utilitySet.setLineWidth(3f); styleLineDataSet(utilitySet) } catch (e: Exception) { e.printStackTrace() }
            }
            var zipSet: LineDataSet? = null
            if (isNonEmptyList(zipEntries)) {
                zipSet = LineDataSet(zipEntries, "")
                try { zipSet.setColor(Color.parseColor(zipColor)); zipSet.setDrawValues(false); styleLineDataSet(zipSet) } catch (e: Exception) { e.printStackTrace() }
                zipSet.setLineWidth(3f)
            }
            var allocationSet: LineDataSet? = null
            if (isNonEmptyList(allocationEntries)) {
                allocationSet = LineDataSet(allocationEntries, "")
                try { allocationSet.setColor(Color.parseColor(allocationColor)); allocationSet.setDrawValues(false); styleLineDataSet(allocationSet) } catch (e: Exception) { e.printStackTrace() }
                allocationSet.setLineWidth(3f)
            }
            // Sets are added in the order own, comparison, utility, zip, allocation, leaving out
            // those that are absent, and that order gives each dataset its index. Example: utility
            // and allocation without zip make four sets.
            lineData = when {
                utilitySet != null && zipSet != null -> if (allocationSet != null) LineData(currentSet, compareSet, utilitySet, zipSet, allocationSet) else LineData(currentSet, compareSet, utilitySet, zipSet)
                utilitySet != null -> if (allocationSet != null) LineData(currentSet, compareSet, utilitySet, allocationSet) else LineData(currentSet, compareSet, utilitySet)
                zipSet != null -> if (allocationSet != null) LineData(currentSet, compareSet, zipSet, allocationSet) else LineData(currentSet, compareSet, zipSet)
                else -> if (allocationSet != null) LineData(currentSet, compareSet, allocationSet) else LineData(currentSet, compareSet)
            }
            lineData.setHighlightEnabled(true)
        } catch (e: Exception) { e.printStackTrace() }
        return lineData
    }

    /**
     * Created once on first use and shared by every main-line entry.
     */
    private fun allocationDrawable(): Drawable? {
        if (allocationDrawable == null) allocationDrawable = SCMUtils.createPlaceholderDrawable(getActivity()!!)
        return allocationDrawable
    }

    private fun styleLineDataSet(dataSet: LineDataSet) {
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER)
        dataSet.setValueTextSize(10f)
        dataSet.setDrawFilled(true)
    }

    /**
     * The unit is found by comparing the tapped row's text with each unit label; when two labels
     * match, the last check wins. The row is then re-bound with the tapped one highlighted, new
     * data is requested and the axis title is updated.
     */
    private fun onUnitClicked(view: View, layout: ViewGroup, label1: String, label2: String, label3: String) {
        val textView = (view as ViewGroup).getChildAt(0) as TextView
        if (textView.text.equals(kwhLabel)) selectedUnit = unitKwh
        if (textView.text.equals(dollarLabel)) selectedUnit = unitDollar
        if (textView.text.equals(hcfLabel)) selectedUnit = unitHcf
        if (textView.text.equals(ccfLabel)) selectedUnit = unitGas
        if (textView.text.equals(galLabel)) selectedUnit = unitGallon
        if (view.id == R.id.unit1) bindUnitRow(layout, label1, label2, label3, 1)
        if (view.id == R.id.unit2) bindUnitRow(layout, label1, label2, label3, 2)
        if (view.id == R.id.unit3) bindUnitRow(layout, label1, label2, label3, 3)
        requestCompareData()
        updateYAxisTitle()
    }

    /**
     * A row with an empty label is hidden; visible rows get their text, their highlight and a
     * click handler. Nothing here makes a row visible again, so a hidden row stays hidden. With no
     * children, count is -1 and the loop does not run.
     */
    private fun bindUnitRow(layout: ViewGroup, label1: String, label2: String, label3: String, selected: Int) {
        val count = layout.childCount - 1
        var index = 0
        while (index <= count) {
            val container = layout.getChildAt(index) as ViewGroup
            if (container.id == R.id.unit1) {
                if (label1.isEmpty()) container.visibility = View.GONE
                else { val txt = container.getChildAt(0) as TextView; txt.text = label1; styleUnitText(selected == 1, txt, container)}
            } else if (container.id == R.id.unit2) {
                if (label2.isEmpty()) container.visibility = View.GONE
                else {val txt = container.getChildAt(0) as TextView; txt.text = label2; styleUnitText(selected == 2, txt, container) }
            } else if (container.id == R.id.unit3) {
                if (label3.isEmpty()) container.visibility = View.GONE
                else {val txt = container.getChildAt(0) as TextView; txt.text = label3; styleUnitText(selected == 3, txt, container)}
            }
            if (container.visibility == View.VISIBLE) {
                container.setOnClickListener(null)
                container.setOnClickListener { onUnitClicked(container, layout, label1, label2, label3) }
            }
            if (index == count) break
            index++
        }
    }

    /**
     * The selected row is white and bold with its indicator shown; the others use the unselected
     * colour and regular weight, with the indicator made invisible so it keeps its space. Both
     * fonts are read from the assets on every call.
     */
    private fun styleUnitText(isSelected: Boolean, textView: TextView, container: View) {
        val indicator = container.findViewById<View>(R.id.indicatorView)!!
        if (isSelected) {
            textView.setTextColor(Color.WHITE)
            textView.typeface = Typeface.createFromAsset(getActivity()!!.assets, "fonts/Myriad_Pro_Bold.ttf")
            indicator.visibility = View.VISIBLE
        } else {
            textView.setTextColor(unselectedUnitColor)
            textView.typeface = Typeface.createFromAsset(getActivity()!!.assets, "fonts/Myriad_Pro_Regular.ttf")
            indicator.visibility = View.INVISIBLE
        }
    }

    /**
     * Empty, so a JSON error or plain message leaves the loading dialog and the chart unchanged.
     */
    override fun onJsonError(e: JSONException?, tag: String?) {
    }

    override fun onMessage(responseData: String?, tag: String?) {
    }

    /**
     * The water allocation line is enabled only on the water tab, when the request unit is "K" or
     * "G". Example: HCF sends "K" and keeps the allocation flag, while dollars send "D" and drop
     * it. The bi-monthly flag is sent only for water; other tabs always send false.
     */
    private fun requestCompareData() {
        setUnitSuffix()
        ProgressDialogManager.showLoading(getActivity())
        val unitCode = getRequestUnit()
        val compareCode = getCompareTypeCode()
        showAllocation = false
        if (compareCode.equals("w", true)) {
            if (unitCode.equals("K", true) || unitCode.equals("G", true)) showAllocation = showWaterAllocation
            compareApi!!.fetchCompareMe("getCompareData", getSessionManager()!!.getString(AppConstants.customerIdKey), getSessionManager()!!.getString(AppConstants.loginIdKey), unitCode, compareCode, getLanguageCode(), isBiMonthly)
        } else compareApi!!.fetchCompareMe("getCompareData", getSessionManager()!!.getString(AppConstants.customerIdKey), getSessionManager()!!.getString(AppConstants.loginIdKey), unitCode, compareCode, getLanguageCode(), false)
    }

    /**
     * A no-internet message shows the network dialog, and it or any error for "getCompareData"
     * clears the series so the empty chart is drawn. Errors from other sources only dismiss the
     * loading dialog.
     */
    override fun onCodeResult(errorMessage: String, source: String, code: Int) {
        ProgressDialogManager.dismissLoading()
        if (errorMessage.equals(ErrorMessages.noInternetFallbackMessage, true)) {
            NetworkErrorDialog.showNetworkErrorDialog(getActivity())
            applyChartData(null)
        } else if (source.equals("getCompareData", true)) applyChartData(null)
    }

    /**
     * Only the "getCompareData" tag is handled; a payload that is not ChartData dismisses the
     * loading dialog and keeps the previous chart.
     */
    override fun onResponseParsed(data: ServiceResult, tag: String?) {
        if (tag != null && tag.equals("getCompareData", true)) {
            ProgressDialogManager.dismissLoading()
            val result = data.data
            if (result != null && result is ChartData) applyChartData(result)
        }
    }

    /**
     * series1 is always kept; series2 to series4 are kept only when their feature flag is on.
     * Decimal places come from the reply, but dollars always use 2. If any step in the try throws,
     * for example when series1 is empty, the steps after it are skipped. A null chart clears every
     * series, so configureChart draws the empty chart.
     */
    fun applyChartData(chart: ChartData?) {
        if (chart != null) {
            try {
                currentData = chart.series1
                if (isNonEmptyList(currentData)) { val entry = currentData!![0]; meColor = entry.label }
                if (showMe) {
                    previousData = chart.series2
                    if (isNonEmptyList(previousData)) { val entry = previousData!![0]; previousColor = entry.label }
                } else previousData = null
                if (showUtility) {
                    utilityData = chart.series3
                    if (isNonEmptyList(utilityData)) { val entry = utilityData!![0]; utilityColor = entry.label }
                } else utilityData = null
                if (showZip) {
                    zipData = chart.series4
                    if (isNonEmptyList(zipData)) { val entry = zipData!![0]; zipColor = entry.label }
                } else zipData = null
                // The reply's title, unit, footer and xAxisTitle fields are read as the so-far
                // value, the projected value and their two colours.
                soFarValue = chart.title
                expectedValue = chart.unit
                soFarColor = chart.footer
                expectedColor = chart.xAxisTitle
                decimalPlaces = chart.decimalPlaces
                if (selectedUnit == unitDollar) decimalPlaces = 2
                allocationColor = currentData!![0].colorCode
                updateDecimalFormat()
            } catch (e: Exception) { e.printStackTrace() }
        } else {
            currentData = null
            previousData = null
            utilityData = null
            zipData = null
        }
        resetChartLayout()
    }

    /**
     * Both arrows start hidden; the right one is shown when there are more than two rows. The
     * count is then passed to a new scroll listener, which updates the arrows each time scrolling
     * stops.
     */
    private fun updateMaxDemandArrows(data: ArrayList<ChargeItem>?) {
        leftArrowView!!.visibility = View.INVISIBLE
        rightArrowView!!.visibility = View.INVISIBLE
        var size = 0
        if (data != null) {
            size = data.size
            if (size <= 2) { leftArrowView!!.visibility = View.INVISIBLE; rightArrowView!!.visibility = View.INVISIBLE }
            else { leftArrowView!!.visibility = View.INVISIBLE; rightArrowView!!.visibility = View.VISIBLE }
        }
        recyclerView!!.addOnScrollListener(ScrollListener(data, size))
    }

    private fun setLegendVisible(show: Boolean) { legendLayout.visibility = if (show) View.VISIBLE else View.GONE }

    /**
     * Writes the "tag" and "tabName" values that readArguments reads back. This is an instance
     * method, so it is called on an existing fragment.
     */
    fun newInstance(item: CompareItem): ComparePagerFragment {
        val bundle = Bundle()
        val fragment = ComparePagerFragment()
        bundle.putSerializable("tag", item.tag)
        bundle.putSerializable("tabName", item.tabName)
        fragment.arguments = bundle
        return fragment
    }

    private fun createRowState(position: Int, text: String, selected: Boolean): CompareRowState {
        val state = CompareRowState()
        state.position = position
        state.setTimeText(text)
        state.selected = selected
        return state
    }

    /**
     * Each row needs a TextView as child 0 and an ImageView as child 1. The row whose flag is true
     * is styled as selected, and styleCompareType sets selectedType from it. A tap re-binds with
     * the tapped row selected and redraws from the stored series without a new request.
     */
    private fun bindCompareOptions(layout: ViewGroup, isSelected: Boolean, isZip: Boolean, isUtility: Boolean, isAll: Boolean) {
        val count = layout.childCount - 1
        var index = 0
        while (index <= count) {
            val container = layout.getChildAt(index) as ViewGroup
            val textView = container.getChildAt(0) as TextView
            val imageView = container.getChildAt(1) as ImageView
            if (container.id == R.id.me) {
                textView.text = meLabel
                styleCompareType(createRowState(CompareRowState.loadingType, meLabel, isSelected), textView, imageView, false)
            } else if (container.id == R.id.zip) {
                textView.text = zipLabel
                styleCompareType(createRowState(CompareRowState.itemType, zipLabel, isZip), textView, imageView, false)
            } else if (container.id == R.id.utility) {
                textView.text = utilityLabel
                styleCompareType(createRowState(CompareRowState.footerType, utilityLabel, isUtility), textView, imageView, false)
            } else if (container.id == R.id.all) {
                textView.text = allLabel
                styleCompareType(createRowState(CompareRowState.headerType, allLabel, isAll), textView, imageView, false)
            }
            container.setOnClickListener(null)
            container.setOnClickListener {
                when (container.id) {
                    R.id.me -> bindCompareOptions(compareTypeLayout as ViewGroup, true, false, false, false)
                    R.id.zip -> bindCompareOptions(compareTypeLayout as ViewGroup, false, true, false, false)
                    R.id.utility -> bindCompareOptions(compareTypeLayout as ViewGroup, false, false, true, false)
                    R.id.all -> bindCompareOptions(compareTypeLayout as ViewGroup, false, false, false, true)
                }
                resetChartLayout()
            }
            if (index == count) break
            index++
        }
    }

    /**
     * For the selected row, the CompareRowState constant is mapped back to a compare type, the
     * period detail is shown, and the localized disclaimer is rendered as HTML; unselected rows
     * only change style.
     */
    private fun styleCompareType(item: CompareRowState, textView: TextView, imageView: ImageView, hideAfter: Boolean) {
        if (item.selected) { textView.setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.white)); imageView.setBackgroundResource(R.drawable.whitecircle); imageView.visibility = View.VISIBLE
        } else { textView.setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.usage_duration_un_selected_color)); imageView.setBackgroundResource(R.drawable.grey_cicrle); imageView.visibility = View.INVISIBLE }
        var disclaimer: String? = null
        if (item.selected) {
            when (item.position) {
                CompareRowState.loadingType -> { selectedType = typeMe; setPeriodDetailVisible(true); disclaimer = getDbHelper()!!.getTextByKey(getString(R.string.Compare_CompareMeenablesto), getLanguageCode()) }
                CompareRowState.itemType -> { selectedType = typeZip; setPeriodDetailVisible(true); disclaimer = getDbHelper()!!.getTextByKey(getString(R.string.Compare_Disclaimer_Zip), getLanguageCode()) }
                CompareRowState.footerType -> { selectedType = typeUtility; setPeriodDetailVisible(true); disclaimer = getDbHelper()!!.getTextByKey(getString(R.string.Compare_Disclaimer_Utility), getLanguageCode()) }
                CompareRowState.headerType -> { selectedType = typeAll; setPeriodDetailVisible(true); disclaimer = getDbHelper()!!.getTextByKey(getString(R.string.Compare_Disclaimer_All), getLanguageCode()) }
            }
        }
        if (disclaimer != null) disclaimerDetailsView!!.text = Html.fromHtml(disclaimer, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Used by setUnitSuffix: kWh gives "K", HCF "W", the gas unit "C", gallons "G" and dollars
     * "D".
     */
    private fun getUnitCode(): String {
        return when (selectedUnit) {
            unitKwh -> "K"
            unitHcf -> "W"
            unitGas -> "C"
            unitGallon -> "G"
            unitGas -> "C"
            unitDollar -> "D"
            else -> ""
        }
    }

    /**
     * The unit code sent in the request: kWh, HCF and the gas unit all go as "K", gallons as "G"
     * and dollars as "D". Example: the gas tab with CCF selected sends unit "K" with compare code
     * "G".
     */
    private fun getRequestUnit(): String {
        return when (selectedUnit) {
            unitKwh -> "K"
            unitHcf -> "K"
            unitGas -> "K"
            unitGallon -> "G"
            unitGas -> "C"
            unitDollar -> "D"
            else -> ""
        }
    }

    /**
     * The utility code for the request; "W" also enables the gallon summary conversion and the
     * allocation row.
     */
    private fun getCompareTypeCode(): String {
        return when (compareItem!!.tag) {
            CompareItem.tagPower -> "E"
            CompareItem.tagWater -> "W"
            CompareItem.tagGas -> "G"
            else -> ""
        }
    }

    /**
     * labels and colors are filled in step, so entry i of one matches entry i of the other. In
     * "all" mode the entries follow the feature flags, not whether each series has data. A colour
     * that fails to parse ends the whole legend inside the catch.
     */
    fun buildLegend(layout: LinearLayout) {
        try {
            layout.removeAllViews()
            val labels = ArrayList<String>()
            val colors = ArrayList<Int>()
            val currentLabel = getDbHelper()!!.getTextByKey(getString(R.string.Compare_Me), getLanguageCode())
            val zipLabel = getDbHelper()!!.getTextByKey(getString(R.string.Compare_ZIP), getLanguageCode())
            val utilityLabel = getDbHelper()!!.getTextByKey(getString(R.string.Compare_Utility), getLanguageCode())
            val previousLabel = getDbHelper()!!.getTextByKey(getString(R.string.Compare_Previous), getLanguageCode())
            when (selectedType) {
                typeMe -> { labels.add(currentLabel); labels.add(previousLabel); colors.add(Color.parseColor(meColor)); colors.add(Color.parseColor(previousColor))
                }
                typeZip -> { labels.add(currentLabel); labels.add(zipLabel); colors.add(Color.parseColor(meColor)); colors.add(Color.parseColor(zipColor))
                }
                typeUtility -> { labels.add(currentLabel); labels.add(utilityLabel); colors.add(Color.parseColor(meColor)); colors.add(Color.parseColor(utilityColor))
                }
                typeAll -> { labels.add(currentLabel); colors.add(Color.parseColor(meColor))
                    if (showMe) { labels.add(previousLabel); colors.add(Color.parseColor(previousColor)) }
                    if (showZip) { labels.add(zipLabel); colors.add(Color.parseColor(zipColor)) }
                    if (showUtility) { labels.add(utilityLabel); colors.add(Color.parseColor(utilityColor)) }
                }
            }
            if (showAllocation) { labels.add(getDbHelper()!!.getTextByKey(getString(R.string.Usage_WaterAlloc), getLanguageCode())); colors.add(Color.parseColor(allocationColor)) }
            var index = 0
            while (index < labels.size) {
                val rowLayout = LinearLayout(getActivity())
                rowLayout.orientation = LinearLayout.HORIZONTAL
                rowLayout.gravity = Gravity.CENTER
                var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.gravity = Gravity.CENTER
                rowLayout.layoutParams = layoutParams
                layoutParams = LinearLayout.LayoutParams(AppConstants.dpToPx(1, 8f), AppConstants.dpToPx(1, 8f))
                // mutate keeps setColor from changing the drawable state shared with the other
                // circles.
                val drawable = ContextCompat.getDrawable(context!!, R.drawable.circle)!!.mutate() as GradientDrawable
                drawable.setColor(colors[index])
                layoutParams.leftMargin = AppConstants.dpToPx(1, 3f)
                val circleView = ImageView(getActivity())
                circleView.background = drawable
                circleView.layoutParams = layoutParams
                rowLayout.addView(circleView)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.leftMargin = AppConstants.dpToPx(1, 3f)
                layoutParams.rightMargin = resources.getDimension(R.dimen.usage_range_margin_right).toInt()
                val labelView = TextView(getActivity())
                labelView.layoutParams = layoutParams
                labelView.setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.white))
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.usage_range_text_size))
                labelView.text = labels[index]
                rowLayout.addView(labelView)
                layout.addView(rowLayout)
                index++
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * position holds the row count passed by updateMaxDemandArrows and is compared with the last
     * fully visible index plus one. Example with 6 rows: last index 5 shows only the left arrow,
     * last index 2 shows both, and last index 0 or -1 shows only the right arrow.
     */
    inner class ScrollListener(
        private val items: ArrayList<ChargeItem>?,
        private val position: Int
    ) : RecyclerView.OnScrollListener() {

        // Shows or hides the scroll arrows once the list comes to rest
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && items != null) {

                // Three rows or fewer never show either arrow once scrolling stops.
                if (position <= 3) {
                    leftArrowView!!.visibility = View.INVISIBLE
                    rightArrowView!!.visibility = View.INVISIBLE
                } else {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

                    when {
                        position == lastVisiblePosition + 1 -> {
                            leftArrowView!!.visibility = View.VISIBLE
                            rightArrowView!!.visibility = View.INVISIBLE
                        }
                        position > lastVisiblePosition + 1 && lastVisiblePosition + 1 > 1 -> {
                            leftArrowView!!.visibility = View.VISIBLE
                            rightArrowView!!.visibility = View.VISIBLE
                        }
                        position > lastVisiblePosition + 1 -> {
                            leftArrowView!!.visibility = View.INVISIBLE
                            rightArrowView!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
