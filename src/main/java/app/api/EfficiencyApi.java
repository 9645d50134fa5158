/*
 * Sends efficiency, saving-tip and eligibility requests by copying method arguments into a
 * string-keyed parameter map and passing it to the inherited postJson, together with a URL built
 * from a configured base address. Most calls go to an Efficiency path under the API base URL, and
 * one goes to a DR path. The two UserLogin calls instead use the service base URL joined with
 * ServiceConfig's suffix. No state is kept between calls; each call builds a new map.
 */
package app.api;

import app.callback.ResponseListener;
import app.callback.ServiceConfig;
import app.request2.ApiClient;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.StringUtils;

import java.util.HashMap;

import jsonparse.JsonParser2;

public class EfficiencyApi extends ApiClient {

    /**
     * Passes the parser and listener straight to ApiClient; this class adds no fields, so all
     * handling after the map is built belongs to the parent.
     */
    public EfficiencyApi(JsonParser2 parser, ResponseListener listener) {
        super(parser, listener);
    }

    public void addDeleteSavingTip(String apiTag, String accountNo, String promotionId, String language, String isActive) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("PromotionId", promotionId);
        params.put("AccountNumber", accountNo);
        params.put("IsDeleted", isActive);
        params.put("LanguageCode", language);
        String api = AppConstants.settings.getApiBaseUrl() + "Efficiency/AddDeleteSavingTips";
        postJson(apiTag, null, api, params, false, false);
    }

    public void getAllMasters(String apiTag, String accountNumber, String searchId, String isPrelogin, String language, String Token) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNumber);
        params.put("ZipCode", searchId);
        params.put("SessionCode", isPrelogin);
        params.put("UserId", language);
        params.put("Token", Token);
        // Service-style URL: the base, then the literal UserLogin, then ServiceConfig's suffix,
        // then the method name; validateEligibility builds the same shape.
        String api = AppConstants.settings.getServiceBaseUrl() + "UserLogin" + ServiceConfig.getServiceSuffix() + "GetAllMastersMob";
        // The fourth argument is true here and in validateEligibility, and false in every API-base
        // call; what it switches is decided inside ApiClient.
        postJson(apiTag, null, api, params, true, false);
    }

    public void getEfficiencyRank(String apiTag, String accountNo, String userId, String lCode) {

        HashMap<String, Object> params = new HashMap<>();
        // Appending an empty string always yields a String, so a null accountNo is sent as the
        // text null.
        params.put("AccountNumber", accountNo + "");
        params.put("LanguageCode", lCode);
        params.put("UserID", userId);
        String api = AppConstants.settings.getApiBaseUrl() + "Efficiency/GetEfficiencyRank";
        postJson(apiTag, null, api, params, false, false);
    }

    public void getEnergyEfficiency(String apiTag, String uid, String acctNo, String categoryId, String isPrelogin, String lCode, String actType) {

        // Starts as the caller's value and is replaced below only when an account number is
        // present and the stored code is 1 to 5.
        String actTypePtotal = actType;
        HashMap<String, Object> params = new HashMap<>();
        // Account fields are sent only for a non-null, non-empty account number; otherwise the
        // request carries just category, language and prelogin.
        if (acctNo != null && !acctNo.isEmpty()) {
            int settingType = StringUtils.getStoredSettingCode();
            // Maps the stored setting code to an account type: 1 gives "1", 2, 3 and 5 give "2",
            // and 4 gives "3". Any other code keeps actType, so code 7 with actType "9" sends "9".
            switch (settingType) {
                case 1:
                    actTypePtotal = "1";
                    break;
                case 2:
                case 3:
                    actTypePtotal = "2";
                    break;
                case 4:
                    actTypePtotal = "3";
                    break;
                case 5:
                    actTypePtotal = "2";
                    break;
            }
            params.put("AccountNumber", acctNo);
            params.put("UserId", uid);
            params.put("AccountType", actTypePtotal);
        }

        // Category "5" is sent as CategoryId "4" with Mode "1", while other ids pass through
        // without a Mode. categoryId must not be null, because equals is called on it.
        if (categoryId.equals("5")) {
            params.put("Mode", "1");
            params.put("CategoryId", "4");
        } else {
            params.put("CategoryId", categoryId);
        }

        params.put("LanguageCode", lCode);
        params.put("Prelogin", isPrelogin);
        String api = AppConstants.settings.getApiBaseUrl() + "Efficiency/GetEnergyEfficiency";
        postJson(apiTag, null, api, params, false, false);
    }

    public void getYearlyGoal(String apiTag, String accountNo, String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNo);
        params.put("UserId", userId);
        String api = AppConstants.settings.getApiBaseUrl() + "Efficiency/GetMyYearlyGoal";
        postJson(apiTag, null, api, params, false, false);
    }

    public void likeSavingTip(String apiTag, String accountNo, String promotionId, String isLike) {

        // raw map: IsLike is sent as a number
        HashMap params = new HashMap<>();
        params.put("PromotionId", promotionId);
        params.put("AccountNumber", accountNo);
        // Parsing happens before the URL is built, so "1" is sent as 1, while a non-numeric or
        // null isLike throws NumberFormatException and nothing is posted.
        params.put("IsLike", Integer.parseInt(isLike));
        String api = AppConstants.settings.getApiBaseUrl() + "Efficiency/LikeSavingTip";
        postJson(apiTag, null, api, params, false, false);
    }

    public void validateEligibility(String apiTag, String accountNumber, String zipCode, String sessionCode,
                                             String utilityProviderId, String occupancyId, String householdSize,
                                             String hhIncomeId, String monthlyEnergyBillId, String token, String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AccountNumber", accountNumber);
        params.put("ZipCode", zipCode);
        params.put("SessionCode", sessionCode);
        params.put("UtilityProvideId", utilityProviderId);
        params.put("OccupancyId", occupancyId);
        params.put("HouseholdSize", householdSize);
        params.put("HHIncomeId", hhIncomeId);
        params.put("MonthlyEnergyBillId", monthlyEnergyBillId);
        params.put("Token", token);
        params.put("UserID", userId);
        String api = AppConstants.settings.getServiceBaseUrl() + "UserLogin" + ServiceConfig.getServiceSuffix() + "ValidateEligibilityMob";
        postJson(apiTag, null, api, params, true, false);
    }

    public void viewSavingTip(String apiTag, String promotionId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PromotionId", promotionId);
        String api = AppConstants.settings.getApiBaseUrl() + "Efficiency/ViewSavingTip";
        postJson(apiTag, null, api, params, false, false);
    }

    public void unenrollProgram(String apiTag, String accountNumber, String promotionId, String userId) {
        HashMap<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("PromotionId", promotionId);
        jsonParams.put("AccountNumber", accountNumber);
        jsonParams.put("UserId", userId);
        // Unlike the other API-base calls, this one targets the DR path rather than Efficiency.
        String api = AppConstants.settings.getApiBaseUrl() + "DR/UnEnrollProgram";

        postJson(apiTag, null, api, jsonParams, false, false);
    }

}
