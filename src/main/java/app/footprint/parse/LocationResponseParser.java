/*
 * Parses a JSON response holding two arrays: "Table1" rows become ListingItem objects in the
 * locations list, and "Table" rows become SearchResult location types. Both lists are static,
 * replaced by each constructor call and appended to by each parseResponse call, so parsing twice
 * with one instance duplicates entries. Both getters return the live lists, not copies.
 */
package app.footprint.parse;

import android.app.Activity;

import app.directions.ListingItem;
import app.directions.SearchResult;

import com.solsavo.scm_mobile.utilities.AesCipher;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationResponseParser {

	/**
	 * Static, so all instances share these lists.
	 */
	private static ArrayList<ListingItem> locations;
	private static ArrayList<SearchResult> locationTypes;
	 AesCipher utilities;
	JSONObject json = null;
	JSONArray typeArray = null;
	JSONArray locationArray = null;
	ListingItem location = null;

	public LocationResponseParser() {

		locationTypes = new ArrayList<SearchResult>();
		locations = new ArrayList<ListingItem>();
		utilities = new AesCipher();

	}

	public ArrayList<ListingItem> getLocations() {
		return locations;
	}

	public ArrayList<SearchResult> getLocationTypes() {
		return locationTypes;
	}

	/**
	 * The Activity is used only to construct each new ListingItem.
	 */
	public void parseResponse(String rawData, Activity activity) {
		try {
			if(rawData.equalsIgnoreCase("null")){
				return ;
			}
			JSONObject response = new JSONObject(rawData);
			// Get too array to parse location types along with corresponding
			// locations for them
			typeArray = response.getJSONArray("Table");
				
				
				// "Table" is read first, so a missing "Table" key throws before any location is
				// built. A missing "Table1" key throws here, leaving both lists untouched, because
				// types are added only after the locations.
				locationArray = response.getJSONArray("Table1");
				if(locationArray != null){
				for (int i = 0; i < locationArray.length(); i++) {

					location = new ListingItem(activity);

					JSONObject obj;
						obj = locationArray.getJSONObject(i);
						if (!obj.optString("Locationtype").toString()
								.equals("null")) {
							// Set type for location

							location.setCategory(obj.optString("Locationtype"));
							// The title is the row index as text, for example "2" for the third
							// row, and is set only when Locationtype is present.
							location.setTitle("" + i);
						}
						if (!obj.optString("LocationTypeId").toString()
								.equals("null")) {
							location.setCode(obj.optString("LocationTypeId"));
						}
						if (!obj.optString("Rating").toString().equals("null")) {
							// Set rating for the location
							
							location.setNote(obj.optString("Rating"));
						}
						if (!obj.optString("NAME").toString().equals("null")) {
							// Set name for location

							location.setHeading(obj.optString("NAME"));
						}
						// Setters are paired by position, not meaning: Longitude to setName,
						// Latitude to setUnit, FpTitle to setPrice, FpSubtitle to setImageUrl and
						// PhoneNo to setSubtitle.
						if (!obj.optString("Longitude").toString().equals("null")) { 
							location.setName(obj.optString("Longitude"));
						}

						if (!obj.optString("Latitude").toString()
								.equals("null")) {
							location.setUnit(obj.optString("Latitude"));
						}
						if (!obj.optString("FpTitle").toString().equals("null")) {
							// Set location title
							
							location.setPrice(obj.optString("FpTitle"));
						}
						if (!obj.optString("FpSubtitle").toString()
								.equals("null")) {
							location.setImageUrl(obj.optString("FpSubtitle"));
						}
						if (!obj.optString("PhoneNo").toString()
								.equals("null")) {
							location.setSubtitle(obj.optString("PhoneNo"));
						}
						if (!obj.optString("Distance").toString()
								.equals("null")) {
							String distance = obj.optString("Distance")
									.toString();
							// "#0.00" gives two decimals in the default locale, so "12.3" becomes
							// "12.30"; text that cannot be parsed falls back to "0.0".
							NumberFormat formatter = new DecimalFormat("#0.00");

							try {
								distance = formatter.format(Double
										.parseDouble(distance));
							} catch (NumberFormatException numberException) {
								distance = "0.0";
							}
							location.setDescription(distance);
						}

						locations.add(location);

				}
				}

			if (typeArray != null) {

				// Each type row becomes a SearchResult: its name (Locationtype) is the code the filter
				// list shows, its id (LocationTypeId) the label the screens parse to an int.
				for (int i = 0; i < typeArray.length(); i++) {

					ArrayList<ListingItem> aLocations = new ArrayList<ListingItem>();
					SearchResult location_type = new SearchResult();

					if (!typeArray.getJSONObject(i).optString("Locationtype")
							.toString().equals("null")) {
						location_type.setCode(typeArray.getJSONObject(i)
								.optString("Locationtype"));
						// Selection is set only when a type name is present, so a row whose
						// Locationtype is JSON null keeps whatever selection a new SearchResult
						// starts with.
						location_type.setSelected(true);
					}
					if (!typeArray.getJSONObject(i).optString("LocationTypeId")
							.toString().equals("null")) {
						location_type.setLabel(typeArray.getJSONObject(i)
								.optString("LocationTypeId"));
					}

					locationTypes.add(location_type);

				}

			}

		} catch (JSONException e) {
			// Errors are only printed; rows parsed before the failure stay in the lists.
			e.printStackTrace();
		}

	}
}
