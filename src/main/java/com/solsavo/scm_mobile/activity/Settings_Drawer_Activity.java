/*
 * Hosts one settings screen chosen by the integer "settingtab" extra. It places the matching
 * fragment into R.id.li_fragmentlayout under a fixed tag and sets the title from localized text
 * looked up through the database helper. Later handlers find fragments by those tags: speech
 * results are routed to whichever tagged fragment is visible, and back presses choose between
 * popping the back stack, stepping back in the help web view, or finishing. A speech helper
 * started at the end of onCreate forwards focus changes to the change-password fragment and is
 * stopped in onDestroy.
 */
package com.solsavo.scm_mobile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.entity.ReadingRecord;
import app.util.LogUtils;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.fragments.SideDrawer_Change_Theme_Fragment;
import com.solsavo.scm_mobile.fragments.SideDrawer_Settings_Help_Fragment;
import com.solsavo.scm_mobile.login.controller.PaymentLocation__List;
import com.solsavo.scm_mobile.login.controller.Prelogin_ContactUs_Paylocation_Map;
import com.solsavo.scm_mobile.login.controller.Prelogin_ContactUs_Payment_ListDetails;
import com.solsavo.scm_mobile.login.controller.SideDrawer_ChangeUserName_Fragment;
import com.solsavo.scm_mobile.login.controller.SideDrawer_Changepassword_Fragment;
import com.solsavo.scm_mobile.myaccount.controller.MyAccount_Properties_details_Fragment;
import com.solsavo.scm_mobile.myaccount.controller.Myaccount_Screen;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import speech.SpeechRecognizerHelper;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class Settings_Drawer_Activity extends BaseActivity implements
        View.OnClickListener {

	TextView settingView, backView, moduleNameView;

	View bottomBarView;

	GlobalAccess globalAccess;
	AppPreferences preferenceHelper;

	/**
	 * Static, so every instance shares it; each onCreate replaces it with a new empty list.
	 */
	public static ArrayList<ReadingRecord> menuItems;
	String userName;

	ScmDBHelper dbHelper = null;
	/**
	 * onActivityResult only acts on results that carry this request code.
	 */
	private final int speechRequestCode = 100;

	FragmentTransaction fragmentTransaction;
	FragmentManager fragmentManager = getSupportFragmentManager();

	private SpeechRecognizerHelper voiceInputHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before content is added, so this call has to stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_postlogin);

		Bundle bundle = null;
		// Declared outside the try so setupBottomMenu at the end still receives it when setup
		// fails; it stays 0 when there are no extras.
		int idvalue=0;
		try {
			backView = findViewById(R.id.tv_back);
			setHomeIcon((TextView) findViewById(R.id.iv_home));

			moduleNameView = findViewById(R.id.tv_modulename);

			setupMicButton();

			settingView = findViewById(R.id.iv_setting);

			bottomBarView = findViewById(R.id.rel_bottombar);

			globalAccess = (GlobalAccess) getApplicationContext();

			preferenceHelper = AppPreferences.getInstance(this);

			dbHelper = ScmDBHelper.getInstance(this);

			// Read with the language-code key; tab 7 later passes it as the language argument for
			// its title.
			userName = preferenceHelper.getString(AppConstants.Companion.getLanguageCodeKey());

			menuItems = new ArrayList<>();

			// status bar color change
            Window window = getWindow();
            // setFlags clears every bit in the mask that is absent from the first argument, so
            // FLAG_TRANSLUCENT_STATUS is turned off while system-bar background drawing is turned
            // on, which setStatusBarColor needs.
            window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // If the theme string cannot be parsed, Color.parseColor throws and the outer catch
            // skips everything below, including the fragment and the sliding menu, but voice input
            // and the bottom menu still start.
            window.setStatusBarColor(Color.parseColor(getSharedPref().getThemeColor()));

			bundle = getIntent().getExtras();
			if (bundle != null) {
				// getInt yields 0 when the key is missing; 0, 3 and any value above 7 match no
				// branch, so an empty transaction is committed.
				idvalue = bundle.getInt("settingtab");
				Boolean isFromLogin = bundle.getBoolean("isFromLogin", false);
				LogUtils.debug("Settings_Drawer_Activity", "idvalue :"+idvalue);
				if(isFromLogin){
					bottomBarView
							.setVisibility(View.GONE);
				}

				// Each branch has its own try, so a failure inside one branch still reaches the
				// commit below with whatever was added.
				fragmentTransaction = fragmentManager.beginTransaction();

				if (idvalue == 1) {
					try {
						moduleNameView.setText(getDbHelper()
										.getTextByKey("ML_SideMenu_Change_Theme",
												getLanguageCode()));
						Fragment fragement = new SideDrawer_Change_Theme_Fragment();
						fragmentTransaction.replace(R.id.li_fragmentlayout,
								fragement, "changetheme_fragement");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (idvalue == 2) {
					try {
						moduleNameView.setText(getDbHelper().getTextByKey(getString(R.string.Sliding_menu_Change_Password),getLanguageCode()));
						// The tag "changepassword_fragement" is what updatePasswordFragment and
						// onActivityResult look up; renaming it here silently disables voice focus
						// and voice submit/cancel.
						Fragment fragement = new SideDrawer_Changepassword_Fragment();
						fragmentTransaction.replace(R.id.li_fragmentlayout,
								fragement, "changepassword_fragement");
						Bundle b = new Bundle();
						b.putBoolean("isFromLogin", isFromLogin);
						// Arguments are attached after replace but before commit, which works
						// because the transaction is not committed until after the branch.
						fragement.setArguments(b);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else  if (idvalue == 4) {
					try {

						Bundle helpArgs = null;
						// Without the prelogin flag, helpArgs stays null and the help fragment gets
						// no arguments.
						boolean isPrelogin=bundle.getBoolean("prelogin",false);
						if(isPrelogin){
						bottomBarView
						.setVisibility(View.GONE);
						
						// May be null if the caller did not supply FROM_PAGE; it is passed on as
						// "FROM" unchanged.
						String fromPage=bundle.getString("FROM_PAGE");
						helpArgs= new Bundle();
						helpArgs.putString("FROM", fromPage);
						}
						
						moduleNameView.setText(getDbHelper()
								.getTextByKey("ML_Login_Lbl_Faq",getLanguageCode()));
						// onBackPressed finds this fragment by "help_fragement" to drive web-view
						// back navigation.
						Fragment fragement = new SideDrawer_Settings_Help_Fragment();
						if (helpArgs != null) {
							fragement.setArguments(helpArgs);
						}
						fragmentTransaction
								.replace(R.id.li_fragmentlayout, fragement,
										"help_fragement");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}else if (idvalue == 5) {
					try {

						moduleNameView.setText(getDbHelper().getTextByKey("ML_CONFIRM_BILL_Lbl_PropertyAddress",getLanguageCode()));
						Fragment fragment = new MyAccount_Properties_details_Fragment();
						Bundle propertyArgs = new Bundle();
						propertyArgs.putString("from", "myaccount_property");
						fragment.setArguments(propertyArgs);
						fragmentTransaction.replace(R.id.li_fragmentlayout, fragment,
								"property_detail_fragement");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (idvalue == 6) {
					try {

					    // This tab adds no fragment: it opens Myaccount_Screen and finishes, and
					    // the empty transaction below is still committed.
					    Intent intent = new Intent(Settings_Drawer_Activity.this, Myaccount_Screen.class);
					    intent.putExtra("Setting_Fragment", 1);
					    startActivity(intent);
					    finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if (idvalue == 7) {
					try {
						// Unlike the other tabs, this uses the dbHelper field directly and the
						// preference value read into userName as the language.
						moduleNameView.setText(dbHelper.getTextByKey(
								getString(R.string.Setting_ChangeUsrID), userName));
						SideDrawer_ChangeUserName_Fragment fragment = new SideDrawer_ChangeUserName_Fragment();
						fragmentTransaction.replace(R.id.li_fragmentlayout, fragment,
								"sideDrawer_changeUserName_fragment");
						Bundle b = new Bundle();
						b.putBoolean("isFromLogin", isFromLogin);
						fragment.setArguments(b);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				fragmentTransaction.commit();
			}

			// Runs whether or not extras were present.
			showSlidingMenu(Settings_Drawer_Activity.this);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both calls sit outside the try, so they run even when the setup above threw.
		startVoiceInput();
		setupBottomMenu(19, false, null, idvalue);
	}

	private void startVoiceInput() {
		try {
			// The callback passes focus changes to the password fragment only when it is present.
			voiceInputHelper = new SpeechRecognizerHelper(this, findViewById(R.id.llContainerLayout),new SpeechRecognizerHelper.SpeechCallback() {
				@Override
				public void onFocusChange(boolean isFocus) {
					updatePasswordFragment(isFocus);
				}
			});
			voiceInputHelper.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updatePasswordFragment(boolean isFocus) {
		try {
			// Returns null on every other tab, making the callback a no-op there.
			SideDrawer_Changepassword_Fragment newsFragment = (SideDrawer_Changepassword_Fragment)getSupportFragmentManager().findFragmentByTag("changepassword_fragement");
			if (newsFragment != null) {
				newsFragment.handleFocusChange(isFocus);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopVoiceInput() {
		try {
			// If construction failed in startVoiceInput the helper is still null; the resulting
			// exception is caught here.
			voiceInputHelper.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results for requestCode 100 that carry data are handled; all others just
		// reach super.
		if (requestCode == speechRequestCode && resultCode == RESULT_OK && data != null) {
			try {
				SideDrawer_Changepassword_Fragment newsFragment = (SideDrawer_Changepassword_Fragment) fragmentManager.findFragmentByTag("changepassword_fragement");
				// Lookups are cast to their expected classes; a tag bound to another class throws
				// ClassCastException, which the catch below swallows.
				PaymentLocation__List paylocationListFragment =  (PaymentLocation__List) fragmentManager.findFragmentByTag("PaylocationList_Fragment");
				Prelogin_ContactUs_Paylocation_Map paylocationFragmentMap = (Prelogin_ContactUs_Paylocation_Map) fragmentManager.findFragmentByTag("Paylocation_Fragment_Map");

				ArrayList<String> speechResult = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// Only the top recognition result is used, lowercased. An empty or absent list
				// throws and is caught, so nothing happens.
				String command = speechResult.get(0).toLowerCase();
				// Fragments are checked in a fixed order and keywords are matched with contains,
				// first match winning: "cancel and go back" on the password screen clicks cancel,
				// not back.
				if (newsFragment != null && newsFragment.isVisible()) {

					if (command.contains("submit")) {
						newsFragment.submitButton.performClick();
					} else if (command.contains("cancel")) {
						newsFragment.cancelButton.performClick();
					} else if (command.contains("back")) {
						onBackPressed();
					} else {
						handleVoiceCommand(command);
					}
				}
				else if (paylocationListFragment != null && paylocationListFragment.isVisible()) {
					if (command.contains("list")) {
						paylocationListFragment.listIcon.performClick();
					} else if (command.contains("back")) {
						onBackPressed();
					} else {
						handleVoiceCommand(command);
					}
				}
				else if (paylocationFragmentMap != null && paylocationFragmentMap.isVisible()) {
						if (command.contains("map")) {
							// On the map screen, "map" clicks the list-view icon.
							paylocationFragmentMap.listViewIcon.performClick();
						} else if (command.contains("back")) {
							onBackPressed();
						} else {
							handleVoiceCommand(command);
						}
						}
				else {
					// With no known fragment visible, only "back" is recognized; every other
					// phrase goes to handleVoiceCommand.
					if (command.contains("back")) {
						onBackPressed();
					} else {
						handleVoiceCommand(command);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// Runs on every back press, before any fragment-specific choice below.
			AppConstants.Companion.handleBackNavigation(Settings_Drawer_Activity.this);
			SideDrawer_Settings_Help_Fragment helpFragment = (SideDrawer_Settings_Help_Fragment) getSupportFragmentManager().findFragmentByTag("help_fragement");
			PaymentLocation__List paylocationListFragment =  (PaymentLocation__List) getSupportFragmentManager().findFragmentByTag("PaylocationList_Fragment");
			Prelogin_ContactUs_Paylocation_Map paylocationFragmentMap = (Prelogin_ContactUs_Paylocation_Map) getSupportFragmentManager().findFragmentByTag("Paylocation_Fragment_Map");
			Prelogin_ContactUs_Payment_ListDetails prelogin_contactUs_payment_listDetails = (Prelogin_ContactUs_Payment_ListDetails) getSupportFragmentManager().findFragmentByTag("PaymentLocation_Detail");

			// Priority: visible list fragment finishes the activity; visible map or payment-detail
			// fragment pops one back-stack entry; otherwise the help screen or finish.
			if (paylocationListFragment != null && paylocationListFragment.isVisible()) {
				finish();
			} else if (paylocationFragmentMap!= null && paylocationFragmentMap.isVisible()) {
				getSupportFragmentManager().popBackStack();
			} else if (prelogin_contactUs_payment_listDetails != null && prelogin_contactUs_payment_listDetails.isVisible()) {
				getSupportFragmentManager().popBackStack();
			} else {
				if (helpFragment != null && helpFragment.isVisible()) {
					// helpWebView is a static field on the fragment. A current index above 0 means
					// earlier pages exist: at index 2 goBack moves to 1, and at 0 the activity
					// finishes.
					WebBackForwardList webBackForwardList = SideDrawer_Settings_Help_Fragment.helpWebView.copyBackForwardList();
					if (webBackForwardList.getCurrentIndex() > 0) {
						SideDrawer_Settings_Help_Fragment.helpWebView.goBack();
					} else {
						finish();
					}
				} else {
					finish();
				}
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
    }


	@Override
	public void onClick(View view) {
		try {
			// Views are compared by identity; clicks on any other view are ignored.
			if (view == backView) {
				onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the helper after the superclass teardown.
		stopVoiceInput();
	}

	public void relaunchToHome() {
		try{
			// The dashboard class is picked by SCMUtils at run time.
			Intent i = new Intent(Settings_Drawer_Activity.this, SCMUtils.getDashboardClass(this));

			
			// NEW_TASK with CLEAR_TASK drops the existing task so the dashboard becomes its root;
			// finish then closes this instance.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
