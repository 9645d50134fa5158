/*
 * Sends the dashboard requests through the ApiClient helpers it extends. Most methods fill a
 * HashMap whose keys are the server's parameter names and post it as JSON to a path under the REST
 * base URL; the banner and SAP bill summary calls use GET instead. The parser and listener given
 * at construction serve every call, and each call's tag is what lets that one listener tell its
 * replies apart.
 */
package app.presenter;

import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import java.util.HashMap;

import app.callback.ResponseListener;
import app.request2.ApiClient;
import app.util.UrlBuilder;
import jsonparse.JsonParser2;

/**
 * The dashboards' requests: messages, banners, user settings, module order, mail count, template
 * id, the SAP bill summary and the modern dashboard's data. Each answer goes through the parser to the listener under its tag.
 */
public class DashboardPresenter extends ApiClient {

    public DashboardPresenter(JsonParser2 parser, ResponseListener listener) {
        super(parser, listener);
    }

    /**
     * Every argument goes out under its own server key, so renaming a key changes what the server
     * receives; the two language arguments are sent side by side as LanguageCode and Language.
     */
    public void fetchDashboardMessages(String tag, String userId, String accountNumber, String languageCode, String customerType, String billing, String language, String selectedAccount, String userName, String customerId, String sapAccount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", userId);
        params.put("AccountNumber", accountNumber);
        params.put("LanguageCode", languageCode);
        params.put("CustomerType", customerType);
        params.put("Billing", billing);
        params.put("Language", language);
        params.put("SelectedAccount", selectedAccount);
        params.put("UserName", userName);
        params.put("CustomerID", customerId);
        params.put("SapAccount", sapAccount);
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "Dashboard/GetDashboardMessage", params, false, false);
    }

    public void loadBanners(String tag) {
        // A GET with no parameters, on the same REST base as the posts.
        get3(tag, null, AppConstants.Companion.getRestBaseUrl() + "Dashboard/GetBanners", false, false);
    }

    public void fetchUserSettings(String tag) {
        HashMap<String, Object> params = new HashMap<>();
        // The user id is read from the saved preferences, not passed in, so it must already be
        // saved before this call.
        params.put("UserID", AppPreferences.getInstance(GlobalAccess.getInstance()).getString(AppConstants.Companion.getUserIdKey()));
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "UserLogin/GetUserSetting", params, false, false);
    }

    /**
     * isUpdated "0" reads the saved module order, "1" saves moduleCode as the new order.
     */
    public void saveOrderDetails(String tag, String customerId, String isUpdated, String moduleCode, String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", userId);
        params.put("CustomerID", customerId);
        params.put("IsUpdated", isUpdated);
        params.put("ModuleCode", moduleCode);
        // DashBoradOption is always sent as "4", with the key spelled as written here.
        params.put("DashBoradOption", "4");
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "UserLogin/CustomerDashBoardorderDetail", params, false, false);
    }

    public void fetchMailCount(String tag, String userId, String languageCode, String customerId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", userId);
        params.put("LanguageCode", languageCode);
        params.put("CustomerID", customerId);
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "Notification/GetMailCount", params, false, false);
    }

    public void fetchTemplateId(String tag, String templateId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("TemplateId", templateId);
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "TemplateCreator/GetTemplateTypeId", params, false, false);
    }

    /**
     * The SAP bill summary of the contract account, the same reply as the billing screen's.
     */
    public void requestSapDashboard(String tag, String accountNumber) {
        // Uses the others-service base rather than the REST base, and a GET whose ContractAccount
        // travels as a query parameter added by UrlBuilder.
        UrlBuilder builder = UrlBuilder.create(AppConstants.Companion.getOthersServiceUrl() + "Billing/GetBillSummary");
        builder.addParam("ContractAccount", accountNumber);
        get3(tag, null, builder.buildString(), false, false);
    }

    /**
     * The modern dashboard's bill and usage gauges of the account, the answer
     * DashboardResponseHandler.parseModernDashboard reads.
     */
    public void requestModernDashboard(String tag, String accountNumber, String userId) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the account number and user id are posted; reading the answer is left to the
        // handler of the tag.
        params.put("AccountNumber", accountNumber);
        params.put("UserID", userId);
        postJson(tag, null, AppConstants.Companion.getRestBaseUrl() + "Dashboard/GetDashboardData", params, false, false);
    }
}
