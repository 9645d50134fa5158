package app.request;

import java.util.HashMap;

import app.callback.ResponseListener;
import app.request2.ApiClient;
import app.util.UrlBuilder;
import com.solsavo.scm_mobile.utilities.AppConstants;
import jsonparse.JsonParser2;

/**
 * Requests of the rate screens: the current tariff (Usage/GetCurrentRate, read by RateParser's
 * "getRateData" branch) and the SAP price list (Usage/GetUsageRate, its "SAP_RATE_DATA" branch).
 */
public class UsageRateRequest extends ApiClient {

    public UsageRateRequest(JsonParser2 parser, ResponseListener responseListener) {
        super(parser, responseListener);
    }

    /** utility is "E", "W" or "g", the rates of that utility. */
    public void requestCurrentRate(String tag, String accountNumber, String userId, String utility, String languageCode) {
        HashMap<String, Object> params = new HashMap<>();
        // The "" + prefix turns a null account into the text "null" instead of sending null.
        params.put("AccountNumber", "" + accountNumber);
        params.put("UserID", userId);
        params.put("MeterType", utility);
        params.put("LanguageCode", languageCode);
        // The current rate uses the service base; the price list below uses the core API base.
        postJson(tag, null, AppConstants.keys.getServiceUrl() + "Usage/GetCurrentRate", params, false, false);
    }

    /** rateCategory is the customer's rate category as stored at login. */
    public void requestUsageRate(String tag, String rateCategory) {
        // A GET with the rate category in the query string, while the current rate is a POST.
        UrlBuilder builder = UrlBuilder.create(AppConstants.keys.getCoreApiUrl() + "Usage/GetUsageRate");
        builder.addParam("RateCategory", rateCategory);
        get3(tag, null, builder.buildString(), false, false);
    }
}
