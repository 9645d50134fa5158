/*
 * Runs the registration flow. It places a step-1 fragment under the tag
 * "fragment_registration_step1", handles voice commands and fills a side menu. onCreate reads the
 * stored language for all text lookups through ScmDBHelper and translates the content view. It
 * adds the step-1 fragment, forwarding any social-login extras as its arguments, and starts a
 * SpeechRecognizerHelper whose listening state is pushed to that fragment through
 * dispatchSpeechState. Recognition results that arrive in onActivityResult are matched against
 * "next", "register" and "back" to press buttons on whichever step fragment is visible. Back
 * presses go to the step-1 fragment's goBack, while this class's goBack either runs the default
 * back handling or pops the back stack. Speech is stopped in onDestroy.
 */
package com.solsavo.scm_mobile.login.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.entity.CustomerProfile;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.Settings_Drawer_Activity;
import com.solsavo.scm_mobile.activity.WebView_Activity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.StringUtils;
import com.solsavo.scm_mobile.utilities.VideoViewerActivity;

import speech.SpeechRecognizerHelper;

import app.crash.CrashHandler;

import java.util.ArrayList;

public class Registration_Screen extends BaseActivity implements View.OnClickListener {

	/**
	 * Null until onCreate. Every localized lookup here goes through it together with language.
	 */
	ScmDBHelper dbHelper = null;
	GlobalAccess app;
	AppPreferences settings;
	/**
	 * Taken when the activity is constructed, and used to add the step-1 fragment and to find step
	 * 2.
	 */
	FragmentManager fragmentManager = getSupportFragmentManager();
	FragmentTransaction transaction;
	/** The module name view. */
	TextView moduleNameView, editModeView, backView, plusButton;
	/**
	 * Language key read from AppPreferences in onCreate and passed to every getTextByKey call.
	 */
	String language;
	/**
	 * Stays null until startSpeech succeeds. stopSpeech on a null helper throws, and the exception
	 * is caught there.
	 */
	private SpeechRecognizerHelper speechHelper = null;

	/**
	 * Binds the helper to the container layout. Its callback forwards each listening-state change
	 * to the step-1 fragment.
	 */
	private void startSpeech() {
		try {
			speechHelper = new SpeechRecognizerHelper(this,
					findViewById(R.id.rel_containerlayout),
					isListening -> dispatchSpeechState(this, isListening));
			speechHelper.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Casts the fragment found by tag to the dynamic step-1 class. A missing fragment or one of
	 * another class throws, and the exception is only printed.
	 */
	private void updateStep1Fragment(boolean isListening) {
		try {
			((Registration_Step1_Fragment_Dynamic) getSupportFragmentManager()
					.findFragmentByTag("fragment_registration_step1")).setAdapterLoading(isListening);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopSpeech() {
		try {
			speechHelper.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matched against the incoming code in onActivityResult, which acts only on results with this
	 * value, 100.
	 */
	private final int requestCode = 100;

	public void setPendingTag(String pendingTag) {
		this.pendingTag = pendingTag;
	}

	private String pendingTag;

	/**
	 * Shows the network error dialog.
	 *
	 * @param context
	 */
	@Override
	public void showNetworkErrorAsync(Context context) {
		// dbHelper and language are set in onCreate. Before that, lookups fail into the
		// catch and no dialog appears.
		try {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

			String okText = dbHelper.getTextByKey(
					context.getString(R.string.Common_OK),language);
			String networkErrorText = dbHelper.getTextByKey(
					context.getString(R.string.Common_No_Network_Error),language);
			String checkConnectionText = dbHelper
					.getTextByKey(context.getString(R.string.Common_No_InternetConnection),language);

			// Each text falls back to a built-in English string when its lookup comes back empty.
			if(okText.isEmpty()){
				okText="Ok";
			}
			if(networkErrorText.isEmpty()){
				networkErrorText="Network Error";
			}
			if(checkConnectionText.isEmpty()){
				checkConnectionText="Seems like there is a problem with your internet connection. Check your network and try again.";
			}

			dialogBuilder.setTitle(networkErrorText);
			dialogBuilder
					.setMessage(checkConnectionText)
					.setCancelable(false)
					.setPositiveButton(okText, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									try {
										dialog.cancel();

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

			AlertDialog alertDialog = dialogBuilder.create();
			if (!alertDialog.isShowing()) {
				alertDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are processed only when all three hold: code 100, RESULT_OK, and non-null data.
		if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
			try {
				// Both step fragments are looked up by their tags. Whichever is visible decides
				// which words count, and step 1 is checked first.
				Registration_Step1_Fragment registrationStep1Fragment = (Registration_Step1_Fragment) getSupportFragmentManager().findFragmentByTag("fragment_registration_step1");
				Registration_Step2_Fragment registrationStep2Fragment = (Registration_Step2_Fragment) fragmentManager.findFragmentByTag("fragment_registration_step2");

				// A null or empty result list throws inside the try, and the exception is only
				// printed.
				ArrayList<String> recognitionResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// Only the top result is used, lowercased and matched with contains. For example,
				// "Next Page" becomes "next page", which contains "next", so step 1's next button
				// is clicked.
				String command = recognitionResults.get(0).toLowerCase();

				if (registrationStep1Fragment != null && registrationStep1Fragment.isVisible()) {
					if (command.contains("next")) {
                        registrationStep1Fragment.nextButton.performClick();
                    } else if (command.contains("back")){
						onBackPressed();
					} else {
						// Unmatched words are echoed back with a prefix, using the original
						// casing.
						Toast.makeText(this, AppConstants.constantKeys.getUnrecognizedPrefix() + recognitionResults.get(0), Toast.LENGTH_SHORT).show();
					}
				} else if (registrationStep2Fragment != null && registrationStep2Fragment.isVisible()) {
					if (command.contains("register")) {
                        registrationStep2Fragment.signUpButton.performClick();
                    } else if (command.contains("back")){
						onBackPressed();
					} else {
						Toast.makeText(this, AppConstants.constantKeys.getUnrecognizedPrefix() + recognitionResults.get(0), Toast.LENGTH_SHORT).show();
					}
				} else {
					// When neither step fragment is visible, only "back" has an effect and other
					// words are ignored without feedback.
					if (command.contains("back")) onBackPressed();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hardware back is handed to the step-1 fragment's goBack instead of the default handling.
	 */
	@Override
	public void onBackPressed() {
		((Registration_Step1_Fragment_Dynamic) getSupportFragmentManager().findFragmentByTag("fragment_registration_step1")).goBack();
	}

	/**
	 * The two checks are independent, so each listened view triggers only its own action.
	 */
	public void onClick(View view) {
		try {
			if (view == backView) {
				onBackPressed();
			}
			if (view == plusButton) {
				togglePopMenu();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_registration);

		CustomerProfile customerProfile=GlobalAccess.getInstance().getScmSettings();
		// parseBoolean is true only for a case-insensitive "true". The crash handler is therefore
		// installed whenever a profile exists and its debug mode is anything else, including null.
		if (customerProfile != null && !Boolean.parseBoolean(customerProfile.getDebugMode())) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Registration_Screen.this));
		}

		try {
			app = (GlobalAccess) getApplicationContext();
			settings = AppPreferences.getInstance(this);
            dbHelper = ScmDBHelper.getInstance(this);
			language = settings.getString(AppConstants.constantKeys.getLanguageKey());

			moduleNameView = findViewById(R.id.tv_modulename);
			editModeView = findViewById(R.id.tv_editmode);
			backView = findViewById(R.id.tv_back);
			plusButton = findViewById(R.id.btn_Plus);
			plusButton.setVisibility(View.VISIBLE);
			plusButton.setText(getString(R.string.scm_drawer_icon_dark));

			View content = findViewById(android.R.id.content);
			// Translates the texts of the whole content view using the application's translation.
			app.translateViewGroup((ViewGroup) content);

			moduleNameView.setText(dbHelper.getTextByKey(getString(R.string.Registration_HeaderText),language));
			editModeView.setVisibility(View.GONE);

			 // The tag used here is the one every lookup in this class relies on.
			 transaction = fragmentManager.beginTransaction();
			Registration_Step1_Fragment_Dynamic step1Fragment = new Registration_Step1_Fragment_Dynamic();
			transaction.replace(R.id.li_fragmentlayout, step1Fragment,
					"fragment_registration_step1");
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

			Intent intent = getIntent();
			Bundle args = new Bundle();
			// The social-login extras are forwarded as fragment arguments only when the flag extra
			// is present. Otherwise step1Fragment gets no arguments.
			if(intent.hasExtra("isFromFacebook")){
				args.putBoolean("isFromFacebook", intent.getBooleanExtra("isFromFacebook", false));
				args.putString("facebookSocialId", intent.getStringExtra("facebookSocialId"));
				args.putString("email", intent.getStringExtra("email"));
				step1Fragment.setArguments(args);
			}

			// Arguments are attached before the commit, while the fragment is not yet added to the
			// manager.
			transaction.commit();


		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		StringUtils.setStatusBarColor(this, settings.getPrimaryColor());

		StringUtils.setToolbarBackground(findViewById(R.id.rel_topbar), this);
		// Started after the layout is set, so the container passed to the helper can be found.
		startSpeech();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops recognition when the activity goes away. Failures are caught inside stopSpeech.
		stopSpeech();
	}

	/**
	 * Go back.
	 */
	public void goBack() {
		try {
			// A missing step-1 fragment leaves frag null, which takes the pop branch.
			Fragment frag = (Registration_Step1_Fragment_Dynamic) getSupportFragmentManager()
					.findFragmentByTag("fragment_registration_step1");

			// When the step-1 fragment is visible, the activity's own back handling runs.
			// Otherwise one back-stack entry is popped.
			if (frag != null && frag.isVisible()) {
				// super is called directly so that this class's onBackPressed, which delegates to
				// the fragment, is not re-entered.
				super.onBackPressed();
			} else {

				getSupportFragmentManager().popBackStack();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setupSlideMenu() {

		try {
			// The drawer's views are looked up after this call.
			setupActivity(this, R.layout.registration_slidemenu, true);

			LinearLayout ll_reg_Video_layout = findViewById(R.id.ll_reg_video);
			LinearLayout ll_reg_Bill_Pdf = findViewById(R.id.ll_reg_bill_pdf);
			LinearLayout ll_about_us = findViewById(R.id.ll_reg_faq);
			ImageView logoImageView = findViewById(R.id.image_view_sus);

			TextView video_tutorial = findViewById(R.id.tv_reg_video_tutorial);
			TextView bill_sample = findViewById(R.id.tv_reg_bill_sample);
			TextView about_us = findViewById(R.id.tv_reg_faq);
			TextView copyright_text_version = findViewById(R.id.tv_all_right_reserved);

			copyright_text_version.setText(AppConstants.constantKeys.getCopyrightText(this, language));
			TextView version = findViewById(R.id.tv_version);


			version.setText(StringUtils.getVersionLabel());

			video_tutorial
					.setText(dbHelper
							.getTextByKey(
									getString(R.string.ML_Video_Tutorial),language));
			bill_sample.setText(dbHelper
					.getTextByKey(getString(R.string.ML_Bill_Sample),language));
			about_us.setText(dbHelper
					.getTextByKey(getString(R.string.Login_SideDrawer_Faq),language));

			/* Faq url */
			if (AppConstants.constantKeys.getFaqUrl().isEmpty()) {
				ll_about_us.setVisibility(View.GONE);
			} else {
				ll_about_us.setVisibility(View.VISIBLE);
			}

			/* bill pdf sample url */
			if (AppConstants.constantKeys.getBillPdfUrl().isEmpty()) {
				ll_reg_Bill_Pdf.setVisibility(View.GONE);
			} else {
				ll_reg_Bill_Pdf.setVisibility(View.VISIBLE);
			}

			/* Registration page VideoView Tutorial Url */
			if (AppConstants.constantKeys.getVideoUrl().isEmpty()) {
				ll_reg_Video_layout.setVisibility(View.GONE);
			} else {
				ll_reg_Video_layout.setVisibility(View.VISIBLE);
			}

			logoImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The logo opens the logo link URL in WebView_Activity and closes the drawer.
					Intent logoLinkIntent = new Intent(Registration_Screen.this,
							WebView_Activity.class);
					logoLinkIntent.putExtra(AppConstants.constantKeys.getUrlKey(), AppConstants.constantKeys.getLogoLinkUrl());

					logoLinkIntent.putExtra(AppConstants.constantKeys.getTitleKey(),   "Northwind");

					startActivity(logoLinkIntent);
					closeDrawer();
				}
			});

			ll_reg_Bill_Pdf.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {

						if (AppConstants.constantKeys.getBillSampleUrl().equalsIgnoreCase("")
								|| AppConstants.constantKeys.getBillSampleUrl().equalsIgnoreCase("http://")) {
							Toast.makeText(getApplication(), "No Bill Sample Available.", Toast.LENGTH_SHORT).show();
						} else {
							Intent billSampleIntent = new Intent(Registration_Screen.this,
									WebView_Activity.class);
							String title = dbHelper.getTextByKey(
									getString(R.string.ML_Bill_Sample),language);
							billSampleIntent.putExtra(AppConstants.constantKeys.getUrlKey(), AppConstants.constantKeys.getBillSampleUrl());
							billSampleIntent.putExtra(AppConstants.constantKeys.getTitleKey(), title);
							// Extra flag telling WebView_Activity that the page is the bill
							// sample.
							billSampleIntent.putExtra("samplebill", true);
							startActivity(billSampleIntent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});


			ll_reg_Video_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						if (AppConstants.constantKeys.getVideoPlaybackUrl().equalsIgnoreCase("")
								|| AppConstants.constantKeys.getVideoPlaybackUrl().equalsIgnoreCase("http://")) {
							Toast.makeText(getApplication(), "No Video URL to Playback..", Toast.LENGTH_SHORT).show();
						} else {
							Intent videoIntent = new Intent(Registration_Screen.this,
									VideoViewerActivity.class);
							// Starts the video viewer without extras.
							startActivity(videoIntent);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});


			ll_about_us.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

							// The FAQ opens the settings drawer activity on tab 4 in pre-login
							// mode, marked as coming from registration.
							Intent faqIntent = new Intent(Registration_Screen.this, Settings_Drawer_Activity.class);
							faqIntent.putExtra("settingtab", 4);
							faqIntent.putExtra("prelogin", true);
							faqIntent.putExtra("FROM_PAGE","REGISTRATION");
							startActivity(faqIntent);

				}
			});

			// Translation runs after the drawer texts are set.
			ViewGroup viewGroup = (ViewGroup) getContentView();
			app.translateViewGroup(viewGroup);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static bridge used by the speech callback to reach this screen's step-1 update.
	 */
	static void dispatchSpeechState(Registration_Screen screen, boolean isListening) {
		screen.updateStep1Fragment(isListening);
	}
}
