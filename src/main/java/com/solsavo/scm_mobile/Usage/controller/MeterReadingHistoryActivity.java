/*
 * Loads the account's meters, selects the first one automatically, then loads and lists that
 * meter's readings. onCreate sends the device-list request. onResponseParsed routes each reply by
 * its request tag: a meter list leads to selectMeter, which sends the readings request, and a
 * readings reply leads to showReadings. The readings list is shared with the adapter and refilled
 * in place. A loading spinner is shown before each request and dismissed in every callback.
 */
package com.solsavo.scm_mobile.Usage.controller;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import org.json.JSONException;

import java.util.ArrayList;

import app.adapter.MeterReadingAdapter;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.callbacks.MeterPickListener;
import app.databinding.MeterReadingHistoryBinding;
import app.equipment.EquipmentInfo;
import app.equipment.MeterReading;
import app.equipment.UsageHistory;
import app.service.response.ServiceResult;
import app.usage.UsageResponseParser;
import app.usage2.UsagePresenter;
import app.util.PaymentUtils;

/**
 * Meter reading history (opened from the usage landing page): the account's meters
 * (Usage/GetDeviceList), the one picked, and its readings since the start of the last fiscal year
 * (Usage/GetUsageData), newest first.
 */
public class MeterReadingHistoryActivity extends BaseActivity implements ResponseListener {

    /**
     * Each request is sent with one of these tags, and onResponseParsed uses them to tell the two
     * replies apart.
     */
    private static final String METERS_TAG = "GET_SAP_METERS";
    private static final String READINGS_TAG = "GETUSAGEDATASAP_TAG";

    private MeterReadingHistoryBinding binding;
    private UsagePresenter presenter;
    private ArrayList<EquipmentInfo> meters;
    private EquipmentInfo selectedMeter;
    /**
     * The adapter holds this same list, so showReadings clears and refills it instead of replacing
     * it, and final keeps that link fixed.
     */
    private final ArrayList<MeterReading> readings = new ArrayList<>();
    private MeterReadingAdapter adapter;
    private String accountNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MeterReadingHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        GlobalAccess.getInstance().translateViewGroup(binding.getRoot());
        accountNumber = AppPreferences.getInstance(this).getString(AppConstants.keys.getAccountNumberKey());
        adapter = new MeterReadingAdapter(readings);
        binding.rvMeterReadingHistory.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMeterReadingHistory.setAdapter(adapter);
        // Stays hidden until a reading with a scheduled next date arrives.
        binding.llUpcomingMeterRead.setVisibility(View.GONE);
        binding.llSelectmeter.setOnClickListener(v -> pickMeter());
        presenter = new UsagePresenter(new UsageResponseParser(), this);
        ProgressDialogManager.showLoading(this);
        presenter.fetchDeviceList(METERS_TAG, accountNumber);
    }

    private void pickMeter() {
        // With no list yet or only one meter, the tap does nothing because there is nothing to
        // choose.
        if (meters != null && meters.size() > 1) {
            SCMUtils.showUsageMeterDialog(this, meters, new MeterPickListener() {
                @Override
                public void onPicked(EquipmentInfo selectedMeterInfo) {
                    selectMeter(selectedMeterInfo);
                }
            });
        }
    }

    private void selectMeter(EquipmentInfo meter) {
        selectedMeter = meter;
        // Marks the chosen meter on the object itself, which the meters list also holds.
        meter.setFlagged(true);
        binding.tvSelectedmeter.setText(meter.getEquipment());
        ProgressDialogManager.showLoading(this);
        // The range ends passed are today's date and the fiscal-year start date.
        presenter.fetchUsageData(READINGS_TAG, accountNumber, meter.getDevice(),
                PaymentUtils.helper.getTodayDateString(), PaymentUtils.helper.getFiscalYearStartDate());
    }

    private void showReadings(ArrayList<MeterReading> list) {
        readings.clear();
        if (list != null) {
            readings.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The empty-state text shows when the reply had no readings, and also whenever an error
        // path passed null.
        binding.tvNoData.setVisibility(readings.isEmpty() ? View.VISIBLE : View.GONE);
        // The newest reading's next scheduled date is the upcoming read.
        String upcoming = readings.isEmpty() ? null : readings.get(0).getScheduledMeterToDate();
        if (upcoming != null && !upcoming.isEmpty()) {
            // The server's date is parsed with the pattern yyyyMMdd before being reformatted for
            // display.
            binding.tvUpcomingMeterReading.setText(
                    PaymentUtils.helper.convertDateToDisplay(upcoming, "yyyyMMdd"));
            binding.llUpcomingMeterRead.setVisibility(View.VISIBLE);
        } else {
            binding.llUpcomingMeterRead.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponseParsed(ServiceResult result, String tag) {
        ProgressDialogManager.dismissLoading();
        // A failed or missing reply clears the list and shows the empty state, whichever request
        // it answered.
        if (result == null || !result.isSucceeded()) {
            showReadings(null);
            return;
        }
        // The instanceof checks mean a reply whose data has an unexpected type changes nothing on
        // screen; only the spinner has been closed.
        if (METERS_TAG.equals(tag) && result.getData() instanceof ArrayList) {
            meters = (ArrayList<EquipmentInfo>) result.getData();
            // The arrow only shows when there are at least two meters, which matches the rule
            // pickMeter uses.
            binding.rightArrowIv.setVisibility(meters.size() > 1 ? View.VISIBLE : View.GONE);
            if (!meters.isEmpty()) {
                // The first meter is loaded straight away, so the screen is not left waiting for a
                // pick.
                selectMeter(meters.get(0));
            } else {
                showReadings(null);
            }
        } else if (READINGS_TAG.equals(tag) && result.getData() instanceof UsageHistory) {
            showReadings(((UsageHistory) result.getData()).getReadings());
        }
    }

    @Override
    public void onMessage(String requestTag, String message) {
        // Only the spinner is closed; the list keeps whatever it showed before.
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onCodeResult(String requestTag, String code, int messageCode) {
        ProgressDialogManager.dismissLoading();
        showReadings(null);
    }

    @Override
    public void onJsonError(JSONException e, String requestTag) {
        ProgressDialogManager.dismissLoading();
    }
}
