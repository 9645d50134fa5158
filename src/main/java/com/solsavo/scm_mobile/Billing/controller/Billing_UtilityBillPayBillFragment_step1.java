/*
 * Collects the amount to pay on a bill, shows the payment method to charge, and passes amount,
 * total payable and selected method to step 2 on the host Billing_Screen. onCreate reads the
 * amounts from the arguments. onCreateView binds the views, shows a loading dialog and calls
 * netConfigureBilling. serviceCallback then reads the maximum payment amount and either uses the
 * host's payment dataset or requests GET_PAYMENT_DETAILS to choose a method. The shared fields
 * maximumPaymentAmount, cardExpired and selectedPaymentMethod, plus GlobalAccess baseUrl and
 * title, are filled by those responses and read later by the click handlers.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.CustomEditText;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.AppUtils;
import app.util.LogUtils;
import app.config.ErrorMessages;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.common.DecimalInputFilter;
import app.common.RangeInputFilter;
import app.common.PhoneHyphenWithCharWatcher;
import app.service.response.ServiceResult;
import app.models.Preferences;
import app.account.AccountApi;
import app.account.service.AccountResponseParser;
import payment.PaymentMethodData;
import app.billing.response.ValuePair;
import app.billing.response.BillSummary;
import billing.BillingService;
import app.billing3.BillingResponseParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Billing_UtilityBillPayBillFragment_step1 extends BaseFragment {

	Button cancelButton, nextButton;
	BillingService billingService;
	TextView billingPeriodValue, dueDateValue, disclaimerView,
			readMoreView, cardAndBankName, cardNumberDetails, cardExpiryDetails,
			cardExpiryLabel, cardNumberLabel, currentOutstandingView;
	private TextView moduleNameView;
	RadioButton otherAmountRadio, currentOutstandingRadio;
	CustomEditText rechargeAmountField;
	RelativeLayout nextButtonContainer, cancelButtonContainer;
	EditText otherAmountField;
	LinearLayout paymentLayout, rechargeLayout, payNowLayout;
	RadioGroup billingRadioGroup;
	/**
	 * totalPayableValue is the bare numeric form of totalPayable, and paymentAmount holds the
	 * amount most recently validated for payment.
	 */
	String totalPayableValue, payerId = "", paymentAmount = "";
	Boolean isAutoPay = true, isDefaultPayment = true;
	private String totalPayable;
	String formattedAmount = "", maximumPaymentAmountText = "";

	Dialog passwordDialog = null;
	int selectedOption = 0;
	/**
	 * Stays 0.0 until the NetConfigureBilling response supplies a value, so until then every
	 * positive amount fails the upper-bound checks.
	 */
	public Double maximumPaymentAmount = 0.0;
	private LinearLayout paymentMethodLayout = null;
	/**
	 * Set only when a method on the expiry-date branch is selected, and reset to false at the
	 * start of each payment response so an earlier method's state does not carry over.
	 */
	private boolean cardExpired = false;
	/**
	 * Forwarded unchanged to showUtilityBillPayStep2 and may still be null if no response has
	 * matched a method.
	 */
	private Preferences selectedPaymentMethod;
	private ArrayList<Preferences> paymentMethods;
	private RelativeLayout choosePaymentContainer;

	private void setChoosePaymentListener() {
		choosePaymentContainer.setOnClickListener(v -> proceedToChoosePayment());
	}

	/**
	 * validateAmount must run first because it assigns paymentAmount, which buildPaymentMethodData
	 * reads right after.
	 */
	private void proceedToChoosePayment() {
		SCMUtils.hideKeyboard(getActivity());
		if (validateAmount()) {
			((Billing_Screen) getActivity()).showChooseNewPaymentMethod(buildPaymentMethodData());
		}
	}
	private PaymentMethodData buildPaymentMethodData() {
		PaymentMethodData data = new PaymentMethodData();
		// Uses the amount set by the preceding validateAmount call, fixed to two decimals.
		data.setAmount(SCMUtils.formatFixed(paymentAmount, 2));
		return data;
	}

	private void bindViews(ViewGroup rootView) {
		nextButton = rootView.findViewById(R.id.btn_next);
		cancelButton = rootView.findViewById(R.id.btn_cancel);
		billingPeriodValue = rootView.findViewById(R.id.tv_billing_period_value);
		dueDateValue = rootView.findViewById(R.id.tv_due_date_value);
		readMoreView = rootView.findViewById(R.id.tv_read_more);
		// Looked up on the activity rather than rootView because the module title sits outside
		// this fragment's layout.
		moduleNameView = getActivity().findViewById(R.id.tv_modulename);
		disclaimerView = rootView.findViewById(R.id.tv_disclaimer_details);
		cardAndBankName = rootView.findViewById(R.id.tv_cardandbankname_details);
		cardNumberDetails = rootView.findViewById(R.id.tv_cardandbanknumber_details);
		cardExpiryLabel = rootView.findViewById(R.id.tv_cardexpiraydate_details_label);
		cardExpiryDetails = rootView.findViewById(R.id.tv_cardexpiraydate_details);
		cardNumberLabel = rootView.findViewById(R.id.tv_cardandbanknumber_details_label);
		otherAmountRadio = rootView.findViewById(R.id.radio_OtherAmount);
		currentOutstandingRadio = rootView.findViewById(R.id.radio_CurrentOutStanding);
		paymentLayout = rootView.findViewById(R.id.ll_payment);
		nextButtonContainer = rootView.findViewById(R.id.cv_btn_next);
		cancelButtonContainer = rootView.findViewById(R.id.cv_btn_cancel);
		rechargeLayout = rootView.findViewById(R.id.rechargeview);
		payNowLayout = rootView.findViewById(R.id.paynowoption);
		rechargeAmountField = rootView.findViewById(R.id.et_recharge_amount);
		billingRadioGroup = rootView.findViewById(R.id.radioGroup_billing);
		currentOutstandingView = rootView.findViewById(R.id.tv_CurrentOutStanding);
		otherAmountField = rootView.findViewById(R.id.et_OtherAmount);

		otherAmountRadio.setText(
				getDbHelper().getLabel(getString(R.string.Billing_Utility_Other), getUserId())
						+ "(" + AppUtils.getCurrencyFormat() + ")");
		paymentMethodLayout = rootView.findViewById(R.id.llChoseNewPaymentMethod);
		choosePaymentContainer = rootView.findViewById(R.id.rl_ChooseNewPayment);

		// Needs totalPayable from onCreate's arguments. A total containing "CR" greys out and
		// disables the current-outstanding option and preselects the other-amount field with the
		// keyboard; any other total preselects current outstanding and makes the other-amount
		// field unfocusable.
		if (totalPayable.contains("CR")) {
			currentOutstandingView.setText(totalPayable);
			currentOutstandingView
					.setTextColor(getResources().getColor(R.color.gray));
			otherAmountRadio.setChecked(true);

			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(otherAmountField, InputMethodManager.SHOW_IMPLICIT);

			currentOutstandingRadio.setEnabled(false);// disable
			currentOutstandingRadio.setChecked(false);
			currentOutstandingRadio.setSelected(false);
			otherAmountField.setFocusableInTouchMode(true);
			otherAmountField.setFocusable(true);
			otherAmountField.setClickable(true);

		} else {
			currentOutstandingView.setText(totalPayable);
			currentOutstandingRadio.setChecked(true);
			currentOutstandingView
					.setTextColor(getResources().getColor(R.color.black));

			otherAmountField.setFocusableInTouchMode(false);
			otherAmountField.setFocusable(false);
			otherAmountField.setClickable(false);

		}

		// Keeps the radios consistent with the "CR" rule: choosing current outstanding on a "CR"
		// total switches back to the other-amount option, and the other-amount field only accepts
		// input while its radio is checked.
		billingRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// find which radio button is selected
				if (checkedId == R.id.radio_CurrentOutStanding) {
					// Re-disables the current-outstanding radio, because a check event can still
					// arrive for it while the total contains "CR".
					if (totalPayable.contains("CR")) {
						otherAmountRadio.setChecked(true);
						selectedOption = 1;
						otherAmountField.requestFocus();
						otherAmountField.setCursorVisible(true);
						currentOutstandingView.setTextColor(getResources().getColor(R.color.gray));
						currentOutstandingRadio.setEnabled(false);// disable
						currentOutstandingRadio.setChecked(false);
						currentOutstandingRadio.setSelected(false);

					} else {
						selectedOption = 0;
						currentOutstandingRadio.setChecked(true);
						currentOutstandingView.setTextColor(getResources().getColor(R.color.black));
						otherAmountField.setCursorVisible(false);
						hideKeyboard();
						currentOutstandingRadio.setEnabled(true);// enable
						currentOutstandingRadio.setChecked(true);
						currentOutstandingRadio.setSelected(true);

					}
					// Runs for both outcomes of the branch above, so the other-amount field ends
					// up non-editable even when the "CR" path has checked the other-amount radio.
					otherAmountField.setFocusableInTouchMode(false);
					otherAmountField.setFocusable(false);
					otherAmountField.setClickable(false);

				} else if (checkedId == R.id.radio_OtherAmount) {
					selectedOption = 1;
					otherAmountField.requestFocus();
					otherAmountField.setCursorVisible(true);
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(otherAmountField, InputMethodManager.SHOW_IMPLICIT);
					otherAmountField.setFocusableInTouchMode(true);
					otherAmountField.setFocusable(true);
					otherAmountField.setClickable(true);
				}
			}
		});

	}

	private boolean validateAmount() {
		// The amount comes from one of three inputs: the recharge field when the saved value is
		// "0", otherwise totalPayableValue if current outstanding is checked, otherwise the
		// other-amount text.
		if (GlobalAccess.getInstance().getSavedValue().equalsIgnoreCase("0")) {
			paymentAmount = AppUtils.extractNumeric(rechargeAmountField.getText().toString());
		} else if (currentOutstandingRadio.isChecked()) {
			paymentAmount = totalPayableValue;
		} else {
			paymentAmount = otherAmountField.getText().toString().trim();
		}
		// Strips "$" before parsing, so "$45.00" becomes "45.00".
		if (!SCMUtils.isNullOrNullText(paymentAmount)) paymentAmount = paymentAmount.replace("$", "");

		// Empty input gets a recharge-specific message when the saved value is "0" and a generic
		// enter-amount message otherwise.
		if (SCMUtils.isNullOrNullText(paymentAmount)) {
			if (GlobalAccess.getInstance().getSavedValue().equalsIgnoreCase("0")) {
				showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_Validate_RechargeAmount), getUserId()));
			} else {
				showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_enter_amount), getUserId()));
			}
			return false;
		}
		// Amounts of zero or below are rejected before the upper bound is tested.
		if (SCMUtils.parseDoubleOrZero(paymentAmount) <= 0) {
			showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_PaymentCanNotBeZero), getUserId()));
			return false;
		}
		// With the bound at 100.0, "100" passes and "100.01" fails, and the message appends the
		// limit.
		if (SCMUtils.parseDoubleOrZero(paymentAmount) > maximumPaymentAmount) {
			showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_MaxPayAmount), getUserId()) + " " + maximumPaymentAmount);
			return false;
		}
		return true;
	}


	private ResponseListener serviceCallback = new ResponseListener() {
		@Override
		public void onMessage(String msg, String reqId) {}

		@Override
		public void onResponseParsed(ServiceResult result, String caller) throws JSONException {
			// Any missing result, missing caller or failed result ends here with an alert, and the
			// error text is empty when result itself is null.
			if (result == null || caller == null || !result.isSucceeded()) {
				ProgressDialogManager.dismissLoading();
				AppUtils.showAlertWithUpdate(getActivity(), result != null ? result.getErrorMessage() : "");
				return;
			}

			Object data = result.getData();

			// caller is the request tag given when a call was made, and only the three tags below
			// are handled.
			switch (caller) {
				case "NetConfigureBilling": {
					List<ValuePair> pairs = (List<ValuePair>) data;
					ProgressDialogManager.dismissLoading();
					if (pairs != null && pairs.size() > 0) {
						try {
							// Every pair named "Maximum Payment Amount" (case-insensitive)
							// overwrites the bound, so the last match wins. An unparseable value
							// keeps the previous bound, while the raw text is still kept for the
							// input filters.
							for (ValuePair pair : pairs) {
								if (pair.getFirst().equalsIgnoreCase("Maximum Payment Amount")) {
									maximumPaymentAmountText = pair.getSecond();
									if (maximumPaymentAmountText != null) {
										try {
											maximumPaymentAmount =
													Double.parseDouble(maximumPaymentAmountText);
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									LogUtils.error("maximumPaymentAmount",
											" ="+maximumPaymentAmount);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					cardExpired = false;
					// A payment dataset already held by the host is shown directly. Without one,
					// GET_PAYMENT_DETAILS is requested with this same listener, so its response
					// returns to the case below.
					if (((Billing_Screen) getActivity()).getPaymentDataset() != null) {
						ProgressDialogManager.dismissLoading();
						Preferences paymentPreferences = ((Billing_Screen) getActivity()).getPaymentDataset();
						String currency = paymentPreferences.getCurrency();
						// The currency value picks the layout: "2" shows a routing label with the
						// view mode, and "1" shows an expiry label and checks the expiry.
						if (currency != null && currency.equalsIgnoreCase("2")) {
							selectedPaymentMethod = paymentPreferences;
							cardAndBankName.setText(paymentPreferences.getFilter());
							cardExpiryDetails.setText(" " + paymentPreferences.getViewMode());
							cardNumberLabel.setText("");
							cardExpiryLabel.setText(getDbHelper().getLabel(
									getString(R.string.Billing_Utility_Routing), getUserId()));
							// Shows eight asterisks plus the last four characters, left-padded
							// with zeros: "987654321" shows " ********4321" and "12" shows "
							// ********0012".
							if (!paymentPreferences.getSortField().trim().equalsIgnoreCase("")) {
								int lengthOfVisibleLastDigits = paymentPreferences.getSortField()
										.toString().length();
								String maskedStr = "";
								int i = 0;
								while (i < 8) {
									maskedStr = maskedStr + "*";
									i++;
								}
								String cardLastFourDigits = paymentPreferences.getSortField()
										.substring(Math.max(0, paymentPreferences.getSortField()
												.toString().length() - 4));
								if (cardLastFourDigits.length() == 4) {
									cardNumberDetails.setText(" " + maskedStr + cardLastFourDigits);
								} else {
									StringBuilder cardLastFourDigitsBuilder = new StringBuilder();
									int j = cardLastFourDigits.length();
									while (j < 4) {
										cardLastFourDigitsBuilder.append("0");
										j++;
									}
									cardLastFourDigitsBuilder.append(cardLastFourDigits);
									cardNumberDetails.setText(
											" " + maskedStr + cardLastFourDigitsBuilder);
								}
							}
						} else if (currency != null && currency.equalsIgnoreCase("1")) {
							selectedPaymentMethod = paymentPreferences;
							cardNumberLabel.setText("");
							// The expiry string from getRegion decides cardExpired, which later
							// blocks the Next button.
							cardExpired = isExpiryDatePassed(paymentPreferences.getRegion());
							cardExpiryLabel.setText(getDbHelper().getLabel(getString(
									R.string.Billing_Utility_ExpDt), getUserId()) + " ");
							cardAndBankName.setText(paymentPreferences.getDateFormat());
							cardExpiryDetails.setText(" " + paymentPreferences.getRegion());
							// Masks with twelve asterisks and keeps the last four characters of
							// getUnits, zero-padding shorter values, so "7" becomes
							// "************0007".
							String creditCard = paymentPreferences.getUnits().toString()
									.substring(Math.max(0, paymentPreferences.getUnits()
											.toString().toString().length() - 4));
							LogUtils.debug("Billing_UtilityBillPayBillFragment_step1",
									"card number in schedule payment : " + creditCard);
							if (creditCard.length() == 4) {
								cardNumberDetails.setText("************" + creditCard);
							} else {
								StringBuilder creditCardBuilder = new StringBuilder();
								int k = creditCard.length();
								while (k < 4) {
									creditCardBuilder.append("0");
									k++;
								}
								creditCardBuilder.append(creditCard);
								cardNumberDetails.setText("************" + creditCardBuilder);
							}
						}
					} else {
						// The loading dialog shown here is dismissed by the GET_PAYMENT_DETAILS
						// case.
						ProgressDialogManager.showLoading(getActivity());
						new AccountApi(new AccountResponseParser(), this)
								.fetchBillPayMode("GET_PAYMENT_DETAILS",
										getSessionManager().getString(
												AppConstants.keys.getPayerIdKey()),
										isAutoPay, isDefaultPayment,
										getSessionManager().getString(
                                                AppConstants.keys.getCustomerKey()),
										getSessionManager().getString(
                                                AppConstants.keys.getServiceKey()),
										getSessionManager().getString(
                                                AppConstants.keys.getAccountKey()),
										getSessionManager().getString(
                                                AppConstants.keys.getTokenKey()));
					}
					break;
				}
				case "GET_PAYMENT_DETAILS":
					cardExpired = false;
					paymentMethods = (ArrayList<Preferences>) data;
					// Installs the input filters now that maximumPaymentAmountText is known: two
					// decimal places, limited to the range from "0.0" to that text, on the
					// recharge field when the saved value is "0" and on the other-amount field
					// otherwise.
					if (GlobalAccess.getInstance().getSavedValue().equalsIgnoreCase("0")) {
						rechargeAmountField.setCursorVisible(true);
						rechargeAmountField.addTextChangedListener(new PhoneHyphenWithCharWatcher(
								AppUtils.getCurrencyFormat(), 0, 50, rechargeAmountField, getActivity()));
						rechargeAmountField.setFilters(new InputFilter[]{new DecimalInputFilter(2),
								new RangeInputFilter("0.0", maximumPaymentAmountText)});
					} else {
						otherAmountField.setCursorVisible(true);
						otherAmountField
								.addTextChangedListener(new PhoneHyphenWithCharWatcher("", 0, 50,
										otherAmountField, getActivity()));
						otherAmountField.setFilters(new InputFilter[]{new DecimalInputFilter(2),
								new RangeInputFilter("0.0", maximumPaymentAmountText)});
					}
					ProgressDialogManager.dismissLoading();
					// Entries with a null server URL are skipped. A later matching entry replaces
					// an earlier one, so the last match becomes selectedPaymentMethod.
					for (int i = 0; i < paymentMethods.size(); i++) {
						Preferences paymentMethod = paymentMethods.get(i);
						if (paymentMethod.getServerUrl() != null) {
							String paymentType = paymentMethod.getCurrency();
							// Written for every entry with a server URL, so after the loop title
							// holds the currency of the last such entry, which need not be the
							// selected one.
							GlobalAccess.getInstance().title = paymentMethods.get(i).getCurrency();
							// A "2" entry is selected only when its server URL equals its layout
							// value, and that layout value becomes GlobalAccess baseUrl for later
							// screens.
							if (paymentType.equalsIgnoreCase("2") && paymentMethod.getServerUrl().equalsIgnoreCase(paymentMethod.getLayout())) {
								selectedPaymentMethod = paymentMethod;
								GlobalAccess.getInstance().baseUrl =paymentMethods.get(i).getLayout();
								cardAndBankName.setText(paymentMethod.getFilter());
								cardExpiryDetails.setText(" " + paymentMethod.getViewMode());
								cardNumberLabel.setText("");
								cardExpiryLabel.setText(getDbHelper().getLabel(
										getString(R.string.Billing_Utility_Routing), getUserId()));
								if (!paymentMethod.getSortField().trim().equalsIgnoreCase("")) {
									int lengthOfVisibleLastDigits = paymentMethod.getSortField().toString().length();
									String maskedStr = "";
									for (int j = 0; j < 8; j++) {
										maskedStr = maskedStr + "*";
									}
									String creditCard = paymentMethod.getSortField().substring(
											Math.max(0, paymentMethod.getSortField().toString().length() - 4));
									if (creditCard.length() == 4) {
										cardNumberDetails.setText(" " + maskedStr + creditCard);
									} else {
										StringBuilder creditCardBuilder = new StringBuilder();
										int k = creditCard.length();
										while (k < 4) {
											creditCardBuilder.append("0");
											k++;
										}
										creditCardBuilder.append(creditCard);
										cardNumberDetails.setText(
												" " + maskedStr + creditCardBuilder);
									}
								}
							} else if (paymentType.equalsIgnoreCase("1") && paymentMethod.getServerUrl().equalsIgnoreCase(paymentMethod.getTheme())) {
								// For a "1" entry, the theme value must equal the server URL and
								// becomes baseUrl. The card is masked the same way as in the
								// dataset path above.
								GlobalAccess.getInstance().baseUrl =paymentMethods.get(i).getTheme();
								selectedPaymentMethod = paymentMethod;
								cardExpired = isExpiryDatePassed(paymentMethod.getRegion());
								cardNumberLabel.setText("");
								cardExpiryLabel.setText(getDbHelper().getLabel(getString(
										R.string.Billing_Utility_ExpDt), getUserId()) + " ");
								cardAndBankName.setText(paymentMethod.getDateFormat());
								cardExpiryDetails.setText(" " + paymentMethod.getRegion());
								String creditCard = paymentMethod.getUnits().toString().substring(
										Math.max(0, paymentMethod.getUnits().toString().toString().length() - 4));
								LogUtils.debug("Billing_UtilityBillPayBillFragment_step1",
										"card number in schedule payment : " + creditCard);
								if (creditCard.length() == 4) {
									cardNumberDetails.setText("************" + creditCard);
								} else {
									StringBuilder cardBuilder = new StringBuilder();
									int k = creditCard.length();
									while (k < 4) {
										cardBuilder.append("0");
										k++;
									}
									cardBuilder.append(creditCard);
									cardNumberDetails.setText(
											"************" + cardBuilder);
								}
							}
						}
					}
					ProgressDialogManager.dismissLoading();
					break;
				case "validatePasswordMob":
					// The response is a JSON array whose first object carries STATUS, Message and
					// AttemptLeft. Any parse failure is swallowed by the empty catch below.
					String responseValue = (String) data;
					ProgressDialogManager.dismissLoading();
					try {
						ProgressDialogManager.dismissLoading();
						if (responseValue != null) {
							JSONArray responseArray = new JSONArray(responseValue);
							String status = responseArray.optJSONObject(0)
									.optString("STATUS");
							String message = responseArray.optJSONObject(0).optString("Message");
							String attemptsLeft = responseArray.optJSONObject(0).optString("AttemptLeft");
							// STATUS "1" closes the password dialog and opens card details using
							// the baseUrl and title stored by GET_PAYMENT_DETAILS.
							if (status.equalsIgnoreCase("1")) {
								passwordDialog.dismiss();
								((Billing_Screen) getActivity()).showCreditCardDetailsNoAdd(0, GlobalAccess.getInstance().baseUrl, GlobalAccess.getInstance().title, isAutoPay, isDefaultPayment);
							} else {
								// STATUS "0" with AttemptLeft "0" logs the user out. With attempts
								// left it only shows the server message, and any other STATUS does
								// nothing.
								if (status.equalsIgnoreCase("0")) {
									if (attemptsLeft.equalsIgnoreCase("0")) {
										((BaseActivity) getActivity()).logoutToLogin();
									} else {
										AppUtils.showConfirmDialog(getActivity(),
												getDbHelper().getLabel(getString(
                                                        R.string.Common_Message),
														getUserId()), message, 1, getDbHelper()
														.getLabel(getString(R.string.Common_OK),
                                                                getUserId()),
												"");
									}
								}
							}
						}
					} catch (Exception e) {}
					break;
			}
		}

		@Override
		public void onCodeResult(String message, String requestTag, int errorCode) {
			ProgressDialogManager.dismissLoading();
			// The no-internet fallback message gets the activity's network-error handling, and
			// every other code message is shown as a plain alert.
			if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
				((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
			} else {
				AppUtils.showAlertWithUpdate(getActivity(), message);
			}
		}

		@Override
		public void onJsonError(JSONException ex, String requestTag) {}
	};


	@Override
	public void onResume() {
		super.onResume();
		// Reset on each resume so the header shows the billing label whenever this fragment comes
		// back to the foreground.
		moduleNameView.setText(getDbHelper().getLabel(getString(R.string.Billing_Utility_Billing), getUserId()));
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle bundle = this.getArguments();
			if (bundle != null) {
				// totalPayable is the display text that bindViews tests for "CR".
				// totalPayableValue is the amount paid for current outstanding.
				totalPayable = bundle.getString("totalPayable");
				totalPayableValue = bundle.getString("totalPayableValue");
				// Without an explicit value, the numeric form is derived by removing the currency
				// format: with format "$", "$120.50" gives "120.50".
				if (SCMUtils.isEmptyString(totalPayableValue)) {
					totalPayableValue = totalPayable
							.replace(AppUtils.getCurrencyFormat(), "").trim();
				}
			}

			initGlobals();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private boolean isExpiryDatePassed(String expiryDate) {
		boolean isExpired = false;
		try {
			if (!SCMUtils.isNullOrNullText(expiryDate)) {
				Calendar calendar = Calendar.getInstance();
				// Expects "MM/YY" and compares it with the last two digits of the current year and
				// the 1-based current month.
				int currentYear = Integer.parseInt(("" + calendar.get(Calendar.YEAR))
						.substring(2));
				int currentMonth = calendar.get(Calendar.MONTH) + 1;
				boolean isEmpty = expiryDate.length() == 0;
				String[] cardInfo = expiryDate.split("/");
				int year = Integer.parseInt(cardInfo[1]);
				int month = Integer.parseInt(cardInfo[0]);
				// A card is expired if its year is earlier, or if the year matches and the current
				// month is later. In the expiry month itself it still counts as valid.
				isExpired = (year < currentYear)
						|| ((year == currentYear) && (currentMonth > month)) || isEmpty;
			}
		} catch (Exception cardExpiry) {}
		return isExpired;
	}

	
	 public void showErrorDialog(String message) {
			try {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

				dialogBuilder
						.setCustomTitle(AppUtils.createTitleView(getActivity(), getDbHelper().getLabel(getString(R.string.Common_Message), getUserId())));
				dialogBuilder.setMessage("" + message).setCancelable(true)
						            .setPositiveButton(getDbHelper().getLabel(getString(R.string.Common_OK), getUserId()), new DialogInterface.OnClickListener() {

						
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

				Dialog myDialog = dialogBuilder.create();
				myDialog.show();
				// The message view is looked up after show() because the dialog's content views
				// exist only once it is shown.
				TextView messageText = myDialog.findViewById(android.R.id.message);
				messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getActivity().getResources().getDimension(
										R.dimen.thermostat_text_size_regular));
				messageText.setGravity(Gravity.CENTER_HORIZONTAL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_pay_amount_step1, container, false);
		try {
			// Responses for calls made through billingService arrive in serviceCallback.
			billingService = new BillingService(new BillingResponseParser(),
					serviceCallback);
			// Translates the layout's texts before bindViews sets the labels that depend on it.
			getGlobalAccess().translateViewGroup(rootView);
			payerId = getSessionManager().getString(AppConstants.keys.getPayerIdKey());
			bindViews(rootView);
			setChoosePaymentListener();
			((Billing_Screen) getActivity()).moduleNameText.setText(getDbHelper().getLabel(getString(R.string.Billing), getUserId()));
			AppConstants.keys.hideKeyboard(getActivity());
			((Billing_Screen) getActivity()).setupDisclaimer(disclaimerView, readMoreView, getDbHelper().getLabel(getString(R.string.Disclaimer), getUserId()));
			// This loading dialog stays up until the NetConfigureBilling response, or the
			// GET_PAYMENT_DETAILS response that follows it, dismisses it.
			ProgressDialogManager.showLoading(getActivity());
			billingService.netConfigureBilling("NetConfigureBilling", "3",
					getSessionManager().getString(AppConstants.keys.getAccountKey()),
							getSessionManager().getString(AppConstants.keys.getPayerIdKey()),
						    getSessionManager().getString(AppConstants.keys.getCustomerKey()));
			// A saved value of "0" shows the recharge entry with focus and the keyboard. Any other
			// value shows the pay-now options.
			if (GlobalAccess.getInstance().getSavedValue()
					.equalsIgnoreCase("0")) {
				rechargeLayout.setVisibility(View.VISIBLE);
				payNowLayout.setVisibility(View.GONE);
				rechargeAmountField.requestFocus();
				rechargeAmountField.requestFocusFromTouch();
				rechargeAmountField.setCursorVisible(true);
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(rechargeAmountField, InputMethodManager.SHOW_IMPLICIT);
			} else {
				payNowLayout.setVisibility(View.VISIBLE);
				rechargeLayout.setVisibility(View.GONE);
			}

			try {
				DecimalFormat formatter = new DecimalFormat("#0.00");
				formattedAmount = formatter.format(Double.parseDouble(String
						.valueOf(getGlobalAccess().zoomOffset)));
				// Each pass overwrites both views, so the last card-list entry's values remain. An
				// entry that is not a BillSummary throws and is caught by the generic catch.
				for (int i = 0; i < ((Billing_Screen) getActivity()).getCardList().size(); i++) {
					billingPeriodValue.setText(((BillSummary) ((Billing_Screen) getActivity()).getCardList().get(i)).getDueDate());
					dueDateValue.setText(((BillSummary) ((Billing_Screen) getActivity()).getCardList().get(i)).getCurrentCharges());
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Opens card details with the baseUrl and title most recently stored in
				// GlobalAccess by a payment-details response.
				paymentLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						((Billing_Screen) getActivity()).showCreditCardDetailsNoAdd(0, GlobalAccess.getInstance().baseUrl, GlobalAccess.getInstance().title, isAutoPay, isDefaultPayment);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			nextButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Recharge mode checks, in order: empty field, no payment method shown,
					// expired card, zero amount, then the range above zero up to
					// maximumPaymentAmount, which goes on to step 2.
					if (GlobalAccess.getInstance().getSavedValue()
							.equalsIgnoreCase("0")) {
						try {
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									rechargeAmountField.getWindowToken(), 0);

							paymentAmount = AppUtils.extractNumeric(rechargeAmountField
									.getText().toString());
							// Tests the raw field text, while the numeric checks below use the
							// extracted digits in paymentAmount.
							if (rechargeAmountField.getText().toString()
									.equalsIgnoreCase("")) {
								showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_Validate_RechargeAmount), getUserId()));
							} else if (cardNumberDetails.getText().toString().equalsIgnoreCase("")) {
								showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_NoDefaultPayment),getUserId()));
							} else if (cardExpired) {
								showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_cardExpired), getUserId()));
							} else if (Double.parseDouble(paymentAmount) == 0) {
								showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_PaymentCanNotBeZero), getUserId()));
       							} else if (Double.parseDouble(paymentAmount) > 0
									&& Double.parseDouble(paymentAmount) <= maximumPaymentAmount) {
								((Billing_Screen) getActivity())
										.showUtilityBillPayStep2(
												paymentAmount,
												totalPayable,
												selectedPaymentMethod);
							} else if (Double.parseDouble(paymentAmount) > maximumPaymentAmount) {
								showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_MaxPayAmount), getUserId())
										+ " " + maximumPaymentAmount);
							}

						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					} else {
						// Current outstanding requires a method name on screen and an unexpired
						// card. The range check parses the displayed outstanding text, while step
						// 2 receives totalPayableValue.
						if (currentOutstandingRadio.isChecked()) {
							paymentAmount = totalPayableValue;
							if (paymentAmount.equalsIgnoreCase("")) {
								showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_enter_amount), getUserId()));
							} else if (cardAndBankName.getText().toString().equalsIgnoreCase("")) {
								showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_NoDefaultPayment), getUserId()));
							} else if (cardExpired) {
								showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_cardExpired), getUserId()));
							} else if (Double.parseDouble(paymentAmount.replace(",", "")) == 0) {
								currentOutstandingView.requestFocus();
								showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_PaymentCanNotBeZero), getUserId()));
							} else {
								// Drops the first character and any "CR" and commas before
								// parsing, so "$1,250.00" becomes "1250.00".
								String value = currentOutstandingView.getText().toString().substring(1,currentOutstandingView.getText().toString().length());
								try {
									if (value.contains("CR")) {
										value = value.replace("CR", "");
									}
									if (value.contains(",")) {
										value = value.replace(",", "");
									}
									if (Double.parseDouble(value) > 0
											&& Double.parseDouble(value) <= maximumPaymentAmount) {
										((Billing_Screen) getActivity())
												.showUtilityBillPayStep2(
														paymentAmount,
														totalPayable,
														selectedPaymentMethod);
									} else if (Double.parseDouble(value) > maximumPaymentAmount) {
										showErrorDialog(getDbHelper().getLabel(
												getString(R.string.Billing_MaxPayAmount), getUserId())
												+ " " + maximumPaymentAmount);
									}
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						} else if (otherAmountRadio.isChecked()) {
							// The currency format is removed for paymentAmount, but the range
							// check below parses the field's raw text.
							paymentAmount = otherAmountField.getText()
									.toString().trim();
							paymentAmount = paymentAmount.replace(
									AppUtils.getCurrencyFormat(), "");
							if (paymentAmount.equalsIgnoreCase("")) {
								showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_enter_amount), getUserId()));
							} else if (cardAndBankName.getText().toString().equalsIgnoreCase("")) {
								showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_NoDefaultPayment),getUserId()));
							} else if (cardExpired) {
								showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_cardExpired),getUserId()));
							} else if (SCMUtils.parseDoubleOrZero(paymentAmount) == 0) {
								otherAmountField.requestFocus();
								showErrorDialog(getDbHelper().getLabel(getString(R.string.Billing_PaymentCanNotBeZero), getUserId()));
							} else {
								String value = otherAmountField.getText().toString();
								try {
									if (Double.parseDouble(value) > 0
											&& Double.parseDouble(value) <= maximumPaymentAmount) {
										((Billing_Screen) getActivity())
												.showUtilityBillPayStep2(
														paymentAmount,
														totalPayable,
														selectedPaymentMethod);
									}  else if (Double.parseDouble(value) > maximumPaymentAmount) {
										showErrorDialog(getDbHelper().getLabel(
												getString(R.string.Billing_MaxPayAmount), getUserId()) + " " + maximumPaymentAmount);
									}
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LogUtils.debug("Billing_UtilityBillPayBillFragment_step1",
							"amount authorised : " + paymentAmount);
					// Returns by popping back-stack entry 0 on the host screen.
					try {
						((Billing_Screen) getActivity()).popBackStackEntry(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			applyBackgroundColor();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	private void applyBackgroundColor() {
		// Applies the session theme color to the payment-method row.
		SCMUtils.setViewsBackgroundColor(getSessionManager().getThemeColor(),paymentLayout);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so the keyboard closes whichever view has focus.
		imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
				.getWindowToken(), 0);
	}

}
