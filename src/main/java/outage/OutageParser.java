/*
 * Turns outage service responses into model objects. parse routes a raw response by request key to
 * one of two helpers that only wrap the string in a ServiceResult, while parseOutageJson does the
 * real decoding. It reads three arrays, builds one OutageItem per entry of the details array,
 * attaches the points from the locations array that share the entry's outage id, and picks up a
 * status message. Results gather in the outages list, the OutageLocationMap and message, which the
 * getters expose; a second parseOutageJson call on the same instance appends to outages instead of
 * starting over.
 */
package outage;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AesCipher;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import java.util.ArrayList;
import java.util.HashMap;

import jsonparse.JsonParser2;
import app.service.response.ServiceResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutageParser extends JsonParser2 {

    /**
     * Arrays from the most recent response; being fields, each keeps its earlier value when a
     * later response carries JSON null under its key.
     */
    JSONArray outageLocationsArray = null, outageDetailsArray, messageArray;
    OutageLocationMap outageLocationMap = null;
    /**
     * Replaced by a new OutageItem for every details entry; after parsing it refers to the last
     * one built.
     */
    OutageItem currentOutage = null;
    /**
     * Stays empty unless the first entry of the message array has Status "0".
     */
    String message = "";
    private ArrayList<OutageItem> outages;
    AesCipher helper;

    public OutageParser() {
        outages = new ArrayList<OutageItem>();
        helper = new AesCipher();
        outageLocationMap = new OutageLocationMap();
        currentOutage = new OutageItem();
    }

    /**
     * Stores the raw string unchanged in the result. If that fails, the failure text comes from
     * the in-memory error messages when they are loaded, otherwise from the database text table in
     * the language saved in preferences, both keyed by the Common_Service_Unavailable string.
     */
    private ServiceResult parseCurrentOutageResponse(String responseJson) {
        ServiceResult result = new ServiceResult();
        try {
            result.setData(responseJson);
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getErrorMessages()!=null) {
                result.failWithMessage(GlobalAccess.getInstance().getErrorMessages().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            } else {
                result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                        .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                                AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
            }
        }
        return result;
    }
    /**
     * Same steps as the current-outage helper; parse uses it for both the planned-outage and
     * search keys.
     */
    private ServiceResult parsePlannedOutageResponse(String responseJson) {
        ServiceResult result = new ServiceResult();
        try {
            result.setData(responseJson);
        } catch (Exception e) {
            if (GlobalAccess.getInstance().getErrorMessages()!=null) {
                result.failWithMessage(GlobalAccess.getInstance().getErrorMessages().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable)));
            } else {
                result.failWithMessage(ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
                        .getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                                AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageKey())));
            }
        }
        return result;
    }
    /**
     * Map from outage id to its points, filled by parseOutageJson; empty until a response with
     * matching locations is parsed.
     */
    public HashMap<String, ArrayList<OutageLocation>> getOutageMap() {
        return outageLocationMap.getLocationMap();
    }

    /**
     * Returns the list field itself, so items added by a later parse show up in a list a caller
     * already holds.
     */
    public ArrayList<OutageItem> getOutages() {
        return outages;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public ServiceResult parse(String responseJson, String key) throws JSONException {
        if (key != null && responseJson != null) {
            switch (key) {
                case "OUTAGE_DETAIL_CURRENT":
                    return parseCurrentOutageResponse(responseJson);
                case "OUTAGE_DETAIL_PLANNED":
                    return parsePlannedOutageResponse(responseJson);
                case "OUTAGE_SEARCH":
                    return parsePlannedOutageResponse(responseJson);
                    default:
                    return null;
            }
        }
        return null;
    }
    public void parseOutageJson(String response) {

        try
        {

            // Rejects both a null reference and a body that is the literal text "null", in any
            // letter case.
            if (response != null && !response.equalsIgnoreCase("null")) {

                // A body that is not a JSON object throws here and goes to the catch below,
                // leaving all state untouched.
                JSONObject jsonObject = new JSONObject(response);

                // A key holding JSON null reads as "null" and is skipped; a missing key reads as
                // "", so getJSONArray is called and throws, ending the parse through the catch.
                if (!jsonObject.optString("listOutageResultSetOne").equalsIgnoreCase("null")) {
                    outageLocationsArray = jsonObject.getJSONArray("listOutageResultSetOne");
                }
                if (!jsonObject.optString("listOutageResultSetTwo").equalsIgnoreCase("null")) {
                    outageDetailsArray = jsonObject.getJSONArray("listOutageResultSetTwo");
                }
                if (!jsonObject.optString("listOutageResultSetThree").equalsIgnoreCase("null")) {
                    messageArray = jsonObject.getJSONArray("listOutageResultSetThree");
                }

                if (outageDetailsArray != null && outageDetailsArray.length() > 0) {



                    System.out.println("outage details whole length : "+outageDetailsArray.length());

                    // Declared outside the loop, so an entry without a usable Outageid keeps the
                    // value set by the previous entry.
                    String OutageId = null;
                    for (int v = 0; v < outageDetailsArray.length(); v++)
                    {
                        // A new item for every entry keeps the objects added to outages distinct
                        // from each other.
                        currentOutage = new OutageItem();
                        if (!outageDetailsArray.getJSONObject(v).optString("Outageid").toString().equals(null) && !outageDetailsArray.getJSONObject(v).optString("Outageid").toString().equalsIgnoreCase("null") && !outageDetailsArray.getJSONObject(v).optString("Outageid").isEmpty()) {
                            OutageId = outageDetailsArray.getJSONObject(v).optString("Outageid");
                            currentOutage.setOutageId(OutageId);               }
                        if (!outageDetailsArray.getJSONObject(v).optString("ZipCode").toString().equals(null) && !outageDetailsArray.getJSONObject(v).optString("ZipCode").toString().equalsIgnoreCase("null")) {
                            currentOutage.setZipCode(outageDetailsArray.getJSONObject(v).optString("ZipCode"));
                        }
                        if (!outageDetailsArray.getJSONObject(v).optString("OutageLatitude").toString().equals(null) && !outageDetailsArray.getJSONObject(v).optString("OutageLatitude").toString().equalsIgnoreCase("null")) {
                            // getDouble accepts numbers and numeric strings; any other value
                            // throws and stops the whole parse, keeping only the items added
                            // before it.
                            currentOutage.setLatitude(outageDetailsArray.getJSONObject(v).getDouble("OutageLatitude"));
                        }
                        if (!outageDetailsArray.getJSONObject(v).optString("OutageLongitude").toString().equals(null) && !outageDetailsArray.getJSONObject(v).optString("OutageLongitude").toString().equalsIgnoreCase("null")) {
                            currentOutage.setLongitude(outageDetailsArray.getJSONObject(v).getDouble("OutageLongitude"));
                        }
                        if (!outageDetailsArray.getJSONObject(v).optString("Title").toString().equals(null) && !outageDetailsArray.getJSONObject(v).optString("Title").toString().equalsIgnoreCase("null")) {
                            currentOutage.setTitle(outageDetailsArray.getJSONObject(v).optString("Title"));
                            // Records the entry's position in the details array as text, e.g. "2"
                            // for the third entry, and only when Title is present.
                            currentOutage.setListIndex(""+v);
                        }
                        if (!outageDetailsArray.getJSONObject(v).optString("Area").toString().equals(null) && !outageDetailsArray.getJSONObject(v).optString("Area").toString().equalsIgnoreCase("null")) {
                            currentOutage.setArea(outageDetailsArray.getJSONObject(v).optString("Area"));
                        }

                        if (!outageDetailsArray.getJSONObject(v).optString("STATUS").toString().equals(null) && !outageDetailsArray.getJSONObject(v).optString("STATUS").toString().equalsIgnoreCase("null")) {
                            currentOutage.setStatus(outageDetailsArray.getJSONObject(v).optString("STATUS"));
                        }

                        if (!outageDetailsArray.getJSONObject(v).optString("RestorationTime").toString().equals(null) && !outageDetailsArray.getJSONObject(v).optString("RestorationTime").toString().equalsIgnoreCase("null")) {
                            currentOutage.setRestorationTime(outageDetailsArray.getJSONObject(v).optString("RestorationTime"));
                        }
                        if (!outageDetailsArray.getJSONObject(v).optString("Outagedate").toString().equals(null) && !outageDetailsArray.getJSONObject(v).optString("Outagedate").toString().equalsIgnoreCase("null")) {
                            currentOutage.setOutageDate(outageDetailsArray.getJSONObject(v).optString("Outagedate"));
                        }
                        if (!outageDetailsArray.getJSONObject(v).optString("OutageReportInfo").toString().equals(null) && !outageDetailsArray.getJSONObject(v).optString("OutageReportInfo").toString().equalsIgnoreCase("null")) {
                            currentOutage.setReportInfo(outageDetailsArray.getJSONObject(v).optString("OutageReportInfo"));
                        }
                        if (!outageDetailsArray.getJSONObject(v).optString("Circuit").toString().equals(null) && !outageDetailsArray.getJSONObject(v).optString("Circuit").toString().equalsIgnoreCase("null")) {
                            currentOutage.setCircuit(outageDetailsArray.getJSONObject(v).optString("Circuit"));
                        }
                        if (!outageDetailsArray.getJSONObject(v).optString("Restorationdate").toString().equals(null) && !outageDetailsArray.getJSONObject(v).optString("Restorationdate").toString().equalsIgnoreCase("null")) {
                            currentOutage.setRestorationDate(outageDetailsArray.getJSONObject(v).optString("Restorationdate"));
                        }
                        if (!outageDetailsArray.getJSONObject(v).optString("CustomerAffected").toString().equals(null) && !outageDetailsArray.getJSONObject(v).optString("CustomerAffected").toString().equalsIgnoreCase("null")) {
                            currentOutage.setCustomersAffected(outageDetailsArray.getJSONObject(v).optString("CustomerAffected"));
                        }
                        if (!outageDetailsArray.getJSONObject(v).optString("CityName").toString().equals(null) && !outageDetailsArray.getJSONObject(v).optString("CityName").toString().equalsIgnoreCase("null")) {
                            currentOutage.setCityName(outageDetailsArray.getJSONObject(v).optString("CityName"));
                        }

                        if (!outageDetailsArray.getJSONObject(v).optString("ServiceTypeID").toString().equals(null) && !outageDetailsArray.getJSONObject(v).optString("ServiceTypeID").toString().equalsIgnoreCase("null")) {
                            // optInt gives 0 when the value cannot be read as an int, and 0 is
                            // treated below as having no service type.
                            currentOutage.setServiceTypeId(outageDetailsArray.getJSONObject(v).optInt("ServiceTypeID"));
                        }

                        // Collect the map points that belong to this outage
                        if (outageLocationsArray != null && outageLocationsArray.length() > 0) {
                            // The whole locations array is scanned once for every details entry,
                            // so work grows with the product of the two lengths.
                            ArrayList<OutageLocation> locationList = new ArrayList<OutageLocation>();
                            String outageIdLocations = null;
                            for (int k = 0; k < outageLocationsArray.length(); k++)
                            {
                                if (!outageLocationsArray.getJSONObject(k).optString("Outageid").equalsIgnoreCase("null"))
                                {
                                    outageIdLocations = outageLocationsArray.getJSONObject(k).optString("Outageid");
                                }

                                // Case-insensitive match: a location with Outageid "a1" joins
                                // outage "A1".
                                if(outageIdLocations != null && outageIdLocations.equalsIgnoreCase(OutageId))
                                {
                                    OutageLocation location = new OutageLocation();

                                    if (!outageLocationsArray.getJSONObject(k).optString("Latitude").toString().equals(null) && !outageLocationsArray.getJSONObject(k).optString("Latitude").toString().equalsIgnoreCase("null")) {
                                        location.setLatitude(outageLocationsArray.getJSONObject(k).optString("Latitude"));
                                    }
                                    if (!outageLocationsArray.getJSONObject(k).optString("Longitude").toString().equals(null) && !outageLocationsArray.getJSONObject(k).optString("Longitude").toString().equalsIgnoreCase("null")) {
                                        location.setLongitude(outageLocationsArray.getJSONObject(k).optString("Longitude"));
                                    }
                                    // The service type is copied only when nonzero; otherwise the
                                    // point keeps its default.
                                    if(currentOutage.getServiceTypeId() != 0)
                                    {
                                        location.setServiceTypeId(currentOutage.getServiceTypeId());
                                    }

                                    // Points lacking either coordinate, or having an empty one,
                                    // are dropped.
                                    if ((location.getLatitude() != null && !location.getLatitude().isEmpty() && location.getLongitude() != null && !location.getLongitude().isEmpty()))
                                    {
                                        locationList.add(location);

                                    }
                                }
                            }
                            // Nothing is stored for an outage without an id or without any kept
                            // point, e.g. three location entries with none matching leave no key
                            // for it.
                            if (OutageId != null && !OutageId.isEmpty() && locationList.size() > 0) {
                                outageLocationMap.putLocations(OutageId, locationList);
                            }
                        }

                        // Items whose latitude is 0, whether missing or truly 0, stay out of
                        // outages even though their points may already be in the map.
                        if (currentOutage.getLatitude() != 0)
                        {
                            outages.add(currentOutage);
                        }

                    }

                }
                // The message is taken only when its status is "0"
                if (messageArray != null && messageArray.optJSONObject(0) != null && !messageArray.optJSONObject(0).optString("Message").toString().equals(null) && messageArray.optJSONObject(0).optString("Status").equalsIgnoreCase("0")) {
                    // Only the first entry is read; a later call that finds no status "0" leaves
                    // the previous message in place.
                    message = messageArray.optJSONObject(0).optString("Message");
                }

            }
        } catch (JSONException e) {
            // Errors are only printed; callers get no signal apart from whatever state was built
            // before the exception.
            e.printStackTrace();
        }

    }
}
