/*
 * Sends the app's requests to its back-end services and to a caller-given address lookup URL, and
 * returns raw response text, parsed lists or filled model objects. Most request methods put form
 * fields in a Hashtable and pass it to encryptParams, which turns it into one AES-encrypted
 * "key=value&..." string. postEncryptedRequest then posts that string inside a JSON body. Billing
 * calls instead go through postJsonRequest, which sends the fields as plain JSON and adds stored
 * UserID/Token headers. A caught exception in either poster yields an empty stream, and readStream
 * yields "" on any read failure, so callers treat an empty string, empty list or default object as
 * failure.
 */
package webservice;

import android.util.Log;

import com.solsavo.scm_mobile.utilities.AesCipher;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.util.LogUtils;

import app.parser.DashboardOrderParser;
import app.parser.OneTimePaymentParser;
import app.parser.TopicListParser;

import app.billing2.BillingDetails;
import app.billing2.Statement;
import app.billing2.TripleValue;
import app.billing2.WeatherForecast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so its static methods share no state with each other. The only shared inputs are
 * the URLs and keys from AppConstants.keys and the token and user id stored in AppPreferences.
 */
public class WebServices {

	/**
	 * Posts the dashboard query and hands the response text to DashboardOrderParser. The returned
	 * list is whatever the parser builds from that text. It stays null only if reading or parsing
	 * throws an IOException. On a failed request the parser is still called, with "".
	 */
	public static ArrayList<WeatherForecast> getCustomerDashboard(String userId, String isUpdated, String moduleCode, String token, String accNumber, String zipcode) {
		
		InputStream is = null;	

		Hashtable<String, String> requestData = new Hashtable<String, String>();

		DashboardOrderParser parser = new DashboardOrderParser();

		// Hashtable.put rejects null values, so a null argument here throws NullPointerException
		// before any request is sent. The keys are sent exactly as spelled, "DashBoradOption"
		// included, as names in the encrypted query.
		requestData.put("UserID", userId);
		requestData.put("DashBoradOption", "4");
		requestData.put("IsUpdated", isUpdated);
		requestData.put("Token", token);
		requestData.put("ModuleCode", moduleCode);
		requestData.put("AccountNumber", accNumber); 
		requestData.put("zipcode", zipcode);

		try {
			is = postEncryptedRequest(AppConstants.keys.getServiceUrl(), "UserLogin", "CustomerDashBoardorderDetailMob", encryptParams(requestData));

		} catch (Exception e) {
			e.printStackTrace();
		}

		String result = "";

		ArrayList<WeatherForecast> list = null;
		try {

			// readStream catches its own failures and returns "", so parse still runs after a
			// failed request.
			result = readStream(is);

			LogUtils.debug("WebServicesPost", "result from server :" + result);

			list = parser.parse(result);

		} catch (IOException e) {
			e.printStackTrace();
		}

		
		if (!result.equalsIgnoreCase("")) {

			try {

			
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		logMessage("-------WebServices-------", "Apply NestFanDurationResult ::" +
				"CustomerDashBoardorderDetail " + result);
		
		return list;
	}

	
	/**
	 * Looks up a bank name for a routing number through the billing service's
	 * "Billing/GetBankRouting" as a plain JSON post. The answer is nested: the outer object's
	 * "result" field holds a second JSON text, which carries listBillingRoutingBankName. Returns
	 * "" when any layer is missing or unparsable, or when the name is null.
	 */
	public static String getBankName(String routingNumber) {
		InputStream is = null;
		String resultFinal = "";

		Hashtable<String, String> requestData = new Hashtable<String, String>();
		AesCipher cipher = new AesCipher();

		requestData.put("RoutingNumber", routingNumber);
		
		try {
			is = postJsonRequest(AppConstants.keys.getBillingServiceUrl(), "Billing", "GetBankRouting", requestData);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String result = "";
		try {

			result = readStream(is);

			LogUtils.debug("WebServicesPost",
					"return string : " + result);

			String resultText;
			try {
				JSONObject responseJson = new JSONObject(result);

				// optString gives "" when "result" is absent. new JSONObject("") then throws a
				// JSONException, which is caught, so resultFinal stays "".
				resultText = responseJson.optString("result");

				JSONObject resultJson = new JSONObject(resultText);

				// In Android's org.json, getString turns a JSON null into the text "null", which
				// the check below filters out.
				String wholeresult = resultJson.getString("listBillingRoutingBankName");

				if (!wholeresult.equalsIgnoreCase("null")) {
					try {
						LogUtils.debug("WebServicesPost", "wholeresult : "+ wholeresult);
						resultFinal = wholeresult;

					} catch (Throwable t) {
						t.printStackTrace();
					}
				}

			} catch (JSONException Ex) {
				Ex.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
			
		}

		
		logResult(resultFinal);

		return resultFinal;
	}

	/**
	 * Posts an empty JSON object to a complete caller-given URL, with no timeouts set. From a
	 * response with status "OK" it takes the first entry of "results". Returns the long_name of
	 * every address component typed "postal_code", followed by that entry's formatted_address. For
	 * example, one postal component "12345" and address "A" give ["12345", "A"]. A non-OK status
	 * or empty response gives an empty list.
	 */
	public static ArrayList<String> getZipCodesForAddress(String url){
		InputStream is = null;
		ArrayList<String> resultFinal = new ArrayList<String>();

		JSONObject requestBody = new JSONObject();
		
		try {
			String urlString = url;
			HttpURLConnection conn = null;
			DataOutputStream dos = null;
			URL serviceUrl = null;
			try {
				// The body is always "{}", two bytes, and Content-Length is set from that byte
				// count.
				byte[] postDataBytes = requestBody.toString().getBytes("UTF-8");
				int postDataLength = postDataBytes.length;

				serviceUrl = new URL(urlString);

				conn = (HttpURLConnection) serviceUrl.openConnection();
				conn.setDoOutput(true);
				// Redirects are not followed, so a 3xx reply's own body is read below as if it
				// were the answer.
				conn.setInstanceFollowRedirects(false);
				conn.setRequestMethod("POST");

				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("charset", "utf-8");
				conn.setRequestProperty("Content-Length",
						Integer.toString(postDataLength));
				conn.setUseCaches(false);

				dos = new DataOutputStream(conn.getOutputStream());
				dos.write(postDataBytes);

				int responseCode = conn.getResponseCode();

				conn.getResponseMessage();

				// For status 400 and above the error body is read instead, so it still reaches the
				// JSON parsing and is rejected only by the status check.
				if (responseCode >= 400) {

					is = conn.getErrorStream();
				} else {

					is = conn.getInputStream();
				}

			} catch (Exception e) {
				e.printStackTrace();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		String result = "";
		try {

			// When the connection failed, is is still null. readStream catches the resulting
			// exception and returns "", which skips parsing.
			result = readStream(is);

		    LogUtils.debug("WebServicesPost", "result from server123 :" + result);

		} catch (IOException e) {
			e.printStackTrace();
		
		}

		if (!result.equalsIgnoreCase("")) {

			try {

				JSONObject responseJson = new JSONObject(result);
				String status = responseJson.optString("status").toString();

				if(status.equalsIgnoreCase("OK")) {
					// full address
					JSONArray resultObj = responseJson.optJSONArray("results");
					JSONArray addressComponents = resultObj.optJSONObject(0).optJSONArray("address_components");

					if(addressComponents.length() > 0) {
						for(int i=0;i<addressComponents.length();i++) {
							if(addressComponents.optJSONObject(i).has("types")) {
								JSONArray componentTypes = addressComponents.optJSONObject(i).optJSONArray("types");
								for(int s=0;s<componentTypes.length();s++) {
									// Each matching type adds the component once, so a component
									// listing "postal_code" twice would appear twice in the
									// result.
									if (componentTypes.get(s).toString().equalsIgnoreCase("postal_code")) {
										resultFinal.add(addressComponents.optJSONObject(i).getString("long_name").toString());
										LogUtils.debug("WebServicesPost", "postal code value from service :" + addressComponents.optJSONObject(i).getString("long_name").toString());
									}

								}
							}

						}
					}


					// optString gives "" for a missing field, so an OK response with a first
					// result adds exactly one trailing entry even without an address.
					resultFinal.add(resultObj.optJSONObject(0).optString("formatted_address"));

				}


			} catch (JSONException Ex) {
				Ex.printStackTrace();
			}
		}

		logMessage("-------WebServices-------",
				"Apply NestFanDurationResult :: " + resultFinal);

		return resultFinal;
	}

    /**
     * Writes every message at error level to the Android log, and also to the app's own debug log
     * with "SCM ::" prefixed to the tag.
     */
    private static void logMessage(String tag, String message) {
        Log.e(tag, message);
        AppConstants.keys.logDebug("SCM ::" +tag, " "+ message);
    }


	/**
	 * Pre-login Connect Me submission. Fields the form does not collect are sent as empty strings
	 * rather than left out. The message and address are passed raw and URL-encoded once in
	 * encryptParams.
	 */
	public static String submitConnectMeRequest(String reason, String  topicId ,String  subject,String message,String sessionCode,String reporterAddress, String lat,String lon,String fileId) {

		
		InputStream is = null;
		String resultFinal = "";

		Hashtable<String, String> requestData = new Hashtable<String, String>();
		AesCipher cipher = new AesCipher();

		
		// Hashtable.put rejects nulls, so a null reason, topicId, subject, message, sessionCode,
		// reporterAddress, lat or lon throws NullPointerException before anything is sent.
		requestData.put("Reason", reason);
		requestData.put("IsShow", "0");
		requestData.put("TopicId", topicId);
		requestData.put("FirstName", "");
		requestData.put("PhoneNumber", "");
		requestData.put("OutageType", "");
		requestData.put("StreetNumber", "");
		requestData.put("StreetName", "");
		requestData.put("AptUnit", "");
		requestData.put("zipcode", "");
		requestData.put("CrossStreet", "");
		requestData.put("Description", "");
		requestData.put("Subject", subject);
		requestData.put("MessageBody", message);
		requestData.put("SessionCode", (sessionCode));
		requestData.put("AccountNumber", "");
		requestData.put("ReporterAddressT", reporterAddress);
		requestData.put("Latitude", lat);
		requestData.put("Longitude", lon);
	    requestData.put("isPreLogin", "1");
		requestData.put("UtilityAccountNumber", "");
		requestData.put("LastName", "");
		requestData.put("City", "");
		requestData.put("MailTo", "");
       
		  // Unlike the blank fields above, AttachmentName is left out entirely when fileId is null
		  // or empty, rather than sent as "".
		  if(fileId!=null)
		  { if(!fileId.equalsIgnoreCase("")) { requestData.put("AttachmentName", fileId); } }

		try {
			is = postEncryptedRequest(AppConstants.keys.getServiceUrl(), "Connectme", "GetSetConnectMeTopicMob", encryptParams(requestData));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String result = "";
		try {

			result = readStream(is);

			LogUtils.debug("WebServicesPost", "result from server :" + result);

		} catch (IOException e) {
			e.printStackTrace();
		}

		if (!result.equalsIgnoreCase("")) {
			try {

				JSONObject responseJson = new JSONObject(result);
				// getString throws when the key is missing; the JSONException is caught and
				// resultFinal stays "". A JSON null arrives as "null" and is also left as "".
				String topicResult = responseJson.getString("GetSetConnectMeTopicMobResult");

				if (!topicResult.equalsIgnoreCase("null")) {
					try {

						LogUtils.debug("WebServicesPost", "wholeresult : "+ topicResult);
						resultFinal= topicResult;

					} catch (Throwable t) {
						t.printStackTrace();
					}
				}

			} catch (JSONException Ex) {
				Ex.printStackTrace();
			}
		}

		return resultFinal;
		
		
		
	}


	/**
	 * Collects the whole stream in memory in 1 KB reads, then decodes all bytes at once as UTF-8.
	 * A multi-byte character split across two reads is therefore still decoded whole. A null
	 * stream fails inside the try and returns "". Because every exception is caught here, callers'
	 * IOException handlers are not reached through this method.
	 */
	public static String readStream(InputStream inputStream) throws IOException {
		try {

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			int count;

			while ((count = inputStream.read(data)) != -1) {
				bos.write(data, 0, count);
			}

			return bos.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Applies form encoding, so "a b" becomes "a+b" and "&" becomes "%26". If encoding fails, the
	 * text is returned unchanged.
	 */
	public static String urlEncode(String message) {

		try {
			return URLEncoder.encode(message, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * The file goes to the base URL's host, over https or http as the base URL setting names it.
	 * When the request throws, is stays null and the InputStreamReader below throws a
	 * NullPointerException to the caller. Line breaks in the
	 * response are removed by readLine.
	 */
	public static String uploadImage(String url, String imagepath)	throws Exception {
		InputStream is = null;

		LogUtils.error("WebServicesPost", "ImageUpload url" + url);
		LogUtils.error("WebServicesPost", "ImagePath  url" + imagepath);

        URL serviceUrl = new URL(url);

        // openConnection is called twice here, the first time only to test the connection type
        // (HTTPS or plain HTTP, as the base URL gives).
        if (serviceUrl.openConnection() instanceof HttpURLConnection) {
            HttpURLConnection connection = (HttpURLConnection) serviceUrl.openConnection();
            // The file becomes a single part named "attachment" typed application/octet-stream.
            // The entity's own length and Content-Type, which carries the multipart boundary, are
            // copied into the headers so they match the body written below.
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            File attachmentFile = new File(imagepath);
            FileBody cbFile = new FileBody(attachmentFile, "application/octet-stream");

            multipartEntity.addPart("attachment", cbFile);

            try {

                // Gives up after 10 seconds connecting or 15 seconds waiting for data, shorter
                // than the 120-second read limit used by the JSON posts.
                connection.setReadTimeout(15000 );
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setUseCaches( false );

                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.addRequestProperty("Content-length", multipartEntity.getContentLength()+"");
                connection.addRequestProperty(multipartEntity.getContentType().getName(), multipartEntity.getContentType().getValue());

                OutputStream os = connection.getOutputStream();
                multipartEntity.writeTo(connection.getOutputStream());
                os.close();

                // Writing the body has already opened the connection, so connect() here has no
                // further effect.
                connection.connect();

                // Only exactly 200 reads the normal stream; any other code, including 201 or 204,
                // reads the error stream.
                if (connection.getResponseCode() == 200) {
                    is = connection.getInputStream();
                } else {
                    is = connection.getErrorStream();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


		BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line = null;

		while((line = reader.readLine()) != null)
		{
			sb.append(line);
		}

		LogUtils.debug("WebServicesPost", "Response frm server: " + sb);
		String slotsList= "";
		try {

			slotsList = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return slotsList;
	}

	/**
	 * Inserted after the service name for non-billing bases only, so "UserLogin" becomes
	 * "UserLogin.svc/".
	 */
	public static String getServiceSuffix() {
		return ".svc/";
	}

    /**
     * Builds the URL, wraps the encrypted query in a JSON body and posts it. For the billing base
     * the URL is base + serviceName + "/" + methodName. For any other base it is base +
     * serviceName + ".svc/" + methodName. An empty name leaves out its part. The body is
     * {"encType":"A","EncQuery":...} for non-billing bases and "{}" for the billing base, where
     * encryptedQuery is only logged. Returns the response or error stream.
     */
    public static InputStream postEncryptedRequest(String serviceBaseUrl, String serviceName, String methodName, String encryptedQuery) throws Exception {

        String urlString = "";
        HttpURLConnection conn = null;
        StringBuffer urlBuilder = null;
        DataOutputStream dos = null;
        InputStream is = null;

        try {
            byte[] postDataBytes;
            int postDataLength;
            URL serviceUrl;

            urlBuilder = new StringBuffer(serviceBaseUrl);
            // The base is matched against the billing URL ignoring case; this one comparison picks
            // both the URL shape and the body shape below.
            if (serviceBaseUrl.equalsIgnoreCase(AppConstants.keys.getBillingServiceUrl())) {
                if (!serviceName.equalsIgnoreCase("")) {
                    urlBuilder.append(serviceName + "/");
                }
            } else {
                if (!serviceName.equalsIgnoreCase("")) {
                    urlBuilder.append(serviceName + getServiceSuffix());
                }
            }
            if (!methodName.equalsIgnoreCase("")) {
                urlBuilder.append(methodName);
            }

            urlString = urlBuilder.toString();

            LogUtils.debug("WebServicesPost", "URL TO POST DATA :  " + urlString);

            LogUtils.debug("WebServicesPost", "<<<<<<ENCRYPTED VALUE>>>>>>"	+ encryptedQuery);

            JSONObject requestBody = new JSONObject();

            if (!serviceBaseUrl.equalsIgnoreCase(AppConstants.keys.getBillingServiceUrl())) {
                requestBody.put("encType", "A");
                requestBody.put("EncQuery", encryptedQuery);
            }

            LogUtils.debug("WebServicesPost", "json onject : " + requestBody.toString());

            postDataBytes = requestBody.toString().getBytes("UTF-8");
            postDataLength = postDataBytes.length;

            serviceUrl = new URL(urlString);

            conn = (HttpURLConnection) serviceUrl.openConnection();
            conn.setDoOutput(true);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
            conn.setUseCaches(false);

            // Allows 10 seconds to connect and 120 seconds to read, so slow service calls can
            // block the calling thread for up to two minutes.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(120000);

            if (serviceBaseUrl.equalsIgnoreCase(AppConstants.keys.getBillingServiceUrl())) {
                try {
                    // The auth headers are added only when a stored token exists. Any exception
                    // while reading preferences is printed, and the request is still sent without
                    // the headers.
                    if (AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getTokenKey()).isEmpty()) {
                    } else {
                        conn.setRequestProperty("UserID", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getUserIdKey()));
                        conn.setRequestProperty("Token", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getTokenKey()));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Opening the output stream makes the connection. getResponseCode then completes the
            // request and waits for the status.
            dos = new DataOutputStream(conn.getOutputStream());
            dos.write(postDataBytes);

            int responseCode = conn.getResponseCode();

            // Status 400 and above reads the error stream, so callers parse error bodies exactly
            // like successful ones.
            if (responseCode >= 400) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }

        } catch (Exception e) {
            // Any failure in building or sending the request becomes an empty stream, so callers
            // read "" instead of catching an exception.
            logMessage(e.getClass().getName(), e.getMessage());
            InputStream targetStream = new ByteArrayInputStream("".getBytes());
            is = targetStream;
        }

        return is;

    }

    /**
     * Posts the fields as a plain JSON object. It differs from postEncryptedRequest in three ways.
     * A non-billing base gets only the method name appended, with no service name or ".svc/". Each
     * Hashtable entry becomes a string property. Authentication can fall back to an alternate
     * stored token.
     */
    public static InputStream postJsonRequest(String serviceBaseUrl, String serviceName, String methodName, Hashtable<String, String> objectValues) throws Exception {

        String urlString = "";
        HttpURLConnection conn = null;
        StringBuffer urlBuilder = null;
        DataOutputStream dos = null;
        InputStream is = null;

        JSONObject requestBody = null;
        try {
            byte[] postDataBytes;
            int postDataLength;
            URL serviceUrl;

            urlBuilder = new StringBuffer(serviceBaseUrl);
            if (serviceBaseUrl.equalsIgnoreCase(AppConstants.keys.getBillingServiceUrl())) {
                if (!serviceName.equalsIgnoreCase("")) {
                    urlBuilder.append(serviceName + "/");
                }
            }
            if (!methodName.equalsIgnoreCase("")) {
                urlBuilder.append(methodName);
            }

            urlString = urlBuilder.toString();

            LogUtils.debug("WebServicesPost", "URL TO POST DATA :  " + urlString);

            LogUtils.debug("WebServicesPost", "<<<<<<ENCRYPTED VALUE>>>>>>"
                    + objectValues);

            requestBody = new JSONObject();

            // Keys are added in the Hashtable's iteration order, not insertion order. Every value
            // is a string, so validateOneTimePayment's mode goes out as "Mode":"0", not a number.
            for (String key : objectValues.keySet()) {
                requestBody.put(key, objectValues.get(key));
            }

            LogUtils.debug("WebServicesPost", "json onject : " + requestBody.toString());

            postDataBytes = requestBody.toString().getBytes("UTF-8");
            postDataLength = postDataBytes.length;

            serviceUrl = new URL(urlString);

            conn = (HttpURLConnection) serviceUrl.openConnection();
            conn.setDoOutput(true);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("Content-Length",
                    Integer.toString(postDataLength));
            conn.setUseCaches(false);

            conn.setConnectTimeout(10000);
            conn.setReadTimeout(120000);

            if (serviceBaseUrl.equalsIgnoreCase(AppConstants.keys.getBillingServiceUrl())) {
                try {
                    // Primary token stored: UserID and Token headers are sent. No primary but an
                    // alternate token: only Token is sent, carrying the alternate, and no UserID.
                    // Neither stored: no auth headers at all.
                    if (AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getTokenKey()).isEmpty()) {
                        if(!AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getAltTokenKey()).isEmpty()) {
                            conn.setRequestProperty("Token", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getAltTokenKey()));
                        }

                    } else {
                        conn.setRequestProperty("UserID", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getUserIdKey()));
                        conn.setRequestProperty("Token", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getTokenKey()));


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            dos = new DataOutputStream(conn.getOutputStream());
            dos.write(postDataBytes);

            int responseCode = conn.getResponseCode();

            if (responseCode >= 400) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }

        } catch (Exception e) {
            logMessage(e.getClass().getName(), e.getMessage());
            InputStream targetStream = new ByteArrayInputStream("".getBytes());
            is = targetStream;
        }

        return is;
    }

    /**
     * Joins the fields as "key=value" pairs separated by "&", in the Hashtable's enumeration
     * order. Keys are not encoded. The joined text is AES-encrypted with the key from
     * AppConstants.keys. For example, {"ZipCode":"12345"} becomes "ZipCode=12345" before
     * encryption. A null or empty table encrypts the empty text instead.
     */
    public static String encryptParams(Hashtable<String, String> request) {

        String encrypted_Request = "";
        AesCipher cipher = new AesCipher();

        StringBuffer encryptParams = new StringBuffer();
        if ((request != null) && (!request.isEmpty())) {


            for (Enumeration<String> e = request.keys(); e.hasMoreElements(); ) {
                String key = e.nextElement();

                encryptParams.append(key + "=");

                // The value keyed "xml" is decoded first; every other value is the caller's raw
                // text, URL-encoded once. For example, "50%" is sent as "50%25" and "a+b" as "a%2Bb".
                String value = request.get(key);

                String valueEnc = null;
                try {
                    // If decoding fails, valueEnc stays null and the text "null" is appended as
                    // the value.
                    valueEnc = urlEncode(key.equalsIgnoreCase("xml") ? URLDecoder.decode(value, "UTF-8") : value);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                encryptParams.append(valueEnc + "&");
            }
            // Removes the final "&". It is only reached for a non-empty table, so at least one "&"
            // is always there to remove.
            encryptParams.deleteCharAt(encryptParams.length() - 1);

            encrypted_Request = encryptParams.toString();

            try {
                encrypted_Request = cipher.encrypt(encrypted_Request,
                        AppConstants.keys.getEncryptionKey());

            } catch (Exception e) {
                e.printStackTrace();
            }


            AppConstants.keys.logDebug("Encrpted Data : ", "= "
                    + encrypted_Request);

        } else {
            try {
                encrypted_Request = cipher.encrypt("",
                        AppConstants.keys.getEncryptionKey());
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return encrypted_Request;
    }
	
/**
 * Returns the service's raw response text unparsed, or "" on failure; the caller must parse the
 * city, state and country itself.
 */
public static String getCityStateByZip(String zip) {
		
		InputStream is = null;	

		Hashtable<String, String> requestData = new Hashtable<String, String>();
		requestData.put("ZipCode", zip);

		try {
			is = postEncryptedRequest(AppConstants.keys.getServiceUrl(), "UserLogin", "GetCityStateAndCountryMob", encryptParams(requestData));

		} catch (Exception e) {
			e.printStackTrace();
		}

		String result = "";
		try {

			result = readStream(is);

			LogUtils.debug("WebServicesPost", "result from server :" + result);

		} catch (IOException e) {
			e.printStackTrace();
		}

		logMessage("--WebServices--",
				"Apply NestFanDurationResult :: " + result);
		
		return result;
	}

/**
 * Token and UserID are sent only when the token is non-empty. With an empty token the table stays
 * empty and encryptParams encrypts "". A null token throws NullPointerException at isEmpty.
 */
public static String getDwellingTypes(String token,String userId) {
	
	InputStream is = null;

	Hashtable<String, String> requestData = new Hashtable<String, String>();
	
	if(!token.isEmpty()) {
		requestData.put("Token",token);
		requestData.put("UserID", userId);
	}

	try {
		is = postEncryptedRequest(AppConstants.keys.getServiceUrl(), "UserLogin", "GetDwellingTypeMob", encryptParams(requestData));

	
	} catch (Exception e) {
		e.printStackTrace();
	}

	String result = "";
	try {

		result = readStream(is);

		LogUtils.debug("WebServicesPost", "result from server :" + result);

	} catch (IOException e) {
		e.printStackTrace();
	}

	
	logMessage("--WebServices--",
			"Apply NestFanDurationResult :: " + result);
	
	
	return result;
}

/**
 * AccountNumber and SessionCode are always sent, so neither may be null. The token pair is added
 * as in getDwellingTypes, and the raw response text is returned.
 */
public static String getHouseholdInformation(String accountNumber, String sessionCode,String token,String userId) {
	
	InputStream is = null;

	Hashtable<String, String> requestData = new Hashtable<String, String>();
	
	requestData.put("AccountNumber", accountNumber);
	requestData.put("SessionCode", sessionCode);
	
	if(!token.isEmpty()) {
		requestData.put("Token",token);
		requestData.put("UserID", userId);
	}

	try {
		is = postEncryptedRequest(AppConstants.keys.getServiceUrl(), "UserLogin", "GetApplicantHouseholdInformationMob", encryptParams(requestData));

	} catch (Exception e) {
		e.printStackTrace();
	}

	String result = "";
	try {

		result = readStream(is);

		LogUtils.debug("WebServicesPost", "result from server :" + result);

	} catch (IOException e) {
		e.printStackTrace();
	}

	
	logMessage("--WebServices--",
			"Apply NestFanDurationResult :: " + result);
	
	
	return result;
}

/**
 * Same shape as getDwellingTypes, aimed at GetApplicantOftenPaidMob; the response is returned as
 * raw text.
 */
public static String getOftenPaidAccounts(String token,String userId) {

	InputStream is = null;

	Hashtable<String, String> requestData = new Hashtable<String, String>();
	
	if(!token.isEmpty()) {
		requestData.put("Token",token);
		requestData.put("UserID", userId);
	}

	try {
		is = postEncryptedRequest(AppConstants.keys.getServiceUrl(), "UserLogin", "GetApplicantOftenPaidMob", encryptParams(requestData));

	
	} catch (Exception e) {
		e.printStackTrace();
	}

	String result = "";
	try {

		result = readStream(is);

		LogUtils.debug("WebServicesPost", "result from server :" + result);

	} catch (IOException e) {
		e.printStackTrace();
	}

	
	logMessage("--WebServices--",
			"Apply NestFanDurationResult :: " + result);
	
	
	return result;
}

/**
 * Same token-only request as getDwellingTypes, returning GetPrimaryFuelTypeMob's raw response.
 */
public static String getPrimaryFuelTypes(String token,String userId) {
	
	InputStream is = null;

	Hashtable<String, String> requestData = new Hashtable<String, String>();
	
	if(!token.isEmpty()) {
		requestData.put("Token",token);
		requestData.put("UserID", userId);
	}

	try {
		is = postEncryptedRequest(AppConstants.keys.getServiceUrl(), "UserLogin", "GetPrimaryFuelTypeMob", encryptParams(requestData));

	} catch (Exception e) {
		e.printStackTrace();
	}

	String result = "";
	try {

		result = readStream(is);

		LogUtils.debug("WebServicesPost", "result from server :" + result);

	} catch (IOException e) {
		e.printStackTrace();
	}

	
	logMessage("--WebServices--",
			"Apply NestFanDurationResult :: " + result);
	
	return result;
}

/**
 * The endpoint is spelled "GetSecondryFuelTypeMob" and must stay so to reach the same method name.
 */
public static String getSecondaryFuelTypes(String token,String userId) {
		
		InputStream is = null;	

		Hashtable<String, String> requestData = new Hashtable<String, String>();
		
		if(!token.isEmpty()) {
			requestData.put("Token",token);
			requestData.put("UserID", userId);
		}

		try {
			is = postEncryptedRequest(AppConstants.keys.getServiceUrl(), "UserLogin", "GetSecondryFuelTypeMob", encryptParams(requestData));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		String result = "";
		try {

			result = readStream(is);

			LogUtils.debug("WebServicesPost", "result from server :" + result);

		} catch (IOException e) {
			e.printStackTrace();
		}

		logMessage("--WebServices--",
				"Apply NestFanDurationResult :: " + result);
		
		return result;
	}

/**
 * Fetches topics with fixed flags and a language code, then lets TopicListParser build the list.
 * The key here is "Isprelogin", while submitConnectMeRequest sends "isPreLogin". The names are
 * sent case-sensitively inside the query. After a failed request the parser still runs, on "".
 */
public static ArrayList<TripleValue> getConnectMeTopics(String langCode){
	
	InputStream is = null;	

	Hashtable<String, String> requestData = new Hashtable<String, String>();
	ArrayList<TripleValue> list = new ArrayList<TripleValue>();

	TopicListParser parser = new TopicListParser();

	requestData.put("isMobile", "1");

	requestData.put("IsReportWaterWaste", "1");
	requestData.put("LanguageCode", langCode);

	requestData.put("Isprelogin", "1");
	
	

	try {
		is = postEncryptedRequest(AppConstants.keys.getServiceUrl(), "Connectme", "GetSetConnectMeTopicMob", encryptParams(requestData));

	} catch (Exception e) {
		e.printStackTrace();
	}

	String result = "";
	try {

		result = readStream(is);

		LogUtils.debug("WebServicesPost",
				"return string : " + result);

		parser.parseTopics(result);
		list=parser.getTopics();

	} catch (IOException e) {
		e.printStackTrace();
	}

	logMessage("-------WebServices-------",
			"Apply NestFanDurationResult :: " + list);
	return list;
}

/**
 * Sends the account id as UtilityAccountNumber and the billing cycle as MobilePhone to the billing
 * base's "UserLogin/ValidateOnetimepaymentMob" as plain JSON. Reads the response twice:
 * OneTimePaymentParser fills the items, then ValidateOnetimepaymentMobResult is parsed as a JSON
 * array text. Statement's setters carry the reply: STATUS/Message, or userId/LoginToken.
 */
public static Statement validateOneTimePayment(
		Statement statement,String langCode) {
	InputStream is = null;

	Hashtable value = new Hashtable();

	String result = "";
	// The "" + concatenation turns any value into text, so a null getter result is sent as the
	// word "null", not left out.
	value.put("UtilityAccountNumber", ""+statement.getAccountId());
	value.put("MobilePhone", ""+statement.getBillingCycle());
	value.put("LanguageCode", ""+langCode);
	value.put("Mode", "0");

	OneTimePaymentParser parser = new OneTimePaymentParser();

	AesCipher cipher = new AesCipher();
	
	
	try {
		is = postJsonRequest(AppConstants.keys.getBillingServiceUrl(), "UserLogin", "ValidateOnetimepaymentMob", value);

	} catch (Exception e) {
		e.printStackTrace();
	}

	
	Statement resultStatement = new Statement();
	String data = "";
	try {

		data = readStream(is);

		LogUtils.debug("WebServicesPost",
				"return string : " + data);

		parser.parseResponse(data);
		resultStatement.setItems(parser.getResults());

	} catch (IOException e) {
		e.printStackTrace();

	}
	try {

		JSONObject responseJson = new JSONObject(data);

		// Missing key or unparsable data leaves result as "". "" is not "null", so new
		// JSONArray("") below throws. The catch then skips setPaid, and the statement keeps only
		// the parser's items.
		result = responseJson.getString("ValidateOnetimepaymentMobResult");

	} catch (JSONException Ex) {
		Ex.printStackTrace();
	}

	
	
	
	if(!result.equalsIgnoreCase("null")) {
		try {
			JSONArray responseArray = new JSONArray(result);
			JSONObject json = responseArray.getJSONObject(0);
			
			// A reply carrying STATUS stores it in totalDue and its Message in statementPeriod.
			// Otherwise the first element's userId goes to dueDate and LoginToken to
			// previousBalance. Either way the statement is then marked paid.
			if(json.has("STATUS")) {
				String Status = json.optString("STATUS");
				String Message = json.optString("Message");
				
				resultStatement.setTotalDue(Status);
				resultStatement.setStatementPeriod(Message);
				
			}else {
				resultStatement.setDueDate((responseArray.optJSONObject(0).optString("userId")));
				resultStatement.setPreviousBalance((responseArray.optJSONObject(0).optString("LoginToken")));
				
			}
			resultStatement.setPaid(true);

			
			LogUtils.debug("WebServicesPost", "decrypted result : " + is);
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	logResult(result);
	return resultStatement;
	
}
/**
 * Writes the final result to the app's debug log under a fixed tag.
 */
private static void logResult(String resultFinal) {
	AppConstants.keys.logDebug("SCM :: WebServices NestFanDurationResult = ",
			" " + resultFinal);
}

/**
 * Saves the household form through GetSetApplicantHouseholdInformationMob, sending the account
 * number as both Userid and AccountNumber. Hashtable.put rejects nulls, so every BillingDetails
 * getter and each XML argument must return text; use "" for blanks. Otherwise a
 * NullPointerException is thrown before the request. Returns the raw response text, or "" on
 * failure.
 */
public static String saveApplicantHousehold(String accountNumber, String sessionCode,BillingDetails details,String myXml,String earnedXml, String unEearnedXml) {
	
	InputStream is = null;

	Hashtable<String, String> requestData = new Hashtable<String, String>();
	
	requestData.put("Userid", accountNumber);
	requestData.put("AccountNumber", accountNumber);
	requestData.put("SessionCode", sessionCode);
	
	requestData.put("ApplicantId", details.getApplicantId());
	requestData.put("HomeAddressLine1", details.getHomeAddressLine1());
	requestData.put("HomeAddressLine2", details.getHomeAddressLine2());
	requestData.put("HomeZipCode", details.getHomeZipCode());
	requestData.put("HomeCity", details.getHomeCity());
	requestData.put("HomeState", details.getHomeState());
	requestData.put("HomeCountry", details.getHomeCountry());
	requestData.put("MailingAddressLine1", details.getMailingAddressLine1());
	requestData.put("MailingAddressLine2", details.getMailingAddressLine2());
	requestData.put("MailingZipCode", details.getMailingZipCode());
	requestData.put("MailingCity", details.getMailingCity());
	requestData.put("MailingState", details.getMailingState());
	requestData.put("MailingCountry", details.getMailingCountry());
	requestData.put("PhoneNumber", details.getPhoneNumber());
	requestData.put("AlternateNumber", details.getAlternateNumber());
	requestData.put("EmailID", details.getEmailId());
	requestData.put("DwellingType", details.getDwellingType());
	requestData.put("DwellOwnership", details.getDwellOwnership());
	requestData.put("LandlordsMobileNo", details.getLandlordsMobileNo());
	requestData.put("LandlordAddress", details.getLandlordAddress());
	requestData.put("IsIncludeElec", details.getIsIncludeElec());
	requestData.put("IsLowincomeAssist", details.getIsLowincomeAssist());
	requestData.put("IsResidentHCare", details.getIsResidentHCare());
	
	requestData.put("PrimaryFuelSupplierName", details.getPrimaryFuelSupplierName());
	requestData.put("PrimaryFuelTypeID", details.getPrimaryFuelTypeId());
	requestData.put("PrimaryFuelAccount", details.getPrimaryFuelAccount());
	requestData.put("SecondaryFuelSupplierName", details.getSecondaryFuelSupplierName());
	requestData.put("SecondaryFuelAccount", details.getSecondaryFuelAccount());
	requestData.put("SecondaryFuelTypeID", details.getSecondaryFuelTypeId());
	
	requestData.put("MyXML", myXml);
	requestData.put("EarnedXML", earnedXml);
	requestData.put("UnEarnedXML", unEearnedXml);

	try {
		is = postEncryptedRequest(AppConstants.keys.getServiceUrl(), "UserLogin", "GetSetApplicantHouseholdInformationMob", encryptParams(requestData));

	} catch (Exception e) {
		e.printStackTrace();
	}

	String result = "";
	try {

		result = readStream(is);

		LogUtils.debug("WebServicesPost", "result from server :" + result);

	} catch (IOException e) {
		e.printStackTrace();
	
	}

	
	logMessage("--WebServices--",
			"Apply NestFanDurationResult :: " + result);
	
	
	return result;
}


}
