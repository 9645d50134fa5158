/*
 * Decides which of three rate cards to show from two database flags each plus the stored utility
 * list, fills each shown card's text for the selected premise, and hands the user's choice to the
 * host activity through OnRateSelectedListener. onAttach stores the activity as the listener.
 * onCreateView then reads preferences and the database helper, binds the views, runs
 * showAvailableRates, and reads the count and flags it leaves behind. With exactly one card shown,
 * the matching callback fires at once without a tap; otherwise a card click hides the keyboard and
 * forwards the choice.
 */
package com.solsavo.scm_mobile.sidedrawer.rate.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import java.util.List;

public class UsageRate_Fragment extends BaseFragment {

    RelativeLayout gasCard, powerCard, waterCard;
    OnRateSelectedListener rateSelectedListener;
    TextView gasDetails, powerDetails, waterDetails;
    String selectedPremise;
    AppPreferences preferenceHelper;
    ScmDBHelper dbHelper = null;
    GlobalAccess globalAccess;
    List<String> utilityList = null;
    /**
     * Number of cards made visible by the last showAvailableRates call; onCreateView opens a rate
     * directly only when it equals one.
     */
    int shownCount = 0;

    boolean isURLInitialized = false;
    /**
     * Set to true by showAvailableRates when a card is shown and read by onCreateView to pick the
     * callback; only isGasShown has an explicit initializer, the other two start false as field
     * defaults.
     */
    boolean isPowerShown, isWaterShown, isGasShown = false;

    // Interface for container activity to handle utility selection
    public interface OnRateSelectedListener {
        void onPowerRateSelected();

        void onWaterRateSelected();

        void onGasRateSelected();
    }

    /**
     * Uses the decor view's window token, so the soft keyboard is dismissed whichever view in the
     * activity has focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                .getWindowToken(), 0);
    }

    // Shows the rate card of each enabled utility and counts the shown cards
    private void showAvailableRates() {
        // Reset so that each call counts only the cards shown in this pass.
        shownCount = 0;

        // One try wraps all three checks, so an exception in the water check skips power and gas
        // and leaves shownCount counting only the cards shown before it.
        try {
            //Check for Water details
            if (dbHelper.getFlag("Water") && dbHelper.getFlag("Water.Rate")) {
                // A utility needs its global flag, its ".Rate" flag and its code ("W", "E" or "G")
                // in the utility list; a card failing any check is left as the layout inflated it.
                // With water and gas enabled and no "E" in the list, shownCount ends at 2.
                if (AppConstants.keys.containsUtility(utilityList, "W")) {
                    waterCard.setVisibility(View.VISIBLE);
                    shownCount++;
                    isWaterShown = true;

                    // Load water text from database
                    waterDetails.setText(dbHelper.getTextByKey(getString(R.string.Rates_ViewWaterConsumption), selectedPremise));
                }
            }

            //Check for Power details
            if (dbHelper.getFlag("Power") && dbHelper.getFlag("Power.Rate")) {
                if (AppConstants.keys.containsUtility(utilityList, "E")) {
                    powerCard.setVisibility(View.VISIBLE);
                    shownCount++;
                    isPowerShown = true;

                    // Load power text from database
                    powerDetails.setText(dbHelper.getTextByKey(getString(R.string.Rates_ViewPowerConsumption), selectedPremise));
                }
            }

            //Check for Gas details
            if (dbHelper.getFlag("Gas") && dbHelper.getFlag("Gas.Rate")) {
                if (AppConstants.keys.containsUtility(utilityList, "G")) {
                    gasCard.setVisibility(View.VISIBLE);
                    shownCount++;
                    isGasShown = true;

                    // Load gas text from database
                    gasDetails.setText(dbHelper.getTextByKey(getString(R.string.Rates_ViewGasConsumption), selectedPremise));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails here if the host activity does not implement the listener, rather
            // than on the first callback.
            rateSelectedListener = (OnRateSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usage_screen, container, false);

        try {
            preferenceHelper = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());

            // The selected premise is passed to every getTextByKey call, so the card texts
            // describe that premise.
            selectedPremise = preferenceHelper.getString(AppConstants.keys.selectedPremiseKey());
            globalAccess = (GlobalAccess)getActivity().getApplicationContext();

            String utilityRes = preferenceHelper.getString(AppConstants.keys.utilityListKey());
            // The stored string is split into the codes that showAvailableRates looks up; if
            // reading it throws, utilityList stays null.
            utilityList = AppConstants.keys.splitUtilities(utilityRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initialize views
        try {
            // Views must be bound before showAvailableRates runs, since it sets visibility and
            // text on them.
            gasCard = view.findViewById(R.id.cv_gas);
            powerCard = view.findViewById(R.id.cv_power);
            waterCard = view.findViewById(R.id.cv_water);

            gasDetails = view.findViewById(R.id.tv_gas_details);
            powerDetails = view.findViewById(R.id.tv_power_details);
            waterDetails = view.findViewById(R.id.tv_water_details);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Show available rates; a single available rate is opened directly
        try {
            showAvailableRates();

            // With a single card the choice is made for the user: if only gas passed the checks,
            // shownCount is 1 and isGasShown is true, so onGasRateSelected is called while the
            // view is still being created.
            if (shownCount == 1) {
                if (isPowerShown) {
                    rateSelectedListener.onPowerRateSelected();
                }

                if (isWaterShown) {
                    rateSelectedListener.onWaterRateSelected();
                }
                if (isGasShown) {
                    rateSelectedListener.onGasRateSelected();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Click listeners for the rate options
            waterCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        hideKeyboard();
                        rateSelectedListener.onWaterRateSelected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            powerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        hideKeyboard();
                        rateSelectedListener.onPowerRateSelected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            gasCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        hideKeyboard();
                        rateSelectedListener.onGasRateSelected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the listeners are set and receives the whole inflated root, which is then
        // returned for display.
        globalAccess.setupViewGroup((ViewGroup) view);

        return view;
    }
}
