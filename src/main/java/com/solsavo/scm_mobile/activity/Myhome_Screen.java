/*
 * Shows and edits the customer's home profile as one Android screen. onCreate binds the views and
 * reads the account key, premise id and session token from preferences. It then picks the visible
 * field groups from the local database's service flags and the inherited hasWater(), hasElectric()
 * and hasGas() checks, and requests the profiles under the tag GET_MY_HOME. onResponseParsed fills
 * the home type and address spinners, and picking an address copies that profile into the fields
 * and switches. submitForm checks the form, packs it into a ContactDetails sent as SET_MY_HOME,
 * and the reply's Status and Message decide which dialog follows.
 */
package com.solsavo.scm_mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.switch_button_helper.CustomSwitchButton;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.account.AccountApi;
import app.base.BaseActivity;
import app.billing2.ContactDetails;
import app.billing2.HomeProfile;
import app.billing2.Tier;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.crash.CrashHandler;
import app.parser.HomePropertiesParser;
import app.service.response.ServiceResult;
import app.account.service.AccountResponseParser;
import app.util.AppUtils;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the click listener for the seven info icons and as the ResponseListener for both
 * service calls, told apart by the serviceCode string passed back.
 */
public class Myhome_Screen extends BaseActivity implements
		OnClickListener, ResponseListener {

	private Button submitButton;
	TextView closeButton;
	private LinearLayout solarPanelsCountLayout;
	private LinearLayout detailLayout, checkboxLayout, bottomBarLayout;
	/**
	 * Form values copied from the text fields just before submitting; solarEnabledFlag is also set
	 * to "1" or "0" when a profile is loaded, but submitForm overwrites it with the count text.
	 */
	private String highEffApplianceValue, landscapeValue,splLandscapeValue,
	bathroomValue, floorValue, yearBuiltValue, residentCount, solarEnabledFlag, homeSizeValue,
	lotSizeValue;
	/**
	 * electricVehicleFlag and poolFlag hold "1" or "0" and are set either by the switch listeners
	 * or by loading a profile; they stay null until one of those runs. premiseId is read once in
	 * onCreate and matched against each profile's account number.
	 */
	private String electricVehicleFlag, poolFlag, homeTypeId, premiseId;

	private EditText solarPanelsCountField, residenceField, homeSizeField,splLandscapeField,
	floorField, yearBuiltField, bathroomField,landscapeField,lotSizeField,
	highEffApplianceField;
	private Spinner addressSpinner, homeTypeSpinner;
	private CheckBox skipAddressCheckBox;
	private LinearLayout accountNumberLayout, accountNumberMyAccountLayout, residenceLayout,
	yearBuiltLayout, floorLayout, homeSizeLayout, bathroomLayout, highEffLayout, lotSizeLayout,
	landscapeLayout,splLandscapeLayout;
	private RelativeLayout solarPanelsLayout, electricVehicleLayout, poolLayout;
	private TextView accountNumberValue, accountNumberMyAccountValue;
	private View solarPanelsSeparator, solarPanelsCountDivider, solarPanelsDivider, homeSizeDivider, yearBuiltDivider,
	floorDivider, electricVehicleDivider,bathroomDivider,highEffDivider,lotSizeDivider,
			landscapeDivider,splLandscapeDivider, myAccountDivider;
	/**
	 * Taken from the "fromMyAccount" intent extra; it selects which account number row shows,
	 * hides the checkbox, detail and close views, and decides whether success opens the dashboard.
	 */
	private Boolean fromMyAccount = false;
	/**
	 * Filled from the GET_MY_HOME reply; addressNames is built from it in the same order, so a
	 * spinner position indexes straight into this list.
	 */
	private ArrayList<HomeProfile> addresses = new ArrayList<HomeProfile>();
	private ArrayList<String> homeTypeNames = new ArrayList<String>();
	private ArrayList<String> addressNames = new ArrayList<String>();
	/**
	 * Home types from the same reply: each label is shown in the spinner and its level is sent as
	 * homeTypeId.
	 */
	private ArrayList<Tier> homeTypeList = new ArrayList<Tier>();

	private CustomSwitchButton solarSwitch, poolSwitch, electricVehicleSwitch;
	private TextView solarInfoIcon, homeSizeInfoIcon,highApplianceInfoIcon, landscapeInfoIcon,splLandscapeInfoIcon,
	lotSizeInfoIcon, electricVehicleInfoIcon;

	private String sessionKey;
	private AppPreferences sessionManager;

	private ScmDBHelper dbHelper;
	private GlobalAccess appContext;
	private LinearLayout homeTypeAddressLayout, homeTypeLayout;
	TextView backText;
	/**
	 * The three service flags start false and are set only by initServiceFlags, which
	 * applySectionVisibility then reads.
	 */
	private boolean hasWater;
	private boolean hasPower;
	private boolean hasGas;
	/**
	 * Created in onCreate with this activity as listener, so its results come back through
	 * onResponseParsed and onCodeResult.
	 */
	private AccountApi requestController;
	
	/**
	 * Checks run in a fixed order and the first failure shows a localized dialog and returns
	 * without sending: residents, then solar count, then year built, then home type. After that it
	 * maps the chosen label to homeTypeId, copies the fields and sends SET_MY_HOME.
	 */
	private void submitForm() {
		// "1" when the skip checkbox is ticked, otherwise "0"; an exception while reading it also
		// falls back to "0".
		String skipAddress="0";
		try {
			if (skipAddressCheckBox.isChecked())
		      skipAddress="1";
			else
			  skipAddress="0";
		} catch (Exception e) {
			e.printStackTrace();
			skipAddress="0";
		}
				
			// Only the exact text "0" is rejected here; an empty resident field passes this check.
			if (residenceField
						.getText().toString().equalsIgnoreCase("0")) {
					String showTxtMessage = getDbHelper()
							.getTextValue(getString(R.string.MyHome_NoofResidents), getLanguageCode());
					AppConstants.constantKeys.showOkDialog(Myhome_Screen.this,
								showTxtMessage);
					return;
			} 
			
			else if (solarSwitch.isChecked()
					&& solarPanelsCountField.getText().toString()
							.trim().equalsIgnoreCase("")) {
				// Reached only when the solar switch is on and the trimmed count text is empty.
				String showTxtMessage = getDbHelper()
						.getTextValue(getString(R.string.MyHome_NoofSolar), getLanguageCode());
				AppConstants.constantKeys.showOkDialog(Myhome_Screen.this,
								showTxtMessage);
				return;
			} 
			
			else if (!yearBuiltField.getText().toString()
					.equalsIgnoreCase("")) {
				// Runs only for a non-empty year. With the current year as the upper bound, 1899
				// and any later year are rejected, while 1900 and the current year itself pass.
				int builtFrom = Integer.parseInt(yearBuiltField
						.getText().toString());
				int builtTo = Calendar.getInstance().get(
						Calendar.YEAR);

				if (builtFrom < 1900 || builtFrom > builtTo) {
					String showTxtMessage = getDbHelper()
							.getTextValue(getString(R.string.MyHome_Yearbuild), getLanguageCode());
					AppConstants.constantKeys.showOkDialog(Myhome_Screen.this,
									showTxtMessage);
					yearBuiltField.requestFocus();
					return;
				}
			}

		try
		{	
			// The placeholder label "Select" counts as no choice. If the spinner has no items,
			// getSelectedItem returns null, the exception is caught at the end, and nothing is
			// sent.
			if (homeTypeSpinner.getSelectedItem().toString()
					.equalsIgnoreCase("Select"))
			{
				
				 AppConstants.constantKeys.showOkDialog(Myhome_Screen.this,
						 getDbHelper().getTextByKey(getString(R.string.Common_All_Blank_Message), getLanguageCode()));
					return;
	              
			}

			try{
			// Keeps the level of the last type whose label matches, turned into text by the "" +
			// concatenation. If no label matches, homeTypeId keeps the value it had from the
			// loaded profile.
			for (int i = 0; i < homeTypeList.size(); i++) {
				if (homeTypeSpinner.getSelectedItem().toString()
						.equalsIgnoreCase(homeTypeList.get(i).getLabel())) {
					homeTypeId = "" + homeTypeList.get(i).getLevel();
				}
			} }catch (Exception e) {
				e.printStackTrace();
			}	
			
			try{
			
				// The raw text is taken untrimmed. solarEnabledFlag receives the panel count text
				// here, so that count is the value passed to setSolarPanels.
				residentCount = residenceField.getText().toString();
				homeSizeValue = homeSizeField.getText().toString();
				solarEnabledFlag = solarPanelsCountField.getText().toString();
				floorValue = floorField.getText().toString();
				yearBuiltValue = yearBuiltField.getText().toString();
				
				bathroomValue = bathroomField.getText().toString();
				highEffApplianceValue = highEffApplianceField.getText().toString();
				lotSizeValue = lotSizeField.getText().toString();
				landscapeValue = landscapeField.getText().toString();
				 splLandscapeValue=splLandscapeField.getText().toString();
				 
				
			}catch (Exception e) {
				e.printStackTrace();
				
			}
			
			try
			{
				// This local variable hides the sessionKey field; it holds the stored account key,
				// which is sent as the account number.
				String sessionKey = sessionManager.getString(AppConstants.constantKeys.getAccountKey());
				
				ContactDetails contactObj = new ContactDetails();

				contactObj.setAccountNumber(sessionKey);
				contactObj.setSkipAddress(skipAddress);
				contactObj.setPremiseId(premiseId);
				contactObj.setHomeTypeId(homeTypeId);
				contactObj.setNoOfResidents(residentCount);
				contactObj.setHomeSize(homeSizeValue);
				contactObj.setSolarPanels(solarEnabledFlag);
				contactObj.setFloor(floorValue);
				contactObj.setYearBuilt(yearBuiltValue);
				contactObj.setNoOfBathrooms(bathroomValue);
				contactObj.setNoOfHighEfficiencyAppliances(highEffApplianceValue);
				contactObj.setLotSize(lotSizeValue);
				contactObj.setLandscapeArea(landscapeValue);
				 contactObj.setSpecialLandscapeArea(splLandscapeValue);
				contactObj.setElectricVehicle(electricVehicleFlag);
				contactObj.setPool(poolFlag);
				contactObj.setNickname(
						getSharedPref().getString(AppConstants.constantKeys.getNicknameKey()));	
				
				// The loader shown here is hidden again in onResponseParsed or onCodeResult.
				showLoader();
				// The tag "SET_MY_HOME" returns as serviceCode in onResponseParsed, which picks
				// the reply branch by it.
				requestController.setHomeInfo("SET_MY_HOME",contactObj,getSharedPref().getString(AppConstants.constantKeys.getSessionTokenKey()));
				
			}catch (Exception e) {
			
				e.printStackTrace();
				
			}
		
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * A service counts only when both the database flag for its name and the matching inherited
	 * check return true. For example, a true "Gas" flag with hasGas() false leaves hasGas false.
	 * This needs bindViews to have run, since it ends by changing view visibility.
	 */
	private void initServiceFlags() {
		try {
			if (getDbHelper().getFlag("Water")) {

				if (hasWater()) {

					hasWater = true;
				}

			}

			if (getDbHelper().getFlag("Power")) {

				if (hasElectric()) {
					hasPower = true;

				}
			}

			if (getDbHelper().getFlag("Gas")) {

				if (hasGas()) {
					hasGas = true;

				}
			}
			// Runs after all three flags are settled, because its branches test them together.
			applySectionVisibility();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies the selected profile into every field and switch. The position is used directly on
	 * addresses, which relies on addressNames having been built from addresses in the same order.
	 */
	private void setupAddressSpinnerListener() {
		addressSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						try {
							LogUtils.debug("Myhome_Screen", "arg2-->"+ position);
							
								// The account number rows are updated only when the profile's
								// address equals the selected label.
								if(addresses.get(position).getAddress().equalsIgnoreCase(parent.getSelectedItem().toString())){
								accountNumberValue.setText(addresses.get(position).getUtilityAccountNumber());																							
								accountNumberMyAccountValue.setText(addresses.get(position).getUtilityAccountNumber());
							}
							residenceField.setText(addresses.get(position).getNoOfResidents());
							homeSizeField.setText(addresses.get(position).getAreaDefined());
							floorField.setText(addresses.get(position).getFloors());
							yearBuiltField.setText(addresses.get(position).getYearbuilt());
							
							bathroomField.setText(addresses.get(position).getNumberofbathrooms());
							highEffApplianceField.setText(addresses.get(position).getNumberofhighefficiencyappliances());
							splLandscapeField.setText(addresses.get(position).getSpecialLandscapeArea());
							landscapeField.setText(addresses.get(position).getLandscapeArea());
							lotSizeField.setText(addresses.get(position).getLotSize());																			
							solarPanelsCountField.setText(addresses.get(position).getSolarPanels());
							
							// Only the text "True", in any case, turns the switch on with flag
							// "1"; any other text gives "0". setChecked fires the switch listener
							// from onCreate only when the state actually changes, and that
							// listener sets the same flag.
							if (addresses.get(position).getElectricVehicle().equalsIgnoreCase("True")) {
								electricVehicleSwitch.setChecked(true);
								electricVehicleFlag = "1";
							} else {
								electricVehicleSwitch.setChecked(false);
								electricVehicleFlag = "0";
							}

							// The switch is driven by the same getSolarPanels text that was just
							// put into the count field. Turning it on also makes its listener show
							// the count row.
							if (addresses.get(position).getSolarPanels().equalsIgnoreCase("True")) {
								solarSwitch.setChecked(true);
								solarEnabledFlag = "1";
							} else {
								solarSwitch.setChecked(false);
								solarEnabledFlag = "0";
							}

							// Same "True" rule for the pool switch and poolFlag.
							if (addresses.get(position).getPool().equalsIgnoreCase("True")) {
								poolSwitch.setChecked(true);
								poolFlag = "1";																				
							} else {
								poolSwitch.setChecked(false);
								poolFlag = "0";
							}																		
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
	}

	// Shows only the sections that belong to the enabled utility services
	private void applySectionVisibility() {
		// The service branches only ever set views to VISIBLE. For combinations that no branch
		// matches, such as gas alone or no service, the groups keep whatever visibility the layout
		// gives them.
		try {
			// Exactly one of the two account number rows is shown, and the account divider appears
			// only in the account flow.
			if (fromMyAccount) {
				accountNumberMyAccountLayout.setVisibility(View.VISIBLE);
				accountNumberLayout.setVisibility(View.GONE);
				myAccountDivider.setVisibility(View.VISIBLE);
			} else {
				accountNumberLayout.setVisibility(View.VISIBLE);
				accountNumberMyAccountLayout.setVisibility(View.GONE);
				myAccountDivider.setVisibility(View.GONE);
			}
		 
		   	// Only when all three services are present are the home type and resident rows shown
		   	// along with every other group.
		   	if (hasPower && hasWater && hasGas) {

				homeTypeLayout.setVisibility(View.VISIBLE);
				residenceLayout.setVisibility(View.VISIBLE);
				solarPanelsLayout.setVisibility(View.VISIBLE);
				homeSizeLayout.setVisibility(View.VISIBLE);
				floorLayout.setVisibility(View.VISIBLE);
				electricVehicleLayout.setVisibility(View.VISIBLE);
				yearBuiltLayout.setVisibility(View.VISIBLE);
				bathroomLayout.setVisibility(View.VISIBLE);
				highEffLayout.setVisibility(View.VISIBLE);
				lotSizeLayout.setVisibility(View.VISIBLE);
				landscapeLayout.setVisibility(View.VISIBLE);
				splLandscapeLayout.setVisibility(View.VISIBLE);
				poolLayout.setVisibility(View.VISIBLE);

				homeSizeDivider.setVisibility(View.VISIBLE);
				floorDivider.setVisibility(View.VISIBLE);
				electricVehicleDivider.setVisibility(View.VISIBLE);
				yearBuiltDivider.setVisibility(View.VISIBLE);
				bathroomDivider.setVisibility(View.VISIBLE);
				highEffDivider.setVisibility(View.VISIBLE);
				lotSizeDivider.setVisibility(View.VISIBLE);
				landscapeDivider.setVisibility(View.VISIBLE);
				landscapeDivider.setVisibility(View.VISIBLE);
				splLandscapeDivider.setVisibility(View.VISIBLE);
				solarPanelsDivider.setVisibility(View.VISIBLE);

			}

			else if (!hasGas && !hasPower && hasWater) {

				// Water without power: bathrooms, appliances, lot, landscape, special landscape
				// and pool.
				bathroomLayout.setVisibility(View.VISIBLE);
				highEffLayout.setVisibility(View.VISIBLE);
				lotSizeLayout.setVisibility(View.VISIBLE);
				landscapeLayout.setVisibility(View.VISIBLE);
				splLandscapeLayout.setVisibility(View.VISIBLE);
				poolLayout.setVisibility(View.VISIBLE);

				bathroomDivider.setVisibility(View.VISIBLE);
				highEffDivider.setVisibility(View.VISIBLE);
				lotSizeDivider.setVisibility(View.VISIBLE);
				landscapeDivider.setVisibility(View.VISIBLE);
				splLandscapeDivider.setVisibility(View.VISIBLE);

			}

			else if (!hasGas && hasPower && !hasWater) {

				// Power without water or gas: solar, home size, floor, electric vehicle and year
				// built.
				solarPanelsLayout.setVisibility(View.VISIBLE);
				homeSizeLayout.setVisibility(View.VISIBLE);
				floorLayout.setVisibility(View.VISIBLE);
				electricVehicleLayout.setVisibility(View.VISIBLE);
				yearBuiltLayout.setVisibility(View.VISIBLE);

				solarPanelsDivider.setVisibility(View.VISIBLE);
				homeSizeDivider.setVisibility(View.VISIBLE);
				floorDivider.setVisibility(View.VISIBLE);
				electricVehicleDivider.setVisibility(View.VISIBLE);
				yearBuiltDivider.setVisibility(View.VISIBLE);

			} else if (!hasGas && hasPower && hasWater) {

				// Power and water without gas: the two lists above combined, still without home
				// type and residents.
				solarPanelsLayout.setVisibility(View.VISIBLE);
				homeSizeLayout.setVisibility(View.VISIBLE);
				floorLayout.setVisibility(View.VISIBLE);
				electricVehicleLayout.setVisibility(View.VISIBLE);
				yearBuiltLayout.setVisibility(View.VISIBLE);
				bathroomLayout.setVisibility(View.VISIBLE);
				highEffLayout.setVisibility(View.VISIBLE);
				lotSizeLayout.setVisibility(View.VISIBLE);
				landscapeLayout.setVisibility(View.VISIBLE);
				splLandscapeLayout.setVisibility(View.VISIBLE);
				poolLayout.setVisibility(View.VISIBLE);

				solarPanelsDivider.setVisibility(View.VISIBLE);
				homeSizeDivider.setVisibility(View.VISIBLE);
				floorDivider.setVisibility(View.VISIBLE);
				electricVehicleDivider.setVisibility(View.VISIBLE);
				yearBuiltDivider.setVisibility(View.VISIBLE);
				bathroomDivider.setVisibility(View.VISIBLE);
				highEffDivider.setVisibility(View.VISIBLE);
				lotSizeDivider.setVisibility(View.VISIBLE);
				landscapeDivider.setVisibility(View.VISIBLE);
				splLandscapeDivider.setVisibility(View.VISIBLE);
				
			} else if (hasGas && hasPower && !hasWater) {

				// Gas with power and no water shows the same set as power alone.
				solarPanelsLayout.setVisibility(View.VISIBLE);
				homeSizeLayout.setVisibility(View.VISIBLE);
				floorLayout.setVisibility(View.VISIBLE);
				electricVehicleLayout.setVisibility(View.VISIBLE);
				yearBuiltLayout.setVisibility(View.VISIBLE);

				solarPanelsDivider.setVisibility(View.VISIBLE);
				homeSizeDivider.setVisibility(View.VISIBLE);
				floorDivider.setVisibility(View.VISIBLE);
				electricVehicleDivider.setVisibility(View.VISIBLE);
				yearBuiltDivider.setVisibility(View.VISIBLE);

			} else if (hasGas && !hasPower && hasWater) {

				// Gas with water and no power shows the same set as water alone.
				bathroomLayout.setVisibility(View.VISIBLE);
				highEffLayout.setVisibility(View.VISIBLE);
				lotSizeLayout.setVisibility(View.VISIBLE);
				landscapeLayout.setVisibility(View.VISIBLE);
				splLandscapeLayout.setVisibility(View.VISIBLE);
				poolLayout.setVisibility(View.VISIBLE);

				bathroomDivider.setVisibility(View.VISIBLE);
				highEffDivider.setVisibility(View.VISIBLE);
				lotSizeDivider.setVisibility(View.VISIBLE);
				landscapeDivider.setVisibility(View.VISIBLE);
				splLandscapeDivider.setVisibility(View.VISIBLE);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCodeResult(String message, String requestTag,int code) {
		// The loader is hidden on every coded result, but the network error screen appears only
		// when the message equals the no-internet fallback text.
		hideLoader();
		
		if(message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)){
			showNetworkErrorAsync(this);
			}
	}

	
	/**
	 * Records in preferences that the home screen was shown, then starts whichever dashboard class
	 * SCMUtils returns. This activity is not finished here; the caller does that when needed.
	 */
	public void openHomeScreen() {

		
		try {
			sessionManager.putBoolean(AppConstants.constantKeys.getHomeShownKey(), true);
			startActivity(new Intent(Myhome_Screen.this,SCMUtils.getDashboardClass(Myhome_Screen.this)));

			AppConstants.constantKeys.hideKeyboard(Myhome_Screen.this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Must run after setContentView. If any lookup throws, the exception is caught and every field
	 * after it stays null. All seven info icons share this activity as click listener and are
	 * dispatched by id in onClick.
	 */
	public void bindViews() {
		try {
			submitButton = findViewById(R.id.bt_submit);
			closeButton = findViewById(R.id.closebutton);
			addressSpinner = findViewById(R.id.sp_address);
			homeTypeSpinner = findViewById(R.id.sp_hometpye);
			solarPanelsCountField = findViewById(R.id.et_solarpanelscount);
			residenceField = findViewById(R.id.et_noofresidence);
			homeSizeField = findViewById(R.id.et_homesize);
			floorField = findViewById(R.id.et_floor);
			yearBuiltField = findViewById(R.id.et_year_built);
			
			bathroomField = findViewById(R.id.et_no_of_bathroom);
			highEffApplianceField = findViewById(R.id.et_no_of_high_eff_appliances);
			lotSizeField = findViewById(R.id.et_lot_size);
			landscapeField = findViewById(R.id.et_landScape_area);
			splLandscapeField = findViewById(R.id.et_spl_landSpace_area);
			skipAddressCheckBox = findViewById(R.id.ck_skipaddress);
			accountNumberValue = findViewById(R.id.tv_accountnumbervalue);
			accountNumberMyAccountValue = findViewById(R.id.tv_accountnumbervalue_myaccount);
			backText = findViewById(R.id.tv_back);
			accountNumberLayout = findViewById(R.id.ll_accountnumber);
			accountNumberMyAccountLayout = findViewById(R.id.ll_accountnumber_myaccount);
			residenceLayout = findViewById(R.id.ll_noofresidence);
			homeSizeLayout = findViewById(R.id.ll_homesize);
			floorLayout = findViewById(R.id.ll_floor);
			yearBuiltLayout = findViewById(R.id.ll_year_built);
			
			bathroomLayout = findViewById(R.id.ll_no_of_bathroom);
			highEffLayout = findViewById(R.id.ll_no_of_high_eff_appliances);
			lotSizeLayout = findViewById(R.id.ll_lot_size);
			landscapeLayout = findViewById(R.id.ll_landScape_area);
			splLandscapeLayout = findViewById(R.id.ll_spl_landSpace_area);
			
			
			solarPanelsLayout = findViewById(R.id.rel_solarpanels);
			poolLayout = findViewById(R.id.rel_do_have_pool);
			electricVehicleLayout = findViewById(R.id.rel_electricVehicle);
			solarPanelsDivider = findViewById(R.id.vb_solarpanels);
			homeSizeDivider = findViewById(R.id.vb_homesize);
			floorDivider = findViewById(R.id.vb_floor);
			electricVehicleDivider = findViewById(R.id.vb_electricVehicle);
			yearBuiltDivider = findViewById(R.id.vb_year_built);
			
			bathroomDivider = findViewById(R.id.vb_no_of_bathroom);
			highEffDivider = findViewById(R.id.vb_no_of_high_eff_appliances);
			lotSizeDivider = findViewById(R.id.vb_lot_size);
			landscapeDivider = findViewById(R.id.vb_landScape_area);
			splLandscapeDivider= findViewById(R.id.vb_spl_landSpace_area);

			myAccountDivider = findViewById(R.id.view_myaccount);
			solarPanelsCountLayout = findViewById(R.id.li_solarpanelscount);
			detailLayout = findViewById(R.id.ll_detail);
			checkboxLayout = findViewById(R.id.ll_checkbox);
			bottomBarLayout = findViewById(R.id.ll_bottom_bar);
			homeTypeAddressLayout = findViewById(R.id.ll_hometype_address);
			homeTypeLayout = findViewById(R.id.ll_hometype);
			solarPanelsLayout = findViewById(R.id.rel_solarpanels);
			solarSwitch = findViewById(R.id.cb_solor);
			electricVehicleSwitch = findViewById(R.id.cb_electric_vehicle);
			poolSwitch = findViewById(R.id.cb_do_have_pool);
			// Bound to the same view id as solarPanelsDivider, so both fields refer to one view.
			solarPanelsSeparator = findViewById(R.id.vb_solarpanels);
			solarPanelsCountDivider = findViewById(R.id.vb_solarpanelscount);
			solarInfoIcon = findViewById(R.id.iv_solar_informative);
			homeSizeInfoIcon = findViewById(R.id.iv_homesize_informative);
			electricVehicleInfoIcon = findViewById(R.id.iv_electric_vehicle_informative);
			highApplianceInfoIcon = findViewById(R.id.iv_no_high_appliances_informative);
			lotSizeInfoIcon = findViewById(R.id.iv_lot_size_informative);
			landscapeInfoIcon = findViewById(R.id.iv_landScape_informative);
			splLandscapeInfoIcon = findViewById(R.id.iv_spl_landScape_informative);

			solarInfoIcon.setOnClickListener(this);
			homeSizeInfoIcon.setOnClickListener(this);
			electricVehicleInfoIcon.setOnClickListener(this);
			highApplianceInfoIcon.setOnClickListener(this);
			lotSizeInfoIcon.setOnClickListener(this);
			landscapeInfoIcon.setOnClickListener(this);
			splLandscapeInfoIcon.setOnClickListener(this);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponseParsed(ServiceResult result, String serviceCode) {
		// Both services are handled only for a non-null successful result. Anything else hides the
		// loader and shows the result's error message when there is a result.
		if(result!=null && serviceCode!=null && result.isSucceeded())
		{
		// The reply is a JSON array in text form. Only the first object's Status and Message are
		// read, and an empty string or an empty array shows no dialog.
		if(serviceCode.equals("SET_MY_HOME"))
		{
			try {
				String responseValue=(String) result.getData();
				if(!responseValue.equalsIgnoreCase("")) {
					try {
						JSONArray myaccount_sessionKey_jsonArray = new JSONArray(
								responseValue);

						if (myaccount_sessionKey_jsonArray.length() > 0) {


							String key = myaccount_sessionKey_jsonArray
									.getJSONObject(0).getString("Status");


							String value = myaccount_sessionKey_jsonArray
									.getJSONObject(0).getString("Message");

							// Status "1" means success: its dialog's OK opens the dashboard
							// outside the account flow. Any other status shows the server's
							// message with a plain dismiss button.
							if (key.equalsIgnoreCase("1")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(Myhome_Screen.this);
								builder.setTitle(getDbHelper().getTextByKey(getString(R.string.Common_Message), getLanguageCode()));
								builder.setMessage(value);
								builder.setPositiveButton(getDbHelper().getTextByKey(getString(R.string.Common_OK), getLanguageCode()), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										if (!fromMyAccount){
											openHomeScreen();


										}
									}
								});
								builder.show();

							} else {
								AlertDialog.Builder alertDialog = new AlertDialog.Builder(Myhome_Screen.this);


								alertDialog.setTitle(getDbHelper().getTextByKey(getString(R.string.Common_Message), getLanguageCode()))
										.setMessage(value)
										.setPositiveButton(getDbHelper().getTextByKey(getString(R.string.Common_OK), getLanguageCode()), new DialogInterface.OnClickListener()
										{									
											@Override
											public void onClick(DialogInterface dialog, int id)
											{
												dialog.dismiss();
											}
										});
								alertDialog.show();


							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				}
				// The loader is hidden on every path that doesn't throw, including when a
				// JSONException was caught above.
				hideLoader();	
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		else if(serviceCode.equals("GET_MY_HOME"))
		{
			// A null data string skips straight to hiding the loader, leaving both spinners
			// unchanged.
			String DataString =(String) result.getData();
				if(DataString!=null)
				{
				HomePropertiesParser homePropertiesParser = new HomePropertiesParser();
					homePropertiesParser.parse(DataString);
					// The parser's lists replace the ones held so far; the name lists below are
					// built from them.
					addresses = homePropertiesParser.getProperties();
					homeTypeList = homePropertiesParser.getHomeTypes();
					
					LogUtils.debug("Myhome_Screen", "home type"+ homeTypeList.size());

					
					// Labels are added in list order, so adapter position i matches homeTypeList
					// index i.
					for (int i = 0; i < homeTypeList.size(); i++) {
						homeTypeNames.add(homeTypeList.get(i).getLabel());
					}
					
					for (int i = 0; i < addresses.size(); i++) {
						addressNames.add(addresses.get(i).getAddress());
					}
					
					
					// getView is overridden only to recolor the closed spinner's text; drop-down
					// rows use the single-choice layout set below.
					ArrayAdapter<String> addapter = new ArrayAdapter<String>(
							this,android.R.layout.simple_spinner_item,
							homeTypeNames) {
						@Override
						public View getView(int position,
								View convertView, ViewGroup parent) {
							TextView view = (TextView) super
									.getView(position,
											convertView,
											parent);
							view.setTextColor(getResources().getColor(R.color.apptheme_color_subtitle));
							return view;
						}

					};
					addapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
					homeTypeSpinner.setAdapter(addapter);
					
					// With no addresses and a stored setting code of 1 or 8, the screen is
					// skipped: outside the account flow it finishes and opens the dashboard, and
					// inside it shows a no-information dialog. Other codes go on to an empty
					// address spinner.
					if(addressNames.size() == 0 && (SCMUtils.getStoredSettingCode() == 1 ||
							SCMUtils.getStoredSettingCode() == 8)){
						if(!fromMyAccount) {
							finish();
							openHomeScreen();
						}else{
							AppUtils.showConfirmDialog(this, getDbHelper().getTextByKey(getString(R.string.Common_Message), getLanguageCode()),
									getDbHelper().getTextByKey(getString(R.string.MyAccount_ErrMsg_No_Information), getLanguageCode()),1,getDbHelper().getTextByKey(getString(R.string.Common_OK), getLanguageCode()), "");
						}
						hideLoader();
						return;
					}
					// Uses the same recoloring as the home type adapter.
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
							this,
							android.R.layout.simple_spinner_item,
							addressNames) {
						@Override
						public View getView(int position,
								View convertView, ViewGroup parent) {
							TextView view = (TextView) super
									.getView(position,
											convertView,
											parent);
							view.setTextColor(getResources().getColor(R.color.apptheme_color_subtitle));
							return view;
						}

					};
					dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					addressSpinner.setAdapter(dataAdapter);
					// Outside the account flow no profile is chosen here. The spinner then selects
					// its first item, and the listener fills the fields from that profile.
					if (!fromMyAccount) {
						hideLoader();
						return;
					}
						// Account flow only: scans every profile for the one whose account number
						// matches the stored premise id.
						for (int k = 0; k < addresses.size(); k++) {
							
							HomeProfile homeProperties = addresses.get(k);
							// Picks the profile whose account number, as text, equals the stored
							// premise id. If several match, the last one wins. If none matches,
							// the fields keep their current text.
							if (premiseId.equalsIgnoreCase(homeProperties
									.getAccountNumber() + "")) {
								// Selected, so that the spinner's listener, which runs once the
								// spinner is laid out, fills the fields from this profile too.
								addressSpinner.setSelection(k);
								// Fields are also set directly here, so they hold the matched
								// profile without waiting for the listener.
								accountNumberValue.setText(homeProperties
										.getUtilityAccountNumber());
								
								accountNumberMyAccountValue
										.setText(homeProperties
												.getUtilityAccountNumber());
								
								
								residenceField.setText(homeProperties
										.getNoOfResidents());
								
								
								
								homeSizeField.setText(homeProperties
										.getAreaDefined());
								
								
								
								floorField.setText(homeProperties
										.getFloors());
								
								
								
								yearBuiltField.setText(homeProperties
										.getYearbuilt());
								
								
								
								bathroomField.setText(homeProperties.getNumberofbathrooms());
								highEffApplianceField.setText(homeProperties.getNumberofhighefficiencyappliances());
								lotSizeField.setText(homeProperties.getLotSize());
								landscapeField.setText(homeProperties.getLandscapeArea());
								
								splLandscapeField.setText(homeProperties.getSpecialLandscapeArea());
								
								solarPanelsCountField.setText(homeProperties.getSolarPanels());
								
								if (homeProperties.getElectricVehicle().equalsIgnoreCase("True")) {
									electricVehicleSwitch.setChecked(true);																
									electricVehicleFlag = "1";													
								} else {																											
									electricVehicleSwitch.setChecked(false);																
									electricVehicleFlag = "0";										
								}
								
								if ((homeProperties.getSolarPanels())
										.equalsIgnoreCase("True")) {
									solarSwitch.setChecked(true);
									solarEnabledFlag = "1";
								} else {
									solarSwitch.setChecked(false);
									solarEnabledFlag = "0";
								}
								
							
								if (homeProperties.getPool().equalsIgnoreCase(
										"True")) {
									poolSwitch.setChecked(true);
									poolFlag = "1";
								} else {
									poolSwitch.setChecked(false);
									poolFlag = "0";
								}
								
								// The matched profile's home type sets which spinner label is
								// preselected below.
								homeTypeId = homeProperties.getHomeType();
							}

						}
						// Finds the type whose level, as text, equals homeTypeId and selects its
						// label's adapter position. For example, level 3 gives "3", which matches
						// a homeTypeId of "3". The label comes from the adapter's own list, so
						// getPosition finds it.
						for (int typeIndex = 0; typeIndex < homeTypeList.size(); typeIndex++) {
							if ((homeTypeList.get(typeIndex).getLevel()+ "").equalsIgnoreCase(homeTypeId))  {
								String value = homeTypeList.get(typeIndex).getLabel();
								int pos = addapter.getPosition(value);
								homeTypeSpinner.setSelection(pos);
								addapter.notifyDataSetChanged();
								LogUtils.debug("Myhome_Screen", "homevalue"+ value+", pos"+pos);
							
							}
						}
			}
				hideLoader();
		}	
		}
		else
		{
			// Failure or null result: the loader is hidden, and an error alert appears only when a
			// result object exists.
			hideLoader();
			if (result != null)
				AppUtils.showAlertWithUpdate(this, result.getErrorMessage());
		}
		
		
	}

	@Override
	public void onClick(View v) {
		// Each info icon shows a localized explanation looked up by a string resource key; any
		// other id is ignored.
		switch (v.getId()) {
		case R.id.iv_solar_informative:
			AppConstants.constantKeys.showOkDialog(Myhome_Screen.this,
					getDbHelper().getTextByKey(getString(R.string.MA_ABH_SolarPanelInfo), getLanguageCode()) );
			break;
		case R.id.iv_homesize_informative:
			AppConstants.constantKeys.showOkDialog(Myhome_Screen.this,
					getDbHelper().getTextByKey(getString(R.string.MA_ABH_HomeSizeInfo), getLanguageCode()));
			break;
		case R.id.iv_electric_vehicle_informative:
			AppConstants.constantKeys.showOkDialog(Myhome_Screen.this,
					getDbHelper().getTextByKey(getString(R.string.MA_ABH_EVInfo), getLanguageCode()));
			break;
		case R.id.iv_no_high_appliances_informative:
			AppConstants.constantKeys.showOkDialog(Myhome_Screen.this,
					getDbHelper().getTextByKey(getString(R.string.MA_ABH_NoOfApplianceInfo), getLanguageCode()));
			break;
		case R.id.iv_lot_size_informative:
			AppConstants.constantKeys.showOkDialog(Myhome_Screen.this,
					getDbHelper().getTextByKey(getString(R.string.MA_ABH_LotSizeInfo), getLanguageCode()));
			break;
		case R.id.iv_landScape_informative:
			AppConstants.constantKeys.showOkDialog(Myhome_Screen.this,
					getDbHelper().getTextByKey(getString(R.string.MA_ABH_LandscapeInfo), getLanguageCode()));
			break;
		case R.id.iv_spl_landScape_informative:
			AppConstants.constantKeys.showOkDialog(Myhome_Screen.this,
					getDbHelper().getTextByKey(getString(R.string.MA_ABH_SpclLandscapeInfo), getLanguageCode()));
			break;
		
		
		default:
			break;
		}
	}
	
	/**
	 * The order matters: layout first, then preferences, database and AppApi objects, then the
	 * intent extra. After that come bindViews and initServiceFlags, which both touch views and
	 * read fromMyAccount, then the GET_MY_HOME request and finally the listeners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);		
		try {
		setContentView( R.layout.activity_myhome);
		
		// Boolean.parseBoolean is true only for "true" in any case, so a null or any other debug
		// mode value installs the crash handler.
		if (!Boolean.parseBoolean(GlobalAccess.getInstance()
				.getScmSettings().getDebugMode())) {
			// Install the crash handler when not in debug mode
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		
		
			try {
				
				// If anything in this block throws, requestController or sessionManager may stay
				// null, and the calls further down then fail into the outer catch.
				this.sessionManager = AppPreferences.getInstance(this);
				appContext = (GlobalAccess) this.getApplicationContext();
				dbHelper = ScmDBHelper.getInstance(this);
				sessionKey = sessionManager.getString(AppConstants.constantKeys.getSessionKeyPref());
				requestController = new AccountApi(new AccountResponseParser(), this);
				premiseId = sessionManager.getString(AppConstants.constantKeys.getPremiseIdKey());
				
				AppConstants.constantKeys.hideKeyboard(Myhome_Screen.this);
			
				showSlidingMenu(this);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Defaults to false when the extra is absent, which gives the first-run flow with
				// checkbox, details and close button.
				fromMyAccount = getIntent().getBooleanExtra("fromMyAccount",
						false);

			} catch (Exception e) {
				e.printStackTrace();
			}
			bindViews();
			initServiceFlags();

			
			// The account flow replaces the close button with a back text and hides the skip
			// checkbox and detail views.
			if (fromMyAccount) {
				checkboxLayout.setVisibility(View.GONE);
				detailLayout.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
				backText.setVisibility(View.VISIBLE);
			} else {
				backText.setVisibility(View.GONE);
			}
			
			showLoader();
			// Sends the account key, the account-flow flag and the session token; the tag
			// "GET_MY_HOME" routes the reply in onResponseParsed.
			requestController.fetchCustomerProperties("GET_MY_HOME",sessionManager.getString(AppConstants.constantKeys.getAccountKey()),fromMyAccount
					,getSharedPref().getString(AppConstants.constantKeys.getSessionTokenKey()));
			
			
			solarSwitch
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton button,
								boolean isChecked) {
							// On: shows the count row and both dividers, focuses the count field
							// and marks it mandatory. Off: hides the count row and its divider and
							// marks the field optional, while solarPanelsSeparator stays visible.
							// This listener doesn't touch solarEnabledFlag.
							if (isChecked) {
								solarPanelsCountLayout.setVisibility(View.VISIBLE);
								solarPanelsSeparator.setVisibility(View.VISIBLE);
								solarPanelsCountDivider.setVisibility(View.VISIBLE);
								solarPanelsCountField.requestFocus();
								solarPanelsCountField
										.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Mandatory), getLanguageCode()));
							} else {
								solarPanelsCountLayout.setVisibility(View.GONE);
								solarPanelsCountDivider.setVisibility(View.GONE);
								solarPanelsCountField
										.setHint(getDbHelper().getTextByKey(getString(R.string.Common_Optional), getLanguageCode()));
							}
						}
					});

			electricVehicleSwitch
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton button,
								boolean isChecked) {
							try {
								// Keeps electricVehicleFlag equal to the switch state as "1" or
								// "0" for submitForm.
								if (isChecked) {
									electricVehicleFlag = "1";
								}

								else {

									electricVehicleFlag = "0";
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

			poolSwitch
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton button,
								boolean isChecked) {
							try {
								// Keeps poolFlag equal to the switch state as "1" or "0" for
								// submitForm.
								if (isChecked) {
									poolFlag = "1";
								}

								else {

									poolFlag = "0";
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

			// Tapping anywhere on the surrounding row opens the matching spinner.
			homeTypeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					homeTypeSpinner.performClick();
				}
			});

			homeTypeAddressLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addressSpinner.performClick();
				}
			});

			solarPanelsLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			// In the account flow, back closes this screen without submitting.
			backText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			// Attached after the GET_MY_HOME request is sent; the spinner has no adapter until the
			// reply is parsed.
			setupAddressSpinnerListener();
			submitButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					submitForm();
				}
			});

			// Opens the dashboard without saving the form and without finishing this screen.
			closeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openHomeScreen();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * The service messages and JSON errors reported through these two callbacks are not acted on
	 * here.
	 */
	@Override
	public void onMessage(String message, String serviceCode) {		
		
	}
	@Override
	public void onJsonError(JSONException error, String serviceCode) {
	}
	
	
	@Override
	protected void onResume() {
		// Hides the soft keyboard each time the screen returns to the foreground; failures are
		// only printed.
		super.onResume();
		try {
			AppConstants.constantKeys.hideKeyboard(Myhome_Screen.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
