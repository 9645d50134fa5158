/*
 * Shows the two payment-method choices, card and bank account, and reports a tap on either to the
 * host activity through PaymentSelectListener as the string "Card" or "Bank". onAttach takes the
 * host activity as the listener. onCreateView inflates the layout, hides a choice when the
 * arguments turn it off, wires both click handlers and translates the view tree. The bank choice
 * is also hidden outside the Myaccount_Screen activity unless the global saved value is "1".
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

public class MyAccount_Add_Payment_Method_Fragment extends Fragment {

    LinearLayout creditLayout, bankLayout;
    RelativeLayout cardContainer;
    RelativeLayout bankContainer;
    TextView creditText, moduleNameText;
    AppPreferences settingsHelper;
    GlobalAccess globalAccess;
    PaymentSelectListener listener;

    /**
     * Both flags default to true, so a fragment created without arguments shows both choices.
     */
    Boolean bankEnabled = true, cardEnabled = true;
    ScmDBHelper dbHelper = null;
    String userId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity is the listener; if it does not implement PaymentSelectListener
            // the cast fails, the exception is ignored and listener stays null.
            listener = (PaymentSelectListener) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_add_payment_method, container, false);

        try {
            this.globalAccess = ((GlobalAccess) getActivity()
                    .getApplicationContext());
            settingsHelper = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            userId = settingsHelper.getString(AppConstants.Companion.getUserIdKey());

            cardContainer = (RelativeLayout) rootView
                    .findViewById(R.id.cv_creditcard);

            bankContainer= (RelativeLayout) rootView
                    .findViewById(R.id.cv_bankaccount);
            creditLayout = (LinearLayout) rootView
                    .findViewById(R.id.ll_credit);

            bankLayout = (LinearLayout) rootView
                    .findViewById(R.id.ll_bank_account);

            creditText = rootView.findViewById(R.id.tv_credit);
            moduleNameText = getActivity().findViewById(R.id.tv_modulename);

            Bundle args = getArguments();
            if (args != null) {
                // A missing key keeps its default of true, so only an explicit false hides a
                // choice.
                bankEnabled = args.getBoolean("Bank", true);
                cardEnabled = args.getBoolean("Card", true);
            }

            if(!bankEnabled)
            {
                bankContainer.setVisibility(View.GONE);
            }

            if(!cardEnabled)
            {
                cardContainer.setVisibility(View.GONE);

            }



            // Clicks are handled on the inner LinearLayouts, while visibility is set on the outer
            // containers.
            creditLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPaymentSelected("Card");
                }
            });

            bankLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   listener.onPaymentSelected("Bank");
                }
            });

            globalAccess.translateViewGroup((ViewGroup) rootView);

            // Runs after the argument checks and can only hide, never reshow: the bank choice
            // stays visible only when the arguments allow it and either the host class is named
            // Myaccount_Screen (ignoring case) or the saved value is "1".
            if(!getActivity().getClass().getSimpleName().equalsIgnoreCase("Myaccount_Screen") && !GlobalAccess.getInstance().getSavedValue().equalsIgnoreCase("1"))
            {
                bankContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure during setup is logged, and the partly wired view is still returned
            // below.
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Implemented by the host activity; payment is always "Card" or "Bank" from this fragment.
     */
    public interface PaymentSelectListener
    {
        void onPaymentSelected(String payment);
    }
}
