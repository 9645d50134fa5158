/*
 * Builds footprint lookup requests against the service base URL and sends them through the
 * inherited ApiClient calls. Each method fills a fresh HashMap of parameters, appends a fixed
 * endpoint path to AppConstants.constants.getServiceBaseUrl(), and posts with postJson, passing
 * the caller's tag, null and two false flags. fetchDirections instead builds a query string and
 * issues a GET through get3. Signed-in variants send the user and account numbers, while the guest
 * and prelogin variants leave them out.
 */
package footprint;

import com.google.android.gms.maps.model.LatLng;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import app.request2.ApiClient;

import app.callback.ResponseListener;
import jsonparse.JsonParser2;

public class FootPrintService extends ApiClient {

    public FootPrintService(JsonParser2 jsonParser, ResponseListener listener) {
        super(jsonParser, listener);
    }

    /**
     * Unlike the other calls here, this one is a GET. Origin and destination go into the query
     * string built by UrlBuilder, along with the key parameter, and buildString() gives the final
     * URL passed to get3.
     */
    public void fetchDirections(String tag, String origin, String destination) {
        UrlBuilder url = UrlBuilder.create(AppConstants.constants.getDirectionsApiUrl());
        url.addParam("key", "YOUR_GOOGLE_MAPS_API_KEY");
        url.addParam("origin", origin);
        url.addParam("destination", destination);

        get3(tag, "", url.buildString(), false, false);
    }

    /**
     * Route search for a signed-in user. userId and accountNumber must be decimal integer strings,
     * because Integer.parseInt throws NumberFormatException for null, empty or non-numeric input
     * before any request is sent. SCMUtils turns the type ids and the coordinate list into JSON
     * arrays, which go under LocationTypeId and LatLogs.
     */
    public void searchFootPrintEnroute(
            String tag,
            String userId,
            String accountNumber,
            ArrayList<Integer> locationTypeIds,
            ArrayList<LatLng> latLngs,
            String sourceCity,
            String destinationCity) {

        HashMap<String, Object> params = new HashMap<>();

        params.put("UserID", Integer.parseInt(userId));
        params.put("AccountNumber", Integer.parseInt(accountNumber));
        params.put("LanguageCode", SCMUtils.getLanguageCode());
        params.put("sourceCity", sourceCity);
        params.put("destinationCity", destinationCity);
        params.put("LocationTypeId", SCMUtils.toJsonIntArray(locationTypeIds));
        params.put("LatLogs", SCMUtils.toJsonLatLngArray(latLngs));

        String endpoint = AppConstants.constants.getServiceBaseUrl() + "FootPrint/SearchMyFootPrintEnroute";
        postJson(tag, null, endpoint, params, false, false);
    }
    /**
     * Sends the same endpoint and payload as searchFootPrintEnroute without UserID and
     * AccountNumber, so no number parsing can fail here.
     */
    public void searchFootPrintEnrouteGuest(
            String tag,
            ArrayList<Integer> locationTypeIds,
            ArrayList<LatLng> latLngs,
            String sourceCity,
            String destinationCity) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", SCMUtils.getLanguageCode());
        params.put("LocationTypeId", SCMUtils.toJsonIntArray(locationTypeIds));
        params.put("LatLogs", SCMUtils.toJsonLatLngArray(latLngs));
        params.put("sourceCity", sourceCity);
        params.put("destinationCity", destinationCity);

        String url = AppConstants.constants.getServiceBaseUrl() +"FootPrint/SearchMyFootPrintEnroute";
        postJson(tag, null, url, params, false, false);
    }
    /**
     * Nearby lookup around one point for a signed-in user. UserID and AccountNumber are sent as
     * the given strings rather than parsed to integers, and the language code comes from the
     * caller instead of SCMUtils.
     */
    public void getGpsFootPrint(
            String tag,
            String userId,
            String accountNumber,
            int noOfRecords,
            int radius,
            String languageCode,
            double latitude,
            double longitude
    ) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", userId);
        params.put("AccountNumber", accountNumber);
        params.put("NoofRecords", noOfRecords);
        params.put("Radius", radius);
        params.put("LanguageCode", languageCode);
        params.put("Latitude", latitude);
        params.put("Longitude", longitude);

        String url = AppConstants.constants.getServiceBaseUrl() + "FootPrint/GetGPSMyFootPrint";
        postJson(tag, null, url, params, false, false);
    }
    /**
     * Prelogin form of getGpsFootPrint. It sends the same fields without user and account to the
     * GetGPSMyFootPrintPrelogin path.
     */
    public void getGpsFootPrintPrelogin(
            String tag,
            int noOfRecords,
            int radius,
            String languageCode,
            double latitude,
            double longitude) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("NoofRecords", noOfRecords);
        params.put("Radius", radius);
        params.put("LanguageCode", languageCode);
        params.put("Latitude", latitude);
        params.put("Longitude", longitude);

        String url = AppConstants.constants.getServiceBaseUrl() + "FootPrint/GetGPSMyFootPrintPrelogin";
        postJson(tag, null, url, params, false, false);
    }

    /**
     * Text search near a point. The user key in this request is USERID, and both ids go through
     * Integer.parseInt, so non-numeric input fails before sending.
     */
    public void searchFootPrint(
            String tag,
            String userId,
            String accountNumber,
            int noOfRecords,
            int radius,
            String languageCode,
            ArrayList<Integer> locationTypeIds,
            String searchText,
            double latitude,
            double longitude
    ) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("USERID", Integer.parseInt(userId));
        params.put("AccountNumber", Integer.parseInt(accountNumber));
        params.put("LanguageCode", languageCode);
        params.put("LocationTypeId", SCMUtils.toJsonIntArray(locationTypeIds));
        params.put("SearchText", searchText);
        params.put("Latitude", latitude);
        params.put("Longitude", longitude);

        String url = AppConstants.constants.getServiceBaseUrl() + "FootPrint/SearchMyFootPrint";
        postJson(tag, null, url, params, false, false);
    }
    /**
     * Prelogin text search. It sends language, type ids, search text and coordinates, with no user
     * or account fields.
     */
    public void searchFootPrintPrelogin(
            String tag,
            int noOfRecords,
            int radius,
            String languageCode,
            ArrayList<Integer> locationTypeIds,
            String searchText,
            double latitude,
            double longitude) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("LanguageCode", languageCode);
        params.put("LocationTypeId", SCMUtils.toJsonIntArray(locationTypeIds));
        params.put("SearchText", searchText);
        params.put("Latitude", latitude);
        params.put("Longitude", longitude);

        String url = AppConstants.constants.getServiceBaseUrl() + "FootPrint/SearchMyFootPrintPrelogin";
        postJson(tag, null, url, params, false, false);
    }

}
