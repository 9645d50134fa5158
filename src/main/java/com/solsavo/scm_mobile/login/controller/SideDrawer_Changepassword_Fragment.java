/*
 * Runs a change-password screen: three masked fields, a live strength meter and a rules checklist
 * for the new password, and a submit chain that validates the input before sending one request
 * through UserServiceApi. The strength meter and the submit checks share one PasswordValidator2,
 * built from password rules stored in the local database. Every piece of localized text is looked
 * up in the database using the language read in onCreate, so onCreate must run before
 * onCreateView. Results come back through the ResponseListener callbacks, tagged with the
 * "CHANGE_PASSWORD" code. A success clears the fields and shows a dialog whose OK button logs the
 * user out.
 */
package com.solsavo.scm_mobile.login.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.PasswordValidator;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;
import com.solsavo.scm_mobile.utilities.customviews.NonScrollListView;

import app.config.ErrorMessages;
import app.login.LoginResponseParser;
import app.webservice.UserServiceApi;
import app.util.AppUtils;
import app.callback.ResponseListener;
import app.common.PasswordValidator2;
import app.service.response.ServiceResult;

import org.json.JSONException;

public class SideDrawer_Changepassword_Fragment extends Fragment implements ResponseListener {

	boolean isBusy = false;
	int retryCount = 0;

	EditText oldPasswordField;
	EditText newPasswordField;
	EditText confirmPasswordField;

	ProgressBar strengthBar;
	TextView	strengthText;

	private String userName = "";

	private ScmDBHelper dbHelper =null;
	TextView policyLink;
	/**
	 * Read from the fragment arguments; when true and a saved password exists, onCreateView fills
	 * in the old password and hides that field.
	 */
	boolean isFromLogin = false;
	TextView showPasswordToggle;

	public Button submitButton;
	public Button cancelButton;
	private GlobalAccess globalAccess;
	private AppPreferences preferences;

	@Override
	public void onAttach(Context activity) {

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Caches the application object, preferences, database helper and language that
		// onCreateView and every listener rely on; an exception here is only printed.
		try {
			globalAccess = (GlobalAccess) getActivity().getApplicationContext();
			preferences = AppPreferences.getInstance(getActivity());
			dbHelper = ScmDBHelper.getInstance(getActivity());
			language = preferences.getString(AppConstants.keys.getLanguageKey());
			if(getArguments()!=null){
				// Defaults to false when the argument is absent.
				isFromLogin = getArguments().getBoolean("isFromLogin", false);
			}
		}catch (Exception ex){ex.printStackTrace();}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_changepassword,
				container, false);
		globalAccess.translateViewGroup((ViewGroup)rootView);
		try {

			// Passes this fragment as the listener, so server results arrive in onCodeResult,
			// onJsonError, onMessage or onResponseParsed.
			presenter = new UserServiceApi(new LoginResponseParser(), this);

			policyLink = rootView.findViewById(R.id.tv_attachment_info);

			if (policyLink != null) {
				// The link starts hidden, so its click handler only matters if something makes the
				// view visible later.
				policyLink.setVisibility(View.GONE);
			}

			policyLink.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Shows the stored password security message in the current language.
						String messageFromDB = dbHelper.getSecurityMessage("Password", language);
						AppConstants.keys.showOkDialog(getActivity(), messageFromDB);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			strengthText = rootView.findViewById(R.id.tv_password_indiactor_value);
			oldPasswordField = rootView.findViewById(R.id.et_oldpassword);
			newPasswordField = rootView.findViewById(R.id.et_newpassword);
			confirmPasswordField = rootView.findViewById(R.id.et_confirmpassword);
			strengthBar = rootView.findViewById(R.id.pb_password_indiactor);

			userName = preferences.getString(AppConstants.keys.getUserNameKey());

			strengthText.setText("");
			oldPasswordField.setTypeface(Typeface.DEFAULT);
			oldPasswordField.setTransformationMethod(new PasswordTransformationMethod());

			newPasswordField.setTypeface(Typeface.DEFAULT);
			newPasswordField.setTransformationMethod(new PasswordTransformationMethod());

			confirmPasswordField.setTypeface(Typeface.DEFAULT);
			confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());

			// All three fields are capped at 32 characters, which is also the top of the last
			// strength band in the text watcher.
			int maxLengthD = 32;
			SCMUtils.setMaxLength(oldPasswordField, maxLengthD);
			SCMUtils.setMaxLength(newPasswordField, maxLengthD);
			SCMUtils.setMaxLength(confirmPasswordField, maxLengthD);

			// The bar starts white, the same tint the watcher restores when the field is emptied.
			strengthBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

			submitButton = rootView.findViewById(R.id.btn_submit);
			cancelButton = rootView.findViewById(R.id.btn_cancel);
			showPasswordToggle = rootView.findViewById(R.id.tv_showPassword);

			// Each rule flag is a database string parsed with Boolean.parseBoolean, so any value
			// other than "true" (in any case), including null, turns that rule off.
			passwordValidator = new PasswordValidator2(
					Boolean.parseBoolean(dbHelper.get8To32Rule("Password")),
					Boolean.parseBoolean(dbHelper.getAlphabetRule("Password")),
					Boolean.parseBoolean(dbHelper.getNumberRule("Password")),
					Boolean.parseBoolean(dbHelper.getSpecialCharacterRule("Password")),
					Boolean.parseBoolean(dbHelper.getUppercaseRule("Password")));
		} catch (Exception e) {
			// If this block fails part way, the second try block catches whatever fails next when
			// views or the validator are still null.
			e.printStackTrace();
		}
		try {
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Cancel finishes the whole host activity, not just this fragment.
						getActivity().finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			newPasswordField.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence args0, int args1,
										  int args2, int args3) {

					try {

						// Maps the text to a strength state. An invalid empty text hides the bar
						// at 0, and an invalid non-empty text shows orange at 30. A valid text is
						// banded by length: under 8 is orange 30, 8–10 is yellow 60, 11–13 is
						// green 90, 14–32 is cyan 100. For example, a valid 11-character password
						// shows green at 90.
						boolean isvalid = passwordValidator.isValid(args0.toString());
						if(!isvalid){
							if(args0.length()<=0){
								strengthBar.setVisibility(View.GONE);
								strengthText.setText("");
								SCMUtils.setProgressTint(strengthBar, Color.WHITE);
								strengthBar.setProgress(0);
							}
							else {
								strengthBar.setVisibility(View.VISIBLE);
								strengthText.setText(dbHelper.getTextByKey("ML_Msg_Invalid_Password",language));
								SCMUtils.setProgressTint(strengthBar, ContextCompat.getColor(getActivity(),R.color.Orange));
								strengthBar.setProgress(30);
							}
						}
						else {
							strengthBar.setVisibility(View.VISIBLE);
							if (args0.length() < 8) {
								SCMUtils.setProgressTint(strengthBar, ContextCompat.getColor(getActivity(),R.color.Orange));
								strengthText.setText(dbHelper.getTextByKey("ML_Msg_Invalid_Password",language));
								strengthBar.setProgress(30);
							}
							else if (args0.length()>=8 && args0.length() <= 10) {

								SCMUtils.setProgressTint(strengthBar, Color.YELLOW);
								strengthText.setText(dbHelper.getTextByKey("ML_Msg_PasswordCheck_Reasonable",language));
								strengthBar.setProgress(60);
							}
							else if (args0.length()>=11 && args0.length() <= 13) {
								SCMUtils.setProgressTint(strengthBar, Color.GREEN);
								strengthText.setText(dbHelper.getTextByKey("ML_Msg_PasswordCheck_Strong",language));
								strengthBar.setProgress(90);
							}
							else if (args0.length() >= 14 && args0.length() <= 32) {
								SCMUtils.setProgressTint(strengthBar, ContextCompat.getColor(getActivity(),R.color.cyan));
								strengthText.setText(dbHelper.getTextByKey("ML_Msg_PasswordCheck_VeryStrong",language));
								strengthBar.setProgress(100);
							}
						}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence args0, int args1,
											  int args2, int args3) {

				}

				@Override
				public void afterTextChanged(Editable edit) {
					// Re-filters the requirements checklist against the full text after every
					// edit, so the popup tracks each keystroke.
					PasswordValidator.filterAdapter(requirementsList, edit.toString());
				}
			});

			submitButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The values are trimmed, so whitespace-only input counts as empty, and
						// surrounding spaces never reach the server.
						final String txt_oldPassword = oldPasswordField.getText().toString().trim();
						final String txt_newPassword = newPasswordField.getText().toString().trim();
						final String txt_confirmPassword = confirmPasswordField.getText().toString().trim();


						// Counts the empty fields; more than one shows the generic mandatory message
						int nullTest = 0;
						if (oldPasswordField.getText().toString().trim().equalsIgnoreCase(""))
							nullTest++;
						if (newPasswordField.getText().toString().trim().equalsIgnoreCase(""))
							nullTest++;
						if (confirmPasswordField.getText().toString().trim().equalsIgnoreCase(""))
							nullTest++;
						// Two or three blank fields give the generic mandatory message; exactly
						// one blank falls through to the matching field-specific check below.
						if (nullTest > 1) {

							AppConstants.keys.showDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message),language),
									dbHelper.getTextByKey("ML_AddUpdatePayment_Span_Msg_EnterAllMandInfo",language), 1, dbHelper.getTextByKey(getString(R.string.Common_OK),language), "");
						}
						else if (txt_oldPassword.equalsIgnoreCase("")) {
							 AppConstants.keys.showDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message),language),
									dbHelper.getTextValue("ML_CHANGEPWDPOPUP_EXPWD",language), 1, dbHelper.getTextByKey(getString(R.string.Common_OK),language), "");
							oldPasswordField.requestFocus();
						}
						else if (txt_newPassword.equalsIgnoreCase("")) {
							 AppConstants.keys.showDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message),language),
									dbHelper.getTextValue("ML_CHANGEPWDPOPUP_NEWPWD",language), 1, dbHelper.getTextByKey(getString(R.string.Common_OK),language), "");
							newPasswordField.requestFocus();
						}
						else if (txt_newPassword.equalsIgnoreCase(txt_oldPassword)) {
							AppConstants.keys.showDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message),language),
									dbHelper.getTextByKey("ML_LoginSupport_lbl_CurrentNewNotMatch",language), 1, dbHelper.getTextByKey(getString(R.string.Common_OK),language), "");
							newPasswordField.requestFocus();
						}
						else if (txt_confirmPassword.equalsIgnoreCase("")) {
							AppConstants.keys.showDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message),language),
									dbHelper.getTextValue("ML_CustomerRegistration_Txt_ConfrmPwd",language), 1, dbHelper.getTextByKey(getString(R.string.Common_OK),language), "");
							confirmPasswordField.requestFocus();
						}
						else if (!passwordValidator.isValid(txt_newPassword)) {
								String message = dbHelper.getTextByKey("ML_Err_PwdValidation",language);
								if(dbHelper.getSecurityLevel("Password").equalsIgnoreCase("0")){
										AppConstants.keys.showOkDialog(getActivity(), Html.fromHtml(message+ " <br/>") + " " + dbHelper.getTextByKey("ML_Security_High",language));
								} else if(dbHelper.getSecurityLevel("password").equalsIgnoreCase("1")){
										AppConstants.keys.showOkDialog(getActivity(), Html.fromHtml(message+ " <br/>") + " " + dbHelper.getTextByKey("ML_Security_Medium",language));

								}else{
										AppConstants.keys.showOkDialog(getActivity(), Html.fromHtml(message+ " <br/>") + " " + dbHelper.getTextByKey("ML_Security_Low",language));

								}
						}
						else if (!passwordValidator.checkSpecialChar(txt_newPassword.trim())) {
							String message = dbHelper.getTextByKey("ML_Err_PwdValidation",language);
							if(dbHelper.getSecurityLevel("Password").equalsIgnoreCase("0")){
								AppConstants.keys.showOkDialog(getActivity(), Html.fromHtml(message+ " <br/>") + " " + dbHelper.getTextByKey("ML_Security_High",language));
							} else if(dbHelper.getSecurityLevel("password").equalsIgnoreCase("1")){
									AppConstants.keys.showOkDialog(getActivity(), Html.fromHtml(message+ " <br/>") + " " + dbHelper.getTextByKey("ML_Security_Medium",language));

							}else{
									AppConstants.keys.showOkDialog(getActivity(), Html.fromHtml(message+ " <br/>") + " " + dbHelper.getTextByKey("ML_Security_Low",language));

							}
						}
						else if (!txt_newPassword.trim().equals(txt_confirmPassword)) {
							AppConstants.keys.showDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message),language),
									dbHelper.getTextByKey("ML_LoginSupport_lbl_PwdDoNotMatch",language), 1, AppConstants.keys.getDefaultButtonText(), "");
						}
						else {
							// This loading indicator is dismissed in onCodeResult, onJsonError and
							// onMessage, and on the success path of onResponseParsed.
							ProgressDialogManager.showLoading(getActivity());
							// The request uses the stored user id key, not the userName field.
							String username = preferences.getString(AppConstants.keys.getUserIdKey());
							// "CHANGE_PASSWORD" is the response code that onCodeResult and
							// onResponseParsed compare against.
							presenter.changeUsersPassword(
									"CHANGE_PASSWORD",
									username,
									AppUtils.trimIfNotEmpty(txt_oldPassword),
									AppUtils.trimIfNotEmpty(txt_newPassword.trim()));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			newPasswordField.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Index 2 of getCompoundDrawables is the right-hand drawable in the left, top,
					// right, bottom order. A release counts as a tap on it when its x lies within
					// that drawable's width of the field's right edge.
					final int DRAWABLE_RIGHT = 2;
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (event.getRawX() >= (newPasswordField.getRight() - newPasswordField.getCompoundDrawables()[DRAWABLE_RIGHT]
								.getBounds().width())) {
							// your action for drawable click event
							if (!passwordVisible) {
								// Each tap on the drawable flips passwordVisible and swaps the
								// transformation; returning true consumes the event so the field
								// does not handle it too.
								passwordVisible = true;
								newPasswordField
										.setTransformationMethod(PasswordTransformationMethod
												.getInstance());
							} else {
								passwordVisible = false;
								newPasswordField
										.setTransformationMethod(HideReturnsTransformationMethod
												.getInstance());
							}
							return true;
						}
					}
					return false;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Binds the popup views before the checklist is filled and before the focus listener can
		// run, since both use popupLayout and requirementsList. The text watcher also reads
		// requirementsList on each edit.
		bindPopupViews(rootView);
		setupNewPasswordFocusListener();
		// Depends on passwordValidator from the first try block for the list of active rules.
		fillRequirementsList(requirementsList);

		if(isFromLogin){
			// Coming from login, the saved password fills the old password field and the field is
			// hidden, so the user only types and confirms the new one.
			String savedPwd = preferences.getString(AppConstants.keys.getSavedPasswordKey());
			if (oldPasswordField!=null && !SCMUtils.isNullOrNullText(savedPwd)) {
				oldPasswordField.setText(preferences.getString(AppConstants.keys.getSavedPasswordKey()));
				oldPasswordField.setVisibility(View.GONE);
			}
		}
		return rootView;
	}



private PasswordValidator2 passwordValidator;
private UserServiceApi presenter;
private boolean passwordVisible = false;
private String language ;
	private RelativeLayout popupLayout = null;
	private NonScrollListView requirementsList = null;
	private TextView requirementText = null;

	/**
	 * Builds the rules checklist and filters it as the user types.
	 */
	private PasswordValidator viewHelper = new PasswordValidator();

	private void bindPopupViews(View rootView) {
		popupLayout = rootView.findViewById(R.id.rlPopUpWidowLayout);
		requirementsList = rootView.findViewById(R.id.nonScrollListView);
		requirementText = rootView.findViewById(R.id.txtPasswordMeetRequirement);
		// The popup heading is the localized text for the string resource key.
		requirementText.setText(dbHelper.getTextByKey(getActivity().getResources().getString(R.string.ML_PasswordIndctr_heading), language));

	}

	private void setupNewPasswordFocusListener() {
		newPasswordField.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The requirements popup is visible only while the new password field has focus.
				if (hasFocus) {
					popupLayout.setVisibility(View.VISIBLE);
				} else {
					popupLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	private void fillRequirementsList(NonScrollListView requirementsList) {
		// Pairs the rule descriptions with the rules the validator actually enforces.
		viewHelper.showPasswordRules(getActivity(), requirementsList, viewHelper.getPasswordRules(getActivity()), passwordValidator.getRules());
	}

	@Override
	public void onCodeResult(String message, String responseCode,
			int errorcode) {

		// Dismisses loading first. The no-internet fallback message is ignored. A CHANGE_PASSWORD
		// code shows the server message as HTML in a non-cancelable dialog, and any other code
		// goes to AppUtils.showAlertWithUpdate.
		ProgressDialogManager.dismissLoading();
		if (message
				.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage))
		{

		}
		else if (responseCode.equalsIgnoreCase("CHANGE_PASSWORD")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			String okLabel = ScmDBHelper.getInstance(getActivity()).getTextByKey(getActivity().getString(R.string.Common_OK),language);
			// Falls back to fixed English labels when the database has no translation.
			if (okLabel.isEmpty()){
				okLabel = "Ok";
			}
			String pwdChange = ScmDBHelper.getInstance(getActivity()).getTextByKey(getActivity().getString(R.string.Common_Message),language);
			if(pwdChange.isEmpty()){
				pwdChange = "Message";
			}
			builder.setTitle(pwdChange);
			builder.setMessage(
					Html.fromHtml(message))
					.setCancelable(false)
					.setPositiveButton(okLabel,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});

			AlertDialog alert = builder.create();
			alert.show();
		}
		else
			AppUtils.showAlertWithUpdate(getActivity(), message);
	}

	@Override
	public void onJsonError(JSONException exception, String responseCode) {

		ProgressDialogManager.dismissLoading();
	}

	@Override
	public void onMessage(String message, String responseCode) {
		ProgressDialogManager.dismissLoading();
	}

	@Override
	public void onResponseParsed(ServiceResult result, String responseCode)
			throws JSONException {

		// Only a succeeded CHANGE_PASSWORD result is handled; on any other result this method
		// leaves the loading indicator showing.
		if (result != null && responseCode != null) {
			if (result.isSucceeded()) {
				if (responseCode.equals("CHANGE_PASSWORD")) {
					String message = result.getMessage();
					
					ProgressDialogManager.dismissLoading();
					// Removes the saved password from preferences and clears all three fields
					// before showing the confirmation.
					preferences.remove(AppConstants.keys.getSavedPasswordKey());
					String newPassword = newPasswordField.getText().toString();
					oldPasswordField.setText("");
					newPasswordField.setText("");
					confirmPasswordField.setText("");

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

					String okLabel = ScmDBHelper.getInstance(getActivity()).getTextByKey(getActivity().getString(R.string.Common_OK),language);
					if (okLabel.isEmpty()){
						okLabel = "Ok";
					}
					String pwdChange = ScmDBHelper.getInstance(getActivity()).getTextByKey(getActivity().getString(R.string.Common_Message),language);
					if(pwdChange.isEmpty()){
						pwdChange = "Message";
					}
					builder.setTitle(pwdChange);
					builder.setMessage(
							Html.fromHtml(message))
							.setCancelable(false)
							.setPositiveButton(okLabel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
											// Dismissing the success dialog calls SCMUtils.logout.
											SCMUtils.logout(preferences,getActivity());
										}
									});

					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}
	}


	/**
	 * Losing focus clears focus from whichever view in the activity currently holds it; gaining
	 * focus does nothing.
	 */
	public void handleFocusChange(boolean hasFocus) {
		if(hasFocus){
		}else{
			clearCurrentFocus();
		}
	}

	
	private void clearCurrentFocus() {

		try{
		// A null focused view or a detached fragment ends in the caught exception, so nothing is
		// cleared.
		View view = getActivity().getCurrentFocus();
		view.clearFocus();
		}catch (Exception ex){ex.printStackTrace();}
	}
}
