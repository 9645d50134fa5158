/*
 * Runs the forgot-password flow: the user enters a profile number and/or user name, the account is
 * looked up, and ownership is proven by OTP or security questions before the reset page opens.
 * Submit sends a TITLE request, whose UserProfile is kept in responseTitle and its token in
 * securityTitle before the method dialog appears. The chosen method sends SEND_OTP_TAG or
 * GET_SECURITY_QUESTIONS_TAG, each answered by the matching dialog, and that dialog's success
 * callback opens ResetPasswordFragment. Each request raises the loading dialog and the response
 * callbacks dismiss it.
 */
package com.solsavo.scm_mobile.login.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.callback.ResponseListener;
import app.data.UserProfile;
import app.login.LoginResponseParser;
import app.models.Item;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.FormValidator;
import app.verification.VerificationMethod;
import app.webservice.UserServiceApi;
import app.config.ErrorMessages;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;
import com.solsavo.scm_mobile.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONException;

public class LoginHelp_Forgot_Password_Fragment extends BaseFragment implements
        View.OnClickListener, ResponseListener,
        VerificationMethodDialogFragment.MethodListener,
        OtpVerificationDialogFragment.OtpListener,
        SecurityQuestionVerificationDialogFragment.VerificationListener{

    public Button cancelButton, submitButton;

    private TextView infoText, emailText;

    /**
     * Created in onCreateView with this fragment as listener, so every reply returns here tagged
     * with the string passed to the request.
     */
    private UserServiceApi requestSender;
    EditText userNameField, userIdField;

    GlobalAccess globalAccess;

    String bufferOne = "", bufferTwo = "",bufferThree ="";

    /**
     * Token from the TITLE reply, reused in the security-question request and handed to the
     * security-question dialog.
     */
    private String securityTitle;

    /**
     * Account from the TITLE reply. Its email and full name feed the OTP request; the method
     * dialog is shown only after this is stored, so onMethodSelected always sees it set.
     */
    private UserProfile responseTitle;

    private VerificationMethod verificationMethod;

    /**
     * Leading and trailing spaces are dropped; case is left unchanged.
     */
    private String getUserNameText() {
        return userNameField.getText().toString().trim();
    }

    /**
     * Hyphens are removed before trimming, so an entry typed as 98-76-54 is sent as 987654.
     */
    private String getUserIdText() {
        return userIdField.getText().toString().replaceAll("-","").trim();
    }

    /**
     * One-button dialog whose title and OK label come from getTextByKey for the current user.
     */
    private void showProfileNumberMessage(View v){
        String newMessage = Utility.getLocalizedString(R.string.ML_MYACCOUNT_ProfileNum_Mobile);
        // Falls back to an English sentence when the localized string is missing or holds null
        // text.
        if (Utility.isNullOrNullText(newMessage)) newMessage = "Profile number is your Mobile Number.";
        AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), newMessage, 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
    }

    /**
     * Runs after either verification succeeds. It first asks a SupportListener host to open
     * support page 6. It then replaces li_fragmentlayout with ResetPasswordFragment for the
     * entered user name and adds it to the back stack, so Back returns here.
     */
    private void openResetPassword(){
        if (getActivity() != null && getActivity() instanceof LoginHelp_Login_Support_Fragment.SupportListener){
            ((LoginHelp_Login_Support_Fragment.SupportListener) getActivity()).openSupportPage(6);
        }

        if (getFragmentManager() != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.li_fragmentlayout,
                    ResetPasswordFragment.newInstance(true, getUserNameText()),
                    "ResetPasswordFragment");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack("ResetPasswordFragment");
            transaction.commit();
        }
    }

    /**
     * The OTP dialog reports success through onOtpVerified; nothing is shown while the fragment
     * has no fragment manager.
     */
    private void showOtpDialog() {
        OtpVerificationDialogFragment dialog = OtpVerificationDialogFragment.Companion.newInstance(
                getUserIdText(), getUserNameText(), 2);
        dialog.setOtpListener(this);
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), "OTPVerificationDialog");
        }
    }

    /**
     * Takes the question list from the GET_SECURITY_QUESTIONS_TAG reply; the dialog reports
     * success through onVerified.
     */
    private void showSecurityQuestionDialog(ArrayList<Item> securityQuestions) {
        SecurityQuestionVerificationDialogFragment dialog = SecurityQuestionVerificationDialogFragment
                .Companion.newInstance(getUserNameText(), securityTitle, securityQuestions);
        dialog.setMListener(this);
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), "OTPVerificationDialog");
        }
    }

    /**
     * The user's pick arrives in onMethodSelected.
     */
    private void showVerificationMethodDialog() {
        VerificationMethodDialogFragment dialog = VerificationMethodDialogFragment.Companion.newInstance();
        dialog.setMethodListener(this);
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), "VerificationMethodDialogFragment");
        }
    }

    @Override
    public void onAttemptsExhausted() {
    }

    /**
     * Dismisses loading and the keyboard. The no-internet fallback message goes to
     * LoginSupport_Activity.showNetworkErrorAsync, so that branch needs that host; any other
     * message is shown in an alert.
     */
    @Override
    public void onCodeResult(String message, String error, int codeNumber) {
        ProgressDialogManager.dismissLoading();
        hideKeyboard();
        if(message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((LoginSupport_Activity) getActivity()).showNetworkErrorAsync(getActivity());
        } else {
            AppUtils.showAlertWithUpdate(getActivity(), message);
        }
    }
    /**
     * JSON errors and plain messages only end the loading state; nothing is shown to the user.
     */
    @Override
    public void onJsonError(JSONException e, String exceptionMessage) {
        ProgressDialogManager.dismissLoading();
    }
    @Override
    public void onMessage(String message, String error) {
        ProgressDialogManager.dismissLoading();
    }

    /**
     * Sets the host's title each time this page resumes, including after Back from the reset page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof LoginHelp_Login_Support_Fragment.SupportListener && getDbHelper() != null){
            ((LoginHelp_Login_Support_Fragment.SupportListener) getActivity()).setSupportTitle(
                    getDbHelper().getTextByKey("ML_LoginSupport_hyprlnk_password", getUserId()));
        }
    }

    /**
     * Each choice shows loading and sends one request, handled in onResponseParsed under the
     * matching tag; any other enum value sends nothing.
     */
    @Override
    public void onMethodSelected(VerificationMethod method) {
        verificationMethod = method;
        switch (method) {
            case OTP:
                ProgressDialogManager.showLoading(getContext());
                // Uses the hyphen-free user id plus the email and full name from the TITLE reply.
                requestSender.validateOtp("SEND_OTP_TAG","",getUserIdText(),responseTitle.getUserEmail(),responseTitle.getFullName(),
                        getUserNameText(),"F");
                break;
            case SECURITY_QUESTION:
                ProgressDialogManager.showLoading(getContext());
                requestSender.requestPasswordToken("GET_SECURITY_QUESTIONS_TAG",
                        getUserNameText(), securityTitle);
                break;
        }

    }

    /**
     * Dispatches successful replies by tag. A failed result shows its error message, while a null
     * result only clears the loading dialog. A TITLE reply whose data is not a UserProfile is
     * ignored, leaving the form on screen.
     */
    @Override
    public void onResponseParsed(ServiceResult result, final String tag) throws JSONException {
        hideKeyboard();
        if (tag != null && result != null && result.isSucceeded()) {
            ProgressDialogManager.dismissLoading();
            switch (tag) {
                case "TITLE":
                    if (result.getData() instanceof UserProfile) {
                        responseTitle = (UserProfile) result.getData();
                        securityTitle = responseTitle.getToken();
                        showVerificationMethodDialog();
                    }
                    break;
                case "SEND_OTP_TAG":
                    ProgressDialogManager.dismissLoading();
                    showOtpDialog();
                    break;
                // The data is cast unchecked to ArrayList<Item>; the catch keeps a failed cast or
                // dialog from escaping.
                case "GET_SECURITY_QUESTIONS_TAG":
                    ProgressDialogManager.dismissLoading();
                    if (result.getData() != null) {
                        try {
                            showSecurityQuestionDialog((ArrayList<Item>) result.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            ProgressDialogManager.dismissLoading();
            if (result != null) {
                AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
            }
        }
    }

    @Override
    public void onOtpVerified() {
        openResetPassword();
    }
    /**
     * Uses the decor view's window token so the keyboard closes whichever field has focus; does
     * nothing when detached.
     */
    public void hideKeyboard(){
        Activity activity = getActivity();
        if (activity == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Security-question success leads to the same reset page as OTP success.
     */
    @Override
    public void onVerified() {
        openResetPassword();
    }

    /**
     * Cancel closes the whole host activity. Submit alerts when both fields are blank. Otherwise
     * it sends the TITLE request only when FormValidator.validateHomePhone returns false for the
     * profile field.
     */
    @Override
    public void onClick(View view) {

        int i = view.getId();
        if (i == R.id.btn_cancel) {
            getActivity().finish();
        } else if (i == R.id.btn_submit) {
            try {
                // Both fields are compared after trimming; one non-empty field is enough to
                // continue.
                if (userNameField.getText().toString().trim().equalsIgnoreCase("") && userIdField.getText().toString().trim().equalsIgnoreCase("")) {
                    try {
                        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(getActivity());
                        alertbuilder.setTitle(getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()));
                        alertbuilder.setMessage("" + getDbHelper().getTextByKey(getString(R.string.Common_All_Blank_Message), getUserId()))
                                .setCancelable(false)
                                .setPositiveButton(getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                        AlertDialog alert = alertbuilder.create();
                        alert.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (!FormValidator.validateHomePhone(getActivity(), SCMUtils.getLanguageCode(), getDbHelper(), userIdField)) {
                    ProgressDialogManager.showLoading(getActivity());
                    requestSender.requestLoginHelp("TITLE", getUserIdText(), getUserNameText());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Inflates the form, wires the buttons, sets input filters and creates requestSender.
     * Everything sits in one try, so an exception partway leaves later steps undone and can return
     * a partly set up view or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,Bundle savedInstanceState) {
        View view  = null;
        try {
            // fragment_forgot_password
            view = inflater.inflate(R.layout.fragment_forgot_password,
                    parent, false);

            userIdField = view.findViewById(R.id.et_userid);
            // Must come before the input filters below, which read their limits through
            // getDbHelper.
            setDbHelper(ScmDBHelper.getInstance(getActivity()));
            cancelButton    = view.findViewById(R.id.btn_cancel);
            submitButton    = view.findViewById(R.id.btn_submit);
            userNameField   = view.findViewById(R.id.et_username);
            infoText         = view.findViewById(R.id.btn_info);
            emailText = view.findViewById(R.id.tv_emailid);

            initGlobals();
            cancelButton.setOnClickListener(LoginHelp_Forgot_Password_Fragment.this);
            submitButton.setOnClickListener(LoginHelp_Forgot_Password_Fragment.this);
            globalAccess = ((GlobalAccess)getActivity().getApplicationContext());
            requestSender = new UserServiceApi(new LoginResponseParser(), LoginHelp_Forgot_Password_Fragment.this);

            // Limits are stored as text and parsed. The profile field takes its length from the
            // Mobile entry and its type from the Email entry.
            try {
                AppConstants.keys.applyInputFilter(userIdField, Integer.parseInt(getDbHelper().getMaxLength("Mobile")), Integer.parseInt(getDbHelper().getType("Email")),"Email");
                AppConstants.keys.applyInputFilter(userNameField, Integer.parseInt(getDbHelper().getMaxLength("UserID")), Integer.parseInt(getDbHelper().getType("UserID")),"UserID");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                AppConstants.keys.applyInputFilter(userIdField, 10, 2,"Number");
                AppConstants.keys.applyInputFilter(userNameField, 30, 2,"UserID");
            }

            globalAccess.translateViewGroup((ViewGroup) view);

            infoText.setVisibility(View.VISIBLE);
            // Made visible and wired to showProfileNumberMessage.
            infoText.setOnClickListener(v -> showProfileNumberMessage(v));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
