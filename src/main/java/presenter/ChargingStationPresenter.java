package presenter;

import java.util.HashMap;

import app.callback.ResponseListener;
import app.request2.ApiClient;
import com.solsavo.scm_mobile.utilities.AppConstants;
import jsonparse.JsonParser2;

/**
 * Requests of the electric-vehicle screens: the user's vehicles, saving the chosen ones, and the
 * charging stations near a point or matching a search. EvResponseParser reads the answers by tag.
 */
public class ChargingStationPresenter extends ApiClient {

    /**
     * Answers come back through the listener and are read by the parser. The tag of each request
     * tells them apart.
     */
    public ChargingStationPresenter(JsonParser2 parser, ResponseListener listener) {
        super(parser, listener);
    }

    /** Stations within radius (miles) of the point, at most limit of them. */
    public void fetchChargingStations(String tag, String userId, String latitude, String longitude, String radius, String limit) {
        // The map keys are the service's field names and must match them exactly. Values go as
        // given, with no checks or conversion here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", userId);
        params.put("Latitude", latitude);
        params.put("Longitude", longitude);
        params.put("Radius", radius);
        params.put("Limit", limit);
        // The URL starts from AppConstants.keys.getServiceUrl(), unlike the notification requests,
        // which use the REST base URL.
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "ElectricVehicle/GetChargingStations", params, false, false);
    }

    /** Stations matching a ZIP code, city or address. */
    public void searchChargingStations(String tag, String userId, String languageCode, String searchText) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", userId);
        params.put("LanguageCode", languageCode);
        params.put("SearchString", searchText);
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "ElectricVehicle/SearchChargingStations", params, false, false);
    }

    /** The vehicles the customer has saved. */
    public void loadVehicles(String tag, String customerId, String languageCode, String accountNumber, int mode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("CustomerID", customerId);
        params.put("LanguageCode", languageCode);
        params.put("AccountNumber", accountNumber);
        params.put("Mode", mode);
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "ElectricVehicle/GetElectricVehicles", params, false, false);
    }

    /** Every vehicle the customer can choose from. */
    public void fetchElectricVehicleList(String tag, String accountNumber, String languageCode, String token, int mode) {
        // Unlike loadVehicles, this request is keyed by account number and token, not by customer
        // ID.
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNumber);
        params.put("LanguageCode", languageCode);
        params.put("Token", token);
        params.put("Mode", mode);
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "ElectricVehicle/GetElectricVehicleList", params, false, false);
    }

    /** Saves the chosen vehicles (vehicleIds, comma separated). */
    public void saveElectricVehicleList(String tag, String accountNumber, String token, String vehicleIds, String mode, String languageCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNumber);
        params.put("Token", token);
        // One string holds all ids, already joined with commas by the caller, for example
        // "12,15,40".
        params.put("VehicleIds", vehicleIds);
        params.put("Mode", mode);
        params.put("LanguageCode", languageCode);
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "ElectricVehicle/SetElectricVehicleList", params, false, false);
    }
}
