/*
 * Hosts the notification preference screens in a single container. On first creation it adds the
 * module-list fragment tagged "Notification_Preference_Fragment". Going back from a detail
 * fragment (the dynamic preference fragment or the budget limit fragment) removes it and shows the
 * list again, and going back from the list finishes the activity. The header's back text goes
 * through the same onBackPressed path. The public selection strings and per-module PreferenceSet
 * lists are only declared in this class.
 */
package com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.fragments.Setting_Budgetlimit_Fragment;
import com.solsavo.scm_mobile.fragments.Setting_Notifications_Fragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.base.BaseActivity;

import java.util.ArrayList;

import app.billing2.PreferenceSet;

public class Notification_Prefernce_Activity extends BaseActivity implements View.OnClickListener, Setting_Notifications_Fragment.SaveListener {
    public String selectedModule = "", selectedStatus = "", selectedType = "";
    public ArrayList<PreferenceSet> alertPreferences, outagePreferences, billingPreferences, servicePreferences, leakPreferences, drPreferences;
    public ArrayList<PreferenceSet> budgetPreferences;
    public ArrayList<PreferenceSet> highUsagePreferences;
    /**
     * Obtained when the field is initialized and used only by onCreate to add the first fragment.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private FragmentTransaction fragmentTransaction;
    private ScmDBHelper dbHelper = null;
    private RelativeLayout fragmentContainer;
    private TextView moduleNameText, editModeText, backText;
    private String sessionKey;
    private GlobalAccess globalAccess;
    private AppPreferences appPreferences;

    private void initViews() {
        fragmentContainer = findViewById(R.id.li_fragmentlayout);
        moduleNameText = findViewById(R.id.tv_modulename);
        editModeText = findViewById(R.id.tv_editmode);
        backText = findViewById(R.id.tv_back);
        backText.setOnClickListener(this);

    }

    /**
     * Loads the app-wide helpers and the stored session key, applies the app font to the whole
     * content view, and sets the status bar to the theme's primary color.
     */
    private void initEnvironment() {
        globalAccess = (GlobalAccess) getApplicationContext();
        appPreferences = AppPreferences.getInstance(this);
        dbHelper = ScmDBHelper.getInstance(this);
        sessionKey = appPreferences.getPreference(AppConstants.helper.getSessionKeyName());
        initActivity(this);
        globalAccess.applyFont((ViewGroup) findViewById(android.R.id.content));
        initHeader();
        Window window = getWindow();
        // setFlags with this mask sets system-bar background drawing and clears translucent
        // status, and setStatusBarColor needs both of those to take effect.
        window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.apptheme_primary_color));
    }

    /**
     * Does not call super; the action depends on which fragment currently occupies the container.
     */
    @Override
    public void onBackPressed() {
        try {
            AppConstants.helper.hideKeyboard(this);
            try {
                Notification_Preference_Fragment_New mfragment = (Notification_Preference_Fragment_New) getSupportFragmentManager().findFragmentByTag("Notification_Preference_Fragment");
                FragmentTransaction nextFragmentTransaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.li_fragmentlayout);
                // When the list fragment is on top, back leaves the activity.
                if (fragment instanceof Notification_Preference_Fragment_New) {
                    finish();
                } else if (fragment instanceof NotificationPreferenceSettingDynamic) {
                    NotificationPreferenceSettingDynamic currentFragment = (NotificationPreferenceSettingDynamic) getSupportFragmentManager().findFragmentByTag("NotificationPreferenceSettingDynamic");
                    nextFragmentTransaction.show(mfragment);
                    nextFragmentTransaction.remove(currentFragment);
                    nextFragmentTransaction.commit();
                } else if (fragment instanceof Setting_Budgetlimit_Fragment) {
                    Setting_Budgetlimit_Fragment currentFragment = (Setting_Budgetlimit_Fragment) getSupportFragmentManager().findFragmentByTag("Budget_Fragment");
                    nextFragmentTransaction.show(mfragment);
                    nextFragmentTransaction.remove(currentFragment);
                    nextFragmentTransaction.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the header back text is handled, and it takes the same path as the back key.
            if (v == backText) {

                onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_preference);
        try {
            initEnvironment();
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        editModeText.setVisibility(View.GONE);
        moduleNameText.setText(getDbHelper().getLabelText(getString(R.string.Notification_text), getLanguageCode()));
        try {
            // The list fragment is added only on a fresh start, because after recreation the
            // fragment manager restores the existing fragments and adding it again would stack a
            // second copy.
            if (savedInstanceState == null) {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.li_fragmentlayout, new Notification_Preference_Fragment_New(), "Notification_Preference_Fragment");
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        setHeaderGravity(Gravity.CENTER);
    }

    /**
     * Implements the SaveListener callback with an empty body, so the values passed in are not
     * used here.
     */
    @Override
    public void saveSettings(String phone1, boolean phoneSMS1Enabled, boolean phoneSMS1Validated,
                             String phone2, String phoneSMS2, boolean phoneSMS2Enabled, boolean phoneSMS2Validated,
                             String phone3, String phoneSMS3, boolean phoneSMS3Enabled, boolean phoneSMS3Validated,
                             boolean preference5bool, boolean email1Validated, String email1, String email2,
                             Boolean disconnectionAlert, Boolean banking24Alerts, Boolean ivrSMSAlerts, Boolean seasonalAlerts) {
    }
}
