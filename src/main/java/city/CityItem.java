package city;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One city of the city search (SearchCityName), read by Gson: {"CityId": "..", "CityName": ".."}. */
public class CityItem {

    @SerializedName("CityId")
    @Expose
    private String cityId;

    @SerializedName("CityName")
    @Expose
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
