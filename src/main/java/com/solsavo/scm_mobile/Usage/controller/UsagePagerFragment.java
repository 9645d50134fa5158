/*
 * Shows one utility's usage history as a chart plus a scrollable strip of summary figures, for
 * power, solar, water, gas or demand-response accounts, chosen by the tab tag passed in the
 * arguments. onCreateView binds the views, builds the unit tabs, attaches the listeners and
 * creates the presenter. loadData then starts either a device-list request or a campaign request.
 * Every presenter reply comes back through responseListener, which routes it by its tag string to
 * handlers that pick a meter or campaign, rebuild the timing tabs and draw the chart. The shared
 * fields unitType, periodType, selectedDate, selectedMeter and selectedStatus decide what each
 * later request asks for, and the chart config held as the presenter's tag carries usage data
 * across the weather round trip.
 */
package com.solsavo.scm_mobile.Usage.controller;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.tabs.TabLayout;
import com.solsavo.scm_mobile.Efficiency.controller.EnergyEfficiencyActivity;
import com.solsavo.scm_mobile.activity.Usage.HighUsgaeNotification;
import com.solsavo.scm_mobile.activity.Usage.UsageGreenButtonWithMeterActivity;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.switch_button_helper.CustomSwitchButton;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;

import app.callback.ResponseListener;

import app.billing2.ChargeItem;
import app.billing2.ChartData;

import errorcodes.ErrorMessages;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.PaymentUtils;

import app.common.ChartMarkerView;

import app.service.response.ServiceResult;

import app.equipment.ChartConfig;
import app.equipment.EquipmentInfo;
import app.equipment.ReadingGroup;
import app.equipment.ReadingItem;
import app.equipment.ReadingStatus;
import app.equipment.UsageData;
import app.equipment.UsageDetail;
import app.equipment.UsageHistory;
import app.equipment.UsageSummary;

import app.usage.UsageResponseParser;

import app.usage2.UsagePresenter;

import app.callbacks.CampaignPickListener;
import app.callbacks.MaxDemandAdapter;
import app.callbacks.MeterPickListener;
import app.callbacks.RefreshListener;
import app.callbacks.TimingTab;
import app.callbacks.UsageTab;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;



/**
 * Fragment behind one usage tab. It is a RefreshListener, so onRefresh clears the tab and reloads
 * it, and a click listener for the submit-meter-read views that findViews wires up.
 */
public class UsagePagerFragment extends BaseFragment implements RefreshListener, View.OnClickListener {

    /**
     * Devices returned for GET_SAP_METERS. showMeterList selects the first one, and the picker
     * opens only when there are two or more.
     */
    ArrayList<EquipmentInfo> meterList;
    /**
     * Unit codes. Codes 1 to 5 are also the Integer tags that setupUnitTabs puts on the unit tabs,
     * and onTabSelected casts a tab's tag straight back into unitType, so the tags and these
     * values must stay equal. Code 6 is set only for the demand-response tag.
     */
    private final int UNIT_KWH = 1;
    private final int UNIT_DOLLAR = 2;
    private final int UNIT_HCF = 3;
    private final int UNIT_GALLON = 4;
    private final int UNIT_CCF = 5;
    private final int UNIT_DEMAND_RESPONSE = 6;

    private TabLayout unitTabLayout = null;
    private TabLayout timingTabLayout = null;

    private TextView selectedMeterText = null;
    private TextView rightArrowIcon = null;
    private TextView periodDetailText = null;
    private TextView netUsageText, selectMeterNumberText, yAxisTitle;
    private CustomSwitchButton netUsageSwitch = null;

    /**
     * Colors resolved once in initFields, before the unit tabs are built: the primary color for
     * the tab indicator and the unselected text color for unit tabs.
     */
    private int selectedTabColor = 0, subheadingColor = 0, unselectedUnitColor = 0;

    private LayoutInflater layoutInflater = null;

    /**
     * Built from the fragment arguments. Nearly every method switches on its tag, so it must be
     * set before any setup method runs, and it stays null if the arguments are missing.
     */
    private UsageTab usageTab = null;

    /**
     * periodType is set from the selected timing tab's id in styleTimingTab: M monthly, B
     * bi-monthly, S seasonal, D daily, H hourly, and MI, which takes the 15-minute labels.
     * selectedDate holds the MM/dd/yyyy date picked on the calendar; while it is empty,
     * refreshUsage asks for data up to today.
     */
    private String periodType = "M", selectedDate = "";

    /**
     * Starts as kWh. initUnitType replaces it from the tab tag, setupUnitTabs falls back when the
     * default unit is switched off, and selecting a unit tab sets it.
     */
    private int unitType = 1;

    private View selectMeterButton = null;

    private View netUsageLine;
    private View selectMeterLine, meterReadInfoView, submitMeterReadLayout;
    private TextView submitMeterReadText;
    private RelativeLayout netUsageLayout = null;

    /**
     * Reading items from the GetMultiMeterNew reply for tabs other than demand response. Used here
     * only for the high-usage check.
     */
    private List<ReadingItem> readingItems = null;

    /**
     * Opt-in campaigns from the DR_CAMPAIN_TAG reply. The first one is selected automatically, and
     * the selector dialog lists them all.
     */
    private List<ReadingStatus> campaigns = null;

    /**
     * Campaign whose status value is sent with every actual-versus-expected request, including the
     * ones from the date picker, so a campaign must be selected before either runs.
     */
    private ReadingStatus selectedStatus;

    /**
     * Meter whose device number goes into usage requests. While it is null, refreshUsage sends
     * nothing, except on the solar tab.
     */
    private EquipmentInfo selectedMeter = null;

    private TextView calendarIcon = null;

    private TextView disclaimerHeading;

    private TextView disclaimerDetails;

    private RelativeLayout disclaimerLayout = null;


    private TextView highUsageAlertView = null;


    /**
     * Replaced by setDecimalPlaces each time a chart config arrives, and shared by the summary
     * adapter, the chart marker and both y-axis formatters, so all of them format values the same
     * way.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(
            "#0.00");

    /**
     * False only when the chart config asks for 0 decimals. It is passed to the marker, the axis
     * formatters, the summary adapter and the high-usage screen.
     */
    private boolean showDecimal = true;

    private LinearLayout chartLayout = null;
    private RelativeLayout maxDemandLayout = null;

    private RecyclerView maxDemandList = null;

    private TextView leftArrow, rightArrow;

    private RelativeLayout greenDataLayout = null;


    /**
     * Last decimal count taken from a chart config. Sent as an extra to the high-usage
     * notification screen.
     */
    private int decimalPlaces = 2;

    private LinearLayout periodDetailLayout = null;

    /**
     * calendarVisible gates showDatePicker, so tapping the period row does nothing for monthly,
     * bi-monthly and seasonal periods. unitTabsInitialized lets createUnitTabView style only the
     * first unit tab as selected.
     */
    private boolean calendarVisible = false, unitTabsInitialized = false;

    private TextView infoIconView = null;

    /**
     * Created lazily by getPlaceholderDrawable and shared as the icon of every chart entry that
     * has no weather image.
     */
    private Drawable placeholderDrawable = null;

    /**
     * Sends every request and reports through responseListener. Its tag also holds the ChartConfig
     * between the usage reply and the weather reply.
     */
    private UsagePresenter usagePresenter = null;

    /**
     * Pattern used both to read server dates (period headers, month labels) and to format the
     * picked end date for a usage request.
     */
    private String dateFormatPattern = "yyyyMMdd";

    private String greenColor = "#008000";


    /**
     * Reads the two argument keys that newInstance writes, then derives the default unit. Any
     * exception, such as missing arguments, is printed and leaves usageTab unset.
     */
    private void loadTabFromArguments() {
        try {
            Bundle bundle = getArguments();
            usageTab = new UsageTab(bundle.getString("tag"),
                    bundle.getString("tabName"));
            initUnitType();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * responseListener is a field initializer, so it already exists when onCreateView gets here.
     * The presenter must be created before loadData or any refresh sends a request.
     */
    private void createPresenter() {
        usagePresenter = new UsagePresenter(new UsageResponseParser(),
                responseListener);
    }

    /**
     * Picks the default unit for the tab. Tags not listed keep the current unitType. Solar shares
     * kWh with power.
     */
    private void initUnitType() {
        switch (usageTab.getTag()) {
            case "usage.DR":
                unitType = UNIT_DEMAND_RESPONSE;
                break;
            case "usage.power":
                unitType = UNIT_KWH;
                break;
            case "usage.solid":
                unitType = UNIT_KWH;
                break;
            case "usage.water":
                unitType = UNIT_HCF;
                break;
            case "usage.gas":
                unitType = UNIT_CCF;
                break;
        }

        // Runs after unitType is set, because the disclaimer is shown only for dollar units.
        updateMaxDemandVisibility();
    }

    /**
     * Passes the tag and tab name as Strings under "tag" and "tabName". loadTabFromArguments reads
     * them back with getString, so the keys must match.
     */
    public static UsagePagerFragment newInstance(UsageTab usageTab) {
        UsagePagerFragment fragment = new UsagePagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("tag", usageTab.getTag());
        args.putSerializable("tabName", usageTab.getTabName());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A unit change reloads usage with a spinner. The meter selector is hidden while dollars are
     * shown and the disclaimer visibility follows the new unit.
     */
    private void setUnitTypeAndRefresh(int type) {
        unitType = type;
        refreshUsage(true);
        setSelectMeterButtonHidden(unitType == UNIT_DOLLAR);
        updateMaxDemandVisibility();
    }

    /**
     * Expects the tab's custom view to come from createUnitTabView, because the text view is
     * looked up by R.id.tvUnitText.
     */
    private void updateUnitTabStyle(TabLayout.Tab tab, boolean selected) {
        styleUnitTab(selected,
                tab.getCustomView().findViewById(R.id.tvUnitText));
    }

    /**
     * Handles GetMultiMeterNew for every tab except demand response. It stores the reading items,
     * refreshes the alert view, colors it from the group name, then reloads usage without showing
     * a spinner. A list of exactly two items loses its first entry, leaving one.
     */
    private void handleMeterList(ServiceResult result) {
        try {
            ReadingGroup readingGroup = (ReadingGroup) result.getData();
            readingItems = readingGroup.getItems();
            if (readingItems != null && readingItems.size() == 2) {
                readingItems.remove(0);
                rightArrowIcon.setVisibility(View.VISIBLE);
            } else {
                rightArrowIcon.setVisibility(View.VISIBLE);
            }

            refreshHighUsageAlert(hasSelectedItem(readingItems));
            // The group name field is treated as a color string. setAlertTextColor ignores empty
            // values and prints any parse failure.
            setAlertTextColor(readingGroup.getGroupName());

            if (readingItems != null) {
                int totalItems = readingItems.size();
            }

            refreshUsage(false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Only a ChartConfig is handled; any other payload is silently ignored. The method writes the
     * period header, sets the decimal count, then either draws the chart or first fetches weather.
     */
    private void handleUsageData(Object data) {
        try {
            if (data instanceof ChartConfig) {
                ChartConfig value = (ChartConfig) data;

                String startDate = value.getSubtitle();
                String endDate = value.getCaption();
                // Hourly and MI periods show a single-day header with the start date only, using
                // the hourly or 15-minute label.
                if (periodType.equalsIgnoreCase("H") || periodType.equalsIgnoreCase("MI")) {
                    String periodHeader = SCMUtils.translateLabel(getString(R.string.Usage_Lbl15MinUsage));
                    if (periodType.equalsIgnoreCase("H")) {
                        periodHeader = getConfigManager().getLabelText(
                                getString(R.string.Usage_HourlyUsage), getLanguageCode());
                    }
                    periodDetailText.setText(periodHeader + " " + startDate);
                } else if (periodType.equalsIgnoreCase("D")) {
                    periodDetailText.setText(value.getFooterText() + " " + SCMUtils.translateLabel(getString(R.string.Usage_Lbl_To)) + " " + value.getFootnote());
                } else {
                    // Other periods reformat the subtitle and caption from yyyyMMdd for display.
                    // When there is no start date, the raw values are joined as they are.
                    if (startDate != null && !startDate.isEmpty()) {
                        periodDetailText.setText(String.format("%s %s %s", PaymentUtils.helper.convertDateToDisplay(
                                startDate, dateFormatPattern), SCMUtils.translateLabel(getString(R.string.Usage_Lbl_To)),
                                PaymentUtils.helper.convertDateToDisplay(endDate,
                                        dateFormatPattern)));
                    } else {
                        periodDetailText.setText(startDate + " " +
                                SCMUtils.translateLabel(getString(R.string.Usage_Lbl_To)) + " " + endDate);
                    }
                }

                // The line-width field carries the decimal count: it goes to setDecimalPlaces here
                // and later to configureChart as chartDecimalPlaces. Dollar amounts are forced to
                // 2 places.
                if (unitType == UNIT_DOLLAR) {
                    value.setLineWidth(2);
                }
                setDecimalPlaces(value.getLineWidth());
                // Daily and hourly charts wait for weather icons, so they are drawn from
                // handleWeatherData or after loadChartImages. Other periods are drawn at once
                // without weather.
                if (periodType.equalsIgnoreCase("D") || periodType.equalsIgnoreCase("H")) {
                    requestWeather(value);
                } else {
                    showUsageChart(chartLayout, value, null, null, null);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A null payload arrives from the error path in onCodeResult, and an empty list is treated the
     * same way. Both draw the stored chart config without weather, so a weather failure still
     * shows usage. A non-empty list goes to loadChartImages, which downloads the icons first.
     */
    private void handleWeatherData(Object data) {
        ArrayList<ChartData> chartDataList =
                data != null ? (ArrayList<ChartData>) data : null;
        if (SCMUtils.isNonEmptyList(chartDataList)) {
            loadChartImages(chartDataList);
        } else {
            showUsageChart(chartLayout, (ChartConfig) usagePresenter.getTag(),
                    null, null, null);
        }
    }

    /**
     * Single callback sink for every presenter request. Replies are told apart only by the tag
     * string passed when each request was made.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onCodeResult(String errorCode, String tag, int callType) {
            ProgressDialogManager.dismissLoading();
            // An expired session sends the user to login. A failed weather call falls back to the
            // plain chart instead of an alert, because the usage data has already arrived.
            if (errorCode.equalsIgnoreCase(ErrorMessages.SESSION_EXPIRED)) {
                ((BaseActivity) getActivity()).navigateToLogin(getActivity());
            } else if (tag.equalsIgnoreCase("GETWHETHERdATA_TAG")) {
                handleWeatherData(null);
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), errorCode);
            }
        }

        // JSON errors and messages only dismiss the spinner and show nothing to the user.
        @Override
        public void onJsonError(JSONException error, String tag) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onMessage(String message, String tag) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onResponseParsed(ServiceResult result, String tag) {
            // Only successful results with a tag are routed. A failure dismisses the spinner and
            // shows the server message when there is one.
            if (result != null && tag != null && result.isSucceeded()) {
                switch (tag) {
                    case "GET_SAP_METERS":
                        // Dismisses the spinner from requestSapMeters. showMeterList then selects
                        // the first meter and starts a usage request with its own spinner.
                        ProgressDialogManager.dismissLoading();
                        if (result.getData() != null) {
                            meterList = (ArrayList<EquipmentInfo>) result.getData();
                            showMeterList();
                        }
                        break;
                    // Both usage tags end in handleUsageData. The SAP reply is first turned into a
                    // ChartConfig by UsageHistory, which is told whether dollar values are wanted.
                    case "GETUSAGEDATA_TAG":
                        handleUsageData(result.getData());
                        break;
                    case "GETUSAGEDATASAP_TAG":
                        if (result.getData() instanceof UsageHistory) {
                            UsageHistory usageHistory = (UsageHistory) result.getData();
                            handleUsageData(usageHistory.buildChart(unitType == UNIT_DOLLAR));
                        }
                        break;
                    case "GETWHETHERdATA_TAG":
                        handleWeatherData(result.getData());
                        break;
                    case "GetMultiMeterNew":
                        // Demand-response tabs only refresh the alert view and go on to load
                        // campaigns. The other tabs treat the reply as their meter list.
                        switch (usageTab.getTag()) {
                            case "usage.DR":
                                ReadingGroup readingGroup =
                                        (ReadingGroup) result.getData();
                                refreshHighUsageAlert(hasSelectedItem(readingGroup.getItems()));
                                requestDemandResponseData();

                                break;
                            default:
                                handleMeterList(result);
                                break;
                        }
                        break;
                    case "DR_CAMPAIN_TAG":
                        campaigns = (List<ReadingStatus>) result.getData();
                        // The first campaign is selected automatically, which requests its
                        // actual-versus-expected usage. With no campaigns, an empty chart is drawn
                        // so its no-data text shows.
                        if (campaigns != null && campaigns.size() > 0) {
                            selectCampaign(campaigns.get(0));
                        } else {
                            showDemandChart(chartLayout, null);
                        }
                        ProgressDialogManager.dismissLoading();
                        break;
                    case "DRACTUAL_EXPECTED_USAGE_TAG":

                        UsageSummary drActualResponse = (UsageSummary) result.getData();
                        periodDetailText.setText(drActualResponse.getPeriodLabel() + " " + getConfigManager().getLabelText(getString(R.string.Usage_Lbl_To), getLanguageCode()) + " " + drActualResponse.getEndDate());
                        setCalendarVisible(true);
                        chartLayout.removeAllViews();
                        showDemandResponse(drActualResponse);
                        showDemandChart(chartLayout, drActualResponse);
                        break;


                }
            } else {
                ProgressDialogManager.dismissLoading();
                if (result != null && !TextUtils.isEmpty(result.getErrorMessage())) {
                    AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
                }
            }
        }
    };

    /**
     * Shared timing-tab listener. Selecting a tab restyles it and reloads usage. setupTimingTabs
     * detaches it while rebuilding the tabs, so building them sends no requests.
     */
    TabLayout.OnTabSelectedListener timingTabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            updateTimingTab(tab, false, true);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            updateTimingTab(tab, true, true);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * True when any item reports itself selected. Null and empty lists give false.
     */
    private boolean hasSelectedItem(List<ReadingItem> readingItems) {
        if (readingItems != null) {
            if (readingItems.size() > 0) {
                for (int i = 0; i < readingItems.size(); i++) {
                    if (readingItems.get(i).getSelected()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Each unit and period check below reads a module flag for the tab's own utility, and returns
     * false for tags it does not list.
     */
    private boolean hasWaterBiMonthly() {
        switch (usageTab.getTag()) {

            case "usage.water":
                return getConfigManager().isModuleEnabled("Water.BiMonthly");

            default:
                return false;
        }
    }

    private boolean hasGasCcf() {
        switch (usageTab.getTag()) {

            case "usage.gas":
                return getConfigManager().isModuleEnabled("Gas.CCF");

            default:
                return false;
        }
    }

    /**
     * Power and solar share the "Power.$" flag, so turning on dollars for power also shows them on
     * solar.
     */
    private boolean hasDollarUnit() {
        switch (usageTab.getTag()) {
            case "usage.power":
                return getConfigManager().isModuleEnabled("Power.$");

            case "usage.solid":
                return getConfigManager().isModuleEnabled("Power.$");

            case "usage.water":
                return getConfigManager().isModuleEnabled("Water.$");

            case "usage.gas":
                return getConfigManager().isModuleEnabled("Gas.$");

            default:
                return false;
        }
    }

    private boolean hasWaterGallon() {
        switch (usageTab.getTag()) {

            case "usage.water":
                return getConfigManager().isModuleEnabled("Water.GAL");

            default:
                return false;
        }
    }

    private boolean hasWaterHcf() {
        switch (usageTab.getTag()) {

            case "usage.water":
                return getConfigManager().isModuleEnabled("Water.HCF");

            default:
                return false;
        }
    }

    private boolean hasKwhUnit() {
        switch (usageTab.getTag()) {
            case "usage.power":
                return getConfigManager().isModuleEnabled("Power.kWh");

            case "usage.solid":
                return getConfigManager().isModuleEnabled("Power.kWh");

            default:
                return false;
        }
    }


    /**
     * Solar is not listed in the monthly and seasonal checks, so a solar meter gets neither timing
     * tab.
     */
    private boolean hasMonthlyUsage() {
        switch (usageTab.getTag()) {
            case "usage.power":
                return getConfigManager().isModuleEnabled("Power.Monthly");

            case "usage.water":
                return getConfigManager().isModuleEnabled("Water.Monthly");

            case "usage.gas":
                return getConfigManager().isModuleEnabled("Gas.Monthly");

            default:
                return false;
        }
    }

    private boolean hasSeasonalUsage() {
        switch (usageTab.getTag()) {
            case "usage.power":
                return getConfigManager().isModuleEnabled("Power.Seasonal");

            case "usage.water":
                return getConfigManager().isModuleEnabled("Water.Seasonal");

            case "usage.gas":
                return getConfigManager().isModuleEnabled("Gas.Seasonal");

            default:
                return false;
        }
    }

    /**
     * Rebuilds the timing tabs for a newly chosen meter and resets the period to monthly. The
     * listener is removed first and re-added at the end, so neither adding nor selecting tabs
     * sends a request; the caller reloads usage itself. Tab ids 3, 5 and 4 map to periods M, B and
     * S in styleTimingTab.
     */
    private void setupTimingTabs(ReadingItem meterInfo) {
        timingTabLayout.removeAllTabs();
        periodType = "M";
        timingTabLayout.removeOnTabSelectedListener(timingTabListener);
        setTimingTabsVisible(true);

        // index of the tab selected at the end; the bi-monthly and seasonal tabs do not move it
        int intAtomic = -1;
        // Becomes 1 only when the monthly tab was added, and decides which selection branch runs
        // below.
        int addDupIndex = 0;

        if (hasMonthlyUsage()) {
            intAtomic++;
            timingTabLayout.addTab(timingTabLayout.newTab().setCustomView(createTimingTabView(
                    createTimingTab(3,
                            getConfigManager().getLabelText(getResources().getString(R.string.Usage_Monthly), getLanguageCode()),
                            true))));
            addDupIndex = 1;
        }
        if (hasWaterBiMonthly()) {
            timingTabLayout.addTab(timingTabLayout.newTab().setCustomView(createTimingTabView(createTimingTab(5,
                    getConfigManager().getLabelText(getResources().getString(R.string.Usage_BiMonthly), getLanguageCode()),
                    false))));
        }
        if (hasSeasonalUsage()) {
            timingTabLayout.addTab(timingTabLayout.newTab().setCustomView(createTimingTabView(createTimingTab(4,
                    getConfigManager().getLabelText(getResources().getString(R.string.Usage_Seasonal), getLanguageCode()),
                    false))));
        }
        // Without a monthly tab, the first tab (bi-monthly or seasonal) is styled as selected
        // without a request and then selected. With monthly, intAtomic is 0, so the monthly tab,
        // already created selected, is chosen. Example: monthly and seasonal enabled give tabs
        // [Monthly, Seasonal], and index 0 is selected.
        if (timingTabLayout.getTabCount() > 0) {
            if (addDupIndex == 0) {
                updateTimingTab(timingTabLayout.getTabAt(0), true, false);
                timingTabLayout.getTabAt(0).select();
            } else {
                timingTabLayout.getTabAt(intAtomic).select();
            }
        }

        timingTabLayout.addOnTabSelectedListener(timingTabListener);
    }

    /**
     * Also sets the flag that showDatePicker checks, so hiding the icon also disables the date
     * picker.
     */
    private void setCalendarVisible(boolean visible) {
        calendarVisible = visible;
        if (visible) {
            calendarIcon.setVisibility(View.VISIBLE);
        } else {
            calendarIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the enabled unit tabs for the utility, each tagged with its unit code. When a utility's
     * default unit is off, unitType falls back to the next unit. This runs before setupListeners,
     * so the automatic selection of the first tab added does not fire onTabSelected or a request.
     */
    private void setupUnitTabs() {
        unitTabsInitialized = false;
        switch (usageTab.getTag()) {
            case "usage.power":
                if (hasKwhUnit()) {
                    unitTabLayout.addTab(unitTabLayout.newTab().setCustomView(createUnitTabView(
                            getConfigManager().getLabelText(getResources().getString(R.string.ugase_kWh),
                                    getLanguageCode()))).setTag(1));
                } else {
                    unitType = UNIT_DOLLAR;
                }
                if (hasDollarUnit()) {
                    unitTabLayout.addTab(unitTabLayout.newTab().setCustomView(createUnitTabView(
                            getConfigManager().getLabelText(getResources().getString(R.string.ugase_dollar),
                                    getLanguageCode()))).setTag(2));
                }
                break;
            case "usage.solid":
                if (hasKwhUnit()) {
                    unitTabLayout.addTab(unitTabLayout.newTab().setCustomView(createUnitTabView(
                            getConfigManager().getLabelText(getResources().getString(R.string.ugase_kWh),
                                    getLanguageCode()))).setTag(1));
                } else {
                    unitType = UNIT_DOLLAR;
                }
                if (hasDollarUnit()) {
                    unitTabLayout.addTab(unitTabLayout.newTab().setCustomView(createUnitTabView(
                            getConfigManager().getLabelText(getResources().getString(R.string.ugase_dollar),
                                    getLanguageCode()))).setTag(2));
                }
                break;
            case "usage.water":
                if (hasWaterHcf()) {
                    unitTabLayout.addTab(unitTabLayout.newTab().setCustomView(createUnitTabView(
                            getConfigManager().getLabelText(getResources().getString(R.string.Usage_HCF),
                                    getLanguageCode()))).setTag(3));
                } else {
                    // Water falls back step by step: without HCF it becomes gallons, and without
                    // gallons as well it becomes dollars.
                    unitType = UNIT_GALLON;
                }

                if (hasWaterGallon()) {
                    unitTabLayout.addTab(unitTabLayout.newTab().setCustomView(createUnitTabView(
                            getConfigManager().getLabelText(getResources().getString(R.string.Usage_Gal),
                                    getLanguageCode()))).setTag(4));
                } else if (!hasWaterHcf()) {
                    unitType = UNIT_DOLLAR;
                }

                if (hasDollarUnit()) {
                    unitTabLayout.addTab(unitTabLayout.newTab().setCustomView(createUnitTabView(
                            getConfigManager().getLabelText(getResources().getString(R.string.ugase_dollar),
                                    getLanguageCode()))).setTag(2));
                }
                break;
            case "usage.gas":
                if (hasGasCcf()) {
                    unitTabLayout.addTab(unitTabLayout.newTab().setCustomView(createUnitTabView(
                            getConfigManager().getLabelText(getResources().getString(R.string.Usage_CCF),
                                    getLanguageCode()))).setTag(5));
                } else {
                    unitType = UNIT_DOLLAR;
                }

                if (hasDollarUnit()) {
                    unitTabLayout.addTab(unitTabLayout.newTab().setCustomView(createUnitTabView(
                            getConfigManager().getLabelText(getResources().getString(R.string.ugase_dollar),
                                    getLanguageCode()))).setTag(2));
                }
                break;

            // Demand response has no unit tabs. The selector label becomes the campaign label,
            // because the selector picks campaigns there.
            case "usage.DR":
                String labelText = getConfigManager().getLabelText(
                        getString(R.string.ML_DR_Campaign), getLanguageCode());
                selectMeterNumberText.setText(labelText);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the chart and asks for the opt-in campaigns with the stored demand-response user and
     * account keys. The reply arrives as DR_CAMPAIN_TAG.
     */
    private void requestDemandResponseData() {
        chartLayout.removeAllViews();
        ProgressDialogManager.showLoading(getActivity());
        usagePresenter.fetchOptInCampaigns("DR_CAMPAIN_TAG",
                getPreferences().getValue(AppConstants.keys.getDrUserKey()),
                getPreferences().getValue(AppConstants.keys.getDrAccountKey()));
    }


    /**
     * Fills the summary strip with four demand-response figures: events participated, then
     * savings, expected and actual usage, the last three with the kWh suffix. The adapter always
     * gets decimals on with 2 places, whatever the current format is.
     */
    private void showDemandResponse(UsageSummary drActualResponse) {
        maxDemandLayout.setVisibility(View.VISIBLE);
        ArrayList<ChargeItem> chargeArrayList = new ArrayList<>();
        String eventSummary = getConfigManager().getLabelText(getString(R.string.ML_DR_EVENT_PARTICIPATED), getLanguageCode());
        String totalSaving = getConfigManager().getLabelText(getString(R.string.ML_DR_TOTAL_SAVING), getLanguageCode());
        String totalExpected = getConfigManager().getLabelText(getString(R.string.ML_DR_TOTAL_EXPECTED), getLanguageCode());
        String totalActual = getConfigManager().getLabelText(getString(R.string.ML_DR_TOTAL_ACTUAL), getLanguageCode());
        try {
            // The expected/actual parser keeps NumberOfEventParticipated as peakValue, TotalSaving as
            // startDate, TotalExpected as averageValue and TotalActualUsage as totalValue.
            String eventsParticipated = drActualResponse.getPeakValue();
            String totalSavingValue = drActualResponse.getStartDate();
            String totalExpectedValue = drActualResponse.getAverageValue();
            String totalActualValue = drActualResponse.getTotalValue();

            chargeArrayList.add(new ChargeItem(eventSummary, eventsParticipated, "", false, "", ""));
            chargeArrayList.add(new ChargeItem(totalSaving, totalSavingValue, "", false, "", getConfigManager().getLabelText(getString(R.string.ugase_kWh), getLanguageCode())));
            chargeArrayList.add(new ChargeItem(totalExpected, totalExpectedValue, "", false, "", getConfigManager().getLabelText(getString(R.string.ugase_kWh), getLanguageCode())));
            chargeArrayList.add(new ChargeItem(totalActual, totalActualValue, "", false, "", getConfigManager().getLabelText(getString(R.string.ugase_kWh), getLanguageCode())));

            MaxDemandAdapter adapter = new MaxDemandAdapter(getActivity(), chargeArrayList, true, decimalFormat, 2, getConfigManager().getLabelText(getString(R.string.Usage_Na), getLanguageCode()), "");
            maxDemandList.setAdapter(adapter);
            // Sets the arrows for four cells: only the right arrow shows until the list is
            // scrolled.
            setupMaxDemandPaging(chargeArrayList);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The x label of one bar, read from the UsageData fields the usage parser fills (as
     * UsageGraphActivity.fillLabels does): startDate is the reading day or time, billStart/endDate
     * the period ends, month the billing period, meterNumber the hour, seasonName the season.
     */
    private void addPeriodLabel(ArrayList<String> labels, int index,
                                UsageData usageData) {
        if (usageTab.getTag().equalsIgnoreCase("usage.solid")) {
            labels.add(dayLabel(usageData));
            return;
        }
        // Monthly and bi-monthly labels are inserted at the row index. Hourly, MI, daily and
        // seasonal labels are appended.
        switch (periodType) {
            case "M":
                String dtFrom = PaymentUtils.helper.convertToMonthYear(
                        usageData.getBillStart(), dateFormatPattern);
                String dtTo = PaymentUtils.helper.convertToMonthYear(usageData.getEndDate(),
                        dateFormatPattern);

                // The month-year of the period start and end joined with newline, dash, newline,
                // which gives a three-line label. When classifyPeriod returns text, it is put in
                // front of that label.
                String fromTo = dtFrom + "\n - \n" + dtTo;

                String strUsageDate = usageData.classifyPeriod(dateFormatPattern);
                if (!SCMUtils.isNullOrNullText(strUsageDate)) {
                    labels.add(index, String.format(Locale.getDefault(), "%s %s", strUsageDate,
                            fromTo));
                } else {
                    labels.add(index, fromTo);
                }
                break;
            case "B":
                labels.add(index, "" + usageData.getMonth());
                break;
            case "H":
                labels.add(usageData.getMeterNumber());
                break;
            case "MI":
                labels.add(usageData.getMeterNumber());
                break;

            case "D":
                labels.add(dayLabel(usageData));
                break;

            case "S":
                String seasonalDetail = usageData.getComparisonDate();
                labels.add(usageData.getSeasonName());
                break;
        }
    }

    /**
     * The reading day: startDate when the reading history filled it, else the row's UsageDate
     * (endDate), which is what the usage-data answer carries.
     */
    private static String dayLabel(UsageData usageData) {
        String day = usageData.getStartDate();
        return SCMUtils.isNullOrNullText(day) ? usageData.getEndDate() : day;
    }

    private void setPeriodDetailVisible(boolean visible) {
        if (visible) {
            periodDetailLayout.setVisibility(View.VISIBLE);
        } else {
            periodDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the tab before a reload: clears the header, drops and hides the timing tabs and hides
     * the alert view. It also attaches the alert's click handler, so the alert opens the
     * high-usage screen once it is shown again.
     */
    private void showNoData() {
        periodDetailText.setText("");
        timingTabLayout.removeAllTabs();
        highUsageAlertView.setVisibility(View.GONE);
        setTimingTabsVisible(false);
        highUsageAlertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHighUsageNotification();
            }
        });
    }

    /**
     * Chooses the disclaimer text for the utility. Tags not listed, such as demand response, keep
     * the power text. Html.fromHtml renders any markup the label contains.
     */
    private void setupDisclaimer() {
        disclaimerHeading.setText(getConfigManager().getLabelText(
                getString(R.string.Billing_Utility_Disclaimer_heading), getLanguageCode()));
        String disclaimerText = getConfigManager().getLabelText(getString(R.string.Usage_Disclaimer_power), getLanguageCode());
        switch (usageTab.getTag()) {
            case "usage.power":
                disclaimerText = getConfigManager().getLabelText(getString(R.string.Usage_Disclaimer_power), getLanguageCode());
                break;
            case "usage.solid":
                disclaimerText = getConfigManager().getLabelText(getString(R.string.Usage_Solar_Disclaimer), getLanguageCode());
                break;
            case "usage.water":
                disclaimerText = getConfigManager().getLabelText(getString(R.string.Usage_Water_Disclaimer), getLanguageCode());
                break;
            case "usage.gas":
                disclaimerText = getConfigManager().getLabelText(getString(R.string.Usage_Disclaimer), getLanguageCode());
                break;
        }
        disclaimerDetails.setText(Html.fromHtml(disclaimerText));
        updateMaxDemandVisibility();
    }

    /**
     * Opens the high-usage screen with which period views to show, a utility code of 1 power, 2
     * water or 3 gas, and the current decimal settings. Other tags send only the decimal extras.
     * The activity starts it, so the result with code 1001 goes to the host activity, not this
     * fragment.
     */
    private void openHighUsageNotification() {
        Intent toHighusage = new Intent(getActivity(), HighUsgaeNotification.class);
        if (usageTab.getTag().equalsIgnoreCase("usage.power")) {
            toHighusage.putExtra("isMonthlyVisible",
                    getConfigManager().isModuleEnabled("Power.Monthly"));
            toHighusage.putExtra("isDailyVisible",
                    getConfigManager().isModuleEnabled("Power.Daily"));
            toHighusage.putExtra("isPowerWaterGas", 1);
        } else if (usageTab.getTag().equalsIgnoreCase("usage.water")) {
            toHighusage.putExtra("isMonthlyVisible",
                    getConfigManager().isModuleEnabled("Water.Monthly"));
            toHighusage.putExtra("isDailyVisible",
                    getConfigManager().isModuleEnabled("Water.Daily"));
            toHighusage.putExtra("isPowerWaterGas", 2);
        } else if (usageTab.getTag().equalsIgnoreCase("usage.gas")) {
            toHighusage.putExtra("isMonthlyVisible",
                    getConfigManager().isModuleEnabled("Gas.Monthly"));
            toHighusage.putExtra("isDailyVisible",
                    getConfigManager().isModuleEnabled("Gas.Daily"));
            toHighusage.putExtra("isPowerWaterGas", 3);
        }

        toHighusage.putExtra("isDecimal", showDecimal);
        toHighusage.putExtra("decimalPlaces", decimalPlaces);
        getActivity().startActivityForResult(toHighusage,
                1001);
    }

    /**
     * The green-data entry shows only on the power tab, and only when the module is enabled and
     * the account has service type "E".
     */
    private void updateGreenButtonVisibility() {
        if (usageTab.getTag().equalsIgnoreCase("usage.power")) {
            if (getConfigManager().isModuleEnabled("Usage.IsGreenButton") &&
                    AppConstants.keys.hasServiceType(getAccountServices(), "E")) {
                greenDataLayout.setVisibility(View.VISIBLE);
            } else {
                greenDataLayout.setVisibility(View.GONE);
            }
        } else {
            greenDataLayout.setVisibility(View.GONE);
        }
    }

    private void refreshVisibility() {
        setNetUsageVisible(true);
        setSelectMeterVisible(true);

        updateGreenButtonVisibility();
    }

    /**
     * Turns a chart config's usage rows into parallel lists and hands them to configureChart, then
     * fills the summary strip. The bar value comes from readingDate, its color from
     * averageReading, and the net value from comparisonNote. The water-allocation flag is passed
     * as hasAverageValue, and only the water tab can set it.
     */
    private void buildUsageChart(CombinedChart mChart, ChartConfig b,
                                  ArrayList<Bitmap> chartImages,
                                  ArrayList<Float> chartLabels,
                                  ArrayList<String> usageLabels) {
        if (b != null) {
            boolean isWaterAllocationVisible = getConfigManager().isModuleEnabled("Water.WaterAllocation");
            if (!usageTab.getTag().equalsIgnoreCase("usage.water")) {
                isWaterAllocationVisible = false;
            }

            ArrayList<Float> yValues = new ArrayList<>();
            ArrayList<String> xLabels = new ArrayList<>();
            ArrayList<Float> yValues2 = new ArrayList<>();
            ArrayList<String> yColors = new ArrayList<>();
            ArrayList<String> averageLabels = new ArrayList<>();
            ArrayList<String> yAxisColor = new ArrayList<>();

            ArrayList<Float> yValuesService = null;
            // The net-usage list exists only while the switch is on. configureChart then adds a
            // mirrored negative series and lowers the axis minimum to fit it.
            if (netUsageSwitch.isChecked()) {
                yValuesService = new ArrayList<>();
            }

            ArrayList<UsageData> usageDataList = b.getUsageList();
            if (SCMUtils.isNonEmptyList(usageDataList)) {


                for (int i = 0; i < usageDataList.size(); i++) {

                    UsageData data = usageDataList.get(i);
                    String strUsage = data.getReadingDate();
                    String strColor = data.getAverageReading();

                    // Rows with an empty value add no value, color, net value or label, so those
                    // lists stay the same length and share one index per point.
                    if (!strUsage.equalsIgnoreCase("")) {
                        yValues.add(Float.valueOf(SCMUtils.parseFloatOrZero(strUsage)));
                        if (yValuesService != null) yValuesService.add(SCMUtils.parseFloatOrZero(data.getComparisonNote()));
                        yColors.add(strColor);
                        addPeriodLabel(xLabels, i, data);

                    }

                    // keep the weather values aligned with the usage entries
                    if (SCMUtils.isNonEmptyList(usageLabels) && usageLabels.size() > 0) {
                        // Matches weather to the rows: each time the row's total matches the head
                        // of usageLabels, that head is consumed. Otherwise a null label and a null
                        // image are inserted at the row's index, so weather entries keep the row
                        // positions that the value formatter and icon lookup use.
                        if (usageLabels.get(0).equalsIgnoreCase(data.getTotalUsage())) {
                            usageLabels.remove(0);
                        } else {
                            chartLabels.add(i, null);
                            chartImages.add(i, null);
                        }
                    }

                }

                // Weather values and images are bundled only when there are labels, so charts
                // without weather get null and use the placeholder icon.
                ChartData lChartData = null;
                if (SCMUtils.isNonEmptyList(chartLabels)) {
                    lChartData = new ChartData();
                    lChartData
                            .setValues(chartLabels);
                    lChartData.setImages(chartImages);
                }

                configureChart(mChart, yValues, yValues2, yValuesService, xLabels, lChartData, isWaterAllocationVisible, yColors, averageLabels, yAxisColor, b.getLineWidth(), null, null);
                showUsageSummary(b);
            }
        }
    }

    /**
     * Shows the alert view when the utility's HighUsageAlert module is on. Without the edit-only
     * permission, the view is made read-only through the host activity. Solar never shows it, and
     * demand response follows the power flag and permission.
     */
    private void updateHighUsageAlert(ReadingItem selectedMeterInfo) {
        switch (usageTab.getTag()) {
            case "usage.power":
                if (getConfigManager().isModuleEnabled("Power.HighUsageAlert")) {
                    highUsageAlertView.setVisibility(View.VISIBLE);
                    if (!GlobalAccess.getInstance().hasPermission("Usage.Power.UsageAlert.EditOnly")) {
                        ((BaseActivity) getActivity()).setReadable(highUsageAlertView);
                    }

                } else {
                    highUsageAlertView.setVisibility(View.GONE);
                }
                break;
            case "usage.water":
                if (getConfigManager().isModuleEnabled("Water.HighUsageAlert")) {
                    highUsageAlertView.setVisibility(View.VISIBLE);
                    if (!GlobalAccess.getInstance().hasPermission("Usage.Water.UsageAlert.EditOnly")) {
                        ((BaseActivity) getActivity()).setReadable(highUsageAlertView);
                    }
                } else {
                    highUsageAlertView.setVisibility(View.GONE);
                }
                break;
            case "usage.gas":
                if (getConfigManager().isModuleEnabled("Gas.HighUsageAlert")) {
                    highUsageAlertView.setVisibility(View.VISIBLE);
                    if (!GlobalAccess.getInstance().hasPermission("Usage.Gas.UsageAlert.EditOnly")) {
                        ((BaseActivity) getActivity()).setReadable(highUsageAlertView);
                    }
                } else {
                    highUsageAlertView.setVisibility(View.GONE);
                }
                break;
            case "usage.solid":
                highUsageAlertView.setVisibility(View.GONE);
                break;

            case "usage.DR":
                if (getConfigManager().isModuleEnabled("Power.HighUsageAlert")) {
                    highUsageAlertView.setVisibility(View.VISIBLE);
                    if (!GlobalAccess.getInstance().hasPermission("Usage.Power.UsageAlert.EditOnly")) {
                        ((BaseActivity) getActivity()).setReadable(highUsageAlertView);
                    }
                } else {
                    highUsageAlertView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Builds the demand-response chart from a summary. Actual records supply value (cost), color
     * (rate) and label (consumption); alternate records supply expected values (readingValue) and
     * colors. The x labels come only from the actual records, so the two series are matched by
     * position.
     */
    private void buildDemandResponseChart(CombinedChart mChart, UsageSummary summary) {
        if (summary != null) {
            boolean isDemanDResonse = false;
            isDemanDResonse = usageTab.getTag().equalsIgnoreCase("usage.DR");

            ArrayList<Float> yValues = new ArrayList<>();
            ArrayList<String> xLabels = new ArrayList<>();
            ArrayList<Float> expectedValues = new ArrayList<>();
            ArrayList<String> expectedLabels = new ArrayList<>();
            ArrayList<String> yColors = new ArrayList<>();
            ArrayList<String> expectedColors = new ArrayList<>();
            ArrayList<UsageDetail> usageLabelList = summary.getRecords();
            if (SCMUtils.isNonEmptyList(usageLabelList)) {

                for (int i = 0; i < usageLabelList.size(); i++) {

                    UsageDetail usageObject = usageLabelList.get(i);
                    String usageString = usageObject.getCost();
                    String color = usageObject.getRate();


                    String yValue = usageString;

                    if (!yValue.equalsIgnoreCase("")) {
                        yValues.add(Float.valueOf(SCMUtils.parseFloatOrZero(usageString)));
                        yColors.add(color);
                        xLabels.add(usageObject.getConsumption());
                    }
                }

            }
            ArrayList<UsageDetail> usageLabelListDR = summary.getAlternateRecords();

            // The expected list runs only when it is non-empty.
            if (SCMUtils.isNonEmptyList(usageLabelListDR)) {

                for (int i = 0; i < usageLabelListDR.size(); i++) {

                    UsageDetail usageObject = usageLabelListDR.get(i);
                    String usageString = usageObject.getReadingValue();
                    String expectedColor = usageObject.getRate();


                    String yValue = usageString;

                    if (!yValue.equalsIgnoreCase("")) {
                        expectedValues.add(Float.valueOf(SCMUtils.parseFloatOrZero(usageString)));
                        expectedColors.add(expectedColor);
                        expectedLabels.add(usageObject.getConsumption());
                    }
                }

            }


            // Passes null for the secondary, net and average arguments and a fixed 2 decimals, so
            // this chart has no average line or net series. The expected values become an extra
            // series.
            configureChart(mChart, yValues, null, null, xLabels, null, null, yColors, null, null, 2, expectedValues, expectedColors);

        }
    }

    /**
     * Re-runs the per-utility alert check, which depends only on module flags and permissions.
     */
    private void refreshHighUsageAlert(boolean visible) {
        updateHighUsageAlert(null);
    }

    /**
     * 0 turns off decimals but keeps the previous format. Any other value turns decimals on; 1 to 4
     * also pick a pattern, for example 2 gives "#0.00", so 3.456 prints as 3.46. Other values keep
     * the format.
     */
    private void setDecimalPlaces(int iDecimals) {
        decimalPlaces = iDecimals;
        showDecimal = true;
        switch (iDecimals) {
            case 0:
                showDecimal = false;

                break;
            case 1:
                decimalFormat = new DecimalFormat("#0.0");
                break;
            case 2:
                decimalFormat = new DecimalFormat("#0.00");
                break;
            case 3:
                decimalFormat = new DecimalFormat("#0.000");
                break;
            case 4:
                decimalFormat = new DecimalFormat(
                        "#0.0000");
                break;
        }
    }

    /**
     * Horizontal list of summary cells. setupMaxDemandPaging uses the fully visible positions to
     * place the paging arrows.
     */
    private void setupMaxDemandList() {
        maxDemandList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        maxDemandList.setLayoutManager(layoutManager);
    }

    /**
     * Shows the left and right arrows when there are more than two cells, and updates them
     * whenever scrolling stops. With 4 cells: if the last fully visible index is 3, lastItem is 4,
     * which equals the total, so only the left arrow shows. If that index is 1, lastItem is 2, and
     * both arrows show.
     */
    private void setupMaxDemandPaging(final ArrayList<ChargeItem> chartItems) {
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        final int totalItems = chartItems != null ? chartItems.size() : 0;

        if (chartItems != null) {
            if (chartItems.size() <= 2) {
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
            } else {
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }

        maxDemandList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    if (chartItems == null) {
                        return;
                    }

                    if (totalItems <= 2) {
                        leftArrow.setVisibility(View.INVISIBLE);
                        rightArrow.setVisibility(View.INVISIBLE);
                        return;
                    }

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Turns the zero-based position into a count of cells reached, so that it can
                    // be compared with totalItems.
                    int lastItem = layoutManager.findLastCompletelyVisibleItemPosition() + 1;

                    if (totalItems == lastItem) {
                        leftArrow.setVisibility(View.VISIBLE);
                        rightArrow.setVisibility(View.INVISIBLE);
                    } else if (totalItems > lastItem && lastItem > 1) {
                        leftArrow.setVisibility(View.VISIBLE);
                        rightArrow.setVisibility(View.VISIBLE);
                    } else if (totalItems > lastItem) {
                        leftArrow.setVisibility(View.INVISIBLE);
                        rightArrow.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


    }

    /**
     * Downloads the weather icons on a pool thread and collects the temperature and date for each
     * entry. The chart is then drawn on the main thread in onPostExecute. executeOnExecutor lets
     * this run alongside other AsyncTasks instead of queuing behind them.
     */
    private void loadChartImages(final ArrayList<ChartData> chartDataList) {

        if (SCMUtils.isNonEmptyList(chartDataList)) {
            (new AsyncTask<Void, Void, Void>() {
                final ArrayList<Float> chartValues = new ArrayList<>();
                final ArrayList<Bitmap> chartImages = new ArrayList<>();
                final ArrayList<String> chartTitles = new ArrayList<>();

                @Override
                protected Void doInBackground(Void... voids) {
                    for (int i = 0; i < chartDataList.size(); i++) {
                        ChartData chartData = chartDataList.get(i);
                        // Weather rows: label High_fahrenheit, title Weatherdate, footer Icon_url.
                        String strValue = chartData.getLabel();
                        if (!SCMUtils.isEmptyString(strValue)) {
                            // Drops the two trailing unit characters before parsing, so a label of
                            // 12.5 followed by two unit characters yields 12.5. An empty label
                            // records 0, which the value formatter later shows as blank.
                            strValue = strValue.substring(0, strValue.length() - 2);
                            chartValues.add(SCMUtils.parseFloatOrZero(strValue));
                        } else {
                            chartValues.add(0F);
                        }
                        chartTitles.add(chartData.getTitle());
                        // Icons are fetched and scaled to 40×40 one at a time, in list order, so
                        // chartImages lines up index for index with chartValues.
                        Bitmap bitmap = SCMUtils
                                .downloadScaledBitmap(chartData.getFooter(),
                                        40, 40);
                        chartImages.add(bitmap);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    ProgressDialogManager.dismissLoading();
                    // Draws from the ChartConfig that requestWeather stored as the presenter's
                    // tag, because the weather reply carries no usage data.
                    showUsageChart(chartLayout,
                            (ChartConfig) usagePresenter.getTag(), chartImages,
                            chartValues, null);
                }

                @Override
                protected void onPreExecute() {
                    ProgressDialogManager.showLoading(getActivity());
                    super.onPreExecute();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Wires all user input. A unit tab change restyles the tab, switches unit, reloads and
     * relabels the y axis. The net-usage switch reloads. The selector opens the campaign dialog on
     * demand response, or the meter picker when there are two or more meters. The period row opens
     * the date picker, which checks calendarVisible itself.
     */
    private void setupListeners() {
        timingTabLayout.addOnTabSelectedListener(timingTabListener);
        unitTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateUnitTabStyle(tab, false);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateUnitTabStyle(tab, true);
                setUnitTypeAndRefresh((Integer) tab.getTag());
                updateUnitLabel();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        netUsageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshUsage(true);
            }
        });

        this.selectMeterButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (usageTab.getTag()) {
                            case "usage.DR":
                                showMeterSelection();
                                break;
                            default:
                                if (meterList != null && meterList.size() > 1) {
                                    showMeterPicker();
                                }
                                break;
                        }
                    }
                });

        greenDataLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent toHome = new Intent(getActivity(),
                                UsageGreenButtonWithMeterActivity.class);
                        startActivity(toHome);
                    }
                });

        periodDetailLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDatePicker();
                    }
                });

        infoIconView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppConstants.keys.showInfoDialog(getActivity(),
                                getConfigManager().getLabelText(getResources().getString(R.string.Usage_NetUsage_Info), getLanguageCode()));
                    }
                });
    }

    private void applyXAxisDefaults(XAxis xAxis) {
        xAxis.setDrawGridLines(true);
    }

    /**
     * Fills the summary strip from fields of the chart config. Average comes from titleText,
     * highest from remarkText, lowest from peakLabel, projected from startDateLabel and so-far
     * from unitLabel. Average and highest each need their module flag. Lowest is always added,
     * using the average date.
     */
    private void showUsageSummary(ChartConfig chartConfig) {
        maxDemandLayout.setVisibility(View.VISIBLE);
        ArrayList<ChargeItem> chargeArrayList = new ArrayList<>();
        String soFarSpanLabel = getConfigManager().getLabelText(getString(R.string.ML_WU_SPAN_SO_FAR_THIS_MONTH), getLanguageCode());
        String soFarLabel = getConfigManager().getLabelText(getString(R.string.Usage_SoFarThisMonth), getLanguageCode());
        String projectedUsageLabel = getConfigManager().getLabelText(getString(R.string.Usage_ProjectedUsage), getLanguageCode());
        String projectedLabel = getConfigManager().getLabelText(getString(R.string.ProjectedUsage), getLanguageCode());
        String maxDemandLabel = getConfigManager().getLabelText(getString(R.string.Usage_maxdemand), getLanguageCode());
        String loadFactorLabel = getConfigManager().getLabelText(getString(R.string.Usage_loadFactor), getLanguageCode());
        String solarPredictedLabel = getConfigManager().getLabelText(getString(R.string.ML_Solar_SPAN_PREDICTED_THIS), getLanguageCode());
        try {
            String projectedValue = chartConfig.getStartDateLabel();
            String averageValue = chartConfig.getTitleText();
            String highestValue = chartConfig.getRemarkText();
            String lowestValue = chartConfig.getPeakLabel();
            String maxDemandValue = chartConfig.getEndDateLabel();
            String loadFactorValue = chartConfig.getAverageLabel();
            String soFarValue = chartConfig.getUnitLabel();
            if (getConfigManager().isModuleEnabled("Usage.MonthlyAverage")) {
                chargeArrayList.add(new ChargeItem(getAverageLabel(), averageValue, "", false, chartConfig.getAverageDate(), getUnitSuffix()));
            }
            if (getConfigManager().isModuleEnabled("Usage.HighestThisYear")) {
                chargeArrayList.add(new ChargeItem(getHighestLabel(), highestValue, "", false, chartConfig.getHighestDate(), getUnitSuffix()));
            }
            chargeArrayList.add(new ChargeItem(getLowestLabel(), lowestValue, "", false, chartConfig.getAverageDate(), getUnitSuffix()));
            if (SCMUtils.getClientType() != 1 && usageTab.getTag().equalsIgnoreCase("usage.power")) {
                if (usageTab.getTag().equalsIgnoreCase("usage.solid")) {
                    chargeArrayList.add(new ChargeItem(maxDemandLabel, maxDemandValue, chartConfig.getMaxDemandDate(), false, "", " kW"));
                    chargeArrayList.add(new ChargeItem(loadFactorLabel, loadFactorValue, chartConfig.getLoadFactorDate(), false, "", "%"));
                }
            } else if (usageTab.getTag().equalsIgnoreCase("usage.solid")) {
                if (getConfigManager().isModuleEnabled("Usage.SoFar")) {
                    chargeArrayList.add(new ChargeItem(soFarSpanLabel, soFarValue, soFarLabel, true, chartConfig.getSoFarDate(), getUnitSuffix()));
                }
                if (usageTab.getTag().equalsIgnoreCase("usage.solid") && getConfigManager().isModuleEnabled("ProjectUsage")) {
                    chargeArrayList.add(new ChargeItem(solarPredictedLabel, projectedValue, projectedUsageLabel, false, "", getUnitSuffix()));
                } else if (getConfigManager().isModuleEnabled("ProjectUsage")) {
                    chargeArrayList.add(new ChargeItem(projectedLabel, projectedValue, projectedUsageLabel, true, "", getUnitSuffix()));
                }
            }
            // Uses the format and decimal count that handleUsageData set from this same config, so
            // the strip matches the chart. The load-factor label is passed along with the cells.
            MaxDemandAdapter adapter = new MaxDemandAdapter(getActivity(), chargeArrayList, showDecimal, decimalFormat, chartConfig.getLineWidth(),
                    getConfigManager().getLabelText(getString(R.string.Usage_Na), getLanguageCode()), loadFactorLabel);
            maxDemandList.setAdapter(adapter);
            setupMaxDemandPaging(chargeArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyAxisDefaults(YAxis axis) {
        axis.setDrawGridLines(true);
    }

    /**
     * Solar has no meter choice: the selector and its divider are hidden, and the calendar is
     * always offered. The other tabs toggle only the divider here.
     */
    private void setSelectMeterVisible(boolean visible) {
        if (usageTab.getTag().equalsIgnoreCase("usage.solid")) {
            this.selectMeterButton.setVisibility(View.GONE);
            this.selectMeterLine.setVisibility(View.GONE);
            setCalendarVisible(true);
        } else {
            if (visible) {
                this.selectMeterLine.setVisibility(View.VISIBLE);

            } else {
                this.selectMeterLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Demand response reuses the net-usage row for a two-part link. The "click here" part opens
     * the energy-efficiency screen and closes the host activity; the program name is colored but
     * does nothing. Example: a 10-character click label plus its space spans 0 to 11, and the
     * program name runs from 11 to 11 plus its length.
     */
    private void setupEnergyProgramLink() {
        boolean isDemandResponse = usageTab.getTag()
                .equalsIgnoreCase("usage.DR");
        if (!isDemandResponse) {
            return;
        }
        ClickableSpan clickHereSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent nextScreen = new Intent(getActivity(),
                        EnergyEfficiencyActivity.class);
                startActivity(nextScreen);
                getActivity().finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(AppPreferences.getInstance(getActivity()).
                        getPrimaryColor()));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan programNameSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getActivity().getResources()
                        .getColor(R.color.usage_bottom_text_heading_color));
                ds.setUnderlineText(false);
            }
        };
        netUsageLayout.setVisibility(View.VISIBLE);
        infoIconView.setVisibility(View.GONE);
        netUsageSwitch.setVisibility(View.GONE);
        String signText = getConfigManager().getLabelText(getString(R.string.ML_Click_Here), getLanguageCode()) + " ";
        String linkText = getConfigManager().getLabelText(getString(R.string.ML_Energy_Program), getLanguageCode());
        String text = signText + linkText;
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(text);

        ssBuilder.setSpan(
                clickHereSpan,
                0,
                signText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssBuilder.setSpan(
                programNameSpan,
                signText.length(),
                signText.length() + linkText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        netUsageText.setText(ssBuilder);
        // Spans react to taps only with LinkMovementMethod set, so without it the link would not
        // respond.
        netUsageText.setMovementMethod(LinkMovementMethod.getInstance());
        int size = (int) getResources().getDimension(R.dimen.text_size_disclaimer);
        // The dimension is read in pixels and turned into sp, because setTextSize is given the SP
        // unit here.
        netUsageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils
                .pixelsToSp(
                        getActivity(),
                        size));
    }

    /**
     * Only the power tab toggles the net-usage row. Every other tab hides it, and
     * setupEnergyProgramLink then shows it again with the link on demand response. That call comes
     * last on both paths so the link always overrides the hidden state there.
     */
    private void setNetUsageVisible(boolean visible) {
        if (!usageTab.getTag()
                .equalsIgnoreCase("usage.power")) {
            netUsageLine.setVisibility(View.GONE);
            netUsageLayout.setVisibility(View.GONE);
            setupEnergyProgramLink();
            return;
        }
        if (visible) {
            netUsageLine.setVisibility(View.VISIBLE);
            netUsageLayout.setVisibility(View.VISIBLE);
            infoIconView.setVisibility(View.VISIBLE);
            netUsageSwitch.setVisibility(View.VISIBLE);
            netUsageText.setText(getConfigManager().getLabelText(getResources().getString(R.string.Usage_NetUsage), getLanguageCode()));
        } else {
            netUsageLine.setVisibility(View.GONE);
            netUsageLayout.setVisibility(View.GONE);
        }

        setupEnergyProgramLink();
    }

    /**
     * Builds one plotted series from the values. Each point carries an icon: its weather bitmap
     * when one exists at that index, otherwise the shared placeholder. In service mode, the points
     * are the negated net values, drawn below zero, and the method returns null when there are
     * none, which configureChart checks before adding the series.
     */
    private LineDataSet createDataSetWithIcons(List<Float> yValues,
                                        ArrayList<Float> nYValues,
                                        ChartData lChartData,
                                        ArrayList<String> xColors,
                                        ArrayList<String> yAxisColor,
                                        boolean isService) {
        int[] colors = new int[yValues.size()];
        LineDataSet barDataSet;
        ArrayList<Entry> entries;
        ArrayList<Float> chartLabels = null;
        ArrayList<Bitmap> chartImages = null;
        if (lChartData != null) {
            chartLabels = lChartData.getValues();
            chartImages = lChartData.getImages();

        }
        try {
            Drawable imageDrawable = getPlaceholderDrawable();

            entries = new ArrayList<>();
            for (int i = 0; i < yValues.size(); i++) {
                Float xValues = yValues.get(i);
                Drawable imgDrawable = null;
                Bitmap imageBitmap = null;
                if (chartImages != null && chartImages.size() > i) {
                    imageBitmap = chartImages.get(i);

                    imgDrawable = new BitmapDrawable(getResources(),
                            imageBitmap);
                }
                if (isService) {
                    if (!SCMUtils.isNonEmptyList(nYValues)) {
                        return null;
                    }
                    Float serviceValue = nYValues.get(i);
                    serviceValue = -serviceValue;
                    entries.add(new BarEntry(i, serviceValue,
                            imageDrawable));

                } else {

                    if (imgDrawable != null) {
                        entries.add(new BarEntry(i, xValues,
                                imgDrawable));
                    } else {
                        entries.add(new BarEntry(i,
                                xValues, imageDrawable));
                    }
                }
                try {
                    if (xColors.get(i) != null) {
                        colors[i] = Color.parseColor(xColors.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            String tempId = usageTab.getTag();

            // Demand-response series take the first non-empty color in the list, falling back to
            // the primary color. Other tabs always use the primary color.
            switch (tempId) {
                case "usage.DR":
                    barDataSet = new LineDataSet(entries, "");
                    // demand response bars take the first non-empty color of the series
                    String strColor = getPreferences().getPrimaryColor();
                    for (String color : xColors) {
                        if (!SCMUtils.isEmptyString(color)) {
                            strColor = color;
                            break;
                        }
                    }
                    barDataSet.setColor(Color.parseColor(strColor));
                    break;

                default:
                    barDataSet = new LineDataSet(entries, "");
                    barDataSet.setColor(Color.parseColor(getPreferences().getPrimaryColor()));
                    break;
            }

            final ArrayList<Float> finalChartLabels = chartLabels;
            // Labels each usage point with the weather temperature found at its rounded x index,
            // for example 21.5 shows as "21.5 ℃". Null or zero temperatures, indexes outside the
            // list and every point of the service series give an empty label.
            barDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                    try {
                        if (!isService) {
                            if (finalChartLabels != null) {
                                int i = Math.round(entry.getX());
                                if (finalChartLabels.size() > i) {
                                    Float temp = finalChartLabels.get(i);
                                    String strTemp = temp + "";

                                    if (strTemp != null && !strTemp.equalsIgnoreCase("null") && !strTemp.equals("0") && !strTemp.equals("0.0")) {
                                        return Float.parseFloat(strTemp) + " \u2103";
                                    } else {
                                        return "";
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return "";
                }

            });
            // Smooth, filled curve with white value text, so the temperature labels show over the
            // fill.
            barDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            barDataSet.setValueTextSize(10);
            barDataSet.setDrawFilled(true);
            barDataSet.setValueTextColor(getResources().getColor(R.color.white));

        } catch (NumberFormatException r) {
            r.printStackTrace();
            return null;
        } catch (Resources.NotFoundException bm) {
            bm.printStackTrace();
            return null;
        }
        return barDataSet;
    }

    /**
     * Marks and stores the campaign, shows its message as the selection, then loads its last month
     * of actual versus expected usage.
     */
    private void selectCampaign(ReadingStatus selectedMeterInfo) {
        selectedMeterInfo.setFlagged(true);
        selectedStatus = selectedMeterInfo;
        selectedMeterText.setText(selectedMeterInfo.getStatusMessage());
        String lText = getConfigManager().getLabelText(getString(R.string.ML_DR_Campaign), getLanguageCode());
        selectMeterNumberText.setText(lText);

        requestDrUsage();

    }

    /**
     * Builds the average line: primary color, a line width of 2 (the later call wins), no value
     * labels, and plotted on the left or right axis as asked.
     */
    private LineDataSet createLineDataSet(ArrayList<Float> yValues, Boolean isLeftAxis, ArrayList<String> xColors) {

        ArrayList<Entry> dataVals = new ArrayList<Entry>();

        for (int i = 0; i < yValues.size(); i++) {

            dataVals.add(new Entry(i, yValues.get(i), getPlaceholderDrawable()));
        }
        LineDataSet set = new LineDataSet(dataVals, "Line DataSet");

        set.setLineWidth(1f);
        try {
            int color = Color.parseColor(getPreferences().getPrimaryColor());
            set.setColor(color);
            set.setCircleColor(color);
            set.setFillColor(color);
            set.setCircleRadius(3f);
            set.setFillColor(color);

        } catch (Exception e) {
            e.printStackTrace();
        }
        set.setLineWidth(2f);
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setDrawValues(false);
        set.setValueTextSize(10);
        set.setValueTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));

        if (isLeftAxis) {
            set.setAxisDependency(YAxis.AxisDependency.LEFT);

        } else {
            set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        }
        return set;
    }

    /**
     * Marks and stores the meter, then rebuilds the timing tabs for it, which also resets the
     * period to monthly. Callers reload usage afterwards.
     */
    private void selectMeter(EquipmentInfo selectedMeterInfo) {
        selectedMeterInfo.setFlagged(true);
        selectedMeter = selectedMeterInfo;
        selectedMeterText.setText(selectedMeterInfo.getEquipment());

        setupTimingTabs(selectedMeterInfo.toModel());
    }

    /**
     * The TimingTab model is stored as the tag of R.id.llTimeLayout by createTimingTabView, so tab
     * views must come from there for this lookup to work.
     */
    private void updateTimingTab(TabLayout.Tab tab,
                                 boolean isSelected,
                                 boolean triggerUsageRequest) {
        View customeTabView = tab.getCustomView();
        LinearLayout timeLayout = customeTabView.findViewById(R.id.llTimeLayout);
        TimingTab timingTab = (TimingTab) timeLayout.getTag();

        timingTab.setSelected(isSelected);
        styleTimingTab(timingTab,
                customeTabView.findViewById(R.id.tvTime),
                customeTabView.findViewById(R.id.ivIndicator),
                triggerUsageRequest);
    }

    /**
     * Asks for the account's device list. The reply arrives as GET_SAP_METERS.
     */
    private void requestSapMeters(String strUtility) {
        ProgressDialogManager.showLoading(getActivity());
        usagePresenter.fetchDeviceList("GET_SAP_METERS",
                getPreferences().getValue(AppConstants.keys.getAccountNumberKey()));
    }

    /**
     * Restyles a timing tab, and when it is selected, sets periodType from its id: 3 M, 1 D, 2 H,
     * 0 MI, 5 B, 4 S. It also sets whether the period header and calendar show. Usage reloads only
     * when triggerUsageRequest is true; createTimingTabView passes false, so building tabs never
     * reloads.
     */
    private void styleTimingTab(TimingTab timingTab,
                                TextView timeTextView,
                                ImageView indicatorView,
                                boolean triggerUsageRequest) {
        if (timingTab.isSelected()) {
            timeTextView.setTextColor(getResources()
                    .getColor(R.color.white));
            indicatorView.setBackgroundResource(R.drawable.whitecircle);
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            timeTextView.setTextColor(getResources()
                    .getColor(R.color.usage_duration_un_selected_color));
            indicatorView.setBackgroundResource(R.drawable.grey_cicrle);
            indicatorView.setVisibility(View.INVISIBLE);
        }
        if (timingTab.isSelected()) {
            setNetUsageVisible(true);
            switch (timingTab.getId()) {
                case 3:
                    periodType = "M";
                    setPeriodDetailVisible(true);
                    setCalendarVisible(false);
                    break;
                case 1:
                    periodType = "D";
                    setPeriodDetailVisible(true);
                    setCalendarVisible(true);
                    break;
                case 2:
                    periodType = "H";
                    setPeriodDetailVisible(true);
                    setCalendarVisible(true);
                    break;
                case 0:
                    periodType = "MI";
                    // MI turns the net-usage row back off after the general call above turned it
                    // on.
                    setNetUsageVisible(false);
                    setPeriodDetailVisible(true);
                    setCalendarVisible(true);
                    break;
                case 5:
                    periodType = "B";
                    setPeriodDetailVisible(false);
                    setCalendarVisible(false);
                    break;
                case 4:
                    periodType = "S";
                    setPeriodDetailVisible(false);
                    setCalendarVisible(false);
                    break;

            }
            if (triggerUsageRequest) {
                refreshUsage(true);
            }
        }

    }

    /**
     * Title of the average cell. Solar always uses its 10-day label. Bi-monthly reuses the monthly
     * text, and unknown periods give an empty string.
     */
    private String getAverageLabel() {
        if (usageTab.getTag().equalsIgnoreCase("usage.solid")) {
            return getConfigManager().getLabelText(getString(R.string.Usage_10daysAverage), getLanguageCode());
        }
        switch (periodType) {
            case "M":
                return getConfigManager().getLabelText(getString(R.string.Usage_MonthlyAverage), getLanguageCode());
            case "D":
                return getConfigManager().getLabelText(getString(R.string.Usage_DailyAverage), getLanguageCode());
            case "H":
                return getConfigManager().getLabelText(getString(R.string.Usage_HourlyAverage), getLanguageCode());
            case "MI":
                return getConfigManager().getLabelText(getString(R.string.Usage_15minAverage), getLanguageCode());
            case "S":
                return getConfigManager().getLabelText(getString(R.string.Usage_SeasonalAverage), getLanguageCode());
            case "B":
                return getConfigManager().getLabelText(getString(R.string.Usage_MonthlyAverage), getLanguageCode());
            default:
                return "";
        }
    }

    /**
     * Loads the bold or regular font from the app assets each time it is called, and pairs it with
     * white or the unselected color.
     */
    private void styleUnitTab(boolean selected, TextView unitTabTextView) {
        if (selected) {
            unitTabTextView.setTextColor(Color.WHITE);
            unitTabTextView.setTypeface(Typeface.createFromAsset(
                    getActivity().getAssets(), "fonts/Myriad_Pro_Bold.ttf"));
        } else {
            unitTabTextView.setTextColor(unselectedUnitColor);
            unitTabTextView.setTypeface(Typeface.createFromAsset(
                    getActivity().getAssets(), "fonts/Myriad_Pro_Regular.ttf"));
        }
    }

    private Drawable getPlaceholderDrawable() {
        if (placeholderDrawable == null) {
            placeholderDrawable = SCMUtils.createPlaceholderDrawable(getActivity());
        }

        return placeholderDrawable;
    }

    private void setTimingTabsVisible(boolean visible) {
        if (visible) {
            timingTabLayout.setVisibility(View.VISIBLE);
        } else {
            timingTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new chart for each draw, filling the chart layout, with its own no-data text for
     * demand response. Double-tap zoom is off and pinch zoom is on.
     */
    private CombinedChart createChart() {
        CombinedChart mChart = new CombinedChart(getActivity());
        mChart.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        switch (usageTab.getTag()) {
            case "usage.DR":
                mChart.setNoDataText(getConfigManager().getLabelText(
                        getString(R.string.Efficiency_rank_no_data_available), getLanguageCode()));

                break;
            default:
                mChart.setNoDataText(getConfigManager().getLabelText(getString(R.string.Usage_nodata), getLanguageCode()));
                break;

        }

        mChart.setNoDataTextColor(getResources().getColor(R.color.no_usage_data_text_color));
        mChart.setDrawBarShadow(false);
        mChart.setHighlightFullBarEnabled(false);
        mChart.getDescription().setEnabled(false);
        mChart.setBackgroundColor(getResources().getColor(R.color.transparent));
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setPinchZoom(true);

        return mChart;
    }

    /**
     * Asks for actual versus expected usage over the month up to now. Both ends are formatted as
     * "MM/dd/yyyy hh:mm:ss a", a 12-hour time with an AM/PM marker. The reply arrives as
     * DRACTUAL_EXPECTED_USAGE_TAG.
     */
    private void requestDrUsage() {
        ProgressDialogManager.showLoading(getActivity());
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        Date startDate = cal.getTime();
        usagePresenter.fetchActualVsExpectedUsage("DRACTUAL_EXPECTED_USAGE_TAG",
                getPreferences().getValue(AppConstants.keys.getDrUserKey()),
                getPreferences().getValue(AppConstants.keys.getDrAccountKey()),
                selectedStatus.getStatus(),
                DateUtils.formatDate(startDate, "MM/dd/yyyy hh:mm:ss a"),
                DateUtils.formatMillis(System.currentTimeMillis(), "MM/dd/yyyy hh:mm:ss a"));
    }

    /**
     * Title of the highest cell. Solar uses its 10-day label; monthly and bi-monthly share the
     * "this year" label, and hourly and MI share the "this day" label.
     */
    private String getHighestLabel() {
        if (usageTab.getTag().equalsIgnoreCase("usage.solid")) {
            return getConfigManager().getLabelText(getString(R.string.Usage_HighestIn10Days), getLanguageCode());
        }
        switch (periodType) {
            case "B":
                return getConfigManager().getLabelText(getString(R.string.Usage_HighestThisYear), getLanguageCode());
            case "D":
                return getConfigManager().getLabelText(getString(R.string.Usage_HighestThisMonth), getLanguageCode());
            case "H":
                return getConfigManager().getLabelText(getString(R.string.Usage_HighestThisDay), getLanguageCode());
            case "M":
                return getConfigManager().getLabelText(getString(R.string.Usage_HighestThisYear), getLanguageCode());
            case "S":
                return getConfigManager().getLabelText(getString(R.string.Usage_HighestThisSeason), getLanguageCode());
            case "MI":
                return getConfigManager().getLabelText(getString(R.string.Usage_HighestThisDay), getLanguageCode());
            default:
                return "";
        }
    }

    /**
     * Color strings that fail to parse are printed and leave the current color in place.
     */
    private void setAlertTextColor(String color) {
        try {
            if (!SCMUtils.isEmptyString(color)) {
                highUsageAlertView.setTextColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the "this year" label for monthly periods and the "this period" label otherwise, with
     * English text when the localized string is empty.
     */
    private String getLowestLabel() {
        if ("M".equalsIgnoreCase(periodType)) {
            String label = SCMUtils.getLocalizedString(R.string.Usage_Lowest_This_Year);
            return label.isEmpty() ? "Lowest This Year" : label;
        }
        String label = SCMUtils.getLocalizedString(R.string.Usage_Lowest_This_Period);
        return label.isEmpty() ? "Lowest This Period" : label;
    }

    /**
     * Dismisses any spinner, swaps in a new chart view and fills it. The previous chart is dropped
     * rather than reused.
     */
    public void showUsageChart(LinearLayout chartLayout,
                                ChartConfig b,
                                ArrayList<Bitmap> chartImages,
                                ArrayList<Float> chartLabels,
                                ArrayList<String> usageLabels) {
        ProgressDialogManager.dismissLoading();
        chartLayout.removeAllViews();
        CombinedChart mChart = createChart();
        chartLayout.addView(mChart);
        buildUsageChart(mChart, b, chartImages, chartLabels, usageLabels);
    }

    public void showDemandChart(LinearLayout chartLayout,
                                UsageSummary b) {
        ProgressDialogManager.dismissLoading();
        chartLayout.removeAllViews();
        CombinedChart mChart = createChart();
        chartLayout.addView(mChart);
        buildDemandResponseChart(mChart, b);
    }

    /**
     * Configures a chart and sets its data in one pass. The marker gets the secondary or expected
     * values, depending on the tab. The left axis is scaled to the largest value, and the main,
     * expected and net series are added. The x labels come from xLabels by rounded index, and the
     * visible window is limited to six points.
     */
    public void configureChart(final CombinedChart mChart,
                                final ArrayList<Float> yValues,
                                final ArrayList<Float> yValues2,
                                final ArrayList<Float> yValuesService,
                                final ArrayList<String> xLabels,
                                final ChartData lChartData,
                                Boolean hasAverageValue,
                                final ArrayList<String> yColors,
                                final ArrayList<String> yColors2,
                                final ArrayList<String> yAxisColor,
                                final int chartDecimalPlaces, final ArrayList<Float> expectedValues, final ArrayList<String> expectedColors) {

        switch (usageTab.getTag()) {
            case "usage.DR":
                mChart.setMarker(
                        new ChartMarkerView(
                                getActivity(),
                                R.layout.layout_markerview_modern,
                                showDecimal,
                                yValues,
                                expectedValues,
                                yValuesService,
                                hasAverageValue,
                                getActivity(),
                                getLanguageCode(), getUnitSuffix(), decimalFormat, usageTab.getTag().equalsIgnoreCase("usage.DR"), chartDecimalPlaces,
                                false, true, true));
                break;

            default:
                mChart.setMarker(
                        new ChartMarkerView(
                                getActivity(),
                                R.layout.layout_markerview_modern,
                                showDecimal,
                                yValues,
                                yValues2,
                                yValuesService,
                                hasAverageValue,
                                getActivity(),
                                getLanguageCode(), getUnitSuffix(), decimalFormat, usageTab.getTag().equalsIgnoreCase("usage.solid"), chartDecimalPlaces,
                                true, true, false));
                break;
        }
        CombinedData data = new CombinedData();
        YAxis leftAxis = mChart.getAxisLeft();
        Float max;
        Float maxExpected;
        maxExpected = 0f;
        max = 0f;
        // Collections.max throws on an empty list, so each list is checked first. With no values,
        // max stays 0 and the axis top becomes 0.
        if (yValues != null && yValues.size() > 0) {
            max = Collections.max(yValues);
        }
        if (expectedValues != null && expectedValues.size() > 0) {
            maxExpected = Collections.max(expectedValues);
        }
        if (max < maxExpected) {
            max = maxExpected;
        }
        leftAxis.setDrawZeroLine(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setLabelCount(6);
        // Leaves 10% headroom above the highest bar or expected value, rounded up. Example: a peak
        // of 47.3 gives 52.03, and the axis top becomes 53.
        leftAxis.setAxisMaximum((float) Math.ceil(max * 1.1));
        leftAxis.setSpaceTop(20f);

        applyAxisDefaults(leftAxis);

        LineData lineDataSet = new LineData();
        // The average line sits on the left axis only when it is non-negative and hasAverageValue
        // is true; the axis top is then raised to cover it. Demand response passes null for
        // hasAverageValue, which is never unboxed there because its null yValues2 fails the
        // earlier checks.
        if (yValues2 != null && yValues2.size() > 0
                && Collections.max(yValues2) >= 0 && hasAverageValue) {
            Float maxSecondary = Collections.max(yValues2);
            leftAxis.setAxisMaximum((float) Math.ceil(Math.max(max, maxSecondary) * 1.1));
            lineDataSet.addDataSet(createLineDataSet(
                    yValues2, true, yColors2));
        }

        lineDataSet.addDataSet(
                createDataSetWithIcons(yValues,
                        yValuesService, lChartData, yColors, yAxisColor, false));
        if (expectedValues != null && expectedValues.size() > 0) {
            lineDataSet.addDataSet(
                    createDataSetWithIcons(expectedValues,
                            yValuesService, lChartData, expectedColors, yAxisColor, false));
        }
        LineDataSet bdService = createDataSetWithIcons(
                yValues,
                yValuesService, lChartData, yColors, yAxisColor, true);
        if (bdService != null) {
            lineDataSet.addDataSet(bdService);
        }

        // Net values are drawn negated, so the floor goes 30% below the largest one. Example: a
        // largest net of 10 gives a minimum of -13. Without net values, the axis starts at 0.
        if (yValuesService != null && yValuesService.size() > 0) {
            leftAxis.setAxisMinimum((float) -(Collections.max(yValuesService) * 1.3));
        } else {
            leftAxis.setAxisMinimum(0f);
        }

        YAxis rightAxis = mChart.getAxisRight();
        // When an average exists but is not placed on the left axis, it is added against the right
        // axis. Limits for that axis come from the average series: a sixth of its minimum and 110%
        // of its maximum.
        if (yValues2 != null && yValues2.size() > 0 && SCMUtils.getClientType() != 1
                && Collections.max(yValues2) >= 0 && !hasAverageValue) {
            lineDataSet.addDataSet(createLineDataSet(yValues2, hasAverageValue, yColors2));
            rightAxis.setEnabled(false);
            rightAxis.setAxisMinimum(Collections.min(yValues2) / 6.0f);
            rightAxis.setDrawLabels(true);
            rightAxis.setLabelCount(6);
            rightAxis.setSpaceTop(8f);
            rightAxis.setAxisMaximum(Collections.max(yValues2) * 1.1f);
            applyAxisDefaults(rightAxis);
            rightAxis.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));
            rightAxis.setTextSize(getResources()
                    .getInteger(R.integer.textsize_usage_axis));
        } else {
            rightAxis.setEnabled(false);
        }

        leftAxis.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));
        leftAxis.setTextSize(getResources()
                .getInteger(R.integer.textsize_usage_axis));
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white));
        xAxis.setTextSize(getResources()
                .getInteger(R.integer.textsize_usage_axis));
        xAxis.setDrawAxisLine(true);
        xAxis.setLabelRotationAngle(-45f);
        applyXAxisDefaults(xAxis);
        xAxis.setPosition(
                XAxis.XAxisPosition.BOTTOM);
        xAxis.setCenterAxisLabels(false);
        xAxis.setGranularity(1f);

        mChart.setExtraBottomOffset(10f);

        // Maps each x position to the label at its rounded index. Positions past the end,
        // including the padding added below, show blank.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                try {
                    if (Math.round(value) < xLabels.size()) {
                        return xLabels.get(Math.round(value));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
        });

        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String strValue = "";
                try {
                    strValue = SCMUtils.formatAxisValue(value + "",
                            true, chartDecimalPlaces,
                            showDecimal, decimalFormat
                    );

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return strValue;
            }
        });

        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String strValue = "";
                try {
                    strValue = SCMUtils.formatAxisValue(value + "",
                            true, chartDecimalPlaces,
                            showDecimal, decimalFormat
                    );

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return strValue;
            }
        });

        mChart.animateX(2500);
        mChart.animateY(2500, Easing.EasingOption.EaseInOutQuart);

        mChart.getLegend().setEnabled(false);
        data.setData(lineDataSet);
        mChart.setData(data);
        // Pads the x range by half a step before the first point and 1.75 after the last, so the
        // edge points and their labels are not clipped. Six points show at a time; with fewer
        // labels, the window shrinks to fit, for example 4 labels give a range of 4.
        xAxis.setAxisMaximum(data.getXMax() + 1.75f);
        xAxis.setAxisMinimum(data.getXMin() - 0.5f);
        mChart.setVisibleXRange(6, 6);
        if (xLabels != null && xLabels.size() < 6) {
            mChart.setVisibleXRange(xLabels.size(), xLabels.size());
        }
        mChart.invalidate();

    }

    /**
     * Starts loading for the tab. Demand response fetches campaigns. Power, water and gas fetch
     * devices, which then select a meter and load usage. Solar skips meters, hides the timing tabs
     * and loads daily usage directly.
     */
    public void loadData() {
        switch (usageTab.getTag()) {
            case "usage.DR":
                requestDemandResponseData();
                break;
            case "usage.power":
                requestSapMeters("E");
                break;
            case "usage.solid":
                setTimingTabsVisible(false);
                periodType = "D";
                refreshUsage(true);
                break;
            case "usage.water":
                requestSapMeters("W");
                break;
            case "usage.gas":
                requestSapMeters("G");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the submit-reading dialog for the stored account number, or shows the meter-read
        // info text.
        if (v.getId() == R.id.tv_submit_meter_read) {
            SubmitMeterReadingDialogFragment.Companion.newInstance(AppPreferences.getInstance(v.getContext()).getValue(AppConstants.keys.getAccountNumberKey())).show(getChildFragmentManager(), "SubmitMeterReadingDialogFragment");

        } else if (v.getId() == R.id.tvMeterReadInfo) {
            AppConstants.keys.showInfoDialog(v.getContext(), SCMUtils.getLocalizedString(R.string.ML_MeterRead_Info));

        }
    }

    /**
     * Clears the previous period header, tabs and alert before loading again, so old values do not
     * stay on screen during the reload.
     */
    @Override
    public void onRefresh() {
        showNoData();
        loadData();
    }

    /**
     * The order matters. Settings and colors come first, the tab tag is loaded before any setup
     * reads it, and the views are bound before use. Unit tabs are added before their listener
     * exists, and the presenter is created before anything can send a request. Data is not
     * requested here; loading starts from loadData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pager_usage, container, false);
        initFields();
        loadTabFromArguments();
        findViews(rootView);
        applyTypefaces(rootView);
        setupUnitTabs();
        setupUnitTabIndicator();
        setupMaxDemandList();
        setupListeners();
        createPresenter();
        refreshVisibility();
        setupDisclaimer();
        updateUnitLabel();

        return rootView;
    }

    private void findViews(View rootView) {
        unitTabLayout = rootView.findViewById(R.id.unitTabLayout);
        timingTabLayout = rootView.findViewById(R.id.timingTabLayout);
        selectedMeterText = rootView.findViewById(R.id.tv_selectedmeter);
        rightArrowIcon = rootView.findViewById(R.id.rightArrow_iv);
        periodDetailText = rootView.findViewById(R.id.txtPeriodDetail);
        netUsageSwitch = rootView.findViewById(R.id.sw_netusage);
        selectMeterButton = rootView.findViewById(R.id.ll_selectmeter);
        netUsageLayout = rootView.findViewById(R.id.ll_usage);
        netUsageLine = rootView.findViewById(R.id.netUsageLine);
        selectMeterLine = rootView.findViewById(R.id.selectMeterLine);
        calendarIcon = rootView.findViewById(R.id.tvCalenderIcon);
        disclaimerHeading = rootView.findViewById(R.id.tv_disclaimer);
        disclaimerDetails = rootView.findViewById(R.id.tv_disclaimer_details);
        disclaimerLayout = rootView.findViewById(R.id.rlDisclaimerLayout);
        // The alert view is looked up in the host activity's layout, not this fragment's, so every
        // tab shows and hides the same view.
        highUsageAlertView = getActivity().findViewById(R.id.txtNotification);
        chartLayout = rootView.findViewById(R.id.ll_drawChartlayout);
        maxDemandLayout = rootView.findViewById(R.id.rlMonthlyMaxDemandLayout);
        maxDemandList = rootView.findViewById(R.id.rvMonthlyMaxDemand);
        leftArrow = rootView.findViewById(R.id.leftArrow);
        rightArrow = rootView.findViewById(R.id.rightArrow);
        greenDataLayout = rootView.findViewById(R.id.ll_greendata);
        periodDetailLayout = rootView.findViewById(R.id.ll_periodDetail);
        infoIconView = rootView.findViewById(R.id.txtInfoIcon);
        netUsageText = rootView.findViewById(R.id.tv_netUsage);
        selectMeterNumberText = rootView.findViewById(R.id.tv_selectmeternumber);
        yAxisTitle = rootView.findViewById(R.id.tv_YAxisTital);
        submitMeterReadText = rootView.findViewById(R.id.tv_submit_meter_read);
        meterReadInfoView = rootView.findViewById(R.id.tvMeterReadInfo);
        submitMeterReadLayout = rootView.findViewById(R.id.llSubmitMeterRead);
        // The submit-reading views are wired only when the layout contains them. The section is
        // shown only for client type 1 when AppUtils.needsLogin is true.
        if (submitMeterReadText != null) {
            submitMeterReadText.setOnClickListener(this);
            meterReadInfoView.setOnClickListener(this);
            submitMeterReadLayout.setVisibility(SCMUtils.getClientType() == 1 && AppUtils.needsLogin() ? View.VISIBLE : View.GONE);
        }

        updateMaxDemandVisibility();
    }

    /**
     * A failure to apply fonts is printed and leaves the default fonts.
     */
    private void applyTypefaces(View rootView) {
        try {
            getFontHelper().applyFonts((ViewGroup) rootView);
        } catch (Exception lException) {
            lException.printStackTrace();
        }
    }

    /**
     * loadSettings runs before the primary color is read from preferences. The inflater is kept
     * for building the tab views.
     */
    private void initFields() {
        loadSettings();
        selectedTabColor = Color.parseColor(getPreferences().getPrimaryColor());
        subheadingColor = getResources().getColor(R.color.apptheme_color_subheading);
        unselectedUnitColor = getResources().getColor(R.color.usage_unselected_unit_color);
        layoutInflater = LayoutInflater.from(getActivity());
    }

    /**
     * Plain model for one timing tab. Its id is what styleTimingTab turns into a period code.
     */
    private TimingTab createTimingTab(int id, String text, boolean isSelected) {
        TimingTab timingTab = new TimingTab();
        timingTab.setId(id);
        timingTab.setTitle(text);
        timingTab.setSelected(isSelected);
        return timingTab;
    }

    private void setupUnitTabIndicator() {

        unitTabLayout.setSelectedTabIndicatorColor(selectedTabColor);
        unitTabLayout.setTabTextColors(unselectedUnitColor, Color.WHITE);
    }

    /**
     * Sets the y-axis title for the current unit. Demand response shares the kWh label, and solar
     * has its own generation labels. Dollar labels replace every "$" with the currency format; the
     * sign is escaped because "$" is special in a regex.
     */
    private void updateUnitLabel() {
        yAxisTitle.setVisibility(View.VISIBLE);
        String strLabel = "";
        if (unitType == UNIT_KWH || unitType == UNIT_DEMAND_RESPONSE) {
            if (usageTab.getTag().equalsIgnoreCase("usage.solid")) {
                strLabel = getConfigManager().getLabelText(getString(R.string.Usage_Lbl_Gen_Kwh), getLanguageCode());
                yAxisTitle.setText(strLabel);

            } else {
                strLabel = getConfigManager().getLabelText(getString(R.string.Usage_NrmlKwh), getLanguageCode());
                yAxisTitle.setText(strLabel);

            }

        }
        if (unitType == UNIT_DOLLAR) {
            if (usageTab.getTag().equalsIgnoreCase("usage.solid")) {
                strLabel = getConfigManager().getLabelText(getString(R.string.Usage_Lbl_Gen_Dollar), getLanguageCode());
                strLabel = strLabel.replaceAll("\\$", AppUtils.getCurrencyFormat());
                yAxisTitle.setText(strLabel);
            } else {
                strLabel = getConfigManager().getLabelText(getString(R.string.Usage_Nrml_Dollar), getLanguageCode());
                strLabel = strLabel.replaceAll("\\$", AppUtils.getCurrencyFormat());
                yAxisTitle.setText(strLabel);
            }

        }
        if (unitType == UNIT_HCF) {
            strLabel = getConfigManager().getLabelText(getString(R.string.Usage_Nrml_HCF), getLanguageCode());
            yAxisTitle.setText(strLabel);

        }
        if (unitType == UNIT_GALLON) {
            strLabel = getConfigManager().getLabelText(getString(R.string.Usage_Nrml_Galon), getLanguageCode());
            yAxisTitle.setText(strLabel);

        }

        if (unitType == UNIT_CCF) {
            strLabel = getConfigManager().getLabelText(getString(R.string.Usage_Nrml_Gas), getLanguageCode());
            yAxisTitle.setText(strLabel);

        }
    }

    /**
     * Inflates a timing tab and stores its model as the tag of the time layout for
     * updateTimingTab. It is styled with no request, so building tabs loads nothing.
     */
    private View createTimingTabView(TimingTab tab) {
        View lTabView = layoutInflater.inflate(
                R.layout.usage_timing_layout, null, false);

        LinearLayout timeLayout = lTabView
                .findViewById(R.id.llTimeLayout);

        timeLayout.setTag(tab);

        TextView timeTextView = lTabView.findViewById(R.id.tvTime);
        ImageView indicatorView = lTabView.findViewById(R.id.ivIndicator);

        timeTextView.setText(tab.getTitle());

        styleTimingTab(tab, timeTextView, indicatorView, false);

        return lTabView;
    }

    /**
     * Only runs while the calendar is shown. On demand response, the picked MM/dd/yyyy date ends a
     * one-month window that is requested at once. Other tabs store the date, which refreshUsage
     * converts to yyyyMMdd as the end of its request.
     */
    private void showDatePicker() {
        if (!calendarVisible) {
            return;
        }
        try {
            new DatePickerFragment(
                    new DatePickerFragment.DateSelectedListener() {
                        @Override
                        public void onDateChosen(String selectedDate) {
                            switch (usageTab.getTag()) {
                                case "usage.DR":
                                    Date endDate = DateUtils.parseDate(selectedDate, "MM/dd/yyyy",
                                            "MM/dd/yyyy hh:mm:ss a");
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(endDate);
                                    cal.add(Calendar.MONTH, -1);
                                    Date startDate = cal.getTime();
                                    String fromDate = DateUtils.formatDate(startDate, "MM/dd/yyyy hh:mm:ss a");
                                    String toDate = DateUtils.formatDate(endDate, "MM/dd/yyyy hh:mm:ss a");

                                    ProgressDialogManager.showLoading(getActivity());
                                    usagePresenter.fetchActualVsExpectedUsage(
                                            "DRACTUAL_EXPECTED_USAGE_TAG",
                                            getPreferences().getValue(AppConstants.keys.getDrUserKey()),
                                            getPreferences().getValue(AppConstants.keys.getDrAccountKey()),
                                            selectedStatus.getStatus(),
                                            fromDate,
                                            toDate
                                    );
                                    break;
                                default:
                                    UsagePagerFragment.this.selectedDate = selectedDate;
                                    UsagePagerFragment.this.refreshUsage(true);
                                    break;
                            }


                        }
                    }).show(getActivity().getFragmentManager(), "datePicker");
        } catch (Exception lException) {
            lException.printStackTrace();
        }
    }

    /**
     * Suffix for summary values, the chart marker and nothing else. Dollars use the currency
     * format, and demand response falls through to an empty suffix.
     */
    private String getUnitSuffix() {
        switch (unitType) {
            case UNIT_DOLLAR:
                return AppUtils.getCurrencyFormat();
            case UNIT_HCF:
                return " HCF";
            case UNIT_KWH:
                return " kWh";
            case UNIT_GALLON:
                return " GAL";
            case UNIT_CCF:
                return " SCM";
        }
        return "";
    }

    /**
     * Does nothing until campaigns have been loaded. Picking one reloads its data through
     * selectCampaign.
     */
    private void showMeterSelection() {
        if (campaigns != null) {
            SCMUtils.showMeterSelectionDialog(
                    getActivity(),
                    campaigns,
                    new CampaignPickListener() {
                        @Override
                        public void onPicked(
                                ReadingStatus
                                        selectedMeterInfo) {
                            selectCampaign(selectedMeterInfo);
                        }
                    });
        }
    }

    /**
     * Only the first tab created after setupUnitTabs resets the flag is styled as selected, which
     * matches the TabLayout selecting its first added tab.
     */
    private View createUnitTabView(String title) {
        View tabView = layoutInflater.inflate(
                R.layout.new_usage_unit_tab_layout_view, null, false);
        TextView unitTabTextView = tabView.findViewById(R.id.tvUnitText);
        unitTabTextView.setText(title);

        if (!unitTabsInitialized) {
            unitTabsInitialized = true;
            styleUnitTab(true, unitTabTextView);
        }

        return tabView;
    }

    private void setSelectMeterButtonHidden(boolean hidden) {
        if (selectMeterButton != null) {
            selectMeterButton
                    .setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Clears the chart, then asks for usage from the fiscal-year start to today or the picked
     * date. The meter number is left empty for solar and for the "All" entry. The reply arrives as
     * GETUSAGEDATASAP_TAG.
     */
    private void refreshUsage(boolean showProgress) {
        if (showProgress) {
            ProgressDialogManager.showLoading(getActivity());
        }

        clearChart();
        String meterNo = "";
        if (!usageTab.getTag().equalsIgnoreCase("usage.solid")) {
            if (selectedMeter != null &&
                    !selectedMeter.getDevice().equalsIgnoreCase(getConfigManager().getLabelText(getString(R.string.Usage_All), getLanguageCode()))) {
                meterNo = selectedMeter.getDevice();
            }
        }

        String accountNo = getPreferences().getValue(AppConstants.keys.getAccountNumberKey());
        // No request is sent until a meter has been selected, except on the solar tab.
        if (selectedMeter != null || usageTab.getTag().equalsIgnoreCase("usage.solid")) {
            String meter = meterNo;
            String startDate = PaymentUtils.helper.getFiscalYearStartDate();
            // A date picked on the calendar ends the period asked for.
            String endDate = selectedDate.isEmpty() ? PaymentUtils.helper.getTodayDateString() : SCMUtils.formatDate("MM/dd/yyyy", dateFormatPattern, selectedDate, false);

            usagePresenter.fetchUsageData(
                    "GETUSAGEDATASAP_TAG", accountNo, meter, endDate, startDate);
        }
    }

    /**
     * A pick rebuilds the timing tabs, which resets the period to monthly, and then reloads usage
     * with a spinner.
     */
    private void showMeterPicker() {
        if (meterList != null) {
            SCMUtils.showUsageMeterDialog(
                    getActivity(),
                    meterList,
                    new MeterPickListener() {
                        @Override
                        public void onPicked(
                                EquipmentInfo
                                        selectedMeterInfo) {
                            selectMeter(selectedMeterInfo);
                            refreshUsage(true);
                        }
                    });
        }
    }

    /**
     * Stores the config as the presenter's tag before the request, because the weather reply and
     * loadChartImages draw from that tag. The period code and six config fields describe the range
     * the weather is wanted for.
     */
    private void requestWeather(ChartConfig b) {
        usagePresenter.setTag(b);
        usagePresenter.fetchWeatherData(
                "GETWHETHERdATA_TAG",
                periodType,
                b.getHeaderText(),
                b.getSubtitle(),
                b.getCaption(),
                b.getXAxisLabel(),
                b.getYAxisLabel(),
                b.getLegendTitle()
        );
    }

    /**
     * Controls the disclaimer, not the summary strip: it shows only for dollar units and a client
     * type other than 4.
     */
    private void updateMaxDemandVisibility() {
        disclaimerLayout.setVisibility(
                SCMUtils.getClientType() != 4 && unitType == UNIT_DOLLAR ? View.VISIBLE : View.GONE);
    }

    /**
     * One meter hides the arrow and uses the singular label; more meters show the arrow and the
     * "select" label. The first meter is selected and its usage is requested with a spinner.
     */
    private void showMeterList() {
        selectMeterButton.setVisibility(View.VISIBLE);
        if (meterList != null && meterList.size() > 0) {
            rightArrowIcon.setVisibility(meterList.size() == 1 ? View.GONE : View.VISIBLE);
            selectMeterNumberText.setText(SCMUtils.getLocalizedString(meterList.size() == 1 ? R.string.Usage_Meter_Number : R.string.Usage_SelectMeterNumber));
            selectMeter(meterList.get(0));
            refreshUsage(true);
        }
    }

    /**
     * Removes the chart view and hides the summary strip, so nothing stale shows while a new
     * request is pending.
     */
    private void clearChart() {
        chartLayout.removeAllViews();
        maxDemandLayout.setVisibility(View.GONE);
    }



}
