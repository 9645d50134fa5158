/*
 * Runs the change-password screen, which can be opened from login or from inside the app. It reads
 * the new and confirm password fields, shows a strength bar and a rule checklist while the user
 * types, checks the input on submit, and sends the new password through UserServiceApi. The
 * fragment is the ResponseListener for that request. onCreate must run before onCreateView,
 * because dbHelper, preferences, globalAccess and language are set there and every label lookup
 * and the validator setup depend on them. After a successful RESET_PASSWORD_TAG response it drops
 * the session token, clears the fields and logs out once the user presses OK.
 */
package com.solsavo.scm_mobile.login.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.callback.ResponseListener;
import app.common.PasswordValidator2;
import error.ErrorMessages;
import app.login.LoginResponseParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.webservice.UserServiceApi;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstantKeys;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.PasswordValidator;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;
import com.solsavo.scm_mobile.utilities.customviews.NonScrollListView;

import java.util.List;

import org.json.JSONException;

/**
 * Receives the results of the password-change request through the ResponseListener callbacks,
 * because onCreateView passes this instance to UserServiceApi.
 */
public class ResetPasswordFragment extends Fragment implements
		ResponseListener {
	TextView attachmentInfo;
	EditText oldPasswordField, newPasswordField, confirmPasswordField;
	private AppPreferences preferences;
	ProgressBar strengthBar;
	TextView strengthText, showPasswordToggle;
	private GlobalAccess globalAccess;
	private String language;

	public Button submitButton, cancelButton;
	boolean isSubmitting = false;
	int retryCount = 0;
	/**
	 * Copied from the arguments bundle in setArguments, so it is already set before any lifecycle
	 * method runs.
	 */
	boolean isFromLogin = false;
	private String passwordPolicy = "";
	private ScmDBHelper dbHelper = null;
	/**
	 * Flipped by each tap on the right drawable of the new-password field; the first tap sets
	 * PasswordTransformationMethod and the next sets HideReturnsTransformationMethod.
	 */
	private boolean passwordShown = false;
	/**
	 * Built in onCreateView from five rule flags stored in the database, then shared by the
	 * strength watcher, the submit checks and the rule popup.
	 */
	private PasswordValidator2 passwordValidator;
	private PasswordValidator helper = new PasswordValidator();
	private UserServiceApi presenter;
	/**
	 * Stays empty unless the arguments contain "extra_user_name". It is the user name passed to
	 * changePassword.
	 */
	private String extraUserName ="";

	/**
	 * The three popup views are only filled by initPopupViews, so anything using them, such as the
	 * text watcher's filterAdapter call, depends on that method having run first.
	 */
	private RelativeLayout popupLayout = null;
	private NonScrollListView popupListView = null;
	private TextView requirementText = null;

	/**
	 * Needs passwordValidator and popupListView to be set already, which is why onCreateView calls
	 * it last. The rule labels and the validator's active rules are passed together so the list
	 * can show which rules apply.
	 */
	private void setupPopupList(NonScrollListView popup) {
		String[] listValuesNew = PasswordValidator.getPasswordRules(getActivity());
		PasswordValidator.showPasswordRules(getActivity(), popup,listValuesNew,passwordValidator.getRules());
	}

	/**
	 * Uses dbHelper and language from onCreate to fetch the localized heading for the popup.
	 */
	private void initPopupViews(View view) {
		popupLayout = view.findViewById(R.id.rlPopUpWidowLayout);
		popupListView = view.findViewById(R.id.nonScrollListView);
		requirementText = view.findViewById(R.id.txtPasswordMeetRequirement);
		requirementText.setText(dbHelper.getTextByKey(getActivity().getResources().getString(R.string.ML_PasswordIndctr_heading),language));
	}

	/**
	 * The bundle keys "isFromLogin" and "extra_user_name" must match the keys read in setArguments
	 * and onCreateView.
	 */
	public static ResetPasswordFragment newInstance( boolean isFromLogin,String extraUserName) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFromLogin", isFromLogin);
		bundle.putString("extra_user_name",extraUserName);
		ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();
		resetPasswordFragment.setArguments(bundle);
		return resetPasswordFragment;
	}

	/**
	 * Reads the flag when the arguments are attached rather than in onCreate. A bundle without the
	 * key gives false.
	 */
	@Override
	public void setArguments(Bundle bundle) {
		if (bundle != null) {
			this.isFromLogin = bundle.getBoolean("isFromLogin", false);
		}
		super.setArguments(bundle);
	}

	/**
	 * apiName carries the message text here. When it equals the success code, nothing is shown.
	 * Both branches first hide the loading indicator.
	 */
	@Override
	public void onCodeResult(String apiName,String tag, int code) {
		ProgressDialogManager.dismissLoading();
		if (!apiName.equalsIgnoreCase(ErrorMessages.successCode)) {
			// Only CHANGE_PASSWORD gets the localized non-cancelable dialog; every other tag goes
			// to AppUtils.showAlertWithUpdate.
			if (tag.equalsIgnoreCase("CHANGE_PASSWORD")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

				String langKey = getActivity().getString(R.string.Common_OK);
				String okLabel = ScmDBHelper.getInstance(getActivity()).getTextByKey(langKey, language);
				// When the database has no translation and returns an empty string, the English
				// default label is used. The title below uses the same fallback.
				if (okLabel.isEmpty()) {
					okLabel = "Ok";
				}

				String langKeyMsg = getActivity().getString(R.string.Common_Message);
				String giAlertTitle = ScmDBHelper.getInstance(getActivity()).getTextByKey(langKeyMsg, language);
				if (giAlertTitle.isEmpty()) {
					giAlertTitle = "Message";
				}

				builder.setTitle(giAlertTitle);
				// The message is rendered as HTML. Because the dialog cannot be cancelled, the OK
				// button is the only way to close it.
				builder.setMessage(Html.fromHtml(apiName)).setCancelable(false).setPositiveButton(okLabel
						, (dialog, i) -> dialog.dismiss());

				AlertDialog alertDialog = builder.create();
				alertDialog.show();

			} else {
				AppUtils.showAlertWithUpdate(getActivity(), apiName);
			}
		}
	}

	/**
	 * Only hides the loading indicator; the JSON error is not shown to the user.
	 */
	@Override
	public void onJsonError(JSONException error, String tag) {
		ProgressDialogManager.dismissLoading();
	}

	/**
	 * Like onJsonError, this only hides the loading indicator and does not display the message.
	 */
	@Override
	public void onMessage(String message, String tag) {
		ProgressDialogManager.dismissLoading();
	}

	/**
	 * Acts only when the result is non-null, the tag is non-null, the call succeeded and the tag
	 * is RESET_PASSWORD_TAG, which is the tag the submit button sends.
	 */
	@Override
	public void onResponseParsed(ServiceResult serviceResult, String tag) throws JSONException {
		if (serviceResult != null && tag != null && serviceResult.isSucceeded()) {
			if (tag.equals("RESET_PASSWORD_TAG")) {
				String message = serviceResult.getMessage();
				ProgressDialogManager.dismissLoading();
					// The session token is removed as soon as the success arrives, but the full
					// logout waits until the user confirms the dialog.
					preferences.remove(AppConstantKeys.INSTANCE.getSessionTokenKey());
					newPasswordField.getText().toString();
					oldPasswordField.setText("");
					newPasswordField.setText("");
					confirmPasswordField.setText("");
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

				String langKey = getActivity().getString(R.string.Common_OK);
				String okLabel = ScmDBHelper.getInstance(getActivity()).getTextByKey(langKey, language);
				if (okLabel.isEmpty()) {
					okLabel = "Ok";
				}

				String langKeyMsg = getActivity().getString(R.string.Common_Message);
				String giAlertTitle = ScmDBHelper.getInstance(getActivity()).getTextByKey(langKeyMsg, language);
				if (giAlertTitle.isEmpty()) {
					giAlertTitle = "Message";
				}

				builder.setTitle(giAlertTitle);
				// The dialog cannot be cancelled, so pressing OK is the only way out, and that
				// always runs SCMUtils.logout.
				builder.setMessage(Html.fromHtml(message)).setCancelable(false).setPositiveButton(okLabel, (dialog, i) -> {
							dialog.dismiss();
							SCMUtils.logout(preferences, getActivity());
						});

					AlertDialog alertDialog = builder.create();
					alertDialog.show();
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	/**
	 * Any exception here, for example a ClassCastException if the Application is not a
	 * GlobalAccess, is printed and swallowed. That leaves the fields null, and onCreateView and
	 * the callbacks would then fail.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			this.globalAccess = (GlobalAccess) getActivity().getApplicationContext();
			preferences = AppPreferences.getInstance(getActivity());
			dbHelper = ScmDBHelper.getInstance(getActivity());
			this.language = this.preferences.getString(AppConstantKeys.INSTANCE.getLanguageKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_reset_password, container, false);
		// The inflated tree is localized before any view is looked up or given text in code.
		globalAccess.applyLanguage((ViewGroup) rootView);
		if (getArguments() != null && getArguments().containsKey("extra_user_name")) {
			extraUserName = getArguments().getString("extra_user_name");

		}
		try {
			// Passing this as the listener routes every response of the request to the callbacks
			// above.
			presenter = new UserServiceApi(new LoginResponseParser(), this);

			attachmentInfo = rootView.findViewById(R.id.tv_attachment_info);
			if (attachmentInfo != null)
				attachmentInfo.setVisibility(View.GONE);
			// The view is hidden above, but tapping it still shows the localized "Password" help
			// as an HTML message.
			attachmentInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						String message = dbHelper.getMultiLingual("Password");
						AppConstantKeys.INSTANCE.showHtmlMessage(getActivity(),
								message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			strengthText = rootView.findViewById(R.id.tv_password_indiactor_value);

			oldPasswordField = rootView.findViewById(R.id.et_oldpassword);
			newPasswordField = rootView.findViewById(R.id.et_newpassword);
			confirmPasswordField = rootView.findViewById(R.id.et_confirmpassword);
			// All three fields are limited to 32 characters, which is also the top of the highest
			// strength band in the watcher.
			SCMUtils.setMaxLength(oldPasswordField, 32);
			SCMUtils.setMaxLength(newPasswordField, 32);
			SCMUtils.setMaxLength(confirmPasswordField, 32);
			strengthBar = rootView.findViewById(R.id.pb_password_indiactor);
			passwordPolicy = this.preferences.getString(AppConstantKeys.INSTANCE.getPasswordPolicyKey());
			strengthText.setText("");
			oldPasswordField.setTypeface(Typeface.DEFAULT);
			oldPasswordField.setTransformationMethod(new PasswordTransformationMethod());
			newPasswordField.setTypeface(Typeface.DEFAULT);
			newPasswordField.setTransformationMethod(new PasswordTransformationMethod());
			confirmPasswordField.setTypeface(Typeface.DEFAULT);
			confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());
			strengthBar.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
			submitButton = rootView.findViewById(R.id.btn_submit);
			cancelButton = rootView.findViewById(R.id.btn_cancel);
			showPasswordToggle = rootView.findViewById(R.id.tv_showPassword);

			// Boolean.parseBoolean returns true only for "true" in any case. Any other stored
			// value, including null, turns that rule off.
			passwordValidator = new PasswordValidator2(
					Boolean.parseBoolean(dbHelper.getLengthRule("Password")),
					Boolean.parseBoolean(dbHelper.getAlphabetRule("Password")),
					Boolean.parseBoolean(dbHelper.getNumberRule("Password")),
					Boolean.parseBoolean(dbHelper.getSpecialCharacterRule("Password")),
					Boolean.parseBoolean(dbHelper.getUppercaseRule("Password"))
			);

		}catch (Exception e){e.printStackTrace();}

		try {
			// Finishes the whole host activity, not just this fragment.
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						getActivity().finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Password strength indicator

			// new Password edit text listener

			newPasswordField.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					// Narrows the rule checklist to match the current text, so it updates on every
					// edit.
					PasswordValidator.filterAdapter(popupListView,s.toString());
				}


				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {


				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try {
						if (!passwordValidator.isValid(s.toString())) {
							// An empty field hides the bar and resets it to white at zero, so the
							// next character starts from a clean state.
							if (s.length() <= 0) {
								strengthBar.setVisibility(View.GONE);
								strengthText.setText("");
								SCMUtils.setProgressTint(strengthBar, Color.WHITE);
								strengthBar.setProgress(0);
							} else {
								strengthBar.setVisibility(View.VISIBLE);
								String strReasonable = dbHelper.getTextByKey("ML_Msg_Invalid_Password", language);
								strengthText.setText(strReasonable);
								SCMUtils.setProgressTint(strengthBar, ContextCompat.getColor(getActivity(), R.color.Orange));
								strengthBar.setProgress(30);
							}
						} else {  //process of calculating password strength and setting tint to progress bar
							strengthBar.setVisibility(View.VISIBLE);
							if (s.length() < 8) {
								SCMUtils.setProgressTint(strengthBar, ContextCompat.getColor(getActivity(), R.color.Orange));
								String strReasonable = dbHelper.getTextByKey("ML_Msg_Invalid_Password", language);
								strengthText.setText(strReasonable);
								strengthBar.setProgress(30);
							} else if (s.length() >= 8 && s.length() <= 10) {
								SCMUtils.setProgressTint(strengthBar, 0xFFFFFF00);
								String strModerate = dbHelper.getTextByKey("ML_Msg_PasswordCheck_Reasonable", language);
								strengthText.setText(strModerate);
								strengthBar.setProgress(60);
							} else if (s.length() >= 11 && s.length() <= 13) {
								SCMUtils.setProgressTint(strengthBar, 0xFF00FF00);
								String strStrong = dbHelper.getTextByKey("ML_Msg_PasswordCheck_Strong", language);
								strengthText.setText(strStrong);
								strengthBar.setProgress(90);
							} else if (s.length() >= 14 && s.length() <= 32) {
								SCMUtils.setProgressTint(strengthBar, ContextCompat.getColor(getActivity(), R.color.cyan));
								String strVeryStrong = dbHelper.getTextByKey("ML_Msg_PasswordCheck_VeryStrong", language);
								strengthText.setText(strVeryStrong);
								strengthBar.setProgress(100);
							}
						}
					}catch (Resources.NotFoundException e){
						e.printStackTrace();
					}
				}
			});

			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {

						// All three values are trimmed, so a password made only of spaces counts
						// as empty.
						String oldPass = oldPasswordField.getText().toString().trim();
						String newPass = newPasswordField.getText().toString().trim();
						String confirmPass = confirmPasswordField.getText().toString().trim();

						// The counter reaches 2 only when both the new and the confirm fields are
						// empty. That case gets one combined "enter all mandatory info" message
						// instead of two separate ones.
						int valOldPass = 0;
						if (newPasswordField.getText().toString().trim().equalsIgnoreCase("")) {
							valOldPass++;
						}
						if (confirmPasswordField
								.getText().toString().trim()
								.equalsIgnoreCase("")) {
							valOldPass++;
						}

						if (valOldPass > 1) {
							AppConstantKeys.INSTANCE.showValidationDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message), language), dbHelper.getTextByKey("ML_AddUpdatePayment_Span_Msg_EnterAllMandInfo", language), 1, dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");
						} else if (newPass.equalsIgnoreCase("")) {
							AppConstantKeys.INSTANCE.showValidationDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message), language), dbHelper.getRequiredMessage("ML_CHANGEPWDPOPUP_NEWPWD", language), 1, dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");
							newPasswordField.requestFocus();
						} else if (newPass.equalsIgnoreCase(oldPass)) {
							AppConstantKeys.INSTANCE.showValidationDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message), language), dbHelper.getTextByKey("ML_LoginSupport_lbl_CurrentNewNotMatch", language), 1, dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");
							newPasswordField.requestFocus();
						} else if (confirmPass.equalsIgnoreCase("")) {
							AppConstantKeys.INSTANCE.showValidationDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message), language), dbHelper.getRequiredMessage("ML_CustomerRegistration_Txt_ConfrmPwd", language), 1, dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");
							confirmPasswordField.requestFocus();
						} else if (!passwordValidator.isValid(newPass)) {
							String strErr_PwdValidation = dbHelper.getTextByKey("ML_Err_PwdValidation", language);
							if (dbHelper.getSecurityLevel("Password").equalsIgnoreCase("0")) {
								AppConstantKeys.INSTANCE.showHtmlMessage(getActivity(),
										Html.fromHtml(strErr_PwdValidation + " <br/>")
												+ " "
												+ dbHelper.getTextByKey("ML_Security_High", language));
							} else if (dbHelper.getSecurityLevel("password").equalsIgnoreCase("1")) {
								AppConstantKeys.INSTANCE.showHtmlMessage(getActivity(),
										Html.fromHtml(strErr_PwdValidation + " <br/>")
												+ " "
												+ dbHelper.getTextByKey("ML_Security_Medium", language));
							} else {
								AppConstantKeys.INSTANCE.showHtmlMessage(getActivity(),
										Html.fromHtml(strErr_PwdValidation + " <br/>")
												+ " "
												+ dbHelper.getTextByKey("ML_Security_Low", language));
							}
						} else if (!passwordValidator.checkSpecialChar(newPass.trim()
						)) {
							String strErr_PwdValidation = dbHelper
									.getTextByKey("ML_Err_PwdValidation", language);
							if (dbHelper.getSecurityLevel("Password").equalsIgnoreCase(
									"0")) {
								AppConstantKeys.INSTANCE.showHtmlMessage(getActivity(),
										Html.fromHtml(strErr_PwdValidation + " <br/>")
												+ " "
												+ dbHelper.getTextByKey("ML_Security_High",
												language));
							} else if (dbHelper.getSecurityLevel("password")
									.equalsIgnoreCase("1")) {
								AppConstantKeys.INSTANCE.showHtmlMessage(getActivity(),
										Html.fromHtml(strErr_PwdValidation + " <br/>")
												+ " "
												+ dbHelper.getTextByKey("ML_Security_Medium",
												language));
							} else {
								AppConstantKeys.INSTANCE.showHtmlMessage(getActivity(),
										Html.fromHtml(strErr_PwdValidation + " <br/>")
												+ " "
												+ dbHelper.getTextByKey("ML_Security_Low",
												language));
							}
						} else if (!newPass.trim().equals(confirmPass)) {
							AppConstantKeys.INSTANCE.showValidationDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message), language), dbHelper.getTextByKey("ML_LoginSupport_lbl_PwdDoNotMatch", language), 1, AppConstantKeys.INSTANCE.getDefaultOkLabel(), "");
						} else {

							// The loading indicator stays up until one of the listener callbacks
							// dismisses it.
							ProgressDialogManager.showLoading(getActivity());
							// Only the tag, the user name from the arguments and the trimmed new
							// password are sent.
							presenter.changePassword("RESET_PASSWORD_TAG",extraUserName, AppUtils.trimIfNotEmpty(newPass.trim()));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			newPasswordField.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// A tap counts as a toggle only on release and only when its x position falls
					// inside the width of the right compound drawable, which is index 2 of
					// getCompoundDrawables.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (event.getRawX() >= (newPasswordField.getRight() - newPasswordField
								.getCompoundDrawables()[2].getBounds().width())) {
							// Right drawable tapped: toggle password visibility
							if (!passwordShown) {
								passwordShown = true;
								newPasswordField
										.setTransformationMethod(PasswordTransformationMethod
												.getInstance());

							} else {

								passwordShown = false;
								newPasswordField
										.setTransformationMethod(HideReturnsTransformationMethod
												.getInstance());
							}
							// Returning true consumes the tap, so the field's own touch handling
							// does not run for a toggle.
							return true;
						}
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These three calls are outside the try blocks and run in a fixed order: the popup views
		// must exist before the focus listener uses popupLayout and before setupPopupList fills
		// popupListView.
		initPopupViews(rootView);

		setFocusListener();

		setupPopupList(popupListView);

		return rootView;
	}

	/**
	 * The rule popup is visible only while the new-password field has focus and is hidden as soon
	 * as focus leaves it.
	 */
	private void setFocusListener() {
		newPasswordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					popupLayout.setVisibility(View.VISIBLE);
				} else {
					popupLayout.setVisibility(View.GONE);
				}
			}
		});
	}
}
