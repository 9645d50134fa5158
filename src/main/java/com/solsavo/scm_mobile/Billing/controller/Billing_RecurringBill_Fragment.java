/*
 * Runs the recurring bill payment (auto pay) screen. The user picks a card or bank option, chooses
 * how many days before the bill to pay from a number picker, ticks an authorization box and saves
 * through BillingService. With no fragment arguments, it first asks the server for the account's
 * current setup. With arguments, it restores the state the hosting Billing_Screen passed in and
 * makes no request. Server replies come back through one ResponseListener that switches on the
 * request tag. The cardSelected and bankSelected flags are shared by the click listeners and that
 * listener, and are handed back to Billing_Screen when it opens payment method selection.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.HtmlTextViewHelper.HtmlTextView;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;
import app.callback.ResponseListener;
import constants.ErrorMessages;
import app.billing2.ServiceInfo2;
import app.billing3.BillingResponseParser;
import app.service.response.ServiceResult;
import billing.BillingService;
import app.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fragment that must be hosted by a Billing_Screen, because its views and listeners cast
 * getActivity() to it to change the title, show the disclaimer, open payment method selection and
 * report a saved enrollment.
 */
public class Billing_RecurringBill_Fragment extends BaseFragment {
    /**
     * bankSelected and cardSelected are written as an opposite pair by the option listeners and by
     * the response handler, but fragment arguments set each one on its own; the default is card
     * mode.
     */
    private Boolean bankSelected = Boolean.FALSE;
    View bankSelectedView;
    private LinearLayout cardBankSelectedLayout;
    private TextView cardBankText;
    private TextView cardNo;
    /**
     * Starts empty; the server-load path shows the card-number hint while this is "" and a masked
     * number otherwise, and arguments can replace it.
     */
    private String cardNumber = "";
    private Boolean cardSelected = Boolean.TRUE;
    View cardSelectedView;

    /**
     * Single handler for every request this fragment sends, so each branch has to dismiss the
     * shared loading indicator itself.
     */
    class RecurringPaymentResponseListener implements ResponseListener {
        /**
         * On a non-success code, a missing network opens the activity's network dialog; the
         * localized no-data label is suppressed, so an empty result shows nothing; any other
         * message is shown in an alert.
         */
        @Override
        public void onCodeResult(String errorMessage, String requestTag, int statusCode) {
            ProgressDialogManager.dismissLoading();
            if (errorMessage.equalsIgnoreCase(ErrorMessages.NO_NETWORK)) {
                ((BaseActivity) Billing_RecurringBill_Fragment.this.getActivity()).showNetworkErrorDialog(Billing_RecurringBill_Fragment.this.getActivity());
            } else if (!Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.NO_DATA_TO_DISPLAY), Billing_RecurringBill_Fragment.this.getLanguageCode()).equalsIgnoreCase(errorMessage)) {
                AppUtils.showAlertWithUpdate(Billing_RecurringBill_Fragment.this.getActivity(), errorMessage);
            }
        }

        /**
         * Plain messages only end the loading state and are otherwise ignored.
         */
        @Override
        public void onMessage(String message, String requestTag) {
            ProgressDialogManager.dismissLoading();
        }

        /**
         * A JSON error only ends the loading state; no message reaches the user.
         */
        @Override
        public void onJsonError(JSONException exception, String requestTag) {
            ProgressDialogManager.dismissLoading();
        }

        /**
         * Results reach the tag switch only when the result is non-null, tagged and marked
         * succeeded; anything else falls to the error alert at the end.
         */
        @Override
        public void onResponseParsed(ServiceResult result, String requestTag) throws JSONException {
            if (result != null && requestTag != null && result.isSucceeded()) {
                String status;
                String message;
                String attemptsLeft;
                // Key names and status values shared by the two JSON-string replies; the status is
                // compared as text, so "1" means success and "0" means failure.
                String statusKey = "STATUS";
                String messageKey = "Message";
                String successCode = "1";
                String failureCode = "0";
                switch (requestTag) {
                    case "GetAccountRecurringPaymentMob":
                        // The parsed data is cast to a list of ServiceInfo2; each entry describes
                        // an existing enrollment, and only the first entry is inspected below.
                        Billing_RecurringBill_Fragment.this.accountRecurringList = (ArrayList) result.getData();
                        ProgressDialogManager.dismissLoading();
                        // A null or empty list means there is no enrollment: the screen drops into
                        // card mode with the card-number hint or a masked number and the saved or
                        // hint date, hides the summary layouts, and resets the flags to card.
                        if (Billing_RecurringBill_Fragment.this.accountRecurringList == null || Billing_RecurringBill_Fragment.this.accountRecurringList.isEmpty() || Billing_RecurringBill_Fragment.this.accountRecurringList.size() == 0) {
                            Billing_RecurringBill_Fragment.this.selectPaymentMode(true);
                            Billing_RecurringBill_Fragment.this.cardBankText.setText(Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Method_of_Payment), Billing_RecurringBill_Fragment.this.getLanguageCode()));
                            if (Billing_RecurringBill_Fragment.this.cardNumber.equalsIgnoreCase("")) {
                                Billing_RecurringBill_Fragment.this.cardNo.setHint(Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_CreditCardNum), Billing_RecurringBill_Fragment.this.getLanguageCode()));
                            } else {
                                Billing_RecurringBill_Fragment.this.cardNo.setText(Billing_RecurringBill_Fragment.this.maskCardNumber(Billing_RecurringBill_Fragment.this.cardNumber));
                            }
                            if (Billing_RecurringBill_Fragment.this.recurringDate != null) {
                                // Rebuilds the same "<days> <days-before label>" text the picker
                                // produces, so the save step can later cut the number back out
                                // before the first space.
                                Billing_RecurringBill_Fragment.this.selectedRecurringDateText.setText(Billing_RecurringBill_Fragment.this.recurringDate + " " + Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_DaysBefore), Billing_RecurringBill_Fragment.this.getLanguageCode()));
                            } else {
                                Billing_RecurringBill_Fragment.this.selectedRecurringDateText.setHint(Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_AutoPay_SelectDate), Billing_RecurringBill_Fragment.this.getLanguageCode()));
                            }
                            Billing_RecurringBill_Fragment.this.recurringPaymentLayout.setVisibility(View.GONE);
                            Billing_RecurringBill_Fragment.this.cardBankSelectedLayout.setVisibility(View.GONE);
                            Billing_RecurringBill_Fragment.this.cardSelected = Boolean.TRUE;
                            Billing_RecurringBill_Fragment.this.bankSelected = Boolean.FALSE;
                            return;
                        } else if (((ServiceInfo2) Billing_RecurringBill_Fragment.this.accountRecurringList.get(0)).getMeterNumber().equalsIgnoreCase("CD")) {
                            Billing_RecurringBill_Fragment.this.cardSelected = Boolean.TRUE;
                            Billing_RecurringBill_Fragment.this.bankSelected = Boolean.FALSE;
                            ((Billing_Screen) Billing_RecurringBill_Fragment.this.getActivity()).showRecurringPaymentDetails(Billing_RecurringBill_Fragment.this.cardSelected, Billing_RecurringBill_Fragment.this.bankSelected, Billing_RecurringBill_Fragment.this.accountRecurringList);
                            return;
                        } else if (((ServiceInfo2) Billing_RecurringBill_Fragment.this.accountRecurringList.get(0)).getMeterNumber().equalsIgnoreCase("BA")) {
                            Billing_RecurringBill_Fragment.this.cardSelected = Boolean.FALSE;
                            Billing_RecurringBill_Fragment.this.bankSelected = Boolean.TRUE;
                            ((Billing_Screen) Billing_RecurringBill_Fragment.this.getActivity()).showRecurringPaymentDetails(Billing_RecurringBill_Fragment.this.cardSelected, Billing_RecurringBill_Fragment.this.bankSelected, Billing_RecurringBill_Fragment.this.accountRecurringList);
                            return;
                        } else {
                            return;
                        }
                    // The reply is a JSON array string whose first object carries STATUS, Message
                    // and AttemptLeft; optString turns missing keys into "", which matches neither
                    // status code.
                    case "validatePasswordMob":
                        String response = (String) result.getData();
                        ProgressDialogManager.dismissLoading();
                        if (response != null) {
                            JSONArray jsonArray = new JSONArray(response);
                            status = jsonArray.optJSONObject(0).optString(statusKey);
                            message = jsonArray.optJSONObject(0).optString(messageKey);
                            attemptsLeft = jsonArray.optJSONObject(0).optString("AttemptLeft");
                            // Status "1" continues to payment method selection with the current
                            // flags, the date text and the checkbox state.
                            if (status.equalsIgnoreCase(successCode)) {
                                Billing_RecurringBill_Fragment.this.progressDialog.dismiss();
                                ((Billing_Screen) Billing_RecurringBill_Fragment.this.getActivity()).openPaymentMethodSelection(Billing_RecurringBill_Fragment.this.cardSelected, Billing_RecurringBill_Fragment.this.bankSelected, Billing_RecurringBill_Fragment.this.selectedRecurringDateText.getText().toString(), Billing_RecurringBill_Fragment.this.authorizeCheckBox.isChecked());
                                return;
                            } else if (status.equalsIgnoreCase(failureCode)) {
                                // Status "0" with AttemptLeft "0" sends the user back to login;
                                // with attempts remaining, the server's Message is shown instead.
                                if (attemptsLeft.equalsIgnoreCase(failureCode)) {
                                    ((BaseActivity) Billing_RecurringBill_Fragment.this.getActivity()).logoutToLogin();
                                    return;
                                } else {
                                    AppUtils.showConfirmDialog(Billing_RecurringBill_Fragment.this.getActivity(), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_Message), Billing_RecurringBill_Fragment.this.getLanguageCode()), message, 1, Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_OK), Billing_RecurringBill_Fragment.this.getLanguageCode()), "");
                                    return;
                                }
                            } else {
                                return;
                            }
                        }
                        return;
                    // The raw reply is kept in responseJson; getJSONObject throws on a malformed
                    // or empty array, and the catch below only prints the stack trace, so the user
                    // then sees no dialog.
                    case "SetAccountRecurringPaymentMob":
                        Billing_RecurringBill_Fragment.this.responseJson = (String) result.getData();
                        try {
                            ProgressDialogManager.dismissLoading();
                            JSONArray jsonArray = new JSONArray(Billing_RecurringBill_Fragment.this.responseJson);
                            status = jsonArray.getJSONObject(0).optString(statusKey);
                            message = jsonArray.getJSONObject(0).optString(messageKey);
                            // On status "1" the server's message is shown, and only pressing OK
                            // tells Billing_Screen that the enrollment was saved.
                            if (status.equalsIgnoreCase(successCode)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Billing_RecurringBill_Fragment.this.getActivity());
                                builder.setTitle(Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_Message), Billing_RecurringBill_Fragment.this.getLanguageCode()));
                                builder.setMessage(message);
                                builder.setPositiveButton(Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_OK), Billing_RecurringBill_Fragment.this.getLanguageCode()), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();
                                        ((Billing_Screen) Billing_RecurringBill_Fragment.this.getActivity()).onRecurringPaymentSaved();
                                    }
                                });
                                builder.show();
                                return;
                            }
                            // Any status other than "1" shows the localized please-wait label
                            // rather than the server message.
                            AppUtils.showConfirmDialog(Billing_RecurringBill_Fragment.this.getActivity(), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_Message), Billing_RecurringBill_Fragment.this.getLanguageCode()), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_Please_Wait), Billing_RecurringBill_Fragment.this.getLanguageCode()), 1, Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_OK), Billing_RecurringBill_Fragment.this.getLanguageCode()), "");
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    // Tags this fragment does not send are ignored.
                    default:
                        return;
                }
            } else {
                ProgressDialogManager.dismissLoading();
                // Prefers the result's own error text and falls back to the service-unavailable
                // text read through the DB helper when there is no result at all.
                AppUtils.showAlertWithUpdate(Billing_RecurringBill_Fragment.this.getActivity(), result != null ? result.getErrorMessage() : getDbHelper().getTextByKey(getString(R.string.Common_Service_Unavailable), getUserId()));
            }
        }
    }

    /**
     * Compares the save button text with the literal "Already Enrolled" rather than the localized
     * label; on a match it re-checks the box, undoing the user's tap, and shows the confirm-delete
     * message, otherwise the checkbox toggles normally.
     */
    class AuthorizeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (Billing_RecurringBill_Fragment.this.saveButton.getText().toString().equalsIgnoreCase("Already Enrolled")) {
                Billing_RecurringBill_Fragment.this.authorizeCheckBox.setChecked(true);
                AppUtils.showConfirmDialog(Billing_RecurringBill_Fragment.this.getActivity(), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_Message), Billing_RecurringBill_Fragment.this.getLanguageCode()), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_Recurring_CnfrmDel), Billing_RecurringBill_Fragment.this.getLanguageCode()), 1, Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_OK), Billing_RecurringBill_Fragment.this.getLanguageCode()), "");
            }
        }
    }

    /**
     * When the save button shows the localized already-enrolled label, the tap only shows the
     * confirm-delete message; otherwise Billing_Screen opens payment method selection with the
     * current flags, the date text and the checkbox state.
     */
    class SelectCardBankClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                if (Billing_RecurringBill_Fragment.this.saveButton.getText().toString().equalsIgnoreCase(Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_Alreadyenrolled), Billing_RecurringBill_Fragment.this.getLanguageCode()))) {
                    AppUtils.showConfirmDialog(Billing_RecurringBill_Fragment.this.getActivity(), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_Message), Billing_RecurringBill_Fragment.this.getLanguageCode()), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_Recurring_CnfrmDel), Billing_RecurringBill_Fragment.this.getLanguageCode()), 1, Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_OK), Billing_RecurringBill_Fragment.this.getLanguageCode()), "");
                } else {
                    ((Billing_Screen) Billing_RecurringBill_Fragment.this.getActivity()).openPaymentMethodSelection(Billing_RecurringBill_Fragment.this.cardSelected, Billing_RecurringBill_Fragment.this.bankSelected, Billing_RecurringBill_Fragment.this.selectedRecurringDateText.getText().toString(), Billing_RecurringBill_Fragment.this.authorizeCheckBox.isChecked());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches the form to card mode; while already enrolled, the tap only shows the
     * confirm-delete message instead.
     */
    class CreditOptionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                if (Billing_RecurringBill_Fragment.this.saveButton.getText().toString().equalsIgnoreCase(Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_Alreadyenrolled), Billing_RecurringBill_Fragment.this.getLanguageCode()))) {
                    AppUtils.showConfirmDialog(Billing_RecurringBill_Fragment.this.getActivity(), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_Message), Billing_RecurringBill_Fragment.this.getLanguageCode()), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_Recurring_CnfrmDel), Billing_RecurringBill_Fragment.this.getLanguageCode()), 1, Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_OK), Billing_RecurringBill_Fragment.this.getLanguageCode()), "");
                } else {
                    Billing_RecurringBill_Fragment.this.firstLabel.setVisibility(View.VISIBLE);
                    Billing_RecurringBill_Fragment.this.selectPaymentMode(true);
                    Billing_RecurringBill_Fragment.this.cardBankText.setText(Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Method_of_Payment), Billing_RecurringBill_Fragment.this.getLanguageCode()));
                    // Clearing the number means save validation counts the payment method as
                    // missing until a method is chosen again.
                    Billing_RecurringBill_Fragment.this.cardNo.setText("");
                    Billing_RecurringBill_Fragment.this.cardNo.setHint(Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_CreditCardNum), Billing_RecurringBill_Fragment.this.getLanguageCode()));
                    Billing_RecurringBill_Fragment.this.cardSelected = Boolean.TRUE;
                    Billing_RecurringBill_Fragment.this.bankSelected = Boolean.FALSE;
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Validates the form and sends the enrollment; the already-enrolled guard runs first, so an
     * enrolled account never reaches validation or the network.
     */
    class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String enrollmentType = "";
            try {
                if (Billing_RecurringBill_Fragment.this.saveButton.getText().toString().equalsIgnoreCase(Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_Alreadyenrolled), Billing_RecurringBill_Fragment.this.getLanguageCode()))) {
                    AppUtils.showConfirmDialog(Billing_RecurringBill_Fragment.this.getActivity(), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_Message), Billing_RecurringBill_Fragment.this.getLanguageCode()), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_Recurring_CnfrmDel), Billing_RecurringBill_Fragment.this.getLanguageCode()), 1, Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_OK), Billing_RecurringBill_Fragment.this.getLanguageCode()), "");
                    return;
                }
                // More than one missing input shows the generic blank message
                int isAllNotValidData = 0;
                if (!Billing_RecurringBill_Fragment.this.authorizeCheckBox.isChecked()) {
                    // The checkbox test comes first, so the count here is always 1; each later
                    // missing input adds one.
                    isAllNotValidData = 0 + 1;
                }
                // Empty only after an option switch cleared it; the hint text does not count as
                // text.
                if (Billing_RecurringBill_Fragment.this.cardNo.getText().toString().equalsIgnoreCase("")) {
                    isAllNotValidData++;
                }
                // The date is missing when the text is empty or still equals the select-date
                // label.
                if (Billing_RecurringBill_Fragment.this.selectedRecurringDateText.getText().toString().equalsIgnoreCase("") || Billing_RecurringBill_Fragment.this.selectedRecurringDateText.getText().toString().equalsIgnoreCase(Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_AutoPay_SelectDate), Billing_RecurringBill_Fragment.this.getLanguageCode()))) {
                    isAllNotValidData++;
                }
                // Two or more gaps give one generic message; for example, an unchecked box plus an
                // empty number gives 2. With a single gap the branches below name it: an unchecked
                // box alone gives the accept-terms message, and a checked box with an empty number
                // gives the select-payment-method message.
                if (isAllNotValidData > 1) {
                    AppConstants.keys.showAlertMessage(Billing_RecurringBill_Fragment.this.getActivity(), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_All_Blank_Message), Billing_RecurringBill_Fragment.this.getLanguageCode()));
                } else if (Billing_RecurringBill_Fragment.this.authorizeCheckBox.isChecked()) {
                    if (!Billing_RecurringBill_Fragment.this.cardNo.getText().toString().equalsIgnoreCase("")) {
                        if (!Billing_RecurringBill_Fragment.this.selectedRecurringDateText.getText().toString().equalsIgnoreCase("") && !Billing_RecurringBill_Fragment.this.selectedRecurringDateText.getText().toString().equalsIgnoreCase(Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_AutoPay_SelectDate), Billing_RecurringBill_Fragment.this.getLanguageCode()))) {
                            Billing_RecurringBill_Fragment.this.recurringDay = Billing_RecurringBill_Fragment.this.selectedRecurringDateText.getText().toString();
                            // Keeps the text before the first space, for example "3 <days-before
                            // label>" gives "3". A text without a space makes indexOf return -1,
                            // so substring throws, the outer catch handles it, and nothing is
                            // sent.
                            Billing_RecurringBill_Fragment.this.recurringDay = Billing_RecurringBill_Fragment.this.recurringDay.substring(0, Billing_RecurringBill_Fragment.this.recurringDay.indexOf(" "));
                            if (AppUtils.isNetworkAvailable(Billing_RecurringBill_Fragment.this.getActivity())) {
                                ProgressDialogManager.showLoading(Billing_RecurringBill_Fragment.this.getActivity());
                                // Enrollment type is "1" for card and "2" for bank; if neither
                                // flag is set it stays "".
                                if (Billing_RecurringBill_Fragment.this.cardSelected.booleanValue()) {
                                    enrollmentType = "1";
                                } else if (Billing_RecurringBill_Fragment.this.bankSelected.booleanValue()) {
                                    enrollmentType = "2";
                                }
                                // Sends the account number, user id and session code from app
                                // preferences, together with payId (set only from fragment
                                // arguments, otherwise "") and the day count; the reply arrives
                                // under the SetAccountRecurringPaymentMob tag.
                                Billing_RecurringBill_Fragment.this.paymentService.setRecurringPayment("SetAccountRecurringPaymentMob", Billing_RecurringBill_Fragment.this.getAppPreferences().getString(AppConstants.keys.getAccountNumberKey()), enrollmentType, Billing_RecurringBill_Fragment.this.payId, Billing_RecurringBill_Fragment.this.recurringDay, Billing_RecurringBill_Fragment.this.getAppPreferences().getString(AppConstants.keys.getUserIdKey()), Billing_RecurringBill_Fragment.this.getAppPreferences().getString(AppConstants.keys.getSessionCodeKey()));
                                // Makes the authorize layout non-clickable once the request is
                                // out.
                                Billing_RecurringBill_Fragment.this.authorizeLayout.setClickable(false);
                            } else {
                                ((BaseActivity) Billing_RecurringBill_Fragment.this.getActivity()).showNetworkErrorDialog(Billing_RecurringBill_Fragment.this.getActivity());
                            }
                            return;
                        }
                        // Reached with a checked box and a payment method but no valid date.
                        AppUtils.showConfirmDialog(Billing_RecurringBill_Fragment.this.getActivity(), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_Message), Billing_RecurringBill_Fragment.this.getLanguageCode()), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_Recurring_SelectDate), Billing_RecurringBill_Fragment.this.getLanguageCode()), 1, Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_OK), Billing_RecurringBill_Fragment.this.getLanguageCode()), "");
                    } else if (Billing_RecurringBill_Fragment.this.cardSelected.booleanValue()) {
                        AppUtils.showConfirmDialog(Billing_RecurringBill_Fragment.this.getActivity(), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_Message), Billing_RecurringBill_Fragment.this.getLanguageCode()), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_Recurring_SelectPaymentMethod), Billing_RecurringBill_Fragment.this.getLanguageCode()), 1, Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_OK), Billing_RecurringBill_Fragment.this.getLanguageCode()), "");
                    } else {
                        AppUtils.showConfirmDialog(Billing_RecurringBill_Fragment.this.getActivity(), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_Message), Billing_RecurringBill_Fragment.this.getLanguageCode()), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_Recurring_SelectPaymentMethod), Billing_RecurringBill_Fragment.this.getLanguageCode()), 1, Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_OK), Billing_RecurringBill_Fragment.this.getLanguageCode()), "");
                    }
                } else {
                    // Reached only when the box is unchecked and it is the sole gap.
                    AppUtils.showConfirmDialog(Billing_RecurringBill_Fragment.this.getActivity(), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_Message), Billing_RecurringBill_Fragment.this.getLanguageCode()), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_AcceptTermCond), Billing_RecurringBill_Fragment.this.getLanguageCode()), 1, Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_OK), Billing_RecurringBill_Fragment.this.getLanguageCode()), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of the credit option listener for bank mode: it shows the bank indicator and the
     * bank-number hint and sets the flags to bank.
     */
    class BankOptionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (Billing_RecurringBill_Fragment.this.saveButton.getText().toString().equalsIgnoreCase(Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_Alreadyenrolled), Billing_RecurringBill_Fragment.this.getLanguageCode()))) {
                    AppUtils.showConfirmDialog(Billing_RecurringBill_Fragment.this.getActivity(), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_Message), Billing_RecurringBill_Fragment.this.getLanguageCode()), Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_Recurring_CnfrmDel), Billing_RecurringBill_Fragment.this.getLanguageCode()), 1, Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Common_OK), Billing_RecurringBill_Fragment.this.getLanguageCode()), "");
                } else {
                    Billing_RecurringBill_Fragment.this.firstLabel.setVisibility(View.VISIBLE);
                    Billing_RecurringBill_Fragment.this.selectPaymentMode(false);
                    Billing_RecurringBill_Fragment.this.cardBankText.setText(Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Method_of_Payment), Billing_RecurringBill_Fragment.this.getLanguageCode()));
                    Billing_RecurringBill_Fragment.this.cardNo.setText("");
                    Billing_RecurringBill_Fragment.this.cardNo.setHint(Billing_RecurringBill_Fragment.this.getLabelHelper().getLabelText(Billing_RecurringBill_Fragment.this.getString(R.string.Billing_BankNum), Billing_RecurringBill_Fragment.this.getLanguageCode()));
                    Billing_RecurringBill_Fragment.this.cardSelected = Boolean.FALSE;
                    Billing_RecurringBill_Fragment.this.bankSelected = Boolean.TRUE;
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Its displayed text doubles as enrollment state: the listeners compare it with the
     * already-enrolled label to block edits.
     */
    public Button saveButton;
    private LinearLayout selectCardBankLayout;
    /**
     * payId comes only from arguments; recurringDay is derived at save time; recurringDate stays
     * null unless arguments supply it.
     */
    private String payId = "", recurringDay = "", recurringDate = null;
    /**
     * Holds the last GetAccountRecurringPaymentMob result; it stays null when the fragment was
     * opened with arguments.
     */
    private ArrayList<ServiceInfo2> accountRecurringList = null;
    private TextView recurringCreditText, recurringBankText, selectedRecurringDateText, cardBankNameText, cardBankNoText, recurringDateText, authorizeText, firstLabel;
    HtmlTextView termConditionView, termConditionHeadingView;
    private LinearLayout recurringPaymentLayout;
    public RelativeLayout creditOptionLayout, bankOptionLayout;
    /**
     * Never assigned in this class; the password-validation success branch calls dismiss on it.
     */
    private Dialog progressDialog = null;
    private CheckBox authorizeCheckBox;
    private TextView selectDateIcon;
    BillingService paymentService;
    String responseJson;
    /**
     * Ten picker labels, index 0 to 9 meaning 1 to 10 days before; filled by buildDayOptions
     * before any picker opens.
     */
    private String[] dayOptions = new String[10];
    private LinearLayout authorizeLayout;

    /**
     * One listener instance is shared by every BillingService created in onCreateView.
     */
    private ResponseListener responseListener = new RecurringPaymentResponseListener();

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * Runs the base fragment's setup; any exception is printed and creation continues.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initializeFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, so the fragment manager adds the root view itself.
        ViewGroup rootview = (ViewGroup) inflater.inflate(R.layout.fragment_recurringbill, container,
                false);

        Billing_Screen billing_screen = ((Billing_Screen) getActivity());
        // The title is set outside the try below, so a host that is not a Billing_Screen fails
        // here with a ClassCastException.
        billing_screen.setModuleTitle(false, getLabelHelper().getLabelText(getString(R.string.Billing_AutoPay_header), getLanguageCode()));
        try {
            // A new service is created on each view creation so that replies reach the shared
            // listener.
            paymentService = new BillingService(new BillingResponseParser(), responseListener);
            selectCardBankLayout = rootview.findViewById(R.id.li_selectcardbank);
            bankOptionLayout = rootview.findViewById(R.id.li_recurringbank);
            creditOptionLayout = rootview.findViewById(R.id.li_recurringcredit);
            cardBankSelectedLayout = rootview.findViewById(R.id.ll_cardbankselectedlayout);
            recurringPaymentLayout = rootview.findViewById(R.id.li_reccuring_payment);
            authorizeLayout = rootview.findViewById(R.id.li_authorize);
            recurringBankText = rootview.findViewById(R.id.tv_recurringbank);
            recurringCreditText = rootview.findViewById(R.id.tv_recurringcredit);
            cardBankText = rootview.findViewById(R.id.tv_selectcardbank);
            selectedRecurringDateText = rootview.findViewById(R.id.tv_selecteddate);
            cardNo = rootview.findViewById(R.id.tv_selectedcardbank);
            cardBankNameText = rootview.findViewById(R.id.tv_selectedcardbankname);
            cardBankNoText = rootview.findViewById(R.id.tv_selectedcardbanknumber);
            recurringDateText = rootview.findViewById(R.id.tv_selectedrecurringdate);
            termConditionView = rootview.findViewById(R.id.tv_term_condition);
            firstLabel = rootview.findViewById(R.id.first_lable);
            termConditionHeadingView = rootview.findViewById(R.id.tv_term_condition_heading);
            authorizeText = rootview.findViewById(R.id.tv_authorize);
            saveButton = rootview.findViewById(R.id.bt_saveall);
            // The form starts with the card-blank label, matching card mode as the default.
            setBlankLabel(true);
            selectedRecurringDateText.setHint(getLabelHelper().getLabelText(getString(R.string.Billing_AutoPay_SelectDate), getLanguageCode()));
            cardNo.setHint(getLabelHelper().getLabelText(getString(R.string.Billing_CreditCardNum), getLanguageCode()));
            authorizeCheckBox = rootview.findViewById(R.id.rb_authorize);
            selectDateIcon = rootview.findViewById(R.id.iv_selectdate);
            cardSelectedView = rootview.findViewById(R.id.viewCreditSelected);
            bankSelectedView = rootview.findViewById(R.id.viewBankSelected);
            // Only the card indicator is visible at first.
            bankSelectedView.setVisibility(View.INVISIBLE);
            showDisclaimer(rootview);
            buildDayOptions();

            // The terms are two labels joined by a line break and rendered as HTML.
            this.termConditionView.setHtml(getLabelHelper().getLabelText(getString(R.string.Billing_AutoPay_Para_Terms1), getLanguageCode()) + "<br>" + getLabelHelper().getLabelText(getString(R.string.Billing_AutoPay_Para_Terms2), getLanguageCode()), new HtmlTextView.HtmlTextViewCallback());

            // With arguments, the state comes from the keys card, bank, cardnumber, recurringdate,
            // authorizestate and payid, and no server call is made.
            BaseBundle bundle = getArguments();
            if (bundle != null) {
                cardSelected = bundle.getBoolean("card");
                bankSelected = bundle.getBoolean("bank");
                cardNumber = bundle.getString("cardnumber");
                recurringDate = bundle.getString("recurringdate");
                // recurringdate must be present: trim() on a null value throws, and the outer
                // catch then skips the rest of the setup, listeners included.
                if (bundle.getString("recurringdate").trim().length() > 0) {
                    selectedRecurringDateText.setText(bundle.getString("recurringdate") + " " + getLabelHelper().getLabelText(getString(R.string.Billing_DaysBefore), getLanguageCode()));
                } else {
                    selectedRecurringDateText.setHint(getLabelHelper().getLabelText(getString(R.string.Billing_AutoPay_SelectDate), getLanguageCode()));
                }

                authorizeCheckBox.setChecked(bundle.getBoolean("authorizestate"));
                payId = bundle.getString("payid");
                // These are two separate ifs, so arguments with both flags true end in bank mode
                // because that block runs last.
                if (cardSelected) {
                    selectPaymentMode(true);
                    cardBankText.setText(getLabelHelper().getLabelText(getString(R.string.Method_of_Payment), getLanguageCode()));
                    cardNo.setText(maskCardNumber(cardNumber));
                    recurringPaymentLayout.setVisibility(View.GONE);
                    cardBankSelectedLayout.setVisibility(View.GONE);
                    firstLabel.setVisibility(View.GONE);
                }
                if (bankSelected) {
                    selectPaymentMode(false);
                    cardBankText.setText(getLabelHelper().getLabelText(getString(R.string.Method_of_Payment), getLanguageCode()));
                    cardNo.setText(maskCardNumber(cardNumber));
                    recurringPaymentLayout.setVisibility(View.GONE);
                    cardBankSelectedLayout.setVisibility(View.GONE);
                    firstLabel.setVisibility(View.GONE);
                }


            } else {
                // Without arguments the blank label is shown and the existing setup is fetched;
                // the reply is handled in the GetAccountRecurringPaymentMob branch.
                firstLabel.setVisibility(View.VISIBLE);
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    ProgressDialogManager
                            .showLoading(getActivity());
                    this.paymentService.getAccountRecurringPayment("GetAccountRecurringPaymentMob", this.getAppPreferences().getString(AppConstants.keys.getAccountNumberKey()), this.getAppPreferences().getString(AppConstants.keys.getUserIdKey()), this.getAppPreferences().getString(AppConstants.keys.getSessionCodeKey()), this.getAppPreferences().getString(AppConstants.keys.getCustomerIdKey()));
                } else {
                    ((BaseActivity) getActivity()).showNetworkErrorDialog(getActivity());
                }
            }

            // In read-only mode, marked by the preference value "1", no click listeners are
            // attached and only the checkbox is visibly disabled; the other views simply do
            // nothing when tapped.
            if (!(getAppPreferences().getString(AppConstants.keys.getReadOnlyModeKey()).equalsIgnoreCase("1"))) {
                authorizeCheckBox.setOnClickListener(new AuthorizeClickListener());

                selectCardBankLayout.setOnClickListener(new SelectCardBankClickListener());

                creditOptionLayout.setOnClickListener(new CreditOptionClickListener());

                bankOptionLayout.setOnClickListener(new BankOptionClickListener());

                saveButton.setOnClickListener(new SaveClickListener());

                selectDateIcon.setOnClickListener(new SelectDateClickListener());
            } else {
                authorizeCheckBox.setEnabled(false);
            }


            // Styling runs after the texts and listeners are set, then the save button is
            // configured.
            getViewStyler().applyStyle(rootview);
            setupSaveButton();
            try {
                // Tints both option indicators with the primary color; the inner try keeps a
                // failure here from reaching the outer catch.
                SCMUtils.setViewsBackgroundColor(getAppPreferences().getPrimaryColor(), cardSelectedView, bankSelectedView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootview;
    }

    /**
     * Chooses which blank-field label the first label shows: card wording for true, bank wording
     * for false.
     */
    private void setBlankLabel(boolean creditSelected) {
        if (creditSelected) {
            firstLabel.setText(getLabelHelper().getLabelText(getString(R.string.ML_AutoPay_CreditDebitCardBlank), getLanguageCode()));
        } else {
            firstLabel.setText(getLabelHelper().getLabelText(getString(R.string.ML_AutoPay_BankAccountBlank), getLanguageCode()));
        }
    }

    /**
     * Passes the disclaimer view, the read-more view and the localized disclaimer text to
     * Billing_Screen, which builds the expandable disclaimer.
     */
    private void showDisclaimer(View view) {
        ((Billing_Screen) getActivity())
                .setupDisclaimer((TextView) view.findViewById(R.id.tv_disclaimer),
                (TextView) view.findViewById(R.id.tv_read_more),
                getLabelHelper().getLabelText(getString(R.string.ML_AutoPay_EnrollDisclaimer), getLanguageCode()));
    }

    /**
     * Always shows the button; without the EditOnly access right, the activity's setReadable is
     * applied to it.
     */
    private void setupSaveButton() {
        saveButton.setVisibility(View.VISIBLE);
        if (!GlobalAccess.getInstance().hasAccess("Billing.AutoPay.EnrollButton.EditOnly")) {
            ((BaseActivity) getActivity()).setReadable(saveButton);
        }
    }

    // Shows the indicator of the chosen option and hides the other one
    public void selectPaymentMode(boolean creditSelected) {
        // Both indicators are made visible before one is hidden, so the result does not depend on
        // the previous mode; the blank label is switched to match.
        bankSelectedView.setVisibility(View.VISIBLE);
        cardSelectedView.setVisibility(View.VISIBLE);
        if (creditSelected) {
            bankSelectedView.setVisibility(View.INVISIBLE);
        } else {
            cardSelectedView.setVisibility(View.INVISIBLE);
        }
        setBlankLabel(creditSelected);
    }

    /**
     * Looks up the days-before word once and builds "1 <word>" to "10 <word>", for example index 0
     * gives "1 <word>".
     */
    private void buildDayOptions() {
        String daysBeforeWord = this.getLabelHelper().getLabelText(this.getString(R.string.Billing_DaysBefore), this.getLanguageCode());
        for (int i = 0; i < dayOptions.length; i++) {
            int dayNum = i + 1;
            dayOptions[i] = dayNum + " " + daysBeforeWord;
        }
    }



    // Keeps the last four digits, left-padded with zeros, behind a fixed mask
    private String maskCardNumber(String cardNumber) {
        try {
            // Takes up to the last four characters, for example "1234567890123456" gives "3456". A
            // null card number throws on toString(), and the catch returns "".
            String trimmedcard = cardNumber.toString().substring(Math.max(0, cardNumber.length() - 4));

            if (trimmedcard.length() == 4) {
                return "************" + trimmedcard;
            } else {
                StringBuilder newString = new StringBuilder();
                int length = trimmedcard.length();
                // Shorter values are left-padded with zeros to four digits: "12" becomes
                // "************0012" and "" becomes "************0000".
                while (length < 4) {
                    newString.append("0");
                    length++;
                }
                return "************" + newString.append(trimmedcard);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Opens the days-before picker unless enrolled; enrollment is detected by both the literal
     * "Already Enrolled" and the localized label, and either shows the confirm-delete message.
     */
    class SelectDateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (saveButton.getText().toString().equalsIgnoreCase("Already Enrolled")) {
                    AppUtils.showConfirmDialog(getActivity(), getLabelHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getLabelHelper().getLabelText(getString(R.string.Billing_Recurring_CnfrmDel), getLanguageCode()), 1, getLabelHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");
                } else if (saveButton.getText().toString().equalsIgnoreCase(getLabelHelper().getLabelText(getString(R.string.Billing_Alreadyenrolled), getLanguageCode()))) {
                    AppUtils.showConfirmDialog(getActivity(), getLabelHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getLabelHelper().getLabelText(getString(R.string.Billing_Recurring_CnfrmDel), getLanguageCode()), 1, getLabelHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");
                } else {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setTitle(getLabelHelper().getLabelText(getString(R.string.Billing_AutoPay_SelectDate), getLanguageCode()));
                    dialog.setContentView(R.layout.dailog_numberpicker);
                    final NumberPicker numberPicker = dialog.findViewById(R.id.np_recurring_days);
                    Button button = dialog.findViewById(R.id.bt_setdate);
                    button.setText(getLabelHelper().getLabelText(getString(R.string.Common_Place_Select), getLanguageCode()));
                    // Blocking focus on the picker's children keeps its inner text field from
                    // being edited by keyboard, so only the listed values can be chosen.
                    numberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    // Displayed values are set before the range; the 0 to 9 range matches the ten
                    // labels, so each picker index maps straight to a dayOptions entry.
                    numberPicker.setDisplayedValues(dayOptions);
                    numberPicker.setMaxValue(dayOptions.length - 1);
                    numberPicker.setMinValue(0);
                    // No wrap, so scrolling stops at 1 and at 10 days.
                    numberPicker.setWrapSelectorWheel(false);
                    dialog.show();
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Writes the chosen label, such as "5 <word>", into the date text,
                            // which the save step later cuts back to "5".
                            selectedRecurringDateText.setText(dayOptions[numberPicker.getValue()]);
                            dialog.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
