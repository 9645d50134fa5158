/*
 * Shows and edits one Wink thermostat on screen. onCreate builds a ThermostatData from the
 * intent's JSON, binds the views in initViews, and then asks the ProductService for the thermostat
 * state. When the reply with source id 1 arrives, showThermostat copies the setpoints, fan mode,
 * home/away flag and current temperature into fields and views. Each button listener first changes
 * those fields and the matching views, then calls saveThermostat, which sends the whole current
 * state in one request. The listeners read winkThermo and the bound views, so they rely on
 * onCreate having set both before any click.
 */
package com.solsavo.scm_mobile.SmartHome.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.NestConstants;
import com.solsavo.scm_mobile.utilities.NestUtils;
import com.solsavo.scm_mobile.utilities.SmartHomeConstants;
import com.solsavo.scm_mobile.utilities.TempUnits;

import shared.smart.home.thermostat.wink.data.ThermoDevice;
import shared.smart.home.thermostat.wink.service.ProductService;
import shared.smart.home.thermostat.wink.api.ApiClient;
import shared.smart.home.network.callback.NestResponseListener;
import shared.smart.home.model.ThermoInfo;
import shared.smart.home.model.ThermostatData;

import org.json.JSONObject;

public class WinkThermoActivity extends BaseActivity {
    /**
     * Setpoints in whole display units. showThermostat fills them from the thermostat, and each
     * arrow click steps them by one. saveThermostat converts them with TempUnits before sending.
     */
    int heatSetpoint;
    int coolSetpoint;
    ThermoInfo thermoInfo;
    ProductService thermoPresenter;
    String deviceId;
    TextView nameView;
    TextView coolUpView;
    TextView coolDownView;
    TextView coolTempView;
    LinearLayout coolLayout;
    TextView heatUpView;
    TextView heatDownView;
    /**
     * Gates the four mode listeners. It stays false until showThermostat finds the device
     * controllable or a COOL, HEAT or AUTO selection sets it; OFF leaves it as it was.
     */
    boolean hasMode;
    /**
     * Sent as "true" or "false" by saveThermostat. Only updateFanView sets it: true for FAN_ON and
     * false for AUTO.
     */
    boolean fanRunning;
    TextView heatTempView;
    LinearLayout heatLayout;
    LinearLayout fanLayout;
    TextView coolView;
    TextView heatView;
    TextView autoView;
    TextView offView;
    TextView fanOnView;
    TextView fanAutoView;
    TextView homeView;
    TextView homeModeView;
    TextView awayView;
    TextView doneView;
    TextView tempTypeView;
    ImageView fanImageView;
    /**
     * Closes the screen without saving, because each change was already sent when it was made.
     */
    private View.OnClickListener doneListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            };
    /**
     * Acts only on a change, so a tap on Home while already home sends nothing.
     */
    private View.OnClickListener homeListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isHome) {
                        updateHomeAway(true);
                        saveThermostat();
                    }
                }
            };
    /**
     * Starts true, so the Home button does nothing until Away is chosen or showThermostat loads
     * the device's value.
     */
    boolean isHome = true;
    private View.OnClickListener awayListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isHome) {
                        updateHomeAway(false);
                        saveThermostat();
                    }
                }
            };
    /**
     * Mode buttons need both hasMode and a controllable device. updateModeView changes only the
     * views and hasMode; the request built in saveThermostat holds the setpoints, fan and
     * home/away fields.
     */
    private View.OnClickListener coolListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hasMode && winkThermo.isControllable()) {
                        updateModeView(SmartHomeConstants.HvacMode.COOL);
                        saveThermostat();
                    }
                }
            };
    private View.OnClickListener heatListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hasMode && winkThermo.isControllable()) {
                        updateModeView(SmartHomeConstants.HvacMode.HEAT);
                        saveThermostat();
                    }
                }
            };
    private View.OnClickListener autoListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hasMode && winkThermo.isControllable()) {
                        updateModeView(SmartHomeConstants.HvacMode.AUTO);
                        saveThermostat();
                    }
                }
            };
    private View.OnClickListener offListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hasMode && winkThermo.isControllable()) {
                        updateModeView(SmartHomeConstants.HvacMode.OFF);
                        saveThermostat();
                    }
                }
            };
    /**
     * Fan buttons check only controllability, not hasMode. updateFanView sets fanSetting and
     * fanRunning, which the save then sends.
     */
    private View.OnClickListener fanOnListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (winkThermo.isControllable()) {
                        updateFanView(FanMode.FAN_ON);
                        saveThermostat();
                    }
                }
            };
    private View.OnClickListener fanAutoListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (winkThermo.isControllable()) {
                        updateFanView(FanMode.AUTO);
                        saveThermostat();
                    }
                }
            };
    /**
     * Fan mode string sent by saveThermostat. It is null until showThermostat or a fan click sets
     * it, and a null or empty value makes the save send "false" for the fan flag.
     */
    String fanSetting;
    private View.OnClickListener coolUpListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (winkThermo.isControllable()) {
                        // No limit applies here. A cool setpoint of 24 becomes 25 and is shown and
                        // saved at once, so each tap sends its own request.
                        coolSetpoint = coolSetpoint + 1;
                        updateTemperatureViews();
                        saveThermostat();
                    }
                }
            };
    private View.OnClickListener coolDownListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (winkThermo.isControllable()) {
                        coolSetpoint = coolSetpoint - 1;
                        updateTemperatureViews();
                        saveThermostat();
                    }
                }
            };
    private View.OnClickListener heatUpListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (winkThermo.isControllable()) {
                        // Same stepping as the cool arrows: one unit per tap, shown and then saved
                        // immediately.
                        heatSetpoint = heatSetpoint + 1;
                        updateTemperatureViews();
                        saveThermostat();
                    }
                }
            };
    private View.OnClickListener heatDownListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (winkThermo.isControllable()) {
                        heatSetpoint = heatSetpoint - 1;
                        updateTemperatureViews();
                        saveThermostat();
                    }
                }
            };
    /**
     * Receives the ProductService results. Source id 1 matches the id passed in
     * requestThermoState.
     */
    private NestResponseListener responseListener = new NestResponseListener() {
        @Override
        public void onJSONObjectListener(JSONObject response, int taskCode) {
            // A JSON reply hides the progress only when it is non-null.
            if (response != null) {
                updateProgress(false);
            }
        }

        @Override
        public void onError(String error, int wheel) {
        }

        @Override
        public void onPostsError(String error, int sourceID) {
            // A failed request hides the loader without refreshing the views.
            updateProgress(false);
        }

        @Override
        public void onPostsResponse(String response, int sourceID) {
            // The loader is hidden for every reply, including the save reply, which leaves the
            // views as they are.
            updateProgress(false);
            // 1 is the source id of the thermostat state request
            if (sourceID == 1) {
                showThermostat();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wink_thermostate);
        initHeader();
        attachActivity((b.n.a.k) this);
        setupHeader();
        headerBackView.setText(R.string.smart_back);
        headerTitleView.setText("Wink " + getLabelManager().getLabel(getString(R.string.SmartHome_Thermosater_heading), getLanguageCode()));
        headerRightView.setVisibility(View.GONE);
        // Created before initViews, because initViews ends by calling requestThermoState, which
        // uses this service.
        thermoPresenter = new ProductService(new ApiClient(),responseListener);
        try {
            // THERMO_TYPE is optional. It is used only by the fallback in the catch block.
            if(getIntent().hasExtra("THERMO_TYPE"))
            thermoType = new ThermoDevice(new JSONObject(getIntent().getStringExtra("THERMO_TYPE")));
            // ThermoValue must hold thermostat JSON. If it is missing or not valid JSON, the catch
            // builds winkThermo from thermoType instead.
            loadThermostat(new JSONObject(getIntent().getStringExtra("ThermoValue")));
            initViews();
        } catch (Exception e) {
            // The fallback still calls initViews, so the screen is bound and the state request
            // runs even without the intent JSON.
            winkThermo = new ThermostatData(thermoType);
            initViews();
            e.printStackTrace();
        }
    }
    /**
     * Optional device description from the THERMO_TYPE extra. It is used only to build winkThermo
     * when the thermostat JSON fails to load.
     */
    ThermoDevice thermoType;
    /**
     * Current thermostat model. loadThermostat rebuilds it, and every listener and saveThermostat
     * read it.
     */
    ThermostatData winkThermo;

    /**
     * DISABLE is not handled by updateFanView, so it selects no fan option.
     */
    enum FanMode {FAN_ON, AUTO, DISABLE}




    /**
     * Both fan options are reset to unselected first. DISABLE has no case, so it leaves both
     * unselected and keeps the current fan image.
     * FAN_ON and AUTO also store the fan fields that the save sends.
     */
    private void updateFanView(WinkThermoActivity.FanMode mode) {
        fanOnView.setBackgroundColor(ContextCompat.getColor(this, R.color.thermo_option_unselected_back));
        fanOnView.setTextAppearance(this, R.style.ThermoOptionUnselected);

        fanAutoView.setBackgroundColor(ContextCompat.getColor(this, R.color.thermo_option_unselected_back));
        fanAutoView.setTextAppearance(this, R.style.ThermoOptionUnselected);

        switch (mode) {
            case FAN_ON:
                fanSetting = "on";
                fanRunning = true;
                fanImageView.setImageResource(R.drawable.fan_on);
                fanOnView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
                fanOnView.setTextAppearance(this, R.style.ThermoOptionSelected);
                break;
            case AUTO:
                fanSetting = "auto";
                fanRunning = false;
                fanImageView.setImageResource(R.drawable.auto);
                fanAutoView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
                fanAutoView.setTextAppearance(this, R.style.ThermoOptionSelected);
                break;
        }
    }

    /**
     * Resets every control to the default look, enabled and hidden, then shows and highlights only
     * what the chosen mode needs, so nothing from the previous mode remains. Example: AUTO shows
     * both layouts and highlights autoView, while OFF shows both layouts but disables and dims all
     * four arrows.
     */
    private void updateModeView(SmartHomeConstants.HvacMode mode) {
        coolUpView.setTextColor(ContextCompat.getColor(this, R.color.header_color));
        coolTempView.setTextColor(ContextCompat.getColor(this, R.color.header_color));
        coolDownView.setTextColor(ContextCompat.getColor(this, R.color.header_color));

        heatUpView.setTextColor(ContextCompat.getColor(this, R.color.header_color));
        heatTempView.setTextColor(ContextCompat.getColor(this, R.color.heatTemp));
        heatDownView.setTextColor(ContextCompat.getColor(this, R.color.header_color));

        coolDownView.setEnabled(true);
        coolUpView.setEnabled(true);
        heatDownView.setEnabled(true);
        heatUpView.setEnabled(true);


        heatLayout.setVisibility(View.GONE);
        coolLayout.setVisibility(View.GONE);

        coolView.setBackgroundColor(ContextCompat.getColor(this, R.color.thermo_option_unselected_back));
        coolView.setTextAppearance(this, R.style.ThermoOptionUnselected);

        heatView.setBackgroundColor(ContextCompat.getColor(this, R.color.thermo_option_unselected_back));
        heatView.setTextAppearance(this, R.style.ThermoOptionUnselected);

        autoView.setBackgroundColor(ContextCompat.getColor(this, R.color.thermo_option_unselected_back));
        autoView.setTextAppearance(this, R.style.ThermoOptionUnselected);

        offView.setTextColor(ContextCompat.getColor(this, R.color.header_color));
        switch (mode) {
            case COOL:
                hasMode = true;
                coolLayout.setVisibility(View.VISIBLE);
                coolView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
                coolView.setTextAppearance(this, R.style.ThermoOptionSelected);
                break;
            case HEAT:
                hasMode = true;
                heatLayout.setVisibility(View.VISIBLE);
                heatView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
                heatView.setTextAppearance(this, R.style.ThermoOptionSelected);
                break;
            case AUTO:
                hasMode = true;
                coolLayout.setVisibility(View.VISIBLE);
                heatLayout.setVisibility(View.VISIBLE);
                autoView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
                autoView.setTextAppearance(this, R.style.ThermoOptionSelected);
                break;
            // OFF shows both setpoints for reference but leaves hasMode unchanged, and gives
            // offView the light text colour instead of a highlighted background.
            case OFF:
                coolDownView.setEnabled(false);
                coolUpView.setEnabled(false);
                heatDownView.setEnabled(false);
                heatUpView.setEnabled(false);


                coolLayout.setVisibility(View.VISIBLE);
                heatLayout.setVisibility(View.VISIBLE);
                coolUpView.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
                coolTempView.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
                coolDownView.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));

                heatUpView.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
                heatTempView.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
                heatDownView.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));


                offView.setTextColor(ContextCompat.getColor(this, R.color.text_color_light));
                break;
        }
    }


    /**
     * Replaces winkThermo with a new ThermostatData built from the JSON; values read from the old
     * object are not carried over.
     */
    private void loadThermostat(JSONObject thermostat) {
        winkThermo = new ThermostatData(thermostat);
    }


    /**
     * Stores the flag that saveThermostat sends, then clears both Home and Away and highlights
     * exactly one of them.
     */
    private void updateHomeAway(boolean isHome) {
        this.isHome = isHome;
        homeModeView.setBackgroundColor(ContextCompat.getColor(this, R.color.thermo_option_unselected_back));
        homeModeView.setTextAppearance(this, R.style.ThermoOptionUnselected);

        awayView.setBackgroundColor(ContextCompat.getColor(this, R.color.thermo_option_unselected_back));
        awayView.setTextAppearance(this, R.style.ThermoOptionUnselected);

        if (isHome) {
            homeModeView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
            homeModeView.setTextAppearance(this, R.style.ThermoOptionSelected);
        } else {
            awayView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
            awayView.setTextAppearance(this, R.style.ThermoOptionSelected);
        }
    }

    /**
     * Shows the loader and asks for the stored state with the account key from preferences. The
     * trailing 1 is the source id that makes onPostsResponse call showThermostat.
     */
    private void requestThermoState() {
        NestUtils.showLoader(this);
        thermoPresenter
                .getThermostatState("GET_THERMOSTATE_IN_DB", getPreferenceHelper().getString(NestConstants.Keys.getAccountKey()), 1);


    }

    /**
     * Must run after setContentView. It binds every view before any listener or showThermostat can
     * touch them, applies the shared style to the content root, and requests the state only at the
     * end, so the reply always finds bound views.
     */
    private void initViews() {

        // The humidity icon keeps its layout space but is hidden, since INVISIBLE still takes part
        // in layout.
        findViewById(R.id.imgHumidity).setVisibility(View.INVISIBLE);
        nameView = findViewById(R.id.txtThermoName);
        homeView = findViewById(R.id.txtThermoHome);
        fanImageView = findViewById(R.id.imgFanAuto);
        coolUpView = findViewById(R.id.txtCoalUp);
        coolTempView = findViewById(R.id.txtCoalTemp);
        coolDownView = findViewById(R.id.txtCoalDown);

        heatUpView = findViewById(R.id.txtHeatUp);
        heatTempView = findViewById(R.id.txtHeatTemp);
        heatDownView = findViewById(R.id.txtHeatDown);

        coolView = findViewById(R.id.txtCool);
        autoView = findViewById(R.id.txtAuto);
        heatView = findViewById(R.id.txtHeat);
        offView = findViewById(R.id.txtOff);
        fanOnView = findViewById(R.id.txtFanOn);
        fanAutoView = findViewById(R.id.txtFanAuto);
        homeModeView = findViewById(R.id.txtHome);
        awayView = findViewById(R.id.txtAway);
        doneView = findViewById(R.id.txtDone);
        tempTypeView = findViewById(R.id.txtTempType);
        coolLayout = findViewById(R.id.layCool);
        heatLayout = findViewById(R.id.layHeat);
        fanLayout = findViewById(R.id.layFan);

        coolView.setOnClickListener(coolListener);
        heatView.setOnClickListener(heatListener);
        autoView.setOnClickListener(autoListener);
        offView.setOnClickListener(offListener);
        fanOnView.setOnClickListener(fanOnListener);
        fanAutoView.setOnClickListener(fanAutoListener);
        coolUpView.setOnClickListener(coolUpListener);
        coolDownView.setOnClickListener(coolDownListener);
        heatUpView.setOnClickListener(heatUpListener);
        heatDownView.setOnClickListener(heatDownListener);
        homeModeView.setOnClickListener(homeListener);
        awayView.setOnClickListener(awayListener);
        doneView.setOnClickListener(doneListener);
        // The style helper runs after all views are bound and covers the whole content view.
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        getStyleHelper().applyStyle(root);
        requestThermoState();

    }

    /**
     * Sends the full state each time, not just the changed field: both setpoints converted by
     * TempUnits.convertTemperature, the fan running flag and setting, deviceId and home/away.
     * Example: after a tap on Fan Auto with Away selected, it sends fan running "false", fan mode
     * "auto", the fan flag "true" and home "false".
     */
    final void saveThermostat() {
        NestUtils.showLoader(this);
        thermoPresenter
                .saveWinkDevices("SAVE_WINK_DEVICES", winkThermo.getThermostatId(), "thermostats", (fanRunning ? "true" : "false"),

                        String.valueOf(TempUnits.convertTemperature(String.valueOf(coolSetpoint))), String.valueOf(TempUnits.convertTemperature(String.valueOf(heatSetpoint))),
                        fanSetting, (fanSetting == null || fanSetting.isEmpty() ? "false" : "true"), deviceId, (isHome ? "true" : "false"));

    }

    /**
     * Runs after the state reply. It copies the setpoints and fan mode from winkThermo into the
     * fields the listeners change, so later saves start from the device values. The header title
     * becomes the thermostat name and the name view is cleared.
     */
    final void showThermostat() {
        headerTitleView.setText(winkThermo.getName());
        nameView.setText("");

        // Rebuilds winkThermo from its own JSON before the getters below read it.
        loadThermostat(winkThermo.getJson());
        coolSetpoint = winkThermo.getCoolSetpoint();
        heatSetpoint = winkThermo.getHeatSetpoint();
        fanSetting = winkThermo.getFanMode();

        // Example: for a Celsius device this shows the unit symbol followed by " C".
        tempTypeView.setText("" + TempUnits.getUnitSymbol() + (winkThermo.isCelsius() ? " C" : " F"));

        homeView.setText("" + TempUnits.formatTemperature(winkThermo.getCurrentTemperature()) + (TempUnits.getUnitSymbol()));


        updateTemperatureViews();
        // Also sets isHome, so later Home and Away taps act only on a real change.
        updateHomeAway(winkThermo.isHome());

        // A device that is not controllable has its arrows, both fan buttons and Off disabled.
        // Otherwise hasMode is set, so the mode buttons start working.
        if (!winkThermo.isControllable()) {
            coolDownView.setEnabled(false);
            coolUpView.setEnabled(false);
            heatDownView.setEnabled(false);
            heatUpView.setEnabled(false);
            fanOnView.setEnabled(false);
            fanAutoView.setEnabled(false);
            offView.setEnabled(false);
        } else {
            hasMode = true;
        }
    }

    /**
     * Shows both setpoints as whole numbers with the TempUnits symbol. It is called after every
     * arrow click and after loading, so the text always matches the fields saveThermostat sends.
     */
    public void updateTemperatureViews() {
        coolTempView.setText(String.valueOf(coolSetpoint) + "" + TempUnits.getUnitSymbol());
        heatTempView.setText(String.valueOf(heatSetpoint) + "" + TempUnits.getUnitSymbol());
    }


}
