// Stand-in (stubs/facebook) for the Facebook sign-in SDK, a sign-in service not rebuilt here; see its README.
package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's entry class (see com.facebook.login.LoginManager): it hands
 * out the application's context, as the real SDK does once initialised. Only the members the app
 * calls.
 */
public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                // Found by reflection; the real SDK throws unless initialised.
                applicationContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application context", e);
            }
        }
        return applicationContext;
    }
}
