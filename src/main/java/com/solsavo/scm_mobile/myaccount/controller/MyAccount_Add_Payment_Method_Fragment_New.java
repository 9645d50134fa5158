/*
 * Collects a new credit card or bank account as a payment method and submits it through
 * AccountApi. onCreateView builds the list of page types, with credit card always first and bank
 * account added unless the host is MarketPlaceActivity, then wires a ViewPager whose adapter keeps
 * the two child form fragments in fields. A shared TextWatcher and the page listener enable or
 * disable the add button, and selectedType records which form is active. Pressing add runs
 * validateAndSubmit, then the card or bank verifier, then sendPaymentRequest, which shows the
 * loader. The response returns through the ResponseListener callbacks, which hide the loader and
 * show a dialog.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.Billing.controller.Billing_Screen;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.marketplace.controller.MarketPlaceActivity;
import com.solsavo.scm_mobile.utilities.AppConstants;

import app.util.FormValidator;
import app.util.AppUtils;
import app.config.ErrorMessages;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.service.response.ServiceResult;
import app.account.AccountApi;
import app.account.service.AccountResponseParser;
import app.billing2.PaymentInfo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class MyAccount_Add_Payment_Method_Fragment_New extends BaseFragment implements ResponseListener {
    /**
     * Page order for the pager, filled in onCreateView; a page's position indexes this list, so it
     * has one entry in the marketplace host and two elsewhere.
     */
    ArrayList<PaymentMethodType> paymentMethodTypes;

    private Context context;
    /**
     * Built in onCreateView with this fragment as its ResponseListener, so replies to
     * addCardPayMode and addBankPayMode arrive at onResponseParsed and onCodeResult here.
     */
    private AccountApi presenter;
    /**
     * Both form fragments are created lazily by PaymentPagerAdapter.getItem and kept here, so the
     * host can read their input fields directly; they stay null until the pager asks for that
     * page.
     */
    private CreditCardFragment creditCardFragment = null;
    private BankAccountFragment bankAccountFragment = null;
    private int selectedType = 1; //type=1 for creditCard, type=2 for BankAccount

    private TextView moduleNameView;
    PaymentPagerAdapter pagerAdapter;
    ViewPager viewPager;
    View creditCardTab, bankAccountTab;
    public Button addButton;
    LinearLayout creditCardLayout, bankAccountLayout;

    /**
     * Shared by every card and bank input field; it only recomputes the add button state on each
     * change and ignores the before and after hooks.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The card form is tested first whatever page is active: every card field must be
            // non-empty and the expiry text must differ from the localized mandatory placeholder.
            // Failing that, the bank branch needs holder name, bank name, account number and
            // routing number all non-empty. Any other case greys out and disables the button.
            if (creditCardFragment != null &&
                    creditCardFragment.nameOnCardField.getText().toString().length() > 0
                    && creditCardFragment.cardNumberField.getText().toString().length() > 0
                    && creditCardFragment.expiryDateView.getText().toString().length() > 0
                    && !creditCardFragment.expiryDateView.getText().toString().equalsIgnoreCase(getDbHelper().getTextByKey(getString(R.string.Common_Mandatory), getUserId()))
                    && creditCardFragment.cvvField.getText().toString().length() > 0
            ) {
                addButton.setBackgroundResource(R.color.apptheme_primary_color);
                addButton.setEnabled(true);
            } else if (bankAccountFragment != null
                    && bankAccountFragment.accountHolderNameField.getText().toString().length() > 0
                    && bankAccountFragment.bankNameField.getText().toString().length() > 0
                    && bankAccountFragment.bankAccountNumberField.getText().toString().length() > 0
                    && bankAccountFragment.routingNumberField.getText().toString().length() > 0) {
                addButton.setBackgroundResource(R.color.apptheme_primary_color);
                addButton.setEnabled(true);
            } else {
                addButton.setBackgroundResource(R.color.gray);
                addButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Sends the bank request only when FormValidator.validateBankRouting returns false, so a true
     * result keeps the form on screen; exceptions are printed and nothing is sent.
     */
    private void verifyBankAccount() {
        try {
            if (!FormValidator.validateBankRouting
                    (getActivity(), getUserId(), getDbHelper(), this.bankAccountFragment.bankNameField, this.bankAccountFragment.routingNumberField, this.bankAccountFragment.bankAccountNumberField)) {
                sendPaymentRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for cards: a false return from FormValidator.validateCard lets
     * sendPaymentRequest run, and true or an exception stops it.
     */
    private void verifyCreditCard() {
        try {
            if (!FormValidator.validateCard(getActivity(), getUserId(), getDbHelper(), this.creditCardFragment.cardNumberField, this.creditCardFragment.cvvField, this.creditCardFragment.cardValid, this.creditCardFragment.cardTypeName)) {
                sendPaymentRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request for the form chosen by selectedType. It shows the loader first, and the
     * response callbacks hide it again.
     */
    private void sendPaymentRequest() {

        ((BaseActivity) getActivity()).showLoader();

        String otheramt = "", cardNo = "", holdername = "", routNo = "", accNo = "", routNoPassForAch = "", cvvNo = "";
        String[] expiryDate = null;
        // Card input is normalized. The name is trimmed, all whitespace is stripped from the
        // number and CVV (for example "1234 5678" becomes "12345678"), and the expiry text is
        // split on "/" into month and year parts.
        if (selectedType == 1) {
            otheramt = creditCardFragment.nameOnCardField.getText().toString().trim();
            cardNo = creditCardFragment.cardNumberField.getText().toString().replaceAll("\\s+", "");
            cvvNo = creditCardFragment.cvvField.getText().toString().replaceAll("\\s+", "");
            expiryDate = creditCardFragment.expiryDateView.getText().toString().split("/");
        } else if (selectedType == 2) {
            holdername = bankAccountFragment.accountHolderNameField.getText().toString().trim();
            routNo = bankAccountFragment.routingNumberField.getText().toString();
            accNo = bankAccountFragment.bankAccountNumberField.getText().toString();
            routNoPassForAch = bankAccountFragment.bankNameField.getText().toString();
        }

        if (selectedType == 1) {
            String name = otheramt.trim();
            String middlename = "", fname = "", lname = "", IstName = "";

            // collapse repeated spaces between name parts
            for (int j = 0; j < name.length() - 1; j++) {
                Character temp = name.charAt(j);
                if (temp != ' ') {
                    IstName = IstName + temp;
                }
                if (temp == ' ') {
                    if (name.charAt(j + 1) != ' ') {
                        middlename = middlename + IstName + " ";

                        IstName = "";
                    }
                }
            }
            // lastIndexOf(32) finds the last space, so the text after it becomes the final name
            // part. With no space it returns -1 and the whole name is used. Tracing "John  Smith":
            // the loop yields "John " and the tail yields "Smith", so the collapsed result is
            // "John Smith".
            int space = name.lastIndexOf(32);
            lname = name.substring(space + 1, name.length());
            middlename += lname;
            fname = middlename;
            // Account number, customer id, language, account and utility id come from session
            // preferences. The card type name is whatever the card fragment recorded during entry.
            PaymentInfo paymentInfo = new PaymentInfo();
            paymentInfo.setAccountNumber(getSessionManager().getPreference(AppConstants.Companion.getAccountNumberKey()));
            paymentInfo.setCardHolder(fname);
            paymentInfo.setCardType(creditCardFragment.cardTypeName);
            paymentInfo.setCardNumber(cardNo);
            // These indexes assume the expiry text holds a "/" separating month from year; a value
            // without one leaves only index 0 in the array.
            paymentInfo.setExpiryMonth(expiryDate[0]);
            paymentInfo.setExpiryYear(expiryDate[1]);
            paymentInfo.setSecurityCode(cvvNo);
            paymentInfo.setCustomerId(getSessionManager().getPreference(AppConstants.Companion.getCustomerIdKey()));


            // The "ADD_NEW_CREDIT_CARD" tag must match the string tested in onResponseParsed, or
            // the reply is ignored apart from nothing being shown.
            presenter.addCardPayMode("ADD_NEW_CREDIT_CARD", paymentInfo,
                    getSessionManager().getPreference(AppConstants.Companion.getLanguageCodeKey()),
                    AppConstants.Companion.getDeviceType(),
                    getSessionManager().getPreference(AppConstants.Companion.getAccountNumberKey()),
                    getSessionManager().getPreference(AppConstants.Companion.getUtilityIdKey()));
        } else {
            // Applies the same space-collapsing pass to the bank holder name, so "Ann   Lee" is
            // sent as "Ann Lee".
            String name = holdername.trim();
            String middlename = "", fname = "", lname = "", IstName = "";

            // collapse repeated spaces between name parts
            for (int j = 0; j < name.length() - 1; j++) {
                Character temp = name.charAt(j);
                if (temp != ' ') {
                    IstName = IstName + temp;
                }
                if (temp == ' ') {
                    if (name.charAt(j + 1) != ' ') {
                        middlename = middlename + IstName + " ";

                        IstName = "";
                    }
                }
            }
            int space = name.lastIndexOf(32);
            lname = name.substring(space + 1, name.length());
            middlename += lname;
            fname = middlename;

            // This tag must match the check in onResponseParsed. Arguments are positional:
            // BankName takes the looked-up bank name and BankRouting the routing number,
            // Languagecode the language and AccountNumber the account.
            presenter.addBankPayMode("ADD_NEW_BANK_CARD",

                    getSessionManager().getPreference(AppConstants.Companion.getUserIdKey()),
                    routNoPassForAch,
                    fname,
                    accNo, routNo,
                    AppConstants.Companion.getDeviceType(),
                    getSessionManager().getPreference(AppConstants.Companion.getCustomerIdKey()),
                    getSessionManager().getPreference(AppConstants.Companion.getEmailKey()),
                    getSessionManager().getPreference(AppConstants.Companion.getLanguageCodeKey()),
                    getSessionManager().getPreference(AppConstants.Companion.getAccountNumberKey()),
                    getSessionManager().getPreference(AppConstants.Companion.getUtilityIdKey()));
        }
    }

    /**
     * Looks up this fragment's views and the host activity's title view. The add button starts
     * grey and disabled until the TextWatcher sees a complete form.
     */
    private void initViews(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        creditCardTab = view.findViewById(R.id.v_creditCard);
        bankAccountTab = view.findViewById(R.id.v_other);
        creditCardLayout = view.findViewById(R.id.ll_creditCard);
        // The title view lives in the host activity layout, not in this fragment's view, so it is
        // looked up through getActivity.
        moduleNameView = getActivity().findViewById(R.id.tv_modulename);
        moduleNameView.setText(getDbHelper().getTextByKey("ML_Payment_add_payment_method", getUserId()));
        bankAccountLayout = view.findViewById(R.id.ll_other);
        addButton = view.findViewById(R.id.button_addCard);
        addButton.setBackgroundResource(R.color.gray);
        addButton.setEnabled(false);
        getGlobalAccess().applyFonts((ViewGroup) view);
    }

    /**
     * Returns the listener that keeps the tab highlight, selectedType, the button state and the
     * form contents in step with the visible page.
     */
    private ViewPager.OnPageChangeListener createPageChangeListener() {

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs during any scroll, registering the shared watcher on the card fields and
                // resetting the button to disabled. It dereferences creditCardFragment, so the
                // card page must already have been created by the adapter.
                creditCardFragment.nameOnCardField.addTextChangedListener(textWatcher);
                creditCardFragment.cardNumberField.addTextChangedListener(textWatcher);
                creditCardFragment.cvvField.addTextChangedListener(textWatcher);
                creditCardFragment.expiryDateView.addTextChangedListener(textWatcher);
                addButton.setBackgroundResource(R.color.gray);
                addButton.setEnabled(false);
            }

            @Override
            public void onPageSelected(int position) {
                // Both tabs are reset to white before the selected one is painted with the session
                // theme color; context is the activity stored in onCreateView.
                creditCardTab.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                bankAccountTab.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                // The page type is found through paymentMethodTypes rather than the raw position,
                // so the mapping follows whatever order onCreateView built.
                if (paymentMethodTypes != null && paymentMethodTypes.size() > 0) {
                    if (paymentMethodTypes.get(position) == PaymentMethodType.CreditCard) {
                        creditCardTab.setBackgroundColor(Color.parseColor(getSessionManager().getThemeColor()));
                        // Only when creditCardFragment is non-null and its isVisible() returns true does
                        // this switch selectedType and clear the card form.
                        if (creditCardFragment != null && creditCardFragment.isVisible()) {
                            selectedType = 1;
                            addButton.setText(getDbHelper().getTextByKey("ML_ACCOUNT_Button_Add", getUserId()));
                            addButton.setBackgroundResource(R.color.gray);
                            addButton.setEnabled(false);
                            creditCardFragment.bankNameField.setText("");
                            creditCardFragment.routingNumberField.setText("");
                            creditCardFragment.accountHolderNameField.setText("");
                            creditCardFragment.bankAccountNumberField.setText("");
                            creditCardFragment.bankNameLayout.setVisibility(View.GONE);
                            creditCardFragment.bankNameView.setVisibility(View.GONE);
                            creditCardFragment.nameOnCardField.setText("");
                            creditCardFragment.cardNumberField.setText("");
                            creditCardFragment.cvvField.setText("");
                            creditCardFragment.expiryDateView.setText("");
                            creditCardFragment.nameOnCardField.addTextChangedListener(textWatcher);
                            creditCardFragment.cardNumberField.addTextChangedListener(textWatcher);
                            creditCardFragment.cvvField.addTextChangedListener(textWatcher);
                            creditCardFragment.expiryDateView.addTextChangedListener(textWatcher);
                        }
                    } else if (paymentMethodTypes.get(position) == PaymentMethodType.BankAccount) {
                        bankAccountTab.setBackgroundColor(Color.parseColor(getSessionManager().getThemeColor()));
                        // Only when bankAccountFragment is non-null and its isVisible() returns true does
                        // this switch selectedType and clear the bank form.
                        if (bankAccountFragment != null && bankAccountFragment.isVisible()) {
                            selectedType = 2;
                            addButton.setText(getDbHelper().getTextByKey("ML_ACCOUNT_Button_Add", getUserId()));
                            addButton.setBackgroundResource(R.color.gray);
                            addButton.setEnabled(false);
                            bankAccountFragment.bankNameField.setText("");
                            bankAccountFragment.routingNumberField.setText("");
                            bankAccountFragment.accountHolderNameField.setText("");
                            bankAccountFragment.bankAccountNumberField.setText("");
                            bankAccountFragment.bankNameLayout.setVisibility(View.GONE);
                            bankAccountFragment.bankNameView.setVisibility(View.GONE);
                            bankAccountFragment.accountHolderNameField.addTextChangedListener(textWatcher);
                            bankAccountFragment.bankNameField.addTextChangedListener(textWatcher);
                            bankAccountFragment.bankAccountNumberField.addTextChangedListener(textWatcher);
                            bankAccountFragment.routingNumberField.addTextChangedListener(textWatcher);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        return pageChangeListener;
    }

    /**
     * Tab taps only move the pager. The page listener then does the switching work, and the add
     * button always goes through validateAndSubmit.
     */
    private void setClickListeners() {
        creditCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Index 0 is always the credit card page, since onCreateView adds CreditCard first.
               viewPager.setCurrentItem(0);
            }
        });

        bankAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 1 is the bank page, which exists only when onCreateView added BankAccount.
                viewPager.setCurrentItem(1);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSubmit();
            }
        });
    }

    /**
     * Identifies each pager page; the order of values in paymentMethodTypes, not the order
     * declared here, decides positions.
     */
    enum PaymentMethodType {
        CreditCard,
        BankAccount;
    }

    /**
     * Attaches the adapter and page listener; an offscreen limit of 2 keeps both form fragments
     * alive, so their fields stay readable when the other page is shown.
     */
    private void setupViewPager() {
        ViewPager.OnPageChangeListener onPageChangeListener = createPageChangeListener();
        pagerAdapter = new PaymentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Hands the pager the cached form fragments. Because getItem reuses the fields, the host and
     * the pager share the same fragment instances.
     */
    public class PaymentPagerAdapter extends FragmentStatePagerAdapter {
        public PaymentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One page per entry, so the marketplace host gets only the card page.
            return paymentMethodTypes.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Creates each form fragment on first request and returns the stored one afterwards.
            switch (paymentMethodTypes.get(position)) {
                case CreditCard:
                    if (creditCardFragment == null) {
                        creditCardFragment = new CreditCardFragment();
                    }
                    return creditCardFragment;
                case BankAccount:
                    if (bankAccountFragment == null) {
                        bankAccountFragment = new BankAccountFragment();
                    }
                    return bankAccountFragment;
                default:
                    // Unreachable with the two enum values, but it keeps the switch returning a
                    // fragment.
                    return new Fragment();
            }
        }
    }

    /**
     * Success dialog that cannot be dismissed by back or outside touch; its OK button sends the
     * user back to the payment list of whichever host activity is showing this fragment.
     */
    private void showSuccessDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()));
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only these two host types get a follow-up screen; in any other activity
                        // OK just closes the dialog.
                        if (getActivity() instanceof Myaccount_Screen) {
                            ((Myaccount_Screen) getActivity()).showCardBankPayment();
                        } else if (getActivity() instanceof Billing_Screen) {
                            ((Billing_Screen) getActivity()).showPaymentMethodUpdate();
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onMessage(String message, String code) {

    }

    /**
     * Error path from AccountApi: it hides the loader, then picks the dialog type. The network
     * error string gets the host's network screen, a non-empty code gets an error dialog, and
     * anything else gets a plain alert.
     */
    @Override
    public void onCodeResult(String message, String code, int requestCode) {
        ((BaseActivity) getActivity()).hideLoader();
        // message is dereferenced here, so this path expects a non-null message.
        if (message.equalsIgnoreCase(ErrorMessages.NETWORK_ERROR)) {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        } else if (code != null && !code.isEmpty()) {
            AppUtils.showErrorDialog(getActivity(), message);
        } else {
            AppUtils.showAlertDialog(getActivity(), message);
        }
    }

    @Override
    public void onJsonError(JSONException e, String tag) {

    }

    /**
     * Handles both submit replies by tag; a failed or null result or a null tag falls to the final
     * branch, which shows the result's error message or, for a null result, the localized
     * service-unavailable text.
     */
    @Override
    public void onResponseParsed(ServiceResult result, String tag) {

        if (result != null && tag != null && result.isSucceeded()) {
            if (tag.equals("ADD_NEW_CREDIT_CARD")) {
                try {
                    String responseData = (String) result.getData();
                    // An empty body shows nothing, but the loader is still hidden after the try
                    // block.
                    if (!responseData.equalsIgnoreCase("")) {
                        JSONArray mJsonArray = new JSONArray(responseData);
                        String isSuccess = mJsonArray.optJSONObject(0).optString("Updated");
                        String replyMessage = mJsonArray.optJSONObject(0).optString("Message");
                        // The reply is a JSON array whose first object carries "Updated" and
                        // "Message"; only "1", compared case-insensitively, counts as success.
                        if (isSuccess.equalsIgnoreCase("1")) {
                            showSuccessDialog(replyMessage);
                        } else {
                            // On failure the message is masked. Each run of sixteen 'x' characters
                            // becomes twelve 'x' characters plus the entered card's last four
                            // digits, so "Card xxxxxxxxxxxxxxxx exists" with a card ending 1234
                            // reads "Card xxxxxxxxxxxx1234 exists".
                            Pattern pattern = Pattern.compile("xxxxxxxxxxxxxxxx");
                            Matcher matcher = pattern.matcher(replyMessage);

                            StringBuffer sb = new StringBuffer();
                            // Reads the last four digits of the card field with whitespace
                            // removed. Only JSONException is caught below.
                            String account = creditCardFragment.cardNumberField.getText().toString().replaceAll("\\s+", "");
                            // Math.max keeps the start index at zero for numbers shorter than four
                            // characters, which are then used whole.
                            String lastFourDigits = account.substring(Math.max(0, account.length() - 4), account.length());
                            while (matcher.find()) {
                                matcher.appendReplacement(sb, matcher.group().replace("xxxxxxxxxxxxxxxx", "xxxxxxxxxxxx" + lastFourDigits));
                            } // insert the group data into the string buffer
                            // Copies the text after the last match, so a message with no
                            // placeholder passes through unchanged.
                            matcher.appendTail(sb);
                            String maskedMessage = sb.toString();
                            AppConstants.Companion.showOkDialog(getActivity(), maskedMessage);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((BaseActivity) getActivity()).hideLoader();
            } else if (tag.equals("ADD_NEW_BANK_CARD")) {
                try {
                    String responseData = (String) result.getData();
                    if (!responseData.equalsIgnoreCase("")) {
                        JSONArray mJsonArray = new JSONArray(responseData);
                        // The bank reply uses the same "Updated" and "Message" fields but shows
                        // the message without masking.
                        String isSuccess = mJsonArray.optJSONObject(0).optString("Updated");
                        String replyMessage = mJsonArray.optJSONObject(0).optString("Message");
                        if (isSuccess.equalsIgnoreCase("1")) {
                            showSuccessDialog(replyMessage);
                        } else {
                            AppConstants.Companion.showOkDialog(getActivity(), replyMessage);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((BaseActivity) getActivity()).hideLoader();
            }
        } else {
            ((BaseActivity) getActivity()).hideLoader();
            AppUtils.showAlertDialog(getActivity(), result != null ? result.getErrorMessage() : getDbHelper().getTextByKey(getString(R.string.Common_Service_Unavailable), getUserId()));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Entry point of the add button. It counts blank fields in the active form, reports them, and
     * otherwise hands off to the matching verifier, which may send the request.
     */
    public void validateAndSubmit() {

        try {

            View focusView = null;

            // blankControl counts empty required fields. blankMsgLabel and focusView keep the last
            // empty one found, so with exactly one blank they name that field.
            int blankControl = 0;
            String blankMsgLabel = "";

            if (selectedType == 1) {
                if (this.creditCardFragment.nameOnCardField.getText().toString().trim().equalsIgnoreCase("")) {

                    blankMsgLabel = getDbHelper().getTextByKey(getString(R.string.OTP_CardHolderNameBlank), getUserId());
                    focusView = creditCardFragment.nameOnCardField;
                    creditCardFragment.nameOnCardField.setText("");
                    blankControl++;
                }
                if (this.creditCardFragment.cardNumberField.getText().toString().trim().equalsIgnoreCase("")) {

                    blankMsgLabel = getDbHelper().getTextByKey(getString(R.string.OTP_CardNoBlank), getUserId());
                    focusView = creditCardFragment.cardNumberField;
                    blankControl++;
                }
                if (this.creditCardFragment.expiryDateView.getText().toString().trim().equalsIgnoreCase("")) {

                    blankMsgLabel = getDbHelper().getTextByKey(getString(R.string.OTP_ExpiryBlank), getUserId());
                    focusView = creditCardFragment.expiryDateView;
                    blankControl++;
                }
                if (this.creditCardFragment.cvvField.getText().toString().trim().equalsIgnoreCase("")) {

                    blankMsgLabel = getDbHelper().getTextByKey(getString(R.string.OTP_ThreeDigitSecurityCode_BLank), getUserId());
                    focusView = creditCardFragment.cvvField;
                    blankControl++;
                }
                // This returns before the blank count is evaluated, so any CVV shorter than three
                // characters, including an empty one, shows this dialog instead of the blank-field
                // messages.
                if (this.creditCardFragment.cvvField.getText().toString().trim().length() < 3) {

                    AppConstants.Companion.showOkDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.OTP_ThreeDigitSecurityCode_BLank), getUserId()));
                    return;
                }
            } else if (selectedType == 2) {

                // Three bank fields are counted here: holder name, the bank name field and the
                // account number.
                if (this.bankAccountFragment.accountHolderNameField.getText().toString().trim().equalsIgnoreCase("")) {

                    blankMsgLabel = getDbHelper().getTextByKey(getString(R.string.OTP_BankHolderNameBlank), getUserId());
                    focusView = bankAccountFragment.accountHolderNameField;
                    blankControl++;
                }
                if (this.bankAccountFragment.bankNameField.getText().toString().trim().equalsIgnoreCase("")) {

                    blankMsgLabel = getDbHelper().getTextByKey(getString(R.string.OTP_RoutingBlank), getUserId());
                    focusView = bankAccountFragment.bankNameField;
                    blankControl++;
                }
                if (this.bankAccountFragment.bankAccountNumberField.getText().toString().trim().equalsIgnoreCase("")) {

                    blankMsgLabel = getDbHelper().getTextByKey(getString(R.string.OTP_BankAccNoBlank), getUserId());
                    focusView = bankAccountFragment.bankAccountNumberField;
                    blankControl++;
                }
            }

            // Two or more blanks give one combined message; exactly one shows its own label and
            // moves focus to that field; none proceeds to verification.
            if (blankControl > 1) {
                showCancelableMessageDialog(getDbHelper().getTextByKey(getString(R.string.Common_All_Blank_Message), getUserId()));
            } else if (blankControl == 1) {
                showCancelableMessageDialog(blankMsgLabel);
                focusView.requestFocus();
            } else {
                if (selectedType == 1) {
                    verifyCreditCard();
                } else if (selectedType == 2) {
                    verifyBankAccount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic message dialog that the user can cancel; its OK button only dismisses it.
     */
    public void showCancelableMessageDialog(String msg) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()));
            builder.setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton(getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs in a fixed order. The presenter and page list are built before the pager
        // adapter reads the list, and initViews assigns the views that setupViewPager and
        // setClickListeners use. Any exception is printed and the inflated view is still returned.
        View view = inflater.inflate(R.layout.fragment_add_payment_method_new, container, false);
        try {
            // Stored for ContextCompat.getColor in the page listener.
            context = getActivity();
            this.presenter = new AccountApi(new AccountResponseParser(), this);
            this.paymentMethodTypes = new ArrayList<>();

            this.paymentMethodTypes.add(PaymentMethodType.CreditCard);
            // The marketplace host offers only cards, which leaves the pager one page.
            if (!(getActivity() instanceof MarketPlaceActivity)) {
                this.paymentMethodTypes.add(PaymentMethodType.BankAccount);
            }
            // Runs before initViews, which already calls getDbHelper, getUserId and
            // getGlobalAccess.
            initGlobals();
            initViews(view);
            setupViewPager();
            setClickListeners();
            // The first page gets no onPageSelected call, so the card tab is painted with the
            // theme color here.
            creditCardTab.setBackgroundColor(Color.parseColor(getSessionManager().getThemeColor()));

        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }
}
