/*
 * Collects the payer's contact details and payment amount for the first customer in the Statement
 * passed under "data", prefilling the fields from that record. On Pay, or a voice command that
 * calls validateAndSubmit, it counts blank required fields, runs the phone and email validators
 * and rejects a zero amount. It then writes email, phone and amount onto the first CustomerDetails
 * and hands the whole list to the host's onBillSubmitted. cancelPayment finishes the host instead.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;

import app.util.AppUtils;

import app.common.DecimalInputFilter;
import app.common.RangeInputFilter;
import app.common.PhoneHyphenWatcher;

import app.util.FormValidator;

import java.util.ArrayList;

import app.billing2.CustomerDetails;
import app.billing2.Statement;

public class Prelogin_Paybill_step2 extends BaseFragment implements View.OnClickListener
{
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText addressField;
    private EditText cityField;
    private EditText stateField;
    private EditText zipCodeField;
    private EditText phoneField;
    private EditText emailField;
    private EditText paymentAmountField;
    private TextView firstNameLabel;
    private Button payButton;
    private TextView totalAmountView;
    private String accountNumber;
    private String firstName = "";
    private String lastName = "";
    private Step2Listener listener;
    /**
     * Replaced by the Statement's items in onCreateView; validateAndSubmit changes its first
     * element, so it must be non-empty by submit time or get(0) throws and is caught.
     */
    private ArrayList<CustomerDetails> billList;
    String totalAmountText;
    LinearLayout lastNameLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_prelogin_paybill_screen2, container, false);
        try
        {
            initGlobals();
            getGlobalAccess().translateViewGroup((ViewGroup) view);
            bindViews(view);
            hideSearchIcon();
            hideEditModeView();

            billList = new ArrayList<>();

            // A missing bundle or Statement throws here and is caught below. The form stays blank
            // and the pay button gets no listener.
            Statement bills=(Statement)getArguments().getSerializable("data");

            billList = bills.getItems();

            if (billList != null && billList.size() > 0) {
                try {
                    // Only the first customer record prefills the form. A null field on it throws
                    // on trim and skips the rest of the prefill.
                    CustomerDetails bill = billList.get(0);
                    addressField.setText(bill.getAddress().trim());
                    cityField.setText(bill.getCity().trim());
                    stateField.setText(bill.getState().trim());
                    zipCodeField.setText(bill.getZipCode().trim());
                    emailField.setText(bill.getEmail().trim());
                    phoneField.setText(AppConstants.Companion.formatPhoneNumber(bill.getPhoneNumber().trim()));
                    phoneField.addTextChangedListener(new PhoneHyphenWatcher(3, 6, phoneField, getActivity(), null));
                    String billName = bill.getName().trim();
                    accountNumber = bill.getAccountNumber();
                    // Copies the Statement-level customer id onto the first record, which is the
                    // one sent on in onBillSubmitted.
                    bill.setCustomerId(bills.getCustomerId());

                    if (!billName.equalsIgnoreCase("")) {
                        // Splits on runs of whitespace and keeps only the first and last words:
                        // "John  A Smith" gives "John" and "Smith". A one-word name fills neither
                        // field and leaves the last-name row as the layout sets it.
                        if (billName.contains(" ")) {
                            String billNames[] = billName.split("\\s+");
                            firstName = billNames[0];
                            lastNameLayout.setVisibility(View.VISIBLE);
                            lastName = billNames[billNames.length - 1];
                            firstNameField.setText(firstName.trim());
                            lastNameField.setText(lastName.trim());
                            firstNameLabel.setText(getDbHelper().getTextByKey(getString(R.string.Common_First_Name), getUserId()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            payButton.setOnClickListener(this);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }


    @Override
    public void onClick(View v) {
        // Acts only on the pay button's id, the one view this fragment registers itself on.
        if (v.getId() == R.id.onPreLogin_PayBill_step1_new)
            validateAndSubmit();

    }
    private void bindViews(View view) {
        try {
            firstNameLabel = view.findViewById(R.id.tv_firstname);
            totalAmountView = view.findViewById(R.id.tv_total_payment_amount);

            totalAmountText = AppConstants.Companion.getLocalizedLabel(getActivity(), getDbHelper(), getUserId(), getString(R.string.OTP_TotalAmount), "");

            // replaceAll takes a regular expression, where a bare $ matches end of input, so the
            // sign is escaped; each literal $ in the label becomes the app's currency format.
            totalAmountView.setText(totalAmountText.replaceAll("\\$", AppUtils.getCurrencyFormat()));

            firstNameField = view.findViewById(R.id.et_firstname);
            lastNameField = view.findViewById(R.id.et_lastname);
            addressField = view.findViewById(R.id.et_account_address);
            cityField = view.findViewById(R.id.et_city);
            stateField = view.findViewById(R.id.et_state);
            zipCodeField = view.findViewById(R.id.et_zipcode);
            phoneField = view.findViewById(R.id.et_phone_number);
            emailField = view.findViewById(R.id.et_email_address);
            paymentAmountField = view.findViewById(R.id.et_total_payment_amount);
            lastNameLayout = view.findViewById(R.id.ll_last_name);

            payButton = view.findViewById(R.id.onPreLogin_PayBill_step1_new);

            // The amount is limited by a two-decimal filter and a range filter bounded by 0.00 and
            // 9999.
            paymentAmountField.setFilters(new InputFilter[]{new DecimalInputFilter(2), new RangeInputFilter("0.00", "9999")});

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void validateAndSubmit()
    {
        try
        {
            // Counts blanks among last name, phone, email and amount only; first name, address,
            // city, state and zip are not counted.
            int numberOfBlankEntries = 0;

            if (lastNameField.getText().toString().trim().equalsIgnoreCase("")) {
                getDbHelper().getTextValue("ML_CONNECTME_Lbl_LNameVal", getUserId());
                numberOfBlankEntries++;
            }

            if (phoneField.getText().toString().trim().equalsIgnoreCase("")) {
                numberOfBlankEntries++;
            }

            if (emailField.getText().toString().trim().equalsIgnoreCase("")) {
                numberOfBlankEntries++;
            }

            if (paymentAmountField.getText().toString().trim().equalsIgnoreCase("")) {
                numberOfBlankEntries++;
            }

            // A single blank does not stop here and is left to the later checks. A blank amount
            // alone reaches the zero-amount alert, a blank email alone reaches the email
            // validator, and a blank last name alone passes.
            if (numberOfBlankEntries > 1) {
                showAlert(getDbHelper().getTextByKey(getString(R.string.Common_All_Blank_Message),getUserId()));
                return;
            }

            double paymentAmount = 0;
            if (paymentAmountField.getText().toString().trim() != null) {
                // An empty or unparsable amount leaves paymentAmount at 0, so it is reported by
                // the zero check below rather than as a format error.
                try {
                    paymentAmount = Double.parseDouble(paymentAmountField.getText().toString().trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Each validator shows its own message and returns true when the field is invalid
            if (FormValidator.validateMobilePhone(getActivity(), getUserId(), getDbHelper(), phoneField)
                    || FormValidator.validateEmail(getActivity(), getUserId(), getDbHelper(), emailField, 0)) {
                return;
            }

            // Runs only after phone and email pass, so a zero amount with a bad email shows the
            // email message first.
            if (paymentAmount == 0) {
                paymentAmountField.requestFocus();
                showAlert(getDbHelper().getTextByKey(getString(R.string.Billing_PaymentCanNotBeZero), getUserId()));
                return;
            }
            // Writes the edited values onto the first record in place. The amount stays the
            // trimmed text, e.g. "25.50", not the parsed double, and the names are not copied
            // back.
            billList.get(0).setEmail(emailField.getText().toString().trim());
            billList.get(0).setPhoneNumber(phoneField.getText().toString().trim());
            billList.get(0).setPaymentAmount(paymentAmountField.getText().toString().trim());
            // In PreBillingActivity this pushes Prelogin_Paybill_Step3 with the list.
            listener.onBillSubmitted(billList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelPayment() {

        try {
            // Hides the soft keyboard, then finishes the host activity, so cancelling ends the
            // whole flow rather than going back one step.
            AppConstants.Companion.hideKeyboard(getActivity());
            getActivity().finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a cancelable dialog with a localized title and OK button. The "" prefix turns a null
     * message into the text "null" instead of failing.
     */
    public void showAlert(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()));
            builder.setMessage("" + message)
                    .setCancelable(true)
                    .setPositiveButton(getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                }
                            });
            AlertDialog dialogTitle = builder.create();

            dialogTitle.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // A host that does not implement Step2Listener fails at attach time, before any submit
            // can run.
            listener = (Step2Listener) context;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement Fragment_prelogin_step1_Listener");
        }
    }

    public interface Step2Listener
    {
        void onBillSubmitted(ArrayList<CustomerDetails> list);
    }
}
