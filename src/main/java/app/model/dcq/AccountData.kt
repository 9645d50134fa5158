/*
 * Account identifiers read from a JSONObject at construction, with Gson annotations mapping the
 * same JSON names; absent keys yield empty strings through optString.
 */
package app.model.dcq

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class AccountData(jsonObject: JSONObject) {
	@Expose
	@SerializedName("BPNumber")
	val bpNumber: String = jsonObject.optString("BPNumber")

	@Expose
	@SerializedName("UtilityAccountNumber")
	val utilityAccountNumber: String = jsonObject.optString("UtilityAccountNumber")

}
