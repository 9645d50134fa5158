/*
 * Reads DCQ notification entries from a JSON array and adapts each into the shared Notification
 * record. parseList unwraps each element's content.properties object and hands it to parse, which
 * copies the fields and keeps the raw object. toRecord then places each field into a Notification
 * property, reusing slots whose names do not match the data, such as remarks for the requested
 * effective date and priority for the notice period.
 */
package app.model.dcq

import app.common.sanitize
import org.json.JSONArray
import org.json.JSONObject

class DcqNotification(
) {

    var businessPartner = ""
    var reqId = ""
    var reqType = ""
    var reqEffectiveDate = ""
    var reqDcq = ""
    var aprEffectiveDate = ""
    var noticeStartDate = ""
    /**
     * -1 marks a missing notice period; parse also uses it as the optInt fallback.
     */
    var noticePeriodDays = -1
    var aprDcq = ""
    var status = ""

    var json: JSONObject = JSONObject()


    fun toRecord(): Notification {
        return Notification().apply {
            escalated = true
            // True only for a status of Approved or Completed, compared ignoring case.
            isOpenDcqReduction = this@DcqNotification.status.equals("Approved", true) || this@DcqNotification.status.equals("Completed", true)
            notificationNo = reqId
            companyCode = reqType
            complainCategory = reqType
            this.status = this@DcqNotification.status
            feedback = businessPartner
            remarks = reqEffectiveDate
            resolution = reqDcq
            serviceCategory = aprEffectiveDate
            topicName = aprDcq
            subcategory = noticeStartDate
            priority = noticePeriodDays
            rawJson = json
        }
    }


    companion object Factory {
        fun parseList(jsonArray: JSONArray): ArrayList<DcqNotification> {

            val list = ArrayList<DcqNotification>(jsonArray.length())

            (0 until jsonArray.length()).forEach {

                // Elements that are not objects, or that lack content.properties, are skipped, so
                // the list can be shorter than the array.
                val jsonObject = jsonArray.opt(it)

                (jsonObject as? JSONObject)?.optJSONObject("content")?.optJSONObject("properties")?.apply {
                    list.add(parse(this))
                }
            }

            return list
        }

        fun parse(jsonObject: JSONObject): DcqNotification {
            return DcqNotification().apply {
                // Keeping the raw object lets toRecord pass it on as rawJson.
                this.json = jsonObject
                this.businessPartner = jsonObject.optString("businessPartner").sanitize()
                this.reqId = jsonObject.optString("reqId").sanitize()
                this.reqType = jsonObject.optString("reqType").sanitize()
                this.reqEffectiveDate = jsonObject.optString("reqEffectiveDate").sanitize()
                this.reqDcq = jsonObject.optString("reqDcq").sanitize()
                this.aprEffectiveDate = jsonObject.optString("aprEffectiveDate").sanitize()
                this.noticeStartDate = jsonObject.optString("noticeStartDate").sanitize()
                this.noticePeriodDays = jsonObject.optInt("noticePeriodDays", -1).sanitize()
                this.aprDcq = jsonObject.optString("aprDcq").sanitize()
                this.status = jsonObject.optString("status").sanitize()
            }
        }
    }

}
