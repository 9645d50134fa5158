/*
 * Runs the thermostat setup flow inside the li_fragmentlayout container. During setup a
 * ThermoListFragment is added when the container lookup finds nothing. When onDeviceListLoaded
 * receives a device list, an AddThermoFragment is placed in the same container, with the list
 * passed to it as a JSON string argument. onActivityResult sends a spoken "add devices" command to
 * the list's add-device button, and copies a returned VALUE extra into the fragment tagged
 * nest_fragment. onBackPressed decides, from the type found in the container, whether to close the
 * activity or call u().e().
 */
package com.solsavo.scm_mobile.SmartHome.controller;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.AppConfig;
import com.solsavo.scm_mobile.utilities.customviews.FloatingActionMenu;

import core.smart.ui.thermostat.nest.NestThermostatSystemDetailsFragment;

import org.json.JSONArray;

public class AddThermosatetActivity extends BaseActivity  implements  ThermoListFragment.Listener{
	/**
	 * Passed to initActionMenu in onCreate; it is built with this activity as its constructor
	 * argument during field initialization, before onCreate runs.
	 */
	FloatingActionMenu.DialogCallback actionListener = new AddThermoActionListener(this);
	private b.n.a.o fragmentManager;
	private b.n.a.D fragmentTransaction;
	/**
	 * Compared against the result code, not the request code, inside the request-code-100 branch
	 * of onActivityResult.
	 */
	public static int nestRequestCode = 201;
	TextView moduleNameView;
	TextView backButton;
	/**
	 * Attached to the tv_back view in setupViews; like actionListener it receives this activity
	 * when the field is initialized.
	 */
	private View.OnClickListener backClickListener = new BackClickListener(this);
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 is handled; every other code falls through to the empty default
		// and is ignored after the super call.
		switch (requestCode) {
			// Speech recognition result
			case 100:
				if (resultCode == this.RESULT_OK && null != data)
				{
					// Takes the first hypothesis of the recognizer's result list, which
					// RecognizerIntent orders with the most confident result first.
					String result =  data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);
					// Lower-casing first lets "Add Devices" match too, and contains() accepts the
					// phrase anywhere in the utterance, e.g. "please add devices now".
					if (result.toLowerCase().contains("add devices"))
					{
						b.n.a.h_2 frag= u().a(R.id.li_fragmentlayout);
						// The button click is simulated only when the object found for
						// li_fragmentlayout is a ThermoListFragment; with an AddThermoFragment
						// there, the phrase has no effect.
						if(frag instanceof ThermoListFragment){
							((ThermoListFragment) frag).addDeviceButton.performClick();
						}
					}
				}
				// Still inside case 100, this check runs regardless of the speech branch above and
				// fires when the returned result code equals nestRequestCode, i.e. 201.
				if (resultCode == nestRequestCode)
				{
					if (u().b() > 0)
					{
						NestThermostatSystemDetailsFragment nestFragment = (NestThermostatSystemDetailsFragment) u().a("nest_fragment");
						// The text is copied only when the nest_fragment lookup returns an object
						// and the result carries a VALUE extra.
						if (nestFragment!=null && data.hasExtra("VALUE"))
							nestFragment.getValueView().setText(data.getStringExtra("VALUE"));
					}
				}
					break;
			default:
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_thermostate);
		setFragmentActivity((b.n.a.k) this);
		// The header is initialized first, and setupViews then looks up tv_modulename and tv_back
		// in the layout inflated just above.
		initHeader();
		setupViews();
		initActionMenu(7, true, actionListener);
	}
	private void setupViews()
	{
		moduleNameView = (TextView) findViewById(R.id.tv_modulename);
		backButton = (TextView) findViewById(R.id.tv_back);
		// App type 1 labels the header with the Smart Home text; every other type gets the Smart
		// Building text, both looked up for the current language code.
		if(AppConfig.getAppType()!=1)
			moduleNameView.setText(getDBHelper().getLabelText(getString(R.string.DashBoard_SmartBuilding), getLanguageCode()));
		else
			moduleNameView.setText(getDBHelper().getLabelText(getString(R.string.DashBoard_SmartHome), getLanguageCode()));
		backButton.setOnClickListener(backClickListener);
		View view= findViewById(android.R.id.content);
		getFontHelper().applyFont((ViewGroup)view);
		// The list is added only when the lookup for li_fragmentlayout returns null, so a
		// ThermoListFragment is not placed over content that is already there.
		if (u().a(R.id.li_fragmentlayout) == null)
			showThermoList();
	}

	private void showThermoList(){
		fragmentManager = u();
		fragmentTransaction = fragmentManager.a();
		// It receives an empty argument Bundle, and its tag thermo_list_fragment is passed both
		// when it is placed and in the next call.
		b.n.a.h_2 thermoListFragment = new ThermoListFragment();
		Bundle args = new Bundle();
		thermoListFragment.o(args);
		fragmentTransaction.a(R.id.li_fragmentlayout, thermoListFragment, "thermo_list_fragment");
		fragmentTransaction.a(4097);
		fragmentTransaction.a("thermo_list_fragment");
		fragmentTransaction.a();
	}
	@Override
	public void onDeviceListLoaded(JSONArray deviceList) {
		fragmentManager = u();
		fragmentTransaction = fragmentManager.a();
		b.n.a.h_2 addThermoFragment = new AddThermoFragment();
		Bundle args = new Bundle();
		// The device array travels as its JSON text under THERMO_DEVICE_LIST, so a two-element
		// array reaches the fragment as one string such as [{...},{...}] that it must parse back.
		args.putString("THERMO_DEVICE_LIST", deviceList.toString());
		addThermoFragment.o(args);
		// Unlike showThermoList, this uses b(...) on the transaction instead of a(...), under the
		// tag add_thermo_fragment.
		fragmentTransaction.b(R.id.li_fragmentlayout, addThermoFragment, "add_thermo_fragment");
		fragmentTransaction.a(4097);
		fragmentTransaction.a("add_thermo_fragment");
		fragmentTransaction.a();

	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is never called. Back therefore finishes the activity from the list,
		// calls u().e() from the add screen, and does nothing when anything else is in
		// li_fragmentlayout.
		b.n.a.h_2 frag= u().a(R.id.li_fragmentlayout);
		if(frag instanceof ThermoListFragment){
			finish();
		}
		else if(frag instanceof AddThermoFragment){
			u().e();
		}
	}

}
