/*
 * Posts outage queries to Outage/GetOutageData under the configured base URL, passing the caller's
 * tag to postJson with the request. Both methods build the same parameter map, and the second also
 * adds UserID. The parser and listener given to the constructor go straight to ApiClient.
 */
package app.outage;

import app.callback.ResponseListener;
import app.request2.ApiClient;
import com.solsavo.scm_mobile.utilities.AppConstants;
import jsonparse.JsonParser2;

import java.util.HashMap;

public class OutageService extends ApiClient {

    public OutageService(JsonParser2 parser, ResponseListener listener) {
        super(parser, listener);
    }

    /**
     * Values go into the map exactly as given, nulls included, with no checks here.
     */
    public void fetchOutageData(String tag, String languageCode, String mode, String isPlannedOutage, String offsetToBeFetched, String isPreLogin, String searchString) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", languageCode);
        params.put("Mode", mode);
        params.put("IsPlannedOutage", isPlannedOutage);
        params.put("OffSet", offsetToBeFetched);
        params.put("IspreLogin", isPreLogin);
        params.put("SearchString", searchString);
        postJson(tag, null, AppConstants.constants.getBaseUrl() + "Outage/GetOutageData",
                params, false, false);
    }

    /**
     * Same request as fetchOutageData plus a UserID entry; the two parameter lists must be kept in
     * step when one changes.
     */
    public void fetchOutageDataWithUserId(String tag, String languageCode, String mode, String isPlannedOutage, String offsetToBeFetched, String isPreLogin, String searchString, String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", languageCode);
        params.put("Mode", mode);
        params.put("IsPlannedOutage", isPlannedOutage);
        params.put("OffSet", offsetToBeFetched);
        params.put("IspreLogin", isPreLogin);
        params.put("SearchString", searchString);
        params.put("UserID", userId);
        postJson(tag, null, AppConstants.constants.getBaseUrl() + "Outage/GetOutageData",
                params, false, false);
    }
}
