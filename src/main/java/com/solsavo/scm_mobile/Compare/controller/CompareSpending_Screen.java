/*
 * Hosts the utility picker for the compare feature and opens CompareSpendingActivity for the
 * chosen utility. On create it sets the layout, counts the utilities enabled both by their flag
 * and by the user's utility type list, and shows a UtilityChoiceFragment under the tag
 * Compare_Fragment. The fragment calls back into the three open methods, and voice results are
 * routed to the same methods. The count and the tag drive back navigation.
 */
package com.solsavo.scm_mobile.Compare.controller;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseActivity;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import java.util.ArrayList;
import java.util.List;

public class CompareSpending_Screen extends BaseActivity implements View.OnClickListener, UtilityChoiceFragment.UtilityChoiceListener {
    /**
     * Number of utilities whose flag is on and whose type is listed, from 0 to 3; a count of
     * exactly one makes back close the screen.
     */
    int enabledUtilityCount = 0;
    private GlobalAccess globalAccess;
    private TextView moduleNameText;
    TextView backButton;
    FragmentManager fragmentManager = getFragmentManager();
    FragmentTransaction fragmentTransaction;
    private ScmDBHelper dbHelper = null;
    private String userKey;
    private AppPreferences sessionHelper;
    List<String> utilityTypes = null;

    /**
     * Each block catches its own errors, so a failure in one still lets the next run. W, E and G
     * are the water, power and gas codes checked against the user's utility types, and the count
     * is only added to here.
     */
    private void initData() {
        try {
            globalAccess  = (GlobalAccess) getApplicationContext();
            sessionHelper = AppPreferences.getInstance(this);
            dbHelper = ScmDBHelper.getInstance(this);
            userKey = sessionHelper.getString(AppConstants.keys.getUserKeyName());
            utilityTypes = AppConstants.keys.splitCommaList(sessionHelper.getString(AppConstants.keys.getUtilityTypesKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            moduleNameText = findViewById(R.id.tv_modulename);
            setTitleView((TextView) findViewById(R.id.tv_editmode));
            backButton = findViewById(R.id.tv_back);

            setupMicButton();

            moduleNameText.setText(dbHelper.getTextByKey(getString(R.string.Compare), userKey));

            if (dbHelper.getFlag("Water") && AppConstants.keys.containsOrBlank(utilityTypes,"W")) {
                enabledUtilityCount = enabledUtilityCount + 1;
            }
            if (dbHelper.getFlag("Power") && AppConstants.keys.containsOrBlank(utilityTypes,"E")) {
                enabledUtilityCount = enabledUtilityCount + 1;
            }
            if (dbHelper.getFlag("Gas") && AppConstants.keys.containsOrBlank(utilityTypes,"G")) {
                enabledUtilityCount = enabledUtilityCount + 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The picker replaces whatever is in the container, under the tag that onBackPressed
            // and onActivityResult look up.
            fragmentTransaction = fragmentManager.beginTransaction();
            UtilityChoiceFragment fragment = new UtilityChoiceFragment();
            fragmentTransaction.replace(R.id.li_fragmentlayout, fragment, "Compare_Fragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            View viewroot = findViewById(android.R.id.content);
            globalAccess.translateViewGroup((ViewGroup) viewroot);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run before initData, which finds its views in this layout.
     */
    private void setLayout() {
        try {
            setContentView(R.layout.activity_postlogin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each open method starts CompareSpendingActivity with TabSelected set to a text that its
     * readTabSelection matches.
     */
    @Override
    public void openGasUsage() {
        try {
            Intent i = new Intent(this, CompareSpendingActivity.class);
            i.putExtra("TabSelected", "Gas");
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openWaterUsage() {
        try {
            Intent i = new Intent(this, CompareSpendingActivity.class);
            i.putExtra("TabSelected", "Water");
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openPowerUsage() {
        try {
            Intent i = new Intent(this, CompareSpendingActivity.class);
            i.putExtra("TabSelected", "Power");
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles request code 100 results from speech recognition, using the first recognised phrase
     * in lower case. While the picker is visible, a phrase naming a utility opens it only if that
     * utility is enabled, checked in the order water, gas, power, so "gas or water" opens water.
     * "back" leaves the screen, and any other phrase goes to handleVoiceCommand.
     */
    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent intent) {
        super.onActivityResult(requestcode, resultcode, intent);
        if (requestcode == 100) {
            if (resultcode == RESULT_OK && intent != null) {
                UtilityChoiceFragment fragment = (UtilityChoiceFragment) getFragmentManager().findFragmentByTag("Compare_Fragment");
                ArrayList<String> result = intent
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String spokentext = result.get(0).toLowerCase();
                try {
                    if (fragment != null && fragment.isVisible()) {
                        if (spokentext.contains("water") && dbHelper.getFlag("Water") && AppConstants.keys.containsOrBlank(utilityTypes,"W")) {
                            openWaterUsage();
                        } else if (spokentext.contains("gas") && dbHelper.getFlag("Gas") && AppConstants.keys.containsOrBlank(utilityTypes,"G")) {
                            openGasUsage();
                        } else if (spokentext.contains("power") && dbHelper.getFlag("Power") && AppConstants.keys.containsOrBlank(utilityTypes,"E")) {
                            openPowerUsage();
                        } else if (spokentext.contains("back")) {
                            this.onBackPressed();
                        } else {
                            handleVoiceCommand(spokentext);
                        }
                    } else {
                        if (spokentext.contains("back")) {
                            this.onBackPressed();
                        } else {
                            handleVoiceCommand(spokentext);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Closes the screen when the picker is showing or when only one utility is enabled; otherwise
     * it pops the fragment back stack, and falls back to default handling when the stack is empty.
     */
    @Override
    public void onBackPressed() {
        try {
            UtilityChoiceFragment fragment = (UtilityChoiceFragment) fragmentManager.findFragmentByTag("Compare_Fragment");
            if(fragment!=null && fragment.isVisible()){
                finish();
            }else if(enabledUtilityCount == 1){
                finish();
            }else if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Any click delivered to this listener acts as back.
     */
    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    /**
     * Layout first, then data and the fragment, then the sliding menu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        initData();
        showSlidingMenu(this);
    }


}
