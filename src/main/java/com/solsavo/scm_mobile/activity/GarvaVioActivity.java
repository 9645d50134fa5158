/*
 * Shows one form screen, picked by a module name that the static start helpers put in the intent
 * with an optional "extras" bundle. onCreate runs its steps in order. readIntentState sets
 * pre-login mode from the stored login data, reads isFromMyAccount from the extras and reads the
 * module type. setupViews then configures the header buttons for that module and loads the form
 * fragment. Last, the bottom bar is chosen. showOptionList and onBackPressed share the header
 * buttons: the first hides them and the second shows them again. actionListener sends bottom-bar
 * choices to other screens, web pages or the dialer through openWebActivty.
 */
package com.solsavo.scm_mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.dashboard.DashboardModule;
import app.util.AppUtils;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.Notification.controller.Notification_Screen;
import com.solsavo.scm_mobile.fragments.Connect_Me_Social_Network;
import com.solsavo.scm_mobile.fragments.smartforms.OptionListFragment;
import com.solsavo.scm_mobile.fragments.smartforms.GarvaVioFragment;
import com.solsavo.scm_mobile.myaccount.controller.Myaccount_Screen;
import com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller.Notification_Prefernce_Activity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.StringUtils;
import com.solsavo.scm_mobile.utilities.customviews.ModuleMenuBuilder;

/**
 * Hosts a {@link GarvaVioFragment} for the module passed in the intent.
 * Start it with one of the static start methods:
 * @see #start(Context, GarvaVioFragment.FormType)
 * @see #startWithExtras(Context, GarvaVioFragment.FormType, Bundle, boolean)
 * @see #startWithPreLogin(Context, GarvaVioFragment.FormType, boolean)
 */
public class GarvaVioActivity extends BaseActivity implements View.OnClickListener, Connect_Me_Social_Network.ConnectMeListener {

    /**
     * Set only by readIntentState from the "module" extra; until then it is null and getModule
     * returns null.
     */
    GarvaVioFragment.FormType moduleType = null;
    private TextView titleView, backButton, plusButton;
    TextView editModeView;
    private String savedAccountId;
    private boolean isPreLogin;
    /**
     * Taken from the "isFromMyAccount" key of the "extras" bundle. It stays false when there is no
     * bundle, and then the About-home and About-business screens get the close-button behaviour
     * instead of the My Account bottom bar.
     */
    private boolean isFromMyAccount;
    View bottomBar;
    private ScmDBHelper dbHelper = null;

    /**
     * Checks whether the calling component, represented by the {@link Context} instance, is {@link GarvaVioActivity} with the given {@link GarvaVioFragment.FormType}
     * @param callingContext Calling {@link Context}.
     * @param module {@link GarvaVioFragment.FormType}
     * @return true if the context is a {@link GarvaVioActivity} showing the given module, false otherwise
     */
    public static boolean isModule(Context callingContext, GarvaVioFragment.FormType module) {
        // The instanceof test runs first, so any other kind of Context gives false before the cast
        // is tried.
        return callingContext instanceof GarvaVioActivity && ((GarvaVioActivity) callingContext).getModule() == module;
    }

    /**
     * Provides a generic way to start this activity.
     * @param from Calling {@link Context}.
     * @param module {@link GarvaVioFragment.FormType}
     * @see #startWithExtras(Context, GarvaVioFragment.FormType, Bundle, boolean)
     */
    public static void start(Context from, GarvaVioFragment.FormType module) {
        startWithPreLogin(from, module, false);
    }

    /**
     * Provides a generic way to start this activity, with optional extras.
     * @param from Calling {@link Context}.
     * @param module {@link GarvaVioFragment.FormType}
     * @param extras Intent extras. Usually the extras of the original intent received by the calling class.
     * @param switchToPreLogin Passed as the "isPreLogin" extra.
     */
    public static void startWithExtras(Context from, GarvaVioFragment.FormType module, Bundle extras, boolean switchToPreLogin) {
        Intent intent = new Intent(from, GarvaVioActivity.class);
        // The enum constant's name is stored as a string; readIntentState turns it back with
        // valueOf, so the two must agree.
        intent.putExtra("module", module.name());
        intent.putExtra("isPreLogin", switchToPreLogin);

        if (extras != null) {
            // This same bundle later becomes the fragment's arguments in loadFragment and is the
            // source of isFromMyAccount.
            intent.putExtra("extras", extras);
        }

        from.startActivity(intent);
    }

    /**
     * Starts this activity without extras.
     * @param from Calling {@link Context}.
     * @param module {@link GarvaVioFragment.FormType}
     * @param switchToPreLogin Passed as the "isPreLogin" extra.
     */
    public static void startWithPreLogin(Context from, GarvaVioFragment.FormType module, boolean switchToPreLogin) {
        startWithExtras(from, module, null, switchToPreLogin);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service);
        showSlidingMenu(this);
        // readIntentState must run before setupViews, because setupViews and the bottom-bar choice
        // below branch on moduleType and isPreLogin.
        setupMicButton();
        readIntentState();
        setupViews();
        // Only a logged-in session gets a bottom bar picked per module. Pre-login mode hid it
        // already in setupViews.
        if (!isPreLogin) {
            if (moduleType == GarvaVioFragment.FormType.SERVICE)
            {
                showBottomLayout(5);
            }
            else if(moduleType == GarvaVioFragment.FormType.CONNECT_ME)
            {
                showBottomLayoutWithListener(6,true, actionListener);
            }
            else if(isFromMyAccount && (moduleType == GarvaVioFragment.FormType.ABOUT_MY_HOME || moduleType == GarvaVioFragment.FormType.ABOUT_MY_BUSINESS))
            {
                // The About-business screen passes 19 and the About-home screen passes 18 as the
                // header module id.
                int headermoduleid = moduleType == GarvaVioFragment.FormType.ABOUT_MY_BUSINESS ? 19 : 18;
                showBottomComponent(13,true, actionListener, headermoduleid);
            }
            else if (StringUtils.isModernUiEnabled()) {
                // When the modern UI is on and no branch above matched, the bottom bar is hidden.
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            // The result goes to the shown fragment first, so its own request codes are handled
            // whatever happens below.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        try {
            // Request code 100 carries speech-recognizer results. Only the first recognized phrase
            // is checked, lowercased, so "Please Submit" matches.
            if (requestCode == 100 && resultCode == RESULT_OK
                    && null != data) {
                String spokenText = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                        .get(0).toLowerCase();
                if (spokenText.contains("submit")) {
                    // A missing or empty results list, or a shown screen that is not a form,
                    // throws here and lands in the catch below.
                    ((GarvaVioFragment) getCurrentFragment()).submitButton.performClick();
                }
            }
        }catch (Exception ex){

        }
    }

    /**
     * Auxiliary method to set appropriate title. Called by fragment when name changes.
     * @param title
     */
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void onBackPressed() {

        try {
            // These branches undo what showOptionList hid, before the back step leaves the option
            // list.
            if (!isFromMyAccount && moduleType == GarvaVioFragment.FormType.CONNECT_ME) {
                plusButton.setVisibility(View.VISIBLE);

            } else if (!isFromMyAccount && moduleType == GarvaVioFragment.FormType.SERVICE) {
                editModeView.setVisibility(View.GONE);
            }

            // On an About-home or About-business form opened outside My Account, back acts like
            // the close button: it finishes and opens the dashboard, instead of popping the back
            // stack.
            if (!isFromMyAccount && (moduleType == GarvaVioFragment.FormType.ABOUT_MY_HOME || moduleType == GarvaVioFragment.FormType.ABOUT_MY_BUSINESS)
                    &&getCurrentFragment() instanceof GarvaVioFragment) {
                plusButton.performClick();
                return;
            }

            // Pops only while more than one back stack entry exists; with one or none the activity
            // finishes.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                try {
                    getSupportFragmentManager().popBackStack();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else finish();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        }

    }

    /**
     * Initializes and sets up view for use.
     */
    private void setupViews() {
        findViews();

        // Sets a default localized title; the fragment can replace it later through setTitleText.
        titleView.setText(ScmDBHelper.lookupTextOrDefault(this, getString(R.string.Service_Dashboard_Label)));

        if (isPreLogin) {
            bottomBar.setVisibility(View.GONE);
        }

        // With no network an error is shown and the method returns before loadFragment, so no form
        // fragment is added.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNetworkErrorAsync(this);
            return;
        }

        if (!isFromMyAccount) {
            if (moduleType == GarvaVioFragment.FormType.ABOUT_MY_HOME || moduleType == GarvaVioFragment.FormType.ABOUT_MY_BUSINESS) {
                // Outside My Account these screens hide back and turn the plus button into a close
                // icon.
                backButton.setVisibility(View.GONE);
                plusButton.setVisibility(View.VISIBLE);
                plusButton.setText(R.string.scm_cross_icon_circle);
                plusButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // The dashboard class comes from StringUtils.getDashboardClass, so the
                        // target screen depends on that setting.
                        finish();
                        Intent intent = new Intent(GarvaVioActivity.this, StringUtils.getDashboardClass(GarvaVioActivity.this));
                        startActivity(intent);
                    }
                });
            }

        }
        if (moduleType == GarvaVioFragment.FormType.CONNECT_ME) {
            // The button is shown if at least one of the three social features is enabled;
            // otherwise it keeps its layout visibility.
            if (getDbHelper().isFeatureEnabled("ConnectMe.Facebook") || getDbHelper().isFeatureEnabled("ConnectMe.Twitter") || getDbHelper().isFeatureEnabled("ConnectMe.YouTube")) {
                plusButton.setVisibility(View.VISIBLE);
            }

            plusButton.setText(R.string.scm_connect_me_socail_icon);
            plusButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Replaces the form with the social-network fragment; onBackPressed later
                    // shows the plus button again.
                    replaceFragment(new Connect_Me_Social_Network());

                }
            });


            // After login with the modern UI the button is hidden again, even if a feature flag
            // made it visible above.
            if (!isPreLogin && StringUtils.isModernUiEnabled()) {
                plusButton.setVisibility(View.GONE);
            }
        }
        if (moduleType == GarvaVioFragment.FormType.SERVICE && !isPreLogin) {
            editModeView.setText(getResources().getString(R.string.scm_location_pin_dark));
            // The location pin starts hidden; tapping it opens ServiceTrackActivity.
            editModeView.setVisibility(View.GONE);
            editModeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent servicetrack = new Intent(GarvaVioActivity.this, ServiceTrackActivity.class);
                    startActivity(servicetrack);
                }
            });
        }

        loadFragment();
    }

    /**
     * Initializes views, uses them as appropriate.
     */
    private void findViews() {
        titleView = findViewById(R.id.tv_modulename);
        editModeView = findViewById(R.id.tv_editmode);
        // Hidden from the start; setupViews only configures it for the SERVICE module.
        editModeView.setVisibility(View.GONE);
        backButton = findViewById(R.id.tv_back);
        plusButton = findViewById(R.id.btn_Plus);
        bottomBar = findViewById(R.id.bottombarinclude);
    }

    /**
     * Reads initial values and isPreLogin state from intent.
     */
    private void readIntentState() {
        dbHelper = ScmDBHelper.getInstance(this);
        AppPreferences preferences = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext());
        savedAccountId = preferences.getString(AppConstants.keys.getAccountIdKey());

        // An empty value turns on pre-login mode. This value, not the "isPreLogin" intent extra,
        // decides the mode.
        String profiles = getSharedPref().getString(AppUtils.LOGIN_DATA);

        // No stored signed-in user (the login saves it, logout removes it) means no one is logged
        // in, so the screen runs in pre-login mode.
        if (profiles.isEmpty()) {
            isPreLogin = true;
        } else {
            isPreLogin = false;
        }
        Bundle bundx = getIntent().getBundleExtra("extras");
        if (bundx != null) {
            isFromMyAccount = bundx.getBoolean("isFromMyAccount");
        }
        // A missing "module" extra or an unknown name makes valueOf throw, and onCreate fails.
        moduleType = GarvaVioFragment.FormType.valueOf(getIntent().getStringExtra("module"));
    }

    @Override
    public GarvaVioFragment.FormType getModule() {

        return moduleType;
    }

    /**
     * Loads initial fragment.
     */
    private void loadFragment() {
        Bundle fragmentArguments = getIntent().getBundleExtra("extras");

        if (fragmentArguments == null) {
            fragmentArguments = new Bundle();
        }

        // The flag travels in the same bundle the caller passed, with the caller's extras, so the
        // fragment sees both.
        fragmentArguments.putBoolean("IS_FROM_PRE_LOGIN", isPreLogin);
        replaceFragment(GarvaVioFragment.newInstance(fragmentArguments, moduleType));
    }

    @Override
    public void showOptionList(Bundle args, Fragment currentFragment) {
        // The module's header button is hidden while the option list is shown; onBackPressed shows
        // it again.
        if (moduleType == GarvaVioFragment.FormType.CONNECT_ME) {
            plusButton.setVisibility(View.GONE);

        } else if (moduleType == GarvaVioFragment.FormType.SERVICE) {
            editModeView.setVisibility(View.GONE);
        }

        OptionListFragment newFragment = OptionListFragment.newInstance(args);
        // Removing the current fragment and adding the list in one back-stack transaction means a
        // pop reverses both, so the form comes back.
        getSupportFragmentManager().beginTransaction()
                .remove(currentFragment)
                .add(R.id.li_fragmentlayout, newFragment, OptionListFragment.class.getName())
                .addToBackStack(OptionListFragment.class.getName())
                .commit();

    }

    private void openMyAccountScreen(int selectedSubmoduleId) {
        Intent intent = new Intent(this, Myaccount_Screen.class);
        // The module's span height becomes the default selected sub-module id, as openWebActivty
        // passes it.
        intent.putExtra("defaultSelectedSubModuleId", selectedSubmoduleId);
        startActivity(intent);
        finish();
    }

    ModuleMenuBuilder.ModuleSelectListener actionListener = new ModuleMenuBuilder.ModuleSelectListener() {
        @Override
        public void onModuleSelected(DashboardModule module) {
            // Cases are matched on getSpanHeight. Cases 21 to 24 pass a social URL from config
            // with a localized title, and every other value goes to openWebActivty with a null
            // URL.
            switch (module.getSpanHeight()) {
                case 47: {
                    Intent intent = new Intent(GarvaVioActivity.this, Notification_Screen.class);
                    // Opens the notification screen with sub-module 38 preselected and closes this
                    // screen.
                    intent.putExtra("defaultSubModuleSelected", 38);
                    startActivity(intent);
                    finish();
                }
                break;
                case 51: {
                    Intent intent = new Intent(GarvaVioActivity.this, Notification_Prefernce_Activity.class);
                    startActivity(intent);
                    finish();
                }
                break;
                case 53: {
                    // Only case 53 keeps this screen open and refreshes it.
                    refresh();
                }
                break;
                case 22: {
                    String title = ScmDBHelper.lookupTextOrDefault(GarvaVioActivity.this, getString(R.string.twitter_connect_me));
                    String twiter = GlobalAccess.getInstance().getConfig().getTwitterUrl();
                    openWebActivty(module, twiter, title);
                }
                break;
                case 23: {
                    String title = ScmDBHelper.lookupTextOrDefault(GarvaVioActivity.this, getString(R.string.youtube_connect_me));
                    String youtube = GlobalAccess.getInstance().getConfig().getYoutubeUrl();
                    openWebActivty(module, youtube, title);
                }
                break;
                case 21: {
                    String title = ScmDBHelper.lookupTextOrDefault(GarvaVioActivity.this, getString(R.string.facebook_connect_me));
                    String facebook = GlobalAccess.getInstance().getConfig().getFacebookUrl();
                    openWebActivty(module, facebook, title);
                }
                break;
                case 24: {
                    String title = ScmDBHelper.lookupTextOrDefault(GarvaVioActivity.this, getString(R.string.ML_ConnectMe_Instagram));
                    String instagram = GlobalAccess.getInstance().getConfig().getInstagramUrl();
                    openWebActivty(module, instagram, title);
                }
                break;
                default: {
                    openWebActivty(module, null, null);
                }
                break;
            }
        }
    };

    private void openWebActivty(DashboardModule module, String webUrl, String title) {
        // These modules open the matching My Account sub screen
        if (module.getSpanHeight() == 15 || module.getSpanHeight() == 16 || module.getSpanHeight() == 17 || module.getSpanHeight() == 20) {
            openMyAccountScreen(module.getSpanHeight());
        } else if (webUrl != null) {

            Intent intent = new Intent(GarvaVioActivity.this, WebView_Activity.class);
            intent.putExtra(AppConstants.keys.getUrlKey(), webUrl);
            intent.putExtra(AppConstants.keys.getTitleKey(), title);
            startActivity(intent);
        } else {

            // The message is a localized text followed by the trimmed customer-service number. For
            // example, the default case or a social case whose config URL is null ends up here.
            String notSupportedMessage = ScmDBHelper.lookupTextOrDefault(GarvaVioActivity.this, getString(R.string.ConnectMe_DeviveNotSupport)) + GlobalAccess.getInstance().getConfig().getCustomerServiceNumber().trim();
            try {
                // Without a ready SIM only the message is shown; with one, the dialer opens with
                // the number filled in.
                if (!StringUtils.isSimReady(GarvaVioActivity.this)) {
                    AppConstants.keys.showOkDialog(GarvaVioActivity.this, notSupportedMessage);
                } else {

                    String dialUri = "tel:" + GlobalAccess.getInstance().getConfig().getCustomerServiceNumber().trim();
                    Intent intent = new Intent(Intent.ACTION_DIAL); //Action dial to open, instead of directly calling
                    intent.setData(Uri.parse(dialUri));
                    startActivity(intent);
                }
            } catch (Exception error) {
                // Any failure while starting the dialer, or in the SIM check, falls back to the
                // same message dialog.
                AppConstants.keys.showOkDialog(GarvaVioActivity.this, notSupportedMessage);
                error.printStackTrace();
            }
        }

    }
}
