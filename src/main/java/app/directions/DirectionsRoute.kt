/*
 * Builds a route from a JSON object by reading its overview polyline points and summary, then
 * turning each element of the legs array into a RouteLeg, which parses its own steps the same way.
 * The original JSON text is kept. Parceling writes only that string, and unparceling reparses it
 * through the same constructor.
 */
package app.directions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONObject

public class DirectionsRoute : Parcelable {
    @Expose @SerializedName("overview_polyline") public var overviewPolyline: String
        private set
    @Expose @SerializedName("summary") private var summary: String
    @Expose @SerializedName("legs") public var legs: ArrayList<RouteLeg>
        private set

    private var rawJson: String

    public constructor(data: JSONObject) {
        rawJson = data.toString()
        // A missing overview_polyline object gives an empty string instead of null.
        overviewPolyline = data.optJSONObject("overview_polyline")?.optString("points") ?: ""
        summary = data.optString("summary")
        legs = parseLegs(data.optJSONArray("legs"))
    }

    /**
     * A null legs array gives an empty list; otherwise one RouteLeg is built per element, in array
     * order.
     */
    private fun parseLegs(array: JSONArray?): ArrayList<RouteLeg> {
        return ArrayList<RouteLeg>().apply {
            if (array != null) {
                for (i in 0..array.length() - 1) {
                    val obj:RouteLeg = RouteLeg(array.getJSONObject(i))
                    add(obj)
                }
            }
        }
    }

    public constructor(parcel: Parcel) : this(JSONObject(parcel.readString()))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rawJson)
    }

    override fun describeContents(): Int = 0

    class ParcelCreator:Parcelable.Creator<DirectionsRoute> {
        override fun createFromParcel(parcel: Parcel): DirectionsRoute = DirectionsRoute(parcel)
        override fun newArray(size: Int): Array<DirectionsRoute?> = arrayOfNulls<DirectionsRoute>(size)
    }

    companion object {
        @JvmField public val CREATOR:Parcelable.Creator<DirectionsRoute> = ParcelCreator()
    }
}
