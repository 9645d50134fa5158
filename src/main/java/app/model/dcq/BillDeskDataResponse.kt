/*
 * Payment response model that can be built from a raw JSONObject or from explicit values. Its
 * equals, hashCode and toString cover every field, including the source JSON. All string fields
 * default to empty and status defaults to false.
 */
package app.model.dcq

import org.json.JSONObject

class BillDeskDataResponse(
	private val jsonData: JSONObject = JSONObject(),
	val status: Boolean = false,
	val transactionID: String = "",
	val referenceNumber: String = "",
	val guid: String = "",
	val message: String = "",
	val trackingId: String = "",
) {
	/**
	 * Status is true only when the status key holds 1: 1 gives true, while 0 or a missing key
	 * gives false. The JSON key paymentrefno fills referenceNumber.
	 */
	constructor(jsonData: JSONObject) : this(
		jsonData = jsonData,
		status = jsonData.optInt("status", 0) == 1,
		transactionID = jsonData.optString("transactionID"),
		referenceNumber = jsonData.optString("paymentrefno"),
		guid = jsonData.optString("guid"),
		message = jsonData.optString("message"),
		trackingId = jsonData.optString("trackingId")
	)

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is BillDeskDataResponse) return false

		if (jsonData != other.jsonData) return false
		if (status != other.status) return false
		if (transactionID != other.transactionID) return false
		if (referenceNumber != other.referenceNumber) return false
		if (guid != other.guid) return false
		if (message != other.message) return false
		if (trackingId != other.trackingId) return false

		return true
	}

	override fun hashCode(): Int {
		var result = jsonData.hashCode()
		// Uses a standard multiply-by-31 combination over the same fields that equals compares, so
		// equal objects hash alike; status adds 1 or 0.
		result = 31 * result + (if (status) 1 else 0)
		result = 31 * result + transactionID.hashCode()
		result = 31 * result + referenceNumber.hashCode()
		result = 31 * result + guid.hashCode()
		result = 31 * result + message.hashCode()
		result = 31 * result + trackingId.hashCode()
		return result
	}

	override fun toString(): String {
		return "BillDeskDataResponse(" +
			"jsonData=$jsonData, " +
			"status=$status, " +
			"transactionID=$transactionID, " +
			"referenceNumber=$referenceNumber, " +
			"guid=$guid, " +
			"message=$message, " +
			"trackingId=$trackingId" +
			")"
	}
}
