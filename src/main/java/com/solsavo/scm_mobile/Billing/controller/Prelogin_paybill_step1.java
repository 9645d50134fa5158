/*
 * Collects an account number and a phone number, validates them on screen, and checks them against
 * a one-time-payment web service before handing the result to the hosting activity. The host must
 * implement PaybillStepListener, which onAttach enforces. onCreateView wires the fields and sets
 * the submit button to call validateAndSubmit, which runs its checks in a fixed order and then
 * starts ValidateAccountTask. The task calls the service off the UI thread, then either shows a
 * message or passes the returned statement to onPaymentValidated.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import app.base.BaseActivity;
import app.common.PhoneHyphenWatcher;
import app.billing2.Statement;
import app.util.AppUtils;
import webservice.WebServices;

public class Prelogin_paybill_step1 extends BaseFragment {

    /**
     * Set in onAttach from the host activity. Both goBack and the task's success path call it, so
     * they depend on the fragment being attached.
     */
    private PaybillStepListener listener;
    private EditText accountNumberField, phoneNumberField;
    private TextView listViewIcon, searchIcon,
    	editModeLabel;
    private Button submitButton;
    
    public Prelogin_paybill_step1() {
    }
    
    public void goBack() {
    	this.listener.onBack();
    }

    /**
     * The checks stop at the first failure, in this order: both fields blank gives one combined
     * alert, then each blank field, then an account number longer than 16 characters, then a phone
     * number shorter than 12 characters, then network availability. The length test counts
     * separators because stripping happens only in the task, so "555-123-4567" (12 characters)
     * passes while "5551234567" (10) is rejected.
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
				else if(accountNumberField.getText().toString().trim().equalsIgnoreCase(""))
				{
					accountNumberField.requestFocus();
					showMessage(getString(R.string.Error_OTP_AccountNumber));
				}
				else if(phoneNumberField.getText().toString().trim().equalsIgnoreCase(""))
				{
					phoneNumberField.requestFocus();
					showMessage(getString(R.string.Error_OTP_PhoneNumber));
				} else if(accountNumberField.getText().toString().trim().length() > 16){
					accountNumberField.requestFocus();
					showMessage(getString(R.string.Error_OTP_AccountNumber));
				} else if(phoneNumberField.getText().toString().trim().length() < 12){
					phoneNumberField.requestFocus();
					showMessage(getString(R.string.Error_OTP_PhoneNumber));
				} else if(AppUtils.isNetworkAvailable(getActivity())) {
					// The context must be set before execute because onPreExecute reads it to show
					// the loading dialog.
					final ValidateAccountTask task = new ValidateAccountTask();
					task.context = getActivity();
					task.execute(accountNumberField.getText().toString().trim(), phoneNumberField.getText().toString().trim());
				}else{
					((BaseActivity)getActivity()).showNetworkErrorAsync(getActivity());
				}

		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }

    private class ValidateAccountTask extends AsyncTask<String, Void, Statement> {
        protected Context context;
        Boolean enabled = true;

        @Override
	    protected Statement doInBackground(String... params) {
            // Any exception in the call leaves this null, and onPostExecute treats null as a
            // failure.
            Statement response = null;
            try{
                Statement statement = new Statement();
                statement.setAccountId(params[0]);
                // The phone number travels in the statement's billing-cycle field with spaces,
                // hyphens and parentheses removed, so "(555) 123-4567" is sent as "5551234567".
                statement.setBillingCycle(params[1].replaceAll("[\\s\\-()]", ""));
                response= WebServices.validateOneTimePayment(statement, getUserId());
            }catch(Exception e){
                e.printStackTrace();
            }
            return response;
		}
		
		@Override
	    protected void onPostExecute(Statement response) {
		    super.onPostExecute(response);
            // The keyboard is hidden and the dialog dismissed before branching, so both happen on
            // every outcome unless an earlier call throws.
            AppConstants.Companion.hideKeyboard(getActivity());
            try{
                ProgressDialogManager.dismissLoading();
				// Outcomes: a null or unpaid response asks the user to try again. A paid response
				// with an empty total due is handed to the listener. A total due of exactly "0"
				// shows the statement-period text, and any other non-empty total due asks the user
				// to try again.
				if(response != null && response.isPaid())
				{
					if(!response.getTotalDue().equalsIgnoreCase(""))
					{	
						if(response.getTotalDue().equalsIgnoreCase("0"))
						{
							// In this case the statement-period field carries the text shown to
							// the user.
							String newLocationMessage = response.getStatementPeriod();
							try
							{
								AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
								alertBuilder.setTitle(getDbHelper().getLabelText(getString(R.string.Common_Message), getUserId()));
								alertBuilder.setMessage(""+newLocationMessage).setCancelable(false).setPositiveButton(getDbHelper().getLabelText(getString(R.string.Common_OK), getUserId()),
								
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
						else
						{
								
							
							showMessage(getString(R.string.Common_Try_Again));
						}
					}
					else
					{				
						// This is the only path that advances the host to the next step.
						listener.onPaymentValidated(response);
					}
						
				}
				else
				{
					
					showMessage(getString(R.string.Common_Try_Again));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				
                }

			}
		@Override
	    protected void onPreExecute() { 
			// Uses the context assigned before execute, and the dialog is dismissed in
			// onPostExecute.
			ProgressDialogManager.showLoading(context);
		}
	}

    /**
     * Treats its argument as a message key that is translated for the current user through
     * getMessageText. The title and button labels go through getLabelText. Failures are only
     * logged, and the return value is always an empty string.
     */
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
            // A host that does not implement the listener fails here at attach time instead of
            // later at a callback.
            this.listener = (PaybillStepListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement Fragment_prelogin_step1_Listener");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_prelogin_paybill_screen1, container, false);

        try{

			initGlobals();
			
        	this.accountNumberField = rootView.findViewById(R.id.et_account_number);
            this.phoneNumberField = rootView.findViewById(R.id.et_phone_number);

			//Actionbar controls
            this.listViewIcon = getActivity().findViewById(R.id.iv_listview);
            this.searchIcon = getActivity().findViewById(R.id.iv_searchicon);
            
            
            this.submitButton = rootView.findViewById(R.id.bt_submit);
          
            this.editModeLabel = getActivity().findViewById(R.id.tv_editmode);
            
		
            
           
            
            
			// Runs after the views are found, so that their texts are translated for the current
			// language.
			getGlobalAccess().translateViewGroup((ViewGroup) rootView);
			
			//Hide actionbar buttons
            listViewIcon.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            editModeLabel.setVisibility(View.GONE);
            
            try {
				// The account field is limited by the minimum and maximum lengths stored under
				// "Account". If either stored value is not numeric, only this filter is skipped
				// and the remaining setup still runs.
				AppConstants.Companion.setEditTextFilter(accountNumberField, Integer.parseInt(getDbHelper().getMaxLength("Account")), Integer.parseInt(getDbHelper().getMinLength("Account")), "UtilityAccountNumber");
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}
            
            
            
            
            
            this.phoneNumberField.addTextChangedListener(new PhoneHyphenWatcher(3, 6, phoneNumberField, getActivity(), null));
           
            
        	this.submitButton.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			validateAndSubmit();
        		}
        	});
           
        
        }catch (Exception e) {
			// Any setup failure is logged, and the inflated view is still returned, possibly with
			// only some listeners attached.
			e.printStackTrace();
		}

        return rootView;
    }
    
    
    /**
     * The host implements these callbacks so that this step can move the flow back or forward.
     */
    public interface PaybillStepListener{
        public void onBack();
        public void onPaymentValidated(Statement statement);
    }
}
