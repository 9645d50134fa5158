package app.lookup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answer of the smart form's location search (Dynamic/SearchZipCodes and
 * Dynamic/SearchCityOrStates): a zip code or a city/state name, read by Gson.
 */
public class LookupItem {
    @Expose
    @SerializedName("ZipCode")
    private String zipCode;
    @Expose
    @SerializedName("Name")
    private String name;

    public String getZipCode() {
        return zipCode;
    }

    public String getName() {
        return name;
    }
}
