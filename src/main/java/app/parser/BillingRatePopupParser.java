/*
 * Turns a JSON response holding power, water and gas rate arrays into one RatePopupLists, which is
 * appended to a shared results list. Water and gas are only read once GetPowerRate has parsed to a
 * non-empty array. Gson maps each array into a list of Billing_ratepopup_detail_dataset stored as
 * items A, B and C. The results list is static, so all instances share it, and each constructor
 * call replaces it with a new empty list. Parse errors are printed and swallowed, leaving results
 * as they were.
 */
package app.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solsavo.scm_mobile.dataset.Billing_ratepopup_detail_dataset;
import com.solsavo.scm_mobile.utilities.AesCipher;

import app.billing2.RatePopupLists;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingRatePopupParser {

	JSONObject wholeJson = null;
	RatePopupLists billingRate = null;
	String rawResult = null;
	/**
	 * This list is shared by every instance; a parser created later swaps in a fresh list, while
	 * callers keep any list they already obtained.
	 */
	private static ArrayList<RatePopupLists> results;

	AesCipher utils;

	public BillingRatePopupParser() {
		results = new ArrayList<RatePopupLists>();
		utils = new AesCipher();

	}

	/**
	 * Returns the parsed rate lists.
	 * 
	 * @return
	 */
	public ArrayList<RatePopupLists> getResults() {
		return results;
	}

	public void parse(String response) {
		try {
			wholeJson = new JSONObject(response);
			// optString returns an empty string for a missing key, and new JSONArray("") then
			// throws a JSONException that the catch below absorbs.
			rawResult = wholeJson.optString("GetPowerRate");
			if (!rawResult.equalsIgnoreCase("null")) {

				try {
					LogUtils.debug("BillingRatepopupparser",
							"wholeresult : " + rawResult);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				if (!rawResult.equalsIgnoreCase("null")) {
					JSONArray powerRates = new JSONArray(rawResult);

					// Rate lists are only built when power rates are present
					if (powerRates.length() > 0) {
						billingRate = new RatePopupLists();

						if (powerRates.length() > 0) {
							JsonParser parser=new JsonParser();
							// The org.json array is turned into a Gson tree by printing and
							// re-parsing it. The cast relies on the text being an array, which it
							// is here.
							JsonArray powerRatesJson = (JsonArray) parser.parse(powerRates.toString());
							// The TypeToken keeps the generic element type, so Gson builds
							// Billing_ratepopup_detail_dataset objects rather than maps.
							java.lang.reflect.Type listType = new TypeToken<List<Billing_ratepopup_detail_dataset>>() {}.getType();
							Gson gson = new Gson();
							ArrayList<Billing_ratepopup_detail_dataset> PopupItemsA = gson.fromJson(powerRatesJson, listType);
							billingRate.setPopupItemsA(PopupItemsA);
							LogUtils.debug("**power list***","billing_topiclist size " + PopupItemsA.size());
						}
						
						
						JSONArray waterRates = wholeJson
								.optJSONArray("GetWaterRate");
						// optJSONArray returns null when GetWaterRate is absent, so that case is
						// skipped here.
						if (waterRates != null && waterRates.length() > 0) {
							JsonParser parser1=new JsonParser();
							JsonArray waterRatesJson = (JsonArray) parser1.parse(waterRates.toString());					
							java.lang.reflect.Type listType = new TypeToken<List<Billing_ratepopup_detail_dataset>>() {}.getType();
							Gson gson = new Gson();
							ArrayList<Billing_ratepopup_detail_dataset> PopupItemsB = gson.fromJson(waterRatesJson, listType);
							billingRate.setPopupItemsB(PopupItemsB);
							LogUtils.debug("**water list***","billing_topiclist size " + PopupItemsB.size());
						}
						
						JSONArray gasRates = wholeJson
								.optJSONArray("GetGasRate");
						// Same as water: a missing GetGasRate is skipped.
						if (gasRates != null && gasRates.length() > 0) {
							JsonParser parser2=new JsonParser();
							JsonArray gasRatesJson = (JsonArray) parser2.parse(gasRates.toString());					
							java.lang.reflect.Type listType = new TypeToken<List<Billing_ratepopup_detail_dataset>>() {}.getType();
							Gson gson = new Gson();
							ArrayList<Billing_ratepopup_detail_dataset> PopupItemsC = gson.fromJson(gasRatesJson, listType);
							billingRate.setPopupItemsC(PopupItemsC);
							LogUtils.debug("**gas list***","billing_topiclist size " + PopupItemsC.size());
						}

						
						// Each successful parse call adds one entry, so two calls append two
						// RatePopupLists. A failure after billingRate is built but before this
						// line adds nothing.
						results.add(billingRate);
					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}

	}
}
