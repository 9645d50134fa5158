/*
 * Collects a user id, an account number and a free-text comment, and sends them through
 * UserServiceApi as an "OTHER_LOGIN_PROBLEM" notification. onCreateView must run first: it reads
 * the language, fetches the database helper, finds the fields, applies input filters and creates
 * the presenter with this fragment as its ResponseListener. onClick validates the input, shows a
 * progress dialog and sends the request. The answer comes back through one of the four
 * ResponseListener callbacks, and each callback that is reached dismisses that dialog. On success,
 * a dialog shows the server's message, and its OK button closes the hosting activity.
 */
package com.solsavo.scm_mobile.login.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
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
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.login.LoginResponseParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.FormValidator;
import app.webservice.UserServiceApi;

import org.json.JSONException;

public class LoginHelp_Other_LoginProblem_Fragment extends BaseFragment
		implements View.OnClickListener, ResponseListener {

	private final int requestCode = 100;
	public Button cancelButton, submitButton;
	EditText userIdField,  commentField;
	TextView charCountView;
	GlobalAccess globalAccess;
	/**
	 * Stays null until onCreateView assigns it, and the character-count watcher and
	 * onResponseParsed both read it, so neither may run before the view exists.
	 */
	ScmDBHelper dbHelper = null;
	private EditText accountNumberField;
	AppPreferences appPrefs;
	/**
	 * Read from AppPreferences in onCreateView and passed as the language argument to most
	 * getTextByKey lookups here.
	 */
	String language;


	String savedUserId = "";
	String savedComment = "";
	String savedAccountNumber = "";
	private TextView emailView;
	private UserServiceApi presenter;

	/**
	 * Nothing in this class assigns it, so validateLoginEmail receives Java's default int value of
	 * 0.
	 */
	private int userIdLength;
	/**
	 * Shows how many of 500 characters remain. For example, 120 typed characters give "380 " plus
	 * the localized characters-left text. beforeTextChanged sees the old text and onTextChanged
	 * the new, so the label ends up matching the new text.
	 */
	private final TextWatcher charCountWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			charCountView
					.setText(500 - s.length() + " " + dbHelper.getTextByKey("ML_Msg_CharactersLeft",language));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

			charCountView.setText(String.valueOf(500 - s.length()) + " "
					+ dbHelper.getTextByKey("ML_Msg_CharactersLeft",language));

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private TextView infoview;

	/**
	 * The title, message and button labels are looked up by resource-string keys with getUserId()
	 * as the second argument; the 1 and the empty string are passed through to showConfirmDialog
	 * unchanged.
	 */
	private void showNotifyDialog(View view) {
		AppUtils.showConfirmDialog(getActivity(),getDbHelper().getTextByKey(getString(R.string.Common_Message),getUserId()), getDbHelper().getTextByKey(getString(R.string.MyAccount_Notify_Text),getUserId()), 1,getDbHelper().getTextByKey(getString(R.string.Common_OK),getUserId()),"");

	}

	/**
	 * The message must be non-null. The cast means this fragment only works when hosted by
	 * LoginSupport_Activity, which shows its own no-network dialog.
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

	/**
	 * Parsing failures only close the progress dialog and show the user nothing.
	 */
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

		// Catches a null type, a null result or a failed result. When the result itself is null
		// there is no server error text, so the localized service-unavailable string is shown
		// instead.
		if (serviceType == null || serviceResult == null || !serviceResult.isSucceeded()) {
			ProgressDialogManager.dismissLoading();
			AppUtils.showAlertWithUpdate(getActivity(), serviceResult != null ? serviceResult.getErrorMessage()
					: dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), language));
			return;
		}



		// The null check above is needed because a switch on a null String throws a
		// NullPointerException.
		switch(serviceType) {

			// Matches the tag passed to createUserNotification in onClick.
			case "OTHER_LOGIN_PROBLEM":
				ProgressDialogManager.dismissLoading();
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), language));
				builder.setMessage(serviceResult.getMessage());
				builder.setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), language), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Closes the whole LoginSupport_Activity rather than popping back to the
						// help menu.
						getActivity().finish();

					}
				});
				builder.show();



				break;

			// Any other type leaves the progress dialog showing.
			default:
				break;
		}




	}

	/**
	 * Needs the fragment to be attached, because getActivity() is used for both the system service
	 * and the window token.
	 */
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

				// Counts blank fields among the three. Two or three blanks show a single all-blank
				// message. With exactly one blank, the validators below report that specific
				// field; for example, a blank comment alone gives count 1 and reaches the comment
				// check.
				int count=0;
				if (userIdField.getText().toString().trim()
						.equalsIgnoreCase("")) {
					count++;
				}
				if (commentField.getText().toString().trim()
						.equalsIgnoreCase("")) {
					count++;
				}
				if (accountNumberField.getText().toString().trim()
						.equalsIgnoreCase("")) {
					count++;
				}
				if (count > 1) {
					AppConstants.constantKeys.showOkDialog(getActivity(),dbHelper.getTextByKey(getString(R.string.Common_All_Blank_Message),language));
				} else {
					// Each validator is treated as returning true when it finds a problem. A true
					// return stops the chain, so the request is only sent when both return false
					// and the comment is not blank.
					if (FormValidator.validateAccountNumber(getActivity(), language,dbHelper,accountNumberField)) {
					} else if (FormValidator.validateLoginEmail(getActivity(), language, dbHelper, userIdField,userIdLength)) {

					} else if (commentField.getText().toString().trim().equalsIgnoreCase("")) {

						commentField.requestFocus();
						AppConstants.constantKeys.showOkDialog(getActivity(),dbHelper.getTextValue(getString(R.string.LH_CommentBlank),language));
					} else {
						ProgressDialogManager.showLoading(getActivity());
						// The tag, the trimmed user id, the fixed "3", the comment and the account
						// number are sent in this order; the result comes back to
						// onResponseParsed.
						presenter.createUserNotification("OTHER_LOGIN_PROBLEM", userIdField.getText().toString().trim(),
								"3", commentField.getText().toString().trim(), accountNumberField.getText().toString().trim());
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
		// All setup sits in one try, so a failure anywhere leaves the rest unwired and returns
		// either null or a partly set-up view.
		rootView = inflater.inflate(
				R.layout.fragment_other_loginproblem, container,
				false);

			globalAccess = (GlobalAccess) getActivity()
					.getApplicationContext();
			appPrefs=AppPreferences.getInstance(getActivity());
			dbHelper=ScmDBHelper.getInstance(getActivity());
			language= appPrefs.getString(AppConstants.constantKeys.getLanguageKey());
		userIdField = rootView
				.findViewById(R.id.et_userid);
		commentField = rootView
				.findViewById(R.id.et_comment);
		accountNumberField = rootView
				.findViewById(R.id.et_account_num);

		cancelButton = rootView
				.findViewById(R.id.btn_cancel);
		submitButton = rootView
				.findViewById(R.id.btn_submit);
		emailView = rootView.findViewById(R.id.tv_email);
		charCountView = rootView
				.findViewById(R.id.tv_charcount);

		infoview = rootView
				.findViewById(R.id.btn_info);



		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		globalAccess = (GlobalAccess) getActivity()
				.getApplicationContext();
		appPrefs = AppPreferences.getInstance(getActivity());

		commentField.addTextChangedListener(charCountWatcher);
			// Starts at 500 to match the watcher's base before the user types.
			charCountView.setText("500 " + dbHelper.getTextByKey("ML_Msg_CharactersLeft",language));
		try
		{
			// Max length and type come from the database as strings for "Account". A non-numeric
			// or null value makes parseInt throw NumberFormatException, and the fallback of 12 and
			// 2 is applied instead.
			AppConstants.constantKeys.applyInputFilter(accountNumberField, Integer.parseInt(dbHelper.getMaxLength("Account")), Integer.parseInt(dbHelper.getType("Account")),"Account");
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			AppConstants.constantKeys.applyInputFilter(accountNumberField,12, 2,"Account");
		}

			// Applied after the filter so the keyboard and key listener accept digits only.
			if(accountNumberField!=null)
		{
			accountNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);

			accountNumberField.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

		}
			// Passing this makes the callbacks above receive the result of every request this
			// presenter sends.
			presenter = new UserServiceApi(new LoginResponseParser(), this);
		// Runs after all views are found so that every text inside rootView is translated.
		globalAccess.translateViewGroup((ViewGroup)rootView);
			infoview.setOnClickListener(v -> showNotifyDialog(v));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rootView;

	}
}
