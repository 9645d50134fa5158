/*
 * Parses a JSON array of recurring payment setups into ServiceInfo2 objects, one per element,
 * appended to the list that getResults returns. Card and bank fields of each element are stored
 * under ServiceInfo2 setters with unrelated names, so the key-to-setter pairs in parseRecurring
 * are the mapping.
 */
package app.parser;

import app.billing2.ServiceInfo2;
import app.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecurringPaymentParser
{

    JSONObject root = null;
    ServiceInfo2 current = null;
    /**
     * Per-instance list, created by the constructor.
     */
    private ArrayList<ServiceInfo2> results = null;

    com.solsavo.scm_mobile.utilities.AesCipher helper;

    public RecurringPaymentParser()
    {
        results = new ArrayList<ServiceInfo2>();
        helper = new com.solsavo.scm_mobile.utilities.AesCipher();
    }

    /**
     * Returns the live list, which keeps growing when parseRecurring is called again on the same
     * parser.
     */
    public ArrayList<ServiceInfo2> getResults()
    {
        return results;
    }

    public void parseRecurring(String result)
    {
        try
        {
            // Logging guards against a null result and is wrapped so that a logging failure cannot
            // stop parsing.
            try
            {
            	LogUtils.debug("Recurring_detail_Handler","wholeresult length : "+(result == null ? 0 : result.length()));
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }

            // result must be a bare JSON array, not one wrapped in an object. Any other text
            // throws JSONException, which is caught below with nothing added.
            JSONArray jsonArray = new JSONArray(result);

            if (jsonArray.length() > 0)
            {

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    current = new ServiceInfo2();

                    // Each listed key is copied with optString, so a missing key stores an empty
                    // string; PaymentTypeID is kept in meterNumber.
                    if (!jsonArray.getJSONObject(i).optString("PaymentTypeID").toString().equals(null))
                    {
                        String paymentTypeID = jsonArray.getJSONObject(i).optString("PaymentTypeID");
                        current.setMeterNumber(paymentTypeID);
                    }
                    if (!jsonArray.getJSONObject(i).optString("CardType").toString().equals(null))
                    {
                        current.setCustomerName(jsonArray.getJSONObject(i).optString("CardType"));
                    }
                    if (!jsonArray.getJSONObject(i).optString("NameOnCard").toString().equals(null))
                    {
                        current.setStreet(jsonArray.getJSONObject(i).optString("NameOnCard"));
                    }
                    if (!jsonArray.getJSONObject(i).optString("CardId").toString().equals(null))
                    {
                        current.setState(jsonArray.getJSONObject(i).optString("CardId"));
                    }
                    if (!jsonArray.getJSONObject(i).optString("CardNumber").toString().equals(null))
                    {
                        // CardNumber is stored in country, and CardId, above, in state.
                        current.setCountry(jsonArray.getJSONObject(i).optString("CardNumber"));
                    }
                    if (!jsonArray.getJSONObject(i).optString("RecurringId").toString().equals(null))
                    {
                        current.setPhone(jsonArray.getJSONObject(i).optString("RecurringId"));
                    }
                    if (!jsonArray.getJSONObject(i).optString("RecPaymentDateRecPaymentDate").toString().equals(null))
                    {
                        current.setEmail(jsonArray.getJSONObject(i).optString("RecPaymentDate"));
                    }
                    if (!jsonArray.getJSONObject(i).optString("ExpirationDate").toString().equals(null))
                    {
                        // ExpirationDate is kept in city and BankRoutingNumber in zipCode.
                        current.setCity(jsonArray.getJSONObject(i).optString("ExpirationDate"));
                    }
                    if (!jsonArray.getJSONObject(i).optString("BankRoutingNumber").toString().equals(null))
                    {
                        current.setZipCode(jsonArray.getJSONObject(i).optString("BankRoutingNumber"));
                    }
                    // getJSONObject(i) throws JSONException for an element that is not an object,
                    // which ends the loop while earlier records stay in the list.
                    results.add(current);
                }

            }
        }
        catch (JSONException j)
        {
            j.printStackTrace();
        }

    }
}
