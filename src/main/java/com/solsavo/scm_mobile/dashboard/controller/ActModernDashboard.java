/*
 * Builds a dashboard screen with an auto-scrolling banner carousel, a pager of dashboard tabs and
 * a bottom sheet of module shortcuts. The sheet shows a one-row strip when collapsed and a
 * three-column, drag-reorderable grid when expanded. onCreate wires the views and starts a chain
 * of requests whose answers all arrive in responseListener: user settings lead to order details,
 * which supply the module order and trigger the first dashboard request, then the modern one, each
 * answer feeding the home tab. settingsLoadFlag decides whether onResume and the settings answer
 * restart parts of that chain. Dragging a module saves the new order locally and sends it to the
 * server.
 */
package com.solsavo.scm_mobile.dashboard.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.account.AccountApi;
import app.account.service.AccountResponseParser;
import app.base.BaseActivity;
import app.billing2.UsageMeter;
import app.billing2.WeatherForecast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callback.ResponseListener;
import app.common.ProgressCallback;
import app.config.ErrorMessages;
import app.data.AccountInfo;
import app.data2.BannerData;
import app.data2.NotificationResponse;
import app.data2.TabEntry;
import app.dashboard.DashboardModule;
import app.dashboard.ModuleGridAdapter;
import app.dashboard.tabs.BannerPagerAdapter;
import app.dashboard.tabs.DashboardPagerAdapter;
import app.dashboard3.DashboardResponseHandler;
import app.presenter.DashboardPresenter;
import app.service.response.ServiceResult;
import app.touch.OnStartDragListener;
import app.touch.SwipeDragCallback;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.PaymentUtils;

import com.ggl.gujaratgas.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.solsavo.scm_mobile.Notification.controller.Notification_Screen;
import com.solsavo.scm_mobile.activity.Settings_Drawer_Activity;
import com.solsavo.scm_mobile.sidedrawer.setting.controller.Setting_Activity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import dashboard.DashboardUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * ActModernDashboard
 * ───────────────────────────────────────────────────────────────
 * Modern dashboard showing modules on collapsed and expanded bottomSheet
 */
public class ActModernDashboard extends BaseActivity {

    private RelativeLayout dueDateLayout = null;
    private RecyclerView moduleRecyclerView= null;
    private ViewPager tabViewPager = null;
    /**
     * Holds exactly one home tab. addHomeTab replaces the whole list on every dashboard answer,
     * and onDashboardDataLoaded reads the previous list's first entry before that replacement.
     */
    private ArrayList<TabEntry> tabEntries= null;
    private View accountHeader= null;
    private TextView accountLabel= null;
    private int themeColor= 0;
    private int subheadingColor= 0;

    private RelativeLayout bottomSheet= null;
    private RecyclerView expandedModuleList= null;
    private RelativeLayout bottomSheetHeader= null;
    private RelativeLayout blankLayout= null;
    private LinearLayout mainContentLayout= null;
    private TextView upDownArrow= null;
    /**
     * Created only after blankLayout has been laid out, because setupBottomSheet runs from a
     * posted runnable. It is null during onCreate and until that first layout pass.
     */
    private BottomSheetBehavior bottomSheetBehavior= null;
    private RelativeLayout notificationLayout= null;
    private DashboardPresenter dashboardPresenter;
    private AccountApi accountApi;
    private GlobalAccess globalAccess;

    /**
     * Peek height of the collapsed sheet, taken from blankLayout's measured height.
     * showCollapsedView restores the header to this height.
     */
    private int collapsedHeight= 0;
    /**
     * Usable height handed to the expanded module adapter. It stays 100 until setupExpandedSheet
     * measures mainContentLayout and subtracts the arrow's height, so an adapter built before
     * those posted runnables run receives 100.
     */
    private int sheetHeight = 100; // dummy value initially
    /**
     * Set to 1 in onCreate before settings are requested, and cleared to 0 when order details
     * arrive. While it is 1, the settings answer goes on to request order details and onResume
     * skips reloading settings. Once it is 0, onResume reloads settings but the answer no longer
     * requests order details.
     */
    private int settingsLoadFlag= 0;

    private View bannerCardView;
    private ViewPager bannerPager;
    private WormDotsIndicator bannerIndicator;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Delay between automatic banner page changes. It is used both when the first step is
     * scheduled and when bannerRunnable reschedules itself.
     */
    private final long bannerIntervalMs = 3000;
    /**
     * Bound to the looper of the thread that creates the activity, which is the main thread, so
     * bannerRunnable moves the pager on the UI thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private TextView notificationLabel;
    private TextView notificationCount;
    private TextView selectedAccountView;
    private TextView noDataView;
    private RelativeLayout settingsButton;
    private TextView popupMenuButton;

    /**
     * Both grid adapters are built together in setupModuleGrid from the same module list; only the
     * expanded one supports dragging.
     */
    ModuleGridAdapter collapsedAdapter;
    ModuleGridAdapter expandedAdapter;
    /**
     * Attached to the expanded list only. selectionCallback uses it to start a drag and does
     * nothing while it is still null.
     */
    ItemTouchHelper itemTouchHelper;
    /**
     * Kept so onDestroy can unregister the same instance that was registered.
     */
    private BroadcastReceiver accountChangeReceiver;
    // -----------------------------
    // Response handling
    // -----------------------------
    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onResponseParsed(ServiceResult result, String responseTag) throws JSONException {
            // Failure path, for a null result, a null tag or an unsuccessful result. The profile
            // and first-dashboard tags only close the loader. Any other tag also shows an alert
            // with the result's error message, or an empty message when the result is null, except
            // banner failures, which stay silent. A null tag reaches the alerting branch, because
            // comparing the banner tag with null gives false.
            if (result == null || responseTag == null || !result.isSucceeded()) {
                if(responseTag != null && (((responseTag.equalsIgnoreCase("GET_SAP_PROFILE")) || (responseTag.equalsIgnoreCase("GET_SAP_DASHBOARD_DATA_TAG"))))){
                    ProgressDialogManager.dismissLoading();
                }else{
                    ProgressDialogManager.dismissLoading();
                    if (!BANNERS_TAG.equalsIgnoreCase(responseTag)) {
                        AppUtils.showAlertWithUpdate(ActModernDashboard.this, result != null ? result.getErrorMessage() : "");
                    }
                }
                return;
            }

            // Tags with no case here, such as the save tag sent by saveModuleOrder, are ignored on
            // success.
            switch (responseTag) {

                // Order details come first in the startup chain. Their first entry supplies the
                // module order, the first dashboard is requested next, and the template id request
                // follows.
                case "CUSTOMER_DASHBOARD_ORDER_DETAILS_TAG":
                    onOrderDetailsLoaded((ArrayList<WeatherForecast>) result.getData());
                    fetchTemplateId();
                    break;
                // Both dashboard answers share one handler. onDashboardDataLoaded tells them apart
                // by tag and chains the second request from the first.
                case  "GET_SAP_DASHBOARD_DATA_TAG":
                case "GET_MODERN_DASHBOARD_DATA_TAG":
                    ProgressDialogManager.dismissLoading();
                    noDataView.setVisibility(View.GONE);
                    onDashboardDataLoaded(result, responseTag);
                    break;
                case "GET_TEMPLETE_ID_TAG":
                    // The data is cast to String and stored through AppUtils.saveSessionToken.
                    AppUtils.saveSessionToken((String) result.getData());
                    break;
                case "GET_SAP_PROFILE":
                    // The profile is stored only when the data has the expected type; anything
                    // else is dropped.
                    if (result.getData() instanceof AccountInfo) {
                        PaymentUtils.Companion.saveData((AccountInfo) result.getData());
                    }
                    break;
                case "USER_SETTING_TAG":
                    onUserSettingsLoaded();
                    break;

                case "MAIL_COUNT_TAG":
                    // The stored inbox count is written before refreshAdapters re-reads it for the
                    // badge.
                    saveInboxCount(result);
                    refreshAdapters();
                    break;
                // BANNERS_TAG can label a case because a final String field initialised with a
                // literal is a constant variable in Java.
                case BANNERS_TAG:
                    if (result.getData() instanceof ArrayList) {
                        showBanners((ArrayList<BannerData>) result.getData());
                    }
                    break;
            }
        }

        @Override
        public void onMessage(String responseTag, String message) {
        }

        @Override
        public void onCodeResult(String errorCode, String responseTag,int serviceAction) {

            // Every coded result closes the loader first, whatever its tag.
            ProgressDialogManager.dismissLoading();

            // A no-internet code shows the network error for any tag. Otherwise only a
            // modern-dashboard code does anything: it clicks the arrow, so toggleSheet expands a
            // collapsed sheet or collapses an expanded one.
            if (errorCode.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
                showNetworkErrorAsync(ActModernDashboard.this);
            } else if (responseTag.equalsIgnoreCase("GET_MODERN_DASHBOARD_DATA_TAG")) {
                triggerArrowClick();
            }
        }

        @Override
        public void onJsonError(JSONException exception, String responseTag) { }

        // Picks the request value from the stored setting code. Code 1 sends "3"; any other code,
        // for example 2, sends "4".
        private void fetchTemplateId(){
            int getServiceCode = SCMUtils.getStoredSettingCode();
            String tag="4";
            if(getServiceCode==1){
                tag="3";
            }
            dashboardPresenter.fetchTemplateId("GET_TEMPLETE_ID_TAG", tag);
        }
    };
/**
 * Used both by loadBanners and by the response switch, so requests and answers match on the same
 * string.
 */
private final String BANNERS_TAG = "GGL_BANNERS_TAG";

    /**
     * Normal sheet behaviour, installed by setupBottomSheet. Slides fade the background and turn
     * the arrow through onSheetSlide, and settled states switch between the strip and the grid.
     */
    private final BottomSheetBehavior.BottomSheetCallback primarySheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            onSheetSlide(bottomSheet, slideOffset);
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Only settled states are handled here; intermediate positions are already covered by
            // onSlide.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                showCollapsedView();
            } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                showExpandedView();
            }
        }
    };
    /**
     * Installed by switchToFixedSheet in place of the primary callback. Any attempt to drag is
     * answered by forcing the sheet back to expanded, so it stays open.
     */
    private final BottomSheetBehavior.BottomSheetCallback secondarySheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            onSheetSlide(bottomSheet, slideOffset);
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    };

    // -----------------------------
    // Lifecycle
    // -----------------------------
    @Override
    public void onBackPressed() {
        // Back press never finishes the screen directly; it shows the same logout dialog as the
        // popup menu button.
        SCMUtils.showLogoutDialog(ActModernDashboard.this,getDbHelper(),getLanguageCode(),getSharedPref());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_dashboard_new);
        // Order matters here. State and views must be bound before translations, the banner pager,
        // header styles and listeners use them. initServices must run before loadUserSettings and
        // loadCachedBanners, because both call the presenter.
        initializeState();
        bindViews();
        applyTranslations();
        initPlaceholder();
        setupBannerPager();
        applyHeaderStyles();
        setupRecyclerViews();
        bindClickListeners();

        showSlidingMenu(ActModernDashboard.this);
        // Sheet sizes need measured views, so they are computed in runnables posted to run after
        // the first layout pass, not here.
        postLayoutMeasurements();

        initServices();
        // Set before the first settings request so that its answer continues to order details. It
        // also stops the first onResume, which runs after onCreate, from requesting settings a
        // second time.
        settingsLoadFlag = 1;
        // The loader is closed by a dashboard answer, a failure or a coded result; a successful
        // settings or profile answer alone does not close it.
        ProgressDialogManager.showLoading(this);
        loadUserSettings();
        loadCachedBanners();
        registerAccountReceiver();
    }

    private void initializeState() {
        // The application object is cast to GlobalAccess, so it must be of that type.
        globalAccess = (GlobalAccess) getApplicationContext();
        setActivityParameter(getSharedPref().getString(AppConstants.keys.activityParameterKey()));
        // Color.parseColor throws on a string it cannot parse, so the stored primary color must be
        // a valid color string.
        themeColor = Color.parseColor(getSharedPref().getPrimaryColor());
        subheadingColor = getResources().getColor(R.color.apptheme_color_subheading);
    }

    private void applyHeaderStyles() {
        final String langCode = getSharedPref().getSecondaryColor();
        SCMUtils.styleViewForLanguage(dueDateLayout, langCode, 3);

        // Notification badge colors
        SCMUtils.setBadgeColors(notificationCount, Color.RED, Color.WHITE);

    }

    private void bindViews() {
        dueDateLayout = findViewById(R.id.rlAmountDueDate);

        moduleRecyclerView = findViewById(R.id.rcvModuleList);
        tabViewPager = findViewById(R.id.viewPager);

        settingsButton = findViewById(R.id.rlSettings);
        popupMenuButton = findViewById(R.id.btn_popup_menu);

        expandedModuleList = findViewById(R.id.rcvModuleListExpanded);
        bottomSheet = findViewById(R.id.bottomSheet);
        bottomSheetHeader = findViewById(R.id.rlBottomSheetHeaderLayout);
        blankLayout = findViewById(R.id.rlBlankLayout);
        mainContentLayout = findViewById(R.id.llMainContentLayout);

        upDownArrow = findViewById(R.id.txtUpDownArrow);
        notificationLabel = findViewById(R.id.txtNotification);
        notificationCount = findViewById(R.id.txtNotificationCount);
        selectedAccountView = findViewById(R.id.txtSelectedUserAccount);

        accountHeader = findViewById(R.id.rlHeaderAccountData);
        notificationLayout = findViewById(R.id.rlNotificationLayout);

        accountLabel = findViewById(R.id.txtAccount);
        noDataView = findViewById(R.id.tv_nodatafound);

        // The notification area starts invisible but keeps its space in the layout.
        if (notificationLayout != null) notificationLayout.setVisibility(View.INVISIBLE);
        GlobalAccess.getInstance().translateViewGroup(mainContentLayout);
        // The settings shortcut is shown only when this feature flag is on; otherwise it is
        // removed from the layout.
        if (GlobalAccess.getInstance().isFeatureEnabled("MyAccount.Settings.Access"))
        {
            settingsButton.setVisibility(View.VISIBLE);
        }else
        {
            settingsButton.setVisibility(View.GONE);
        }
        bannerCardView = findViewById(R.id.cvBanner);
        bannerPager = findViewById(R.id.vpBanners);
        bannerIndicator = findViewById(R.id.wormDotsIndicator);

    }


    private void bindClickListeners() {
        // These views are used without null checks, so this method must run after bindViews has
        // found them.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppSettings();
            }
        });

        popupMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutFromMenu();
            }
        });

        // The arrow is also clicked in code by triggerArrowClick and switchToFixedSheet, and those
        // clicks go through this same listener.
        upDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSheet();
            }
        });


        accountHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettingsDrawer();
            }
        });

        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotifications();
            }
        });
    }


    private void initPlaceholder() {

    }

    private void setupModuleGrid(ArrayList<DashboardModule> moduleItems) {
        // A null or empty list leaves both recycler views with whatever adapters they already had.
        // Both adapters are given the same list object.
        if (moduleItems != null && !moduleItems.isEmpty()) {
            collapsedAdapter = new ModuleGridAdapter(ActModernDashboard.this, moduleItems, getDbHelper().translate("ML_DASHBOARD_Lbl_Notifications", getLanguageCode()), null);
            moduleRecyclerView.setAdapter(collapsedAdapter);
            // Only the expanded adapter gets the current sheetHeight, the drag-start callback and
            // the callback that reports swaps.
            expandedAdapter = new ModuleGridAdapter(ActModernDashboard.this, moduleItems, getDbHelper().translate("ML_DASHBOARD_Lbl_Notifications", getLanguageCode()), true, true, sheetHeight, selectionCallback);
            expandedAdapter.setListener(progressCallback);
            expandedModuleList.setAdapter(expandedAdapter);
            // The touch helper drives drags in the expanded grid. It is rebuilt and attached each
            // time the grid is set up.
            SwipeDragCallback swipeControllerCallback = new SwipeDragCallback(expandedAdapter);
            itemTouchHelper = new ItemTouchHelper(swipeControllerCallback);
            itemTouchHelper.attachToRecyclerView(expandedModuleList);
        }
    }

    private void updateSelectedAccount() {
        int color;
        if (getSharedPref() != null) {
            final String accountType = getSharedPref().getString(AppConstants.keys.accountTypeKey());
            final String chosenAccountName = getSharedPref().getString(AppConstants.keys.accountNameKey());
            final String chosenAccountNumber = getSharedPref().getString(AppConstants.keys.accountNumberKey());
            // Shows the account name, falling back to the account number when the name is null or
            // empty.
            String name = (TextUtils.isEmpty(chosenAccountName)) ? chosenAccountNumber : chosenAccountName;
            LogUtils.error("SelectedAccount", name);
            selectedAccountView.setText(name);

            // With no account type, the text colors are left unchanged. Otherwise RG is amber, CM
            // green, PD or TD red, and any other code uses the alert-icon color.
            if (!TextUtils.isEmpty(accountType)) {
                switch (accountType) {

                    case "RG":
                        color = ResourcesCompat.getColor(getResources(), R.color.amber, null);
                        break;

                    case "CM":
                        color = ResourcesCompat.getColor(getResources(), R.color.green, null);
                        break;

                    case "PD":
                    case "TD":
                        color = ResourcesCompat.getColor(getResources(), R.color.red, null);
                        break;

                    default:
                        color =  ResourcesCompat.getColor(getResources(),R.color.usage_high_alert_icon_color, null); // fallback color
                        break;
                }
                if(accountLabel != null){
                    accountLabel.setTextColor(color);
                }
                if (selectedAccountView != null) {
                    selectedAccountView.setTextColor(color);
                }
            }
        }
    }

    private void openSettingsDrawer() {
        Intent i = new Intent(ActModernDashboard.this, Settings_Drawer_Activity.class);
        // Opens the drawer activity with the settingtab extra set to 5.
        i.putExtra("settingtab", 5);
        startActivity(i);
    }

    private void openAppSettings() {
        Intent intent = new Intent(ActModernDashboard.this, Setting_Activity.class);
        startActivity(intent);
    }

    private void openNotifications() {
        Intent intent = new Intent(this, Notification_Screen.class);
        startActivity(intent);
    }

    /**
     * Re-reads stored values only; no request is made here.
     */
    private void refreshAccountInfo() {
        updateNotificationBadge();
        updateSelectedAccount();
    }

    private void updateNotificationBadge() {
        // Reads the count that saveInboxCount stored. Zero or less hides the badge, 1 to 99 are
        // shown as they are, and larger counts such as 150 are shown as "99+".
        int count = getSharedPref().getInt("inboxcount");

        if (count > 0 && notificationCount != null) {
            notificationCount.setVisibility(View.VISIBLE);
            String text = String.valueOf(count);

            // Counts above 99 are shown as "99+"
            if (count > 99) {
                text = "99+";
            }
            notificationCount.setText(text);
        } else if (notificationCount != null) {
            notificationCount.setVisibility(View.GONE);
        }
    }

    private void setupBannerPager() {
        // The pager adapter is given bannerList, the same list object that showBanners later
        // clears and refills before notifying the adapter.
        bannerAdapter = new BannerPagerAdapter(bannerList);
        bannerPager.setAdapter(bannerAdapter);

        // The indicator uses the stored primary color for both filled and stroke dots, and is
        // bound to the banner pager.
        if (bannerIndicator != null) {
            final AppPreferences appPreferences = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext());
            String applicationColor = appPreferences.getPrimaryColor();
            int applciationColorConverted = Color.parseColor(applicationColor);
            bannerIndicator.setDotIndicatorColor(applciationColorConverted);
            bannerIndicator.setStrokeDotsIndicatorColor(applciationColorConverted);
            bannerIndicator.setDotsClickable(true);
            bannerIndicator.setViewPager(bannerPager);
        }
    }

    private void loadCachedBanners() {
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        String bannersString = appPreferences.getString(AppPreferences.BANNERS_KEY);
        long lastUpdateTime = SCMUtils.parseLongOrZero(appPreferences.getString(AppPreferences.BANNERS_UPDATE_TIME_KEY));
        // The cache is skipped when the stored JSON is missing or is the text null, when the
        // stored update time is absent or unparseable (read as 0), or when that time is before
        // today.
        if (SCMUtils.isNullOrNullText(bannersString) || lastUpdateTime == 0 || DateUtils.isBeforeToday(lastUpdateTime)) {
            // Call API or continue fetching banners
            loadBanners();

        } else {
            try {

                // Parse the banners JSON to check if we have valid data
                JSONArray jsonArray = new JSONArray(bannersString);
                // Cached banners are shown at once, but fresh ones are still requested. Every path
                // through this method ends in loadBanners; the cache only fills the wait.
                if (jsonArray.length() > 0) {
                    showBanners(BannerData.BannerParser.parseList(jsonArray));
                    loadBanners();
                } else {
                    // If no banner data, load fresh from API
                    loadBanners();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // If parsing fails, load fresh from API
                loadBanners();
            }
        }
    }

    private final ArrayList<BannerData> bannerList = new ArrayList<>();
    /**
     * Advances one page and reschedules itself, wrapping at the end: with 3 pages the order is 0,
     * 1, 2, 0. Removing pending posts before posting keeps a single chain alive, even when it is
     * also scheduled from showBanners or onResume.
     */
    private final Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            // With no pager, no adapter or no pages, the chain stops without rescheduling.
            if (bannerPager == null || bannerPager.getAdapter() == null) return;
            int count = bannerPager.getAdapter().getCount();
            if (count <= 0) return;
            int next = (bannerPager.getCurrentItem() + 1) % count;
            bannerPager.setCurrentItem(next, true);
            handler.removeCallbacks(bannerRunnable);
            handler.postDelayed(bannerRunnable, bannerIntervalMs);
        }
    };

    private void showBanners(ArrayList<BannerData> banners) {


        // The list is refilled in place rather than replaced, because the adapter was built over
        // this object.
        bannerList.clear();
        bannerList.addAll(banners);
        bannerAdapter.notifyDataSetChanged();
        if (bannerList.size() > 0) {
            if (bannerCardView != null) {
                bannerCardView.setVisibility(View.VISIBLE);
            }
            // start auto-scroll
            handler.removeCallbacks(bannerRunnable);
            handler.postDelayed(bannerRunnable, bannerIntervalMs);

        } else {
            // An empty set hides the card. A pending runnable, if any, stops itself on its next
            // run once the count is 0.
            if (bannerCardView != null) {
                bannerCardView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Runs after the inbox count changes, so the badge and both module lists redraw. Exceptions
     * are printed and swallowed.
     */
    private void refreshAdapters() {
        try {
            updateNotificationBadge();
            if (moduleRecyclerView != null && moduleRecyclerView.getAdapter() != null) {
                moduleRecyclerView.getAdapter().notifyDataSetChanged();
            }
            if (expandedModuleList != null && moduleRecyclerView.getAdapter() != null) {
                expandedModuleList.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void applyTranslations() {
        try {
            // Translates the whole content view first, then appends "#: " to the account label's
            // translated text: a label reading Account becomes "Account#: ". The text is captured
            // now and set in a posted runnable, and a second call would append the suffix again.
            final View root = findViewById(android.R.id.content);
            globalAccess.translateViewGroup((ViewGroup) root);
            String finalCaption = accountLabel.getText().toString() + "#: ";
            accountLabel.post(new Runnable() {
                @Override
                public void run() {
                    accountLabel.setText(finalCaption);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once the SAP bill summary is shown, the usage gauges are asked for. Their answer keeps the
     * bill summary shown, which holds the last payment that the modern data lacks.
     */
    private void onDashboardDataLoaded(ServiceResult result, String responseTag) {
        // The first answer requests the modern data with the stored account number and user
        // setting value. It is still shown as the home tab in the meantime.
        if (responseTag.equalsIgnoreCase("GET_SAP_DASHBOARD_DATA_TAG")) {
            dashboardPresenter.requestModernDashboard("GET_MODERN_DASHBOARD_DATA_TAG", AppPreferences.getInstance(this).getString(AppConstants.keys.accountNumberKey()),
                    AppPreferences.getInstance(this).getString(AppConstants.keys.userSettingKey()));
        } else if (tabEntries != null && result.getData() instanceof NotificationResponse) {
            ((NotificationResponse) result.getData()).setServiceRequest(((NotificationResponse) tabEntries.get(0).getData()).getServiceRequest());
        }
        // Each answer replaces the tab list with a single home tab and rebuilds the pager.
        addHomeTab(result.getData());
        setupTabs();
    }

    private void setupRecyclerViews() {
        // The collapsed strip is one horizontal row that scrolls sideways; the expanded grid below
        // has three vertical columns.
        moduleRecyclerView.setHasFixedSize(true);
        moduleRecyclerView.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));
        moduleRecyclerView.setItemAnimator(new DefaultItemAnimator());

        expandedModuleList.setHasFixedSize(true);
        expandedModuleList.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        expandedModuleList.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupTabs() {
        // A new adapter is created on each dashboard answer, so the pager always shows the latest
        // tabEntries.
        final DashboardPagerAdapter adapter = new DashboardPagerAdapter(tabEntries, getSupportFragmentManager());
        tabViewPager.setAdapter(adapter);
        tabViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }


    private void registerAccountReceiver() {
        // The filter action and the check in onReceive must stay identical strings. The receiver
        // is registered through LocalBroadcastManager and unregistered in onDestroy.
        IntentFilter edFilter = new IntentFilter("com.ggl.gujaratgas.ACCOUNT_NUMBER CHANGED");
        accountChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.error("ActModernDashboard","On Changed reciever called"+intent.getAction());
                if (intent.getAction().equalsIgnoreCase("com.ggl.gujaratgas.ACCOUNT_NUMBER CHANGED")) {
                    // An account change restarts the chain from order details. That reloads the
                    // module order and both dashboards, without fetching user settings again.
                    loadOrderDetails();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(
                accountChangeReceiver, edFilter);
    }

    // ---------- UI MEASUREMENT / BOTTOM SHEET ----------

    private void postLayoutMeasurements() {
        // Both measurements run after layout: the expanded height from the main content and the
        // peek height from the blank spacer. Until the second one runs, bottomSheetBehavior stays
        // null.
        mainContentLayout.post(new Runnable() {
            @Override
            public void run() {
                setupExpandedSheet();
            }
        });

        blankLayout.post(new Runnable() {
            @Override
            public void run() {
                setupBottomSheet(blankLayout.getHeight());
            }
        });
    }

    private void setupExpandedSheet() {
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();

        // The sheet is made as tall as the main content, for example 1600 px.
        sheetHeight = mainContentLayout.getHeight();
        params.height = sheetHeight;
        bottomSheet.setLayoutParams(params);

        upDownArrow.post(new Runnable() {
            @Override
            public void run() {
                // Once the arrow is measured, its height is taken off the usable height: 1600
                // minus an 80 px arrow leaves 1520 for the expanded grid.
                sheetHeight = sheetHeight - upDownArrow.getHeight();
            }
        });
    }

    private void setupBottomSheet(int peekHeight) {
        // Saved so showCollapsedView can later restore the header to the peek height.
        collapsedHeight = peekHeight;

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setPeekHeight(peekHeight);

        setHeaderHeight(peekHeight);
        // The background starts fully transparent, matching slide offset 0 in onSheetSlide. It is
        // mutated first, so its alpha is not shared with every other @color/white background.
        bottomSheet.getBackground().mutate().setAlpha(0);

        bottomSheetBehavior.setBottomSheetCallback(primarySheetCallback);
    }

    private void showCollapsedView() {
        moduleRecyclerView.setVisibility(View.VISIBLE);
        expandedModuleList.setVisibility(View.GONE);

        setHeaderHeight(collapsedHeight);
    }

    private void showExpandedView() {
        moduleRecyclerView.setVisibility(View.GONE);
        expandedModuleList.setVisibility(View.VISIBLE);
        setHeaderHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void onSheetSlide(View bottomSheet, float slideOffset) {
        // Any offset above 0 counts as expanded, so the grid appears as soon as the user starts
        // pulling up; only exactly 0 shows the strip.
        if (slideOffset == 0) {
            showCollapsedView();
        } else {
            showExpandedView();
        }

        // The offset maps linearly to opacity and to the arrow's turn. An offset of 0.5 gives
        // alpha 127 and 90 degrees; 1.0 gives 255 and 180 degrees.
        int alpha = (int) (slideOffset * 255);
        bottomSheet.getBackground().setAlpha(alpha);

        float rotationAngle = slideOffset * 180f;
        upDownArrow.setRotation(rotationAngle);
    }

    private void setHeaderHeight(int height) {
        // Writes the height into the header's existing layout params object. WRAP_CONTENT from
        // showExpandedView lets the header fit its content.
        ViewGroup.LayoutParams params = bottomSheetHeader.getLayoutParams();
        params.height = height;
    }

    // ---------- DATA LOADING ----------

    private void initServices() {
        // Both services report to the same listener, so their answers are told apart only by tag.
        dashboardPresenter = new DashboardPresenter(new DashboardResponseHandler(), responseListener);
        accountApi = new AccountApi(new AccountResponseParser(), responseListener);
    }

    void loadSapDashboard() {
        // Requested after order details arrive; its answer reaches onDashboardDataLoaded.
        dashboardPresenter.requestSapDashboard("GET_SAP_DASHBOARD_DATA_TAG", AppPreferences.getInstance(ActModernDashboard.this).getString(AppConstants.keys.accountNumberKey()));

    }

    private void loadBanners() {
        dashboardPresenter.loadBanners(BANNERS_TAG);
    }

    private void onUserSettingsLoaded() {
        // Sets the notification count to the number of user properties held by GlobalAccess, then
        // refreshes the badge and the account text. Order details are requested only while
        // settingsLoadFlag is still 1.
        setNotificationCount(GlobalAccess.getInstance().getUserProperties().size());

        refreshAccountInfo();
        if (settingsLoadFlag == 1) {
            loadOrderDetails();
        }

    }

    private void onOrderDetailsLoaded(ArrayList<WeatherForecast> orderDetailsResponse) {
        // Clearing the flag ends the startup phase. Later settings answers no longer request order
        // details, and onResume starts reloading settings.
        settingsLoadFlag = 0;
        // Only the first entry is read, so the list must hold at least one. Its display value
        // carries the module order string, and null means no override.
        final WeatherForecast lastForecast = orderDetailsResponse.get(0);

        final Object orderValue = lastForecast.getFahrenheitAverageDisplay();
        loadModuleOrder(orderValue != null ? orderValue.toString() : null);
        loadSapDashboard();
    }

    private void loadUserSettings() {
        // Two independent requests: user settings, whose answer continues the chain, and the
        // account profile, which is only stored.
        dashboardPresenter.fetchUserSettings("USER_SETTING_TAG");
        final AppPreferences appPreferences = AppPreferences.getInstance(this);
        final String userId = appPreferences.getString(AppConstants.keys.userSettingKey());
        final String accountNumber = AppPreferences.getInstance(this).getString(AppConstants.keys.accountNumberKey());
        accountApi.fetchMyAccount("GET_SAP_PROFILE", accountNumber, userId);

    }

    private void loadOrderDetails() {
        // Sent with "0" and an empty string. saveModuleOrder calls the same presenter method with
        // "1" and the order string, under a different tag.
        dashboardPresenter.saveOrderDetails("CUSTOMER_DASHBOARD_ORDER_DETAILS_TAG", getSharedPref().getString(AppConstants.keys.customerIdKey()), "0", "", getSharedPref().getString(AppConstants.keys.accountIdKey())
        );
    }

    /**
     * Module entries in display order, built by addModule from the order string. Each entry's
     * current reading holds its module id, which reorderModules writes back as the new order.
     */
    private final ArrayList<UsageMeter> moduleItems = new ArrayList<>();

    /**
     * Adds an entry for an id from 1 to 12 only when the database allows that module. Ids 4, 5, 7,
     * 8, 9, 10 and 11 also need their feature flag on, and any other id adds nothing. The list can
     * therefore be shorter than the order string: if module 2 is blocked, order 1,2,3 yields two
     * entries with baselines 1 and 3.
     */
    private void addModule(int moduleId, int index) {
        try {

            if(moduleId==1 && getDbHelper().isModuleAccessible("MyAccount")){
                final UsageMeter usage = new UsageMeter();
                usage.setUsageCount(R.string.scm_my_account);
                usage.setCurrentReading(1);
                usage.setMeterType(AppConstants.keys.translateLabel(getDbHelper().translate(getString(R.string.DashBoard_MyAccount), getLanguageCode())));
                // The baseline records the 1-based slot in the order string, not the position in
                // moduleItems.
                usage.setBaseline(index + 1);
                moduleItems.add(usage);
            }else if(moduleId==2 && getDbHelper().isModuleAccessible("Billing")){
                final UsageMeter usage = new UsageMeter();
                usage.setUsageCount(R.string.scm_billing);
                usage.setCurrentReading(2);
                usage.setMeterType(AppConstants.keys.translateLabel(getDbHelper().translate(getString(R.string.DashBoard_Billing), getLanguageCode())));
                usage.setBaseline(index + 1);
                moduleItems.add(usage);
            }else if(moduleId==3 && getDbHelper().isModuleAccessible("Usage")){
                final UsageMeter usage = new UsageMeter();
                usage.setUsageCount(R.string.scm_usage);
                usage.setCurrentReading(3);
                usage.setMeterType(AppConstants.keys.translateLabel(getDbHelper().translate(getString(R.string.DashBoard_Label_Usage), getLanguageCode())));
                usage.setBaseline(index + 1);
                moduleItems.add(usage);
            }else if(moduleId==4 && getDbHelper().isModuleAccessible("ConnectMe") && GlobalAccess.getInstance().isFeatureEnabled("ConnectMe.Access")){
                final UsageMeter usage = new UsageMeter();
                usage.setUsageCount(R.string.scm_connect_me);
                usage.setCurrentReading(4);
                usage.setMeterType(AppConstants.keys.translateLabel(getDbHelper().translate(getString(R.string.ConnectMe_Dashbord_level), getLanguageCode())));
                usage.setBaseline(index + 1);
                moduleItems.add(usage);
            }else if(moduleId==5 && getDbHelper().isModuleAccessible("Outages") && GlobalAccess.getInstance().isFeatureEnabled("Outage.Access")){
                final UsageMeter usage = new UsageMeter();
                usage.setUsageCount(R.string.scm_notification_outage);
                usage.setCurrentReading(5);
                usage.setMeterType(AppConstants.keys.translateLabel(getDbHelper().translate(getString(R.string.DashBoard_Outage), getLanguageCode())));
                usage.setBaseline(index + 1);
                moduleItems.add(usage);
            }else if(moduleId==6 && getDbHelper().isModuleAccessible("Notification")){
                final UsageMeter usage = new UsageMeter();
                usage.setUsageCount(R.string.scm_notifications);
                usage.setCurrentReading(6);
                usage.setMeterType(AppConstants.keys.translateLabel(getDbHelper().translate(getString(R.string.DashBoard_Notification), getLanguageCode())));
                usage.setBaseline(index + 1);
                moduleItems.add(usage);
            }else if(moduleId==7 && getDbHelper().isModuleAccessible("Services") && GlobalAccess.getInstance().isFeatureEnabled("Service.Access")){
                final UsageMeter usage = new UsageMeter();
                usage.setUsageCount(R.string.scm_services);
                usage.setCurrentReading(7);
                usage.setMeterType(AppConstants.keys.translateLabel(getDbHelper().translate(getString(R.string.Service_Dashboard_Label), getLanguageCode())));
                usage.setBaseline(index + 1);
                moduleItems.add(usage);
            }else if(moduleId==8 && getDbHelper().isModuleAccessible("Compare") && GlobalAccess.getInstance().isFeatureEnabled("Compare.Access")){
                final UsageMeter usage = new UsageMeter();
                usage.setUsageCount(R.string.scm_compare_new);
                usage.setCurrentReading(8);
                usage.setMeterType(AppConstants.keys.translateLabel(getDbHelper().translate(getString(R.string.DashBoard_Compare_Spending), getLanguageCode())));
                usage.setBaseline(index + 1);
                moduleItems.add(usage);
            }else if(moduleId==9 && getDbHelper().isModuleAccessible("SmartHome") && GlobalAccess.getInstance().isFeatureEnabled("SmartHome.Access")){
                final UsageMeter usage = new UsageMeter();
                usage.setUsageCount(R.string.scm_smart_home);
                usage.setCurrentReading(9);
                // Module 9's label depends on the stored setting code: code 1 uses the home label,
                // any other code the building label.
                if (SCMUtils.getStoredSettingCode() != 1) {
                    usage.setMeterType(AppConstants.keys.translateLabel(getDbHelper().translate(getString(R.string.DashBoard_SmartBuilding), getLanguageCode())));
                } else {
                    usage.setMeterType(AppConstants.keys.translateLabel(getDbHelper().translate(getString(R.string.DashBoard_SmartHome), getLanguageCode())));
                }
                usage.setBaseline(index + 1);
                moduleItems.add(usage);
            }else if(moduleId==10 && getDbHelper().isModuleAccessible("EV") && GlobalAccess.getInstance().isFeatureEnabled("EV.Access")){
                final UsageMeter usage = new UsageMeter();
                usage.setUsageCount(R.string.scm_electric_vehicle);
                usage.setCurrentReading(10);
                usage.setMeterType(AppConstants.keys.translateLabel(getDbHelper().translate(getString(R.string.EV), getLanguageCode())));
                usage.setBaseline(index + 1);
                moduleItems.add(usage);
            }else if(moduleId==11 && getDbHelper().isModuleAccessible("Efficiency") && GlobalAccess.getInstance().isFeatureEnabled("Efficiency.Access")){
               final UsageMeter usage = new UsageMeter();
                usage.setUsageCount(R.string.scm_efficiency);
                usage.setCurrentReading(11);
                usage.setMeterType(AppConstants.keys.translateLabel(getDbHelper().translate(getString(R.string.DashBoard_Energy_Efficiency), getLanguageCode())));
                usage.setBaseline(index + 1);
                moduleItems.add(usage);
            }else if(moduleId==12 && getDbHelper().isModuleAccessible("FootPrint")){
                final UsageMeter usage = new UsageMeter();
                usage.setUsageCount(R.string.scm_footprint);
                usage.setCurrentReading(12);
                usage.setMeterType(AppConstants.keys.translateLabel(getDbHelper().translate(getString(R.string.Sliding_menu_Green_Foot_Print), getLanguageCode())));
                usage.setBaseline(index + 1);
                moduleItems.add(usage);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addHomeTab(Object data) {
        // A fresh single-entry list holding the home tab: id 1, its translated title and the
        // dashboard data.
        tabEntries = new ArrayList<>();
        tabEntries.add(new TabEntry(1, AppConstants.keys.translateLabel(getDbHelper().translate(getString(R.string.ML_Home), getLanguageCode())), data));

    }

    private void loadModuleOrder(String orderString) {

        // The default order lists all 12 ids. A server string that is present and is not the text
        // null replaces it.
        AppConstants.keys.setDefaultModuleOrder("1,2,3,4,5,6,7,8,9,10,11,12");

        if (!SCMUtils.isNullOrNullText(orderString)) {
            AppConstants.keys.setDefaultModuleOrder(orderString);
        }
        // The chosen order is saved and then read back, so the stored preference and the module
        // list agree.
        getSharedPref().putString(AppConstants.keys.moduleOrderKey(), AppConstants.keys.getDefaultModuleOrder());

        String moduleOrderString = getSharedPref().getString(AppConstants.keys.moduleOrderKey());
        String[] modules = moduleOrderString.split(",");

        if (!moduleItems.isEmpty()) moduleItems.clear();

        // Only a string with exactly 12 entries is used. Any other count, for example "3,1,2",
        // falls back to the default 1 to 12 and saves that. Each entry must parse as an integer.
        if (modules.length == 12) {
            for (int i = 0; i < modules.length; i++) {
                addModule(Integer.parseInt(modules[i]), i);
            }
        } else {
            AppConstants.keys.setDefaultModuleOrder("1,2,3,4,5,6,7,8,9,10,11,12");
            getSharedPref().putString(AppConstants.keys.moduleOrderKey(), AppConstants.keys.getDefaultModuleOrder());
            moduleOrderString = getSharedPref().getString(AppConstants.keys.moduleOrderKey());
            LogUtils.debug("ActModernDashboard", "order before change : " + moduleOrderString);
            modules = moduleOrderString.split(",");

            for (int i = 0; i < modules.length; i++) {
                addModule(Integer.parseInt(modules[i]), i);
            }
        }

        // The menu helper gets the same id array and passes its module list to setupModuleGrid,
        // which fills both grids.
        DashboardUtils.loadDashboardMenu(this, getLanguageCode(), getDbHelper(), getSharedPref(), modules, new DashboardUtils.MenuLoadCallback() {
            @Override
            public void onMenuLoaded(ArrayList<DashboardModule> moduleItemsList) {
                setupModuleGrid(moduleItemsList);
            }
        });
    }

    private void logoutFromMenu() {
        SCMUtils.showLogoutDialog(ActModernDashboard.this,getDbHelper(),getLanguageCode(),getSharedPref());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.error("ActModernDashboard","destroyin reciever"+accountChangeReceiver);
        // Unregisters through the same LocalBroadcastManager used in registerAccountReceiver, then
        // clears the field.
        if(accountChangeReceiver!=null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(accountChangeReceiver);
        accountChangeReceiver=null;

    }

    @Override
    protected void onResume() {
        // Skipped on the first resume after onCreate, while the flag is still 1. After order
        // details arrive, each resume refreshes settings and the profile.
        if(settingsLoadFlag == 0){
            loadUserSettings();
        }
        // The inbox count is refreshed on every resume, and its answer updates the badge.
        refreshMailCount();
        // The banner timer stops in onPause and restarts here whenever the pager has an adapter,
        // even one with no pages; in that case the runnable stops itself.
        handler.removeCallbacks(bannerRunnable);
        if ((bannerPager != null) && bannerPager.getAdapter() != null) {
            handler.postDelayed(bannerRunnable, bannerIntervalMs);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(bannerRunnable);
    }

    private void refreshMailCount() {
        if (dashboardPresenter != null) {
            dashboardPresenter.fetchMailCount("MAIL_COUNT_TAG", getSharedPref().getString(AppConstants.keys.accountIdKey()), getLanguageCode(), getSharedPref().getString(AppConstants.keys.customerIdKey()));
        }
    }

    private void saveInboxCount(ServiceResult result) {
        try {
            // The answer's data is cast to Integer. Anything else is printed and the old count is
            // kept.
            getSharedPref().putInt("inboxcount", (Integer) result.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Given to the expanded adapter so a cell can start a drag through itemTouchHelper once that
     * helper exists.
     */
    OnStartDragListener selectionCallback = new OnStartDragListener() {
        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {

            if (itemTouchHelper != null) {
                itemTouchHelper.startDrag(viewHolder);
            }

        }
    };
    /**
     * The expanded adapter reports drag swaps here. onProgress reorders and saves the module
     * order, and onReset refreshes the collapsed strip.
     */
    ProgressCallback progressCallback = new ProgressCallback() {
        @Override
        public void onReset() {
            collapsedAdapter.notifyDataSetChanged();
        }

        @Override
        public void onProgress(int positionOne, int positionTwo) {
            reorderModules(positionOne, positionTwo);
        }
    };

    /**
     * Only settled states toggle. A click while the sheet is dragging or settling, or before
     * setupBottomSheet has run, does nothing.
     */
    private void toggleSheet() {
        if (bottomSheetBehavior != null) {
            int state = bottomSheetBehavior.getState();
            if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    /**
     * Goes through the arrow's click listener, so it toggles the sheet just like a tap.
     */
    public void triggerArrowClick() {
        upDownArrow.performClick();
    }

    /**
     * Locks the sheet open. The secondary callback answers any drag by expanding, collapse is
     * skipped, and the arrow is hidden. The arrow's click still reaches toggleSheet, which expands
     * a collapsed sheet. bottomSheetBehavior must already exist.
     */
    public void switchToFixedSheet() {
        bottomSheetBehavior.setBottomSheetCallback(secondarySheetCallback);
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setHideable(false);
        upDownArrow.setVisibility(View.GONE);
        upDownArrow.performClick();
    }

    public void reorderModules(int positionOne, int positionTwo) {
        // A swap with an out-of-range position is logged with the current ids, and the list is
        // left as it was; the order is still saved.
        try {
            Collections.swap(moduleItems, positionOne, positionTwo);
        } catch (Exception e) {
            LogUtils.debug("ActModernDashboard", "positionOne: " + positionOne + "-------" + positionTwo);
            for (int k = 0; k < moduleItems.size(); k++) {
                LogUtils.debug("ActModernDashboard", "positionOrderDataSet: " + moduleItems.get(k).getCurrentReading());
            }
        }

        // Rebuilds the order from module ids: ids 1,2,3 swapped at positions 0 and 2 give "3,2,1".
        // Trimming the trailing comma needs at least one module.
        StringBuilder builder = new StringBuilder();
        for (UsageMeter module : moduleItems) {
            builder.append(module.getCurrentReading()).append(",");
        }
        StringBuilder updated = new StringBuilder(builder.substring(0, builder.length() - 1));
        LogUtils.debug("ActModernDashboard", "updated position: " + updated);
        // Written to preferences before saveModuleOrder, which reads this value back.
        AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).putString(AppConstants.keys.moduleOrderKey(), updated.toString());
        saveModuleOrder();
    }

    private void saveModuleOrder() {
        StringBuilder sb = new StringBuilder();
        // Turns the stored ids into prefixed names, so "3,2,1" becomes "Module3,Module2,Module1".
        // They are sent under a save tag that has no case in responseListener, so only a failure
        // produces a visible effect.
        String dashBoardCell = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.moduleOrderKey());
        String[] selectedCell = dashBoardCell.split(",");
        for (String moduleId : selectedCell) {
            sb.append("Module").append(moduleId).append(",");
        }
        String orderString = sb.toString();
        String selectedString = orderString.substring(0, orderString.length() - 1);
        dashboardPresenter.saveOrderDetails("CUSTOMER_DASHBOARD_ORDER_DETAILS_SAVE_TAG", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.customerIdKey()), "1", selectedString, AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.accountIdKey())
        );
    }
}
