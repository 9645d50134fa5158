/*
 * Hands out one shared PreferenceHelper, made on first request, after passing each request's
 * context to AppPreferences.getInstance.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;

/** Another name of AppPreferences (the same preference file). */
public class PreferenceHelper extends AppPreferences {

    private static PreferenceHelper instance;

    public static PreferenceHelper getInstance(Context context) {
        AppPreferences.getInstance(context);
        // Made once; later calls return the same object.
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }
}
