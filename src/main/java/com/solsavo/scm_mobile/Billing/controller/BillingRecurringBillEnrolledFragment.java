/*
 * Shows an account's enrolled autopay details and lets the user edit or delete the enrollment.
 * onCreateView inflates the layout, binds views and reads a card flag, a bank flag and a
 * parcelable list from the arguments. It fills the text from the list's first entry, using card or
 * bank labels according to the card flag. Edit paths hand the same flags and list back to
 * Billing_Screen. Delete paths send a DELETE_RECURING_PAYMENT request through BillingService, and
 * the result comes back to responseListener, which dismisses the loading dialog and shows the
 * server's message or an error.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import app.base.BaseActivity;
import app.billing2.ServiceInfo2;
import app.billing3.BillingResponseParser;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.service.response.ServiceResult;
import app.util.AppUtils;

import billing.BillingService;

import java.util.ArrayList;

import org.json.JSONException;

public class BillingRecurringBillEnrolledFragment extends BaseFragment {
	TextView cardTypeLabel, cardNumber, expiryDate, paymentDate, enrollMessage, cardTypeTitle;
	/**
	 * Both flags come from the "card" and "bank" arguments and default to false when no arguments
	 * exist. Only cardPayment picks card over bank labels; both are passed back unchanged when the
	 * user chooses Edit.
	 */
	boolean cardPayment = false;
	boolean bankPayment = false;
	Button saveAllButton;
	LinearLayout disenrollLayout, cardTypeImageLayout;
	private TextView cardExpiryLabel, editIcon, deleteIcon;
	RelativeLayout cardTypeDetails;
	/**
	 * Filled from the "recurringlist" argument; only index 0 is ever read. It stays null without
	 * arguments, and every get(0) call sits inside a try block, so a null or empty list is caught
	 * and printed.
	 */
	ArrayList<ServiceInfo2> recurringBills = null;
	BillingService billingRequest;
	String statusMessage = "";
	String pendingValue = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Any exception from initGlobals is printed and fragment creation still continues.
			initGlobals();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/* setting card title based on card type value */
	private String getCardTypeName(String cardType) {
		// Matching ignores case, so "VISA" and "visa" give the same resource string; any other
		// value returns the empty string, and a null cardType throws.
		String card = "";
		if (cardType.equalsIgnoreCase("mastercard")) {
			card = getResources().getString(R.string.scm_cc_mastercard);
		} else if (cardType.equalsIgnoreCase("visa")) {
			card = getResources().getString(R.string.scm_cc_visa);
		} else if (cardType.equalsIgnoreCase("discover")) {
			card = getResources().getString(R.string.scm_cc_discover);
		} else if (cardType.equalsIgnoreCase("amex")) {
			card = getResources().getString(R.string.scm_cc_amex);
		}
		return card;
	}

	/* masks all but the last four digits, zero-padding shorter numbers */
	private String maskCardNumber(String number) {

		// A null number throws inside this try and the method returns "".
		try {
			int count = 0;
			StringBuilder maskedNumber = new StringBuilder();
			// Keeps at most the last four characters: for "4111111111111234" the substring starts
			// at index 12 and gives "1234", so the result is "************1234".
			String last4Digit = number.toString().substring(Math.max(0, number.length() - 4));
			if (last4Digit.length() == 4) {
				return "************" + last4Digit;
			} else {
				// Shorter input is left-padded: "56" gives count 2, the loop appends two zeros,
				// and the result is "************0056"; an empty string gives "************0000".
				count = last4Digit.length();
				for (int i = count; i < 4; i++) {
					maskedNumber.append("0");
				}
				return "************" + maskedNumber.append(last4Digit);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private void bindViews(ViewGroup v) {
		cardTypeLabel = v.findViewById(R.id.tv_card_type);
		cardNumber = v.findViewById(R.id.tv_card_number);
		expiryDate = v.findViewById(R.id.tv_expiry_date);
		paymentDate = v.findViewById(R.id.tv_payment_date);
		enrollMessage = v.findViewById(R.id.tv_msg_enroll);
		disenrollLayout = v.findViewById(R.id.ll_dissenroll);
		saveAllButton = v.findViewById(R.id.bt_saveall);
		cardExpiryLabel = v.findViewById(R.id.tv_card_expiry_date);
		cardTypeImageLayout = v.findViewById(R.id.tv_type_img);
		editIcon = v.findViewById(R.id.ivEditIcon);
		deleteIcon = v.findViewById(R.id.ivDeleteIcon);
		cardTypeTitle = v.findViewById(R.id.tv_cardtype);
		cardTypeDetails = v.findViewById(R.id.cardtype_details);
		// The save button starts grey and disabled, so it gets no clicks while in this state.
		saveAllButton.setBackgroundColor(getResources().getColor(R.color.grey));
		saveAllButton.setEnabled(false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ViewGroup rootView;
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_recurringbill_enrolled, container, false);
		((Billing_Screen) getActivity()).setModuleTitle(false,
				getDbHelper().getLabelText(getString(R.string.Billing_AutoPay_header), getUserId()));
		// The listener field is already set when the fragment is constructed, so responseListener
		// is non-null here; the request object must exist before the edit and delete listeners
		// fire.
		billingRequest = new BillingService(new BillingResponseParser(), responseListener);
		bindViews(rootView);
		Bundle bundle = getArguments();
		if (bundle != null) {
			cardPayment = bundle.getBoolean("card");
			bankPayment = bundle.getBoolean("bank");
			// A missing "recurringlist" key leaves recurringBills null, which the try below
			// catches.
			recurringBills = bundle.getParcelableArrayList("recurringlist");
		}

		// Any failure here (null or empty list, or a null getter value on toString) stops the
		// remaining fields from being filled and disables the save button again.
		try {
			// The value returned by getCountry() on the first entry is masked and shown as the
			// card number, whichever payment type is active.
			cardNumber.setText(maskCardNumber(recurringBills.get(0).getCountry().toString()));
			paymentDate.setText(recurringBills.get(0).getEmail().toString() + " "
					+ getDbHelper().getLabelText(getString(R.string.Billing_DaysBefore), getUserId()));
			// Clears the layout so that it holds only the icon added in the card branch.
			cardTypeImageLayout.removeAllViews();

			// Card mode shows the card-type row and takes the expiry from getCity(). Bank mode
			// reuses the same two labels for bank number and routing number, takes the value from
			// getZipCode(), and hides the card-type row.
			if (cardPayment) {
				cardTypeDetails.setVisibility(View.VISIBLE);
				cardTypeLabel
						.setText(getDbHelper().getLabelText(getString(R.string.Billing_Utility_CardNum), getUserId()) + " : ");
				cardExpiryLabel
						.setText(getDbHelper().getLabelText(getString(R.string.Billing_Utility_Expiry), getUserId()) + " : ");
				expiryDate.setText((recurringBills.get(0).getCity().toString()));
				cardTypeTitle
						.setText(getDbHelper().getLabelText(getString(R.string.Billing_Utility_CardType), getUserId()) + " : ");
				// An unrecognised type gives the empty string, so the icon is added with no text.
				String cardType = getCardTypeName(recurringBills.get(0).getCustomerName().toString());
				TextAwesome icon = new TextAwesome(getContext());
				// The icon colour is parsed from getPrimaryColor(). A value that isn't a colour
				// string throws, and the catch below then skips the rest of the card setup.
				icon.setTextColor(Color.parseColor(getSessionManager().getPrimaryColor()));
				icon.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.fontawesome_button_text_size_Footprint));
				icon.setText(String.valueOf(cardType));
				icon.setPadding(0, 0, 20, 0);
				cardTypeImageLayout.addView(icon);
			} else {
				cardTypeLabel
						.setText(getDbHelper().getLabelText(getString(R.string.Billing_BankNum), getUserId()) + " : ");
				cardExpiryLabel
						.setText(getDbHelper().getLabelText(getString(R.string.Common_RoutingNumber), getUserId()) + " : ");
				expiryDate.setText((recurringBills.get(0).getZipCode().toString()));
				cardTypeDetails.setVisibility(View.GONE);

			}

		} catch (Exception e) {
			e.printStackTrace();
			saveAllButton.setEnabled(false);
		}

		// The long press opens the same dialog as the save button. Returning false leaves the
		// event marked as not consumed.
		disenrollLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showDeleteDialog();
				return false;
			}
		});

		saveAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDeleteDialog();
			}
		});
		// Runs only after every label above has been set.
		getGlobalAccess().translateViewGroup(rootView);
		setButtonListeners();
		return rootView;
	}

	private void setButtonListeners() {

		// Edit skips the dialog and goes straight to the form with the current flags and list.
		editIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((Billing_Screen) getActivity()).showRecurringBillFragment(cardPayment, bankPayment,
						recurringBills);
			}
		});
		deleteIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// With no network, the user sees the network error and no loading dialog or
					// request starts.
					if (AppUtils.isNetworkAvailable(getActivity())) {
						ProgressDialogManager.showLoading(getActivity());
						// The same service-type string is matched in onResponseParsed. The
						// arguments are the account key, "1", the first entry's getPhone() value,
						// the user key and the session key, in that order. The loading dialog
						// shown just before is dismissed by whichever listener callback fires.
						billingRequest.setAccountRecurringPaymentStatus("DELETE_RECURING_PAYMENT",
								getSessionManager().getString(AppConstants.constantKeys.getAccountKey()), "1",
								recurringBills.get(0).getPhone().toString(),
								getSessionManager().getString(AppConstants.constantKeys.getUserKey()),
								getSessionManager().getString(AppConstants.constantKeys.getSessionKey()));
					} else {
						((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * The feature flag "Billing.AutoPay.DeleteButton.EditOnly" picks the dialog. When it is
	 * enabled, the dialog offers both Edit and Delete. Otherwise it offers only Edit. Failures
	 * while building the dialog are printed and nothing is shown.
	 */
	public void showDeleteDialog() {

		if(GlobalAccess.getInstance().isFeatureEnabled("Billing.AutoPay.DeleteButton.EditOnly")) {
			try {

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// Html.fromHtml wraps the translated title in a black font tag.
				builder.setTitle(Html.fromHtml("<font color='#000000'>"
						+ getDbHelper().getLabelText(getString(R.string.Common_Message), getUserId()) + "</font>"));
				builder.setMessage(
						getDbHelper().getLabelText(getString(R.string.Billing_Recurring_Msg_CnfrmDel), getUserId()))
						.setCancelable(true).setPositiveButton(
								getDbHelper().getLabelText(getString(R.string.Common_Edit), getUserId()),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
										((Billing_Screen) getActivity()).showRecurringBillFragment(
												cardPayment, bankPayment, recurringBills);
									}
								})
						.setNegativeButton(getDbHelper().getLabelText(getString(R.string.Common_Delete), getUserId()),
								new DialogInterface.OnClickListener() {
									// Delete sends the same request and the same network check as
									// the delete icon in setButtonListeners.
									public void onClick(DialogInterface dialog, int whichButton) {
										try {
											if (AppUtils.isNetworkAvailable(getActivity())) {
												ProgressDialogManager.showLoading(getActivity());
												billingRequest.setAccountRecurringPaymentStatus(
														"DELETE_RECURING_PAYMENT",
														getSessionManager().getString(
																AppConstants.constantKeys.getAccountKey()),
														"1", recurringBills.get(0).getPhone()
																.toString(),
														getSessionManager().getString(
																AppConstants.constantKeys.getUserKey()),
														getSessionManager().getString(
																AppConstants.constantKeys.getSessionKey()));
											} else {
												((BaseActivity) getActivity())
														.showNetworkErrorAsync(getActivity());
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
				AlertDialog dialog = builder.create();
				// The user can close the dialog with back or an outside touch without choosing
				// either action.
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			try {

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(Html.fromHtml("<font color='#000000'>"
						+ getDbHelper().getLabelText(getString(R.string.Common_Message), getUserId()) + "</font>"));
				builder.setMessage(
						getDbHelper().getLabelText(getString(R.string.Billing_Recurring_Msg_CnfrmDel), getUserId()))
						.setCancelable(true).setPositiveButton(
								getDbHelper().getLabelText(getString(R.string.Common_Edit), getUserId()),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
										((Billing_Screen) getActivity()).showRecurringBillFragment(
												cardPayment, bankPayment, recurringBills);
									}
								});
				AlertDialog dialog = builder.create();
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Every callback dismisses the loading dialog that the delete request opened, including the
	 * error paths.
	 */
	private ResponseListener responseListener = new ResponseListener() {
		@Override
		public void onMessage(String message, String responseCode) {

			// The message is not shown to the user; only the loading dialog is closed.
			ProgressDialogManager.dismissLoading();
		}

		@Override
		public void onResponseParsed(ServiceResult parsedResult, String serviceType)
				throws JSONException {
			// Success needs a non-null result, a non-null service type and isSucceeded(); any
			// other case goes to the error branch below.
			if (parsedResult != null && serviceType != null && parsedResult.isSucceeded()) {
				ProgressDialogManager.dismissLoading();
				if (serviceType.equals("DELETE_RECURING_PAYMENT")) {
					// The result data is cast to String, so the parser must supply the server's
					// status text for this service type.
					String statusMsg = (String) parsedResult.getData();
					// A non-empty message appears in a dialog that cannot be cancelled. Its OK
					// button tells Billing_Screen the recurring payment changed. A null or empty
					// message shows the service-unavailable notice instead.
					if (statusMsg != null && !statusMsg.isEmpty()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(getDbHelper().getLabelText(getString(R.string.Common_Message), getUserId()));
						builder.setMessage(statusMsg).setCancelable(false).setPositiveButton(
								getDbHelper().getLabelText(getString(R.string.Common_OK), getUserId()),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
										((Billing_Screen) getActivity()).onRecurringPaymentSaved();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					} else {
						AppUtils.showConfirmDialog(
								getActivity(),
								getDbHelper().getLabelText(getString(R.string.Common_Message), getUserId()),
								getDbHelper().getLabelText(getString(R.string.Common_Service_Unavailable),
										getUserId()), 1,
								getDbHelper().getLabelText(getString(R.string.Common_OK), getUserId()), "");
					}

				}
			} else {
				ProgressDialogManager.dismissLoading();
				// Shows the result's own error message, or the translated service-unavailable text
				// when no result was parsed.
				AppUtils.showAlertWithUpdate(getActivity(), parsedResult != null ? parsedResult.getErrorMessage()
						: getDbHelper().getLabelText(getString(R.string.Common_Service_Unavailable), getUserId()));
			}

		}

		@Override
		public void onJsonError(JSONException e, String serviceType) {
			// A JSON parse error only closes the loading dialog, and the user is not told.
			ProgressDialogManager.dismissLoading();
		}

		@Override
		public void onCodeResult(String message, String requestTag, int errorCode) {
			ProgressDialogManager.dismissLoading();
			// A message equal to the no-internet fallback shows the activity's network error; any
			// other message appears in an alert.
			if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage))
				((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
			else {
				AppUtils.showAlertWithUpdate(getActivity(), message);
			}
		}
	};

}
