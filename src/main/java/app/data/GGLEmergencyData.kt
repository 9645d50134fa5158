/*
 * Holds a city, phone and service region, built from JSON or from a Parcel. JSON fields that are
 * missing default to empty strings, and the region is taken from the name inside the nested
 * serviceregion object. The Parcel side writes and reads the three strings in the same order,
 * turning null reads into empty strings, so changing one side requires changing the other.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class GGLEmergencyData(
    val city: String,
    val phone: String,
    val serviceRegion: String,

    ) :
    Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("city", ""),
        jsonObject.optString("phone", ""),
        jsonObject.optJSONObject("serviceregion")?.optString("name", "") ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(phone)
        parcel.writeString(serviceRegion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GGLEmergencyData> {
        override fun createFromParcel(parcel: Parcel): GGLEmergencyData? = GGLEmergencyData(parcel)

        override fun newArray(size: Int): Array<GGLEmergencyData?> = arrayOfNulls(size)
    }
}
