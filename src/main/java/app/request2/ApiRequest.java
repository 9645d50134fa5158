/*
 * Prepares one HTTP request and passes it to a new RequestHandler that shares HttpClientHolder's
 * OkHttpClient. Each request method copies the caller's headers into a fresh map and checks
 * network connectivity. It adds a Token header from preferences when a token is stored, and stops
 * with code 0 on the listener when offline. The POST and PUT paths also force a JSON Content-Type
 * and turn the body map into text before the handoff. As a BroadcastReceiver, its onReceive only
 * repeats the connectivity check.
 */
package app.request2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.AppPreferences;

import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.util.AppUtils;
import app.util.LogUtils;
import jsonparse.JsonParser2;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class ApiRequest extends BroadcastReceiver {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT_MEDIA_TYPE = MediaType.parse("text/plain");
    /**
     * This is the single client from HttpClientHolder, so every request shares its timeouts,
     * interceptor and certificate pinning.
     */
    private OkHttpClient client;
    private HashMap<String, String> headers;
    private String url;
    private String tag;
    private boolean isGet;
    private boolean isForm;
    private HashMap<String, Object> body;
    private Context context;
    private JsonParser2 callback;
    private boolean isArrayBody;
    private ResponseListener listener;

    /**
     * tag goes to the listener on the offline path and to every RequestHandler this object
     * creates.
     */
    public ApiRequest(Context context, JsonParser2 act, ResponseListener listener, String tag) {
        this.context = context;
        client = HttpClientHolder.getClient();
        this.callback = act;
        this.listener = listener;
        this.tag = tag;
    }

    public void getRequest(String url, boolean isFormBody, HashMap<String, String> header) throws IOException {
        this.isForm = isFormBody;
        this.url = url;
        isGet = true;
        // A fresh map is made per call, so the Token and Content-Type entries added below never
        // change the map the caller passed in.
        headers = new HashMap<>();
        if (header != null && header.size() > 0) {
            headers.putAll(header);
        }

        // Connectivity is checked before anything is sent. When offline, the listener receives the
        // no-internet message, the tag and code 0, and no RequestHandler is built.
        if (AppUtils.isNetworkConnected(GlobalAccess.getInstance().getApplicationContext())) {
            // The Token header is added only when the stored token is non-empty, and it replaces
            // any Token header the caller supplied.
            if (!AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getTokenKey()).isEmpty()) {
                LogUtils.error("CallSCMApi", "PreLogin token header");
                headers.put("Token", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getTokenKey()));
            }
        } else {
            listener.onCodeResult(ErrorMessages.noInternetFallbackMessage, tag, 0);
            return;
        }

        RequestHandler handler = new RequestHandler(context, callback, listener, tag, client);
        handler.get(this.url, headers, this.isForm);
    }

    public void postRequest(String url, HashMap<String, Object> body, boolean isArrayBody, boolean isFormBody, HashMap<String, String> header) throws IOException {
        this.isForm = isFormBody;
        this.url = url;
        this.body = body;
        isGet = false;
        headers = new HashMap<>();
        if (header != null && header.size() > 0) {
            headers.putAll(header);
        }
        // This is set after the caller's headers are copied, so a caller's "Content-Type" entry is
        // overwritten. HashMap keys are case-sensitive, so a "content-type" entry would stay
        // alongside it.
        headers.put("Content-Type", "application/json");
        this.isArrayBody = isArrayBody;

        if (AppUtils.isNetworkConnected(GlobalAccess.getInstance().getApplicationContext())) {
            if (!AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getTokenKey()).isEmpty()) {
                LogUtils.error("CallSCMApi", "PreLogin token header");
                headers.put("Token", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getTokenKey()));
            }
        } else {
            listener.onCodeResult(ErrorMessages.noInternetFallbackMessage, tag, 0);
            return;
        }

        String requstBody;
        // If body holds the JSON-body key, that value (a String or a JSONObject) is sent as its
        // text; other entries are ignored. If not, the whole map is turned into JSON.
        // body must not be null.
        if (body.containsKey(AppConstants.KEYS.getJsonBodyKey())) {
            requstBody = String.valueOf(body.get(AppConstants.KEYS.getJsonBodyKey()));
        } else {
            // Otherwise the map and isArrayBody go to AppUtils.buildRequestJson, and its
            // toString() becomes the body text.
            requstBody = AppUtils.buildRequestJson(body, isArrayBody).toString();
        }

        RequestHandler handler = new RequestHandler(context, callback, listener, tag, client);
        // isForm is the flag chosen in ApiClient: true from post, false from postJson.
        handler.postBody(this.url, requstBody, headers, this.isForm);
    }

    /**
     * The preparation is the same as postRequest. Only the final handoff differs: the body goes to
     * RequestHandler.postForm instead of postBody.
     */
    public void putRequest(String url, HashMap<String, Object> body, boolean isArrayBody, boolean isFormBody, HashMap<String, String> header) throws IOException {
        this.isForm = isFormBody;
        this.url = url;
        this.body = body;
        isGet = false;
        headers = new HashMap<>();
        if (header != null && header.size() > 0) {
            headers.putAll(header);
        }
        headers.put("Content-Type", "application/json");
        this.isArrayBody = isArrayBody;

        if (AppUtils.isNetworkConnected(GlobalAccess.getInstance().getApplicationContext())) {
            if (!AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getTokenKey()).isEmpty()) {
                LogUtils.error("CallSCMApi", "PreLogin token header");
                headers.put("Token", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.KEYS.getTokenKey()));
            }
        } else {
            listener.onCodeResult(ErrorMessages.noInternetFallbackMessage, tag, 0);
            return;
        }

        String requstBody;
        // Same body rule as postRequest: a JSON-body value is sent as its text, otherwise the map
        // becomes JSON.
        if (body.containsKey(AppConstants.KEYS.getJsonBodyKey())) {
            requstBody = String.valueOf(body.get(AppConstants.KEYS.getJsonBodyKey()));
        } else {
            requstBody = AppUtils.buildRequestJson(body, isArrayBody).toString();
        }

        RequestHandler handler = new RequestHandler(context, callback, listener, tag, client);
        handler.postForm(this.url, requstBody, headers, this.isForm);
    }

    /**
     * Runs only the connectivity check. No request is sent or repeated from here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.isNetworkConnected(GlobalAccess.getInstance().getApplicationContext());
    }
}
