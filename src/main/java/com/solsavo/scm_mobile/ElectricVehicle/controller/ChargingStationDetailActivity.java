/*
 * Shows a single charging station on a map. onCreate reads the "position" extra, then setupViews
 * wires the top bar and replaces li_fragmentlayout with a
 * Chargingstation_listdetail_googlemapFragment whose "position" argument carries that index. The
 * back button and the back key both finish the activity.
 */
package com.solsavo.scm_mobile.ElectricVehicle.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;

import com.ggl.gujaratgas.R;

public class ChargingStationDetailActivity extends BaseActivity {

	RelativeLayout bottomBar;
	int position = 0;
	TextView moduleNameView;
	TextView backButton;
	RelativeLayout topBar;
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

		fragmentTransaction = fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		Fragment fragment = new Chargingstation_listdetail_googlemapFragment();
		fragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.li_fragmentlayout, fragment);
		fragmentTransaction.addToBackStack("ChargingStation_listDetail_googlemapfragment");
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.commit();
	}

	@Override
	public void onBackPressed() {
		// finish() follows the default handling, so the fragment pop and the activity close happen
		// on the same press.
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_efficiency_common);
		// Must be read before setupViews, which copies position into the fragment's arguments; a
		// missing extra selects index 0.
		position = getIntent().getIntExtra("position", 0);
		this.showSlidingMenu(this);
		setupMicButton();
		setupViews();
	}

}
