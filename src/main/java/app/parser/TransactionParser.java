/*
 * Extracts transaction amount and date pairs from a response whose GetTransactionDetailsMobResult
 * value is JSON text for an array. parse parses that text again and appends one SwappedPair per
 * element to this instance's list, which getTransactions returns. Repeated calls keep appending.
 * JSON errors are printed and leave the earlier pairs in place.
 */
package app.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.billing2.SwappedPair;
import app.util.LogUtils;
import com.solsavo.scm_mobile.utilities.AesCipher;

/**
 * This class is used to handle all business logic related to
 * pay bill parsing
 */
public class TransactionParser {

	JSONObject root = null;
	JSONArray array = null;

	SwappedPair transaction = null;

	AesCipher utils;

	/**
	 * Per-instance list, created by the constructor.
	 */
	private ArrayList<SwappedPair> transactions;

	public TransactionParser() {
		transactions = new ArrayList<SwappedPair>();
		utils = new AesCipher();
	}

	public ArrayList<SwappedPair> getTransactions() {
		return transactions;
	}

	public void parse(final String transactionList) {
		try {
			root = new JSONObject(transactionList);
			// The text "null" in any case skips parsing. A missing key gives an empty string that
			// makes the JSONArray constructor throw.
			String transactionDetails = root.optString("GetTransactionDetailsMobResult");

			if (!transactionDetails.equalsIgnoreCase("null")) {
				try {
					// Logging is guarded by a Throwable catch, so it cannot abort the parse.
					LogUtils.debug("Paybill_PAyment_Credit_parser", "wholeresult : " + transactionDetails);
				} catch (Throwable t) {
					t.printStackTrace();
				}

				if (!transactionDetails.equalsIgnoreCase("null")) {
					JSONArray transactionArray = new JSONArray(transactionDetails);
					if (transactionArray.length() > 0) {
						for (int i = 0; i < transactionArray.length(); i++) {

							transaction = new SwappedPair();
							// SwappedPair: second = TransactionAmount, first = TransactionDate,
							// both stored as text. The guards always pass, so a missing key stores
							// an empty string.
							if (!transactionArray.getJSONObject(i).optString("TransactionAmount").toString().equals(null)) {
								transaction.setSecond(transactionArray.getJSONObject(i).optString("TransactionAmount"));
							}
							if (!transactionArray.getJSONObject(i).optString("TransactionDate").toString().equals(null)) {
								transaction.setFirst(transactionArray.getJSONObject(i).optString("TransactionDate"));
							}

							transactions.add(transaction);

						}

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
