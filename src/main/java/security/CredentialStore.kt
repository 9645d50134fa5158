package security

import android.app.AppGlobals
import com.ggl.gujaratgas.R

/**
 * The pre-login service credentials (the token request before sign-in), from the shipped settings
 * (res/values/settings.xml: prelogin_username, prelogin_password).
 */
object CredentialStore {
    /**
     * Both values are read from resources on each access, through the initial application; nothing
     * is cached here.
     */
    val userName: String get() = AppGlobals.getInitialApplication().getString(R.string.prelogin_username)
    val password: String get() = AppGlobals.getInitialApplication().getString(R.string.prelogin_password)
}
