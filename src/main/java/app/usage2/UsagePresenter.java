/*
 * Wraps a set of usage, alert, demand-response and weather requests. Each method builds its
 * parameters and hands them to the inherited ApiClient, either as a JSON map posted to a portal or
 * core API URL, or as query parameters on a core API URL sent through get3. Every request passes
 * its tag string straight through, separate from the tag field, which only setTag and getTag
 * touch. The methods share no state, so they can be called in any order.
 */
package app.usage2;

import java.util.HashMap;

import app.callback.ResponseListener;
import com.solsavo.scm_mobile.utilities.AppConstants;
import jsonparse.JsonParser2;
import app.request2.ApiClient;
import app.util.UrlBuilder;

public class UsagePresenter extends ApiClient {

    /**
     * Starts null and is read and written only through getTag and setTag; no request method in
     * this class uses it.
     */
    private Object tag = null;

    public UsagePresenter(JsonParser2 parser, ResponseListener responseListener) {
        super(parser, responseListener);
    }

    public void enableHighUsageAlert(String tag, String accountNumber, String userId, String languageCode, int isElectric, String threshHoldValue) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", "" + accountNumber);
        params.put("UserId", userId);
        params.put("LanguageCode", languageCode);
        params.put("Mode", "1"); // Setting 1 for enabling High Usage Alert
        params.put("HighUsageSetting", threshHoldValue);

        // Maps the meter code as 1 to E, 2 to W and 3 to G; any other value, such as 0, leaves
        // MeterType out of the map entirely.
        if (isElectric == 1) params.put("MeterType", "E");
        else if (isElectric == 2) params.put("MeterType", "W");
        else if (isElectric == 3) params.put("MeterType", "G");
        String newUrl = AppConstants.instance.getPortalUrl() + "Usage/GetSetHighUsageAlert";
        postJson(tag, null, newUrl, params, false, false);
    }

    public void fetchMultiMeter(String tag, String accountNumber, String meterType, String userId) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("AccountNumber", "" + accountNumber);
        parms.put("MeterType", meterType);
        // The key is spelled UserID here, unlike UserId in the alert requests.
        parms.put("UserID", userId);
        String newUrl = AppConstants.instance.getPortalUrl() + "Usage/GetMultiMeter";
        postJson(tag, null, newUrl, parms, false, false);
    }

    public Object getTag() {
        return tag;
    }

    public void fetchOptInCampaigns(String tag, String accountNumber, String languageCode) {
        HashMap<String, Object> parms = new HashMap<>();
        // The languageCode argument is sent under the key offSet, as it also is in
        // fetchActualVsExpectedUsage.
        parms.put("offSet", languageCode);
        parms.put("AccountNumber", accountNumber);
        String newUrl = AppConstants.instance.getPortalUrl() + "DR/GetOptInCampaigns";
        postJson(tag, null, newUrl, parms, false, false);
    }

    public void fetchActualVsExpectedUsage(String tag, String accountNumber, String languageCode, String campaignId, String fromDate, String toDate) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("offSet", languageCode);
        parms.put("AccountNumber", accountNumber);
        parms.put("CampaignId", campaignId);
        parms.put("StartDate", fromDate);
        parms.put("EndDate", toDate);
        String newUrl = AppConstants.instance.getPortalUrl() + "DR/GetActualVsExpectedUsage";
        postJson(tag, null, newUrl, parms, false, false);
    }

    public void disableHighUsageAlert(String tag, String accountNumber, String userId, String languageCode, int isElectric) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", "" + accountNumber);
        params.put("UserId", userId);
        params.put("LanguageCode", languageCode);
        // Mode 2 goes to the same GetSetHighUsageAlert endpoint as enableHighUsageAlert, which
        // sends Mode 1 plus a threshold; no HighUsageSetting is sent here.
        params.put("Mode", "2");
        if (isElectric == 1) params.put("MeterType", "E");
        else if (isElectric == 2) params.put("MeterType", "W");
        else if (isElectric == 3) params.put("MeterType", "G");
        String newUrl = AppConstants.instance.getPortalUrl() + "Usage/GetSetHighUsageAlert";
        postJson(tag, null, newUrl, params, false, false);
    }

	public void fetchDeviceList(String tag, String contractAccount) {
		// This is a query-string request: UrlBuilder appends ContractAccount to the core API URL
		// and get3 sends it without a body map.
		UrlBuilder builder = UrlBuilder.create(AppConstants.instance.getCoreApiUrl() + "Usage/GetDeviceList");
        builder.addParam("ContractAccount", contractAccount);
        get3(tag, null, builder.buildString(), false, false);
    }
	
	public void fetchUsageData(String tag, String contractAccount, String deviceId, String dateTo, String dateFrom) {
        UrlBuilder builder = UrlBuilder.create(AppConstants.instance.getCoreApiUrl() + "Usage/GetUsageData");
        // dateTo and dateFrom map to ScheduledMeterToDate and ScheduledMeterFromDate; the
        // parameter order puts to before from, so swapping them at the call site reverses the
        // range.
        builder.addParam("Device", deviceId);
        builder.addParam("ScheduledMeterToDate", dateTo);
        builder.addParam("ScheduledMeterFromDate", dateFrom);
        builder.addParam("ContractAccount", contractAccount);
        get3(tag, null, builder.buildString(), false, false);
    }

    public void fetchWeatherData(String tag, String weatherType, String zipCode, String fromdate, String todate, String cityName, String stateName, String countryName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("WeatherType", "" + weatherType);
        params.put("ZipCode", zipCode);
        params.put("WeatherFromDate", fromdate);
        params.put("WeatherToDate", todate);
        params.put("CityName", cityName);
        params.put("StateName", stateName);
        params.put("CountryName", countryName);
        String newUrl = AppConstants.instance.getPortalUrl() + "Usage/GetWeatherData";
        // All seven values go in the JSON body to the portal's GetWeatherData endpoint.
        postJson(tag, null, newUrl, params, false, false);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void submitMeterRead(String tag, String meterReading, String contractAccount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("meterReading", meterReading);
        params.put("contractAccount", contractAccount);
        String url = AppConstants.instance.getCoreApiUrl()+"Usage/SubmitMeterRead";
        // Unlike the other posts, which pass null, this one passes an empty string as the second
        // postJson argument, and it targets the core API URL rather than the portal.
        postJson(tag, "", url, params, false, false);
    }
}
