/*
 * Hosts the pre-login Contact Us screen: it shows a home fragment and turns that fragment's menu
 * callbacks into launches of other activities. The callbacks open the water-waste form, the
 * service request screen in one of two modes, or the payment location screen after a Google Play
 * services check. Voice results are matched against fixed phrases and replayed as clicks on the
 * home fragment's layouts. The back button and system back share one rule: close the activity when
 * the home fragment is showing.
 */
package com.solsavo.scm_mobile.login.controller;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.common.FragmentNavigator;

import com.ggl.gujaratgas.R;
import com.google.android.gms.common.ConnectionResult;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.GarvaVioActivity;
import com.solsavo.scm_mobile.fragments.Prelogin_ContactUs_Home;
import com.solsavo.scm_mobile.fragments.smartforms.GarvaVioFragment;
import com.solsavo.scm_mobile.service_tracking.controller.ServiceRequestActivity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import playservices.PlayServicesHelper;

import java.util.ArrayList;
import java.util.Locale;

public class PreContactUsActivity extends BaseActivity implements Prelogin_ContactUs_Home.PreloginContactUsListener {
	GlobalAccess globalApp;
	AppPreferences prefHelper;
	ScmDBHelper dbHelper = null;
	FragmentNavigator fragmentHelper;
	RelativeLayout topBar;
	RelativeLayout bottomBar;
	TextView backButton;
	TextView moduleNameView;
	String prefKey;

	
	/**
	 * Sends the toolbar back tap through onBackPressed, so it follows the same home-fragment rule
	 * as the system back key.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	/**
	 * Needs setContentView to have run, because every view is looked up here. The title text is
	 * fetched by key for the current language code.
	 */
	private void initViews() {
		moduleNameView = findViewById(R.id.tv_modulename);
		backButton = findViewById(R.id.tv_back);
		fragmentHelper = new FragmentNavigator(this, R.id.li_fragmentlayout);
		topBar = findViewById(R.id.rel_topbar);
		bottomBar = findViewById(R.id.rel_bottombar);
		backButton.setOnClickListener(backClickListener);

		moduleNameView.setText(getDbHelper().getTextByKey("ML_CONNECTMEMaster_Anchor_ContactUs", getLanguageCode()));

		Prelogin_ContactUs_Home contactUsHome = new Prelogin_ContactUs_Home();

		// The fragment's simple class name is used as its tag, and onActivityResult uses that same
		// tag to find the fragment again.
		fragmentHelper.replaceAndPush(contactUsHome, null, Prelogin_ContactUs_Home.class.getSimpleName(),
				Prelogin_ContactUs_Home.class.getSimpleName());

		topBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.GONE);
	}

	@Override
	public void onReportWaterWasteClicked() {
		try {
			Bundle bundle = new Bundle();
			// The form is opened as CONNECT_ME with the extra TopicType set to "1".
			bundle.putString("TopicType", "1");
			GarvaVioActivity.startWithExtras(this, GarvaVioFragment.FormType.CONNECT_ME, bundle,true);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCustomerSupportClicked(int position, String title) {
		try {
			Intent intent=new Intent(PreContactUsActivity.this,ServiceRequestActivity.class);
			// Customer support and service request open the same activity and differ only in the
			// mode extra: MODE_OTHER here, MODE_DASHBOARD below.
			intent.putExtra(ServiceRequestActivity.Companion.getCALL_FOR_KEY(), ServiceRequestActivity.Companion.getMODE_OTHER());
			startActivity(intent);

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceRequestClicked(int position) {
		try {
			Intent intent=new Intent(PreContactUsActivity.this,ServiceRequestActivity.class);
			intent.putExtra(ServiceRequestActivity.Companion.getCALL_FOR_KEY(), ServiceRequestActivity.Companion.getMODE_DASHBOARD());
			startActivity(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onPaymentLocationClicked(int position) {
		try {
			// Only two statuses are handled. SUCCESS opens the screen and
			// SERVICE_VERSION_UPDATE_REQUIRED shows a dialog; any other status does nothing.
			final int status = PlayServicesHelper.checkAvailability(this);

			if (status == ConnectionResult.SUCCESS) {
				Intent chatIntent = new Intent(this, PaymentLocationActivity.class);
				chatIntent.putExtra("prelogin", true);
				startActivity(chatIntent);
			} else if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Update Google Play services");
				// The dialog cannot be cancelled, so the user must tap a button. The positive
				// button, labelled Cancel, only dismisses. The negative button, labelled Update,
				// sends the resolution PendingIntent with request code 0.
				builder.setMessage("SCM won't run unless you update Google Play services.")
						.setCancelable(false)
						.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int id) {
								dialog.dismiss();
							}
						})
						.setNegativeButton("Update", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int id) {
								try {
									PlayServicesHelper.getResolutionIntent(status, PreContactUsActivity.this, 0).send();
								} catch (PendingIntent.CanceledException e) {
									e.printStackTrace();
								}
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * VOICE RECOGNITION
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only results for request code 100 that come back OK with data are handled.
		if (requestCode == 100 && resultCode == RESULT_OK && null != intent) {
			try {
				final Prelogin_ContactUs_Home home = (Prelogin_ContactUs_Home) getSupportFragmentManager().findFragmentByTag(
						Prelogin_ContactUs_Home.class.getSimpleName());
				final ArrayList<String> result = intent
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// Only the first recognition result is used. It is lowercased with Locale.ENGLISH,
				// so matching ignores case whatever the device locale is.
				final String query = result.get(0).toLowerCase(Locale.ENGLISH);

				if (home != null) {
					// Spoken phrases are acted on only when home.isVisible() returns true; otherwise the
					// result is dropped without feedback.
					if (home.isVisible()) {
						// The checks run in order and the first match wins. For example, "go back
						// to service request" contains "service request", so it clicks
						// serviceLayout and does not go back.
						if(query.contains("customer support")){
							home.supportLayout.performClick();
						}
						else if(query.contains("service request")){
							home.serviceLayout.performClick();
						}
						else if(query.contains("payment location")){
							home.paymentLayout.performClick();
						}
						else if(query.contains("back")){
							onBackPressed();
						}
						else{
							// The toast shows the recognised text as spoken, not the lowercased
							// query.
							Toast.makeText(this, AppConstants.constants.getVoiceErrorText() + result.get(0), Toast.LENGTH_SHORT)
									.show();
						}

					}
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// If the container holds the home fragment, the activity finishes. Otherwise the
			// default back handling runs.
			if (getSupportFragmentManager().findFragmentById(R.id.li_fragmentlayout) instanceof Prelogin_ContactUs_Home) {
				finish();
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prelogin_comman);

		// One try block covers every step, so a throw in an earlier step skips the rest. For
		// example, if setupMicButton throws, initViews never runs and the screen shows no
		// fragment.
		try {
			globalApp = (GlobalAccess) getApplicationContext();
			prefHelper = AppPreferences.getInstance(this);
			dbHelper = ScmDBHelper.getInstance(this);
			prefKey = prefHelper.getString(AppConstants.constants.getPrefKeyName());
			setupMicButton();
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
