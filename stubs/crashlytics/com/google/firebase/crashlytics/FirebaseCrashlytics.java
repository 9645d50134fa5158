// Stand-in (stubs/crashlytics) for Firebase Crashlytics, a crash-reporting service that the registry does not serve: it logs what it is given.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, which the
 * registry does not serve): a recorded exception goes to the log under the tag
 * "FirebaseCrashlytics" instead of to Firebase's servers. Only the members the app calls.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "recorded exception", throwable);
    }
}
