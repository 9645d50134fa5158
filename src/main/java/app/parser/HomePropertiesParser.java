/*
 * Turns a JSON customer-properties response into two lists: one HomeProfile per address entry and
 * one Tier per home-type entry, which callers read through the getters after calling parse. The
 * value under GetCustomerPropertiesMobResult is itself JSON text. Its first array element holds
 * two nested arrays, oAddressDetails and oHomeTypes, which are parsed again and walked in that
 * order. Results are appended to static lists, so every instance shares them, and parse never
 * clears them. Any JSONException is printed and swallowed, so whatever was added before the
 * failure stays in place.
 */
package app.parser;

import com.solsavo.scm_mobile.utilities.AesCipher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.billing2.HomeProfile;
import app.billing2.Tier;
import app.util.LogUtils;

public class HomePropertiesParser {
	/**
	 * Holds the parsed response only while parse runs.
	 */
	JSONObject root = null;
	/**
	 * Scratch references for the record being built. A fresh object is created for each entry, so
	 * no two list items are the same object.
	 */
	HomeProfile property = null;
	Tier homeType = null;
	AesCipher utils;

	/**
	 * These lists are static, so each new HomePropertiesParser replaces the lists that every
	 * instance's getters return. A list obtained before that construction keeps only the older
	 * results.
	 */
	private static ArrayList<HomeProfile> properties;
	private static ArrayList<Tier> homeTypes;

	public HomePropertiesParser() {
		properties = new ArrayList<HomeProfile>();
		homeTypes = new ArrayList<Tier>();
		utils = new AesCipher();
	}

	public ArrayList<Tier> getHomeTypes() {
		return homeTypes;
	}

	public ArrayList<HomeProfile> getProperties() {
		return properties;
	}

	public void parse(final String response) {
		try {
			root = new JSONObject(response);
			String propertiesResult = root
					.optString("GetCustomerPropertiesMobResult");
			// Parsing is skipped when the result is the text "null" in any letter case. A missing
			// key gives an empty string instead, which fails at the JSONArray constructor and ends
			// in the catch with both lists empty.
			if (!propertiesResult.equalsIgnoreCase("null")) {
				LogUtils.debug("MyHomeHandler", "wholeresult : " + propertiesResult);

				if (!propertiesResult.equalsIgnoreCase("null")) {
					JSONArray propertylistArray = new JSONArray(propertiesResult);				
					// Only element 0 is read, so an empty outer array makes getJSONObject throw
					// and nothing is parsed. Each nested array comes back as its JSON text and is
					// parsed again below.
					String homeTypesText = propertylistArray.getJSONObject(0).optString("oHomeTypes").toString();
					String addressDetailsText = propertylistArray.getJSONObject(0).optString("oAddressDetails").toString();
					
					// Both arrays are parsed before either loop runs, so a missing or malformed
					// oHomeTypes also stops any address from being added.
					JSONArray homeTypesList = new JSONArray(homeTypesText);
					JSONArray addressDetailsList = new JSONArray(addressDetailsText);
					
					
					if (addressDetailsList.length() > 0) {
						for (int i = 0; i < addressDetailsList.length(); i++) {

							property = new HomeProfile();

							// String.equals(null) is always false, so this guard and every one
							// like it below lets its setter run, and an absent key sets an empty
							// string. AccountNumber, however, is read with getInt, which throws if
							// the key is missing or not numeric. That ends the whole parse with
							// the home-type list still empty.
							if (!addressDetailsList.getJSONObject(i).optString("AccountNumber").toString().equals(null)) {
								property.setAccountNumber(addressDetailsList.getJSONObject(i).getInt("AccountNumber"));
							}		 
							
							if (!addressDetailsList.getJSONObject(i).optString("Address").toString().equals(null)) {
								property.setAddress(addressDetailsList.getJSONObject(i).optString("Address"));
							}	 
							
							if (!addressDetailsList.getJSONObject(i).optString("HomeType").toString().equals(null)) {
								property.setHomeType(addressDetailsList.getJSONObject(i).optString("HomeType"));
							}	
							
							if (!addressDetailsList.getJSONObject(i).optString("SolarPanels").toString().equals(null)) {
								property.setSolarPanels(addressDetailsList.getJSONObject(i).optString("SolarPanels"));
							}
							
							if (!addressDetailsList.getJSONObject(i).optString("NoOfResidents").toString().equals(null)) {
								property.setNoOfResidents(addressDetailsList.getJSONObject(i).optString("NoOfResidents"));
							}		 
							
							if (!addressDetailsList.getJSONObject(i).optString("AreaDefined").toString().equals(null)) {
								property.setAreaDefined(addressDetailsList.getJSONObject(i).optString("AreaDefined"));
							}	 
							
							if (!addressDetailsList.getJSONObject(i).optString("ElectricVehicle").toString().equals(null)) {
								property.setElectricVehicle(addressDetailsList.getJSONObject(i).optString("ElectricVehicle"));
							}	
							
							if (!addressDetailsList.getJSONObject(i).optString("Floors").toString().equals(null)) {
								property.setFloors(addressDetailsList.getJSONObject(i).optString("Floors"));
							}
							
							if (!addressDetailsList.getJSONObject(i).optString("Yearbuilt").toString().equals(null)) {
								property.setYearBuilt(addressDetailsList.getJSONObject(i).optString("Yearbuilt"));
							}		 
							
							if (!addressDetailsList.getJSONObject(i).optString("Pool").toString().equals(null)) {
								property.setPool(addressDetailsList.getJSONObject(i).optString("Pool"));
							}	 
							
							if (!addressDetailsList.getJSONObject(i).optString("Numberofbathrooms").toString().equals(null)) {
								property.setNumberOfBathrooms(addressDetailsList.getJSONObject(i).optString("Numberofbathrooms"));
							}	
							
							if (!addressDetailsList.getJSONObject(i).optString("Numberofhighefficiencyappliances").toString().equals(null)) {
								property.setNumberOfHighEfficiencyAppliances(addressDetailsList.getJSONObject(i).optString("Numberofhighefficiencyappliances"));
							}
							
							if (!addressDetailsList.getJSONObject(i).optString("LotSize").toString().equals(null)) {
								property.setLotSize(addressDetailsList.getJSONObject(i).optString("LotSize"));
							}		 
							
							if (!addressDetailsList.getJSONObject(i).optString("LandscapeArea").toString().equals(null)) {
								property.setLandscapeArea(addressDetailsList.getJSONObject(i).optString("LandscapeArea"));
							}	 
							
							if (!addressDetailsList.getJSONObject(i).optString("SpecialLandscapeArea").toString().equals(null)) {
								property.setSpecialLandscapeArea(addressDetailsList.getJSONObject(i).optString("SpecialLandscapeArea"));
							}	
							
							if (!addressDetailsList.getJSONObject(i).optString("UtilityAccountNumber").toString().equals(null)) {
								property.setUtilityAccountNumber(addressDetailsList.getJSONObject(i).optString("UtilityAccountNumber"));
							}						
	
							// The record is added only after every field read has succeeded, so a
							// throwing entry never reaches the list.
							properties.add(property);

						}

					}
					
					// This loop runs only if every address entry succeeded; an exception in the
					// loop above skips it entirely.
					if (homeTypesList.length() > 0) {
						for (int i = 0; i < homeTypesList.length(); i++) {

							homeType = new Tier();

							if (!homeTypesList.getJSONObject(i).optString("Id").toString().equals(null)) {
								// Id is read with getInt, so a non-numeric value such as "A1"
								// throws and leaves the list with only the entries already added.
								// Name is stored as text.
								homeType.setLevel(homeTypesList.getJSONObject(i).getInt("Id"));
							}	 
							
							if (!homeTypesList.getJSONObject(i).optString("Name").toString().equals(null)) {
								homeType.setLabel(homeTypesList.getJSONObject(i).optString("Name"));
							}		
							
							homeTypes.add(homeType);

						}

					}

				}
			}
		} catch (JSONException e) {
			// Partial results are kept, because neither list is cleared or rolled back on failure.
			e.printStackTrace();
		}
	}
}
