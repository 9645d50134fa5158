/*
 * Holds a display text and its numeric value from a JSON object, as used for distances and
 * durations, and parcels itself as its raw JSON text.
 */
package app.directions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

public class TextValue : Parcelable {
    @Expose @SerializedName("text") private var text: String
    @Expose @SerializedName("value") private var value: Double

    private var rawJson: String

    public constructor(data: JSONObject) {
        rawJson = data.toString()
        // optString returns an empty string when text is absent.
        text = data.optString("text")
        // A missing or non-numeric value gives 0.0 instead of NaN; a JSON integer such as 1200 is
        // read as 1200.0.
        value = if (!data.optDouble("value").isNaN()) data.optDouble("value") else 0.0
    }

    public constructor(parcel: Parcel) : this(JSONObject(parcel.readString()))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rawJson)
    }

    override fun describeContents(): Int = 0

    class ParcelCreator:Parcelable.Creator<TextValue> {
        override fun createFromParcel(parcel: Parcel): TextValue = TextValue(parcel)
        override fun newArray(size: Int): Array<TextValue?> = arrayOfNulls<TextValue>(size)
    }

    companion object {
        @JvmField public val CREATOR:Parcelable.Creator<TextValue> = ParcelCreator()
    }
}
