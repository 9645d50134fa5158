/*
 * Hosts UsageMainFragment as the usage landing and provides the screens it opens: one usage graph
 * activity per utility, chosen by a module extra, and the meter reading history. onCreate reads
 * the session and database helper, sets the title and counts the enabled modules. It then places
 * the fragment in its container and looks up the selected premise before theming the views. Speech
 * results arrive in onActivityResult and are matched against keywords to open the same screens, go
 * back, or fall through to the unknown-command handler.
 */
package com.solsavo.scm_mobile.Usage.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.base.BaseActivity;

import java.util.List;

public class UsageMainScreenActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that marks a speech recognizer result in onActivityResult.
     */
    private final int speechRequestCode = 100;
    String accountNumber;
    AppPreferences userSession;
    private Context context;
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction;
    ScmDBHelper dbHelper = null;
    TextView moduleNameView;
    TextView backView;
    GlobalAccess globalAccess;
    String premiseKey = "";
    String selectedPremise = "";
    public String voiceResult = "";
    /**
     * Counts the water, power, solar and gas modules whose flag and module code both pass; meter
     * history is not counted.
     */
    int enabledModuleCount = 0;
    public Boolean hasSolar = false;
    public Boolean hasGreenButton = false;
    /**
     * Last graph opened: 0 power, 1 water, 2 gas, 3 solar, as the open methods set it.
     */
    int lastGraphModule=0;
    /**
     * Recomputes the count from zero; hasSolar and hasGreenButton are only ever set to true here,
     * never cleared.
     */
    private void loadModuleFlags() {
        try {
            enabledModuleCount= 0;
                if (hasFeature("Water") && hasSessionFlag("W")) {
                    enabledModuleCount++;
                }
            if (hasFeature("Power") && hasSessionFlag("E")) {
                enabledModuleCount++;
            }
            if (hasFeature("Solar") && hasSessionFlag("PV")) {
                enabledModuleCount++;
                hasSolar=true;
            }
            if (hasFeature("Gas") && hasSessionFlag("G")) {
                enabledModuleCount++;
            }
            // The green-button flag depends only on the database, not on any module code.
            if (hasFeature("Usage.IsGreenButton")==true ) {
                hasGreenButton=true;
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private Boolean hasSessionFlag(String code) {
        return AppConstants.KEYS.containsItem(getModuleList(), code);
    }
    private boolean hasFeature(String key) {
        return getDbHelper().getFlag(key);
    }

    private boolean containsWater(String commandText) {
        return commandText.contains("water");
    }
    /**
     * Each graph opener starts UsageGraphActivity with a module extra; the values differ in letter
     * case: gas, Water, Power and solar.
     */
    public void openGasGraph(){
        try {
            Intent intent = (new Intent(this, UsageGraphActivity.class))
                    .putExtra("module", "gas");
            startActivity(intent);
           // Gas and power record lastGraphModule after startActivity, so a throw there keeps the
           // old value; water and solar record it first.
           lastGraphModule=2;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void openWaterGraph(){
        try{
            lastGraphModule=1;
            Intent intent = (new Intent(this, UsageGraphActivity.class))
                    .putExtra("module", "Water");
            startActivity(intent);
}  catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void openPowerGraph(){
        try {
            Intent intent = new Intent(this, UsageGraphActivity.class)
                    .putExtra("module", "Power");
            startActivity(intent);
            lastGraphModule=0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Speech recognizer result, handled as a voice command
        if (requestCode == speechRequestCode && resultCode == RESULT_OK &&data != null) {
            List<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first, top-ranked hypothesis is used, lowercased so the keyword checks
            // ignore case.
            String commandText = result.get(0).toLowerCase();

            // Checks run in order and the first match wins. Example: "show water and gas" contains
            // water, so the water graph opens even though gas also matches. Keywords are plain
            // substrings, so longer words containing them match too.
            if (containsWater(commandText)
                    && hasFeature("Water")
                    && hasSessionFlag("W")) {
                openWaterGraph();

            } else if (commandText.contains("gas")
                    && hasFeature("Gas")
                    && AppConstants.KEYS.containsItem(getModuleList(), "G")) {
                openGasGraph();
            } else if (commandText.contains("solar")
                    && hasFeature("Solar")) {
                // The solar branch checks only the feature flag, not a module code.
                openSolarGraph();
            } else if (commandText.contains("power")
                    && hasFeature("Power")
                    && AppConstants.KEYS.containsItem(getModuleList(), "E")) {
                openPowerGraph();
            } else if ((dbHelper.getFlag("Power")
                    && dbHelper.getFlag("Usage.IsGreenButton")
                    && (commandText.contains("green button") || commandText.contains("green data")))) {
                // Needs the Power and green-button flags, read through the dbHelper field, plus
                // either green phrase.
                openMeterHistory();
            } else if (commandText.contains("back")) {
                // Reached only when no screen keyword matched; any text containing back closes the
                // screen.
                onBackPressed();
            } else {
                handleUnknownVoiceCommand(commandText);
            }
        }
    }

    /**
     * Back always finishes this activity directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        try {
            // Only the back view is handled; clicks on other views do nothing.
            if (view == this.backView) {
                onBackPressed();
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage);
        setupMicButton();
        View myView = null;
        try {
            context = this;
            globalAccess = (GlobalAccess) getApplicationContext();
            userSession = AppPreferences.getInstance(this);
            dbHelper = ScmDBHelper.getInstance(this);
            accountNumber = userSession.getString(AppConstants.KEYS.getAccountNumberKey());
            premiseKey = userSession.getString(AppConstants.KEYS.getPremiseKey());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            moduleNameView = findViewById(R.id.tv_modulename);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            backView = findViewById(R.id.tv_back);
            setupToolbar();
            // The title text is looked up by key in the current language.
            moduleNameView.setText(getDbHelper().getTextByKey(getString(R.string.Usage_USAGE), getLanguage()));
            loadModuleFlags();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The fragment replaces the container's content under the tag Usage_Fragment. Its
            // onCreateView may open a graph and finish this activity when only one utility card is
            // available.
            fragmentTransaction = fragmentManager.beginTransaction();
            UsageMainFragment usageFragment = new UsageMainFragment();
            fragmentTransaction.replace(R.id.li_fragmentlayout, usageFragment, "Usage_Fragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }

        try {
            // Scans every premise and keeps the last one whose key matches, ignoring case; with no
            // match, selectedPremise stays empty.
            String key = userSession.getString(AppConstants.KEYS.getSelectedPremiseKey());
            if (globalAccess.premises.size() > 0) {
                for (int i = 0; i < globalAccess.premises.size(); i++) {
                    if (globalAccess.premises.get(i).getKey().equalsIgnoreCase(key)) {
                        selectedPremise = globalAccess.premises.get(i).getPremise();
                    }
                }
            }
            myView = findViewById(android.R.id.content);
            applyTheme(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        globalAccess.applyThemeToViews((ViewGroup)myView);
    }

    /**
     * Reached from the meter-history card and from the green-button voice command.
     */
    public void openMeterHistory(){
        try{
            Intent intent = new Intent(this, MeterReadingHistoryActivity.class);
            startActivity(intent);}
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public void openSolarGraph(){
            lastGraphModule=3;
        try {
            Intent intent = new Intent(this, UsageGraphActivity.class).putExtra("module", "solar");
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
