/*
 * Base class for sending HTTP calls. Each request method records the tag and address in a map
 * shared by all instances. It then builds a fresh ApiRequest on the application context, using
 * this instance's parser callback and listener, and hands it the headers gathered through
 * addHeaders. Exceptions thrown while a request is being set up are caught and passed to the
 * listener as a message plus the tag, so they never reach the caller. cancel works on
 * HttpClientHolder's call map, not on tagMap.
 */
package app.request2;

import android.text.TextUtils;

import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.AppPreferences;

import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.util.LogUtils;
import jsonparse.JsonParser2;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public abstract class ApiClient {
    /**
     * This map is shared by every instance. The synchronized wrapper serializes single puts and
     * removes across threads, but iterating it still needs a lock on the map itself. A repeated
     * tag overwrites the earlier address.
     */
    private static Map<String, String> tagMap = Collections.synchronizedMap(new HashMap<>());
    private ApiRequest currentRequest;
    /**
     * This map grows with each addHeaders call and is never cleared here, so every later request
     * from this instance carries these headers. ApiRequest copies them into its own map before
     * adding Token and Content-Type.
     */
    private HashMap<String, String> headers = new HashMap<>();
    private AppPreferences preferences;
    private JsonParser2 callback;
    private String tag = "Manager", requestUrl;
    private ResponseListener listener;

    public ApiClient(JsonParser2 callback, ResponseListener listener) {
        this.listener = listener;
        this.callback = callback;
        preferences = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext());
    }

    /**
     * Form-encodes the whole string as UTF-8, so "a b/c" becomes "a+b%2Fc". If encoding throws,
     * the input is returned unchanged.
     */
    public static String urlEncode(String url) {
        String encodedUrl = url;
        try {
            encodedUrl = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedUrl;
    }

    public void post(String tag, String url, String requestUrl, HashMap<String, Object> body, boolean isArrayBody, boolean isFormBody) {
        // requestUrl holds the tag, not the address, and the tag is what the failure message
        // reports.
        this.requestUrl = tag;
        tagMap.put(tag, requestUrl);
        // A new ApiRequest is made per call, so currentRequest refers only to the latest one.
        currentRequest = new ApiRequest(GlobalAccess.getInstance().getApplicationContext(), callback, listener, tag);
        try {
            if (isFormBody) {
                // postRequest gets true as its form flag here, while postJson passes false.
                currentRequest.postRequest(requestUrl, body, isArrayBody, true, headers);
            } else {
                currentRequest.postRequest(requestUrl, body, isArrayBody, true, headers);
            }

        } catch (Exception e) {
            // Only failures thrown synchronously while building or dispatching end up here, such
            // as the IOException that postRequest declares. The listener gets the general
            // inconvenience message along with the tag.
            e.printStackTrace();
            listener.onMessage(ErrorMessages.inconvenienceMessage, this.requestUrl);
        }
    }

    /**
     * A null or empty key does nothing. A call that is already cancelled is left in the map
     * untouched. Otherwise the entry is removed first and the call is then cancelled and logged.
     */
    public void cancel(String url) {
        if (!TextUtils.isEmpty(url)) {
            Call call = HttpClientHolder.getCallMap().get(url);
            if (call != null && !call.isCanceled()) {
                HttpClientHolder.getCallMap().remove(url);
                call.cancel();
                LogUtils.error("CancelCall", "For: " + url);
            }
        }
    }

    /**
     * Sends a GET for requestUrl with this instance's headers, passing false as the form flag. A
     * setup failure is reported the same way as in post.
     */
    public void get3(String tag, String url, String requestUrl, boolean isFormBody, boolean flagFormEncoded) {
        this.requestUrl = tag;
        tagMap.put(tag, requestUrl);
        currentRequest = new ApiRequest(GlobalAccess.getInstance().getApplicationContext(), callback, listener, tag);
        try {
            if (flagFormEncoded) {
                currentRequest.getRequest(requestUrl, false, headers);
            } else {
                currentRequest.getRequest(requestUrl, false, headers);
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.onMessage(ErrorMessages.inconvenienceMessage, this.requestUrl);
        }
    }

    /**
     * Same flow as post but with form flag false. A setup failure is reported with a message about
     * the request parameters instead.
     */
    public void postJson(String tag, String url, String requestUrl, HashMap<String, Object> body, boolean isArrayBody, boolean isFormBody) {
        this.requestUrl = tag;
        tagMap.put(tag, requestUrl);
        currentRequest = new ApiRequest(GlobalAccess.getInstance().getApplicationContext(), callback, listener, tag);
        try {
            if (isFormBody) {
                currentRequest.postRequest(requestUrl, body, isArrayBody, false, headers);
            } else {
                currentRequest.postRequest(requestUrl, body, isArrayBody, false, headers);
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.onMessage("Something wrong with request Params", this.requestUrl);
        }
    }

    /**
     * Same as postJson, but the request goes through ApiRequest.putRequest.
     */
    public void putJson(String tag, String url, String requestUrl, HashMap<String, Object> body, boolean isArrayBody, boolean isFormBody) {
        this.requestUrl = tag;
        tagMap.put(tag, requestUrl);
        currentRequest = new ApiRequest(GlobalAccess.getInstance().getApplicationContext(), callback, listener, tag);
        try {
            if (isFormBody) {
                currentRequest.putRequest(requestUrl, body, isArrayBody, false, headers);
            } else {
                currentRequest.putRequest(requestUrl, body, isArrayBody, false, headers);
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.onMessage("Something wrong with request Params", this.requestUrl);
        }
    }


    /**
     * Tags of the requests sent through ApiClient, each with its address; RequestHandler removes a
     * tag when its answer arrives.
     */
    public static Map<String, String> getTagMap() {
        return tagMap;
    }

    /**
     * Merges the given headers into the stored ones. A later value replaces one with the same
     * name, null is ignored, and only requests started after this call see the change.
     */
    public void addHeaders(HashMap<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }
}
