/*
 * Runs the pre-login screen. It takes a user id and password, or replays saved ones after a
 * biometric scan, and sends them through UserServiceApi. Replies come back by tag to
 * onResponseParsed and onCodeResult. A successful login goes to first-login settings, a
 * password-expiry dialog or navigateAfterLogin, while a migration reply starts the OTP chain. The
 * screen also fills a module strip from ScmDBHelper, runs a side drawer that parks an Intent in
 * intentValue until the drawer closes, and offers a language picker that restarts the app; saved
 * credentials and flags live in AppPreferences.
 */
package com.solsavo.scm_mobile.login.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.biometric.BiometricCallback;
import app.biometric.BiometricPromptWrapper;
import app.data.UserMigrationData;
import app.webservice.UserServiceApi;
import app.chat.ChatSdk;
import app.login.LoginResponseParser;

import com.ggl.gujaratgas.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.Efficiency.controller.EnergyEfficiencyActivity;
import com.solsavo.scm_mobile.FootPrint.controller.Footprint_Screen;
import com.solsavo.scm_mobile.Outage.controller.OutageActivity;
import com.solsavo.scm_mobile.about_us.controller.AboutUsActivity;
import com.solsavo.scm_mobile.activity.Settings_Drawer_Activity;
import com.solsavo.scm_mobile.activity.GarvaVioActivity;
import com.solsavo.scm_mobile.activity.TermsAndCondition_Screen;
import com.solsavo.scm_mobile.activity.WebView_Activity;
import com.solsavo.scm_mobile.cng_calculator.controller.CNGCalculatorActivity;
import com.solsavo.scm_mobile.dataset.Setting_Laguage_Dataset;
import com.solsavo.scm_mobile.fragments.smartforms.GarvaVioFragment;
import com.solsavo.scm_mobile.pushnotifications.PushNotificationListingActivity;
import com.solsavo.scm_mobile.service_tracking.controller.ServiceRequestActivity;
import com.solsavo.scm_mobile.update.InAppUpdate;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ClearableEditText;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.PaymentUtils;

import app.config.ErrorMessages;

import app.base.BaseActivity;

import app.callback.ResponseListener;

import app.common.CacheCleaner;
import app.common.FragmentRef;
import app.common.NotificationPermissionUtils;
import app.common.PermissionActivity;

import app.service.response.ServiceResult;

import app.entity.ResponseStatus;
import app.entity.UsageReport;

import app.crash.CrashHandler;

import com.facebook.CallbackManager;

import xb.OnLanguageSelectedListener;

import zb.AccountStatus;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener so every UserServiceApi request started here reports back to this
 * activity with the tag string given at request time, and OtpListener so the OTP dialog can call
 * onOtpVerified.
 */
public class Login_ScreenNew extends BaseActivity implements View.OnClickListener, ResponseListener,
        OtpVerificationDialogFragment.OtpListener {
    private CheckBox remembermeCheckBox;
    private BiometricPromptWrapper biometricHelper;
    private ImageView susLogo;
    private RecyclerView moduleList;
    private TextView registerText;
    private TextView remember_me_text;
    private TextView touch_text;
    private TextView versoin_textview;
    private TextView serverReleseTxt;
    private GlobalAccess globalAccess;
    private AppPreferences prefs;
    private String languageCode;
    private TextView tvLoginHelp;
    private TextView tvFAQ;
    private TextView tv_contact_us;
    private TextView tv_website;
    private TextView languageChgTxt;
    private TextView loginBtTxt;
    private TextView menuPopUpTxt;
    private ArrayList<String> moduleNames;
    private ArrayList<Integer> moduleIcons;
    /**
     * Touch-login switch. initViews makes it non-clickable, so it changes only through the
     * ll_touch row click or code; its checked state gates startFingerprintAuth,
     * onFingerprintSuccess and whether the password is kept after a successful login.
     */
    private RadioButton cbTouch;
    private LinearLayout ll_touch;
    private ModuleAdapter moduleAdapter;
    private LinearLayout layout_faq;
    private LinearLayout layout_terms;
    private LinearLayout layout_privacy;
    private View vw_faq_bottom;
    private UserServiceApi requestManager;
    private ResponseStatus maintaincedatas;
    /**
     * Set false by every module, drawer and login action shown here. When true, a successful login
     * stores facebookSocialId and a rejected login opens the Facebook registration dialog instead
     * of an error dialog.
     */
    private boolean fromLanguageCode;
    private boolean suppressDialogs;
    private ImageView energyRebateImage;
    CallbackManager activityResultHandler;
    private LinearLayout rlTouchimage;
    Dialog fbDialog;
    private String userId;
    private String password;
    private ClearableEditText userEditText;
    private UserMigrationData userInfo;
    private ClearableEditText passwordEditText;
    /**
     * Starts empty and is filled asynchronously from FirebaseMessaging in onCreate; a login sent
     * before that task completes carries the empty token.
     */
    private String fcmToken = "";
    private ScmDBHelper dbHelper = null;
    /**
     * Copied from the launch Intent extras in onCreate; redirect equal to "yes" makes
     * navigateAfterLogin open the connect-me form with topic and subject instead of the home
     * screen.
     */
    private String redirect = "";
    private String topic = "";
    private String subject = "";
    private Animation bottomAnimation = null;
    /**
     * Set from the OUTAGE_COUNT_TAG reply; the badge in onBindViewHolder stays hidden while this
     * is empty or "0".
     */
    private String outageCount = "";
    private String defaultText = "";
    private boolean firstLoad = true;
    private boolean efficiencyEnable = true;
    private boolean payBillEnable = true;
    /**
     * onCreate sets this from the launch intent before anything reads it. The MAINTAINANCE_TAG
     * reply raises it again when the site is under maintenance, and together with maintaincedatas
     * it blocks fingerprint login and decides whether the maintenance dialog appears.
     */
    private Boolean isMaintance = Boolean.TRUE;
    private String facebookSocialId = null;
    private String email = null;
    private String userIdText = "";
    private String passwordText = "";
    /**
     * Pending drawer destination. Drawer handlers store an Intent here and close the drawer;
     * onDrawerClosedAction starts it, and onDrawerOpenedAction clears it so an Intent from an
     * earlier opening is not started again.
     */
    private Intent intentValue = null;
    private boolean _passwordVisible = false;
    /**
     * Registered as a field initializer, before the activity starts, because
     * registerForActivityResult must be called before the activity reaches STARTED; the result
     * callback does nothing with the grant.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> onPermissionResult(isGranted)
            );
    /**
     * Filled by the ALL_AVAILABLE_LANGUAGE reply; while it is empty, showLanguageDialog requests
     * the list instead of showing anything.
     */
    private ArrayList<Setting_Laguage_Dataset> langList = new ArrayList<>();

    /**
     * Dispatches a parsed service result by the tag passed when the request was made. Only results
     * that are non-null, tagged and marked succeeded reach the switch. Anything else dismisses the
     * progress dialog and either resets FORCE_CLOSE for the registration log or shows the server
     * message. Tags not listed, such as IPIFY_TAG, fall to default and are ignored.
     */
    @Override
    public void onResponseParsed(ServiceResult parsedResult, String tag) throws JSONException {
        if (parsedResult != null && tag != null && parsedResult.isSucceeded()) {
            switch (tag) {
                case "MAINTAINANCE_TAG":
                    // Stores today's date under the maintenance-date key; onCreate sends that
                    // key's value with the next getSiteStatus request.
                    AppPreferences.getInstance(Login_ScreenNew.this)
                            .putString(AppConstants.Companion.getMaintenanceDateKey(), DateUtils.getCurrentDate());
                    maintaincedatas = (ResponseStatus) parsedResult.getData();
                    if (maintaincedatas.isUnderMaintenance()) {
                        isMaintance = true;
                        showMaintenanceDialog();
                    }
                    // Dismissed after the maintenance check, so the progress dialog shown in
                    // onCreate before getSiteStatus closes whether or not maintenance is reported.
                    ProgressDialogManager.dismiss();
                    break;

                case "SEND_OTP_TAG":
                    ProgressDialogManager.dismiss();
                    showOtpDialog();
                    break;

                case "OUTAGE_COUNT_TAG":
                    outageCount = (String) parsedResult.getData();
                    ProgressDialogManager.dismiss();
                    // Rebinds the module strip so onBindViewHolder can show the new count on the
                    // outage item.
                    refreshModules();
                    break;

                case "DYNAMIC_HIDE_SHOW_TAG":
                    String currentDate = DateUtils.getCurrentDate();
                    prefs.putString(AppConstants.Companion.getHideShowDateKey(), currentDate);
                    break;

                case "LOGIN_TAG":
                    // LOGIN_TAG carries one of two payloads: a UsageReport for a normal login, or
                    // UserMigrationData when the account goes through OTP and migration. Each has
                    // its own instanceof block, and a payload of any other type only breaks out.
                    if (parsedResult.getData() instanceof UsageReport) {

                        UsageReport usagelogstatus = (UsageReport) parsedResult.getData();
                        String firstLogin = usagelogstatus.getFirstLogin();

                        // Touch login is stored as on only here, after the server has accepted the
                        // credentials, so a rejected password never turns it on.
                        if (cbTouch.isChecked()) {
                            prefs.putBoolean(AppConstants.Companion.getTouchLoginKey(), true);
                        }
                        if (prefs.getBoolean(AppConstants.Companion.getRememberMeKey())) {
                            prefs.putString(AppConstants.Companion.getUserIdKey(), userIdText);
                        }
                        // The user id is written unconditionally, so touch-login and restore steps
                        // always find the last accepted id. The password is kept only when touch
                        // login or remember-me is on and is removed otherwise.
                        prefs.putString(AppConstants.Companion.getUserIdKey(), userIdText);
                        if (cbTouch.isChecked() || prefs.getBoolean(AppConstants.Companion.getRememberMeKey())) {
                            prefs.putString(AppConstants.Companion.getPasswordKey(), passwordText);
                        } else {
                            prefs.remove(AppConstants.Companion.getPasswordKey());
                        }
                        ProgressDialogManager.dismiss();

                        // The server flag is compared case-insensitively with "true" and "1"; any
                        // other value, or null, goes on to the expiry check and normal navigation.
                        if (firstLogin != null && (firstLogin.equalsIgnoreCase("true") || firstLogin.equalsIgnoreCase("1"))) {
                            // First login goes to the settings screen
                            Intent settingsIntent = new Intent(this, Settings_Drawer_Activity.class);
                            settingsIntent.putExtra("settingtab", 2);
                            settingsIntent.putExtra("isFromLogin", true);
                            startActivity(settingsIntent);
                            break;
                        }
                        if (fromLanguageCode) {
                            prefs.putString(AppConstants.Companion.getFacebookIdKey(), facebookSocialId);
                        }
                        // Password-expiry branch. Example: days 5 shows the localized message
                        // formatted with "5", and OK continues to navigateAfterLogin; days 0 shows
                        // the same message but OK only dismisses; days -2 swaps in the
                        // account-disabled text and OK only dismisses.
                        if (usagelogstatus.getAccountStatus().equalsIgnoreCase(AccountStatus.Companion.getPasswordExpiryStatus())) {
                            String title;
                            if (getDbHelper() != null) {
                                title = getDbHelper().getLabel(getString(R.string.ML_ACCOUNT_INFORMATION), languageCode);
                            } else {
                                title = "";
                            }
                            // An empty label from the DB falls back to a fixed English title, so
                            // the dialog never shows a blank title.
                            if (TextUtils.isEmpty(title)) {
                                title = "Account Information";
                            }
                            int days = AppUtils.getRemainingDays(usagelogstatus.getExpiryDate());
                            String msg = getDbHelper().getLabel(getString(R.string.ML_ACCOUNT_INFORMATION_MSG), languageCode);

                            if (TextUtils.isEmpty(msg)) {
                                msg = getString(R.string.account_information_for_user_PD);
                            }
                            // The label is used as a format string with the day count passed as a
                            // String, so its placeholder must accept a String, such as %s.
                            String customMsg = String.format(Locale.getDefault(), msg, String.valueOf(days));
                            if (days < 0) {
                                customMsg = SCMUtils.getLabelText(getString(R.string.ML_AccountDisabled));
                                if (TextUtils.isEmpty(customMsg)) {
                                    customMsg = "Your Account has been disabled permanently.";
                                }
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(Login_ScreenNew.this);
                            builder.setTitle(title);
                            builder.setMessage(customMsg);
                            // Not cancelable, so the only way out is the OK button and its days
                            // check in onMaintenanceDialogOk.
                            builder.setCancelable(false);

                            final int finalDays = days;
                            builder.setPositiveButton(dbHelper.getLabel("ML_Others_Span_OK", languageCode),
                                    (di, i) -> onMaintenanceDialogOk(finalDays, di, i));

                            Dialog errdialog = builder.create();
                            errdialog.show();

                            // The message view exists only after show(), so its text size and
                            // centering are set after the dialog is displayed.
                            TextView textView = errdialog.findViewById(android.R.id.message);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.thermostat_text_size_regular));
                            textView.setGravity(Gravity.CENTER_HORIZONTAL);
                            break;
                        }
                        // Reads the redirect-page key that onResume resets to an empty string;
                        // navigateAfterLogin acts only on that empty value.
                        navigateAfterLogin(getAppPreferences().getString(AppConstants.Companion.getRedirectPageKey()));
                        break;
                    }
                    // A migration payload starts the OTP chain: sendOtp requests SEND_OTP_TAG,
                    // whose success opens the OTP dialog, and onOtpVerified then opens the
                    // migration screen with this userInfo.
                    if (parsedResult.getData() instanceof UserMigrationData) {
                        userInfo = (UserMigrationData) parsedResult.getData();
                        sendOtp();
                    }
                    break;

                case "ALL_AVAILABLE_LANGUAGE":
                    ProgressDialogManager.dismiss();
                    if (parsedResult.getData() != null) {
                        // An empty list shows nothing. Because the reply reopens the dialog only
                        // for a non-empty list, showLanguageDialog and loadLanguages cannot call
                        // each other in a loop.
                        langList = (ArrayList<Setting_Laguage_Dataset>) parsedResult.getData();
                        // Kept for the service forms' offline copies, offered in each language
                        GlobalAccess.getInstance().setLanguageSettings(langList);
                        if (langList != null && langList.size() > 0) {
                            showLanguageDialog(this);
                        }
                    }
                    break;

                case "VALIDATION_TAG":
                    // The validation date and the last sync date both get the same current date.
                    String validationDate = DateUtils.getCurrentDate();
                    prefs.putString(AppConstants.Companion.getValidationDateKey(), validationDate);
                    LogUtils.debug("Login_ScreenNew", "updated date is>>>>>>>" + validationDate);
                    prefs.putString(AppConstants.Companion.getLastSyncDateKey(), validationDate);
                    break;

                default:
                    break;
            }
        } else {
            // The failure path also takes a null result or a null tag; the error dialog is shown
            // only for a non-null result because it displays that result's message.
            ProgressDialogManager.dismiss();
            if ("REGISTRATION_LOG_TAG".equals(tag)) {
                prefs.putBoolean("FORCE_CLOSE", false);
            } else if (parsedResult != null) {
                AppUtils.showErrorDialog(this, parsedResult.getMessage());
            }
        }
    }

    /**
     * Handles requests that ended with a result code instead of parsed data. A network error gets
     * the network dialog. Any other code clears the typed and saved password, and, if touch login
     * was visible and on, also drops the saved id and touch flag and unchecks the switch. Failures
     * of the background DYNAMIC_HIDE_SHOW_TAG and VALIDATION_TAG requests stay silent, and a
     * REGISTRATION_LOG_TAG failure only resets FORCE_CLOSE.
     */
    @Override
    public void onCodeResult(String resultCode, String urlContentSource, int statusCode) {
        if (!suppressDialogs) {
            ProgressDialogManager.dismiss();

            if (resultCode.equalsIgnoreCase(ErrorMessages.NETWORK_ERROR)) {
                showNetworkErrorDialog(Login_ScreenNew.this);
            } else {
                // Inside this block the touch flag is put true and then removed, so the net effect
                // is that the saved user id, password and touch flag are all gone from
                // preferences.
                if (Login_ScreenNew.this.ll_touch.getVisibility() == View.VISIBLE && cbTouch.isChecked()) {
                    userEditText.getText().clear();
                    passwordEditText.getText().clear();
                    prefs.putBoolean(AppConstants.Companion.getTouchLoginKey(), true);
                    prefs.remove(AppConstants.Companion.getUserIdKey());
                    prefs.remove(AppConstants.Companion.getPasswordKey());
                    prefs.remove(AppConstants.Companion.getTouchLoginKey());
                    userEditText.getText().clear();
                    passwordEditText.getText().clear();
                    cbTouch.setChecked(false);
                }

                // Posted with runOnUiThread so the field is changed on the UI thread whichever
                // thread delivers this callback.
                Login_ScreenNew.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        passwordEditText.getText().clear();
                    }
                });
                prefs.remove(AppConstants.Companion.getPasswordKey());

                // With fromLanguageCode set, a rejected login is treated as an unlinked Facebook
                // account, and the registration dialog is offered instead of the error.
                if (fromLanguageCode) {
                    showFacebookRegisterDialog();
                } else if (!urlContentSource.equalsIgnoreCase("DYNAMIC_HIDE_SHOW_TAG") && !urlContentSource.equalsIgnoreCase("VALIDATION_TAG")) {
                    if (!urlContentSource.equalsIgnoreCase("REGISTRATION_LOG_TAG")) {
                        AppUtils.showErrorDialog(this, resultCode);
                    } else {
                        prefs.putBoolean("FORCE_CLOSE", false);
                    }
                }
            }
        }
    }

    @Override
    public void onPermissionGranted(FragmentRef _pendingRequest) {

    }

    public void onRequestFinished() {
    }

    /**
     * Called from the biometric callback after a successful scan. It records the remember-me
     * choice, then, only while the touch switch is on, takes the id and password from the fields,
     * or from preferences when a field is empty, clears both fields and logs in. Exceptions are
     * printed and swallowed, so a failure leaves the screen as it was.
     */
    public void onFingerprintSuccess() {

        try {
            if (remembermeCheckBox.isChecked()) {
                prefs.putBoolean(AppConstants.Companion.getRememberMeKey(), true);
            } else {
                prefs.putBoolean(AppConstants.Companion.getRememberMeKey(), false);
            }
            if (cbTouch.isChecked()) {
                AppConstants.Companion.hideKeyboard(this);
                passwordText = passwordEditText.getText().toString();
                if (SCMUtils.isEmpty(passwordText)) {
                    passwordText = prefs.getString(AppConstants.Companion.getPasswordKey());
                }
                userIdText = userEditText.getText().toString();
                if (SCMUtils.isEmpty(userIdText)) {
                    userIdText = prefs.getString(AppConstants.Companion.getUserIdKey());
                }
                passwordEditText.getText().clear();
                userEditText.getText().clear();
                validateAndLogin(userIdText, passwordText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * ListView adapter for the language dialog. Each row shows a language name with a radio button
     * that is checked when its code matches SCMUtils.getLanguageCode() case-insensitively. Tapping
     * the radio button reports the code through OnLanguageSelectedListener; a tap elsewhere in the
     * row goes to the list's item click listener.
     */
    public class LanguageAdapter extends BaseAdapter {


        private ArrayList<Setting_Laguage_Dataset> languageitems = new ArrayList<Setting_Laguage_Dataset>();
        private OnLanguageSelectedListener listener;

        private LayoutInflater inflater;
        private Context mycontext = null;

        public void setOnLanguageSelectedListener(OnLanguageSelectedListener listener) {
            this.listener = listener;
        }

        public LanguageAdapter(Context context, ArrayList<Setting_Laguage_Dataset> languageitems) {
            this.mycontext = context;
            this.languageitems = languageitems;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return languageitems.size();

        }

        @Override
        public Setting_Laguage_Dataset getItem(int position) {
            return languageitems.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses convertView through the ViewHolder stored in its tag, and hides the icon of the
         * reused topic-row layout. Checked state, position tag and click listener are set on every
         * bind, because a recycled row may have shown another language. The soft keyboard is
         * forced hidden each time a row is drawn.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Login_ScreenNew.this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            ViewHolder holder;
            View rowView = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                rowView = inflater.inflate(R.layout.topic_list_layout, null);
                holder.icon = rowView.findViewById(R.id.iv_topic_icon);
                holder.details = rowView.findViewById(R.id.tv_topic_details);
                if(holder.icon!=null) {
                    holder.icon.setVisibility(View.GONE);
                }
                holder.radioButton = rowView.findViewById(R.id.rb_topic);
                rowView.setTag(holder);
                // The radio button is also stored under its own id as a keyed tag, separate from
                // the holder kept in the plain tag.
                rowView.setTag(R.id.rb_topic, holder.radioButton);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            try {
                final Setting_Laguage_Dataset data = getItem(position);

                if (data != null) {
                    holder.radioButton.setTag(position);

                    if (SCMUtils.getLanguageCode().equalsIgnoreCase(data.getLanguageCode())) {
                        holder.radioButton.setChecked(true);
                    } else {
                        holder.radioButton.setChecked(false);
                    }
                    LogUtils.debug("Login_ScreenNew", "ITEM POSTION ::" + position);
                    holder.details.setText(data.getLanguageName());
                    holder.radioButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {

                                if (listener != null) {
                                    listener.onLanguageSelected(data.getLanguageCode());
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }

                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }

        public class ViewHolder {
            public ImageView icon;
            public TextView details;
            public RadioButton radioButton;
        }

    }

    /**
     * Hands the current moduleNames and moduleIcons to the existing adapter and redraws, or
     * creates the adapter on the first call. If it runs before loadModules has built the lists,
     * the adapter gets null lists, which getItemCount treats as zero items.
     */
    private void refreshModules() {
        if ( moduleList.getAdapter() != null) {
            moduleAdapter = (ModuleAdapter)  moduleList.getAdapter();
            moduleAdapter.updateData(moduleNames, moduleIcons);
            moduleAdapter.notifyDataSetChanged();
        } else {
             moduleAdapter = new ModuleAdapter(this, moduleNames, moduleIcons);
            moduleList.setAdapter(moduleAdapter);
        }

    }

    /**
     * Adds a module only when the local DB enables it; pay bill and efficiency also need
     * payBillEnable and efficiencyEnable. Labels and icons are appended in step, so index i of
     * moduleNames always matches index i of moduleIcons, which the adapter relies on. Order: pay
     * bill, services, footprint, efficiency, complaints. Example: with only Services and FootPrint
     * enabled, the strip shows those two items in that order.
     */
    private void loadModules() {
        // Builds the pre-login module list off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // New lists are created rather than cleared, so the adapter keeps drawing its old
                // lists until refreshModules hands it these.
                moduleNames = new ArrayList<>();
                moduleIcons = new ArrayList<>();
                if (getDbHelper().isModuleEnabled("Billing.PayBill") && payBillEnable) {
                    moduleNames.add(getDbHelper().getLabel(getString(R.string.Prelogin_Module_PayBill), getLanguageCode()));
                    moduleIcons.add(R.string.scm_billing);
                }
                if (getDbHelper().isModuleEnabled("Services")) {
                    moduleNames.add(getDbHelper().getLabel(getString(R.string.Prelogin_Module_ServiceTurnOnOff), getLanguageCode()));
                    moduleIcons.add(R.string.scm_services);
                }
                if (getDbHelper().isModuleEnabled("FootPrint")) {
                    moduleNames.add(getDbHelper().getLabel(getString(R.string.Sliding_menu_Green_Foot_Print), getLanguageCode()));
                    moduleIcons.add(R.string.scm_footprint);
                }
                if (getDbHelper().isModuleEnabled("Efficiency") && efficiencyEnable) {
                    moduleNames.add(getDbHelper().getLabel(getString(R.string.Prelogin_Module_EnergyEff), getLanguageCode()));
                    moduleIcons.add(R.string.scm_efficiency);
                }
                if (getDbHelper().isModuleEnabled("ConnectMe")) {
                    moduleNames.add(getDbHelper().getLabel(getString(R.string.Login_SideDrawer_Complaints), getLanguageCode()));
                    moduleIcons.add(R.string.scm_contact_us);
                }
                // Adapter changes must happen on the UI thread, so the refresh is posted there
                // once both lists are complete.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshModules();
                    }
                });
            }
        }).start();
    }

    private void setupModuleList() {
        // Item changes do not resize the RecyclerView itself; each item's width is set in
        // ModuleAdapter.
        moduleList.setHasFixedSize(true);

        // Using a linear layout manager for horizontal scrolling
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
        );
        moduleList.setLayoutManager(layoutManager);

        moduleList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Shows the switch row only when the wrapper reports a usable fingerprint. The fingerprint
     * image stays hidden here in both cases; updateTouchLayout shows it later when touch login is
     * already on.
     */
    private void setupBiometricVisibility() {
        if (biometricHelper != null && biometricHelper.isFingerprintAvailable()) {
            ll_touch.setVisibility(View.VISIBLE);
            rlTouchimage.setVisibility(View.GONE);
        } else {
            ll_touch.setVisibility(View.GONE);
            rlTouchimage.setVisibility(View.GONE);
        }
    }

    /**
     * Wires both touch-login entry points. Turning the switch on needs an id or a password, from
     * the fields or preferences; if both are empty it shows the enroll message and unchecks the
     * switch, which re-enters this listener with false and stores the touch flag as false.
     * Otherwise it starts the biometric prompt.
     */
    private void setupTouchLogin() {
        cbTouch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // User turned ON the touch switch
                passwordText = passwordEditText.getText().toString();
                if (SCMUtils.isEmpty(passwordText)) {
                    passwordText = prefs.getString(AppConstants.Companion.getPasswordKey());
                }
                userIdText = userEditText.getText().toString();
                if (SCMUtils.isEmpty(userIdText)) {
                    userIdText = prefs.getString(AppConstants.Companion.getUserIdKey());
                }
                // Only both values empty blocks enrollment; one of them is enough to start the
                // prompt, and validateAndLogin later reports whichever is missing.
                if (SCMUtils.isEmpty(passwordText) && SCMUtils.isEmpty(userIdText)) {
                    AppConstants.Companion.showMessage(Login_ScreenNew.this, SCMUtils.getLabel(R.string.ML_enroll_with_fingerprint));
                    cbTouch.setChecked(false);
                } else {
                    LogUtils.error("Login_ScreenNew", "activating finger touch through on check change");
                    startFingerprintAuth();
                }
            } else {
                prefs.putBoolean(AppConstants.Companion.getTouchLoginKey(), false);
            }
        });

        rlTouchimage.setOnClickListener(v -> {
            // A different typed id means the saved credentials belong to another user, so they and
            // the touch flag are wiped and the switch row replaces the image.
            if (!isSavedCredentialsValid()) {
                clearTouchPreferences();
                LogUtils.error("Login_ScreenNew", "finger print status on after clear pref"
                        + prefs.getBoolean(AppConstants.Companion.getTouchLoginKey()));
                showAlertMessage(SCMUtils.getLabel(R.string.ML_enroll_with_fingerprint));
            } else {
                LogUtils.error("Login_ScreenNew", "activating finger touch through perform click");
                startFingerprintAuth();
            }
        });
    }

    /**
     * Returns false only when the trimmed typed id and the saved id are both non-empty and differ.
     * Example: typed "user2" with saved "user1" gives false; an empty field or no saved id gives
     * true, so a blank field never clears saved data.
     */
    private boolean isSavedCredentialsValid() {
        if (!SCMUtils.isEmpty(userEditText.getText().toString().trim()) &&
                !SCMUtils.isEmpty(prefs.getString(AppConstants.Companion.getUserIdKey())) &&
                !userEditText.getText().toString().trim().equals(prefs.getString(AppConstants.Companion.getUserIdKey()))) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing while maintenance is active or the switch is off. Without a biometric wrapper
     * it unchecks the switch, which stores the touch flag as false through the setupTouchLogin
     * listener, and asks the user to register a fingerprint.
     */
    private void startFingerprintAuth() {
        if (!isMaintenanceShown() && cbTouch.isChecked()) {
            if (biometricHelper != null) {
                biometricHelper.authenticate();
            } else {
                cbTouch.setChecked(false);
                AppConstants.Companion.showMessage(Login_ScreenNew.this,
                        getDbHelper().getLabel(getString(R.string.ML_register_your_fingerprint), getLanguageCode()));
            }
        }
    }

    /**
     * Sends the LOGIN_TAG request; the reply arrives in onResponseParsed or onCodeResult, which
     * also dismiss the progress dialog shown here. The id is trimmed and the password passed
     * through AppUtils.encryptPassword, along with the current FCM token, device id, saved social
     * id, utility code, language and login option. For a Facebook login the remember-me flag and
     * saved credentials are removed first.
     */
    private void login(String userId, String password,Boolean fbLogin,String facehookId,String email) {
        this.userId = userId;
        this.password = password;
        Bundle intentData = new Bundle();
        intentData.putString("redirect", redirect);
        intentData.putString("topic", topic);
        intentData.putString("subject", subject);
        intentData.putString("userId", this.userId);
        intentData.putString("password", this.password);
        intentData.putString("regID", fcmToken);
        intentData.putBoolean("isRemember", remembermeCheckBox.isChecked());
        if (fbLogin) {
            prefs.remove(AppConstants.Companion.getRememberMeKey());
            prefs.remove(AppConstants.Companion.getUserIdKey());
            prefs.remove(AppConstants.Companion.getPasswordKey());
        }
        ProgressDialogManager.show(Login_ScreenNew.this);

        AppConstants.AppConstantKeys constantKeys = AppConstants.Companion;
        String socialId = prefs.getString(constantKeys.getSocialIdKey());
        requestManager.validateUserLogin("LOGIN_TAG",
                this.userId.trim(),
                AppUtils.encryptPassword(this.password),
                fcmToken,
                AppUtils.getDeviceId(),
                socialId,
                prefs.getString(constantKeys.getUtilityCodeKey()),
                prefs.getString(constantKeys.getLanguageKey()),
                fbLogin,
                email,
                prefs.getString(constantKeys.getSocialIdKey()),
                prefs.getString(constantKeys.getLoginOptionKey()));
    }

    /**
     * Requests an OTP under SEND_OTP_TAG with mode "L". With migration data from the login reply,
     * the username, mobile and email come from it; without it, only the typed user id is sent and
     * the mobile is a fixed value. Success opens showOtpDialog.
     */
    private void sendOtp() {

        if (userInfo != null) {
            requestManager.validateOtp("SEND_OTP_TAG", userInfo.getUsername(), userInfo.getMobile(), userInfo.getEmail(), "", userInfo.getUsername(), "L");
        } else {
            String userIdValue = userEditText.getText() != null ? userEditText.getText().toString() : "";
            requestManager.validateOtp("SEND_OTP_TAG", "", "9000000000", "", "", userIdValue, "L");
        }

    }

    /**
     * ACTION_DIAL opens the dialer with the configured number filled in and leaves the call to the
     * user, so no call permission is needed. The number is trimmed because it is appended straight
     * after "tel:".
     */
    private void dialSupportNumber() {
        String dialUri = "tel:" + GlobalAccess.getInstance().getConfig().getCustomerServiceNumber().trim();
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse(dialUri));
        startActivity(dialIntent);
    }

    private void handleNotificationIntent() {
        Bundle extras = getIntent().getExtras();
        // Opens the notification list only for launches marked as coming from a notification that
        // also carry a non-empty notification id.
        if (extras != null && extras.getBoolean("extra_from_notification", false)) {
            String notificationId = extras.getString("extra_notification_id", "");
            if (!SCMUtils.isEmpty(notificationId)) {
                PushNotificationListingActivity.Companion.startWithNotification(this, notificationId);
            }
        }
    }

    /**
     * onCreate calls this only on API 33 and above, where POST_NOTIFICATIONS became a runtime
     * permission; the request is skipped when it is already granted.
     */
    private void requestNotificationPermission() {
        if (!NotificationPermissionUtils.isGranted(Login_ScreenNew.this)) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Checks for empty values before any request is made. Example: both empty shows the blank
     * id-and-password label and focuses the id field; only the password empty shows the
     * blank-password label and focuses the password field. When both are present it calls login
     * with fbLogin false and empty Facebook values.
     */
    private void validateAndLogin(String userName, String password) {
        try {
            if (SCMUtils.isEmpty(userName) || SCMUtils.isEmpty(password)) {
                if (SCMUtils.isEmpty(userName) && SCMUtils.isEmpty(password)) {
                    AppConstants.Companion.showMessage(Login_ScreenNew.this,
                            getDbHelper().getLabel(getString(R.string.Login_BlankIDPassword), getLanguageCode()));
                    userEditText.requestFocus();
                } else if (SCMUtils.isEmpty(userName)) {
                    AppConstants.Companion.showMessage(Login_ScreenNew.this,
                            getDbHelper().getLabel(getString(R.string.Login_BlankUserID), getLanguageCode()));
                    userEditText.requestFocus();
                } else if (SCMUtils.isEmpty(password)) {
                    AppConstants.Companion.showMessage(Login_ScreenNew.this,
                            getDbHelper().getLabel(getString(R.string.Login_BlankPassword), getLanguageCode()));
                    passwordEditText.requestFocus();
                }
            } else {
                login(userName, password, false,"","");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Horizontal RecyclerView adapter for the pre-login modules. moduleLable and moduleImage are
     * parallel lists, each item a label and a string-resource icon drawn as text. A click is
     * resolved by comparing the item's label with each module's localized label, so the DB labels
     * must be distinct for one click to open exactly one destination.
     */
    public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ModuleViewHolder> {
        ArrayList<String> moduleLable;
        Context context;
        private LayoutInflater inflater = null;
        ArrayList<Integer> moduleImage;
        private int itemWidth = 0;
        private int itemHeight = 0;
        private int itemSpacing = 0;
        private boolean fixedHeight = false;
        public ModuleAdapter(Context ctx, ArrayList<String> maintainmenulable, ArrayList<Integer> maintainmenuimage) {
            this.moduleLable = maintainmenulable;
            this.context = ctx;
            this.moduleImage = maintainmenuimage;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            initItemWidth();
        }
        /**
         * Each item gets a quarter of the screen width in pixels, so four items fit across.
         * Example: a 1080-pixel-wide display gives 270-pixel items. The WRAP_CONTENT height is
         * applied only when fixedHeight is true.
         */
        private void initItemWidth() {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            itemWidth = displayMetrics.widthPixels / 4;
            itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        private void applyItemWidth(LinearLayout itemLayout) {
            // Casts to RelativeLayout.LayoutParams, so the item container in prelogin_grid_child
            // must sit directly inside a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
            layoutParams.width = itemWidth;
            if(fixedHeight) {
                layoutParams.height = itemHeight;
            }
            itemLayout.setLayoutParams(layoutParams);
        }

        @NonNull
        @Override
        public ModuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflated with a null parent, so the root's XML layout params are not applied;
            // applyItemWidth sets the width on the inner container instead.
            View v = inflater.inflate(R.layout.prelogin_grid_child,
                    null);

            ModuleViewHolder gridViewHolder = new ModuleViewHolder(v);
            // get the reference of item view's
            gridViewHolder.moduleName = v
                    .findViewById(R.id.tv_module_name);
            gridViewHolder.moduleImage = v
                    .findViewById(R.id.iv_module_image);
            gridViewHolder.outageCountText = v
                    .findViewById(R.id.txtOutageCount);
            gridViewHolder.itemContainer = (LinearLayout)
                    v.findViewById(R.id.ll_griditemcontainer_home);
            return gridViewHolder;


        }

        /**
         * Sizes the container, sets the label and the icon text, then shows the outage badge only
         * on an item whose label equals the outage label, with a count other than "" or "0" and
         * the Outages.Current module enabled.
         */
        @Override
        public void onBindViewHolder(@NonNull ModuleViewHolder holder, int position) {
            applyItemWidth(holder.itemContainer);

            holder.moduleName.setText(moduleLable
                    .get(holder.getAdapterPosition()));


            holder.moduleImage.setText(getResources().getString(moduleImage
                    .get(position)));
            holder.moduleImage.setTextColor(getResources().getColor(R.color.white));

                if (moduleLable.get(position).equalsIgnoreCase(getDbHelper().getLabel(getString(R.string.Prelogin_Module_Outage), getLanguageCode()))) {
                    if (!outageCount.equalsIgnoreCase("") && !outageCount.equalsIgnoreCase("0") && getDbHelper().isModuleEnabled("Outages.Current")) {
                        holder.outageCountText.setVisibility(View.VISIBLE);
                        holder.outageCountText.setText(outageCount);

                    } else {
                        holder.outageCountText.setVisibility(View.GONE);
                    }
                }

            // The listener captures position from this bind; the label comparisons below run at
            // click time, and the try block swallows any failure so a bad destination only prints
            // a trace.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                            fromLanguageCode = false;
                        if (moduleLable.get(position).equalsIgnoreCase(getDbHelper().getLabel(getString(R.string.Prelogin_Module_Outage), getLanguageCode()))) {
                            try {
                                // The outage screen needs Google Play services. SUCCESS opens it
                                // in pre-login mode; SERVICE_VERSION_UPDATE_REQUIRED shows a
                                // dialog whose Update button sends the Play services resolution
                                // PendingIntent; any other status does nothing.
                                int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(Login_ScreenNew.this);
                                if (ConnectionResult.SUCCESS == status) {
                                    Intent outageIntent = new Intent(Login_ScreenNew.this, OutageActivity.class);
                                    outageIntent.putExtra(AppConstants.Companion.getExtraPreLoginKey(), true);
                                    startActivity(outageIntent);
                                } else if ( status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Login_ScreenNew.this);
                                        builder.setTitle("Update Google Play services");
                                        builder.setMessage("SCM won't run unless you update Google Play services.")
                                                .setCancelable(false)
                                                .setPositiveButton("Cancel",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                .setNegativeButton("Update", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        try {
                                                            GooglePlayServicesUtil.getErrorPendingIntent(status, Login_ScreenNew.this, 0).send();
                                                        } catch (PendingIntent.CanceledException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                        AlertDialog alert = builder.create();
                                        alert.show();

                                    } catch (Exception exx) {
                                        exx.printStackTrace();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (moduleLable.get(position).equalsIgnoreCase(getDbHelper().getLabel(getString(R.string.Prelogin_Module_EnergyEff), getLanguageCode()))) {
                            Intent efficiencyIntent = new Intent(Login_ScreenNew.this, EnergyEfficiencyActivity.class);
                            efficiencyIntent.putExtra(AppConstants.Companion.getExtraPreLoginKey(), true);
                            startActivity(efficiencyIntent);
                        }

                        if (moduleLable.get(position).equalsIgnoreCase(getDbHelper().getLabel(getString(R.string.Sliding_menu_Green_Foot_Print), getLanguageCode()))) {
                            Intent footprintIntent = new Intent(Login_ScreenNew.this, Footprint_Screen.class);
                            footprintIntent.putExtra(AppConstants.Companion.getExtraPreLoginKey(), true);
                            startActivity(footprintIntent);
                        }


                        // Pay bill opens the configured online payment URL in a browser, or the
                        // default pay-bill URL when the config value is empty.
                        if (moduleLable.get(position).equalsIgnoreCase(getDbHelper().getLabel(getString(R.string.Prelogin_Module_PayBill), getLanguageCode()))) {
                            String url = GlobalAccess.getInstance().getConfig().getOnlinePayment();
                            if (url.isEmpty()) {
                                url = AppConstants.Companion.getDefaultPayBillUrl();

                            }


                            Intent payBillIntent = new Intent(Intent.ACTION_VIEW);
                            payBillIntent.setData(Uri.parse(url));
                            startActivity(payBillIntent);
                        }
                        // Complaints and service turn on/off both open ServiceRequestActivity;
                        // only the mode extra differs.
                        if (moduleLable.get(position).equalsIgnoreCase(getDbHelper().getLabel(getString(R.string.Login_SideDrawer_Complaints), getLanguageCode()))) {
                            Intent intent = new Intent(Login_ScreenNew.this, ServiceRequestActivity.class);
                            intent.putExtra(ServiceRequestActivity.Companion.getCALL_FOR_KEY(), ServiceRequestActivity.Companion.getMODE_OTHER());
                            startActivity(intent);

                        }
                        if (moduleLable.get(position).equalsIgnoreCase(getDbHelper().getLabel(getString(R.string.Prelogin_Module_ServiceTurnOnOff), getLanguageCode()))) {
                            Intent intent = new Intent(Login_ScreenNew.this, ServiceRequestActivity.class);
                            intent.putExtra(ServiceRequestActivity.Companion.getCALL_FOR_KEY(), ServiceRequestActivity.Companion.getMODE_DASHBOARD());
                            startActivity(intent);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });
        }

        @Override
        public int getItemCount() {
            // Null-safe because the adapter can be created before loadModules has built the lists.
            return  moduleLable!=null ?moduleLable.size():0;
        }

        /**
         * Swaps only the references; the caller must then call notifyDataSetChanged, as
         * refreshModules does.
         */
        public void updateData(ArrayList<String> moduleNames, ArrayList<Integer> moduleIcons) {
            this.moduleLable = moduleNames;
            this.moduleImage = moduleIcons;

        }


        public class ModuleViewHolder extends RecyclerView.ViewHolder {
            public TextView moduleName,outageCountText;

            public TextView moduleImage;
            LinearLayout itemContainer;
            public ModuleViewHolder(View v) {
                super(v);
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

    }


    /**
     * JSON errors close the progress dialog and show nothing, so a malformed reply leaves the user
     * on the screen without a message.
     */
    @Override
    public void onJsonError(JSONException exception, String tag) {
        if (!suppressDialogs) {
            ProgressDialogManager.dismiss();
        }
    }

    /**
     * Message callbacks also only close the progress dialog; the text itself is not shown.
     */
    @Override
    public void onMessage(String message, String tag) {
        if (!suppressDialogs) {
            ProgressDialogManager.dismiss();
        }
    }

    @Override
    public void onSettingsOpen(FragmentRef _pendingRequest) {
        if (_pendingRequest != null) {
            _pendingRequest.getCallback();
            PermissionActivity.RequestType requestCode = PermissionActivity.RequestType.MAP_TYPE;
        }
    }

    /**
     * Opens LoginSupport_Activity, created with argument 0, from the forgot-password link.
     */
    private void openForgotPassword(View v) {
        startActivity(LoginSupport_Activity.createIntent(this, 0));
    }

    /**
     * Runs after the OTP dialog reports success; without migration data from the login reply
     * nothing is opened.
     */
    @Override
    public void onOtpVerified() {
        if (userInfo != null) {
            startActivity(GGLUserMigrationActivity.Companion.createIntent(this, userInfo));
        }
    }

    /**
     * Shows the maintenance dialog only when a status is held, it says under maintenance, and
     * isMaintance is set. Called from onCreate for the launch-intent case and from the
     * MAINTAINANCE_TAG reply.
     */
    @SuppressLint("StringFormatInvalid")
    private void showMaintenanceDialog() {
        if (maintaincedatas != null && maintaincedatas.isUnderMaintenance() && isMaintance) {
            new MaintenanceDialogFragment().show(Login_ScreenNew.this.getSupportFragmentManager(), "MaintenanceDialogFragment");
        }
    }
    /**
     * Builds the OTP dialog from the migration mobile and username when they are known, otherwise
     * from the fixed mobile value and the typed id; registering this activity as listener routes
     * success to onOtpVerified.
     */
    private void showOtpDialog() {
        OtpVerificationDialogFragment dialog = userInfo != null
                ? OtpVerificationDialogFragment.Companion.newInstance(userInfo.getMobile(), userInfo.getUsername(), 3)
                : OtpVerificationDialogFragment.Companion.newInstance("9000000000", userEditText.getText().toString(), 3);


        dialog.setOtpListener(this);
        dialog.show(Login_ScreenNew.this.getSupportFragmentManager(), "OTPVerificationDialog");
    }
    /**
     * Shows a full-screen dialog, with no dimming behind it, whose prompt links to registration.
     * The click opens Registration_Screen flagged as coming from Facebook, with the social id and,
     * when non-empty, the email, then closes the dialog.
     */
    @SuppressLint("WrongConstant")
    private void showFacebookRegisterDialog() {
        fbDialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
        fbDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        fbDialog.setContentView(R.layout.fb_registration_dialog);
        fbDialog.setCancelable(true);
        Window window = fbDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        fbDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView topText = fbDialog.findViewById(R.id.top_text);
        TextView middleText1 = fbDialog.findViewById(R.id.middle_text1);
        TextView middleText2 = fbDialog.findViewById(R.id.middle_text2);
        SpannableString registerPrompt = new SpannableString("For new SCM user, Register to link your Service Account and Facebook Account.");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromFacebook", true);
                if (!(email== null) && !email.isEmpty()) {
                    bundle.putString("email", email);
                }
                bundle.putString("facebookSocialId", facebookSocialId);
                Intent intent = new Intent(Login_ScreenNew.this, Registration_Screen.class);
                intent.putExtras(bundle);
                startActivity(intent);
                try {
                    if (fbDialog != null && fbDialog.isShowing()) {
                        fbDialog.dismiss();
                        fbDialog.cancel();
                    }
                } catch (Exception ex) {

                }
            }
        };
        // Indices 18 to 27 cover the word "Register" and the space after it in the literal prompt,
        // so a change to that text needs new offsets for both spans.
        registerPrompt.setSpan(new ForegroundColorSpan(Color.BLUE), 18, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerPrompt.setSpan(clickableSpan, 18, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        middleText1.setText(registerPrompt);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        middleText1.setMovementMethod(LinkMovementMethod.getInstance());
        fbDialog.show();

    }

    /**
     * Finishes this screen and starts the launcher activity, so every screen is rebuilt with the
     * language code now stored in preferences.
     */
    private void restartWithLanguage() {
        Log.v("languageCode post", "= " + getLanguageCode());
        finish();
        startActivity(new Intent(this, SCMUtils.getLauncherActivity(this)));
    }

    /**
     * OK handler for the password-expiry dialog: it always dismisses, and continues to
     * navigateAfterLogin only when more than zero days remain.
     */
    private void onMaintenanceDialogOk(int finalDays, DialogInterface di, int i) {
        di.dismiss();
        if (finalDays > 0) {
            navigateAfterLogin(getAppPreferences().getString(AppConstants.Companion.getRedirectPageKey()));
        }
    }

    /**
     * True only while maintenance is flagged and the held status still says so;
     * startFingerprintAuth uses it to block the biometric prompt.
     */
    private boolean isMaintenanceShown() {
        return isMaintance && maintaincedatas != null && maintaincedatas.isUnderMaintenance();
    }

    private static void onPermissionResult(Boolean permission) {

    }

    /**
     * Builds a non-cancelable network error dialog from DB labels, falling back to English text
     * for each label that comes back empty. The message text is resized and centered after show(),
     * once that view exists; any failure is printed and no dialog is shown.
     */
    @Override
    public void showNetworkErrorDialog(Context context) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String okLabel = getDbHelper().getLabel(context.getString(R.string.Common_OK), getLanguageCode());
            String titleLabel = getDbHelper().getLabel(context.getString(R.string.Common_No_Network_Error), getLanguageCode());
            String messageLabel = getDbHelper().getLabel(context.getString(R.string.Common_No_InternetConnection), getLanguageCode());
            String ok = okLabel.isEmpty() ? "Ok" : okLabel;
            String title = titleLabel.isEmpty() ? "Network Error" : titleLabel;
            String message = messageLabel.isEmpty()
                    ? "Seems like there is a problem with your internet connection. Check your network and try again."
                    : messageLabel;
            builder.setTitle(title);
            builder.setMessage(message).setCancelable(false).setPositiveButton(ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        dialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            Dialog dialog = builder.create();
            if (!dialog.isShowing()) {
                dialog.show();
            }
            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.thermostat_text_size_regular));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Starts the activity chosen from the side menu once the drawer has closed
    @Override
    public void onDrawerClosedAction() {
        super.onDrawerClosedAction();
        if (intentValue != null) {
            startActivity(intentValue);
        }
    }

    /**
     * Clearing on open means only an entry chosen during this opening is started when the drawer
     * closes; entries that set no Intent, such as language change or share, start nothing.
     */
    @Override
    public void onDrawerOpenedAction() {
        super.onDrawerOpenedAction();
        intentValue = null;
    }

    /**
     * Forwards results to the Facebook CallbackManager when one has been set, then to the base
     * class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackManager listener = activityResultHandler;
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back first closes an open drawer; only when it is closed does the activity handle back
     * itself.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPermissionDenied(FragmentRef _pendingRequest) {

    }

    /**
     * Caps the user id at 60 characters with a LengthFilter, which replaces any filters already on
     * the field, and the password at 32 through AppUtils.setMaxLength.
     */
    void setupInputLimits() {
        try {
            userEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt("60"))});
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            AppUtils.setMaxLength(passwordEditText, 32);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the redirect page is empty, which onResume ensures by writing "" to that key.
     * With no network it shows the network dialog and stays here. With redirect "yes" it opens the
     * connect-me form with subject, topic and home-info status and keeps this screen; otherwise it
     * opens the home activity and finishes this one.
     */
    void navigateAfterLogin(String redirectpage) {
     /*
      * To check forward path after login
      */
        String homeInfoStatus = prefs.getString(AppConstants.Companion.getHomeInfoStatusKey());
        if (redirectpage.equalsIgnoreCase("")) {
            if (AppUtils.isNetworkAvailable(Login_ScreenNew.this)) {

                if (redirect !=null && redirect.equalsIgnoreCase("yes")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Subject", subject);
                    bundle.putString("topic", topic);
                    bundle.putString("homeinfostatus", homeInfoStatus);

                    GarvaVioActivity.startWithExtras(Login_ScreenNew.this, GarvaVioFragment.FormType.CONNECT_ME, bundle, false);
                } else {
                    Intent i = new Intent(Login_ScreenNew.this,
                            SCMUtils.getHomeActivity(Login_ScreenNew.this));
                    i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(i);
                    Login_ScreenNew.this.finish();
                    LogUtils.error("Login_ScreenNew", "on Destroy of Fragment called");
                }
            } else {
                showNetworkErrorDialog(Login_ScreenNew.this);
            }
        }
    }

    /**
     * Login button: with a fingerprint available, saved credentials for a different typed id are
     * wiped; without one, the touch flag is removed and both touch views hidden. The typed values
     * are then kept in userIdText and passwordText, which the LOGIN_TAG reply saves, and checked
     * by validateAndLogin. The register link opens registration.
     */
    @Override
    public void onClick(View v) {
        if (v == loginBtTxt) {

            if (biometricHelper != null && biometricHelper.isFingerprintAvailable()) {
                if (!isSavedCredentialsValid()) {
                    clearTouchPreferences();
                }
            } else {

                prefs.remove(AppConstants.Companion.getTouchLoginKey());
                rlTouchimage.setVisibility(View.GONE);
                ll_touch.setVisibility(View.GONE);
            }
            fromLanguageCode = false;

            AppConstants.Companion.hideKeyboard(this);

            passwordText = passwordEditText.getText().toString();

            validateAndLogin(userIdText = userEditText.getText().toString(), passwordText);

        } else if (v == registerText) {
            fromLanguageCode = false;
            startActivity(new Intent(Login_ScreenNew.this, Registration_Screen.class));

        }
    }

    /**
     * Sets up in a fixed order: layout and drawer, request manager, preferences and DB,
     * force-update or maintenance dialog, FCM token, views, modules, biometric and saved
     * credentials, launch extras, touch layout, then the site status request. initViews must run
     * before setupBiometric and the listener wiring. Most steps have their own try block, so one
     * failing step is printed and the rest still run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_screen_new);
        setupActivity(Login_ScreenNew.this, R.layout.
                login_slidemenu, true);

        requestManager = new UserServiceApi(new LoginResponseParser(), this);
        // Pending requests left in the shared GlobalAccess from an earlier screen are dropped
        // before any new request is made.
        GlobalAccess.getInstance().getPendingRequests().clear();

        requestManager.fetchPublicIp( "IPIFY_TAG");

        PaymentUtils.helper.clearSavedData();
        getLifecycle().addObserver(new InAppUpdate(this, 2));
        AppConstants.AppConstantKeys keys = AppConstants.Companion;
        Log.e("Login_ScreenNew", "URL for app " + keys.getBaseUrl());
        LogUtils.error("Login_ScreenNew", "dynamic url " + ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getFirstItem());
        try {
            globalAccess = (GlobalAccess) getApplicationContext();
            prefs = AppPreferences.getInstance(this);
            dbHelper = ScmDBHelper.getInstance(this);
            languageCode = prefs.getString(keys.getLanguageKey());
            // When FORCE_CLOSE is set, the registration log for the saved ACCOUNT_NO is sent; a
            // failed reply resets the flag to false in onResponseParsed or onCodeResult.
            if (prefs.getBoolean("FORCE_CLOSE")) {
                requestManager.addRegistrationLog("REGISTRATION_LOG_TAG", prefs.getString("ACCOUNT_NO"));
            }
            // A maintenance status passed in the launch intent is used directly. Because the
            // intent then has that extra, the site status request at the end of onCreate is
            // skipped.
            if (getIntent() != null && getIntent().getSerializableExtra("maintainanceDataEntity") != null && ((ResponseStatus) getIntent().getSerializableExtra("maintainanceDataEntity")).isUnderMaintenance()) {
                isMaintance = true;
                maintaincedatas = (ResponseStatus) getIntent().getSerializableExtra("maintainanceDataEntity");

            } else {
                isMaintance = false;
            }
            LogUtils.error("Login_ScreenNew", "finger print status on create" + prefs.getBoolean(keys.getTouchLoginKey()));
            // The crash handler is installed only when the configured debug-mode string does not
            // parse as true.
            if (!Boolean.parseBoolean(GlobalAccess.getInstance().getConfig().getDebugMode()))
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Login_ScreenNew.this));
            // A force-update value of "1" shows a dialog that cannot be cancelled; OK opens the
            // saved Play Store URL and finishes this screen. The maintenance dialog is considered
            // only when no forced update is pending.
            if (getAppPreferences().getString(keys.getForceUpdateKey()).equalsIgnoreCase("1")) {
                final String playStoreUrlTxt = prefs.getString(keys.getPlayStoreUrlKey());

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Login_ScreenNew.this);
                    String okString = getDbHelper().getLabel(getString(R.string.Common_OK), getLanguageCode());
                    builder.setCustomTitle(AppUtils.createDialogTitle(Login_ScreenNew.this, "Please update your version"));
                    builder.setMessage("Click Ok to open Play Store").setCancelable(false).setPositiveButton(okString,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    try {
                                        dialog.cancel();
                                        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
                                        playStoreIntent.setData(Uri.parse(playStoreUrlTxt));
                                        startActivity(playStoreIntent);
                                        finish();
                                    } catch (Exception ex3) {
                                        ex3.printStackTrace();
                                    }

                                }
                            });

                    Dialog alertDialog = builder.create();
                    if (!alertDialog.isShowing()) alertDialog.show();

                    TextView textView = alertDialog.findViewById(android.R.id.message);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.thermostat_text_size_regular));
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                } catch (Exception ex3) {
                    ex3.printStackTrace();
                }


            } else {
                showMaintenanceDialog();

            }
            // Marks no session as active whenever this screen is created; onResume repeats this
            // and also clears the cached user data.
            globalAccess.sessionActive = false;
            prefs.putString(AppConstants.Companion.getAppVersionKey(), AppUtils.getAppVersion(Login_ScreenNew.this));

            try {
                // Token retrieval is asynchronous; a failed task leaves fcmToken empty.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (task.isSuccessful()) {
                            fcmToken = task.getResult();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            initViews();
            initFooterViews();

            bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.
                    translatebottomtooriginal);

            try {
                View view = findViewById(android.R.id.content);
                // Runs after initViews and initFooterViews so the font reaches every view already
                // inflated under the content root.
                globalAccess.applyFont((ViewGroup) view);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            setupInputLimits();

            menuPopUpTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDrawer();
                }
            });

            loadModules();

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            setupBiometric();
            // Remember-me fills both fields from preferences; otherwise both start empty.
            // restoreSavedCredentials may overwrite them later when the touch feature is enabled.
            if (getAppPreferences().getBoolean(AppConstants.Companion.getRememberMeKey())) {
                remembermeCheckBox.setChecked(true);
                userEditText.setText(getAppPreferences().getString(AppConstants.Companion.getUserIdKey()));
                passwordEditText.setText(getAppPreferences().getString(AppConstants.Companion.getPasswordKey()));
            } else {
                remembermeCheckBox.setChecked(false);
                userEditText.setText("");
                passwordEditText.setText("");
            }
            // cbTouch itself ignores taps, so a tap on the row toggles it and runs the listener
            // attached in setupTouchLogin.
            ll_touch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cbTouch.setChecked(!cbTouch.isChecked());
                }
            });
            energyRebateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent efficiencyIntent = new Intent(Login_ScreenNew.this, EnergyEfficiencyActivity.class);
                    efficiencyIntent.putExtra(AppConstants.Companion.getExtraPreLoginKey(), true);
                    startActivity(efficiencyIntent);
                }
            });

            remember_me_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remembermeCheckBox.performClick();
                }
            });
            // Remember-me on is stored as true; off removes the key rather than storing false.
            remembermeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton cb, boolean b) {
                    if (b) {
                        prefs.putBoolean(AppConstants.Companion.getRememberMeKey(), true);
                    } else {
                        prefs.remove(AppConstants.Companion.getRememberMeKey());
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        try {
            // To get push notification Extras
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                try {
                    redirect = extras.getString("redirect");
                    topic = extras.getString("topic");
                    subject = extras.getString("subject");

                    // After a password change the screen logs in at once with the changed id and
                    // password that are saved under their own keys.
                    Boolean IsPasswordChanged = extras.getBoolean("isFromChangePassword", false);
                    if (IsPasswordChanged) {
                        login(getAppPreferences().getString(AppConstants.Companion.getChangedUserIdKey()),
                                prefs.getString(AppConstants.Companion.getChangedPasswordKey()),false,"","");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A session-timeout launch shows an expiry message; its OK removes the extra from
                // the intent so a later read does not show the message again.
                Boolean SessionTimeOut = getIntent().getExtras().getBoolean("sessiontimeout", false);
                LogUtils.verbose("Login_ScreenNew", SessionTimeOut.toString());
                if (SessionTimeOut) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCustomTitle(AppUtils.createDialogTitle(this, getDbHelper().getLabel(getString(R.string.Common_Message), getLanguageCode())));
                        builder.setMessage(getDbHelper().getLabel(getString(R.string.Login_SessionExpired), getLanguageCode()));
                        builder.setPositiveButton(getDbHelper().getLabel(getString(R.string.Common_OK), getLanguageCode()), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (getIntent() != null)
                                    getIntent().removeExtra("sessiontimeout"); //remove sessionout extra
                            }
                        });

                        Dialog alertDialog = builder.create();
                        alertDialog.show();

                        TextView textView = alertDialog.findViewById(android.R.id.message);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.thermostat_text_size_regular));
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside maintenance, a saved touch login with both id and password present prefills the
        // fields.
        if (!isMaintance) {
            if (getAppPreferences().getBoolean(AppConstants.Companion.getTouchLoginKey())
                    && !SCMUtils.isNullOrEmpty(getAppPreferences().getString(AppConstants.Companion.getUserIdKey()))
                    && !SCMUtils.isNullOrEmpty(getAppPreferences().getString(AppConstants.Companion.getPasswordKey()))) {
                userEditText.setText(getAppPreferences().getString(AppConstants.Companion.getUserIdKey()));
                passwordEditText.setText(getAppPreferences().getString(AppConstants.Companion.getPasswordKey()));
            }
        }

        try {
            SCMUtils.applyStatusBarColor(Login_ScreenNew.this, prefs.getThemeColor());
            SCMUtils.applyButtonTheme(loginBtTxt, prefs.getThemeColor(), 1);
            SCMUtils.applyButtonTheme(registerText, prefs.getThemeColor(), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs only when the feature flag is on; otherwise both touch views stay hidden and no
        // switch listener is attached. The listener is attached before updateTouchLayout checks
        // the switch, so a saved touch flag starts the biometric prompt as the screen opens unless
        // maintenance is active.
        if (prefs.isFeatureEnabled(AppConstants.Companion.getTouchIdFeatureKey())) {
            setupBiometricVisibility();
            setupTouchLogin();
            updateTouchLayout();
            restoreSavedCredentials();
        } else {
            ll_touch.setVisibility(View.GONE);
            rlTouchimage.setVisibility(View.GONE);
        }
        // Runs only when no maintenance extra came in. The utility code is taken from the first DB
        // item's site code and saved before the request, which sends it with the last maintenance
        // date; the reply closes the progress dialog.
        if (getIntent() != null && !getIntent().hasExtra("maintainanceDataEntity")) {
            ProgressDialogManager.show(Login_ScreenNew.this);
            getAppPreferences().putString(AppConstants.Companion.getUtilityCodeKey(),
                    ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getFirstItem().getSiteCode());
            requestManager.getSiteStatus( "MAINTAINANCE_TAG",getAppPreferences().getString(AppConstants.Companion.getUtilityCodeKey()),
                    getAppPreferences().getString(AppConstants.Companion.getMaintenanceDateKey()));
        }

        //  set the focus for edittext
        userEditText.setSelection(userEditText.getText().length());
        // Places the cursor at the end of any prefilled password, as was just done for the id.
        passwordEditText.setSelection(passwordEditText.getText().length());
        handleNotificationIntent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission();
        }

    }

    /**
     * Fetches the language list; the ALL_AVAILABLE_LANGUAGE reply stores it and reopens
     * showLanguageDialog.
     */
    private void loadLanguages() {
        ProgressDialogManager.show(Login_ScreenNew.this);
        requestManager.getAllLanguages( "ALL_AVAILABLE_LANGUAGE");
    }

    /**
     * Creates the biometric wrapper bound to the touch row, so ll_touch must already be found. A
     * successful scan runs onFingerprintSuccess. Error code 1 shows the new-fingerprint-added
     * message and then also the common error message; code 2 shows only the common message; every
     * other code, and failed or cancelled attempts, show nothing.
     */
    private void setupBiometric() {
        BiometricCallback callback = new BiometricCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                onFingerprintSuccess();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errMsg) {
                if (errorCode == 1) {
                    AppConstants.Companion.showMessage(Login_ScreenNew.this,
                            SCMUtils.getLabel(R.string.ML_TouchIDError_NewAdded));
                } else if (errorCode != 2) {
                    return;
                }
                AppConstants.Companion.showMessage(Login_ScreenNew.this,
                        SCMUtils.getLabel(R.string.ML_TouchIDError_Common));
            }

            @Override
            public void onAuthenticationFailed() {
            }

            @Override
            public void onDialogCancelled() {
            }
        };

        biometricHelper = new BiometricPromptWrapper(this, ll_touch, callback);
        biometricHelper.showPrompt();
        biometricHelper.refreshBiometricStatus();
    }


    //To initilize views
    private void initViews() {

        ll_touch = findViewById(R.id.ll_touch);
        cbTouch = findViewById(R.id.cv_touch);
        loginBtTxt = findViewById(R.id.rel_login);
        loginBtTxt.setOnClickListener(this);
        remembermeCheckBox = findViewById(R.id.cb_rememberme);
        userEditText = findViewById(R.id.et_userid);
        passwordEditText = findViewById(R.id.et_userpassword);

        registerText = findViewById(R.id.tv_registeraccount);
        registerText.setOnClickListener(this);
        remember_me_text = findViewById(R.id.tv_rememberme);
        touch_text = findViewById(R.id.tv_touch);
        moduleList = findViewById(R.id.rcvModuleList);
        menuPopUpTxt = findViewById(R.id.btn_popup_menu);
        energyRebateImage = findViewById(R.id.iv_energy_rebate);
        rlTouchimage = findViewById(R.id.rlTouchimage);
        // Direct taps on the switch are ignored; toggling goes through the ll_touch row listener
        // set in onCreate.
        cbTouch.setClickable(false);

        // --- Password "Done" action should trigger login ---
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard Done action logs in like the button, except that an empty id field
                // falls back to the saved id; the password is taken only from the field.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    fromLanguageCode = false;
                    AppConstants.Companion.hideKeyboard(Login_ScreenNew.this);
                    passwordText = passwordEditText.getText().toString();
                    userIdText = userEditText.getText().toString();
                    if (SCMUtils.isEmpty(userIdText)) {
                        userIdText = prefs.getString(AppConstants.Companion.getUserIdKey());
                    }
                    validateAndLogin(userIdText, passwordText);
                    return true;
                }
                return false;
            }
        });

        // --- Show/Hide password toggle ---
        View toggle = findViewById(R.id.btnTogglePassword);
        if (toggle != null) {
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps TYPE_CLASS_TEXT and swaps only the variation, so the password is
                    // masked or shown; the cursor is then placed back at the end of the text.
                    _passwordVisible = !_passwordVisible;
                    if (passwordEditText != null) {
                        int base = InputType.TYPE_CLASS_TEXT;
                        int variant = _passwordVisible
                                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                                : InputType.TYPE_TEXT_VARIATION_PASSWORD;
                        passwordEditText.setInputType(base | variant);
                        if (passwordEditText.getText() != null) {
                            passwordEditText.setSelection(passwordEditText.getText().toString().length());
                        }
                    }
                }
            });
        }

        // --- Forgot password ---
        View forgot = findViewById(R.id.tvForgotPassword);
        if (forgot != null) {
            forgot.setOnClickListener(v -> {
                openForgotPassword(v);
            });
        }


        setupModuleList();
    }

    /**
     * Wires the side drawer. Most entries store an Intent in intentValue and close the drawer, so
     * the new screen starts only from onDrawerClosedAction; chat, share and the version text act
     * at once. FAQ is shown only when the FAQ module is enabled. Everything sits in one try block,
     * so a missing view stops the wiring of all entries after it.
     */
    private void initFooterViews() {
        try {
            TextView tv_version = getDrawerView().findViewById(R.id.tv_app_version);
            if (tv_version != null) {
                tv_version.setText(PaymentUtils.helper.getAppVersionText(this));
                tv_version.setOnClickListener(v -> {
                    openNotifications(v);
                });
            }
            tvLoginHelp = getDrawerView().findViewById(R.id.tv_login_help_menu);
            tvFAQ = getDrawerView().findViewById(R.id.tv_login_faq_menu);
            layout_faq = getDrawerView().findViewById(R.id.ll_faqs);
            vw_faq_bottom = getDrawerView().findViewById(R.id.faq_bottom_div);

            tv_contact_us = getDrawerView().findViewById(R.id.tv_login_contact_us_menu);
            tv_website = getDrawerView().findViewById(R.id.tv_uitlity_website_menu);
            languageChgTxt = getDrawerView().findViewById(R.id.tv_login_languagechng);
            versoin_textview = getDrawerView().findViewById(R.id.tv_version);
            serverReleseTxt = getDrawerView().findViewById(R.id.tv_server_relese_date);
            final TextView tvAllRightsReserved = getDrawerView().findViewById(R.id.tv_all_right_reserved);
            tvAllRightsReserved.setText(AppConstants.Companion.getAllRightsReservedText(this, getLanguageCode()));

            ((LinearLayout) getDrawerView().findViewById(R.id.linear_layout_chat)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.error("Login_ScreenNew", " chat Initlize");
                    // Chat opens as an anonymous user with empty identifiers and an empty
                    // attributes object, since nobody is logged in here.
                    ChatSdk.openChat("Anonymous User", "", "", new JSONObject());
                }
            });
            layout_terms = getDrawerView().findViewById(R.id.linear_layout_termscondition);
            layout_privacy = getDrawerView().findViewById(R.id.linear_layout_privacypolicy);
            LinearLayout layout_loginhelp = getDrawerView().findViewById(R.id.llLayoutLoginHelp);
            LinearLayout layout_website = getDrawerView().findViewById(R.id.llLayoutWebSite);
            LinearLayout layout_cust_support = getDrawerView().findViewById(R.id.llLayoutCustomerSupport);
            LinearLayout layout_lang_change = getDrawerView().findViewById(R.id.llLayoutLanguageChange);
            if (getDbHelper().isModuleEnabled("FAQ")) {
                layout_faq.setVisibility(View.VISIBLE);
                vw_faq_bottom.setVisibility(View.VISIBLE);
            } else {
                layout_faq.setVisibility(View.GONE);
                vw_faq_bottom.setVisibility(View.GONE);
            }

            susLogo = getDrawerView().findViewById(R.id.image_view_sus);

            serverReleseTxt.setText(AppConstants.Companion.getServerName() + " | " + AppConstants.Companion.getReleaseDate());
            versoin_textview.setText(SCMUtils.getVersionName());
            susLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromLanguageCode = false;
                    Intent i = new Intent(Login_ScreenNew.this, WebView_Activity.class);
                    i.putExtra(AppConstants.Companion.getExtraUrlKey(), AppConstants.Companion.getWebsiteUrl());
                    i.putExtra(AppConstants.Companion.getExtraTitleKey(), "Acme");
                    intentValue = i;
                    closeDrawer();
                }
            });

            layout_terms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromLanguageCode = false;
                    Intent i = new Intent(Login_ScreenNew.this, TermsAndCondition_Screen.class);
                    // Configured page URLs get a query suffix appended. Example: a configured URL
                    // ending in /terms becomes /terms?mobilerequest=1.
                    i.putExtra(AppConstants.Companion.getExtraUrlKey(), GlobalAccess.getInstance().getConfig().getTermsAndCondition() + "?mobilerequest=1");
                    i.putExtra(AppConstants.Companion.getExtraTitleKey(), getDbHelper().getLabel(getString(R.string.ConnectMe_Term_Condition), getLanguageCode()));
                    intentValue = i;
                    closeDrawer();
                }
            });

            layout_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromLanguageCode = false;
                    Intent privacyPolicy = new Intent(Login_ScreenNew.this, PrivacyPolicy_Screen.class);
                    privacyPolicy.putExtra(AppConstants.Companion.getExtraUrlKey(), GlobalAccess.getInstance().getConfig().getPrivacyPolicy() + "?mobilerequest=1");
                    privacyPolicy.putExtra(AppConstants.Companion.getExtraTitleKey(), getDbHelper().getLabel(getString(R.string.Common_PrivacyPolicy), getLanguageCode()));
                    intentValue = privacyPolicy;
                    closeDrawer();
                }
            });
            layout_loginhelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromLanguageCode = false;
                    intentValue = new Intent(Login_ScreenNew.this, LoginSupport_Activity.class);
                    closeDrawer();
                }
            });
            layout_lang_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Language change does not use intentValue: the dialog is shown directly and
                    // the drawer closed, and with no languages loaded yet it first requests them.
                    showLanguageDialog(Login_ScreenNew.this);
                    closeDrawer();
                }
            });
            layout_faq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromLanguageCode = false;
                    Intent i = new Intent(Login_ScreenNew.this, Settings_Drawer_Activity.class);
                    i.putExtra("settingtab", 4);
                    i.putExtra("prelogin", true);
                    i.putExtra("FROM_PAGE", "LOGIN_DRAWER");
                    intentValue = i;
                    closeDrawer();
                }
            });
            layout_cust_support.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        fromLanguageCode = false;
                        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                        // A device reporting PHONE_TYPE_NONE cannot place calls, so the number is
                        // shown in a message instead of opening the dialer.
                        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                            try {
                                fromLanguageCode = false;
                                AlertDialog.Builder builder = new AlertDialog.Builder(Login_ScreenNew.this);
                                builder.setTitle(getDbHelper().getLabel(getString(R.string.Common_Message), getLanguageCode()));
                                builder.setMessage(getDbHelper().getLabel(getString(R.string.Login_CallNotSupported), getLanguageCode()) + GlobalAccess.getInstance().getConfig().getCustomerServiceNumber().trim())
                                        .setCancelable(false).setPositiveButton(getDbHelper().getLabel(getString(R.string.Common_OK), getLanguageCode()), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                dialog.dismiss();
                                            }

                                        });
                                Dialog alertDialog = builder.create();
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            } catch (Exception exx) {
                                exx.printStackTrace();
                            }
                        } else {
                            dialSupportNumber();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            layout_website.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = AppConstants.Companion.getWebsiteUrl();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intentValue = intent;
                    closeDrawer();
                }
            });


            View llLayoutCNGCalculator = getDrawerView().findViewById(R.id.llLayoutCNGCalculator);
            View llLayoutComplaints = getDrawerView().findViewById(R.id.llLayoutComplaints);
            View llLayoutNewsUpdate = getDrawerView().findViewById(R.id.llLayoutNewsUpdate);
            View llLayoutAboutCNG = getDrawerView().findViewById(R.id.llLayoutAboutCNG);
            View llLayoutAboutPNG = getDrawerView().findViewById(R.id.llLayoutAboutPNG);
            View llLayoutAboutCompany = getDrawerView().findViewById(R.id.llLayoutAboutCompany);
            View llLayoutSafetyTips = getDrawerView().findViewById(R.id.llLayoutSafetyTips);
            View llLayoutEmergencyNumber = getDrawerView().findViewById(R.id.llLayoutEmergencyNumber);
            View llLayoutDialBeforeDig = getDrawerView().findViewById(R.id.llLayoutDialBeforeDig);
            View llLayoutFeedback = getDrawerView().findViewById(R.id.llFeedback);
            View llLayoutShareApp = getDrawerView().findViewById(R.id.llShareApp);

            llLayoutCNGCalculator.setOnClickListener(v -> openCngCalculator(v));
            llLayoutFeedback.setOnClickListener(v -> openFeedback(v));
            llLayoutShareApp.setOnClickListener(v -> shareApp(v));
            llLayoutComplaints.setOnClickListener(v -> {
                openComplaints(v);
            });
            llLayoutNewsUpdate.setOnClickListener(v -> {
                openNewsUpdate(v);
            });
            if (llLayoutAboutCNG != null) {
                llLayoutAboutCNG.setOnClickListener(v -> {
                    openAboutCng(v);
                });
            }
            if (llLayoutAboutPNG != null) {
                llLayoutAboutPNG.setOnClickListener(v -> {
                    openAboutPng(v);
                });
            }

            if (llLayoutAboutCompany != null) {
                llLayoutAboutCompany.setOnClickListener(v -> {
                    openAboutCompany(v);
                });
            }
            llLayoutSafetyTips.setOnClickListener(v -> {
                openSafetyTips(v);
            });
            llLayoutEmergencyNumber.setOnClickListener(v -> {
                openEmergencyNumber(v);
            });
            llLayoutDialBeforeDig.setOnClickListener(v -> {
                openDialBeforeDig(v);
            });
            globalAccess.applyFont((ViewGroup) getDrawerView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wipes the saved id, password and touch flag, unchecks the switch and shows the switch row
     * instead of the fingerprint image. If the switch was on, unchecking fires the setupTouchLogin
     * listener, which stores the touch flag as false right after its removal.
     */
    private void clearTouchPreferences() {
        AppConstants.AppConstantKeys constantKeys = AppConstants.Companion;

        prefs.remove(constantKeys.getUserIdKey());
        prefs.remove(constantKeys.getPasswordKey());
        prefs.remove(constantKeys.getTouchLoginKey());

        cbTouch.setChecked(false);
        ll_touch.setVisibility(View.VISIBLE);
        rlTouchimage.setVisibility(View.GONE);
    }

    /**
     * Restores fields after the touch layout is set. Remember-me fills id and password; with touch
     * login on, the saved values are read again and shown only when remember-me is ticked,
     * otherwise both fields are cleared. A non-empty id is then put back. Example: remember-me
     * off, touch on, saved id "u1": the id field shows "u1" and the password stays empty.
     */
    private void restoreSavedCredentials() {
        if (prefs.getBoolean(AppConstants.Companion.getRememberMeKey())) {
            remembermeCheckBox.setChecked(true);
            userIdText = prefs.getString(AppConstants.Companion.getUserIdKey());
            passwordText = prefs.getString(AppConstants.Companion.getPasswordKey());
            userEditText.setText(userIdText);
            passwordEditText.setText(passwordText);
        } else {
            remembermeCheckBox.setChecked(false);
            prefs.remove(AppConstants.Companion.getRememberMeKey());
        }

        if (prefs.getBoolean(AppConstants.Companion.getTouchLoginKey())) {
            userIdText = prefs.getString(AppConstants.Companion.getUserIdKey());
            passwordText = prefs.getString(AppConstants.Companion.getPasswordKey());
            if (remembermeCheckBox.isChecked()) {
                userEditText.setText(userIdText);
                passwordEditText.setText(passwordText);
            } else {
                userEditText.setText("");
                passwordEditText.setText("");
            }
        } else {
            prefs.remove(AppConstants.Companion.getTouchLoginKey());
        }

        if (!userIdText.isEmpty()) {
            userEditText.setText(userIdText);
        }
    }

    /**
     * With a fingerprint available, a saved touch flag shows the fingerprint image and checks the
     * switch; otherwise the switch row shows unchecked. Without a fingerprint both views are
     * hidden.
     */
    private void updateTouchLayout() {
        if (biometricHelper != null && biometricHelper.isFingerprintAvailable()) {
            if (prefs.getBoolean(AppConstants.Companion.getTouchLoginKey())) {
                rlTouchimage.setVisibility(View.VISIBLE);
                ll_touch.setVisibility(View.GONE);
                cbTouch.setChecked(true);
            } else {
                rlTouchimage.setVisibility(View.GONE);
                ll_touch.setVisibility(View.VISIBLE);
                cbTouch.setChecked(false);
            }
        } else {
            ll_touch.setVisibility(View.GONE);
            rlTouchimage.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the app cache whenever this screen is destroyed, including when it finishes after a
     * login or restarts for a language change.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug("Login_ScreenNew", "delete file status==" + new CacheCleaner().clearCache(getApplicationContext()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.error("Login_ScreenNew", "finger print status" + prefs.getBoolean(AppConstants.Companion.getTouchLoginKey()));
    }

    /**
     * Each return to this screen clears the logged-in state: session flag, cached login data,
     * accounts, profile, default account, GlobalAccess user data, current and redirect page and
     * temp data. The empty redirect page is what navigateAfterLogin needs in order to proceed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        /*
         * To clear the data when press back button from Settings on Register
         */
        try {

            globalAccess.sessionActive = false;
            AppConstants.Companion.setLoginData(null);
            AppConstants.Companion.setAccountList(null);
            AppConstants.Companion.setUserProfile(null);
            AppConstants.Companion.setDefaultAccount(null);

            GlobalAccess.getInstance().resetUserData();
            prefs.putString(AppConstants.Companion.getCurrentPageKey(), "");
            prefs.putString(AppConstants.Companion.getRedirectPageKey(), "");
            prefs.remove(AppConstants.Companion.getTempDataKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the typed id and password into the state bundle so they survive recreation, and
     * onRestoreInstanceState puts them back; saved payment data is cleared here as well.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            String username = userEditText.getText().toString();
            String password = passwordEditText.getText().toString();
            PaymentUtils.helper.clearSavedData();
            outState.putString("USERID", username);
            outState.putString("PASSWORD", password);
            outState.putBoolean("Animation", false);

            outState.putBoolean("maintainancedailog", false);
        } catch (Exception e) {
            e.printStackTrace();

        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {

            String username = savedInstanceState.getString("USERID");
            String password = savedInstanceState.getString("PASSWORD");
            userEditText.setText(username);
            passwordEditText.setText(password);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a non-cancelable language list tinted with the theme color; with no languages held it
     * requests them instead and returns, and the reply reopens this method. A radio tap and a row
     * tap both dismiss the dialog and, when the chosen code differs from the current one, save it,
     * clear the label cache and restart.
     */
    public void showLanguageDialog(final Context activity) {

        if (langList != null && langList.size() != 0) {
            final Dialog languageDialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_DialogWhenLarge);
            languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            languageDialog.setContentView(R.layout.dialog_change_language_login);
            languageDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            languageDialog.getWindow().setStatusBarColor(Color.parseColor(getAppPreferences().getThemeColor()));

            SCMUtils.applyBackgroundColor(languageDialog.findViewById(R.id.rl_layout_top), prefs.getThemeColor());
            TextView cancel = languageDialog.findViewById(R.id.tv_back);

            ListView listView = languageDialog.findViewById(R.id.lv_common);
            if (listView != null) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                final LanguageAdapter homeAdapter = new LanguageAdapter(this, langList);
                homeAdapter.setOnLanguageSelectedListener(code -> onLanguageCodeSelected(languageDialog, code));
                listView.setAdapter(homeAdapter);
                listView.setOnItemClickListener((adapterView, view, position, id) ->
                        onLanguageItemClick(languageDialog, adapterView, view, position, id));
            }
            cancel.setOnClickListener(view -> dismissDialog(languageDialog, view));

            languageDialog.setCancelable(false);
            languageDialog.show();
        } else {
            loadLanguages();
        }

    }

    /**
     * Cached labels are cleared before the restart so every label is looked up again in the new
     * language; choosing the current language only closes the dialog.
     */
    private void onLanguageCodeSelected(Dialog languageDialog, String code) {
        languageDialog.dismiss();
        if (!SCMUtils.getLanguageCode().equalsIgnoreCase(code)) {
            prefs.putString(AppConstants.Companion.getLanguageKey(), code);
            GlobalAccess.getInstance().getLabelCache().clear();
            restartWithLanguage();
        }
    }

    /**
     * Same steps as onLanguageCodeSelected, but the code is read from langList by the tapped row
     * position.
     */
    private void onLanguageItemClick(Dialog languageDialog, AdapterView adapterView, View view, int position, long id) {
        Setting_Laguage_Dataset languageItem = langList.get(position);
        languageDialog.dismiss();
        if (!SCMUtils.getLanguageCode().equalsIgnoreCase(languageItem.getLanguageCode())) {
            prefs.putString(AppConstants.Companion.getLanguageKey(), languageItem.getLanguageCode());
            GlobalAccess.getInstance().getLabelCache().clear();
            restartWithLanguage();
        }
    }

    private static void dismissDialog(Dialog languageDialog, View view) {
        languageDialog.dismiss();
    }

    /**
     * Drawer web entries open WebView_Activity with the configured URL plus ?mobilerequest=1 and a
     * localized title, started once the drawer has closed.
     */
    private void openAboutCompany(View v) {

        intentValue = WebView_Activity.createIntent(Login_ScreenNew.this, GlobalAccess.getInstance().getConfig().getAboutCompany() + "?mobilerequest=1"
                , getDbHelper().getLabel(getString(R.string.Login_SideDrawer_About_Company), languageCode));
        closeDrawer();

    }

    private void openSafetyTips(View v) {

        intentValue = WebView_Activity.createIntent(Login_ScreenNew.this, GlobalAccess.getInstance().getConfig().getTipsUrl() + "?mobilerequest=1"
                , getDbHelper().getLabel(getString(R.string.Login_SideDrawer_Safety_Tips), languageCode));
        closeDrawer();

    }

    private void openEmergencyNumber(View v) {

        // The emergency URL from PaymentUtils is used as it is, with no query suffix added.
        intentValue = (WebView_Activity.createIntent(Login_ScreenNew.this, PaymentUtils.helper.getEmergencyUrl()
                , getDbHelper().getLabel(getString(R.string.Login_SideDrawer_Emergency_Number), languageCode)));
        closeDrawer();

    }

    private void openDialBeforeDig(View v) {

        intentValue = (WebView_Activity.createIntent(Login_ScreenNew.this, GlobalAccess.getInstance().getConfig().getDialBeforeDig() + "?mobilerequest=1"
                , getDbHelper().getLabel(getString(R.string.Login_SideDrawer_Dial_Before_Dig), languageCode)));
        closeDrawer();

    }

    /**
     * Starts the notification list at once; unlike the drawer entries it neither sets intentValue
     * nor closes the drawer.
     */
    private static void openNotifications(View v) {
        PushNotificationListingActivity.Companion.start(v.getContext());

    }

    private void openCngCalculator(View v) {
        intentValue = (new Intent(Login_ScreenNew.this, CNGCalculatorActivity.class));
        closeDrawer();

    }

    /**
     * Prefers the Play Store app URL and falls back to the web URL when no installed activity can
     * handle the first one.
     */
    private void openFeedback(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SCMUtils.getPlayStoreAppUrl()));
        if( intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SCMUtils.getPlayStoreWebUrl()));
        }
        intentValue = intent;
        closeDrawer();

    }

    /**
     * Sharing starts immediately through SCMUtils.shareApp; the drawer then closes with whatever
     * intentValue already holds, which is null unless an entry was chosen earlier in this opening.
     */
    private void shareApp(View v) {
        SCMUtils.shareApp(this);
        closeDrawer();

    }

    private void openComplaints(View v) {

        // Complaints here open PreContactUsActivity, separate from the ServiceRequestActivity
        // reached from the module strip.
        intentValue = new Intent(Login_ScreenNew.this, PreContactUsActivity.class);
        closeDrawer();

    }

    private void openNewsUpdate(View v) {

        intentValue = WebView_Activity.createIntent(Login_ScreenNew.this, GlobalAccess.getInstance().getConfig().getNewsAndUpdate() + "?mobilerequest=1"
                , getDbHelper().getLabel(getString(R.string.Login_SideDrawer_News_Update), languageCode));
        closeDrawer();

    }

    private void openAboutCng(View v) {


        // About CNG opens the native AboutUsActivity rather than a web page.
        intentValue = (new Intent(Login_ScreenNew.this, AboutUsActivity.class));
        closeDrawer();

    }

    private void openAboutPng(View v) {

        intentValue = WebView_Activity.createIntent(Login_ScreenNew.this, GlobalAccess.getInstance().getConfig().getAboutPng() + "?mobilerequest=1"
                , getDbHelper().getLabel(getString(R.string.Login_SideDrawer_About_PNG), languageCode));
        closeDrawer();

    }
}
