/*
 * Holds the charge and account figures read from one JSON object, and keeps that object next to
 * the parsed values. The secondary constructor is the parsing path, while the primary one with all
 * its defaults gives an empty record.
 */
package app.model.dcq

import org.json.JSONObject

data class TDRequestData(
    val jsonData: JSONObject = JSONObject(),
    val uptoDays: String = "",
    val gstAmount: Double = 0.0,
    val outstandingAmount: Double = 0.0,
    val installmentAmount: Double = 0.0,
    val tdCharges: Double = 0.0,
    val tdRentalCharges: Double = 0.0,
    val interimbill: Double = 0.0,
    val totalPayment: Double = 0.0,
    val accDeterminationID: String = "",
    val contractAccount: String = "",
    val tdDate: String = "",
    val tdMessage: String = ""
) {
    /**
     * Missing keys become 0.0 for amounts and an empty string for text. Several properties read
     * keys under other names: tdRentalCharges comes from rentalCharges, tdDate from tDdate and
     * tdMessage from message.
     */
    constructor(jsonData: JSONObject) : this(
        jsonData,
        uptoDays = jsonData.optString("uptoDays"),
        gstAmount = jsonData.optDouble("gstAmount", 0.0),
        outstandingAmount = jsonData.optDouble("outstandingAmount", 0.0),
        installmentAmount = jsonData.optDouble("installmentAmount", 0.0),
        tdCharges = jsonData.optDouble("tdCharges", 0.0),
        tdRentalCharges = jsonData.optDouble("rentalCharges", 0.0),
        interimbill = jsonData.optDouble("interimbill", 0.0),
        totalPayment = jsonData.optDouble("totalPayment", 0.0),
        accDeterminationID = jsonData.optString("accDeterminationID"),
        contractAccount = jsonData.optString("contractAccount"),
        tdDate = jsonData.optString("tDdate"),
        tdMessage = jsonData.optString("message")
    )
}
