/*
 * Collects card or bank details for a one-time payment of a bill passed in the arguments and sends
 * them to the server. onCreateView takes the first CustomerDetails from the "data" list and shows
 * its amount. The pay button calls pay, which copies the bill and the entered fields into an
 * AccountDetails. pay then calls BillingService.setNewPaymentInfo with this fragment as listener.
 * Each callback closes the loader, and all but the JSON error callback show an alert.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.billing2.AccountDetails;
import app.billing2.CustomerDetails;
import app.billing3.BillingResponseParser;
import app.callback.ResponseListener;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import billing.BillingService;

/**
 * Step 3 of the pre-login one-time payment: the amount from step 2 paid by card or by bank
 * account (Billing/SetPaymentInfo, pre-login). The server's answer is shown as it comes.
 */
public class Prelogin_Paybill_Step3 extends Fragment implements ResponseListener {

    /**
     * Never null after onCreateView.
     */
    private CustomerDetails bill;
    private RadioButton cardRadio;
    private EditText cardNumberField, expiryField, cvvField;
    private EditText bankAccountField, accountHolderField, routingField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_prelogin_paybill_step3, container, false);
        // The bills must arrive as a Serializable ArrayList under "data", and only the first is
        // paid; a missing or empty list gives a new, empty CustomerDetails.
        @SuppressWarnings("unchecked")
        ArrayList<CustomerDetails> bills = getArguments() == null ? null
                : (ArrayList<CustomerDetails>) getArguments().getSerializable("data");
        bill = bills != null && !bills.isEmpty() ? bills.get(0) : new CustomerDetails();

        TextView amountView = rootView.findViewById(R.id.tv_step3_amount);
        // getCurrencyFormat's text is followed by the bill's payment amount exactly as stored.
        amountView.setText(AppUtils.getCurrencyFormat() + bill.getPaymentAmount());
        cardRadio = rootView.findViewById(R.id.rb_step3_card);
        cardNumberField = rootView.findViewById(R.id.et_step3_card_number);
        expiryField = rootView.findViewById(R.id.et_step3_expiry);
        cvvField = rootView.findViewById(R.id.et_step3_cvv);
        bankAccountField = rootView.findViewById(R.id.et_step3_bank_account);
        accountHolderField = rootView.findViewById(R.id.et_step3_account_holder);
        routingField = rootView.findViewById(R.id.et_step3_routing);
        Button payButton = rootView.findViewById(R.id.bt_step3_pay);
        payButton.setOnClickListener(v -> pay());
        return rootView;
    }

    private void pay() {
        // The bill's account number fills both the service key and the account number. Its name,
        // email and amount go to setBalanceForward, setLateFee and setTaxRate for both card and
        // bank.
        AccountDetails details = new AccountDetails();
        details.setServiceKey(bill.getAccountNumber());
        details.setAccountNumber(bill.getAccountNumber());
        details.setBalanceForward(bill.getName());
        details.setLateFee(bill.getEmail());
        details.setTaxRate(bill.getPaymentAmount());
        // Today's date as MM/dd/yyyy with Locale.US, so the digits and their order do not follow
        // the device locale.
        details.setContactEmail(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()));
        String method;
        // The card radio alone decides the method; when it is not checked the bank fields are
        // sent, whatever was typed in the card fields.
        if (cardRadio.isChecked()) {
            method = "PAY_BY_CRADIT_CARD";
            // The expiry is split at '/': the part before the first slash goes to setMeterGroup
            // and the next part to setAccountStatus. Text without a slash gives an empty account
            // status, and an empty field gives empty strings for both.
            String[] expiry = expiryField.getText().toString().split("/");
            // Card payments send currency "1" and bank payments send "2".
            details.setCurrency("1");
            // The trimmed card number is set twice, as plan name and as last updated.
            details.setPlanName(cardNumberField.getText().toString().trim());
            details.setLastUpdated(cardNumberField.getText().toString().trim());
            details.setDueDays(cvvField.getText().toString().trim());
            details.setMeterGroup(expiry[0]);
            details.setAccountStatus(expiry.length > 1 ? expiry[1] : "");
        } else {
            method = "PAY_BY_BANK";
            details.setCurrency("2");
            details.setDeposit(bankAccountField.getText().toString().trim());
            details.setSubscriberId(accountHolderField.getText().toString().trim());
            details.setRegionCode(routingField.getText().toString().trim());
        }
        ProgressDialogManager.showLoading(getActivity());
        // The saved language goes with the request, and the reply reaches the callbacks below
        // under the "SetPaymentInfo" tag.
        new BillingService(new BillingResponseParser(), this).setNewPaymentInfo("SetPaymentInfo", details, method,
                AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.getLanguageKey()));
    }

    @Override
    public void onResponseParsed(ServiceResult result, String tag) throws JSONException {
        ProgressDialogManager.dismissLoading();
        // A null result only closes the loader.
        if (result == null) return;
        // On success the data is shown as text, and null data shows as "null"; on failure the
        // server's error message is shown.
        AppUtils.showAlertWithUpdate(getActivity(),
                result.isSucceeded() ? String.valueOf(result.getData()) : result.getErrorMessage());
    }

    @Override
    public void onMessage(String message, String tag) {
        ProgressDialogManager.dismissLoading();
        AppUtils.showAlertWithUpdate(getActivity(), message);
    }

    @Override
    public void onCodeResult(String message, String tag, int code) {
        ProgressDialogManager.dismissLoading();
        AppUtils.showAlertWithUpdate(getActivity(), message);
    }

    @Override
    public void onJsonError(JSONException e, String tag) {
        // A JSON error closes the loader without telling the user.
        ProgressDialogManager.dismissLoading();
    }
}
