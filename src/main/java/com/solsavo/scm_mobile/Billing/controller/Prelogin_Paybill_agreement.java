/*
 * Shows the localized payment agreement text. When the user accepts, by button or by voice, it
 * hands the Statement it was created with back to the host through AgreementListener. Closing
 * instead finishes the whole activity. The listener is bound in onAttach, so the host must
 * implement AgreementListener.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;

import app.billing2.Statement;

public class Prelogin_Paybill_agreement extends BaseFragment
{
    private TextView welcomeDetails;
    private Button makePaymentButton;
    private AgreementListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.popup_prelogin_license_agreement, container, false);
        try
        {
            initGlobals();
            hideSearchIcon();
            hideEditModeView();
            makePaymentButton = view.findViewById(R.id.btn_make_payment);
            getGlobalAccess().translateViewGroup((ViewGroup) view);

            welcomeDetails = view.findViewById(R.id.tv_welcome_details);
            String welcomeDetailsStr= getDbHelper().getTextByKey(getString(R.string.prelogin_payment_aggrement),getUserId()).toString();
            // The stored text holds a literal backslash followed by n rather than a newline
            // character; each such pair becomes a space and a real line break.
            String welcomeDetailsText=welcomeDetailsStr.replace("\\n"," \n");
            welcomeDetails.setText(welcomeDetailsText);

            makePaymentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitAgreement();
                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }
    public void closeScreen()
    {
        try {
            // Ends the whole payment flow rather than returning to the previous step.
            getActivity().finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void submitAgreement()
    {
        // Needs the "data" argument that the host sets when pushing this screen; without arguments
        // this call throws.
        listener.onAgreementAccepted((Statement)getArguments().getSerializable("data"));

    }

    @Override
    public void onAttach(Activity context)
    {
        super.onAttach(context);
        try
        {
            // A host that does not implement AgreementListener fails here at attach time instead
            // of on the first accept.
            listener = (AgreementListener) context;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    public interface AgreementListener
    {
        void onAgreementAccepted(Statement bills);
    }
}
