/*
 * Turns an ordered list of dashboard menu ids into DashboardModule entries, and shows a two-choice
 * theme picker. An id is kept only when the database helper reports its feature flag on and, for
 * some ids, GlobalAccess also grants the matching permission. Kept ids become UsageMeter records
 * holding a localized label, a string resource id, the menu id and the input position. Those whose
 * isActive() is true become DashboardModule objects. The two load methods run the matching build
 * method on AsyncTask's thread pool and pass the list to a MenuLoadCallback on the main thread,
 * while the theme dialog reports the picked theme through ThemeSelectCallback.
 */
package dashboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;
import com.solsavo.scm_mobile.utilities.customviews.ModuleEntry;

import app.billing2.UsageMeter;
import app.dashboard.DashboardModule;
import app.util.LogUtils;

import java.util.ArrayList;

/**
 * Holds only static helpers and keeps no state between calls, so every method gets its database
 * helper, language code and callback as arguments.
 */
public class DashboardUtils {

    /**
     * Builds the menu from string ids off the main thread and delivers it on the main thread, so
     * buildMenuItems and its database reads never block the UI. Returns at once. The callback
     * fires later, or never when callback is null, and the anonymous task keeps context referenced
     * until it finishes.
     */
    public static void loadDashboardMenu(final Context context, final String languageCode, final ScmDBHelper scmDBHelper, final AppPreferences appPreferences, final String[] larrMenuList, final MenuLoadCallback callback) {
        // Anonymous AsyncTask with no input or progress values; its only output is the built
        // module list.
        AsyncTask<Void, Void, ArrayList<DashboardModule>> task = new AsyncTask<Void, Void, ArrayList<DashboardModule>>() {
            @Override
            protected void onPreExecute() {
                // Nothing is prepared before the background work starts; the override only defers
                // to AsyncTask.
                super.onPreExecute();
            }

            @Override
            protected ArrayList<DashboardModule> doInBackground(Void... voids) {
                // Runs on a pool thread. buildMenuItems catches its own exceptions, so this step
                // always yields a list, possibly empty, rather than throwing.
                return buildMenuItems(context, languageCode, scmDBHelper, appPreferences, larrMenuList);
            }

            @Override
            protected void onPostExecute(ArrayList<DashboardModule> result) {
                super.onPostExecute(result);
                // onPostExecute runs on the main thread, so the callback may touch views directly;
                // a null callback just drops the result.
                if(callback != null) {
                    callback.onMenuLoaded(result);
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same flow as loadDashboardMenu, but the menu is built from ModuleEntry objects through
     * buildMenuItemsFromList, which also carries each entry's selected state into the result. The
     * items list is read later on the pool thread, so the caller must not change it until the
     * callback arrives.
     */
    public static void loadDashboardMenuFromList(final ArrayList<ModuleEntry> items, final Context context, final String languageCode, final ScmDBHelper scmDBHelper, final AppPreferences appPreferences, final String[] larrMenuList, final MenuLoadCallback callback) {
        AsyncTask<Void, Void, ArrayList<DashboardModule>> task = new AsyncTask<Void, Void, ArrayList<DashboardModule>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ArrayList<DashboardModule> doInBackground(Void... voids) {
                // Runs on a pool thread; a failure inside the build method yields an empty or
                // partial list rather than a crash.
                return buildMenuItemsFromList(items, context, languageCode, scmDBHelper, appPreferences, larrMenuList);
            }

            @Override
            protected void onPostExecute(ArrayList<DashboardModule> result) {
                super.onPostExecute(result);
                if(callback != null) {
                    callback.onMenuLoaded(result);
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Walks larrMenuList in order and turns each id from 1 to 12 into a UsageMeter when its
     * feature is enabled, then keeps the active meters as DashboardModule entries in the same
     * order. An id outside 1 to 12, or one whose flag or permission check fails, adds nothing,
     * while duplicate ids produce duplicate entries. Runs synchronously and reads the database for
     * every kept entry, so main-thread callers should go through loadDashboardMenu.
     */
    public static ArrayList<DashboardModule> buildMenuItems(final Context context, final String languageCode, final ScmDBHelper scmDBHelper, final AppPreferences appPreferences, final String[] larrMenuList) {
        ArrayList<DashboardModule> larrMenuItems = new ArrayList<>();
        try {
            // Intermediate list: nothing reaches larrMenuItems until this whole first loop
            // finishes, so an exception here leaves the returned list empty.
            ArrayList<UsageMeter> userMeters = new ArrayList<>();

            for (int i = 0; i < larrMenuList.length; i++) {
                // Each string is parsed to an int; a value that gives no id from 1 to 12 falls
                // through the whole else-if chain and is skipped.
                int menuId = SCMUtils.parseIntOrZero(larrMenuList[i]);
                // Every branch fills the same fields: usage count gets a string resource id,
                // current reading gets the menu id, meter type gets the localized, formatted label
                // and baseline gets the 1-based position in larrMenuList. Because baseline uses i
                // rather than the number of kept items, skipped entries leave gaps: for
                // {"1","5","3"} with Outages off, the meters get baselines 1 and 3.
                if (menuId == 1 && scmDBHelper.getFlag("MyAccount")) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_my_account);
                    meterItem.setCurrentReading(1);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_MyAccount), languageCode)));
                    meterItem.setBaseline(i + 1);
                    userMeters.add(meterItem);
                }
                else if (menuId == 2 && scmDBHelper.getFlag("Billing")) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_billing);
                    meterItem.setCurrentReading(2);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Billing), languageCode)));
                    meterItem.setBaseline(i + 1);
                    userMeters.add(meterItem);
                }
                else if (menuId == 3 && scmDBHelper.getFlag("Usage")) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_usage);
                    meterItem.setCurrentReading(3);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.Usage_USAGE), languageCode)));
                    meterItem.setBaseline(i + 1);
                    userMeters.add(meterItem);
                }
                else if (menuId == 4 && scmDBHelper.getFlag("ConnectMe")
                        && GlobalAccess.getInstance().hasAccess("ConnectMe.Access")
                ) {
                    // Ids 4, 5, 7, 8, 9, 10 and 11 need both the feature flag and a GlobalAccess
                    // permission, while ids 1, 2, 3, 6 and 12 need only the flag.
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_connect_me);
                    meterItem.setCurrentReading(4);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.ConnectMe_Dashbord_level), languageCode)));
                    meterItem.setBaseline(i + 1);
                    userMeters.add(meterItem);
                }
                else if (menuId == 5 && scmDBHelper.getFlag("Outages")
                        && GlobalAccess.getInstance().hasAccess("Outage.Access")
                ) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_notification_outage);
                    meterItem.setCurrentReading(5);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Outage), languageCode)));
                    meterItem.setBaseline(i + 1);
                    userMeters.add(meterItem);
                }
                else if (menuId == 6 && scmDBHelper.getFlag("Notification")) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_notifications);
                    meterItem.setCurrentReading(6);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Notification), languageCode)));
                    meterItem.setBaseline(i + 1);
                    userMeters.add(meterItem);
                }
                else if (menuId == 7 && scmDBHelper.getFlag("Services")
                        && GlobalAccess.getInstance().hasAccess("Service.Access")
                ) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_services);
                    meterItem.setCurrentReading(7);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.Service_Dashboard_Label), languageCode)));
                    meterItem.setBaseline(i + 1);
                    userMeters.add(meterItem);
                }
                else if (menuId == 8 && scmDBHelper.getFlag("Compare")
                        && GlobalAccess.getInstance().hasAccess("Compare.Access")
                ) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_compare_new);
                    meterItem.setCurrentReading(8);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Compare_Spending), languageCode)));
                    meterItem.setBaseline(i + 1);
                    userMeters.add(meterItem);
                }
                else if (menuId == 9 && scmDBHelper.getFlag("SmartHome")
                        && GlobalAccess.getInstance().hasAccess("SmartHome.Access")
                ) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_smart_home);
                    meterItem.setCurrentReading(9);
                    // The label depends on the stored setting code: exactly 1 selects the
                    // SmartHome text and any other value the SmartBuilding text; the resource id
                    // and menu id stay the same either way.
                    if (SCMUtils.getStoredSettingCode() != 1) {
                        meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_SmartBuilding), languageCode)));
                    } else {
                        meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_SmartHome), languageCode)));
                    }
                    meterItem.setBaseline(i + 1);
                    userMeters.add(meterItem);
                }
                else if (menuId == 10 && scmDBHelper.getFlag("EV")
                        && GlobalAccess.getInstance().hasAccess("EV.Access")
                ) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_electric_vehicle);
                    meterItem.setCurrentReading(10);
                    // Unlike the other branches, this label comes from the EV_Short key and is
                    // used as returned, without formatLabel.
                    meterItem.setMeterType(scmDBHelper.getTextByKey(context.getString(R.string.EV_Short), languageCode));
                    meterItem.setBaseline(i + 1);
                    userMeters.add(meterItem);
                }
                else if (menuId == 11 && scmDBHelper.getFlag("Efficiency")
                        && GlobalAccess.getInstance().hasAccess("Efficiency.Access")
                ) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_efficiency);
                    meterItem.setCurrentReading(11);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Energy_Efficiency), languageCode)));
                    meterItem.setBaseline(i + 1);
                    userMeters.add(meterItem);
                }
                else if (menuId == 12 && scmDBHelper.getFlag("FootPrint")) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_footprint);
                    meterItem.setCurrentReading(12);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.Sliding_menu_Green_Foot_Print), languageCode)));
                    meterItem.setBaseline(i + 1);
                    userMeters.add(meterItem);
                }
            }
            // Second pass filters on isActive(), whose rule lives in UsageMeter; surviving entries
            // keep the order of larrMenuList.
            for (int i = 0; i < userMeters.size(); i++) {
                if (userMeters.get(i).isActive()) {
                    // Only the label, the string resource id and the menu id are copied from the
                    // meter; the six zeros and two false values are fixed constructor arguments,
                    // and the baseline is not passed on.
                    larrMenuItems.add(new DashboardModule(userMeters.get(i).getMeterType(), 0, 0, 0, 0, 0, 0, false, false, userMeters.get(i).getUsageCount(), userMeters.get(i).getCurrentReading()));
                }
            }
        } catch (Exception e) {
            // Any exception, including a null larrMenuList, is printed and swallowed, so callers
            // cannot tell a failed build from a menu with no enabled features.
            e.printStackTrace();
        }
        // Never null; holds only the modules built before any failure.
        return larrMenuItems;
    }

    /**
     * Works like buildMenuItems but takes ids directly from ModuleEntry.getModuleId(), and passes
     * each entry's isSelected() state on to DashboardModule.setSelected. It also knows ids 13, 14,
     * 100 and 101, which are added without any flag or permission check. Baselines again follow
     * the 1-based position in items, so skipped entries leave gaps.
     */
    public static ArrayList<DashboardModule> buildMenuItemsFromList(final ArrayList<ModuleEntry> items, final Context context, final String languageCode, final ScmDBHelper scmDBHelper, final AppPreferences appPreferences, final String[] larrMenuList) {
        ArrayList<DashboardModule> larrMenuItems = new ArrayList<>();
        try {
            ArrayList<UsageMeter> userMeters = new ArrayList<>();

            for (int i = 0; i < items.size(); i++) {
                // The id comes straight from the entry with no parsing step; an id matching no
                // branch below is skipped.
                int menuId = items.get(i).getModuleId();
                // Read for every entry but stored only by branches that call setFlagged. Ids 14,
                // 100 and 101 skip that call, so their modules take whatever isFlagged() returns
                // on a fresh UsageMeter.
                boolean isFlag = items.get(i).isSelected();
                // Same field filling and gating as in buildMenuItems, plus setFlagged recording
                // the entry's selected state.
                if (menuId == 1 && scmDBHelper.getFlag("MyAccount")) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_my_account);
                    meterItem.setCurrentReading(1);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_MyAccount), languageCode)));
                    meterItem.setBaseline(i + 1);
                    meterItem.setFlagged(isFlag);
                    userMeters.add(meterItem);
                }
                else if (menuId == 2 && scmDBHelper.getFlag("Billing")) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_billing);
                    meterItem.setCurrentReading(2);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Billing), languageCode)));
                    meterItem.setBaseline(i + 1);
                    meterItem.setFlagged(isFlag);
                    userMeters.add(meterItem);
                }
                else if (menuId == 3 && scmDBHelper.getFlag("Usage")) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_usage);
                    meterItem.setCurrentReading(3);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.Usage_USAGE), languageCode)));
                    meterItem.setBaseline(i + 1);
                    meterItem.setFlagged(isFlag);
                    userMeters.add(meterItem);
                }
                else if (menuId == 4 && scmDBHelper.getFlag("ConnectMe")
                        && GlobalAccess.getInstance().hasAccess("ConnectMe.Access")
                )
                {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_connect_me);
                    meterItem.setCurrentReading(4);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.ConnectMe_Dashbord_level), languageCode)));
                    meterItem.setBaseline(i + 1);
                    meterItem.setFlagged(isFlag);
                    userMeters.add(meterItem);
                }
                else if (menuId == 5 && scmDBHelper.getFlag("Outages")
                        && GlobalAccess.getInstance().hasAccess("Outage.Access")
                )
                {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_notification_outage);
                    meterItem.setCurrentReading(5);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Outage), languageCode)));
                    meterItem.setBaseline(i + 1);
                    meterItem.setFlagged(isFlag);
                    userMeters.add(meterItem);
                }
                else if (menuId == 6 && scmDBHelper.getFlag("Notification")) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_notifications);
                    meterItem.setCurrentReading(6);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Notification), languageCode)));
                    meterItem.setBaseline(i + 1);
                    meterItem.setFlagged(isFlag);
                    userMeters.add(meterItem);
                }
                else if (menuId == 7 && scmDBHelper.getFlag("Services")
                        && GlobalAccess.getInstance().hasAccess("Service.Access")
                ) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_services);
                    meterItem.setCurrentReading(7);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.Service_Dashboard_Label), languageCode)));
                    meterItem.setBaseline(i + 1);
                    meterItem.setFlagged(isFlag);
                    userMeters.add(meterItem);
                }
                else if (menuId == 8 && scmDBHelper.getFlag("Compare")
                        && GlobalAccess.getInstance().hasAccess("Compare.Access")
                ) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_compare_new);
                    meterItem.setCurrentReading(8);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Compare_Spending), languageCode)));
                    meterItem.setBaseline(i + 1);
                    meterItem.setFlagged(isFlag);
                    userMeters.add(meterItem);
                }
                else if (menuId == 9 && scmDBHelper.getFlag("SmartHome")
                        && GlobalAccess.getInstance().hasAccess("SmartHome.Access")
                ) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_smart_home);
                    meterItem.setCurrentReading(9);
                    if (SCMUtils.getStoredSettingCode() != 1) {
                        meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_SmartBuilding), languageCode)));
                    } else {
                        meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_SmartHome), languageCode)));
                    }
                    meterItem.setBaseline(i + 1);
                    meterItem.setFlagged(isFlag);
                    userMeters.add(meterItem);
                }
                else if (menuId == 10 && scmDBHelper.getFlag("EV")
                        && GlobalAccess.getInstance().hasAccess("EV.Access")
                ) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_electric_vehicle);
                    meterItem.setCurrentReading(10);
                    // Here the EV label comes from the EV key and passes through formatLabel,
                    // unlike the EV_Short key used in buildMenuItems, so the two build paths can
                    // show different text for id 10.
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.EV), languageCode)));
                    meterItem.setBaseline(i + 1);
                    meterItem.setFlagged(isFlag);
                    userMeters.add(meterItem);
                }
                else if (menuId == 11 && scmDBHelper.getFlag("Efficiency")
                        && GlobalAccess.getInstance().hasAccess("Efficiency.Access")
                ) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_efficiency);
                    meterItem.setCurrentReading(11);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Energy_Efficiency), languageCode)));
                    meterItem.setBaseline(i + 1);
                    meterItem.setFlagged(isFlag);
                    userMeters.add(meterItem);
                }
                else if (menuId == 12 && scmDBHelper.getFlag("FootPrint")) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_footprint);
                    meterItem.setCurrentReading(12);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.Sliding_menu_Green_Foot_Print), languageCode)));
                    meterItem.setBaseline(i + 1);
                    meterItem.setFlagged(isFlag);
                    userMeters.add(meterItem);
                }
                else if (menuId == 13) {
                    // Ids from 13 on are not gated: they are added whenever they appear in items,
                    // regardless of feature flags or GlobalAccess.
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_dark_three_dots);
                    meterItem.setCurrentReading(13);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.ML_More), languageCode)));
                    meterItem.setBaseline(i + 1);
                    meterItem.setFlagged(isFlag);
                    userMeters.add(meterItem);
                }
                else if (menuId == 14) {
                    // For id 14 the entry's selected state is dropped, because setFlagged is not
                    // called.
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_noti_icon);
                    meterItem.setCurrentReading(14);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.Notification_text), languageCode)));
                    meterItem.setBaseline(i + 1);
                    userMeters.add(meterItem);
                }
                else if (menuId == 100) {
                    // Ids 100 and 101 also ignore the entry's selected state. Above 14, only these
                    // two ids are recognized, and any other id is skipped.
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_home_icon);
                    meterItem.setCurrentReading(100);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.Common_Home_Option), languageCode)));
                    meterItem.setBaseline(i + 1);
                    userMeters.add(meterItem);
                }
                else if (menuId == 101) {
                    UsageMeter meterItem = new UsageMeter();
                    meterItem.setUsageCount(R.string.scm_usage_rate);
                    meterItem.setCurrentReading(101);
                    meterItem.setMeterType(AppConstants.Companion.formatLabel(scmDBHelper.getTextByKey(context.getString(R.string.Sliding_menu_Usagerate), languageCode)));
                    meterItem.setBaseline(i + 1);
                    userMeters.add(meterItem);
                }
            }
            // Builds modules only from active meters, then copies each meter's flagged state into
            // the module's selected state.
            for (int i = 0; i < userMeters.size(); i++) {
                if (userMeters.get(i).isActive()) {
                    DashboardModule module = new DashboardModule(userMeters.get(i).getMeterType(), 0, 0, 0, 0, 0, 0, false, false, userMeters.get(i).getUsageCount(), userMeters.get(i).getCurrentReading());
                    module.setSelected(userMeters.get(i).isFlagged());
                    larrMenuItems.add(module);
                }
            }
        } catch (Exception e) {
            // Handled as in buildMenuItems: a null items list or a failing lookup ends the build,
            // and whatever was collected so far is returned.
            e.printStackTrace();
        }
        return larrMenuItems;
    }

    /**
     * Shows a screen listing two themes, with the current one pre-checked, and reports the tapped
     * theme through callback before closing. Returns as soon as the dialog is shown, and the
     * choice arrives later on the main thread. callback must be non-null, because both theme click
     * handlers call it without a check. Must be called on the main thread with a context able to
     * host a dialog.
     */
    public static void showThemeDialog(final Context context, int iTheme, final ScmDBHelper scmDBHelper, final String languageCode, final ThemeSelectCallback callback) {
        // DialogWhenLarge makes the screen fill the window on small displays and float as a dialog
        // on large ones.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_DialogWhenLarge);
        // The title feature must be removed before setContentView, since window features cannot be
        // requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dashboard_style_selection_dialog);
        // This flag is needed for setStatusBarColor below to take effect.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // The primary color string must be parseable by Color.parseColor, which otherwise throws
        // IllegalArgumentException, so the dialog is never shown.
        dialog.getWindow().setStatusBarColor(Color.parseColor(AppPreferences.getInstance(context).getPrimaryColor()));
        SCMUtils.setViewBackgroundColor(dialog.findViewById(R.id.rl_layout_top), AppPreferences.getInstance(context).getPrimaryColor());

        TextView tvBack = dialog.findViewById(R.id.tv_back);
        final CheckedTextView chkStandardTheme = dialog.findViewById(R.id.chkStandardTheme);

        final CheckedTextView chkModernTheme = dialog.findViewById(R.id.chkModernTheme);

        TextView txtUIType = dialog.findViewById(R.id.txtUIType);
        TextView txtStandard = dialog.findViewById(R.id.txtStandard);
        TextView txtModernTheme = dialog.findViewById(R.id.txtModernTheme);
        TextView txtSelectTheme = dialog.findViewById(R.id.txtSelectTheme);
        // Logs the localized Standard label at error level; it has no effect on the dialog.
        LogUtils.error("DashBoardUtils","UI type" + scmDBHelper.getTextByKey(context.getResources().getString(R.string.ML_MyProfile_Setting_Standard), languageCode));
        txtUIType.setText(scmDBHelper.getTextByKey(context.getResources().getString(R.string.ML_SideMenu_Change_Theme), languageCode));
        txtStandard.setText(scmDBHelper.getTextByKey(context.getResources().getString(R.string.ML_MyProfile_Setting_Standard), languageCode));
        txtModernTheme.setText(scmDBHelper.getTextByKey(context.getResources().getString(R.string.ML_MyProfile_Setting_Modern), languageCode));
        txtSelectTheme.setText(scmDBHelper.getTextByKey(context.getResources().getString(R.string.ML_SideMenu_Change_Theme), languageCode));
        // The select-theme caption gets the same text as the header and is then hidden, so only
        // txtUIType shows it.
        txtSelectTheme.setVisibility(View.GONE);

        // Only 0 and 1 are recognized; any other iTheme leaves both options unchecked.
        if(iTheme == 0){
            chkStandardTheme.setChecked(true);
        }else if(iTheme == 1){
            chkModernTheme.setChecked(true);
        }

        // Tapping either option reports its index, 0 for Standard and 1 for Modern, even when that
        // theme is already checked, and closes the dialog without updating the checkmarks first.
        chkStandardTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("DashBoardUtils","Standard0");
                // The callback runs before dismiss, so the dialog is still open while the callback
                // works.
                callback.onThemeSelected(0);
                dialog.dismiss();
            }
        });
        chkModernTheme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.error("DashBoardUtils","Modern1");
                callback.onThemeSelected(1);
                dialog.dismiss();
            }
        });
        // Back closes the dialog without calling callback, so callers must read a missing callback
        // as no change.
        tvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // show() comes last so that every label, check state and listener is in place before the
        // dialog appears.
        dialog.show();
    }

    /**
     * Receives the built menu on the main thread; the list is never null but may be empty.
     */
    public interface MenuLoadCallback {
        void onMenuLoaded(ArrayList<DashboardModule> menuItems);
    }

    /**
     * Receives 0 for Standard or 1 for Modern, and is not called when the dialog is closed with
     * back.
     */
    public interface ThemeSelectCallback {
        void onThemeSelected(int theme);
    }
}
