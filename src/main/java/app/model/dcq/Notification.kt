/*
 * Notification is a ServiceResult model filled from one server JSON object, whose secondary
 * constructor copies fields and uses isQuery to choose between two key sets for message, subject
 * and type. Dates arrive as eight-digit yyyyMMdd strings in fields that other methods read.
 * formatDate turns them into the app's display pattern, and getCreationDate turns them into a
 * Date; both fall back on empty, "00000000" or unparsable input. getNotificationStatus and
 * openDcqReductionStatus interpret status and complainCategory without regard to case.
 */
package app.model.dcq

import android.text.TextUtils
import app.service.response.ServiceResult
import app.util.AppUtils
import app.util.PaymentUtils
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Notification() : ServiceResult() {
    var escalated: Boolean = false
    var read: Boolean = false
    var priority: Int = 0
    var referenceNo: String = ""
    var billingAccount: String = ""
    var regionCode: String = ""
    var companyCode: String = ""
    var complainCategory: String = ""
    var departmentCode: String = ""
    var categoryCode: String = ""
    var notificationNo: String = ""
    var subject: String = ""
    var status: String = ""
    /**
     * message is declared in ServiceResult; it is cleared here, and the JSON constructor later
     * sets it from "message" or "longText".
     */
    init { message = "" }
    var cityName: String = ""
    var cityCode: String = ""
    var society: String = ""
    var postalCode: String = ""
    var mobileNumber: String = ""
    var contractAccount: String = ""
    var compCategory: String = ""
    var notificationType: String = ""
    var contactName: String = ""
    var feedback: String = ""
    var creationDateString: String = ""
    var closureDate: String = ""
    var name: String = ""
    var paymentRef: String = ""
    var paymentAmount: Double = 0.0
    var paymentDate: String = ""
    var remarks: String = ""
    var resolution: String = ""
    var serviceCategory: String = ""
    var topicName: String = ""
    var subcategory: String = ""
    var isOpenDcqReduction: Boolean = false

    /**
     * Raw JSON, excluded from serialization
     */
    @Transient
    var rawJson: JSONObject = JSONObject()

    constructor(jsonObject: JSONObject, isQuery: Boolean = false) : this() {
        this.notificationNo = jsonObject.optString("notificationNo")
        this.contractAccount = jsonObject.optString("contractAccount")
        this.creationDateString = jsonObject.optString("creationDate")
        this.closureDate = jsonObject.optString("closureDate")
        this.name = jsonObject.optString("name")
        // With isQuery the keys are message, subject and notificationType; otherwise longText,
        // shortText and flag fill the same fields.
        this.message = if (isQuery) jsonObject.optString("message") else jsonObject.optString("longText")
        this.subject = if (isQuery) jsonObject.optString("subject") else jsonObject.optString("shortText")
        this.cityCode = jsonObject.optString("cityCode")
        this.cityName = jsonObject.optString("cityName")
        this.postalCode = jsonObject.optString("postalCode")
        this.society = jsonObject.optString("society")
        this.mobileNumber = jsonObject.optString("mobileNumber")
        this.compCategory = jsonObject.optString("compCategory")
        this.notificationType = if (isQuery) jsonObject.optString("notificationType") else jsonObject.optString("flag")
        this.contactName = jsonObject.optString("name")
        this.status = jsonObject.optString("status")
        // compCategory must already be assigned above, because the non-query path maps it to a
        // display name. For example, "BR" becomes "Billing", and an unknown code is kept as is.
        this.complainCategory = if (isQuery) jsonObject.optString("complainCategory") else ServiceTopic.getCategoryName(compCategory)
        this.paymentRef = jsonObject.optString("paymentRef")
        this.paymentDate = jsonObject.optString("paymentDate")
        // optDouble yields NaN when the key is absent or not numeric; nanToZero makes that 0.
        this.paymentAmount = PaymentUtils.nanToZero(jsonObject.optDouble("paymentAmount"))
    }

    /**
     * Empty or "00000000" input gives the placeholder "00/00/0000". Otherwise the value is parsed
     * with the shared yyyyMMdd format and printed with AppUtils' pattern in the default locale; a
     * parse exception is printed and the placeholder is returned.
     */
    fun formatDate(serverDateStr: String): String {
        if (TextUtils.isEmpty(serverDateStr)) return "00/00/0000"
        if (TextUtils.isEmpty(serverDateStr) || serverDateStr.equals("00000000", true)) {
            return "00/00/0000"
        } else {
            val outputPattern = AppUtils.getDateFormatPattern()
            val outputDate = SimpleDateFormat(outputPattern, Locale.getDefault())
            var formattedDate = "00/00/0000"
            try {
                val date = DATE_FORMAT.parse(serverDateStr)
                formattedDate = if (date != null) outputDate.format(date) else "00/00/0000"
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return formattedDate
        }
    }

    /**
     * label holds the exact status text that getNotificationStatus compares against, ignoring
     * case.
     */
    enum class NotificationStatus(val label: String) {
        OPEN("Open"),
        IN_PROCESS("In Process"),
        UNDER_REVIEW("Under Review"),
        APPROVED("Approved"),
        NOT_APPROVED("Not Approved"),
        CANCELLED("Cancelled by Customer"),
        COMPLETED("Completed"),
        CLOSED("Closed")
    }


    /**
     * A status of "in process" matches IN_PROCESS. An empty or unlisted status, including a bare
     * "Cancelled" (the label is "Cancelled by Customer"), falls back to OPEN.
     */
    fun getNotificationStatus(): NotificationStatus {
        return NotificationStatus.values().firstOrNull {
            it.label.lowercase() == status.lowercase()
        } ?: NotificationStatus.OPEN
    }

    /**
     * This is computed from complainCategory and status on each read and does not consult the
     * isOpenDcqReduction field.
     */
    val openDcqReductionStatus: Boolean
        get() = complainCategory.equals("DCQ Reduction", true) &&
                status.equals("Open", true)


    /**
     * Empty, "00000000", unparsable and null-parse results all return the current time, so callers
     * cannot tell a missing creation date from one made now.
     */
    fun getCreationDate(): Date {
        if (TextUtils.isEmpty(creationDateString)) return Date()

        // Handle "00000000" or empty dates
        if (TextUtils.isEmpty(creationDateString) || creationDateString.equals("00000000", true)) {
            return Date()
        }

        AppUtils.getDateFormatPattern()
        var date: Date = Date()
        try {
            date = DATE_FORMAT.parse(creationDateString) ?: Date()
        } catch (e: Exception) {
            e.printStackTrace()
            date = Date()
        }

        return date
    }

    companion object {
        /**
         * A single parser is shared by every Notification instance; because SimpleDateFormat keeps
         * mutable state while parsing, calls should not run on several threads at once.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyyMMdd")
    }


}
