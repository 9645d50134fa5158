package app.models

import app.util.AppUtils
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The gas sales agreement of an account (SAP "properties"): validity of the GSA and the MGO, and
 * the DCQ and MDCQ with their start dates and units. SAP sends dates as yyyyMMdd.
 */
class SalesAgreement(private val properties: JSONObject) {

    val gsaValidFrom: String get() = properties.optString("gsaValidFrom")
    val gsaValidTo: String get() = properties.optString("gsaValidTo")
    val mgoValidFrom: String get() = properties.optString("mgoValidFrom")
    val mgoValidTo: String get() = properties.optString("mgoValidTo")
    val dcqValidFrom: String get() = properties.optString("dcqValidFrom")
    val dcqUnit: String get() = properties.optString("dcqUnit")
    val mdcqValidFrom: String get() = properties.optString("mdcqValidFrom")
    val mdcqUnit: String get() = properties.optString("mdcqUnit")

    companion object {
        /** Java callers reach the companion as SalesAgreement.factory. */
        @JvmField val factory: Companion = this

        fun fromProperties(properties: JSONObject): SalesAgreement = SalesAgreement(properties)

        /** A SAP date (yyyyMMdd) in the app's date format; anything else is shown as it came. */
        fun formatDate(sapDate: String?): String {
            // Null and "" give "" without parsing.
            if (sapDate.isNullOrEmpty()) return ""
            return try {
                // Locale.US keeps parsing free of the device language; the parse is lenient, so an
                // out-of-range month rolls into the next year.
                val date = SimpleDateFormat("yyyyMMdd", Locale.US).parse(sapDate)
                // parse throws on failure instead of returning null, so date is set here.
                SimpleDateFormat(AppUtils.getDateFormatPattern(), Locale.US).format(date!!)
            } catch (e: ParseException) {
                sapDate
            }
        }

        // Each side is formatted alone, so an empty side leaves that end of " - " blank.
        fun formatValidity(from: String?, to: String?): String = formatDate(from) + " - " + formatDate(to)
    }
}
