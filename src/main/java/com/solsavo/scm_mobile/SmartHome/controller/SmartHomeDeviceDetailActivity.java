/*
 * Hosts a single SmartHomeDeviceFragment in R.id.li_fragmentlayout and passes it the list position
 * from the "position" intent extra. onCreate reads the preferences and the position before
 * setupViews adds the fragment, so the fragment receives the selected position. Back handling and
 * legacy dialog creation both look up the fragment in that container and defer to it.
 */
package com.solsavo.scm_mobile.SmartHome.controller;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.NestConstants;
import com.solsavo.scm_mobile.utilities.PreferenceHelper;

import app.base.BaseActivity;

public class SmartHomeDeviceDetailActivity extends BaseActivity {
	// layout

	RelativeLayout topBar;
	RelativeLayout bottomBar;
	TextView moduleNameView;
	TextView backView;
	// varibles
	String selectedAccount;
	/**
	 * Holds the stored language preference value, read in onCreate.
	 */
	com.solsavo.scm_mobile.utilities.PreferenceHelper preferenceStore;
	GlobalAccess appAccess;
	int selectedPosition;
	ScmDBHelper dbHelper = null;
	b.n.a.o fragmentManager = u();
	b.n.a.D fragmentTransaction;

	/**
	 * Finishes with a left-to-right slide animation; the system back path in onBackPressed
	 * finishes without it.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(R.anim.activity_in_left_right, R.anim.activity_out_left_right);
		}
	};

	private void setupViews() {
		moduleNameView = (TextView) findViewById(R.id.tv_modulename);
		backView = (TextView) findViewById(R.id.tv_back);
		topBar = (RelativeLayout) findViewById(R.id.rel_topbar);
		bottomBar = (RelativeLayout) findViewById(R.id.rel_bottombar);
		setupTopBar();
		backView.setOnClickListener(backClickListener);

		topBar.setVisibility(View.VISIBLE);

		fragmentTransaction = fragmentManager.a();
		b.n.a.h_2 h_ = new SmartHomeDeviceFragment();
		Bundle pageNo = new Bundle();
		// The position is sent under the key "hanpageno" and is 0 when the activity received no
		// position extra.
		pageNo.putInt("hanpageno", selectedPosition);
		h_.o(pageNo);
		fragmentTransaction.b(R.id.li_fragmentlayout, h_,
				"Energyefficiency_rebates_Fragment");
		// 4097: open transition
		fragmentTransaction.a(4097);
		fragmentTransaction.a("Energyefficiency_rebates_Fragment");
		fragmentTransaction.a();

	}

	@Override
	public void onBackPressed() {
		try {
			// When the container holds the device fragment, the activity finishes directly instead
			// of using the default back handling; otherwise the superclass handles back.
			if (u().a(
					R.id.li_fragmentlayout) instanceof SmartHomeDeviceFragment) {
				finish();
			} else
				super.onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_efficiency_common);
		try {
			appAccess = (GlobalAccess) getApplicationContext();
			preferenceStore = PreferenceHelper.getInstance(this);
			dbHelper = ScmDBHelper.getInstance(this);
			selectedAccount = preferenceStore.getString(NestConstants.Keys.languageKey());
			selectedPosition = getIntent().getIntExtra("position", 0);
			setupTopBar();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setupViews();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Legacy dialog IDs are passed to the hosted fragment's createDialog; with any other
		// fragment or none, null is returned.
		final b.n.a.h_2 fragment = u().a(R.id.li_fragmentlayout);

		if (fragment instanceof SmartHomeDeviceFragment)
			return ((SmartHomeDeviceFragment) fragment).createDialog(id);
		return null;
	}

}
