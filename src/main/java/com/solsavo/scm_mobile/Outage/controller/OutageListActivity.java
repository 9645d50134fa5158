/*
 * Hosts Outage_current_detail_fragment, which lists current or planned outages, and handles the
 * actions that come out of it. onCreate reads the login state and mapType, and initViews hands
 * both to a new fragment placed in R.id.li_fragmentlayout. The fragment reports taps through
 * onOutageItemClick, which opens OutageDetailActivity with fromMap false, so the detail screen
 * reads the fragment's displayedOutages at the same index. Speech results switch the fragment's
 * tabs or open its search, and going back returns which tab was active.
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

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.base.BaseActivity;

import java.util.ArrayList;

/**
 * Implements the fragment's item listener, so the fragment must be attached to this activity to
 * report clicks.
 */
public class OutageListActivity extends BaseActivity implements Outage_current_detail_fragment.OutageItemListener {

    GlobalAccess globalAccess;
    AppPreferences preferences;
    ScmDBHelper dbHelper = null;
    String userId;

    public TextView titleView;
    TextView backView, moduleNameView;
    public TextView subtitleView;
    /** The header's search icon; Outage_current_detail_fragment finds it and wires it up. */
    public TextView searchIconView;
    RelativeLayout topBarLayout, bottomBarLayout;

    /**
     * Taken during field setup, before onCreate runs.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction;
    public Outage_current_detail_fragment currentOutageFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outage_common);

        // A failure here is only printed, and onCreate still goes on to initViews, with isPrelogin
        // false and mapType null if they were not read yet.
        try {
            globalAccess = (GlobalAccess) getApplicationContext();
            preferences = AppPreferences.getInstance(this);
            dbHelper = ScmDBHelper.getInstance(this);
            userId = preferences.getString(AppConstants.appConstants.getUserIdKey());
            showSlidingMenu(OutageListActivity.this);
            setupMicButton();

            Intent intent = getIntent();
            // isPrelogin keeps its false default unless the extra is present.
            if (intent.hasExtra("isPrelogin"))
                isPrelogin = intent.getBooleanExtra("isPrelogin", false);
            mapType = intent.getStringExtra("mapType");

        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();

        if (!isPrelogin) {
            // The bottom navigation is shown only after login, matching the hidden bar in
            // initViews.
            showBottomLayout(4);
        }

    }

    private void initViews() {

        moduleNameView = findViewById(R.id.tv_modulename);
        backView = findViewById(R.id.tv_back);
        topBarLayout = findViewById(R.id.rel_topbar);
        bottomBarLayout = findViewById(R.id.rel_bottombar);

        topBarLayout.setVisibility(View.VISIBLE);
        // Header text is looked up in the database for the current language.
        moduleNameView.setText(getDbHelper().getLabelText(getString(R.string.Outage_List_Label), getLanguageCode()));

        if (isPrelogin) {
            lockDrawerProtected();
            bottomBarLayout.setVisibility(View.GONE);
        }

        backView.setOnClickListener(backClickListener);
        // A new fragment is made on every onCreate and gets the login state and map type through
        // its arguments, not through fields.
        currentOutageFragment = new Outage_current_detail_fragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPrelogin", isPrelogin);
        bundle.putString("mapType", mapType);
        currentOutageFragment.setArguments(bundle);
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.li_fragmentlayout, currentOutageFragment, "Outage_current_detail_fragment");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The fragment is put on the back stack, although onBackPressed below finishes the
        // activity instead of popping it.
        fragmentTransaction.addToBackStack("Outage_current_detail_fragment");
        fragmentTransaction.commit();

    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    boolean isPrelogin;
    String mapType;


    @Override
    public void onOutageItemClick(int pos) {
        Intent i = new Intent(OutageListActivity.this, OutageDetailActivity.class);
        i.putExtra("isPrelogin", isPrelogin);
        i.putExtra("position", pos);
        if (currentOutageFragment.isCurrentTab) {
            i.putExtra("mapType", "current");
        } else {
            i.putExtra("mapType", "planned");
        }
        // fromMap false makes the detail screen read the fragment's displayedOutages, so pos
        // indexes that list.
        i.putExtra("fromMap", false);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Speech recognition result
        if(requestCode == 100) {
            // Only the first, usually best, recognition result is used, lowercased so the keyword
            // checks match any case.
            if(resultCode == RESULT_OK && null != intent) {

                ArrayList<String> result = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String strSpokenText = result.get(0);
                strSpokenText = strSpokenText.toLowerCase();
                // Keywords are checked in order and the first match with its feature enabled wins,
                // so "search current outages" opens the current tab; a matching keyword whose
                // feature is off falls through to the later checks and then to handleVoiceCommand.
                if (strSpokenText.contains("current") && getDbHelper().isFeatureEnabled("Outages.Current")) {
                    currentOutageFragment.currentOutageText.performClick();
                }else if (strSpokenText.contains("planned") && getDbHelper().isFeatureEnabled("Outages.Planed")) {
                    currentOutageFragment.plannedOutageText.performClick();
                }else if (strSpokenText.contains("report") && getDbHelper().isFeatureEnabled("Outages.ReportOutages")) {
                    currentOutageFragment.reportOutageText.performClick();
                } else if (strSpokenText.contains("search") && getDbHelper().isFeatureEnabled("Outages.Search")) {
                    currentOutageFragment.searchLayout.setVisibility(View.VISIBLE);
                } else if (strSpokenText.contains("back")){
                    onBackPressed();
                }else {
                    handleVoiceCommand(strSpokenText);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        try {
            Intent intent = new Intent();
            // If reading the fragment fails, no result is set, but finish still runs.
            intent.putExtra("currentSelected", currentOutageFragment.isCurrentTab);
            setResult(RESULT_OK, intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finish();
    }
}
