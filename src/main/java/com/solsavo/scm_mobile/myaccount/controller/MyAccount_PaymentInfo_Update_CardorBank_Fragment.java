/*
 * Lets the user edit one saved payment method, either a card or a bank account, chosen by the "ID"
 * argument. onCreateView finds the matching entry in the passed payment list, fills the form with
 * masked numbers and sets paymentType, which every later step branches on. Both Validate and Save
 * buttons run validateForm, which on success calls submitUpdate to send the update through
 * AccountApi with this fragment as the listener. Replies come back through onResponseParsed or
 * onCodeResult, which hide the loader and show the server message. The routing-number lookup and
 * the expiry picker write their results back into the same form fields.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.creditcardexpirypicker.SimpleDatePickerDialogFragment;
import com.solsavo.creditcardexpirypicker.DatePickerCallbacks;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.base.BaseActivity;

import app.callback.ResponseListener;

import app.service.response.ServiceResult;

import app.util.AppUtils;
import app.util.LogUtils;

import app.account.AccountApi;
import app.account.service.AccountResponseParser;

import app.date.ExpiryDateFormatter;

import app.config.ErrorMessages;

import app.models.Preferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the response listener for AccountApi, the click listener for the validate icon and the
 * expiry row, and the listener for the expiry picker.
 */
public class MyAccount_PaymentInfo_Update_CardorBank_Fragment extends Fragment implements ResponseListener, View.OnClickListener, DatePickerCallbacks.OnDateSetListener {
    TextView expiryDateText;
    TextView scanCardIcon, cardTypeLabel;
    TextView editModeLabel;
    /**
     * Unmasked card number taken from the saved entry. The field shows only a masked form, so
     * submitUpdate sends this value instead.
     */
    String fullCardNumber;
    String securityCodeValue;
    String cardHolderName;
    /**
     * Expiry split on "/". submitUpdate rebuilds it from the shown text before sending, so the
     * first part is sent first and the second part second.
     */
    String[] expiryParts;
    String bankHolderValue;
    String bankNameValue;
    String fullBankAccount;
    String routingValue;
    ViewFlipper paymentFlipper;
    EditText cardNameInput;
    EditText cardNumberInput;
    EditText securityCodeInput;
    EditText bankHolderInput;
    EditText bankAccountInput;
    EditText routingInput;
    GlobalAccess globalAccess;
    AppPreferences translator;
    String languageKey;
    RelativeLayout expiryDateLayout;
    ImageView validateIcon;
    /**
     * Sent unchanged as an argument of the card update; nothing here changes it from 0.
     */
    int selectedIndex = 0;
    int pageIndex = 0;
    /**
     * Card brand set in onCreateView from the saved entry. It stays empty for an unrecognised
     * brand, which then falls under the three-digit security code rule.
     */
    String cardType = "";
    Button addCardButton;
    Button addBankButton;
    RelativeLayout addCardLayout;
    RelativeLayout addBankLayout;
    /**
     * 0 for card and 1 for bank. It is set from mode in onCreateView and read by validateForm and
     * submitUpdate.
     */
    int paymentType = 0;
    EditText bankNameInput;
    View bankNameDivider;
    LinearLayout bankNameLayout;
    private TextView moduleNameLabel;
    private ArrayList<Preferences> paymentDetails;
    ScmDBHelper dbHelper = null;
    /**
     * Value of the "ID" argument: "1" edits a card and "2" a bank account. Any other value leaves
     * both forms unfilled.
     */
    String mode = "";
    /**
     * Identifier of the entry being edited. It is matched against the saved list in onCreateView
     * and sent back with the update.
     */
    String paymentId = "";
    String pendingValue = "";
    String userProfileId;
    /**
     * Must be true for the card form to submit; it starts true and nothing here sets it to false.
     */
    boolean cardValidated = true;
    private AccountApi paymentPresenter;
    /**
     * Unmasked account number from the saved entry. It is left null when the entry's value is the
     * text "null", because only then is it not assigned.
     */
    private String fullBankAccountRaw;

    /**
     * Opens the month/year picker seeded with the current year and month. The choice comes back
     * through onDateSet because this fragment is registered as the listener.
     */
    private void showDatePicker() {
        Calendar c = Calendar.getInstance(Locale.getDefault());
        LogUtils.debug("MyAccount_PaymentInfo_Update_CardorBank_Fragment", "Current time => " + Calendar.getInstance().getTime());

        SimpleDatePickerDialogFragment dialog = SimpleDatePickerDialogFragment.newInstance(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        dialog.setListener(this);
        dialog.show(getParentFragmentManager(), null);
    }

    /**
     * Reads the form for the current paymentType and sends one update request. The loader shown
     * first is hidden by onResponseParsed or onCodeResult. It is called only from validateForm,
     * after the fields have passed their checks.
     */
    private void submitUpdate() {
        ((BaseActivity) getActivity()).showLoader();
        if (paymentType == 0) {
            cardHolderName = cardNameInput.getText().toString().trim();
            securityCodeValue = securityCodeInput.getText().toString();
            String rawExpiry = expiryDateText.getText().toString();
            expiryParts = rawExpiry.split("/");
            String fullName = cardNameInput.getText().toString().trim().trim();
            // Rebuild the name with single spaces between its parts
            String nameAccumulator = "";
            StringBuilder wordBuffer = new StringBuilder();
            // Traced with "Ann  Lee": the first space is followed by another space, so nothing is
            // flushed; the second space flushes "Ann " and clears the buffer. The loop stops one
            // character short, so the letters of the last word left in the buffer are dropped, and
            // the next step supplies that word instead.
            for (int i = 0; i < fullName.length() - 1; i++) {
                Character ch = fullName.charAt(i);
                if (ch != ' ') {
                    wordBuffer.append(ch);
                }
                if (ch == ' ' && fullName.charAt(i + 1) != ' ') {
                    nameAccumulator = nameAccumulator + wordBuffer + " ";
                    wordBuffer.setLength(0);
                }
            }
            // The last word is everything after the last space, giving "Ann Lee" for the traced
            // example. With no space, lastIndexOf returns -1 and the whole name is kept; an empty
            // name stays empty.
            String newName = nameAccumulator + fullName.substring(fullName.lastIndexOf(' ') + 1, fullName.length());

            if (expiryParts != null) {
                // Sends fullCardNumber rather than the masked field text, along with the brand,
                // the security code and the expiry parts in shown order. User id, payment key,
                // language, version and token come from preferences. The tag
                // "UPDATE_PAYMENT_INFO_CARD" routes the reply in onResponseParsed.
                paymentPresenter.setBillPayMode("UPDATE_PAYMENT_INFO_CARD", translator.getString(AppConstants.keys.getUserIdKey()),
                        paymentId, "0", "1", newName, cardType, fullCardNumber, securityCodeValue, expiryParts[0], expiryParts[1],
                        selectedIndex, translator.getString(AppConstants.keys.getPaymentKey()), userProfileId,
                        translator.getString(AppConstants.keys.getLanguageKey()), AppConstants.keys.getSessionKey(), translator.getString(AppConstants.keys.getAppVersionKey()), translator.getString(AppConstants.keys.getSessionTokenKey()));
            }
        } else {
            bankNameValue = bankNameInput.getText().toString();
            // The account field shows a masked value, so the unmasked number saved in onCreateView
            // is sent instead.
            fullBankAccount = fullBankAccountRaw;
            routingValue = routingInput.getText().toString();
            bankHolderValue = bankHolderInput.getText().toString().trim();
            String fullBankName = bankHolderInput.getText().toString().trim().trim();
            // Rebuild the name with single spaces between its parts
            String accumulator = "";
            StringBuilder wordBuffer = new StringBuilder();
            // Same word joining as in the card branch, applied to the account holder name.
            for (int i = 0; i < fullBankName.length() - 1; i++) {
                Character ch = fullBankName.charAt(i);
                if (ch != ' ') {
                    wordBuffer.append(ch);
                }
                if (ch == ' ' && fullBankName.charAt(i + 1) != ' ') {
                    accumulator = accumulator + wordBuffer + " ";
                    wordBuffer.setLength(0);
                }
            }
            String bankHolderName = accumulator + fullBankName.substring(fullBankName.lastIndexOf(' ') + 1, fullBankName.length());

            // The tag "UPDATE_PAYMENT_INFO_BANK" routes the reply to the bank branch of
            // onResponseParsed and onCodeResult.
            paymentPresenter.updateBankPayMode("UPDATE_PAYMENT_INFO_BANK", translator.getString(AppConstants.keys.getUserIdKey()),
                    paymentId, "1", "1", bankNameValue, fullBankAccount, routingValue,
                    bankHolderName, userProfileId, translator.getString(AppConstants.keys.getLanguageKey()), AppConstants.keys.getSessionKey(), translator.getString(AppConstants.keys.getAppVersionKey()), translator.getString(AppConstants.keys.getSessionTokenKey()));
        }
    }

    /**
     * Reads localized text through dbHelper and languageKey, so it must run after onCreateView has
     * set both, as it does.
     */
    private void setHints() {
        cardNameInput.setHint(dbHelper.getTextByKey(getResources().getString(R.string.Common_Mandatory), languageKey));
        cardNumberInput.setHint(dbHelper.getTextByKey(getResources().getString(R.string.Common_Mandatory), languageKey));
        securityCodeInput.setHint(dbHelper.getTextByKey(getResources().getString(R.string.Common_Mandatory), languageKey));
    }

    /**
     * Checks the active form in a fixed order and stops at the first failure, focusing that field
     * and showing a localized dialog. submitUpdate is called only when every check passes. Any
     * exception thrown inside, including one from submitUpdate, is printed and swallowed.
     */
    private void validateForm() {
        try {
            if (paymentType == 0) {

                LogUtils.debug("MyAccount_PaymentInfo_Update_CardorBank_Fragment", "cardtype: " + cardType);

                if (cardNumberInput.getText().toString().trim().equalsIgnoreCase("")) {
                    cardNumberInput.requestFocus();
                    AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_CardHolderNameBlank), languageKey));
                    return;
                }

                // The expiry counts as blank when it is empty or still shows the localized
                // mandatory hint text.
                if (expiryDateText.getText().toString().trim().equalsIgnoreCase("") || expiryDateText.getText().toString().trim().equalsIgnoreCase(dbHelper.getTextByKey(getString(R.string.Common_Mandatory), languageKey))) {
                    expiryDateText.requestFocus();
                    AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_ExpiryBlank), languageKey));
                    return;
                }

                if (securityCodeInput.getText().toString().trim().equalsIgnoreCase("")) {
                    securityCodeInput.requestFocus();
                    AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_ThreeDigitSecurityCode_BLank), languageKey));
                    return;
                }

                // This length rule applies to the text in the field, which on this screen is the
                // masked number set in onCreateView: 12 asterisks plus four digits, 16 characters.
                // That value falls within 8 to 19.
                if (cardNumberInput.getText().toString().length() < 8 || cardNumberInput.getText().toString().length() > 19) {
                    cardNumberInput.requestFocus();
                    AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.OTP_CardNoBlank), languageKey));
                    return;
                }

                // "American Express" and "Amex" need a four-digit code; every other brand,
                // including an unknown one, needs three. This matches the limits that
                // applyCardLengthFilter places on the field.
                if (cardType.equalsIgnoreCase("American Express")) {
                    if (securityCodeInput.getText().toString().trim().length() != 4) {
                        securityCodeInput.requestFocus();
                        AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_FourDigitSecurityCode_BLank), languageKey));
                        return;
                    }
                } else if (cardType.equalsIgnoreCase("Amex")) {
                    if (securityCodeInput.getText().toString().trim().length() != 4) {
                        securityCodeInput.requestFocus();
                        AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_FourDigitSecurityCode_BLank), languageKey));
                        return;
                    }
                } else {
                    if (securityCodeInput.getText().toString().trim().length() != 3) {
                        securityCodeInput.requestFocus();
                        AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_ThreeDigitSecurityCode_BLank), languageKey));
                        return;
                    }
                }

                if (!cardValidated) {
                    cardNumberInput.requestFocus();
                    AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.OTP_CardNoBlank), languageKey));
                    return;
                }

                // The card holder name is checked only here. When it is blank, nothing is sent and
                // no dialog appears.
                if (!cardNameInput.getText().toString().trim().equalsIgnoreCase("") && !cardNumberInput.getText().toString().trim().equalsIgnoreCase("") && !expiryDateText.getText().toString().trim().equalsIgnoreCase("") && !securityCodeInput.getText().toString().trim().equalsIgnoreCase("")) {
                    submitUpdate();
                }

            } else {

                if (bankHolderInput.getText().toString().trim().equalsIgnoreCase("")) {
                    bankHolderInput.requestFocus();
                    AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_BankHolderNameBlank), languageKey));
                    return;
                }

                if (bankAccountInput.getText().toString().equalsIgnoreCase("")) {
                    bankAccountInput.requestFocus();
                    AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_BankAccNoBlank), languageKey));
                    return;
                }

                // The account number needs at least 8 characters. The masked value filled in
                // onCreateView is 16 characters, so it passes.
                if (bankAccountInput.getText().toString().length() < 8) {
                    bankAccountInput.requestFocus();
                    AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_BankAccNoValid), languageKey));
                    return;
                }

                if (routingInput.getText().toString().equalsIgnoreCase("")) {
                    routingInput.requestFocus();
                    AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_RoutingBlank), languageKey));
                    return;
                }

                // The routing number must be exactly 9 characters, the same length the validate
                // icon requires before starting a lookup.
                if (routingInput.getText().toString().length() != 9) {
                    routingInput.requestFocus();
                    AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_RoutingValid), languageKey));
                    return;
                }

                // A bank name is required. It is normally filled from the saved entry or by the
                // routing lookup.
                if (bankNameInput.getText().toString().equalsIgnoreCase("")) {
                    bankNameInput.requestFocus();
                    AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_RoutingBlank), languageKey));
                    return;
                }

                if (!bankHolderInput.getText().toString().trim().equalsIgnoreCase("") && !bankAccountInput.getText().toString().equalsIgnoreCase("") && !routingInput.getText().toString().equalsIgnoreCase("")) {
                    submitUpdate();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the loader first. The no-internet fallback text is checked before the tag, so it wins
     * for any request. Card and bank update tags show a plain alert; every other tag uses the
     * alert-with-update variant.
     */
    @Override
    public void onCodeResult(String result, String tag, final int type) {
        ((BaseActivity) getActivity()).hideLoader();

        if (result.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        } else if (tag != null && tag.equalsIgnoreCase("UPDATE_PAYMENT_INFO_CARD")) {
            AppUtils.showAlert(getActivity(), result);
        } else if (tag != null && tag.equalsIgnoreCase("UPDATE_PAYMENT_INFO_BANK")) {
            AppUtils.showAlert(getActivity(), result);
        } else {
            AppUtils.showAlertWithUpdate(getActivity(), result);
        }
    }

    @Override
    public void onMessage(String message, String key) {
    }

    @Override
    public void onJsonError(JSONException error, String type) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set here rather than in onCreateView, so it is restored each time the
        // fragment returns to the front. moduleNameLabel belongs to the host activity.
        moduleNameLabel.setText(dbHelper.getTextByKey("ML_ACCOUNT_h4_PaymentModeEdit", languageKey));
    }

    @Override
    public void onDateSet(int year, int monthOfYear) {
        // When the formatter returns an empty string, the shown expiry and expiryParts are left
        // unchanged.
        String date = ExpiryDateFormatter.format2(year, monthOfYear);
        if (!date.equalsIgnoreCase("")) {
            expiryParts = date.split("/");
            expiryDateText.setText(date);
        }
    }

    /**
     * Caps the security code length at 4 for "American Express" or "Amex" and at 3 for all other
     * brands, compared without case. setFilters replaces any filters the field already had.
     */
    public void applyCardLengthFilter(String cardType) {
        InputFilter.LengthFilter LengthFilter;
        if (cardType.equalsIgnoreCase("Visa")) {
            LengthFilter = new InputFilter.LengthFilter(3);
            securityCodeInput.setFilters(new InputFilter[]{LengthFilter});
        } else if (cardType.equalsIgnoreCase("MasterCard")) {
            LengthFilter = new InputFilter.LengthFilter(3);
            securityCodeInput.setFilters(new InputFilter[]{LengthFilter});
        } else if (cardType.equalsIgnoreCase("Discover")) {
            LengthFilter = new InputFilter.LengthFilter(3);
            securityCodeInput.setFilters(new InputFilter[]{LengthFilter});
        } else if (cardType.equalsIgnoreCase("American Express")) {
            LengthFilter = new InputFilter.LengthFilter(4);
            securityCodeInput.setFilters(new InputFilter[]{LengthFilter});
        } else if (cardType.equalsIgnoreCase("Amex")) {
            LengthFilter = new InputFilter.LengthFilter(4);
            securityCodeInput.setFilters(new InputFilter[]{LengthFilter});
        } else {
            LengthFilter = new InputFilter.LengthFilter(3);
            securityCodeInput.setFilters(new InputFilter[]{LengthFilter});
        }
    }

    @Override
    public void onResponseParsed(ServiceResult result, String requestTag) {
        // A null result, a null tag or a failed result hides the loader and shows any error before
        // any parsing.
        if (result == null || requestTag == null || !result.isSucceeded()) {
            ((BaseActivity) getActivity()).hideLoader();
            if (result != null) {
                AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
            }
            return;
        }

        // Each branch hides the loader after its try block, so the loader also goes away when JSON
        // parsing fails.
        switch (requestTag) {
            case "UPDATE_PAYMENT_INFO_BANK": {
                try {
                    // The data is expected to be a JSON array string whose first object holds
                    // "Updated" and "Message".
                    String bankResult = (String) result.getData();
                    JSONArray jsonArray = new JSONArray(bankResult);
                    String updated = jsonArray.optJSONObject(0).optString("Updated");
                    String message = jsonArray.optJSONObject(0).optString("Message");
                    // "1" shows a dialog that can only be closed with OK, and OK returns to the
                    // previous screen. "0" shows the server message and keeps the form open. Any
                    // other value shows nothing.
                    if (updated.equalsIgnoreCase("1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), languageKey));
                        builder.setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), languageKey), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        getActivity().onBackPressed();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else if (updated.equalsIgnoreCase("0")) {
                        if (paymentType == 0) {
                            AppConstants.keys.showOkDialog(getActivity(), message);
                        } else {
                            AppConstants.keys.showOkDialog(getActivity(), message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((BaseActivity) getActivity()).hideLoader();
                break;
            }
            case "UPDATE_PAYMENT_INFO_CARD": {
                try {
                    String cardResult = (String) result.getData();
                    JSONArray jsonArray = new JSONArray(cardResult);
                    String updated = jsonArray.optJSONObject(0).optString("Updated");
                    String message = jsonArray.optJSONObject(0).optString("Message");
                    if (updated.equalsIgnoreCase("1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), languageKey));
                        builder.setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), languageKey), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        getActivity().onBackPressed();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else if (updated.equalsIgnoreCase("0")) {
                        if (paymentType == 0) {
                            AppConstants.keys.showOkDialog(getActivity(), message);
                        } else {
                            AppConstants.keys.showOkDialog(getActivity(), message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((BaseActivity) getActivity()).hideLoader();
                break;
            }
            case "GET_ROUTING_NUMBER": {
                try {
                    String routingResult = (String) result.getData();
                    // A non-null first array element supplies the bank name, which fills and
                    // reveals the bank name row. A JSON null first element shows a toast saying
                    // the routing number is invalid. A null or empty result only hides the loader.
                    if (routingResult != null) {
                        if (!routingResult.equalsIgnoreCase("")) {
                            if (!routingResult.equalsIgnoreCase("")) {
                                if (!routingResult.equalsIgnoreCase(null)) {
                                    JSONArray jsonArray = new JSONArray(routingResult);
                                    if (!jsonArray.isNull(0)) {
                                        String bankName = jsonArray.optJSONObject(0).optString("BankName");
                                        LogUtils.debug("MyAccount_PaymentInfo_Update_CardorBank_Fragment", bankName.toString());
                                        bankNameInput.setText("" + bankName);
                                        bankNameLayout.setVisibility(View.VISIBLE);
                                        bankNameDivider.setVisibility(View.VISIBLE);
                                    } else {
                                        Toast.makeText(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_RoutingValid), languageKey), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((BaseActivity) getActivity()).hideLoader();
                break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Handles the two views registered in onCreateView. The validate icon starts a routing lookup
     * only for a 9-character routing number, and the expiry row opens the picker. Exceptions from
     * either are printed and swallowed.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_validate) {
            try {
                if (routingInput.getText().toString().length() == 9) {
                    ((BaseActivity) getActivity()).showLoader();
                    // The reply arrives in onResponseParsed under the tag "GET_ROUTING_NUMBER".
                    paymentPresenter.fetchBankRouting("GET_ROUTING_NUMBER", routingInput.getText().toString(), languageKey);
                } else {
                    routingInput.requestFocus();
                    AppConstants.keys.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_RoutingValid), languageKey));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (viewId == R.id.rel_maindate) {
            try {
                showDatePicker();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Inflates the form, sets up helpers and fixed view states, then fills one of the two forms
     * from the arguments. Any exception is printed, and the view is returned as built up to that
     * point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.paymentinfo_update_cardorbank_fragment, container, false);

        try {
            // Preferences, dbHelper and languageKey are set before setHints and any localized
            // text, because those calls read them.
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            translator = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            languageKey = translator.getString(AppConstants.keys.getLanguageKey());

            paymentPresenter = new AccountApi(new AccountResponseParser(), this);

            scanCardIcon = rootView.findViewById(R.id.iv_scancard);
            expiryDateText = rootView.findViewById(R.id.tv_expdatedetail);
            // The edit-mode label and the module title label are looked up in the host activity,
            // not in this layout.
            editModeLabel = getActivity().findViewById(R.id.tv_editmode);
            cardNameInput = rootView.findViewById(R.id.et_cardname);
            cardNumberInput = rootView.findViewById(R.id.et_cardnumber);
            securityCodeInput = rootView.findViewById(R.id.et_securitycode);

            setHints();

            bankHolderInput = rootView.findViewById(R.id.et_actholdername);
            bankAccountInput = rootView.findViewById(R.id.et_bankactnumber);
            routingInput = rootView.findViewById(R.id.et_routingnumber);
            paymentFlipper = rootView.findViewById(R.id.paymentinfoviewflipper);
            bankNameInput = rootView.findViewById(R.id.et_bankname);
            bankNameLayout = rootView.findViewById(R.id.ll_bankname);
            expiryDateLayout = rootView.findViewById(R.id.rel_maindate);

            addCardLayout = rootView.findViewById(R.id.ll_addbutton);
            addBankLayout = rootView.findViewById(R.id.ll_addbank_button);
            addCardButton = rootView.findViewById(R.id.btn_add_card);
            addBankButton = rootView.findViewById(R.id.btn_add_bank);
            cardTypeLabel = rootView.findViewById(R.id.iv_cardname);
            validateIcon = rootView.findViewById(R.id.iv_validate);
            bankNameDivider = rootView.findViewById(R.id.view_bankname);
            moduleNameLabel = getActivity().findViewById(R.id.tv_modulename);

            editModeLabel.setVisibility(View.GONE);
            editModeLabel.setText(dbHelper.getTextByKey("ML_ACCOUNT_Button_Update", languageKey));

            // The card number, routing and account fields cannot be edited. In card mode only the
            // name, expiry and security code change; in bank mode only the holder name and bank
            // name.
            cardNumberInput.setEnabled(false);
            routingInput.setEnabled(false);
            bankAccountInput.setEnabled(false);

            scanCardIcon.setVisibility(View.GONE);

            expiryDateLayout.setOnClickListener(this);
            validateIcon.setOnClickListener(this);
            addCardLayout.setVisibility(View.VISIBLE);

            addCardButton.setText(dbHelper.getTextByKey("ML_MyAccount_btn_ValidateAndSave", languageKey));
            addBankLayout.setVisibility(View.VISIBLE);
            addBankButton.setText(dbHelper.getTextByKey("ML_MyAccount_btn_ValidateAndSave", languageKey));

            // Both buttons run validateForm, which picks the card or bank form by paymentType.
            addCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateForm();
                }
            });

            addBankButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateForm();
                }
            });

            Bundle bundle = getArguments();

            if (bundle != null) {
                mode = bundle.getString("ID");
                paymentId = bundle.getString("bankIDorcardID");
                userProfileId = bundle.getString("userProfileId");
                paymentDetails = (ArrayList<Preferences>) bundle.getSerializable("payment_details_dataset");
            }

            // Card mode uses the entry whose getTheme equals paymentId. That entry supplies the
            // holder name, the full number (getUnits), the expiry (getRegion) and the brand
            // (getDateFormat). Entries whose value is null or the text "null" are skipped.
            if (mode.equalsIgnoreCase("1")) {
                paymentType = 0;
                for (int i = 0; i < paymentDetails.size(); i++) {
                    if (paymentDetails.get(i).getTheme() != null && !paymentDetails.get(i).getTheme().equalsIgnoreCase("null") && paymentDetails.get(i).getTheme().equalsIgnoreCase(paymentId)) {
                        cardNameInput.setText(paymentDetails.get(i).getCardHolderName());
                        fullCardNumber = paymentDetails.get(i).getUnits().toString();
                        String fullNumber;
                        final int len = 4;
                        // Show only the last four digits, left-padded with zeros
                        fullNumber = paymentDetails.get(i).getUnits().substring(Math.max(0, paymentDetails.get(i).getUnits().length() - len));
                        // For example, "4111111111111111" keeps "1111"; a short value "12" is
                        // left-padded to "0012" and shown as "************0012".
                        if (fullNumber.length() == 4) {
                            cardNumberInput.setText("************" + fullNumber);
                        } else {
                            StringBuilder paddingBuilder = new StringBuilder();
                            for (int i1 = fullNumber.length(); i1 < 4; i1++) {
                                paddingBuilder.append("0");
                            }
                            cardNumberInput.setText("************" + paddingBuilder.append(fullNumber));
                        }
                        expiryDateText.setText(paymentDetails.get(i).getRegion());
                        expiryDateText.setTag("");

                        // Each recognised brand sets the label, the code length filter and
                        // cardType together. An unrecognised brand shows the generic card icon and
                        // leaves cardType empty, so the three-digit rule applies.
                        if (paymentDetails.get(i).getDateFormat().equalsIgnoreCase("Visa")) {
                            cardTypeLabel.setText(getResources().getString(R.string.scm_cc_visa));
                            applyCardLengthFilter("Visa");
                            cardType = "Visa";
                        } else if (paymentDetails.get(i).getDateFormat().equalsIgnoreCase("MasterCard")) {
                            cardTypeLabel.setText(getResources().getString(R.string.scm_cc_mastercard));
                            applyCardLengthFilter("MasterCard");
                            cardType = "MasterCard";
                        } else if (paymentDetails.get(i).getDateFormat().equalsIgnoreCase("Discover")) {
                            cardTypeLabel.setText(getResources().getString(R.string.scm_cc_discover));
                            applyCardLengthFilter("Discover");
                            cardType = "Discover";
                        } else if (paymentDetails.get(i).getDateFormat().equalsIgnoreCase("American Express")) {
                            cardTypeLabel.setText(getResources().getString(R.string.scm_cc_amex));
                            applyCardLengthFilter("American Express");
                            cardType = "American Express";
                        } else if (paymentDetails.get(i).getDateFormat().equalsIgnoreCase("Amex")) {
                            cardTypeLabel.setText(getResources().getString(R.string.scm_cc_amex));
                            applyCardLengthFilter("Amex");
                            cardType = "Amex";
                        } else {
                            cardTypeLabel.setText(getResources().getString(R.string.scm_card_icon));
                        }
                    }
                }
            } else if (mode.equalsIgnoreCase("2")) {
                // Bank mode reveals the bank name row and flips to the second page. It uses the
                // entry whose getViewMode equals paymentId; the same value fills the routing
                // field.
                bankNameLayout.setVisibility(View.VISIBLE);
                bankNameDivider.setVisibility(View.VISIBLE);
                paymentType = 1;
                paymentFlipper.showNext();
                for (int i = 0; i < paymentDetails.size(); i++) {
                    if (paymentDetails.get(i).getViewMode() != null && !paymentDetails.get(i).getViewMode().equalsIgnoreCase("null") && paymentDetails.get(i).getViewMode().equalsIgnoreCase(paymentId)) {
                        bankHolderInput.setText(paymentDetails.get(i).getLayout());
                        // The account number is masked the same way as the card number. When the
                        // value is the text "null", both the field and fullBankAccountRaw are left
                        // unset.
                        if (!paymentDetails.get(i).getSortField().equalsIgnoreCase("null")) {

                            try {
                                String fullNumber = paymentDetails.get(i).getSortField().substring(Math.max(0, paymentDetails.get(i).getSortField().length() - 4));
                                fullBankAccountRaw = paymentDetails.get(i).getSortField();
                                if (fullNumber.length() == 4) {
                                    bankAccountInput.setText("************" + fullNumber);
                                } else {
                                    StringBuilder paddingBuilder = new StringBuilder();
                                    for (int i1 = fullNumber.length(); i1 < 4; i1++) {
                                        paddingBuilder.append("0");
                                    }
                                    bankAccountInput.setText("************" + paddingBuilder.append(fullNumber));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        routingInput.setText(paymentDetails.get(i).getViewMode());
                        bankNameInput.setText(paymentDetails.get(i).getFilter());
                        // Hides the validate icon, so no routing lookup is offered while editing a
                        // saved account.
                        validateIcon.setVisibility(View.GONE);
                    }
                }
            }
            // Translation runs after all fields and labels have been filled.
            globalAccess.translateViewGroup((ViewGroup) rootView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rootView;
    }
}
