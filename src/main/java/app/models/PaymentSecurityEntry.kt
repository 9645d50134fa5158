package app.models

import org.json.JSONObject

/** One security deposit of an account (SAP "properties"): what it is for, its date and amount. */
class PaymentSecurityEntry(private val properties: JSONObject) {

    val description: String get() = properties.optString("description")
    val date: String get() = properties.optString("date")
    /**
     * The amount as text, as SAP sent it; a missing key gives "".
     */
    val amount: String get() = properties.optString("amount")

    companion object {
        /** Java callers reach the companion as PaymentSecurityEntry.factory. */
        @JvmField val factory: Companion = this

        // Same as the constructor; the record passed in is kept, not copied.
        fun fromProperties(properties: JSONObject): PaymentSecurityEntry = PaymentSecurityEntry(properties)
    }
}
