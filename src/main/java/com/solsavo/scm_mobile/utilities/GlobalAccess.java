/*
 * Application subclass that holds app-wide shared state. After onCreate stores the instance, any
 * screen reaches it through getInstance and reads or replaces lists of accounts, outages, banners
 * and notifications, along with payment choices and zoom values. Lookups that need storage go to
 * AppPreferences or the ScmDBHelper database on each call, except the feature set, which stays
 * cached in memory until cleared. applyTranslations walks a view tree and fills tagged views with
 * label text in the saved language. A one-second Timer counts a ten-minute session down, and
 * handleResume checks the resulting flag when a screen resumes; on expiry it clears sign-in state
 * and opens the login screen.
 */
package com.solsavo.scm_mobile.utilities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.billing2.BillDetails;
import app.data.GGLEmergencyData;
import app.directions.ListingItem;
import app.entity.ContactPreference;
import app.entity.CustomerProfile;
import app.model.BillDetail;
import app.entity.UsageReport;
import app.util.AppUtils;
import app.util.LogUtils;
import startup.StartupManager;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.dataset.Setting_Laguage_Dataset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import outage.OutageItem;
import outage.OutageLocation;

public class GlobalAccess extends Application
{
	public String suffix="";

	public String pendingText ="";

	public ArrayList<Object> tempObjects = new ArrayList<Object>();

	/**
	 * Standard Keyword to be used anywhere across application to identify GlobalAccess Instance
	 */
	private static GlobalAccess instance;
	
	private Boolean deviceCheck = false;
	/**
	 * Seconds left in the current session. startSessionTimer sets it to sessionTimeout/1000 (600),
	 * and each timer tick decrements it by one.
	 */
	long sessionCountdown;

    public ArrayList<Object> extras = new ArrayList<>();

	public boolean isReady = false;
	
	public String baseUrl = "";
	public String title = "";
	
	/**
	 * Session length in milliseconds; startSessionTimer turns it into a count of one-second ticks.
	 */
	public final long sessionTimeout = 600000; // 10 minutes

	/**
	 * Label text cache, returned by getStringCache and its many aliases; resetUserData and session
	 * expiry empty it.
	 */
	private ConcurrentHashMap<String, String> stringCache =
			new ConcurrentHashMap<String, String>();

	/**
	 * Second string map, reached through getSecondaryCache or getConfigMap; nothing in this class
	 * clears it.
	 */
	private ConcurrentHashMap<String, String> secondaryCache =
			new ConcurrentHashMap<String, String>();

	private ArrayList<OutageItem> items;
	private ArrayList<ContactPreference> listItems = new ArrayList<ContactPreference>();
	private HashMap<String, ArrayList<OutageLocation>> keyedItems;

	private ConcurrentHashMap<String, Boolean> flagMap =
			new ConcurrentHashMap<String, Boolean>();

	private ArrayList<OutageItem> secondaryItems;
	
	private HashMap<String, ArrayList<OutageLocation>> groupedItems;
	
	private ArrayList<String> stringList = new ArrayList<>();

	private CustomerProfile scmSettings;

    private ArrayList<Setting_Laguage_Dataset> languageSettings = new ArrayList<>();
    private ArrayList<GGLEmergencyData> emergencyData = new ArrayList<>();

    private String currentText = "";
	public boolean isInitialized = false;

	public float minZoom = 0f;
	public float maxZoom = 0f;
	public float zoomStep = 0f;
	public float zoomLevel = 0f;
	public float zoomOffset = 0f;
	public boolean isActive = false; 


	/**
	 * Accounts kept in memory; setUserProperties also saves them under the "userpropertyobj"
	 * preference.
	 */
	public ArrayList<BillDetails> userProperties = new ArrayList<BillDetails>();

	private ArrayList <BillDetail> bannerItems = new ArrayList<>();
    public  ArrayList<ListingItem> menuItems= new ArrayList<>();

    public  String imageParam = "?imagename=";

    public String lastMessage = "";

	/**
	 * Feature names loaded lazily by isFeatureEnabled. Null means not loaded yet, and
	 * clearFeatureCache resets it so the next check reads the database again.
	 */
	private Set<String> cachedFeatures;

    public String loggedInKey = "isalreadylogged";
    public boolean sessionExpired;
	private String selectedTag = "";

	public int retryCount = 0;
	/**
	 * Backing value for getPostpaidFlag and getAccountStatus; nothing in this class changes it
	 * from "1".
	 */
	private String defaultValue="1";

	public boolean isDebug=false;

	/** A billing query has an attachment still to upload (BillingQueriesActivity). */
	public Boolean attachmentPending = false;

	public boolean sessionActive;
	public boolean paymentFlag;
	public String paymentMethodId = "";
	public String paymentMethodName = "";
	public String defaultPayId = "";
	public String defaultPayType = "";
	public ArrayList<BillDetails> accountList = new ArrayList<>();
	public ArrayList<PremiseEntry> premises = new ArrayList<>();
	/** The layout a screen hands over for later use. */
	public ViewGroup container;
	private String customerCategory = "";
	private String ipAddress = "";

	/** A premise of the account: its key and its name. */
	public static class PremiseEntry {
		private final String key;
		private final String premise;

		public PremiseEntry(String key, String premise) {
			this.key = key;
			this.premise = premise;
		}

		public String getKey() {
			return key;
		}

		public String getPremise() {
			return premise;
		}
	}

	/**
	 * Returns the instance stored by onCreate; it is null until Application.onCreate has run.
	 */
	public static GlobalAccess getInstance()
	{
		return (GlobalAccess.instance);
	}

	// Other names of getStringCache (the label cache), isFeatureEnabled, getScmSettings and
	// applyTranslations that the screens call.
	public ConcurrentHashMap<String, String> getLabels() { return getStringCache(); }
	public ConcurrentHashMap<String, String> getLabelMap() { return getStringCache(); }
	public ConcurrentHashMap<String, String> getTextMap() { return getStringCache(); }
	public ConcurrentHashMap<String, String> getErrorMessages() { return getStringCache(); }
	public ConcurrentHashMap<String, String> getLabelCache() { return getStringCache(); }
	public ConcurrentHashMap<String, String> getTextCache() { return getStringCache(); }
	public ConcurrentHashMap<String, String> getCache() { return getStringCache(); }
	public boolean hasAccess(String feature) { return isFeatureEnabled(feature); }
	public boolean hasFeature(String feature) { return isFeatureEnabled(feature); }
	public boolean hasPermission(String feature) { return isFeatureEnabled(feature); }
	public boolean hasWriteAccess(String feature) { return isFeatureEnabled(feature); }
	public boolean isEnabled(String feature) { return isFeatureEnabled(feature); }
	public static GlobalAccess getPermissions() { return getInstance(); }
	public CustomerProfile getConfig() { return getScmSettings(); }
	public CustomerProfile getUrlConfig() { return getScmSettings(); }
	public CustomerProfile getDynamicUrl() { return getScmSettings(); }
	public CustomerProfile getAppSettings() { return getScmSettings(); }
	public CustomerProfile getAppConfig() { return getScmSettings(); }
	/**
	 * Unlike the other map aliases above, this returns the secondary cache rather than the label
	 * cache.
	 */
	public ConcurrentHashMap<String, String> getConfigMap() { return getSecondaryCache(); }
	/**
	 * Returns the value saveSetting writes under the setting key.
	 */
	public String getDollarFlag() { return getSavedValue(); }
	public void translateViewGroup(ViewGroup viewGroup) { applyTranslations(viewGroup); }
	public void applyFont(ViewGroup viewGroup) { applyTranslations(viewGroup); }
	public void applyFonts(ViewGroup viewGroup) { applyTranslations(viewGroup); }
	public void applyFontsTo(ViewGroup viewGroup) { applyTranslations(viewGroup); }
	public void applyGlobalAccess(ViewGroup viewGroup) { applyTranslations(viewGroup); }
	public void applyLanguage(ViewGroup viewGroup) { applyTranslations(viewGroup); }
	public void applyStyle(ViewGroup viewGroup) { applyTranslations(viewGroup); }
	public void applyStyles(ViewGroup viewGroup) { applyTranslations(viewGroup); }
	public void applyThemeToViews(ViewGroup viewGroup) { applyTranslations(viewGroup); }
	public void applyToViewGroup(ViewGroup viewGroup) { applyTranslations(viewGroup); }
	public void applyTypeface(ViewGroup viewGroup) { applyTranslations(viewGroup); }
	public void applyViewStyle(ViewGroup viewGroup) { applyTranslations(viewGroup); }
	public void applyViewStyles(ViewGroup viewGroup) { applyTranslations(viewGroup); }
	public void setupViewGroup(ViewGroup viewGroup) { applyTranslations(viewGroup); }
	public void setupViews(ViewGroup viewGroup) { applyTranslations(viewGroup); }
	public void applyDrawerPadding(ViewGroup viewGroup) { applyTranslations(viewGroup); }

	/** "1" (the default) marks a postpaid account, which has the recurring and budget bills. */
	public String getPostpaidFlag() { return defaultValue; }
	/**
	 * Returns the same field as getPostpaidFlag.
	 */
	public String getAccountStatus() { return defaultValue; }

	public ArrayList<OutageItem> getCurrentOutages() { return getItems(); }
	public ArrayList<OutageItem> getPlannedOutages() { return getSecondaryItems(); }
	public ArrayList<Object> getPendingRequests() { return tempObjects; }

	/** The signed-in user's saved report (AppUtils.saveLoginData). */
	public UsageReport getAccountDetails() {
		// An empty stored string yields a fresh UsageReport instead of a Gson parse, so callers
		// get an object even when no login data is saved.
		String json = AppPreferences.getInstance(getApplicationContext()).getString(AppUtils.LOGIN_DATA);
		return json.isEmpty() ? new UsageReport() : new Gson().fromJson(json, UsageReport.class);
	}

	public String getAuthToken() {
		return AppPreferences.getInstance(getApplicationContext()).getString(AppConstants.keys.getAuthTokenKey());
	}

	public void setAccounts(ArrayList<BillDetails> accounts) {
		// A null list is replaced by an empty one. The same list then becomes userProperties and
		// is saved to preferences, so accountList and userProperties refer to one object.
		accountList = accounts == null ? new ArrayList<BillDetails>() : accounts;
		setUserProperties(accountList);
	}

	public void setCustomerCategory(String customerCategory) {
		this.customerCategory = customerCategory;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/** Forgets the signed-in user's data held in memory. */
	public void resetUserData() {
		accountList = new ArrayList<>();
		premises = new ArrayList<>();
		// Only the in-memory list is dropped. The copy saved under "userpropertyobj" stays, so the
		// next getUserProperties call reloads it.
		userProperties = new ArrayList<>();
		paymentMethodId = "";
		paymentMethodName = "";
		defaultPayId = "";
		defaultPayType = "";
		customerCategory = "";
		stringCache.clear();
		// Forces isFeatureEnabled to reload the feature set for the next user.
		clearFeatureCache();
	}

	public void setSelectedTag(String selectedTag) {
		this.selectedTag = selectedTag;
	}

	public void setLanguageSettings(ArrayList<Setting_Laguage_Dataset> languageSettings) {
		this.languageSettings = languageSettings;
	}

	/**
	 * Looks up a translation for a view whose tag is a String; the tag is the label key, and the
	 * language comes from the saved language preference. Returns "" when the view is null, its tag
	 * is not a String, or the database lookup throws, so callers treat empty as no translation.
	 */
	public String getTranslatedText(View view) {
    	String translatedText = "";
    	try{
		    if(view!=null) {
			    if (view.getTag() instanceof String) {
				    String tag = (String) view.getTag();
				    if(tag!=null) {
					    try {
						    ScmDBHelper scmDBHelper = ScmDBHelper.getInstance(GlobalAccess.this.getApplicationContext());
						    String lang = AppPreferences.getInstance(getApplicationContext()).getString(AppConstants.keys.getLanguageKey());
						    // The label text is trimmed, so a translation made only of spaces
						    // becomes "" and leaves the view unchanged in applyTranslations.
						    translatedText = scmDBHelper.getLabelText(tag, lang).trim();
						    LogUtils.debug("GlobalAccess", lang + "= TAG KEY = " + tag + " ::= " + translatedText);
					    } catch (Exception e) {
						    e.printStackTrace();
					    }
				    }
			    }
		    }
	    }catch (Exception e){
    		e.printStackTrace();
	    }
	    return translatedText;
	}

    public void clearFeatureCache(){
		cachedFeatures = null;
	}

    public void saveSetting(String value)
    {
		// Stored under the setting key; getSavedValue and getDollarFlag read it back.
		AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).putString(AppConstants.keys.getSettingKey(),value);
    }

	/**
	 * Sets {@link #groupedItems groupedItems}
	 */
	public void setGroupedItems(
			HashMap<String, ArrayList<OutageLocation>> groupedLocations)
	{
		
		this.groupedItems = groupedLocations;
	}
	
	/**
	 * Sets {@link #secondaryItems secondaryItems}
	 */
	public void setSecondaryItems(ArrayList<OutageItem> secondaryItems)
	{
		
		this.secondaryItems = secondaryItems;
	}

	/**
	 * Held so that each start or resume can cancel the earlier timer and its thread.
	 */
	Timer sessionTimer = null;

	/**
	 * Restarts the countdown. Any earlier timer is cancelled first so only one task ticks, and the
	 * new task runs at once and then every 1000 ms. With the 600000 ms timeout the count starts at
	 * 600, so sessionExpired turns true about ten minutes later unless the timer is cancelled
	 * first. If sessionExpired is already true, the task cancels itself on its first tick.
	 */
	public void startSessionTimer() {
		sessionCountdown = sessionTimeout/1000;
		if(sessionTimer != null){
			sessionTimer.purge();
			sessionTimer.cancel();
			sessionTimer = null;
			sessionTimer = new Timer();;

		}else{
			sessionTimer = new Timer();
		}
		sessionTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if(sessionExpired){
					this.cancel();
				}
				// A tick with time left only decrements. The tick that finds zero cancels the task
				// and raises sessionExpired, which handleResume reads on the next screen resume.
				if (sessionCountdown >0)
				{

					LogUtils.debug("GlobalAccess","timerCheck "+sessionCountdown);

					sessionCountdown--;
				}else{
					this.cancel();
					sessionExpired = true;
				}
			}
		}, 0, 1000);
	}

	/**
	 * On expiry (handled once: the flag is cleared for the next login), signs out of Facebook login, clears the string cache, login keys and feature
	 * cache, then opens the login screen. Otherwise it stops the countdown, and the new Timer has
	 * nothing scheduled until startSessionTimer runs again.
	 */
	public void handleResume(final Activity originActivity) {
		if(sessionExpired) {
			sessionExpired = false;
			LogUtils.debug("GlobalAccess", "onresume called of baseactivity@@@@@@@@@@@@@@sessionout");
			try {
				// A failure to sign out of Facebook login is only printed, so the rest of the
				// sign-out still runs.
				LoginManager.getInstance().logOut();
			} catch (Exception e) {
				e.printStackTrace();
			}

			GlobalAccess.getInstance().getStringCache().clear();
			LogUtils.error("GlobalAccess", "onresume called of ................" + originActivity);
			// SCMUtils picks the login screen class for this activity. The NEW_TASK and CLEAR_TASK
			// flags drop the whole back stack, so back cannot return to signed-in screens.
			Intent intent = new Intent(originActivity, SCMUtils.getLoginClass(originActivity));
			AppPreferences.getInstance(GlobalAccess.this).remove(AppConstants.keys.getSessionKey());
			AppPreferences.getInstance(GlobalAccess.this).remove(AppConstants.keys.getLoggedInKey());
			GlobalAccess.getInstance().clearFeatureCache();
			intent.putExtra("sessiontimeout", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			originActivity.startActivity(intent);
			originActivity.finish();
		}else{
			LogUtils.debug("GlobalAccess","onresume called of baseactivity");
			if(sessionTimer != null){
				LogUtils.debug("GlobalAccess","timer is working onresume ");
				sessionTimer.purge();
				sessionTimer.cancel();
				sessionTimer = null;
				sessionTimer = new Timer();;
			}
		}
	}

    /**
     * Loads the feature set from the database only when the cache is null or empty, keyed by the
     * value stored under the features key; an empty result is therefore fetched again on every
     * call. A feature counts as enabled only if the set holds the exact name and isUserLoggedIn is
     * true, so after sign-out every check returns false even with a cached set.
     */
    public boolean isFeatureEnabled(final String data_package) {
	    if(cachedFeatures == null || cachedFeatures.size() == 0) {
		    ScmDBHelper scmDBHelper = ScmDBHelper.getInstance(getApplicationContext());
		    String custNo = AppPreferences.getInstance(getInstance().getApplicationContext()).getString(AppConstants.keys.getFeaturesKey());
		    cachedFeatures = scmDBHelper.getFeatureSet(custNo);
	    }

	    if(cachedFeatures !=null &&isUserLoggedIn()) {
		    return cachedFeatures.contains(data_package);
	    }
	    return false;
    }

    /**
     * Any non-empty value under the logged-in key counts as signed in; handleResume removes that
     * key on session expiry.
     */
    public boolean isUserLoggedIn() {
	    String valueString = "";
	    AppPreferences appPreferences = AppPreferences.getInstance(getApplicationContext());
	    valueString = appPreferences.getString(AppConstants.keys.getLoggedInKey());
		return !valueString.isEmpty();

    }

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	/**
	 * Replaces the text (or the hint of edit fields) of every tagged child view with its translation.
	 */
	public void applyTranslations(ViewGroup viewGroup) {
		if (viewGroup == null) {
			return;
		}
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = viewGroup.getChildAt(i);
			// Nested layouts are walked recursively, so tagged views at any depth are translated.
			if (child instanceof ViewGroup) {
				applyTranslations((ViewGroup) child);
			} else if (child instanceof EditText) {
				TextView textView = (EditText) child;
				String text = getTranslatedText(textView);
				// An empty translation leaves the layout's own hint in place.
				if (!text.equalsIgnoreCase("") && !text.isEmpty()) {
					textView.setHint(text);
				}
			} else if (child instanceof TextView) {
				TextView textView = (TextView) child;
				String text = getTranslatedText(textView);
				if (!text.equalsIgnoreCase("") && !text.isEmpty()) {
					textView.setText(text);
				}
			} else if (child instanceof RadioButton) {
				TextView textView = (RadioButton) child;
				String text = getTranslatedText(textView);
				if (!text.equalsIgnoreCase("") && !text.isEmpty()) {
					textView.setText(text);
				}
			} else if (child instanceof AutoCompleteTextView) {
				TextView textView = (AutoCompleteTextView) child;
				String text = getTranslatedText(textView);
				if (!text.equalsIgnoreCase("") && !text.isEmpty()) {
					textView.setText(text);
				}
			} else if (child instanceof CheckBox) {
				TextView textView = (CheckBox) child;
				String text = getTranslatedText(textView);
				if (!text.equalsIgnoreCase("") && !text.isEmpty()) {
					textView.setText(text);
				}
			} else if (child instanceof Button) {
				TextView textView = (Button) child;
				String text = getTranslatedText(textView);
				if (!text.equalsIgnoreCase("") && !text.isEmpty()) {
					textView.setText(text);
				}
			}
		}
	}

	public ArrayList<BillDetail> getBannerItems() {
        return bannerItems;
    }
	
	public ArrayList<BillDetails> getUserProperties() {

		// Falls back to the list saved under "userpropertyobj" when the in-memory list is null or
		// empty, such as after resetUserData or in a new process.
		if(userProperties==null||userProperties.size()==0)
		{
			userProperties = (ArrayList<BillDetails>) AppPreferences.getInstance(getApplicationContext()).getObject("userpropertyobj");
		}

		return userProperties;
	}


	public ConcurrentHashMap<String, String> getStringCache() {
		return stringCache;
	}

	/**
	 * Returns {@link #keyedItems keyedItems}
	 */
	public HashMap<String, ArrayList<OutageLocation>> getKeyedItems()
	{

		return keyedItems;
	}
	/**
	 * Returns {@link #items items}
	 */
	public ArrayList<OutageItem> getItems()
	{

		return items;
	}


	public boolean getDeviceCheck() {
		return deviceCheck;
	}

	/**
	 * Loads the customer settings {@link CustomerProfile CustomerProfile} from the database.
	 */
	public CustomerProfile getScmSettings() {
		// Queries the database on every call; the field only holds the latest result.
		ScmDBHelper scmDBHelper = ScmDBHelper.getInstance(GlobalAccess.this.getApplicationContext());
		scmSettings =scmDBHelper.getFirstItem();
		return scmSettings;
	}

    /** The notifications received in this session; the side menu shows their number. */
    private final ArrayList<Object> notificationList = new ArrayList<>();

    public ArrayList<Object> getNotificationList() {
        return notificationList;
    }

    public ArrayList<GGLEmergencyData> getEmergencyData() {
        return emergencyData;
    }

    public ConcurrentHashMap<String, Boolean> getFlagMap() {
        return flagMap;
    }

    public String getSelectedTag() {
        return selectedTag;
    }

	public ArrayList<Setting_Laguage_Dataset> getLanguageSettings() {
		return languageSettings;
	}


    public ConcurrentHashMap<String, String> getSecondaryCache() {
        return secondaryCache;
    }

    @Override
	public void onCreate() {
		super.onCreate();
		// Stored first, so getInstance returns this object as soon as the application is created.
		GlobalAccess.instance = this;

		StartupManager.instance.initialize(this, "cf0ff");


		// Installs a VM policy built with no checks, replacing any earlier VM policy for the
		// process.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		
		// Any exception from the check leaves deviceCheck false, which getDeviceCheck then
		// returns.
		try
		{
			deviceCheck = checkDeviceSecurity(this);
		} catch (Exception e)
		{
			deviceCheck = false;
		}

	}

	private boolean checkDeviceSecurity(Context context)
	{
        return false;
	}

	public String getSavedValue() {
		String key_value="";

		    key_value = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getSettingKey()) ;

		return key_value;
	}

	/**
	 * Returns {@link #groupedItems groupedItems}
	 */
	public HashMap<String, ArrayList<OutageLocation>> getGroupedItems()
	{
		return groupedItems;
	}
	
	
	public ArrayList<OutageItem> getSecondaryItems()
	{
		return secondaryItems;
	}
	
	/**
	 * Sets {@link #bannerItems bannerItems}
	 */
	public void setBannerItems(ArrayList<BillDetail> bannerItems)
	{
        this.bannerItems = bannerItems;
	}

	public void setUserProperties(ArrayList<BillDetails> userProperties)
	{
		// Saved to preferences before the field is set, so getUserProperties can rebuild the list
		// when memory holds none.
		AppPreferences.getInstance(getApplicationContext()).putObject("userpropertyobj", userProperties);
		this.userProperties = userProperties;
	}

	/**
	 * Sets {@link #keyedItems keyedItems}
	 */
	public void setKeyedItems(HashMap<String, ArrayList<OutageLocation>> keyedItems)
	{
		
		this.keyedItems = keyedItems;
	}
	
	/**
	 * Sets {@link #items items}
	 * @param items 
	 * 			{@link #items}
	 */
	public void setItems(ArrayList<OutageItem> items)
	{
		this.items = items;
	}


	/**
	 * Sets {@link #currentText currentText}
	 */
	public void setCurrentText(String currentText) {
		this.currentText = currentText;
	}

    /**
     * A null list is ignored, so getEmergencyData never returns null.
     */
    public void setEmergencyData(ArrayList<GGLEmergencyData> emergencyData) {
        if (emergencyData != null)
            this.emergencyData = emergencyData;

    }

}
