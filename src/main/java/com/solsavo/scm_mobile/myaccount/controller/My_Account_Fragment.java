/*
 * Builds the My Account menu screen and sends its taps to the host activity. Each menu entry is
 * shown or hidden using feature flags from the local database and a stored setting code. A tap on
 * payment mode opens a password dialog instead. Its submit button calls
 * AccountApi.validatePassword with the tag "MYACCOUNT_VALIDATE_PASSWORD", and the reply returns
 * through the ResponseListener callbacks in this class. onAttach must set listener before any tap
 * is forwarded. onCreateView must set dbHelper, languageCode and presenter before the dialog can
 * use them.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.account.AccountApi;
import app.account.service.AccountResponseParser;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.service.response.ServiceResult;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class My_Account_Fragment extends Fragment implements ResponseListener {

    public LinearLayout profileLayout, marketingLayout;
    RelativeLayout preferenceLayout, aboutHomeLayout, aboutBusinessLayout, paymentModeLayout;
    TextView moduleNameText;
    GlobalAccess globalAccess;
    AppPreferences preferenceStore;
    /**
     * Stays null until onCreateView runs. The dialog texts and the failure branch of
     * onResponseParsed both read it.
     */
    ScmDBHelper dbHelper = null;
    String languageCode;
    MyAccountListener listener;

    private AccountApi presenter;

    Button cancelButton, submitButton;
    TextAwesome closeIcon;
    Dialog passwordDialog;
    EditText passwordField;
    TextView messageText, titleText;

    /**
     * Both flags are passed unchanged to onPasswordValidated once the password is accepted.
     */
    Boolean updateFlag = true, securityFlag = true;

    String customerId = "";

    private RelativeLayout inviteLayout;

    /**
     * Each call builds a new Dialog and replaces the passwordDialog reference. onResponseParsed
     * later dismisses whichever dialog was created most recently.
     */
    private void showPasswordDialog() {
        try {

            passwordDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
            passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            passwordDialog.setContentView(R.layout.dialog_enter_password);
            // With cancelable set to false, back and outside touches do nothing. Only the close
            // icon, the cancel button or a STATUS of "1" closes the dialog.
            passwordDialog.setCancelable(false);
            passwordField = passwordDialog.findViewById(R.id.et_password);
            cancelButton = passwordDialog.findViewById(R.id.bt_cancel);
            submitButton = passwordDialog.findViewById(R.id.bt_submit);
            closeIcon = passwordDialog.findViewById(R.id.iv_cross);
            messageText = passwordDialog.findViewById(R.id.tv_enter_password);
            titleText = passwordDialog.findViewById(R.id.tv_dialog_title);


            // The default typeface is set explicitly. The transformation method then shows typed
            // characters as dots.
            passwordField.setTypeface(Typeface.DEFAULT);
            passwordField.setTransformationMethod(new PasswordTransformationMethod());
            passwordField.requestFocus();

            AppConstants.keys.showKeyboard(getActivity());

            // Each label is looked up by its string resource key in the local database for the
            // current languageCode.
            passwordField.setHint(dbHelper.getTextByKey(getString(R.string.Common_Mandatory), languageCode));
            cancelButton.setText(dbHelper.getTextByKey(getString(R.string.Common_Cancel), languageCode));
            submitButton.setText(dbHelper.getTextByKey(getString(R.string.Common_Submit), languageCode));
            titleText.setText(dbHelper.getTextByKey(getString(R.string.Billing_Popup_Security), languageCode));
            messageText.setText(dbHelper.getTextByKey(getString(R.string.Billing_Popup_EnterPassword), languageCode));

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The keyboard is hidden for both the activity and the dialog window
                        // before dismissing. The cancel button does the same.
                        AppConstants.keys.hideKeyboard(getActivity());
                        AppConstants.keys.hideKeyboardForDialog(getActivity(), passwordDialog);
                        passwordDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AppConstants.keys.hideKeyboard(getActivity());
                        AppConstants.keys.hideKeyboardForDialog(getActivity(), passwordDialog);
                        passwordDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Only a completely empty field is rejected. The text is then trimmed by
                        // trimIfNotEmpty before it is sent.
                        if (!passwordField.getText().toString().equalsIgnoreCase("")) {
                            ((BaseActivity) (getActivity())).showLoader();
                            // The tag string is what onResponseParsed matches to route the reply.
                            // The other arguments are the user id, the trimmed password, the local
                            // IP, a literal "0", and the customer and account numbers, all taken
                            // from preferences.
                            presenter.validatePassword("MYACCOUNT_VALIDATE_PASSWORD",
                                    preferenceStore.getString(AppConstants.keys.userIdKey()),
                                    AppUtils.trimIfNotEmpty(passwordField.getText().toString()), AppConstants.keys.getLocalIpAddress(), "0",
                                    preferenceStore.getString(AppConstants.keys.customerNumberKey()),
                                    preferenceStore.getString(AppConstants.keys.accountNumberKey()));
                        } else {
                            AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Login_BlankPassword), languageCode));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The window attributes are changed after show(). The copied params stretch the dialog
            // to full width, and its height follows the content.
            passwordDialog.show();

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = passwordDialog.getWindow();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the loader first. The no-internet fallback text gets the network error screen, and
     * any other message gets the update alert.
     */
    @Override
    public void onCodeResult(String message, String requestTag, int requestKey) {

        ProgressDialogManager.dismissLoading();

        if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        } else {
            AppUtils.showAlertWithUpdate(getActivity(), message);
        }
    }


    /**
     * Only closes the loader. No message is shown for a JSON error.
     */
    @Override
    public void onJsonError(JSONException e, String requestKey) {
        ProgressDialogManager.dismissLoading();
    }


    /**
     * Only closes the loader. The message itself is not shown.
     */
    @Override
    public void onMessage(String message, String requestTag) {
        ProgressDialogManager.dismissLoading();
    }


    @Override
    public void onResponseParsed(ServiceResult serviceResult, String requestKey) throws JSONException {

        // A successful result with a non-null tag goes to the tag branch. Anything else, including
        // a null result, goes to the alert branch below.
        if (serviceResult != null && requestKey != null && serviceResult.isSucceeded()) {
            if (requestKey.equals("MYACCOUNT_VALIDATE_PASSWORD")) {
                // The data is parsed as a JSON array string, and its first object holds STATUS,
                // Message and AttemptLeft. optString returns "" for a missing key, so a reply
                // without STATUS matches neither branch. Example:
                // [{"STATUS":"0","Message":"Wrong","AttemptLeft":"2"}] shows "Wrong" in an OK
                // dialog. The same reply with AttemptLeft "0" logs the user out instead.
                String result = (String) serviceResult.getData();
                if (result != null) {
                    JSONArray jsonArray = new JSONArray(result);
                    String status = jsonArray.optJSONObject(0).optString("STATUS");
                    String message = jsonArray.optJSONObject(0).optString("Message");
                    String attempt = jsonArray.optJSONObject(0).optString("AttemptLeft");
                    if (status.equalsIgnoreCase("1")) {
                        passwordDialog.dismiss();
                        // The base URL and title come from the GlobalAccess singleton. An empty
                        // string is passed as the encrypted password.
                        listener.onPasswordValidated(GlobalAccess.getInstance().baseUrl, GlobalAccess.getInstance().title, updateFlag, securityFlag, "");
                    } else if (status.equalsIgnoreCase("0")) {
                        if (attempt.equalsIgnoreCase("0")) {
                            ((BaseActivity) getActivity()).logoutToLogin();
                        } else {
                            AppConstants.keys.showOkDialog(getActivity(), message);
                        }
                    }
                }
                ((BaseActivity) getActivity()).hideLoader();
            }
        } else {
            ProgressDialogManager.dismissLoading();
            // When serviceResult is null there is no error message to use, so the localized
            // service-unavailable text is shown instead.
            AppUtils.showAlertWithUpdate(getActivity(), serviceResult != null ? serviceResult.getErrorMessage() : dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), languageCode));
        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is cast to MyAccountListener. If the host does not implement it, the
        // exception is caught and listener stays null.
        try {
            listener = (MyAccountListener) activity;
        } catch (ClassCastException e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_myaccount, container, false);
        try {
            // The application context is expected to be the GlobalAccess application class.
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            preferenceStore = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            languageCode = preferenceStore.getString(AppConstants.keys.languageCodeKey());

            presenter = new AccountApi(new AccountResponseParser(), this);
            customerId = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.customerIdKey());
            profileLayout = view.findViewById(R.id.ll_profile);
            marketingLayout = view.findViewById(R.id.ll_marketing_preferences);
            // This view is looked up in the activity's layout, not in the fragment's view. The
            // host must therefore contain tv_modulename.
            moduleNameText = getActivity().findViewById(R.id.tv_modulename);
            preferenceLayout = view.findViewById(R.id.cv_preference);
            aboutHomeLayout = view.findViewById(R.id.cv_aboutmyhome);
            paymentModeLayout = view.findViewById(R.id.cv_payment_mode);
            aboutBusinessLayout = view.findViewById(R.id.cv_aboutmybusiness);

            inviteLayout =view.findViewById(R.id.rl_invite_mode);


            moduleNameText.setText(dbHelper.getTextByKey(getString(R.string.DashBoard_MyAccount), languageCode));

            // These three checks only ever set VISIBLE. When a flag is false, the view keeps the
            // visibility it has in the layout.
            if (dbHelper.getFlag("MyAccount.MarketingPreference")) {
                preferenceLayout.setVisibility(View.VISIBLE);
            }

            if (dbHelper.getFlag("MyAccount.AboutMyHome")) {
                aboutHomeLayout.setVisibility(View.VISIBLE);
            }
            if (dbHelper.getFlag("MyAccount.PaymentInfo")) {
                paymentModeLayout.setVisibility(View.VISIBLE);
            }

            // Unlike the checks above, the invite entry is set in both directions, so the flag
            // alone decides it.
            if(dbHelper.getFlag("GuestUser.Invite")){
                inviteLayout.setVisibility(View.VISIBLE);
            }else {
                inviteLayout.setVisibility(View.GONE);
            }


            // This block runs after the flag checks, so it can override them. For code 1 or 8, the
            // home entry follows its flag and the business entry is hidden. For any other code,
            // such as 3, business is shown and home is hidden even when AboutMyHome is true.
            if (SCMUtils.getStoredSettingCode() == 1 || SCMUtils.getStoredSettingCode() == 8) {

                if (dbHelper.getFlag("MyAccount.AboutMyHome")) {
                    aboutHomeLayout.setVisibility(View.VISIBLE);
                }
                aboutBusinessLayout.setVisibility(View.GONE);
            } else {
                aboutBusinessLayout.setVisibility(View.VISIBLE);
                aboutHomeLayout.setVisibility(View.GONE);
            }

            profileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onProfileClick();
                }
            });
            // Payment mode does not call the listener directly. The listener is reached only
            // through onPasswordValidated after the server accepts the password.
            paymentModeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPasswordDialog();
                }
            });
            marketingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMarketingPreferenceClick();
                }
            });

            aboutHomeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAboutHomeClick();
                }
            });

            aboutBusinessLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAboutBusinessClick();
                }
            });

            // Invite taps skip MyAccountListener and cast the host to Myaccount_Screen directly,
            // so this entry needs that activity class.
            inviteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Myaccount_Screen)getActivity()).showGuestUsers();
                }
            });



            // Styles are applied to the whole view tree once all visibility and listener setup is
            // finished.
            globalAccess.applyViewStyles((ViewGroup) view);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view is returned even when setup threw partway. In that case the entries after the
        // failing step keep their layout defaults.
        return view;


    }

    /**
     * The host activity implements this interface, and onAttach stores it as listener. Each click
     * method is called from one menu entry's tap.
     */
    public interface MyAccountListener {
        public void onProfileClick();

        public void onAboutHomeClick();

        public void onAboutBusinessClick();

        public void onMarketingPreferenceClick();

        /**
         * Called only after the server returns STATUS "1" for the password check.
         */
        public void onPasswordValidated(String baseUrl, String title, Boolean MYUPDATE, Boolean SECURITYFLAG, String enCryptedPwd);
    }


}
