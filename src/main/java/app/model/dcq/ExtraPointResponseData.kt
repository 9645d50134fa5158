/*
 * Holds the same charge fields as ExtraPointChargeData plus notificationNo and docId, with the raw
 * JSON kept alongside. The JSON constructor reads each field by key, so missing strings become
 * empty and a missing price becomes 0.0.
 */
package app.model.dcq

import org.json.JSONObject

data class ExtraPointResponseData(
        val jsonData: JSONObject = JSONObject(),
        val price: Double = 0.0,
        val contractAccount: String = "",
        val customerCity: String = "",
        val accDeterminationID: String = "",
        val serviceType: String = "",
        val notificationNo: String = "",
        val docId: String = ""
) {

    constructor(jsonData: JSONObject) : this(
            jsonData = jsonData,
            price = jsonData.optDouble("price", 0.0),
            contractAccount = jsonData.optString("contractAccount"),
            customerCity = jsonData.optString("customerCity"),
            accDeterminationID = jsonData.optString("accDeterminationID"),
            serviceType = jsonData.optString("serviceType"),
            notificationNo = jsonData.optString("notificationNo"),
            docId = jsonData.optString("docId")
    )

}
