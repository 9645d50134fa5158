package app.data

import app.models.SalesAgreement
import org.json.JSONObject

/**
 * An account's SAP record (the "properties" object of the registration and My Account answers):
 * names, contacts and the account's keys. Built empty when the answer had none; toJsonString
 * gives back the record it was built from, so a saved copy reads back the same.
 */
class AccountInfo @JvmOverloads constructor(private val properties: JSONObject = JSONObject()) {

    /**
     * Each getter reads the record when called; a missing key gives "" through optString, never
     * null.
     */
    val accountId: String get() = properties.optString("accountId")
    val accountTypeCode: String get() = properties.optString("accountTypeCode")
    val customerType: String get() = properties.optString("customerType")
    val businessPartner: String get() = properties.optString("businessPartner")
    val contractAccount: String get() = properties.optString("contractAccount")
    val name: String get() = properties.optString("name")
    val firstName: String get() = properties.optString("firstName")
    val lastName: String get() = properties.optString("lastName")
    val businessName: String get() = properties.optString("businessName")
    val companyName: String get() = properties.optString("companyName")
    val customerName: String get() = properties.optString("customerName")
    val mobileNumber: String get() = properties.optString("mobileNumber")
    val phone: String get() = properties.optString("phone")
    val alternatePhone: String get() = properties.optString("alternatePhone")
    val email: String get() = properties.optString("email")
    val alternateMobileNumber: String get() = properties.optString("alternateMobileNumber")
    val alternateEmail: String get() = properties.optString("alternateEmail")
    val customerCategory: String get() = properties.optString("customerCategory")
    val contractStartDate: String get() = properties.optString("contractStartDate")
    val tdDate: String get() = properties.optString("tdDate")
    val amcDate: String get() = properties.optString("amcDate")
    /**
     * emailAddress and email are separate keys, and each getter reads only its own.
     */
    val emailAddress: String get() = properties.optString("emailAddress")

    /** Whether the account is on the utility's records with a contract: adding it to a profile goes on only then. */
    val isRegistered: Boolean get() = properties.optBoolean("isRegistered")

    /** Whether the answer held a record at all. */
    val isNotEmpty: Boolean get() = properties.length() > 0

    /** A lookup succeeded when it found the account's record. */
    val isSuccess: Boolean get() = isNotEmpty

    /**
     * Gives back the record unchanged, so AccountInfo(JSONObject(toJsonString())) reads the same
     * values.
     */
    fun toJsonString(): String = properties.toString()

    companion object {
        /** A SAP date (yyyyMMdd) in the app's date format, as the sales agreement shows its dates. */
        fun formatDate(sapDate: String?): String = SalesAgreement.formatDate(sapDate)

        // Same conversion as formatDate: null or "" gives "", and an unparsable value comes back
        // unchanged.
        fun formatContractDate(sapDate: String?): String = SalesAgreement.formatDate(sapDate)
    }
}
