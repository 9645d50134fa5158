/*
 * Shows and edits one thermostat's state. onCreate reads the THERMO_TYPE extra for the title and
 * the ThermoValue extra for a ThermostatData, falling back to one built from the device type. It
 * creates the ProductService presenter with thermoCallback, then binds views, which ends by
 * requesting the stored thermostat info behind a progress dialog. fillThermostatData copies a
 * ThermostatData into the views and into the coolSetPoint, heatSetPoint and thermoMode fields. The
 * listener objects receive this activity and so can reach those fields. updateThermoMode,
 * updateFanMode and updateHomeAway each reset every option to its unselected look before
 * highlighting one, so they can be called again at any time.
 */
package com.solsavo.scm_mobile.SmartHome.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.Constants;
import com.solsavo.scm_mobile.utilities.NestUtils;
import com.solsavo.scm_mobile.utilities.TempUnits;
import com.solsavo.scm_mobile.utilities.ThermostatModes.FanMode;
import com.solsavo.scm_mobile.utilities.ThermostatModes.HvacMode;

import core.smart.home.model.JThermostatInfo;
import core.smart.home.model.ThermostatData;
import core.smart.home.model.Unit;
import core.smart.home.network.listener.NestResponseListener;
import core.smart.home.thermostat.device.api.ApiClient;
import core.smart.home.thermostat.device.model.ThermoDevice;
import core.smart.home.thermostat.device.service.ProductService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EcoBeeActivity extends BaseActivity {
	TextView thermoNameView;
	TextView coalUpView;
	TextView coalTempView;
	TextView coalDownView;
	TextView heatUpView;
	TextView heatTempView;
	TextView heatDownView;
	TextView coolView;
	TextView autoView;
	TextView heatView;
	TextView offView;
	TextView fanOnView;
	TextView fanAutoView;
	TextView homeView;
	TextView awayView;
	TextView thermoHomeView;
	TextView doneView;
	TextView tempTypeView;

	ImageView fanImage;
	LinearLayout coolLayout;
	 LinearLayout heatLayout;
	 LinearLayout fanLayout;
	 LinearLayout coolAutoLayout;

	Spinner thermoSpinnerView;
	Spinner hourlySpinnerView;
	/**
	 * Cool and heat set points held as whole numbers; updateTempLabels redraws them from these
	 * fields rather than from thermostat, so e.g. coolSetPoint 24 shows as 24 followed by the
	 * degree symbol.
	 */
	int coolSetPoint;
	int heatSetPoint;
	String[] hourlyOptions;
	String thermoMode;
	/**
	 * Set by updateThermoMode: false only after the OFF mode is applied, true after any other
	 * mode.
	 */
	boolean isOn;
	/**
	 * Starts null and is assigned nowhere in this class; fetchThermostatState reads access_token
	 * from it, so it must be set before that call.
	 */
	JSONObject loginJson = null;
	ThermostatData thermostat;

	ThermoDevice thermoType;
	String[] extraStrings;
	String extraString;
	ArrayList<Unit> itemList;
	JThermostatInfo thermoInfo;
	boolean extraFlag;
	String thermoNameValue;
	/**
	 * Every listener field below is constructed with this activity during field initialization,
	 * which happens before onCreate, so the listeners must not touch views in their constructors.
	 */
	AdapterView.OnItemSelectedListener thermoSpinnerListener = new ThermoSpinnerListener(this);
	private AdapterView.OnItemSelectedListener hourlySpinnerListener = new HourlySpinnerListener(this);

	private View.OnClickListener doneClickListener = new DoneClickListener(this);
	private View.OnClickListener homeClickListener = new HomeClickListener(this);
	private View.OnClickListener awayClickListener = new AwayClickListener(this);
	/**
	 * Starts at home and changes only through updateHomeAway.
	 */
	boolean isHome=true;
	/**
	 * Created in onCreate before bindViews, because bindViews ends with loadThermostatState, which
	 * calls requestThermostatInfo on it.
	 */
	ProductService presenter;
    private View.OnClickListener coolClickListener = new CoolClickListener(this);
	private View.OnClickListener heatClickListener = new HeatClickListener(this);
	private View.OnClickListener autoClickListener = new AutoClickListener(this);
	private View.OnClickListener offClickListener = new OffClickListener(this);
	private View.OnClickListener fanOnClickListener = new FanOnClickListener(this);
	private View.OnClickListener fanAutoClickListener = new FanAutoClickListener(this);
	private View.OnClickListener coalUpClickListener = new CoalUpClickListener(this);
	private View.OnClickListener coalDownClickListener = new CoalDownClickListener(this);
	private View.OnClickListener heatUpClickListener = new HeatUpClickListener(this);
	private View.OnClickListener heatDownClickListener = new HeatDownClickListener(this);
	private NestResponseListener thermoCallback= new ThermoCallback(this);
	/**
	 * The order matters: set points must be read before updateTempLabels, and the mode read from
	 * the device is applied again at the end.
	 */
	final void fillThermostatData() {
		// Despite the field name, this view shows the current temperature with a degree symbol
		// appended, e.g. 72 becomes 72° (the symbol comes from TempUnits).
		thermoNameView.setText(thermostat.getCurrentTemperature() + TempUnits.getDegreeSymbol());
		thermoHomeView.setText("" + thermostat.getHomeTemperature() + TempUnits.getDegreeSymbol());
		updateThermoMode(thermostat.getHvacMode());
		coolSetPoint = thermostat.getTargetCool();
		heatSetPoint = thermostat.getTargetHeat();


		thermoMode = thermostat.getThermoMode();
		// Builds the unit label from the degree symbol plus " C" or " F", depending on isCelsius.
		tempTypeView.setText("" + TempUnits.getDegreeSymbol() + (thermostat.isCelsius() ? " C" : " F"));
		updateTempLabels();


		// The timer spinner is repositioned only when timer settings exist; otherwise it keeps its
		// current selection. The index must fall within the four hourlyOptions entries (0 to 3).
		if(thermostat.getTimerSettings()!=null)
			hourlySpinnerView.setSelection(thermostat.getTimerSettings().getDefaultTimeIndex());
		updateFanMode(thermostat.getFanMode());
		// The displayed mode is the one read from the device
		thermoMode = thermostat.getThermoMode();
		updateThermoMode(thermostat.getHvacMode());
	}

	public void updateTempLabels() {
		coalTempView.setText(String.valueOf(coolSetPoint) + TempUnits.getDegreeSymbol());
		heatTempView.setText(String.valueOf(heatSetPoint) + TempUnits.getDegreeSymbol());
	}

	/**
	 * mode must not be null, since switching on a null enum throws NullPointerException. The block
	 * before the switch restores the "on" defaults: arrows enabled, normal colors, fan icon
	 * visible, both set point rows hidden and no option highlighted. Each case then reveals and
	 * highlights only what that mode needs.
	 */
	private void updateThermoMode(HvacMode mode) {
		isOn = true;
		coalUpView.setEnabled(true);
		coalDownView.setEnabled(true);
		heatDownView.setEnabled(true);
		heatUpView.setEnabled(true);
		coalUpView.setTextColor(ContextCompat.getColor(this, R.color.header_color));
		coalTempView.setTextColor(ContextCompat.getColor(this, R.color.header_color));
		coalDownView.setTextColor(ContextCompat.getColor(this, R.color.header_color));
		heatUpView.setTextColor(ContextCompat.getColor(this, R.color.header_color));
		heatTempView.setTextColor(ContextCompat.getColor(this, R.color.heatTemp));
		heatDownView.setTextColor(ContextCompat.getColor(this, R.color.header_color));
		fanImage.setVisibility(View.VISIBLE);
		heatLayout.setVisibility(View.GONE);
		coolLayout.setVisibility(View.GONE);
		coolView.setBackgroundColor(ContextCompat.getColor(this, R.color.thermo_option_unselected_back));
		coolView.setTextAppearance(this,R.style.ThermoOptionUnselected);
		heatView.setBackgroundColor(ContextCompat.getColor(this, R.color.thermo_option_unselected_back));
		heatView.setTextAppearance(this,R.style.ThermoOptionUnselected);
		autoView.setBackgroundColor(ContextCompat.getColor(this, R.color.thermo_option_unselected_back));
		autoView.setTextAppearance(this,R.style.ThermoOptionUnselected);
		offView.setTextColor(ContextCompat.getColor(this, R.color.header_color));
		// HEAT shows only the heat row, COOL only the cool row, and AUTO shows both. Any HvacMode
		// value without a case here leaves both rows hidden and no option highlighted.
		switch (mode) {
			case AUTO:
				coolLayout.setVisibility(View.VISIBLE);
				heatLayout.setVisibility(View.VISIBLE);
				autoView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
				autoView.setTextAppearance(this,R.style.ThermoOptionSelected);
				break;
			case COOL:
				coolLayout.setVisibility(View.VISIBLE);
				coolView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
				coolView.setTextAppearance(this,R.style.ThermoOptionSelected);
				break;
			// OFF still shows both set point rows but disables and darkens their arrows, and hides
			// the fan icon with INVISIBLE so its space in the layout is kept. Only offView's text
			// color marks the selection; its background is never changed.
			case OFF:
				isOn = false;
				coalUpView.setEnabled(false);
				coalDownView.setEnabled(false);
				heatDownView.setEnabled(false);
				heatUpView.setEnabled(false);
				coolLayout.setVisibility(View.VISIBLE);
				heatLayout.setVisibility(View.VISIBLE);
				coalUpView.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
				coalTempView.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
				coalDownView.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
				heatUpView.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
				heatTempView.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
				heatDownView.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
				fanImage.setVisibility(View.INVISIBLE);
				offView.setTextColor(ContextCompat.getColor(this, R.color.text_color_light));
				break;
			case HEAT:
				heatLayout.setVisibility(View.VISIBLE);
				heatView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
				heatView.setTextAppearance(this,R.style.ThermoOptionSelected);
				break;
		}
	}

	/**
	 * Resets both fan options to unselected, then highlights one and picks the matching fan icon.
	 * Nothing here calls setEnabled(true), so the views disabled by DISABLE stay disabled when
	 * later calls pass FAN_ON or AUTO.
	 */
	private void updateFanMode(FanMode mode) {
		fanOnView.setBackgroundColor(ContextCompat.getColor(this, R.color.thermo_option_unselected_back));
		fanOnView.setTextAppearance(this,R.style.ThermoOptionUnselected);
		fanAutoView.setBackgroundColor(ContextCompat.getColor(this, R.color.thermo_option_unselected_back));
		fanAutoView.setTextAppearance(this,R.style.ThermoOptionUnselected);
		if (mode==FanMode.FAN_ON) {
			fanImage.setImageResource(R.drawable.fan_on);
			fanOnView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
			fanOnView.setTextAppearance(this,R.style.ThermoOptionSelected);
		} else if (mode==FanMode.AUTO) {
			fanImage.setImageResource(R.drawable.auto);
			fanAutoView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
			fanAutoView.setTextAppearance(this,R.style.ThermoOptionSelected);
		} else if(mode==FanMode.DISABLE){
			fanAutoView.setEnabled(false);
			fanOnView.setEnabled(false);
		}

	}
	/**
	 * Only replaces the model; the views change only when fillThermostatData is called afterwards.
	 */
	private void setThermostat(JSONObject json) {
		thermostat = new ThermostatData(json);
	}

	/**
	 * Home enables the cool, heat, auto and off options and away disables all four, so mode
	 * changes are possible only while at home. The home/away row itself is hidden in bindViews.
	 */
	private void updateHomeAway(boolean home)
	{
		isHome=home;
		homeView.setBackgroundColor(ContextCompat.getColor(this, R.color.thermo_option_unselected_back));
		homeView.setTextAppearance(this,R.style.ThermoOptionUnselected);
		awayView.setBackgroundColor(ContextCompat.getColor(this, R.color.thermo_option_unselected_back));
		awayView.setTextAppearance(this,R.style.ThermoOptionUnselected);
		if (home) {
			coolView.setEnabled(true);
			heatView.setEnabled(true);
			autoView.setEnabled(true);
			offView.setEnabled(true);
			homeView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
			homeView.setTextAppearance(this,R.style.ThermoOptionSelected);
		} else {
			coolView.setEnabled(false);
			heatView.setEnabled(false);
			autoView.setEnabled(false);
			offView.setEnabled(false);
			awayView.setBackgroundColor(ContextCompat.getColor(this, R.color.header_color));
			awayView.setTextAppearance(this,R.style.ThermoOptionSelected);
		}
	}

	private void loadThermostatState() {
		NestUtils.showProgressDialog(this);
		// The account key comes from the preference store. The response arrives through
		// thermoCallback, the listener the presenter was built with.
		presenter.requestThermostatInfo("GET_THERMOSTATE_IN_DB",getPreferenceHelper().getString(Constants.Keys.getAccountKey()), 1);
	}
	private void bindViews() {
		thermoNameView = (TextView)findViewById(R.id.txtThermoName);
		fanImage = (ImageView)findViewById(R.id.imgFanAuto);
		coalUpView = (TextView)findViewById(R.id.txtCoalUp);
		coalTempView = (TextView)findViewById(R.id.txtCoalTemp);
		coalDownView = (TextView)findViewById(R.id.txtCoalDown);
		heatUpView = (TextView)findViewById(R.id.txtHeatUp);
		heatTempView = (TextView)findViewById(R.id.txtHeatTemp);
		heatDownView = (TextView)findViewById(R.id.txtHeatDown);
		coolView = (TextView)findViewById(R.id.txtCool);
		autoView = (TextView)findViewById(R.id.txtAuto);
		heatView = (TextView)findViewById(R.id.txtHeat);
		offView = (TextView)findViewById(R.id.txtOff);
		fanOnView = (TextView)findViewById(R.id.txtFanOn);
		fanAutoView = (TextView)findViewById(R.id.txtFanAuto);
		homeView = (TextView)findViewById(R.id.txtHome);
		awayView = (TextView)findViewById(R.id.txtAway);
		doneView = (TextView)findViewById(R.id.txtDone);
		tempTypeView = (TextView)findViewById(R.id.txtTempType);
		thermoHomeView = (TextView)findViewById(R.id.txtThermoHome);
		fanLayout = (LinearLayout)findViewById(R.id.layFan);
		coolAutoLayout = (LinearLayout)findViewById(R.id.layCoolAuto);
		thermoSpinnerView=(Spinner)findViewById(R.id.thermoSpinner);
		hourlySpinnerView=(Spinner)findViewById(R.id.hourlySpinner);

		// Four labels fetched for the current language; their positions 0 to 3 are the indices
		// that fillThermostatData passes to setSelection.
		hourlyOptions = new String[4];
		hourlyOptions[0] = getDBHelper().getLabelText(getString(R.string.SmartHome_Thermostate_System_Two_Hour), getLanguageCode());
		hourlyOptions[1] = getDBHelper().getLabelText(getString(R.string.SmartHome_Thermostate_System_Four_Hour), getLanguageCode());
		hourlyOptions[2] = getDBHelper().getLabelText(getString(R.string.SmartHome_Thermostate_System_Next_Transc), getLanguageCode());
		hourlyOptions[3] = getDBHelper().getLabelText(getString(R.string.SmartHome_Thermostate_System_Infinite), getLanguageCode());
		ArrayAdapter adapterTemperature = new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, hourlyOptions);
		// The adapter is set before the listener is attached.
		hourlySpinnerView.setAdapter(adapterTemperature);
		hourlySpinnerView.setOnItemSelectedListener(hourlySpinnerListener);
		coolLayout = (LinearLayout)findViewById(R.id.layCool);
		heatLayout = (LinearLayout)findViewById(R.id.layHeat);


		// The home/away row is hidden, yet homeView and awayView still get click listeners below.
		findViewById(R.id.layHomeAway).setVisibility(View.GONE);
		coolView.setOnClickListener(coolClickListener);
		heatView.setOnClickListener(heatClickListener);
		autoView.setOnClickListener(autoClickListener);
		doneView.setOnClickListener(doneClickListener);
		offView.setOnClickListener(offClickListener);
		fanOnView.setOnClickListener(fanOnClickListener);
		fanAutoView.setOnClickListener(fanAutoClickListener);
		coalUpView.setOnClickListener(coalUpClickListener);
		coalDownView.setOnClickListener(coalDownClickListener);
		heatUpView.setOnClickListener(heatUpClickListener);
		heatDownView.setOnClickListener(heatDownClickListener);
		homeView.setOnClickListener(homeClickListener);
		awayView.setOnClickListener(awayClickListener);
		View view= findViewById(android.R.id.content);
		getFontHelper().applyFont((ViewGroup)view);
		// Runs last, so every view field and listener is assigned before the request is sent.
		loadThermostatState();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecobee_thermo);
		initToolbar();
		setFragmentActivity((b.n.a.k) this);
		initHeader();
		// backView, headerActionView and titleView are inherited header views, usable only after
		// initHeader.
		backView.setText(R.string.smart_back);
		headerActionView.setVisibility(View.GONE);
		if (getIntent().hasExtra("THERMO_TYPE"))
		{
			try {
				// If THERMO_TYPE is missing or not valid JSON, thermoType stays null and the title
				// keeps its previous text.
				thermoType=new ThermoDevice(new JSONObject(getIntent().getStringExtra("THERMO_TYPE")));
				titleView.setText(thermoType.getName() + " " + getDBHelper().getLabelText(getString(R.string.SmartHome_Thermosater_heading), getLanguageCode()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Must come before bindViews, which triggers loadThermostatState and uses presenter.
		presenter=new ProductService(new ApiClient(),thermoCallback);
		try
		{
			// A missing ThermoValue extra yields a null string, which JSONObject rejects with an
			// exception; the catch below handles that. Because bindViews is inside the try, an
			// exception thrown from bindViews also lands in the catch, which then runs bindViews a
			// second time.
			setThermostat(new JSONObject(getIntent().getStringExtra("ThermoValue")));
			bindViews();
		} catch (Exception e) {
			// Fall back to a thermostat built from the device type
			thermostat=new ThermostatData(thermoType);
			bindViews();
			e.printStackTrace();
		}
	}
	public void fetchThermostatState(String deviceId)
	{
		NestUtils.showProgressDialog(this);
		// Sends the request with the device id and the access_token value from loginJson. The
		// result is delivered through thermoCallback, just like loadThermostatState.
		presenter.requestDeviceInfo("GET_THERMOSTATE_MOB", loginJson.optString("access_token"), deviceId);
	}
}
