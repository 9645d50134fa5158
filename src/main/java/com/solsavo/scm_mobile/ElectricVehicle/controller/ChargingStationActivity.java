/*
 * Hosts the charging-station map screen. onCreate sets the shared layout, runs the base-activity
 * setup, lets setupViews wire the top bar and place a ChargingStation_googlemap_Fragment, and then
 * hands actionListener to showBottomComponent. The top-bar back button and the system back key
 * both finish the activity, and a bottom menu selection leaves it for another screen.
 */
package com.solsavo.scm_mobile.ElectricVehicle.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.dashboard.DashboardModule;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller.Notification_Prefernce_Activity;
import com.solsavo.scm_mobile.utilities.customviews.ModuleMenuBuilder;

/**
 * Top Level class to control behaviour of EV Charging Station Screen
 */
public class ChargingStationActivity extends BaseActivity {

	TextView moduleNameView;
	TextView backButton;
	RelativeLayout topBar;
	RelativeLayout bottomBar;
	FragmentTransaction fragmentTransaction;
	FragmentManager fragmentManager = getSupportFragmentManager();

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();

		}
	};

	/**
	 * Must run after setContentView, since every view looked up here lives in
	 * activity_efficiency_common. The fragment is replaced into li_fragmentlayout without a tag
	 * check, so each onCreate, recreation included, installs a new map fragment.
	 */
	private void setupViews() {
		moduleNameView = findViewById(R.id.tv_modulename);
		backButton = findViewById(R.id.tv_back);
		topBar = findViewById(R.id.rel_topbar);
		bottomBar = findViewById(R.id.rel_bottombar);

		backButton.setOnClickListener(backClickListener);
		topBar.setVisibility(View.VISIBLE);

		fragmentTransaction = fragmentManager.beginTransaction();
		ChargingStation_googlemap_Fragment googleMap_fragment = new ChargingStation_googlemap_Fragment();
		fragmentTransaction.replace(R.id.li_fragmentlayout, googleMap_fragment, "ChargingStation_googleMap_Fragment");
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.addToBackStack("ChargingStation_googleMap_Fragment");
		fragmentTransaction.commit();

	}

	private ModuleMenuBuilder.ModuleSelectListener actionListener = new ModuleMenuBuilder.ModuleSelectListener() {
		@Override
		public void onModuleSelected(DashboardModule module) {
			// The selected module's span height picks the target: 48 opens notification
			// preferences, 26 goes to openScreen, and any other value leaves this screen as it is.
			switch (module.getSpanHeight()) {
			case 48:
				Intent i = new Intent(ChargingStationActivity.this, Notification_Prefernce_Activity.class);
				startActivity(i);
				finish();
				break;
			case 26: {
				openScreen(module.getSpanHeight());
				break;
			}
			}

		}
	};

	// Forward to Electric_vehicle_Screen activity
	private void openScreen(int selectedSubModuleId) {
		Intent i = new Intent(ChargingStationActivity.this, Electricvehicle_Screen.class);
		// openScreen is only called from case 26, so this extra carries 26 here.
		i.putExtra("defaultSelectedSubModuleId", selectedSubModuleId);
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Default handling runs first and pops the map fragment if it is on the back stack;
		// finish() then closes the activity anyway, so one press leaves the screen.
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_efficiency_common);
		this.showSlidingMenu(this);
		setupMicButton();
		setupViews();
		showBottomComponent(14, true, actionListener, 27);
	}

}
