/*
 * Turns a raw service response into a ServiceResult, choosing the handling by the tag string
 * passed to parse. The search, en-route result and my-footprint tags hand back the raw text
 * unchanged as the result data. The directions tag parses a JSON document and wraps its first
 * route in a DirectionsRoute. Each helper builds its own new ServiceResult, so no state is shared
 * between calls and no call order is required.
 */
package app.footprint.parse;

import app.directions.DirectionsRoute;
import app.service.response.ServiceResult;
import jsonparse.JsonParser2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FootprintResponseParser extends JsonParser2
{
  
    /**
     * Wraps the response text, unparsed, as the data of a result that keeps its default success
     * flag.
     */
    private ServiceResult parseMyFootprint(String responseString)
    {
        ServiceResult result = new ServiceResult();
        
        try
        {
            result.setData(responseString);
        }
        catch (Exception e)
        {
        }
        

        return result;
    } 
    
    /**
     * Returns success with a DirectionsRoute only when status equals "OK" ignoring case and the
     * routes array holds a non-null first object. Every other path, including malformed JSON,
     * fails with the same message, so callers cannot tell the causes apart. Only index 0 is read,
     * so any further routes are ignored.
     */
    private ServiceResult parseEnRouteDirections(String responseString) 
    {
        ServiceResult result = new ServiceResult();
        try {
            JSONObject jsonRouteResult = new JSONObject(responseString);
            // optString yields an empty string for a missing status, so a response without that
            // key takes the failure branch.
            if (jsonRouteResult.optString("status")
                    .equalsIgnoreCase("OK")) 
            {
                if (jsonRouteResult.has("routes")) {
                    JSONArray routeList = jsonRouteResult
                            .optJSONArray("routes");
                    if (routeList != null && routeList.length() > 0) {
                        JSONObject route = routeList.optJSONObject(0);
                        if (route != null) {
                            result.setData(new DirectionsRoute(route));
                        } else {
                            result.failWithMessage("No route found for selected cities.");
                        }                            
                    } else {
                        result.failWithMessage("No route found for selected cities.");                            
                    }
                } else {
                    result.failWithMessage("No route found for selected cities.");                        
                }
            } else {
                result.failWithMessage("No route found for selected cities.");                    
            }
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
            result.failWithMessage("No route found for selected cities.");                
        }
        return result;
    }
    
    private ServiceResult parseSearchResult(String responseString)
    {
      ServiceResult result = new ServiceResult();
      
      try
      {
        result.setData(responseString);
      }
      catch (Exception e)
      {
      }
      
      return result;
    }
    
  @Override
  public ServiceResult parse(String responseString, String tag) throws JSONException
  {
      // Checked first because a switch on a null String throws NullPointerException; an unknown
      // tag also ends in null at the bottom.
      if (null == tag || null == responseString) return null;
    
      switch(tag) 
      {
        case "FOOTPRINT_ENROUTE_RESULT":
        case "FOOTPRINT_SEARCHRESULT":
            return parseSearchResult(responseString);
        case "FOOTPRINT_MYFOOTPRINT":
            return parseMyFootprint(responseString);
        case "FOOTPRINT_EN_ROUTE_DIRECTION":
            return parseEnRouteDirections(responseString);
      }
      
      return null;
  }

}
