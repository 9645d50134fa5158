/*
 * Shows the level payment plan screen: a translated plan description, the account number from
 * preferences, the average-bill amount, and a terms checkbox with an enroll or disenroll button.
 * On creation it requests the enrollment status under key "EnrollLevelPlanMob". The shared
 * callback picks a branch by key, sets the button label, checkbox state and enrollFlag from the
 * reply, and then chains a "GetAvgBillMob" request whose result fills the amount field. Pressing
 * the button with the box ticked sends "EnrollLevelPlanMobStr" carrying enrollFlag, and its reply
 * updates the same controls again.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseActivity;
import app.billing3.BillingResponseParser;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import billing.BillingService;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.TermsAndCondition_Screen;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import org.json.JSONException;

/**
 * <h>Level payment</h> This class is used for display level payment
 * enrollment<br>
 * <br>
 */
public class Billing_Level_Payment_Fragment extends BaseFragment {


    public Billing_Level_Payment_Fragment() {
    }

    GlobalAccess globalAccess;
    TextView descriptionView, termsLink;
    EditText accountNumberField;
    EditText amountField;
    String userKey;
    Button enrollButton;
    CheckBox termsCheckBox;
    private TextView moduleNameView;
    AppPreferences settings;
    BillingService serviceRequester;
    /**
     * Holds the action the button will request: 1 while the account reads as not enrolled and the
     * button shows the enroll label, 0 while enrolled and it shows the disenroll label. It is sent
     * as the last argument of enrollAverageBillingPlan.
     */
    int enrollFlag;
    private TextView amountLabel;
    /**
     * Receives every BillingService reply for this screen. The key string passed with each request
     * picks the branch in onResponseParsed, so a new request needs a matching case here.
     */
    private ResponseListener responseCallback = new ResponseListener() {

        @Override
        public void onResponseParsed(ServiceResult result, String key) throws JSONException {
            // A failure or missing key stops here after the spinner is closed. An error alert
            // appears only when a result object exists, so a null result ends without any message.
            if (result == null || key == null || !result.isSucceeded()) {
                ProgressDialogManager.dismissLoading();

                if (result != null) {
                    AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
                }
                return;
            }
            switch (key) {
                case "GetAvgBillMob":
                    try {
                        String responseText = (String) result.getData();
                        ProgressDialogManager.dismissLoading();
                        if (responseText != null) {
                            // A non-empty reply is shown formatted to two decimals and an empty
                            // one as "0". A null reply leaves the field untouched.
                            if (responseText.length() > 0) {
                                amountField.setText(AppUtils.formatNumber(responseText, 2));
                            } else {
                                amountField.setText("0");
                            }
                        }
                    } catch (Exception ex) {
                    }
                    break;
                case "EnrollLevelPlanMob": {
                    String responseText = (String) result.getData();
                    ProgressDialogManager.dismissLoading();
                    if (responseText != null) {
                        // The status reply may be "0" or "False" for not enrolled. Mapping "0" to
                        // "false" lets one case-insensitive test cover both, and any other text is
                        // treated as enrolled.
                        if (responseText.equalsIgnoreCase("0")) {
                            responseText = "false";
                        }

                        if (responseText.equalsIgnoreCase("False")) {
                            enrollFlag = 1;
                            termsCheckBox.setChecked(false);
                            enrollButton.setText(getDbHelper().getTextByKey(getString(R.string.Billing_AutoPay_Enroll), userKey));
                            termsCheckBox.setClickable(true);
                        } else {
                            termsCheckBox.setChecked(true);
                            enrollButton.setText(getDbHelper().getTextByKey(getString(R.string.Billing_Disenroll), userKey));
                            enrollFlag = 0;
                            // Once enrolled, the checkbox stays ticked and cannot be unticked, so
                            // the button's ticked-box condition still holds for a disenroll press.
                            termsCheckBox.setClickable(false);

                        }
                    }
                    // The average bill is fetched only after the status reply arrives, so the two
                    // requests run in sequence. The spinner closed above is shown again for the
                    // second request.
                    ProgressDialogManager.showLoading(getActivity());
                    serviceRequester.getAvgBill("GetAvgBillMob", settings.getString(AppConstants.constantKeys.getLoginKey()), settings.getString(AppConstants.constantKeys.getSecondaryIdKey()));
                    break;
                }
                case "EnrollLevelPlanMobStr":
                    ProgressDialogManager.dismissLoading();

                    try {
                        String responseText = (String) result.getData();
                        // The checkbox is reset before the reply is read. An empty or null reply
                        // therefore leaves it unticked and clickable, while enrollFlag and the
                        // button label keep their previous values.
                        termsCheckBox.setChecked(false);
                        termsCheckBox.setClickable(true);
                        if (responseText != null && !responseText.isEmpty()) {
                            AppConstants.constantKeys.showOkDialog(getActivity(),result.getMessage());
                            // The server's message is shown in both branches. Unlike the status
                            // case, only "False" counts as not enrolled here, so a "0" reply
                            // switches the screen to the enrolled state.
                            if (responseText.equalsIgnoreCase("False")) {
                                enrollFlag = 1;
                                enrollButton.setText(getDbHelper().getTextByKey(getString(R.string.Billing_AutoPay_Enroll), userKey));
                            } else {
                                enrollFlag = 0;
                                enrollButton.setText(getDbHelper().getTextByKey(getString(R.string.Billing_Disenroll), userKey));
                                termsCheckBox.setChecked(true);
                                termsCheckBox.setClickable(false);

                            }
                            // This break leaves the switch directly from inside the try.
                            break;
                        }
                        else {
                            AppConstants.constantKeys.showOkDialog(getActivity(),result.getMessage());
                        }
                    } catch (Exception ex) {
                    }
                    break;
            }
        }

        @Override
        public void onJsonError(JSONException error, String key) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onCodeResult(String message, String key, int code) {
            ProgressDialogManager.dismissLoading();
            // The no-internet fallback message triggers the activity's network error display. Any
            // other coded message is shown as an alert.
            if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage))
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            else {
                AppUtils.showAlertWithUpdate(getActivity(), message);
            }
        }

        @Override
        public void onMessage(String message, String key) {
            ProgressDialogManager.dismissLoading();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootview = (ViewGroup) inflater.inflate(R.layout.fragment_levelpayment,
                container, false);
        try {
            // Replies to every request made through serviceRequester are routed to
            // responseCallback.
            serviceRequester = new BillingService(new BillingResponseParser(), responseCallback);
            // Assign Global Vairables

            this.initGlobals();

            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            settings = AppPreferences.getInstance(getActivity());
            userKey = settings.getString(AppConstants.constantKeys.getUserKey());
            // The module title view belongs to the host activity's layout, not to rootview, and
            // onResume sets its text.
            moduleNameView = getActivity().findViewById(R.id.tv_modulename);

            descriptionView = (TextView) rootview
                    .findViewById(R.id.tv_level_discription);
            accountNumberField = (EditText) rootview
                    .findViewById(R.id.et_service_account_number);
            amountField = rootview.findViewById(R.id.et_level_pay_amount);
            amountLabel = rootview.findViewById(R.id.tv_level_pay_amount);
            enrollButton = rootview.findViewById(R.id.bt_enroll);
            termsCheckBox = rootview.findViewById(R.id.cb_tearm_condiion);
            termsLink = rootview.findViewById(R.id.tv_term_condition);

            accountNumberField.setText(settings.getString(AppConstants.constantKeys.getAccountNumberKey()));
            populateDescription();
            termsCheckBox.setText(getDbHelper().getTextByKey(getString(R.string.agree_termsandcondition), userKey));

            ProgressDialogManager.showLoading(getActivity());
            // The initial status request passes 0 as its last argument. Its reply goes to the
            // "EnrollLevelPlanMob" case, which then triggers the average-bill request.
            serviceRequester.enrollLevelPlan("EnrollLevelPlanMob", settings.getString(AppConstants.constantKeys.getLoginKey()), settings.getString(AppConstants.constantKeys.getUserKey()), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs outside the try, so it depends on enrollButton having been found above.
        updateEnrollButton();
        enrollButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Without a ticked box, no request is sent and a translated accept-terms
                    // dialog is shown instead.
                    if (termsCheckBox.isChecked()) {
                        ProgressDialogManager.showLoading(getActivity());
                        serviceRequester.enrollAverageBillingPlan("EnrollLevelPlanMobStr", settings.getString(AppConstants.constantKeys.getLoginKey()), settings.getString(AppConstants.constantKeys.getUserKey()), 1, enrollFlag);
                    } else {
                        AppConstants.constantKeys.showDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), userKey), getDbHelper().getTextByKey(getString(R.string.Common_AcceptTermsCond), userKey), 1,
                                getDbHelper().getTextByKey(getString(R.string.Common_OK), userKey), "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        termsLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The terms screen opens only when a terms URL is configured; otherwise the
                    // tap does nothing.
                    if (AppConstants.constantKeys.getTermsUrl().equalsIgnoreCase("") || AppConstants.constantKeys.getTermsUrl().equalsIgnoreCase(null)) {
                    } else {
                        startTermsScreen();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getGlobalAccess().translateViewGroup(rootview);
        // Replaces a trailing slash in the translated label with the currency format. For example,
        // a label ending in "Amount /" becomes "Amount " followed by that currency text, and
        // labels without a trailing slash are unchanged.
        amountLabel.setText(getDbHelper().getTextByKey(getString(R.string.Billing_LevelPay_Amount), userKey).replaceAll("\\/$", AppUtils.getCurrencyFormat()));
        return rootview;
    }

    private void startTermsScreen() {
        try {
            Intent intent = new Intent(getActivity(), TermsAndCondition_Screen.class);
            // The terms text passed to the next screen comes from the app-wide SCM settings, and
            // its title comes from the translated terms key.
            intent.putExtra(AppConstants.constantKeys.getUserExtraKey(), GlobalAccess.getInstance().getScmSettings().getTermsAndCondition());
            intent.putExtra(AppConstants.constantKeys.getTitleExtraKey(), ScmDBHelper.getInstance(getActivity()).getTextByKey(getActivity().getString(R.string.ConnectMe_Term_Condition), userKey));
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * updateEnrollButton Method is use for Read functionality
     */
    private void updateEnrollButton() {
        enrollButton.setVisibility(View.VISIBLE);
        // The button is made visible first. It is then passed to the activity's setReadable if
        // either the enroll or the disenroll edit-only feature is disabled.
        if (!GlobalAccess.getInstance().isFeatureEnabled("Billing.LevelPay.DisEnrollButton.EditOnly") || !GlobalAccess.getInstance().isFeatureEnabled("Billing.LevelPay.EnrollButton.EditOnly")) {
            ((BaseActivity) getActivity()).setReadable(enrollButton);
        }
    }

    private void populateDescription() {
        // Joins the translated plan paragraphs in a fixed order, separated by blank lines, with
        // bullet characters before the two electricity items.
        String descriptionText = getDbHelper().getTextByKey(getString(R.string.Billing_LevelPay_Business), userKey) + "\n" + getDbHelper().getTextByKey(getString(R.string.Billing_LevelPay_Plan), userKey) + "\n\n"
                + getDbHelper().getTextByKey(getString(R.string.Billing_LevelPay_MonthlyPlan), userKey) + "\n\n" + getDbHelper().getTextByKey(getString(R.string.Billing_LevelPay_Payment), userKey) + "\n\n" + getDbHelper().getTextByKey(getString(R.string.Billing_LevelPay_EqualMeter), userKey) + "\n\n"
                + getDbHelper().getTextByKey(getString(R.string.Billing_LevelPay_Periodically), userKey) + "\n\n" + getDbHelper().getTextByKey(getString(R.string.Billing_LevelPay_settlingup), userKey) + "\n\n\u2022 " + getDbHelper().getTextByKey(getString(R.string.Billing_LevelPay_Electricity), userKey) + "\n\n\u2022 " +
                getDbHelper().getTextByKey(getString(R.string.Billing_LevelPay_ElectricityDiff), userKey) + "\n\n" + getDbHelper().getTextByKey(getString(R.string.Billing_LevelPay_no_service_charge), userKey);
        descriptionView.setText(descriptionText);
    }

    // Updates the module title
    @Override
    public void onResume() {
        super.onResume();
        moduleNameView.setText(getDbHelper().getTextByKey(getString(R.string.Billing_LevelPay), userKey));
    }
}
