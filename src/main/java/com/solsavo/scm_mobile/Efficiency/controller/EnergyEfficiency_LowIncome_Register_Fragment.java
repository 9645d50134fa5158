/*
 * Runs a low-income energy-efficiency registration form. It loads the applicant's saved household
 * record and several option lists from web services, lets the user fill in or change the form, and
 * posts it back. onCreateView binds the views and wires collapsible sections, plus lookup rows
 * that ask the host activity, through RegisterFragmentListener, to open pickers. When a network is
 * available it also starts six AsyncTasks whose onPostExecute methods fill the option lists and
 * the form fields. Picked values come back through applySelectedItem, keyed by the same type
 * strings the lookup rows pass to openLookup. On submit, required fields are checked, display
 * names are mapped back to server IDs, and SaveApplicantTask sends a BillingDetails with three XML
 * fragments; a successful save reloads the household data.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import app.util.AppUtils;
import app.common.PhoneHyphenWatcher;
import app.billing2.BillingDetails;
import app.billing2.Coupon;
import app.billing2.Rate;
import app.billing2.SummaryFields;
import app.base.BaseActivity;
import webservice.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All form state lives in instance fields that the click handlers and the AsyncTask callbacks
 * share. The option lists are written by the load tasks and read at submit. The ID ints and flag
 * strings are written only while HouseholdLoadTask parses a response. The member and source lists
 * live as static fields of the members and sources fragments, so they outlive this fragment's
 * views.
 */
public class EnergyEfficiency_LowIncome_Register_Fragment extends BaseFragment {

	/**
	 * Each option list holds Coupon items whose code is the display name and whose description is
	 * the server ID. Submit and the XML builders compare field text with code and send
	 * description. A list stays null until its load task gets a non-empty response, and each later
	 * successful load replaces it with a new list. This often-paid list backs the earned-income
	 * picker and the frequency picker, and both income XML builders map names to IDs through it.
	 */
	public ArrayList<Coupon> oftenPaidOptions;
	public ArrayList<Coupon> primaryFuelOptions;
	public ArrayList<Coupon> secondaryFuelOptions;
	/**
	 * City, state and country lists are all filled by one CityStateCountryLoadTask call. Home and
	 * mailing fields share them.
	 */
	public ArrayList<Coupon> cityOptions;
	public ArrayList<Coupon> stateOptions;
	public ArrayList<Coupon> countryOptions;
	public ArrayList<Coupon> dwellingOptions;

	/**
	 * These fields hold what the user sees, so lookup-backed fields such as primaryFuel, frequency
	 * and dwellingType contain display names, not IDs. Submit turns those names into IDs through
	 * the option lists, and the remaining fields are sent as typed.
	 */
	EditText subsidizedHome,incomeAssistance,healthCare,primaryFuel,primarySupplier,primaryAccount,secondaryFuel,secondarySupplier,secondaryAccount,
					addressLine1,addressLine2,zipCode,mailingAddressLine1,mailingAddressLine2,mailingZip,
					phoneNumber,alternateNumber,emailId,landlordName,landlordMobile,landlordAddress,
					unearnedIncomeSource,incomeType,personReceiving,grossAmount,frequency,dwellingType;

	/**
	 * ownership holds either the label tapped in the ownership popup or DwellOwnership_Desc from
	 * the server, and submit compares it with the literal Renter. city, state and country and
	 * their mailing counterparts hold display names set by the lookups, the household load or the
	 * mailing-address checkbox.
	 */
	TextView ownership,searchIconView,city,state,country,mailingCity,mailingState,mailingCountry;

	/**
	 * rel_* views are tappable rows or section headers; cv_* views are the collapsible bodies of
	 * the four sections. rel_utility_Info and cv_utility_info are also shown or hidden by the
	 * unearned income answer, not only by their header toggle.
	 */
	RelativeLayout rel_membersInfo,rel_primaryFuelInfo,
	rel_secondaryFuelInfo,rel_cityInfo,rel_mailing_cityInfo,rel_stateInfo,
	rel_mailing_stateInfo,rel_countryInfo,rel_mailing_countryInfo,rel_unearned_incomeInfo,
	rel_income_typeInfo,rel_frequencyInfo,rel_dwelling_typeInfo,rel_yesno_earned_incomeInfo,cv_applicant_info,
	cv_dwelling_info,cv_income_details,cv_utility_info,rel_applicant_Info,
	rel_dwellingInfo,rel_income_details,rel_utility_Info;

	/**
	 * The three yes/no rows open lookups, ownershipRow opens the ownership popup, and
	 * unearnedIncomeRow is visible only while the unearned income field equals the localized yes
	 * label.
	 */
	LinearLayout incomeAssistance_layout,subsidizedHome_layout,healthCare_layout,unearnedIncomeRow,ownershipRow;

	/**
	 * Each toggle shows the plus icon while its section is collapsed and the minus icon while it
	 * is expanded.
	 */
	TextAwesome applicantToggle,dwellingToggle,incomeToggle,utilityToggle;

	Button submitButton;

	/**
	 * Set in onAttach and used by every lookup row and the members row.
	 */
	RegisterFragmentListener listener;

	CheckBox mailingAddress_CheckBox;

	/**
	 * Filled by HouseholdLoadTask from the numeric fields of the household response. applicantID
	 * is sent with the save as text, so it goes out as "0" until a household record supplies
	 * ApplicantId.
	 */
	int applicantID = 0, homeCityID =0, mailingCityID = 0, homeStateID=0,mailingStateID=0,homeCountryID=0,mailingCountryID=0,dwellingTypeID=0,ownershipID=0,frequencyID=0,primaryFuelTypeId=0,secondaryFuelTypeId=0;

	int pendingID = 0;

	/**
	 * Raw flag values copied from the Dwellinginfo and UnEarninfo sections of the household
	 * response before they are turned into labels.
	 */
	String includeElectr ="", isLowIncome ="", isHealthCare ="", isEarnedIncome ="";

	/**
	 * Casts the host activity to RegisterFragmentListener so the click handlers can call it. A
	 * host that does not implement the interface fails here, at attach time, with a
	 * ClassCastException naming the host, not later on the first tap.
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			listener = (RegisterFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement EnergyEfficiency_LowIncome_Register_Fragment_Listener");
		}
	}

	/**
	 * Callbacks into the host activity. openLookup receives a type string and the option list to
	 * show, or null for the rows that pass none. The same type strings are the values
	 * applySelectedItem matches on its Type key.
	 */
	public interface RegisterFragmentListener {
		public void openMembers();
		public void openLookup(String code, ArrayList<Coupon> itemList);
		public void openEarnedIncomeList(ArrayList<Coupon> itemList);
	}


	/**
	 * Writes a picked value into the matching field. The work is posted to the UI thread because
	 * views may only be changed there, so the host can call this from any thread. Type is compared
	 * case-insensitively with each lookup type, and selecteditemvalue, the display text, is stored
	 * as is; it becomes an ID only at submit. A null bundle is ignored, and only resource lookup
	 * failures are caught.
	 */
	public void applySelectedItem(final Bundle selectedItem) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Stuff that updates the UI

				try{
					if(selectedItem!=null) {
						if (selectedItem.getString("Type").equalsIgnoreCase("primaryfuel")) {
							primaryFuel.setText(selectedItem.getString("selecteditemvalue"));
						}

						if (selectedItem.getString("Type").equalsIgnoreCase("secondaryfuel")) {
							secondaryFuel.setText(selectedItem.getString("selecteditemvalue"));
						}

						if (selectedItem.getString("Type").equalsIgnoreCase("healthcare")) {
							healthCare.setText(selectedItem.getString("selecteditemvalue"));
						}

						if (selectedItem.getString("Type").equalsIgnoreCase("subsidizedhome")) {
							subsidizedHome.setText(selectedItem.getString("selecteditemvalue"));
						}

						if (selectedItem.getString("Type").equalsIgnoreCase("incomeassistance")) {
							incomeAssistance.setText(selectedItem.getString("selecteditemvalue"));
						}

						if (selectedItem.getString("Type").equalsIgnoreCase("city")) {
							city.setText(selectedItem.getString("selecteditemvalue"));
						}

						if (selectedItem.getString("Type").equalsIgnoreCase("mcity")) {
							mailingCity.setText(selectedItem.getString("selecteditemvalue"));
						}

						if (selectedItem.getString("Type").equalsIgnoreCase("state")) {
							state.setText(selectedItem.getString("selecteditemvalue"));
						}

						if (selectedItem.getString("Type").equalsIgnoreCase("mstate")) {
							mailingState.setText(selectedItem.getString("selecteditemvalue"));
						}

						if (selectedItem.getString("Type").equalsIgnoreCase("country")) {
							country.setText(selectedItem.getString("selecteditemvalue"));
						}

						if (selectedItem.getString("Type").equalsIgnoreCase("mcountry")) {
							mailingCountry.setText(selectedItem.getString("selecteditemvalue"));
						}

						// The unearned income answer also decides whether the detail row and the
						// whole utility section appear, the same rule the household load applies.
						// Example: picking text equal to the yes label in the current language
						// shows all three views; any other text hides them.
						if (selectedItem.getString("Type").equalsIgnoreCase("unearnedincome")) {
							unearnedIncomeSource.setText(selectedItem.getString("selecteditemvalue"));
							if (unearnedIncomeSource.getText().toString().equalsIgnoreCase(getLabelManager().getLabel(getString(R.string.Efficiency_yes), getLanguageCode()))){
								unearnedIncomeRow.setVisibility(View.VISIBLE);
								rel_utility_Info.setVisibility(View.VISIBLE);
								cv_utility_info.setVisibility(View.VISIBLE);
							}else
							{
								unearnedIncomeRow.setVisibility(View.GONE);
								rel_utility_Info.setVisibility(View.GONE);
								cv_utility_info.setVisibility(View.GONE);
							}
						}

						if (selectedItem.getString("Type").equalsIgnoreCase("incometype")) {
							incomeType.setText(selectedItem.getString("selecteditemvalue"));
						}

						if (selectedItem.getString("Type").equalsIgnoreCase("frequency")) {
							frequency.setText(selectedItem.getString("selecteditemvalue"));
						}

						if (selectedItem.getString("Type").equalsIgnoreCase("dwelling")) {
							dwellingType.setText(selectedItem.getString("selecteditemvalue"));
						}
					}
				}catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// itself.
		View view = inflater.inflate(R.layout.energyefficiency_lowincome_register_fragment, container, false);

		try {
			initializeDefaults();
			getFontManager().applyFont((ViewGroup) view);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try{
			// These lookups must run before the listener block below, which dereferences the
			// fields without null checks.
			rel_applicant_Info = (RelativeLayout) view.findViewById(R.id.rel_applicant_info);
			rel_dwellingInfo = (RelativeLayout) view.findViewById(R.id.rel_dwelling_info);
			rel_income_details = (RelativeLayout) view.findViewById(R.id.rel_income_details);
			rel_utility_Info = (RelativeLayout) view.findViewById(R.id.rel_utility_info);
			incomeAssistance_layout = view.findViewById(R.id.ll_income_assistance);
			subsidizedHome_layout = view.findViewById(R.id.ll_subsidized_home);
			healthCare_layout = view.findViewById(R.id.ll_health_care);
			ownershipRow = view.findViewById(R.id.layOwnership);
			rel_membersInfo = view.findViewById(R.id.rel_members);
			rel_primaryFuelInfo = (RelativeLayout) view.findViewById(R.id.rel_primary_fuel);
			rel_secondaryFuelInfo = (RelativeLayout) view.findViewById(R.id.rel_secondary_fuel);
			rel_cityInfo = (RelativeLayout) view.findViewById(R.id.rel_city);
			rel_mailing_cityInfo = (RelativeLayout) view.findViewById(R.id.rel_mcity);
			rel_stateInfo = (RelativeLayout) view.findViewById(R.id.rel_state);
			rel_mailing_stateInfo = (RelativeLayout) view.findViewById(R.id.rel_mstate);
			rel_countryInfo = (RelativeLayout) view.findViewById(R.id.rel_country);
			rel_mailing_countryInfo = (RelativeLayout) view.findViewById(R.id.rel_mcountry);
			rel_unearned_incomeInfo = (RelativeLayout) view.findViewById(R.id.rel_unearned_income);
			rel_income_typeInfo = (RelativeLayout) view.findViewById(R.id.rel_income_type);
			rel_frequencyInfo = (RelativeLayout) view.findViewById(R.id.rel_frequency);
			rel_dwelling_typeInfo = (RelativeLayout) view.findViewById(R.id.rel_dwelling_type);
			rel_yesno_earned_incomeInfo = (RelativeLayout) view.findViewById(R.id.rel_earned_income);
			unearnedIncomeRow = view.findViewById(R.id.rel_unearned_income_hide_Show);

			cv_applicant_info = (RelativeLayout) view.findViewById(R.id.cv_applicant_info);
			cv_dwelling_info = (RelativeLayout) view.findViewById(R.id.cv_dwelling_info);
			cv_income_details = (RelativeLayout) view.findViewById(R.id.cv_income_details);
			cv_utility_info = (RelativeLayout) view.findViewById(R.id.cv_utility_info);

			applicantToggle = view.findViewById(R.id.btn_applicant_info);
			dwellingToggle = view.findViewById(R.id.btn_dwelling_info);
			incomeToggle = view.findViewById(R.id.btn_income_info);
			utilityToggle = view.findViewById(R.id.btn_utility_info);

			// The search icon belongs to the host activity, not to this fragment's layout, so it
			// is looked up through getActivity().
			searchIconView		= getActivity().findViewById(R.id.iv_searchicon);

			ownership = view.findViewById(R.id.et_ownership);
			subsidizedHome = view.findViewById(R.id.et_subsidy_home);
			incomeAssistance = (EditText)view.findViewById(R.id.et_low_income);
			healthCare = (EditText)view.findViewById(R.id.et_residal_healthcare);
			primaryFuel = (EditText)view.findViewById(R.id.et_pri_heat_fuel);
			primarySupplier = (EditText)view.findViewById(R.id.et_pri_heat_fuel_supplier_name);
			primaryAccount = (EditText)view.findViewById(R.id.et_pri_heat_fuel_accnt);
			addressLine1 = (EditText)view.findViewById(R.id.et_address_line_1);
			addressLine2 = (EditText)view.findViewById(R.id.et_address_line_2);
			zipCode = (EditText)view.findViewById(R.id.et_zip_code);
			city = view.findViewById(R.id.et_city);
			state = view.findViewById(R.id.et_state);
			country = view.findViewById(R.id.et_country);
			mailingAddressLine1 = (EditText)view.findViewById(R.id.et_mailing_address_line_1);
			mailingAddressLine2 = (EditText)view.findViewById(R.id.et_mailing_address_line_2);
			mailingZip = (EditText)view.findViewById(R.id.et_mailing_zip_code);
			mailingCity = view.findViewById(R.id.et_mailing_city);
			mailingState = view.findViewById(R.id.et_mailing_state);
			mailingCountry = view.findViewById(R.id.et_mailing_country);
			phoneNumber = (EditText)view.findViewById(R.id.et_phone_number);
			alternateNumber = (EditText)view.findViewById(R.id.et_alternate_number);
			emailId = (EditText)view.findViewById(R.id.et_emailid);
			dwellingType = (EditText)view.findViewById(R.id.et_dwellingtype);
			landlordName = (EditText)view.findViewById(R.id.et_landlord_name);
			landlordMobile = (EditText)view.findViewById(R.id.et_landlord_mobileno);
			landlordAddress = (EditText)view.findViewById(R.id.et_landlord_address);


			subsidizedHome = view.findViewById(R.id.et_subsidy_home);
			incomeAssistance = (EditText)view.findViewById(R.id.et_low_income);
			healthCare = (EditText)view.findViewById(R.id.et_residal_healthcare);
			unearnedIncomeSource = (EditText)view.findViewById(R.id.et_source_unearned_income);
			incomeType = (EditText)view.findViewById(R.id.et_income_type);
			personReceiving = (EditText)view.findViewById(R.id.et_person_receiving);
			grossAmount = (EditText)view.findViewById(R.id.et_gross_amt);
			frequency = (EditText)view.findViewById(R.id.et_frequency);
			primaryFuel = (EditText)view.findViewById(R.id.et_pri_heat_fuel);
			primarySupplier = (EditText)view.findViewById(R.id.et_pri_heat_fuel_supplier_name);
			primaryAccount = (EditText)view.findViewById(R.id.et_pri_heat_fuel_accnt);
			secondaryFuel = (EditText)view.findViewById(R.id.et_sec_heat_fuel);
			secondarySupplier = (EditText)view.findViewById(R.id.et_sec_heat_fuel_supplier_name);
			secondaryAccount = (EditText)view.findViewById(R.id.et_sec_heat_fuel_accnt);

			mailingAddress_CheckBox = view.findViewById(R.id.cb_mailling_address);

		}catch (Exception e)
		{
			e.printStackTrace();
		}

		try{

			// Checking copies the six home address values as they are at that moment; later edits
			// to the home address are not mirrored. Unchecking clears all six mailing fields,
			// including anything typed into them while the box was checked. The household load
			// sets mailing fields directly and does not touch the checkbox.
			mailingAddress_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					if (isChecked) {
						mailingAddressLine1.setText(addressLine1.getText().toString());
						mailingAddressLine2.setText(addressLine2.getText().toString());
						mailingCountry.setText(country.getText().toString());
						mailingState.setText(state.getText().toString());
						mailingZip.setText(zipCode.getText().toString());
						mailingCity.setText(city.getText().toString());
					}
					if (!isChecked) {
						mailingAddressLine1.setText("");
						mailingAddressLine2.setText("");
						mailingCountry.setText("");
						mailingState.setText("");
						mailingZip.setText("");
						mailingCity.setText("");
					}
				}
			});

			// The search icon is part of the host's layout and is hidden while this form is shown.
			searchIconView.setVisibility(View.GONE);

			phoneNumber.addTextChangedListener(new PhoneHyphenWatcher(3, 6, phoneNumber, getActivity(), null));
			alternateNumber.addTextChangedListener(new PhoneHyphenWatcher(3, 6, alternateNumber, getActivity(), null));
			submitButton = view.findViewById(R.id.bt_submit);
			submitButton.setText(getLabelManager().getLabel(getString(R.string.Common_Submit), getLanguageCode()));

			ownershipRow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showOwnershipPopup(v);
				}
			});

			// The earned-income row hands over the often-paid list because each earned-income
			// entry records how often the person is paid. If that list has not loaded yet, the
			// host receives null.
			rel_yesno_earned_incomeInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openEarnedIncomeList(oftenPaidOptions);
				}
			});

			// This row and the income type, health care, subsidized home and income assistance
			// rows pass no list; the type string alone tells the host what to offer.
			rel_unearned_incomeInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openLookup("unearnedincome", null);
				}
			});

			rel_income_typeInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openLookup("incometype", null);
				}
			});

			// Frequency uses the often-paid list, which buildUnearnedIncomeXml later uses to map
			// the picked name back to its ID.
			rel_frequencyInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openLookup("frequency", oftenPaidOptions);
				}
			});

			rel_dwelling_typeInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openLookup("dwelling", dwellingOptions);
				}
			});

			rel_primaryFuelInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openLookup("primaryfuel", primaryFuelOptions);
				}
			});

			rel_secondaryFuelInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openLookup("secondaryfuel", secondaryFuelOptions);
				}
			});

			healthCare_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openLookup("healthcare", null);
				}
			});

			subsidizedHome_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openLookup("subsidizedhome", null);
				}
			});

			incomeAssistance_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openLookup("incomeassistance", null);
				}
			});

			// Home and mailing rows share one option list but send different type strings, such as
			// city and mcity. That difference is what lets applySelectedItem write the result into
			// the right field.
			rel_cityInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openLookup("city", cityOptions);
				}
			});

			rel_mailing_cityInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openLookup("mcity", cityOptions);
				}
			});

			rel_stateInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openLookup("state", stateOptions);
				}
			});

			rel_mailing_stateInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openLookup("mstate", stateOptions);
				}
			});

			rel_countryInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openLookup("country", countryOptions);
				}
			});

			rel_mailing_countryInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openLookup("mcountry", countryOptions);
				}
			});

			// isShown is true only when the section and all of its ancestors are visible and
			// attached, so a section under a hidden parent counts as collapsed and a tap expands
			// it. The icon is switched together with the visibility so the plus-collapsed and
			// minus-expanded rule holds.
			rel_applicant_Info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						if (cv_applicant_info.isShown()) {
							cv_applicant_info.setVisibility(View.GONE);
							applicantToggle.setText(getResources().getString(R.string.scm_updated_plus_icon));
						} else {
							cv_applicant_info.setVisibility(View.VISIBLE);
							applicantToggle.setText(getResources().getString(R.string.scm_updated_minus_icon));
						}
					}catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
				}
			});

			rel_dwellingInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						if (cv_dwelling_info.isShown()) {
							cv_dwelling_info.setVisibility(View.GONE);
							dwellingToggle.setText(getResources().getString(R.string.scm_updated_plus_icon));
						} else {
							cv_dwelling_info.setVisibility(View.VISIBLE);
							dwellingToggle.setText(getResources().getString(R.string.scm_updated_minus_icon));
						}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
				}
			});

			rel_income_details.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						if (cv_income_details.isShown()) {
							cv_income_details.setVisibility(View.GONE);
							incomeToggle.setText(getResources().getString(R.string.scm_updated_plus_icon));
						} else {
							incomeToggle.setText(getResources().getString(R.string.scm_updated_minus_icon));
							cv_income_details.setVisibility(View.VISIBLE);
						}
					}catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
				}
			});

			// The utility section can also be hidden by a non-yes unearned income answer, but
			// tapping its header expands it again regardless of that answer.
			rel_utility_Info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						if (cv_utility_info.isShown()) {
							cv_utility_info.setVisibility(View.GONE);
							utilityToggle.setText(getResources().getString(R.string.scm_updated_plus_icon));
						} else {
							utilityToggle.setText(getResources().getString(R.string.scm_updated_minus_icon));
							cv_utility_info.setVisibility(View.VISIBLE);
						}
					}catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
				}
			});

			// Opens the host's member screen. The static member list that screen works with is
			// what buildHouseholdXml serializes.
			rel_membersInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.openMembers();
				}
			});
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		// Submit runs in three steps: count empty required fields, report them, or else map the
		// form into a BillingDetails and start the save.
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// count tallies empty required fields. Each empty field overwrites message and
				// focusView, so those two only describe the problem when exactly one field is
				// empty.
				int count =0;
				String message = "";
				View focusView = null;

				try{

					// Thirteen fields are required: both home address lines, zip, city, state,
					// country, ownership, the three yes/no answers, primary fuel type, supplier
					// and account. A field holding only spaces counts as filled, because only the
					// exact empty string fails.
					if(addressLine1.getText().toString().equalsIgnoreCase(""))
					{
						count++;
						focusView = addressLine1;
						message = getLabelManager().getLabelText(getString(R.string.MyAccount_Address_AddrsLine1), getLanguageCode());
					}

					if(addressLine2.getText().toString().equalsIgnoreCase(""))
					{
						count++;
						focusView = addressLine2;
						message = getLabelManager().getLabelText(getString(R.string.MyAccount_Address_AddrsLine2), getLanguageCode());
					}

					if(zipCode.getText().toString().equalsIgnoreCase(""))
					{
						count++;
						focusView = zipCode;
						message = getLabelManager().getLabelText(getString(R.string.MyAccount_Address_Zip), getLanguageCode());
					}

					if(city.getText().toString().equalsIgnoreCase(""))
					{
						count++;
						focusView = city;
						message = getLabelManager().getLabelText(getString(R.string.Common_Address_City), getLanguageCode());
					}

					if(state.getText().toString().equalsIgnoreCase(""))
					{
						count++;
						focusView = state;
						message = getLabelManager().getLabelText(getString(R.string.OTP_State), getLanguageCode());
					}

					if(country.getText().toString().equalsIgnoreCase(""))
					{
						count++;
						focusView = country;
						message = getLabelManager().getLabelText(getString(R.string.MyAccount_Address_Country), getLanguageCode());
					}

					if(ownership.getText().toString().equalsIgnoreCase(""))
					{
						count++;
						focusView = ownership;
						message = getLabelManager().getLabelText(getString(R.string.Efficiency_ownership), getLanguageCode());
					}

					if(subsidizedHome.getText().toString().equalsIgnoreCase(""))
					{
						count++;
						focusView = subsidizedHome;
						message = getLabelManager().getLabelText(getString(R.string.Efficiency_low_income_included), getLanguageCode());
					}

					if(incomeAssistance.getText().toString().equalsIgnoreCase(""))
					{
						count++;
						focusView = incomeAssistance;
						message = getLabelManager().getLabelText(getString(R.string.Efficiency_income_rental_assis), getLanguageCode());
					}

					if(healthCare.getText().toString().equalsIgnoreCase(""))
					{
						count++;
						focusView = healthCare;
						message = getLabelManager().getLabelText(getString(R.string.Efficiency_health_care), getLanguageCode());
					}

					if(primaryFuel.getText().toString().equalsIgnoreCase(""))
					{
						count++;
						focusView = primaryFuel;
						message = getLabelManager().getLabelText(getString(R.string.Efficiency_low_income_fuel_type), getLanguageCode());
					}

					if(primarySupplier.getText().toString().equalsIgnoreCase(""))
					{
						count++;
						focusView = primarySupplier;
						message = getLabelManager().getLabelText(getString(R.string.Efficiency_fuel_supplier), getLanguageCode());
					}

					if(primaryAccount.getText().toString().equalsIgnoreCase(""))
					{
						count++;
						focusView = primaryAccount;
						message = getLabelManager().getLabelText(getString(R.string.Efficiency_fuel_heating), getLanguageCode());
					}

				}catch (Exception e)
				{
					e.printStackTrace();
				}

				try{

					// Example: with only zipCode empty, count is 1, the zip field gets focus and
					// its localized label is shown. With zipCode and city both empty, count is 2
					// and the single generic message is shown instead, with no field focused.
					if (count > 1) {
						showMessage(getLabelManager().getLabel(getString(R.string.Efficiency_payment_span_msg), getLanguageCode()));
					} else if (count == 1) {
						focusView.requestFocus();
						showMessage(message);
					} else {
						// Reached only when every required field has text. Free-text fields are
						// copied as typed.
						BillingDetails billingDetails = new BillingDetails();

						billingDetails.setApplicantId("" + applicantID);
						billingDetails.setHomeAddressLine1(addressLine1.getText().toString());
						billingDetails.setHomeAddressLine2(addressLine2.getText().toString());
						billingDetails.setHomeZipCode(zipCode.getText().toString());
						billingDetails.setMailingAddressLine1(mailingAddressLine1.getText().toString());
						billingDetails.setMailingAddressLine2(mailingAddressLine2.getText().toString());
						billingDetails.setMailingZipCode(mailingZip.getText().toString());
						billingDetails.setPhoneNumber(phoneNumber.getText().toString());
						billingDetails.setAlternateNumber(alternateNumber.getText().toString());
						billingDetails.setEmailId(emailId.getText().toString());
						billingDetails.setLandlordName(landlordName.getText().toString());
						billingDetails.setLandlordMobileNo(landlordMobile.getText().toString());
						billingDetails.setLandlordAddress(landlordAddress.getText().toString());
						billingDetails.setPrimaryFuelSupplierName(primarySupplier.getText().toString());
						billingDetails.setPrimaryFuelAccount(primaryAccount.getText().toString());
						billingDetails.setSecondaryFuelSupplierName(secondarySupplier.getText().toString());
						billingDetails.setSecondaryFuelAccount(secondaryAccount.getText().toString());

						// Each lookup field holds a display name, so the matching option's
						// description, the server ID, is what gets sent. Example: if cityOptions
						// holds a Coupon with code Northside and description 12, a city field
						// reading northside sends 12. When several codes match, the last one wins;
						// when none match, the setter is never called. The loops need their lists
						// loaded, and an exception here lands in the catch below, which ends the
						// submit without a save or a message.
						for(int i=0;i<cityOptions.size();i++)
						{
							if(cityOptions.get(i).getCode().equalsIgnoreCase(city.getText().toString()))
							{
								billingDetails.setHomeCity(cityOptions.get(i).getDescription());
							}

							if(cityOptions.get(i).getCode().equalsIgnoreCase(mailingCity.getText().toString()))
							{
								billingDetails.setMailingCity(cityOptions.get(i).getDescription());
							}
						}

						for(int i=0;i<stateOptions.size();i++)
						{
							if(stateOptions.get(i).getCode().equalsIgnoreCase(state.getText().toString()))
							{
								billingDetails.setHomeState(stateOptions.get(i).getDescription());
							}

							if(stateOptions.get(i).getCode().equalsIgnoreCase(mailingState.getText().toString()))
							{
								billingDetails.setMailingState(stateOptions.get(i).getDescription());
							}
						}

						for(int i=0;i<countryOptions.size();i++)
						{
							if(countryOptions.get(i).getCode().equalsIgnoreCase(country.getText().toString()))
							{
								billingDetails.setHomeCountry(countryOptions.get(i).getDescription());
							}

							if(countryOptions.get(i).getCode().equalsIgnoreCase(mailingCountry.getText().toString()))
							{
								billingDetails.setMailingCountry(countryOptions.get(i).getDescription());
							}
						}

						for(int i=0;i<dwellingOptions.size();i++)
						{
							if(dwellingOptions.get(i).getCode().equalsIgnoreCase(dwellingType.getText().toString()))
							{
								billingDetails.setDwellingType(dwellingOptions.get(i).getDescription());
							}
						}

						// The comparison uses the literal Renter, not a localized label, so the
						// on-screen text of the rent option in the popup decides the code. Renter
						// gives "2"; anything else, including the owner option, gives "1".
						if(ownership.getText().toString().equalsIgnoreCase("Renter"))
						{
							billingDetails.setDwellOwnership("2");
						}else
						{
							billingDetails.setDwellOwnership("1");
						}

						// The yes/no fields hold localized labels, so each is compared with the
						// yes label in the current language. The electricity and low-income flags
						// go out as "1" or "0", while the health care flag goes out as "True" or
						// "False".
						if(subsidizedHome.getText().toString().equalsIgnoreCase(getLabelManager().getLabel(getString(R.string.Efficiency_yes), getLanguageCode())))
						{
							billingDetails.setIsIncludeElec("1");
						}else
						{
							billingDetails.setIsIncludeElec("0");
						}

						if(incomeAssistance.getText().toString().equalsIgnoreCase(getLabelManager().getLabel(getString(R.string.Efficiency_yes), getLanguageCode())))
						{
							billingDetails.setIsLowIncomeAssist("1");
						}else
						{
							billingDetails.setIsLowIncomeAssist("0");
						}

						if(healthCare.getText().toString().equalsIgnoreCase(getLabelManager().getLabel(getString(R.string.Efficiency_yes), getLanguageCode())))
						{
							billingDetails.setIsResidentHealthCare("True");
						}else
						{
							billingDetails.setIsResidentHealthCare("False");
						}

						// Fuel names map to IDs the same way as the address lists. Secondary fuel
						// is optional, and an empty field matches no non-empty code, so no
						// secondary type is set.
						for(int i=0;i<primaryFuelOptions.size();i++)
						{
							if(primaryFuelOptions.get(i).getCode().equalsIgnoreCase(primaryFuel.getText().toString()))
							{
								billingDetails.setPrimaryFuelType(primaryFuelOptions.get(i).getDescription());
							}
						}

						for(int i=0;i<secondaryFuelOptions.size();i++)
						{
							if(secondaryFuelOptions.get(i).getCode().equalsIgnoreCase(secondaryFuel.getText().toString()))
							{
								billingDetails.setSecondaryFuelType(secondaryFuelOptions.get(i).getDescription());
							}
						}

						// The activity is passed as context for the loading dialog; the web call
						// itself runs off the UI thread.
						SaveApplicantTask saveApplicantTask = new SaveApplicantTask();
						saveApplicantTask.context = getActivity();
						saveApplicantTask.execute(billingDetails);
					}
				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		try {

			// The six loads start only when a network is available. Otherwise the host's
			// no-network dialog is shown and every option list stays null. Each task shows a
			// loading dialog before its call and dismisses it when it finishes.
			if (AppUtils.isNetworkAvailable(getActivity())) {
				HouseholdLoadTask householdLoadTask = new HouseholdLoadTask();
				householdLoadTask.context = getActivity();
				householdLoadTask.execute();

				PrimaryFuelLoadTask primaryFuelLoadTask = new PrimaryFuelLoadTask();
				primaryFuelLoadTask.context = getActivity();
				primaryFuelLoadTask.execute();

				SecondaryFuelLoadTask secondaryFuelLoadTask = new SecondaryFuelLoadTask();
				secondaryFuelLoadTask.context = getActivity();
				secondaryFuelLoadTask.execute();

				CityStateCountryLoadTask cityStateCountryLoadTask = new CityStateCountryLoadTask();
				cityStateCountryLoadTask.context = getActivity();
				cityStateCountryLoadTask.execute();

				DwellingTypeLoadTask dwellingTypeLoadTask = new DwellingTypeLoadTask();
				dwellingTypeLoadTask.context = getActivity();
				dwellingTypeLoadTask.execute();

				OftenPaidLoadTask oftenPaidLoadTask = new OftenPaidLoadTask();
				oftenPaidLoadTask.context = getActivity();
				oftenPaidLoadTask.execute();
			} else
				((BaseActivity) getActivity()).showNoNetworkDialog(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}

		getFontManager().applyFont((ViewGroup) container);
		return view;
	}

	/**
	 * Fetches the saved household record for the account number, customer ID, language and utility
	 * stored in preferences. It then fills the form fields, the ID fields and the static member
	 * and source lists. doInBackground keeps the raw text in response and returns null.
	 * onPostExecute runs on the UI thread after the background work has finished, so response is
	 * complete when it is read.
	 */
	private class HouseholdLoadTask extends AsyncTask<String, Void, String> {
		protected Context context;
		String response ="";

		@Override
		protected void onPreExecute() {
			//display the progress dialog
			ProgressDialogManager.showLoading(context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				response = WebServices.getHouseholdInformation(
						getPreferences().getString(AppConstants.keys.getAccountNumberKey()),
						getPreferences().getString(AppConstants.keys.getCustomerIdKey()),
						getPreferences().getString(AppConstants.keys.getLanguageCodeKey()),
						getPreferences().getString(AppConstants.keys.getUtilityIdKey()));
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				ProgressDialogManager.dismissLoading();
				// An empty response, which is also what remains when the web call throws, leaves
				// the form untouched apart from dismissing the loading dialog.
				if(response != null && response.length()>0)
				{
					// The result value is itself a string holding a JSON array, so it is parsed a
					// second time. Every section below is likewise a string holding an array and
					// goes through the same two-step parse.
					JSONObject rootObject = new JSONObject(response);
					String dataArray = rootObject.optString("GetApplicantHouseholdInformationMobResult");
					JSONArray data = new JSONArray(dataArray);
					if(data.length() > 0)
					{
						// Every array element is checked for all six sections. For the address,
						// dwelling, unearned income and fuel sections, a later element overwrites
						// fields set by an earlier one. The member and source sections are taken
						// only from the first element that has them, because their static lists
						// stop being null after that.
						for (int i = 0; i < data.length(); i++) {
							// Members are read only while the shared static list is null, so
							// entries the user added or edited on the members screen survive any
							// later reload, including the one after a save. optString returns an
							// empty string for a missing key, so the empty-string test is what
							// skips absent values and leaves that setter uncalled.
							if(data.getJSONObject(i).optString("Familyinfo")!=null && ! data.getJSONObject(i).optString("Familyinfo").equalsIgnoreCase("")
									&& EnergyEfficiency_LowIncome_Members_Fragment.members ==null) {

								String memberData =  data.getJSONObject(i).optString("Familyinfo");
								JSONArray memberDataArray = new JSONArray(memberData);
								if (memberDataArray.length() > 0) {
									// Each member's values go into a Rate through its setters as
									// they stand: first name via setUnitRate, middle name via
									// setMinUsage, last name via setMaxUsage, relationship via
									// setFixedCharge, birth date via setTaxRate, the security
									// number via setEffectiveDate, citizen text via setEndDate,
									// sex text via setSurcharge and disability text via setSeason.
									// buildHouseholdXml reads them back through the matching
									// getters.
									EnergyEfficiency_LowIncome_Members_Fragment.members = new ArrayList<Rate>();
									for (int j = 0; j < memberDataArray.length(); j++) {
										Rate item = new Rate();
										JSONObject memberItem = memberDataArray.getJSONObject(j);
										if (memberItem.optString("FirstName") != null &&
												! memberItem.optString("FirstName").equalsIgnoreCase("")) {
											item.setUnitRate(memberItem.optString("FirstName"));
										}
										if (memberItem.optString("MiddleName") != null &&
												! memberItem.optString("MiddleName").equalsIgnoreCase("")) {
											item.setMinUsage(memberItem.optString("MiddleName"));
										}
										if (memberItem.optString("LastName") != null &&
												! memberItem.optString("LastName").equalsIgnoreCase("")) {
											item.setMaxUsage(memberItem.optString("LastName"));
										}
										if (memberItem.optString("RelationshipToYou") != null &&
												! memberItem.optString("RelationshipToYou").equalsIgnoreCase("")) {
											item.setFixedCharge(memberItem.optString("RelationshipToYou"));
										}
										if (memberItem.optString("DateOfBirth") != null &&
												! memberItem.optString("DateOfBirth").equalsIgnoreCase("")) {
											item.setTaxRate(memberItem.optString("DateOfBirth"));
										}
										if (memberItem.optString("SocialSecurityNumber") != null &&
												! memberItem.optString("SocialSecurityNumber").equalsIgnoreCase("")) {
											item.setEffectiveDate(memberItem.optString("SocialSecurityNumber"));
										}
										if (memberItem.optString("Citizen_Desc") != null &&
												! memberItem.optString("Citizen_Desc").equalsIgnoreCase("")) {
											item.setEndDate(memberItem.optString("Citizen_Desc"));
										}
										if (memberItem.optString("Sex_Desc") != null &&
												! memberItem.optString("Sex_Desc").equalsIgnoreCase("")) {
											item.setSurcharge(memberItem.optString("Sex_Desc"));
										}
										if (memberItem.optString("ISDisable_Desc") != null &&
												! memberItem.optString("ISDisable_Desc").equalsIgnoreCase("")) {
											item.setSeason(memberItem.optString("ISDisable_Desc"));
										}

										EnergyEfficiency_LowIncome_Members_Fragment.members.add(item);
									}
								}
							}

							// Earned-income entries follow the same only-when-null rule, filling
							// the static source list. OftenPaid_Desc is stored as display text and
							// turned into an ID by buildIncomeXml.
							if(data.getJSONObject(i).optString("Earninfo") != null
									&& ! data.getJSONObject(i).optString("Earninfo").equalsIgnoreCase("")
									&& EnergyEfficiency_LowIncome_Sources_Fragment.sources == null) {

								String earnData =  data.getJSONObject(i).optString("Earninfo");
								JSONArray earnDataArray = new JSONArray(earnData);
								if (earnDataArray.length() > 0) {
									EnergyEfficiency_LowIncome_Sources_Fragment.sources = new ArrayList<SummaryFields>();
									for (int j = 0; j < earnDataArray.length(); j++) {
										SummaryFields item = new SummaryFields();
										JSONObject earnItem = earnDataArray.getJSONObject(j);

										if (earnItem.optString("NameOfPerson") != null) {
											if(! earnItem.optString("NameOfPerson").equalsIgnoreCase(""))
												item.setPersonName(earnItem.optString("NameOfPerson"));
										}
										if (earnItem.optString("Employer") != null) {
											if(! earnItem.optString("Employer").equalsIgnoreCase(""))
												item.setEmployer(earnItem.optString("Employer"));
										}
										if (earnItem.optString("DateOfHire") != null) {
											if(! earnItem.optString("DateOfHire").equalsIgnoreCase(""))
												item.setDateOfHire(earnItem.optString("DateOfHire"));
										}
										if (earnItem.optString("TypeOfWork") != null) {
											if(! earnItem.optString("TypeOfWork").equalsIgnoreCase(""))
												item.setTypeOfWork(earnItem.optString("TypeOfWork"));
										}
										if (earnItem.optString("GrossPerCheck") != null) {
											if(! earnItem.optString("GrossPerCheck").equalsIgnoreCase(""))
												item.setGrossPerCheck(earnItem.optString("GrossPerCheck"));
										}
										if (earnItem.optString("OftenPaid_Desc") != null) {
											if(! earnItem.optString("OftenPaid_Desc").equalsIgnoreCase(""))
												item.setOftenPaid(earnItem.optString("OftenPaid_Desc"));
										}

										EnergyEfficiency_LowIncome_Sources_Fragment.sources.add(item);
									}
								}
							}

							// Only the first address element is used. A field is set only when the
							// server sends a non-empty value, so a missing value keeps whatever
							// the field already held.
							if(data.getJSONObject(i).optString("Addressinfo")!=null &&
									! data.getJSONObject(i).optString("Addressinfo").equalsIgnoreCase("")) {
								String addressDataInfo = data.getJSONObject(i).optString("Addressinfo");
								JSONArray addressDataArray = new JSONArray(addressDataInfo);

								if (addressDataArray.length() > 0) {
									JSONObject addressInfo = addressDataArray.getJSONObject(0);
									if (addressInfo.optString("HomeAddressLine1") != null &&
											! addressInfo.optString("HomeAddressLine1").equalsIgnoreCase("")) {
										addressLine1.setText(addressInfo.optString("HomeAddressLine1"));
									}
									if (addressInfo.optString("HomeAddressLine2") != null &&
									! addressInfo.optString("HomeAddressLine2").equalsIgnoreCase("")) {
										addressLine2.setText(addressInfo.optString("HomeAddressLine2"));
									}
									if (addressInfo.optString("HomeZipCode") != null &&
											! addressInfo.optString("HomeZipCode").equalsIgnoreCase("")) {
										zipCode.setText(addressInfo.optString("HomeZipCode"));
									}
									if (addressInfo.optString("MailingAddressLine1") != null &&
											! addressInfo.optString("MailingAddressLine1").equalsIgnoreCase("")) {
										mailingAddressLine1.setText(addressInfo.optString("MailingAddressLine1"));
									}
									if (addressInfo.optString("MailingAddressLine2") != null &&
									! addressInfo.optString("MailingAddressLine2").equalsIgnoreCase("")) {
										mailingAddressLine2.setText(addressInfo.optString("MailingAddressLine2"));
									}
									if (addressInfo.optString("MailingZipCode") != null &&
											! addressInfo.optString("MailingZipCode").equalsIgnoreCase("")) {
										mailingZip.setText(addressInfo.optString("MailingZipCode"));
									}

									// The six address IDs go through Integer.parseInt. A
									// non-numeric value throws NumberFormatException, which
									// reaches the outer catch and stops all parsing after this
									// point, including the later sections.
									if (addressInfo.optString("HomeCity") != null &&
											! addressInfo.optString("HomeCity").equalsIgnoreCase("")) {
										homeCityID  = Integer.parseInt(addressInfo.optString("HomeCity"));
									}
									if (addressInfo.optString("HomeState") != null &&
											! addressInfo.optString("HomeState").equalsIgnoreCase("")) {
										homeStateID  = Integer.parseInt(addressInfo.optString("HomeState"));
									}
									if (addressInfo.optString("HomeCountry") != null &&
											! addressInfo.optString("HomeCountry").equalsIgnoreCase("")) {
										homeCountryID  = Integer.parseInt(addressInfo.optString("HomeCountry"));
									}
									if (addressInfo.optString("MailingCity") != null &&
											! addressInfo.optString("MailingCity").equalsIgnoreCase("")) {
										mailingCityID  = Integer.parseInt(addressInfo.optString("MailingCity"));
									}
									if (addressInfo.optString("MailingState") != null &&
											! addressInfo.optString("MailingState").equalsIgnoreCase("")) {
										mailingStateID  = Integer.parseInt(addressInfo.optString("MailingState"));
									}
									if (addressInfo.optString("MailingCountry") != null &&
									! addressInfo.optString("MailingCountry").equalsIgnoreCase("")) {
										mailingCountryID  = Integer.parseInt(addressInfo.optString("MailingCountry"));
									}

									// The display names go into the visible fields, where submit
									// maps them back to IDs through the option lists.
									if (addressInfo.optString("HomeCity_Desc") != null &&
											! addressInfo.optString("HomeCity_Desc").equalsIgnoreCase("")) {
										city.setText(addressInfo.optString("HomeCity_Desc"));
									}
									if (addressInfo.optString("HomeState_Desc") != null &&
									! addressInfo.optString("HomeState_Desc").equalsIgnoreCase("")) {
										state.setText(addressInfo.optString("HomeState_Desc"));
									}
									if (addressInfo.optString("HomeCountry_Desc") != null &&
											! addressInfo.optString("HomeCountry_Desc").equalsIgnoreCase("")) {
										country.setText(addressInfo.optString("HomeCountry_Desc"));
									}
									if (addressInfo.optString("MailingCity_Desc") != null &&
											! addressInfo.optString("MailingCity_Desc").equalsIgnoreCase("")) {
										mailingCity.setText(addressInfo.optString("MailingCity_Desc"));
									}
									if (addressInfo.optString("MailingState_Desc") != null &&
											! addressInfo.optString("MailingState_Desc").equalsIgnoreCase("")) {
										mailingState.setText(addressInfo.optString("MailingState_Desc"));
									}
									if (addressInfo.optString("MailingCountry_Desc") != null &&
											! addressInfo.optString("MailingCountry_Desc").equalsIgnoreCase("")) {
										mailingCountry.setText(addressInfo.optString("MailingCountry_Desc"));
									}

									if (addressInfo.optString("PhoneNumber") != null &&
											! addressInfo.optString("PhoneNumber").equalsIgnoreCase("")) {
										// Both phone numbers are reformatted by
										// AppConstants.keys.formatPhoneNumber before display.
										String phNumFormatted = AppConstants.keys.formatPhoneNumber(addressInfo.optString("PhoneNumber"));
										phoneNumber.setText(phNumFormatted);
									}
									if (addressInfo.optString("AlternateNumber") != null &&
											! addressInfo.optString("AlternateNumber").equalsIgnoreCase("")) {
										String phNumFormatted = AppConstants.keys.formatPhoneNumber(addressInfo.optString("AlternateNumber"));
										alternateNumber.setText(phNumFormatted);
									}
									if (addressInfo.optString("EmailID") != null &&
											! addressInfo.optString("EmailID").equalsIgnoreCase("")) {
										emailId.setText(addressInfo.optString("EmailID"));
									}

								}
							}

							if(data.getJSONObject(i).optString("Dwellinginfo") != null
									&& ! data.getJSONObject(i).optString("Dwellinginfo").equalsIgnoreCase("")) {
								String dwellingInfo = data.getJSONObject(i).optString("Dwellinginfo");

								JSONArray dwellingDataArray = new JSONArray(dwellingInfo);

								if (dwellingDataArray.length() > 0) {
									JSONObject dwellingData = dwellingDataArray.getJSONObject(0);

									// ApplicantId from the first dwelling element becomes the
									// applicant ID sent with the next save.
									if (dwellingData.optString("ApplicantId") != null &&
											! dwellingData.optString("ApplicantId").equalsIgnoreCase("")) {
										applicantID  = Integer.parseInt(dwellingData.optString("ApplicantId"));
									}

									if (dwellingData.optString("DwellingType") != null &&
											! dwellingData.optString("DwellingType").equalsIgnoreCase("")) {
										dwellingTypeID  = Integer.parseInt(dwellingData.optString("DwellingType"));
									}

									if (dwellingData.optString("DwellOwnership") != null &&
											! dwellingData.optString("DwellOwnership").equalsIgnoreCase("")) {
										ownershipID  = Integer.parseInt(dwellingData.optString("DwellOwnership"));
									}

									if (dwellingData.optString("DwellingType_Desc") != null &&
											! dwellingData.optString("DwellingType_Desc").equalsIgnoreCase("")) {
										dwellingType.setText(dwellingData.optString("DwellingType_Desc"));
									}

									if (dwellingData.optString("DwellOwnership_Desc") != null &&
											! dwellingData.optString("DwellOwnership_Desc").equalsIgnoreCase("")) {
										ownership.setText(dwellingData.optString("DwellOwnership_Desc"));
									}

									if (dwellingData.optString("LandlordsName") != null &&
											! dwellingData.optString("LandlordsName").equalsIgnoreCase("")) {
										landlordName.setText(dwellingData.optString("LandlordsName"));
									}

									if (dwellingData.optString("LandlordsMobileNo") != null &&
											! dwellingData.optString("LandlordsMobileNo").equalsIgnoreCase("")) {
										landlordMobile.setText(dwellingData.optString("LandlordsMobileNo"));
									}

									if (dwellingData.optString("LandlordAddress") != null &&
											! dwellingData.optString("LandlordAddress").equalsIgnoreCase("")) {
										landlordAddress.setText(dwellingData.optString("LandlordAddress"));
									}

									// The three dwelling flags are stored raw and shown as labels.
									// A case-insensitive true, for example True, shows the yes
									// label. Any other non-empty value, such as false or 0, shows
									// the label from Efficiency_registration_rdb_pool, and submit
									// sends that as the negative value because it is not the yes
									// label.
									if(dwellingData.optString("IsLowincomeAssist") != null &&
											! dwellingData.optString("IsLowincomeAssist").equalsIgnoreCase("")) {
										isLowIncome = dwellingData.optString("IsLowincomeAssist");
										if(dwellingData.optString("IsLowincomeAssist").equalsIgnoreCase("true"))
											incomeAssistance.setText(getLabelManager().getLabel(getString(R.string.Efficiency_yes), getLanguageCode()));
										else
											incomeAssistance.setText(getLabelManager().getLabel(getString(R.string.Efficiency_registration_rdb_pool), getLanguageCode()));
									}

									if(dwellingData.optString("IsIncludeElec") != null &&
											! dwellingData.optString("IsIncludeElec").equalsIgnoreCase("")) {
										includeElectr = dwellingData.optString("IsIncludeElec");
										if(dwellingData.optString("IsIncludeElec").equalsIgnoreCase("true"))
											subsidizedHome.setText(getLabelManager().getLabel(getString(R.string.Efficiency_yes), getLanguageCode()));
										else
											subsidizedHome.setText(getLabelManager().getLabel(getString(R.string.Efficiency_registration_rdb_pool), getLanguageCode()));
									}

									if(dwellingData.optString("IsResidentHCare") != null &&
											! dwellingData.optString("IsResidentHCare").equalsIgnoreCase("")) {
										isHealthCare = dwellingData.optString("IsResidentHCare");
										if(dwellingData.optString("IsResidentHCare").equalsIgnoreCase("true"))
											healthCare.setText(getLabelManager().getLabel(getString(R.string.Efficiency_yes), getLanguageCode()));
										else
											healthCare.setText(getLabelManager().getLabel(getString(R.string.Efficiency_registration_rdb_pool), getLanguageCode()));
									}
								}
							}

							if(data.getJSONObject(i).optString("UnEarninfo") != null
									&& ! data.getJSONObject(i).optString("UnEarninfo").equalsIgnoreCase("")) {
								String unearnedIncome = data.getJSONObject(i).optString("UnEarninfo");

								JSONArray unearnedIncomeDataArray = new JSONArray(unearnedIncome);

								if (unearnedIncomeDataArray.length() > 0) {
									JSONObject incomeData = unearnedIncomeDataArray.getJSONObject(0);

									if (incomeData.optString("Frequency") != null &&
											! incomeData.optString("Frequency").equalsIgnoreCase("")) {
										frequencyID  = Integer.parseInt(incomeData.optString("Frequency"));
									}
									if (incomeData.optString("Frequency_Desc") != null &&
											! incomeData.optString("Frequency_Desc").equalsIgnoreCase("")) {
										frequency.setText(incomeData.optString("Frequency_Desc"));
									}
									// The raw IsUnearnedSIncome value is only recorded. The _Desc
									// text fills the field and drives the same visibility rule as
									// a pick in applySelectedItem.
									if (incomeData.optString("IsUnearnedSIncome") != null &&
											! incomeData.optString("IsUnearnedSIncome").equalsIgnoreCase("")) {
										isEarnedIncome = incomeData.optString("IsUnearnedSIncome");
									}
									if (incomeData.optString("IsUnearnedSIncome_Desc") != null &&
											! incomeData.optString("IsUnearnedSIncome_Desc").equalsIgnoreCase("")) {
										String unearned = incomeData.optString("IsUnearnedSIncome_Desc");
										unearnedIncomeSource.setText(unearned);
										if (unearned.equalsIgnoreCase(getLabelManager().getLabel(getString(R.string.Efficiency_yes), getLanguageCode()))){
											unearnedIncomeRow.setVisibility(View.VISIBLE);
											rel_utility_Info.setVisibility(View.VISIBLE);
											cv_utility_info.setVisibility(View.VISIBLE);
										}else
										{
											unearnedIncomeRow.setVisibility(View.GONE);
											rel_utility_Info.setVisibility(View.GONE);
											cv_utility_info.setVisibility(View.GONE);
										}
									}
									// IncomeType is written into the field exactly as the server
									// sends it. buildUnearnedIncomeXml sends a code only when the
									// field text matches one of the incomeTypeOptions names.
									if (incomeData.optString("IncomeType") != null &&
											! incomeData.optString("IncomeType").equalsIgnoreCase("")) {
										incomeType.setText(incomeData.optString("IncomeType"));
									}
									if (incomeData.optString("PersonReceiving") != null &&
											! incomeData.optString("PersonReceiving").equalsIgnoreCase("")) {
										personReceiving.setText(incomeData.optString("PersonReceiving"));
									}
									if (incomeData.optString("GrossAmount") != null &&
											! incomeData.optString("GrossAmount").equalsIgnoreCase("")) {
										grossAmount.setText(incomeData.optString("GrossAmount"));
									}
								}
							}

							// Only the first fuel element is read. The fuel type names fill the
							// fields directly, and the type IDs are kept in primaryFuelTypeId and
							// secondaryFuelTypeId.
							if(data.getJSONObject(i).optString("Fuelinfo") != null
									&& ! data.getJSONObject(i).optString("Fuelinfo").equalsIgnoreCase("")) {
								String fuelDataInfo = data.getJSONObject(i).optString("Fuelinfo");

								JSONArray fuelDataArray = new JSONArray(fuelDataInfo);

								JSONObject fuelData = fuelDataArray.getJSONObject(0);

								if (fuelData.optString("PrimaryFuelType") != null &&
										! fuelData.optString("PrimaryFuelType").equalsIgnoreCase("")) {
									primaryFuel.setText(fuelData.optString("PrimaryFuelType"));
								}
								if (fuelData.optString("SecondaryFuelType") != null &&
										! fuelData.optString("SecondaryFuelType").equalsIgnoreCase("")) {
									secondaryFuel.setText(fuelData.optString("SecondaryFuelType"));
								}
								if (fuelData.optString("PrimaryFuelSupplierName") != null &&
										! fuelData.optString("PrimaryFuelSupplierName").equalsIgnoreCase("")) {
									primarySupplier.setText(fuelData.optString("PrimaryFuelSupplierName"));
								}
								if (fuelData.optString("SecondaryFuelSupplierName") != null &&
										! fuelData.optString("SecondaryFuelSupplierName").equalsIgnoreCase("")) {
									secondarySupplier.setText(fuelData.optString("SecondaryFuelSupplierName"));
								}
								if (fuelData.optString("PrimaryFuelAccount") != null &&
										! fuelData.optString("PrimaryFuelAccount").equalsIgnoreCase("")) {
									primaryAccount.setText(fuelData.optString("PrimaryFuelAccount"));
								}
								if (fuelData.optString("SecondaryFuelAccount") != null &&
										! fuelData.optString("SecondaryFuelAccount").equalsIgnoreCase("")) {
									secondaryAccount.setText(fuelData.optString("SecondaryFuelAccount"));
								}
								if (fuelData.optString("PrimaryFuelTypeID") != null &&
										! fuelData.optString("PrimaryFuelTypeID").equalsIgnoreCase("")) {
									primaryFuelTypeId = Integer.parseInt(fuelData.optString("PrimaryFuelTypeID"));
								}
								if (fuelData.optString("SecondaryFuelTypeID") != null &&
										! fuelData.optString("SecondaryFuelTypeID").equalsIgnoreCase("")) {
									secondaryFuelTypeId = Integer.parseInt(fuelData.optString("SecondaryFuelTypeID"));
								}
							}
						}//For close
					}
				}//response length
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Loads the primary fuel choices for the stored language and utility. FuelName becomes each
	 * item's code and ID its description.
	 */
	private class PrimaryFuelLoadTask extends AsyncTask<String, Void, String> {
		protected Context context;
		String response ="";

		@Override
		protected void onPreExecute() {
			//display the progress dialog
			ProgressDialogManager.showLoading(context);
		}

		@Override
		protected String doInBackground(String... params) {
			response = WebServices.getPrimaryFuelTypes(
					getPreferences().getString(AppConstants.keys.getLanguageCodeKey()),
					getPreferences().getString(AppConstants.keys.getUtilityIdKey()));
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				ProgressDialogManager.dismissLoading();
				if (response != null && response.length() > 0) {
					// The list is replaced before parsing. A parse failure after this line leaves
					// an empty or partial list rather than the previous one, and an empty result
					// array leaves an empty list, not null.
					primaryFuelOptions = new ArrayList<Coupon>();
					JSONObject rootObject = new JSONObject(response);
					String dataArray = rootObject.optString("GetPrimaryFuelTypeMobResult");
					JSONArray data = new JSONArray(dataArray);
					if (data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {

							Coupon item = new Coupon();
							if (data.getJSONObject(i).optString("FuelName") != null)
								item.setCode(data.getJSONObject(i).optString("FuelName"));

							if (data.getJSONObject(i).optString("ID") != null)
								item.setDescription(data.getJSONObject(i).optString("ID"));

							primaryFuelOptions.add(item);
						}
					}
				}//response length
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Same as the primary fuel load, but reads the secondary fuel result key and fills
	 * secondaryFuelOptions.
	 */
	private class SecondaryFuelLoadTask extends AsyncTask<String, Void, String> {
		protected Context context;
		String response ="";

		@Override
		protected void onPreExecute() {
			//display the progress dialog
			ProgressDialogManager.showLoading(context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				response = WebServices.getSecondaryFuelTypes(
						getPreferences().getString(AppConstants.keys.getLanguageCodeKey()),
						getPreferences().getString(AppConstants.keys.getUtilityIdKey()));
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				ProgressDialogManager.dismissLoading();
				if(response != null && response.length()>0)
				{
					secondaryFuelOptions = new ArrayList<Coupon>();
					JSONObject rootObject = new JSONObject(response);
					String dataArray = rootObject.optString("GetSecondryFuelTypeMobResult");
					JSONArray data = new JSONArray(dataArray);
					if(data.length() > 0)
					{
						for (int i = 0; i < data.length(); i++) {

							Coupon item = new Coupon();
							if(data.getJSONObject(i).optString("FuelName") != null)
								item.setCode(data.getJSONObject(i).optString("FuelName"));

							if(data.getJSONObject(i).optString("ID") != null)
								item.setDescription(data.getJSONObject(i).optString("ID"));

							secondaryFuelOptions.add(item);
						}
					}
				}//response length
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One call returns cities, states and countries for the location stored in preferences. Unlike
	 * the other lists, the result value is a JSON object whose Cities, States and Countries
	 * entries are each strings holding arrays. Cities use CityName as code, states StateCode and
	 * countries CountryName; every description holds the ID. Each list is replaced only when its
	 * entry is non-empty, so a response without States keeps the previous stateOptions.
	 */
	private class CityStateCountryLoadTask extends AsyncTask<String, Void, String> {
		protected Context context;
		String response ="";

		@Override
		protected void onPreExecute() {
			//display the progress dialog
			ProgressDialogManager.showLoading(context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				response = WebServices.getCityStateByZip(
						getPreferences().getString(AppConstants.keys.getLocationKey()));
			}catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			try {
				ProgressDialogManager.dismissLoading();

				if (response != null && response.length() > 0) {
					JSONObject rootObject = new JSONObject(response);
					String dataArray = rootObject.optString("GetCityStateAndCountryMobResult");
					JSONObject data = new JSONObject(dataArray);

					if (data.optString("Cities") != null
							&& ! data.optString("Cities").equalsIgnoreCase("")
							) {
						cityOptions = new ArrayList<Coupon>();
						JSONArray cityDataArray = new JSONArray(data.optString("Cities"));

						for (int j = 0; j < cityDataArray.length(); j++) {
							Coupon cityItem = new Coupon();
							if (cityDataArray.getJSONObject(j).optString("CityName") != null)
								cityItem.setCode(cityDataArray.getJSONObject(j).optString("CityName"));

							if (cityDataArray.getJSONObject(j).optString("CityID") != null)
								cityItem.setDescription(cityDataArray.getJSONObject(j).optString("CityID"));

							cityOptions.add(cityItem);
						}
					}

					if (data.optString("States") != null
							&& ! data.optString("States").equalsIgnoreCase("")
							) {
						stateOptions = new ArrayList<Coupon>();
						JSONArray dataStateArray = new JSONArray(data.optString("States") );
						for (int j = 0; j < dataStateArray.length(); j++) {
							Coupon cityItem = new Coupon();
							if (dataStateArray.getJSONObject(j).optString("StateCode") != null)
								cityItem.setCode(dataStateArray.getJSONObject(j).optString("StateCode"));

							if (dataStateArray.getJSONObject(j).optString("StateID") != null)
								cityItem.setDescription(dataStateArray.getJSONObject(j).optString("StateID"));

							stateOptions.add(cityItem);
						}
					}

					if (data.optString("Countries") != null
							&& ! data.optString("Countries").equalsIgnoreCase("")
							) {
						countryOptions = new ArrayList<Coupon>();
						JSONArray dataCountriesArray = new JSONArray(data.optString("Countries") );
						for (int j = 0; j < dataCountriesArray.length(); j++) {
							Coupon cityItem = new Coupon();
							if (dataCountriesArray.getJSONObject(j).optString("CountryName") != null)
								cityItem.setCode(dataCountriesArray.getJSONObject(j).optString("CountryName"));

							if (dataCountriesArray.getJSONObject(j).optString("CountryID") != null)
								cityItem.setDescription(dataCountriesArray.getJSONObject(j).optString("CountryID"));

							countryOptions.add(cityItem);
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the dwelling types. DwellingName becomes the code and ID the description, and submit
	 * uses the list to map dwellingType to an ID.
	 */
	private class DwellingTypeLoadTask extends AsyncTask<String, Void, String> {
		protected Context context;
		String response = "";

		@Override
		protected void onPreExecute() {
			//display the progress dialog
			ProgressDialogManager.showLoading(context);
		}

		@Override
		protected String doInBackground(String... params) {
			response = WebServices.getDwellingTypes(
					getPreferences().getString(AppConstants.keys.getLanguageCodeKey()),
					getPreferences().getString(AppConstants.keys.getUtilityIdKey()));
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				ProgressDialogManager.dismissLoading();
				if (response != null && response.length() > 0) {
					dwellingOptions = new ArrayList<Coupon>();
					JSONObject rootObject = new JSONObject(response);
					String dataArray = rootObject.optString("GetDwellingTypeMobResult");
					JSONArray data = new JSONArray(dataArray);
					if (data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {

							Coupon item = new Coupon();
							if (data.getJSONObject(i).optString("DwellingName") != null)
								item.setCode(data.getJSONObject(i).optString("DwellingName"));

							if (data.getJSONObject(i).optString("ID") != null)
								item.setDescription(data.getJSONObject(i).optString("ID"));

							dwellingOptions.add(item);
						}
					}
				}//response length
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Loads the pay-frequency choices, PaidName as code and ID as description. The earned-income
	 * picker, the frequency picker and both income XML builders use this list.
	 */
	private class OftenPaidLoadTask extends AsyncTask<String, Void, String> {
		protected Context context;
		String response ="";

		@Override
		protected void onPreExecute() {
			//display the progress dialog
			ProgressDialogManager.showLoading(context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				response = WebServices.getOftenPaidAccounts(
						getPreferences().getString(AppConstants.keys.getLanguageCodeKey()),
						getPreferences().getString(AppConstants.keys.getUtilityIdKey()));
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				ProgressDialogManager.dismissLoading();
				if(response != null && response.length()>0)
				{
					oftenPaidOptions = new ArrayList<Coupon>();
					JSONObject rootObject = new JSONObject(response);
					String dataArray = rootObject.optString("GetApplicantOftenPaidMobResult");
					JSONArray data = new JSONArray(dataArray);
					if(data.length() > 0)
					{
						for (int i = 0; i < data.length(); i++) {

							Coupon item = new Coupon();
							if(data.getJSONObject(i).optString("PaidName") != null)
								item.setCode(data.getJSONObject(i).optString("PaidName"));

							if(data.getJSONObject(i).optString("ID") != null)
								item.setDescription(data.getJSONObject(i).optString("ID"));

							oftenPaidOptions.add(item);
						}
					}
				}//response length
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the BillingDetails built at submit together with three XML fragments built on the
	 * background thread, then reports the server's answer in a dialog.
	 */
	private class SaveApplicantTask extends AsyncTask<BillingDetails, Void, String> {
		protected Context context;
		String response ="";
		BillingDetails parameter;
		@Override
		protected void onPreExecute() {
			//display the progress dialog
			ProgressDialogManager.showLoading(context);
		}

		@Override
		protected String doInBackground(BillingDetails... params) {
			parameter = params[0];
			try {
				String helper = "";

				// The household fragment is an empty string when there are no members. The
				// earned-income fragment is percent-encoded, or empty when there are no sources.
				// The unearned-income fragment always has content.
				helper = buildHouseholdXml();
				String IncomeXml =  "";

				IncomeXml = buildIncomeXml();

				String UnearnedIncomeXml = "";

				UnearnedIncomeXml = buildUnearnedIncomeXml();

				// Account number and customer ID come from preferences; everything else comes from
				// the form and the shared lists.
				response = WebServices.saveApplicantHousehold(
						getPreferences().getString(AppConstants.keys.getAccountNumberKey()),
						getPreferences().getString(AppConstants.keys.getCustomerIdKey()),
						parameter,
						helper,
						IncomeXml,
						UnearnedIncomeXml);

			}catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			ProgressDialogManager.dismissLoading();
			try {
				// When the call threw, response is still empty and this constructor throws. The
				// catch then swallows it, so no dialog follows the closing loading dialog. An
				// empty result array likewise makes optJSONObject(0) null and ends in the same
				// catch.
				JSONObject rootObject = new JSONObject(response);
				String dataArray = rootObject.optString("GetSetApplicantHouseholdInformationMobResult");
				JSONArray billingJsonArray = new JSONArray(dataArray);

				String status = billingJsonArray.optJSONObject(0).optString("Status");
				String message = billingJsonArray.optJSONObject(0).optString("Message");

				// The server's message is shown for every parsed answer, success or not. Only
				// Status "1" triggers the reload below.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getLabelManager().getLabel(getString(R.string.Common_Message), getLanguageCode()));
				builder.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(getLabelManager().getLabel(getString(R.string.Common_OK), getLanguageCode()), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

				// Reload the household data after a successful save
				if (status.equalsIgnoreCase("1")) {
					// The reload refreshes address, dwelling, unearned income and fuel fields. The
					// static member and source lists are no longer null, so they keep the user's
					// entries instead of being replaced.
					HouseholdLoadTask householdLoadTask = new HouseholdLoadTask();
					householdLoadTask.context = getActivity();
					householdLoadTask.execute();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows a localized Message dialog with one OK button. It is not cancelable, so back or an
	 * outside tap does not close it. Concatenating with an empty string turns a null message into
	 * the text null.
	 */
	public void showMessage(String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getLabelManager().getLabel(getString(R.string.Common_Message), getLanguageCode()));
			builder.setMessage(""+message)
					.setCancelable(false)
					.setPositiveButton(getLabelManager().getLabel(getString(R.string.Common_OK), getLanguageCode()), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The income type text is matched case-insensitively against this list, and its one-based
	 * position is sent as IncomeType. For example, Social Security sends 1, Alimony sends 4 and
	 * Other sends 15. Reordering or inserting entries therefore changes the codes sent for
	 * existing names.
	 */
	String[] incomeTypeOptions = { "Social Security", "Supplemental Security Income (SSI)",
			"TANF, SAB, BP, SP, Foster Care", "Alimony", "Child Support", "Unemployment Compensation", "Veterans Benefits",
			"Pensions", "Railroad Retirement", "Rent Received From Land or Buildings",
			"Money Received from Friends, Family or Organizations", "Armed Forces Allotment",
			"Union Funds or Strike Benefits", "Worker\u2019s Compensation or Temporary Private Disability",
			"Other" };

	/**
	 * Shows a focusable popup, 350 pixels wide, with the rent and own choices from
	 * cell_rent_owner. Tapping a choice copies that label's text into ownership and closes the
	 * popup. Submit later compares that text with the literal Renter.
	 */
	private void showOwnershipPopup(View ownershipRow){
		LayoutInflater inflater = (LayoutInflater)	getActivity().
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.cell_rent_owner,
		 		null);
		final TextView tvRent = layout.findViewById(R.id.txtRent);
		final TextView tvOwn = layout.findViewById(R.id.txtOwner);

		final PopupWindow pw = new PopupWindow(layout, 350, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.showAtLocation(layout, Gravity.LEFT, 0, 0);
		getFontManager().applyFont((ViewGroup) layout);

		tvRent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ownership.setText(tvRent.getText().toString());
				pw.dismiss();
			}
		});
		
		tvOwn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ownership.setText(tvOwn.getText().toString());
				pw.dismiss();
			}
		});
		
		pw.showAsDropDown(ownershipRow, 0, 0);
	}

	/**
	 * Serializes the shared member list into a Family element with one Member per entry. Text
	 * values pass through escapeXmlText, and any value that is null is left out. When the list is
	 * null or empty the method returns an empty string, because optionXml is assigned only after
	 * the closing tag. Unlike buildIncomeXml, the result is not percent-encoded.
	 */
	private String buildHouseholdXml() {
		StringBuilder helperXml = new StringBuilder();
		String optionXml = "";

		try
		{
			helperXml.append("<Family>");

			ArrayList<Rate> members = EnergyEfficiency_LowIncome_Members_Fragment.members;
			if (members != null && members.size() > 0) {
				for (int i = 0; i < EnergyEfficiency_LowIncome_Members_Fragment.members.size(); i++) {
					Rate member = EnergyEfficiency_LowIncome_Members_Fragment.members.get(i);
					helperXml.append("<Member>");

					if ((member.getUnitRate() != null))
						helperXml.append("<FirstName>" +
								escapeXmlText(member.getUnitRate()) +
								"</FirstName>");

					if ((member.getMinUsage() != null))
						helperXml.append("<MiddleName>" +
								escapeXmlText(member.getMinUsage()) +
								"</MiddleName>");

					if ((member.getMaxUsage() != null))
						helperXml.append("<LastName>" +
								escapeXmlText(member.getMaxUsage()) +
								"</LastName>");

					if ((member.getFixedCharge() != null))
						helperXml.append("<RelationshipToYou>" +
								escapeXmlText(member.getFixedCharge()) +
								"</RelationshipToYou>");

					if ((member.getTaxRate() != null))
						helperXml.append("<DateOfBirth>" +
								escapeXmlText(member.getTaxRate()) +
								"</DateOfBirth>");

					if ((member.getEffectiveDate() != null))
						helperXml.append("<SocialSecurityNumber>" +
								escapeXmlText(member.getEffectiveDate()) +
								"</SocialSecurityNumber>");


					// Citizen and disability texts are compared with the localized yes label and
					// sent as True or False. Sex is compared with the localized male label and
					// sent as 1 on a match, otherwise 2. Example: a member whose citizen text
					// equals the yes label produces a Citizen element of True.
					if ((member.getEndDate() != null)) {
						if (member.getEndDate().equalsIgnoreCase(getLabelManager().getLabel(getString(R.string.Efficiency_yes), getLanguageCode()))) {
							helperXml.append("<Citizen>True</Citizen>");
						} else {
							helperXml.append("<Citizen>False</Citizen>");
						}
					}

					if ((member.getSeason() != null)) {
						if (member.getSeason().equalsIgnoreCase(getLabelManager().getLabel(getString(R.string.Efficiency_yes), getLanguageCode()))) {
							helperXml.append("<ISDisable>True</ISDisable>");
						} else {
							helperXml.append("<ISDisable>False</ISDisable>");
						}
					}

					if ((member.getSurcharge() != null)) {
						if (member.getSurcharge().equalsIgnoreCase(getLabelManager().getLabel(getString(R.string.Efficiency_low_income_male), getLanguageCode()))) {
							helperXml.append("<Sex>1</Sex>");
						} else {
							helperXml.append("<Sex>2</Sex>");
						}
					}

					helperXml.append("</Member>");
				}

				helperXml.append("</Family>");
				optionXml = helperXml.toString();

			}

		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return optionXml;
	}

	/**
	 * Serializes the shared earned-income source list. Each entry becomes an EarnedIncome element
	 * with IsMemberWork fixed at True, and null values are left out. Returns an empty string when
	 * the list is null or empty, because optionXml is assigned only after the closing tag.
	 */
	private String buildIncomeXml()
	{
		StringBuilder helperXml = new StringBuilder();
		String optionXml = "";

		try
		{
			helperXml.append("<Income>");

			ArrayList<SummaryFields> sources = EnergyEfficiency_LowIncome_Sources_Fragment.sources;
			if (sources != null && sources.size() > 0) {
				for (int i = 0; i < EnergyEfficiency_LowIncome_Sources_Fragment.sources.size(); i++) {
					SummaryFields source = EnergyEfficiency_LowIncome_Sources_Fragment.sources.get(i);
					helperXml.append("<EarnedIncome>");
					helperXml.append("<IsMemberWork>True</IsMemberWork>");
					if ((source.getPersonName() != null)){
						helperXml.append("<NameOfPerson>" +
								escapeXmlText(source.getPersonName()) +
								"</NameOfPerson>");
					}

					if ((source.getEmployer() != null)){
						helperXml.append("<Employer>" +
								escapeXmlText(source.getEmployer()) +
								"</Employer>");
					}

					if ((source.getDateOfHire() != null)){
						helperXml.append("<DateOfHire>" +
								escapeXmlText(source.getDateOfHire()) +
								"</DateOfHire>");
					}

					if ((source.getTypeOfWork() != null)){
						helperXml.append("<TypeOfWork>" +
								escapeXmlText(source.getTypeOfWork()) +
								"</TypeOfWork>");
					}

					if ((source.getGrossPerCheck() != null)){
						helperXml.append("<GrossPerCheck>" +
								escapeXmlText(source.getGrossPerCheck()) +
								"</GrossPerCheck>");
					}

					if ((source.getOftenPaid() != null)){
						// The stored pay-frequency name is mapped to its ID through
						// oftenPaidOptions, and no OftenPaid element is written when nothing
						// matches. This needs the often-paid list loaded; if it is null, the
						// exception reaches the catch and the method returns an empty string.
						for(int count = 0; count< oftenPaidOptions.size(); count++) {
							if (source.getOftenPaid().equalsIgnoreCase(oftenPaidOptions.get(count).getCode())) {
								helperXml.append("<OftenPaid>" +
										escapeXmlText(oftenPaidOptions.get(count).getDescription()) +
										"</OftenPaid>");
							}
						}
					}

					helperXml.append("</EarnedIncome>");
				}

				helperXml.append("</Income>");
				optionXml = helperXml.toString();

				// Percent-encode the markup characters before it is sent
				optionXml = optionXml.replaceAll("<", "%3C");
				// Example: an Employer element with text A B becomes
				// %3CEmployer%3EA%20B%3C%2FEmployer%3E. The % sign itself, and the & and ; of
				// already escaped entities, pass through unchanged.
				optionXml = optionXml.replaceAll(">", "%3E");
				optionXml = optionXml.replaceAll(" ", "%20");
				optionXml = optionXml.replaceAll("=", "%3D");
				optionXml = optionXml.replaceAll("/", "%2F");
			}

		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return optionXml;
	}

	/**
	 * Example: A & B <C> becomes A &amp; B &lt;C&gt;. A null input comes back as null.
	 */
	private static String escapeXmlText(String value) {
		if (value == null) {
			return null;
		}
		// The ampersand has to be replaced first. If it came after the other two, the "&" inside
		// "&lt;" and "&gt;" would be escaped again into "&amp;lt;". Quotes are left as they are,
		// because every value is written as element text and never inside an attribute.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Builds the unearned-income fragment from the form fields every time, even when the unearned
	 * income answer is not yes. IsUnearnedSIncome is True only when the field equals the localized
	 * yes label. The person and amount are escaped and sent as typed, so empty fields give empty
	 * elements. The result is not percent-encoded. If the often-paid list is null, the frequency
	 * loop throws and an empty string is returned, because optionXml is assigned only at the end.
	 */
	private String buildUnearnedIncomeXml()
	{
		StringBuilder helperXml = new StringBuilder();
		String optionXml = "";

		try
		{
			helperXml.append("<Income>");
			helperXml.append("<UnEarnedIncome>");
			if(unearnedIncomeSource.getText().toString().equalsIgnoreCase(getLabelManager().getLabel(getString(R.string.Efficiency_yes), getLanguageCode())))
				helperXml.append("<IsUnearnedSIncome>True</IsUnearnedSIncome>");
			else
				helperXml.append("<IsUnearnedSIncome>False</IsUnearnedSIncome>");

			for(int i=0;i<incomeTypeOptions.length;i++)
			{
				if(incomeType.getText().toString().equalsIgnoreCase(incomeTypeOptions[i]))
				{
					helperXml.append("<IncomeType>" +
							(i+1) +
							"</IncomeType>");
				}
			}

			helperXml.append("<PersonReceiving>" +
					escapeXmlText(personReceiving.getText().toString()) +
					"</PersonReceiving>");
			helperXml.append("<GrossAmount>" +
					escapeXmlText(grossAmount.getText().toString()) +
					"</GrossAmount>");

			// The frequency name is mapped to its ID through the often-paid list. With no match,
			// the Frequency element is left out.
			for(int i=0;i<oftenPaidOptions.size();i++) {
				if (frequency.getText().toString().equalsIgnoreCase(oftenPaidOptions.get(i).getCode())) {
					helperXml.append("<Frequency>" +
							escapeXmlText(oftenPaidOptions.get(i).getDescription()) +
							"</Frequency>");
				}
			}

			helperXml.append("</UnEarnedIncome>");
			helperXml.append("</Income>");
			optionXml = helperXml.toString();

		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return optionXml;
	}
}
