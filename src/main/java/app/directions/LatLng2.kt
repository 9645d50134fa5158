/*
 * Holds a latitude and longitude read from a JSON object. It keeps the source JSON text, so
 * parceling round-trips through the same parsing constructor.
 */
package app.directions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

public class LatLng2 : Parcelable {
    @Expose @SerializedName("lat") public var lat: Double
        private set
    @Expose @SerializedName("lng") public var lng: Double
        private set

    private var rawJson: String

    public constructor(data: JSONObject) {
        rawJson = data.toString()
        // optDouble yields NaN when the key is missing or not numeric, and such coordinates fall
        // back to 0.0; for {"lat":"x"}, lat becomes 0.0.
        lat = if (!data.optDouble("lat").isNaN()) data.optDouble("lat") else 0.0
        lng = if (!data.optDouble("lng").isNaN()) data.optDouble("lng") else 0.0
    }

    public constructor(parcel: Parcel) : this(JSONObject(parcel.readString()))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rawJson)
    }

    override fun describeContents(): Int = 0

    class ParcelCreator:Parcelable.Creator<LatLng2> {
        override fun createFromParcel(parcel: Parcel): LatLng2 = LatLng2(parcel)
        override fun newArray(size: Int): Array<LatLng2?> = arrayOfNulls<LatLng2>(size)
    }

    companion object {
        @JvmField public val CREATOR:Parcelable.Creator<LatLng2> = ParcelCreator()
    }
}
