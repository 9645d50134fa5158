/*
 * Holds a user's name, contacts, account identifiers, username and an existing flag, built from
 * JSON or from a Parcel. The JSON constructor reads email from emailId and sets username to the
 * contractAccount value. It treats existing as true only when that value equals Y, ignoring case.
 * The Parcel constructor reads six strings and then a byte, in the order writeToParcel writes
 * them. It turns null strings into empty ones and any nonzero byte into true.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class UserMigrationData(private val name: String = "", val mobile: String = "",
                        val email: String = "", val contractAccount: String = "",
                        val businessPartner: String = "", var username: String = "",
                        private var existing: Boolean = false) : Parcelable {

    constructor(parcel: Parcel): this(parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readString() ?: "", parcel.readByte() != 0.toByte())

    constructor(jsonObject: JSONObject) : this(jsonObject.optString("name"),
        jsonObject.optString("mobile"),
        jsonObject.optString("emailId"),
        jsonObject.optString("contractAccount"),
        jsonObject.optString("businessPartner"),
        jsonObject.optString("contractAccount"),
        jsonObject.optString("existing").equals("Y", true))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(mobile)
        parcel.writeString(email)
        parcel.writeString(contractAccount)
        parcel.writeString(businessPartner)
        parcel.writeString(username)
        parcel.writeByte(if (existing) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserMigrationData> {
        override fun createFromParcel(parcel: Parcel): UserMigrationData {
            return UserMigrationData(parcel)
        }

        override fun newArray(size: Int): Array<UserMigrationData?> {
            return arrayOfNulls(size)
        }
    }

}
