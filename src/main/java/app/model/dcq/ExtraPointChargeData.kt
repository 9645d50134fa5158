/*
 * Holds an extra point charge: price, accounts, city and service type, plus the raw JSON. The JSON
 * constructor turns missing strings into empty text and a missing price into 0.0.
 */
package app.model.dcq

import org.json.JSONObject

data class ExtraPointChargeData(
        val jsonData: JSONObject = JSONObject(),
        val price: Double = 0.0,
        val accDeterminationID: String = "",
        val contractAccount: String = "",
        val customerCity: String = "",
        val serviceType: String = ""
) {

    constructor(jsonData: JSONObject) : this(
            jsonData = jsonData,
            price = jsonData.optDouble("price", 0.0),
            accDeterminationID = jsonData.optString("accDeterminationID"),
            contractAccount = jsonData.optString("contractAccount"),
            customerCity = jsonData.optString("customerCity"),
            serviceType = jsonData.optString("serviceType")
    )

}
