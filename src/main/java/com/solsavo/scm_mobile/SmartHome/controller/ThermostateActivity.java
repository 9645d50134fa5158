/*
 * Shows one thermostat's settings and lets the user change them on screen. onCreate parses the
 * thermostat from the ThermoValue JSON extra, and an optional THERMO_TYPE device, then bindViews
 * looks up the views, wires the click listeners and calls populateData. populateData copies the
 * name, mode and both setpoints into fields and views. The mode, fan and home/away methods each
 * reset their button group to the unselected style before highlighting one choice, so they can be
 * called repeatedly and in any order. The setpoint handlers change only the coalTemp and heatTemp
 * fields and redraw the two readouts.
 */
package com.solsavo.scm_mobile.SmartHome.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.TempUnits;
import com.solsavo.scm_mobile.utilities.ThermostatUtils.HvacMode;

import org.json.JSONObject;

import app.smart.home.devices.api.model.ThermoDevice;
import app.smart.home.model.ThermostatData;
import app.smart.home.network.response.NestResponse;
import app.smart.home.thermostat.ThermoController;
import app.base.BaseActivity;

public class ThermostateActivity extends BaseActivity {

    /**
     * Fan choices for updateFanMode. DISABLE matches no case there, so it leaves both fan buttons
     * unselected; updateMode passes it for the OFF mode.
     */
    enum FanMode {
        FAN_ON,
        AUTO,
        DISABLE
    }

    boolean isReady;

    ThermoDevice thermoType;
    ThermostatData thermostat;
    ThermoController thermoClient;

    TextView thermoNameView, homeButton, awayButton, coolButton, heatButton, autoButton, offButton,
            fanOnButton, fanAutoButton;
    TextView heatUpButton, heatTempView, heatDownButton, coalUpButton, coalTempView, coalDownButton;

    LinearLayout heatLayout, coolLayout;

    ImageView fanImage;

    /**
     * Cool and heat setpoints as whole degrees. populateData loads them, and each tap then changes
     * one of them by one step with no upper or lower bound checked.
     */
    int heatTemp, coalTemp;
    String thermoStatus;

    private View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateHomeAway(true);
        }
    };

    private View.OnClickListener awayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateHomeAway(false);
        }
    };

    /**
     * Set only by updateHomeAway, and true from the start. The mode listeners below check it in
     * addition to the buttons' enabled state.
     */
    boolean isHome = true;

    // Mode buttons only react while the thermostat is set to home.
    private View.OnClickListener coolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isHome) return;

            updateMode(HvacMode.COOL);
        }
    };

    private View.OnClickListener heatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isHome) return;

            updateMode(HvacMode.HEAT);
        }
    };

    private View.OnClickListener autoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isHome) return;

            updateMode(HvacMode.AUTO);
        }
    };

    private View.OnClickListener offClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isHome) return;

            updateMode(HvacMode.OFF);
        }
    };


    private ThermoController.ThermoListener thermoListener = new ThermoController.ThermoListener() {
        @Override
        public void onUpdateComplete(NestResponse nestResponse) {
            hideLoader();
        }
    };

    private View.OnClickListener fanOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateFanMode(FanMode.FAN_ON);
        }
    };

    private View.OnClickListener fanAutoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateFanMode(FanMode.AUTO);
        }
    };

    private View.OnClickListener coalUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: a cool setpoint of 24 becomes 25, and the readout then shows 25 followed by
            // TempUnits.getSymbol().
            coalTemp++;
            updateTemperatures();
        }
    };

    private View.OnClickListener coalDownClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            coalTemp--;
            updateTemperatures();
        }
    };

    private View.OnClickListener heatUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The heat setpoint works the same way as the cool one and is independent of it;
            // neither is checked against the other.
            heatTemp++;
            updateTemperatures();
        }
    };

    private View.OnClickListener heatDownClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            heatTemp--;
            updateTemperatures();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_thermostate);
        initHeader();

        ((TextView) findViewById(R.id.tv_back)).setText(R.string.smart_back);
        ((TextView) findViewById(R.id.tv_modulename)).setText(getLabelManager().getLabel(getString(R.string.SmartHome_Thermosater_heading), getLanguageCode()));

        findViewById(R.id.tv_editmode).setVisibility(View.GONE);



        // Both extras arrive as JSON strings. Any exception while reading or parsing them lands in
        // the catch below.
        try {
            if (getIntent().hasExtra("THERMO_TYPE")) {
                thermoType = new ThermoDevice(
                        new JSONObject(getIntent().getStringExtra("THERMO_TYPE")));
            }

            loadThermostat(new JSONObject(getIntent().getStringExtra("ThermoValue")));
            bindViews();

        } catch (Exception e) {
            // Fallback: the data is built from the device description instead, which is still null
            // if THERMO_TYPE was absent or failed to parse. Views are then bound the same way.
            thermostat = new ThermostatData(thermoType);
            bindViews();
            e.printStackTrace();
        }
    }

    private void loadThermostat(JSONObject object) {
        thermostat = new ThermostatData(object);
    }

    /**
     * Must run after thermostat is set, because populateData at the end reads it. Every lookup and
     * listener must come before that call, since updateMode and updateTemperatures use these
     * fields.
     */
    private void bindViews() {
        thermoNameView = findViewById(R.id.txtThermoName);
        fanImage = findViewById(R.id.imgFanAuto);

        coalUpButton = findViewById(R.id.txtCoalUp);
        coalTempView = findViewById(R.id.txtCoalTemp);
        coalDownButton = findViewById(R.id.txtCoalDown);

        heatUpButton = findViewById(R.id.txtHeatUp);
        heatTempView = findViewById(R.id.txtHeatTemp);
        heatDownButton = findViewById(R.id.txtHeatDown);

        coolButton = findViewById(R.id.txtCool);
        autoButton = findViewById(R.id.txtAuto);
        heatButton = findViewById(R.id.txtHeat);
        offButton = findViewById(R.id.txtOff);

        fanOnButton = findViewById(R.id.txtFanOn);
        fanAutoButton = findViewById(R.id.txtFanAuto);

        homeButton = findViewById(R.id.txtHome);
        awayButton = findViewById(R.id.txtAway);

        coolLayout = findViewById(R.id.layCool);
        heatLayout = findViewById(R.id.layHeat);

        // The home/away row is hidden, so its buttons are wired but cannot be tapped. isHome
        // therefore keeps the true value set by populateData.
        findViewById(R.id.layHomeAway).setVisibility(View.GONE);

        coolButton.setOnClickListener(coolClickListener);
        heatButton.setOnClickListener(heatClickListener);
        autoButton.setOnClickListener(autoClickListener);
        offButton.setOnClickListener(offClickListener);

        fanOnButton.setOnClickListener(fanOnClickListener);
        fanAutoButton.setOnClickListener(fanAutoClickListener);

        coalUpButton.setOnClickListener(coalUpClickListener);
        coalDownButton.setOnClickListener(coalDownClickListener);
        heatUpButton.setOnClickListener(heatUpClickListener);
        heatDownButton.setOnClickListener(heatDownClickListener);

        homeButton.setOnClickListener(homeClickListener);
        awayButton.setOnClickListener(awayClickListener);

        populateData();
    }

    private void populateData() {
        thermoNameView.setText(thermostat.getName());

        // updateMode only restyles views, so it can run before the setpoints below are copied into
        // the fields.
        updateMode(thermostat.getHvacMode());

        coalTemp = thermostat.getCoolTemperature();
        heatTemp = thermostat.getHeatTemperature();
        thermoStatus = thermostat.getStatus();

        updateTemperatures();
        // Always starts in the home state, which enables the four mode buttons.
        updateHomeAway(true);
    }

    /**
     * Both readouts are written whatever the mode. Only the layout visibility set in updateMode
     * decides which of them the user sees.
     */
    public void updateTemperatures() {
        coalTempView.setText(String.valueOf(coalTemp) + TempUnits.getSymbol());
        heatTempView.setText(String.valueOf(heatTemp) + TempUnits.getSymbol());
    }

    private void updateHomeAway(boolean isHome) {
        this.isHome = isHome;

        // Both buttons are reset to unselected first, so exactly one of them ends up highlighted.
        homeButton.setBackgroundColor(
                ContextCompat.getColor(this, R.color.thermo_option_unselected_back)
        );
        homeButton.setTextAppearance(this, R.style.ThermoOptionUnselected);

        awayButton.setBackgroundColor(
                ContextCompat.getColor(this, R.color.thermo_option_unselected_back)
        );
        awayButton.setTextAppearance(this, R.style.ThermoOptionUnselected);

        // Home enables the four mode buttons and away disables them.
        if (isHome) {
            coolButton.setEnabled(true);
            heatButton.setEnabled(true);
            autoButton.setEnabled(true);
            offButton.setEnabled(true);

            homeButton.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.header_color)
            );
            homeButton.setTextAppearance(this, R.style.ThermoOptionSelected);
        } else {
            coolButton.setEnabled(false);
            heatButton.setEnabled(false);
            autoButton.setEnabled(false);
            offButton.setEnabled(false);

            awayButton.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.header_color)
            );
            awayButton.setTextAppearance(this, R.style.ThermoOptionSelected);
        }
    }

    /**
     * Changes only views, not the thermostat object or the setpoint fields. The first block resets
     * the setpoint colours, fan icon, both layouts and all four mode buttons to defaults, so the
     * switch only applies what differs for the chosen mode.
     */
    private void updateMode(HvacMode mode) {
        coalUpButton.setTextColor(ContextCompat.getColor(this, R.color.header_color));
        coalTempView.setTextColor(ContextCompat.getColor(this, R.color.header_color));
        coalDownButton.setTextColor(ContextCompat.getColor(this, R.color.header_color));

        heatUpButton.setTextColor(ContextCompat.getColor(this, R.color.header_color));
        // The heat readout keeps its own colour in every mode except OFF, which overrides it with
        // the dark text colour.
        heatTempView.setTextColor(ContextCompat.getColor(this, R.color.heatTemp));
        heatDownButton.setTextColor(ContextCompat.getColor(this, R.color.header_color));

        fanImage.setVisibility(View.VISIBLE);

        heatLayout.setVisibility(View.GONE);
        coolLayout.setVisibility(View.GONE);

        coolButton.setBackgroundColor(
                ContextCompat.getColor(this, R.color.thermo_option_unselected_back)
        );
        coolButton.setTextAppearance(this, R.style.ThermoOptionUnselected);

        heatButton.setBackgroundColor(
                ContextCompat.getColor(this, R.color.thermo_option_unselected_back)
        );
        heatButton.setTextAppearance(this, R.style.ThermoOptionUnselected);

        autoButton.setBackgroundColor(
                ContextCompat.getColor(this, R.color.thermo_option_unselected_back)
        );
        autoButton.setTextAppearance(this, R.style.ThermoOptionUnselected);

        offButton.setBackgroundColor(
                ContextCompat.getColor(this, R.color.thermo_option_unselected_back)
        );
        offButton.setTextAppearance(this, R.style.ThermoOptionUnselected);

        // Example: HEAT shows only the heat layout and selects fan AUTO, while AUTO shows both
        // layouts. A mode with no case here leaves the reset state, with both layouts hidden and
        // no button selected.
        switch (mode) {
            case AUTO:
                updateFanMode(FanMode.AUTO);
                coolLayout.setVisibility(View.VISIBLE);
                heatLayout.setVisibility(View.VISIBLE);

                autoButton.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.header_color)
                );
                autoButton.setTextAppearance(this, R.style.ThermoOptionSelected);

                break;

            case HEAT:
                updateFanMode(FanMode.AUTO);
                heatLayout.setVisibility(View.VISIBLE);

                heatButton.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.header_color)
                );
                heatButton.setTextAppearance(this, R.style.ThermoOptionSelected);

                break;

            case COOL:
                updateFanMode(FanMode.AUTO);
                coolLayout.setVisibility(View.VISIBLE);

                coolButton.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.header_color)
                );
                coolButton.setTextAppearance(this, R.style.ThermoOptionSelected);

                break;

            // OFF still shows both setpoints, but in the dark text colour. It hides the fan icon
            // with INVISIBLE, which keeps the icon's space in the layout.
            case OFF:
                updateFanMode(FanMode.DISABLE);
                coolLayout.setVisibility(View.VISIBLE);
                heatLayout.setVisibility(View.VISIBLE);

                coalUpButton.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
                coalTempView.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
                coalDownButton.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));

                heatUpButton.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
                heatTempView.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
                heatDownButton.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));

                fanImage.setVisibility(View.INVISIBLE);

                offButton.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.header_color)
                );
                offButton.setTextAppearance(this, R.style.ThermoOptionSelected);

                break;
        }
    }

    /**
     * Follows the same reset-then-select pattern as updateMode and also swaps the fan icon.
     * DISABLE sets no image, so the previous drawable stays in place.
     */
    private void updateFanMode(FanMode mode) {
        fanOnButton.setBackgroundColor(
                ContextCompat.getColor(this, R.color.thermo_option_unselected_back)
        );
        fanOnButton.setTextAppearance(this, R.style.ThermoOptionUnselected);

        fanAutoButton.setBackgroundColor(
                ContextCompat.getColor(this, R.color.thermo_option_unselected_back)
        );
        fanAutoButton.setTextAppearance(this, R.style.ThermoOptionUnselected);

        switch (mode) {
            case FAN_ON:
                fanImage.setImageResource(R.drawable.fan_on);

                fanOnButton.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.header_color)
                );
                fanOnButton.setTextAppearance(this, R.style.ThermoOptionSelected);

                break;

            case AUTO:
                fanImage.setImageResource(R.drawable.auto);

                fanAutoButton.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.header_color)
                );
                fanAutoButton.setTextAppearance(this, R.style.ThermoOptionSelected);

                break;
        }
    }
}
