/*
 * Parses a single navigation step: its HTML instruction text, travel mode, encoded polyline
 * points, addresses, distance, duration and start and end coordinates. Only the two locations can
 * be read from outside. The other fields are private and carry Gson annotations. The raw JSON is
 * the parcel payload and is reparsed on read.
 */
package app.directions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

public class RouteStep : Parcelable {
    @Expose @SerializedName("end_location") public var endLocation: LatLng2
        private set
    @Expose @SerializedName("start_location") public var startLocation: LatLng2
        private set
    @Expose @SerializedName("html_instructions") private var instructions: String
    @Expose @SerializedName("travel_mode") private var travelMode: String
    @Expose @SerializedName("polyline") private var polyline: String
    @Expose @SerializedName("end_address") private var endAddress: String
    @Expose @SerializedName("start_address") private var startAddress: String
    @Expose @SerializedName("distance") private var distance: TextValue
    @Expose @SerializedName("duration") private var duration: TextValue

    private var rawJson: String

    public constructor(data: JSONObject) {
        rawJson = data.toString()
        instructions = data.optString("html_instructions")
        travelMode = data.optString("travel_mode")
        // The points string sits inside a nested polyline object; when that object is missing, the
        // step gets an empty string.
        polyline = data.optJSONObject("polyline")?.optString("points") ?: ""
        endAddress = data.optString("end_address")
        startAddress = data.optString("start_address")
        distance = TextValue(data.optJSONObject("distance"))
        duration = TextValue(data.optJSONObject("duration"))
        endLocation = LatLng2(data.optJSONObject("end_location"))
        startLocation = LatLng2(data.optJSONObject("start_location"))
    }

    public constructor(parcel: Parcel) : this(JSONObject(parcel.readString()))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rawJson)
    }

    override fun describeContents(): Int = 0

    class ParcelCreator:Parcelable.Creator<RouteStep> {
        override fun createFromParcel(parcel: Parcel): RouteStep = RouteStep(parcel)
        override fun newArray(size: Int): Array<RouteStep?> = arrayOfNulls<RouteStep>(size)
    }

    companion object {
        @JvmField public val CREATOR:Parcelable.Creator<RouteStep> = ParcelCreator()
    }
}
