/*
 * Holds a station name and id, both nullable, mapped by Gson to StationName and Id.
 */
package app.model.dcq

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Station {
    @SerializedName("StationName")
    @Expose
    var stationName: String? = null

    @SerializedName("Id")
    @Expose
    var id: String? = null

}
