// Stand-in (stubs/facebook) for the Facebook sign-in SDK, a sign-in service not rebuilt here; see its README.
package com.facebook.login;

import android.util.Log;

/**
 * Stand-in for Facebook Login (com.facebook.android:facebook-login): the real SDK must be
 * initialised with a Facebook app id and talks to Facebook's servers, which can't be had here.
 * No Facebook account is ever signed in through this stand-in, so logOut has nothing to clear;
 * it only records the call in the log (tag "LoginManager"). Only the members the app calls.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        Log.i("LoginManager", "log out: no Facebook session here");
    }
}
