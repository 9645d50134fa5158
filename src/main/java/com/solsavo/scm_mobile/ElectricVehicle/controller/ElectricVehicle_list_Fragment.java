/*
 * Entry menu for the electric vehicle module, showing up to two cards: one for the user's vehicles
 * and one for charging stations. Each card is made visible only when its database flag is on, and
 * tapping a card hides the keyboard and hands navigation to Electricvehicle_Screen. The toolbar
 * title comes from a comma-separated localized string, and onResume hides the activity's search
 * and list icons again.
 */
package com.solsavo.scm_mobile.ElectricVehicle.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

public class ElectricVehicle_list_Fragment extends Fragment {
    RelativeLayout electricVehicleCard, chargingCard;
    AppPreferences settingsHelper;
    GlobalAccess globalAccess;
    String settingValue;
    ScmDBHelper dbHelper = null;
    /**
     * Reset to 0 by updateCardVisibility.
     */
    int mode = 0;
    TextView moduleNameView, listViewIcon, searchIcon,plusButton;
    String segmentTitles = "", firstSegmentTitle = "";

    @Override
    public void onResume() {
        super.onResume();
        try {
            // These views are found in onCreateView, so the catch covers resumes where that lookup
            // failed and the fields are still null.
            searchIcon.setVisibility(View.GONE);
            listViewIcon.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view in the
        // activity holds focus.
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_electric_vehicle_list, container, false);

        try {
            settingsHelper = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            settingValue = settingsHelper.getString(AppConstants.keys.getLanguageCodeKey());
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();

            electricVehicleCard = view.findViewById(R.id.cv_electric_vehicle);
            chargingCard = view.findViewById(R.id.cv_charging);

            // These views belong to the activity's toolbar, not to this fragment's layout, so they
            // are looked up on getActivity().
            moduleNameView = getActivity().findViewById(R.id.tv_modulename);
            searchIcon = getActivity().findViewById(R.id.iv_searchicon);
            listViewIcon = getActivity().findViewById(R.id.iv_listview);
            plusButton = getActivity().findViewById(R.id.btn_Plus);

            searchIcon.setVisibility(TextView.GONE);
            listViewIcon.setVisibility(TextView.GONE);
            plusButton.setVisibility(View.GONE);

            segmentTitles = dbHelper.getTextByKey("ML_ELECTRIC_VEHICLE_SegCntrl_Title", settingValue);
            // The title is taken only when the text contains a comma. For example,
            // "Vehicles,Charging" sets "Vehicles", while a single title with no comma leaves the
            // toolbar text unchanged.
            if (!segmentTitles.equalsIgnoreCase("")) {
                if (segmentTitles.contains(",")) {
                    firstSegmentTitle = segmentTitles.split(",")[0];
                    moduleNameView.setText(firstSegmentTitle);

                }
            }
            updateCardVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners are attached outside the try, so they are set only if the card lookups above
        // succeeded; otherwise this line throws.
        electricVehicleCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                ((Electricvehicle_Screen) getActivity()).showElectricVehicleFragment();
            }
        });

        chargingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                ((Electricvehicle_Screen) getActivity()).openChargingStationActivity();
            }
        });
        globalAccess.translateViewGroup((ViewGroup) view);
        return view;
    }

    /**
     * Only turns cards on and never hides them, so a card whose flag is off keeps the visibility
     * set in the layout.
     */
    private void updateCardVisibility(){
        mode = 0;
        try {
            if (dbHelper.getFlag("EV.ChargingStations")) {
                chargingCard.setVisibility(View.VISIBLE);
            }
            if (dbHelper.getFlag("EV.Vehicle")) {
                electricVehicleCard.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
