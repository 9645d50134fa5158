/*
 * Hosts the charging-station list screen. onCreate sets the shared layout, runs the base-activity
 * setup, lets setupViews wire the top bar and add a ChargingStation_detail_Fragment, then passes
 * actionListener to showBottomComponent. The back button and the back key finish the activity, and
 * bottom menu selections route to notification preferences or Electricvehicle_Screen.
 */
package com.solsavo.scm_mobile.ElectricVehicle.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.dashboard.DashboardModule;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller.Notification_Prefernce_Activity;
import com.solsavo.scm_mobile.utilities.customviews.ModuleMenuBuilder;

/**
 * @Description Top Level class to control behaviour of EV Charging Station-List Details Screen
 */
public class ChargingStationListActivity extends BaseActivity {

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

	private void setupViews() {
		moduleNameView = findViewById(R.id.tv_modulename);
		backButton = findViewById(R.id.tv_back);
		topBar = findViewById(R.id.rel_topbar);
		bottomBar = findViewById(R.id.rel_bottombar);

		backButton.setOnClickListener(backClickListener);
		topBar.setVisibility(View.VISIBLE);

		// After a recreation the fragment manager already holds the fragment under this tag, so
		// returning here keeps a second copy from being added over the restored one. The tag given
		// to add below must match this lookup.
		if (fragmentManager.findFragmentByTag("ChargingStation_detail_Fragment") != null) {
			return;
		}
		fragmentTransaction = fragmentManager.beginTransaction();
		Fragment fragment = new ChargingStation_detail_Fragment();
		fragmentTransaction.add(R.id.li_fragmentlayout, fragment, "ChargingStation_detail_Fragment");
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.addToBackStack("ChargingStation_detail_Fragment");
		fragmentTransaction.commit();

	}

	private ModuleMenuBuilder.ModuleSelectListener actionListener = new ModuleMenuBuilder.ModuleSelectListener() {
		@Override
		public void onModuleSelected(DashboardModule module) {
			// Span height 48 opens notification preferences and 26 goes through openScreen; other
			// values do nothing.
			switch (module.getSpanHeight()) {
			case 48:
				Intent i = new Intent(ChargingStationListActivity.this, Notification_Prefernce_Activity.class);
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

	// Forward to Electric_Vehicle_Screen Activity
	private void openScreen(int selectedSubModuleId) {
		Intent i = new Intent(ChargingStationListActivity.this, Electricvehicle_Screen.class);
		// Only case 26 reaches openScreen, so the extra carries 26.
		i.putExtra("defaultSelectedSubModuleId", selectedSubModuleId);
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Default handling pops the list fragment if it is on the back stack, and finish() then
		// closes the activity on the same press.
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
