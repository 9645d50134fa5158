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
	 * Static list, so every new parser instance clears the results seen through earlier instances.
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
			// optString yields the text "null" for a JSON null, which the checks below treat as no
			// power rates.
			rawResult = wholeJson.optString("GetPowerRate");
			if (!rawResult.equalsIgnoreCase("null")) {

				try {
					LogUtils.debug("BillingRatepopupparser",
							"wholeresult : " + rawResult);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				if (!rawResult.equalsIgnoreCase("null")) {
					JSONArray billing_topiclist = new JSONArray(rawResult);

					// Rate lists are only built when power rates are present
					if (billing_topiclist.length() > 0) {
						billingRate = new RatePopupLists();

						if (billing_topiclist.length() > 0) {
							JsonParser parser=new JsonParser();
							JsonArray ja1 = (JsonArray) parser.parse(billing_topiclist.toString());
							java.lang.reflect.Type typeFDG = new TypeToken<List<Billing_ratepopup_detail_dataset>>() {}.getType();
							Gson gFDG = new Gson();
							ArrayList<Billing_ratepopup_detail_dataset> PopupItemsA = gFDG.fromJson(ja1, typeFDG);
							billingRate.setPopupItemsA(PopupItemsA);
							LogUtils.debug("**power list***","billing_topiclist size " + PopupItemsA.size());
						}
						
						
						JSONArray billing_topiclist1 = wholeJson
								.optJSONArray("GetWaterRate");
						// optJSONArray returns null when GetWaterRate is absent, so that case is
						// skipped here.
						if (billing_topiclist1 != null && billing_topiclist1.length() > 0) {
							JsonParser parser1=new JsonParser();
							JsonArray ja2 = (JsonArray) parser1.parse(billing_topiclist1.toString());					
							java.lang.reflect.Type typeFDG = new TypeToken<List<Billing_ratepopup_detail_dataset>>() {}.getType();
							Gson gFDG = new Gson();
							ArrayList<Billing_ratepopup_detail_dataset> PopupItemsB = gFDG.fromJson(ja2, typeFDG);
							billingRate.setPopupItemsB(PopupItemsB);
							LogUtils.debug("**water list***","billing_topiclist size " + PopupItemsB.size());
						}
						
						JSONArray billing_topiclist2 = wholeJson
								.optJSONArray("GetGasRate");
						// Same as water: a missing GetGasRate is skipped.
						if (billing_topiclist2 != null && billing_topiclist2.length() > 0) {
							JsonParser parser2=new JsonParser();
							JsonArray ja3 = (JsonArray) parser2.parse(billing_topiclist2.toString());					
							java.lang.reflect.Type typeFDG = new TypeToken<List<Billing_ratepopup_detail_dataset>>() {}.getType();
							Gson gFDG = new Gson();
							ArrayList<Billing_ratepopup_detail_dataset> PopupItemsC = gFDG.fromJson(ja3, typeFDG);
							billingRate.setPopupItemsC(PopupItemsC);
							LogUtils.debug("**gas list***","billing_topiclist size " + PopupItemsC.size());
						}

						
						// At most one RatePopupLists is added per parse call.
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
