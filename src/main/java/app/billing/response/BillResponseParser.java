/*
 * Turns a JSON bill response into one BillSummary plus four keyed detail lists, and separately
 * reads a success status and message. parse reads the Table1 array, where each row holds one bill
 * item tagged by HeadId, and routes each row to a BillSummary setter, to one of the detail lists,
 * or to both. The finished summary is appended to a static list that getBills exposes. After that,
 * the first element of objResponseProxy decides success and message. Results are read through the
 * getters once parse returns.
 */
package app.billing.response;

import com.solsavo.scm_mobile.Billing.model.data.Billing_detail_dataset;
import com.solsavo.scm_mobile.utilities.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillResponseParser {

	
	/**
	 * This field is static, so each constructor call replaces the list for every parser instance,
	 * and getBills on an older parser returns the newest parser's list.
	 */
	private static ArrayList<BillSummary> bills;
	JSONObject root = null;
	JSONArray table = null;
	BillSummary currentBill = null;
	/**
	 * The four detail lists are created once per parser and never cleared. The summary receives
	 * them by reference, so a second parse call on the same parser appends to the lists that the
	 * first summary already holds.
	 */
	ArrayList<Billing_detail_dataset> chargeDetails = new ArrayList<Billing_detail_dataset>();
	ArrayList<Billing_detail_dataset> accountDetails = new ArrayList<Billing_detail_dataset>();

	ArrayList<Billing_detail_dataset> taxDetails = new ArrayList<Billing_detail_dataset>();
	ArrayList<Billing_detail_dataset> paymentDetails = new ArrayList<Billing_detail_dataset>();
	private String message;
	/**
	 * This stays false unless the objResponseProxy check at the end of parse passes; it does not
	 * reflect whether Table1 was read.
	 */
	private boolean success;
	
	public BillResponseParser() {
		bills = new ArrayList<BillSummary>();
	}

	public ArrayList<BillSummary> getBills() {
		return bills;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * Any exception is caught and printed, including the one from a null argument or from Table1
	 * text that is not a JSON array. State set before the failure is kept. Because the proxy check
	 * comes last, on a fresh parser success stays false and message stays null.
	 */
	public void parse(String responseString) {
		try {
			// An empty response skips all parsing, so no bill is added and success and message are
			// left unchanged.
			if (!responseString.equalsIgnoreCase("")) {

				root = new JSONObject(responseString);

				// optString gives "" when Table1 is absent and gives the array's text when it is
				// present; that text is parsed again below. The next check also rejects the
				// literal text null.
				String wholeResult = root.optString("Table1");

				AppConstants.logger.log("GetBillResult : ", " "
						+ wholeResult);

				if (wholeResult != null && !wholeResult.isEmpty() && !wholeResult.equalsIgnoreCase("null")) {
					JSONArray billSumArry = new JSONArray(wholeResult);

					// An empty array adds no summary. Otherwise exactly one BillSummary is built
					// from all rows, and a later row overwrites any field an earlier row set.
					if (billSumArry.length() > 0) {
						currentBill = new BillSummary();

						// Each row carries one bill field, identified by its HeadId
						for (int i = 0; i < billSumArry.length(); i++) {

							// HeadIds are compared as strings. A row with no HeadId gives "",
							// which matches no branch except the billing-id step below. Branches
							// read Value as the display text and, where they pass a second
							// argument, DBValue alongside it.
							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("19")) {
								currentBill.setTotalDue(billSumArry
										.getJSONObject(i).optString("Value"),
										billSumArry.getJSONObject(i).optString(
												"DBValue"));
							}

							// The test is negated: every row except HeadId 2 writes its BillingId.
							// The summary therefore keeps the BillingId of the last non-2 row, or
							// "" if that row has none. With rows in HeadId order 19, 2, 7, the
							// value comes from the 7 row.
							if (!billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("2")) {
								currentBill.setBillingId(billSumArry
										.getJSONObject(i).optString("BillingId"));
							}

							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("7")) {
								currentBill.setPreviousBalance(billSumArry
										.getJSONObject(i).optString("Value"),
										billSumArry.getJSONObject(i).optString(
												"DBValue"));
							}

							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("25")) {
								currentBill.setCurrentCharges(billSumArry
										.getJSONObject(i).optString("Value"),
										billSumArry.getJSONObject(i).optString(
												"DBValue"));
							}

							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("18")) {
								currentBill.setDueDate(billSumArry
										.getJSONObject(i).optString("Value"));
							}

							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("24")) {
								currentBill.setPayments(billSumArry
										.getJSONObject(i).optString("Value"),
										billSumArry.getJSONObject(i).optString(
												"DBValue"));

							}
							
							// This runs for every row, so the last row's LastRechargeAmount wins,
							// and a last row without that key leaves the value as "".
							currentBill.setLastRechargeAmount(billSumArry.getJSONObject(i).optString("LastRechargeAmount"));

							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("23")) {
								currentBill.setArrears(billSumArry
										.getJSONObject(i).optString("Value"),
										billSumArry.getJSONObject(i).optString(
												"DBValue"));

							}
							
							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("21")) {
								currentBill.setDeposit(billSumArry
										.getJSONObject(i).optString("Value"),
										billSumArry.getJSONObject(i).optString(
												"DBValue"));

							}


							
							
							
							// Each row gets a fresh detail object. The branches below test
							// different HeadIds, so a row lands in at most one of the four lists,
							// keyed by HeaderName and holding its Value and DBValue.
							Billing_detail_dataset chargeDet = new Billing_detail_dataset();
							
							// HeadIds 8, 9, 38, 40 and 42 go to chargeDetails.
							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("8"))
							{
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet.setValueAndIntValue(
										billSumArry.getJSONObject(i).optString(
												"Value"),
										billSumArry.getJSONObject(i).optString(
												"DBValue"));
								chargeDetails.add(chargeDet);
							}
							
							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("9")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet.setValueAndIntValue(
										billSumArry.getJSONObject(i).optString(
												"Value"),
										billSumArry.getJSONObject(i).optString(
												"DBValue"));
								chargeDetails.add(chargeDet);
							}
							
							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("38")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet
										.setValueAndIntValue(
												billSumArry.getJSONObject(i).optString(
														"Value"),
												billSumArry.getJSONObject(i).optString(
														"DBValue"));
								chargeDetails.add(chargeDet);

							}
							
							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("40")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet
										.setValueAndIntValue(
												billSumArry.getJSONObject(i).optString(
														"Value"),
												billSumArry.getJSONObject(i).optString(
														"DBValue"));
								chargeDetails.add(chargeDet);
							}

							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("42")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet
										.setValueAndIntValue(
												billSumArry.getJSONObject(i).optString(
														"Value"),
												billSumArry.getJSONObject(i).optString(
														"DBValue"));
								chargeDetails.add(chargeDet);

							}
							
							// HeadIds 2 to 6 go to accountDetails.
							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("2"))
							{
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet.setValueAndIntValue(
										billSumArry.getJSONObject(i).optString(
												"Value"),
										billSumArry.getJSONObject(i).optString(
												"DBValue"));
								accountDetails.add(chargeDet);
							}


							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("3")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet
										.setValueAndIntValue(
												billSumArry.getJSONObject(i).optString(
														"Value"),
												billSumArry.getJSONObject(i).optString(
														"DBValue"));
								accountDetails.add(chargeDet);

							}
							
							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("4")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet
										.setValueAndIntValue(
												billSumArry.getJSONObject(i).optString(
														"Value"),
												billSumArry.getJSONObject(i).optString(
														"DBValue"));
								accountDetails.add(chargeDet);

							}
							
							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("5")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet
										.setValueAndIntValue(
												billSumArry.getJSONObject(i).optString(
														"Value"),
												billSumArry.getJSONObject(i).optString(
														"DBValue"));
								accountDetails.add(chargeDet);

							}
							
							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("6")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet
										.setValueAndIntValue(
												billSumArry.getJSONObject(i).optString(
														"Value"),
												billSumArry.getJSONObject(i).optString(
														"DBValue"));
								accountDetails.add(chargeDet);
								
								
								// HeadId 6 also sets the summary's tax and its DB value.
								currentBill.setTax(billSumArry
										.getJSONObject(i).optString("Value"),
										billSumArry.getJSONObject(i).optString(
												"DBValue"));

							}
							
							// HeadIds 11, 12, 39, 41 and 43 go to paymentDetails.
							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("11")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet
										.setValueAndIntValue(
												billSumArry.getJSONObject(i).optString(
														"Value"),
												billSumArry.getJSONObject(i).optString(
														"DBValue"));
								paymentDetails.add(chargeDet);

							}

							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("12")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet
										.setValueAndIntValue(
												billSumArry.getJSONObject(i).optString(
														"Value"),
														
												billSumArry.getJSONObject(i).optString(
														"DBValue"));
								
								
								paymentDetails.add(chargeDet);
								
								// HeadId 12 also feeds setReadings, which stores this row's
								// DBValue as the bill number.
								currentBill.setReadings(billSumArry
										.getJSONObject(i).optString("Value"),billSumArry.getJSONObject(i).optString(
												"DBValue"));
							}

							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("39")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet
										.setValueAndIntValue(
												billSumArry.getJSONObject(i).optString(
														"Value"),
												billSumArry.getJSONObject(i).optString(
														"DBValue"));
								paymentDetails.add(chargeDet);

							}

							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("41")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet
										.setValueAndIntValue(
												billSumArry.getJSONObject(i).optString(
														"Value"),
												billSumArry.getJSONObject(i).optString(
														"DBValue"));
								paymentDetails.add(chargeDet);

							}

							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("43")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet
										.setValueAndIntValue(
												billSumArry.getJSONObject(i).optString(
														"Value"),
												billSumArry.getJSONObject(i).optString(
														"DBValue"));
								paymentDetails.add(chargeDet);

							}

							// HeadIds 14, 15 and 16 go to taxDetails, and HeadId 16 also sets the
							// tax note from Value.
							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("14")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet
										.setValueAndIntValue(
												billSumArry.getJSONObject(i).optString(
														"Value"),
												billSumArry.getJSONObject(i).optString(
														"DBValue"));
								taxDetails.add(chargeDet);

							}

							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("15")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet
										.setValueAndIntValue(
												billSumArry.getJSONObject(i).optString(
														"Value"),
												billSumArry.getJSONObject(i).optString(
														"DBValue"));
								taxDetails.add(chargeDet);

							}
							
							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("16")) {
								chargeDet.setKey(billSumArry
										.getJSONObject(i).optString("HeaderName"));
								chargeDet
										.setValueAndIntValue(
												billSumArry.getJSONObject(i).optString(
														"Value"),
												billSumArry.getJSONObject(i).optString(
														"DBValue"));
								taxDetails.add(chargeDet);
								
								currentBill.setTaxNote(billSumArry.getJSONObject(i).optString("Value"));
								
							}
							// The lists are reattached on every row, but the same four list
							// objects each time, so the summary always sees them as they grow.
							currentBill.setAccountDetails(accountDetails);
							currentBill.setChargeDetails(chargeDetails);
							currentBill.setPaymentDetails(paymentDetails);
							currentBill.setTaxDetails(taxDetails);
							
							// HeadId 8 both adds a charge detail above and supplies the summary
							// note here.
							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("8"))
							{
								currentBill.setSummaryNote(billSumArry.getJSONObject(i).optString(
										"Value"));
							}
							

							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("20"))
							{
								currentBill.setLastPayment(billSumArry
										.getJSONObject(i).optString("Value"),
										billSumArry.getJSONObject(i).optString(
												"DBValue"));

							}

							if (billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("22"))
							{
								currentBill.setNetAmount(billSumArry
										.getJSONObject(i).optString("Value"),
										billSumArry.getJSONObject(i).optString(
												"DBValue"));

							}

							
							// HeadId 9 also writes previousBalance, as HeadId 7 does, so whichever
							// of those two rows comes later in the array sets the value.
							if(billSumArry.getJSONObject(i).optString("HeadId")
									.toString().equalsIgnoreCase("9"))
							{
								currentBill.setPreviousBalance(billSumArry
										.getJSONObject(i).optString("Value"),
										billSumArry.getJSONObject(i).optString(
												"DBValue"));
							}
							
							
							// The has() guards mean a row without Status or Message leaves the
							// earlier value in place; the last row carrying the key wins.
							if (billSumArry.getJSONObject(i).has("Status")) {
								currentBill.setStatus(billSumArry
										.getJSONObject(i).optString("Status"));
							}
							if (billSumArry.getJSONObject(i).has("Message")) {

								currentBill.setMessage(billSumArry
										.getJSONObject(i).optString("Message"));

							}

						}

						// The summary is added once, after all rows, so each parse that reads a
						// non-empty Table1 adds exactly one bill.
						bills.add(currentBill);

					}

				}
				
				// This check runs whether or not Table1 produced a bill. Success needs
				// objResponseProxy to be a non-empty array whose first object has Status "0" and a
				// non-empty Message. getJSONArray throws if the key holds something other than an
				// array, which ends in the catch. Any other failed condition leaves success and
				// message as they were.
				if (root.has("objResponseProxy") && !root.isNull("objResponseProxy") && root.getJSONArray("objResponseProxy") != null && root.getJSONArray("objResponseProxy").length() != 0
						&& root.getJSONArray("objResponseProxy").getJSONObject(0) != null
						&& root.getJSONArray("objResponseProxy").getJSONObject(0).has("Status")
						&& root.getJSONArray("objResponseProxy").getJSONObject(0).getString("Status") != null
						&& !root.getJSONArray("objResponseProxy").getJSONObject(0).getString("Status").isEmpty()
						&& root.getJSONArray("objResponseProxy").getJSONObject(0).getString("Status").equalsIgnoreCase("0")
						&& root.getJSONArray("objResponseProxy").getJSONObject(0).has("Message")
						&& root.getJSONArray("objResponseProxy").getJSONObject(0).getString("Message") != null
						&& !root.getJSONArray("objResponseProxy").getJSONObject(0).getString("Message").isEmpty()) {
					message = root.getJSONArray("objResponseProxy").getJSONObject(0).getString("Message");
					success = true;
				}

			}

		} catch (Exception e) {
			// The error is printed and swallowed, and parse returns normally, so callers judge the
			// outcome from getBills and isSuccess.
			e.printStackTrace();
		}
	}

}
