/*
 * Shows the outage module: onCreate reads whether the user is pre-login, then initViews puts the
 * main outage fragment in place and wires the top-bar icons to three listeners. The search icon
 * toggles the fragment's search panel, the list icon opens OutageListActivity for the selected tab
 * when that tab has outages, and back closes the activity. onActivityResult handles two request
 * codes: 100 carries speech text mapped to clicks on the fragment's tabs and controls, and
 * requestCode carries the tab chosen in the list screen. Outage lists come from the GlobalAccess
 * singleton, and both icon listeners and the result handling act on fields of mainFragment.
 */
package com.solsavo.scm_mobile.Outage.controller;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.util.AppUtils;

public class OutageActivity extends BaseActivity {
    public TextView moduleNameView, searchIconView, listViewIcon, backView;
    RelativeLayout topBar, bottomBar;
    OutageMainFagment mainFragment;
    public int playServicesStatus;
    FragmentTransaction fragmentTransaction;
    /**
     * Read from the launch intent in onCreate and passed on to the fragment and the list screen;
     * while true the drawer is locked and the bottom bar hidden.
     */
    public boolean isPreLogin = false;
    /**
     * Request code for OutageListActivity, kept apart from 100, which onActivityResult reads as a
     * speech result.
     */
    public final int requestCode = 1001;
    FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Tracks the search panel as set by the toggle below; it starts false, so the first tap shows
     * the panel.
     */
    boolean searchVisible;
    private View.OnClickListener searchToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (searchVisible) {
                searchVisible = false;
                mainFragment.searchLayout.setVisibility(View.GONE);
            } else {
                searchVisible = true;
                mainFragment.searchLayout.setVisibility(View.VISIBLE);
            }

        }
    }, outageFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AppConstants.Companion.hideKeyboard(OutageActivity.this);

            // A null or empty list for the selected tab shows an alert instead of opening the list
            // screen; e.g. the planned tab with zero planned outages shows the no-planned-outage
            // label.
            if (mainFragment.selectedTab == OutageMainFagment.OutageTab.CURRENT
                    && (GlobalAccess.getInstance().getCurrentOutages() == null
                    || GlobalAccess.getInstance().getCurrentOutages().size() == 0)) {
                AppUtils.showAlertWithUpdate(OutageActivity.this, getConfigHelper().getLabelText(getString(com.ggl.gujaratgas.R.string.NO_CURRENT_OUTAGE), getLanguageCode()));
            } else if (mainFragment.selectedTab == OutageMainFagment.OutageTab.PLANNED
                    && (GlobalAccess.getInstance().getPlannedOutages() == null || GlobalAccess.getInstance().getPlannedOutages()
                    .size() == 0)) {
                AppUtils.showAlertWithUpdate(OutageActivity.this, getConfigHelper().getLabelText(getString(com.ggl.gujaratgas.R.string.NO_PLANNED_OUTAGE), getLanguageCode()));
            } else {
                // No selected tab gives a confirm dialog; a tab other than current or planned
                // opens the list without a "mapType" extra.
                if (mainFragment.selectedTab != null) {
                    Intent intent = new Intent(OutageActivity.this,
                            OutageListActivity.class);
                    intent.putExtra("isPrelogin", isPreLogin);
                    if (mainFragment.selectedTab == OutageMainFagment.OutageTab.CURRENT) {
                        intent.putExtra("mapType", "current");
                    } else if (mainFragment.selectedTab == OutageMainFagment.OutageTab.PLANNED) {
                        intent.putExtra("mapType", "planned");
                    }
                    // The list screen's answer comes back to onActivityResult under requestCode.
                    startActivityForResult(intent, requestCode);
                } else {
                    AppUtils.showConfirmDialog(OutageActivity.this, getConfigHelper().getLabelText(getString(com.ggl.gujaratgas.R.string.Common_Message), getLanguageCode()), getConfigHelper().getLabelText(getString(com.ggl.gujaratgas.R.string.Outage_No_Search_CurrentOutage), getLanguageCode()), 1, getConfigHelper().getLabelText(getString(com.ggl.gujaratgas.R.string.Common_OK), getLanguageCode()), "");
                }
            }
        }
    }, backClickListener = new
            View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            };

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == 100) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String changedText = (result.get(0)).toLowerCase();
                    if (changedText.contains("current")
                            && getConfigHelper().isFeatureEnabled("Outages.Current")) {
                        mainFragment.currentTab.performClick();
                    } else if (changedText.contains("planned")
                            && getConfigHelper().isFeatureEnabled("Outages.Planed")) {
                        mainFragment.plannedTab.performClick();
                    } else if (changedText.contains("report")
                            && getConfigHelper().isFeatureEnabled("Outages.ReportOutages")) {
                        mainFragment.reportTab.performClick();
                    } else if (changedText.contains("map type")) {
                        mainFragment.mapTypeView.performClick();
                    } else if (changedText.contains("refresh")) {
                        mainFragment.refreshButton.performClick();
                    } else if (changedText.contains("listview")) {
                        // "listview" runs the same click as the list icon, including its
                        // empty-list alerts.
                        listViewIcon.performClick();
                    } else if (changedText.contains("search")
                            && getConfigHelper().isFeatureEnabled("Outages.Search")) {
                        // Shows the panel directly instead of going through the search toggle.
                        mainFragment.searchLayout.setVisibility(View.VISIBLE);
                    } else if (changedText.contains("back")) {
                        onBackPressed();
                    } else {
                        handleUnmatchedVoiceCommand(changedText);
                    }
                }
            }
        } else if (reqCode == requestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        // The list screen reports which tab to show; a missing "currentSelected"
                        // extra counts as true and selects the current tab.
                        if (data.getBooleanExtra("currentSelected", true)) {
                            mainFragment.currentTab.performClick();
                        } else {
                            mainFragment.plannedTab.performClick();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }

    }

    @Override
    public void onBackPressed() {
        // The main fragment sits on the back stack, so the default handling alone would only pop
        // it; finish makes one back press close the screen.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ggl.gujaratgas.R.layout.activity_outage);
        try {
            // Read before initViews, which needs it for the fragment arguments and the bar setup.
            isPreLogin = getIntent().getBooleanExtra(
                    AppConstants.Companion.getExtraPreLoginKey(), false);
            registerActivity(this);
            initCommonViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();
        // Pre-login use skips marking an active module.
        if (!isPreLogin) {
            setActiveModule(4);
        }

    }

    // Initialize the view components and add OutageMainFragment
    private void initViews() {
        moduleNameView = findViewById(com.ggl.gujaratgas.R.id.tv_modulename);
        moduleNameView.setText(getConfigHelper().getLabelText(getString(com.ggl.gujaratgas.R.string.Outage_Label), getLanguageCode()));
        searchIconView = findViewById(com.ggl.gujaratgas.R.id.iv_searchicon);
        backView = findViewById(com.ggl.gujaratgas.R.id.tv_back);
        listViewIcon = findViewById(com.ggl.gujaratgas.R.id.iv_listview);
        listViewIcon.setText(getResources().getString(com.ggl.gujaratgas.R.string.scm_list_icon_dark));
        listViewIcon.setVisibility(View.VISIBLE);
        mainFragment = new OutageMainFagment();
        Bundle bundle = new Bundle();
        // The fragment receives the pre-login flag through its arguments under "IsPreLogin".
        bundle.putBoolean("IsPreLogin", isPreLogin);
        mainFragment.setArguments(bundle);
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(com.ggl.gujaratgas.R.id.li_fragmentlayout, mainFragment,
                "OutageMainFagment");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Being on the back stack is why onBackPressed also calls finish.
        fragmentTransaction.addToBackStack("OutageMainFagment");
        fragmentTransaction.commit();
        topBar = findViewById(com.ggl.gujaratgas.R.id.rel_topbar);
        bottomBar = findViewById(com.ggl.gujaratgas.R.id.bottombarinclude);
        if (isPreLogin) {
            // No signed-in user: the side menu stays locked.
            disableDrawer();
            bottomBar.setVisibility(View.GONE);
        }
        backView.setOnClickListener(backClickListener);
        topBar.setVisibility(View.VISIBLE);
        listViewIcon.setOnClickListener(outageFilterListener);
        searchIconView.setOnClickListener(searchToggleListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
