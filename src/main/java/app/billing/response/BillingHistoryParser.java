/*
 * Reads a JSON response holding a billing history array and a payment history array. It turns each
 * row into an ItemDetail flagged as a bill or a payment, then wraps both lists in a UsageSeries
 * that getHistory returns. The lists are static and reset by the constructor, so a new parser
 * empties them for every instance. history is assigned only after both arrays are read, so on a
 * fresh parser getHistory returns null until then or after a JSON error.
 */
package app.billing.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.billing2.ItemDetail;
import app.billing2.UsageSeries;
import app.util.LogUtils;
import com.solsavo.scm_mobile.utilities.AesCipher;

public class BillingHistoryParser
{
	JSONObject response = null;

	private static ArrayList<ItemDetail> billingEntries;
	private static ArrayList<ItemDetail> paymentEntries;
	ItemDetail billingEntry = null;
	ItemDetail paymentEntry = null;
	UsageSeries history = null;
	ItemDetail entryTemplate = new ItemDetail();
	AesCipher helper;

	public BillingHistoryParser()
	{
		billingEntries = new ArrayList<ItemDetail>();
		paymentEntries = new ArrayList<ItemDetail>();
		 helper = new AesCipher();
	}

	public UsageSeries getHistory()
	{
		return history;
	}

	public void parse(String responseString)
	{
		String paymentHis = "";
		String billingHis = "";
		try
		{
			JSONObject each = new JSONObject(responseString);

			billingHis = each.optString("objBillingHistoryEntity");
			paymentHis = each.optString("objBillingPaymentHistoryEntity");

			try
			{

				// Logging is wrapped so that any Throwable it raises is printed and parsing
				// continues.
				LogUtils.debug("BillingHistoryData_Handler","wholeBillresult : " + billingHis);
				LogUtils.debug("BillingHistoryData_Handler","wholePaymentresult : " + paymentHis);
			}
			catch (Throwable t1)
			{
				t1.printStackTrace();
			}
			
			// A JSON null arrives as the text null and is skipped. A missing key yields "", which
			// new JSONArray rejects with a JSONException, so history stays unset.
			if(!paymentHis.equalsIgnoreCase("null"))
			{
			JSONArray paymentHisArry = new JSONArray(paymentHis);

			for (int i = 0; i < paymentHisArry.length(); i++)
			{
				paymentEntry = new ItemDetail();

				// Each field is copied only when non-empty, so an absent key leaves that
				// ItemDetail property at its starting value.
				if (!paymentHisArry.getJSONObject(i).optString("AccountNumber")
						.toString().equalsIgnoreCase(""))
				{
					paymentEntry
							.setAccountNumber(paymentHisArry.getJSONObject(i)
									.optString("AccountNumber"));
				}
				
		
				if (!paymentHisArry.getJSONObject(i).optString("TransactionDate")
						.toString().equalsIgnoreCase(""))
				{
					paymentEntry.setDate(paymentHisArry.getJSONObject(i)
							.optString("TransactionDate"));
				}
				
			
				
				if (!paymentHisArry.getJSONObject(i).optString("TransactionDataBaseDate")
					.toString().equalsIgnoreCase(""))
				{
					paymentEntry.setDbDate(paymentHisArry.getJSONObject(i)
						.optString("TransactionDataBaseDate"));
				}
				
				if (!paymentHisArry.getJSONObject(i).optString("TransactionAmount")
						.toString().equalsIgnoreCase(""))
				{
					paymentEntry.setAmount(paymentHisArry.getJSONObject(i)
							.optString("TransactionAmount"));
				}

				paymentEntry.setPayment(true);
				paymentEntries.add(paymentEntry);

			}
			}
			
			// Payments are read before bills, so an error in the billing array still leaves the
			// payment rows in the static list, but history is not built.
			if(!billingHis.equalsIgnoreCase("null"))
			{
			JSONArray billingHisArry = new JSONArray(billingHis);

			for (int i = 0; i < billingHisArry.length(); i++)
			{
				billingEntry = new ItemDetail();

				if (!billingHisArry.getJSONObject(i).optString("AccountNumber")
						.toString().equalsIgnoreCase(""))
				{
					billingEntry
							.setAccountNumber(billingHisArry.getJSONObject(i)
									.optString("AccountNumber"));
				}
				
		
				if (!billingHisArry.getJSONObject(i).optString("BillingDate")
						.toString().equalsIgnoreCase(""))
				{
					billingEntry.setDate(billingHisArry.getJSONObject(i)
							.optString("BillingDate"));
				}
				
			
				
				if (!billingHisArry.getJSONObject(i).optString("BillingDataBaseDate")
					.toString().equalsIgnoreCase(""))
				{
					billingEntry.setDbDate(billingHisArry.getJSONObject(i)
						.optString("BillingDataBaseDate"));
				}
				
				if (!billingHisArry.getJSONObject(i).optString("BillAmountThisPeriod")
						.toString().equalsIgnoreCase(""))
				{
					billingEntry.setAmount(billingHisArry.getJSONObject(i)
							.optString("BillAmountThisPeriod"));
				}
				
				billingEntry.setPayment(false);
				billingEntries.add(billingEntry);

			}
			}


			// A new series is built on each successful parse. It receives the two static lists,
			// which also hold rows from earlier parse calls.
			history = new UsageSeries();
			history.setBillingList(billingEntries);
			history.setPaymentList(paymentEntries);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

}
