/*
 * Each method packs its arguments into a parameter map under the server's field names and posts it
 * through the inherited postJson to a path under the REST base URL, passing the caller's tag along
 * with the request. The read and the save differ only in their path and fields; the answer goes to
 * the listener given to the constructor.
 */
package presenter;

import java.util.HashMap;

import app.callback.ResponseListener;
import app.request2.ApiClient;
import com.solsavo.scm_mobile.utilities.AppConstants;
import jsonparse.JsonParser2;

/**
 * The notification preference requests: read an account's channels per module and settings, and
 * save them (channels as the preference XML, budget limits and quiet hours).
 */
public class NotificationPresenter extends ApiClient {

    public NotificationPresenter(JsonParser2 parser, ResponseListener listener) {
        super(parser, listener);
    }

    /**
     * The account, user and language code are all the read needs; the channels and settings come
     * back in the answer.
     */
    public void fetchNotificationPreference(String tag, String accountNumber, String userId, String languageCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNumber);
        params.put("UserID", userId);
        params.put("LanguageCode", languageCode);
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "Notification/GetNotificationPreference", params, false, false);
    }

    /**
     * Every value is a string put into the map as given, with no checks or conversion here: the
     * budget thresholds, the quiet-hours flag with its hours, and the preference XML must already
     * be in the form the server expects.
     */
    public void saveNotificationPreference(String tag, String accountNumber, String userId, String fiftyNotify,
                                           String seventyFiveNotify, String ninetyNotify, String otherNotify,
                                           String hoursFrom, String hoursTo, String quietHours,
                                           String preferenceXml, String languageCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNumber);
        params.put("UserID", userId);
        params.put("BudgetFiftyNotify", fiftyNotify);
        params.put("BudgetSeventyFiveNotify", seventyFiveNotify);
        params.put("BudgetNinetyNotify", ninetyNotify);
        params.put("BudgetOtherNotify", otherNotify);
        params.put("HoursFrom", hoursFrom);
        params.put("HoursTo", hoursTo);
        params.put("IsQuietHours", quietHours);
        params.put("PreferenceXml", preferenceXml);
        params.put("LanguageCode", languageCode);
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "Notification/SetNotificationPreference", params, false, false);
    }
}
