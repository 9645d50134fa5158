/*
 * Sends one POST to a service method on a background thread and delivers the Gson-parsed reply to
 * a ServiceCallback on the UI thread. The parameters become an encrypted query string wrapped in a
 * small JSON object, with pre-login and token fields added when set. The reply's method-specific
 * result field is read and, for list types, narrowed to one array before parsing. resultReceived,
 * resultData and rawResult are written in the background and read by onPostExecute to pick
 * callbacks or a failure alert.
 */
package app.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.AesCipher;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.LogUtils;
import app.util.AppUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * resultType, when not null, must be a ParameterizedType, since doInBackground casts it before
 * checking for a list type.
 */
public class ServiceCallTask<T> extends AsyncTask<Void, Void, T> {

	private ServiceCallback<T> callback;
	private Hashtable<String, String> params;
	private String methodName, url, resultData;
	private String callbackTag;
	private Type resultType;
	private String arrayKey;
	/**
	 * resultReceived turns true once the reply's result field is read, even if Gson parsing then
	 * fails; onPostExecute uses it to choose between callbacks and the failure alert.
	 */
	private boolean resultReceived, showProgress;
	private String timeoutMessage = "Your request has timed out.";
	private Context context;
	/**
	 * Null leaves IsPreLogin out of the parameters; true or false add it as 1 or 0.
	 */
	private Boolean preLogin;
	private String rawResult;
	private ProgressDialog progressDialog;
	/**
	 * Wraps the encrypted query string into the post object expected by the
	 * service.
	 */
	private static JSONObject getPostObject_ForFields_Query(String methodName,
			String strParams) {
		// EncType is a fixed value and EncQuery carries the encrypted query string.
		JSONObject postobject = new JSONObject();
		try {
			postobject.put("EncType", "A");
			postobject.put("EncQuery", strParams);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postobject;
	}

	/**
	 * Builds a "key=value&..." string from the parameters, each value URL-encoded, and encrypts it.
	 */
	private static String getParams_UrlEncoded_String(
			Hashtable<String, String> params) {
		AesCipher aesCipher = new AesCipher();
		StringBuilder strUrlEncodedStr = new StringBuilder();
		String encrptedParams = "";

		// Hashtable keys come in no set order, so the pair order in the string can differ between
		// runs.
		if (params != null && !params.isEmpty()) {
			Enumeration<String> enumParam = params.keys();
			while (enumParam.hasMoreElements()) {
				String elementParamName = enumParam.nextElement();
				strUrlEncodedStr.append(elementParamName).append("=");
				strUrlEncodedStr.append(Uri.encode(params.get(elementParamName))).append(
						"&");
			}
			// Drops the trailing ampersand, so for {a=1, b=2} the string is a=1&b=2 or b=2&a=1.
			strUrlEncodedStr.deleteCharAt(strUrlEncodedStr.length() - 1);

			encrptedParams = strUrlEncodedStr.toString();

			try {
				encrptedParams = aesCipher.encrypt(encrptedParams,
						AppConstants.keys.getEncryptionKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				encrptedParams = aesCipher.encrypt("",
						AppConstants.keys.getEncryptionKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return encrptedParams;
	}

	private JSONObject getPostObject(String methodName,
			Hashtable<String, String> params, boolean isAuthSSO) {
		JSONObject effectivepostobject = null;
		// With isAuthSSO, IsPreLogin and the token fields are put into the caller's Hashtable
		// before encoding, so they remain in it after the call.
		if (!isAuthSSO) {
			JSONObject ObjpostData = getPostObject_ForFields_Query(methodName,
					getParams_UrlEncoded_String(params));
			effectivepostobject = ObjpostData;
		} else {

			if (preLogin != null) {
				if (preLogin == true) {
					params.put("IsPreLogin", "1");
				} else {
					params.put("IsPreLogin", "0");
				}
			}

			// Token and UserId are added only when a token is stored and the method is not
			// GetOptionListDataMob.
			if (!AppPreferences.getInstance(GlobalAccess.getInstance()
					.getApplicationContext()).getString(AppConstants.keys.getTokenKey())
					.isEmpty()
					&& !methodName
							.equalsIgnoreCase("GetOptionListDataMob")) {
				params.put(
						"Token",
						AppPreferences
								.getInstance(
										GlobalAccess.getInstance()
												.getApplicationContext())
								.getString(AppConstants.keys.getTokenKey()));
				params.put(
						"UserId",
						AppPreferences
								.getInstance(
										GlobalAccess.getInstance()
												.getApplicationContext())
								.getString(AppConstants.keys.getUserIdKey()));
			}
			JSONObject ObjpostData = getPostObject_ForFields_Query(methodName,
					getParams_UrlEncoded_String(params));
			effectivepostobject = ObjpostData;

		}
		return effectivepostobject;
	}

	/**
	 * Make HTTP Web Service call and return response from service
	 */
	private String makeServiceCall(String apiurl, String methodName,
			Hashtable<String, String> params, boolean isAuthSSO) {
		try {
			String finalapiUrl  = SCMUtils.buildServiceUrl(apiurl, methodName);
			OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
			// Each call builds a new client with 60-second connect, read and write timeouts.
			clientBuilder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
			clientBuilder.readTimeout(60000L, TimeUnit.MILLISECONDS);
			clientBuilder.writeTimeout(60000L, TimeUnit.MILLISECONDS);

			OkHttpClient client = clientBuilder.build();
			Request.Builder requestBuilder = new Request.Builder();
			requestBuilder.url(finalapiUrl);

			// For Debug mode only
			Log.e("URL - ", finalapiUrl);

			requestBuilder.addHeader("Accept", "application/json");
			requestBuilder.addHeader("Content-type", "application/json");
			requestBuilder.addHeader("charset", "utf-8");

			// get query data..
			JSONObject jsonParam = getPostObject(methodName, params, isAuthSSO);
			// The body has no media type, so the Content-type header above is the only one sent.
			RequestBody body = RequestBody.create(
					null,
					jsonParam.toString().getBytes("UTF-8")
			);
			requestBuilder.post(body);
			Request request = requestBuilder.build();
			// Returns the body text whatever the HTTP status; any exception, including a timeout,
			// returns null instead.
			return client.newCall(request).execute().body().string();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/* Do In back ground from AsyncTaskClass */
	@Override
	protected T doInBackground(Void... unused) {
		try {
			String jsonResponse = makeServiceCall(url, methodName, params, true);

			// A null or empty body skips parsing and leaves resultReceived false, so onPostExecute
			// shows the failure alert.
			if (!TextUtils.isEmpty(jsonResponse)) {
				try {
					JSONObject responseJson = null;

					// 1. Parse 1st layer JSON to get Service 'Result' parameter
					// result json string
					LogUtils.debug("CommonServiceAsyncTask","Dynamic form Results" +jsonResponse);
					responseJson = new JSONObject(jsonResponse);
					// The key is the method name followed by NestFanDurationResult; for method
					// GetX it is GetXNestFanDurationResult. A missing key throws before
					// resultReceived is set.
					resultData = responseJson.getString(methodName + "NestFanDurationResult");
					rawResult = resultData;
					// Set before Gson parsing, so a parse failure still counts as received:
					// callbacks get resultData and rawResult but no onSuccess.
					resultReceived = true;

					if (resultType != null) {

						// 2. for list results extract the array to parse
						if (((ParameterizedType) resultType).getRawType()
								.equals(ArrayList.class)
								|| ((ParameterizedType) resultType).getRawType().equals(List.class)) {
							// ReasonList and TopicList arrive as an array whose first object holds
							// the named array; addressList is the top-level array itself; other
							// keys name an array field of a result object. arrayKey must not be
							// null here.
							if (arrayKey.equalsIgnoreCase("ReasonList") || arrayKey.equalsIgnoreCase("TopicList")) {
								resultData = new JSONArray(resultData)
										.getJSONObject(0).getJSONArray(arrayKey)
										.toString();
							} else if (arrayKey.equalsIgnoreCase("addressList")) {
								resultData = new JSONArray(resultData)
										.toString();
							} else {
								resultData = new JSONObject(resultData).getJSONArray(arrayKey).toString();
							}
							
							return new GsonBuilder()
									.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
									.create().fromJson(
											resultData,
											resultType);
						} else {

							return new GsonBuilder()
									.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
									.create().fromJson(
											resultData,
											resultType);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.e("DO in background", "do n background  is" + this);
		// Reached when resultType is null or a step failed; a null result skips onSuccess.
		return null;
	}

	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);

		// After a read result, callbacks run in order: tagged success, success, onResultData with
		// the possibly narrowed list string, then onRawResult with the whole result field.
		if (resultReceived) {
			if (callback != null) {
				if (result != null) {
					// With a tag, onSuccessWithTag runs first and then onSuccess also runs.
					if (callbackTag != null)
						callback.onSuccessWithTag(result, callbackTag);
					callback.onSuccess(result);
				}
				if (resultData != null)
					callback.onResultData(resultData);
				if (rawResult != null)
					callback.onRawResult(rawResult);
			}
		} else {
			LogUtils.error("TAH", "error message" + timeoutMessage);
			SCMUtils.showAlertDialog(
					context,
					"Message",
					timeoutMessage,
					1,
					"OK",
					null);
			
			if (callback != null)
				callback.onError(timeoutMessage);
		}
		if(showProgress)
			SCMUtils.hideLoader(progressDialog);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			if (!AppUtils.isNetworkAvailable(context)) {
				// cancel(false) before the background step means AsyncTask calls onCancelled
				// instead of onPostExecute, so no callback learns of the missing network.
				this.cancel(false);
				SCMUtils.showAlertDialog(
						context,
						"No Internet Connection",
						"Please connect to the internet",
						1,
						"OK",
						"");
				return;
			}
			if(showProgress){
				// The cast needs context to be an Activity; any other Context throws here, the
				// catch swallows it and no loader is shown.
				if(!((Activity)context).isFinishing()){
					progressDialog = SCMUtils.showLoader(context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Every hook has an empty body, so callers override only what they need; onPostExecute calls
	 * them on the UI thread.
	 */
	public static class ServiceCallback<T> {

		protected void onSuccess(T result) {
		}

		/**
		 * Does nothing by default; the failure's alert is already shown by the task.
		 */
		protected void onError(String message) {
		}

		protected void onResultData(String result) {
		}

		protected void onRawResult(String raw) {
		}		
		
		protected void onSuccessWithTag(T result, String callbackTag){
		}
	}

	public ServiceCallTask(Context context, ServiceCallback<T> callback, String url, String methodName, 
							String arrayKey, Hashtable<String, String> params, boolean showProgress, Boolean preLogin, Type resultType, String callbackTag) {
		this.context = context;
		this.callback = callback;
		this.methodName = methodName;
		this.url = url;
		this.params = params;
		this.resultType = resultType;
		this.arrayKey = arrayKey;
		this.preLogin=preLogin;
		this.showProgress = showProgress;
		this.callbackTag = callbackTag;
		// execute runs in the constructor, so each instance starts one call at once and must be
		// built on the UI thread.
		this.execute();
	}
	

}
