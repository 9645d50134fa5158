/*
 * Constants for the error texts shown to users, each worked out once when the interface is first
 * initialized. The no-internet text comes from the app's text database by key and saved language,
 * and the service-unavailable text comes from SCMUtils. Each falls back to a fixed English
 * sentence when missing. The aliases below all point at those two strings or at fixed values.
 */
package app.config;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

public interface ErrorMessages {
    /**
     * Looks up the text by its string resource key and the language key stored in preferences.
     * This runs on first use of any constant here, so the GlobalAccess application context must
     * already be set by then.
     */
    static String noInternetMessage = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()).getTextByKey(
            GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_No_InternetConnection),
            AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey()));
    /**
     * Null, the word "null" in any letter case, or an empty string all count as missing. This line
     * must come after noInternetMessage, because interface fields are initialized in source order.
     */
    String noInternetFallbackMessage = noInternetMessage == null || noInternetMessage.equalsIgnoreCase("null") || noInternetMessage.isEmpty() ?
            "Seems like there is a problem with your internet connection. Check your network and try again." : noInternetMessage;
    String serviceUnavailableMessage = SCMUtils.getLocalizedString(R.string.Common_Service_Unavailable);
    /**
     * Uses the English sentence when SCMUtils.isNullOrNullText reports the localized text as
     * missing.
     */
    String inconvenienceMessage = SCMUtils.isNullOrNullText(serviceUnavailableMessage) ?
            "We apologize for the inconvenience but the service is currently unavailable, please try again later." : serviceUnavailableMessage;

    // The other names the code uses: the no-internet result, the general failure text, and codes.
    String NO_NETWORK = noInternetFallbackMessage, NETWORK_ERROR = noInternetFallbackMessage, networkError = noInternetFallbackMessage;
    String GENERIC_ERROR = inconvenienceMessage, DEFAULT_ERROR = inconvenienceMessage, DEFAULT_MESSAGE = inconvenienceMessage,
            defaultMessage = inconvenienceMessage, generic = inconvenienceMessage, SOMETHING_WRONG = inconvenienceMessage,
            PARSING_ERROR = inconvenienceMessage;
    /**
     * The session texts are fixed English and are not localized.
     */
    String SESSION_EXPIRED = "Session Expired", SESSION_ERROR = SESSION_EXPIRED, sessionExpired = SESSION_EXPIRED;
    /**
     * The success code is kept as a string, not a number.
     */
    String successCode = "1";
    String EMPTY_MESSAGE = "";
}
