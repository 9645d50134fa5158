/*
 * Sends each message to android.util.Log at the level its method names; log is a debug-level
 * alias.
 */
package app.util;

import android.util.Log;

/**
 * The app's log calls, each (tag, message), written to android.util.Log.
 */
public class LogUtils {

    public static void debug(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }
}
