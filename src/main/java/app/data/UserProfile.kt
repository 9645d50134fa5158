/*
 * Holds a user's username, email, token and full name. fromJson fills these from the keys
 * UserName, UserEmail, Token and FullName, and leaves an empty string where a key is missing.
 */
package app.data

import org.json.JSONObject

class UserProfile {
    var userName: String = ""
    var userEmail: String = ""
    var token: String = ""
    var fullName: String = ""
    val isExpired: String? = ""

    companion object {
        fun fromJson(jsonObject: JSONObject) =
            UserProfile().apply {
                fullName = jsonObject.optString("FullName")
                userEmail = jsonObject.optString("UserEmail")
                userName = jsonObject.optString("UserName")
                token = jsonObject.optString("Token")
            }
    }
}
