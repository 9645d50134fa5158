/*
 * Sends a login-help request for a forgotten user id, with the tag "LOGIN_SUPPORT_TAG", built from
 * an account number and a mobile number. onCreateView sets the database helper on BaseFragment,
 * wires the views, applies input filters and creates the presenter with this fragment as the
 * listener. onClick checks the fields, shows a progress dialog and calls requestLoginHelpByMobile.
 * The ResponseListener callbacks close that dialog, and on success a message dialog closes the
 * hosting activity. Localized text comes from getDbHelper() and getUserId(), except where
 * SCMUtils.getLanguageCode() is passed to the validators.
 */
package com.solsavo.scm_mobile.login.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.login.LoginResponseParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.FormValidator;
import app.webservice.UserServiceApi;

import org.json.JSONException;

public class LoginHelp_forgot_userid_Fragment extends BaseFragment implements View.OnClickListener, ResponseListener
{

	public Button cancelButton, submitButton;
	/**
	 * Despite its name, this field holds the phone number: onClick validates it as a home phone
	 * and strips hyphens from it before sending.
	 */
	EditText userIdField;
	/**
	 * Holds the account number, which is validated with validateAccountNumber and sent as the last
	 * request argument.
	 */
	EditText userNameField;
	TextView emailIdView;
	GlobalAccess globalAccess;
	String savedUserId = "";
	String savedMobile = "";
	String savedEmail = "";

	private TextView infoView;

	private UserServiceApi presenter;


	/**
	 * Falls back to a fixed English sentence when the localized string is null or the text "null",
	 * so the dialog never has an empty message.
	 */
	private void showProfileNumberInfo(View v) {
		String message = SCMUtils.getLocalizedString(R.string.ML_MYACCOUNT_ProfileNum_Mobile);
		if (SCMUtils.isNullOrNullText(message)) {
			message = "Profile number is your Mobile Number.";
		}

		AppUtils.showConfirmDialog(getActivity(),getDbHelper().getTextByKey(getString(R.string.Common_Message),getUserId()), message,
				1,getDbHelper().getTextByKey(getString(R.string.Common_OK),getUserId()),"");
	}

	
	/**
	 * The cast requires LoginSupport_Activity as host, and the message must be non-null.
	 */
	@Override
	public void onCodeResult(String message, String serviceType, int code) {
		ProgressDialogManager.dismissLoading();
		if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
			((LoginSupport_Activity) getActivity())
					.showNetworkErrorAsync(getActivity());
		} else {
			AppUtils.showAlertWithUpdate(getActivity(), message);
		}
	}
	@Override
	public void onJsonError(JSONException err, String jsonString) {
		ProgressDialogManager.dismissLoading();
	}
	@Override
	public void onMessage(String message, String flag) {
		ProgressDialogManager.dismissLoading();
	}

	@Override
	public void onResponseParsed(ServiceResult serviceResult, String serviceType) throws JSONException {

		hideKeyboard();

		// When the result is null, only the progress dialog is dismissed and no alert is shown.
		if (serviceType == null || serviceResult == null || !serviceResult.isSucceeded()) {
			ProgressDialogManager.dismissLoading();
			if (serviceResult != null) {
				AppUtils.showAlertWithUpdate(getActivity(),serviceResult.getErrorMessage());
			}
			return;
		}



		// A switch on a null String throws, which is why the guard above returns first.
		switch(serviceType) {

			case "LOGIN_SUPPORT_TAG":
				ProgressDialogManager.dismissLoading();
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getDbHelper().getTextByKey(getString(R.string.Common_Message),getUserId()));
				builder.setMessage(serviceResult.getMessage());
				builder.setPositiveButton(getDbHelper().getTextByKey(getString(R.string.Common_OK),getUserId()), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Finishes the host activity so the user leaves login help once the server
						// has answered.
						getActivity().finish();

					}
				});
				builder.show();

				break;
			default:
				break;
		}




	}

	
	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
				.getWindowToken(), 0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			getActivity().finish();
			break;
		case R.id.btn_submit:

			try {
				// Only when both fields are blank is the all-blank dialog shown. It cannot be
				// cancelled and must be closed with OK. With one field blank, the validators below
				// report that field.
				if (userNameField.getText().toString().trim()
						.equalsIgnoreCase("")
						&& userIdField.getText().toString().trim()
								.equalsIgnoreCase("")) {

					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle(getDbHelper().getTextByKey(getString(R.string.Common_Message),getUserId()));
						((AlertDialog.Builder) builder
								.setMessage(""
										+ getDbHelper().getTextByKey(getString(R.string.Common_All_Blank_Message),getUserId())))
								.setCancelable(false).setPositiveButton(getDbHelper().getTextByKey(getString(R.string.Common_OK),getUserId()),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						AlertDialog alert = builder.create();

						alert.show();

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A true return from either validator stops submission; the request goes out
					// only when both return false.
					if (FormValidator.validateAccountNumber(getActivity(), SCMUtils.getLanguageCode(), getDbHelper(), userNameField)){
					}
					else if (FormValidator.validateHomePhone(getActivity(), SCMUtils.getLanguageCode(), getDbHelper(), userIdField)){

					}else {
						ProgressDialogManager.showLoading(getActivity());
						// Hyphens are removed from the phone number, so "98-765-43210" becomes
						// "9876543210". The "2" and the empty string are passed as given, with the
						// account number last.
						presenter.requestLoginHelpByMobile("LOGIN_SUPPORT_TAG", userIdField.getText()
									.toString().replaceAll("-","")
									.trim(), "2", "", userNameField

									.getText().toString().trim());
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}			

			break;

		default:
			break;
		}
	}
	
	
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = null;
		try
		{
		rootView = inflater.inflate(
				R.layout.fragment_forgot_userid, container,
				false);
		globalAccess = (GlobalAccess)getActivity()
				.getApplicationContext();
		// Must come before initGlobals and every getDbHelper() call below, all of which rely on
		// this helper.
		setDbHelper(ScmDBHelper.getInstance(getActivity()));
		userIdField = rootView
				.findViewById(R.id.et_userid);
		initGlobals();
		emailIdView = rootView
				.findViewById(R.id.tv_emailid);
		cancelButton = rootView
				.findViewById(R.id.btn_cancel);
		submitButton = rootView
				.findViewById(R.id.btn_submit);

		infoView = rootView
				.findViewById(R.id.btn_info);
		userNameField = rootView
				.findViewById(R.id.et_username);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		try
		{
			// This field's max length comes from the "Mobile" entry, while its type and filter
			// name come from "Email". Both fields share one try, so if either parse fails, both
			// are re-filtered with the fallback values: 10 and 2 as "Number", and 12 and 2 as
			// "Account".
			AppConstants.constantKeys.applyInputFilter(userIdField, Integer.parseInt(getDbHelper().getMaxLength("Mobile")), Integer.parseInt(getDbHelper().getType("Email")),"Email");
			AppConstants.constantKeys.applyInputFilter(userNameField, Integer.parseInt(getDbHelper().getMaxLength("Account")), Integer.parseInt(getDbHelper().getType("Account")),"Account");
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			AppConstants.constantKeys.applyInputFilter(userIdField,10, 2,"Number");
			AppConstants.constantKeys.applyInputFilter(userNameField,12, 2,"Account");
		}
		// Created with this as listener, so onResponseParsed and the other callbacks receive the
		// help-request result.
		presenter = new UserServiceApi(new LoginResponseParser(), this);

		globalAccess.translateViewGroup((ViewGroup)rootView);


			// Made visible explicitly so the profile-number hint can always be reached from this
			// screen.
			infoView.setVisibility(View.VISIBLE);

			infoView.setOnClickListener(v -> showProfileNumberInfo(v));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rootView;

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
