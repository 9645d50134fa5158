/*
 * Shows a chooser of water, power and gas cards for usage comparison. Each card appears only when
 * its database flag is set and the saved utility types list holds its letter code. onAttach stores
 * the host activity as the listener. onCreateView then reads preferences and the database, binds
 * the cards, hides the solar card and runs showAvailableUtilities. If exactly one card is shown,
 * its listener method runs and the host activity finishes; otherwise a tapped card hides the
 * keyboard and forwards to its listener method.
 */
package com.solsavo.scm_mobile.Compare.controller;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.AppPreferences;

import java.util.List;

public class UtilityChoiceFragment extends Fragment {

	/**
	 * Host activity, cast in onAttach, which the Fragment lifecycle runs before onCreateView; the
	 * single-utility shortcut and every card click call it.
	 */
	UtilityChoiceListener listener;
	GlobalAccess globalAccess;
	RelativeLayout waterCard,powerCard,gasCard,solarCard;
	TextView powerDetails,waterDetails, gasDetails;
	List<String> utilityTypes = null;
	ScmDBHelper dbHelper = null;
	AppPreferences prefsStore;
    String languageCode;
    boolean loaded = false;

    /**
     * Set by showAvailableUtilities for each card it makes visible; visibleCount counts those
     * cards and decides the shortcut in onCreateView.
     */
    boolean hasPower = false, hasWater = false, hasGas = false;
    int visibleCount = 0;

	/*
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view=inflater.inflate(R.layout.fragment_usage_screen,container,false);
        // A failure here is only printed and can leave dbHelper null, in which case the first
        // check in showAvailableUtilities throws and its own catch absorbs it.
        try {
            prefsStore = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            languageCode = prefsStore.getString(AppConstants.Companion.getLanguageCodeKey());
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();

            // The stored utility types string becomes the list of letter codes that
            // showAvailableUtilities matches against W, E and G.
            utilityTypes = AppConstants.Companion.splitToList(prefsStore.getString(AppConstants.Companion.getUtilityTypesKey()));

        } catch (Exception e) {
            e.printStackTrace();
        }


		try {
		//assigning Ids
		waterCard=view.findViewById(R.id.cv_water);
		powerCard = view.findViewById(R.id.cv_power);
		gasCard = view.findViewById(R.id.cv_gas);
		solarCard = view.findViewById(R.id.cv_solar);
		
		powerDetails =view.findViewById(R.id.tv_power_details);
		waterDetails =view.findViewById(R.id.tv_water_details);
		gasDetails =view.findViewById(R.id.tv_gas_details);

		// Solar is never offered here; only water, power and gas are checked below.
		solarCard.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

        // Must run after the views above are bound, since it sets their visibility and text and
        // fills in the flags read next.
        showAvailableUtilities();
        try {
            // With a single available utility, open it directly and close this chooser
            if(visibleCount == 1) {

                // Example: with only the Gas flag set and G in the list, visibleCount is 1 and
                // hasGas is true, so only openGasUsage runs.
                if (hasPower) listener.openPowerUsage();
                if (hasWater) listener.openWaterUsage();
                if (hasGas) listener.openGasUsage();

                getActivity().finish();
            }
            // The click handlers are attached even when finish has already been requested above.
            waterCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    listener.openWaterUsage();
                }
            });
            powerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    listener.openPowerUsage();
                }
            });
            gasCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    listener.openGasUsage();
                }
            });

            globalAccess.applyTypeface((ViewGroup) view);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return view;
	}

    /**
     * Resets visibleCount, then tests water, power and gas in that order. A card is shown, counted
     * and flagged only when both its database flag and its letter code pass. One try wraps all
     * three checks, so an exception in an earlier check skips the later ones.
     */
    private void showAvailableUtilities() {
        visibleCount = 0;
        try {
            if (dbHelper.getFlag("Water") &&  AppConstants.Companion.containsValue(utilityTypes,"W")) {
                waterCard.setVisibility(View.VISIBLE);
                visibleCount++;
                hasWater = true;
                // The detail text is looked up by the string resource value and the language
                // code.
                waterDetails.setText(dbHelper.getTextByKey(getString(R.string.Compare_ViewWaterConsumption),languageCode));
            }

            if (dbHelper.getFlag("Power") &&  AppConstants.Companion.containsValue(utilityTypes,"E")) {
                powerCard.setVisibility(View.VISIBLE);
                visibleCount++;
                hasPower = true;
                powerDetails.setText(dbHelper.getTextByKey(getString(R.string.Compare_ViewPowerConsumption),languageCode));
            }

            if (dbHelper.getFlag("Gas") &&  AppConstants.Companion.containsValue(utilityTypes,"G")) {
                gasCard.setVisibility(View.VISIBLE);
                visibleCount++;
                hasGas = true;
                gasDetails.setText(dbHelper.getTextByKey(getString(R.string.Compare_ViewGasConsumption),languageCode));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Callbacks the host activity must implement; onAttach enforces this through its cast.
     */
    public interface UtilityChoiceListener {

        public void openGasUsage();

        public void openWaterUsage();

        public void openPowerUsage();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that doesn't implement the interface gets a ClassCastException whose message
            // names the activity, so the fragment cannot attach without a listener.
            listener = (UtilityChoiceListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }
    /**
     * Hides the soft keyboard using the window token of the host activity's decor view, with flags
     * 0. It is called only from card clicks, while the fragment is attached and getActivity is
     * available.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getWindow()
                .getDecorView().getWindowToken(), 0);
    }


}
