// Stand-in (stubs/facebook) for the Facebook sign-in SDK, a sign-in service not rebuilt here; see its README.
package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's CallbackManager (see com.facebook.login.LoginManager): it
 * routes activity results to pending Facebook logins, and with no Facebook login ever started here
 * there are none, so no result is consumed. Only the members the app calls.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
