/*
 * Shows a compare-spending chart for one utility (power, water or gas), chosen by the intent that
 * starts the screen. On create it binds the views, reads which utility was chosen, then reads
 * feature flags. The flags decide which unit buttons (dollars, usage unit, gallons) and which
 * comparison options appear, and the last enabled unit becomes the default. updateUsageView then
 * asks the presenter for getCompareData. The parsed result arrives in onResponseParsed, and
 * applyCompareResponse copies it into inherited series and label fields. selectUnit then redraws
 * the chart for the chosen comparison. A unit button tap fetches again, while a comparison choice
 * from the dialog only redraws.
 */
package com.solsavo.scm_mobile.Compare.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.ChartData;
import app.config.ErrorMessages;
import app.service.response.ServiceResult;
import app.util.AppUtils;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;

public class CompareSpendingActivity extends CompareBaseActivity implements View.OnClickListener {
    /** The Water.WaterAllocation feature flag, read when the screen starts. */
    private boolean waterAllocationEnabled = false;

    private TextView unitTitle;
    private TextView backButton;
    private TextView disclaimerText;
    private TextView readMoreText;
    private TextView dollarButtonText;
    private TextView hcfButtonText;
    private TextView gallonButtonText;
    private TextView unitArrow;
    private LinearLayout chartLayout;
    private LinearLayout unitLayout;
    private LinearLayout dollarLayout;
    private LinearLayout hcfLayout;
    private LinearLayout gallonLayout;
    private View dollarIndicator;
    private View hcfIndicator;
    private View gallonIndicator;
    private Context activityContext;
    /**
     * Localized comparison labels in the fixed order Me, ZIP, Utility, All, each added only when
     * its flag is on; selectedUnitIndex indexes into this list and is kept across data reloads.
     */
    private ArrayList<String> unitOptions = new ArrayList<>();
    private int selectedUnitIndex = 0;
    /**
     * Forwards the index picked in the single-choice comparison dialog to selectUnit.
     */
    DialogInterface.OnClickListener unitSelectListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            selectUnit(which);
        }
    };

    /**
     * The chart is reattached before the bounds check, so an out-of-range index still resets the
     * chart but leaves the selection, title and compareMode as they were. The label is matched
     * case-insensitively against the localized texts to set compareMode 1 to 4; for example, with
     * options [Me, Utility] and which 1, compareMode becomes 3. A label that matches none keeps
     * the previous compareMode and gets an empty disclaimer.
     */
    private void selectUnit(int which) {
        chartContainer.setVisibility(View.GONE);
        attachChart(chartLayout);

        if (unitOptions == null || unitOptions.size() <= which) return;

        selectedUnitIndex = which;
        String unitLabel = unitOptions.get(which);
        unitTitle.setText(unitLabel);

        String disclaimerMessage;
        if (unitLabel.equalsIgnoreCase(getDbHelper().getTextByKey(getString(R.string.Compare_Me), getLanguageCode()))) {
            compareMode = 1;
            disclaimerMessage = getDbHelper().getTextByKey(getString(R.string.Compare_CompareMeenablesto), getLanguageCode());
        } else if (unitLabel.equalsIgnoreCase(getDbHelper().getTextByKey(getString(R.string.Compare_ZIP), getLanguageCode()))) {
            compareMode = 2;
            disclaimerMessage = getDbHelper().getTextByKey(getString(R.string.Compare_Disclaimer_Zip), getLanguageCode());
        } else if (unitLabel.equalsIgnoreCase(getDbHelper().getTextByKey(getString(R.string.Compare_Utility), getLanguageCode()))) {
            compareMode = 3;
            disclaimerMessage = getDbHelper().getTextByKey(getString(R.string.Compare_Disclaimer_Utility), getLanguageCode());
        } else if (unitLabel.equalsIgnoreCase(getDbHelper().getTextByKey(getString(R.string.Compare_All), getLanguageCode()))) {
            compareMode = 4;
            disclaimerMessage = getDbHelper().getTextByKey(getString(R.string.Compare_Disclaimer_All), getLanguageCode());
        } else {
            disclaimerMessage = "";
        }
        buildLegend(chartContainer);

        // The disclaimer row is set up only when the Compare.Disclaimer flag, read in
        // loadFeatureFlags, is on.
        if (defaultFlag) {
            setupDisclaimer(disclaimerText, readMoreText, disclaimerMessage);
        }

        refreshChart();
    }

    /**
     * Shows the loading dialog and requests getCompareData for the current meter, premise and
     * unit; one of the presenter callbacks below dismisses the dialog. The utility is sent as e, w
     * or G for waterMode 1, 2 or 3, and only water passes the bi-monthly average flag.
     */
    private void loadCompareData() {
        ProgressDialogManager.showLoading(activityContext);

        // K: consumption units, D: dollars, G: gallons
        String meterType = layoutMode == 1 ? "K" : (layoutMode == 2 ? "D" : (layoutMode == 3 ? "G" : ""));
        // Reset on every request, so only the water branch can turn water allocation on.
        hasWaterAlloc = false;
        if (waterMode == 1) {
            presenter.fetchCompareMe(
                    "getCompareData",
                    meterNumber,
                    premiseNumber,
                    meterType,
                    "e",
                    getLanguageCode(),
                    false);
        } else if (waterMode == 2) {
            // Water allocation applies to HCF or gallons, never to dollars, and then only when its
            // flag is on; for example, layoutMode 3 with the flag on gives true.
            if (layoutMode == 1 || layoutMode == 3) {
                hasWaterAlloc = waterAllocationEnabled;
            } else {
                hasWaterAlloc = false;
            }

            presenter.fetchCompareMe(
                    "getCompareData",
                    meterNumber,
                    premiseNumber,
                    meterType,
                    "w",
                    getLanguageCode(),
                    showAverage);
        } else if (waterMode == 3) {
            presenter.fetchCompareMe(
                    "getCompareData",
                    meterNumber,
                    premiseNumber,
                    meterType,
                    "G",
                    getLanguageCode(),
                    false);
        }
    }

    /**
     * Binds this screen's views and several inherited chart fields, makes the top-value list
     * scroll horizontally and sends clicks to onClick. It must run before loadFeatureFlags, which
     * shows, hides and labels these views.
     */
    private void initViews() {
        activityContext = this;

        unitTitle = findViewById(R.id.txtUnitTital);
        backButton = findViewById(R.id.tv_back);
        footerText = findViewById(R.id.tv_YAxisTital);
        selectedLabel = findViewById(R.id.txtPeriodDetail);
        hintText = findViewById(R.id.tvCalenderIcon);
        disclaimerText = findViewById(R.id.tv_disclaimer);
        dollarButtonText = findViewById(R.id.txtButtonDoller);
        unitArrow = findViewById(R.id.tv_arrow_unit);
        hcfButtonText = findViewById(R.id.txtButtonHcf);
        gallonButtonText = findViewById(R.id.txtButtongallon);
        readMoreText = findViewById(R.id.tv_read_more);
        chartLayout = findViewById(R.id.ll_drawChartlayout);
        chartContainer = findViewById(R.id.ll_LegendLayout);
        prevArrow = findViewById(R.id.leftArrow);
        nextArrow = findViewById(R.id.rightArrow);
        // Sized right after lookup and again on every configuration change.
        setChartHeight(chartLayout);
        unitLayout = findViewById(R.id.ll_unitLayout);
        legendContainer = findViewById(R.id.ll_periodDetail);
        dollarLayout = findViewById(R.id.ll_dollar);
        hcfLayout = findViewById(R.id.ll_hcf);
        gallonLayout = findViewById(R.id.ll_gallon);
        dollarIndicator = findViewById(R.id.viewDoller);
        hcfIndicator = findViewById(R.id.viewHcf);
        gallonIndicator = findViewById(R.id.viewGallon);
        topValueList = findViewById(R.id.rvTopValues);
        topValueList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topValueList.setLayoutManager(layoutManager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getDbHelper().getTextByKey(getString(R.string.Compare),getLanguageCode()));
        unitLayout.setOnClickListener(this);
        dollarLayout.setOnClickListener(this);
        hcfLayout.setOnClickListener(this);
        gallonLayout.setOnClickListener(this);
        hintText.setOnClickListener(this);
        legendContainer.setOnClickListener(this);

        // Failures in the mic, the sliding menu or translation are only logged, so the screen
        // still opens.
        try {
            setupMicButton();
            showSlidingMenu(this);
            View viewroot = findViewById(android.R.id.content);
            globalAccess.translateViewGroup((ViewGroup) viewroot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the formatter for roundDigits 1 to 4; for example, 2 gives #0.00, so 3.456 shows as
     * 3.46. Zero only clears wholeNumbers, and any other value changes nothing and keeps the
     * earlier format.
     */
    private void setDecimalFormat() {
        switch (roundDigits) {
            case 0:
                wholeNumbers = false;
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
                decimalFormat = new DecimalFormat("#0.0000");
                break;
        }
    }

    /**
     * Maps the TabSelected extra set by CompareSpending_Screen to waterMode 1 for power, 2 for
     * water and 3 for gas; other text leaves waterMode unchanged. It must run before
     * loadFeatureFlags, which branches on waterMode.
     */
    private void readTabSelection() {
        String tabSelected = getIntent().getStringExtra("TabSelected");
        if (tabSelected.equalsIgnoreCase("Power")) {
            waterMode = 1;
        } else if (tabSelected.equalsIgnoreCase("Water")) {
            waterMode = 2;
        } else if (tabSelected.equalsIgnoreCase("Gas")) {
            waterMode = 3;
        }
    }


    /**
     * Every failure callback dismisses the loading dialog; only the no-internet fallback message
     * also shows the network error.
     */
    @Override
    public void onCodeResult(String message, String requestTag, int errorCode) {
        ProgressDialogManager.dismissLoading();
        if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            showNetworkErrorAsync(activityContext);
        }
    }

    @Override
    public void onJsonError(JSONException ex, String requestTag) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onMessage(String message, String requestTag) {
        ProgressDialogManager.dismissLoading();
    }

    /**
     * Copies chart data into the inherited fields, then redraws with the current comparison index.
     * Series 2 to 4 are kept only when the Me, Utility and ZIP flags are on and are cleared
     * otherwise, so a disabled comparison holds no data. The first point's label of each non-empty
     * series goes into the matching colour field. An exception is logged and keeps whatever was
     * set before it, and a null result clears all four series.
     */
    public void applyCompareResponse(ChartData data) {
        if (data != null) {
            try {
                chartType = data.getChartType();
                baseSeries = data.getSeries1();
                if (isNonEmpty(baseSeries)) {
                    primaryColor = baseSeries.get(0).getLabel();
                }
                if (showPrevious) {
                    primarySeries = data.getSeries2();
                    if (isNonEmpty(primarySeries)) {
                        previousColor = primarySeries.get(0).getLabel();
                    }
                } else {
                    primarySeries = null;
                }
                if (showUtility) {
                    waterSeries = data.getSeries3();
                    if (isNonEmpty(waterSeries)) {
                        utilityColor = waterSeries.get(0).getLabel();
                    }
                } else {
                    waterSeries = null;
                }
                if (showZip) {
                    zipSeries = data.getSeries4();
                    if (isNonEmpty(zipSeries)) {
                        zipColor = zipSeries.get(0).getLabel();
                    }
                } else {
                    zipSeries = null;
                }
                // The response's title, unit, footer and x-axis title are stored as the usage and
                // colour texts.
                currentUsage = data.getTitle();
                projectedUsage = data.getUnit();
                currentUsageColor = data.getFooter();
                projectedColor = data.getXAxisTitle();

                roundDigits = data.getDecimalPlaces();
                // setDecimalFormat needs the roundDigits read on the line above; if the base
                // series is empty this lookup throws, and the catch skips the format update.
                waterColor = baseSeries.get(0).getColorCode();
                setDecimalFormat();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            baseSeries = null;
            primarySeries = null;
            waterSeries = null;
            zipSeries = null;
        }
        // Runs on both paths, so the chart and legend refresh even when no data arrived.
        selectUnit(selectedUnitIndex);
    }

    /**
     * Resets all three unit indicators to white, then paints the selected one in the theme colour.
     * It sets the value suffix and footer text for the layoutMode and utility, then fetches fresh
     * data, so every unit switch ends in a new request. For example, power in layoutMode 1 gets
     * the suffix " kWh".
     */
    void updateUsageView() {
        footerText.setVisibility(View.GONE);
        legendContainer.setVisibility(View.GONE);
        dollarIndicator.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        hcfIndicator.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        gallonIndicator.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));

        if (layoutMode == 2) {
            dollarIndicator.setBackgroundColor(Color.parseColor(getSharedPref().getThemeColor()));
            unitSuffix = AppUtils.getCurrencyFormat() + " ";
            String normalDollar = getDbHelper().getTextByKey(getString(R.string.Usage_NrmlDollar), getLanguageCode());
            // The backslash is needed because $ is special in a regex; each literal $ in the
            // localized text is replaced by the app's currency format.
            normalDollar = normalDollar.replaceAll("\\$", AppUtils.getCurrencyFormat());
            footerText.setText(normalDollar);
        } else if (layoutMode == 1) {
            hcfIndicator.setBackgroundColor(Color.parseColor(getSharedPref().getThemeColor()));
            if (waterMode == 1) {
                unitSuffix = " kWh";
                footerText.setText(getDbHelper().getTextByKey(getString(R.string.Usage_NrmlKwh), getLanguageCode()));
            } else if (waterMode == 3) {
                unitSuffix = " " + getDbHelper().getTextByKey(getString(R.string.Usage_CCF), getLanguageCode());
                footerText.setText(getDbHelper().getTextByKey(getString(R.string.Usage_Nrml_Gas), getLanguageCode()));
            } else if (waterMode == 2) {
                unitSuffix = " HCF";
                footerText.setText(getDbHelper().getTextByKey(getString(R.string.Usage_Nrml_HCF), getLanguageCode()));
            }
        } else if (layoutMode == 3) {
            gallonIndicator.setBackgroundColor(Color.parseColor(getSharedPref().getThemeColor()));
            unitSuffix = " Gal";
            footerText.setText(getDbHelper().getTextByKey(getString(R.string.Usage_Nrml_Galon), getLanguageCode()));
        }
        loadCompareData();
    }

    /**
     * Reads every feature flag, builds the comparison options, chooses which unit buttons are
     * visible and which one is the default, then calls updateUsageView to start the first fetch.
     * It needs initViews and readTabSelection to have run first.
     */
    public void loadFeatureFlags() {
        Boolean isPowerEnabled = getDbHelper().getFlag("Power.$");
        Boolean isWaterEnabled = getDbHelper().getFlag("Water.$");
        Boolean isGasEnabled = getDbHelper().getFlag("Gas.$");
        Boolean isAllEnabled = getDbHelper().getFlag("Compare.All");
        Boolean isCcfEnabled = getDbHelper().getFlag("Gas.CCF");
        showPrevious = getDbHelper().getFlag("Compare.Me");
        Boolean isKwhEnabled = getDbHelper().getFlag("Power.kWh");
        showUtility = getDbHelper().getFlag("Compare.Utility");
        Boolean isHcfEnabled = getDbHelper().getFlag("Water.HCF");
        showZip = getDbHelper().getFlag("Compare.Zip");
        Boolean isGalEnabled = getDbHelper().getFlag("Water.GAL");
        waterAllocationEnabled = getDbHelper().getFlag("Water.WaterAllocation");
        showProjected = getDbHelper().getFlag("ProjectUsage");
        showCurrentUsage = getDbHelper().getFlag("Compare.Summary");
        showSoFar = getDbHelper().getFlag("Usage.SoFar");
        showAverage = getDbHelper().getFlag("Water.BiMonthly");

        // The flag is turned into text and compared with "false", so only an explicit false hides
        // the period row.
        String monthFlagText = getDbHelper().getFlag("Compare.Month") + "";
        if (monthFlagText.equalsIgnoreCase("false")) {
            legendContainer.setVisibility(View.GONE);
        }

        // A saved value of "0" turns off the dollar option for every utility before the buttons
        // are chosen.
        if (GlobalAccess.getInstance().getSavedValue().equalsIgnoreCase("0")) {
            isPowerEnabled = false;
            isWaterEnabled = false;
            isGasEnabled = false;
        }
        String meText = getDbHelper().getTextByKey(getString(R.string.Compare_Me), getLanguageCode());
        String zipText = getDbHelper().getTextByKey(getString(R.string.Compare_ZIP), getLanguageCode());
        String utilityText = getDbHelper().getTextByKey(getString(R.string.Compare_Utility), getLanguageCode());
        String allText = getDbHelper().getTextByKey(getString(R.string.Compare_All), getLanguageCode());
        unitOptions.clear();
        if (showPrevious)
            unitOptions.add(meText);
        if (showZip)
            unitOptions.add(zipText);
        if (showUtility)
            unitOptions.add(utilityText);
        if (isAllEnabled)
            unitOptions.add(allText);
        // With zero or one option there is nothing to choose, so the dropdown arrow is hidden;
        // onClick makes the same check before opening the dialog.
        if (!isNonEmpty(unitOptions) || unitOptions.size() == 1) {
            unitArrow.setVisibility(View.GONE);
        }

        // Later checks overwrite layoutMode, so the last enabled unit becomes the default. For
        // water with dollars and gallons on but HCF off, layoutMode ends as 3. If no unit is
        // enabled, layoutMode keeps its prior value.
        if (waterMode == 1) {
            if (isPowerEnabled) {
                layoutMode = 2;
                dollarLayout.setVisibility(View.VISIBLE);
            }
            if (isKwhEnabled) {
                hcfLayout.setVisibility(View.VISIBLE);
                layoutMode = 1;
                hcfButtonText.setText(getDbHelper().getTextByKey(getString(R.string.Compare_ViewkWh), getLanguageCode()));
            }
        } else if (waterMode == 2) {
            if (isWaterEnabled) {
                dollarLayout.setVisibility(View.VISIBLE);
                layoutMode = 2;
            }

            if (isGalEnabled) {
                gallonLayout.setVisibility(View.VISIBLE);
                layoutMode = 3;
            }

            if (isHcfEnabled) {
                hcfLayout.setVisibility(View.VISIBLE);
                layoutMode = 1;
                hcfButtonText.setText(getDbHelper().getTextByKey(getString(R.string.Compare_ViewHCF), getLanguageCode()));
            }
        } else if (waterMode == 3) {
            if (isGasEnabled) {
                dollarLayout.setVisibility(View.VISIBLE);
                layoutMode = 2;
            }
            if (isCcfEnabled) {
                hcfLayout.setVisibility(View.VISIBLE);
                layoutMode = 1;
                hcfButtonText.setText(getDbHelper().getTextByKey(getString(R.string.Compare_ViewCCF), getLanguageCode()));
            }
        }


        defaultFlag = getDbHelper().getFlag("Compare.Disclaimer");

        updateUsageView();
    }

    /**
     * Only a successful getCompareData whose data is ChartData is applied; anything else just
     * closes the loading dialog.
     */
    @Override
    public void onResponseParsed(ServiceResult result, String serviceName) {
        ProgressDialogManager.dismissLoading();
        if (result != null && serviceName != null) {
            if (result.isSucceeded()) {
                if (serviceName.equals("getCompareData")) {
                    Object data = result.getData();
                    if (data != null && data instanceof ChartData) {
                        applyCompareResponse((ChartData) data);
                    }
                }
            }
        }
    }

    /**
     * The calendar icon and the period row both open the month picker. The comparison dialog opens
     * only when there are two or more options, with selectedUnitIndex preselected. A unit button
     * fetches again only when the unit actually changes, so tapping the current one sends no
     * duplicate request.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvCalenderIcon:
                showMonthPicker();
                break;
            case R.id.ll_periodDetail:
                showMonthPicker();
                break;
            case R.id.ll_unitLayout:
                if (isNonEmpty(unitOptions) && unitOptions.size() != 1) {
                    showSingleChoiceDialog(unitSelectListener, unitOptions, getDbHelper().getTextByKey("ML_Selectparameter", getLanguageCode()), selectedUnitIndex);
                    footerText.setVisibility(View.GONE);
                    legendContainer.setVisibility(View.GONE);}
                break;
            case R.id.ll_dollar:
                if (layoutMode != 2) {
                    layoutMode = 2;
                    updateUsageView();
                }
                break;
            case R.id.ll_gallon:
                if (layoutMode != 3) {
                    layoutMode = 3;
                    updateUsageView();
                }
                break;
            case R.id.ll_hcf:
                if (layoutMode != 1) {
                    layoutMode = 1;
                    updateUsageView();
                }
                break;
        }
    }

    /**
     * After a configuration change such as rotation, the top-value items get their width
     * recomputed and the chart height is recalculated for the new screen size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RecyclerView.Adapter adapter1 = topValueList.getAdapter();
        if (adapter1 != null) {
            TopValueAdapter adapter = ((TopValueAdapter) topValueList.getAdapter());
            adapter.computeItemWidth();
            adapter.notifyDataSetChanged();
        }

        setChartHeight(chartLayout);
    }

    /**
     * Order matters: the layout must be set before views are bound, views and waterMode must exist
     * before the flags are read, and reading the flags starts the first fetch; the chart is
     * attached afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comapre_spending);
        initViews();
        readTabSelection();
        loadFeatureFlags();
        attachChart(chartLayout);
        try {
            SCMUtils.setViewBackgroundColor(findViewById(R.id.lnListLayout), getSharedPref().getThemeColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any menu item, including the toolbar up arrow, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
