/*
 * Collects an account number and phone number, validates them, requires the payment agreement to
 * be accepted, and asks a billing service to verify a one-time payment before passing the returned
 * statement to the host activity. onCreateView builds the service with responseCallback, so
 * results come back through that listener rather than through a task. validateAndSubmit shows the
 * loading dialog and sends the request, and the callback methods dismiss the dialog on most paths.
 * The card-brand row is rebuilt in each onResume, the name list is emptied in onDestroyView, and
 * the host must implement PaymentReadyListener.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;
import billing.BillingService;
import app.callback.ResponseListener;
import app.common.PhoneHyphenWatcher;
import app.config.ErrorMessages;
import app.billing2.CustomerDetails;
import app.billing2.Statement;
import app.billing3.BillingResponseParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.FormValidator;

import java.util.ArrayList;

import org.json.JSONException;

public class Prelogin_paybill_step1_new extends BaseFragment {

    private PaymentReadyListener listener;
    private EditText accountNumberField, phoneNumberField;
    private TextView listViewIcon, searchIcon,
    	editModeLabel;
    private Button submitButton;
    
    public Prelogin_paybill_step1_new() {
    }


    /**
     * Created in onCreateView with responseCallback. The request tag it receives is compared again
     * in onResponseParsed.
     */
    BillingService presenter;
	LinearLayout cardImagesLayout;

	/**
	 * Filled by populateCardImages and emptied in onDestroyView. Repeated onResume calls append
	 * further names, but the loop reads only indices 0 to 3, so the row shows the same four
	 * brands.
	 */
	ArrayList<String> cardNames = new ArrayList<String>();
	private TextView agreementDetailLabel,agreementLabel;
	private CheckBox agreementCheckBox;
	private void populateCardImages(){
		//Clear the container
		cardImagesLayout.removeAllViews();
		cardNames.add(getResources().getString(R.string.scm_cc_visa));
		cardNames.add(getResources().getString(R.string.scm_cc_discover));
		cardNames.add(getResources().getString(R.string.scm_cc_mastercard));
		cardNames.add(getResources().getString(R.string.scm_cc_amex));
		
		// The bound of 4 matches the four names added just above.
		for(int i = 0; i < 4; i ++){
			TextAwesome textAwesome = new TextAwesome(getContext());
			// Color.parseColor throws IllegalArgumentException if the stored theme colour cannot
			// be parsed.
			textAwesome.setTextColor(Color.parseColor(getSessionManager().getThemeColor()));
			textAwesome.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fontawesome_button_text_size_Footprint));
			textAwesome.setText(cardNames.get(i));
			textAwesome.setPadding(0, 0, 20, 0);
			cardImagesLayout.addView(textAwesome);
		}

	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		cardNames.clear();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		populateCardImages();
	}
    
    /**
     * Both fields blank gives one combined alert. When either FormValidator call returns true, the
     * chain stops at its empty statement. The request is sent only when both validators return
     * false and the agreement box is checked.
     */
    public void validateAndSubmit() {
        
        try {
			
			if(accountNumberField.getText().toString().trim().equalsIgnoreCase("") && phoneNumberField.getText().toString().trim().equalsIgnoreCase(""))
				{
						
						try
						{
							AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
							alertBuilder.setTitle(getDbHelper().getLabelText(getString(R.string.Common_Message), getUserId()));
							alertBuilder.setMessage(""+getDbHelper().getLabelText(getString(R.string.Common_All_Blank_Message), getUserId())).setCancelable(false).setPositiveButton(getDbHelper().getLabelText(getString(R.string.Common_OK), getUserId()),
							
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.dismiss();									
								}
							});
							AlertDialog alert = alertBuilder.create();
							alert.show();
							
		
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					
				}
				else if (FormValidator.validateAccountNumber(getActivity(), getUserId(), getDbHelper(), accountNumberField)) ;
				else if (FormValidator.validateMobilePhone(getActivity(), getUserId(), getDbHelper(), phoneNumberField)) ;

				else if (!agreementCheckBox.isChecked()) {
					AppConstants.Companion.showAlertDialog(getActivity(), getDbHelper().getLabelText(getString(R.string.Common_Message), getUserId()), getDbHelper().getLabelText(getString(R.string.ML_Agreee),getUserId()), 1, getDbHelper().getLabelText(getString(R.string.Common_OK), getUserId()),"");
				} else {
					// Shown before the request starts. The responseCallback methods dismiss it,
					// except for a succeeded result whose tag does not match.
					ProgressDialogManager.showLoading(getActivity());
					Statement statement = new Statement();
					statement.setAccountId(accountNumberField.getText().toString().trim());
					// The phone number is sent in the billing-cycle field with spaces, hyphens and
					// parentheses removed, so "(555) 123-4567" becomes "5551234567".
					statement.setBillingCycle(phoneNumberField.getText().toString().trim().replaceAll("[\\s\\-()]", ""));
					// This tag must equal the string checked in onResponseParsed, or a successful
					// result is ignored.
					presenter.verifyOneTimePayment("ValidateOnetimepaymentMob", statement, getUserId());
				}

		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }

    public String showMessage(String message)
    {
		try{	
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
			alertBuilder.setTitle(getDbHelper().getLabelText(getString(R.string.Common_Message), getUserId()));
			alertBuilder.setMessage(""+getDbHelper().getMessageText(message, getUserId())).setCancelable(false).setPositiveButton(getDbHelper().getLabelText(getString(R.string.Common_OK), getUserId()),
					
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) 
				{
					dialog.dismiss();
				
				}
			});
			AlertDialog alert = alertBuilder.create();
			alert.show();
			
		}catch(Exception e)	{
			e.printStackTrace();
		}
		return "";
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without the listener interface fails at attach time rather than at the first
            // callback.
            this.listener = (PaymentReadyListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement Fragment_prelogin_step1_Listener");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_prelogin_paybill_step1_new, container, false);

        try{

			initGlobals();
			// The service must exist before the submit button can be used, because
			// validateAndSubmit calls it.
			presenter = new BillingService(new BillingResponseParser(), responseCallback);
        	this.accountNumberField = rootView.findViewById(R.id.et_account_number);
            this.phoneNumberField = rootView.findViewById(R.id.et_phone_number);

			//Actionbar controls
            this.listViewIcon = getActivity().findViewById(R.id.iv_listview);
            this.searchIcon = getActivity().findViewById(R.id.iv_searchicon);
            this.cardImagesLayout = rootView.findViewById(R.id.ll_card_images);
			this.agreementCheckBox = rootView.findViewById(R.id.cb_agreement);
			
            this.agreementLabel = rootView.findViewById(R.id.tv_agreement);
            this.submitButton = rootView.findViewById(R.id.bt_submit);
            this.agreementDetailLabel = rootView.findViewById(R.id.tv_agreement_detail);
            this.editModeLabel = getActivity().findViewById(R.id.tv_editmode);
            
			getGlobalAccess().translateViewGroup((ViewGroup) rootView);
		
			// The agreement text is read through the label table for the current user.
			String agreementTranslation = getDbHelper().getLabelText(getString(R.string.prelogin_payment_aggrement),getUserId()).toString();
			// Turns each literal two-character backslash-n into a space plus a real line break, so
			// "Terms\nApply" stored with a literal backslash displays on two lines.
			String formattedAgreementTranslation = agreementTranslation.replace("\\n", " \n");
			agreementDetailLabel.setText(formattedAgreementTranslation);

			//Hide actionbar buttons
            listViewIcon.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            editModeLabel.setVisibility(View.GONE);
            
            try {
				// If the stored lengths are missing or non-numeric, only the account filter is
				// skipped.
				AppConstants.Companion.setEditTextFilter(accountNumberField, Integer.parseInt(getDbHelper().getMaxLength("Account")), Integer.parseInt(getDbHelper().getMinLength("Account")), "UtilityAccountNumber");
			} catch (Exception e) {
				e.printStackTrace();
			}

            agreementLabel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // performClick toggles the box and runs its click handling just as a direct
                    // tap would.
                    agreementCheckBox.performClick();

                }
            });
            
            
            
            
            
            this.phoneNumberField.addTextChangedListener(new PhoneHyphenWatcher(3, 6, phoneNumberField, getActivity(), null));
           
            
        	this.submitButton.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			validateAndSubmit();
        		}
        	});
           
        
        }catch (Exception e) {
			e.printStackTrace();
		}
        
		// Sits outside the try block, so the card background is themed even if the earlier setup
		// failed.
		SCMUtils.setViewBackgroundColor(rootView.findViewById(R.id.cv_paybill), getSessionManager().getThemeColor());

        return rootView;
    }
    
    
    public interface PaymentReadyListener {
        public void onPaymentReady(Statement statement);
    }
    
    /**
     * Receives every result from presenter on behalf of this fragment and uses the fields found in
     * onCreateView.
     */
    private ResponseListener responseCallback = new ResponseListener() {
        @Override
        public void onCodeResult(String message, String requestTag, int errorCode) {
            ProgressDialogManager.dismissLoading();

            // The no-internet fallback message gets the network error screen. Any other message is shown
            // to the user as alert text.
            if(message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)){
                ((BaseActivity)getActivity()).showNetworkErrorAsync(getActivity());
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), message);
            }
        }

        @Override
        public void onJsonError(JSONException exception, String method) {
            // JSON errors and plain messages only dismiss the dialog, and no alert is shown.
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onMessage(String message, String requestTag) {
            ProgressDialogManager.dismissLoading();

        }

        @Override
        public void onResponseParsed(ServiceResult result, String method) throws JSONException {

            // Success requires a non-null result and method and a succeeded flag. Any other tag
            // with a succeeded result falls through without action.
            if(result != null && method != null && result.isSucceeded()){
                if(method.equals("ValidateOnetimepaymentMob")){
                	Statement statement = (Statement)result.getData();
					// The trimmed account number is copied into the customer ID so that the next
					// step receives it with the statement.
					statement.setCustomerId(accountNumberField.getText().toString().trim());
                	AppConstants.Companion.hideKeyboard(getActivity());
					try{
						ProgressDialogManager.dismissLoading();
						// Outcomes: an unpaid statement asks the user to try again. A paid
						// statement with a total due of "0" shows the statement-period text. Any
						// other non-empty total due goes to the alert check or straight to the
						// host, and an empty total due asks the user to try again.
						if(!statement.isPaid()) {
							showMessage(getString(R.string.Common_Try_Again));
						} else {
                            if (!statement.getTotalDue().equalsIgnoreCase("")) {
								if(statement.getTotalDue().equalsIgnoreCase("0")){
										String newLocationMessage = statement.getStatementPeriod();
										try
										{
											AppUtils.showAlertWithUpdate(getActivity(), newLocationMessage);
										}
										catch(Exception e)
										{
											e.printStackTrace();
										}
								} else if(((CustomerDetails)statement.getItems().get(0)).hasAlert()) {
									AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
									alertBuilder.setTitle(getDbHelper().getLabelText(getString(R.string.Common_Message), getUserId()));
									alertBuilder.setMessage("" + ((CustomerDetails) statement.getItems().get(0)).getAlertMessage()).setCancelable(false).setNegativeButton(getDbHelper().getLabelText(getString(R.string.Usage_GreenButton_Cancel), getUserId()),
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													dialog.dismiss();
													// Cancel finishes the host activity and ends the
													// payment flow.
													getActivity().finish();
												}
											}).setPositiveButton(getDbHelper().getLabelText(getString(R.string.ML_CONTINUE_BUTTON), getUserId()), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.dismiss();
											// Continue hands the statement on only after the user
											// has accepted the alert.
											listener.onPaymentReady(statement);
										}
									});
									AlertDialog alert = alertBuilder.create();
									alert.show();
                                } else {
									listener.onPaymentReady(statement);
								}
							} else {
								showMessage(getString(R.string.Common_Try_Again));
							}
						}
				} catch (Exception e) {
					e.printStackTrace();
						}
				}
			} else {
        		// Shows the service's own error text when there is a result, and the generic
        		// try-again message when the result is null.
        		ProgressDialogManager.dismissLoading();
        		if (result != null) {
        			AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
        		} else {
        			showMessage(getString(R.string.Common_Try_Again));
        		}
			}
		}
    };
}
