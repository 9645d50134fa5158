/*
 * Runs the first step of a prepaid utility recharge. onCreateView reads the customer id, records
 * today's date, formats the prepaid amount from getGlobalAccess().zoomOffset and requests saved
 * payment details with GetPaymentsDetailsMob. The shared responseListener fills the payment
 * section from the flagged entry and sets selectedPayment, paymentType, the GlobalAccess title and
 * baseUrl, and hasPaymentMethod. The recharge button checks terms, security code length and
 * network, then sends SetPaymentMob with those values, so a submit only goes through after the
 * details response has arrived. The SetPaymentMob reply is routed by its Status to a result dialog
 * or a message whose OK reloads the pre-payment step through Billing_Screen.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.billing3.BillingResponseParser;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.models.Preferences;
import app.parser.PaymentDetailsParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;

import billing.BillingService;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.TermsAndCondition_Screen;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the first step of a utility bill pre-payment. It shows the saved default payment
 * method, validates the security code and terms acceptance, submits the payment and shows the result.
 */
public class BillingUtilityPrePaymentFragment extends BaseFragment {

    /**
     * Filled from the flagged payment entry. For a bank entry the first label reads account number
     * and the second routing; for a card entry they read card number and name on card.
     */
    TextView nameText, secondLabelText, detailsValueText, firstLabelText, accountNumberText;
    private TextView moduleNameText;
    TextView termsTextView;
    CheckBox termsCheckBox;
    /**
     * Holds the security code. Its length limit is 4 or 3, set when the details response arrives,
     * and the click handler checks it against the same bounds.
     */
    private EditText cvvField;
    /**
     * Shown as soon as a flagged entry is found, and hidden again after the loop unless that entry
     * is a card.
     */
    private RelativeLayout cardModeLayout;
    Button rechargeButton;

    LinearLayout prepaidPaymentLayout;
    TextView prepaidAmountView;
    /**
     * currentDate is today in MM/dd/yyyy with the US locale. amountText is the two-decimal amount
     * string that Float.parseFloat turns into the submitted amount.
     */
    String currentDate, amountText;
    String accountNumber="";
    /**
     * Set to PAY_BY_BANK or PAY_BY_CRADIT_CARD by the details response and passed unchanged to
     * setSavedPaymentInfo. It stays empty until a flagged entry is seen.
     */
    String paymentType="";
    /**
     * Static, so every instance of this fragment shares it. onCreateView empties it, and the
     * GetPaymentsDetailsMob response replaces it with the parsed list.
     */
    public static ArrayList<Preferences> paymentDetailsList = new ArrayList<>();
    BillingService billingService;
    /**
     * The entry whose getTimezone() is "True"; if several are flagged, the last one in the list
     * wins. It stays null until the details response sets it, and the submit path reads
     * getDateFormat() from it.
     */
    Preferences selectedPayment = null;
    /**
     * The prepaid amount text with its dollar sign, for example "$25.50". The result dialog
     * receives it through AppUtils.extractNumeric.
     */
    String displayedAmount = "";
    /**
     * Sent with both the details request and showCreditCardDetails; nothing in this file changes
     * them from true.
     */
    Boolean autoPayFlag = true, defaultPaymentFlag = true;
    /**
     * Becomes true only when the details list holds an entry whose getTimezone() equals "True".
     * Until then the recharge button shows the payment info prompt instead of submitting.
     */
    boolean hasPaymentMethod = false;

    @Override
    public void onResume(){
        super.onResume();
        // moduleNameText is found in onCreateView, which the fragment lifecycle runs before
        // onResume, so it is set by the time this runs.
        moduleNameText.setText(getDbHelper().getTextByKey(getString(R.string.Billing), getUserId()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGlobals();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the step-one layout, wires every view and listener, and starts the details
        // request that fills the payment section later.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_pay_amount_prepayment_step1, container, false);

        try {
            AppPreferences preferences = getSessionManager();
            // The same customer id key is read again for the details request and for each submit,
            // so all three use one session value.
            accountNumber = preferences.getString(AppConstants.constantKeys.getCustomerIdKey());
            LogUtils.error("accountnumber", "= " + accountNumber);
            long time = System.currentTimeMillis();
            // Formatting in Locale.US keeps the digits ASCII, matching the MM/dd/yyyy pattern that
            // formatDisplayDate parses back.
            currentDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both service calls report back through responseListener, which tells them apart by
        // method name.
        billingService = new BillingService(new BillingResponseParser(), responseListener);
        cardModeLayout = view.findViewById(R.id.cv_payment_mode);
        prepaidPaymentLayout = view.findViewById(R.id.ll_prepaid_payment);
        termsCheckBox = view.findViewById(R.id.check_box_agree_tc);
        rechargeButton = view.findViewById(R.id.btn_recharge);
        cvvField = view.findViewById(R.id.edit_text_cvv_code);
        termsTextView = view.findViewById(R.id.tv_tearm_condition);
        // The module title view belongs to the host activity, not to this fragment's layout.
        moduleNameText = getActivity().findViewById(R.id.tv_modulename);
        nameText = view.findViewById(R.id.tv_name_on_card);
        secondLabelText = view.findViewById(R.id.tv_cardexpiraydate_details_label);
        detailsValueText = view.findViewById(R.id.tv_cardexpiraydate_details);
        firstLabelText = view.findViewById(R.id.tv_cardandbanknumber_details_label);
        accountNumberText = view.findViewById(R.id.tv_cardandbanknumber_details);
        prepaidAmountView = view.findViewById(R.id.tv_prepaid_amount);
        prepaidAmountView.setHint(getResources().getString(R.string.Billing_Utility_EnterAmount));

        AppConstants.constantKeys.hideKeyboard(getActivity());

        // Clears list data left by an earlier instance, since the list is static.
        if(!paymentDetailsList.isEmpty()){
            paymentDetailsList.clear();
        }

        // The loader stays up until a callback dismisses it: onCodeResult, onMessage, onJsonError,
        // or onResponseParsed on both its success and failure paths.
        ProgressDialogManager.showLoading(getActivity());
        billingService.getPaymentsDetails("GetPaymentsDetailsMob", getSessionManager().getString(AppConstants.constantKeys.getCustomerIdKey()), autoPayFlag, defaultPaymentFlag, getSessionManager().getString(AppConstants.constantKeys.getLoginKey()), getSessionManager().getString(AppConstants.constantKeys.getSecondaryIdKey()),getSessionManager().getString(AppConstants.constantKeys.getSessionKey()));

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a flagged payment entry exists, the terms box is ticked,
                // then the security code length. Only the first failed check is reported.
                if (hasPaymentMethod) {
                    if (termsCheckBox.isChecked()) {
                        // Any code under 3 characters is rejected first, for every card type. Bank
                        // entries go through the same check, because it does not look at
                        // paymentType.
                        if (cvvField.getText().length() < 3) {
                            AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), getDbHelper().getTextByKey(getString(R.string.Billing_SecCode), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
                        } else if (selectedPayment.getDateFormat().equalsIgnoreCase("American Express") || selectedPayment.getDateFormat().equalsIgnoreCase("Amex")) {
                            // Amex entries, matched case-insensitively on "American Express" or
                            // "Amex", need a 4-character code. A 3-character code passes the first
                            // check and is stopped here.
                            if (cvvField.getText().length() < 4) {
                                AppUtils.showConfirmDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), getDbHelper().getTextByKey(getString(R.string.MA_FourDigitSecurityCode_BLank), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()),"");
                            } else {
                                // The submit is only sent when a network is available; otherwise
                                // the host BaseActivity shows its network error.
                                if (AppUtils.isNetworkAvailable(getActivity())) {
                                    String customerId = getSessionManager().getString(AppConstants.constantKeys.getCustomerIdKey());
                                    ProgressDialogManager.showLoading(getActivity());
                                    // Sends SetPaymentMob with paymentType, selectedPayment, the
                                    // GlobalAccess baseUrl and title set by the details response,
                                    // amountText parsed to a float, and currentDate. The reply
                                    // goes to onResponseParsed.
                                    billingService.setSavedPaymentInfo("SetPaymentMob", paymentType, selectedPayment, customerId, getSessionManager().getString(AppConstants.constantKeys.getLoginKey()), GlobalAccess.getInstance().lastMessage, GlobalAccess.getInstance().baseUrl, GlobalAccess.getInstance().title, Float.parseFloat(amountText), getGlobalAccess().maxZoom, getGlobalAccess().zoomLevel, getGlobalAccess().zoomStep, currentDate,getSessionManager().getString(AppConstants.constantKeys.getSecondaryIdKey()),getSessionManager().getString(AppConstants.constantKeys.getEmailKey()),getSessionManager().getString(AppConstants.constantKeys.getPhoneKey()), getSessionManager().getString(AppConstants.constantKeys.getSessionKey()),getUserId(),getSessionManager().getString(AppConstants.constantKeys.getDeviceIdKey()));
                                } else
                                    ((BaseActivity)getActivity()).showNetworkErrorAsync(getActivity());
                            }
                        }else {
                            // Non-Amex path; the length filter caps the code at 3, so after the
                            // first check it is exactly 3 characters.
                            if (AppUtils.isNetworkAvailable(getActivity())) {
                                String customerId = getSessionManager().getString(AppConstants.constantKeys.getCustomerIdKey());
                                ProgressDialogManager.showLoading(getActivity());
                                // Same request as the Amex path; only the required security code
                                // length differs.
                                billingService.setSavedPaymentInfo("SetPaymentMob", paymentType, selectedPayment, customerId, getSessionManager().getString(AppConstants.constantKeys.getLoginKey()), GlobalAccess.getInstance().lastMessage, GlobalAccess.getInstance().baseUrl, GlobalAccess.getInstance().title, Float.parseFloat(amountText), getGlobalAccess().maxZoom, getGlobalAccess().zoomLevel, getGlobalAccess().zoomStep, currentDate,getSessionManager().getString(AppConstants.constantKeys.getSecondaryIdKey()),getSessionManager().getString(AppConstants.constantKeys.getEmailKey()),getSessionManager().getString(AppConstants.constantKeys.getPhoneKey()), getSessionManager().getString(AppConstants.constantKeys.getSessionKey()),getUserId(),getSessionManager().getString(AppConstants.constantKeys.getDeviceIdKey()));
                            } else
                                ((BaseActivity)getActivity()).showNetworkErrorAsync(getActivity());
                        }
                    } else
                        AppConstants.constantKeys.showOkDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Billing_TermsAndConditions), getUserId()));

                } else {
                    // Shown when the details response found no entry whose getTimezone() is
                    // "True".
                    AppConstants.constantKeys.showOkDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Billing_PaymentInfo), getUserId()));
                }
            }
        });

        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The terms screen opens only when getTermsLinkKey() is not empty; otherwise the
                // tap does nothing.
                if(!AppConstants.constantKeys.getTermsLinkKey().equalsIgnoreCase("") && !AppConstants.constantKeys.getTermsLinkKey().equalsIgnoreCase(null)){
                    openTermsScreen();
                }
            }
        });

        try {
            // Formats zoomOffset to two decimals with US symbols, so 25.5 becomes "25.50" and the
            // view shows "$25.50". If parsing throws, amountText stays unset.
            String value = String.valueOf(getGlobalAccess().zoomOffset);
            DecimalFormat precision = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
            double number = Double.parseDouble(value);
            amountText = precision.format(number);
            prepaidAmountView.setText("$"+amountText);
            displayedAmount = prepaidAmountView.getText().toString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Tapping the prepaid section asks Billing_Screen to show card details, passing the
        // current GlobalAccess baseUrl and title and both flags. Any exception, including a host
        // that is not Billing_Screen, is only printed.
        prepaidPaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((Billing_Screen) getActivity()).showCreditCardDetails(0, GlobalAccess.getInstance().baseUrl, GlobalAccess.getInstance().title, autoPayFlag, defaultPaymentFlag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs after all views are wired, so the whole inflated tree is passed to
        // translateViewGroup before it is returned.
        getGlobalAccess().translateViewGroup(view);
        return view;
    }

    private ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onCodeResult(String message, String requestTag, int errorCode) {
            // Dismisses first, so no error path leaves the loader on screen.
            ProgressDialogManager.dismissLoading();
            // The no-internet fallback text gets the activity's network error handling; any other
            // message is shown as an update alert.
            if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), message);
            }
        }

        @Override
        public void onMessage(String message, String requestTag) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onJsonError(JSONException joe, String mMethodName) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onResponseParsed(ServiceResult result, String mMethodName) throws JSONException {
            // A successful result is routed by method name. A null result, a null method name or a
            // failed result drops to the alert in the else branch.
            if (result != null && mMethodName != null && result.isSucceeded()) {
                if (mMethodName.equals("SetPaymentMob")) {
                    String response;
                    // The SetPaymentMob data is a JSON array string; only its first object is
                    // read.
                    response = (String) result.getData();
                    try {
                        ProgressDialogManager.dismissLoading();
                        // An empty reply counts as an unsuccessful payment.
                        if (!response.equalsIgnoreCase("")) {
                            JSONArray jsonarray = new JSONArray(response);
                            JSONObject jsonObject = jsonarray.optJSONObject(0);
                            // Status "1" opens the result dialog. Status "2" shows Message
                            // followed directly by RemainingBalance with no separator. Any other
                            // status shows the unsuccessful payment text.
                            if (jsonObject.optString("Status").equalsIgnoreCase("1")) {
                                showPaymentResultDialog(jsonObject);
                            } else if (jsonObject.optString("Status").equalsIgnoreCase("2")) {
                                String message = jsonObject.optString("Message").toString() + jsonObject.optString("RemainingBalance").toString();
                                showMessage(message);
                            } else {
                                try {
                                    showMessage(getDbHelper().getTextByKey(getString(R.string.Billing_UnsuccessfulPay), getUserId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            showMessage(getDbHelper().getTextByKey(getString(R.string.Billing_UnsuccessfulPay), getUserId()));
                        }
                    } catch (Exception e) {
                        // Any parse or UI failure above ends in the unsuccessful payment message.
                        // A failure there is only printed.
                        e.printStackTrace();
                        try {
                            showMessage(getDbHelper().getTextByKey(getString(R.string.Billing_UnsuccessfulPay), getUserId()));
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } else if (mMethodName.equals("GetPaymentsDetailsMob")) {
                    // Replaces the shared static list, so later readers of paymentDetailsList see
                    // this response.
                    paymentDetailsList = ((PaymentDetailsParser) result.getData()).getAllPayments();
                    // Only a default credit card keeps the payment mode section visible
                    boolean isViewVisible = false;
                    for (int i = 0; i < paymentDetailsList.size(); i++) {

                        Preferences preferences = paymentDetailsList.get(i);
                        // Only entries whose getTimezone() equals "True" (ignoring case) are used.
                        // Each one overwrites the fields, labels and GlobalAccess values set by an
                        // earlier one.
                        if (preferences.getTimezone().equalsIgnoreCase("True")) {

                            hasPaymentMethod = true;
                            cardModeLayout.setVisibility(View.VISIBLE);
                            String paymentMode = preferences.getPaymentMethod();
                            // title is written before the mode check, so it changes even for a
                            // flagged entry that is neither BANK nor CRADIT_CARD.
                            GlobalAccess.getInstance().title = paymentDetailsList.get(i).getCurrency();
                            if (paymentMode.equalsIgnoreCase("BANK")) {
                                paymentType = "PAY_BY_BANK";
                                selectedPayment = preferences;
                                // For bank entries baseUrl takes getSortOrder(); card entries use
                                // getTheme() instead. The submit and card-details calls read it
                                // back.
                                GlobalAccess.getInstance().baseUrl = paymentDetailsList.get(i).getSortOrder();
                                nameText.setText(preferences.getLayout());
                                detailsValueText.setText(" " + preferences.getViewMode());
                                firstLabelText.setText(getDbHelper().getTextByKey(getString(R.string.Billing_Utility_AccountNum), getUserId()));
                                secondLabelText.setText(getDbHelper().getTextByKey(getString(R.string.Billing_Utility_Routing), getUserId()));
                                // Masks all but the last four characters of getSortField() with
                                // asterisks. For example "123456789" shows as "*****6789". A value
                                // shorter than four adds no stars and is left-padded with zeros,
                                // so "12" shows as "0012".
                                if (!preferences.getSortField().trim().equalsIgnoreCase("")) {
                                    String maskedaccountNumber = "";
                                    // When the length is under 4 the bound is negative and the
                                    // loop does not run.
                                    for (int j = 0; j < preferences.getSortField().toString().length() - 4; j++) {
                                        maskedaccountNumber += "*";
                                    }
                                    // Math.max keeps the substring start at 0 when the value is
                                    // shorter than four characters.
                                    String finalDigits = preferences.getSortField().substring(Math.max(0, preferences.getSortField().toString().length() - 4));
                                    if (finalDigits.length() == 4) {
                                        accountNumberText.setText(" " + maskedaccountNumber + finalDigits);
                                    } else {
                                        StringBuilder finalString = new StringBuilder();
                                        for (int k = finalDigits.length(); k < 4; k++) {
                                            finalString.append("0");
                                        }
                                        finalString.append(finalDigits);
                                        accountNumberText.setText(" " + maskedaccountNumber + finalString);
                                    }
                                }
                            } else if (paymentMode.equalsIgnoreCase("CRADIT_CARD")) {
                                // Marks the payment section to stay visible after the loop; bank
                                // entries do not set this.
                                isViewVisible = true;
                                paymentType = "PAY_BY_CRADIT_CARD";
                                selectedPayment = preferences;
                                GlobalAccess.getInstance().baseUrl = paymentDetailsList.get(i).getTheme();
                                // The same Amex names that the click handler checks. The filter
                                // caps input at the length that check requires.
                                if (paymentDetailsList.get(i).getDateFormat().equalsIgnoreCase("American Express") || paymentDetailsList.get(i).getDateFormat().equalsIgnoreCase("Amex")) {
                                    InputFilter[] filterArray = new InputFilter[1];
                                    filterArray[0] = new InputFilter.LengthFilter(4);
                                    cvvField.setFilters(filterArray);
                                } else {
                                    InputFilter[] FilterArray = new InputFilter[1];
                                    FilterArray[0] = new InputFilter.LengthFilter(3);
                                    cvvField.setFilters(FilterArray);
                                }
                                firstLabelText.setText(getDbHelper().getTextByKey(getString(R.string.Billing_Utility_CardNum), getUserId()) + " ");
                                secondLabelText.setText(getDbHelper().getTextByKey(getString(R.string.Billing_Utility_NameOnCard), getUserId()) + " ");
                                nameText.setText(preferences.getCardHolderName());
                                detailsValueText.setText(" " + preferences.getRegion());
                                // Keeps the last four characters of getPageSize() and shows them
                                // after twelve fixed asterisks. A shorter value is zero-padded, so
                                // "7" shows as "************0007".
                                String cardNum = preferences.getPageSize().toString().substring(Math.max(0, preferences.getPageSize().toString().toString().length() - 4));
                                LogUtils.debug("BillingUtilityPrePaymentFragment","card number in schedule payment : "+cardNum);
                                if (cardNum.length() == 4)
                                    accountNumberText.setText("************" + cardNum);
                                else {
                                    StringBuilder finalString = new StringBuilder();
                                    for (int j = cardNum.length(); j < 4; j++) {
                                        finalString.append("0");
                                    }
                                    finalString.append(cardNum);
                                    accountNumberText.setText("************" + finalString);
                                }
                            }
                        }
                    }

                    // Hides the section again when no flagged card entry was found, even if the
                    // loop showed it for a bank entry.
                    if (!isViewVisible)
                        cardModeLayout.setVisibility(View.GONE);

                    ProgressDialogManager.dismissLoading();
                }
            } else {
                ProgressDialogManager.dismissLoading();
                // A null result falls back to the localized service-unavailable text; otherwise
                // the result's own error message is shown.
                AppUtils.showAlertWithUpdate(getActivity(), result != null ? result.getErrorMessage() : getDbHelper().getTextByKey(getString(R.string.Common_Service_Unavailable), getUserId()));
            }
        }
    };

    /**
     * Converts MM/dd/yyyy text to "MMM dd, yyyy" in the US locale. Any parse failure, including a
     * null input, returns an empty string instead of throwing.
     */
    private String formatDisplayDate(String rawDate) {
        DateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        DateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        try {
            Date date = inputFormat.parse(rawDate);
            return displayFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Passes the terms text from the SCM settings and a localized title as extras to
     * TermsAndCondition_Screen.
     */
    private void openTermsScreen() {
        Intent intent = new Intent(getActivity(), TermsAndCondition_Screen.class);
        intent.putExtra(AppConstants.constantKeys.getTermsExtraKey(), GlobalAccess.getInstance().getScmSettings().getTermsAndCondition());
        intent.putExtra(AppConstants.constantKeys.getTitleExtraKey(), ScmDBHelper.getInstance(getActivity()).getTextByKey(getActivity().getString(R.string.ConnectMe_Term_Condition), getUserId()));
        getActivity().startActivity(intent);
    }

    /**
     * Renders the message as HTML in a dialog that cannot be cancelled, so the only exit is OK,
     * which reloads the pre-payment step through Billing_Screen.
     */
    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()));
        builder.setMessage(Html.fromHtml(message)).setCancelable(false)
                .setPositiveButton(getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((Billing_Screen) getActivity()).showUtilityPrePayment(0);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showPaymentResultDialog(JSONObject jsonObject) {
        // Hands the status object, the numeric part of the displayed amount and the formatted
        // payment date to SCMUtils.showPaymentResult.
        SCMUtils.showPaymentResult(
                jsonObject,
                getActivity(),
                getGlobalAccess(),
                getDbHelper(),
                getUserId(),
                AppUtils.extractNumeric(displayedAmount),
                formatDisplayDate(currentDate),
                new SCMUtils.ChoiceCallback() {
                    @Override
                    public void onChoice(int position) {
                        // Choices 0 and 2 reload the pre-payment step; any other position leaves
                        // the screen as it is.
                        switch (position) {
                            case 0:
                            case 2:
                                ((Billing_Screen) getActivity()).showUtilityPrePayment(0);
                                break;
                        }
                    }
                }
        );
    }
}
