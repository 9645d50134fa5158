/*
 * Shows the energy-saving tips as a list fragment in a shared container and adds a detail fragment
 * on top of it when a tip is picked. Each fragment is found again by its tag string. onCreate
 * loads the preference and database helpers, then setupViews adds the list fragment once. Voice
 * results reaching onActivityResult go to whichever fragment is visible, and onBackPressed chooses
 * between closing the screen and popping the detail fragment. The tip-selection and back handlers
 * both use tipsFragment, so setupViews must run before them.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.customviews.ModuleMenuBuilder;

import app.base.BaseActivity;
import app.dashboard.DashboardModule;
import app.entity.SessionState;

import java.util.ArrayList;

public class EnergyEfficiencySavingTipsActivity extends BaseActivity implements EnergyEfficiencySavingTipsFragment.OnTipSelectedListener, EnergyEfficiencySavingTipsDetailFragment.ShareTipListener {
    public ArrayList<SessionState> savingTips;
    String prefValue;
    ScmDBHelper dbHelper = null;
    AppPreferences preferenceManager;
    FragmentManager fragmentManager;
    EnergyEfficiencySavingTipsFragment tipsFragment;
    GlobalAccess globalAccess;
    FragmentTransaction fragmentTransaction;
    RelativeLayout topBar, bottomBar;
    TextView titleText;
    TextView backText;
    /**
     * Sends the top bar's back label through onBackPressed, so it follows the same fragment-aware
     * rules as the system back key.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            onBackPressed();
        }
    };

    public EnergyEfficiencySavingTipsActivity()
    {
        fragmentManager = getSupportFragmentManager();
        savingTips = new ArrayList<>();
    }

    private void setupViews()
    {
        titleText = findViewById(R.id.tv_modulename);
        backText = findViewById(R.id.tv_back);
        topBar = findViewById(R.id.rel_topbar);
        bottomBar = findViewById(R.id.rel_bottombar);

        backText.setOnClickListener(backClickListener);
        topBar.setVisibility(View.VISIBLE);

        // After recreation the fragment manager restores the list fragment under this tag, so the
        // existing one is reused instead of a second copy being added over it.
        tipsFragment = (EnergyEfficiencySavingTipsFragment) fragmentManager.findFragmentByTag("EnergySavingTipsFragment");
        if (tipsFragment != null) {
            return;
        }
        tipsFragment = new EnergyEfficiencySavingTipsFragment();

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.li_fragmentlayout, tipsFragment, "EnergySavingTipsFragment");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The list fragment itself is on the back stack, which is why onBackPressed finishes the
        // activity while the list is on top instead of popping it and leaving the container empty.
        fragmentTransaction.addToBackStack("EnergySavingTipsFragment");
        fragmentTransaction.commit();
    }

    /**
     * A pick in the bottom module menu starts the efficiency module screen, passing the chosen
     * module's span height.
     */
    private ModuleMenuBuilder.ModuleSelectListener tipClickListener = new ModuleMenuBuilder.ModuleSelectListener() {
        @Override
        public void onModuleSelected(DashboardModule module) {
            EnergyEfficiencyActivity.startModule(EnergyEfficiencySavingTipsActivity.this, false, module.getSpanHeight());
        }
    };

    @Override
    public void onTipSelected(int position, int previoussavedtips) {
        try {
            // Relies on tipsFragment having been set by setupViews. The search icon is hidden
            // while the detail fragment covers the list.
            tipsFragment.searchIcon.setVisibility(View.GONE);
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment efficiencySavingTipsDetailFragment = new EnergyEfficiencySavingTipsDetailFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putInt("previoussavedtips", previoussavedtips);
            efficiencySavingTipsDetailFragment.setArguments(args);
            // The detail fragment is added over the list rather than replacing it, so the list
            // fragment stays alive underneath and can be refreshed on back.
            fragmentTransaction.add(R.id.li_fragmentlayout, efficiencySavingTipsDetailFragment, "EnergyEfficiencySavingTipsDetailFragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack("EnergyEfficiencySavingTipsDetailFragment");
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void shareTip(int position, String name, String subTitle, String realimage, String mScreenName) {
        AppConstants.shareHelper.share(EnergyEfficiencySavingTipsActivity.this, name, subTitle, realimage, mScreenName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the speech recognizer started for voice commands
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            try {
                EnergyEfficiencySavingTipsFragment efficiencySavingTipsFragment = (EnergyEfficiencySavingTipsFragment) getSupportFragmentManager().findFragmentByTag("EnergySavingTipsFragment");
                EnergyEfficiencySavingTipsDetailFragment efficiencySavingTipsDetailFragment = (EnergyEfficiencySavingTipsDetailFragment) getSupportFragmentManager().findFragmentByTag("EnergyEfficiencySavingTipsDetailFragment");
                ArrayList<String> spokenText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Only the first recognition result is used, lowercased, and every keyword test is
                // a substring match, so "please go back" counts as "back".
                String spokenwords = spokenText.get(0).toLowerCase();
                // The list fragment is checked first, but it is skipped while the detail fragment
                // is visible above it.
                if (efficiencySavingTipsFragment != null && efficiencySavingTipsFragment.isVisible()
                        && (efficiencySavingTipsDetailFragment == null || !efficiencySavingTipsDetailFragment.isVisible())) {
                    if (spokenwords.contains("search")) {
                        efficiencySavingTipsFragment.searchLayout.setVisibility(View.VISIBLE);
                    } else if (spokenwords.contains("back")) {
                        onBackPressed();
                    } else {
                        handleVoiceCommand(spokenwords);
                    }
                } else if (efficiencySavingTipsDetailFragment != null && efficiencySavingTipsDetailFragment.isVisible()) {
                    // Keywords are tested in order: like, share, register, back. A phrase such as
                    // "share and go back" therefore only triggers share. Like and share also need
                    // a database flag. When that flag is off, the phrase falls through to the
                    // later tests, so "like" alone ends up in handleVoiceCommand.
                    if (spokenwords.contains("like") && getDbHelper().getFlag("Efficiency.Like")) {
                        efficiencySavingTipsDetailFragment.likeIconView.performClick();
                    } else if (spokenwords.contains("share") && getDbHelper().getFlag("Efficiency.Register")) {
                        efficiencySavingTipsDetailFragment.shareIconView.performClick();
                    } else if (spokenwords.contains("register")) {
                        // Register acts only when the add-tip button is shown. A disabled button
                        // triggers the toast instead of a click, and a hidden button means nothing
                        // happens.
                        if (efficiencySavingTipsDetailFragment.addTipButton.getVisibility() == View.VISIBLE) {
                            if (efficiencySavingTipsDetailFragment.addTipButton.isEnabled()) {
                                efficiencySavingTipsDetailFragment.addTipButton.performClick();
                            } else {
                                Toast.makeText(this, "Already registered", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (spokenwords.contains("back")) {
                        onBackPressed();
                    } else {
                        handleVoiceCommand(spokenwords);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Uses the fragment currently shown in the container, which is the most recently added
            // one, to pick the back behaviour.
            Fragment homeFragment = getSupportFragmentManager().findFragmentById(R.id.li_fragmentlayout);
            if (homeFragment instanceof EnergyEfficiencySavingTipsFragment) {
                finish();
            } else if (homeFragment instanceof EnergyEfficiencySavingTipsDetailFragment) {
                // Refreshes the list before the detail fragment is popped, so the list is up to
                // date when it reappears.
                tipsFragment.refreshAfterFilter();
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because setupViews looks up its views with
        // findViewById.
        setContentView(R.layout.activity_efficiency_common);
        try {
            globalAccess = (GlobalAccess) this.getApplicationContext();
            preferenceManager = AppPreferences.getInstance(this);
            dbHelper = ScmDBHelper.getInstance(this);
            prefValue = preferenceManager.getString(AppConstants.shareHelper.getPreferenceKey());
            showSlidingMenu(this);
            setupMicButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so the views and the list fragment are still set up if
        // helper initialisation throws.
        setupViews();
        // Registers tipClickListener to receive picks from the bottom module menu.
        showBottomComponent(11, true, tipClickListener, 2);
    }

}
