/*
 * Parses a one-time payment verification response into CustomerDetails objects, one per element of
 * the array under objOneTimePaymentVerificationResponse. Each element's fields are copied into a
 * new CustomerDetails that is appended to the list getResults returns. PaymentMode is written into
 * the global AppConstants.settings instead of the record.
 */
package app.parser;

import app.billing2.CustomerDetails;
import app.util.LogUtils;

import com.solsavo.scm_mobile.utilities.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneTimePaymentParser
{

    JSONObject root = null;
    /**
     * Record being built in the loop; after parsing it refers to the last element.
     */
    CustomerDetails current = null;
    private static ArrayList<CustomerDetails> results = null;
    com.solsavo.scm_mobile.utilities.AesCipher helper;

    public OneTimePaymentParser()
    {
        results = new ArrayList<CustomerDetails>();
        helper = new com.solsavo.scm_mobile.utilities.AesCipher();
    }

    public ArrayList<CustomerDetails> getResults()
    {
        return results;
    }

    public void parseResponse(String result)
    {
        try
        {
            // Text that is not a JSON object throws JSONException, which is caught at the end with
            // nothing added.
            root = new JSONObject(result);
            // optString returns "" for a missing key and "null" for a JSON null, and the next
            // check rejects both. When the value is an array, optString returns its JSON text,
            // which is parsed again below, so the server may send either an array or a string
            // holding one.
            String wholeresult = root.optString("objOneTimePaymentVerificationResponse".trim());// JSON result

            if (wholeresult != null && wholeresult.length() > 0 && !wholeresult.equalsIgnoreCase("null"))
            {
                // Logging is wrapped so that a failure while logging cannot stop parsing.
                try
                {
                	LogUtils.debug("PreLoginPayBillhandler","wholeresult length : "+wholeresult.length());
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }

                JSONArray jsonArray = new JSONArray(wholeresult);

                if (jsonArray.length() > 0)
                {

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        current = new CustomerDetails();
                        JSONObject json_data = jsonArray.getJSONObject(i);

                        // Each listed key is copied with optString, so a missing key stores an
                        // empty string rather than leaving the setter uncalled.
                        if (!json_data.optString("AccountNumber").toString().equals(null))
                        {
                            current.setAccountNumber(json_data.optString("AccountNumber"));
                        }
                        if (!json_data.optString("Address").toString().equals(null))
                        {
                            current.setAddress(json_data.optString("Address"));
                        }
                        if (!json_data.optString("Addressid").toString().equals(null))
                        {
                            current.setAddressId(json_data.optString("Addressid"));
                        }
                        if (!json_data.optString("CustomerType").toString().equals(null))
                        {
                            current.setCustomerType(json_data.optString("CustomerType"));
                        }
                        if (!json_data.optString("CustomerTypeDesc").toString().equals(null))
                        {
                            current.setCustomerTypeDesc(json_data.optString("CustomerTypeDesc"));
                        }
                        if (!json_data.optString("UserID").toString().equals(null))
                        {
                            current.setUserId(json_data.optString("UserID"));
                        }
                        if (!json_data.optString("Name").toString().equals(null))
                        {
                            current.setName(json_data.optString("Name"));
                        }
                        if (!json_data.optString("CityName").toString().equals(null))
                        {
                            current.setCityName(json_data.optString("CityName"));
                        }
                        if (!json_data.optString("StateName").toString().equals(null))
                        {
                            current.setStateName(json_data.optString("StateName"));
                        }
                        if (!json_data.optString("ZipCode").toString().equals(null))
                        {
                            current.setZipCode(json_data.optString("ZipCode"));
                        }
                        if (!json_data.optString("EmailID").toString().equals(null))
                        {
                            current.setEmail(json_data.optString("EmailID"));
                        }
                        if (!json_data.optString("MobilePhone").toString().equals(null))
                        {
                            current.setPhoneNumber(json_data.optString("MobilePhone"));
                        }
                        if (!json_data.optString("AccountID").toString().equals(null))
                        {
                            current.setAccountId(json_data.optString("AccountID"));
                        }
                        if (!json_data.optString("LoginToken").toString().equals(null))
                        {
                            current.setLoginToken(json_data.optString("LoginToken"));
                        }
                        if (!json_data.optString("TokenValue").toString().equals(null))
                        {
                            current.setTokenValue(json_data.optString("TokenValue"));
                        }
                        if (!json_data.optString("DueDate").toString().equals(null))
                        {
                            current.setDueDate(json_data.optString("DueDate"));
                        }
           	// PaymentMode goes into the shared settings object. With several records, the last one
           	// carrying the key wins, and the value outlives this parser.
           	if (json_data.has("PaymentMode"))
           	  {
           	    AppConstants.settings.setPaymentMode(json_data.optString("PaymentMode"));
           	  }
                    // TotalAmountDue is set only when the key exists, so otherwise the
                    // CustomerDetails keeps its default; the amount is kept as text.
                    if(json_data.has("TotalAmountDue"))
                    {
                        current.setTotalAmountDue(json_data.optString("TotalAmountDue"));
                    }
                        // optBoolean accepts JSON true or the string "true" in any case; anything
                        // else, including a missing value, counts as false.
                        if (json_data.has("OverDueStatus"))
                            current.setOverDueStatus(json_data.optBoolean(("OverDueStatus")));
                        // The message is read only for overdue records, so a record that is not
                        // overdue gets no message even when the server sends one.
                        if (current.isOverDueStatus()) {
                            if (json_data.has("OverDueStatusMessage"))
                                current.setOverDueStatusMessage(json_data.getString("OverDueStatusMessage"));

                        }
                        // The record is appended only after all its fields are set. A
                        // JSONException from any element stops the loop, and earlier records stay
                        // in the list.
                        results.add(current);

                    }
                }

            }
        }
        catch (JSONException j)
        {
            j.printStackTrace();
        }

    }
}
