/*
 * Builds a tabbed usage screen where each tab is a UsageTab chosen from database flags, the user's
 * module codes, the stored setting code and an enabled-feature check. onCreate runs a fixed chain:
 * it reads state and colours, binds and themes the views, ties the TabLayout to the ViewPager,
 * fills the tab list, and only then builds the pager adapter from that list. Page changes, a
 * posted first selection and a successful activity result all go through selectTab. selectTab
 * remembers the index and asks that tab's fragment to refresh when the fragment implements
 * RefreshListener.
 */
package com.solsavo.scm_mobile.Usage.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ggl.gujaratgas.R;
import com.google.android.material.tabs.TabLayout;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;

import app.common.TabLayoutFonts;

import java.util.ArrayList;

import app.callbacks.RefreshListener;
import app.callbacks.UsageTab;
import tabs.UsageTabsPagerAdapter;

public class ActModernUsage extends BaseActivity {

    private GlobalAccess globalAccess;
    /**
     * Parsed from the preferences theme string in initState; colours the selected indicator and
     * the selected tab text.
     */
    private int tabIndicatorColor = 0;
    private int subheadingColor = 0;
    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;
    private ArrayList<UsageTab> usageTabs = null;
    private TextView backButton = null, popupMenuButton = null;
    /**
     * Index last passed to selectTab, which onActivityResult refreshes again. It is stored before
     * the list lookup, so an out-of-range index is still kept.
     */
    private int selectedTabIndex = 0;
    /** The stored account the usage tabs are for; read when the screen starts. */
    private String accountNumber = "";

    private void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * Appends tabs in a fixed order: power, water, gas, solar, meter history, demand response.
     * Each utility tab needs a database flag plus a module code, and labels are looked up by key
     * in the current language. Example: if only Power and Gas pass, the setting code is 4 and
     * demand response is off, two tabs result and setupViewPager picks the full-width fixed mode.
     */
    private void buildTabs() {
        if (hasConfig("Power") && hasPermission("E")) {
            addTab(new UsageTab("usage.power", getDbHelper().getTextByKey(getString(R.string.Usage_Power), getLanguage())));
        }
        if (hasConfig("Water") && hasPermission("W")) {
            addTab(new UsageTab("usage.water", getDbHelper().getTextByKey(getString(R.string.Usage_Water), getLanguage())));
        }
        if (hasConfig("Gas") && hasPermission("G")) {
            addTab(new UsageTab("usage.gas", getDbHelper().getTextByKey(getString(R.string.Billing_Utility_Gas), getLanguage())));
        }
        if (hasConfig("Solar") && hasPermission("PV")) {
            addTab(new UsageTab("usage.solid", getDbHelper().getTextByKey(getString(R.string.Usage_Solar), getLanguage())));
        }
        // Any setting code other than 4 adds the meter-history tab, whatever the utility flags
        // are.
        if (SCMUtils.getStoredSettingCode() != 4) {
            addTab(new UsageTab("usage.DR", getDbHelper().getTextByKey("ML_MeterHistory", getLanguage())));
        }
        if (hasConfig("DemandResponse")) {
            if (GlobalAccess.getInstance().isFeatureEnabled("Usage.DemandResponse.View")) {
                addTab(new UsageTab("usage.DR", getDbHelper().getTextByKey(getString(R.string.DemandResponse), getLanguage())));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newusage);

        // initState must run first because it creates the tab list and reads the colours used
        // below. bindViews must precede configureTabLayout, which dereferences tabLayout and
        // viewPager.
        initState();
        bindViews();
        applyThemeToContent();
        configureTabLayout();
        applyTheme(this);

        // The list must be complete before setupViewPager, since both the width choice and the
        // adapter read it.
        buildTabs();
        setupViewPager();
        bindClickListeners();

        setLayoutMode(1);
    }

    private void applyThemeToContent() {
        try {
            View contentRoot = findViewById(android.R.id.content);
            globalAccess.applyThemeToViews((ViewGroup) contentRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configureTabLayout() {
        // The tabs are taken from the pager's adapter, which is set only later in setupViewPager.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(tabIndicatorColor);
        tabLayout.setTabTextColors(subheadingColor, tabIndicatorColor);
    }

    private void setupViewPager() {
        // Two tabs fill the width; otherwise the tabs scroll
        if (usageTabs.size() == 2) {
            // -1 and -2 are the match-parent and wrap-content layout values; tab modes 1 and 0 are
            // fixed and scrollable.
            tabLayout.getLayoutParams().width = -1;
            tabLayout.setTabMode(1);
        } else {
            tabLayout.getLayoutParams().width = -2;
            tabLayout.setTabMode(0);
        }

        // The adapter gets the same list, so pager positions are the indices selectTab uses into
        // usageTabs.
        UsageTabsPagerAdapter pagerAdapter = new UsageTabsPagerAdapter(usageTabs, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override public void onPageScrollStateChanged(int state) { }
            @Override public void onPageSelected(int position) { ActModernUsage.this.selectTab(position); }
        });

        TabLayoutFonts.setTabTypeface(tabLayout, SCMUtils.getRegularTypeface(this));
        // Position 0 is shown without a page change, so it is selected by hand; posting defers
        // this until the pager's queued work has run.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                ActModernUsage.this.selectTab(0);
            }
        });
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        backButton = findViewById(R.id.tv_back);
        popupMenuButton = findViewById(R.id.btn_popup_menu);
    }

    private void initState() {
        globalAccess = (GlobalAccess) getApplicationContext();
        setAccountNumber(getPrefs().getString(AppConstants.KEYS.getAccountNumberKey()));
        // Color.parseColor throws on a malformed theme string, and nothing in onCreate catches it.
        tabIndicatorColor = Color.parseColor(getPrefs().getThemeColor());
        subheadingColor = getResources().getColor(R.color.apptheme_color_subheading);
        usageTabs = new ArrayList();
    }

    private void addTab(UsageTab tab) {
        usageTabs.add(tab);
    }

    private boolean hasPermission(String moduleCode) {
        return AppConstants.KEYS.containsItem(getModuleList(), moduleCode);
    }

    private boolean hasConfig(String key) {
        return getDbHelper().getFlag(key);
    }

    /**
     * With an empty tab list the get throws and the catch only prints the trace, but
     * selectedTabIndex is already set.
     */
    private void selectTab(int position) {
        try {
            selectedTabIndex = position;
            Fragment fragment = usageTabs.get(position).getFragment();
            if (fragment instanceof RefreshListener) {
                ((RefreshListener) fragment).onRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        popupMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modern screens' popup menu button logs out, as in ActModernCompare and
                // ActModernDashboard.
                ActModernUsage.this.logout();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refresh the current tab after a successful result
        if (resultCode == RESULT_OK && requestCode == 1001) {
            // Request code 1001 with RESULT_OK re-runs selectTab on the remembered index, so that
            // tab's fragment refreshes.
            selectTab(selectedTabIndex);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
