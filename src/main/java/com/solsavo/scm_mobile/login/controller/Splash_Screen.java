/*
 * Drives the app's startup screen. It stores any push notification from the launch intent and
 * clears saved session values. It stops on a rooted device; otherwise it checks a remote version
 * flag and then starts a chain of service requests. Each request goes through UserServiceApi with
 * a string tag, and the reply comes back to onResponseParsed or onCodeResult, which switch on that
 * tag to choose the next request. The chain runs master URL, labels when needed, pre-login token,
 * then steps 3, 4, 6 and 1 of dispatchStep, and ends with the site status call that opens the
 * login screen and finishes this activity. The fields progressDialog, awaitingDynamicUrl and
 * maintenanceData are shared across these callbacks.
 */
package com.solsavo.scm_mobile.login.controller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.common.VersionChecker;
import app.config.ErrorMessages;
import app.entity.PushNotification;
import app.entity.ResponseStatus;
import app.login.LoginResponseParser;
import app.service.response.ServiceResult;
import security.RootDetector;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.LogUtils;
import app.webservice.UserServiceApi;

import kotlin.Unit;

import org.json.JSONException;

public class Splash_Screen extends BaseActivity implements ResponseListener {
	/**
	 * Read once in onCreate from preferences and set to true in preferences by step 1. It decides
	 * whether dispatchStep may skip steps and whether the progress text comes from the label
	 * table.
	 */
	boolean isBuildInstalled = false;
	private UserServiceApi requestManager;
	private ProgressDialog progressDialog = null;
	/**
	 * Set only when the site status call succeeds. It is still null if onCodeResult opens the
	 * login screen before that reply arrives.
	 */
	private ResponseStatus maintenanceData;
	private GoogleApiClient googleApiClient;
	/**
	 * True from the moment step 3 asks for the dynamic URL data until the site status reply. While
	 * it is set, any code error except the no-internet message sends the user to the login screen
	 * instead of showing an alert.
	 */
	private  boolean awaitingDynamicUrl;
	/**
	 * Filled by handleNotificationIntent and forwarded as extras to the login screen so it can
	 * tell that the launch came from a notification.
	 */
	private boolean hasNotification;
	private String notificationId = "";

	/**
	 * The tag string is the only link between a request and its reply. onResponseParsed must have
	 * a case with the same text, or the reply falls to the default branch and the chain stops.
	 */
	private void requestPreLoginToken() {
		requestManager.generateToken("PRELOGIN_TOKEN_TAG");
	}
	private void requestMasterUrl() {
		requestManager.getMasterDataStatus("MASTER_URL_TAG");
	}

	private void onUpdateConfirmed(DialogInterface d, int id) {
		openPlayStoreListing();
	}

	/**
	 * Returns null because the Kotlin callback expects Unit. The remote code is compared with the
	 * constant 36 that is logged as the current version. For example, a flag of true with code 37
	 * shows the upgrade dialog and stops here. A flag of false, or a code of 36, shows the
	 * progress dialog and starts the chain.
	 */
	private Unit onVersionChecked(VersionChecker versionChecker, Boolean result) {
		long PlayVersion = versionChecker.getLong("versioncode_And");
		boolean IsUpgradeReq = versionChecker.getBoolean("isUpgradeReguired_And");
		Log.e("Splash Activity", "Current APP Version " +36);
		Log.e("Splash Activity", "Settled Version " +PlayVersion);
		Log.e("Splash Activity", " Version Upgrade Required " +IsUpgradeReq);
		if (IsUpgradeReq && PlayVersion != 36) {
			showUpgradeDialog();
			return null;
		}
		progressDialog = createProgressDialog();
		requestMasterUrl();
		return null;
	}

	private void onRootAlertClosed(String tag, DialogInterface d, int id) {
		if (tag != null && !tag.equalsIgnoreCase("APP_ROOTED_TAG")) {
			String appPackageName = GlobalAccess.getInstance().getPackageName();
			try {
				Intent rateIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + appPackageName));
				rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				GlobalAccess.getInstance().startActivity(rateIntent);
			} catch (Exception e) {
				GlobalAccess.getInstance().startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
		d.dismiss();
		finish();
	}

	/**
	 * Unlike onRootAlertClosed, only a missing market handler triggers the web fallback here, and
	 * the activity stays open behind the store.
	 */
	private void openPlayStoreListing() {
		String appPackageName = getApplicationContext().getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	/**
	 * The button and title labels come from the in-memory string cache when it exists; otherwise
	 * they are looked up in the database for the saved language. A null or empty result becomes
	 * "Ok" or "Message". The message may contain HTML. A null or empty message, or the text
	 * "null", is replaced with the generic inconvenience text. The dialog cannot be cancelled, so
	 * the button, routed to onRootAlertClosed with the tag, is the only way out.
	 */
	private void showAlertDialog(String tag, Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String ok;
		if (GlobalAccess.getInstance().getStringCache() != null) {
			ok = GlobalAccess.getInstance().getStringCache()
					.get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_OK));
		} else {
			ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
			ok = getDbHelper().getTextByKey(
					GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_OK),
					AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLanguageKey())
			);
		}
		if (ok == null) ok = "";
		if (ok.isEmpty()) ok = "Ok";

		String title;
		if (GlobalAccess.getInstance().getStringCache() != null) {
			title = GlobalAccess.getInstance().getStringCache()
					.get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Message));
		} else {
			ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
			title = getDbHelper().getTextByKey(
					GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Message),
					AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLanguageKey())
			);
		}
		if (title == null) title = "";
		if (title.isEmpty()) title = "Message";

		if (message == null ||
				message.equalsIgnoreCase("null") ||
				message.isEmpty()) {
			message = ErrorMessages.inconvenienceMessage;
		}

		builder.setTitle(title);
		builder.setMessage(Html.fromHtml(message))
				.setCancelable(false)
				.setPositiveButton(ok, (d, id) -> onRootAlertClosed(tag, d, id));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * setCancelable(false) on the created dialog overrides the builder's true, so neither back nor
	 * an outside touch closes it. The single Update button opens the store listing.
	 */
	private void showUpgradeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage("A newer version of this app is now available.")
				.setCancelable(true)
				.setPositiveButton("Update", (d, id) -> onUpdateConfirmed(d, id));

		AlertDialog alert = builder.create();
		alert.setCancelable(false);
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}


	// Runs the startup request chain; on an installed build, steps whose module already exists are skipped.
	private void dispatchStep(String step) {
		// The full order is 3, 4, 6, 1. On an installed build, each step whose module exists calls
		// the next one directly; otherwise its request is sent and the success reply calls the
		// next step. For example, if modules 3 and 4 exist but 6 does not, the chain jumps from 3
		// to 6 and sends only the validation request before step 1.
		switch (step) {
			case "3":
				if (AppUtils.isModuleExist("3") && isBuildInstalled) {
					dispatchStep("4");
				} else {
					awaitingDynamicUrl = true;
					requestManager.fetchAllUrlInfo("DYNAMIC_URL_TAG", AppUtils.getTimeZoneOffset());
				}
				break;
			case "1":
				// Step 1 always runs and always sends the site status request. It marks the build
				// as installed first and saves the site code of the first stored item, which the
				// request then reads back from preferences.
				getSharedPref().putBoolean(AppConstants.keys.getBuildInstalledKey(), true);
				getSharedPref().putString(
						AppConstants.keys.getSiteCodeKey(),
						ScmDBHelper.getInstance(
								GlobalAccess.getInstance().getApplicationContext()
						).getFirstItem().getSiteCode()
				);
				requestManager.getSiteStatus(
						"MAINTAINANCE_TAG",
						getSharedPref().getString(AppConstants.keys.getSiteCodeKey()),
						getSharedPref().getString(AppConstants.keys.getMaintenanceDateKey())
				);
				break;
			case "6":
				if (AppUtils.isModuleExist("6") && isBuildInstalled) {
					dispatchStep("1");
				} else {
					requestManager.checkValidationUpdate(
							"VALIDATION_TAG",
							getSharedPref().getString(AppConstants.keys.getValidationDateKey()),
							getSharedPref().getString(AppConstants.keys.getLanguageKey())
					);
				}
				break;
			case "4":
				if (AppUtils.isModuleExist("4") && isBuildInstalled) {
					dispatchStep("6");
				} else {
					requestManager.getSetFeature(
							"DYNAMIC_HIDE_SHOW_TAG",
							getSharedPref().getString(AppConstants.keys.getHideShowDateKey())
					);
				}
				break;
		}
	}
	/**
	 * Called from onCreate and from onNewIntent. It only acts when both the message id and the
	 * message are neither null nor the text "null". The title defaults to the app name and the
	 * sent time defaults to now. The notification is saved in the database and the flags are set
	 * for the later login launch.
	 */
	private void handleNotificationIntent() {
		Bundle args = getIntent().getExtras();
		Log.e("Splash_Screen", "PUsh notification testing checking " + args);
		if (args != null) {
			Log.e("Splash_Screen", "PUsh notification testing " + args.getString("message", ""));
			String googleMessageId = args.getString("google.message_id", "");
			String message = args.getString("message", "");
			String title = args.getString("title", "");

			if (!SCMUtils.isNullOrNullText(googleMessageId) && !SCMUtils.isNullOrNullText(message)) {
				hasNotification = true;
				notificationId = googleMessageId;

				PushNotification pushNotification = new PushNotification();
				pushNotification.setMessageId(googleMessageId);
				pushNotification.setMessage(message);

				if (!SCMUtils.isNullOrNullText(title)) {
					pushNotification.setTitle(title);
				} else {
					pushNotification.setTitle(getString(R.string.app_name));
				}

				pushNotification.setSentTime(args.getLong("google.sent_time", System.currentTimeMillis()));
				ScmDBHelper.getInstance(this).saveGroup(pushNotification);
			}
		}
	}


    /**
     * The dialog sits at the bottom of the screen without dimming what is behind it. Its layout is
     * set after show(), and the text view is found in that layout. On an installed build the text
     * is looked up with the view's tag as the key in the current language; otherwise a fixed
     * English message is shown.
     */
    public ProgressDialog createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(this, R.style.CustomProgressBarTheme);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(layoutParams);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progressdialog);
        TextView progressMsg = dialog.findViewById(R.id.textView_progress);
        progressMsg.setText(isBuildInstalled ? (getDbHelper().getTextByKey((String) progressMsg.getTag(),
                getLanguageCode())) : "Configuring Utility Details. Please Wait...");
        return dialog;
    }


		/**
		 * Builds the App Indexing view action for this screen.
		 */
		public  Action buildAppIndexAction() {
			// A fresh but equal Thing and Action are built for each start and end call in onStart
			// and onStop.
			Thing object = new Thing.Builder()
					.setName("Splash_Screen Page")
					.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
					.build();
			return new Action.Builder("http://schema.org/ViewAction")
					.setObject(object)
					.setActionStatus("http://schema.org/CompletedActionStatus")
					.build();
		}

		@Override
	 public void onCodeResult(String errorMsg, String serviceTag, int code) {
		 // Checks run in order. No internet shows the network error. A pending dynamic URL request
		 // still leads to login. A validation failure is recorded as if it succeeded and the chain
		 // continues with step 1. Any other tag except APP_VERSION_TAG shows an alert.
		 if(errorMsg.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
			 if(progressDialog != null) progressDialog.dismiss();
			 showNetworkErrorAsync(this);
		 }
		 else if (awaitingDynamicUrl) {
			 if(progressDialog != null) progressDialog.dismiss();
			 LogUtils.error("Splash_Screen", "On Internall server error called");
			 Intent loginPage = new Intent(this, SCMUtils.getLoginClass(this));
			 loginPage.putExtra("maintainanceDataEntity", maintenanceData);
			 loginPage.putExtra("isFromsplash", true);

			 if (hasNotification) {
				 loginPage.putExtra("extra_from_notification", hasNotification);
				 loginPage.putExtra("extra_notification_id", notificationId);
			 }

			 startActivity(loginPage);
			 finish();

			 if(progressDialog != null) progressDialog.dismiss();
			 awaitingDynamicUrl = false;
		 } else if(serviceTag!=null && serviceTag.equalsIgnoreCase("VALIDATION_TAG")){
			// The current time is stored as the validation date even though the call failed, so
			// the next check uses it.
			DateUtils.currentDateTimeString();
			 getSharedPref().putString(AppConstants.keys.getValidationDateKey(), DateUtils.logAndFormatNow());
			 dispatchStep("1");
		 }
		 else if(serviceTag!=null && !serviceTag.equalsIgnoreCase("APP_VERSION_TAG")) {
			 String message = errorMsg;
			 if(progressDialog != null)
			 progressDialog.dismiss();
			 AppUtils.showAlertWithUpdate(this,message);
		 }
	 }

	@Override
	public void onJsonError(JSONException errorMessage, String serviceTag) {
		if(progressDialog != null)	progressDialog.dismiss();
		ProgressDialogManager.dismissLoading();
	}

	@Override
	public void onMessage(String msg, String tag) {
		if(progressDialog != null)progressDialog.dismiss();
		ProgressDialogManager.dismissLoading();
	}

	@Override
	public void onResponseParsed(ServiceResult res, String tag) throws JSONException {
		// A reply counts only when the tag and the result are non-null and the result reports
		// success. Anything else goes to the error branch at the end.
		if(tag!=null && res!=null && res.isSucceeded()) {
			switch (tag) {
				case "PRELOGIN_TOKEN_TAG":
					dispatchStep("3");
					break;
				case "DYNAMIC_URL_TAG":
					awaitingDynamicUrl = true;
					// The site code is saved here as well as in step 1, after the URL data has
					// been fetched.
					getSharedPref().putString(AppConstants.keys.getSiteCodeKey(), ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getFirstItem().getSiteCode());
					dispatchStep("4");
					break;
				case "DYNAMIC_HIDE_SHOW_TAG":
					String hideShowDate = DateUtils.logAndFormatNow();
					getSharedPref().putString(AppConstants.keys.getHideShowDateKey(), hideShowDate);
					dispatchStep("6");
					break;
				case "DYNAMIC_LABELS":
					String labelsDate = DateUtils.currentDateTimeString();
					getSharedPref().putString(AppConstants.keys.getLabelsDateKey(), labelsDate);
					requestPreLoginToken();
					break;
				case "APP_VERSION_TAG":
					// "1" continues the chain at step 3. Any other value shows the update-app
					// text, and its OK button opens the store listing and finishes the activity.
					if (res.getData().equals("1")) {
						dispatchStep("3");
					} else {
						if(progressDialog != null) progressDialog.dismiss();
						Splash_Screen.this.showAlertDialog("APP_VERSION_TAG", Splash_Screen.this,
								getDbHelper().getTextByKey(getString(R.string.SCM_UPDATE_APP), getLanguageCode()));
					}
					break;
				case "VALIDATION_TAG":

					if(progressDialog != null) progressDialog.dismiss();

					DateUtils.currentDateTimeString();
					AppPreferences.getInstance(Splash_Screen.this).putString(AppConstants.keys.getValidationDateKey(), DateUtils.logAndFormatNow());
					dispatchStep("1");
					break;
				case "MAINTAINANCE_TAG":
					awaitingDynamicUrl = false;
					// This is the end of the chain. It saves the maintenance date, passes the
					// status data and any notification extras to the login screen, and then
					// finishes the activity.
					getSharedPref().putString(AppConstants.keys.getMaintenanceDateKey(), DateUtils.logAndFormatNow());
					maintenanceData = (ResponseStatus) res.getData();
					Intent loginPage = new Intent(this, SCMUtils.getLoginClass(this));
					loginPage.putExtra("maintainanceDataEntity", maintenanceData);
					loginPage.putExtra("isFromsplash", true);
					
					if (hasNotification) {
						loginPage.putExtra("extra_from_notification", hasNotification);
						loginPage.putExtra("extra_notification_id", notificationId);
					}

					startActivity(loginPage);
					finish();

					if(progressDialog != null) {
						progressDialog.dismiss();
					}
					break;
				case "MASTER_URL_TAG":
					try{
						// The labels are fetched only when the database is not available or module
						// 8 is absent. An exception from the check takes the same path, so a
						// failed check never skips the labels.
						if (ScmDBHelper.isDatabaseAvailable() && AppUtils.isModuleExist("8")) {
							requestPreLoginToken();
						} else {
							requestManager.loadApplicationLabels("DYNAMIC_LABELS");
						}

					}catch (Exception e){
						e.printStackTrace();
						requestManager.loadApplicationLabels("DYNAMIC_LABELS");
					}
					break;
				default:
					break;
			}
		}else{
			// Failures with APP_VERSION_TAG keep the progress dialog open. All other failures
			// close it before the alert.
			if(tag!=null && !tag.equalsIgnoreCase("APP_VERSION_TAG")) {

				if(progressDialog!=null)progressDialog.dismiss();
			}
			AppUtils.showAlertWithUpdate(this, res.getErrorMessage());
		}


	}


	@Override
     public void onCreate(Bundle savedInstanceState) {

         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_splash_screen);
		 AppConstants.keys.hideKeyboard(Splash_Screen.this);

		 handleNotificationIntent();
		 
         // The parser and this activity are passed in, so every reply arrives in this activity's
         // ResponseListener methods.
         requestManager = new UserServiceApi(new LoginResponseParser(), this);
         // Removes the session code, token, user, account and data entries, so no earlier session
         // is carried past the splash screen.
         getSharedPref().remove("sessioncode");
         getSharedPref().remove(AppConstants.keys.getSessionTokenKey());
         getSharedPref().remove(AppConstants.keys.getSessionUserKey());
         getSharedPref().remove(AppConstants.keys.getSessionAccountKey());
         getSharedPref().remove(AppConstants.keys.getSessionDataKey());
		 // Read before the root check because createProgressDialog and dispatchStep depend on this
		 // value.
		 isBuildInstalled = AppPreferences.getInstance(this).getBoolean(AppConstants.keys.getBuildInstalledKey());
		 AppConstants.keys.hideKeyboard(Splash_Screen.this);
		 LogUtils.error("is build installed ", "= " + isBuildInstalled);
		 try {
			 if (new RootDetector(this).isDeviceRooted()) {
				 showAlertDialog("APP_ROOTED_TAG", this, "This device is Rooted, So you can't proceed");
			 } else {
				 VersionChecker versionChecker = new VersionChecker();
				 versionChecker.fetchConfig(result -> onVersionChecked(versionChecker, result));
			 }

		 }catch (Exception e)
		 {
			 e.printStackTrace();
			 progressDialog = createProgressDialog();
			 requestMasterUrl();
		 }



         if (GlobalAccess.getInstance().getAppSettings() != null)
		 {
			 Boolean.parseBoolean(GlobalAccess.getInstance().getAppSettings().getDebugMode());
		 }
         googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

	    AppConstants.keys.hideKeyboard(Splash_Screen.this);
	}



    @Override
    protected void onDestroy() {
        super.onDestroy();
	    LogUtils.error("Splash_Screen", "db connection spalsh closed "+getDbHelper());
        // The dialog is closed and released here so it does not outlive the activity's window.
        if (progressDialog != null) {
	        progressDialog.dismiss();
	        progressDialog = null;
        }
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A notification that arrives while the activity is running updates the notification flags
		// before the login launch.
		handleNotificationIntent();
	}

	@Override
    public void onStart() {
        super.onStart();
        // The index action is started after connect, and onStop ends it before disconnect, so the
        // two calls stay paired with the client's connection.
        googleApiClient.connect();
	    AppIndex.AppIndexApi.start(googleApiClient, buildAppIndexAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(googleApiClient, buildAppIndexAction());
        googleApiClient.disconnect();
    }
}
