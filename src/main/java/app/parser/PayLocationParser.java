/*
 * Turns a JSON array of payment locations into ReadingRecord objects, using that class's
 * meter-reading setters to carry location data. For each element, parse copies the name, address,
 * contact details, city, hours, coordinates and website into those setters. It also stores the
 * element's index as its total value and sets one total-cost value read from app preferences.
 * Records are appended to a static list shared by all instances and read through getPayLocations.
 * Unlike the other parsers here, the input is the bare array rather than an object wrapping it.
 */
package app.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.entity.ReadingRecord;
import com.solsavo.scm_mobile.utilities.AesCipher;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

/**
 * This class is used to handle all business logic related to
 * pay location parsing
 */
public class PayLocationParser {

	JSONObject root = null;

	ReadingRecord payLocation = null;

	AesCipher utils;

	/**
	 * Static and replaced by each constructor, so every instance's getter returns the newest list.
	 */
	private static ArrayList<ReadingRecord> payLocations;

	public PayLocationParser() {
		payLocations = new ArrayList<ReadingRecord>();
		utils = new AesCipher();
	}

	public ArrayList<ReadingRecord> getPayLocations() {
		return payLocations;
	}

	public void parse(final String response) {
		try {
			// The response must not be null. The text "null" in any case skips parsing and leaves
			// the list as it was.
			if (!response.equalsIgnoreCase("null")) {
				String total_cost;
				// The preference is read once, before the loop, so every location in one call gets
				// the same cost.
				AppPreferences prefs=AppPreferences.getInstance(GlobalAccess.getInstance()
						.getApplicationContext());
				// stored value applied to every location, "0" when nothing is saved
				total_cost=prefs.getString(AppConstants.keys.getPayLocationKey());
				JSONArray jsonArray = new JSONArray(response);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {

						payLocation = new ReadingRecord();

						// The record's position in this response becomes its total value; for
						// example, the third element gets "2". On repeated calls the index
						// restarts at 0 while the list keeps growing.
						payLocation.setTotalValue(Integer.toString(i));
						// Mapping: paylocationId = PaylocationId, readingUnit = LocationName,
						// meterId = Address1, readingDate = Address2, readingStatus = Emailid,
						// readingType = ContactNo, readingSource = CityId, readingNote = CityName,
						// serviceTypeValue = ZipCode. Each guard passes because
						// String.equals(null) is false.
						if (!jsonArray.getJSONObject(i).optString("PaylocationId").toString().equals(null)) {
							payLocation.setPaylocationId(jsonArray.getJSONObject(i).optString("PaylocationId"));
						}
						if (!jsonArray.getJSONObject(i).optString("LocationName").toString().equals(null)) {
							payLocation.setReadingUnit(jsonArray.getJSONObject(i).optString("LocationName"));
						}
						if (!jsonArray.getJSONObject(i).optString("Address1").toString().equals(null)) {
							payLocation.setMeterId(jsonArray.getJSONObject(i).optString("Address1"));
						}
						if (!jsonArray.getJSONObject(i).optString("Address2").toString().equals(null)) {
							payLocation.setReadingDate(jsonArray.getJSONObject(i).optString("Address2"));
						}
						if (!jsonArray.getJSONObject(i).optString("Emailid").toString().equals(null)) {
							payLocation.setReadingStatus(jsonArray.getJSONObject(i).optString("Emailid"));
						}
						if (!jsonArray.getJSONObject(i).optString("ContactNo").toString().equals(null)) {
							payLocation.setReadingType(jsonArray.getJSONObject(i).optString("ContactNo"));
						}
						if (!jsonArray.getJSONObject(i).optString("CityId").toString().equals(null)) {
							payLocation.setReadingSource(jsonArray.getJSONObject(i).optString("CityId"));
						}
						if (!jsonArray.getJSONObject(i).optString("CityName").toString().equals(null)) {
							payLocation.setReadingNote(jsonArray.getJSONObject(i).optString("CityName"));
						}
						if (!jsonArray.getJSONObject(i).optString("ZipCode").toString().equals(null)) {
							payLocation.setServiceTypeValue(jsonArray.getJSONObject(i).optString("ZipCode"));
						}
						if (!jsonArray.getJSONObject(i).optString("PayFromDay").toString().equals(null)) {
							// The stored values come from PaymentFromDay and PaymentToDay. The
							// guards always pass, so the keys they test have no effect, and a
							// missing read key stores an empty string.
							payLocation.setTariffCode(jsonArray.getJSONObject(i).optString("PaymentFromDay"));
						}
						if (!jsonArray.getJSONObject(i).optString("PayToday").toString().equals(null)) {
							payLocation.setStartDate(jsonArray.getJSONObject(i).optString("PaymentToDay"));
						}
						if (!jsonArray.getJSONObject(i).optString("PayTimeFrom").toString().equals(null)) {
							// Mapping continues: endDate = PayTimeFrom, servicePoint = PayTimeTo,
							// periodCode = PaymentLatitude, costValue = PaymentLongitude,
							// rateValue = PaymentLocWebsite. The coordinates stay as text.
							payLocation.setEndDate(jsonArray.getJSONObject(i).optString("PayTimeFrom"));
						}

						if (!jsonArray.getJSONObject(i).optString("PayTimeTo").toString().equals(null)) {
							payLocation.setServicePoint(jsonArray.getJSONObject(i).optString("PayTimeTo"));
						}
						if (!jsonArray.getJSONObject(i).optString("PaymentLatitude").toString().equals(null)) {
							payLocation.setPeriodCode(jsonArray.getJSONObject(i).optString("PaymentLatitude"));
						}
						if (!jsonArray.getJSONObject(i).optString("PaymentLongitude").toString().equals(null)) {
							payLocation.setCostValue(jsonArray.getJSONObject(i).optString("PaymentLongitude"));
						}
						if (!jsonArray.getJSONObject(i).optString("PaymentLocWebsite").toString().equals(null)) {
							payLocation.setRateValue(jsonArray.getJSONObject(i).optString("PaymentLocWebsite"));
						}
						
						if (total_cost.isEmpty()) {
							payLocation.setTotalCost("0");	
						} else {
							payLocation.setTotalCost(total_cost);
						}

						payLocations.add(payLocation);
					}

				}
			}
		} catch (JSONException e) {

			// Only JSON errors are caught here, and records added before the failing element
			// remain in the list.
			e.printStackTrace();
		}
	}
}
