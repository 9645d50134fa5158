/*
 * Shows the usage landing as cards, one per permitted utility plus meter history and usage rates,
 * and forwards card taps to the host activity. onCreateView reads the session, database helper,
 * account number and module list and binds the views. updateCards then shows each card whose
 * database flag and module code both pass, and counts them. When exactly one card is counted and
 * it is a utility card, that graph opens at once and the host activity is finished. Utility and
 * history taps reach the host only when it is a UsageMainScreenActivity; the usage-rates card
 * starts its own screen.
 */
package com.solsavo.scm_mobile.Usage.controller;

import android.content.Context;
import android.content.Intent;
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
import com.solsavo.scm_mobile.sidedrawer.rate.controller.UsageRate_Screen;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.util.List;

public class UsageMainFragment extends BaseFragment {
    public RelativeLayout waterCard;
    /**
     * Static, so the reference is shared across instances and reassigned by each onCreateView.
     */
    public static RelativeLayout greenCard;
    public RelativeLayout powerCard;
    public RelativeLayout solarCard;
    public RelativeLayout gasCard;
    public RelativeLayout usageRatesCard;
    AppPreferences userSession;
    String accountNumber;
    private TextView waterDetails;
    private TextView powerDetails;
    private TextView gasDetails;
    private TextView solarDetails;
    private TextView greenDetails;
    private GlobalAccess globalAccess;
    /**
     * Set by updateCards and read by the single-card check in onCreateView to choose which graph
     * to open.
     */
    boolean hasSolar = false;
    boolean hasPower = false;
    boolean hasWater = false;
    boolean hasGas = false;
    /**
     * Count of visible cards, including meter history but not usage rates; reset at the start of
     * each updateCards call.
     */
    int enabledCardCount = 0;

    /**
     * Only makes cards visible and never hides them, so a card whose check fails keeps whatever
     * visibility the layout gave it.
     */
    private void updateCards() {
        enabledCardCount = 0;
        try {

            // Water needs both the database flag and the W module code; power, solar and gas
            // follow the same pattern with E, PV and G.
            if (dbHelper.getFlag("Water") && AppConstants.KEYS.containsItem(userModules, "W")) {
                waterCard.setVisibility(View.VISIBLE);
                enabledCardCount++;
                hasWater = true;
                waterDetails.setText(dbHelper.getTextByKey(getString(R.string.Usage_ViewWaterConsumption), accountNumber));
            }
            if (dbHelper.getFlag("Power") && AppConstants.KEYS.containsItem(userModules, "E")) {
                powerCard.setVisibility(View.VISIBLE);
                enabledCardCount++;
                hasPower = true;
                powerDetails.setText(dbHelper.getTextByKey(getString(R.string.Usage_ViewPowerConsumption), accountNumber));
            }
            if (dbHelper.getFlag("Solar") && AppConstants.KEYS.containsItem(userModules, "PV")) {
                solarCard.setVisibility(View.VISIBLE);
                enabledCardCount++;
                hasSolar = true;
                solarDetails.setText(dbHelper.getTextByKey(getString(R.string.Usage_ViewSolarConsumption), accountNumber));
            }
            if (dbHelper.getFlag("Gas") && AppConstants.KEYS.containsItem(userModules, "G")) {
                gasCard.setVisibility(View.VISIBLE);
                enabledCardCount++;
                hasGas = true;
                gasDetails.setText(dbHelper.getTextByKey(getString(R.string.Usage_ViewGasConsumption), accountNumber));
            }

            // The meter-history card shows whenever the setting code is not 4. It is counted, so
            // beside one utility card the landing stays.
            if(SCMUtils.getStoredSettingCode() != 4) {
                greenCard.setVisibility(View.VISIBLE);
                enabledCardCount++;
                greenDetails.setText(dbHelper.getTextByKey("ML_MeterHistory", accountNumber));
            }
        } catch (Exception ex) {
            // An exception stops the checks at that card, so enabledCardCount holds only the cards
            // counted before it.
            ex.printStackTrace();
        }

    }

    /**
     * Starts the rates screen itself rather than going through the host activity, so it works
     * under any host.
     */
    private void openUsageRates(View view) {
        Intent intent = new Intent(getContext(), UsageRate_Screen.class);
        startActivity(intent);
    }
    private void openGasGraphFromFragment(){
        // Does nothing when the host is another activity type; the screen-opening logic lives in
        // UsageMainScreenActivity.
        if (getActivity() instanceof UsageMainScreenActivity) {
            ((UsageMainScreenActivity) getActivity()).openGasGraph();
        }
    }
    private void openMeterHistoryFromFragment(){
        if (getActivity() instanceof UsageMainScreenActivity) {
            ((UsageMainScreenActivity) getActivity()).openMeterHistory();
        }
    }
    private void openPowerGraphFromFragment(){
        if (getActivity() instanceof UsageMainScreenActivity) {
            ((UsageMainScreenActivity) getActivity()).openPowerGraph();
        }
    }
    private void openSolarGraphFromFragment(){
        if (getActivity() instanceof UsageMainScreenActivity) {
            ((UsageMainScreenActivity) getActivity()).openSolarGraph();
        }
    }
    private void openWaterGraphFromFragment(){
        if (getActivity() instanceof UsageMainScreenActivity) {
            ((UsageMainScreenActivity) getActivity()).openWaterGraph();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_usage_screen, container, false);
        try{
            // These must be ready before updateCards, which reads dbHelper, userModules and
            // accountNumber.
            userSession = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            accountNumber = userSession.getString(AppConstants.KEYS.getAccountNumberKey());
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            // The stored module string is split into codes such as W, E, PV and G, which
            // updateCards checks.
            userModules = AppConstants.KEYS.splitToList(userSession.getString(AppConstants.KEYS.getModulesKey()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            waterCard = myView.findViewById(R.id.cv_water);
            powerCard = myView.findViewById(R.id.cv_power);
            solarCard = myView.findViewById(R.id.cv_solar);
            gasCard = myView.findViewById(R.id.cv_gas);
            usageRatesCard = myView.findViewById(R.id.cv_usage_rates);
            greenCard = myView.findViewById(R.id.cv_green);

            waterDetails = myView.findViewById(R.id.tv_water_details);
            powerDetails = myView.findViewById(R.id.tv_power_details);
            gasDetails = myView.findViewById(R.id.tv_gas_details);
            solarDetails = myView.findViewById(R.id.tv_solar_details);
            greenDetails = myView.findViewById(R.id.tv_green_details);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Must run after the views are bound, since it sets their visibility and text.
            updateCards();
            // With a single card available, open it directly and close this screen
            if(enabledCardCount == 1 && (hasPower || hasWater || hasGas || hasSolar)){
                // Priority is power, then water, gas and solar. Example: if only water passes and
                // the setting code is 4, the count is 1, the water graph opens and the host
                // finishes. With any other setting code, the meter-history card makes the count 2
                // and the landing stays.
                if(hasPower){
                    openPowerGraphFromFragment();
                }else  if(hasWater){
                    openWaterGraphFromFragment();
                }else if(hasGas){
                    openGasGraphFromFragment();
                }else if(hasSolar){
                    openSolarGraphFromFragment();
                }
                // Finishes the host even when it is not UsageMainScreenActivity.
                getActivity().finish();
            }
            // Listeners are still attached after the single-card path, because that path only asks
            // the activity to finish.
            waterCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        hideKeyboard();
                        openWaterGraphFromFragment();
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
                        openPowerGraphFromFragment();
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
                        openGasGraphFromFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            usageRatesCard.setOnClickListener( (view) -> openUsageRates(view));
            solarCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        hideKeyboard();
                        openSolarGraphFromFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            greenCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        hideKeyboard();
                        openMeterHistoryFromFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Theming runs last over the inflated tree, and is skipped if any earlier step in this
            // block throws.
            globalAccess.applyThemeToViews((ViewGroup)myView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return myView;
    }



    /**
     * Module codes from the session; null until onCreateView fills them.
     */
    private List<String> userModules = null;
    private ScmDBHelper dbHelper = null;

    /**
     * Hides the soft keyboard using the decor view's window token before a card opens another
     * screen; failures are only printed.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
