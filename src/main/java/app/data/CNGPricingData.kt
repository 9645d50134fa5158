/*
 * Builds a map from a JSON object's keys to CNGPrice entries. Any key whose value is not a nested
 * JSON object is skipped, so a key holding a plain number is dropped.
 */
package app.data

import org.json.JSONObject
import java.util.HashMap

data class CNGPricingData( val pricingData: Map<String, CNGPrice> ){
    constructor(jsonObject: JSONObject) : this(parsePricingMap(jsonObject))

    companion object {
        private fun parsePricingMap(jsonObject: JSONObject): Map<String, CNGPrice> = HashMap<String, CNGPrice>().apply {
            jsonObject.keys().forEach { key ->
                jsonObject.opt(key).run {
                    if (this is JSONObject)
                        this@apply.put(key, CNGPrice(this))
                }
            }
        }
    }
}
