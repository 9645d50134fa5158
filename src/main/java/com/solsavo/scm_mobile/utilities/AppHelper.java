/*
 * Forwards AppConstants' key names, keyboard hiding and comma-list splitting through a second
 * Companion, so callers get the same values from either class. Each method asks
 * AppConstants.Companion at call time and keeps no state of its own.
 */
package com.solsavo.scm_mobile.utilities;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;

/** Another name of the one AppConstants object: its Companion hands each call on to AppConstants. */
public final class AppHelper {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Read once when the class loads; every method below goes through it, so the results
         * always match AppConstants.
         */
        private static final AppConstants.Companion constants = AppConstants.Companion;
        public String getAccountKey() { return constants.getAccountKey(); }
        public String getCustomerIdKey() { return constants.getCustomerIdKey(); }
        public String getLanguageKey() { return constants.getLanguageKey(); }
        public String getPendingAccountKey() { return constants.getPendingAccountKey(); }
        public String getPlanListKey() { return constants.getPlanListKey(); }
        public String getSelectedAccountKey() { return constants.getSelectedAccountKey(); }
        public String getSelectedMeterTypeKey() { return constants.getSelectedMeterTypeKey(); }
        public void hideKeyboard(Activity activity) { constants.hideKeyboard(activity); }
        public void hideKeyboardForDialog(Activity activity, Dialog dialog) { constants.hideKeyboardForDialog(activity, dialog); }
        /**
         * The result and how null or empty text is handled come wholly from
         * AppConstants.splitCommaList.
         */
        public ArrayList<String> splitCommaList(String text) { return constants.splitCommaList(text); }
    }
}
