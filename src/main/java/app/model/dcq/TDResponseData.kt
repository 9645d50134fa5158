/*
 * Holds the charge, account and order figures read from one JSON object, and keeps the object
 * itself next to the parsed values. The secondary constructor parses, while the primary one with
 * every default gives an empty record.
 */
package app.model.dcq

import org.json.JSONObject

data class TDResponseData(
    val jsonData: JSONObject = JSONObject(),
    val uptoDays: String = "",
    val gstAmount: Double = 0.0,
    val outstandingAmount: Double = 0.0,
    val installmentAmount: Double = 0.0,
    val tdCharges: Double = 0.0,
    val interimbill: Double = 0.0,
    val totalPayment: Double = 0.0,
    val accDeterminationID: String = "",
    val contractAccount: String = "",
    val orderType: String = "",
    val orderCode: String = "",
    val notificationNo: String = ""
) {
    /**
     * Absent keys fall back to 0.0 or an empty string. notificationNo is read from the orderNumber
     * key. Unlike the request model, it has no rental-charge, date or message fields.
     */
    constructor(jsonData: JSONObject) : this(
        jsonData,
        uptoDays = jsonData.optString("uptoDays"),
        gstAmount = jsonData.optDouble("gstAmount", 0.0),
        outstandingAmount = jsonData.optDouble("outstandingAmount", 0.0),
        installmentAmount = jsonData.optDouble("installmentAmount", 0.0),
        tdCharges = jsonData.optDouble("tdCharges", 0.0),
        interimbill = jsonData.optDouble("interimbill", 0.0),
        totalPayment = jsonData.optDouble("totalPayment", 0.0),
        accDeterminationID = jsonData.optString("accDeterminationID"),
        contractAccount = jsonData.optString("contractAccount"),
        orderType = jsonData.optString("orderType"),
        orderCode = jsonData.optString("orderCode"),
        notificationNo = jsonData.optString("orderNumber")
    )
}
