/*
 * Second step of paying a utility bill: it shows the saved card or bank account chosen in the
 * previous step, lets the user pick a schedule date, checks the card security code and submits the
 * payment. onCreateView reads the amount, total and payment dataset from the fragment arguments
 * and fills either the card page or the bank page of a ViewFlipper. The next button calls
 * submitPayment, which shows a blocking progress dialog and calls BillingService under the
 * "SetPaymentMob" tag. paymentCallback closes that dialog and, based on the returned status, shows
 * a success dialog or a message that leads back to the utility bill screen.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;

import app.base.BaseActivity;
import app.billing3.BillingResponseParser;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.models.Preferences;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;

import billing.BillingService;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Billing_UtilityBillPayBillFragment_step2 extends BaseFragment{
	private TextView headerText;

	private TextView nameOnCardText;
	private TextView paymentDateText;
	private TextView amountAuthorizedText;
	/**
	 * Static so the static nested DatePickerFragment can write the picked date into it without a
	 * reference to this fragment.
	 */
	private static TextView paymentScheduleDateText;
	private TextView cardTypeText;
	private TextView cardNumberText;
	private TextView disclaimerText;
	private TextView readMoreText;
	private TextView expirationDateText;
	private TextView noteText;
	private EditText securityCodeEdit;
	private TextView cardNameText;
	
	private TextView accountNumberText;
	private TextView paymentDateBankText;
	private TextView amountAuthorizedBankText;
	/**
	 * Static for the same reason as paymentScheduleDateText; onDateSet always writes the same
	 * value into both views.
	 */
	private static TextView paymentScheduleDateBankText;
	private TextView bankNameText;
	private TextView amountAuthorizedLabel;
	public Button nextButton;
	public Button cancelButton;
	public Button payButton;
	private ViewFlipper payAmountFlipper;
	/**
	 * Today in MM/dd/yyyy, US locale; shown as the payment date and used as the default schedule
	 * date.
	 */
	private String currentDate = "";
	/**
	 * Holds the current date in the app's date pattern and is passed to the payment success
	 * dialog.
	 */
	private String customerId = "";
	/**
	 * Amount from the "Amount_Authorised" argument; it is formatted for display and later parsed
	 * to a float in submitPayment.
	 */
	private String amountAuthorised = "";
	private Preferences paymentDataset;
	/**
	 * "PAY_BY_CRADIT_CARD" or "PAY_BY_BANK", set in onCreateView and sent with the request; it
	 * also decides whether the next button checks the security code.
	 */
	private  String paymentType = "";
	private Preferences selectedPayment = null;

	private Button scheduleDateButton;
	private Button scheduleDateBankButton;
	Dialog progressDialog;
	BillingService paymentService;

	String totalPayable;
	String scheduledPaymentDate = "";
	
	public Billing_UtilityBillPayBillFragment_step2() {
		}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}
	public void hideKeyboard() {
		// Uses the decor view's window token so the keyboard closes whichever view has focus.
		InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_pay_amount_step2, container, false);
		try {
			
		// paymentCallback is a field initializer, so it already exists when the service is built
		// here.
		paymentService = new BillingService(new BillingResponseParser(), paymentCallback);	
		initGlobals();
		getGlobalAccess().translateViewGroup(rootView);
		headerText = rootView.findViewById(R.id.tv_verify_payment_amount_header);
		nextButton = rootView.findViewById(R.id.btn_next);
		cancelButton = rootView.findViewById(R.id.btn_cancel);
		AppConstants.Companion.hideKeyboard(getActivity());
		
		nameOnCardText = rootView.findViewById(R.id.tv_name_on_card_value);
		paymentDateText = rootView.findViewById(R.id.tv_payment_date_value);
		amountAuthorizedText = rootView.findViewById(R.id.tv_amount_authorized_value);
		paymentScheduleDateText = rootView.findViewById(R.id.tv_payment_schedule_date_value);
		cardTypeText = rootView.findViewById(R.id.tv_card_type_value);
		cardNumberText = rootView.findViewById(R.id.tv_card_number_value);
		disclaimerText = rootView.findViewById(R.id.tv_disclaimer_details);
		readMoreText = rootView.findViewById(R.id.tv_read_more);
		expirationDateText = rootView.findViewById(R.id.tv_expiration_date_value);
		noteText = rootView.findViewById(R.id.tv_note);
		securityCodeEdit = rootView.findViewById(R.id.et_security_code_value);
		securityCodeEdit.setTypeface(Typeface.DEFAULT);
		securityCodeEdit.setHint(getDbHelper().getLabelText(getActivity().getResources().getString(R.string.Common_Mandatory), getUserId()).trim());
		cardNameText = rootView.findViewById(R.id.iv_cardname);
		
		scheduleDateButton = rootView.findViewById(R.id.iv_schedule_date);
		scheduleDateBankButton = rootView.findViewById(R.id.iv_schedule_date_bank);

		accountNumberText = rootView.findViewById(R.id.tv_account_number_value);
		paymentDateBankText = rootView.findViewById(R.id.tv_payment_date_bank_value);
		amountAuthorizedBankText = rootView.findViewById(R.id.tv_amount_authorized_bank_value);
		paymentScheduleDateBankText = rootView.findViewById(R.id.tv_payment_schedule_date_bank_value);
		bankNameText = rootView.findViewById(R.id.tv_bank_name_value);
		payAmountFlipper = rootView.findViewById(R.id.vf_pay_amount_step2);

		amountAuthorizedLabel = rootView.findViewById(R.id.tv_amount_authorized_label);
		// The label text's "$" is replaced with the app's currency format.
		amountAuthorizedLabel.setText(getDbHelper().getLabelText(getString(R.string.Billing_Utility_AmountAuthrzd), getUserId()).replace("$", AppUtils.getCurrencyFormat()));
		// With false, the flipper takes the size of the visible page only, so the shorter bank
		// page gets no gap from the card page.
		payAmountFlipper.setMeasureAllChildren(false);
		
		
		// Fee and fee limit come from the hosting Billing_Screen, shown with two decimals behind
		// the currency format; they replace the "$XXXXX" and "$YYYY" placeholders in the note
		// text.
		String transactionFeeText = AppUtils.getCurrencyFormat() + AppUtils.formatNumber(((Billing_Screen)getActivity()).transactionFee, 2);
		String feeLimitText = AppUtils.getCurrencyFormat() + AppUtils.formatNumber(((Billing_Screen)getActivity()).transactionFeeLimit, 2);
		noteText.setText(getDbHelper().getLabelText(getString(R.string.Billing_Utility_TransactionFee), getUserId()).replace("$XXXXX", transactionFeeText).replace("$YYYY", feeLimitText));
		((Billing_Screen)getActivity()).setupDisclaimer(disclaimerText, readMoreText,getDbHelper().getLabelText(getString(R.string.Billing_Utility_Pg2_Disclaimer_text), getUserId()));

		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		currentDate = sdf.format(Calendar.getInstance().getTime());
		customerId = SCMUtils.formatCurrentDate(AppUtils.getDateFormatPattern());
		// Both schedule views start at today; if the schedule buttons are hidden below, this value
		// is what gets submitted.
		paymentScheduleDateText.setText(currentDate);
		paymentScheduleDateBankText.setText(currentDate);
		Bundle extras = getArguments();
		if(extras != null) {
			amountAuthorised =extras.getString("Amount_Authorised");
			totalPayable =extras.getString("totalPayable");
			paymentDataset =(Preferences) extras.getSerializable("payment_dataset");
			LogUtils.debug("Billing_UtilityBillPayBillFragment_step2", "selected topic::::::::--" +amountAuthorised);
		}
		
		scheduleDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both schedule buttons open the same picker, and its onDateSet updates the card
				// and bank schedule views together.
				DatePickerFragment date = new DatePickerFragment();
				date.show(getFragmentManager(), "datePicker");
			}
		});
		
		scheduleDateBankButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerFragment date = new DatePickerFragment();
				date.show(getFragmentManager(), "datePicker");
			}
		});
		// Only the exact text "False", ignoring case, hides the buttons; any other value,
		// including an empty string, shows them.
		if(((Billing_Screen)getActivity()).scheduleDateEnabled.equalsIgnoreCase("False")) {
			scheduleDateButton.setVisibility(View.GONE);
			scheduleDateBankButton.setVisibility(View.GONE);
			
		}else {
			scheduleDateButton.setVisibility(View.VISIBLE);
			scheduleDateBankButton.setVisibility(View.VISIBLE);
		}

			
			// A currency value of "1" selects the card page and "2" selects the bank page; with
			// any other value no page is filled and paymentType stays empty.
			Preferences model = paymentDataset;
			
			if(model.getCurrency()!=null && model.getCurrency().equalsIgnoreCase("1")) {
				paymentType = "PAY_BY_CRADIT_CARD";
				noteText.setVisibility(View.VISIBLE);
				selectedPayment = model;
				nameOnCardText.setText(""+model.getCardHolderName());
				paymentDateText.setText(""+currentDate);
				// The empty check leaves the field blank instead of passing an empty string to
				// formatAmount.
				if(!amountAuthorised.equalsIgnoreCase("") && amountAuthorised.length()>0) {
					amountAuthorizedText.setText(AppConstants.Companion.formatAmount(amountAuthorised));
				} else {
					amountAuthorizedText.setText("");
				}
				
				// The card brand is read from getDateFormat(); it is shown as the card type and
				// compared with brand names to choose the logo and the security code length.
				cardTypeText.setText(""+model.getDateFormat());
				InputFilter.LengthFilter inputFilter; 
				// Discover, Visa and MasterCard limit the code to 3 characters; American Express
				// or Amex allow 4. Any other brand keeps the layout's own filters.
				if (model.getDateFormat().equalsIgnoreCase("Discover")) {
					cardNameText.setText(getResources().getString(R.string.scm_cc_discover));
					inputFilter = new InputFilter.LengthFilter(3);
					securityCodeEdit.setFilters(new InputFilter[]{inputFilter});
				}
				if (model.getDateFormat().equalsIgnoreCase("Visa")) {
					cardNameText.setText(getResources().getString(R.string.scm_cc_visa)); 
					inputFilter = new InputFilter.LengthFilter(3);
					securityCodeEdit.setFilters(new InputFilter[]{inputFilter});
				}
				if (model.getDateFormat().equalsIgnoreCase("MasterCard")) {
					cardNameText.setText(getResources().getString(R.string.scm_cc_mastercard));
					inputFilter = new InputFilter.LengthFilter(3);
					securityCodeEdit.setFilters(new InputFilter[]{inputFilter});
				}
				if (model.getDateFormat().equalsIgnoreCase("American Express")|| model.getDateFormat().equalsIgnoreCase("Amex")) {
					cardNameText.setText(getResources().getString(R.string.scm_cc_amex)); 
					inputFilter = new InputFilter.LengthFilter(4);
					securityCodeEdit.setFilters(new InputFilter[]{inputFilter});
				}
				// Shows only the last four digits, for example "4111111111111111" becomes
				// "************1111".
				cardNumberText.setText(maskCardNumber(""+model.getUnits()));
				expirationDateText.setText(""+model.getRegion());
				headerText.setText(getDbHelper().getLabelText(getString(R.string.Billing_Utility_Pg2_Header), getUserId()));
			} else if(model.getCurrency()!=null && model.getCurrency().equalsIgnoreCase("2")) {
				paymentType = "PAY_BY_BANK";
				noteText.setVisibility(View.GONE);
				selectedPayment = model;
				// The card page is the flipper's first child; one showNext moves to the bank page.
				payAmountFlipper.showNext();
				accountNumberText.setText(maskCardNumber(""+model.getSortField()));
				paymentDateBankText.setText(""+currentDate);
				if(!amountAuthorised.equalsIgnoreCase("") && amountAuthorised.length()>0) {
					amountAuthorizedBankText.setText(AppConstants.Companion.formatAmount(amountAuthorised));
				} else {
					amountAuthorizedBankText.setText("");
				}
				bankNameText.setText(""+model.getFilter());
				headerText.setText(getDbHelper().getLabelText(getString(R.string.Billing_Utility_Pg2_Header), getUserId()));
			}
				
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} 
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(paymentType.equalsIgnoreCase("PAY_BY_CRADIT_CARD")) {
						// Amex cards need at least 4 code characters; "American Express" and
						// "Amex" are checked as separate branches with the same message.
						if(selectedPayment.getDateFormat().equalsIgnoreCase("American Express") 
								&& securityCodeEdit.getText().length() < 4) {
							AppUtils.showConfirmDialog(
									getActivity(),
									getDbHelper().getLabelText(getString(R.string.Common_Message), getUserId()),
									getDbHelper().getLabelText(getString(R.string.MA_FourDigitSecurityCode_BLank), getUserId()),
									1,
									getDbHelper().getLabelText(getString(R.string.Common_OK), getUserId()),
									"");
						} else if(selectedPayment.getDateFormat().equalsIgnoreCase("Amex")
								&& securityCodeEdit.getText().length() < 4) {
							
							AppUtils.showConfirmDialog(
									getActivity(),
									getDbHelper().getLabelText(getString(R.string.Common_Message), getUserId()),
									getDbHelper().getLabelText(getString(R.string.MA_FourDigitSecurityCode_BLank), getUserId()),
									1,
									getDbHelper().getLabelText(getString(R.string.Common_OK), getUserId()),
									"");
						} else if(securityCodeEdit.getText().length() < 3) {
							AppConstants.Companion.showAlertMessage(getActivity(), getDbHelper().getLabelText(getString(R.string.Billing_SecCode), getUserId()));
						} else {
							hideKeyboard();
							if(AppUtils.isNetworkAvailable(getActivity())) {
								 
								submitPayment();
							}else{
								((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
							}
						}
					} else {
						// Bank payments have no security code, so only network availability is
						// checked.
						if(AppUtils.isNetworkAvailable(getActivity())) {
							  
							submitPayment();
						}else{
							((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					((Billing_Screen)getActivity()).popBackStackEntry(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return rootView;
	}

	private void submitPayment(){

		// Full-screen progress dialog that the user cannot cancel; only paymentCallback closes it.
		progressDialog = new Dialog(getActivity());
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.custom_billing_progress_dialog);
		progressDialog.setCancelable(false);
		((Billing_Screen)getActivity()).setPaymentDataset(null);
		Window window = progressDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.gravity = Gravity.CENTER;
		// Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		TextView topText = progressDialog.findViewById(R.id.top_text);
		topText.setText(
				getDbHelper().getLabelText(getString(R.string.Billing_Payment_dialog_top), getUserId()));

		TextView middleText1 = progressDialog.findViewById(R.id.middle_text1);
		middleText1.setText(
				getDbHelper().getLabelText(getString(R.string.Billing_Payment_dialog_middleone), getUserId()));
		TextView middleText2 = progressDialog.findViewById(R.id.middle_text2);

		middleText2.setText(
				getDbHelper().getLabelText(getString(R.string.Billing_Payment_dialog_middletwo), getUserId()));

		progressDialog.show();


		// The card view's date is also correct for bank payments, because the bank view is always
		// set to the same value.
		scheduledPaymentDate = paymentScheduleDateText.getText().toString();
		// The amount is parsed with Float.parseFloat and stored in getGlobalAccess().minZoom,
		// which is passed to the service; a non-numeric amount throws NumberFormatException, which
		// the next button's catch prints.
		getGlobalAccess().minZoom = Float.parseFloat(amountAuthorised);
		// "SetPaymentMob" is the method tag that onResponseParsed matches to recognise this
		// response.
		paymentService.setSavedPaymentInfo("SetPaymentMob", paymentType,
				selectedPayment, getSessionManager().getString(AppConstants.Companion.getAccountNumberKey()), getSessionManager().getString(AppConstants.Companion.getUtilityAccountNumberKey()), GlobalAccess.getInstance().lastMessage, GlobalAccess.getInstance().baseUrl, GlobalAccess.getInstance().title, getGlobalAccess().minZoom, getGlobalAccess().maxZoom, getGlobalAccess().zoomLevel, getGlobalAccess().zoomStep, scheduledPaymentDate, getSessionManager().getString(AppConstants.Companion.getCustomerNumberKey()),
				getSessionManager().getString(AppConstants.Companion.getEmailKey()), getSessionManager().getString(AppConstants.Companion.getUserIdKey()),
				getSessionManager().getString(AppConstants.Companion.getUserIdKey()), getUserId(), getSessionManager().getString(AppConstants.Companion.getLoginTokenKey()));

	}

	/**
	 * Keeps at most the last four characters, left-pads them with zeros to four and prefixes
	 * twelve asterisks; for example "12" becomes "************0012". If an exception is thrown, an
	 * empty string is returned.
	 */
	private String maskCardNumber(String cardNumber) {
		
		try {
			String maskedNumber = "";
			// Math.max keeps the start index at 0 when the input is shorter than four characters.
			String lastfourdigitCard = cardNumber.toString().substring(Math.max(0, cardNumber.length() - 4));
			if(lastfourdigitCard.length()==4) {
				maskedNumber = "************"+lastfourdigitCard;
			} else {
				StringBuilder builder = new StringBuilder();
				for(int i=lastfourdigitCard.length(); i<4; i++) {
					builder.append("0");
				}
				maskedNumber = "************"+builder.append(lastfourdigitCard);
			}
			return maskedNumber;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Static so the system can recreate the dialog fragment without an instance of the outer
	 * fragment; it reaches the activity through getActivity().
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
			DatePicker datePicker = dialog.getDatePicker();

			// Scheduling allows 28 days ahead unless the activity enables scheduling with "True"
			// and gives a parseable scheduleMaxDays; a parse failure keeps 28.
			long pastDays = 28L;
			if(!((Billing_Screen)getActivity()).scheduleDateEnabled.equalsIgnoreCase("")
					&& ((Billing_Screen)getActivity()).scheduleDateEnabled.equalsIgnoreCase("True")) {
				try {
					pastDays = Long.valueOf(((Billing_Screen)getActivity()).scheduleMaxDays);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else {
				pastDays = 28L;
			}
			// Converts days to milliseconds; 28 days gives 28 × 86,400,000 = 2,419,200,000.
			long milliseconds = pastDays * 24L * 60L * 60L * 1000L;

			// Only dates from today up to the allowed number of days ahead can be picked
			try {
				// Initialize the DatePicker with current date
				datePicker.init(year, month, day, null);
				// Subtracting 100 ms puts the minimum just before now, so today stays selectable.
				datePicker.setMinDate(System.currentTimeMillis() - 100);

				datePicker.setMaxDate(System.currentTimeMillis() + milliseconds);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Shows the spinner form only, without the calendar view.
			datePicker.setCalendarViewShown(false);
			return dialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

			try {
				// The picker's month is zero-based, so 1 is added; parsing and formatting pads
				// values, so month 3 and day 5 become "03/05/…".
				Date date = sdf.parse(month + 1 + "/" + day + "/"
						+ year);
				paymentScheduleDateText.setText(sdf.format(date));
				paymentScheduleDateBankText.setText(sdf.format(date));


			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	}

	private ResponseListener paymentCallback = new ResponseListener() {
		@Override
		public void onCodeResult(String message, String requestTag, int errorCode) {
			ProgressDialogManager.dismissLoading();
			// The no-internet fallback message shows the network error; every other code result
			// closes the progress dialog and shows the message.
			if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
				((BaseActivity)getActivity()).showNetworkErrorAsync(getActivity());
			} else {
				try {
					if (progressDialog != null) {

						progressDialog.cancel();
					}

				} catch(Exception e) { }
				AppUtils.showAlertWithUpdate(getActivity(), message);
			}
		}

		@Override
		public void onJsonError(JSONException exception, String method) {
			ProgressDialogManager.dismissLoading();

		}

		@Override
		public void onMessage(String message, String requestTag) {
			ProgressDialogManager.dismissLoading();

		}

		@Override
		public void onResponseParsed(ServiceResult srvcResult, String method) throws JSONException {
			// Only a succeeded result with a method name is handled here; a null or failed result
			// shows its error message, or the service-unavailable text when the result itself is
			// null.
			if (srvcResult != null && method != null && srvcResult.isSucceeded()) {

					if(method.equals("SetPaymentMob")){

						// The data is cast to a String that holds a JSON array; only its first
						// object is used.
						String paymentResult = (String) srvcResult.getData();

						if(!paymentResult.equalsIgnoreCase("")){
							JSONObject object = new JSONObject();
							try {
								// If parsing fails, object stays an empty JSONObject, so Status
								// reads as "" and the generic unsuccessful message is shown below.
								JSONArray array = new JSONArray(paymentResult);
								object = array.getJSONObject(0);

							} catch (JSONException e) {
								progressDialog.cancel();

								e.printStackTrace();
							}

							String status = object.optString("Status");
							progressDialog.cancel();

							// Status "1" shows the success dialog; "2", and "0" with a usable
							// message, show the server's message; any other case shows the generic
							// unsuccessful text.
							if (status.equalsIgnoreCase("1")) {
								processPaymentResult(object);

							} else if (status.equalsIgnoreCase("2")) {
								showMessageAndReturnToBill(object.optString("Message"));

							} else if (status.equalsIgnoreCase("0") && !SCMUtils.isNullOrNullText(object.optString("Message"))) {
								showMessageAndReturnToBill(object.optString("Message"));
							} else {
								showMessageAndReturnToBill(getDbHelper().getLabelText(getString(R.string.Billing_UnsuccessfulPay), getUserId()));
							}


						}
						else {
							// An empty payload counts as an unsuccessful payment.
							progressDialog.cancel();

							showMessageAndReturnToBill(getDbHelper().getLabelText(getString(R.string.Billing_UnsuccessfulPay), getUserId()));
						}

					}
			} else {
				ProgressDialogManager.dismissLoading();
				AppUtils.showAlertWithUpdate(getActivity(), srvcResult != null ? srvcResult.getErrorMessage() : getDbHelper().getTextByKey(getString(R.string.Common_Service_Unavailable), getUserId()));
			}
		}
	};

	/**
	 * Shows a dialog that cannot be dismissed; its only button, OK, returns to the utility bill
	 * screen.
	 */
	private void showMessageAndReturnToBill(String message) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setCustomTitle(AppUtils.createTitleView(getActivity(), getDbHelper().getLabelText(getString(R.string.Common_Message), getUserId())));
		alertDialog.setMessage(message).setCancelable(false)
				.setPositiveButton(getDbHelper().getLabelText(getString(R.string.Common_OK), getUserId()), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Billing_Screen)getActivity()).showUtilityBill(0);
					}
				});
		Dialog dialog = alertDialog.create();
		dialog.show();
		// The message view is looked up after show(), because the dialog's content is in place
		// only once it is shown; it is then resized and centred.
		TextView messageText = dialog.findViewById(android.R.id.message);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.thermostat_text_size_regular));
		messageText.setGravity(Gravity.CENTER_HORIZONTAL);

	}

	/**
	 * Shows the success dialog with the numeric part of the authorised amount and the date held in
	 * customerId.
	 */
	private void processPaymentResult(JSONObject object) {
		SCMUtils.showPaymentSuccessDialog(object, getActivity(), getGlobalAccess(), getDbHelper(), getUserId(),
				AppUtils.extractNumeric(amountAuthorised), customerId, new SCMUtils.ChoiceCallback() {
					@Override
					public void onChoice(int choice) {
						// Choices 0 and 2 return to the utility bill; any other choice leaves the
						// user on the dialog's own result.
						if (choice == 0) {
							((Billing_Screen)getActivity()).showUtilityBill(0);
						} else if (choice == 2) {
							((Billing_Screen)getActivity()).showUtilityBill(0);
						}
					}
				});
	}

}
