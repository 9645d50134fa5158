/*
 * Keeps one shared PreferenceStore, created on first request; every call first hands its context
 * to AppPreferences.getInstance.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;

/** Another name of AppPreferences (the same preference file). */
public class PreferenceStore extends AppPreferences {

    private static PreferenceStore instance;

    public static PreferenceStore getInstance(Context context) {
        AppPreferences.getInstance(context);
        // Later calls reuse it.
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }
}
