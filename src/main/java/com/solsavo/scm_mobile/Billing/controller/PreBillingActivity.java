/*
 * Runs the pre-login bill payment flow in one fragment container. It starts on
 * Prelogin_paybill_step1_new and moves forward as the hosted screens call back into this activity.
 * Each callback puts the bill data under "data" and pushes the next screen through fragmentNav:
 * payment-ready and agreement-accepted open Prelogin_Paybill_step2, payment-validated opens the
 * agreement screen, and a submitted bill list opens Prelogin_Paybill_Step3. Speech results with
 * request code 100 are sent as keyword commands to whichever tagged screen is visible.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.PreferenceStore;

import app.base.BaseActivity;

import app.common.FragmentNavigator;

import java.util.ArrayList;
import java.util.Locale;

import app.billing2.CustomerDetails;
import app.billing2.Statement;

public class PreBillingActivity extends BaseActivity implements Prelogin_paybill_step1.PaybillStepListener, Prelogin_Paybill_agreement.AgreementListener,Prelogin_paybill_step1_new.PaymentReadyListener, Prelogin_Paybill_step2.Step2Listener
{
	TextView moduleNameView;
	TextView backButton;
	PreferenceStore session;
	GlobalAccess appContext;
	ScmDBHelper dbHelper3 = null;
	String customerId;
    RelativeLayout topBar;
    RelativeLayout bottomBar;
    /**
     * Assigned only in onBillSubmitted, so it is null until a bill list has been submitted.
     */
    public Prelogin_Paybill_Step3 step3Fragment;
    public FragmentNavigator fragmentNav;
    /**
     * The amount entry of the pay-bill step; PhoneHyphenWithCharWatcher shows its placeholder while
     * the field holds only the currency symbol. Stays null until a step sets it.
     */
    public AmountSection amountSection;

    public static class AmountSection {
        public View placeholderView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prelogin_comman);

        // Setup failures are printed and swallowed, so initViews still runs and the first screen
        // appears even if preferences, the database helper or the mic setup fail.
        try
        {
	    appContext = (GlobalAccess) getApplicationContext();
	    session = PreferenceStore.getInstance(PreBillingActivity.this);
	    dbHelper3 = ScmDBHelper.getInstance(PreBillingActivity.this);
	    customerId = session.getString(AppConstants.Companion.getCustomerIdKey());
            setupMicButton();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        initViews();
    }

    private void initViews()
    {
	    moduleNameView = findViewById(R.id.tv_modulename);
            backButton = findViewById(R.id.tv_back);

            fragmentNav = new FragmentNavigator(PreBillingActivity.this, R.id.li_fragmentlayout);

            topBar = findViewById(R.id.rel_topbar);
            bottomBar = findViewById(R.id.rel_bottombar);

            backButton.setOnClickListener(backClickListener);
            // The title is looked up by key in the local database for the current language.
            moduleNameView.setText(getDbHelper().getTextByKey("ML_BILLING_BTN_PayBill", getLanguageCode()));
            // onBackPressed recognises this first screen by its class to decide when to finish the
            // activity.
            fragmentNav.replaceAndPush(new Prelogin_paybill_step1_new(), null,
                    "Prelogin_paybill_step1_new",
                    "Prelogin_paybill_step1_new");
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
    }
	
    @Override	
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only a successful result for request code 100 with non-null data is handled; any other
    	// result gets just the default handling.
    	if(requestCode == 100  && resultCode == RESULT_OK && null != data)
        {
            try {
                // Screens are found by the tags they were pushed with; an unused or removed tag
                // yields null, and that branch is skipped.
                Prelogin_paybill_step1 step1Fragment =
                        (Prelogin_paybill_step1) getSupportFragmentManager()
                                .findFragmentByTag("Prelogin_paybill_step1");

                Prelogin_Paybill_step2 step2Fragment =
                        (Prelogin_Paybill_step2) getSupportFragmentManager()
                                .findFragmentByTag("Prelogin_Paybill_step2");

                Prelogin_Paybill_agreement agreementFragment =
                        (Prelogin_Paybill_agreement) getSupportFragmentManager()
                                .findFragmentByTag("Prelogin_Paybill_agreement");

                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                // Only the first, best-ranked recognition result is used. It is lowercased with a
                // fixed English locale so matching does not depend on the device locale; "Make
                // Payment" becomes "make payment", which matches on step 2.
                final String nResult = result.get(0).toLowerCase(Locale.ENGLISH);

                String message = null;

                // At most one screen handles a command. They are checked in the order step1,
                // step2, agreement, and the first whose isVisible() is true wins. Matching uses contains,
                // so a keyword inside a longer phrase also triggers.
                if (step1Fragment != null && step1Fragment.isVisible())
                {
                    // Keywords are tested in order, so a phrase with several runs only the first
                    // match: "cancel and go back" cancels.
                    if (nResult.contains("submit"))
                    {
                        step1Fragment.validateAndSubmit();
                    } else if (nResult.contains("cancel")) {
                        step1Fragment.goBack();
                    } else if (nResult.contains("back")) {
                        onBackPressed();
                    } else {
                        message = AppConstants.Companion.getVoiceNotRecognizedPrefix() + result.get(0);
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                } else if (step2Fragment != null && step2Fragment.isVisible()) {
                    if (nResult.contains("make payment")) {
                        step2Fragment.validateAndSubmit();
                    } else if (nResult.contains("cancel")) {
                        step2Fragment.cancelPayment();
                    } else if (nResult.contains("back")) {

                        onBackPressed();
                    } else {
                        message = AppConstants.Companion.getVoiceNotRecognizedPrefix() + result.get(0);
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                } else if (agreementFragment != null && agreementFragment.isVisible()) {
                    if (nResult.contains("i agree")) {
                        agreementFragment.submitAgreement();
                    } else if (nResult.contains("cancel") || nResult.contains("disagree")) {
                        agreementFragment.closeScreen();
                    } else if (nResult.contains("back")) {
                        onBackPressed();
                    } else {
                        message = AppConstants.Companion.getVoiceNotRecognizedPrefix() + result.get(0);
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }catch (Exception e){
            }
        }
    }
    private View.OnClickListener backClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            onBackPressed();
        }
    };

    /**
     * Called by Prelogin_Paybill_step2 after its form validates; the list goes into the bundle as
     * a Serializable.
     */
    @Override
    public void onBillSubmitted(ArrayList<CustomerDetails> billList)
    {
        try{

            Bundle bundle = new Bundle();
            bundle.putSerializable("data", billList);
            step3Fragment = new Prelogin_Paybill_Step3();
            fragmentNav.replaceAndPush(step3Fragment, bundle,
                    "Prelogin_Paybill_Step3",
                    "Prelogin_Paybill_Step3");
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

        /**
         * Prelogin_Paybill_step2 reads this Statement back from the same "data" key to prefill its
         * form.
         */
        @Override
    public void onPaymentReady(Statement billList)
  {
      try{

          Bundle bundle = new Bundle();
          bundle.putSerializable("data", billList);
          fragmentNav.replaceAndPush(new Prelogin_Paybill_step2(), bundle,
                  "Prelogin_Paybill_step2",
                  "Prelogin_Paybill_step2");
          topBar.setVisibility(View.VISIBLE);
          bottomBar.setVisibility(View.GONE);

      }catch (Exception ex)
      {
          ex.printStackTrace();
      }
  }
    /**
     * Passes the same Statement to the agreement screen so submitAgreement can hand it back.
     */
    @Override
    public void onPaymentValidated(Statement billList)
    {
        try{

            Bundle bundle = new Bundle();
            bundle.putSerializable("data", billList);
            fragmentNav.replaceAndPush(new Prelogin_Paybill_agreement(), bundle,
                    "Prelogin_Paybill_agreement",
                    "Prelogin_Paybill_agreement");

            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAgreementAccepted(Statement billList)
    {
        try{

            // Fragment transactions run asynchronously, so pending ones are completed first to
            // settle the agreement screen before step 2 replaces it.
            fragmentNav.executePendingTransactions();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", billList);
            fragmentNav.replaceAndPush(new Prelogin_Paybill_step2(), bundle,
                    "Prelogin_Paybill_step2",
                    "Prelogin_Paybill_step2");
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }


    /**
     * Checks the fragment now in the container. From the first screen the activity finishes.
     * Otherwise the default handling pops the fragment back stack when it has entries, or
     * finishes.
     */
    @Override
    public void onBackPressed()
    {
        try{
            Fragment topFragment = this.getSupportFragmentManager()
                    .findFragmentById(R.id.li_fragmentlayout);
            if (topFragment instanceof Prelogin_paybill_step1_new)
            {
                finish();
            } else {

                super.onBackPressed();
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * A hosted screen's back request is handled exactly like the on-screen back text and system
     * back.
     */
    @Override
    public void onBack() {
        onBackPressed();
    }
}
