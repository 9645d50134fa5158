/*
 * Collects a new credit card or bank account for the signed-in customer and sends it to the
 * account service. A ViewFlipper holds the two forms, and paymentMode records which one is active
 * (0 for card, 1 for bank). Each add button checks its fields in a fixed order and shows a dialog
 * for the first problem only; passing input goes to submitPayment, or, for a card with a radio
 * mode passed in, to a SET_PAYMENT_INFO request. AccountApi reports back through the
 * ResponseListener methods, which branch on the api name string given with each request. onDateSet
 * must have stored expiryParts before any card request that reads it.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.creditcardexpirypicker.DatePickerCallbacks;
import com.solsavo.creditcardexpirypicker.SimpleDatePickerDialogFragment;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.CreditCardInputHelper;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.account.AccountApi;
import app.account.service.AccountResponseParser;
import app.base.BaseActivity;
import app.billing2.PaymentInfo;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.date.ExpiryDateFormatter;
import app.models.Quintet;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount_Addnewpaymentmethod_creditcard_Fragment extends Fragment implements View.OnClickListener, DatePickerCallbacks.OnDateSetListener, ResponseListener {

	private int scanRequestCode = 100;
	/**
	 * Row layouts found in onCreateView; the card and bank rows are made visible only when a
	 * non-empty transaction date arrives in the arguments.
	 */
	RelativeLayout cardRowLayout;
	RelativeLayout dateRowLayout;
	RelativeLayout bankRowLayout;
	private static final String TAG = "MyAccount_Addnewpaymentmethod_creditcard_Fragment";
    TextView scanCardButton;
	/**
	 * Card brand reported by the CreditCardInputHelper callback; the add-card check compares it to
	 * "American Express" and "Amex" to choose the security code length, and submitPayment sends it
	 * in PaymentInfo.
	 */
	String cardType = "";
	GlobalAccess globalAccess;
	AppPreferences prefs;
	/**
	 * 0 while the card form is active and 1 for the bank form; submitPayment reads it to choose
	 * which request to build. It is set from the "ModeSelected" argument, or forced to 1 when the
	 * "Card" argument is false.
	 */
	int paymentMode=0;
	/**
	 * Set only by onDateSet, by splitting the formatted expiry text on "/". The first part is sent
	 * as the month and the second as the year, both by submitPayment and by the
	 * SET_PAYRECURSIVE_BILL request. It stays null until a date has been accepted.
	 */
	String[] expiryParts;
	/**
	 * Read from preferences in onCreateView; sent as the customer id for cards and as the account
	 * key for bank accounts.
	 */
	String accountKey = "";
    ViewFlipper paymentInfoFlipper;
	ScmDBHelper dbHelper = null;
	String locale;
	/**
	 * Both come from the arguments and default to true. A false "Card" value switches the screen
	 * to the bank form.
	 */
	Boolean bankSelected=true,cardSelected=true;
	EditText cardNameField;
	EditText cardNumberField;
	EditText securityCodeField;
	TextView expiryDateText;
	String placeholder="";
	ImageView validateButton;
	TextView editModeText;
	TextView moduleNameText;
	LinearLayout bankNameLayout;
	View bankNameDivider;
	TextView cardNameIcon;
	EditText accountHolderNameField;
	EditText bankNameField;
	EditText bankAccountField;
	EditText routingNumberField;
	/**
	 * Passed in the "transactiondate" argument. When it is not empty the card and bank rows are
	 * shown, and it is later sent in the SET_PAYRECURSIVE_BILL request.
	 */
	String transactionDate="";
	/**
	 * Taken from the "radiobutton" argument. When it is empty, a valid card goes straight to
	 * submitPayment. Otherwise the card goes first to SET_PAYMENT_INFO, and on success "schedule"
	 * or "due" leads to a SET_PAYRECURSIVE_BILL request.
	 */
	String radioMode="";
	Button addCardButton;
	Button addBankButton;
	/**
	 * Localized segment title; onCreateView splits it at its commas into the left and right labels
	 * below.
	 */
	String segmentTitle="";
	String segmentTitleLeft = "";
	String segmentTitleRight = "";
    /**
     * Updated by the CreditCardInputHelper callback. It starts as true, so the add-card check
     * passes this test until the helper reports an invalid number.
     */
    boolean cardNumberValid = true;
    String modeSelected="";

	/**
	 * Inflates the form, looks up views and fills their texts from the localized strings in
	 * ScmDBHelper. It then applies the arguments and attaches every listener. All of this runs
	 * inside one try block: an exception is printed and the inflated view is still returned, with
	 * only the steps before the failure done.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mainView;

		mainView = inflater.inflate(
				R.layout.fragment_newpayment_creditcard_method, container,
				false);

		try {

			// Requires the application object to be a GlobalAccess; otherwise the cast throws and
			// the outer catch ends the setup early.
			globalAccess = (GlobalAccess) getActivity()
					.getApplicationContext();
			prefs = AppPreferences.getInstance(getActivity());
			dbHelper = ScmDBHelper.getInstance(getActivity());
			locale = prefs.getString(AppConstants.Companion.getLanguageKey());
            // Passing this fragment as the listener routes every request result to
            // onResponseParsed, onCodeResult or onJsonError.
            paymentPresenter = new AccountApi(new AccountResponseParser(), this);

			scanCardButton = mainView.findViewById(R.id.iv_scancard);
			expiryDateText = (TextView) mainView
					.findViewById(R.id.tv_expdatedetail);
			// These two text views come from the hosting activity's layout, not from this
			// fragment's, so the title and edit label changed here belong to the activity's
			// screen.
			editModeText = getActivity().findViewById(
					R.id.tv_editmode);
			moduleNameText = getActivity().findViewById(
					R.id.tv_modulename);

			cardNameField = mainView.findViewById(R.id.et_cardname);
			cardNumberField = (EditText) mainView
					.findViewById(R.id.et_cardnumber);
			securityCodeField = (EditText) mainView
					.findViewById(R.id.et_securitycode);
			securityCodeField.setTypeface(Typeface.DEFAULT);

			accountHolderNameField = (EditText) mainView
					.findViewById(R.id.et_actholdername);
			bankNameField = mainView.findViewById(R.id.et_bankname);
			bankAccountField = (EditText) mainView
					.findViewById(R.id.et_bankactnumber);			
			routingNumberField = (EditText) mainView
					.findViewById(R.id.et_routingnumber);

			paymentInfoFlipper = (ViewFlipper) mainView
					.findViewById(R.id.paymentinfoviewflipper);

			dateRowLayout = (RelativeLayout) mainView
					.findViewById(R.id.rel_maindate);
			bankRowLayout = (RelativeLayout) mainView
					.findViewById(R.id.rel_bankotu);
			cardRowLayout = (RelativeLayout) mainView
					.findViewById(R.id.rel_cardotu);
			cardNameIcon = mainView.findViewById(R.id.iv_cardname);
			validateButton = (ImageView) mainView
					.findViewById(R.id.iv_validate);

			bankNameLayout = (LinearLayout) mainView
					.findViewById(R.id.ll_bankname);
			addBankButton = mainView.findViewById(R.id.btn_add_bank);
			addCardButton = mainView.findViewById(R.id.btn_add_card);
			bankNameDivider = mainView.findViewById(R.id.view_bankname);
			editModeText.setVisibility(View.GONE);

			editModeText.setText(dbHelper.getTextByKey(
					"ML_Common_Navigation_done", locale));
			addCardButton.setText(dbHelper.getTextByKey(
					"ML_ACCOUNT_Txt_AddCard", locale));
			addBankButton.setText(dbHelper.getTextByKey(
					"ML_ACCOUNT_Txt_AddBankAccount", locale));
			accountKey = prefs.getString(AppConstants.Companion.getAccountKey());
			expiryDateText.setText(dbHelper.getTextByKey(
					"ML_SERVICE_Place_Mandatory", locale));
			bankAccountField.setHint(dbHelper.getTextByKey(
					"ML_ACCOUNT_Txt_EnterCheckingAccountNumber", locale));
			bankAccountField.setTypeface(Typeface.DEFAULT);

			dateRowLayout.setOnClickListener(this);
			validateButton.setOnClickListener(this);

			// Argument keys read: "radiobutton", "Bank", "Card", "transactiondate" and
			// "ModeSelected". Without arguments the fields keep their defaults: card form,
			// paymentMode 0 and an empty radio mode.
			Bundle bundle = getArguments();
			if (bundle != null) {
				radioMode = bundle.getString("radiobutton", "");
				bankSelected = bundle.getBoolean("Bank", true);
				cardSelected = bundle.getBoolean("Card", true);
				transactionDate = bundle.getString("transactiondate", "");
				modeSelected = bundle.getString("ModeSelected");
				// A "ModeSelected" value of "Bank" (any case) advances the flipper to its next
				// child, the bank form, and sets paymentMode to 1. Any other non-null value keeps
				// the card form and its title. A null value leaves the title untouched.
				if(modeSelected!=null){
					if (modeSelected.equalsIgnoreCase("Bank")) {
						paymentInfoFlipper.showNext();
						moduleNameText.setText(dbHelper.getTextByKey(
								"ML_ACCOUNT_Txt_AddBankAccount", locale));
						paymentMode=1;
					}else{
						paymentMode=0;
						moduleNameText.setText(dbHelper.getTextByKey(
								"ML_ACCOUNT_Txt_AddCard", locale));
					} 
				}
				
			}
			if (!transactionDate.equalsIgnoreCase("")) {
				cardRowLayout.setVisibility(View.VISIBLE);
				bankRowLayout.setVisibility(View.VISIBLE);
			}
			if (!bankSelected) {
			}
			// A false "Card" argument selects bank mode and advances the flipper one more child.
			if (!cardSelected) {
				paymentMode = 1;

				paymentInfoFlipper.showNext();
			}

			segmentTitle = dbHelper.getTextByKey(
					"ML_ADDCARDBANKDETAIL_Seg_Title", locale);
			// The title is split only when it contains a comma. For "Card,Bank" the left label
			// becomes "Card" and the right "Bank". With more commas, any part after the second is
			// dropped.
			if (!segmentTitle.equalsIgnoreCase("") && segmentTitle.contains(",")) {
				String[] details = segmentTitle.split(",");
				segmentTitleLeft = details[0];
				segmentTitleRight = details[1];
			}

			// Anonymous subclass whose two callbacks write cardType and cardNumberValid, the
			// values the add-card check reads later. addCardNumberWatcher must be called for the
			// helper to watch the card number field at all.
			CreditCardInputHelper helper = new CreditCardInputHelper(getActivity(), cardNumberField, cardNameIcon, securityCodeField) {
                @Override
                public void onCardTypeChanged(String type) {
                    cardType = type;
                }

                @Override
                public void onCardValidityChanged(boolean valid) {
                    cardNumberValid = valid;
                }
            };
            helper.addCardNumberWatcher();
			// Watches the routing number field. When an edit inserts no characters (count is 0, as
			// when one digit is deleted), it hides the bank name row and clears the account
			// number. A bank name found for the earlier routing number then stops showing until
			// the validate button is used again.
			routingNumberField.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					LogUtils.error(TAG,
							"routing number changed afterTextChanged");

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

					LogUtils.error(TAG,
							"routing number changed beforeTextChanged");
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					LogUtils.error(TAG, "routing number changed onTextChanged");
					if (count == 0) {
						try {
							bankNameLayout.setVisibility(View.GONE);
							bankNameDivider.setVisibility(View.GONE);
							bankAccountField.getText().clear();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			// Every change to the card number clears the security code, so the code has to be
			// typed again for each card number.
			cardNumberField.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					securityCodeField.setText("");
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void afterTextChanged(Editable s) {

				}
			});

			// Checks the card form in this order: several blanks, name, number, expiry, security
			// code, number length, code length for the brand, helper validity. Only the first
			// failing check shows its message and moves focus.
			addCardButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    try {
                        // Whitespace is removed so that spaces inside the typed number do not
                        // count toward its length.
                        String cardNumberString = cardNumberField
                                .getText().toString()
                                .replaceAll("\\s+", "");
                        // Counts blank fields among name, number, expiry (either the mandatory
                        // placeholder or empty) and security code. With name and code blank the
                        // count is 2, so the single all-blank message is shown. With exactly one
                        // blank field, the specific message for that field is shown instead.
                        int emptyFieldsCount = 0;
                        if (cardNameField
                                .getText()
                                .toString()
                                .trim()
                                .equalsIgnoreCase(
                                        ""))
                            emptyFieldsCount++;
                        if (cardNumberString.length() == 0)
                            emptyFieldsCount++;
                        if (expiryDateText
                                .getText()
                                .toString()
                                .trim()
                                .equalsIgnoreCase(
                                        dbHelper.getTextByKey(
                                                getString(R.string.Common_Mandatory),
                                                locale))
                                || expiryDateText
                                .getText()
                                .toString()
                                .trim()
                                .equalsIgnoreCase(
                                        ""))
                            emptyFieldsCount++;
                        if (securityCodeField
                                .getText()
                                .toString()
                                .trim()
                                .equalsIgnoreCase(""))
                            emptyFieldsCount++;
                        if (emptyFieldsCount > 1) {
                            AppConstants.Companion.showOkDialog(
                                    getActivity(),
                                    dbHelper.getTextByKey(
                                            getString(R.string.Common_All_Blank_Message),
                                            locale));
                        }

                        else if (cardNameField
                                .getText()
                                .toString()
                                .trim()
                                .equalsIgnoreCase(
                                        "")) {
                            cardNameField.requestFocus();
                            cardNameField.setText("");
                            AppConstants.Companion.showOkDialog(
                                    getActivity(),
                                    dbHelper.getTextByKey(
                                            getString(R.string.MA_CardHolderNameBlank),
                                            locale));
                        } else if (cardNumberString.length() == 0) {
                            cardNumberField.requestFocus();
                            AppConstants.Companion.showOkDialog(
                                    getActivity(),
                                    dbHelper.getLengthText(
                                            getString(R.string.Service_Move_In_Card_Number),
                                            locale));
                        } else if (expiryDateText
                                .getText()
                                .toString()
                                .trim()
                                .equalsIgnoreCase(
                                        dbHelper.getTextByKey(
                                                getString(R.string.Common_Mandatory),
                                                locale))) {
                            expiryDateText.requestFocus();
                            AppConstants.Companion.showOkDialog(
                                    getActivity(),
                                    dbHelper.getTextByKey(
                                            getString(R.string.OTP_ExpiryBlank),
                                            locale));
                        } else if (expiryDateText
                                .getText()
                                .toString()
                                .trim()
                                .equalsIgnoreCase("")) {
                            expiryDateText.requestFocus();
                            AppConstants.Companion.showOkDialog(
                                    getActivity(),
                                    dbHelper.getTextByKey(
                                            getString(R.string.OTP_ExpiryBlank),
                                            locale));
                        }else if (securityCodeField
                                .getText()
                                .toString()
                                .trim()
                                .equalsIgnoreCase(""))
                        {
                            securityCodeField.requestFocus();
                            AppConstants.Companion.showOkDialog(
                                    getActivity(),
                                    dbHelper.getTextByKey(
                                            getString(R.string.OTP_ThreeDigitSecurityCode_BLank),
                                            locale));
                        }
                        else if (cardNumberString.length() < 8 || cardNumberString.length() > 19) {
                            cardNumberField.requestFocus();
                            AppConstants.Companion.showOkDialog(
                                    getActivity(),
                                    dbHelper.getLengthText(
                                            getString(R.string.Service_Move_In_Card_Number),
                                            locale));
                        } else if (cardType.equalsIgnoreCase("American Express") &&
                                securityCodeField.getText().toString().trim().length() != 4) {
                            securityCodeField.requestFocus();
                            AppConstants.Companion.showOkDialog(getActivity(),
                                    dbHelper.getTextByKey(getString(R.string.MA_FourDigitSecurityCode_BLank),
                                            locale));
                        } else if (cardType.equalsIgnoreCase("Amex") &&
                                securityCodeField.getText().toString().trim().length() != 4) {
                            securityCodeField.requestFocus();
                            AppConstants.Companion.showOkDialog(getActivity(),
                                    dbHelper.getTextByKey(getString(R.string.MA_FourDigitSecurityCode_BLank),
                                            locale));
                        } else if (!cardType.equalsIgnoreCase("American Express") &&
                                securityCodeField.getText().toString().trim().length() != 3) {
                            securityCodeField.requestFocus();
                            AppConstants.Companion.showOkDialog(getActivity(),
                                    dbHelper.getTextByKey(getString(R.string.MA_FourDigitSecurityCode_BLank),
                                            locale));
                        } else if(!cardNumberValid) { //card number is not valid
                            cardNumberField.requestFocus();
                            AppConstants.Companion.showOkDialog(
                                    getActivity(),
                                    dbHelper.getLengthText(
                                            getString(R.string.Service_Move_In_Card_Number),
                                            locale));
                        } else if(radioMode.equalsIgnoreCase("")){
                            submitPayment();
                        } else {
                            ((BaseActivity) getActivity()).showLoader();
                            paymentPresenter.setPaymentInfo("SET_PAYMENT_INFO",
									prefs.getString(AppConstants.Companion.getPayerIdKey()),
									GlobalAccess.getInstance().lastMessage, String.valueOf(globalAccess.minZoom),
									GlobalAccess.getInstance().baseUrl, GlobalAccess.getInstance().title,
									globalAccess.maxZoom, globalAccess.zoomLevel, globalAccess.zoomStep,
									prefs.getString(AppConstants.Companion.getAccountKey()),
									prefs.getString(AppConstants.Companion.getBillKey()),
									prefs.getString(AppConstants.Companion.getUserNameKey()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

			// Checks the bank form in this order: several blanks, holder name, routing number,
			// account number, routing length of exactly 9, a bank name, account length of at least
			// 8. The holder name is trimmed before testing, but the routing and account numbers
			// are tested as typed.
			addBankButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					try {
						// Counts blank fields among holder name, routing number and account
						// number. Two or more blanks show the all-blank message; a single blank
						// shows that field's own message.
						int emptyFieldsCount = 0;
						if (accountHolderNameField
								.getText()
								.toString()
								.trim()
								.equalsIgnoreCase(
										"")) {
							emptyFieldsCount++;
						}
						if (routingNumberField
								.getText()
								.toString()
								.equalsIgnoreCase(
										"")) {
							emptyFieldsCount++;
						}
						if (bankAccountField
								.getText()
								.toString()
								.equalsIgnoreCase(
										"")) {
							emptyFieldsCount++;
						}
						if (emptyFieldsCount > 1) {
							AppConstants.Companion
									.showOkDialog(
											getActivity(),
											dbHelper.getTextByKey(
													getString(R.string.Common_All_Blank_Message),
													locale));
						} else {
							if (accountHolderNameField
									.getText()
									.toString()
									.trim()
									.equalsIgnoreCase(
											"")) {
								accountHolderNameField
										.requestFocus();
								AppConstants.Companion
										.showOkDialog(
												getActivity(),
												dbHelper.getLengthText(
														getString(R.string.Error_Account_Holder_Name),
														locale));
							} else if (routingNumberField
									.getText()
									.toString()
									.equalsIgnoreCase(
											"")) {
								routingNumberField
										.requestFocus();
								AppConstants.Companion
										.showOkDialog(
												getActivity(),
												dbHelper.getLengthText(
														getString(R.string.MA_RoutingValid),
														locale));
							} else if (bankAccountField
									.getText()
									.toString()
									.equalsIgnoreCase(
											"")) {
								bankAccountField
										.requestFocus();
								AppConstants.Companion
										.showOkDialog(
												getActivity(),
												dbHelper.getTextByKey(
														getString(R.string.OTP_BankAccNoBlank),
														locale));
							} else if (routingNumberField
									.getText()
									.toString()
									.length() != 9) {
								routingNumberField
										.requestFocus();
								AppConstants.Companion
										.showOkDialog(
												getActivity(),
												dbHelper.getTextByKey(
														getString(R.string.MA_RoutingValid),
														locale));
							} else if (bankNameField
									.getText()
									.toString()
									.equalsIgnoreCase(
											"")) {
								bankNameField
										.requestFocus();
								AppConstants.Companion
										.showOkDialog(
												getActivity(),
												dbHelper.getTextByKey(
														getString(R.string.OTP_Validate_Routing_Nuber),
														locale));
							} else if (bankAccountField
									.getText()
									.toString()
									.length() < 8) {
								bankAccountField
										.requestFocus();
								AppConstants.Companion
										.showOkDialog(
												getActivity(),
												dbHelper.getLengthText(
														getString(R.string.OTP_BankAccNoValid),
														locale));
							} else {
								// submitPayment sends the bank request here because paymentMode is
								// 1 while this form is used.
								submitPayment();
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			scanCardButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                }
            });
			if(scanCardButton!=null) {
                scanCardButton.setVisibility(View.GONE);
            }

			globalAccess.translateViewGroup((ViewGroup)mainView);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mainView;
	}

	/**
	 * Opens a month and year picker that starts at the current year and month. Choices run from
	 * now to the same moment nine years later, both passed in milliseconds. With this fragment as
	 * the listener, the choice comes back through onDateSet.
	 */
	private void showExpiryDatePicker() {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		Calendar c = Calendar.getInstance();
		LogUtils.debug(TAG, "Current time => "+c.getTime());
		long minDateRange = c.getTime().getTime();

		c.add(Calendar.YEAR, 9);
		LogUtils.debug(TAG, ""+c.getTime());
		long maxdateRange = c.getTime().getTime();

		SimpleDatePickerDialogFragment datePickerDialogFragment = SimpleDatePickerDialogFragment.newInstance(cal.get(Calendar.YEAR), 
				cal.get(Calendar.MONTH), minDateRange,  //Minimum date range of datepicker
				maxdateRange); //Max date range of datepicker

		datePickerDialogFragment.setListener(this);
		// Using the child fragment manager ties the picker dialog to this fragment, not to the
		// activity.
		datePickerDialogFragment.show(getChildFragmentManager(), null);

	}

    /**
     * Created in onCreateView and used for every request. Each call passes an api name, which
     * onResponseParsed later switches on.
     */
    private AccountApi paymentPresenter;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the loader, then builds the request for the active form: PaymentInfo with
	 * ADD_NEW_CREDIT_CARD when paymentMode is 0, or ADD_NEW_BANK_CARD otherwise. The card branch
	 * reads expiryParts; if no date was set, the exception propagates to the calling click
	 * handler's catch block.
	 */
	private void submitPayment() {
		((BaseActivity) getActivity()).showLoader();
		if(paymentMode==0){
			
		String ownerName = cardNameField.getText().toString().trim();
		String cardNumber = cardNumberField.getText().toString()
				.replaceAll("\\s+", "");
		String cvv = securityCodeField.getText().toString()
				.replaceAll("\\s+", "");
		
		
		// The loop walks every character but the last. It gathers non-space characters in
		// previous, and each space that precedes a non-space flushes previous plus one space into
		// result. The last word is then taken from after the final space.
		String result = "";
		String previous = "";
		ownerName = ownerName.trim();
		// collapse repeated spaces between the name parts
		for (int i = 0; i < ownerName.length() - 1; i++) {

			Character current = ownerName.charAt(i);
			if (current != ' ')
				previous += current;

			if (current == ' ') {
				if (ownerName.charAt(i + 1) != ' ') {

					result += previous + " ";
					previous = "";
				}
			}
		}
		// Traced for "Ann  Lee": the first space is skipped because another space follows it; the
		// second flushes "Ann " into result; this substring adds "Lee", giving "Ann Lee". A single
		// word such as "Ann" has no space, so lastIndexOf returns -1 and the whole word is kept.
		// An empty name gives an empty result.
		result += ownerName.substring(ownerName.lastIndexOf(' ') + 1,
				ownerName.length());
		
		
		PaymentInfo infoObj = new PaymentInfo();
		infoObj.setAccountNumber(prefs.getString(AppConstants.Companion.getUserNameKey()));
	    infoObj.setCardHolder(result);
		infoObj.setCardType(cardType);
		infoObj.setCardNumber(cardNumber);
		infoObj.setExpiryMonth(expiryParts[0]);
		infoObj.setExpiryYear(expiryParts[1]);
		infoObj.setSecurityCode(cvv);
		infoObj.setCustomerId(accountKey);
        // The response arrives in onResponseParsed under ADD_NEW_CREDIT_CARD.
        paymentPresenter.addCardPayMode("ADD_NEW_CREDIT_CARD", infoObj, prefs.getString(AppConstants.Companion.getLanguageKey()),
				AppConstants.Companion.getDeviceId(), prefs.getString(AppConstants.Companion.getPayerIdKey()), prefs.getString(AppConstants.Companion.getSessionKey()));
		}
		else
		{
			// Only the account holder name is trimmed and cleaned. The bank name, account number
			// and routing number are sent exactly as typed.
			String bankName=bankNameField.getText().toString();
			String accountNumber= bankAccountField.getText().toString();
			String accountHolderName=accountHolderNameField.getText().toString();
			String routingNumber=routingNumberField.getText().toString();
			
			String result = "";
			String previous = "";
			accountHolderName = accountHolderName.trim();
			// collapse repeated spaces between the name parts
			for (int i = 0; i < accountHolderName.length() - 1; i++) {

				Character current = accountHolderName.charAt(i);
				if (current != ' ')
					previous += current;

				if (current == ' ') {
					if (accountHolderName.charAt(i + 1) != ' ') {

						result += previous + " ";
						previous = "";
					}
				}
			}
			result += accountHolderName.substring(accountHolderName.lastIndexOf(' ') + 1,
					accountHolderName.length());
			
			
			String userName=prefs.getString(AppConstants.Companion.getUserNameKey());
			String accountKey=this.accountKey;
			String billKey=prefs.getString(AppConstants.Companion.getBillKey());
            // The response arrives in onResponseParsed under ADD_NEW_BANK_CARD.
            paymentPresenter.addBankPayMode("ADD_NEW_BANK_CARD",userName,bankName,result,accountNumber,routingNumber,AppConstants.Companion.getDeviceId(),accountKey,billKey,prefs.getString(AppConstants.Companion.getLanguageKey()),
					prefs.getString(AppConstants.Companion.getPayerIdKey()), prefs.getString(AppConstants.Companion.getSessionKey()));
		}
	}

	/**
	 * Branches on the api name only when a result exists, an api name is given and the result
	 * succeeded. In any other case it hides the loader and shows the result's error message, or
	 * the service-unavailable text if there is no result.
	 */
	@Override
	public void onResponseParsed(ServiceResult result, String apiName) {
        if (result != null && apiName != null && result.isSucceeded()) {
            switch (apiName) {
                case "ADD_NEW_CREDIT_CARD":
                    try {
                        // The data is a JSON array string whose first object carries "Updated" and
                        // "Message". An empty string shows nothing, but the loader below is still
                        // hidden.
                        String output = (String) result.getData();
                        if (!output.equalsIgnoreCase("")) {
                            JSONArray jArray = new JSONArray(output);
                            String updated = jArray.optJSONObject(0).optString("Updated");
                            String message = jArray.optJSONObject(0).optString("Message");

                            // "1" means the card was added. The dialog cannot be cancelled, and
                            // its OK button calls resetToAccount, which requires the host activity
                            // to be a Myaccount_Screen.
                            if (updated.equalsIgnoreCase("1")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        getActivity());
                                builder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), locale));
                                builder.setMessage(message)
                                        .setCancelable(false)
                                        .setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), locale),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                        ((Myaccount_Screen) getActivity()).resetToAccount();
                                                    }
                                                });

                                AlertDialog alert = builder.create();
                                alert.show();


                            } else {
                                // put the entered card's digits into the masked number of the message
                                Pattern p = Pattern.compile("xxxxxxxxxxxxxxxx");
                                Matcher m = p.matcher(message);
                                StringBuffer sb = new StringBuffer();
                                String cardDigits = cardNumberField.getText().toString();
                                cardDigits = cardDigits.replaceAll("\\s+", "");
                                // Keeps the last four digits, or the whole string if it is
                                // shorter. For "4111 1111 1111 1234" the digits are "1234", so
                                // each "xxxxxxxxxxxxxxxx" in the message becomes
                                // "xxxxxxxxxxxx1234".
                                cardDigits = cardDigits.substring(Math.max(0, cardDigits.length() - 4),
                                        cardDigits.length());
                                while (m.find()) {
                                    m.appendReplacement(sb, m.group().replace("xxxxxxxxxxxxxxxx", "" + "xxxxxxxxxxxx" + cardDigits));
                                }
                                m.appendTail(sb);
                                message = sb.toString();
                                AppConstants.Companion.showOkDialog(getActivity(), message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((BaseActivity) getActivity()).hideLoader();

                    break;

                case "ADD_NEW_BANK_CARD":
                    try {
                        String output = (String) result.getData();

                        if (!output.equalsIgnoreCase("")) {
                            JSONArray jArray = new JSONArray(output);
                            String updated = jArray.optJSONObject(0).optString("Updated");
                            String message = jArray.optJSONObject(0).optString("Message");

                            // "1" means the bank account was added; OK in the non-cancelable
                            // dialog returns to the account screen through Myaccount_Screen.
                            if (updated.equalsIgnoreCase("1")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        getActivity());
                                builder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), locale));
                                builder.setMessage(message)
                                        .setCancelable(false)
                                        .setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), locale),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        ((Myaccount_Screen) getActivity()).resetToAccount();
                                                    }
                                                });

                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                AppConstants.Companion.showOkDialog(getActivity(), message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((BaseActivity) getActivity()).hideLoader();
                    break;

                case "SET_PAYRECURSIVE_BILL":
                    Quintet quintetPayRecursive = new Quintet();
                    quintetPayRecursive = (Quintet) result.getData();
                    ((BaseActivity) getActivity()).hideLoader();
                    // As for SET_PAYMENT_INFO: a status of "1" or "0" shows the server's message,
                    // any other status, or no answer, the service-unavailable text.
                    if (quintetPayRecursive != null && (quintetPayRecursive.getFirst().equalsIgnoreCase("1")
                            || quintetPayRecursive.getFirst().equalsIgnoreCase("0"))) {
                        AppConstants.Companion.showOkDialog(getActivity(), quintetPayRecursive.getFourth());
                    } else {
                        AppConstants.Companion.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), locale));
                    }
                    break;

                // A null Quintet shows nothing and only hides the loader. Status "1" may continue
                // to SET_PAYRECURSIVE_BILL, status "0" shows the server's fourth value as the
                // message, and any other status shows the service-unavailable text.
                case "SET_PAYMENT_INFO":
                    Quintet quintet = new Quintet();
                    quintet = (Quintet) result.getData();
                    if (quintet != null) {
                        String responseCode = quintet.getFirst().toString();
                        if (responseCode.equalsIgnoreCase("1")) {
                            // Only the "schedule" and "due" modes follow up with a request, and
                            // only when the network is available; otherwise a network error is
                            // shown.
                            if(radioMode.equalsIgnoreCase("schedule")||radioMode.equalsIgnoreCase("due")){
                                if(AppUtils.isNetworkAvailable(getActivity())) {
                                    Calendar calendar = Calendar.getInstance();

                                    int yearCurrent = calendar.get(Calendar.YEAR);
                                    int monthCurrent = calendar.get(Calendar.MONTH);
                                    int dayCurrent = calendar.get(Calendar.DAY_OF_MONTH);
                                    // Calendar.MONTH counts from 0, hence the + 1. For month index
                                    // 0, day 5 and year Y the string is "1/5/Y", with no leading
                                    // zeros.
                                    String currentDate = Integer.toString(monthCurrent+1) + "/" +
                                            Integer.toString(dayCurrent) + "/" + Integer.toString(yearCurrent);
                                    ((BaseActivity) getActivity()).showLoader();
                                    // Sends the card holder name as typed, the card number without
                                    // whitespace, both expiry parts and the second value of this
                                    // response. It also sends the fixed "1", the transaction date
                                    // from the arguments, today's date and the user name.
                                    paymentPresenter.setPayRecursiveBill("SET_PAYRECURSIVE_BILL",
											prefs.getString(AppConstants.Companion.getPayerIdKey()),
											GlobalAccess.getInstance().lastMessage, String.valueOf(globalAccess.minZoom),
											GlobalAccess.getInstance().baseUrl, GlobalAccess.getInstance().title,
											globalAccess.maxZoom, globalAccess.zoomLevel, globalAccess.zoomStep,
											prefs.getString(AppConstants.Companion.getAccountKey()),
											prefs.getString(AppConstants.Companion.getBillKey()),
											cardNameField.getText().toString(),
											cardNumberField.getText().toString().replaceAll("\\s+", ""), expiryParts[0], expiryParts[1],
											quintet.getSecond().toString(), "1",
											transactionDate, currentDate, prefs.getString(AppConstants.Companion.getUserNameKey()));
                                }else{
                                    ((BaseActivity)getActivity()).showNetworkErrorAsync(getActivity());
                                }

                            }else if(radioMode.equalsIgnoreCase("now")){

                            }
                        } else if (responseCode.equalsIgnoreCase("0")) {
                            AppConstants.Companion.showOkDialog(getActivity(), quintet.getFourth());
                        }else{
                            AppConstants.Companion.showOkDialog(getActivity(),dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), locale));
                        }
                    }
                    ((BaseActivity) getActivity()).hideLoader();

                    break;

                // A non-empty response is parsed as a JSON array. A bank in its first element
                // fills the bank name field and shows its row. An empty array also counts as no
                // bank, because isNull(0) is true past the end: the field is cleared, the row is
                // hidden and the routing message is shown.
                case "GET_ROUTING_NUMBER":

                    try {
                        String responseData = (String) result.getData();
                        if (responseData != null && !responseData.equalsIgnoreCase("") && !responseData.equalsIgnoreCase("") && !responseData.equalsIgnoreCase(null)) {
                            JSONArray jArray = new JSONArray(responseData);
                            if (!jArray.isNull(0)) {
                                JSONObject jobject = jArray.optJSONObject(0);
                                String bankName = jobject.optString("BankName").toString();
                                LogUtils.debug(TAG, bankName.toString());
                                bankNameField.setText("" + bankName);
                                bankNameLayout.setVisibility(View.VISIBLE);
                                bankNameDivider.setVisibility(View.VISIBLE);
                            } else {
                                bankNameField.setText("");
                                bankNameLayout.setVisibility(View.GONE);
                                bankNameDivider.setVisibility(View.GONE);
                                AppConstants.Companion.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_RoutingValid), locale));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((BaseActivity) getActivity()).hideLoader();
                    break;

                default:
                    break;
            }
        } else {
            ((BaseActivity) getActivity()).hideLoader();
            AppUtils.showAlertWithUpdate(getActivity(), result != null ? result.getErrorMessage()
                    : dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), locale));
        }
	}

	/**
	 * Hides the loader first. The fallback no-internet code shows the network error. Any other
	 * code is shown as the alert text, and errorMessage only decides whether showAlertWithUpdate
	 * or showAlert displays it.
	 */
	@Override
	public void onCodeResult(String codeError, String errorMessage, int requestCode) {
		((BaseActivity) getActivity()).hideLoader();
		if(codeError.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)){
			((BaseActivity)getActivity()).showNetworkErrorAsync(getActivity());
		}else {
			if(errorMessage==null || errorMessage.isEmpty()){
				AppUtils.showAlertWithUpdate(getActivity(), codeError);
			}else {
				AppUtils.showAlert(getActivity(),codeError);
			}

		}
	
	}

	/**
	 * Any JSON parsing failure reported by the api hides the loader and shows the generic
	 * service-unavailable text, whichever request it came from.
	 */
	@Override
	public void onJsonError(JSONException error,String apiName) {
		((BaseActivity) getActivity()).hideLoader();
		AppConstants.Companion.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), locale));
        
    }

	@Override
	public void onMessage(String codeMessage, String errorMessage) {
		
	}

	/**
	 * Handles only the date row and the validate button, the two views registered with this
	 * fragment as listener. The add buttons and the scan button have their own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rel_maindate:
				try {
					showExpiryDatePicker();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case R.id.iv_validate:
				try {
					// The 9-character length test runs on the raw text, while the request sends
					// the text with whitespace removed. Any other length keeps focus on the field
					// and shows the routing-blank message.
					if(routingNumberField.getText().toString().length()==9){
						((BaseActivity) getActivity()).showLoader();
                        // The result comes back under GET_ROUTING_NUMBER, which fills or clears
                        // the bank name that the add-bank check requires.
                        paymentPresenter.fetchBankRouting("GET_ROUTING_NUMBER",
                                routingNumberField.getText().toString().replaceAll("\\s+", ""), locale);
					}else{
						routingNumberField.requestFocus();
						AppConstants.Companion.showOkDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.MA_RoutingBlank), locale));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

		}
	}
	
	@Override
	public void onResume() {
		
		super.onResume();		
	}

	

	@Override
	public void onAttach(Context context) {
		
		super.onAttach(context);
	}

	/**
	 * Formats the chosen year and month with ExpiryDateFormatter. An empty result changes nothing,
	 * so any earlier expiry stays in place. Otherwise the text is shown in expiryDateText, which
	 * the add-card check reads, and its "/"-separated parts are stored for the requests.
	 */
	@Override
	public void onDateSet(int yearNum, int monthNum) {
		String expiryText = "";
		expiryText = ExpiryDateFormatter.format2(yearNum, monthNum);
		if (expiryText.equalsIgnoreCase("")) {
		} else {
			expiryParts = expiryText.split("/");
			expiryDateText.setText(expiryText);
		}
	}

}
