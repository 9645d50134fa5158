package app.common

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Fetches the app's version values from Remote Config at start: the store's version code and
 * whether an upgrade is required. fetchConfig reports whether the fetch succeeded; the values are
 * read afterwards with getLong and getBoolean.
 */
class VersionChecker {

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    fun fetchConfig(onComplete: (Boolean) -> Unit) {
        // The result is true only when the fetch succeeds and new values are activated. A fetch
        // with nothing new to activate reports false.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            onComplete(task.isSuccessful && task.result == true)
        }
    }

    fun getLong(key: String): Long = remoteConfig.getLong(key)

    fun getBoolean(key: String): Boolean = remoteConfig.getBoolean(key)
}
