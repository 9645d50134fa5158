/*
 * Turns a billing-rate JSON reply into one BillingRateDataset holding power, water and gas rate
 * lists, and appends it to a list shared by every instance. parseRates reads the GetPowerRate
 * array first. The water and gas arrays are read only when that power array is non-empty. Each
 * array is re-parsed with Gson into Billing_ratepopup_detail_dataset items, and getResults returns
 * the accumulated list, which the constructor resets.
 */
package com.solsavo.scm_mobile.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solsavo.scm_mobile.dataset.Billing_ratepopup_detail_dataset;
import com.solsavo.scm_mobile.utilities.ParseHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import billingrate.BillingRateDataset;
import common.AppLogger;

public class BillingRatepopupparser {

	JSONObject rootObject = null;
	BillingRateDataset billingrateobj = null;
	/**
	 * Static, so every instance reads and writes the same list; constructing a new parser replaces
	 * it with an empty one.
	 */
	private static ArrayList results;
	String wholeresult = null;
	ParseHelper parseHelper;
	public BillingRatepopupparser() {
		results = new ArrayList();
		parseHelper = new ParseHelper();

	}
	public ArrayList getResults() {
		return results;
	}
	/**
	 * Parse failures are printed and swallowed, leaving results unchanged; each call that finds
	 * power rates adds exactly one dataset, so two such calls on one parser give two entries.
	 */
	public void parseRates(String jsonParam) {
		try {
			rootObject = new JSONObject(jsonParam);
			// optString yields text rather than an array: a missing key gives an empty string,
			// which new JSONArray rejects with a JSONException caught below, and a JSON null comes
			// back as the text "null", checked next.
			wholeresult = rootObject.optString("GetPowerRate");

			if (!wholeresult.equalsIgnoreCase("null")) {
				try {
					AppLogger.log("BillingRatepopupparser", "wholeresult : " + wholeresult);
				} catch (Throwable r) {
					r.printStackTrace();
				}

				if (!wholeresult.equalsIgnoreCase("null")) {
					JSONArray rootarray = new JSONArray(wholeresult);

					if (rootarray.length() > 0) {

						billingrateobj = new BillingRateDataset();
						JSONArray jsonArray;

						if (rootarray.length() > 0) {
							jsonArray = rootarray;
							// The org.json array is serialized and re-read as a Gson JsonArray so
							// Gson can map each element onto Billing_ratepopup_detail_dataset
							// fields.
							JsonArray array = (JsonArray) new JsonParser().parse(jsonArray.toString());

							Type type = new TypeToken<List<Billing_ratepopup_detail_dataset>>() {
							}.getType();
							ArrayList billing_topiclist = (ArrayList) new Gson().fromJson(array, type);
							AppLogger.log("**power list***","billing_topiclist size "+ billing_topiclist.size());
							billingrateobj.setPowerRates(billing_topiclist);
						}
						// optJSONArray returns null for a missing or non-array key, so that case
						// is skipped here.
						jsonArray = rootObject.optJSONArray("GetWaterRate");
						if (jsonArray != null && jsonArray.length() > 0) {
							JsonArray array = (JsonArray) new JsonParser().parse(jsonArray.toString());
							Type type = new TypeToken<List<Billing_ratepopup_detail_dataset>>() {
							}.getType();
							ArrayList billing_topiclist = (ArrayList) new Gson().fromJson(array, type);
							AppLogger.log("**water list***","billing_topiclist size "+ billing_topiclist.size());
							billingrateobj.setWaterRates(billing_topiclist);
						}
                        jsonArray = rootObject.optJSONArray("GetGasRate");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            JsonArray array = (JsonArray) new JsonParser().parse(jsonArray.toString());
                            Type type = new TypeToken<List<Billing_ratepopup_detail_dataset>>() {
                            }.getType();
                            ArrayList billing_topiclist = (ArrayList) new Gson().fromJson(array, type);
                            AppLogger.log("**gas list***","billing_topiclist size "+ billing_topiclist.size());
                            billingrateobj.setGasRates(billing_topiclist);
                        }


                        // Added even when the water or gas arrays are absent; their setters are
                        // then simply not called.
                        results.add(billingrateobj);

					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
}
