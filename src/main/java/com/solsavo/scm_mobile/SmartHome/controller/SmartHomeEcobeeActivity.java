/*
 * Drives a thermostat control screen: it builds the views, asks the account service for the user's
 * smart home devices, and keeps the chosen device's setpoints, system mode and fan mode in fields.
 * The user picks a mac address from a dialog, and its index in macAddresses is stored in
 * selectedMacIndex. FetchThermostatDataTask reads the device's state and passes it through
 * showThermostatData into the pickers, systemMode and isFanOn. SendCommandsTask turns those same
 * fields back into a JSON command body. Both tasks index macAddresses with selectedMacIndex, so
 * the array must be filled and the index valid before either task runs.
 */
package com.solsavo.scm_mobile.SmartHome.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.solsavo.scm_mobile.application.Utility.AppLog;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.ProgressDialogHelper;
import com.solsavo.scm_mobile.utilities.SelectionListUtils;

import app.base.BaseActivity;
import core.app.lib.model.SmartHomeDevice;
import core.app.lib.model.ThermostatData;
import core.app.lib.network.ApiRequest;
import core.app.lib.util.NetworkUtils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartHomeEcobeeActivity extends BaseActivity {
    /**
     * Device identifiers listed in the selection dialog; selectedMacIndex points into this array,
     * and both network tasks read it.
     */
    String[] macAddresses;
    ArrayList<SmartHomeDevice> deviceList;
    /**
     * Last state read from the service; each FetchThermostatDataTask result replaces it, and
     * showThermostatData reads it.
     */
    ThermostatData thermostatData;
    RelativeLayout heatTempLayout;
    RelativeLayout coolTempLayout;
    RelativeLayout holdHoursLayout;
    Button heatButton;
    Button coolButton;
    Button autoButton;
    Button offButton;
    Button fanOnButton;
    Button fanAutoButton;
    ImageView modeIcon;
    TextView holdText;
    TextView currentTempText;
    TextView coolMinText;
    TextView coolMaxText;
    TextView heatMinText;
    TextView heatMaxText;
    TextView tempTypeText;
    TextView doneText;
    public TextView editModeText;
    NumberPicker coolTemperaturePicker;
    NumberPicker heatTemperaturePicker;
    /**
     * The account request built in initViews; its result goes to accountResponseListener instead
     * of being read here.
     */
    ApiRequest accountRequest;
    TextView backText;
    TextView moduleNameText;
    /**
     * Every listener field below is created when the activity object is constructed, before
     * onCreate, and each one holds a reference to this activity.
     */
    private View.OnClickListener backClickListener = new BackClickListener(this);
    private View.OnClickListener doneClickListener = new DoneClickListener(this);
    // 0 = off, 1 = heat, 2 = cool, 3 = auto
    int systemMode = 0;
    private View.OnClickListener heatClickListener = new HeatClickListener(this);
    private View.OnClickListener coolClickListener = new CoolClickListener(this);
    private View.OnClickListener autoClickListener = new AutoModeClickListener(this);
    private View.OnClickListener offClickListener = new OffClickListener(this);
    private View.OnClickListener fanOnClickListener = new FanOnClickListener(this);
    private View.OnClickListener fanAutoClickListener = new FanAutoClickListener(this);
    private View.OnClickListener holdHoursClickListener = new HoldHoursClickListener(this);
    /**
     * Set only through updateFanMode in this class; SendCommandsTask turns it into the "CF"
     * command value.
     */
    boolean isFanOn = false;
    private NumberPicker.OnValueChangeListener coolTemperatureChangeListener = new CoolTemperatureChangeListener(this);
    private NumberPicker.OnValueChangeListener heatTemperatureChangeListener = new HeatTemperatureChangeListener(this);
    private ApiRequest.ResponseListener accountResponseListener = new AccountResponseListener(this);
    /**
     * Index into macAddresses, 0 until a selection changes it, so with an empty array either task
     * throws when it reads the entry.
     */
    int selectedMacIndex = 0;
    /**
     * Kept as a field, not a local, so code outside showMacAddressDialog can reach the open
     * dialog.
     */
    AlertDialog macAddressDialog = null;

    /**
     * Stores the fan flag first, then swaps the highlight between the two fan buttons and sets
     * modeIcon's image and tag ("fan" or "auto"), so the icon and the flag always change together.
     */
    private void updateFanMode(boolean fanOn) {
        isFanOn = fanOn;
        if (fanOn) {
            modeIcon.setImageResource(com.ggl.gujaratgas.R.drawable.fan_on);
            modeIcon.setTag("fan");
            fanOnButton.setTextColor(getResources().getColor(com.ggl.gujaratgas.R.color.blue));
            fanAutoButton.setTextColor(getResources().getColor(com.ggl.gujaratgas.R.color.gray_holo_dark));
            fanAutoButton.setBackgroundResource(com.ggl.gujaratgas.R.drawable.thermostatebutton_shape);
            fanOnButton.setBackgroundResource(com.ggl.gujaratgas.R.drawable.thermostatebutton_blueshape);
        } else {
            modeIcon.setImageResource(com.ggl.gujaratgas.R.drawable.auto);
            modeIcon.setTag("auto");
            fanAutoButton.setTextColor(getResources().getColor(com.ggl.gujaratgas.R.color.apptheme_primary_color));
            fanOnButton.setTextColor(getResources().getColor(com.ggl.gujaratgas.R.color.gray_holo_dark));
            fanAutoButton.setBackgroundResource(com.ggl.gujaratgas.R.drawable.thermostatebutton_greenshape);
            fanOnButton.setBackgroundResource(com.ggl.gujaratgas.R.drawable.thermostatebutton_shape);
        }
    }

    /**
     * The dialog cannot be cancelled and starts with no row checked (-1), so it only closes
     * through code that handles a selection; MacAddressSelectListener receives that choice.
     */
    final void showMacAddressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Mac Address");
        builder.setCancelable(false);
        builder.setSingleChoiceItems(SelectionListUtils.createAdapter(this, macAddresses), -1, new MacAddressSelectListener(this));
        macAddressDialog = builder.create();
        macAddressDialog.show();
    }

    /**
     * Must run after setContentView, because every findViewById here looks inside the layout set
     * in onCreate; it wires the views and starts the account request before any listener is
     * attached.
     */
    private void initViews() {
        moduleNameText = (TextView) findViewById(com.ggl.gujaratgas.R.id.tv_modulename);
        backText = (TextView) findViewById(com.ggl.gujaratgas.R.id.tv_back);
        findViewById(com.ggl.gujaratgas.R.id.rel_topbar).setVisibility(View.VISIBLE);
        heatTempLayout = (RelativeLayout) findViewById(com.ggl.gujaratgas.R.id.rel_heat_temp);
        coolTempLayout = (RelativeLayout) findViewById(com.ggl.gujaratgas.R.id.rel_cool_temp);
        holdHoursLayout = (RelativeLayout) findViewById(com.ggl.gujaratgas.R.id.rel_holdhours);
        heatButton = (Button) findViewById(com.ggl.gujaratgas.R.id.btn_heat);
        coolButton = (Button) findViewById(com.ggl.gujaratgas.R.id.btn_cool);
        autoButton = (Button) findViewById(com.ggl.gujaratgas.R.id.btn_auto1);
        offButton = (Button) findViewById(com.ggl.gujaratgas.R.id.btn_off);
        fanOnButton = (Button) findViewById(com.ggl.gujaratgas.R.id.btn_fanon);
        fanAutoButton = (Button) findViewById(com.ggl.gujaratgas.R.id.btn_auto2);
        holdText = (TextView) findViewById(com.ggl.gujaratgas.R.id.tv_hold);
        currentTempText = (TextView) findViewById(com.ggl.gujaratgas.R.id.tv_currenttmp_detail);
        coolMinText = (TextView) findViewById(com.ggl.gujaratgas.R.id.tv_coolmin);
        coolMaxText = (TextView) findViewById(com.ggl.gujaratgas.R.id.tv_coolmax);
        heatMinText = (TextView) findViewById(com.ggl.gujaratgas.R.id.tv_heatmin);
        heatMaxText = (TextView) findViewById(com.ggl.gujaratgas.R.id.tv_heatmax);
        tempTypeText = (TextView) findViewById(com.ggl.gujaratgas.R.id.tv_temptype);
        doneText = (TextView) findViewById(com.ggl.gujaratgas.R.id.txtDone);
        doneText.setVisibility(View.VISIBLE);
        modeIcon = (ImageView) findViewById(com.ggl.gujaratgas.R.id.iv_modeicon);
        coolTemperaturePicker = (NumberPicker) findViewById(com.ggl.gujaratgas.R.id.np_cool_temperature);
        heatTemperaturePicker = (NumberPicker) findViewById(com.ggl.gujaratgas.R.id.np_heat_temperature);
        editModeText = (TextView) findViewById(com.ggl.gujaratgas.R.id.tv_editmode);
        editModeText.setText(getLabelProvider().getLabel(getString(com.ggl.gujaratgas.R.string.SmartHome_Thermostate_System_Done), getLanguageCode()));

        // Request the account's smart home devices
        ApiRequest.Builder builder = new ApiRequest.Builder(this);
        // Account number, user id and token come from the preference store under keys from
        // AppConstants, so the request carries whatever the last login saved.
        builder.addParam("AccountNumber", getPreferenceStore().getValue(AppConstants.shared.getAccountNumberKey()));
        builder.addParam("UserId", getPreferenceStore().getValue(AppConstants.shared.getUserIdKey()));
        builder.addParam("Token", getPreferenceStore().getValue(AppConstants.shared.getTokenKey()));
        builder.addParam("mode", "2");
        builder.setPostMethod();
        accountRequest = builder.build(accountResponseListener);
        accountRequest.setLoadingMessage(getLabelProvider().getLabel(getString(com.ggl.gujaratgas.R.string.Common_Please_Wait), getLanguageCode()));
        // The endpoint is the base URL followed by "Smart", the platform path separator and
        // "GetAccountMob".
        accountRequest.execute(AppConstants.shared.getBaseUrl() + "Smart" + NetworkUtils.getPathSeparator() + "GetAccountMob");

        backText.setOnClickListener(backClickListener);
        // Two views are hidden with INVISIBLE, not GONE, so they keep their space in the layout.
        findViewById(com.ggl.gujaratgas.R.id.tv_ecobeethemostate).setVisibility(View.INVISIBLE);
        findViewById(com.ggl.gujaratgas.R.id.ll_currenttmp).setVisibility(View.INVISIBLE);
        holdHoursLayout.setOnClickListener(holdHoursClickListener);
        fanOnButton.setOnClickListener(fanOnClickListener);
        fanAutoButton.setOnClickListener(fanAutoClickListener);
        coolTemperaturePicker.setOnValueChangedListener(coolTemperatureChangeListener);
        heatTemperaturePicker.setOnValueChangedListener(heatTemperatureChangeListener);
        heatButton.setOnClickListener(heatClickListener);
        coolButton.setOnClickListener(coolClickListener);
        autoButton.setOnClickListener(autoClickListener);
        offButton.setOnClickListener(offClickListener);
        doneText.setOnClickListener(doneClickListener);
        // Shown until a device is chosen, as a prompt to pick a mac address.
        holdText.setText("Select Mac Address");
    }

    /**
     * Copies thermostatData onto the screen: the fan buttons first, then both pickers, then
     * systemMode and the mode buttons.
     */
    private void showThermostatData() {
        // The fan state is set outside the try, so it still shows when a later setpoint parse
        // fails.
        if (thermostatData.isFanOn()) {
            updateFanMode(true);
        } else {
            updateFanMode(false);
        }
        try {
            coolTemperaturePicker.setMinValue(0);
            // Each picker's range runs from 0 to 99 degrees and the value is set to the reported
            // setpoint, so the wheel can raise the setpoint as well as lower it. An empty string
            // gives a value of 0.
            coolTemperaturePicker.setMaxValue(99);
            coolTemperaturePicker.setWrapSelectorWheel(false);
            // A setpoint that is not a plain integer, such as "72.5", makes parseInt throw; the
            // catch then skips everything after it, so systemMode and the mode buttons keep their
            // previous state.
            coolTemperaturePicker.setValue(!thermostatData.getCoolTemperature().isEmpty() ? Integer.parseInt(thermostatData.getCoolTemperature()) : 0);
            heatTemperaturePicker.setMinValue(0);
            heatTemperaturePicker.setMaxValue(99);
            heatTemperaturePicker.setWrapSelectorWheel(false);
            heatTemperaturePicker.setValue(!thermostatData.getHeatTemperature().isEmpty() ? Integer.parseInt(thermostatData.getHeatTemperature()) : 0);
            // Modes 0, 1 and 2 are copied as they are, and any other value, for example 5 or -1,
            // becomes 3, so systemMode always ends in the 0 to 3 range.
            if (thermostatData.getMode() == 0) {
                systemMode = 0;
            } else if (thermostatData.getMode() == 1) {
                systemMode = 1;
            } else if (thermostatData.getMode() == 2) {
                systemMode = 2;
            } else {
                systemMode = 3;
            }
            updateSystemModeViews();
        } catch (Exception e) {}
    }

    /**
     * Resets all four mode buttons to the neutral style and shows and enables both setpoint
     * sections, then highlights only the current mode. Without the reset, the previous mode's
     * highlight and hidden section would stay on screen.
     */
    final void updateSystemModeViews() {
        coolTempLayout.setVisibility(View.VISIBLE);
        heatTempLayout.setVisibility(View.VISIBLE);
        heatButton.setTextColor(getResources().getColor(com.ggl.gujaratgas.R.color.gray_holo_dark));
        coolButton.setTextColor(getResources().getColor(com.ggl.gujaratgas.R.color.gray_holo_dark));
        autoButton.setTextColor(getResources().getColor(com.ggl.gujaratgas.R.color.gray_holo_dark));
        offButton.setTextColor(getResources().getColor(com.ggl.gujaratgas.R.color.gray_holo_dark));
        heatButton.setBackgroundResource(com.ggl.gujaratgas.R.drawable.thermostatebutton_shape);
        offButton.setBackgroundResource(com.ggl.gujaratgas.R.drawable.thermostatebutton_shape);
        coolButton.setBackgroundResource(com.ggl.gujaratgas.R.drawable.thermostatebutton_shape);
        autoButton.setBackgroundResource(com.ggl.gujaratgas.R.drawable.thermostatebutton_shape);
        coolTemperaturePicker.setEnabled(true);
        heatTemperaturePicker.setEnabled(true);
        // Off keeps both setpoints visible but disables the pickers, so they can't be changed
        // until another mode is chosen.
        if (systemMode == 0) {
            offButton.setTextColor(getResources().getColor(com.ggl.gujaratgas.R.color.Orange));
            offButton.setBackgroundResource(com.ggl.gujaratgas.R.drawable.thermostatebutton_orangeshape);
            tempTypeText.setText(getLabelProvider().getLabel(getString(com.ggl.gujaratgas.R.string.SmartHome_Thermostate_System_Button_Off), getLanguageCode()));
            coolTemperaturePicker.setEnabled(false);
            heatTemperaturePicker.setEnabled(false);
        } else if (systemMode == 1) {
            coolTempLayout.setVisibility(View.GONE);
            heatButton.setTextColor(getResources().getColor(com.ggl.gujaratgas.R.color.red));
            heatButton.setBackgroundResource(com.ggl.gujaratgas.R.drawable.thermostatebutton_redshape);
            tempTypeText.setText("");
        } else if (systemMode == 2) {
            heatTempLayout.setVisibility(View.GONE);
            coolButton.setTextColor(getResources().getColor(com.ggl.gujaratgas.R.color.blue));
            coolButton.setBackgroundResource(com.ggl.gujaratgas.R.drawable.thermostatebutton_blueshape);
            tempTypeText.setText("");
        } else if (systemMode == 3) {
            autoButton.setTextColor(getResources().getColor(com.ggl.gujaratgas.R.color.apptheme_primary_color));
            autoButton.setBackgroundResource(com.ggl.gujaratgas.R.drawable.thermostatebutton_greenshape);
            tempTypeText.setText(getLabelProvider().getLabel(getString(com.ggl.gujaratgas.R.string.SmartHome_Thermostate_System_Details_Auto), getLanguageCode()));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout is set before initViews, because initViews looks up views inside it.
        setContentView(com.ggl.gujaratgas.R.layout.activity_ecobee);
        setActivityContext((FragmentActivity) this);
        setupCommonViews();
        initViews();
    }

    // Sends the selected setpoints, system mode and fan mode to the thermostat service
    public class SendCommandsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Neither this field nor response is read after it is assigned within this class.
         */
        protected Context context;
        JSONObject requestJson;
        String response = "";

        @Override
        protected Void doInBackground(Void... params) {
            try {
                AppLog.debug("SmartHomeEcobeeActivity", "json onject : " + requestJson.toString());
                // Content-Length is taken from the UTF-8 byte count rather than the string length,
                // because a character can take more than one byte.
                byte[] bytes = requestJson.toString().getBytes("UTF-8");
                int length = bytes.length;
                HttpURLConnection connection = (HttpURLConnection) new URL("https://thermostat-service.example/TStatAppCtl/Service.svc/PCT/TStatCmds")
                        .openConnection();
                connection.setDoOutput(true);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(length));
                connection.setUseCaches(false);
                // A connection attempt gives up after 5 seconds, while a reply may take up to 120
                // seconds to read.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(120000);
                new DataOutputStream(connection.getOutputStream()).write(bytes);
                int responseCode = connection.getResponseCode();
                connection.getResponseMessage();
                // Statuses of 400 and above leave response as the empty string; only a success
                // status reads the body.
                if (responseCode >= 400) {
                    connection.getErrorStream();
                } else {
                    response = NetworkUtils.readStream(connection.getInputStream());
                }
            } catch (Exception e) {
                Log.e(e.getClass().getName(), e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ProgressDialogHelper.dismiss();
        }

        @Override
        protected void onPreExecute() {
            try {
                ProgressDialogHelper.show(SmartHomeEcobeeActivity.this);
                requestJson = new JSONObject();
                requestJson.put("mac", SmartHomeEcobeeActivity.this.macAddresses[SmartHomeEcobeeActivity.this.selectedMacIndex]);
                JSONObject commands = new JSONObject();
                // Joins the cool value and then the heat value with a comma, for example cool 75
                // and heat 68 give "75,68".
                commands.put("CT",
                        String.valueOf(SmartHomeEcobeeActivity.this.coolTemperaturePicker.getValue() + ","
                        + SmartHomeEcobeeActivity.this.heatTemperaturePicker.getValue()));
                // Encodes systemMode as two digits, for example 2 gives "02"; any value other than
                // 0, 1 or 2 is sent as "03".
                commands.put("CO",
                        SmartHomeEcobeeActivity.this.systemMode == 0 ? "00"
                        : SmartHomeEcobeeActivity.this.systemMode == 1 ? "01"
                        : SmartHomeEcobeeActivity.this.systemMode == 2 ? "02" : "03");
                // Fan on is sent as "02" and fan off as "00"; the next three keys are always "00".
                commands.put("CF", !SmartHomeEcobeeActivity.this.isFanOn ? "00" : "02");
                commands.put("CH", "00");
                commands.put("CE", "00");
                commands.put("CU", "00");
                requestJson.put("cmds", commands);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Loads the current thermostat state for the selected mac address
    public class FetchThermostatDataTask extends AsyncTask<Void, Void, Void> {
        protected Context context;
        String response = "";

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject request = new JSONObject();
                request.put("mac", SmartHomeEcobeeActivity.this.macAddresses[SmartHomeEcobeeActivity.this.selectedMacIndex]);
                AppLog.debug("SmartHomeEcobeeActivity", "json onject : " + request.toString());
                byte[] bytes = request.toString().getBytes("UTF-8");
                int length = bytes.length;
                HttpURLConnection connection = (HttpURLConnection) new URL("https://thermostat-service.example/TStatAppCtl/Service.svc/JSON/TStatData")
                        .openConnection();
                connection.setDoOutput(true);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(length));
                connection.setUseCaches(false);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(120000);
                new DataOutputStream(connection.getOutputStream()).write(bytes);
                int responseCode = connection.getResponseCode();
                connection.getResponseMessage();
                if (responseCode >= 400) {
                    connection.getErrorStream();
                } else {
                    response = NetworkUtils.readStream(connection.getInputStream());
                }
            } catch (Exception e) {
                Log.e(e.getClass().getName(), e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                ProgressDialogHelper.dismiss();
                // Each level falls back to an empty object when a key is missing, so a reply
                // without "TStatRecord", "TStatDataSet" or "TD" still builds a ThermostatData from
                // an empty object. An empty response string makes the JSONObject constructor
                // throw, and then thermostatData is left unchanged.
                JSONObject record = new JSONObject(response).optJSONObject("TStatRecord");
                JSONObject dataSet = (record == null ? new JSONObject() : record).optJSONObject("TStatDataSet");
                JSONObject data = (dataSet == null ? new JSONObject() : dataSet).optJSONObject("TD");
                JSONObject thermostatJson = data == null ? new JSONObject() : data;
                SmartHomeEcobeeActivity.this.thermostatData = new ThermostatData(thermostatJson);
                SmartHomeEcobeeActivity.this.showThermostatData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            ProgressDialogHelper.show(SmartHomeEcobeeActivity.this);
        }
    }
}
