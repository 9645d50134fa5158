/*
 * Builds a payment form with a card-entry section and a bank-account section, wires up their
 * inputs, and looks up a bank name from a routing number. The validate button sends a nine-digit
 * routing number through accountApi with the tag GET_ROUTING_NUMBER. onResponseParsed matches that
 * tag and then fills and shows the bank name or shows a message. The expiry picker reports back
 * through onDateSet, which stores expiryMonth and expiryYear, and a card number watcher keeps
 * cardTypeName and cardValid up to date. Many fields are public so that subclasses and callers can
 * read the entries and switch sections on or off.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ggl.gujaratgas.R;
import com.solsavo.creditcardexpirypicker.SimpleDatePickerDialogFragment;
import com.solsavo.creditcardexpirypicker.DatePickerCallbacks;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.scm_mobile.application.controller.BaseFragment;

import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.date.ExpiryDateFormatter;
import app.util.AppUtils;
import app.util.LogUtils;
import app.account.AccountApi;
import app.account.service.AccountResponseParser;
import app.service.response.ServiceResult;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.CreditCardInputHelper;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered both as the listener of the date picker and as the response listener of accountApi,
 * so picker choices and routing lookups both come back through this instance.
 */
public class CreditCardFragment extends BaseFragment implements DatePickerCallbacks.OnDateSetListener, ResponseListener {

    /*====================LinearLayout========================*/
    public LinearLayout cardDetailsLayout, bankDetailsLayout;

    public EditText accountHolderNameField;
    public EditText routingNumberField, bankNameField;
    public EditText bankAccountNumberField,
            nameOnCardField, cardNumberField, cvvField;
    public LinearLayout cardImagesLayout, bankNameLayout;

    /*=====================RelativeLayout=========================*/
    RelativeLayout expiryDateLayout;

    Context context;
    /*========================TextView===========================*/
    public TextView expiryDateView;
    TextView cardTypeLabel;
    TextView scanCardIcon;

    public TextView nameOnCardView, cardNumberView,
            expiryView, cvvView;
    public TextView accountHolderNameView, routingNumberView,
            bankAccountNumberView;

    public View bankNameView;
    View rootView;
    TextView infoIcon, lockIcon;

    public String expiryMonth, expiryYear;
    String[] expiryParts;
    /**
     * Starts true and then follows the validity callback of the card number watcher. cardTypeName
     * likewise holds the last type the watcher reported and stays empty until then.
     */
    public Boolean cardValid = true;
    public String cardTypeName = "";
    /**
     * Holds the icon strings, one per card brand, that addCardIcons shows in cardImagesLayout.
     */
    ArrayList<String> cardTypes = new ArrayList<String>();

    private int maxLength = 100;
    /**
     * Read from the session when the views are set up.
     */
    private String customerId = "";
    private AccountApi accountApi;
    LinearLayout validateRoutingLayout;

    /**
     * Uses context and cardImagesLayout, so it must run after onCreateView has set both. Each
     * string is shown in a TextAwesome with the session theme color, the footprint text size and
     * 10 pixels of padding on each side.
     */
    private void addCardIcons() {
        Resources resources = this.getResources();
        cardTypes.add(resources.getString(R.string.scm_cc_visa));
        cardTypes.add(resources.getString(R.string.scm_cc_discover));
        cardTypes.add(resources.getString(R.string.scm_cc_mastercard));
        cardTypes.add(resources.getString(R.string.scm_cc_amex));
        for (int i = 0; i < cardTypes.size(); i++) {
            TextAwesome tf = new TextAwesome(context);
            // Color.parseColor throws IllegalArgumentException if the stored theme color is not a
            // valid color string.
            tf.setTextColor(Color.parseColor(getSessionManager().getThemeColor()));
            tf.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fontawesome_button_text_size_Footprint));
            tf.setText(cardTypes.get(i));
            tf.setPadding(10, 0, 10, 0);
            cardImagesLayout.addView(tf);
        }

        cardImagesLayout.setBackgroundResource(R.color.blue_light);
    }

    private void setupCardNumberWatcher() {
        // The helper receives the card number field, the type label and the CVV field. The two
        // overridden callbacks copy the detected type and validity into this fragment's fields.
        new CreditCardInputHelper(getActivity(), cardNumberField, cardTypeLabel, cvvField) {
            @Override
            public void onCardTypeChanged(String typeName) {
                CreditCardFragment.this.cardTypeName = typeName;
            }

            @Override
            public void onCardValidityChanged(boolean valid) {
                CreditCardFragment.this.cardValid = valid;
            }
        }.addCardNumberWatcher();
    }

    private void showExpiryPicker() {
        Calendar c = Calendar.getInstance(Locale.getDefault());
        Calendar startCalender = Calendar.getInstance();
        LogUtils.debug("CreditCardFragment", "Current time => " + startCalender.getTime());
        // The picker range runs from now to the same moment nine years later, in epoch
        // milliseconds. The initial selection is the current year and month, taken from the
        // calendar made with the default locale.
        long start = startCalender.getTime().getTime();
        startCalender.add(Calendar.YEAR, 9);
        LogUtils.debug("CreditCardFragment", "" + startCalender.getTime());
        long end = startCalender.getTime().getTime();
        SimpleDatePickerDialogFragment simpleFragment = SimpleDatePickerDialogFragment.newInstance
                (c.get(Calendar.YEAR), c.get(Calendar.MONTH), start, end);
        simpleFragment.setListener(this);
        // Shown with no tag. The chosen month and year come back through onDateSet.
        simpleFragment.show(getFragmentManager(), null);
    }

    private void initViews(View view) {
        customerId = getSessionManager().getSessionValue(AppConstants.Companion.getCustomerIdKey());
        initBankViews(view);
        initCardViews(view);
        // Listeners are attached only after both view groups are resolved, because they hook onto
        // views found by initBankViews and initCardViews.
        setupListeners();
        setupCardNumberWatcher();
    }

    private void initBankViews(View view) {
        bankNameView = view.findViewById(R.id.view_bankname);
        bankNameField = view.findViewById(R.id.et_bankname);
        routingNumberField = view.findViewById(R.id.et_routingnumber);
        accountHolderNameField = view.findViewById(R.id.et_actholdername);
        validateRoutingLayout = view.findViewById(R.id.iv_validate);
        bankAccountNumberField = view.findViewById(R.id.et_bankactnumber);
        bankDetailsLayout = view.findViewById(R.id.ll_bankdetails);
        cardImagesLayout = view.findViewById(R.id.ll_card_images);
        bankNameLayout = view.findViewById(R.id.ll_bankname);
        infoIcon = view.findViewById(R.id.iv_projected_info);
        lockIcon = view.findViewById(R.id.iv_lock);

        accountHolderNameView = view.findViewById(R.id.tv_account_holer_name);
        routingNumberView = (TextView) view.findViewById(R.id.tv_routing_number);
        bankAccountNumberView = (TextView) view.findViewById(R.id.tv_bank_account_number);

        // Passing this fragment as the listener sends the API's results to onResponseParsed and
        // onCodeResult.
        accountApi = new AccountApi(new AccountResponseParser(), this);

        infoIcon.setVisibility(View.GONE);

        // Hide the bank name once the routing number is no longer complete
        routingNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nine is the full routing number length that validateRoutingNumber requires. Any
                // shorter text hides the bank name found earlier: deleting one digit from a
                // checked number leaves 8 and hides it. Typing the ninth digit again does not show
                // it; only a new lookup does.
                if (routingNumberField.getText().toString().length() < 9) {
                    bankNameLayout.setVisibility(View.GONE);
                    bankNameView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initCardViews(View view) {
        cardDetailsLayout = view.findViewById(R.id.ll_card_details);
        nameOnCardField = (EditText) view.findViewById(R.id.et_name_on_card);
        cvvField = (EditText) view.findViewById(R.id.et_cvv_code);
        cardNumberField = (EditText) view.findViewById(R.id.et_cardnumber);
        expiryDateLayout = view.findViewById(R.id.rel_card_exdate);
        expiryDateView = view.findViewById(R.id.tv_card_expiry_date);
        // These views are cast to TextAwesome, so another view type at these ids throws
        // ClassCastException.
        scanCardIcon = (TextAwesome) view.findViewById(R.id.iv_scancard);
        cardTypeLabel = (TextAwesome) view.findViewById(R.id.iv_cardname);
        nameOnCardView = view.findViewById(R.id.tv_name_on_card);
        cardNumberView = (TextView) view.findViewById(R.id.tv_cardnumber);
        expiryView = (TextView) view.findViewById(R.id.tv_expdate);
        cvvView = (TextView) view.findViewById(R.id.tv_cvv_code);
        cvvField.setTypeface(Typeface.DEFAULT);
        // Masks the CVV characters as they are typed.
        cvvField.setTransformationMethod(new PasswordTransformationMethod());

        // The null check covers only this line. setupExpiryListeners later sets a click listener
        // on scanCardIcon with no check, so the layout must contain this id.
        if (scanCardIcon != null) {
            scanCardIcon.setVisibility(View.GONE);
        }

        // The cast requires the root view to be a ViewGroup.
        getGlobalAccess().applyFont((ViewGroup) view);
    }

    private void setupListeners() {
        setupExpiryListeners();
        setupValidateListener();
        setupInfoListener();
    }

    private void setupValidateListener() {
        validateRoutingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateRoutingNumber();
            }
        });
    }

    private void setupExpiryListeners() {
        expiryDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpiryPicker();
            }
        });

        scanCardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void setupInfoListener() {
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.Companion.showMessage(getActivity(), "Need to change text message.");

            }
        });
    }

    private void validateRoutingNumber() {
        try {

            // Chooses by length. Exactly 9 characters starts the lookup behind a loading dialog.
            // Empty text shows the blank-number message, and any other length, such as 5, shows
            // the other routing message. In both error cases focus goes back to the field.
            if (routingNumberField.getText().toString().length() == 9) {
                ProgressDialogManager.showLoading(getActivity());
                // This tag must match the string that onResponseParsed compares against, or the
                // result is ignored.
                accountApi.fetchBankRouting("GET_ROUTING_NUMBER"
                        , routingNumberField.getText().toString(), getUserId());
            } else if (routingNumberField.getText().toString().length() == 0) {
                routingNumberField.requestFocus();
                AppConstants.Companion.showMessage(getActivity(), getDbHelper().translate(getString(R.string.OTP_Routing_BLANK)
                        , getUserId()));
            } else {
                routingNumberField.requestFocus();
                AppConstants.Companion.showMessage(getActivity(), getDbHelper().translate(getString(R.string.OTP_RoutingBlank)
                        , getUserId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCodeResult(String response, String tag, int responseCode) {
        ((BaseActivity) getActivity()).hideLoader();
        if (response.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage))
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        else
            AppUtils.showAlertWithUpdate(getActivity(), response);
    }

    @Override
    public void onDateSet(int chosenMonth, int chosenYear) {
        // For a result such as 07/27, the split gives expiryMonth 07 and expiryYear 2027. An empty
        // result leaves the earlier values and the label unchanged. A non-empty result without a
        // slash would make expiryParts[1] throw.
        String calForMonthYear = ExpiryDateFormatter.format2(chosenMonth, chosenYear);
        if (!(calForMonthYear.equalsIgnoreCase(""))) {
            expiryParts = calForMonthYear.split("/");
            expiryDateView.setText(calForMonthYear);
            expiryMonth = expiryParts[0];
            expiryYear = "20" + expiryParts[1];
        }

    }

    @Override
    public void onResponseParsed(ServiceResult result, String methodNameString) throws JSONException {
        // Successful GET_ROUTING_NUMBER results fill the bank name, and a failed one hides the
        // loader and shows its error message. All others are ignored.
        if (result != null && methodNameString != null) {
            if (result.isSucceeded()) {
                if (methodNameString.equals("GET_ROUTING_NUMBER")) {
                    try {
                        // The data must be a String holding a JSON array. Another type throws
                        // ClassCastException, which the JSONException catch does not handle.
                        String routingVal = (String) result.getData();

                        if (routingVal != null && !routingVal.equalsIgnoreCase("") && !routingVal.equalsIgnoreCase("") && !routingVal.equalsIgnoreCase(null)) {
                            JSONArray bankRouting = new JSONArray(routingVal);
                            // Only the first element is read. A missing or JSON-null first element
                            // shows the routing-invalid toast, and the bank name stays as it was.
                            if (!(bankRouting.isNull(0))) {
                                JSONObject bankRoutingObject = bankRouting.optJSONObject(0);
                                String bankName = bankRoutingObject.optString("BankName");
                                LogUtils.debug("CreditCardFragment", bankName.toString());
                                // optString returns the text null for a JSON null BankName, so
                                // that case clears and hides the bank name and shows the element's
                                // Message instead. A missing BankName gives empty text, which is
                                // still shown.
                                if (!(bankName.equalsIgnoreCase("null"))) {
                                    bankNameField.setText("" + bankName);
                                    bankNameLayout.setVisibility(View.VISIBLE);
                                    bankNameView.setVisibility(View.VISIBLE);
                                } else {
                                    bankNameField.setText("");
                                    bankNameLayout.setVisibility(View.GONE);
                                    bankNameView.setVisibility(View.GONE);
                                    AppConstants.Companion.showMessage(getActivity(), bankRoutingObject.optString("Message"));
                                }
                            } else {
                                Toast.makeText(getActivity(), getDbHelper().translate(getString(R.string.MA_RoutingValid)
                                        , getUserId()), Toast.LENGTH_LONG).show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).hideLoader();
                    }
                    ((BaseActivity) getActivity()).hideLoader();
                }
            } else if (methodNameString.equals("GET_ROUTING_NUMBER")) {
                ((BaseActivity) getActivity()).hideLoader();
                AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears only the card inputs. expiryMonth, expiryYear, cardTypeName and cardValid keep their
     * last values. BankAccountFragment overrides this to clear the bank fields instead.
     */
    public void clearFields() {
        nameOnCardField.setText("");
        cardNumberField.setText("");
        expiryDateView.setText("");
        cvvField.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView and context must be set before initViews and addCardIcons use them.
        // setupBaseView also runs before the views are looked up.
        rootView = inflater.inflate(R.layout.payment_layout, container, false);
        context = getActivity();
        setupBaseView();
        initViews(rootView);
        addCardIcons();
        return rootView;
    }

    @Override
    public void onJsonError(JSONException e, String methodName) {

    }

    @Override
    public void onMessage(String title, String message) {

    }

}
