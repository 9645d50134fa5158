/*
 * Turns a JSON array of banner objects into BannerData instances. Any embedded base64 image is
 * written to a file, and its absolute path is kept in filePath for the banner pager to load.
 */
package app.data2

import app.util.LogUtils
import app.util.PaymentUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class BannerData {
    var bannerId: String = ""
    var title: String = ""
    var mimeType: String = ""
    var extension: String = ""
    var base64: String = ""
    var link: String = ""
    var details: String = ""
    var filePath: String = ""

    companion object BannerParser {
        fun parseList(jsonArray: JSONArray): ArrayList<BannerData> {
            val rsl = ArrayList<BannerData>(0)
            for (i in 0 until jsonArray.length()) {
                // Entries that are not JSON objects, such as nulls, numbers or strings, are
                // skipped, so the result can be shorter than the array.
                if (jsonArray.opt(i) !is JSONObject) continue
                val item = jsonArray.optJSONObject(i)
                rsl.add(parseBanner(item))
            }
            return rsl
        }

        fun parseBanner(jsonObject: JSONObject): BannerData {
            val data = BannerData()
            data.bannerId = jsonObject.optString("id")
            data.title = jsonObject.optString("title")
            data.mimeType = jsonObject.optString("mime_type")
            data.extension = jsonObject.optString("extension")
            data.link = jsonObject.optString("link")
            data.details = jsonObject.optString("details")
            data.base64 = jsonObject.optString("base64")
            // When saveBase64ToFile returns null, orEmpty leaves filePath empty, which the banner
            // adapter treats as no image.
            if (data.base64.isNotEmpty()) {
                // Store the embedded image as a local file named after the banner id
                data.filePath = PaymentUtils.helper.saveBase64ToFile(data.base64, bannerFileName(data.bannerId, data.extension))?.absolutePath.orEmpty()
                LogUtils.info("Banner", "${data.title}-\n${data.filePath}")
            }
            return data
        }

        /**
         * Keeps only the last path segment of the id plus extension, so an id a/7 with extension
         * png yields 7.png.
         */
        private fun bannerFileName(bannerId: String, extension: String): String {
            return File(bannerId + "." + extension).name
        }
    }

}
