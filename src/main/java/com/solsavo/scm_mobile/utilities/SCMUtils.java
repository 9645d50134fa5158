/*
 * Static helpers shared by the screens. Most of them reach the Application through AppGlobals and
 * then read preferences, the labels database or GlobalAccess on every call, so nothing is cached
 * here. Label lookups take a key, usually a string resource's value, and translate it with the
 * language code saved in preferences. Number parsers never throw and fall back to zero, and the
 * formatters are built on them. Colour setters take hex text and fall back to the primary theme
 * colour when it will not parse, while screen pickers choose the modern or older screens from the
 * server's navigation mode.
 */
package com.solsavo.scm_mobile.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppGlobals;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.google.android.gms.maps.model.LatLng;
import com.solsavo.room.db.ScmDBHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.entity.CustomerProfile;
import app.entity.UsageReport;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.LogUtils;

/**
 * The screens' shared helpers: labels from the labels database in the user's language, number and
 * date formats, theme colours on views, dialogs, sign-out and the screens to open.
 */
public class SCMUtils {

    /**
     * This shared AppConstants companion provides the preference key names, the base address, and
     * the dialog, title and keyboard helpers used throughout.
     */
    private static final AppConstants.Companion keys = AppConstants.Companion;

    /** Told which button of a choice dialog was pressed (0 the positive one, 1 the negative one). */
    public interface ChoiceCallback {
        void onChoice(int which);
    }

    /**
     * The Application comes from AppGlobals, so helpers need no Context passed in and keep no
     * reference to a screen.
     */
    private static Context app() {
        return AppGlobals.getInitialApplication();
    }

    /**
     * A new lookup runs on every call instead of being stored in a field; the same holds for db()
     * below.
     */
    private static AppPreferences prefs() {
        return AppPreferences.getInstance(app());
    }

    private static ScmDBHelper db() {
        return ScmDBHelper.getInstance(app());
    }

    // ---- labels ----

    public static String getLanguageCode() {
        // Read at every label lookup, so a language change saved in preferences applies to the
        // next label fetched.
        return prefs().getString(keys.getLanguageKey());
    }

    /** The label whose key is the string resource's value, in the user's language. */
    public static String getLocalizedString(int resId) {
        return translateLabel(app().getString(resId));
    }

    /**
     * getLabel, getLabelText(int), getTranslatedString, getResourceString and getErrorText all
     * return getLocalizedString's result and differ only in name.
     */
    public static String getLabel(int resId) {
        return getLocalizedString(resId);
    }

    public static String getLabelText(int resId) {
        return getLocalizedString(resId);
    }

    /**
     * Takes the key itself, with no string resource step first.
     */
    public static String getLabelText(String key) {
        return translateLabel(key);
    }

    public static String getTranslatedString(int resId) {
        return getLocalizedString(resId);
    }

    public static String getResourceString(int resId) {
        return getLocalizedString(resId);
    }

    public static String getErrorText(int resId) {
        return getLocalizedString(resId);
    }

    public static String translateLabel(String key) {
        // Every translate method and getLabelText(String) ends up here: one database query with
        // the key and the current language code.
        return db().getTextByKey(key, getLanguageCode());
    }

    public static String translateKey(String key) {
        // translateKey, translateText and translateDbValue all return translateLabel's result
        // unchanged.
        return translateLabel(key);
    }

    public static String translateText(String key) {
        return translateLabel(key);
    }

    public static String translateDbValue(String key) {
        return translateLabel(key);
    }

    public static int getMinLength(String controlId) {
        // The database stores the limit as text; a missing, blank or non-numeric value becomes 0
        // through parseIntOrZero, and "12.0" becomes 12.
        return parseIntOrZero(db().getMinLength(controlId));
    }

    public static int getMaxLength(String controlId) {
        return parseIntOrZero(db().getMaxLength(controlId));
    }

    // ---- text and numbers ----

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty, so "  " gives true; isEmptyString, isEmptyText and
        // isNullOrEmpty give the same answer.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmptyString(String text) {
        return isEmpty(text);
    }

    public static boolean isEmptyText(String text) {
        return isEmpty(text);
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    /** Empty, or the text "null" that the server sends for a missing value. */
    public static boolean isNullOrNullText(String text) {
        // The check trims and ignores case, so " NULL " also counts as missing.
        return isEmpty(text) || text.trim().equalsIgnoreCase("null");
    }

    public static boolean isNonEmptyList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isValidUrl(String url) {
        // The whole text must match the platform's web URL pattern; null gives false instead of an
        // error.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    public static boolean hasJsonKey(JSONObject json, String key) {
        // A key that is present but holds a JSON null counts as missing.
        return json != null && json.has(key) && !json.isNull(key);
    }

    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1 and the whole path is kept: "a/b/c.pdf" gives
        // "c.pdf", "c.pdf" stays as it is, and a trailing slash gives empty text.
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getCodeName(int code) {
        return String.valueOf(code);
    }

    private static String number(String text) {
        // Removes thousands separators and trims the ends before parsing, so " 1,234.5 " becomes
        // "1234.5"; null becomes empty text, which every parser below turns into 0.
        return text == null ? "" : text.replace(",", "").trim();
    }

    public static double parseDoubleOrZero(String text) {
        try {
            // Any parse failure, including empty text, gives 0, so callers cannot tell bad input
            // from a real zero.
            return Double.parseDouble(number(text));
        } catch (Exception e) {
            return 0d;
        }
    }

    public static Double parseDouble(String text) {
        // The boxed result is never null, because it always comes from parseDoubleOrZero.
        return parseDoubleOrZero(text);
    }

    public static float parseFloatOrZero(String text) {
        return (float) parseDoubleOrZero(text);
    }

    public static int parseIntOrZero(String text) {
        try {
            // Whole numbers parse directly. On failure the double route truncates toward zero:
            // "12.9" gives 12, "-3.7" gives -3, and "3000000000" clamps to Integer.MAX_VALUE under
            // Java's narrowing from double to int.
            return Integer.parseInt(number(text));
        } catch (Exception e) {
            return (int) parseDoubleOrZero(text);
        }
    }

    public static int toInt(String text) {
        return parseIntOrZero(text);
    }

    public static long parseLongOrZero(String text) {
        try {
            // Follows the same route as parseIntOrZero within long bounds: "7.5" gives 7 and
            // unreadable text gives 0.
            return Long.parseLong(number(text));
        } catch (Exception e) {
            return (long) parseDoubleOrZero(text);
        }
    }

    public static boolean parseBooleanSafe(String text) {
        // After trimming, only "true" in any case or exactly "1" count; "yes", "0" and null give
        // false.
        return text != null && (text.trim().equalsIgnoreCase("true") || text.trim().equals("1"));
    }

    public static float sumFloats(List<Float> values) {
        float sum = 0f;
        if (values != null) {
            for (Float value : values) {
                // Null entries add nothing, and a null list sums to 0.
                sum += value == null ? 0f : value;
            }
        }
        return sum;
    }

    public static String formatFixed(String text, int decimals) {
        // The English locale keeps a dot as the decimal mark on any device: "1,234.567" with 2
        // decimals gives "1234.57", without grouping.
        return String.format(Locale.ENGLISH, "%." + decimals + "f", parseDoubleOrZero(text));
    }

    /**
     * text as a number: with format when given, else with the given decimals (none when
     * useDecimal is false), grouped when grouping, after the currency sign when currency.
     */
    public static String formatDecimalString(String text, boolean currency, int decimals, boolean grouping, DecimalFormat format) {
        // Unreadable text is formatted as 0, so the result is never empty; with 2 decimals it
        // reads "0.00".
        double value = parseDoubleOrZero(text);
        String formatted;
        if (format != null) {
            // When the caller passes a format it is used as is, and decimals and grouping are
            // ignored.
            formatted = format.format(value);
        } else {
            // The pattern is built from the flags: grouping with 2 decimals gives "#,##0.00", so
            // "1234.5" prints as "1,234.50". With 0 or fewer decimals there is no fraction, and
            // 1234.5 prints as "1,234" because DecimalFormat rounds half-even.
            StringBuilder pattern = new StringBuilder(grouping ? "#,##0" : "0");
            if (decimals > 0) {
                pattern.append('.');
                for (int i = 0; i < decimals; i++) {
                    pattern.append('0');
                }
            }
            // English symbols keep comma grouping and a dot decimal mark whatever the device
            // locale.
            formatted = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
        }
        // The symbol is placed directly before the text with no space, so it also comes before a
        // minus sign.
        return (currency ? AppUtils.getCurrencySymbol() : "") + formatted;
    }

    public static String formatAxisValue(String text, boolean currency, int decimals, boolean useDecimal, DecimalFormat format) {
        // Axis labels are always grouped. With useDecimal false, both decimals and the caller's
        // format are dropped, so "1234.56" shows as "1,235".
        return formatDecimalString(text, currency, useDecimal ? decimals : 0, true, useDecimal ? format : null);
    }

    public static String convertToDecimal(String text, Boolean currency, int decimals, Boolean useDecimal, DecimalFormat format) {
        // Null flags count as false, so a null useDecimal gives whole numbers and a null currency
        // gives no symbol.
        return formatAxisValue(text, Boolean.TRUE.equals(currency), decimals, Boolean.TRUE.equals(useDecimal), format);
    }

    // ---- dates ----

    /** date from fromPattern to toPattern; utc is for dates sent in UTC, which keep their day here. */
    public static String formatDate(String fromPattern, String toPattern, String date, boolean utc) {
        // Parsing and the handling of bad input belong to DateUtils.convert, which takes the date
        // first and then the source and target patterns.
        return DateUtils.convert(date, fromPattern, toPattern);
    }

    public static String formatCurrentDate(String pattern) {
        // Formats the device clock's current moment in the given pattern.
        return DateUtils.formatDate(new Date(), pattern);
    }

    /** A "from-to" range of server dates shown in the app's date pattern. */
    public static String formatDateRange(String range, String serverPattern, String locale) {
        if (range == null) {
            return "";
        }
        // Because the text is split on every hyphen, each piece is one date only when the server
        // pattern itself has no hyphen; text with no hyphen becomes a single piece shown alone.
        String[] dates = range.split("-");
        StringBuilder text = new StringBuilder();
        for (String date : dates) {
            if (text.length() > 0) {
                text.append(" - ");
            }
            String converted = DateUtils.convert(date.trim(), serverPattern, AppUtils.getDateFormatPattern());
            // A piece that converts to empty text is shown trimmed and as sent, so one bad date
            // does not blank the whole range.
            text.append(converted.isEmpty() ? date.trim() : converted);
        }
        return text.toString();
    }

    public static String getTimeZoneOffset() {
        return AppUtils.getTimeZoneOffset();
    }

    public static boolean is24HourFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    public static Locale getLocale() {
        // Always English, whatever the device language or the chosen label language.
        return Locale.ENGLISH;
    }

    // ---- the signed-in user ----

    public static String getUserId() {
        return prefs().getString(keys.getUserIdKey());
    }

    public static boolean isLoggedIn() {
        return GlobalAccess.getInstance().isUserLoggedIn();
    }

    /** The feature flag that hides a service form's Submit and Save and disables paying a disconnection's charges: off. */
    public static boolean isFeatureEnabled() {
        return false;
    }

    public static boolean isUserLinked() {
        // Being linked is tested exactly as being signed in.
        return isLoggedIn();
    }

    /** The signed-in user's report (the current meter and account). */
    public static UsageReport getCurrentMeter() {
        return GlobalAccess.getInstance().getAccountDetails();
    }

    /** The customer type code saved at login: 1 residential, 2, 3 and 5 business. */
    public static int getStoredSettingCode() {
        // A missing or non-numeric saved value gives 0, which matches none of the listed codes;
        // getCustomerSegment, getClientType and getRateCategory all return this same number.
        return parseIntOrZero(prefs().getString(keys.getCustomerTypeKey()));
    }

    public static int getCustomerSegment() {
        return getStoredSettingCode();
    }

    public static int getClientType() {
        return getStoredSettingCode();
    }

    public static int getRateCategory() {
        return getStoredSettingCode();
    }

    public static int getRangeMode() {
        // Always 0; nothing stored is read.
        return 0;
    }

    public static void saveLatLng(double latitude, double longitude) {
        // Saved as decimal text under two separate keys, so a reader has to parse both back.
        prefs().putString(keys.getLatitudeKey(), String.valueOf(latitude));
        prefs().putString(keys.getLongitudeKey(), String.valueOf(longitude));
    }

    // ---- modules ----

    /** The server's navigation mode (1 or true) turns on the modern screens and bottom module bar. */
    public static boolean isModernUiEnabled() {
        // Null settings or a null mode keep the older screens; the mode is trimmed, and "TRUE" in
        // any case counts as on.
        CustomerProfile settings = GlobalAccess.getInstance().getScmSettings();
        String mode = settings == null ? null : settings.getNavigationMode();
        return mode != null && (mode.trim().equals("1") || mode.trim().equalsIgnoreCase("true"));
    }

    public static boolean isModernTheme() {
        return isModernUiEnabled();
    }

    public static boolean isSubmoduleMenuEnabled() {
        return isModernUiEnabled();
    }

    public static boolean isEmergencyDialEnabled() {
        return db().getFlag("EmergencyNumbers");
    }

    private static Class<?> screen(String name) {
        try {
            // Screens are looked up by name under the app's package at run time, so these names
            // must match the class names exactly, including case (Usage and Compare start with
            // capitals). A missing class throws IllegalStateException when the screen is
            // requested, not at build time.
            return Class.forName("com.solsavo.scm_mobile." + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Class<?> getLoginClass(Context context) {
        return screen("login.controller.Login_ScreenNew");
    }

    public static Class<?> getDashboardClass(Context context) {
        // Chosen on every call, so a change of navigation mode in GlobalAccess takes effect the
        // next time a screen is opened.
        return screen(isModernUiEnabled() ? "dashboard.controller.ActModernDashboard" : "dashboard.controller.Dashboard_Screen");
    }

    public static Class<?> getHomeActivity(Context context) {
        return getDashboardClass(context);
    }

    public static Class<?> getHomeActivityClass(Context context) {
        return getDashboardClass(context);
    }

    public static Class<?> getLauncherActivity(Context context) {
        // Signed-in users start at the dashboard chosen by mode; everyone else starts at login.
        return isLoggedIn() ? getDashboardClass(context) : getLoginClass(context);
    }

    public static Intent getUsageIntent(Context context) {
        // The same mode test picks the modern or older usage screen, and getCompareIntent does the
        // same for the compare screens.
        return new Intent(context, screen(isModernUiEnabled() ? "Usage.controller.ActModernUsage" : "Usage.controller.UsageMainScreenActivity"));
    }

    public static Intent getCompareIntent(Context context) {
        return new Intent(context, screen(isModernUiEnabled() ? "Compare.controller.ActModernCompare" : "Compare.controller.CompareSpending_Screen"));
    }

    public static void openUsageScreen(Context context) {
        // Callers pass an Activity, because these intents do not set FLAG_ACTIVITY_NEW_TASK, which
        // the platform requires when starting from a Context that is not an Activity.
        context.startActivity(getUsageIntent(context));
    }

    public static void openCompareScreen(Context context) {
        context.startActivity(getCompareIntent(context));
    }

    // ---- sign-out ----

    /** Forgets the session (keys, caches, user data) and opens the login screen afresh. */
    public static void logout(AppPreferences preferences, Activity activity) {
        // A null preferences argument falls back to the shared instance.
        AppPreferences p = preferences != null ? preferences : prefs();
        // The stored keys are removed first and the in-memory user data in GlobalAccess after
        // them, so both copies are cleared before the login screen starts.
        p.remove(keys.getSessionKey());
        p.remove(keys.getLoggedInKey());
        p.remove(keys.getUserIdKey());
        p.remove(AppUtils.LOGIN_DATA);
        GlobalAccess.getInstance().resetUserData();
        Intent intent = new Intent(activity, getLoginClass(activity));
        // NEW_TASK together with CLEAR_TASK removes every screen in the task, so Back from login
        // cannot return to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void performLogout(Activity activity, ScmDBHelper dbHelper, String language, AppPreferences preferences) {
        logout(preferences, activity);
    }

    public static void showLogoutDialog(final Activity activity, ScmDBHelper dbHelper, String language, final AppPreferences preferences) {
        // The title, message and both button labels are looked up with the given dbHelper and
        // language, not the stored language code. Yes signs out; No only closes the dialog.
        new AlertDialog.Builder(activity)
                .setCustomTitle(keys.getTitleView(activity, dbHelper.getTextByKey(activity.getString(R.string.Common_Message), language)))
                .setMessage(dbHelper.getTextByKey(activity.getString(R.string.Common_Confirm_Logout), language))
                .setPositiveButton(dbHelper.getTextByKey(activity.getString(R.string.Common_Yes), language), (dialog, which) -> logout(preferences, activity))
                .setNegativeButton(dbHelper.getTextByKey(activity.getString(R.string.Common_No), language), (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void shareApp(Context context) {
        // Shares the https store link, which opens in any browser; the chooser is shown without a
        // title.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getPlayStoreWebUrl());
        context.startActivity(Intent.createChooser(intent, null));
    }

    // ---- app and store ----

    public static String getVersionName() {
        return AppUtils.getAppVersion(app());
    }

    public static String getVersionLabel() {
        // The localized label and the version name, joined by one space.
        return getLocalizedString(R.string.ML_Dashboard_Version) + " " + getVersionName();
    }

    public static String getPlayStoreAppUrl() {
        // A store app opens the market: scheme when one is installed; getFeedbackUrl returns this
        // form and getFeedbackFallbackUrl the https form below.
        return "market://details?id=" + app().getPackageName();
    }

    public static String getPlayStoreWebUrl() {
        return "https://play.google.com/store/apps/details?id=" + app().getPackageName();
    }

    public static String getFeedbackUrl() {
        return getPlayStoreAppUrl();
    }

    public static String getFeedbackFallbackUrl() {
        return getPlayStoreWebUrl();
    }

    public static boolean isMapsInstalled(Context context) {
        try {
            // Asks the package manager for the maps package; the exception is the only sign that
            // it is not installed.
            context.getPackageManager().getPackageInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null telephony service counts as not ready, as does any state other than
        // SIM_STATE_READY, such as absent or locked.
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    // ---- URLs and JSON ----

    public static String buildServiceUrl(String baseUrl, String method) {
        // Adds a slash only when the base lacks one: "x/api" with "GetBill" gives "x/api/GetBill",
        // and "x/api/" gives the same. The method is appended as given.
        return (baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") + method;
    }

    public static String buildResourceUrl(String controller, String method) {
        // The controller is joined to the base address with no separator added; only the join
        // before the method is checked for a slash.
        return buildServiceUrl(keys.getBaseUrl() + controller, method);
    }

    public static JSONArray toJsonIntArray(List<Integer> values) {
        // A null list gives an empty array instead of an error.
        JSONArray array = new JSONArray();
        if (values != null) {
            for (Integer value : values) {
                array.put(value);
            }
        }
        return array;
    }

    public static JSONArray toJsonLatLngArray(List<LatLng> points) {
        JSONArray array = new JSONArray();
        if (points != null) {
            for (LatLng point : points) {
                try {
                    // Each point becomes an object with Latitude and Longitude keys, in list
                    // order. org.json rejects NaN or infinite coordinates with JSONException, and
                    // that point is logged and skipped while the others are kept.
                    array.put(new JSONObject().put("Latitude", point.latitude).put("Longitude", point.longitude));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }

    // ---- log ----

    public static void logError(String tag, String message) {
        LogUtils.error(tag, message);
    }

    public static void printLog(String tag, String message) {
        LogUtils.debug(tag, message);
    }

    // ---- dialogs ----

    public static void hideKeyboard(Context context) {
        // Only an Activity can hide its keyboard here; any other context is ignored without an
        // error.
        if (context instanceof Activity) {
            keys.hideKeyboard((Activity) context);
        }
    }

    public static ProgressDialog showLoader(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        // The loading label is looked up in the current language, and three dots are added after
        // it.
        dialog.setMessage(db().getTextByKey("ML_Common_Lbl_Loading", getLanguageCode()) + "...");
        // Not cancelable, so Back does not close it; the caller has to close it with hideLoader.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void hideLoader(Dialog dialog) {
        // Null or an already closed dialog is ignored, so calling this more than once does nothing
        // extra.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static ProgressDialog showBillingProgressDialog(Activity activity, ScmDBHelper dbHelper, String language) {
        return showLoader(activity);
    }

    public static void showAlertDialog(Context context, String title, String message, int buttons, String okText, String cancelText) {
        keys.showDialog(context, title, message, buttons, okText, cancelText);
    }

    public static AlertDialog.Builder createAlertBuilder(Activity activity, String title, String message) {
        // The title goes in a custom view from AppConstants instead of setTitle; the caller adds
        // buttons and shows the dialog.
        return new AlertDialog.Builder(activity).setCustomTitle(keys.getTitleView(activity, title)).setMessage(message);
    }

    /** A dialog whose buttons report 0 (ok) or 1 (cancel, shown when cancelText is set) to callback. */
    public static void showChoiceDialog(Activity activity, String title, String message, String okText, String cancelText,
                                        final ChoiceCallback callback, boolean cancelable) {
        AlertDialog.Builder builder = createAlertBuilder(activity, title, message).setCancelable(cancelable)
                .setPositiveButton(okText, (dialog, which) -> callback.onChoice(0));
        // Empty or blank cancelText leaves only the OK button, so the callback can only receive 0.
        if (!isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, (dialog, which) -> callback.onChoice(1));
        }
        // When the dialog is cancelable, Back or a tap outside closes it without calling the
        // callback, so callers that need an answer pass false.
        builder.show();
    }

    /** The server's answer to a payment (its Message, else the amount and date paid); OK reports 0. */
    public static void showPaymentSuccessDialog(JSONObject result, Activity activity, GlobalAccess globalAccess, ScmDBHelper dbHelper,
                                                String language, String amount, String date, ChoiceCallback callback) {
        // optString gives empty text for a missing key, and the server's "null" text is treated
        // the same way.
        String message = result == null ? "" : result.optString("Message");
        if (isNullOrNullText(message)) {
            // Fallback message: the currency symbol, the amount as given, then the date in
            // brackets.
            message = AppUtils.getCurrencySymbol() + amount + " (" + date + ")";
        }
        // No cancel text and not cancelable, so OK is the only way out, and it reports 0.
        showChoiceDialog(activity, dbHelper.getTextByKey(activity.getString(R.string.Common_Message), language), message,
                dbHelper.getTextByKey(activity.getString(R.string.Common_OK), language), "", callback, false);
    }

    public static void showPaymentResult(JSONObject result, Activity activity, GlobalAccess globalAccess, ScmDBHelper dbHelper,
                                         String language, String amount, String date, ChoiceCallback callback) {
        showPaymentSuccessDialog(result, activity, globalAccess, dbHelper, language, amount, date, callback);
    }

    public static void showMeterSelectionDialog(Activity activity, final List<app.equipment.ReadingStatus> campaigns,
                                                final app.callbacks.CampaignPickListener listener) {
        // Row i shows item i's status message, and tapping a row hands back the item at the same
        // index, so the list must not change while the dialog is open.
        String[] names = new String[campaigns.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = campaigns.get(i).getStatusMessage();
        }
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> listener.onPicked(campaigns.get(which))).show();
    }

    public static void showUsageMeterDialog(Activity activity, final List<app.equipment.EquipmentInfo> meters,
                                            final app.callbacks.MeterPickListener listener) {
        // Same as above: row i shows meter i's device text, and a tap hands back that same meter.
        String[] names = new String[meters.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = meters.get(i).getDevice();
        }
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> listener.onPicked(meters.get(which))).show();
    }

    public static ListAdapter createSingleChoiceAdapter(Context context, List<? extends CharSequence> items) {
        // Copies the items into a new ArrayList so the adapter owns a list that can grow.
        // ArrayAdapter's add and remove would fail on the fixed-size Arrays.asList view, and
        // changes never reach the caller's list.
        return new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_single_choice, new java.util.ArrayList<CharSequence>(items));
    }

    public static ListAdapter createSingleChoiceAdapter(Context context, CharSequence[] items) {
        return createSingleChoiceAdapter(context, Arrays.asList(items));
    }

    public static ListAdapter createSingleChoiceItems(Context context, List<? extends CharSequence> items) {
        // The createSingleChoiceItems, toChoiceItems and getDialogItems versions all build this
        // same adapter.
        return createSingleChoiceAdapter(context, items);
    }

    public static ListAdapter createSingleChoiceItems(Context context, CharSequence[] items) {
        return createSingleChoiceAdapter(context, items);
    }

    public static ListAdapter toChoiceItems(Context context, List<? extends CharSequence> items) {
        return createSingleChoiceAdapter(context, items);
    }

    public static ListAdapter toChoiceItems(Context context, CharSequence[] items) {
        return createSingleChoiceAdapter(context, items);
    }

    public static ListAdapter getDialogItems(Context context, CharSequence[] items) {
        return createSingleChoiceAdapter(context, items);
    }

    // ---- fragments ----

    public static void addToBackStack(FragmentTransaction transaction, String name) {
        // Only records the transaction on the back stack; committing it is left to the caller.
        transaction.addToBackStack(name);
    }

    public static void showFragmentMessage(FragmentTransaction transaction, String name) {
        // Does exactly what addToBackStack does and shows nothing by itself.
        transaction.addToBackStack(name);
    }

    // ---- colours and views ----

    public static String getPrimaryColorHex() {
        // Formats the ARGB int as eight hex digits with alpha first: opaque 0xFF336699 gives
        // "#FF336699", which Color.parseColor accepts back.
        return String.format("#%08X", app().getResources().getColor(R.color.apptheme_primary_color));
    }

    public static String getSecondaryColorHex() {
        return String.format("#%08X", app().getResources().getColor(R.color.apptheme_secondary_color));
    }

    private static int color(String hex) {
        try {
            // Accepts "#RRGGBB" or "#AARRGGBB"; null, empty or malformed text falls back to the
            // primary theme colour, so a bad saved colour shows the primary colour instead of
            // throwing.
            return Color.parseColor(hex);
        } catch (Exception e) {
            return Color.parseColor(getPrimaryColorHex());
        }
    }

    public static ColorStateList getButtonColorStateList() {
        // The same colour applies to every state, so pressed and disabled look alike.
        return ColorStateList.valueOf(color(prefs().getThemeColor()));
    }

    public static Typeface getRegularTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public static GradientDrawable createRoundedGradient(int strokeWidth, int strokeColor, int fillColor, int radius) {
        // Each call makes a new drawable, so views given one never share later changes to stroke
        // or fill. Widths and radius are in pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createStrokedGradient(int strokeWidth, int strokeColor, int fillColor) {
        // Corner radius 0 gives square corners.
        return createRoundedGradient(strokeWidth, strokeColor, fillColor, 0);
    }

    public static Drawable createPlaceholderDrawable(Context context) {
        return new ColorDrawable(Color.LTGRAY);
    }

    public static void setBackground(View view, String hex) {
        // Null views are skipped, so setViewsBackgroundColor and the other callers can pass views
        // that may be missing.
        if (view != null) {
            view.setBackgroundColor(color(hex));
        }
    }

    public static void applyBackgroundColor(View view, String hex) {
        setBackground(view, hex);
    }

    public static void setViewBackgroundColor(View view, String hex) {
        setBackground(view, hex);
    }

    public static void setToolbarBackground(View view, Context context) {
        // Uses the saved theme colour, falling back to the primary colour when that does not
        // parse.
        setBackground(view, prefs().getThemeColor());
    }

    public static void setViewsBackgroundColor(String hex, View... views) {
        for (View view : views) {
            setBackground(view, hex);
        }
    }

    public static void applyDividerColor(String hex, View... views) {
        setViewsBackgroundColor(hex, views);
    }

    public static void setStatusBarColor(Activity activity, String hex) {
        if (activity != null) {
            // Window.setStatusBarColor exists from API 21; a null activity is skipped.
            activity.getWindow().setStatusBarColor(color(hex));
        }
    }

    public static void applyStatusBarColor(Activity activity, String hex) {
        setStatusBarColor(activity, hex);
    }

    public static void applyStatusBarColor(Activity activity) {
        setStatusBarColor(activity, prefs().getThemeColor());
    }

    public static void setGradientColors(View view, int[] colors) {
        // The colours run left to right in array order and replace any existing background.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        view.setBackground(drawable);
    }

    public static void applyGradientBackground(View view, int[] colors) {
        setGradientColors(view, colors);
    }

    /** A white view with a border of width in the colour. */
    public static void setGradientStrokeColor(View view, String hex, int width) {
        // Replaces any existing background with square corners.
        view.setBackground(createRoundedGradient(width, color(hex), Color.WHITE, 0));
    }

    public static void setBorderColor(View view, String hex, int width) {
        setGradientStrokeColor(view, hex, width);
    }

    /** Outlines the views in the colour, keeping a fill they already have (a selected tab's); white where they have none. */
    public static void setStrokeForViews(String hex, int width, View... views) {
        for (View view : views) {
            if (view.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) view.getBackground().mutate()).setStroke(width, color(hex));
            } else {
                setGradientStrokeColor(view, hex, width);
            }
        }
    }

    /** Style 1 fills the views with the colour (their words white), others draw it as their border (of width style). */
    public static void applyButtonTheme(String hex, int style, View... views) {
        for (View view : views) {
            // Each view gets its own new drawable through the single-view method below.
            applyButtonTheme(view, hex, style);
        }
    }

    public static void applyButtonTheme(View view, String hex, int style) {
        if (style == 1) {
            // Filled style: border and fill in the same colour, with an 8-pixel corner radius.
            view.setBackground(createRoundedGradient(1, color(hex), color(hex), 8));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
            }
        } else {
            // Here style is also the border width in pixels, so 2 draws a 2-pixel border on white,
            // with the text in the colour.
            view.setBackground(createRoundedGradient(style, color(hex), Color.WHITE, 8));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color(hex));
            }
        }
    }

    public static void applyThemeColor(String hex, int style, View... views) {
        // Gives the same result as applyButtonTheme for every view.
        applyButtonTheme(hex, style, views);
    }

    public static void setBadgeColors(TextView view, int background, int text) {
        // No stroke and a 50-pixel radius fully round the ends of views up to 100 pixels tall,
        // giving a pill or a circle.
        view.setBackground(createRoundedGradient(0, background, background, 50));
        view.setTextColor(text);
    }

    public static void setProgressTint(ProgressBar bar, int color) {
        // Tints the progress track's filled part only; available from API 21.
        bar.setProgressTintList(ColorStateList.valueOf(color));
    }

    public static void setProgressBarColor(ProgressBar bar, String hex) {
        // SRC_IN keeps the spinner's shape and replaces its colour; only the indeterminate
        // drawable is tinted.
        bar.getIndeterminateDrawable().setColorFilter(color(hex), PorterDuff.Mode.SRC_IN);
    }

    /** Whether the colour is the theme colour the layouts start with, which the saved theme colour replaces. */
    public static boolean isThemeColor(int textColor) {
        // Compares whole ARGB ints, so a colour that differs only in alpha does not match.
        return textColor == AppGlobals.getInitialApplication().getResources().getColor(R.color.apptheme_primary_color);
    }

    public static void setTextViewColor(Context context, TextView view) {
        // Reads the preferences of the given context; an unreadable saved colour gives the primary
        // colour.
        view.setTextColor(color(AppPreferences.getInstance(context).getThemeColor()));
    }

    public static void styleRadioButton(Context context, RadioButton button) {
        // Tints the button's check mark only; the label text keeps its colour.
        button.setButtonTintList(ColorStateList.valueOf(color(AppPreferences.getInstance(context).getThemeColor())));
    }

    public static void tintCursor(EditText field, String hex) {
        // Sets the colour used to highlight selected text in the field.
        field.setHighlightColor(color(hex));
    }

    /** Right-to-left languages lay the view out from the right. */
    public static void styleViewForLanguage(View view, String language, int unused) {
        // A null language becomes an empty locale, which lays out left to right, while "ar" or
        // "he" gives right to left.
        boolean rtl = TextUtils.getLayoutDirectionFromLocale(new Locale(language == null ? "" : language)) == View.LAYOUT_DIRECTION_RTL;
        view.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    public static void setMaxLength(EditText field, int length) {
        // Replaces every filter already on the field, not just an earlier length limit.
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public static void addItemDivider(Context context, RecyclerView list) {
        // Decorations add up, so calling this twice on one list draws two dividers per row.
        list.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    }

    /**
     * Reads the image at the address and scales it to width x height; null when it cannot be read.
     * Blocks, so callers run it off the main thread.
     */
    public static android.graphics.Bitmap downloadScaledBitmap(String url, int width, int height) {
        // try-with-resources closes the stream on both success and failure.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
            // Scaling ignores the aspect ratio. A width or height of zero or less makes
            // createScaledBitmap throw, and the catch turns that into null.
            return bitmap == null ? null : android.graphics.Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception e) {
            return null;
        }
    }
}
