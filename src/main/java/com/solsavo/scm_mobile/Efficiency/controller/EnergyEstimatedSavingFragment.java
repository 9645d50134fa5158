/*
 * Shows an estimated-savings summary: a message passed in the "Message" argument and six dollar
 * amounts. The amounts are taken from the static list EnergyLowIncomeFragment.rebatePrograms. Each
 * entry's getSecond name is compared without case against six fixed program names, and its
 * getThird amount is written to the matching text view with a "+ $" prefix. The submit button
 * forwards to the host activity, which must implement OnSubmitListener; this is checked when the
 * fragment attaches.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.app.Activity;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;

public class EnergyEstimatedSavingFragment extends BaseFragment {
    TextView messageView, liheapText, careText, weatherizationText, lightingText, peakRebateText, typicalBillText;
    Button submitButton;
    /**
     * Holds the host activity, set in onAttach before any click can reach it.
     */
    OnSubmitListener submitListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is what enforces the contract: a host that does not implement
            // OnSubmitListener fails at attach time rather than on the first click.
            submitListener = (OnSubmitListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_low_income_estimeted_savings, container, false);
        try {
            // initGlobals runs before getGlobalAccess is used, and the view group is passed to
            // translateViewGroup before the message and amounts below are set.
            initGlobals();
            getGlobalAccess().translateViewGroup((ViewGroup) view);
            messageView = view.findViewById(R.id.tv_message);
            liheapText = view.findViewById(R.id.tv_liheap_details);
            careText = view.findViewById(R.id.tv_care_details);
            weatherizationText = view.findViewById(R.id.tv_weatherization_details);
            lightingText = view.findViewById(R.id.tv_lighting_details);
            peakRebateText = view.findViewById(R.id.tv_peak_rebate_saving_details);
            typicalBillText = view.findViewById(R.id.tv_typical_bill_details);
            submitButton = view.findViewById(R.id.bt_submit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // getArguments is null when the fragment was created without arguments, and the
            // message view is then left as the layout has it. A bundle without "Message" sets null
            // text.
            BaseBundle extras = getArguments();
            if (extras != null) {
                try {
                    String message = extras.getString("Message");
                    messageView.setText(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Every entry is checked against all six names. An entry matching none is ignored, and
            // its view keeps its layout text. When two entries share a name, the later one wins.
            // For example, "care" matches "CARE" because equalsIgnoreCase ignores only case.
            for (int i = 0; i < EnergyLowIncomeFragment.rebatePrograms.size(); i++) {
                if (EnergyLowIncomeFragment.rebatePrograms.get(i).getSecond().equalsIgnoreCase("liheap")) {
                    // The amount is the getThird (RebateAmount) string, prefixed as is: "12.50" becomes "+
                    // $12.50". An empty value shows "+ $0.00".
                    String tokenType = EnergyLowIncomeFragment.rebatePrograms.get(i).getThird();
                    if (!tokenType.isEmpty()) {
                        liheapText.setText("+ $" + tokenType);
                    } else {
                        liheapText.setText("+ $0.00");
                    }
                }
                if (EnergyLowIncomeFragment.rebatePrograms.get(i).getSecond().equalsIgnoreCase("CARE")) {
                    String tokenType = EnergyLowIncomeFragment.rebatePrograms.get(i).getThird();
                    if (!tokenType.isEmpty()) {
                        careText.setText("+ $" + tokenType);
                    } else {
                        careText.setText("+ $0.00");
                    }
                }
                if (EnergyLowIncomeFragment.rebatePrograms.get(i).getSecond().equalsIgnoreCase("Weatherization")) {
                    String tokenType = EnergyLowIncomeFragment.rebatePrograms.get(i).getThird();
                    if (!tokenType.isEmpty()) {
                        weatherizationText.setText("+ $" + tokenType);
                    } else {
                        weatherizationText.setText("+ $0.00");
                    }
                }
                if (EnergyLowIncomeFragment.rebatePrograms.get(i).getSecond().equalsIgnoreCase("Lighting")) {
                    String tokenType = EnergyLowIncomeFragment.rebatePrograms.get(i).getThird();
                    if (!tokenType.isEmpty()) {
                        lightingText.setText("+ $" + tokenType);
                    } else {
                        lightingText.setText("+ $0.00");
                    }
                }
                // The whole name must match apart from case, spaces included, so "Peak rebate
                // saving" would not fill this view.
                if (EnergyLowIncomeFragment.rebatePrograms.get(i).getSecond().equalsIgnoreCase("Peak rebate savings")) {
                    String tokenType = EnergyLowIncomeFragment.rebatePrograms.get(i).getThird();
                    if (!tokenType.isEmpty()) {
                        peakRebateText.setText("+ $" + tokenType);
                    } else {
                        peakRebateText.setText("+ $0.00");
                    }
                }
                // Entries named "Other energy savings" fill typicalBillText, whose name differs
                // from the program name.
                if (EnergyLowIncomeFragment.rebatePrograms.get(i).getSecond().equalsIgnoreCase("Other energy savings")) {
                    String tokenType = EnergyLowIncomeFragment.rebatePrograms.get(i).getThird();
                    if (!tokenType.isEmpty()) {
                        typicalBillText.setText("+ $" + tokenType);
                    } else {
                        typicalBillText.setText("+ $0.00");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is attached outside the try blocks above. An exception thrown by the host's
        // onSubmit is printed and does not reach the click handler's caller.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    submitListener.onSubmit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * The contract the host activity must implement to receive the submit click.
     */
    public interface OnSubmitListener {
        void onSubmit();
    }
}
