/*
 * Parses a DCQ detail payload into two lists: service detail records from dcqDetails and notice
 * periods from noticePeriodDays. Parsing begins at the outer Factory, which keeps the raw object
 * and fills both lists through the nested factories. Each nested parseList skips entries that are
 * not JSON objects. Lookups then scan the detail list for the first record whose service type is
 * DCQE or DCQR.
 */
package app.model.dcq

import app.common.FormatUtils

import com.solsavo.scm_mobile.utilities.SCMUtils

import org.json.JSONArray
import org.json.JSONObject

class DcqDetail {
	/**
	 * Both lists are filled only by Factory.parse, so a DcqDetail created directly starts with
	 * both empty.
	 */
	val dcqDetails = ArrayList<DcqDetailData>()
	val noticePeriods = ArrayList<NoticePeriod>()

	var json = JSONObject()

	/**
	 * Linear scan that returns the first DCQE record. It returns null when the list is empty or
	 * has no match, and hasDcqe relies on that null.
	 */
	val dcqeDetail: DcqDetailData?
		get() {
			for (value in dcqDetails) {
				if (value.serviceType == "DCQE") {
					return value
				}
			}
			return null
		}

	/**
	 * Reads the raw array from the stored json rather than the parsed list, and returns an empty
	 * array when the key is absent.
	 */
	val noticePeriodDays: JSONArray
		get() {
			return json.optJSONArray("noticePeriodDays") ?: JSONArray()
		}

	val dcqrDetail: DcqDetailData?
		get() {
			for (value in dcqDetails) {
				if (value.serviceType == "DCQR") {
					return value
				}
			}
			return null
		}

	val hasDcqe: Boolean
		get() = dcqeDetail != null

	val hasDcqr: Boolean
		get() = dcqrDetail != null

	/**
	 * One service record; every string field is non-null and starts empty until parse fills it.
	 */
	class DcqDetailData {
		var contractAccount = ""
		var gsaFrom = ""
		var gsaTo = ""
		var mgoFrom = ""
		var mgoTo = ""
		var dcqFrom = ""
		var dcqScm = ""
		var mdcqFrom = ""
		var mdcqScm = ""
		var cityCode = ""
		var accDetId = ""
		var serviceType = ""
		var properties = JSONObject()

		companion object Factory {
			fun parseList(jsonArray: JSONArray): ArrayList<DcqDetailData> {
				val list = ArrayList<DcqDetailData>(jsonArray.length())
				for (i in 0 until jsonArray.length()) {
					val item = jsonArray.opt(i)
					if (item is JSONObject) {
						// Entries without content.properties are dropped, so the result can be
						// shorter than the input array.
						val properties = item.optJSONObject("content")?.optJSONObject("properties")
						if (properties != null) {
							list.add(parse(properties))
						}
					}
				}
				return list
			}

			// The properties field keeps the source object. The lowercase JSON keys dcqscm and
			// mdcqscm and the key accDetID fill the camel-case fields.
			fun parse(jsonObject: JSONObject): DcqDetailData {
				return DcqDetailData().apply {
					properties = jsonObject
					contractAccount = FormatUtils.nonNull(jsonObject.optString("contractAccount"))
					gsaFrom = FormatUtils.nonNull(jsonObject.optString("gsaFrom"))
					gsaTo = FormatUtils.nonNull(jsonObject.optString("gsaTo"))
					mgoFrom = FormatUtils.nonNull(jsonObject.optString("mgoFrom"))
					mgoTo = FormatUtils.nonNull(jsonObject.optString("mgoTo"))
					dcqFrom = FormatUtils.nonNull(jsonObject.optString("dcqFrom"))
					dcqFrom = FormatUtils.nonNull(jsonObject.optString("dcqFrom"))
					dcqScm = FormatUtils.nonNull(jsonObject.optString("dcqscm"))
					mdcqFrom = FormatUtils.nonNull(jsonObject.optString("mdcqFrom"))
					mdcqScm = FormatUtils.nonNull(jsonObject.optString("mdcqscm"))
					cityCode = FormatUtils.nonNull(jsonObject.optString("cityCode"))
					accDetId = FormatUtils.nonNull(jsonObject.optString("accDetID"))
					serviceType = FormatUtils.nonNull(jsonObject.optString("serviceType"))
				}
			}
		}

	}

	class NoticePeriod {
		/**
		 * These defaults hold only for an instance built without parse, because parse overwrites
		 * both fields.
		 */
		var dcqDays = "030"
		var days: Int = 0

		var json = JSONObject()

		companion object Factory {
			fun parseList(jsonArray: JSONArray): ArrayList<NoticePeriod> {
				val list = ArrayList<NoticePeriod>(jsonArray.length())
				for (i in 0 until jsonArray.length()) {
					val item = jsonArray.opt(i)
					if (item is JSONObject) {
						list.add(parse(item))
					}
				}
				return list
			}

			fun parse(jsonObject: JSONObject): NoticePeriod {
				return NoticePeriod().apply {
					json = jsonObject
					// dcqDays is nested under content.properties; the chained lookup yields null
					// when either level is missing.
					dcqDays = FormatUtils.nonNull(
						jsonObject.optJSONObject("content")
							?.optJSONObject("properties")
							?.optString("dcqDays")
					)
					// days is derived from the string assigned just above, so dcqDays must be set
					// first.
					days = SCMUtils.parseIntOrZero(dcqDays)
				}
			}
		}

	}

	companion object Factory {
		/**
		 * Missing arrays are replaced by empty JSONArrays, so the lists come out empty instead of
		 * the parse failing.
		 */
		fun parse(jsonObject: JSONObject): DcqDetail {
			return DcqDetail().apply {
				json = jsonObject
				dcqDetails.addAll(
					DcqDetailData.Factory.parseList(
						jsonObject.optJSONArray("dcqDetails") ?: JSONArray()
					)
				)
				noticePeriods.addAll(
					NoticePeriod.Factory.parseList(
						jsonObject.optJSONArray("noticePeriodDays") ?: JSONArray()
					)
				)
			}
		}
	}
}
