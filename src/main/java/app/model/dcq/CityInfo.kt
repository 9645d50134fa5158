/*
 * Holds a city's name and id, serialized by Gson as CityName and CityID; the JSON constructor
 * reads station keys instead when forCNGStation is true.
 */
package app.model.dcq

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class CityInfo(

    @SerializedName("CityName")
    @Expose
    var name: String,

    @SerializedName("CityID")
    @Expose
    var id: String

) {

    constructor(jsonObject: JSONObject, forCNGStation: Boolean = false) : this(
        name = jsonObject.optString(if (forCNGStation) "stationName" else "cityName"),
        id = jsonObject.optString(if (forCNGStation) "cngStation" else "cityCode")
    )
}
