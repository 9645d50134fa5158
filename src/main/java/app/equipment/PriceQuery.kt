/*
 * Reads a price entry from a JSONObject when it is constructed, holding an amount, a contract
 * account and a from/to date pair. The amount and dates are exposed through getters.
 */
package app.equipment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class PriceQuery(data: JSONObject) {
    @SerializedName("priceAmount")
    @Expose
    private var priceAmount: Double =  if (!data.optDouble("priceAmount").isNaN() ) data.optDouble("priceAmount") else 0.0;

    @SerializedName("contractAccount")
    @Expose
    private var contractAccount: String = data.optString("contractAccount");

    @SerializedName("fromDate")
    @Expose
    private var fromDate: String = data.optString("fromDate")

    @SerializedName("toDate")
    @Expose
    private var toDate: String = data.optString("toDate");

    fun getFromDate(): String {
        return fromDate
    }
    fun getPriceAmount(): Double {
        return priceAmount
    }
    fun getToDate(): String {
        return toDate
    }

}
