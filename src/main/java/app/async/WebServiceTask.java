/*
 * Posts a parameter table as a JSON object to a service resource, with stored token headers, and
 * returns a Gson-parsed result to a WebServiceListener. Each constructor but the empty one stores
 * its arguments and starts the task. doInBackground unwraps the reply's responsestatus, result and
 * Status layers into status, responseData, rawResponse and errorMessage, and onPostExecute reads
 * those fields to choose success callbacks or onError. fetchSync sends the same request and parses
 * it on the calling thread.
 */
package app.async;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.LogUtils;
import app.util.AppUtils;

import app.config.ErrorMessages;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import interceptor.InterceptorFactory;

public class WebServiceTask<T> extends AsyncTask<Void, Void, T> {

	private WebServiceListener<T> listener;
	private Hashtable<String, Object> params;
	private String methodName, url, responseData;
	private Type resultType;
	private String arrayKey;
	/**
	 * Created in onPreExecute; onPostExecute dismisses and clears it.
	 */
	Dialog progressDialog;
	/**
	 * 0 means no usable result, 1 success and 2 an error reported by the service; onPostExecute
	 * treats anything but 1 as an error.
	 */
	private int status = 0;
	/**
	 * Shown when no service message replaces it, such as on no reply or a parse failure.
	 */
	private String errorMessage = "Your request has timed out.";
	private Context context;
	private Boolean preLogin;
	private String rawResponse;
	private String callbackTag;
	private boolean showProgress = true;

	/**
	 * Sets no fields and starts nothing; fetchSync takes all its inputs as arguments.
	 */
	public WebServiceTask() {
	}

	public WebServiceTask(Context context, WebServiceListener<T> listener, String url, String methodName, 
			String arrayKey, Hashtable<String, Object> params, Boolean preLogin, Type resultType) {
		this(context, listener, url, methodName,arrayKey,
				params,true, preLogin,resultType);
	}
	 public WebServiceTask(Context context, WebServiceListener<T> listener, String url, String methodName, 
      String arrayKey, Hashtable<String, Object> params, boolean showProgress, Boolean preLogin, Type resultType) {
		 this(context, listener, url, methodName, arrayKey,params,true, preLogin,resultType,null);
	 }
	 
	 public WebServiceTask(Context context, WebServiceListener<T> listener, String url, String methodName, 
	 		String arrayKey, Hashtable<String, Object> params, boolean showProgress, Boolean preLogin, Type resultType, String callbackTag) {
	 			this.context = context;
	 			this.listener = listener;
	 			this.methodName = methodName;
	 			this.url = url;
	 			this.params = params;
	 			this.resultType = resultType;
	 			this.arrayKey = arrayKey;
	 			this.preLogin=preLogin;
	 			this.showProgress = showProgress;
          this.callbackTag = callbackTag;
          // execute runs in the constructor, so each instance starts its call on creation and must
          // be built on the UI thread.
          this.execute();
	 	}

	public WebServiceTask(Context context, WebServiceListener<T> listener, String url, String methodName, 
			String arrayKey, Hashtable<String, Object> params, Type resultType) {
		this.context = context;
		this.listener = listener;
		this.methodName = methodName;
		this.url = url;
		this.params = params;
		this.resultType = resultType;
		this.arrayKey = arrayKey;
		this.execute();
	}
	
	private static JSONObject toJsonObject(Hashtable<String, Object> params) {
	    JSONObject jsonObject = new JSONObject();
	    try {
	        // Values go in as given; a JSONException, such as for a NaN number, stops the copy and
	        // returns the fields added so far.
	        for (String key : params.keySet()) {
	            jsonObject.put(key, params.get(key));    
	        }
	    }
	    catch(JSONException ex) {
	        ex.printStackTrace();
	    } 

	    return jsonObject;
	}

	private JSONObject buildRequestBody(String methodName, Hashtable<String, Object> params, boolean encryptionRequired) {
		// compose post object as per Web API post structure
		if (!encryptionRequired) {
			return toJsonObject(params);
		} else {

			LogUtils.info("params", toJsonObject(params).toString());

			return toJsonObject(params);
		}
	}

	/**
	 * Make HTTP Web Service request and return response from service
	 */
	private String sendRequest(String apiurl, String methodName,
							   Hashtable<String, Object> params, boolean encryptionRequired) {
		try {
			String serviceUrl  = SCMUtils.buildResourceUrl(apiurl, methodName);
			OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
			clientBuilder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
			clientBuilder.readTimeout(60000L, TimeUnit.MILLISECONDS);
			clientBuilder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
			// Every request on this client passes through the auth interceptor from
			// InterceptorFactory.
			clientBuilder.addInterceptor(new InterceptorFactory.AuthInterceptorBuilder(GlobalAccess.getInstance().getApplicationContext()).build());
			OkHttpClient client = clientBuilder.build();
			Request.Builder requestBuilder = new Request.Builder();
			requestBuilder.url(serviceUrl);
			Log.e("URL - ", serviceUrl);

			requestBuilder.addHeader("Accept", "application/json");
			requestBuilder.addHeader("Content-type", "application/json");
			requestBuilder.addHeader("charset", "utf-8");


			// A stored login token sends UserID and Token headers; failing that, a stored
			// secondary token sends only Token; with neither, no auth header is added here.
			if (!AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getTokenKey()).isEmpty()) {
				LogUtils.error("CommonServiceAsyncTaskWebNew","Dynamic form Login token header");
				requestBuilder.addHeader("UserID",AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getUserIdKey()));
				requestBuilder.addHeader("Token", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getTokenKey()));
			}  else if (!AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getSecondaryTokenKey()).isEmpty()){
				LogUtils.error("CommonServiceAsyncTaskWebNew","Dynamic form Login token header");
				requestBuilder.addHeader("Token", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getSecondaryTokenKey()));
			}

			RequestBody body = RequestBody.create(
					null,
					buildRequestBody(methodName, params, encryptionRequired).toString().getBytes("UTF-8")
			);
			requestBuilder.post(body);
			Request request = requestBuilder.build();
			// Returns the body text whatever the HTTP status; any exception returns null.
			return client.newCall(request).execute().body().string();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected T doInBackground(Void... unused) {
		try {
			LogUtils.error("CommonServiceAsyncTaskWebNew"," on do in background execuite started");
			String jsonResponse = sendRequest(url, methodName, params, true);

			// No reply leaves status at 0, so onPostExecute reports the default errorMessage.
			if (!TextUtils.isEmpty(jsonResponse)) {
				try {
					JSONObject responseJson = null;

					// 1. Parse 1st layer JSON to get Service 'Result' parameter
					// result json string
					LogUtils.debug("CommonServiceAsyncTaskWebNew","Dynamic form Results" +jsonResponse);
					responseJson = new JSONObject(jsonResponse);
					// A reply is read as a result wrapper with responsestatus or as an error
					// field; with neither, responseData stays null.
					if (responseJson.has("result")) {
						String status = responseJson.optString("responsestatus");
						// A missing responsestatus reads as an empty string, which also counts as
						// an error.
						if (!"1".equalsIgnoreCase(status))
							this.status = 2;
						// Only a responsestatus of "1" fills responseData; any other value leaves
						// it null and is reported as an error.
						if (status != null && status.equalsIgnoreCase("1")) {
							// result may be an object or an array; for an array only its first
							// object is used.
							JSONObject resultObject = !(new JSONTokener(responseJson.getString("result")).nextValue() instanceof JSONObject) ? responseJson.getJSONArray("result").getJSONObject(0) :responseJson.getJSONObject("result");
							// Status 1 with a Data field makes Data the payload; any other case
							// with Status makes Message the error and keeps Data, or an empty
							// string, for the Table lookup below; without Status the whole result
							// object is the payload.
							if(resultObject.has("Status")) {
								if (resultObject.getString("Status").equalsIgnoreCase("1") && resultObject.has("Data")) {
									responseData = resultObject.getString("Data");
								} else {
									this.status = 2;
									// A missing Message throws here, which resets status to 0 and
									// keeps the default message.
									errorMessage = resultObject.getString("Message");
									responseData =  resultObject.optString("Data");
								}
							} else {
								responseData = resultObject.toString();
							}			
						}						
					} else if (responseJson.has("error")) {
						this.status = 2;
						responseData = responseJson.getString("error");
						errorMessage = responseData;
					}

					// Reaching here with status 0 means the reply was accepted, so it becomes 1
					// before parsing; a later exception sets it back to 0.
					if (this.status != 2) {
						rawResponse = responseData;
						this.status = 1;
						if (resultType != null) {

							// 2. for list results extract the array to parse
							if (((ParameterizedType) resultType).getRawType()
									.equals(ArrayList.class)
									|| ((ParameterizedType) resultType).getRawType().equals(List.class)) {
								// Same narrowing as in ServiceCallTask; arrayKey must not be null
								// for list types, as equalsIgnoreCase is called on it.
								if (arrayKey.equalsIgnoreCase("ReasonList") || arrayKey.equalsIgnoreCase("TopicList")) {
									responseData = new JSONArray(responseData)
											.getJSONObject(0).getJSONArray(arrayKey)
											.toString();
								} else if (arrayKey.equalsIgnoreCase("addressList")) {
									responseData = new JSONArray(responseData)
											.toString();
								} else {
                                        // With an empty arrayKey, a payload that is already an
                                        // array is used whole.
                                        if (arrayKey.length() == 0) {
                                            JSONTokener json = new JSONTokener(responseData);
                                            Object object = json.nextValue();
                                            if (object instanceof JSONArray)
                                                responseData = new JSONArray(responseData).toString();
                                            else
                                                responseData = new JSONObject(responseData).getJSONArray(arrayKey).toString();
                                        } else
                                            responseData = new JSONObject(responseData).getJSONArray(arrayKey).toString();
								}
								
								// UPPER_CAMEL_CASE matches a Java field such as bankName to the
								// JSON key BankName.
								return new GsonBuilder()
										.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
										.create().fromJson(
												responseData,
												resultType);
							} else {

								return new GsonBuilder()
										.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
										.create().fromJson(
												responseData,
												resultType);
							}

						}						
					} else {
						// On a service error, a Table array whose first row has a non-empty
						// Message replaces errorMessage; other shapes leave it as set.
						if (!SCMUtils.isNullOrNullText(responseData)) {
							try {
								if ((new JSONTokener(responseData).nextValue() instanceof JSONObject)) {
									JSONObject jsonObj = new JSONObject(responseData);
									if (jsonObj.has("Table")) {
										JSONArray tableArray = jsonObj.optJSONArray("Table");
										if (tableArray != null && tableArray.length() > 0) {
											JSONObject jsonObject = tableArray.getJSONObject(0);
											if (jsonObject != null && jsonObject.has("Message")) {
												String message = jsonObject.optString("Message");
												if (!message.isEmpty())
													errorMessage = message;
											}
										}
									}
								}
							} catch (JSONException e) {
								// data is not JSON; keep the message already set
							}
						}
					}
					
				} catch (Exception e) {
					// Any failure here, even after status was set to 2, becomes 0, so
					// onPostExecute shows whatever errorMessage holds by then.
					this.status = 0;
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.e("DO in background", "do n background  is" + this);
		// Reached when resultType is null, on a service error or after a failure; status decides
		// what onPostExecute does.
		return null;
	}
	
	/**
	 * Sends the request and parses the reply on the calling thread, so it must not be called on
	 * the UI thread; encryptionRequired is false, so no parameter log is written.
	 */
	public T fetchSync(String apiurl, String methodName, String arrayKey,
					   Hashtable<String, Object> params, Type resultType) {
		try {
			String jsonResponse = sendRequest(apiurl, methodName, params, false);
			SCMUtils.printLog("CommonSrviceAsynckTaskWebNew","Inside doOperationInForGround Response : " +jsonResponse);
			JSONObject innerObj = null;
			JSONObject responseJson = new JSONObject(jsonResponse);
			
			if (responseJson.has("result")) {
				// Unlike doInBackground, result must be a JSON object string and Status must read
				// as the integer 1.
				innerObj = new JSONObject(responseJson.getString("result"));
				if (innerObj.getInt("Status") == 1) {
					String result = innerObj.getString("Data");
					
					JSONTokener json = new JSONTokener(result);
					Object object = json.nextValue();
					// Data that is an array is used whole; an object must hold an array under
					// arrayKey.
					if (object instanceof JSONArray)
						result = new JSONArray(result).toString();
					else
						result = new JSONObject(result).getJSONArray(arrayKey).toString();
					
					T objectResult = new GsonBuilder()
							.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
							.create().fromJson(
									result,
									resultType);
					return objectResult;
				} else {
					// Any other Status parses an empty JSON array into resultType, so list types
					// come back empty rather than null.
					responseData = new JSONArray().toString();
					T objectResult = new GsonBuilder()
						.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
						.create().fromJson(
								responseData,
								resultType);
						return objectResult;
				}
			} else if (responseJson.has("error")) {
				
			}
			 
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null is returned for an error reply, a reply with neither field, or any exception.
		return null;
				
	}

	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);
		LogUtils.error("CommonServiceAsyncTaskWebNew"," on post execuite finished");
		// The dialog from onPreExecute is closed on every outcome before any callback runs.
		if(progressDialog != null)
			progressDialog.dismiss();
		progressDialog = null;

		//If status is 1 the call succeeded, otherwise an error happened
		if (status == 1) {
			// On success the order is onSuccessWithTag when a tag is set, onSuccess for a non-null
			// result, onDataLoaded with the possibly narrowed payload, then onMessage with the
			// payload before narrowing.
			if (listener != null) {
				if (result != null) {
					if (callbackTag != null)
						listener.onSuccessWithTag(result, callbackTag);
					listener.onSuccess(result);
				}
				if (responseData != null)
					listener.onDataLoaded(responseData);
				if (rawResponse != null)
					listener.onMessage(rawResponse);
			}
		} else {
			LogUtils.error("TAH", "error message" + errorMessage);
			// With a listener only onError runs and no alert is shown; without one the message
			// appears as an alert.
			if (listener != null)
				listener.onError(errorMessage);
			else
				SCMUtils.showAlertDialog(
						context,
						"Message",
						errorMessage,
						1,
						"OK",
						null);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			status = 0; // 0 means no status so far
			if (!AppUtils.isNetworkAvailable(context)) {
				// Cancelling before the background step means AsyncTask calls onCancelled instead
				// of onPostExecute, so the listener gets no onError for a missing network.
				this.cancel(false);				
				SCMUtils.showAlertDialog(
						context,
						"No Internet Connection",
						ErrorMessages.noInternetMessage,
						1,
						"OK",
						"");
				return;
			} else {
				LogUtils.error("CommonServiceAsyncTaskWebNew", " on pree execuite started");

				// A new dialog is built for every run, its background tinted with the stored theme
				// color.
				progressDialog = new Dialog(context, R.style.progress_dialog);
				progressDialog.setContentView(R.layout.customprogressdialog);

				String primaryColor = AppPreferences.getInstance(context).getThemeColor();
				// Color.parseColor throws on a malformed stored color; the catch swallows it,
				// leaving a created but unshown dialog that onPostExecute still dismisses.
				int primaryColorCode = Color.parseColor(primaryColor);

				int strokewidth = 1;
				GradientDrawable background = SCMUtils.createRoundedGradient(strokewidth,primaryColorCode,primaryColorCode, 8);
				LinearLayout mainLayout = progressDialog.findViewById(R.id.llMainLayout);
				mainLayout.setBackground(background);

				// setting id for loading message.
				TextView loadingText = progressDialog.findViewById(R.id.id_tv_loadingmsg); // Your text view in the layout
				ScmDBHelper scmDBHelper = ScmDBHelper.getInstance(context);

				// The label is looked up by key in the stored language, then an ellipsis is
				// appended.
				String loadingMessage = scmDBHelper.getTextByKey("ML_Common_Lbl_Loading", AppPreferences.getInstance(context).getString(AppConstants.keys.getLanguageKey()));

				loadingMessage = loadingMessage + "...";
				loadingText.setText(loadingMessage);

				progressDialog.setCancelable(false);
				progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Every hook has an empty body, so callers override only what they need; onPostExecute calls
	 * them on the UI thread.
	 */
	public static class WebServiceListener<T> {

		protected void onSuccess(T result) {
		}

		/**
		 * Does nothing by default; a listener that reports failures overrides it.
		 */
		protected void onError(String message) {
		}

		protected void onDataLoaded(String responseData) {
		}

		protected void onSuccessWithTag(T result, String callbackTag) {
		}

		protected void onMessage(String message) {
		}
	}
}
