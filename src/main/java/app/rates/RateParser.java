/*
 * Turns JSON response text into a ServiceResult, picking the format by the key given to parse.
 * "getRateData" maps each element of a top-level GetCurrentRate array to a RateData with string
 * fields. "SAP_RATE_DATA" checks the status, then builds a PriceQuery from each
 * data.usageRate.entry item's content.properties. Each call makes its own result and shares no
 * state.
 */
package app.rates;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.equipment.PriceQuery;
import app.service.response.ServiceResult;
import jsonparse.JsonParser2;
import model.RateData;

public class RateParser extends JsonParser2 {

	

	/**
	 * Entries without content or properties are skipped, so the list may be shorter than the entry
	 * array. With no data object, the result comes back with nothing set.
	 */
	private ServiceResult parseSapRateData(String in) {

		ServiceResult rs = new ServiceResult();
		
		try {
			JSONObject fullResponse = new JSONObject(in);
			JSONObject data = fullResponse.optJSONObject("data");
			if (data != null) {
				int statusCode = fullResponse.optInt("statusCode");
				
				String message = fullResponse.optString("message");
			    String status = fullResponse.optString("status");
			    
			 // check status first
			    if(status.equalsIgnoreCase("Success"))
			    {
			    	JSONObject usageRate = data.optJSONObject("usageRate");
					if (usageRate != null) {
						JSONArray jsonArray = usageRate.optJSONArray("entry");
						if (jsonArray != null) {
							List<PriceQuery> priceList = new ArrayList<PriceQuery>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject entry = jsonArray.getJSONObject(i);
								if (entry != null) {
									JSONObject content = entry.optJSONObject("content");
									if (content != null) {
										JSONObject properties = content.optJSONObject("properties");
										if(properties != null)
										{
											PriceQuery pq =new PriceQuery(properties);
											
											priceList.add(pq);
										}
										
									}
								}
							}
							rs.setData(priceList);
						}
					}
			    }
			    else
			    {
			    	// A missing status reads as an empty string, so it also fails here.
			    	rs.failWithMessage(message);
			    }
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any parse error, such as a non-object entry, gives an empty price list.
			rs.setData(new ArrayList<>());			
		}
		return rs;
	}

	@Override
	public ServiceResult parse(String data, String parserFactoryKey) {
		// Null input or an unknown key returns null rather than a result.
		if (parserFactoryKey != null && data != null) {
			if (parserFactoryKey.equals("getRateData")) {
				return parseRateData(data);
			} else if (parserFactoryKey.equals("SAP_RATE_DATA")) {
				return parseSapRateData(data);
			}
		}
		return null;
	}

	public ServiceResult parseRateData(String in) {
		ServiceResult rs = new ServiceResult();

		try {
			JSONObject response = new JSONObject(in);
			JSONArray current = response.optJSONArray("GetCurrentRate");
			List<RateData> rateList = new ArrayList<>();
			
			if (current != null) {
				for (int i = 0; i < current.length(); i++) {
					RateData rateData = new RateData();
					
					// Missing fields become empty strings; a non-object element yields null here
					// and throws.
					rateData.setPlanType(current.optJSONObject(i).optString("PlanType"));
					rateData.setTierName(current.optJSONObject(i).optString("TierName"));
					rateData.setTierFrom(current.optJSONObject(i).optString("TierFrom"));
					rateData.setTierTo(current.optJSONObject(i).optString("TierTo"));
					rateData.setRate(current.optJSONObject(i).optString("Rate"));
					rateData.setType(current.optJSONObject(i).optString("Type"));
					rateData.setTimeMeridian(current.optJSONObject(i).optString("TimeMeridian"));
					rateData.setColour(current.optJSONObject(i).optString("colour"));
					rateData.setCurrentTime(current.optJSONObject(i).optString("CurrentTime"));
					
					rateList.add(rateData);
				}
			}
			
			rs.setData(rateList);
			
			
		} catch (Exception e) {
			// A failure skips setData and leaves no rate list, while a missing GetCurrentRate
			// array still gives an empty list.
			e.printStackTrace();

		}
		return rs;
	}

}
