package com.solsavo.scm_mobile.utilities;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;

/** Another name of the one AppConstants object: its Companion hands each call on to AppConstants. */
public final class AppHelper {
    /**
     * Every getter hands the call to AppConstants.Companion, so a key read here is the same string
     * as one read through AppConstants.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Bound once when the class loads; this Companion keeps nothing of its own.
         */
        private static final AppConstants.Companion k = AppConstants.Companion;
        public String getAccountKey() { return k.getAccountKey(); }
        public String getCustomerIdKey() { return k.getCustomerIdKey(); }
        public String getLanguageKey() { return k.getLanguageKey(); }
        public String getPendingAccountKey() { return k.getPendingAccountKey(); }
        public String getPlanListKey() { return k.getPlanListKey(); }
        public String getSelectedAccountKey() { return k.getSelectedAccountKey(); }
        public String getSelectedMeterTypeKey() { return k.getSelectedMeterTypeKey(); }
        public void hideKeyboard(Activity activity) { k.hideKeyboard(activity); }
        public void hideKeyboardForDialog(Activity activity, Dialog dialog) { k.hideKeyboardForDialog(activity, dialog); }
        public ArrayList<String> splitCommaList(String text) { return k.splitCommaList(text); }
    }
}
