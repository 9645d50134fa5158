/*
 * Hosts the electric-vehicle screens as fragments inside one container, li_fragmentlayout. It
 * swaps them through a single shared FragmentManager and a transaction field that each navigation
 * method reassigns, begins and commits. On creation it adds the vehicle list fragment, then either
 * shows the sub-module menu or jumps straight to the sub-module named by the launching intent.
 * Fragments call back into the public navigation methods, such as showCarList and later
 * showCarDetails. Back presses either pop the fragment back stack or close the activity, depending
 * on which fragment is visible, and speech results are routed by the same visibility checks to
 * clicks on the visible fragment's controls.
 */
package com.solsavo.scm_mobile.ElectricVehicle.controller;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller.Notification_Prefernce_Activity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;
import com.solsavo.scm_mobile.utilities.customviews.ModuleMenuBuilder;

import java.util.List;

import app.util.LogUtils;

import app.base.BaseActivity;

import playservices.PlayServicesHelper;

import app.common.BiMap;

import app.dashboard.DashboardModule;

public class Electricvehicle_Screen extends BaseActivity implements View.OnClickListener {
    GlobalAccess globalAccess11;
    TextView moduleNameView, backView;
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction;
    LinearLayout fragmentLayout;
    String userId;
    AppPreferences prefs;
    ScmDBHelper dbHelper10 = null;
    /**
     * Request code matched in onActivityResult; speech results arriving under any other code are
     * ignored there.
     */
    private final int REQUEST_CODE_SPEECH = 100;

    /**
     * Reads the optional defaultSelectedSubModuleId extra, where -1 means none was passed. With an
     * id, it wraps the id in a DashboardModule's span height and feeds it straight to
     * subModuleListener, so the switch there opens that sub-module at once. For example, an extra
     * of 26 ends in showElectricVehicleFragment, and 27 starts ChargingStationActivity and
     * finishes this screen.
     */
    private void initSubModule() {
        int defaultSubModule = getIntent().
                getIntExtra("defaultSelectedSubModuleId", -1);
        if (defaultSubModule == -1) {
            showBottomLayoutWithListener(8,
                    true, subModuleListener);
        } else {
            showBottomComponent(14,
                    true, subModuleListener, defaultSubModule);
            DashboardModule dashboardModule = new DashboardModule();
            dashboardModule.setSpanHeight(defaultSubModule);
            subModuleListener.onModuleSelected(dashboardModule);
        }

    }

    /**
     * Called once a car is picked from the list opened by showCarList. It passes the picked index
     * to the vehicle fragment as CARID through selectCarFromBundle, removes the list fragment if
     * present, shows the hidden vehicle fragment again and pops the back stack entry that
     * showCarList pushed. The vehicle fragment must already be in the manager under its tag, since
     * it is used without a null check.
     */
    public void showCarDetails(int position) {
        this.transaction = this.fragmentManager.beginTransaction();
        final ElectricVehicle_Fragment electricVehicle_fragment = (ElectricVehicle_Fragment) this.fragmentManager.findFragmentByTag("ElectricVehicle_Fragment");
        Electricvehical_Carlist_Fragment carlist_fragment = (Electricvehical_Carlist_Fragment) this.fragmentManager.findFragmentByTag("Electricvehical_Carlist_Fragment");
        Bundle bundle = new Bundle();
        bundle.putInt("CARID", position);
        LogUtils.debug("Electricvehicle_Screen", "POSTION OF LIST::::" + position);
        electricVehicle_fragment.selectCarFromBundle(bundle);
        if (carlist_fragment != null) {
            this.transaction.remove(carlist_fragment);
        }
        this.transaction.show(electricVehicle_fragment);
        this.transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        getSupportFragmentManager().popBackStack();
        this.transaction.commit();
    }

    // Handles spoken commands returned by speech recognition for the visible screen
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SPEECH && resultCode == RESULT_OK && data != null) {
            final ElectricVehicle_Fragment electricVehicle_fragment = (ElectricVehicle_Fragment)
                    getSupportFragmentManager().findFragmentByTag("ElectricVehicle_Fragment");
            final ChargingStation_googlemap_Fragment chargingStation_googlemap_fragment = (ChargingStation_googlemap_Fragment)
                    getSupportFragmentManager().findFragmentByTag("ChargingStation_googleMap_Fragment");
            final ChargingStation_detail_Fragment chargingStation_detail_fragment = (ChargingStation_detail_Fragment)
                    getSupportFragmentManager().findFragmentByTag("ChargingStation_detail_Fragment");
            final ElectricVehicle_list_Fragment electricVehicle_list_fragment = (ElectricVehicle_list_Fragment)
                    getSupportFragmentManager().findFragmentByTag("ElectricVehicle_list_Fragment");
            final ElectricVehicle_Save_Cars_Fragment electricVehicle_save_car_fragment = (ElectricVehicle_Save_Cars_Fragment)
                    getSupportFragmentManager().findFragmentByTag("ElectricVehicle_Save_Cars_Fragment");
            // Only the first recognition result is used, lowercased so the substring checks below
            // match regardless of case.
            List<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String spokenText = result.get(0).toLowerCase();

            // The fragments are tested in this fixed order, and only the first visible one handles
            // the phrase. Within each branch the phrase is matched by substring, earlier tests
            // win, and anything unmatched goes to handleVoiceCommand. On the list screen the
            // charging-station and vehicle commands also need their feature flags from dbHelper10,
            // so with EV.ChargingStations off, "charging station" falls through to
            // handleVoiceCommand.
            if (electricVehicle_list_fragment != null && electricVehicle_list_fragment.isVisible()) {
                if (spokenText.contains("charging station") && dbHelper10.getFlag("EV.ChargingStations")) {
                    showChargingStationMap(0);
                } else if (spokenText.contains("electric vehicle") && dbHelper10.getFlag("EV.Vehicle")) {
                    showElectricVehicleFragment();
                } else if (spokenText.contains("back")) {
                    onBackPressed();
                } else {
                    handleVoiceCommand(spokenText);
                }

            } else if (electricVehicle_save_car_fragment != null && electricVehicle_save_car_fragment.isVisible()) {
                if (spokenText.contains("save")) {
                    electricVehicle_save_car_fragment.saveButton.performClick();
                } else if (spokenText.contains("back")) {
                    onBackPressed();
                } else {
                    handleVoiceCommand(spokenText);
                }

            } else if (electricVehicle_fragment != null && electricVehicle_fragment.isVisible()) {
                // "save" is tested before "add", so a phrase containing both clicks editModeText.
                if (spokenText.contains("save")) {
                    electricVehicle_fragment.editModeText.performClick();
                } else if (spokenText.contains("add") || spokenText.contains("ad")) {
                    electricVehicle_fragment.plusButton.performClick();
                } else if (spokenText.contains("back")) {
                    onBackPressed();
                } else {
                    handleVoiceCommand(spokenText);
                }

            } else if (chargingStation_googlemap_fragment != null && chargingStation_googlemap_fragment.isVisible()) {
                // Each button command fires only while that button is visible; otherwise testing
                // continues down the chain. So "refresh" with a hidden refresh button ends in
                // handleVoiceCommand unless the phrase also contains a later keyword.
                if (spokenText.contains("search")) {
                    chargingStation_googlemap_fragment.searchLayout.setVisibility(View.VISIBLE);
                } else if (spokenText.contains("refresh") && chargingStation_googlemap_fragment.refreshButton.getVisibility() == View.VISIBLE) {
                    chargingStation_googlemap_fragment.refreshButton.performClick();
                } else if (spokenText.contains("map type") && chargingStation_googlemap_fragment.mapTypeButton.getVisibility() == View.VISIBLE) {
                    chargingStation_googlemap_fragment.mapTypeButton.performClick();
                } else if (spokenText.contains("current location") && chargingStation_googlemap_fragment.currentLocationButton.getVisibility() == View.VISIBLE) {
                    chargingStation_googlemap_fragment.currentLocationButton.performClick();
                } else if (spokenText.contains("list") && chargingStation_googlemap_fragment.listViewButton.getVisibility() == View.VISIBLE) {
                    chargingStation_googlemap_fragment.listViewButton.performClick();
                } else if (spokenText.contains("back")) {
                    onBackPressed();
                } else {
                    handleVoiceCommand(spokenText);
                }

            } else if (chargingStation_detail_fragment != null && chargingStation_detail_fragment.isVisible()) {
                // Keyword order decides overlaps here as well: a phrase with both "distance" and
                // "rate" clicks only the distance tab.
                if (spokenText.contains("distance")) {
                    chargingStation_detail_fragment.distanceTab.performClick();
                } else if (spokenText.contains("rate")) {
                    chargingStation_detail_fragment.rateTab.performClick();
                } else if (spokenText.contains("search")) {
                    chargingStation_detail_fragment.searchLayout.setVisibility(View.VISIBLE);
                } else if (spokenText.contains("back")) {
                    onBackPressed();
                } else {
                    handleVoiceCommand(spokenText);
                }

            } else {
                // With no known fragment visible, only "back" is acted on directly; everything
                // else goes to handleVoiceCommand.
                if (spokenText.contains("back")) {
                    onBackPressed();
                } else {
                    handleVoiceCommand(spokenText);
                }
            }
        }
    }

    /**
     * Checks the session first, then decides by visibility. The vehicle fragment closes the
     * activity when SCMUtils.isModernUiEnabled() is true and otherwise pops one back stack entry.
     * The list fragment, added in onCreate without a back stack entry, closes the activity, and
     * any other screen pops one entry. Exceptions are printed and swallowed rather than
     * propagated.
     */
    public void onBackPressed() {
        try {
            AppConstants.Companion.checkSession(this);
            final ElectricVehicle_Fragment electricVehicle_fragment = (ElectricVehicle_Fragment) getSupportFragmentManager().
                    findFragmentByTag("ElectricVehicle_Fragment");
            final ChargingStation_detail_Fragment chargingStation_detail_fragment =
                    (ChargingStation_detail_Fragment) getSupportFragmentManager().
                            findFragmentByTag("ChargingStation_detail_Fragment");
            final ElectricVehicle_list_Fragment electricVehicle_list_fragment =
                    (ElectricVehicle_list_Fragment) getSupportFragmentManager().
                            findFragmentByTag("ElectricVehicle_list_Fragment");
            if (electricVehicle_fragment != null && electricVehicle_fragment.isVisible()) {
                if (SCMUtils.isModernUiEnabled()) {
                    finish();
                    return;
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            } else if (electricVehicle_list_fragment != null && electricVehicle_list_fragment.isVisible()) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only backView is handled; clicks from any other view are ignored.
     */
    public void onClick(View view) {
        if (view == this.backView) {
            onBackPressed();
        }
    }


    /**
     * The layout must be set before the findViewById calls below can find the module name, back
     * and container views.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postlogin);
        try {
            this.globalAccess11 = (GlobalAccess) getApplicationContext();
            this.prefs = AppPreferences.getInstance(this);
            dbHelper10 = ScmDBHelper.getInstance(this);
            this.userId = this.prefs.getString(AppConstants.Companion.getUserIdKey());
            showSlidingMenu(this);
            this.moduleNameView = findViewById(R.id.tv_modulename);
            this.backView = findViewById(R.id.tv_back);
            this.fragmentLayout = findViewById(R.id.li_fragmentlayout);
            setupMicButton();
            // After recreation the FragmentManager restores its fragments itself, so the list
            // fragment is added only on a fresh start to avoid a duplicate.
            if (savedInstanceState == null) {
            this.transaction = this.fragmentManager.beginTransaction();

            this.transaction.add(R.id.li_fragmentlayout, new ElectricVehicle_list_Fragment(), "ElectricVehicle_list_Fragment");
            this.transaction.commit();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Runs outside the try, so the sub-module menu is still set up when a lookup above throws
        // Resources.NotFoundException.
        initSubModule();
    }

    /**
     * Maps the span height carried by the selected DashboardModule to a destination. 26 swaps in
     * the vehicle fragment within this screen, while 27 and 48 start another activity and finish
     * this one, removing it from the activity stack. Other values do nothing.
     */
    private ModuleMenuBuilder.ModuleSelectListener subModuleListener = new ModuleMenuBuilder.ModuleSelectListener() {
        @Override
        public void onModuleSelected(DashboardModule dashboardModule) {
            switch (dashboardModule.getSpanHeight()) {
                case 26:
                    showElectricVehicleFragment();
                    break;
                case 27:
                    openChargingStationActivity();
                    finish();
                    break;

                case 48:
                    Intent in = new Intent(Electricvehicle_Screen.this, Notification_Prefernce_Activity.class);
                    startActivity(in);
                    finish();

                    break;
            }
        }
    };

    protected void onResume() {
        super.onResume();
    }


    /**
     * Only starts the activity; the caller in subModuleListener finishes this screen afterwards.
     */
    public void openChargingStationActivity() {
        Intent intent = new Intent(this, ChargingStationActivity.class);
        startActivity(intent);
    }

    /**
     * Replaces whatever the container holds without adding a back stack entry, so back from here
     * is handled by the vehicle-fragment branch of onBackPressed.
     */
    public void showElectricVehicleFragment() {
        this.transaction = this.fragmentManager.beginTransaction();
        this.transaction.replace(R.id.li_fragmentlayout, new ElectricVehicle_Fragment(), "ElectricVehicle_Fragment");
        this.transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        SCMUtils.showFragmentMessage(this.transaction, "ElectricVehicle_Fragment");
        this.transaction.commit();
    }

    /**
     * Entry point for fragments, with the same behaviour as the system back button.
     */
    public void goBack() {
        onBackPressed();
    }

    /**
     * Hides rather than replaces the vehicle fragment, so it stays in the manager while the list
     * is shown. The list fragment receives the car names, the current position and the map as
     * CARNAME, CARPOSTION and evcarmap. The back stack entry lets back, or the pop in
     * showCarDetails, reverse this transaction and reveal the vehicle fragment again.
     */
    public void showCarList(int position, String[] carName, BiMap<Integer, String> map) {
        this.transaction = this.fragmentManager.beginTransaction();
        final ElectricVehicle_Fragment electricVehicle_fragment = (ElectricVehicle_Fragment) this.fragmentManager.findFragmentByTag("ElectricVehicle_Fragment");
        Fragment carlist_fragment = new Electricvehical_Carlist_Fragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("CARNAME", carName);
        bundle.putInt("CARPOSTION", position);
        bundle.putSerializable("evcarmap", map);
        carlist_fragment.setArguments(bundle);
        this.transaction.hide(electricVehicle_fragment);
        this.transaction.add(R.id.li_fragmentlayout, carlist_fragment, "Electricvehical_Carlist_Fragment");
        this.transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        this.transaction.addToBackStack("Electricvehical_Carlist_Fragment");
        this.transaction.commit();
    }

    /**
     * Checks Google Play services first. Status 0 opens the map fragment on the back stack, status
     * 2 shows a non-cancelable update prompt, and any other status does nothing.
     */
    public void showChargingStationMap(int position) {
        final int status = PlayServicesHelper.checkAvailability(this);

        if (status == 0) {
            this.transaction = this.fragmentManager.beginTransaction();
            // The tag must stay spelled ChargingStation_googleMap_Fragment, because
            // onActivityResult looks the fragment up by this exact string.
            this.transaction.replace(R.id.li_fragmentlayout, new ChargingStation_googlemap_Fragment(), "ChargingStation_googleMap_Fragment");
            this.transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            this.transaction.addToBackStack("ChargingStation_googleMap_Fragment");
            this.transaction.commit();

        } else if (status == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Update Google Play services");
            // The positive button is labelled Cancel and only dismisses. The negative button,
            // labelled Update, sends the resolution PendingIntent that PlayServicesHelper builds
            // for the same status.
            builder.setMessage("SCM won't run unless you update Google Play services.").setCancelable(
                    false).setPositiveButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton("Update",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            try {
                                PendingIntent pendingIntent = PlayServicesHelper.getResolutionIntent(status, Electricvehicle_Screen.this, 0);
                                pendingIntent.send();
                            } catch (PendingIntent.CanceledException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Adds to the back stack, so back pops to the previous screen.
     */
    public void showSaveCarsFragment() {
        this.transaction = this.fragmentManager.beginTransaction();
        ElectricVehicle_Save_Cars_Fragment fragment = new ElectricVehicle_Save_Cars_Fragment();
        this.transaction.replace(R.id.li_fragmentlayout, fragment, "ElectricVehicle_Save_Cars_Fragment");

        this.transaction.addToBackStack("ElectricVehicle_Save_Cars_Fragment");
        this.transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        this.transaction.commit();
    }

}
