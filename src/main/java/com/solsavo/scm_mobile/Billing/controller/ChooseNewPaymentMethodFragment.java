/*
 * Collects a billing name and address plus either card or bank-account details for a one-time
 * payment, validates them, and sends them through a billing service, then reports the result in a
 * dialog. On view creation it reads the payment amount from the fragment arguments, wires two
 * payment tabs into a view pager, and requests zip-code suggestions. That response triggers the
 * state-list request, whose result feeds the state picker dialog. Both services report through one
 * shared listener that dismisses the loading indicators and dispatches on the request key.
 * Pressing pay reads the current tab's child fragment, counts blank fields, runs format checks,
 * fills the remaining request fields and submits; the reply is a JSON array whose first object
 * carries the status.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ggl.gujaratgas.R;
import com.google.android.material.tabs.TabLayout;
import app.account.AccountApi;
import app.account.service.AccountResponseParser;
import app.base.BaseActivity;
import app.billing.response.AccountDetails;
import app.billing3.BillingResponseParser;
import app.callback.ResponseListener;
import app.common.TabLayoutFonts;
import app.config.ErrorMessages;
import app.models.Bundle2;
import app.models.NameValue;
import payment.PaymentMethodData;
import app.service.response.ServiceResult;
import app.tabs.TabItem;
import app.tabs.TabPagerAdapter;
import app.util.AppUtils;
import app.util.DateUtils;
import billing.BillingService;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.myaccount.controller.BankAccountFragment;
import com.solsavo.scm_mobile.myaccount.controller.CreditCardFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a Billing_Screen, because the disclaimer setup and the fee text cast
 * getActivity() to it; the arguments must hold a serializable PaymentMethodData under the key
 * "arguments".
 */
public class ChooseNewPaymentMethodFragment extends BaseFragment {

    /**
     * Set by readArguments; setAmountText and submitPaymentInfo read its amount, so it must be
     * loaded before either runs.
     */
    private PaymentMethodData billingInfo = null;
    /**
     * After a non-empty zip response this refers to the same list object as zipProperties, because
     * it is assigned rather than filled.
     */
    private ArrayList<Bundle2> zipPropertiesBackup = new ArrayList<>();
    private ArrayList<Bundle2> zipProperties;

    private AlertDialog.Builder stateDialogBuilder;
    private BillingService paymentPresenter;
    private AccountApi propertyPresenter;

    /**
     * Filled from the second value of each zip entry and handed to the zip field's drop-down
     * adapter.
     */
    private String[] zipCodes;
    private String[] stateCodes;
    /**
     * stateCodes and stateNames stay parallel to the response order, while stateLabels is sorted
     * after it is filled.
     */
    private String[] stateNames;
    private String[] stateLabels;

    /**
     * Holds the raw state response; the picker searches it to turn a sorted label back into its
     * response position.
     */
    private ArrayList<NameValue> properties = new ArrayList<>();

    /**
     * Set when a row is tapped in the picker, but written to the state field only when Done is
     * pressed; it keeps its value between openings.
     */
    private String selectedState = "";
    private String selectedStateCode = "";
    private String selectedStateName = "";

    /**
     * Kept between openings; if the field text matches no label, the previous index (0 at first)
     * stays checked.
     */
    private int selectedStateIndex;
    private int primaryColor;
    private int subheadingColor;

    /**
     * Shown only while a payment is being submitted; every listener callback tries to dismiss it.
     */
    private Dialog progressDialog = null;
    private ArrayList<TabItem> paymentTabs;

    private TextView amountText = null;
    private TextView transactionFeeText = null;
    private ViewPager viewPager = null;
    private TabLayout tabLayout = null;
    private LinearLayout stateLayout;
    private Button payButton = null;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText addressField;
    private EditText cityField;
    private AutoCompleteTextView zipCodeField;
    private TextView stateField;
    private CheckBox rememberInfoCheckBox;
    private TextView firstNameLabel;
    private TextView lastNameLabel;
    private TextView addressLabel;
    private TextView cityLabel;
    private TextView stateLabel;
    private TextView zipCodeLabel;
    private TextView disclaimerText;
    private TextView readMoreText;

    private final String shortDatePattern = "MM/dd/yyyy";
    private final String longDatePattern = "MMM dd, yyyy";
    /**
     * Reset to false in resetFlags; when true, the last-name row is hidden, the last name is not
     * validated and the first-name label gets a different tag.
     */
    private boolean hideLastName = false;

    /**
     * Shared by both the billing and the account service, so each callback dismisses both
     * indicators and the parsed-result handler tells the requests apart by the tag passed when
     * each was sent.
     */
    private ResponseListener presenterCallback = new ResponseListener() {

        @Override
        public void onCodeResult(String message, String requestTag, int errorCode) {
            ProgressDialogManager.dismissLoading();
            dismissProgressDialog();
            // The no-internet text is compared case-insensitively; that case gets the activity's
            // network error, and any other code shows its message as an alert.
            if (message
                    .equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {

                ((BaseActivity) getActivity())
                        .showNetworkErrorAsync(getActivity());
            }else {
                AppUtils.showAlertWithUpdate(getActivity(),
                        message);
            }
        }

        @Override
        public void onMessage(String message, String requestTag) {
            ProgressDialogManager.dismissLoading();
            dismissProgressDialog();
        }

        @Override
        public void onResponseParsed(ServiceResult result, String key)throws JSONException {
            ProgressDialogManager.dismissLoading();
            dismissProgressDialog();
            switch(key) {

                case "GET_PROPERTIES_ZIP":
                    // The data type depends on the key: a list of Bundle2 here, a list of
                    // NameValue for the state key, and a JSON string for the payment key.
                    zipProperties = (ArrayList<Bundle2>)result.getData();
                    if (zipProperties.size() > 0) {
                        zipPropertiesBackup = zipProperties;
                        zipCodes = new String[zipProperties.size()];
                        for (int i = 0; i < zipProperties.size(); i++) {
                            zipCodes[i] = zipProperties.get(i)
                                    .getSecond();
                        }
                        if (zipCodes != null) {
                            ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, zipCodes);
                            zipCodeField.setAdapter(adapter);
                        }
                        // The state list is requested only from here, after a non-empty zip
                        // response, so the two lookups run one after the other.
                        propertyPresenter.loadState("GET_PROPERTIES_STATE",
                                getSessionManager().getString(
                                        AppConstants.constantKeys.getLanguageCodeKey()));
                    } else {
                        try {
                            ProgressDialogManager.dismissLoading();
                        } catch (Exception e) {
                        }

                    }
                    break;
                case "GET_PROPERTIES_STATE":
                    try {
                        ProgressDialogManager.dismissLoading();
                    } catch (Exception e) {
                    }

                    // A non-empty list rebuilds all three state arrays; an empty one leaves any
                    // earlier arrays untouched and shows the result's error message.
                    properties = (ArrayList<NameValue>)result.getData();
                    if (properties.size() > 0) {
                        stateLabels = new String[properties.size()];
                        stateCodes = new String[properties.size()];
                        stateNames = new String[properties.size()];

                        for (int i = 0; i < properties.size(); i++) {
                            stateLabels[i] = properties.get(i)
                                    .getValue().toString();
                            stateCodes[i] = properties.get(i)
                                    .getName().toString();
                            // Each name must contain a '|' or ',' separator: "AB|Alpha" becomes
                            // "AB,Alpha" and index 1 gives "Alpha"; a name with no separator makes
                            // index 1 throw.
                            String statecode=stateCodes[i];
                            statecode=statecode.replace("|", ",");
                            stateNames[i] = statecode.split(",")[1];
                        }
                        // Only the labels are sorted. stateCodes and stateNames keep the response
                        // order, and the dialog reads a code at its label's response position.
                        Arrays.sort(stateLabels);
                    } else {
                        try {
                            ProgressDialogManager.dismissLoading();
                        } catch (Exception e) {
                        }
                        AppUtils.showAlertWithUpdate(
                                getActivity(), result.getErrorMessage());
                    }

                    break;
                case "SetPaymentInfo":
                    // The payment reply arrives as raw JSON text and is parsed in
                    // handlePaymentResponse.
                    handlePaymentResponse((String) result.getData());
                    break;
            }

        }

        @Override
        public void onJsonError(JSONException jsone, String key) {
            ProgressDialogManager.dismissLoading();
            dismissProgressDialog();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The order matters: initState builds the tab list the pager adapter needs, readArguments
        // must run before setAmountText, bindViews must come before anything that touches a view,
        // and the zip request goes last because its callback fills the adapter on the zip field.
        View view = inflater.inflate(R.layout.fragment_choose_new_payment_method, container, false);

        initState();

        readArguments();
        bindViews(view);
        applyNameTag();
        hideNameRows(view);
        bindListeners();
        initTopLayout(view);
        setAmountText();
        setupTabs();
        setupPagerAdapter();
        applyTopLayoutColor(view);
        requestZipProperties();
        return view;
    }

    private void initState() {
        initGlobals();
        resetFlags();
        initPresenters();
        // The session's primary color string goes through Color.parseColor, which throws if the
        // string is not a color it recognises.
        primaryColor = Color.parseColor( (getSessionManager().getPrimaryColor()));
        subheadingColor = getResources().getColor(R.color.apptheme_color_subheading);

        // Tabs are built here, before any view exists, because setupPagerAdapter needs the list.
        initTabs();
    }

    private void initTopLayout(View view) {
        // Labels are translated before the fee text is built, so the fee text set in updateFeeText
        // is not overwritten by the translation pass.
        getGlobalAccess().translateViewGroup((ViewGroup) view);
        updateFeeText();
    }

    private void initPresenters() {
        paymentPresenter = new BillingService(new BillingResponseParser(), presenterCallback);
        propertyPresenter = new AccountApi(new AccountResponseParser(), presenterCallback);
    }

    private void initTabs() {
        paymentTabs = new ArrayList<>();
        // Type 1 marks the card tab and type 2 the bank tab; onPaymentTabSelected and onPayClicked
        // cast the tab's fragment according to this type.
        paymentTabs.add(new TabItem(1, getDbHelper().getLabelText(getResources().getString(R.string.MyAccount_PaymentSelection_Card), getUserId())));

        paymentTabs.add(new TabItem(2, getDbHelper().getLabelText(getResources().getString(R.string.OTP_BankAccount), getUserId())));

    }

    private void bindViews(View view) {
        amountText = view.findViewById(R.id.txtAmount);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.paymentTabLayout);
        payButton = view.findViewById(R.id.btnPay);

        firstNameField = view
                .findViewById(R.id.et_firstname);
        lastNameField = view
                .findViewById(R.id.et_lastname);
        addressField = view
                .findViewById(R.id.et_account_address);
        cityField = view
                .findViewById(R.id.et_city);
        stateField = view
                .findViewById(R.id.et_state);
        zipCodeField = view
                .findViewById(R.id.et_zipcode);

        rememberInfoCheckBox = view
                .findViewById(R.id.cbRememberThisInfo);
        transactionFeeText = view
                .findViewById(R.id.tvTransactionFee);

        firstNameLabel = view.findViewById(R.id.tv_firstname);
        lastNameLabel = view.findViewById(R.id.tv_lastname);
        addressLabel = view
                .findViewById(R.id.tv_account_address);
        cityLabel = view.findViewById(R.id.tv_city);
        stateLabel = view.findViewById(R.id.tv_state);
        zipCodeLabel = view.findViewById(R.id.tv_zipcode);
        stateLayout = view.findViewById(R.id.ll_state);
        disclaimerText=view.findViewById(R.id.tv_disclaimer_details);
        readMoreText=view.findViewById(R.id.tv_read_more);

        // Zip input limits come from the database as max length and min input length and go
        // through Integer.parseInt, which throws on non-numeric text; the submit check uses
        // getMinLength with a zero default instead.
        AppConstants.constantKeys.applyInputFilter(zipCodeField,Integer.parseInt(getDbHelper().getMaxLength("ZipCode")),
                Integer.parseInt(getDbHelper().getMinInputLength("ZipCode")), "PostalCode");
        ((Billing_Screen)getActivity()).setupDisclaimer(disclaimerText,readMoreText,getDbHelper().getLabelText(getString(R.string.Billing_Utility_Pg2_Disclaimer_text),getUserId()));
    }

    private void resetFlags() {
        hideLastName = false;
    }

    private void bindListeners() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayClicked();
            }
        });
        // The work happens in onTabUnselected, so it receives the tab being left: leaving the card
        // tab clears its fields and hides the fee text, and leaving the bank tab clears its fields
        // and shows it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                onPaymentTabSelected(tab);
            }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        stateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resize mode is set before the picker opens.
                AppUtils.setAdjustResizeMode(getActivity());
                showStateDialog(stateField);
            }
        });
    }

    private void setupTabs() {
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(primaryColor);
        tabLayout.setTabTextColors(subheadingColor, subheadingColor);
    }

    private void setupPagerAdapter() {
        // Pager positions follow the list order, so viewPager.getCurrentItem() and
        // tab.getPosition() index straight into paymentTabs.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(paymentTabs,getActivity().getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        TabLayoutFonts.setTabTypeface(tabLayout,SCMUtils.getRegularTypeface(getActivity()));
    }

    private void applyTopLayoutColor(View view) {
        View topLayout = view.findViewById(R.id.rlTopLayout);
        SCMUtils.setViewBackgroundColor(topLayout,getSessionManager().getPrimaryColor());
    }

    private void setAmountText() {
        // The amount string is appended to the currency prefix exactly as it arrives, with no
        // number formatting.
        amountText.setText(AppUtils.getCurrencyFormat() + billingInfo.getAmount());
    }

    private void readArguments() {
        // getArguments() must be non-null here, and the cast fails if the stored value is not a
        // PaymentMethodData.
        billingInfo = (PaymentMethodData) getArguments().getSerializable(
                "arguments");
    }

    private void showConfirmationDialog() {
        // The dialog is kept so the listener callbacks can dismiss it once the payment reply
        // arrives.
        progressDialog = SCMUtils.showBillingProgressDialog(getActivity(), getDbHelper(), getUserId());
    }

    private void dismissProgressDialog() {
        // The null and isShowing checks matter because the zip and state callbacks also call this
        // when no payment dialog was ever shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void onPaymentTabSelected(TabLayout.Tab tab) {
        // The tab's position maps to its TabItem; any type other than 1 or 2 changes nothing.
        int paymentMethodType = paymentTabs.get(tab.getPosition()).getType();

        switch (paymentMethodType) {
            case 1:
                CreditCardFragment creditCardFragment = (CreditCardFragment)paymentTabs.get(tab.getPosition()).getFragment();
                creditCardFragment.clearFields();
                transactionFeeText.setVisibility(View.GONE);
                break;

            case 2:
                BankAccountFragment bankAccountFragment = (BankAccountFragment)paymentTabs.get(tab.getPosition()).getFragment();
                bankAccountFragment.clearFields();
                transactionFeeText.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    private void updateFeeText() {
        // Each label template gets its "$" replaced by the currency prefix and its "XXXXX" by the
        // host activity's fee or maximum, passed to AppUtils.formatNumber with 2; the two texts
        // are joined with no separator, and any failure is printed and leaves the fee text as it
        // was.
        String processingFeeText = "";
        String maxBillingText = "";
        try {
            processingFeeText = getDbHelper().getLabelText(getResources().getString(R.string.ML_Billing_Span_drIsProcessingFee),getUserId());
            maxBillingText = getDbHelper().getLabelText(getResources().getString(R.string.ML_Billing_Span_drMaxbilling),getUserId());
            if (!SCMUtils.isNullOrNullText(processingFeeText)) {
                processingFeeText = processingFeeText.replaceAll("\\$", AppUtils.getCurrencyFormat());
                processingFeeText = processingFeeText.replaceAll("XXXXX", AppUtils.formatNumber(((Billing_Screen) getActivity()).processingFee, 2));
            }
            if (!SCMUtils.isNullOrNullText(maxBillingText)) {
                maxBillingText = maxBillingText.replaceAll("\\$", AppUtils.getCurrencyFormat());
                maxBillingText = maxBillingText.replaceAll("XXXXX", AppUtils.formatNumber(((Billing_Screen) getActivity()).maxBillingAmount, 2));
            }
            transactionFeeText.setText(processingFeeText + maxBillingText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyNameTag() {
        if (hideLastName) {
            // Validation reads this tag as the key for the single-field error message when the
            // first name is the only blank field.
            firstNameLabel.setTag(getResources().getString(R.string.invite_user_name));
        }
    }

    private void hideNameRows(View view) {
        if (hideLastName) {
            // Hides both the last-name row and its divider line; submitPayment skips the last-name
            // check under the same flag.
            view.findViewById(R.id.ll_last_name).setVisibility(
                    View.GONE);
            view.findViewById(R.id.lastNameLine).setVisibility(
                    View.GONE);
        }
    }

    private void onPayClicked() {
        // The current pager item picks the tab; types other than 1 or 2 do nothing on pay.
        Fragment fragment = paymentTabs.get(
                viewPager.getCurrentItem()).getFragment();
        int mPaymentMethodType = paymentTabs.get(viewPager.getCurrentItem()).getType();
        switch (mPaymentMethodType) {
            case 1:
                submitPayment(fragment, true);
                break;

            case 2:
                submitPayment(fragment, false);
                break;
        }
    }

    private void submitPayment(Fragment fragment, boolean isCard) {
        // The request reuses AccountDetails setters for form values: first name goes in account
        // type, last name in account number, address in service address, city in premise id, state
        // in meter number and zip in customer number.
        AccountDetails accountDetails = new AccountDetails();

        accountDetails.setAccountType(firstNameField
                .getText().toString());
        accountDetails.setAccountNumber(lastNameField
                .getText().toString());

        accountDetails.setServiceAddress(addressField
                .getText().toString());
        accountDetails.setPremiseId(cityField.getText()
                .toString());

        // A state field still showing the mandatory placeholder, either the localized label or the
        // literal "Mandatory", is stored as empty so that the blank check below counts it.
        if (stateField
                .getText()
                .toString()
                .equalsIgnoreCase(
                        getDbHelper().getLabelText(
                                getString(R.string.Common_Mandatory),
                                getUserId()))
                || stateField.getText().toString()
                .equalsIgnoreCase("Mandatory")) {
            accountDetails.setMeterNumber("");
        } else {
            accountDetails.setMeterNumber(stateField
                    .getText().toString());
        }
        // Each blank field adds one to the count and overwrites the tag, so only the last blank
        // field's tag survives; for example, if only the city is blank the count is 1 and the city
        // label's tag picks the message.
        int invalidFieldCount = 0;
        accountDetails.setCustomerNumber(zipCodeField
                .getText().toString());

        String invalidFieldTag = "";
        if (isCard) {
            CreditCardFragment creditCardFragment = (CreditCardFragment) fragment;
            // Card values are stored as name on card in service status, number in utility code,
            // expiry in billing cycle, CVV in rate schedule, card type name in phone number and
            // the fragment's cardValid flag in auto-pay.
            accountDetails.setServiceStatus(creditCardFragment.nameOnCardField.getText().toString());
            accountDetails.setUtilityCode(creditCardFragment.cardNumberField.getText().toString());
            // The mandatory placeholder is stripped from the expiry text so that an unchosen
            // expiry counts as blank.
            accountDetails.setBillingCycle(creditCardFragment.expiryDateView.getText().toString().replace(getDbHelper().getLabelText(getString(R.string.Common_Mandatory), getUserId()), ""));
            accountDetails.setRateSchedule(creditCardFragment.cvvField.getText().toString());
            accountDetails.setPhoneNumber(creditCardFragment.cardTypeName);
            accountDetails.setAutoPay(creditCardFragment.cardValid);

            if (SCMUtils.isNullOrNullText(accountDetails.getServiceStatus())) {
                invalidFieldCount++;
                invalidFieldTag = (String) creditCardFragment.nameOnCardView.getTag();

            }

            if (SCMUtils.isNullOrNullText(accountDetails.getUtilityCode())) {
                invalidFieldCount++;
                invalidFieldTag = (String) creditCardFragment.cardNumberView.getTag();

            }

            if (SCMUtils.isNullOrNullText(accountDetails.getBillingCycle())) {
                invalidFieldCount++;
                invalidFieldTag = (String) creditCardFragment.expiryView.getTag();

            }

            if (SCMUtils.isNullOrNullText(accountDetails.getRateSchedule())) {
                invalidFieldCount++;
                invalidFieldTag = (String) creditCardFragment.cvvView.getTag();

            }

        } else {
            BankAccountFragment bankAccountFragment = (BankAccountFragment) fragment;
            // Bank values are stored as holder name in email, routing number in account holder
            // name, bank name in meter type and account number in premise type; the bank name is
            // not counted here but checked after the count comes out zero.
            accountDetails.setEmail(bankAccountFragment.accountHolderNameField.getText().toString());
            accountDetails.setAccountHolderName(bankAccountFragment.routingNumberField.getText().toString());
            accountDetails.setMeterType(bankAccountFragment.bankNameField.getText().toString());
            accountDetails.setPremiseType(bankAccountFragment.bankAccountNumberField.getText().toString());

            if (SCMUtils.isNullOrNullText(accountDetails.getEmail())) {
                invalidFieldCount++;
                invalidFieldTag = (String) bankAccountFragment.accountHolderNameView.getTag();

            }

            if (SCMUtils.isNullOrNullText(accountDetails.getAccountHolderName())) {
                invalidFieldCount++;
                invalidFieldTag = (String) bankAccountFragment.routingNumberView.getTag();

            }

            if (SCMUtils.isNullOrNullText(accountDetails.getPremiseType())) {
                invalidFieldCount++;
                invalidFieldTag = (String) bankAccountFragment.bankAccountNumberView.getTag();

            }

        }

        if (SCMUtils.isNullOrNullText(accountDetails.getAccountType())) {
            invalidFieldCount++;
            invalidFieldTag = (String) firstNameLabel.getTag();

        }

        // The last name is required only while its row is visible.
        if (!hideLastName) {
            if (SCMUtils.isNullOrNullText(accountDetails
                    .getAccountNumber())) {
                invalidFieldCount++;
                invalidFieldTag = (String) lastNameLabel.getTag();

            }
        }
        if (SCMUtils.isNullOrNullText(accountDetails
                .getServiceAddress())) {
            invalidFieldCount++;
            invalidFieldTag = (String) addressLabel.getTag();

        }

        if (SCMUtils
                .isNullOrNullText(accountDetails.getPremiseId())) {
            invalidFieldCount++;
            invalidFieldTag = (String) cityLabel.getTag();

        }


        if (SCMUtils.isNullOrNullText(accountDetails
                .getMeterNumber())) {
            invalidFieldCount++;
            invalidFieldTag = (String) stateLabel.getTag();

        }

        if (SCMUtils.isNullOrNullText(accountDetails
                .getCustomerNumber())) {
            invalidFieldCount++;
            invalidFieldTag = (String) zipCodeLabel.getTag();

        }


        // The checks run in order: blank fields first, then the bank-name check, then the format
        // rules, and the request is sent only if all of them pass.
        if (invalidFieldCount == 0) {
            if (!isCard) {

                if (SCMUtils.isNullOrNullText(accountDetails.getMeterType())) {
                    // With no other blank fields, an empty bank name alone stops the submit with
                    // this message.
                    AppConstants.constantKeys.showOkDialog(getActivity(), getDbHelper().getLabelText(getResources().getString(R.string.OTP_Validate_Routing_Nuber), getUserId()));
                    return;
                }
            }
            if (validatePaymentInput(accountDetails, fragment, isCard)) {
                submitPaymentInfo(accountDetails, isCard);
            }
        } else if (invalidFieldCount > 1) {

            // Two or more blank fields give one generic message instead of naming a field.
            AppConstants.constantKeys.showOkDialog(getActivity(), getDbHelper().getLabelText(getResources().getString(R.string.Common_All_Blank_Message), getUserId()));
        } else {
            AppConstants.constantKeys.showOkDialog(getActivity(), getDbHelper().getInvalidErrorMessage(invalidFieldTag, getUserId()));
        }

    }

    private boolean validatePaymentInput(AccountDetails accountDetails,
                                         Fragment fragment, boolean isCardPayment) {
        if (isCardPayment) { // payment via card is chosen

            // Whitespace is removed and the cleaned number is stored back, so "4111 1111 1111
            // 1111" is checked and submitted as 16 digits.
            String cardNumber = accountDetails.getUtilityCode().replaceAll("\\s+", "");
            accountDetails.setUtilityCode(cardNumber);
            int cardNumberLength = cardNumber.length();
            // The length must be between 8 and 19 digits inclusive.
            if (cardNumberLength < 8 || cardNumberLength > 19) {
                AppConstants.constantKeys.showOkDialog(getActivity(), getDbHelper().getLabelText(getString(R.string.OTP_CardNoBlank), getUserId()));
                return false;
            }
            String securityCode = accountDetails.getRateSchedule();

            String cardType = accountDetails.getPhoneNumber();
            // A four-character code is required only when the card type name equals "American
            // Express" (case ignored); other card types get no CVV length check here.
            if (cardType.equalsIgnoreCase("American Express")
                    && securityCode.trim().length() != 4) {
                AppConstants.constantKeys.showOkDialog(getActivity(), getDbHelper().getLabelText(getString(R.string.OTP_FourDigitSecurityCode_BLank), getUserId()));
                return false;
            }

            // Auto-pay carries the card fragment's cardValid flag, so a card that fragment did not
            // accept fails with the card-number message.
            if (!accountDetails.isAutoPay()) {
                AppConstants.constantKeys.showOkDialog(getActivity(), getDbHelper().getLabelText(getString(R.string.OTP_CardNoBlank), getUserId()));
                return false;
            }
        } else { // bank details
            // The routing number, stored in account holder name, must be exactly 9 characters, and
            // the account number must have at least 8.
            if (accountDetails.getAccountHolderName().length() != 9) {
                AppConstants.constantKeys.showOkDialog(getActivity(), getDbHelper().getLabelText(getString(R.string.OTP_RoutingBlank), getUserId()));
                return false;
            }

            if (accountDetails.getPremiseType().length() < 8) {
                AppConstants.constantKeys.showOkDialog(getActivity(), getDbHelper().getLabelText(getString(R.string.OTP_BankAccNoValid), getUserId()));
                return false;
            }
        }

        // Zip bounds come from the database with a zero default; for example, with a min of 5 and
        // a max of 6, "12345" passes the range check and then goes to isInvalidZipCode.
        int minZipCodeLen = SCMUtils.parseIntOrZero(getDbHelper().getMinLength("ZipCode"));
        int maxZipCodeLen = SCMUtils.parseIntOrZero(getDbHelper().getMaxLength("ZipCode"));


        // Both a trimmed length outside the bounds and a code rejected by isInvalidZipCode show
        // the same message, keyed by the zip label's tag.
        if (accountDetails.getCustomerNumber().trim().length() >= minZipCodeLen && accountDetails
                .getCustomerNumber().trim().trim().length() <= maxZipCodeLen) {
            if (AppConstants.constantKeys.isInvalidZipCode(accountDetails.getCustomerNumber())) {
                AppConstants.constantKeys.showOkDialog(getActivity(), getDbHelper().getInvalidErrorMessage((String) zipCodeLabel.getTag(),getUserId()));
                return false;
            }
        }else {
            AppConstants.constantKeys.showOkDialog(getActivity(), getDbHelper().getInvalidErrorMessage((String) zipCodeLabel.getTag(),getUserId()));
            return false;
        }
        return true;
    }

    private void submitPaymentInfo(AccountDetails accountDetails,
                                   boolean isCardPayment) {
        // The paperless flag carries the card-or-bank choice; city, region, zip and language are
        // filled from fixed values and session settings rather than from the form.
        accountDetails.setPaperless(isCardPayment);
        accountDetails.setCity("1");

        accountDetails.setRegion(getSessionManager().getString(AppConstants.constantKeys.getRegionKey()));
        accountDetails.setZipCode(getSessionManager().getString(AppConstants.constantKeys.getZipCodeKey()));
        accountDetails.setLanguage(getSessionManager().getString(AppConstants.constantKeys.getLanguageKey()));
        accountDetails.setUserId(getUserId());
        // The amount from the arguments goes in district, and today's date in MM/dd/yyyy form goes
        // in street.
        accountDetails.setDistrict(billingInfo.getAmount());
        accountDetails.setStreet(SCMUtils
                .formatCurrentDate(shortDatePattern));
        accountDetails.setPreferredContact(getSessionManager().getString(AppConstants.constantKeys.getLanguageCodeKey()));
        // Attaches the lastMessage held by the GlobalAccess singleton.
        accountDetails.setContractStatus(GlobalAccess
                .getInstance().lastMessage);

        if (isCardPayment) {
            accountDetails.setBuilding("1");

        } else {
            accountDetails.setBuilding("2"); // indicates type of
            // payment i.e.
            // card or bank
            // account.
        }
        // The unit number is "2" when the payment setting is "2", and "0" otherwise.
        if(AppConstants.constantKeys.getPaymentSetting().equalsIgnoreCase("2")){
            accountDetails.setUnitNumber("2");
        }else{
            accountDetails.setUnitNumber("0");
        }
        // The remember-this-info checkbox drives auto-enroll.
        accountDetails.setAutoEnroll(rememberInfoCheckBox.isChecked());
        // The progress dialog is shown before the request so the callback always has something to
        // dismiss.
        showConfirmationDialog();
        // The details are stored with the service before sending; handlePaymentResponse and
        // onPaymentSuccess read the card number, amount and date back through getListener().
        paymentPresenter.setListener(accountDetails);
        accountDetails.setServiceId( getSessionManager().getString(
                AppConstants.constantKeys.getServiceIdKey()));
        paymentPresenter.setPaymentInfo("SetPaymentInfo", accountDetails);
    }

    private void handlePaymentResponse(String responseJson) {
        try {
            // Only the first object of the returned array is read; a missing "Status" key gives
            // the service-unavailable message.
            JSONObject jsonObject = new JSONArray(responseJson).getJSONObject(0);

            if (jsonObject.has("Status")) {
                // A status of "1" counts as success, and any other value shows the server's
                // message.
                if (jsonObject.optString("Status").equalsIgnoreCase("1"))
                    onPaymentSuccess(jsonObject);
                else {

                    String cardNumber = paymentPresenter.getListener().getUtilityCode();
                    String msg = jsonObject.optString("Message").toString();
                    // A masked number in the message gets the card's last four digits, so with
                    // card "4111111111111111" the twelve x's become "xxxxxxxx1111"; this happens
                    // only when the stored number has at least four characters.
                    if (msg.contains("xxxxxxxxxxxx") && cardNumber != null && cardNumber.length() >= 4)
                        msg = msg.replace("xxxxxxxxxxxx", "xxxxxxxx" + cardNumber.substring(cardNumber.length() - 4));

                    AppConstants.constantKeys.showOkDialog(getActivity(), msg);
                }

            } else
                AppConstants.constantKeys.showOkDialog(getActivity(), getDbHelper().getLabelText(getString(R.string.Common_Service_Unavailable), getUserId()));
        } catch (Exception e) {
            // Parse failures are printed only, so the user sees no dialog for a reply that is not
            // a JSON array.
            e.printStackTrace();
        }
    }


    private void onPaymentSuccess(JSONObject jsonObject) {
        // The success dialog shows the stored amount and converts the stored date from MM/dd/yyyy
        // to the app's display pattern.
        SCMUtils.showPaymentSuccessDialog(jsonObject, getActivity(),getGlobalAccess(), getDbHelper(), getUserId(), paymentPresenter.getListener().getPaymentAmount(),
                DateUtils.convertFormat(paymentPresenter.getListener().getPaymentDate(),"MM/dd/yyyy", AppUtils.getDateFormatPattern()),
                new SCMUtils.ChoiceCallback() {
                    @Override
                    public void onChoice(int choice) {
                        switch (choice)
                        {
                            // Choice 0 pops two back-stack entries, choice 2 finishes the
                            // activity, and any other choice leaves the screen as it is.
                            case 0:
                                getActivity().getSupportFragmentManager().popBackStack();
                                getActivity().getSupportFragmentManager().popBackStack();
                                break;
                            case 2:
                                getActivity().finish();
                                break;
                        }
                    }
                });


    }

    private void requestZipProperties() {
        // The loading indicator shown here is dismissed by whichever listener callback arrives for
        // this request or the state request it triggers.
        ProgressDialogManager.showLoading(getActivity());
        propertyPresenter.fetchAutoFillZipCode("GET_PROPERTIES_ZIP",
                getSessionManager().getString(
                        AppConstants.constantKeys.getZipLookupKey()),
                getSessionManager().getString(
                        AppConstants.constantKeys.getLanguageCodeKey()));
    }

    /**
     * Builds a fresh single-choice picker from the sorted labels each time it opens; any failure,
     * for example when no state list has loaded yet, is printed and no dialog appears.
     */
    public void showStateDialog(View view) {
        try {
            stateDialogBuilder = new AlertDialog.Builder(getActivity());
            stateDialogBuilder.setTitle(getDbHelper()
                    .getLabelText(getActivity().getResources().getString(R.string.MyAccount_Address_State), getUserId()));
            // The row checked at first is the label that matches the field's current text, case
            // ignored.
            for (int i = 0; i < stateLabels.length; i++) {

                if (stateLabels[i].equalsIgnoreCase(stateField.getText()
                        .toString())) {
                    selectedStateIndex = i;
                }

            }


            stateDialogBuilder.setSingleChoiceItems(
                    SCMUtils.createSingleChoiceAdapter(getActivity(), stateLabels),
                    selectedStateIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The tapped label is mapped back to its response position by
                                // exact value match, where the last match wins and no match leaves
                                // position 0; "AB|Alpha" there gives code "AB" and name "Alpha".
                                selectedState = stateLabels[which].toString();
                                int position = 0;
                                for (int i = 0; i < properties.size(); i++) {
                                    if (properties.get(i).getValue().toString().equals(selectedState))
                                        position = i;
                                }
                                String stateEntry = stateCodes[position].toString().replace("|", ",");
                                selectedStateCode = stateEntry.split(",")[0];
                                selectedStateName = stateEntry.split(",")[1];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            stateDialogBuilder.setPositiveButton(
                    getDbHelper().getLabelText(
                            getResources().getString(
                                    R.string.SmartHome_Thermostate_System_Done),
                            getUserId()),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The builder is dropped on close, so the next opening builds a
                                // new one.
                                if (stateDialogBuilder != null)
                                    stateDialogBuilder = null;
                                // The field is written only when the picker was opened for the
                                // state field and some state has been chosen at some point, so
                                // Done with nothing chosen leaves the placeholder in place.
                                if (view == stateField) {
                                    if (!selectedState.equalsIgnoreCase(""))
                                        stateField.setText(selectedState);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            stateDialogBuilder.setNegativeButton((getDbHelper().getLabelText(getString(R.string.Common_Cancel), getUserId())),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();

                                if (stateDialogBuilder != null)
                                    stateDialogBuilder = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // The dialog is created only after its title, rows and both buttons are set.
            stateDialogBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
