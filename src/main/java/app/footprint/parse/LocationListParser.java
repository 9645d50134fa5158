/*
 * Builds ListingItem objects from the "Table1" array of a JSON response, one per row, and collects
 * them in a list read back through getLocations. The lists are static, so each new instance
 * replaces them for every other instance. Each parseLocations call appends to the current list
 * rather than clearing it, so parsing twice with one instance duplicates entries.
 */
package app.footprint.parse;

import android.app.Activity;

import app.directions.ListingItem;

import com.solsavo.scm_mobile.utilities.AesCipher;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationListParser {

	
	/**
	 * Static, so all instances share it; each constructor call resets it to a new empty list.
	 */
	private static ArrayList<ListingItem> locations;
	private static ArrayList<ListingItem> allLocations;
	 AesCipher utilities;
	JSONObject json = null;

	/**
	 * Reused as the item under construction on each loop pass.
	 */
	ListingItem location = null;
	Activity activity; 
	public LocationListParser(Activity activity) {

		allLocations = new ArrayList<ListingItem>();
		locations = new ArrayList<ListingItem>();
		utilities = new AesCipher();
		this.activity = activity;
	}

	public ArrayList<ListingItem> getLocations() {
		return locations;
	}

	public void parseLocations(String rawData) {
		try {
			// The literal text "null", in any case, means no data and leaves the list unchanged; a
			// null rawData throws NullPointerException here, which the JSONException handler does
			// not catch.
			if(rawData.equalsIgnoreCase("null")){
				return ;
			}
			JSONArray locationArray = new JSONObject(rawData).getJSONArray("Table1");
			if(locationArray == null){
				
				return;
			}
			for (int i = 0; i < locationArray.length(); i++) {

				location = new ListingItem(activity);

				JSONObject obj;

				obj = locationArray.getJSONObject(i);
				// optString yields "null" for a JSON null and "" for a missing key, so a missing
				// key still sets an empty string.
				if (!obj.optString("NAME").toString().equals("null")) {
					// Set name for location

					location.setHeading(obj.optString("NAME"));
				}
				if (!obj.optString("Locationtype").toString()
						.equals("null")) {
					// Set type for location

					location.setCategory(obj.optString("Locationtype"));
				}
				if (!obj.optString("LocationTypeId").toString()
						.equals("null")) {
					location.setCode(obj.optString("LocationTypeId"));
				}
				if (!obj.optString("Rating").toString().equals("null")) {
					// Set rating for the location
					
					location.setNote(obj.optString("Rating"));
				}
				// Fields go to setters by position, not by meaning: Longitude to setName, Latitude
				// to setUnit, FpTitle to setPrice, FpSubtitle to setImageUrl, PhoneNo to
				// setSubtitle and Distance to setDescription.
				if (!obj.optString("Longitude").toString().equals("null")) { 
					location.setName(obj.optString("Longitude"));
				}

				if (!obj.optString("Latitude").toString().equals("null")) {
					location.setUnit(obj.optString("Latitude"));
				}
				if (!obj.optString("FpTitle").toString().equals("null")) {
					// Set location title
					
					location.setPrice(obj.optString("FpTitle"));
				}
				if (!obj.optString("FpSubtitle").toString().equals("null")) {
					location.setImageUrl(obj.optString("FpSubtitle"));
				}
				if (!obj.optString("PhoneNo").toString().equals("null")) {
					location.setSubtitle(obj.optString("PhoneNo"));
				}
				if (!obj.optString("Distance").toString().equals("null")) {
					try {
						String distance = obj.optString("Distance").toString();
						// Two decimals with at least one integer digit, using the default locale's
						// separator: "3.14159" becomes "3.14" and ".5" becomes "0.50", while text
						// that is not a number becomes "0.0".
						NumberFormat formatter = new DecimalFormat("#0.00");
						try {
							distance = formatter.format(Double
									.parseDouble(distance));

						} catch (NumberFormatException e) {
							distance = "0.0";
						}
						
						location.setDescription(distance);
					} catch (Exception exception) {
						
						exception.printStackTrace();
					}
				}

				// A JSONException on a later row stops the loop but keeps the rows already added.
				locations.add(location);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
