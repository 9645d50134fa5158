/*
 * Models a DCQ change: parse fills every field from a JSON object, and toMap turns the change back
 * into a payload. Parsed and outgoing values differ. toMap always sends an effect of "M" and
 * derives cancelFlag from the cancelled property rather than the parsed cancelFlag. It also leaves
 * out message.
 */
package app.model.dcq

import app.common.parseDouble
import app.common.parseInt
import app.common.sanitize
import org.json.JSONObject

class DcqChange() {

	companion object Factory {

		fun parse(jsonObject: JSONObject): DcqChange {
			return DcqChange().apply {
				this.businessPartner = jsonObject.optString("businessPartner").sanitize()
				this.cityCode = jsonObject.optString("cityCode").sanitize()
				this.effect = jsonObject.optString("effect").sanitize()
				this.validFrom = jsonObject.optString("validFrom").sanitize()
				this.dcqType = jsonObject.optString("dcqType").sanitize().parseDcqType()
				this.oldDcq = jsonObject.optString("oldDCQ").sanitize().parseDouble()
				this.newDcq = jsonObject.optString("newDCQ").sanitize().parseDouble()
				this.inNotifNo = jsonObject.optString("inNotifNo").sanitize()
				this.days = jsonObject.optString("days").sanitize().parseInt()
				this.cancelFlag = jsonObject.optString("cancelFlag").sanitize()
				this.notificationNo = jsonObject.optString("notificationno").sanitize()
				this.message = jsonObject.optString("message").sanitize()
			}
		}

		// Anything other than the enhancement code is treated as a reduction
		private fun String.parseDcqType(): DcqType {
			// Uppercasing first lets a lowercase "e" still match ENHANCEMENT.
			return when (this.uppercase()) {
				DcqType.ENHANCEMENT.code -> DcqType.ENHANCEMENT
				DcqType.REDUCTION.code -> DcqType.REDUCTION
				else -> DcqType.REDUCTION
			}
		}
	}


	var businessPartner = ""
	var cityCode = ""
	var effect = ""
	var validFrom = ""
	/**
	 * Defaults to ENHANCEMENT, though parse maps any unknown code to REDUCTION.
	 */
	var dcqType = DcqType.ENHANCEMENT
	var oldDcq = 0.0
	var newDcq = 0.0
	var inNotifNo = ""
	var days = 0
	var cancelFlag = ""
	var notificationNo = ""
	/**
	 * Not set by parse; only this, not cancelFlag, decides whether toMap sends "X".
	 */
	var cancelled = false
	var message = ""

	fun toMap(): HashMap<String, Any> {
		return hashMapOf<String, Any>().apply {
			put("businessPartner", businessPartner)
			put("cityCode", cityCode)
			put("effect", "M")
			put("dcqType", dcqType.code)
			put("oldDCQ", oldDcq)
			put("newDCQ", newDcq)
			put("inNotifNo", inNotifNo)
			put("validFrom", validFrom)
			// A negative days value leaves the key out; the default of 0 is still sent.
			if (days > -1) {
				put("days", days)
			}
			put("cancelFlag", if (cancelled) "X" else "")
			put("notificationno", notificationNo)
		}
	}

	enum class DcqType(val code: String) {
		ENHANCEMENT("E"),
		REDUCTION("R")
	}
}
