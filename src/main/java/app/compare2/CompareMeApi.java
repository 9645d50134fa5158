/*
 * Builds the parameter map for a compare-me request and posts it as JSON to the portal URL's
 * CompareMe/GetCompareMe endpoint through the inherited postJson, passing the caller's tag
 * straight through; the parser and listener given to the constructor go to ApiClient.
 */
package app.compare2;

import java.util.HashMap;

import app.callback.ResponseListener;
import com.solsavo.scm_mobile.utilities.AppConstants;
import jsonparse.JsonParser2;
import app.request2.ApiClient;

public class CompareMeApi extends ApiClient {

  public CompareMeApi(JsonParser2 parser, ResponseListener responseListener) {
    super(parser, responseListener);
  }

  public void fetchCompareMe(String tag, String accountNumber, String userId, String type, String meterType, String languageCode, Boolean isBBLEnabled) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("AccountNumber", "" + accountNumber);
    params.put("UserId", userId);
    params.put("Type", type);
    // Mode "B" is added only when meterType is "w" in either case and the flag is true; otherwise
    // no Mode key is sent at all.
    if (meterType.equalsIgnoreCase("w") && isBBLEnabled)
      params.put("Mode", "B");
    params.put("MeterType", meterType);
    params.put("CompareMeType", "1");
    params.put("LanguageCode", languageCode);
    params.put("UtilityId", 0);
    String newUrl = AppConstants.instance.getPortalUrl() + "CompareMe/GetCompareMe";
    postJson(tag, null, newUrl, params, false, false);
  }

}
