/*
 * Runs the home dashboard screen. Settings and the account profile are loaded first, and then a
 * chain of presenter requests fetches the template, the stored tile order, the dashboard messages
 * and the mail count; each parsed reply arrives in onResponseParsed under its request tag and
 * starts the next step. The last step rebuilds the reorderable tile grid from a comma-separated
 * module-id order and fills a top pager with banner, weather and message pages. Dragging a tile
 * swaps entries in menuItems, rewrites the stored order and sends it to the server. A separate
 * banner carousel shows cached banners, refreshes them and auto-advances while the screen is
 * resumed. Rotation switches the grid between a three-column vertical layout and a six-row
 * horizontal one, and in portrait it restarts the profile chain.
 */
package com.solsavo.scm_mobile.dashboard.controller;

import static com.solsavo.scm_mobile.utilities.AppConstants.keys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.StringUtils;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import app.account.AccountApi;
import app.account.service.AccountResponseParser;
import app.dashboard.tabs.BannerPagerAdapter;
import app.dashboard.tabs.BooleanCallback;
import app.base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callback.ResponseListener;
import app.common.ProgressCallback;
import app.config.ErrorMessages;
import app.dashboard.DashboardModule;
import app.dashboard.ModuleListAdapter;
import app.data2.BannerData;
import app.data2.HomeScreenData;
import app.billing2.AccountStatus;
import app.billing2.SettingItem;
import app.billing2.UsageMeter;
import app.billing2.WeatherForecast;
import app.dashboard3.DashboardResponseHandler;
import app.presenter.DashboardPresenter;
import app.data.AccountInfo;
import app.service.response.ServiceResult;
import app.touch.OnStartDragListener;
import app.touch.SwipeDragCallback;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.PaymentUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

public class Dashboard_Screen extends BaseActivity implements android.view.View.OnClickListener, ResponseListener {
    /**
     * Screen width in dp, computed once in onCreate as the pixel width divided by density.
     */
    float screenWidthDp;
    /**
     * Tile grid adapter. The grid setup methods replace it on rotation, so code must read this
     * field rather than keep an older reference.
     */
    ModuleListAdapter dashboardAdapter;
    /**
     * Created only on the first loadMenuItems call. Until then reattachTouchHelper does nothing,
     * so dragging works only after tiles have loaded once.
     */
    ItemTouchHelper itemTouchHelper;
    /**
     * Set once loadMenuItems has built the first adapter and touch helper. Later loads only hand
     * the new module list to the existing adapter.
     */
    boolean adapterInitialized;
    private Button settingsButton;
    private GlobalAccess globalAccess;
    private TextView welcomeText;
    private TextView headerText;
    private RecyclerView recyclerView;
    /**
     * Module ids in display order, such as "1,2,3". It is read again from shared preferences
     * before each use.
     */
    private String dashboardOrder;
    /**
     * Split form of dashboardOrder, one id string per slot. loadMenuItems expects exactly twelve
     * entries.
     */
    private String[] dashboardOrderArray;
    private Button pageOneButton;
    private Button pageTwoButton;
    private Button bannerPageButton;
    private Button weatherPageButton;
    private Button messagePageButton;
    private RelativeLayout notificationsLayout;
    /**
     * The smaller of the screen's width and height in dp. The grid setup methods compare it with
     * 720 to tell large screens from smaller ones.
     */
    private float smallestWidthDp;
    private DashboardPresenter presenter;
    /**
     * Pages for the top pager, read directly by DashboardPagerAdapter. Each mail-count reply
     * clears and rebuilds this list, so the adapter must be notified afterwards.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Message payloads from the dashboard-message reply. In the mail-count step, the settings loop
     * picks at most one of them to become the message page.
     */
    private AccountStatus billingMessage;
    private AccountStatus outageMessage;
    private AccountStatus usageMessage;
    /**
     * Per-feature settings from the dashboard-message reply. Their order decides which message
     * page, if any, is shown.
     */
    private ArrayList<SettingItem> dashboardItems;
    /**
     * Set when the settings and profile requests go out, and cleared by a successful settings
     * reply. While it is set, onCodeResult treats a coded reply as a cue to fetch the tile order
     * instead of showing an alert.
     */
    private boolean profileRequestPending;
    private int buildingType;
    private boolean efficiencyEnabled;
    private BroadcastReceiver accountChangeReceiver;
    private AccountApi profileService;
    public String userName;
    /**
     * Gate for sendDashboardMessage. Sending a message request clears it. saveMenuOrder, the
     * settings reply and the pending branch of onCodeResult set it again, so at most one message
     * request goes out between those points.
     */
    public boolean canSendMessage = true;
    /**
     * Unread-mail count from the last mail-count reply, also stored in preferences under
     * "inboxcount".
     */
    public int mailCount = 0;
    /**
     * Passed into every DashboardModule tile built in loadMenuItems.
     */
    boolean showAllTiles = false;
    String placeholder = "";
    /**
     * Given to each adapter so a tile's view holder can ask the touch helper to start a drag. It
     * reads the field when called, so it always reaches the helper installed most recently.
     */
    OnStartDragListener dragStartListener = new OnStartDragListener() {
        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            itemTouchHelper.startDrag(viewHolder);
        }
    };
    /**
     * Tiles for active menu items only, rebuilt from menuItems on every loadMenuItems call.
     */
    private ArrayList<DashboardModule> dashboardTiles = null;
    /**
     * The scroll listener reads this field on each scroll, so it always sees the manager installed
     * by the latest grid setup.
     */
    private GridLayoutManager layoutManager = null;
    /**
     * The bundle passed to onCreate, kept as received.
     */
    private Bundle savedState = null;
    /**
     * Every module accepted by addMenuItem, in stored order and including inactive ones.
     * moveMenuItem swaps entries by these indices and builds the saved order string from their
     * module ids.
     */
    private ArrayList<UsageMeter> menuItems = new ArrayList<UsageMeter>();

    /**
     * Bridges the adapter's drag callbacks to this screen. onReset redraws the grid, and
     * onProgress forwards each move so the stored order follows the drag.
     */
    ProgressCallback itemMoveListener = new ProgressCallback() {
        @Override
        public void onReset() {
            dashboardAdapter.notifyDataSetChanged();
        }

        @Override
        public void onProgress(int fromPosition, int toPosition) {
            moveMenuItem(fromPosition, toPosition);
        }
    };
    /**
     * Weather entries from the dashboard-message reply or the weather reply. The weather page is
     * added only when this list is non-empty.
     */
    private ArrayList<WeatherForecast> weatherList = new ArrayList<WeatherForecast>();

    private BannerPagerAdapter bannerAdapter;
    private DashboardPagerAdapter pagerAdapter;

    /**
     * Set once the main pager has its adapter. Later mail-count replies then only notify that
     * adapter instead of creating another.
     */
    private boolean pagerInitialized = false;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int value) {
        }

        @Override
        public void onPageSelected(int value) {
        }
    };

    // Banner section
    private ViewPager bannerPager;
    private View bannerView;
    private WormDotsIndicator bannerIndicator;

    /**
     * Delay between carousel moves: 3000 ms.
     */
    private final long autoScrollDelayMs = 3000L;
    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread.
     * That lets the runnable change views directly.
     */
    private Handler bannerHandler = new Handler(Looper.myLooper());
    /**
     * Moves the banner carousel forward one page and posts itself again. When the adapter is
     * missing or has no items it does not repost, which ends the chain.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (bannerPager != null && bannerPager.getAdapter() != null) {
                int count = bannerPager.getAdapter().getCount();
                if (count > 0) {
                    int current = bannerPager.getCurrentItem();
                    // Wraps around at the end. With 3 banners and current page 2, next is (2+1)%3
                    // = 0.
                    int next = (current + 1) % count;
                    bannerPager.setCurrentItem(next, true);
                    // Pending copies are removed before reposting, so only one chain runs even if
                    // setBanners or onResume has already posted one.
                    bannerHandler.removeCallbacks(this);
                    bannerHandler.postDelayed(this, autoScrollDelayMs);
                }
            }
        }
    };

    /**
     * Top pager for the banner, weather and message pages. It is filled in the mail-count step
     * through DashboardPagerAdapter.
     */
    ViewPager mainPager;
    /**
     * List shared with bannerAdapter. setBanners changes it in place, so the adapter, which holds
     * this same list, sees the new contents.
     */
    private ArrayList<BannerData> banners = new ArrayList<>();

    /**
     * Stores the given tile order and requests dashboard messages. The reply comes back as
     * DASHBOARD_MESSAGE_TAG, either parsed or as a coded result, and both paths go on to fetch the
     * mail count.
     */
    private void sendDashboardMessage(String dashboardOrder) {
        if (canSendMessage) {
            // The gate is cleared before the request goes out. A repeated order reply therefore
            // cannot send a second message request until another step sets the gate again.
            canSendMessage = false;
            getSharedPref().putString(keys.getDashboardOrderKey(), dashboardOrder);
            presenter.fetchDashboardMessages("DASHBOARD_MESSAGE_TAG", getSharedPref().getString(keys.getUserIdKey()), getSharedPref().getString(keys.getAccountNumberKey()), getLanguageCode(), getSharedPref().getString(keys.getCustomerTypeKey()), getSharedPref().getString(keys.getBillingKey()), getSharedPref().getString(keys.getLanguageKey()), getSharedPref().getString(keys.getSelectedAccountKey()), getSharedPref().getString(keys.getUserNameKey()), getSharedPref().getString(keys.getCustomerIdKey()), getSharedPref().getString(keys.getSapAccountKey()));
        }
    }

    /**
     * The reply arrives in onResponseParsed under GGL_BANNERS_TAG and goes through setBanners.
     */
    private void requestBanners() {
        presenter.loadBanners("GGL_BANNERS_TAG");
    }

    /**
     * Shows banners cached in preferences while fresh ones load. setBanners notifies
     * bannerAdapter, so setupBannerPager must run before this method.
     */
    private void loadCachedBanners() {
        AppPreferences prefs = AppPreferences.getInstance(this);
        String cached = prefs.getString(AppPreferences.BANNERS_KEY);
        long lastUpdate = StringUtils.parseLongOrZero(prefs.getString(AppPreferences.BANNERS_UPDATE_TIME_KEY));
        // The cache is skipped, and only a request is sent, in these cases: the cached text is
        // empty or null-like, the timestamp parses to 0, or the cache was stored before today.
        if (StringUtils.isNullOrNullText(cached) || lastUpdate == 0L || DateUtils.isBeforeToday(lastUpdate)) {
            requestBanners();
            return;
        }
        try {
            JSONArray array = new JSONArray(cached);
            if (array.length() > 0)
                setBanners(BannerData.BannerParser.parseList(array));
            // A usable cache is shown only if it has at least one entry. A server request is still
            // sent afterwards, so the cache never replaces the refresh.
            requestBanners();
        } catch (JSONException e) {
            e.printStackTrace();
            requestBanners();
        }
    }

    /**
     * Starts the profile chain. The settings reply arrives under USER_SETTING_TAG and leads to the
     * template, order, message and mail-count requests. The account profile is fetched in parallel
     * under GET_SAP_PROFILE. Nothing happens once the session has expired. The loading dialog
     * shown here is closed at the end of the chain or on a failure.
     */
    private void requestSapProfile() {
        if (!globalAccess.sessionExpired) {
            ProgressDialogManager.showLoading(this);
            presenter.fetchUserSettings("USER_SETTING_TAG");

            String sapCustomerId = AppPreferences.getInstance(this).getString(keys.getSapCustomerKey());
            String account = AppPreferences.getInstance(this).getString(keys.getSapAccountKey());
            profileService.fetchMyAccount("GET_SAP_PROFILE", account, sapCustomerId);
            // Set after both requests are sent. A successful settings reply in onResponseParsed
            // clears it, and onCodeResult checks it to decide how to treat a coded reply.
            profileRequestPending = true;
        }
    }

    /**
     * Publishes a tile width of one third of the screen's pixel width minus 10. A 1080 px wide
     * screen gives 360 - 10 = 350. It runs on resume and on configuration change, so the width
     * follows rotation.
     */
    private void updateColumnWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        keys.setTileWidth((displayMetrics.widthPixels / 3) - 10);
    }


    /**
     * Adds one menu entry for a module id from 1 to 12 when that module is enabled in the local
     * database. Ids 4, 5, 7, 8, 9, 10 and 11 also need their feature flag on. Unknown or disabled
     * ids add nothing, so menuItems can hold fewer than twelve entries.
     */
    private void addMenuItem(int moduleId, int sortOrder, String label) {
        try {
            if (moduleId == 1 && getDbHelper().isModuleEnabled("MyAccount")) {
                UsageMeter item = new UsageMeter();
                item.setUsageCount(R.string.scm_my_account);
                // The module id is kept here. moveMenuItem reads it back to rebuild the order
                // string.
                item.setCurrentReading(moduleId);
                item.setMeterType(keys.translateTitle(getDbHelper().getTranslatedText(getString(R.string.DashBoard_MyAccount), getLanguageCode())));
                // The slot is stored 1-based: the first id in the order string gets 1.
                item.setBaseline(sortOrder + 1);
                menuItems.add(item);
            } else if (moduleId == 2 && getDbHelper().isModuleEnabled("Billing")) {
                UsageMeter item = new UsageMeter();
                item.setUsageCount(R.string.scm_billing);
                item.setCurrentReading(moduleId);
                item.setMeterType(keys.translateTitle(getDbHelper().getTranslatedText(getString(R.string.DashBoard_Billing), getLanguageCode())));
                item.setBaseline(sortOrder + 1);
                menuItems.add(item);
            } else if (moduleId == 3 && getDbHelper().isModuleEnabled("Usage")) {
                UsageMeter item = new UsageMeter();
                item.setUsageCount(R.string.scm_usage);
                item.setCurrentReading(moduleId);
                item.setMeterType(keys.translateTitle(getDbHelper().getTranslatedText(getString(R.string.Usage_USAGE), getLanguageCode())));
                item.setBaseline(sortOrder + 1);
                menuItems.add(item);
            } else if (moduleId == 4 && getDbHelper().isModuleEnabled("ConnectMe") && GlobalAccess.getInstance().isFeatureEnabled("ConnectMe.Access")) {
                UsageMeter item = new UsageMeter();
                item.setUsageCount(R.string.scm_connect_me);
                item.setCurrentReading(moduleId);
                item.setMeterType(keys.translateTitle(getDbHelper().getTranslatedText(getString(R.string.ConnectMe_Dashbord_level), getLanguageCode())));
                item.setBaseline(sortOrder + 1);
                menuItems.add(item);
            } else if (moduleId == 5 && getDbHelper().isModuleEnabled("Outages") && GlobalAccess.getInstance().isFeatureEnabled("Outage.Access")) {
                UsageMeter item = new UsageMeter();
                item.setUsageCount(R.string.scm_notification_outage);
                item.setCurrentReading(moduleId);
                item.setMeterType(keys.translateTitle(getDbHelper().getTranslatedText(getString(R.string.DashBoard_Outage), getLanguageCode())));
                item.setBaseline(sortOrder + 1);
                menuItems.add(item);
            } else if (moduleId == 6 && getDbHelper().isModuleEnabled("Notification")) {
                UsageMeter item = new UsageMeter();
                item.setUsageCount(R.string.scm_notifications);
                item.setCurrentReading(moduleId);
                item.setMeterType(keys.translateTitle(getDbHelper().getTranslatedText(getString(R.string.DashBoard_Notification), getLanguageCode())));
                item.setBaseline(sortOrder + 1);
                menuItems.add(item);
            } else if (moduleId == 7 && getDbHelper().isModuleEnabled("Services") && GlobalAccess.getInstance().isFeatureEnabled("Service.Access")) {
                UsageMeter item = new UsageMeter();
                item.setUsageCount(R.string.scm_services);
                item.setCurrentReading(moduleId);
                item.setMeterType(keys.translateTitle(getDbHelper().getTranslatedText(getString(R.string.Service_Dashboard_Label), getLanguageCode())));
                item.setBaseline(sortOrder + 1);
                menuItems.add(item);
            } else if (moduleId == 8 && getDbHelper().isModuleEnabled("Compare") && GlobalAccess.getInstance().isFeatureEnabled("Compare.Access")) {
                UsageMeter item = new UsageMeter();
                item.setUsageCount(R.string.scm_compare_new);
                item.setCurrentReading(moduleId);
                item.setMeterType(keys.translateTitle(getDbHelper().getTranslatedText(getString(R.string.DashBoard_Compare_Spending), getLanguageCode())));
                item.setBaseline(sortOrder + 1);
                menuItems.add(item);
            } else if (moduleId == 9 && getDbHelper().isModuleEnabled("SmartHome") && GlobalAccess.getInstance().isFeatureEnabled("SmartHome.Access")) {
                UsageMeter item = new UsageMeter();
                item.setUsageCount(R.string.scm_smart_home);
                item.setCurrentReading(moduleId);
                // Setting codes 2 and 3 select the building title. Any other code selects the home
                // title.
                int buildingType = StringUtils.getStoredSettingCode();
                if (buildingType == 2 || buildingType == 3) {
                    item.setMeterType(keys.translateTitle(getDbHelper().getTranslatedText(getString(R.string.DashBoard_SmartBuilding), getLanguageCode())));
                } else {
                    item.setMeterType(keys.translateTitle(getDbHelper().getTranslatedText(getString(R.string.DashBoard_SmartHome), getLanguageCode())));
                }
                item.setBaseline(sortOrder + 1);
                menuItems.add(item);
            } else if (moduleId == 10 && getDbHelper().isModuleEnabled("EV") && GlobalAccess.getInstance().isFeatureEnabled("EV.Access")) {
                UsageMeter item = new UsageMeter();
                item.setUsageCount(R.string.scm_electric_vehicle);
                item.setCurrentReading(moduleId);
                item.setMeterType(keys.translateTitle(getDbHelper().getTranslatedText(getString(R.string.EV), getLanguageCode())));
                item.setBaseline(sortOrder + 1);
                menuItems.add(item);
            } else if (moduleId == 11 && getDbHelper().isModuleEnabled("Efficiency") && GlobalAccess.getInstance().isFeatureEnabled("Efficiency.Access")) {
                UsageMeter item = new UsageMeter();
                item.setUsageCount(R.string.scm_efficiency);
                item.setCurrentReading(moduleId);
                item.setMeterType(keys.translateTitle(getDbHelper().getTranslatedText(getString(R.string.DashBoard_Energy_Efficiency), getLanguageCode())));
                item.setBaseline(sortOrder + 1);
                menuItems.add(item);
            } else if (moduleId == 12 && getDbHelper().isModuleEnabled("FootPrint")) {
                UsageMeter item = new UsageMeter();
                item.setUsageCount(R.string.scm_footprint);
                item.setCurrentReading(moduleId);
                item.setMeterType(keys.translateTitle(getDbHelper().getTranslatedText(getString(R.string.Sliding_menu_Green_Foot_Print), getLanguageCode())));
                item.setBaseline(sortOrder + 1);
                menuItems.add(item);
            }
        } catch (Exception e2) {
            // A failing lookup drops only this module. The caller's loop continues with the next
            // id.
            e2.printStackTrace();
        }
    }

    /**
     * Lays out the grid for landscape. After any layout change, it builds a fresh adapter over the
     * current tiles and rebinds the drag helper, because the old helper's callback was built
     * around the previous adapter.
     */
    private void setupLandscapeGrid() {
        if (getSharedPref().getString(keys.getLayoutFlagKey()).equalsIgnoreCase("false")) {
            // Below 720 dp with the layout flag "false", the current layout manager stays and only
            // the header bars are switched. Every other case gets a horizontal grid with six rows.
            if (smallestWidthDp < 720) {
                findViewById(R.id.topbarlayout).setVisibility(View.VISIBLE);
                notificationsLayout.setVisibility(View.GONE);
                findViewById(R.id.layDashboardPosition).setVisibility(View.GONE);
            } else {
                layoutManager = (new GridLayoutManager(this, 6, RecyclerView.HORIZONTAL, false));
                recyclerView.setLayoutManager(layoutManager);
                findViewById(R.id.layDashboardPosition).setVisibility(View.VISIBLE);
            }
        } else {
            layoutManager = (new GridLayoutManager(this, 6, RecyclerView.HORIZONTAL, false));
            recyclerView.setLayoutManager(layoutManager);
        }
        dashboardAdapter = new ModuleListAdapter(this, dashboardTiles, dragStartListener, getSharedPref());
        dashboardAdapter.setListener(itemMoveListener);
        recyclerView.setAdapter(dashboardAdapter);
        reattachTouchHelper();
    }

    /**
     * Replaces the drag helper so that its callback wraps the current adapter. The old helper is
     * detached first, so two helpers never handle the same touches. With no helper yet, nothing
     * happens; loadMenuItems creates the first one.
     */
    private void reattachTouchHelper() {
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = new ItemTouchHelper(new SwipeDragCallback(dashboardAdapter));
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * Portrait counterpart of setupLandscapeGrid, using a three-column vertical grid below the
     * same 720 dp and layout-flag conditions.
     */
    private void setupPortraitGrid() {
        if (getSharedPref().getString(keys.getLayoutFlagKey()).equalsIgnoreCase("false")) {
            if (smallestWidthDp < 720) {
                findViewById(R.id.topbarlayout).setVisibility(View.GONE);
                notificationsLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.layDashboardPosition).setVisibility(View.GONE);
            } else {
                layoutManager = (new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
                recyclerView.setLayoutManager(layoutManager);
                if (dashboardAdapter != null)
                    dashboardAdapter.notifyDataSetChanged();
                findViewById(R.id.layDashboardPosition).setVisibility(View.GONE);
            }
        } else {
            layoutManager = (new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
            recyclerView.setLayoutManager(layoutManager);
            if (dashboardAdapter != null)
                dashboardAdapter.notifyDataSetChanged();

        }
        // A new adapter is built only if one already exists. The call from onCreate comes before
        // any tiles load, so there it changes only the layout manager.
        if (dashboardAdapter != null) {
            dashboardAdapter = new ModuleListAdapter(this, dashboardTiles, dragStartListener, getSharedPref());
            dashboardAdapter.setListener(itemMoveListener);
            recyclerView.setAdapter(dashboardAdapter);
            reattachTouchHelper();
        }

    }

    /**
     * Sends the stored tile order to the server with flag "1" and sets canSendMessage again, so
     * the next order reply may request messages.
     */
    private void saveMenuOrder() {
        canSendMessage = true;
        String localOrder = "";
        StringBuffer buff = new StringBuffer();
        dashboardOrder = getSharedPref().getString(keys.getDashboardOrderKey());
        String[] arr = dashboardOrder.split(",");
        for (int i = 0; i < arr.length; i++) {
            buff.append("Module" + arr[i] + ",");
        }
        localOrder = buff.toString();
        // Each id gets a "Module" prefix and a trailing comma, and the last comma is dropped here:
        // "3,1,2" becomes "Module3,Module1,Module2". The loop always leaves a trailing comma, even
        // for an empty order ("Module,"), so one character can always be removed.
        localOrder = localOrder.substring(0, localOrder.length() - 1);
        presenter.saveOrderDetails("CUSTOMER_DASHBOARD_ORDER_DETAILS_SAVE_TAG", getSharedPref().getString(keys.getCustomerIdKey()), "1", localOrder, getSharedPref().getString(keys.getUserIdKey()));
    }

    /**
     * Writes the greeting to both the welcome text and the header text, chosen by hour of day:
     * 4–11 is morning, 12–16 is noon, and 17–23 and 0–3 are evening.
     */
    private void updateGreeting() {
        try {
            Calendar mcurrentTime = Calendar.getInstance();
            int timeOfDay = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            String name = "";
            int settingCode = StringUtils.getStoredSettingCode();

            if (getSharedPref() != null) {
                name = getSharedPref().getString(keys.getWelcomeNameKey());
            }
            // With setting code 1, only the first word of the stored name is used. At 9:00, a
            // stored name "A B" gives the morning text followed by " A".
            if (settingCode == 1) {
                name = name.split(" ")[0];
            }

            String welcome;
            if (timeOfDay >= 4 && timeOfDay < 12) {
                welcome = getDbHelper().getTranslatedText(getString(R.string.DashBoard_Morning), getLanguageCode()) + " " + name;
            } else if (timeOfDay >= 12 && timeOfDay < 17) {
                welcome = getDbHelper().getTranslatedText(getString(R.string.DashBoard_Noon), getLanguageCode()) + " " + name;
            } else if (timeOfDay >= 17) {
                welcome = getDbHelper().getTranslatedText(getString(R.string.DashBoard_Evening_Greet), getLanguageCode()) + " " + name;
            } else {
                welcome = getDbHelper().getTranslatedText(getString(R.string.DashBoard_Evening_Greet), getLanguageCode()) + " " + name;
            }
            welcomeText.setText(welcome);
            headerText.setText(welcome);


            // This also unregisters the account-change receiver. onCreate calls this method before
            // registerAccountReceiver, so the receiver stays active until the next call, which
            // comes with the settings reply.
            if (accountChangeReceiver != null)
                LocalBroadcastManager.getInstance(this).unregisterReceiver(accountChangeReceiver);
            accountChangeReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the carousel adapter to the shared banners list. When the indicator view exists, its
     * dots are tinted with the app's primary color and linked to the pager.
     */
    private void setupBannerPager() {
        bannerAdapter = new BannerPagerAdapter(banners);
        bannerPager.setAdapter(bannerAdapter);
        if (bannerIndicator != null) {
            GlobalAccess globalAccess = GlobalAccess.getInstance();
            AppPreferences pref = AppPreferences.getInstance(globalAccess.getApplicationContext());
            // The stored primary color must be a string that Color.parseColor accepts, such as
            // "#RRGGBB".
            int color = Color.parseColor((pref.getPrimaryColor()));
            bannerIndicator.setDotIndicatorColor(color);
            bannerIndicator.setStrokeDotsIndicatorColor(color);
            bannerIndicator.setDotsClickable(true);
            bannerIndicator.setViewPager(bannerPager);
        }
    }

    /**
     * Replaces the carousel contents in place and notifies the adapter.
     */
    private void setBanners(ArrayList<BannerData> arrayList) {
        banners.clear();
        banners.addAll(arrayList);
        bannerAdapter.notifyDataSetChanged();
        // A non-empty list shows the banner card and restarts auto-scrolling after the delay,
        // clearing any pending run first. An empty list hides the card, and the running chain
        // stops at its next run because the count is 0.
        if (banners.size() > 0) {
            if (bannerView != null)
                bannerView.setVisibility(View.VISIBLE);
            bannerHandler.removeCallbacks(autoScrollRunnable);
            bannerHandler.postDelayed(autoScrollRunnable, autoScrollDelayMs);
        } else {
            if (bannerView != null)
                bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Links the dots under the main pager, tinted with the primary color. It is called once, right
     * after the pager receives its adapter.
     */
    private void setupMainIndicator() {
        WormDotsIndicator indicator = findViewById(R.id.worm_dots_indicator);
        if (indicator != null) {
            GlobalAccess globalAccess = GlobalAccess.getInstance();
            AppPreferences pref = AppPreferences.getInstance(globalAccess.getApplicationContext());
            int color = Color.parseColor((pref.getPrimaryColor()));
            indicator.setDotIndicatorColor(color);
            indicator.setStrokeDotsIndicatorColor(color);
            indicator.setViewPager(mainPager);
        }
    }

    /**
     * Listens for the local account-number-changed broadcast and restarts the profile chain
     * through requestSapProfile. The receiver is stored in accountChangeReceiver so that
     * updateGreeting and onDestroy can unregister it.
     */
    private void registerAccountReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ggl.gujaratgas.ACCOUNT_NUMBER CHANGED");
        accountChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.error("Dashboard_Screen", "On Changed reciever called" + intent.getAction());
                // The action is checked again here even though the filter already admits only this
                // action.
                if (intent.getAction().equalsIgnoreCase("com.ggl.gujaratgas.ACCOUNT_NUMBER CHANGED")) {

                    requestSapProfile();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(accountChangeReceiver, intentFilter);
    }


    /**
     * Handles replies that carry a result code instead of parsed data. A no-internet message
     * closes the dialog and shows the network error. Any other message not covered below closes
     * the dialog and shows the message. An exception here, such as a null message, only closes the
     * dialog.
     */
    @Override
    public void onCodeResult(String message, String requestId, int respCode) {
        try {
            if (message.equalsIgnoreCase((ErrorMessages.noInternetFallbackMessage))) {
                ProgressDialogManager.dismissLoading();
                showNetworkErrorAsync(this);
            }

            else if (profileRequestPending) {

                // While the profile request is pending, the gate is reopened and the tile order is
                // requested. This is the same call saveMenuOrder makes, but with "0" and an empty
                // order. Its reply carries the stored order under
                // CUSTOMER_DASHBOARD_ORDER_DETAILS_TAG, so the chain goes on.
                canSendMessage = true;
                presenter.saveOrderDetails("CUSTOMER_DASHBOARD_ORDER_DETAILS_TAG", getSharedPref().getString(keys.getCustomerIdKey()), "0", "", getSharedPref().getString(keys.getUserIdKey()));
                profileRequestPending = false;
            } else if (requestId.equalsIgnoreCase("DASHBOARD_MESSAGE_TAG")) {

                // A coded reply to the message request still moves the chain on to the mail count.
                presenter.fetchMailCount("MAIL_COUNT_TAG", getSharedPref().getString(keys.getUserIdKey()), getLanguageCode(), getSharedPref().getString(keys.getCustomerIdKey()));
            } else {
                ProgressDialogManager.dismissLoading();
                AppUtils.showAlertWithUpdate(this, message);
            }

        } catch (Exception e) {
            ProgressDialogManager.dismissLoading();
        }
    }

    /**
     * Rebuilds menuItems and the tile grid from the stored order. Tiles are made only for active
     * items. The adapter is created on the first call and refreshed on later calls.
     */
    public void loadMenuItems() {
        try {
            if (!menuItems.isEmpty())
                menuItems.clear();

            String tag = "Dashboard_Screen";
            // With no stored order key, the default "1,...,12" is seeded through keys and stored
            // under getOrderKey. The other branch and moveMenuItem use getDashboardOrderKey.
            if (!getSharedPref().contains(keys.getDashboardOrderKey())) {
                // when first time loading data from server
                LogUtils.debug(tag, "first time load data from server");

                String pos = "1,2,3,4,5,6,7,8,9,10,11,12";
                keys.saveDefaultDashboardOrder(pos);
                getSharedPref().putString(keys.getOrderKey(), keys.getDefaultOrderValue());
                dashboardOrder = getSharedPref().getString(keys.getOrderKey());
                LogUtils.debug(tag, "order before change : " + dashboardOrder);
                dashboardOrderArray = dashboardOrder.split(",");
                for (int i = 0; i < dashboardOrderArray.length; i++) {
                    addMenuItem(Integer.parseInt(dashboardOrderArray[i]), i, "");
                }
            } else {
                try {
                    // when we have to load data from shared pref
                    LogUtils.debug(tag, "second time load data after changes");
                    dashboardOrder = getSharedPref().getString(keys.getDashboardOrderKey());
                    LogUtils.debug(tag, "order after change : " + dashboardOrder);
                    dashboardOrderArray = dashboardOrder.split(",");

                    // Any order with other than twelve ids is replaced by the default. For
                    // example, "3,1,2" has three ids, and an empty string splits into one entry.
                    if (dashboardOrderArray.length != 12) {
                        String pos = "1,2,3,4,5,6,7,8,9,10,11,12";
                        keys.resetDashboardOrder(pos);
                        getSharedPref().putString(keys.getDashboardOrderKey(), keys.getDefaultDashboardOrder());
                        dashboardOrder = getSharedPref().getString(keys.getDashboardOrderKey());
                        LogUtils.debug(tag, "order before change : " + dashboardOrder);
                        dashboardOrderArray = dashboardOrder.split(",");
                        for (int i = 0; i < dashboardOrderArray.length; i++) {
                            addMenuItem(Integer.parseInt(dashboardOrderArray[i]), i, "");
                        }
                    } else {
                        for (int i = 0; i < dashboardOrderArray.length; i++) {
                            addMenuItem(Integer.parseInt(dashboardOrderArray[i]), i, "");
                        }
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric id stops adding at that point. Modules already added stay, and
                    // tiles are still built from them.
                    e.printStackTrace();
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (NumberFormatException e) {
            // On the first-time path, a non-numeric id returns early, so no tiles are built.
            e.printStackTrace();
            return;
        }

        try {
            dashboardTiles = new ArrayList<DashboardModule>();
            LogUtils.debug("Dashboard_Screen", "POSITION ORDER SIZE: " + menuItems.size());
            for (int i = 0; i < menuItems.size(); i++) {
                if (menuItems.get(i).isActive()) {
                    LogUtils.debug("Dashboard_Screen", "POSITION ORDER ACTIVE: " + menuItems.get(i).getMeterType());
                    // The last argument is the item's index in menuItems, which counts inactive
                    // items too.
                    DashboardModule tile = new DashboardModule(menuItems.get(i).getMeterType(), 0, 0, 0, 0, 0, 0, false, showAllTiles, menuItems.get(i).getUsageCount(), i);
                    dashboardTiles.add(tile);
                }
            }

            if (!adapterInitialized) {
                dashboardAdapter = new ModuleListAdapter(this, dashboardTiles, dragStartListener, getSharedPref());
                dashboardAdapter.setListener(itemMoveListener);
                recyclerView.setAdapter(dashboardAdapter);
                adapterInitialized = true;
                SwipeDragCallback callback = new SwipeDragCallback(dashboardAdapter);
                itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(recyclerView);
            } else {
                dashboardAdapter.setModules(dashboardTiles);
                dashboardAdapter.notifyDataSetChanged();
            }

            // Highlights one of the two page buttons to show which part of the grid is in view.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);
                    // Despite the names, this is the number of attached child views, the next
                    // value is the total item count, and the third is the first visible adapter
                    // position.
                    int firstVisibleItem = layoutManager.getChildCount();
                    int previousTotal = layoutManager.getItemCount();
                    int visibleThreshold = layoutManager.findFirstVisibleItemPosition();
                    // Forward horizontal scroll. When attached children plus the first visible
                    // position reach the total, the end is showing and page two is highlighted:
                    // with 12 tiles, 6 attached and first position 6, 6 + 6 = 12 ≥ 12. Otherwise,
                    // page one is highlighted when the child count is no more than the first
                    // position.
                    if (dx > 0) {
                        if ((firstVisibleItem + visibleThreshold) >= previousTotal) {

                            pageOneButton.setTextColor(getResources().getColor(R.color.fontawesome_gray_arrow_color));
                            pageTwoButton.setTextColor(getResources().getColor(R.color.fontawesome_image_color));
                            StringUtils.setTextViewColor(Dashboard_Screen.this, pageTwoButton);

                        } else if (firstVisibleItem <= visibleThreshold) {

                            pageOneButton.setTextColor(getResources().getColor(R.color.fontawesome_image_color));
                            StringUtils.setTextViewColor(Dashboard_Screen.this, pageOneButton);
                            pageTwoButton.setTextColor(getResources().getColor(R.color.fontawesome_gray_arrow_color));
                        }

                    } else {


                        // Backward or purely vertical scrolls, where dx is 0. With layout flag
                        // "false", first position exactly 2 highlights page two and any other
                        // position highlights page one. With any other flag, page one is
                        // highlighted at first position 0 or 1, and nothing changes otherwise.
                        if (getSharedPref().getString(keys.getLayoutFlagKey()).equalsIgnoreCase("false")) {
                            if (visibleThreshold == 2) {
                                {
                                    pageOneButton.setTextColor(getResources().getColor(R.color.fontawesome_gray_arrow_color));
                                    pageTwoButton.setTextColor(getResources().getColor(R.color.fontawesome_image_color));
                                    StringUtils.setTextViewColor(Dashboard_Screen.this, pageTwoButton);
                                }
                            } else {

                                pageOneButton.setTextColor(getResources().getColor(R.color.fontawesome_image_color));
                                StringUtils.setTextViewColor(Dashboard_Screen.this, pageOneButton);
                                pageTwoButton.setTextColor(getResources().getColor(R.color.fontawesome_gray_arrow_color));

                            }
                        } else {
                            if (visibleThreshold <= 1) {

                                pageOneButton.setTextColor(getResources().getColor(R.color.fontawesome_image_color));
                                StringUtils.setTextViewColor(Dashboard_Screen.this, pageOneButton);
                                pageTwoButton.setTextColor(getResources().getColor(R.color.fontawesome_gray_arrow_color));

                            }
                        }
                    }
                }
            });
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * A parsing failure only closes the loading dialog. No follow-up request is sent, so the chain
     * ends at that step.
     */
    @Override
    public void onJsonError(JSONException e, String requestId) {
        ProgressDialogManager.dismissLoading();
    }


    /**
     * Called for each step of a drag with two adapter positions. Swaps those entries in menuItems,
     * stores the new order and sends it to the server.
     */
    public void moveMenuItem(int positionOne, int positionTwo) {
        try {
            // An out-of-range index leaves the list unchanged and logs the positions and current
            // order. The unchanged order is still saved below.
            Collections.swap(menuItems, positionOne, positionTwo);
        } catch (Exception e) {
            LogUtils.debug("Dashboard_Screen", "positionOne: " + positionOne + "-------" + positionTwo);
            for (int i = 0; i < menuItems.size(); i++) {
                LogUtils.debug("Dashboard_Screen", "positionorder: " + menuItems.get(i).getCurrentReading());
            }
        }
        // The order is rebuilt from module ids. With ids 1,2,3 and a move from 0 to 2, the list
        // becomes 3,2,1 and "3,2,1" is stored.
        String order = "";
        for (UsageMeter item : menuItems)
            order += item.getCurrentReading() + ",";
        order = order.substring(0, order.length() - 1);
        LogUtils.debug("Dashboard_Screen", "updated position: " + order);
        getSharedPref().putString(keys.getDashboardOrderKey(), order);
        saveMenuOrder();

    }

    /**
     * A plain message only closes the loading dialog.
     */
    @Override
    public void onMessage(String message, String requestId) {
        ProgressDialogManager.dismissLoading();
    }

    /**
     * Dispatches successful parsed replies by tag. The chain runs USER_SETTING_TAG, then
     * GET_TEMPLETE_ID_TAG, then CUSTOMER_DASHBOARD_ORDER_DETAILS_TAG, then DASHBOARD_MESSAGE_TAG,
     * then MAIL_COUNT_TAG, which builds the screen. GET_SAP_PROFILE and GGL_BANNERS_TAG run
     * outside that chain.
     */
    @Override
    public void onResponseParsed(ServiceResult result, String requestId) throws JSONException {
        if (requestId != null && result != null && result.isSucceeded()) {

            switch (requestId) {

                case "USER_SETTING_TAG":
                    profileRequestPending = false;
                    setNotificationCount(GlobalAccess.getInstance().getUserProperties().size());
                    buildingType = StringUtils.getStoredSettingCode();
                    canSendMessage = true;
                    // Setting code 1 selects template "3", and any other code selects "4".
                    String templeteId = "4";
                    if (StringUtils.getStoredSettingCode() == 1)
                        templeteId = "3";

                    presenter.fetchTemplateId("GET_TEMPLETE_ID_TAG", templeteId);
                    // Runs updateGreeting again with the name now stored. This also unregisters
                    // the account-change receiver registered in onCreate.
                    updateGreeting();
                    break;

                case "GET_TEMPLETE_ID_TAG":
                    // The template reply's data is saved as the session token before the order is
                    // requested.
                    AppUtils.saveSessionToken((String) result.getData());
                    presenter.saveOrderDetails("CUSTOMER_DASHBOARD_ORDER_DETAILS_TAG", getSharedPref().getString(keys.getCustomerIdKey()), "0", "", getSharedPref().getString(keys.getUserIdKey()));
                    break;

                case "CUSTOMER_DASHBOARD_ORDER_DETAILS_TAG":
                    // The order string is read from the first list entry. An empty list throws
                    // here.
                    ArrayList<WeatherForecast> forecasts = (ArrayList<WeatherForecast>) result.getData();
                    CharSequence orderValue = forecasts.get(0).getFahrenheitAverageDisplay();
                    String dashboardOrder = orderValue.toString();
                    // Messages are requested only if canSendMessage is still set. The settings
                    // reply set it earlier in the chain.
                    sendDashboardMessage(dashboardOrder);

                    LogUtils.error("Order", dashboardOrder);
                    break;

                case "DASHBOARD_MESSAGE_TAG":
                    HomeScreenData model = ((HomeScreenData) result.getData());
                    billingMessage = model.getSummary();
                    outageMessage = model.getBanner();
                    usageMessage = model.getFooter();
                    dashboardItems = model.getItems();

                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

                    Calendar c = Calendar.getInstance();
                    sdf.setCalendar(c);
                    sdf.format(c.getTime());

                    c.add(Calendar.DATE, 6);
                    sdf.format(c.getTime());

                    // Weather arrives with the message payload, and the mail count is fetched
                    // next.
                    weatherList = model.getExtras();
                    presenter.fetchMailCount("MAIL_COUNT_TAG", getSharedPref().getString(keys.getUserIdKey()), getLanguageCode(), getSharedPref().getString(keys.getCustomerIdKey()));
                    break;

                case "MAIL_COUNT_TAG":
                    // The count is stored both in this field and in preferences.
                    mailCount = ((Integer) result.getData()).intValue();

                    getSharedPref().putInt("inboxcount", mailCount);

                    //load mainpager with weatherfragment and messagefragment
                    // check if any message to display on top of dashboard tiles

                    try {

                        // Tiles are rebuilt first. The pager pages are then rebuilt from scratch
                        // in the order banner, weather, message.
                        loadMenuItems();
                        fragments.clear();
                        // The banner page is added only when the settings hold non-empty banner
                        // content.
                        if (GlobalAccess.getInstance().getScmSettings().getDashBoardBannerContent() != null && !GlobalAccess.getInstance().getScmSettings().getDashBoardBannerContent().isEmpty()) {
                            fragments.add(new DashboardBannerFragment());
                            bannerPageButton.setVisibility(View.VISIBLE);
                        }

                        if (weatherList != null && weatherList.size() > 0) {
                            fragments.add(DashboardWeatherFragment.newInstance(weatherList));
                            weatherPageButton.setVisibility(View.VISIBLE);
                        }
                        // Walks the feature settings in server order and stops at the first
                        // enabled entry that applies. Outage, Billing and Usage entries add their
                        // message page only when that message is non-empty. An Efficiency entry
                        // sets efficiencyEnabled instead. So at most one message page is added,
                        // and an earlier enabled Efficiency entry means no message page is added.
                        if (dashboardItems != null) {
                            for (int i = 0; i < dashboardItems.size(); i++) {
                                if (dashboardItems.get(i).getSettingName().equalsIgnoreCase("Outage") && dashboardItems.get(i).isEnabled() && outageMessage != null && !outageMessage.getOutageMessage().isEmpty()) {
                                    fragments.add(DashboardMessageFragment.newInstance(outageMessage));
                                    messagePageButton.setVisibility(View.VISIBLE);
                                    break;
                                } else if (dashboardItems.get(i).getSettingName().equalsIgnoreCase("Billing") && dashboardItems.get(i).isEnabled() && billingMessage != null && !billingMessage.getBillingMessage().isEmpty()) {
                                    fragments.add(DashboardMessageFragment.newInstance(billingMessage));
                                    messagePageButton.setVisibility(View.VISIBLE);
                                    break;
                                } else if (dashboardItems.get(i).getSettingName().equalsIgnoreCase("Usage") && dashboardItems.get(i).isEnabled() && usageMessage != null && !usageMessage.getHighUsage().isEmpty()) {
                                    fragments.add(DashboardMessageFragment.newInstance(usageMessage));
                                    messagePageButton.setVisibility(View.VISIBLE);
                                    break;
                                } else if (dashboardItems.get(i).getSettingName().equalsIgnoreCase("Efficiency") && dashboardItems.get(i).isEnabled()) {

                                    efficiencyEnabled = true;

                                    // The first page receives the flag only if it implements
                                    // BooleanCallback. Otherwise the flag is only kept in the
                                    // field.
                                    if (!fragments.isEmpty() && fragments.get(0) instanceof BooleanCallback)

                                    {
                                        ((BooleanCallback) fragments.get(0)).onChanged(efficiencyEnabled);
                                    }
                                    break;
                                }
                            }

                        }
                        // The pager adapter and dots indicator are created once. Later replies
                        // reuse them.
                        if (!pagerInitialized) {
                            pagerAdapter = new DashboardPagerAdapter(getSupportFragmentManager());
                            mainPager.setAdapter(pagerAdapter);
                            pagerInitialized = true;
                            setupMainIndicator();

                        }
                        // Needed because the adapter reads the fragments list directly, and the
                        // list was just rebuilt.
                        pagerAdapter.notifyDataSetChanged();

                        ProgressDialogManager.dismissLoading();

                    } catch (Exception e) {
                        // On any failure, the dialog is closed and the tiles are loaded again, so
                        // the grid can still appear when the pager step fails.
                        ProgressDialogManager.dismissLoading();

                        loadMenuItems();
                        e.printStackTrace();
                    }

                    break;
                // Weather-only reply. It replaces the weather list and moves on to the mail count,
                // which rebuilds the pager with the new list.
                case "GetWeatherData":
                    HomeScreenData weatherData = ((HomeScreenData) result.getData());
                    weatherList = weatherData.getExtras();
                    presenter.fetchMailCount("MAIL_COUNT_TAG", getSharedPref().getString(keys.getUserIdKey()), getLanguageCode(), getSharedPref().getString(keys.getCustomerIdKey()));
                    break;
                // Profile data is saved only when it is an AccountInfo. Other payloads are
                // ignored.
                case "GET_SAP_PROFILE":
                    if (result.getData() instanceof AccountInfo)
                        PaymentUtils.Companion.saveData((AccountInfo) result.getData());
                    break;

                case "GGL_BANNERS_TAG":
                    // Only a list payload reaches setBanners.
                    if (result.getData() instanceof ArrayList) {
                        setBanners((ArrayList<BannerData>) result.getData());
                    }
                    break;
            }
        } else if (requestId != null && requestId.equalsIgnoreCase("GET_SAP_PROFILE"))
            ProgressDialogManager.dismissLoading();
        else {
            // A failed order reply falls back to the default order "1,...,12", so messages still
            // load. A failed profile reply only closes the dialog. Any other failure closes the
            // dialog and shows the server message.
            if (requestId.equalsIgnoreCase("CUSTOMER_DASHBOARD_ORDER_DETAILS_TAG")) {
                sendDashboardMessage("1,2,3,4,5,6,7,8,9,10,11,12");
            } else {
                ProgressDialogManager.dismissLoading();
                AppUtils.showAlertWithUpdate(this, result.getMessage());
            }
        }
    }

    /**
     * Handles voice input started with request code 100. The first recognition result is
     * lowercased and passed to handleVoiceCommand.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 100) && (resultCode == RESULT_OK) && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String query = results.get(0).toLowerCase();
            handleVoiceCommand(query);
        }
    }

    /**
     * Back logs the user out instead of closing the screen, and super is not called.
     */
    @Override
    public void onBackPressed() {
        try {
            logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the settings button is handled, and it logs the user out.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view == settingsButton) {
                logout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the activity handles rotation itself. It recomputes the tile width and then
     * switches the grid for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateColumnWidth();
        try {
            LogUtils.error("Dashboard_Screen", "Configration changed");
            // Configuration.ORIENTATION_LANDSCAPE is 2 and ORIENTATION_PORTRAIT is 1. Any other
            // value changes nothing.
            if (newConfig.orientation == 2) {
                setupLandscapeGrid();
            } else if (newConfig.orientation == 1) {
                // Portrait repeats requestSapProfile's two requests inline, also refreshes
                // buildingType, and skips them after the session has expired. The portrait grid is
                // set up afterwards.
                if (!globalAccess.sessionExpired) {
                    ProgressDialogManager.showLoading(this);
                    buildingType = StringUtils.getStoredSettingCode();
                    presenter.fetchUserSettings("USER_SETTING_TAG");
                    String sapCustomerId = AppPreferences.getInstance(this).getString(keys.getSapCustomerKey());
                    String account = AppPreferences.getInstance(this).getString(keys.getSapAccountKey());
                    profileService.fetchMyAccount("GET_SAP_PROFILE", account, sapCustomerId);
                    profileRequestPending = true;
                }
                setupPortraitGrid();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the screen. Both service objects take this activity as their listener, so every
     * reply arrives in onResponseParsed, onCodeResult, onMessage or onJsonError. Only
     * Resources.NotFoundException is caught here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_screen1);
        presenter = new DashboardPresenter(new DashboardResponseHandler(), this);
        profileService = new AccountApi(new AccountResponseParser(), this);
        DisplayMetrics dm;
        try {
            globalAccess = ((GlobalAccess) getApplicationContext());
            savedState = savedInstanceState;
            userName = getSharedPref().getString(keys.getDisplayNameKey());
            settingsButton = findViewById(R.id.iv_setting_dots);
            settingsButton.setOnClickListener(this);
            welcomeText = findViewById(R.id.txtWelcomeName);
            headerText = findViewById(R.id.txtHeader);
            setupMicButton();
            pageOneButton = findViewById(R.id.pageOne);
            pageTwoButton = findViewById(R.id.pageTwo);
            bannerPageButton = findViewById(R.id.pageDashboardOne);
            weatherPageButton = findViewById(R.id.pageDashboardTwo);
            messagePageButton = findViewById(R.id.pageDashboardThree);
            mainPager = findViewById(R.id.vpPager);
            mainPager.addOnPageChangeListener(pageChangeListener);
            mainPager.setOffscreenPageLimit(3);
            notificationsLayout = findViewById(R.id.lay_notifications);
            fragments = new ArrayList<Fragment>();
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels, height = dm.heightPixels;
            float density = dm.density;
            // Smallest width in dp. A 1080 × 2340 px screen at density 3 gives min(360, 780) =
            // 360, which is below 720.
            float smallestWidth = Math.min((width / density), (height / density));
            screenWidthDp = width / density;
            smallestWidthDp = smallestWidth;
            showSlidingMenu(this);
            Window window = getWindow();

            // setFlags sets each masked bit to its value in the first argument. This turns on
            // system bar background drawing and turns off the translucent status bar, so the
            // status bar color set next takes effect.
            window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


            window.setStatusBarColor(getResources().getColor(R.color.apptheme_primary_color));

            String switchDesign = getSharedPref().getString(keys.getLayoutFlagKey());
            // With layout flag "false", both screen sizes get the same three-column grid; only
            // screens wider than 720 dp also hide the position bar.
            if (switchDesign.equalsIgnoreCase("false")) {
                if (smallestWidth > 720) {
                    layoutManager = (new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
                    findViewById(R.id.layDashboardPosition).setVisibility(View.GONE);
                } else {
                    layoutManager = (new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
                }
            } else {
                findViewById(R.id.topbarlayout).setVisibility(View.VISIBLE);
                notificationsLayout.setVisibility(View.GONE);
                layoutManager = (new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
            }

            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);

            // The grid methods then adjust the layout for the current orientation. In portrait,
            // with no adapter yet, only the layout manager changes.
            if (getResources().getConfiguration().orientation == 1) {
                setupPortraitGrid();
            } else {
                setupLandscapeGrid();
            }
            bannerView = findViewById(R.id.cvBanner);
            bannerPager = findViewById(R.id.vpBanners);
            bannerIndicator = findViewById(R.id.wormDotsIndicator);

            // The greeting runs before the receiver is registered, so its unregister step finds
            // nothing at this point.
            updateGreeting();
            registerAccountReceiver();
            requestSapProfile();
            // The carousel adapter must exist before loadCachedBanners, because setBanners
            // notifies it.
            setupBannerPager();
            loadCachedBanners();
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Unregisters the account receiver if updateGreeting has not already done so.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accountChangeReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(accountChangeReceiver);
        accountChangeReceiver = null;
    }

    /**
     * Stops the carousel while the screen is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        bannerHandler.removeCallbacks(autoScrollRunnable);
    }

    /**
     * Refreshes the tile width. It then restarts the carousel after the delay if the pager has an
     * adapter. Pending runs are removed first, so returning to the screen never starts a second
     * chain.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateColumnWidth();
        bannerHandler.removeCallbacks(autoScrollRunnable);
        if (bannerPager != null && bannerPager.getAdapter() != null) {
            bannerHandler.postDelayed(autoScrollRunnable, autoScrollDelayMs);
        }
        try {
            LogUtils.error("Dashboard_Screen", "on Resume");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves the fragments list to the main pager. The count follows the list, so the adapter must
     * be notified after each rebuild.
     */
    private class DashboardPagerAdapter extends FragmentStatePagerAdapter {
        public DashboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * A null entry is shown as an empty Fragment.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position) != null ? fragments.get(position) : new Fragment();
        }
    }
}
