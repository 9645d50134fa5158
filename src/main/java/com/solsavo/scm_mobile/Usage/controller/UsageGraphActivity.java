/*
 * Shows usage charts for one utility module (power, water, gas or solar, taken from the "module"
 * intent extra). It fetches meters and usage through UsagePresenter, draws the chart with a row of
 * headline cards, and lets the user change meter, interval, unit, calendar date and net usage.
 * Every change runs through refreshUnitDisplay and selectUnit, which set periodType and the card
 * titles and then call fetchUsage. Answers come back to usageCallback, told apart by the tag of
 * their request, and reach handleResponse, loadImages and finally renderChart. Some periods need a
 * second round trip for weather, and weather icons are downloaded with Picasso before drawing. The
 * module flags set by the setup*Ui methods, selectedUnit, selectedInterval, periodType and
 * selectedDate are shared by all these steps, so setupUi must run before selectUnit.
 */
package com.solsavo.scm_mobile.Usage.controller;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.solsavo.scm_mobile.activity.Usage.HighUsgaeNotification;
import com.solsavo.scm_mobile.activity.Usage.UsageGreenButtonActivity;
import com.solsavo.scm_mobile.switch_button_helper.CustomSwitchButton;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.billing2.ChargeItem;
import app.billing2.ChartData;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.equipment.ChartConfig;
import app.entity.UsageReport;
import app.equipment.EquipmentInfo;
import app.equipment.MeterReading;
import app.equipment.UsageData;
import app.equipment.UsageHistory;
import app.usage.UsageResponseParser;
import app.usage2.UsagePresenter;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.PaymentUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Reads and writes members shared with UsageActivity (entries, labels, headerText, unitLabel,
 * showLegend, decimalPlaces, valueFormat, unitSymbol and others). As its own click listener it
 * sends every tappable control through onClick.
 */
public class UsageGraphActivity extends UsageActivity implements View.OnClickListener {
    /**
     * Period code sent with each weather request and used to pick chart labels: M monthly, B
     * bi-monthly, H hourly, D daily, S seasonal, MI fifteen-minute. selectUnit sets it from the
     * chosen interval.
     */
    String periodType = "M"; // set Monthly as default
    /** Fetches the meters and usage for this screen; made in onCreate. */
    private UsagePresenter usagePresenter;
    private RecyclerView usageRecycler;
    private TextView unitTitleView, headingView;
    private LinearLayout meterLayout, unitLayout, periodDetailLayout, netUsageLayout;
    private TextView periodDetailView, calendarIcon;
    private LinearLayout dollarLayout, hcfLayout, gallonLayout;
    private View dollarView, hcfView, gallonView;
    private TextView disclaimerView, readMoreView;
    private TextView hcfButton, unitArrowView, meterArrowView, greenButton;
    private TextView yAxisTitleView;
    private LinearLayout drawChartLayout;
    private RelativeLayout topLayout;
    private TextView rightArrowView, leftArrowView;
    private CustomSwitchButton netUsageSwitch;
    /**
     * Mirrors the net usage switch. renderChart builds the second y series only while it is true.
     */
    private Boolean netUsageOn = false;
    private Context activityContext;
    /**
     * Module from the "module" extra: 1 power, 2 water, 3 gas, 4 solar. It stays 1 when the extra
     * matches no name. It decides the setup method, the first request in loadData, the unit
     * symbols and the disclaimer.
     */
    int moduleType = 1;
    //top values
    ArrayList<ChargeItem> usageItems = new ArrayList<>();
    /**
     * Calendar date as MM/dd/yyyy, empty until one is picked. Once set it is never cleared here,
     * so it ends every later request, across interval and meter changes.
     */
    private String selectedDate = "";
    private View submitMeterReadLayout, meterReadInfoView;
    private TextView submitMeterReadView;
    private Boolean defaultTrue = true;
    /**
     * The interval and unit flags below are set by the setup*Ui method of the module. setupUi
     * turns the enabled intervals into unitIntervals and the unit flags into the visible unit
     * buttons.
     */
    private Boolean hourlyEnabled = false;
    private Boolean dailyEnabled = false;
    private Boolean fifteenMinEnabled = false;
    private Boolean kwhEnabled = false;
    private Boolean dollarEnabled = false;
    private Boolean monthlyEnabled = false;
    private Boolean seasonalEnabled = false;
    /**
     * Starts true and is replaced in bindViews from the net-metered preference and the Solar
     * module flag. Together with moduleType 1 it decides whether the net usage row is shown.
     */
    private Boolean solarEnabled = true;
    /**
     * Re-read from the Usage.IsWeatherOverlay flag on every setupUi. When true, handleResponse
     * waits for weather on every period, and loadImages downloads icons before drawing.
     */
    private Boolean weatherOverlayEnabled = false;
    /**
     * These four top-value toggles start true, and setupUi only ever switches them off, from their
     * module flags. showTopValues adds a card for each one still on.
     */
    private Boolean soFarEnabled = true;
    private Boolean monthlyAverageEnabled = true;
    private Boolean highestEnabled = true;
    private Boolean projectUsageEnabled = true;
    private Boolean gallonEnabled = true;
    private Boolean biMonthlyEnabled = false;
    /**
     * Only setupPowerUi (false) and setupWaterUi (module flag) change it. renderChart passes it to
     * drawChart and buildLegend.
     */
    private Boolean waterAllocationEnabled = true;

    /**
     * Meter list from the GET_SAP_METERS answer. It also becomes entries, which loadMeterList and
     * selectMeter index.
     */
    private ArrayList<EquipmentInfo> meterList;
    /**
     * Translated interval names in the order setupUi adds them. selectedInterval indexes this
     * list, and selectUnit finds the period type by comparing the name with the translated labels
     * again.
     */
    private ArrayList<String> unitIntervals = new ArrayList<>();
    /**
     * 1 is the usage unit (kWh, HCF or SCM depending on the module) and 3 is gallons.
     * setupUi(false) replaces this default on first load.
     */
    private int selectedUnit = 2;// set $ as default
    /**
     * Index into unitIntervals. selectMeter resets it to 0, so a new meter starts on the first
     * interval offered.
     */
    private int selectedInterval = 0;// set Monthly as default
    /**
     * Position of the current meter in entries and labels. It is used to preselect the row in the
     * meter dialog.
     */
    private int selectedMeterIndex = 0;// set first meter as default
    /**
     * Card titles for showTopValues. selectUnit sets them for the chosen period before each fetch.
     */
    private String averageLabel = "", highestLabel = "", lowestLabel = "";
    /**
     * Pattern of the yyyyMMdd strings used for request dates and for the dates the chart model
     * carries.
     */
    private String datePattern = "yyyyMMdd";
    /**
     * Replaced in onCreate with today's date. fetchUsage sends it as the end of the period
     * whenever no calendar date has been picked.
     */
    private String startDate = "20190731";
    /**
     * Replaced in onCreate with the fiscal-year start and sent as the last argument of every usage
     * request. handleResponse writes the period line only while it is non-empty.
     */
    private String endDate = "20140901";
    private String greenColor = "#008000";

    /**
     * onClick opens both selection dialogs with this one listener, passing "unit" or "meter". A
     * selectedItem equal to "unit" (ignoring case) selects the interval at the tapped index; any
     * other value selects the meter at that index.
     */
    DialogInterface.OnClickListener intervalClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (selectedItem.equalsIgnoreCase("unit")) {
                selectUnit(which);
            } else {
                selectMeter(which);
            }
        }
    };

    /**
     * Indexes beyond labels or entries are ignored, so a stale dialog cannot select a missing
     * meter. The meter's equipment number decides unitLabel, which fetchUsage sends and which the
     * green button needs.
     */
    private void selectMeter(int which) {
        if (labels == null || labels.size() <= which || entries.size() <= which) {
            return;
        }
        selectedMeterIndex = which;
        String selectedEquipmentNumber = entries.get(which).getEquipment();
        // The All entry is recognised by its translated label. It leaves unitLabel empty, which
        // hides the green button and also stops its click from opening the next screen.
        if (selectedEquipmentNumber.equalsIgnoreCase(getLabelStore().getLabelText(getString(R.string.Usage_All), getLanguageCode()))) {
            unitLabel = "";
            greenButton.setVisibility(View.GONE);
        } else {
            unitLabel = selectedEquipmentNumber;
            greenButton.setVisibility(getLabelStore().isModuleEnabled("Usage.IsGreenButton") ? View.VISIBLE : View.GONE);
        }
        // read the header and legend flag
        if (entries != null && entries.size() > which) {
            String displayDeviceName = entries.get(which).getDevice();
            headerText.setText(displayDeviceName);
            // showLegend is true only when the AMI flag is "x". The setup methods read it to
            // decide whether hourly, daily and fifteen-minute intervals are offered.
            showLegend = entries.get(which).getAmi().equalsIgnoreCase("x");

        }
        // refresh the chart for the new meter
        selectedInterval = 0;
        // true keeps selectedUnit and the unit buttons as they are. The interval list is still
        // rebuilt, because the new showLegend may change which intervals exist; the fetch follows
        // through refreshUnitDisplay.
        setupUi(true);

    }


    /** Asks for the weather of the chart's period; the chart is drawn when it comes back. */
    private void onSummaryLoaded(ChartConfig usageData) {
        UsageReport account = SCMUtils.getCurrentMeter();
        // Cleared so that loadImages cannot pair this chart with records from an earlier weather
        // answer. If the weather request fails, the chart is drawn without icons.
        usageRecords = null;
        // The weather request covers the chart's own range: subtitle as start and caption as end,
        // the same pair the period line shows. It also sends the stored zip code and the current
        // account's city, state and country, and the answer returns under GETWHETHERdATA_TAG.
        usagePresenter.fetchWeatherData("GETWHETHERdATA_TAG", periodType, getAppPreferences().getString(AppConstants.keys.getZipCodeKey()),
                usageData.getSubtitle(), usageData.getCaption(), account.getCityName(), account.getStateName(), account.getCountryName());
    }

    /**
     * Suppresses the lint check that objects to a fragment constructor taking an argument.
     */
    @SuppressLint("ValidFragment")
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private DateSelectListener listener;

        /**
         * The framework re-creates fragments through this no-argument constructor. An instance
         * made that way has no listener.
         */
        public DatePickerFragment() {
        }

        DatePickerFragment(DateSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            DatePickerDialog picker = null;
            // Use yesterday as the default date in the picker
            try {
                final Calendar c = Calendar.getInstance();
                // One day converted to milliseconds (86,400,000) is taken from now. Calendar rolls
                // the month and year back when today is the first of a month.
                c.setTimeInMillis(c.getTimeInMillis() - TimeUnit.MILLISECONDS
                        .convert(1, TimeUnit.DAYS));
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                // Create a new instance of DatePickerDialog and
                // return it
                picker = new DatePickerDialog(getActivity(), this, year,
                        month, day);
                DatePicker datePicker = picker.getDatePicker();
                try {

                    // Reuses c for the minimum date: month 0 is January, at one second past
                    // midnight.
                    c.set(2011, 0, 1, 0, 0, 1);
                    datePicker.setMinDate(c.getTimeInMillis());
                    // The same one-day offset as the default date, so today cannot be chosen.
                    datePicker.setMaxDate(System.currentTimeMillis() - 86400000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Hides the calendar grid and leaves only the spinners.
                datePicker.setCalendarViewShown(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return picker;

        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the chosen date
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                Date date = formatter.parse((month + 1) + "/" + day + "/" + year);
                listener.onDateSelected(formatter.format(date));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Implemented in showDatePicker, which stores the date and reloads the chart.
     */
    interface DateSelectListener {
        void onDateSelected(String dateString);
    }

    /**
     * Makes the first meter the default: its equipment becomes unitLabel, its device name the
     * header and its AMI flag showLegend. labels is then refilled with one device name per entry,
     * in entries order, so dialog index and entry index match in selectMeter.
     */
    protected void loadMeterList() {
        if (entries != null) {
            unitLabel = entries.get(0).getEquipment();
            String deviceName = entries.get(0).getDevice();
            showLegend = entries.get(0).getAmi().equalsIgnoreCase("x");

            // Only the header text is posted to the UI thread; the fields above are set at once,
            // before setupUi reads them.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (headerText != null) {
                        headerText.setText(deviceName);
                    }
                }
            });

        }

        // Cleared even when entries is null, which leaves no meter choices and hides the meter
        // arrow in setupUi.
        labels.clear();
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                labels.add(entries.get(i).getDevice());
            }
        }

    }

    /**
     * Weather rows of the current chart. handleResponse sets them from an ArrayList answer, and
     * onSummaryLoaded clears them before each weather request.
     */
    private ArrayList<ChartData> usageRecords = null;
    /**
     * Keeps every pending Picasso target of loadImages reachable until its callback runs.
     */
    private final ArrayList<Target> weatherTargets = new ArrayList<>();
    /**
     * Last chart model received; null until the first one arrives. It is kept so a failed weather
     * or later request can still draw something.
     */
    private ChartConfig usageData = null;
    /**
     * Receives every presenter answer, told apart by the tag passed with the request. Each path
     * dismisses the loading dialog first.
     */
    ResponseListener usageCallback = new ResponseListener() {
        @Override
        public void onMessage(String message, String tag) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onJsonError(JSONException exception, String tag) {
            ProgressDialogManager.dismissLoading();
        }


        @Override
        public void onCodeResult(String error, String tag, int statusCode) {
            ProgressDialogManager.dismissLoading();
            // The no-internet message gets the network dialog instead of an alert.
            if (error.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
                showNoNetworkDialog(activityContext);
            } else {
                // A failed weather request still draws the chart already held in usageData, just
                // without icons.
                if (tag != null && !tag.isEmpty() && tag.equalsIgnoreCase("GETWHETHERdATA_TAG")) {
                    handleResponse(null, true);
                } else {
                    // Other failures redraw the last chart if one exists, and only alert the error
                    // text when nothing has been received yet.
                    if (usageData != null) {
                        handleResponse(null, true);
                    } else {
                        AppUtils.showAlertWithUpdate(activityContext, error);
                    }
                }
            }
        }

        @Override
        public void onResponseParsed(ServiceResult serviceResult, String tag) {
            ProgressDialogManager.dismissLoading();
            // Results that did not succeed, and those without a tag, are dropped silently.
            if (serviceResult != null && tag != null && serviceResult.isSucceeded()) {
                switch (tag) {
                    case "GET_SAP_METERS":
                        ProgressDialogManager.dismissLoading();
                        if (serviceResult.getData() != null) {
                            // Raw cast: the GET_SAP_METERS answer is taken to be the meter list
                            // and shared as entries.
                            meterList = (ArrayList) serviceResult.getData();
                            entries = meterList;
                            // Gas setup runs first so its flags exist. setupUi(false) then runs it
                            // again, after loadMeterList has set showLegend for the first meter,
                            // picks the default unit and starts the fetch.
                            setupGasUi();
                            loadMeterList();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setupUi(false);
                                }
                            });
                        }
                        break;
                    case "GetMultiMeter":
                        onMultiMeter(serviceResult.getData());
                        break;
                    case "GETUSAGEDATASAP_TAG":
                        if (serviceResult.getData() instanceof UsageHistory) {
                            UsageHistory dailyUsage = (UsageHistory) serviceResult.getData();
                            // buildChart is told whether the currency unit (2) is selected, and
                            // the chart model it builds goes on like any other answer.
                            handleResponse(dailyUsage.buildChart(selectedUnit == 2), false);

                        }
                        break;
                    case "GETUSAGEDATA_TAG":

                        // Passed on unchanged; handleResponse sorts it by type.
                        handleResponse(serviceResult.getData(), false);
                        break;
                    case "GETWHETHERdATA_TAG":
                        // A weather answer: an ArrayList becomes usageRecords, and the chart
                        // already held is drawn with it.
                        handleResponse(serviceResult.getData(), true);
                        break;

                }
            }

        }
    };

    public void onMultiMeter(Object serviceResponse) {
        if (serviceResponse != null) {
            String strServerResponse = (String) serviceResponse;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Starts the module's first request. Power and water ask for multi-meter data with "E" or "W".
     * Gas asks for the meter list, whose answer sets up the screen. Solar sets up at once from
     * local flags.
     */
    void loadData() {
        if (moduleType == 1) {
            usagePresenter.fetchMultiMeter("GetMultiMeter", firstLabel, "E", getAppPreferences().getString(AppConstants.constantKeys.getMultiMeterKey()));
            // Each network branch shows the loading dialog, and usageCallback dismisses it on any
            // outcome.
            ProgressDialogManager.showLoading(activityContext);
        } else if (moduleType == 2) {
            usagePresenter.fetchMultiMeter("GetMultiMeter", firstLabel, "W", getAppPreferences().getString(AppConstants.constantKeys.getMultiMeterKey()));
            ProgressDialogManager.showLoading(activityContext);
        } else if ((moduleType == 3)) {
            usagePresenter.fetchDeviceList("GET_SAP_METERS", getAppPreferences().getString(AppConstants.constantKeys.getMeterListKey()));
            ProgressDialogManager.showLoading(activityContext);
        } else if (moduleType == 4) {
            setupUi(false);
        } else {
            refreshUnitDisplay();
        }
    }

    /**
     * Requests the chart for the current meter and period under GETUSAGEDATASAP_TAG. The loading
     * dialog stays up until usageCallback answers.
     */
    private void fetchUsage() {
        ProgressDialogManager.showLoading(activityContext);
        // attachChart gets the chart container and the current roundToWhole before the request
        // goes out.
        attachChart(drawChartLayout, roundToWhole);

        if (selectedUnit == 1 && moduleType != 2) {
        }
        // A date picked on the calendar ends the period asked for.
        String toDate = selectedDate.isEmpty() ? startDate : SCMUtils.formatDate("MM/dd/yyyy", datePattern, selectedDate, false);
        // Arguments in order: firstLabel, the selected equipment (empty for All), the period end
        // in yyyyMMdd, then endDate.
        usagePresenter.fetchUsageData("GETUSAGEDATASAP_TAG", firstLabel, unitLabel, toDate, endDate);

    }


    /**
     * Sorts an answer by type: a ChartConfig becomes usageData and fills the period line, an
     * ArrayList becomes usageRecords. null skips straight to loadImages, which then draws whatever
     * usageData still holds. Parse and cast errors only print, and drawing goes ahead.
     */
    private void handleResponse(Object serviceResponse, Boolean loadMonthlyData) {

        if (serviceResponse != null) {
            try {
                if (serviceResponse instanceof ChartConfig) {

                    usageData = (ChartConfig) serviceResponse;
                    // Hourly and fifteen-minute periods show the subtitle date alone. Others show
                    // subtitle, the translated "To" and caption, both converted from yyyyMMdd for
                    // display.
                    if (periodType.equalsIgnoreCase("H") || periodType.equalsIgnoreCase("MI")) {
                        if (endDate != null && !endDate.isEmpty())
                            periodDetailView.setText(PaymentUtils.helper.convertDateToDisplay(usageData.getSubtitle(), datePattern));
                    } else {
                        if (endDate != null && !endDate.isEmpty())
                            periodDetailView.setText(String.format("%s %s %s", PaymentUtils.helper.convertDateToDisplay(usageData.getSubtitle(), datePattern), getLabelStore().getLabelText(getString(R.string.Usage_Lbl_To), getLanguageCode()), PaymentUtils.helper.convertDateToDisplay(usageData.getCaption(), datePattern)));
                    }
                    // Daily and hourly charts, and any chart with the weather overlay, wait for
                    // the weather; its answer (or error) draws the chart.
                    if (periodType.equalsIgnoreCase("D") || periodType.equalsIgnoreCase("H") || weatherOverlayEnabled) {
                        // The number format is set now, while the weather request runs. The return
                        // skips loadImages until that answer arrives.
                        setDecimalFormat();
                        onSummaryLoaded(usageData);
                        return;
                    } else usageRecords = null;
                } else if (serviceResponse instanceof ArrayList) {

                    // Unchecked cast: a list answer is taken to be the ChartData rows of the
                    // weather request.
                    usageRecords = (ArrayList<ChartData>) serviceResponse;
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            // Formatting is refreshed for any answer while a chart is held, including a weather
            // list.
            if (usageData != null) {
                //set number format
                setDecimalFormat();
            }
        }

        loadImages();
    }

    /**
     * Chooses valueFormat from decimalPlaces: 1 to 4 give that many fixed decimals, so 2 turns
     * 3.14159 into "3.14" and 0.5 into "0.50". Any other non-zero value keeps the previous format.
     * Zero leaves valueFormat alone and sets roundToWhole to false.
     */
    private void setDecimalFormat() {
        if (decimalPlaces != 0) {
            switch (decimalPlaces) {
                case 1:
                    valueFormat = new DecimalFormat("#0.0");
                    break;
                case 2:
                    valueFormat = new DecimalFormat("#0.00");
                    break;
                case 3:
                    valueFormat = new DecimalFormat("#0.000");
                    break;

                case 4:
                    valueFormat = new DecimalFormat("#0.0000");
                    break;
            }
        } else {
            roundToWhole = false;
        }
    }


    /**
     * Draws at once unless the overlay is on and weather rows exist. In that case it starts one
     * icon download per labelled row and draws from whichever callback completes the set.
     */
    private void loadImages() {
        if (hasItems(usageRecords) && weatherOverlayEnabled) {

            // read weather images and overlay
            ArrayList<Float> xValues = new ArrayList<>();
            ArrayList<Bitmap> images = new ArrayList<>();
            ArrayList<String> xLabels = new ArrayList<>();
            for (int i = 0; i < usageRecords.size(); i++) {
                ChartData item = usageRecords.get(i);
                String date = item.getLabel();
                try {
                    if (date != "") {
                        //schedule weather icon downloads
                        xValues.add(toFloat(date.substring(0, date.length() - 2)));
                        xLabels.add(item.getTitle());
                        // Picasso holds its targets weakly: the screen keeps them until drawn.
                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // Successes and failures both count towards usageRecords.size(),
                                // with a failed icon adding null. One bad download therefore does
                                // not stop the chart.
                                images.add(bitmap);
                                // check if all images are downloaded
                                if (usageRecords.size() == images.size()) {
                                    renderChart(images, xValues, xLabels);
                                }
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                images.add(null);
                                // check if all images are downloaded
                                if (usageRecords.size() == images.size()) {
                                    renderChart(images, xValues, xLabels);
                                }

                            }
                        };
                        weatherTargets.add(target);
                        // The row's footer string is the image location handed to Picasso. The
                        // callbacks come back later on the main thread.
                        Picasso.get().load(item.getFooter()).into(target);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else renderChart(null, null, null);
    }

    /**
     * Builds the series from usageData's usage list, draws them, then fills the top values, legend
     * and y-axis title. The three arguments are the weather icons from loadImages, or null when
     * there are none. Nothing is drawn while usageData is null or its list is empty.
     */
    private void renderChart(ArrayList<Bitmap> images, ArrayList<Float> xValues, ArrayList<String> xLabels) {
        if (usageData != null) {

            // data container
            ArrayList<Float> xGroup1 = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            ArrayList<Float> xGroup2 = new ArrayList<>();
            ArrayList<String> averageValues = new ArrayList<>();
            ArrayList<String> averageLegend = new ArrayList<>();
            ArrayList<String> footers = new ArrayList<>();

            // The second y series exists only while the net usage switch is on: each row's
            // generation, stacked below zero in the solar colour. Otherwise null is passed to
            // drawChart.
            ArrayList<Float> yGroup2 = netUsageOn ? new ArrayList<Float>() : null;
            // In net usage mode the legend list starts with the chart's background colour.
            if (yGroup2 != null) averageLegend.add(usageData.getBackgroundColor());

            ArrayList<UsageData> usageList = usageData.getUsageList();
            if (hasItems(usageList)) {


                for (int i = 0; i < usageList.size(); i++) {
                    UsageData item = usageList.get(i);
                    String date = item.getReadingDate();
                    String avg = item.getAverageReading();
                    // A row with an empty reading date adds nothing, so for every kept row the x
                    // values, averages and labels grow together.
                    if (!date.equalsIgnoreCase("")) {

                        // fill data
                        xGroup1.add(toFloat(date));
                        // getComparisonNote gives the row's value in the second series.
                        if (yGroup2 != null) yGroup2.add(toFloat(item.getComparisonNote()));
                        averageValues.add(avg);
                        fillLabels(labels, i, item);
                    }
                }
                ChartData rowAnnotations = null;

                // Annotations are built only when loadImages collected weather x values, pairing
                // them with the downloaded images.
                if (hasItems(xValues)) {
                    rowAnnotations = new ChartData();
                    rowAnnotations.setValues(xValues);
                    rowAnnotations.setImages(images);
                }

                // draw
                drawChart(xGroup1, xGroup2, yGroup2, labels, rowAnnotations, waterAllocationEnabled, averageValues, footers, averageLegend);
                // The top cards and the legend are filled after the draw, from the same usageData.
                showTopValues(usageData);
                buildLegend(chartLayout, netUsageOn, usageData, waterAllocationEnabled, moduleType);
                yAxisTitleView.setVisibility(View.VISIBLE);
            }
        }
    }


    /*
    Adds the x-axis label of one usage entry, depending on the current period type.
     */
    private void fillLabels(ArrayList<String> labels, int i, UsageData item) {

        // Solar's single-colour mode always labels by start date, whatever periodType holds.
        if (useSingleColor) {
            labels.add(item.getStartDate());

        } else {
            switch (periodType) {
                case "M":
                    // Bill start and end months are stacked on three lines with a dash between
                    // them, both read with datePattern.
                    String period = PaymentUtils.helper.convertToMonthYear(item.getBillStart(), datePattern) + "\n - \n" + PaymentUtils.helper.convertToMonthYear(item.getEndDate(), datePattern);
                    String bill = item.classifyPeriod(datePattern);
                    // Appended after the labels of the earlier rows that were kept.
                    labels.add(!SCMUtils.isNullOrNullText(bill) ? String.format(Locale.getDefault(), "%s %s", bill, period) : period);
                    break;
                case "B":
                    // Month number turned into text.
                    labels.add(item.getMonth() + "");
                    break;
                case "H":
                    // Hourly and fifteen-minute rows are labelled with getMeterNumber.
                    labels.add(item.getMeterNumber());
                    break;
                case "MI":
                    labels.add(item.getMeterNumber());
                    break;
                case "D":
                    // The day's read time, shown as the meter history shows it.
                    labels.add(PaymentUtils.helper.convertDateToDisplay(item.getStartDate(), MeterReading.dateTimePattern));
                    break;
                case "S":
                    String startDate = item.getComparisonDate();
                    // Seasonal rows are labelled with getUnitOfMeasure. A periodType outside these
                    // cases adds no label.
                    labels.add(item.getUnitOfMeasure());
                    break;
            }
        }
    }

    /**
     * Shown for daily, hourly, fifteen-minute and single-colour periods. onClick opens the picker
     * from the period line only while the icon is visible.
     */
    private void setCalendarVisibility(int visibilty) {

        calendarIcon.setVisibility(visibilty);
    }

    /**
     * Rebuilds the cards in usageItems: average and highest when enabled, the lowest card always,
     * then one of two pairs. rangeMode 1, or any module but power, adds so-far and projected
     * usage; power with another rangeMode adds max demand and load factor. Either pair needs
     * showLegend, so there are at most five cards. Exceptions print and leave the list partly
     * filled.
     */
    private void showTopValues(ChartConfig chartConfig) {


        topLayout.setVisibility(View.VISIBLE);
        usageItems.clear();
        String valueCurrentUsage = getLabelStore().getLabelText(getString(R.string.CurrentUsage), getLanguageCode());
        String valueSoFarThisMonth = getLabelStore().getLabelText(getString(R.string.Usage_SoFarThisMonth), getLanguageCode());
        String valueProjectedUsgae = getLabelStore().getLabelText(getString(R.string.Usage_ProjectedUsage), getLanguageCode());
        String power_projectedCost = getLabelStore().getLabelText(getString(R.string.ProjectedUsage), getLanguageCode());
        String labelMaxDemand = getLabelStore().getLabelText(getString(R.string.Usage_maxdemand), getLanguageCode());
        String labelLoadFactor = getLabelStore().getLabelText(getString(R.string.Usage_loadFactor), getLanguageCode());

        try {

            // usage values
            String lowestValueRange = chartConfig.getStartDateLabel();
            String averageValue = chartConfig.getTitleText();
            String totalValue = chartConfig.getRemarkText();
            String highestValue = chartConfig.getPeakLabel();
            String footerValue = chartConfig.getEndDateLabel();
            String bottomRightValue = chartConfig.getAverageLabel();
            String maximumValue = chartConfig.getUnitLabel();

            // Values come from ChartConfig as mapped here: the average card uses getTitleText,
            // highest uses getRemarkText and lowest uses getPeakLabel.
            if (monthlyAverageEnabled)
                usageItems.add(new ChargeItem(averageLabel, averageValue, "", false, chartConfig.getAverageDate(), unitSymbol));
            if (highestEnabled)
                usageItems.add(new ChargeItem(highestLabel, totalValue, "", false, chartConfig.getHighestDate(), unitSymbol));
            usageItems.add(new ChargeItem(lowestLabel, highestValue, "", false, chartConfig.getAverageDate(), unitSymbol));

            if (rangeMode == 1 || moduleType != 1) {
                if (showLegend) {
                    if (soFarEnabled)
                        usageItems.add(new ChargeItem(valueCurrentUsage, maximumValue, valueSoFarThisMonth, true, chartConfig.getSoFarDate(), unitSymbol));
                    if (projectUsageEnabled)
                        usageItems.add(new ChargeItem(power_projectedCost, lowestValueRange, valueProjectedUsgae, true, "", unitSymbol));
                }
            } else {


                if (showLegend) {
                    // Max demand and load factor carry their own suffixes, " kW" and "%", in place
                    // of unitSymbol.
                    usageItems.add(new ChargeItem(labelMaxDemand, footerValue, chartConfig.getMaxDemandDate(), false, "", " kW"));
                    usageItems.add(new ChargeItem(labelLoadFactor, bottomRightValue, chartConfig.getLoadFactorDate(), false, "", "%"));
                }

            }

            // The adapter is made once, with this same list, and later calls only notify it.
            // setupScrollArrows and its scroll listener therefore run only the first time.
            if (usageRecycler.getAdapter() != null) {
                usageRecycler.getAdapter().notifyDataSetChanged();
            } else {
                usageRecycler.setAdapter(new TopValueAdapter(usageItems));
                setupScrollArrows(usageItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the "module" extra to moduleType, ignoring case. equalsIgnoreCase is called on the
     * extra, so it must be present.
     */
    private void readModuleExtra() {
        String module = getIntent().getStringExtra("module");
        if (module.equalsIgnoreCase("Power")) {
            moduleType = 1;
        } else if (module.equalsIgnoreCase("Water")) {
            moduleType = 2;
        } else if (module.equalsIgnoreCase("Gas")) {
            moduleType = 3;
        } else if (module.equalsIgnoreCase("Solar")) {
            moduleType = 4;
        }
    }

    /**
     * Shows arrows hinting that more cards lie left or right. Two or fewer cards never show
     * arrows; more start with only the right arrow. The card count is fixed when this runs.
     */
    private void setupScrollArrows(final ArrayList<ChargeItem> usageItems) {
        leftArrowView.setVisibility(View.INVISIBLE);
        rightArrowView.setVisibility(View.INVISIBLE);
        int size = 0;
        if (usageItems != null) {
            size = usageItems.size();
            if (size <= 2) {
                leftArrowView.setVisibility(View.INVISIBLE);
                rightArrowView.setVisibility(View.INVISIBLE);
            } else {
                leftArrowView.setVisibility(View.INVISIBLE);
                rightArrowView.setVisibility(View.VISIBLE);
            }
        }
        final int itemCount = size;
        usageRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops (state 0), target counts cards up to the last fully visible
                // one. With 5 cards: index 1 gives 2 and both arrows, index 4 gives 5 and only the
                // left arrow, index 0 gives 1 and only the right. No fully visible card gives -1,
                // so target is 0 and only the right arrow shows.
                if (newState == 0 && usageItems != null) {
                    if (itemCount <= 2) {
                        leftArrowView.setVisibility(View.INVISIBLE);
                        rightArrowView.setVisibility(View.INVISIBLE);
                    } else {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int target = layoutManager.findLastCompletelyVisibleItemPosition() + 1;
                        int total = itemCount;
                        if (total == target) {
                            leftArrowView.setVisibility(View.VISIBLE);
                            rightArrowView.setVisibility(View.INVISIBLE);
                        } else if (total > target && target > 1) {
                            leftArrowView.setVisibility(View.VISIBLE);
                            rightArrowView.setVisibility(View.VISIBLE);

                        } else if (total > target) {
                            leftArrowView.setVisibility(View.INVISIBLE);
                            rightArrowView.setVisibility(View.VISIBLE);

                        } else {
                            leftArrowView.setVisibility(View.INVISIBLE);
                        }
                    }


                }
            }
        });
    }

    /**
     * Rebuilds module flags, unit buttons and the interval list, then calls refreshUnitDisplay,
     * which selects the interval and fetches. showUnit false (first load) shows or hides the unit
     * buttons and picks the default unit: usage unit first, then currency, then gallons. true
     * keeps the current unit. An exception before refreshUnitDisplay only prints, and nothing is
     * fetched.
     */
    private void setupUi(Boolean showUnit) {


        try {

            if (moduleType == 1) {
                // power
                setupPowerUi();
            } else if (moduleType == 2) {
                //water
                setupWaterUi();
            } else if (moduleType == 3) {
                //gas
                setupGasUi();
            } else {
                //solar/gen
                setupSapUi();
            }
            // The net usage row stays only for power with solar enabled; selectUnit shows it again
            // under the same test.
            if (!this.solarEnabled || !(moduleType == 1))
                netUsageLayout.setVisibility(View.GONE);

            weatherOverlayEnabled = getLabelStore().isModuleEnabled("Usage.IsWeatherOverlay");


            if (!showUnit) {

                if (!dollarEnabled)
                    dollarLayout.setVisibility(View.GONE);
                else
                    dollarLayout.setVisibility(View.VISIBLE);
                if (!kwhEnabled)
                    hcfLayout.setVisibility(View.GONE);
                else
                    hcfLayout.setVisibility(View.VISIBLE);
                if (gallonEnabled)
                    gallonLayout.setVisibility(View.VISIBLE);

                // default unit
                if (kwhEnabled)
                    selectedUnit = 1; // kwh
                else if (dollarEnabled)
                    selectedUnit = 2; // dollar
                else if (gallonEnabled)
                    selectedUnit = 3; // gallon
            }
            // measurements
            String monthly = getLabelStore().getLabelText(getString(R.string.Usage_Monthly), getLanguageCode());
            String hourly = getLabelStore().getLabelText(getString(R.string.Usage_Hourly), getLanguageCode());
            String daily = getLabelStore().getLabelText(getString(R.string.Usage_Daily), getLanguageCode());
            String seasonal = getLabelStore().getLabelText(getString(R.string.Usage_Seasonal), getLanguageCode());
            String fifteenMinInterval = getLabelStore().getLabelText(getString(R.string.Usage_15min), getLanguageCode());

            // Rebuilt on each call. The order set here fixes what each selectedInterval index
            // means, and index 0 is the first enabled entry.
            unitIntervals.clear();
            // add intervals
            if (biMonthlyEnabled) {
                unitIntervals.add("BIMonthly");
                unitLayout.setVisibility(View.GONE);
            } else {
                if (monthlyEnabled)
                    unitIntervals.add(monthly);
                if (dailyEnabled)
                    unitIntervals.add(daily);
                if (hourlyEnabled)
                    unitIntervals.add(hourly);
                // Fifteen-minute intervals are offered for power only.
                if (fifteenMinEnabled && moduleType==1)
                    unitIntervals.add(fifteenMinInterval);
                if (seasonalEnabled)
                    unitIntervals.add(seasonal);
            }

            // The picker arrows hide when there is at most one choice; onClick also refuses to
            // open those dialogs then.
            if (!hasItems(unitIntervals) || unitIntervals.size() == 1)
                unitArrowView.setVisibility(View.GONE);
            if (!hasItems(labels) || labels.size() == 1)
                meterArrowView.setVisibility(View.GONE);
            if (!getLabelStore().isModuleEnabled("Usage.SoFar"))
                soFarEnabled = false;
            if (!getLabelStore().isModuleEnabled("Usage.MonthlyAverage"))
                monthlyAverageEnabled = false;
            if (!getLabelStore().isModuleEnabled("Usage.HighestThisYear"))
                highestEnabled = false;
            if (!getLabelStore().isModuleEnabled("ProjectUsage"))
                projectUsageEnabled = false;

            // Without a monthly interval the alert link hides unless isLoading is set.
            if (!monthlyEnabled && !isLoading)
                footerText.setVisibility(View.GONE);

            refreshUnitDisplay();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gas flags: hourly and daily need showLegend, usage is labelled CCF and gallons are off. The
     * alert link shows with the HighUsageAlert flag, and setReadable is applied to it unless the
     * edit-only feature is on.
     */
    private void setupGasUi() {
        hcfButton.setText(getLabelStore().getLabelText(getString(R.string.Usage_ViewInCCF), getLanguageCode()));
        gallonEnabled = false;
        if (!showLegend) {
            hourlyEnabled = false;
            dailyEnabled = false;
        } else {
            hourlyEnabled = getLabelStore().isModuleEnabled("Gas.Hourly");
            dailyEnabled = getLabelStore().isModuleEnabled("Gas.Daily");
        }
        kwhEnabled = getLabelStore().isModuleEnabled("Gas.CCF");
        dollarEnabled = getLabelStore().isModuleEnabled("Gas.$");
        monthlyEnabled = getLabelStore().isModuleEnabled("Gas.Monthly");
        seasonalEnabled = getLabelStore().isModuleEnabled("Gas.Seasonal");
        if (getLabelStore().isModuleEnabled("Gas.HighUsageAlert"))
            footerText.setVisibility(View.VISIBLE);
        if (!GlobalAccess.getInstance().isFeatureEnabled("Usage.Gas.UsageAlert.EditOnly"))
            setReadable(footerText);
    }

    // set up beginning module ui
    private void setupPowerUi() {
        // Power has no gallons and no water allocation, and its hourly, daily and fifteen-minute
        // intervals need showLegend. The alert link needs both the HighUsageAlert flag and the
        // edit-only feature, because the last test hides it whenever that feature is off.
        gallonEnabled = false;
        waterAllocationEnabled = false;
        hcfButton.setText(getLabelStore().getLabelText(getString(R.string.Compare_ViewkWh), getLanguageCode()));
        if (!showLegend) {
            hourlyEnabled = false;
            dailyEnabled = false;
            fifteenMinEnabled = false;
        } else {
            hourlyEnabled = getLabelStore().isModuleEnabled("Power.Hourly");
            dailyEnabled = getLabelStore().isModuleEnabled("Power.Daily");
            fifteenMinEnabled = getLabelStore().isModuleEnabled("Power.15");
        }
        kwhEnabled = getLabelStore().isModuleEnabled("Power.kWh");
        dollarEnabled = getLabelStore().isModuleEnabled("Power.$");
        monthlyEnabled = getLabelStore().isModuleEnabled("Power.Monthly");
        seasonalEnabled = getLabelStore().isModuleEnabled("Power.Seasonal");
        if (getLabelStore().isModuleEnabled("Power.HighUsageAlert"))
            footerText.setVisibility(View.VISIBLE);
        if (!GlobalAccess.getInstance().isFeatureEnabled("Usage.Power.UsageAlert.EditOnly"))
            footerText.setVisibility(View.GONE);
    }

    private void setupWaterUi() {
        // Water reads its own flags, including gallons, bi-monthly and water allocation; the
        // gallon flag is cleared first and then read. The alert link is made readable unless
        // edit-only is on, then shown when HighUsageAlert is on.
        hcfButton.setText(getLabelStore().getLabelText(getString(R.string.Usage_ViewInHCF), getLanguageCode()));
        gallonEnabled = false;
        if (!showLegend) {
            hourlyEnabled = false;
            dailyEnabled = false;
        } else {
            hourlyEnabled = getLabelStore().isModuleEnabled("Water.Hourly");
            dailyEnabled = getLabelStore().isModuleEnabled("Water.Daily");
        }
        dollarEnabled = getLabelStore().isModuleEnabled("Water.$");
        kwhEnabled = getLabelStore().isModuleEnabled("Water.HCF");
        gallonEnabled = getLabelStore().isModuleEnabled("Water.GAL");
        monthlyEnabled = getLabelStore().isModuleEnabled("Water.Monthly");
        seasonalEnabled = getLabelStore().isModuleEnabled("Water.Seasonal");
        biMonthlyEnabled = getLabelStore().isModuleEnabled("Water.BiMonthly");
        waterAllocationEnabled = getLabelStore().isModuleEnabled("Water.WaterAllocation");
        if (!GlobalAccess.getInstance().isFeatureEnabled("Usage.Water.UsageAlert.EditOnly"))
            setReadable(footerText);
        if (getLabelStore().isModuleEnabled("Water.HighUsageAlert"))
            footerText.setVisibility(View.VISIBLE);
    }

    private void setupSapUi() {
        // Solar takes kWh and currency from the Power flags and turns on single-colour mode, which
        // makes selectUnit fetch daily data by date. Interval flags keep their values, and the
        // alert link is hidden.
        hcfButton.setText(getLabelStore().getLabelText(getString(R.string.Compare_ViewkWh), getLanguageCode()));
        kwhEnabled = getLabelStore().isModuleEnabled("Power.kWh");
        dollarEnabled = getLabelStore().isModuleEnabled("Power.$");
        useSingleColor = true;
        gallonEnabled = false;
        footerText.setVisibility(View.GONE);
    }


    /**
     * Selects the interval at that index: it hides the chart and cards, sets periodType and the
     * card titles, then fetches. Single-colour mode ignores the index and always fetches daily. An
     * index beyond unitIntervals clears the chart area without fetching.
     */
    public void selectUnit(int interval) {

        chartLayout.setVisibility(View.GONE);
        maxDemandText.setVisibility(View.GONE);
        yAxisTitleView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the row's space while loading.
        topLayout.setVisibility(View.INVISIBLE);

        // English fallback when no translation exists. It is set on each call and again for daily
        // and seasonal periods.
        lowestLabel=SCMUtils.translateLabel(getString(R.string.Usage_Lowest_This_Year));
        if(lowestLabel.isEmpty())
            lowestLabel="Lowest This Year";

        if (useSingleColor) {
            averageLabel = getLabelStore().getLabelText(getString(R.string.Usage_10daysAverage), getLanguageCode());
            highestLabel = getLabelStore().getLabelText(getString(R.string.Usage_HighestIn10Days), getLanguageCode());
            lowestLabel=SCMUtils.translateLabel(getString(R.string.Usage_Lowest_This_Year));
            if(lowestLabel.isEmpty())
                lowestLabel="Lowest This Year";
            meterLayout.setVisibility(View.GONE);
            unitLayout.setVisibility(View.GONE);
            setCalendarVisibility(View.VISIBLE);
            periodType = "D";
            fetchUsage();
        } else if (unitIntervals != null && unitIntervals.size() > interval) {
            selectedInterval = interval;
            String intervalLabel = unitIntervals.get(interval);
            unitTitleView.setText(intervalLabel);

            // Power with solar shows net usage for every interval but fifteen-minute, which hides
            // it again below.
            if (solarEnabled && moduleType == 1)
                netUsageLayout.setVisibility(View.VISIBLE);
            // period type
            if (intervalLabel.equalsIgnoreCase(getLabelStore().getLabelText(getString(R.string.Usage_Monthly), getLanguageCode()))) {
                // monthly
                headingView.setText("");
                periodType = "M";
                highestLabel = getLabelStore().getLabelText(getString(R.string.Usage_HighestThisYear), getLanguageCode());
                averageLabel = getLabelStore().getLabelText(getString(R.string.Usage_MonthlyAverage), getLanguageCode());
                setCalendarVisibility(View.GONE);
            } else if (intervalLabel.equalsIgnoreCase("BIMonthly")) {
                headingView.setText("");
                periodType = "B";
                highestLabel = getLabelStore().getLabelText(getString(R.string.Usage_HighestThisYear), getLanguageCode());
                averageLabel = getLabelStore().getLabelText(getString(R.string.Usage_MonthlyAverage), getLanguageCode());
                setCalendarVisibility(View.GONE);
            } else if (intervalLabel.equalsIgnoreCase(getLabelStore().getLabelText(getString(R.string.Usage_Hourly), getLanguageCode()))) {
                // hourly
                headingView.setText(getLabelStore().getLabelText(getString(R.string.Usage_HourlyUsage), getLanguageCode()));
                periodType = "H";
                highestLabel = getLabelStore().getLabelText(getString(R.string.Usage_HighestThisDay), getLanguageCode());
                averageLabel = getLabelStore().getLabelText(getString(R.string.Usage_HourlyAverage), getLanguageCode());
                setCalendarVisibility(View.VISIBLE);
            } else if (intervalLabel.equalsIgnoreCase(getLabelStore().getLabelText(getString(R.string.Usage_Daily), getLanguageCode()))) {
                headingView.setText("");
                periodType = "D";
                highestLabel = getLabelStore().getLabelText(getString(R.string.Usage_HighestThisMonth), getLanguageCode());
                averageLabel = getLabelStore().getLabelText(getString(R.string.Usage_DailyAverage), getLanguageCode());
                setCalendarVisibility(View.VISIBLE);
                lowestLabel=SCMUtils.translateLabel(getString(R.string.Usage_Lowest_This_Year));
                if(lowestLabel.isEmpty())
                    lowestLabel="Lowest This Year";
            } else if (intervalLabel.equalsIgnoreCase(getLabelStore().getLabelText(getString(R.string.Usage_Seasonal), getLanguageCode()))) {
                headingView.setText("");
                periodType = "S";
                highestLabel = getLabelStore().getLabelText(getString(R.string.Usage_HighestThisSeason), getLanguageCode());
                averageLabel = getLabelStore().getLabelText(getString(R.string.Usage_SeasonalAverage), getLanguageCode());
                setCalendarVisibility(View.GONE);
                lowestLabel=SCMUtils.translateLabel(getString(R.string.Usage_Lowest_This_Period));
                if(lowestLabel.isEmpty())
                    lowestLabel="Lowest This Period";
            } else if (intervalLabel.equalsIgnoreCase(getLabelStore().getLabelText(getString(R.string.Usage_15min), getLanguageCode()))) {
                // 15 min
                headingView.setText(getLabelStore().getLabelText(getString(R.string.Usage_Lbl15MinUsage), getLanguageCode()));
                periodType = "MI";
                // No net usage on fifteen-minute charts.
                netUsageLayout.setVisibility(View.GONE);
                highestLabel = getLabelStore().getLabelText(getString(R.string.Usage_HighestThisDay), getLanguageCode());
                averageLabel = getLabelStore().getLabelText(getString(R.string.Usage_15minAverage), getLanguageCode());
                setCalendarVisibility(View.VISIBLE);
            }
            fetchUsage();
        } else drawChartLayout.removeAllViews();
    }

    /**
     * The chosen date is kept in selectedDate and the current interval is selected again, which
     * refetches a period ending on that day.
     */
    private void showDatePicker() {
        try {
            DialogFragment newFragment = new DatePickerFragment(new DateSelectListener() {
                @Override
                public void onDateSelected(String dateString) {
                    selectedDate = dateString;
                    selectUnit(selectedInterval);
                }
            });
            // getFragmentManager, because the picker is a framework android.app.DialogFragment.
            newFragment.show(getFragmentManager(), "datePicker");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Binds views and wires listeners. It reads moduleType for the disclaimer, so it runs after
     * readModuleExtra. It also sets activityContext, which the listeners and usageCallback use.
     */
    private void bindViews() {
        activityContext = this;
        unitTitleView = findViewById(R.id.txtUnitTital);
        headerText = findViewById(R.id.txtMeterTital);
        headingView = findViewById(R.id.txtHeading);
        hcfButton = findViewById(R.id.txtButtonHcf);
        yAxisTitleView = findViewById(R.id.tv_YAxisTital);
        maxDemandText = findViewById(R.id.maxDemandTital);
        periodDetailView = findViewById(R.id.txtPeriodDetail);
        calendarIcon = findViewById(R.id.tvCalenderIcon);
        disclaimerView = findViewById(R.id.tv_disclaimer);
        readMoreView = findViewById(R.id.tv_read_more);
        drawChartLayout = findViewById(R.id.ll_drawChartlayout);
        chartLayout = findViewById(R.id.ll_LegendLayout);
        topLayout = findViewById(R.id.rl_top);
        leftArrowView = findViewById(R.id.leftArrow);
        rightArrowView = findViewById(R.id.rightArrow);
        footerText = findViewById(R.id.tv_highUsageAlert);
        // Chart height is set here and again on every configuration change.
        setLayoutHeight(drawChartLayout);
        meterLayout = findViewById(R.id.ll_meterLayout);
        unitLayout = findViewById(R.id.ll_unitLayout);
        periodDetailLayout = findViewById(R.id.ll_periodDetail);
        netUsageLayout = findViewById(R.id.ll_netUsage);
        dollarLayout = findViewById(R.id.ll_dollar);
        hcfLayout = findViewById(R.id.ll_hcf);
        gallonLayout = findViewById(R.id.ll_gallon);
        dollarView = findViewById(R.id.viewDoller);
        hcfView = findViewById(R.id.viewHcf);
        gallonView = findViewById(R.id.viewGallon);
        netUsageSwitch = findViewById(R.id.sw_netusage);
        greenButton = findViewById(R.id.tv_greenButton);
        unitArrowView = findViewById(R.id.tv_arrow_unit);
        meterArrowView = findViewById(R.id.tv_meterArrow);
        usageRecycler = findViewById(R.id.rvTopValues);
        usageRecycler.setHasFixedSize(true);
        submitMeterReadView = findViewById(R.id.tv_submit_meter_read);
        meterReadInfoView = findViewById(R.id.tvMeterReadInfo);
        submitMeterReadLayout = findViewById(R.id.llSubmitMeterRead);
        // Skipped when the layout has no submit view; otherwise the block shows only for stored
        // setting code 1 while needsLogin holds.
        if (submitMeterReadView != null) {
            submitMeterReadView.setOnClickListener(this);
            meterReadInfoView.setOnClickListener(this);
            submitMeterReadLayout.setVisibility(SCMUtils.getStoredSettingCode() == 1 && AppUtils.needsLogin() ? View.VISIBLE : View.GONE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        usageRecycler.setLayoutManager(linearLayoutManager);
        greenButton.setVisibility(getLabelStore().isModuleEnabled("Usage.IsGreenButton") ? View.VISIBLE : View.GONE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        //Set Title
        TextView toolbarTitleTxt = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTxt.setText(getLabelStore().getLabelText(getString(R.string.Usage_USAGE), getLanguageCode()));

        // One disclaimer text per module, shown only when the Usage.Disclaimer flag is on.
        if (getLabelStore().isModuleEnabled("Usage.Disclaimer")) {
            if (moduleType == 1) {
                showDisclaimer(disclaimerView, readMoreView, getLabelStore().getLabelText(getString(R.string.Usage_Disclaimer_power), getLanguageCode()));
            } else if (moduleType == 2) {
                showDisclaimer(disclaimerView, readMoreView, getLabelStore().getLabelText(getString(R.string.Usage_Water_Disclaimer), getLanguageCode()));
            } else if (moduleType == 3) {
                showDisclaimer(disclaimerView, readMoreView, getLabelStore().getLabelText(getString(R.string.Usage_Disclaimer), getLanguageCode()));
            } else if (moduleType == 4) {
                showDisclaimer(disclaimerView, readMoreView, getLabelStore().getLabelText(getString(R.string.Usage_Solar_Disclaimer), getLanguageCode()));
            }
        }
        updateInfoVisibility();
        meterLayout.setOnClickListener(this);
        unitLayout.setOnClickListener(this);
        dollarLayout.setOnClickListener(this);
        hcfLayout.setOnClickListener(this);
        gallonLayout.setOnClickListener(this);
        calendarIcon.setOnClickListener(this);
        periodDetailLayout.setOnClickListener(this);
        greenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No meter is passed while All is selected, because unitLabel is then empty.
                if (!unitLabel.equals("")) {
                    Intent myIntent = new Intent(activityContext, UsageGreenButtonActivity.class);
                    myIntent.putExtra("selectedMeterNumber", unitLabel);
                    startActivity(myIntent);
                }

            }
        });
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activityContext, HighUsgaeNotification.class);
                // The alert screen gets the module, its monthly and daily flags (none for solar),
                // and the number settings used by this screen.
                i.putExtra("isPowerWaterGas", moduleType);
                if (moduleType == 1) {
                    i.putExtra("isMonthlyVisible", getLabelStore().isModuleEnabled("Power.Monthly"));
                    i.putExtra("isDailyVisible", getLabelStore().isModuleEnabled("Power.Daily"));
                } else if (moduleType == 2) {
                    i.putExtra("isMonthlyVisible", getLabelStore().isModuleEnabled("Water.Monthly"));
                    i.putExtra("isDailyVisible", getLabelStore().isModuleEnabled("Water.Daily"));
                } else if (moduleType == 3) {
                    i.putExtra("isMonthlyVisible", getLabelStore().isModuleEnabled("Gas.Monthly"));
                    i.putExtra("isDailyVisible", getLabelStore().isModuleEnabled("Gas.Daily"));
                }
                i.putExtra("isDecimal", roundToWhole);
                i.putExtra("decimalPlaces", decimalPlaces);
                startActivity(i);
            }
        });
        String netMeteredActive = "";
        try {
            netMeteredActive = getAppPreferences().getString(AppConstants.constantKeys.getNetMeteredKey());
            // solarEnabled needs the containsOrBlank test for "PV" on the comma-split net-metered
            // preference and the Solar flag. If reading throws, it keeps its previous value.
            solarEnabled = AppConstants.constantKeys.containsOrBlank(AppConstants.constantKeys.splitCommaList(netMeteredActive), "PV") && getLabelStore().isModuleEnabled("Solar");
            if (!solarEnabled)
                netUsageLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        netUsageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Selecting the interval again refetches, and renderChart then reads the new
                // netUsageOn.
                netUsageOn = isChecked;
                selectUnit(selectedInterval);
            }
        });


        try {
            // Translation runs last, once every view above is bound and has its text.
            prepareTranslation();
            registerScreen(this);
            View rootView = findViewById(android.R.id.content);
            globalAccess.translateViewGroup((ViewGroup) rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the selected unit: all three underline bars go white, the chosen one takes the primary
     * colour, and unitSymbol and the y-axis title are set. It then selects the interval again, so
     * every unit change refetches. Only units 1 to 3 are handled.
     */
    void refreshUnitDisplay() {
        dollarView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        hcfView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        gallonView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        updateInfoVisibility();
        if (selectedUnit == 2) {
            dollarView.setBackgroundColor(Color.parseColor(getAppPreferences().getPrimaryColor()));
            // The currency format plus a space works as a prefix; the other symbols start with a
            // space and follow the value.
            unitSymbol = AppUtils.getCurrencyFormat() + " ";
            // true hides the meter selector (see setMeterLayoutVisible), so meters are chosen only
            // in the usage and gallon views.
            setMeterLayoutVisible(true);
            if (moduleType == 4) {
                String normal_dollar = getLabelStore().getLabelText(getString(R.string.Usage_Lbl_Gen_Dollar), getLanguageCode());
                // replaceAll swaps each "$" in the label for the local currency format.
                normal_dollar = normal_dollar.replaceAll("\\$", AppUtils.getCurrencyFormat());
                yAxisTitleView.setText(normal_dollar);
            } else {
                String normal_dollar = getLabelStore().getLabelText(getString(R.string.Usage_NrmlDollar), getLanguageCode());
                normal_dollar = normal_dollar.replaceAll("\\$", AppUtils.getCurrencyFormat());
                yAxisTitleView.setText(normal_dollar);
            }
        } else if (selectedUnit == 1) {
            setMeterLayoutVisible(false);
            hcfView.setBackgroundColor(Color.parseColor(getAppPreferences().getPrimaryColor()));
            if (moduleType == 1 || moduleType == 4) {
                unitSymbol = " kWh";
                if (moduleType == 4) {
                    String normal_kwh = getLabelStore().getLabelText(getString(R.string.Usage_Lbl_Gen_Kwh), getLanguageCode());
                    yAxisTitleView.setText(normal_kwh);
                } else {
                    String normal_kwh = getLabelStore().getLabelText(getString(R.string.Usage_NrmlKwh), getLanguageCode());
                    yAxisTitleView.setText(normal_kwh);
                }

            } else if (moduleType == 3) {
                unitSymbol = " SCM";
                String normal_gas = getLabelStore().getLabelText(getString(R.string.Usage_Nrml_Gas), getLanguageCode());
                yAxisTitleView.setText(normal_gas);

            } else if (moduleType == 2) {
                unitSymbol = " HCF";
                String normal_hcf = getLabelStore().getLabelText(getString(R.string.Usage_Nrml_HCF), getLanguageCode());
                yAxisTitleView.setText(normal_hcf);

            }
        } else if (selectedUnit == 3) {
            setMeterLayoutVisible(false);
            gallonView.setBackgroundColor(Color.parseColor(getAppPreferences().getPrimaryColor()));
            unitSymbol = " Gal";
            String normal_gallon = getLabelStore().getLabelText(getString(R.string.Usage_Nrml_Galon), getLanguageCode());
            yAxisTitleView.setText(normal_gallon);

        }

        selectUnit(selectedInterval);
    }

    /**
     * Passing true hides the meter layout and false shows it; a null layout is ignored.
     */
    private void setMeterLayoutVisible(boolean visible) {
        if (meterLayout != null) {

            meterLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    private void updateInfoVisibility() {
        // The disclaimer shows only in currency view, and only when the stored setting code is not
        // 4.
        disclaimerView.setVisibility((SCMUtils.getStoredSettingCode() != 4 && (selectedUnit == 2)) ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100: {
                if (resultCode == RESULT_OK && data != null) {

                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String command = result.get(0).toLowerCase();
                    if (command.contains("dollar")) {
                        if (dollarEnabled)
                            selectedUnit = 2;
                        refreshUnitDisplay();
                    } else if (command.contains("kwh")) {
                        if (kwhEnabled)
                            selectedUnit = 1;
                        refreshUnitDisplay();
                    } else if (command.contains("back")) {
                        finish();
                    } else if (command.contains("on") || command.contains("net")) {
                        netUsageSwitch.setChecked(true);
                    } else if (command.contains("of")) {
                        netUsageSwitch.setChecked(false);
                    } else if (unitIntervals != null && unitIntervals.size() > 0) {
                        for (int i = 0; i < unitIntervals.size(); i++) {
                            // An interval matches when its lower-cased name appears in the phrase;
                            // the first one in list order wins.
                            if (command.contains(unitIntervals.get(i).toLowerCase())) {
                                selectedInterval = i;
                                selectUnit(selectedInterval);
                                break;
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_unitLayout:
                if (hasItems(unitIntervals) && unitIntervals.size() != 1) {
                    showSelectionDialog(intervalClickListener, unitIntervals, getLabelStore().getLabelText("ML_SelectTimeInterval", getLanguageCode()), selectedInterval, "unit");
                }
                break;
            case R.id.ll_dollar:

                if (selectedUnit != 2) {
                    selectedUnit = 2;
                    refreshUnitDisplay();
                }
                break;
            case R.id.ll_hcf:

                if (selectedUnit != 1) {
                    selectedUnit = 1;
                    refreshUnitDisplay();
                }
                break;
            case R.id.ll_gallon:

                if (selectedUnit != 3) {
                    selectedUnit = 3;
                    refreshUnitDisplay();
                }
                break;

            case R.id.ll_meterLayout:
                if (hasItems(labels) && labels.size() > 1)
                    showSelectionDialog(intervalClickListener, labels, getLabelStore().getLabelText(getString(R.string.Usage_SelectMeterNumber), getLanguageCode()), selectedMeterIndex, "meter");
                break;
            case R.id.tvCalenderIcon:
                showDatePicker();
                break;
            case R.id.ll_periodDetail:
                // The period line opens the picker only for periods that show the calendar icon.
                if (calendarIcon.getVisibility() == View.VISIBLE)
                    showDatePicker();
                break;
            case R.id.tvMeterReadInfo:
                AppConstants.constantKeys.showInfoDialog(v.getContext(), SCMUtils.getLocalizedString(R.string.ML_MeterRead_Info));
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_submit_meter_read:
                // The dialog receives the stored meter list.
                SubmitMeterReadingDialogFragment.Companion
                        .newInstance(AppPreferences.getInstance(v.getContext()).getString(AppConstants.constantKeys.getMeterListKey()))
                        .show(getSupportFragmentManager(), "SubmitMeterReadingDialogFragment");
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RecyclerView.Adapter adapter = usageRecycler.getAdapter();
        if (adapter != null) {
            TopValueAdapter ca = (TopValueAdapter) adapter;
            ca.computeColumnWidth();
            ca.notifyDataSetChanged();
        }
        setLayoutHeight(drawChartLayout);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_powerusage_new);
        usagePresenter = new UsagePresenter(new UsageResponseParser(), usageCallback);
        // Today and the fiscal-year start replace the field defaults before any fetch.
        startDate = PaymentUtils.helper.getTodayDateString();
        endDate = PaymentUtils.helper.getFiscalYearStartDate();


        readModuleExtra();
        bindViews();
        try {


            SCMUtils.setViewBackgroundColor(findViewById(R.id.lnListLayout), getAppPreferences().getPrimaryColor());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
