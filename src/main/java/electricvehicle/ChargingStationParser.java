/*
 * Turns a JSON array of charging-station search results into BillDetail objects, reusing its
 * fields as slots for name, addresses, coordinates, rate, unit and a two-decimal distance. A first
 * element whose Status is "0" instead yields one status entry. Results collect in a static list
 * that the constructor replaces and getStations returns, so read it before another parser is
 * created.
 */
package electricvehicle;

import android.util.Log;

import app.model.BillDetail;
import app.util.LogUtils;

import com.solsavo.scm_mobile.utilities.AesCipher;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses EV charging station data
 * and maintains a list of BillDetail
 *
 */

public class ChargingStationParser {
	private static ArrayList<BillDetail> stations;
	JSONObject jsonObject = null;
	JSONArray jsonArray = null;
	BillDetail station = null;
	AesCipher helper;

	public ChargingStationParser() {
		stations = new ArrayList<>();
		helper = new AesCipher();
	}

	public ArrayList<BillDetail> getStations() {
		return stations;
	}

	/**
	 * resultstring must not be null; the literal text "null" in any case, or an empty array, adds
	 * nothing. Malformed JSON is printed and ends parsing, keeping any stations already added.
	 */
	public void parseStations(String resultstring) {
		try {

			if (!resultstring.equalsIgnoreCase("null")) {
				try {
					LogUtils.debug("searchevchargingstationhandler",
							"wholeresult" + " : " + resultstring);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				if (!resultstring.equalsIgnoreCase("null")) {
					JSONArray jsonArray = new JSONArray(resultstring);

					if (jsonArray.length() > 0) {

						// Example: [{"Status":"0","Message":"No stations"}] gives one entry with
						// address "0" and paymentDate "No stations".
						if (jsonArray.optJSONObject(0).optString("Status")
								.equalsIgnoreCase("0")) {

							station = new BillDetail();
							station.setAddress(jsonArray.getJSONObject(0)
									.optString("Status"));
							station.setPaymentDate(jsonArray.getJSONObject(0)
									.optString("Message"));

							stations.add(station);
						} else {

							for (int i = 0; i < jsonArray.length(); i++) {

								station = new BillDetail();

								if (!jsonArray.getJSONObject(i)
										.optString("LocationName").toString()
										.equals(null))
									station.setAccountNumber(jsonArray
											.getJSONObject(i).optString(
													"LocationName"));

								if (!jsonArray.getJSONObject(i)
										.optString("Address1").toString()
										.equals(null))
									station.setBillNumber(jsonArray
											.getJSONObject(i).optString(
													"Address1"));

								if (!jsonArray.getJSONObject(i)
										.optString("Address2").toString()
										.equals(null))
									station.setAmount(jsonArray.getJSONObject(i)
											.optString("Address2"));

								if (!jsonArray.getJSONObject(i)
										.optString("Longitude").toString()
										.equals(null))
									station.setStatus(jsonArray
											.getJSONObject(i).optString(
													"Longitude"));

								if (!jsonArray.getJSONObject(i)
										.optString("Latitude").toString()
										.equals(null))
									station.setDueDate(jsonArray
											.getJSONObject(i).optString(
													"Latitude"));

								if (!jsonArray.getJSONObject(i)
										.optString("Rate").toString()
										.equals(null))
									station.setConsumption(jsonArray
											.getJSONObject(i).optString("Rate"));

								if (!jsonArray.getJSONObject(i)
										.optString("UOM").toString()
										.equals(null))
									station.setUnit(jsonArray
											.getJSONObject(i).optString("UOM"));

								// DecimalFormat "#0.00" rounds to two places with at least one
								// integer digit: "3.14159" becomes "3.14" and ".5" becomes "0.50".
								// A missing Distance reads as "", which fails parsing, so tariff
								// stays unset.
								if (!jsonArray.getJSONObject(i)
										.optString("Distance").toString()
										.equals(null))
									try {
										DecimalFormat df = new DecimalFormat(
												"#0.00");
										station.setTariff(df.format(Double.parseDouble(jsonArray
												.getJSONObject(i).optString(
														"Distance"))));
									} catch (NumberFormatException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								Log.e("@@@@@",
										station.getAccountNumber() + " | ");
								// Each array element adds one entry, even when every optional key
								// is missing.
								stations.add(station);
							}
						}

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
