/*
 * Static helpers shared by the screens: dialog and title calls that forward to
 * AppConstants.Companion, network and device queries, number, money and date formatting, upload
 * URLs, request bodies and the session values kept after login. Preferences are opened through
 * app(), so the session methods need no caller context, and every preference write ends in commit,
 * so values are on disk when the method returns. saveLoginData fills the user-id and module keys
 * that needsLogin and isModuleExist read. Many public methods are second names for one another.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppGlobals;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ggl.gujaratgas.R;
import com.google.gson.Gson;
import com.solsavo.scm_mobile.utilities.AesCipher;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.billing2.BillDetails;
import app.entity.UsageReport;
import app.media.AttachmentPreview;

/**
 * The app's general helpers: messages, network state, money and date formats, image URLs and the
 * session values saved after login. Preferences are the app's one preference file
 * (AppConstants.getPreferencesName()).
 */
public class AppUtils {

    /**
     * Short name for the AppConstants companion, which holds the key names, URLs and dialog code
     * these helpers forward to.
     */
    private static final AppConstants.Companion keys = AppConstants.Companion;

    /** The currency sign put before amounts. */
    public static final String currencyFormat = "\u20B9";

    /**
     * Day, month, year; the three date-pattern getters return it, and SalesAgreement.formatDate
     * formats SAP dates with it.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy";

    /**
     * The application object rather than an Activity, so the static session helpers work without a
     * caller's context.
     */
    private static Context app() {
        return AppGlobals.getInitialApplication();
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences(keys.getPreferencesName(), Context.MODE_PRIVATE);
    }

    // ---- messages ----

    public static void showAlertWithUpdate(Context context, String message) {
        // This and the next five one-message helpers all show the same OK dialog; they differ only
        // in name.
        keys.showOkDialog(context, message);
    }

    public static void showAlert(Context context, String message) {
        keys.showOkDialog(context, message);
    }

    public static void showAlertMessage(Context context, String message) {
        keys.showOkDialog(context, message);
    }

    public static void showMessage(Context context, String message) {
        keys.showOkDialog(context, message);
    }

    public static void showErrorDialog(Context context, String message) {
        keys.showOkDialog(context, message);
    }

    public static void showAlertDialog(Context context, String message) {
        keys.showOkDialog(context, message);
    }

    /**
     * Both six-argument forms pass title, text, button setting and button labels unchanged to the
     * same dialog builder.
     */
    public static void showAlertDialog(Context context, String title, String message, int buttons, String okText, String cancelText) {
        keys.showDialog(context, title, message, buttons, okText, cancelText);
    }

    public static void showConfirmDialog(Context context, String title, String message, int buttons, String okText, String cancelText) {
        keys.showDialog(context, title, message, buttons, okText, cancelText);
    }

    public static TextView createTitleView(Context context, String title) {
        return keys.getTitleView(context, title);
    }

    public static TextView createDialogTitle(Context context, String title) {
        return createTitleView(context, title);
    }

    public static TextView getDialogTitleView(Context context, String title) {
        return createTitleView(context, title);
    }

    public static TextView getCustomDialogTitle(Context context, String title) {
        return createTitleView(context, title);
    }

    public static void showAttachmentPreview(Context context, int layout, String path) {
        AttachmentPreview.showAttachmentPreview(context, layout, path);
    }

    // ---- network and device ----

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give null info; isConnected then needs a
        // usable connection, not one still connecting.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static String getDeviceAddress() {
        return keys.getLocalIpAddress();
    }

    public static String getDeviceId() {
        return keys.getDeviceId();
    }

    /** The certificate pins the app trusts. */
    public static List<String> getStringList() {
        // A single-element list holding the one configured pin; Collections.singletonList cannot
        // be changed by callers.
        return Collections.singletonList(keys.getCertificatePin());
    }

    /** The device's offset from UTC in minutes. */
    public static String getTimeZoneOffset() {
        // getOffset at the current instant includes daylight saving, and toMinutes truncates
        // toward zero: UTC+5:30 gives "330", UTC-5 gives "-300".
        return "" + TimeUnit.MILLISECONDS.toMinutes(TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    public static String getTimeZoneOffset(String screenName) {
        return getTimeZoneOffset();
    }

    public static boolean isLocationPermissionGranted(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // A null context or an unknown package also lands here and gives "".
            return "";
        }
    }

    /** When this build was installed or updated, as a date-time stamp. */
    public static String getApkCreationDate(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The pattern is a 12-hour clock with seconds and an AM/PM marker.
            return DateUtils.formatMillis(info.lastUpdateTime, "MM/dd/yyyy hh:mm:ss a");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width first, in pixels, for the current orientation, e.g. "1080x2400" in portrait.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    // ---- numbers and money ----

    public static String getCurrencyFormat() {
        return currencyFormat;
    }

    public static String getCurrencySymbol() {
        return currencyFormat;
    }

    public static String getDistanceFormat() {
        // The leading space lets it follow a number directly: "12" plus this gives "12 km".
        return " km";
    }

    /** The number in text, keeping digits and the decimal point ("0" when none). */
    public static String extractNumeric(String text) {
        // Everything but digits and dots is dropped, so "INR 1,234.50" gives "1234.50" and a minus
        // sign is lost; isNegativeAmount tells credits apart.
        String digits = text == null ? "" : text.replaceAll("[^0-9.]", "");
        return digits.isEmpty() ? "0" : digits;
    }

    /** A credit (a minus sign or a trailing CR). */
    public static boolean isNegativeAmount(String amount) {
        // Both checks run on trimmed text and the CR check ignores case: "-10" and "250.00 cr" are
        // credits, "250.00" is not.
        return amount != null && (amount.trim().startsWith("-") || amount.trim().toUpperCase(Locale.ENGLISH).endsWith("CR"));
    }

    /** text as a number with the given decimals and digit grouping; text itself when it is no number. */
    public static String formatNumber(String text, int decimals) {
        try {
            // The pattern follows decimals: 2 gives "#,##0.00", 0 or less gives "#,##0".
            StringBuilder pattern = new StringBuilder("#,##0");
            if (decimals > 0) {
                pattern.append('.');
                for (int i = 0; i < decimals; i++) {
                    pattern.append('0');
                }
            }
            // Grouping commas are stripped before parsing and English symbols are fixed, so
            // "1234.5" with 2 decimals gives "1,234.50" on any device locale; DecimalFormat rounds
            // half-even.
            return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(Double.parseDouble(text.replace(",", "").trim()));
        } catch (Exception e) {
            // Null text fails the parse and gives ""; other text that is no number comes back
            // unchanged.
            return text == null ? "" : text;
        }
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        try {
            // Surrounding spaces are trimmed; null, "" and decimals such as "1.5" all give the
            // default.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String nullToDefault(String text, String defaultValue) {
        // The literal text "null", in any case, is treated like a missing value.
        return text == null || text.equalsIgnoreCase("null") ? defaultValue : text;
    }

    public static String trimIfNotEmpty(String text) {
        return text == null || text.isEmpty() ? text : text.trim();
    }

    public static boolean isValidEmail(String email) {
        // Trimmed before matching Android's EMAIL_ADDRESS pattern, so padded input still passes;
        // null gives false.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** The card scheme of a card number, from its leading digits. */
    public static String getCardType(String number) {
        // Non-digits are removed first, so spaced or dashed numbers work. Prefixes are tested in
        // order: 4 is VISA, 51-55 or 22-27 MASTER, 34 or 37 AMEX, 6011, 65 or 644-649 DISCOVER,
        // anything else "".
        String n = number == null ? "" : number.replaceAll("[^0-9]", "");
        if (n.startsWith("4")) {
            return "VISA";
        } else if (n.matches("^(5[1-5]|2[2-7]).*")) {
            return "MASTER";
        } else if (n.matches("^3[47].*")) {
            return "AMEX";
        } else if (n.matches("^(6011|65|64[4-9]).*")) {
            return "DISCOVER";
        }
        return "";
    }

    public static String generateRandomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        // Each character is drawn from the 62 letters and digits by SecureRandom; length 0 gives
        // "", and a negative length makes the StringBuilder throw.
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }

    // ---- dates ----

    public static String getDateFormatPattern() {
        return DATE_FORMAT;
    }

    public static String getCurrentDateFormat() {
        return DATE_FORMAT;
    }

    public static String getDateFormat() {
        return DATE_FORMAT;
    }

    public static String reformatDate(String date, String fromPattern, String toPattern) {
        return DateUtils.convert(date, fromPattern, toPattern);
    }

    /** Whole days from now until date (MM/dd/yyyy, with or without a time); 0 when it does not parse. */
    public static int getRemainingDays(String date) {
        Date end = DateUtils.parseDate(date, "MM/dd/yyyy hh:mm:ss a", "MM/dd/yyyy");
        // toDays truncates toward zero: 36 hours ahead gives 1, 30 hours past gives -1, and a
        // parse failure gives 0, the same as a date later today.
        return end == null ? 0 : (int) TimeUnit.MILLISECONDS.toDays(end.getTime() - System.currentTimeMillis());
    }

    // ---- encryption and URLs ----

    public static String encrypt(String text) {
        try {
            // On any exception the trace is printed and "" returned, so callers get an empty
            // value, never an exception.
            return new AesCipher().encrypt(text, keys.getEncryptionKey()).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String encryptPassword(String password) {
        return encrypt(password);
    }

    private static String encode(String text) {
        try {
            // Form encoding in UTF-8, which every Java platform supports: "my bill.pdf" becomes
            // "my+bill.pdf", and null becomes "".
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** Where the server keeps a module's uploaded file or image. */
    public static String buildImageUrl(String name, String module) {
        // Only the name is encoded and module goes in as given, e.g. name "a b.jpg" in module
        // "Bill" gives the base plus "Uploads/Bill/a+b.jpg".
        return keys.baseUrl() + "Uploads/" + module + "/" + encode(name);
    }

    public static String getImageUrl(String name, String module) {
        return buildImageUrl(name, module);
    }

    public static String buildImageUrlWithWidth(String name, String module, int width) {
        return buildImageUrl(name, module) + "?width=" + width;
    }

    /** The upload address for a module's file, the file name sent encrypted. */
    public static String buildEncryptedImageUrl(String name, String module) {
        // The name is encrypted, then URL-encoded so the cipher text survives as a query value; if
        // encryption fails, FileName is empty.
        return keys.baseUrl() + "Upload.ashx?Module=" + encode(module) + "&FileName=" + encode(encrypt(name));
    }

    /** The request body: the parameters as a JSON object, or in a one-element array. */
    public static Object buildRequestJson(Map<String, ?> body, boolean isArrayBody) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : body.entrySet()) {
                // Null values become JSONObject.NULL because put with a plain null removes the
                // key, so the key would not be sent at all.
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            }
        } catch (JSONException e) {
            // The try wraps the whole loop, so after a failing entry the rest are skipped and the
            // body keeps only the entries already put.
            e.printStackTrace();
        }
        // With isArrayBody the object is wrapped once, e.g. [{"UserID":"u1"}].
        return isArrayBody ? new JSONArray().put(json) : json;
    }

    public static void loadImageWithProgress(Context context, String url, ProgressBar progressBar, ImageView imageView) {
        keys.loadImage(context, url, progressBar, imageView);
    }

    // ---- outage icons ----

    /** Set 1 (satellite map) or 2; planned outages ("2" or "planned") apart from current ones. */
    public static int getIconResource(int set, String type) {
        // A type of "2" or any text containing "plan" in any case counts as planned, e.g. "Planned
        // Outage"; null and other types are current.
        boolean planned = type != null && (type.equals("2") || type.toLowerCase(Locale.ENGLISH).contains("plan"));
        if (set == 1) {
            return planned ? R.drawable.outage_planned_light : R.drawable.outage_current_light;
        }
        return planned ? R.drawable.outage_planned : R.drawable.outage_current;
    }

    public static int getMarkerIcon(int set, String type) {
        return getIconResource(set, type);
    }

    // ---- session values ----

    /** A user is signed in. */
    public static boolean needsLogin() {
        // A missing or empty user-id value gives false; any stored value gives true.
        return !prefs().getString(keys.getUserIdKey(), "").isEmpty();
    }

    public static boolean canEdit() {
        return needsLogin();
    }

    /** The module code is among the user's modules. */
    public static boolean isModuleExist(String code) {
        // The modules are the comma list that saveLoginData stored from the report's utility
        // packages.
        return keys.containsItem(keys.splitCommaList(prefs().getString(keys.getModulesKey(), "")), code);
    }

    /**
     * Saves the signed-in user: its fields under their keys and the whole report (SCMUtils.getCurrentMeter).
     * The user ID setting keeps the login name that the login screen stores (remember-me refills it);
     * the server's user number stays in the report.
     */
    public static void saveLoginData(UsageReport report) {
        if (report == null) {
            // A null report leaves every saved value as it was.
            return;
        }
        // One editor and one commit, so all keys are written together. nullToDefault turns null or
        // "null" into "", the logged-in flag is the text "true", and the customer number fills
        // both the customer-id and login keys.
        prefs().edit()
                .putString(keys.getAccountNumberKey(), nullToDefault(report.getAccountNumber(), ""))
                .putString(keys.getCustomerIdKey(), nullToDefault(report.getCustomerNo(), ""))
                .putString(keys.getFeaturesKey(), nullToDefault(report.getRoleId(), ""))
                .putString(keys.getEmailKey(), nullToDefault(report.getEmailId(), ""))
                .putString(AppConstants.MeterType, nullToDefault(report.getMeterType(), ""))
                .putString(keys.getModulesKey(), nullToDefault(report.utilityPackages, ""))
                .putString(keys.getSapRateKey(), nullToDefault(report.getCustomerType(), ""))
                .putString(keys.getCityCodeKey(), nullToDefault(report.getCityCode(), ""))
                .putString(keys.getLoggedInKey(), "true")
                .putString(keys.getLoginKey(), nullToDefault(report.getCustomerNo(), ""))
                .putString(keys.getWelcomeNameKey(), nullToDefault(report.getName(), ""))
                .putString(keys.getCustomerTypeKey(), nullToDefault(report.getTemplateTypeIdHomeBusiness(), ""))
                .putString(keys.getLayoutFlagKey(), String.valueOf(report.isFlagged()))
                .putString(LOGIN_DATA, new Gson().toJson(report))
                .commit();
        // The payment mode goes to GlobalAccess rather than to the preference file, after the
        // commit.
        GlobalAccess.getInstance().saveSetting(nullToDefault(report.getPaymentMode(), ""));
    }

    /** The key of the saved user report. */
    public static final String LOGIN_DATA = "loginData";

    /** Saves the default account's values (its fields carry AccountNumber, MeterType, ZipCode, EV plan). */
    public static void saveDefaultAccount(BillDetails account) {
        if (account == null) {
            return;
        }
        // The remarks value fills both the account-number and the selected-account keys, in one
        // commit.
        prefs().edit()
                .putString(keys.getAccountNumberKey(), nullToDefault(account.getRemarks(), ""))
                .putString(AppConstants.MeterType, nullToDefault(account.getAccountNumber(), ""))
                .putString(keys.getZipCodeKey(), nullToDefault(account.getBillingPeriod(), ""))
                .putString(AppConstants.EVPlanDetail, nullToDefault(account.getDueDate(), ""))
                .putString(keys.getSelectedAccountKey(), nullToDefault(account.getRemarks(), ""))
                .commit();
    }

    public static void saveSessionToken(String token) {
        // A null token is stored as "", and commit writes it before returning.
        prefs().edit().putString(keys.getSessionTokenKey(), token == null ? "" : token).commit();
    }

    public static void savePreLoginToken(String token) {
        prefs().edit().putString(AppConstants.PRELOGIN_TOKEN, token == null ? "" : token).commit();
    }

    public static void saveMatrixSystemData(JSONArray data) {
        // The whole array is kept as text under "GetMetricSystemData"; null stores "".
        SharedPreferences.Editor editor = prefs().edit().putString("GetMetricSystemData", data == null ? "" : data.toString());
        // Each row's formats (DATE_FORMAT, DISTANCE_FORMAT) are kept under their own names, where the screens read them.
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject row = data.optJSONObject(i);
            // Rows that are not objects give an empty iterator and are skipped; if two rows share
            // a name, the later row's value is the one saved.
            for (java.util.Iterator<String> names = row == null ? Collections.<String>emptyIterator() : row.keys(); names.hasNext(); ) {
                String name = names.next();
                editor.putString(name, row.optString(name));
            }
        }
        editor.commit();
    }

    // ---- views ----

    public static int dpToPx(int dp) {
        return keys.dpToPx(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static float pixelsToSp(Context context, float px) {
        // scaledDensity includes the user's font scale: 48 px at a scaled density of 3 gives 16
        // sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static void hideKeyboard(Activity activity) {
        keys.hideKeyboard(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        keys.hideKeyboard(activity);
    }

    public static void setAdjustResizeMode(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public static void setMaxLength(EditText field, int length) {
        // Replaces the whole filter array, so any other filter already on the field is dropped.
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public static void setEnabledWithAlpha(View view, boolean enabled) {
        view.setEnabled(enabled);
        // Disabled views are drawn at half opacity, enabled ones fully opaque.
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    public static void setEditable(View view, boolean editable) {
        // Applies to the view and then every descendant; alphas multiply down the tree, so a
        // disabled child in a disabled group shows at 0.25.
        setEnabledWithAlpha(view, editable);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEditable(group.getChildAt(i), editable);
            }
        }
    }

    /** Makes a list inside a scroll view as tall as all its rows. */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        // The width is the list's current one, 0 before its first layout; UNSPECIFIED heights let
        // each row report its natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convert view asks the adapter for a new row view each time, so every row is
            // measured.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 5 rows of 100 px with 2 px dividers give 500 + 8 = 508,
        // and an empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
