/*
 * The first registration step screen, which collects account, email and optional identity fields
 * and checks them before moving on. Creating the view shows a loading dialog and requests zip
 * codes. A successful ZIP_CODE response fills the zip autocomplete and then requests
 * DYNAMIC_REG_TASK. That second response hides the loading dialog, reveals the optional field
 * layouts it enables and sets the configured length limits. The Next button checks the inputs in a
 * fixed order, stores four trimmed values and hands off to completeRegistrationStep; tapping the
 * zip field opens a single-choice picker that shares zipCodes and selectedZip with the response
 * handler.
 */
package com.solsavo.scm_mobile.login.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.callback.ResponseListener;
import app.common.BiMap;
import app.config.ErrorMessages;
import app.login.LoginResponseParser;
import app.models.ZipCodeEntry;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;
import app.webservice.UserServiceApi;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.NetworkErrorDialog;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Registration_Step1_Fragment extends Fragment implements View.OnClickListener, ResponseListener
{
	GlobalAccess globalAccess;
	AppPreferences preferences;
	EditText ssnInput, accountInput, emailInput, meterInput,streetNumberInput,drivingLicenseInput,phoneInput;
	public Button nextButton;
	LinearLayout accountNoLayout, emailLayout, zipLayout, ssnLayout,meterLayout,streetLayout,drivingLayout,phoneLayout;
	AutoCompleteTextView zipInput;
	String  languageCode, accountNumber, zipCode, email, ssn;
	private UserServiceApi taskRunner;
	/**
	 * zipCodes is rebuilt from zipEntries each time the picker opens. selectedZip holds the row
	 * last tapped in the picker and is copied into the zip field only when OK is pressed; it
	 * carries over between picker openings.
	 */
	String zipCodes[], selectedZip = "";
	String lastAccountNumber = "", lastEmail = "", lastSsn = "", lastZip = "", lastStreet = "",lastPhone = "", lastDrivingLicense="",lastMeterId = "",lastFieldValue = "", lastStatus = "", lastName = "";
	ScmDBHelper dbHelper = null;
	ArrayList<ZipCodeEntry> zipEntries = new ArrayList<>();
	/**
	 * Each fetched zip code is stored as both key and value.
	 */
	BiMap<String, String > zipMap = new BiMap<>();
	/**
	 * These limits stay 0 until the DYNAMIC_REG_TASK response sets them. With a max of 0, any
	 * non-empty account number fails the range check in onClick.
	 */
	private int accountMinLength = 0, accountMaxLength = 0;
	private int meterMinLength = 0, meterMaxLength = 0;
	private int drivingMinLength = 0, drivingMaxLength = 0;

	/**
	 * This and the other listener callbacks first hide the loading dialog shown in onCreateView. A
	 * message matching the no-internet fallback text gets the network error dialog; any other
	 * message is shown in an alert.
	 */
	@Override
	public void onCodeResult(String message, String title, int code) {
		ProgressDialogManager.dismissLoading();
		if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage))
		{
			NetworkErrorDialog.showNetworkErrorDialog(getActivity());
		}
		else
		{
			AppUtils.showAlertWithUpdate(getActivity(), message);
		}

	}
	/**
	 * Only hides the loading dialog; no message reaches the user on a JSON error or a plain
	 * message.
	 */
	@Override
	public void onJsonError(JSONException e, String apiTag) {
		ProgressDialogManager.dismissLoading();
	}

	@Override
	public void onMessage(String message, String title) {
		ProgressDialogManager.dismissLoading();
	}

	/**
	 * Builds and shows a single-choice dialog of all fetched zip codes. Only the OK button writes
	 * the choice back into zipInput, and only when view is zipInput.
	 */
	public void showZipPicker(final View view) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(dbHelper.getTextByKey("ML_SERVICE_Place_Select", languageCode) + " " + dbHelper.getTextByKey("ML_SrvcRqust_p_ZipCode8", languageCode));
			// -1 tells setSingleChoiceItems to start with no row checked. The matching loops below
			// replace it with the index of the entry equal to the current text. For example, with
			// entries "12345" and "67890" and text "67890", selected[0] becomes 1; if a code
			// appears twice, the last match wins.
			final int[] selected = new int[1];
			selected[0] = -1;
			// This branch runs only when the zip field is empty, so the match below can only find
			// an entry that is itself empty; normally no row starts checked.
			if (zipInput.getText().toString().equalsIgnoreCase("")) {
				zipCodes = new String[zipEntries.size()];
				for (int i = 0; i < zipEntries.size(); i++) {
					zipCodes[i] = zipEntries.get(i).getZipCode().toString();
				}
				for (int j = 0; j < zipCodes.length; j++) {
					if(zipCodes[j].equalsIgnoreCase(zipInput.getText().toString())){
						LogUtils.debug("Registration_Step1_Fragment","hi" + zipCodes[j]);
						selected[0] = j;
					}
				}
				builder.setSingleChoiceItems(SCMUtils.createSingleChoiceAdapter(getActivity(), zipCodes), selected[0], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only records the tap; the field stays unchanged until OK.
						selectedZip = zipCodes[which].toString();
					}
				});
			} else if(!zipInput.getText().toString().equalsIgnoreCase("")){
				// With text present, items are added only when the picker was opened for zipInput;
				// otherwise the dialog shows no list.
				if(view == zipInput) {
					zipCodes = new String[zipEntries.size()];
					for (int i = 0; i < zipEntries.size(); i++) {
						zipCodes[i] = zipEntries.get(i).getZipCode().toString();
						LogUtils.debug("Registration_Step1_Fragment","Zip:" + i + "1 " + zipCodes[i]);
					}
					for (int j = 0; j < zipCodes.length; j++) {
						if (zipCodes[j].equalsIgnoreCase(zipInput.getText().toString())) {
							selected[0] = j;
						}
					}
					builder.setSingleChoiceItems(SCMUtils.createSingleChoiceAdapter(getActivity(), zipCodes), selected[0], new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								selectedZip = zipCodes[which].toString();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
			// OK copies selectedZip into the field if it is non-empty, otherwise clears both.
			// selectedZip is kept from earlier openings, so pressing OK without tapping a row
			// writes back the last code chosen.
			builder.setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), languageCode),new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog,int which)
				{
					try
					{
						if (view == zipInput) {
							if (!selectedZip.equalsIgnoreCase("")) {
								zipInput.setText(selectedZip);
							} else {
								zipInput.setText("");
								selectedZip = "";
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			// Cancel only dismisses the dialog; any row tapped is still held in selectedZip for
			// the next OK.
			builder.setNegativeButton(dbHelper.getTextByKey(getString(R.string.Common_Cancel), languageCode),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try
					{
						dialog.dismiss();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			builder.create().show();

		} catch (Exception localException1) {
			localException1.printStackTrace();
		}
	}

	@Override
	public void onResponseParsed(ServiceResult result, String apiTag) throws JSONException {
		// A null result shows the localized service-unavailable text; a failed result shows its
		// own error message. Either way the request chain stops here.
		if (result == null || apiTag == null || !result.isSucceeded())
		{
			ProgressDialogManager.dismissLoading();
			AppUtils.showAlertWithUpdate(getActivity(), result != null ? result.getErrorMessage() : dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), languageCode));
			return;
		}
		// A non-empty list fills zipEntries, zipMap and the autocomplete adapter, then requests
		// the field configuration. The loading dialog stays up until that second response arrives.
		// An empty list hides the loading dialog and shows an alert without requesting the
		// configuration, so the optional layouts keep their layout visibility and the length
		// limits stay 0.
		if(apiTag.equals("ZIP_CODE")) {
			ArrayList<ZipCodeEntry> fetchedZipEntries = (ArrayList<ZipCodeEntry>) result.getData();
			try {
				if (fetchedZipEntries.size() > 0) {
					zipEntries = fetchedZipEntries;
					zipCodes = new String[fetchedZipEntries.size()];

					for (int i = 0; i < fetchedZipEntries.size(); i++) {
						zipMap.put(fetchedZipEntries.get(i).getZipCode(), fetchedZipEntries.get(i).getZipCode());
					}

					zipEntries = fetchedZipEntries;
					zipCodes = new String[fetchedZipEntries.size()];

					for (int i = 0; i < fetchedZipEntries.size(); i++) {
						zipMap.put(fetchedZipEntries.get(i).getZipCode(), fetchedZipEntries.get(i).getZipCode());
					}

					String[] zipDisplay = new String[fetchedZipEntries.size()];
					for (int j = 0; j < fetchedZipEntries.size(); j++) {
						zipDisplay[j] = fetchedZipEntries.get(j).getZipCode();
					}
					// The autocomplete suggests the same codes the picker lists, using the
					// platform's one-line list row.
					ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, zipDisplay);
					zipInput.setAdapter(arrayAdapter);
					// Chained here, so the field configuration is requested only after zip codes
					// have loaded.
					taskRunner.checkRegistrationValidation("DYNAMIC_REG_TASK");
				} else {
					ProgressDialogManager.dismissLoading();
					AppUtils.showAlertWithUpdate(getActivity(),dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLanguageKey())));
				}
			} catch (Exception e) {
				ProgressDialogManager.dismissLoading();
				e.printStackTrace();
			}
		}else if(apiTag.equals("DYNAMIC_REG_TASK")) {
				try {
					// This is the last response in the chain, so the loading dialog is hidden
					// before the response is parsed.
					ProgressDialogManager.dismissLoading();
					String response = (String) result.getData();
					JSONArray jsonArrayRes;
					// Expects a JSON array whose first object holds a "Questions" array and a
					// "FieldLength" array. An empty response string, or an empty Questions array,
					// shows the service-unavailable alert and leaves all limits at 0.
					if (!response.equalsIgnoreCase("")) {
						jsonArrayRes = new JSONArray(response);
						JSONObject jsonObject = jsonArrayRes.getJSONObject(0);
						JSONArray jsonArrayResQuestionType = jsonObject.getJSONArray("Questions");
						JSONArray jsonArrayLength = jsonObject.getJSONArray("FieldLength");

						if (jsonArrayResQuestionType.length() > 0) {
							for (int i = 0; i < jsonArrayResQuestionType.length(); i++) {
								// Each question names a field in "FieledName". A "Status" of
								// "True", compared case-insensitively, makes that field's layout
								// visible. Nothing here hides a layout, so fields that are not
								// listed keep their layout visibility.
								JSONObject fieldConfig = jsonArrayResQuestionType.optJSONObject(i);
								if (fieldConfig.optString("FieledName").equalsIgnoreCase("SSN") && fieldConfig.optString("Status").equalsIgnoreCase("True")) {
									ssnLayout.setVisibility(View.VISIBLE);
								}
								if (fieldConfig.optString("FieledName").equalsIgnoreCase("Zipcode") && fieldConfig.optString("Status").equalsIgnoreCase("True")) {
									zipLayout.setVisibility(View.VISIBLE);
								}
								if (fieldConfig.optString("FieledName").equalsIgnoreCase("Meter ID") && fieldConfig.optString("Status").equalsIgnoreCase("True")) {
									meterLayout.setVisibility(View.VISIBLE);
								}
								if (fieldConfig.optString("FieledName").equalsIgnoreCase("Street Number") && fieldConfig.optString("Status").equalsIgnoreCase("True")) {
									streetLayout.setVisibility(View.VISIBLE);
								}
								if (fieldConfig.optString("FieledName").equalsIgnoreCase("Driving License") && fieldConfig.optString("Status").equalsIgnoreCase("True")) {
									drivingLayout.setVisibility(View.VISIBLE);
								}
								if (fieldConfig.optString("FieledName").equalsIgnoreCase("Phone") && fieldConfig.optString("Status").equalsIgnoreCase("True")) {
									phoneLayout.setVisibility(View.VISIBLE);
								}
							}
							// All six limits come from the first FieldLength object, and optInt
							// yields 0 for any missing key. The driving license limits are used
							// only by the checks in onClick, not as an input filter.
							accountMinLength = jsonArrayLength.optJSONObject(0).optInt("AccountNumberMinLength");
							accountMaxLength = jsonArrayLength.optJSONObject(0).optInt("AccountNumberMaxLength");
							meterMinLength = jsonArrayLength.optJSONObject(0).optInt("MeterNumberMinLength");
							meterMaxLength = jsonArrayLength.optJSONObject(0).optInt("MeterNumberMaxLength");
							drivingMinLength = jsonArrayLength.optJSONObject(0).optInt("DrivingLicenseMinLength");
							drivingMaxLength = jsonArrayLength.optJSONObject(0).optInt("DrivingLicenseMaxLength");
							InputFilter[] filterAccount = {new InputFilter.LengthFilter(accountMaxLength)};
							accountInput.setFilters(filterAccount);
							filterAccount[0] = new InputFilter.LengthFilter(meterMaxLength);
							meterInput.setFilters(filterAccount);

						} else {
							AppUtils.showAlertWithUpdate(getActivity(), dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLanguageKey())));
						}
					} else {
						AppUtils.showAlertWithUpdate(getActivity(), dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLanguageKey())));
					}
				} catch (Exception e) {
					ProgressDialogManager.dismissLoading();
					e.printStackTrace();
				}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("Fragment lifecycle", "onAttach");

	}

	@Override
	public void onClick(View view) 
	{		
		// Handles two views: the Next button runs validation, and the zip field opens the picker.
		int id = view.getId();
		if (id == R.id.bt_next)
		{
			try {
				LogUtils.debug("Registration_Step1_Fragment","length--"+accountInput.getText().toString().trim().length()+"min"+accountMinLength + "max" + accountMaxLength);
				// counts required fields that are left empty
				int blank = 0;
				if (accountInput.getText().toString().trim().equalsIgnoreCase("")) {
					blank++;
				}
				if (emailInput.getText().toString().trim().equalsIgnoreCase("")) {
					blank++;
				}
				if (ssnInput.getText().toString().trim().equalsIgnoreCase("") && ssnInput.isShown()) {
					blank++;
				}
				if (zipInput.getText().toString().trim().equalsIgnoreCase("") && zipInput.isShown()) {
					blank++;
				}
				if (phoneInput.getText().toString().trim().equalsIgnoreCase("") && phoneInput.isShown()) {
					blank++;
				}
				if (streetNumberInput.getText().toString().trim().equalsIgnoreCase("") && streetNumberInput.isShown()) {
					blank++;
				}
				if (meterInput.getText().toString().trim().equalsIgnoreCase("") && meterInput.isShown()) {
					blank++;
				}
				if (drivingLicenseInput.getText().toString().trim().equalsIgnoreCase("") && drivingLicenseInput.isShown()) {
					blank++;
				}
				if (blank > 1) {
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_All_Blank_Message), languageCode));
				} else if (accountInput.getText().toString().trim().equalsIgnoreCase("")) {
					accountInput.requestFocus();
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_ValidAccNo), languageCode));
				} else if (emailInput.getText().toString().trim().equalsIgnoreCase("")) {
					emailInput.requestFocus();
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankEmail), languageCode));
				} else if (ssnLayout.isShown() && ssnInput.getText().toString().trim().equalsIgnoreCase("")) {
					ssnInput.requestFocus();
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankSSN), languageCode));
				} else if (zipLayout.isShown() && ((zipInput.getText().toString().trim().equalsIgnoreCase("")) || zipInput.getText().toString().trim().length() < 5)) {
					zipInput.requestFocus();
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankZipCode), languageCode));
				} else if (meterLayout.isShown() && meterInput.getText().toString().trim().equalsIgnoreCase("")) {
					meterInput.requestFocus();
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankMeterId), languageCode));
				} else if (streetLayout.isShown() && streetNumberInput.getText().toString().trim().equalsIgnoreCase("")) {
					streetNumberInput.requestFocus();
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankStreetNo), languageCode));
				} else if (phoneLayout.isShown() && phoneInput.getText().toString().trim().equalsIgnoreCase("")) {
					phoneInput.requestFocus();
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankPhone), languageCode));
				} else if (drivingLayout.isShown() && drivingLicenseInput.getText().toString().trim().equalsIgnoreCase("")) {
					drivingLicenseInput.requestFocus();
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankDrivingLic), languageCode));
				} else if (!(AppUtils.isValidEmail(emailInput.getText().toString()))) {
					emailInput.requestFocus();
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankEmail), languageCode));
				} else if (accountInput.getText().toString().trim().length() < accountMinLength || accountInput.getText().toString().trim().length() > accountMaxLength) {
					accountInput.requestFocus();
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_ValidAccNo), languageCode).replace("8", Integer.toString(accountMinLength)).replace("16", Integer.toString(accountMaxLength)));
				} else if (ssnLayout.isShown() && !ssnInput.getText().toString().equalsIgnoreCase("") && ssnInput.getText().toString().trim().length() < 4) {
					ssnInput.requestFocus();
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankSSN), languageCode));
				} else if (ssnLayout.isShown() && !ssnInput.getText().toString().equalsIgnoreCase("") && ssnInput.getText().toString().trim().contains("0000")) {
					ssnInput.requestFocus();
					ssnInput.setText("");
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankSSN), languageCode));
				} else if (meterLayout.isShown()&&(meterInput.getText().toString().trim().length() < meterMinLength || meterInput.getText().toString().trim().length() > meterMaxLength)) {
					meterInput.requestFocus();
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Reg_ValidMeterNo), languageCode).replace("{min}", Integer.toString(meterMinLength)).replace("{max}", Integer.toString(meterMaxLength)));
				} else if (drivingLayout.isShown()&&(drivingLicenseInput.getText().toString().trim().length() < drivingMinLength || drivingLicenseInput.getText().toString().trim().length() > drivingMaxLength)) {
					drivingLicenseInput.requestFocus();
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Reg_ValidDrivingNo), languageCode).replace("{min}", Integer.toString(drivingMinLength)).replace("{max}", Integer.toString(drivingMaxLength)));
				} else if (phoneLayout.isShown() && !phoneInput.getText().toString().equalsIgnoreCase("") && !(AppConstants.keys.isValidPhone(phoneInput.getText().toString().trim(), 88))) {
					phoneInput.requestFocus();
					AppConstants.keys.showMessageDialog(getActivity(), dbHelper.getTextValue(getString(R.string.Reg_BlankPhone), languageCode));
				} else {
					// Only SSN, account number, zip and email are kept in fields; the meter,
					// street, driving license and phone values are not stored here.
					ssn = ssnInput.getText().toString().trim();
					accountNumber = accountInput.getText().toString().trim();
					zipCode = zipInput.getText().toString().toString().trim();
					email = emailInput.getText().toString().trim();
					AppConstants.keys.completeRegistrationStep(getActivity());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (id == R.id.et_zip)
		{
			try {
				showZipPicker(zipInput);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Resources load in the first try block and views bind in the second. A failure in the first
	 * block still lets the second run, and whatever was built is returned either way.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.fragment_registration_step1, container, false);
		  
		try 
		{			
			
			globalAccess = (GlobalAccess)this.getActivity().getApplicationContext();
			preferences = AppPreferences.getInstance(getActivity());
			dbHelper = ScmDBHelper.getInstance(getActivity());
			languageCode = preferences.getString(AppConstants.keys.getLanguageKey());
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		try 
		 {
			ssnInput = rootView.findViewById(R.id.et_ssn);
			accountInput = rootView.findViewById(R.id.et_accountid);
			zipInput = rootView.findViewById(R.id.et_zip);
			emailInput= rootView.findViewById(R.id.et_emailaddress);
			meterInput =rootView.findViewById(R.id.et_meterid);
			streetNumberInput =rootView.findViewById(R.id.et_street_number);
			drivingLicenseInput =rootView.findViewById(R.id.et_driving_license);
			phoneInput =rootView.findViewById(R.id.et_phone);
			nextButton =rootView.findViewById(R.id.bt_next);
			accountNoLayout = rootView.findViewById(R.id.ll_account_no);
			emailLayout = rootView.findViewById(R.id.ll_email);
			zipLayout = rootView.findViewById(R.id.ll_zip);
			phoneLayout = rootView.findViewById(R.id.ll_phone);
			ssnLayout = rootView.findViewById(R.id.ll_ssn);
			drivingLayout = rootView.findViewById(R.id.ll_driving_license);
			meterLayout = rootView.findViewById(R.id.ll_meter_id);
			streetLayout = rootView.findViewById(R.id.ll_street_number);

			// When the digits-only preference is "true", the account field accepts only 0 to 9;
			// otherwise it also accepts a hyphen.
			String displayDigit = preferences.getString(AppConstants.keys.getDigitsOnlyKey());

			if(displayDigit.equalsIgnoreCase("true")){
				accountInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
			}
			else{
				accountInput.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
			}

			nextButton.setOnClickListener(this);
			zipInput.setOnClickListener(this);
			// This fragment receives the parsed responses through onResponseParsed and the error
			// callbacks above.
			taskRunner = new UserServiceApi(new LoginResponseParser(), this);

			// The loading dialog is shown before the zip request and is hidden by whichever
			// callback ends the request chain.
			ProgressDialogManager.showLoading(getActivity());
			taskRunner.fetchZipCodeAutoFill("ZIP_CODE","");
			// Runs after all views are bound, so the whole inflated tree is passed for
			// translation.
			globalAccess.translateViewGroup((ViewGroup)rootView);

			} 
		catch (Exception e) 
		{
				e.printStackTrace();
		}
	    return rootView;
	}
	

}
