/*
 * Sends HTTP requests through a caller-supplied OkHttpClient and turns the server's JSON replies
 * into calls on a ResponseListener. postBody, postForm and get each build a request tagged with a
 * ResultEntry that holds the listener and the tag. Each then stores the request in lastRequest and
 * either runs ApiTask, which executes the call inside an AsyncTask, or hands it to enqueueRequest,
 * whose OkHttp callback passes the Response to SimpleApiTask. Both tasks check the server
 * certificate pins, read the body on a background thread and unwrap the "error" or "result"
 * envelope. They report on the main thread through onResponseParsed, onCodeResult or onJsonError.
 * Live calls are recorded in HttpClientHolder's call map under the handler's tag.
 */
package app.request2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import app.callback.ResponseListener;
import errors.ErrorMessages;
import jsonparse.JsonParser2;
import app.service.response.ResultEntry;
import app.service.response.ServiceResult;
import app.network.JsonMediaType;
import app.util.AppUtils;
import app.util.LogUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestHandler {
    /**
     * Static, so one lock serves every RequestHandler. postBody and postForm share postLock while
     * get uses getLock, so building a GET never waits for a POST or PUT being built.
     */
    private static final Object getLock = new Object();
    private static final Object postLock = new Object();
    /**
     * Turns the unwrapped payload text into a ServiceResult; both tasks call it with the tag that
     * identifies the request.
     */
    private JsonParser2 responseParser;
    /**
     * Given to every ResultEntry this handler creates. The tasks also fall back to it when an
     * exception stops them before the entry is read.
     */
    private ResponseListener callback;
    /**
     * Key of each ResultEntry and of the HttpClientHolder call map entry, so every request sent by
     * one handler is stored under the same key.
     */
    private String tag;
    private Context context;
    /**
     * Set only in the non-enqueue branches, where it holds the latest ApiTask started by this
     * handler.
     */
    private ApiTask asyncTask;
    /**
     * Written by every request builder method and read by ApiTask.doInBackground.
     */
    private Request lastRequest;
    /**
     * Supplied by the caller; every request from this handler, queued or not, goes through it.
     */
    private OkHttpClient httpClient;

    /**
     * Stores the collaborators only; nothing is sent until postBody, postForm or get is called.
     */
    public RequestHandler(Context context, JsonParser2 responseParser, ResponseListener callback, String tag, OkHttpClient httpClient) {
        this.context = context;
        this.responseParser = responseParser;
        this.callback = callback;
        this.tag = tag;
        this.httpClient= httpClient;
    }

    /**
     * Runs the call asynchronously, and OkHttp invokes the callback on its own dispatcher thread.
     * A failure is therefore moved to the main thread by a Handler. A response is given to a
     * SimpleApiTask, which reads the body in the background and reports on the main thread.
     */
    private void enqueueRequest(final Request request, final String requestTag) {
        // startTime is taken before the call is handed to httpClient, so the logged time includes any
        // queue wait as well as the network time.
        final Long startTime = System.currentTimeMillis();
        Call call = httpClient.newCall(request);
        // Kept by tag so that ApiClient.cancel can find the call in flight.
        HttpClientHolder.getCallMap().put(requestTag, call);
        // enqueue returns at once. requestTag is used only for the call map; the callbacks find
        // the listener and key through the ResultEntry on the request.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The listener hears of the failure on the main thread, as it does of responses.
                new Handler(Looper.getMainLooper()).post(() -> {
                // The ResultEntry set by the builder methods carries both the key for the log and
                // the listener to notify.
                ResultEntry resultEntry = ((ResultEntry) call.request().tag());
                Long endTime = System.currentTimeMillis();
                LogUtils.error("RequestHandler", "By API->" + resultEntry.getKey() + " and Time taken ->" + (endTime - startTime) + " miliseconds");

                resultEntry = ((ResultEntry) call.request().tag());
                ResponseListener listener = resultEntry.getResult();

                // A failure while offline is reported as NO_NETWORK. Any other failure, such as a
                // timeout or refused connection, gets the service-unavailable text. Both use
                // result code 0.
                if (!AppUtils.isNetworkConnected(GlobalAccess.getInstance().getApplicationContext()))
                    listener.onCodeResult(ErrorMessages.NO_NETWORK, resultEntry.getKey(), 0);
                else {
                    // Looks up the localized service-unavailable label. The resource string is the
                    // key and the language comes from the stored preference.
                    String lblDefaultMessage = ScmDBHelper.getInstance(context).getTextByKey(context.getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(context).getString(AppConstants.AppConstants.getLanguageKey()));
                    // The literal text "null" is treated like a missing label, so a lookup that
                    // returns "null", null or "" falls back to GENERIC_ERROR.
                    if (lblDefaultMessage != null && lblDefaultMessage.equalsIgnoreCase("null") == false && !lblDefaultMessage.isEmpty())
                        listener.onCodeResult(lblDefaultMessage, resultEntry.getKey(), 0);
                    else
                        listener.onCodeResult(ErrorMessages.GENERIC_ERROR, resultEntry.getKey(), 0);
                }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's thread once the headers arrive. The time logged here excludes
                // reading the body, which SimpleApiTask does later.
                ResultEntry resultEntry = ((ResultEntry) call.request().tag());
                Long endTime = System.currentTimeMillis();
                LogUtils.error("RequestHandler", "By API->" + resultEntry.getKey() + " and Time taken ->" + (endTime - startTime) + " miliseconds");
                // The Response is passed on unread; SimpleApiTask reads its body in
                // doInBackground.
                new SimpleApiTask(resultEntry.getKey(), resultEntry.getResult()).execute(response);
            }
        });
    }

    /**
     * params is sent unchanged as the JSON body, and suffix is the complete URL. With
     * shouldEnqueue false the request runs in an ApiTask; with true it goes through
     * enqueueRequest.
     */
    protected void postBody(String suffix, String params, HashMap<String, String> header, boolean shouldEnqueue) {
        synchronized (postLock) {
            LogUtils.info("RequestHandler", " Post  TAG==" + tag + "  url=" + suffix + " params== " + params + " header ==" + header);
            // postBody and postForm build identical bodies. The only difference is post() here versus
            // put() in postForm.
            RequestBody bodyStr = RequestBody.create(JsonMediaType.jsonMediaType, params);

            Request.Builder requestBuilder = new Request.Builder();
            // A null or empty map adds no headers. header() replaces any earlier value of the same
            // name, so each key gives one header.
            if (header != null && header.size() > 0) {
                Set<String> keys = header.keySet();

                for (String key : keys) {
                    requestBuilder.header(key, header.get(key));
                }
            }
            // The suffix is passed as given. Callers supply whatever url() expects.
            requestBuilder.url(suffix);
            // The entry pairs this handler's listener (read back through getResult) with its tag
            // (read back through getKey). The tasks later recover both from the request.
            ResultEntry resultEntry = new ResultEntry(callback, tag);
            // The callbacks cast the object read back from the built request to ResultEntry. Only
            // a ResultEntry may be passed to tag(), or those casts throw.
            requestBuilder.tag(resultEntry);
            requestBuilder.post(bodyStr);

            Request request = requestBuilder.build();
            lastRequest = request;
            if (!shouldEnqueue) {
                // execute() puts the task on AsyncTask's serial executor, so POST and PUT tasks
                // started this way run one at a time.
                asyncTask = new ApiTask();
                asyncTask.execute();
            } else
                enqueueRequest(request, tag);
        }
    }

    /**
     * Builds its request by the same steps as postBody and runs it through ApiTask or
     * enqueueRequest by the same shouldEnqueue rule.
     */
    protected void postForm(String suffix, String params, HashMap<String, String> header, boolean shouldEnqueue) {
        synchronized (postLock) {
            LogUtils.info("RequestHandler", " Post  TAG==" + tag + "  url=" + suffix + " params== " + params + " header ==" + header);
            RequestBody bodyStr = RequestBody.create(JsonMediaType.jsonMediaType, params);

            Request.Builder requestBuilder = new Request.Builder();
            if (header != null && header.size() > 0) {
                Set<String> keys = header.keySet();

                for (String key : keys) {
                    requestBuilder.header(key, header.get(key));
                }
            }
            requestBuilder.url(suffix);
            ResultEntry resultEntry = new ResultEntry(callback, tag);
            requestBuilder.tag(resultEntry);
            // put() here versus post() in postBody is the only difference between the two POST methods.
            requestBuilder.put(bodyStr);

            Request request = requestBuilder.build();
            lastRequest = request;
            if (!shouldEnqueue) {
                asyncTask = new ApiTask();
                asyncTask.execute();
            } else
                enqueueRequest(request, tag);

        }
    }

    /**
     * Builds a GET from the full url and the optional headers, then sends it through ApiTask or
     * enqueueRequest as shouldEnqueue says.
     */
    protected void get(String url, HashMap<String, String> header, boolean shouldEnqueue) {
        synchronized (getLock) {
            LogUtils.info("RequestHandler", "  Get TAG==" + tag + "  url=" + url + " header " + header);

            Request.Builder requestBuilder = new Request.Builder();
            if (header != null && header.size() > 0) {
                Set<String> keys = header.keySet();

                for (String key : keys) {
                    requestBuilder.header(key, header.get(key));
                }
            }
            // Tagged before the URL is set; the order does not matter because build() reads all
            // builder fields at the end.
            ResultEntry resultEntry = new ResultEntry(callback, tag);
            requestBuilder.tag(resultEntry);
            requestBuilder.url(url);
            // get() is called after the URL and ResultEntry are set. Unlike the POST methods, no
            // body is attached.
            requestBuilder.get();

            Request request = requestBuilder.build();
            lastRequest = request;
            if (!shouldEnqueue) {
                asyncTask = new ApiTask();
                // On the thread pool several GET tasks may run at once, while POST and PUT tasks
                // wait their turn on the serial executor.
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else
                enqueueRequest(request, tag);
        }
    }
    //ApiTask start
    public class ApiTask extends AsyncTask<Void, Void, Void> {
        //Data
        String responseBody = "";
        /**
         * A non-empty value makes onPostExecute report it with code 0 in place of the parsed
         * result, unless statusMessage is also set.
         */
        String errorText = "";

        //Objects
        Response response;
        /**
         * Left null when the body yields an error text or no payload. onPostExecute passes it to
         * onResponseParsed as it stands.
         */
        ServiceResult result;
        /**
         * Shadows the outer tag. It is filled from the ResultEntry key after the call, or from
         * RequestHandler.this.tag when an SSL or I/O error stops the call first.
         */
        private String tag = "";
        /**
         * When true, onPostExecute notifies no listener and does not dismiss the loading dialog.
         */
        private boolean cancelled;
        /**
         * Holds the HTTP code of a response outside the success range.
         */
        int statusCode;
        /**
         * True when no peer certificate pin is on the allowed list or the handshake throws.
         * onPostExecute then reports "Please Update App".
         */
        private boolean failed;
        /**
         * statusMessage is reported with code 1, a success that carries text. dataMessage is the
         * Message sent beside a Data payload and ends up on the ServiceResult.
         */
        String statusMessage, dataMessage;

        //Callback
        ResponseListener callback;

        /**
         * Executes lastRequest synchronously, then decides the single outcome onPostExecute
         * reports. It does this by filling result, errorText or statusMessage, or by setting
         * failed or cancelled. Each early return leaves the other fields at their defaults.
         */
        @Override
        protected Void doInBackground(Void... params) {

            try {
                Long startTime = System.currentTimeMillis();
                // ApiTask does not hold its own request. It sends whatever lastRequest holds when
                // doInBackground runs, and postBody, postForm and get all overwrite that field.
                // The two locks only cover building the request, not sending it.
                Call call = httpClient.newCall(lastRequest);
                HttpClientHolder.getCallMap().put(RequestHandler.this.tag, call);
                // Blocks this background thread until the response headers arrive or an
                // IOException is thrown.
                response = call.execute();
                // Reading the ResultEntry from the response ties the listener and key to the
                // request that was actually sent.
                ResultEntry resultEntry = ((ResultEntry) response.request().tag());

                tag = resultEntry.getKey();
                Long endTime = System.currentTimeMillis();

                LogUtils.error("RequestHandler","By API->" + tag +" and Time taken ->" + (endTime - startTime) + " miliseconds");
                callback = resultEntry.getResult();

                // isSuccessful() covers codes 200 to 299; any other code goes to the error branch
                // below.
                if (response.isSuccessful()) {
                    //Check the server certificates
                    if (response.handshake() != null) {
                        failed = false;
                        List<Certificate> certificateList = response.handshake().peerCertificates();
                        // The check passes as soon as one certificate's CertificatePinner.pin value is in
                        // AppUtils.getStringList(). Certificates checked before that match set
                        // failed to true, but the break on a match resets it to false. If the list
                        // is empty, failed stays false.
                        for (Certificate certificate : certificateList) {

                            // CertificatePinner.pin gives "sha256/" plus the base64 hash of the
                            // certificate's public key. That string is compared with the entries
                            // of AppUtils.getStringList().
                            if (AppUtils.getStringList().contains(CertificatePinner.pin(certificate))) {
                                failed = false;
                                break;
                            } else {
                                failed = true;
                                // Logs each pin that did not match.
                                LogUtils.error("TAG", CertificatePinner.pin(certificate));
                            }
                        }
                    } else {
                        failed = false;
                    }

                    if (!failed) {
                        // string() reads the whole body and closes it, so the body cannot be read
                        // a second time.
                        responseBody = response.body().string();
                        LogUtils.debug("RequestHandler", "TAG " + tag + "  Server Response : " + responseBody);

                        try {


                            JSONObject jObj = new JSONObject(responseBody);


                            // Message wins over StatusMessage. An "error" object with neither key
                            // leaves errorText empty and result null, so the listener gets
                            // onResponseParsed with null.
                            if (jObj.has("error")) {
                                JSONObject object = jObj.getJSONObject("error");

                                if (object.has("Message")) {
                                    errorText = object.getString("Message");
                                    return null;
                                }
                                if (object.has("StatusMessage")) {
                                    errorText = object.getString("StatusMessage");
                                    return null;
                                }
                            } else if (jObj.has("result")) {

                                // optString returns "" for a missing key. A body without
                                // responsestatus therefore matches none of the "1", "-1" and "0"
                                // branches and also ends with a null result.
                                String responseStatus = jObj.optString("responsestatus");
                                if (responseStatus != null && responseStatus.equalsIgnoreCase("1")) {
                                    LogUtils.error("RequestHandler", "Before Result Tokener");
                                    // getString yields the result's JSON text, and tokenizing it
                                    // again tells a nested object from an array. A plain value
                                    // such as a number matches neither branch.
                                    Object resultValue = new JSONTokener(jObj.getString("result")).nextValue();
                                    LogUtils.error("RequestHandler", "After Result Tokener");

                                    //Check if object or array
                                    if (resultValue instanceof JSONObject) {

                                        JSONObject resultObj = jObj.getJSONObject("result");

                                        // "Status" decides the case. A result object without it is
                                        // handed whole to the parser by the else below.
                                        if (resultObj.has("Status")) {

                                            // These tags always get their data parsed, whatever the status
                                            if (tag.equalsIgnoreCase("DR_CAMPAIN_TAG")
                                                    || tag.equalsIgnoreCase("DRACTUAL_EXPECTED_USAGE_TAG")
                                                    || tag.equalsIgnoreCase("SEND_OTP_TAG")
                                                    || tag.equalsIgnoreCase("VERIFY_OTP_TAG")
                                                    || tag.equalsIgnoreCase("REG_STEP_VERIFICIATION_ONE_TAG")
                                                    || tag.equalsIgnoreCase("CHECK_USERNAME_AVAILABILITY")
                                                    || tag.equalsIgnoreCase("DEREGISTER_ACCOUNT")
                                                    || tag.equalsIgnoreCase("SERVICE_NOTIFICATION")
                                                    || ((resultObj.getString("Status").equalsIgnoreCase("1") || resultObj.getString("Status").equalsIgnoreCase("2")) && resultObj.has("Data") && !resultObj.getString("Data").equalsIgnoreCase("null"))) {
                                                // For a tag outside the list, Status "2" with Data
                                                // {"Id":5} and Message "Saved" parses {"Id":5}, sets
                                                // the message and marks success. Status "1" with
                                                // Data "null" skips this block for the next one.
                                                if (resultObj.has("Message"))
                                                    dataMessage = resultObj.optString("Message");

                                                // Data that is missing, "null" or empty gives the
                                                // parser "{}" below.
                                                if (!TextUtils.isEmpty(resultObj.optString("Data")) && !resultObj.optString("Data").equalsIgnoreCase("null")) {
                                                    Object dataValue = new JSONTokener(resultObj.getString("Data")).nextValue();

                                                    //Check if object or array
                                                    if (dataValue instanceof JSONObject) {

                                                        // Data may arrive as a JSON string holding JSON text
                                                        // or as a nested value. getString returns the string
                                                        // itself in the first case and toString() serializes
                                                        // the value in the second, so the parser receives
                                                        // the same text either way.
                                                        if (resultObj.get("Data") instanceof String)
                                                            result = responseParser.parse(resultObj.getString("Data"), tag);
                                                        else {
                                                            JSONObject dataObj = resultObj.getJSONObject("Data");
                                                            result = responseParser.parse(dataObj.toString(), tag);
                                                        }

                                                    } else if (dataValue instanceof JSONArray) {
                                                        if (resultObj.get("Data") instanceof String)
                                                            result = responseParser.parse(resultObj.getString("Data"), tag);
                                                        else {
                                                            JSONArray dataArray = resultObj.getJSONArray("Data");
                                                            result = responseParser.parse(dataArray.toString(), tag);
                                                        }
                                                    }
                                                } else
                                                    result = responseParser.parse("{}", tag);

                                                // A Data value that is neither object nor array, or
                                                // a parser that returns null, still yields an empty
                                                // ServiceResult so the calls below can run.
                                                if (result == null)
                                                    result = new ServiceResult();

                                                // Only a listed tag can reach this point with a
                                                // Status other than "1" or "2". That result goes
                                                // through failWithMessage with dataMessage but is
                                                // still delivered by onResponseParsed.
                                                if (!resultObj.getString("Status").equalsIgnoreCase("1") && !resultObj.getString("Status").equalsIgnoreCase("2"))
                                                    result.failWithMessage(dataMessage);
                                                else {
                                                    if (dataMessage != null && dataMessage.equalsIgnoreCase("null") == false && !dataMessage.isEmpty())
                                                        result.setMessage(dataMessage);
                                                    result.setSucceeded(true);
                                                }
                                                if (dataMessage != null && dataMessage.equalsIgnoreCase("null") == false && !dataMessage.isEmpty())
                                                    result.setMessage(dataMessage);
                                            } else if (resultObj.getString("Status").equalsIgnoreCase("1") || (resultObj.getString("Status").equalsIgnoreCase("2") && resultObj.has("Data") && resultObj.getString("Data").equalsIgnoreCase("null") && resultObj.has("Message") && resultObj.getString("Message").equalsIgnoreCase("null") == false && !resultObj.getString("Message").isEmpty())) {
                                                // A missing or "null" Message leaves no status message, as an empty one does.
                                                if (resultObj.optString("Message").equalsIgnoreCase("null") == false)
                                                    statusMessage = resultObj.optString("Message");
                                            } else if (resultObj.has("Message") && resultObj.getString("Message").equalsIgnoreCase("null") == false && !resultObj.getString("Message").isEmpty())
                                                errorText = resultObj.getString("Message");
                                            else {
                                                // With neither a usable status nor a Message,
                                                // errorText becomes the localized
                                                // service-unavailable label. It becomes
                                                // GENERIC_ERROR when the lookup gives null, "null"
                                                // or "".
                                                String lblDefaultMessage = ScmDBHelper.getInstance(context).getTextByKey(context.getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(context).getString(AppConstants.AppConstants.getLanguageKey()));
                                                if (lblDefaultMessage != null && lblDefaultMessage.equalsIgnoreCase("null") == false && !lblDefaultMessage.isEmpty())
                                                    errorText = lblDefaultMessage;
                                                else
                                                    errorText = ErrorMessages.GENERIC_ERROR;

                                            }

                                        } else
                                            result = responseParser.parse(jObj.getJSONObject("result").toString(), tag);

                                    } else if (resultValue instanceof JSONArray) {

                                        // The result value was already found to be an array, so
                                        // getJSONArray succeeds here.
                                        JSONArray resultArray = jObj.getJSONArray("result");

                                        // An empty array means no data. errorText takes the
                                        // top-level lowercase "message" when usable; otherwise it
                                        // stays empty and the listener receives a null result.
                                        if (resultArray.length() == 0) {

                                            if (jObj.optString("message") != null && !jObj.optString("message").isEmpty() && !jObj.optString("message").equalsIgnoreCase("null"))
                                                errorText = jObj.optString("message");
                                            return null;
                                        } else
                                            result = responseParser.parse(resultArray.toString(), tag);

                                    }
                                } else if (responseStatus != null && responseStatus.equalsIgnoreCase("-1")) {
                                    // Status "-1" and "0" are handled alike. A missing Message
                                    // gives "" and so a null result. A "result" that is not an
                                    // object throws into the catch below, which parses the whole
                                    // body.
                                    errorText = jObj.getJSONObject("result").optString("Message");
                                    return null;
                                } else if (responseStatus != null && responseStatus.equalsIgnoreCase("0")) {
                                    errorText = jObj.getJSONObject("result").optString("Message");
                                    return null;
                                }
                            } else {
                                LogUtils.error("RequestHandler", "From else: " + responseBody);
                                // A body with neither "error" nor "result" is handed to the parser
                                // whole.
                                result = responseParser.parse(responseBody, tag);

                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object, such as a top-level array, lands
                            // here and the parser receives the raw text. If that parse throws too,
                            // result stays null.
                            e.printStackTrace();
                            LogUtils.error("RequestHandler", "From catch: " + responseBody);
                            try {

                                result = responseParser.parse(responseBody, tag);

                            } catch (JSONException json) {
                                json.printStackTrace();
                            }
                        }


                    }
                } else {
                    // When isSuccessful() is false, only an "error" object with Message or StatusMessage
                    // gives a message. Otherwise onPostExecute falls back to the network or
                    // default text.
                    statusCode = response.code();
                    responseBody = response.body().string();
                    LogUtils.debug("RequestHandler", "TAG " + tag + "  Server Response : " + responseBody);

                    JSONObject jObj = new JSONObject(responseBody);


                    if (jObj.has("error")) {
                        JSONObject object = jObj.getJSONObject("error");

                        if (object.has("Message")) {
                            errorText = object.getString("Message");
                            return null;
                        }

                        if (object.has("StatusMessage")) {
                            errorText = object.getString("StatusMessage");
                            return null;
                        }
                    }
                }


            } catch (SSLHandshakeException ssl) {
                // This catch must come before the IOException catch, because SSLHandshakeException
                // is a subclass of it. The ResultEntry was never read, so the listener and tag
                // come from the handler.
                ssl.printStackTrace();
                failed = true;
                callback = RequestHandler.this.callback;
                tag = RequestHandler.this.tag;

            } catch (IOException e) {

                callback = RequestHandler.this.callback;
                // As for SSL errors, the listener hears of the failure under the request's tag.
                tag = RequestHandler.this.tag;

                // An I/O error whose message is "Canceled" in any case marks the task cancelled,
                // which silences the listener. Any other error thrown by execute() leaves response
                // null. onPostExecute then reports no-network or the service-unavailable text.
                if (TextUtils.isEmpty(e.getMessage()) == false && e.getMessage().equalsIgnoreCase("Canceled") == true)
                    cancelled = true;

            } catch (Exception ex) {
                // tag keeps whatever it held when the exception was thrown. That is the
                // ResultEntry key if the call returned, otherwise the empty string.
                ex.printStackTrace();
                // A JSONException from the non-isSuccessful() branch also lands here, because it is not an
                // IOException. The listener then gets errorText or the default message in
                // onPostExecute.
                callback = RequestHandler.this.callback;
            }
            return null;

        }


        /**
         * Runs on the main thread after doInBackground. It checks in order: a cancelled call or no
         * listener, then the pin result, then a successful response, then the offline and error
         * fallbacks. On a successful response it reports statusMessage, then errorText, then
         * result.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            LogUtils.error("APITask","Call Cancelled: " + cancelled);

            //Return result
            if (callback != null && !cancelled) {
                // The tag is dropped from ApiClient's tag map before the listener runs, so the map
                // no longer lists a request once it has been answered.
                if (!TextUtils.isEmpty(tag) && ApiClient.getTagMap().get(tag) != null)
                    ApiClient.getTagMap().remove(tag);

                if (!failed) {
                    // A null response, left when the call threw, or a code outside 200 to 299 goes
                    // to the fallbacks below.
                    if (response != null && response.isSuccessful()) {
                        try {
                            // Example: a result object {"Status":"1","Message":"Saved"} with no
                            // Data key, for a tag outside the listed ones, arrives as
                            // onCodeResult("Saved", tag, 1) rather than onResponseParsed.
                            if (statusMessage != null && !statusMessage.isEmpty()) {
                                callback.onCodeResult(statusMessage, tag, 1);
                            }
                            else if (errorText != null && !errorText.isEmpty())
                                callback.onCodeResult(errorText, tag, 0);
                            else
                                callback.onResponseParsed(result, tag);
                        } catch (Exception e) {
                            // A listener that throws while handling the outcome is called again
                            // through onJsonError with a null first argument.
                            e.printStackTrace();
                            callback.onJsonError(null, tag);
                        }
                    } else {
                        // Offline is checked first, so while disconnected NO_NETWORK is reported
                        // even when errorText holds a server message.
                        if (!AppUtils.isNetworkConnected(GlobalAccess.getInstance().getApplicationContext()))
                            callback.onCodeResult(ErrorMessages.NO_NETWORK, tag, 0);
                        else {
                            if (errorText != null && !errorText.isEmpty())
                                callback.onCodeResult(errorText, tag, 0);
                            else {
                                String lblDefaultMessage = ScmDBHelper.getInstance(context).getTextByKey(context.getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(context).getString(AppConstants.AppConstants.getLanguageKey()));
                                if (lblDefaultMessage != null && lblDefaultMessage.equalsIgnoreCase("null") == false && !lblDefaultMessage.isEmpty())
                                    callback.onCodeResult(lblDefaultMessage, tag, 0);
                                else
                                    callback.onCodeResult(ErrorMessages.GENERIC_ERROR, tag, 0);
                            }

                        }
                    }
                } else {
                    // Reached after a pin mismatch or an SSL handshake error, whatever the body
                    // held.
                    callback.onCodeResult("Please Update App", tag, 0);
                }
            } else {
                // Reached when there is no listener or the call was cancelled. Only the
                // no-listener case can dismiss the loading dialog, and only if the tag is in
                // ApiClient's tag map and is not SET_AUDIT_TAG.
                LogUtils.error("Hide Dialog", "From: RunApiTask");
                if (!TextUtils.isEmpty(tag) && ApiClient.getTagMap().containsKey(tag) && cancelled == false) {
                    if (tag != null && !tag.equalsIgnoreCase("SET_AUDIT_TAG"))
                        ProgressDialogManager.dismissLoading();
                }
            }

        }
    }

    /**
     * Finishes a request sent by enqueueRequest. It receives the open Response, applies the same
     * pin check as ApiTask, reads and unwraps the body in the background, and reports on the main
     * thread. Its envelope rules are narrower: only Status "1" counts as success, no tag gets
     * special treatment, and there is no cancelled state.
     */
    public class SimpleApiTask extends AsyncTask<Response, Void, Void> {
        //Data
        String responseBody = "";
        /**
         * A non-empty value is reported with code 0 unless message is set.
         */
        String errorText = "";

        //Objects
        Response response;
        ServiceResult result;
        /**
         * Key from the ResultEntry, given by the constructor rather than read after the call.
         */
        String tag;
        int statusCode;
        /**
         * Set when no peer certificate pin matches; onPostExecute then sends "Please Update App".
         */
        private boolean failed;
        /**
         * Message of a Status "1" result whose Data is "null"; it is reported with code 1.
         */
        String message;

        //Callback
        ResponseListener callback;

        /**
         * Both values come from the ResultEntry that enqueueRequest read off the request.
         */
        public SimpleApiTask(String key, ResponseListener responseListener) {
            this.tag = key;
            this.callback = responseListener;
        }

        /**
         * params holds the single Response passed by enqueueRequest.
         */
        @Override
        protected Void doInBackground(Response... params) {

            try {
                response = params[0];
                if (response.isSuccessful()) {
                    //Check the server certificates
                    if (response.handshake() != null) {
                        failed = false;
                        List<Certificate> certificateList = response.handshake().peerCertificates();
                        for (Certificate certificate : certificateList) {

                            if (AppUtils.getStringList().contains(CertificatePinner.pin(certificate))) {
                                failed = false;
                                break;
                            } else {
                                failed = true;
                                LogUtils.error("TAG", CertificatePinner.pin(certificate));
                            }
                        }
                    } else {
                        failed = false;
                    }

                    if (!failed) {
                        responseBody = response.body().string();
                        LogUtils.debug("RequestHandler", "TAG " + tag + "  Server Response : " + responseBody);

                        try {

                            JSONObject jObj = new JSONObject(responseBody);


                            // Message is preferred over StatusMessage. With neither key, the
                            // listener gets onResponseParsed with a null result.
                            if (jObj.has("error")) {
                                JSONObject object = jObj.getJSONObject("error");

                                if (object.has("Message")) {
                                    errorText = object.getString("Message");

                                } else if (object.has("StatusMessage"))
                                    errorText = object.getString("StatusMessage");
                            } else if (jObj.has("result")) {

                                // A missing responsestatus reads as "", so none of the branches
                                // match and result stays null.
                                String responseStatus = jObj.optString("responsestatus");
                                if (responseStatus != null && responseStatus.equalsIgnoreCase("1")) {
                                    Object resultValue = new JSONTokener(jObj.getString("result")).nextValue();

                                    //Check if object or array
                                    if (resultValue instanceof JSONObject) {

                                        JSONObject resultObj = jObj.getJSONObject("result");

                                        if (resultObj.has("Status")) {

                                            // Only Status "1" with a Data value other than "null"
                                            // is parsed. Status "2" falls through to the Message
                                            // checks, so {"Status":"2","Message":"Pending"} sets
                                            // errorText to "Pending".
                                            if (resultObj.getString("Status").equalsIgnoreCase("1") && resultObj.has("Data") && !resultObj.getString("Data").equalsIgnoreCase("null")) {
                                                // Data that is a number or another plain value
                                                // leaves result null.
                                                Object dataValue = new JSONTokener(resultObj.getString("Data")).nextValue();

                                                //Check if object or array; either one, or either one
                                                //sent as a JSON string, is parsed from Data's text
                                                if (dataValue instanceof JSONObject || dataValue instanceof JSONArray) {
                                                    result = responseParser.parse(resultObj.getString("Data"), tag);
                                                }

                                            } else if (resultObj.getString("Status").equalsIgnoreCase("1") && resultObj.has("Data") && resultObj.getString("Data").equalsIgnoreCase("null") && resultObj.has("Message") && resultObj.getString("Message").equalsIgnoreCase("null") == false && !resultObj.getString("Message").isEmpty())
                                                message = resultObj.getString("Message");
                                            else if (resultObj.has("Message") && resultObj.getString("Message").equalsIgnoreCase("null") == false && !resultObj.getString("Message").isEmpty())
                                                errorText = resultObj.getString("Message");
                                            else {
                                                // With no usable Message, errorText becomes the
                                                // localized service-unavailable label, or
                                                // GENERIC_ERROR when the lookup gives null, "null"
                                                // or "".
                                                String lblDefaultMessage = ScmDBHelper.getInstance(context).getTextByKey(context.getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(context).getString(AppConstants.AppConstants.getLanguageKey()));
                                                if (lblDefaultMessage != null && lblDefaultMessage.equalsIgnoreCase("null") == false && !lblDefaultMessage.isEmpty())
                                                    errorText = lblDefaultMessage;
                                                else
                                                    errorText = ErrorMessages.GENERIC_ERROR;
                                            }

                                        } else
                                            result = responseParser.parse(jObj.getJSONObject("result").toString(), tag);

                                    } else if (resultValue instanceof JSONArray) {

                                        JSONArray resultArray = jObj.getJSONArray("result");

                                        // An empty array gives the top-level lowercase "message"
                                        // as errorText when usable; otherwise result stays null.
                                        if (resultArray.length() == 0) {

                                            if (jObj.optString("message") != null && !jObj.optString("message").isEmpty() && !jObj.optString("message").equalsIgnoreCase("null"))
                                                errorText = jObj.optString("message");
                                        } else
                                            result = responseParser.parse(resultArray.toString(), tag);

                                    }
                                } else if (responseStatus != null && responseStatus.equalsIgnoreCase("-1"))
                                    errorText = jObj.getJSONObject("result").optString("Message");
                                else if (responseStatus != null && responseStatus.equalsIgnoreCase("0"))
                                    errorText = jObj.getJSONObject("result").optString("Message");
                            } else
                                result = responseParser.parse(responseBody, tag);

                        } catch (JSONException e) {
                            // Any JSONException, including one from getJSONObject on a "result"
                            // that is not an object, sends the whole raw body to the parser.
                            try {

                                result = responseParser.parse(responseBody, tag);

                            } catch (JSONException json) {
                                json.printStackTrace();
                            }
                        }


                    }
                } else {
                    // Outside 200 to 299 only an "error" object's Message or StatusMessage is
                    // kept. A body that is not a JSON object throws into the generic catch with
                    // errorText still empty.
                    statusCode = response.code();
                    responseBody = response.body().string();
                    LogUtils.debug("RequestHandler", "TAG " + tag + "  Server Response : " + responseBody);

                    JSONObject jObj = new JSONObject(responseBody);


                    if (jObj.has("error")) {
                        JSONObject object = jObj.getJSONObject("error");
                        if (object.has("Message"))
                            errorText = object.getString("Message");
                        else if (object.has("StatusMessage"))
                            errorText = object.getString("StatusMessage");

                    }
                }

            } catch (SocketTimeoutException exception) {
                // Both catches only log; whatever fields were set before the exception decide what
                // onPostExecute reports.
                exception.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. message wins over errorText, which wins over the parsed result.
         * Without a successful response the offline check comes first, then errorText, then the
         * localized default.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            //Return result
            if (callback != null) {

                if (!failed) {
                    if (response != null && response.isSuccessful()) {
                        try {
                            if (message != null && !message.isEmpty()) {
                                // Code 1 marks a message that came with a success status.
                                callback.onCodeResult(message, tag, 1);
                            } else if (errorText != null && !errorText.isEmpty())
                                callback.onCodeResult(errorText, tag, 0);
                            else
                                callback.onResponseParsed(result, tag);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A listener that throws is called again through onJsonError with a
                            // null first argument.
                            callback.onJsonError(null, tag);
                        }
                    } else {
                        if (!AppUtils.isNetworkConnected(GlobalAccess.getInstance().getApplicationContext()))
                            callback.onCodeResult(ErrorMessages.NO_NETWORK, tag, 0);
                        else {
                            if (errorText != null && !errorText.isEmpty())
                                callback.onCodeResult(errorText, tag, 0);
                            else {
                                String lblDefaultMessage = ScmDBHelper.getInstance(context).getTextByKey(context.getString(R.string.Common_Service_Unavailable), AppPreferences.getInstance(context).getString(AppConstants.AppConstants.getLanguageKey()));
                                if (lblDefaultMessage != null && lblDefaultMessage.equalsIgnoreCase("null") == false && !lblDefaultMessage.isEmpty())
                                    callback.onCodeResult(lblDefaultMessage, tag, 0);
                                else
                                    callback.onCodeResult(ErrorMessages.GENERIC_ERROR, tag, 0);
                            }
                        }
                    }
                } else {
                    // Reached only when the certificate pin check found no match.
                    callback.onCodeResult("Please Update App", tag, 0);
                }
            } else if (callback == null) {
                // With no listener, the loading dialog is dismissed only if the tag is in
                // ApiClient's tag map and is not SET_AUDIT_TAG.
                LogUtils.error("Hide Dialog", "From: RunApiTask");
                if (!TextUtils.isEmpty(tag) && ApiClient.getTagMap().containsKey(tag)) {
                    if (tag != null && !tag.equalsIgnoreCase("SET_AUDIT_TAG"))
                        ProgressDialogManager.dismissLoading();
                }
            }

        }
    }

}
