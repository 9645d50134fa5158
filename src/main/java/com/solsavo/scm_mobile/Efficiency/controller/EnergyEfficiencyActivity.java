/*
 * Hosts the energy-efficiency landing screen and turns module choices into screen launches.
 * onCreate reads the edit-mode flag from the launching intent, sets up the post-login layout,
 * toolbar, navigation and status bar, and on first creation adds an EnergyEfficiencyFragment
 * tagged "Energyefficiency_Fragment" that carries the same flag. Module choices arrive three ways:
 * card clicks from the fragment through OnModuleSelectedListener, the bottom module menu through
 * itemClickListener, and voice results in onActivityResult. All three call onModuleSelected, which
 * hands an integer code and the current editMode to startModule, where the code is mapped to a
 * target activity. editMode must be read before the fragment is built and before the bottom bar is
 * shown or hidden.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.marketplace.controller.MarketPlaceActivity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;
import com.solsavo.scm_mobile.utilities.customviews.ModuleMenuBuilder;

import java.util.ArrayList;

import app.dashboard.DashboardModule;
import app.base.BaseActivity;

public class EnergyEfficiencyActivity extends BaseActivity implements View.OnClickListener, EnergyEfficiencyFragment.OnModuleSelectedListener {
	TextView moduleNameView;
	TextView backView;
	TextView editModeView;
	LinearLayout fragmentLayout;
	/**
	 * Obtained when the activity object is constructed and used in onCreate to add the landing
	 * fragment.
	 */
	FragmentManager fragmentManager = getSupportFragmentManager();
	FragmentTransaction fragmentTransaction;
	GlobalAccess globalAccess;
	String userKey;
	AppPreferences userSettings;
	ScmDBHelper dbHelper = null;

    /**
     * Set the Boolean edit mode
     */
    private boolean editMode = false;


    private RelativeLayout bottomBar = null;


    /**
     * Passes the span height of the tapped DashboardModule as the module code, so menu items must
     * carry the integer codes that startModule maps to screens.
     */
    private ModuleMenuBuilder.ModuleSelectListener itemClickListener = new ModuleMenuBuilder.ModuleSelectListener() {
        @Override
        public void onModuleSelected(DashboardModule moduleItem) {
            EnergyEfficiencyActivity.this.onModuleSelected(moduleItem.getSpanHeight());
        }
    };

    /**
     * Function to read the edit mode flag from the launching intent
     */
    private void readIntentExtras() {
        // Defaults to false (normal mode) when the launching intent carries no edit-mode extra.
        editMode = getIntent().getBooleanExtra(AppConstants.keys.getEditModeKey(),false);
    }

    /**
     * Static Function to initiate the particular Energy efficiency module
     * @param context Context
     * @param editMode edit mode of the application
     * @param selectedModule mode that the application wants to launch
     */
    public  static  void startModule(Context context, boolean editMode, int selectedModule)
    {
        // If selectedModule matches none of the branches below, this stays null and no screen is
        // opened. The card that sends 8 reaches that path.
        Intent moduleIntent = null;

        // Codes 0 to 4 all start out pointing at the module list screen; for code 2 the chain
        // below replaces that choice.
        if (selectedModule==0||selectedModule==1||selectedModule==2||selectedModule==3||selectedModule ==4) {
            moduleIntent = new Intent(context, EnergyEfficiencySelectedModuleListScreen.class);

        }
        // Example: code 2 with editMode false first gets the list screen above, then reaches the
        // selectedModule == 2 branch and is switched to the saving-tips activity. With editMode
        // true it stays on the list screen.
        if (selectedModule ==5) {
            moduleIntent = new Intent(context, GoalRankActivity.class);
        }
        else if(selectedModule==6)
        {
            moduleIntent = new Intent(context, LowIncomeActivity.class);
        }
        else if(selectedModule == 2)
        {
            if (editMode) {
               moduleIntent = new Intent(context, EnergyEfficiencySelectedModuleListScreen.class);
            }
            else {
                moduleIntent = new Intent(context, EnergyEfficiencySavingTipsActivity.class);
            }
        }
        else if(selectedModule == 7)
        {

            moduleIntent = new Intent(context, MarketPlaceActivity.class);

        }

        if (moduleIntent == null) {
            return;
        }

        // The target screen receives the code under "selectedModule" together with the edit-mode
        // flag, so it can tell which module and mode it was opened for.
        moduleIntent  .putExtra("selectedModule",selectedModule);
        moduleIntent  .putExtra(AppConstants.keys.getEditModeKey(),editMode);
        // When editMode is false and modern UI is on, context is cast to Activity and finished
        // after this launch, so in that case callers must pass an Activity.
        context.startActivity(moduleIntent);

        //In modern ui,finish the activity after opening the module
        if(!editMode && SCMUtils.isModernUiEnabled()) {
            ((Activity)context).finish();
        }
    }

    /**
     * Function to update theeditbox bottom bar visibility
     */
    private void updateBottomBarVisibility()
    {
        // In edit mode the bottom bar is hidden; otherwise it is shown. bottomBar must already be
        // found, or this dereferences null.
        if(editMode)
            bottomBar.setVisibility(View.GONE);
        else
            bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Function to find edit box menu object
     */
    private void findBottomBar()
    {
        // Needs the content view set in onCreate and must run before updateBottomBarVisibility.
        bottomBar = findViewById(R.id.rel_bottombar);
    }



    @Override
    public void onModuleSelected(int selectedModule) {
        // Forwards the activity's current editMode so the chosen screen opens in the same mode as
        // this one.
        startModule(this, editMode, selectedModule);
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only successful results for request code 100 are treated as speech-recognition results;
		// anything else is ignored.
		if(requestCode == 100 && resultCode == Activity.RESULT_OK)
		{
			if(intent!=null)
			{
				try
				{
					EnergyEfficiencyFragment efficiencyFragment = (EnergyEfficiencyFragment) getSupportFragmentManager()
					.findFragmentByTag("Energyefficiency_Fragment");
					ArrayList<String> recognizedTexts = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					// The first entry is taken as the recognized phrase; a null or empty list
					// throws and ends up in the catch below.
					String speechResult = recognizedTexts.get(0);
					// Lower-cased so the keyword checks below match regardless of case.
					speechResult = speechResult.toLowerCase();
					// Module commands are honoured only when the fragment is present and
					// visible. Otherwise only "back" is recognized.
					if (efficiencyFragment != null && efficiencyFragment.isVisible()){
                        // Checks run in order and the first match wins, so "rebate program" opens
                        // programs (code 1). Each keyword also needs its module enabled; if it is
                        // not, matching falls through to the later checks. "rank" and "goal" both
                        // lead to code 5.
                        if ((speechResult.contains("programs") || speechResult.contains("program"))
                                && getDbHelper().isModuleEnabled("Efficiency.Programs"))
                            onModuleSelected(1);
                        else if ((speechResult.contains("rebates") || speechResult.contains("rebate"))
                                && getDbHelper().isModuleEnabled("Efficiency.Rebates"))
                            onModuleSelected(0);
                        else if (speechResult.contains("educational tips")
                                && getDbHelper().isModuleEnabled("Efficiency.EducationTips"))
                            onModuleSelected(3);
                        else if (speechResult.contains("saving tips")
                                && getDbHelper().isModuleEnabled("Efficiency.SavingTips"))
                            onModuleSelected(2);
                        else if (speechResult.contains("rank")
                                && getDbHelper().isModuleEnabled("Efficiency.Rank"))
                            onModuleSelected(5);
                        else if (speechResult.contains("goal")
                                && getDbHelper().isModuleEnabled("Efficiency.Goal"))
                            onModuleSelected(5);
                        else if (speechResult.contains("back"))
                            onBackPressed();

                        else
                            handleUnrecognizedSpeech(speechResult);
                    }
						else{
                    if (speechResult.contains("back"))
                        onBackPressed();
                    else
                        handleUnrecognizedSpeech(speechResult);
                }
				
				}
				catch(Exception e)
				{
					// Any failure while reading or acting on the speech result is only logged; the
					// screen stays as it is.
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		try 
		{
			// Only the back label reacts here; clicks from any other view are ignored.
			if(v == backView)
			{
				onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_postlogin);
		setupMicButton();

        try {

            // Runs before the fragment arguments and the bottom-bar visibility are set, since both
            // depend on editMode.
            readIntentExtras();

			globalAccess = (GlobalAccess) getApplicationContext();
			userSettings = AppPreferences.getInstance(this);
			dbHelper =  ScmDBHelper.getInstance(this);

			userKey = userSettings
					.getString(AppConstants.keys.getUserKeyName());

			fragmentLayout = findViewById(R.id.li_fragmentlayout);
			moduleNameView = findViewById(R.id.tv_modulename);
			editModeView = findViewById(R.id.tv_editmode);		

            setupToolbar();

			setupNavigation(this);


			// The heading text is looked up in the database by label key for the current user.
			moduleNameView.setText(getDbHelper().getLabelText(getString(R.string.Effici_navigation_),getUserKey()));
			editModeView.setVisibility(View.VISIBLE);
			backView = findViewById(R.id.tv_back);
			// Change status bar color.
			Window window = this.getWindow();
			// These window flags let the status bar take the theme colour set on the next call.
			window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
							| WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.apptheme_primary_color));

			// After recreation the fragment manager restores the existing fragment, so it is only
			// added on a fresh start. The tag is what onActivityResult uses to find it.
			if (savedInstanceState == null) {
			fragmentTransaction = fragmentManager.beginTransaction();

			Fragment fragment = new EnergyEfficiencyFragment();
			Bundle arguments = new Bundle();
            arguments.putBoolean(AppConstants.keys.getEditModeKey(),editMode);
            fragment.setArguments(arguments);
			fragmentTransaction.add(R.id.li_fragmentlayout, fragment,
					"Energyefficiency_Fragment");
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			
			fragmentTransaction.commit();
			}
			
			View view = findViewById(android.R.id.content);
			// Applies the app fonts to the whole content view, including the fragment views
			// already added.
			globalAccess.applyFontsTo((ViewGroup) view);
		} catch (Resources.NotFoundException e) {
			// Only a missing resource is caught here; any other exception thrown in this block
			// ends onCreate.
			e.printStackTrace();
		}

        findBottomBar();

        updateBottomBarVisibility();
        // The module menu is built only in normal mode. Its default sub-module comes from the
        // intent, with -1 when the extra is absent.
        if(!editMode)
            setupModuleMenu(10, true, itemClickListener, getIntent().getIntExtra("defaultSubModuleSelected",-1));
	}
}
