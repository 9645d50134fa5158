/*
 * Hosts the energy-efficiency module list and its detail screen as two fragments in the container
 * R.id.li_fragmentlayout. onCreate reads the intent extras, builds the bars and adds the list
 * fragment, which reports a chosen module back through onModuleSelected. That callback puts a
 * detail fragment on top of the list. onBackPressed pops from detail to list, reloading the list
 * first, and finishes the activity when the list is on top. Speech results with request code 100
 * are routed to whichever of the two fragments is visible.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.dashboard.DashboardModule;
import app.entity.SessionState;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.customviews.ModuleMenuBuilder;

import java.util.ArrayList;
import java.util.List;

public class EnergyEfficiencySelectedModuleListScreen extends BaseActivity implements EnergyEfficiencySelectedModuleListFragment.ModuleSelectListener {

    GlobalAccess globalAccess;
    ScmDBHelper dbHelper = null;
    /**
     * Taken once at field initialisation and used for every transaction in this activity.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction;
    public ArrayList<SessionState> items = new ArrayList<SessionState>();
    String userLanguage;
    AppPreferences userPrefs;
    TextView moduleNameView, backButton;
    RelativeLayout topBar, bottomBar;
    EnergyEfficiencySelectedModuleListFragment listFragment;
    /**
     * Stays false when the intent has no flag, so the bottom bar is shown by default.
     */
    private boolean hideBottomBar = false;
    private int selectedModule = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efficiency_common);
        // A failure in this setup is only printed, and onCreate still goes on to readExtras and
        // setupViews.
        try {
            globalAccess = (GlobalAccess) getApplicationContext();
            userPrefs = AppPreferences.getInstance(this);
            dbHelper = ScmDBHelper.getInstance(EnergyEfficiencySelectedModuleListScreen.this);
            userLanguage = userPrefs.getString(AppConstants.Companion.getLanguageCode());
            showSlidingMenu(this);
            setupMicButton();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // readExtras must run first because setupViews and updateBottomBarVisibility read
        // selectedModule and hideBottomBar. setupViews must come before updateBottomBarVisibility
        // because it assigns bottomBar.
        readExtras();
        setupViews();
        updateBottomBarVisibility();

        if (!hideBottomBar) {
            // The bottom menu is set up only when it is shown, with moduleSelectListener handling
            // taps in it.
            showBottomComponent(11, true, moduleSelectListener,selectedModule);
        }
    }

    private void readExtras() {
        selectedModule = getIntent().getIntExtra("selectedModule", 0);
        // The flag is keyed by AppConstants getLoginIdTwo, and the same key forwards it to both
        // fragments.
        hideBottomBar = getIntent().getBooleanExtra(AppConstants.Companion.getLoginIdTwo(), false);
    }

    private void setupViews() {
        moduleNameView = findViewById(R.id.tv_modulename);
        backButton = findViewById(R.id.tv_back);
        topBar = findViewById(R.id.rel_topbar);
        bottomBar = findViewById(R.id.rel_bottombar);
        backButton.setOnClickListener(backClickListener);
        topBar.setVisibility(View.VISIBLE);

        // After the activity is recreated, the fragment manager restores the tagged fragment, so
        // it is reused rather than adding a second list on top.
        listFragment = (EnergyEfficiencySelectedModuleListFragment) fragmentManager.findFragmentByTag("Energyefficiency_rebates_Fragment");
        if (listFragment != null)
            return;

        Bundle args = new Bundle();
        args.putInt("selectedModule", selectedModule);
        args.putBoolean(AppConstants.Companion.getLoginIdTwo(), hideBottomBar);
        listFragment = new EnergyEfficiencySelectedModuleListFragment();
        listFragment.setArguments(args);
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.li_fragmentlayout, listFragment, "Energyefficiency_rebates_Fragment");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Back never pops this entry, because onBackPressed finishes the activity while the list
        // is the top fragment.
        fragmentTransaction.addToBackStack("Energyefficiency_rebates_Fragment");
        fragmentTransaction.commit();

    }

    private void updateBottomBarVisibility() {
        if (hideBottomBar)
            bottomBar.setVisibility(View.GONE);
        else
            bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onModuleSelected(int moduleId) {
        try {

            // The list's search icon is hidden while the detail fragment covers it.
            listFragment.searchIconView.setVisibility(View.GONE);
            fragmentTransaction = fragmentManager.beginTransaction();
            Bundle selectedModuleBundle = new Bundle();
            // The id reported by the list becomes the detail's "position" argument. add is used
            // instead of replace, so the list stays underneath and listFragment is still live for
            // reload on back.
            selectedModuleBundle.putInt("position", moduleId);
            selectedModuleBundle.putInt("selectedModule", selectedModule);
            selectedModuleBundle.putBoolean(AppConstants.Companion.getLoginIdTwo(), hideBottomBar);
            EnergyEfficiencyDetailFragment selectedModuleFragment = new EnergyEfficiencyDetailFragment();
            selectedModuleFragment.setArguments(selectedModuleBundle);
            fragmentTransaction.add(R.id.li_fragmentlayout, selectedModuleFragment, "EnergyEfficiencyDetailFragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack("EnergyEfficiencyDetailFragment");
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Handles the recognized voice command for the fragment currently shown
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request 100 are handled; any other request or a cancelled
        // result is ignored here.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    EnergyEfficiencySelectedModuleListFragment energyEfficiencySelectedModuleListFragment = (EnergyEfficiencySelectedModuleListFragment) getSupportFragmentManager().findFragmentByTag("Energyefficiency_rebates_Fragment");
                    EnergyEfficiencyDetailFragment energyEfficiencyDetailFragment = (EnergyEfficiencyDetailFragment) getSupportFragmentManager().findFragmentByTag("EnergyEfficiencyDetailFragment");
                    List<String> resultList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first recognised phrase is used and lower-cased, so the contains checks
                    // ignore case. For example, "Go Back" becomes "go back" and matches "back".
                    String voiceSpeechText = resultList.get(0);

                    voiceSpeechText = voiceSpeechText.toLowerCase();
                    // The detail fragment is checked first. The list can still be in the manager
                    // underneath it, so isVisible decides which fragment's commands apply.
                    if (energyEfficiencyDetailFragment != null && energyEfficiencyDetailFragment.isVisible()) {
                        // Either "enroll" or "add tips" clicks the detail's registerButton.
                        if (voiceSpeechText.contains("enroll") || voiceSpeechText.contains("add tips"))
                            energyEfficiencyDetailFragment.registerButton.performClick();
                        else if (voiceSpeechText.contains("back")) {
                            onBackPressed();
                        } else {
                            handleVoiceCommand(voiceSpeechText);
                        }

                    }
                    else if (energyEfficiencySelectedModuleListFragment != null && energyEfficiencySelectedModuleListFragment.isVisible()) {
                        // Saying "search" opens the list's search layout.
                        if (voiceSpeechText.contains("search"))
                            energyEfficiencySelectedModuleListFragment.searchLayout.setVisibility(View.VISIBLE);
                        else if (voiceSpeechText.contains("back")) {
                            onBackPressed();
                        } else {
                            handleVoiceCommand(voiceSpeechText);
                        }
                    }
                } catch (Exception e) {
                }

            }
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    public void onBackPressed() {
        try {
            // The container holds the list and possibly a detail fragment added over it, and this
            // lookup returns the most recently added one.
            Fragment frag = getSupportFragmentManager().findFragmentById(R.id.li_fragmentlayout);
            if (frag instanceof EnergyEfficiencySelectedModuleListFragment) {
                // The activity is finished instead of popping the list's back-stack entry, which
                // would leave the container empty.
                finish();

            } else if (frag instanceof EnergyEfficiencyDetailFragment) {
                // The list is reloaded before the detail is popped, so it shows current data when
                // it becomes visible again.
                listFragment.reload();
                super.onBackPressed();
            } else
                super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ModuleMenuBuilder.ModuleSelectListener moduleSelectListener = new ModuleMenuBuilder.ModuleSelectListener() {
        @Override
        public void onModuleSelected(DashboardModule i) {
            // A module picked from the bottom menu is started through
            // EnergyEfficiencyActivity.startModule, passing on hideBottomBar and the module's
            // getSpanHeight value.
            EnergyEfficiencyActivity.startModule(EnergyEfficiencySelectedModuleListScreen.this, hideBottomBar, i.getSpanHeight());
        }
    };
}
