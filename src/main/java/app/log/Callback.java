package app.log;

import android.util.Log;

/**
 * The log that HttpGetRequest writes its request lines to.
 */
public class Callback {
    private static final String TAG = "HttpGetRequest";
    /**
     * One shared instance, made when the class loads; every line goes under one tag.
     */
    private static final Callback instance = new Callback();

    public static Callback getInstance() {
        return instance;
    }

    public void i(String message) {
        Log.i(TAG, message);
    }
}
