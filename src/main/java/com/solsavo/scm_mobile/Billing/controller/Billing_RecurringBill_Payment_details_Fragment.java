/*
 * Shows the customer's saved cards or bank accounts so one can be chosen as the recurring payment
 * method. onCreateView reads the bank and card flags, the recurring date and the authorize state
 * from the arguments. It then shows a loading dialog and requests payment details for the
 * session's account. The response listener splits the result by type and attaches a
 * PaymentCardAdapter to the list. Tapping a row that is not an expired card hands that entry's
 * fields back to Billing_Screen, together with the flags, the date and the authorize state.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountApi;
import app.account.service.AccountResponseParser;
import app.base.BaseActivity;
import app.billing3.BillingResponseParser;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.models.Preferences;
import app.models.Report;
import app.service.response.ServiceResult;
import app.util.AppUtils;

import billing.BillingService;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.myaccount.controller.Myaccount_Screen;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;

public class Billing_RecurringBill_Payment_details_Fragment extends BaseFragment {

	RecyclerView detailsRecycler;

	public static ArrayList<Report> paymentList = new ArrayList<Report>();
	BillingService detailsLoader;
	TextView moduleNameView;

	PaymentCardAdapter paymentAdapter;
	LinearLayout paymentMethodLayout;
	/**
	 * Overwritten by every onBindViewHolder call with that row's entry, so it only holds whichever
	 * row was bound last.
	 */
	Preferences selectedPayment;
	private ArrayList<Preferences> paymentDetails;
	String pendingText = "";
	String pendingKey = "";
	Boolean bankEnabled;
	/**
	 * The chained assignment starts both flags as true, so without arguments both card and bank
	 * entries are requested and kept.
	 */
	Boolean cardEnabled = bankEnabled = true;
	Boolean authorizeState;

	Boolean selectAllFlag = false;

	/**
	 * These lists are filled only by the GET_PAYMENT_DETAILS response and stay null until then;
	 * the row click indexes them by adapter position.
	 */
	ArrayList<Preferences> cardPayments = null;
	ArrayList<Preferences> bankPayments = null;

	
	
	int pendingIndex = 0;

	String recurringDate = "";
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_payment_creditandcard_details, container,
				false);

		try {
			initGlobals();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// responseListener is already non-null here because field initializers run at
		// construction, before onCreateView.
		detailsLoader = new BillingService(new BillingResponseParser(), responseListener);
		
		moduleNameView = getActivity().findViewById(
				R.id.tv_modulename);
		moduleNameView.setText(getDbHelper().getLabelText(
				getString(
						R.string.Billing_PaymentMethod),
						getUserId()));

		try {
			detailsRecycler = (RecyclerView) rootView
					.findViewById(R.id.lv_payment_detail);
			detailsRecycler
					.setLayoutManager(new LinearLayoutManager(getActivity()));
			paymentMethodLayout = (LinearLayout) rootView
					.findViewById(R.id.ll_paymentmethod);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Arguments override the default true flags; a key missing from the bundle reads as false
		// for the booleans and null for recurringdate.
		try{
			Bundle arguments = getArguments();

			if (arguments != null) {
				bankEnabled = arguments
						.getBoolean("bank");
				cardEnabled = arguments
						.getBoolean("card");
				recurringDate = arguments.getString("recurringdate");
				authorizeState = arguments.getBoolean("authorizestate");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		
		
		
		
		getSessionManager().getString(
				AppConstants.keys.ACCOUNT_NUMBER());
		// The dialog shown here is dismissed in the listener callbacks below.
		ProgressDialogManager.showLoading(getActivity());
		new AccountApi(
				new AccountResponseParser(),
				responseListener).fetchBillPayMode("GET_PAYMENT_DETAILS", getSessionManager()
				.getString(AppConstants.keys
						.ACCOUNT_NUMBER()),
						bankEnabled,
						cardEnabled, getSessionManager().getString(
								AppConstants.keys
										.CUSTOMER_NUMBER()),
										getSessionManager().getString(
												AppConstants.keys
														.LOGIN_ID()),
														getSessionManager().getString(
																AppConstants.keys
																		.LOGIN_TOKEN()),
																		getSessionManager().getString(
																				AppConstants.keys
																						.SESSION_CODE()));

		// Passes index 0 and the current flags to whichever of the two host activities holds the
		// fragment; any other host ignores the tap.
		paymentMethodLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() instanceof Myaccount_Screen) {
					((Myaccount_Screen) getActivity())
                            .showAddPaymentMethod(
							0, bankEnabled, cardEnabled);
					
				} else if (getActivity() instanceof Billing_Screen) {
					((Billing_Screen) getActivity())
							.openAddPaymentMethod(
							0, bankEnabled, cardEnabled);
				}
			}
		});
		
		getGlobalAccess().translateViewGroup((ViewGroup) rootView);

		// Makes the add-payment row visible at once, before the payment details arrive.
		updatePaymentVisibility();
		return rootView;
	}

	/**
	 * A single adapter class serves both lists; each row is drawn as a card when getCurrency is
	 * "1" and as a bank account otherwise.
	 */
	@SuppressWarnings("deprecation")
	public class PaymentCardAdapter extends RecyclerView.Adapter<PaymentCardAdapter.PaymentCardViewHolder> {

		private Context context;
		private ArrayList<Preferences> items = new ArrayList<>();

		public PaymentCardAdapter(Context context,
								  ArrayList<Preferences> items) {
			this.context = context;
			this.items = items;
		}

		public Preferences getItem(int position) {
			return items.get(position);
		}

		@Override
		public void onBindViewHolder(PaymentCardViewHolder holder, int position) {
			try {

				selectedPayment = (Preferences) getItem(position);
				if (selectedPayment != null) {
					if (selectedPayment.getCurrency().equalsIgnoreCase("1")) { // card
						boolean getExpiredFlag = false;
						boolean getAboutToExpireFalg = false;
						// Region holds the expiry as month/year with a two-digit year, split on
						// "/". With mm=5 and yy=30, "04/30" is expired (red mark), "05/30" is
						// about to expire (amber mark), and "06/30" or "01/31" hide the mark.
						String expdate = selectedPayment.getRegion();
						if (expdate != null && !expdate.isEmpty()) {
							Calendar calendar = Calendar.getInstance();
							// Keeps only the last two digits of the four-digit year so it can be
							// compared with the two-digit expiry year.
							int yy = Integer.parseInt((calendar.get(Calendar.YEAR) + "").substring(2));
							int mm = calendar.get(Calendar.MONTH) + 1;
							getExpiredFlag = expdate.length() == 0;
							String[] ExpYearMonth = expdate.split("/");
							int eyy = Integer.parseInt(ExpYearMonth[1]);
							int emm = Integer.parseInt(ExpYearMonth[0]);

							if (eyy < yy || (eyy == yy && mm > emm)) {
								getExpiredFlag = true;

							} else {
								if (eyy == yy && mm == emm)
									getAboutToExpireFalg = true;
							}
						}
						// The tag records whether the card is expired; bank rows are always tagged
						// false.
						holder.radioButton.setTag(getExpiredFlag);
						if (getExpiredFlag) {
							holder.markButton.setVisibility(View.VISIBLE);
							holder.markButton.setTextColor(Color.RED);
						} else if (getAboutToExpireFalg) {
							holder.markButton.setVisibility(View.VISIBLE);
							holder.markButton.setTextColor(0xFFFFAA18);
						} else {
							holder.markButton.setVisibility(View.INVISIBLE);
						}
						// Card rows take their name from getDateFormat and their second line from
						// the expiry label plus region; bank rows use getFilter and the routing
						// label with getViewMode.
						holder.cardNameView.setText(selectedPayment.getDateFormat()
								+ "");
						holder.expiryView
								.setText(getDbHelper().getLabelText(
										getString(
												R.string.MyAccount_AddCard_ExpiryDate),
												getUserId())
										+ ": " + selectedPayment.getRegion());
						String cardNumberText;
						// Only the last four digits are shown, zero-padded when shorter
						String lastFourDigits = (selectedPayment.getUnits()).substring(Math.max(0, selectedPayment.getUnits().length() - 4));

						// For example, "1234567890123456" shows "************3456" with no label,
						// while "123" is padded to "0123" and gets the card-number label in front.
						if(lastFourDigits.length() == 4)
						{
							cardNumberText = "************" + lastFourDigits;
						}
						else
						{
							StringBuilder sb = new StringBuilder();
							for(int i = lastFourDigits.length(); i < 4; i++)
							{
								sb.append("0");
							}
							sb.append(lastFourDigits);
							cardNumberText = getDbHelper().getLabelText(
									getString(
											R.string.Billing_Utility_CardNum),
											getUserId())
									+ " ************" + sb;
						}
						holder.cardNumberView
								.setText(cardNumberText);

					} else { // bank
						holder.radioButton.setTag(false);
						holder.cardNameView.setText(selectedPayment.getFilter()
								+ "");
						holder.expiryView
								.setText(getDbHelper().getLabelText("ML_ACCOUNT_lbl_Routing", getUserId()) + ": " + selectedPayment.getViewMode());
						// Bank numbers keep their length, with one star per digit beyond the last
						// four: "1234567890" gives six stars and then "7890". Under four digits
						// the loop adds no stars and zeros pad the front, so "12" becomes "0012".
						// A blank sort field leaves the number view unchanged.
						if(!selectedPayment.getSortField().trim().equalsIgnoreCase("")){
							String mask="";
							int len=selectedPayment.getSortField().length();
							for (int i = 0; i < len-4; i++) {
								mask=mask+"*";
							}
							String lastFourDigits = (selectedPayment.getSortField()
									.substring(Math.max(0, selectedPayment
											.getSortField().length() - 4)));

							String accountNumberText;
							if(lastFourDigits.length() == 4)
							{
								accountNumberText = mask + lastFourDigits;
							}
							else
							{
								StringBuilder sb = new StringBuilder();
								for(int i = lastFourDigits.length(); i < 4; i++)
								{
									sb.append("0");
								}
								sb.append(lastFourDigits);
								accountNumberText =  mask+sb;
							}
							holder.cardNumberView
									.setText(
										getDbHelper().getLabelText("ML_ACCOUNT_lbl_BAnkAccount",
												getUserId())+ " " + accountNumberText);
					}
				}
					

					// The listener is rebuilt on every bind, capturing this row's position and
					// holder.
					PaymentCardViewHolder.getRowLayout(
							holder)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Expiry is checked again from the data rather than from the
									// tag. An expired card unchecks the button and shows a
									// one-button message dialog instead of selecting it.
									boolean isExpired = checkCardExpired(getItem(position));
									if (isExpired) {

										holder.radioButton
												.setChecked(false);
										AppUtils.showConfirmDialog(getActivity(), getDbHelper().getLabelText(
												getString(
														R.string.Common_Message),
														getUserId()), getDbHelper().getLabelText(
										getString(
												R.string.Billing_your_card_expired),
												getUserId()), 1, getDbHelper().getLabelText(
										getString(
												R.string.Common_OK), getUserId()),"");
									} else {
										holder.radioButton
												.setChecked(true);
										// The list is chosen by flag, card first, and indexed by
										// row position. Card rows send units and theme; bank rows
										// send sort field and sort order.
										if (cardEnabled) {
											((Billing_Screen) getActivity())
													.selectRecurringPaymentMethod(
															cardPayments.get(position).getUnits().toString(),cardPayments.get(position).getTheme().toString(), bankEnabled, cardEnabled, recurringDate, authorizeState);
										} else if (bankEnabled) {
											((Billing_Screen) getActivity())
													.selectRecurringPaymentMethod(
															bankPayments.get(position).getSortField().toString(),bankPayments.get(position).getSortOrder().toString(), bankEnabled, cardEnabled, recurringDate, authorizeState);
										}
									}
								}
							});
					// Every bind clears the radio button, so a recycled view never shows the
					// previous row's check.
					holder.radioButton.setChecked(false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public PaymentCardViewHolder onCreateViewHolder(ViewGroup parent,
														int viewType) {
			// Inflate row layout
			LayoutInflater layoutInflater = LayoutInflater.from(parent
					.getContext());
			View view = layoutInflater.inflate(
					R.layout.lstview_payents_details, parent, false);
			return new PaymentCardViewHolder(view);
		}

		@Override
		public int getItemCount() {
			// The count comes from the list passed in, which is the card or bank list built in the
			// response.
			return items.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class PaymentCardViewHolder extends RecyclerView.ViewHolder {
			TextView cardNameView, cardNumberView, expiryView;
			RadioButton radioButton;

			Button markButton;
			
			private final LinearLayout rowLayout;
			
			PaymentCardViewHolder(View itemView) {
				// Initialize view elements
				super(itemView);

				cardNameView = (TextView) itemView
						.findViewById(R.id.tv_cardname_details);
				cardNumberView = (TextView) itemView
						.findViewById(R.id.tv_cardnumber_detail);
				expiryView = (TextView) itemView
						.findViewById(R.id.tv_expdate_detail);
				radioButton = itemView.findViewById(R.id.rb_payment);
				markButton = itemView.findViewById(
						R.id.iv_Mark);
				rowLayout = itemView.findViewById(R.id.ll_payment_row);

			}

			/**
			 * Gives the adapter access to the private row layout, which is the click target for
			 * the whole row.
			 */
			static LinearLayout getRowLayout(PaymentCardViewHolder holder) {
				return holder.rowLayout;
			}
		}
	}

	/**
	 * Applies the same month/year rule as the bind code but without the about-to-expire case, and
	 * entries whose currency is not "1" are never expired. It reads its parameter, not the
	 * selectedPayment field.
	 */
	private boolean checkCardExpired(Preferences selectedPayment) {
		boolean isExpired = false;
		if (selectedPayment.getCurrency().equalsIgnoreCase("1")) {
			String expdate = selectedPayment.getRegion();
			Calendar calendar = Calendar.getInstance();
			int yy = Integer.parseInt((calendar.get(Calendar.YEAR) + "").substring(2));
			int mm = calendar.get(Calendar.MONTH) + 1;
			isExpired = expdate.length() == 0;
			String[] ExpYearMonth = expdate.split("/");
			int eyy = Integer.parseInt(ExpYearMonth[1]);
			int emm = Integer.parseInt(ExpYearMonth[0]);

			if (eyy < yy || (eyy == yy && mm > emm))
				isExpired = true;
		}
		return isExpired;
	}

	private void updatePaymentVisibility() {
		paymentMethodLayout.setVisibility(View.VISIBLE);
		// Unless this feature is enabled, the row is passed to the host activity's setReadable.
		if (!GlobalAccess.getInstance().isFeatureEnabled("Billing.AutoPay.AddPaymentButton.EditOnly"))
			((BaseActivity) getActivity())
					.setReadable(paymentMethodLayout);
	}

	private ResponseListener responseListener = new ResponseListener() {

		@Override
		public void onResponseParsed(ServiceResult serviceResult, String key) throws JSONException {
			// A null result, a null key or a failed result goes to the else branch, which alerts
			// with the service's message or, for a null result, the service-unavailable label.
			if (serviceResult != null && key != null && serviceResult.isSucceeded()) {
				if (key.equals("GET_PAYMENT_DETAILS")) {
					paymentDetails = (ArrayList<Preferences>) serviceResult.getData();
					cardPayments = new ArrayList<Preferences>();
					bankPayments = new ArrayList<Preferences>();
					// Currency "2" goes to the bank list and "1" to the card list, each only when
					// its flag is on; other entries are dropped.
					for(Preferences itemsPayment:paymentDetails){
						if(bankEnabled&&itemsPayment.getCurrency().equalsIgnoreCase("2")){
							bankPayments.add(itemsPayment);
						}else if(cardEnabled&&itemsPayment.getCurrency().equalsIgnoreCase("1")){
							cardPayments.add(itemsPayment);
						}
					}
					try {
						ProgressDialogManager.dismissLoading();
						// When both flags are on, the bank adapter is attached second and is the
						// one the list keeps.
						if(cardEnabled) {
							paymentAdapter = new PaymentCardAdapter(getActivity(), cardPayments);
							detailsRecycler.setAdapter(paymentAdapter);
							detailsRecycler.invalidate();
						}
						if(bankEnabled) {
							paymentAdapter = new PaymentCardAdapter(getActivity(), bankPayments);
							detailsRecycler.setAdapter(paymentAdapter);
							detailsRecycler.invalidate();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				}
			}else {
				ProgressDialogManager.dismissLoading();
				AppUtils.showAlertWithUpdate(getActivity(), serviceResult != null ? serviceResult.getErrorMessage() : getDbHelper().getTextByKey(getString(R.string.Common_Service_Unavailable), getUserId()));
			}
		}

		@Override
		public void onCodeResult(String message, String requestTag, int errorCode) {
			
			// Every coded result first closes the loader, before either the network error screen
			// or the alert is shown.
			ProgressDialogManager.dismissLoading();
			// The no-internet message gets the network error screen. Any other message is shown directly
			// as the alert text.
			if(message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)){
				BaseActivity activity = (BaseActivity) getActivity();
				activity.showNetworkErrorAsync(getActivity());
				
			}else{
			AppUtils.showAlertWithUpdate(getActivity(), message);
			}
		}

		@Override
		public void onMessage(String message, String key) {
			// This only dismisses the loader, so the dialog from onCreateView does not stay up;
			// the message itself is not shown.
			ProgressDialogManager.dismissLoading();
		}

		@Override
		public void onJsonError(JSONException e, String key) {
            // A JSON parse failure is handled the same way: the loader closes and nothing else is
            // shown.
            ProgressDialogManager.dismissLoading();
		}
	};

}
