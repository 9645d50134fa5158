/*
 * Parses one leg of a route: start and end addresses and coordinates, distance and duration as
 * TextValue pairs, and an ordered list of RouteStep objects. Each nested value is built by passing
 * the matching sub-object to that type's JSON constructor. Parceling writes only the raw JSON, and
 * reading reparses it, so every nested object is rebuilt from the same text.
 */
package app.directions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONObject

public class RouteLeg : Parcelable {
    @Expose @SerializedName("steps") public var steps: ArrayList<RouteStep>
        private set
    @Expose @SerializedName("end_address") private var endAddress: String
    @Expose @SerializedName("start_address") private var startAddress: String
    @Expose @SerializedName("distance") private var distance: TextValue
    @Expose @SerializedName("duration") private var duration: TextValue
    @Expose @SerializedName("end_location") private var endLocation: LatLng2
    @Expose @SerializedName("start_location") private var startLocation: LatLng2

    /**
     * Serialized JSON of the whole leg, steps included; it is the only data written to a parcel.
     */
    private var rawJson: String

    public constructor(data: JSONObject) {
        rawJson = data.toString()
        endAddress = data.optString("end_address")
        startAddress = data.optString("start_address")
        distance = TextValue(data.optJSONObject("distance"))
        duration = TextValue(data.optJSONObject("duration"))
        endLocation = LatLng2(data.optJSONObject("end_location"))
        startLocation = LatLng2(data.optJSONObject("start_location"))
        steps = parseSteps(data.optJSONArray("steps"))
    }

    /**
     * Builds one RouteStep per array element, keeping array order; a null array gives an empty
     * list rather than null.
     */
    private fun parseSteps(array: JSONArray?): ArrayList<RouteStep> {
        return ArrayList<RouteStep>().apply {
            if (array != null) {
                for (i in 0..array.length() - 1) {
                    val obj:RouteStep = RouteStep(array.getJSONObject(i))
                    add(obj)
                }
            }
        }
    }

    /**
     * Reverses writeToParcel by reading the stored JSON string and running the primary constructor
     * on it.
     */
    public constructor(parcel: Parcel) : this(JSONObject(parcel.readString()))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rawJson)
    }

    override fun describeContents(): Int = 0

    class ParcelCreator:Parcelable.Creator<RouteLeg> {
        override fun createFromParcel(parcel: Parcel): RouteLeg = RouteLeg(parcel)
        override fun newArray(size: Int): Array<RouteLeg?> = arrayOfNulls<RouteLeg>(size)
    }

    companion object {
        @JvmField public val CREATOR:Parcelable.Creator<RouteLeg> = ParcelCreator()
    }
}
