package app.data

import org.json.JSONObject

/**
 * Creates [CNGPrice] data object from the given [JSON object][JSONObject].
 */
data class CNGPrice( val price: Double, val unit: String, val since: String, val remarks: String ) {
    /**
     * Missing fields fall back to 0.0 and empty strings, so an absent price reads as zero.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optDouble("price", 0.0),
        jsonObject.optString("unit", ""),
        jsonObject.optString("since", ""),
        jsonObject.optString("remarks", ""),
    )
}
