package com.solsavo.scm_mobile.utilities;

/** Another name of the one AppConstants object. */
public final class PrefKeys {
    /**
     * keys and Companion are one object, the same one as AppConstants.Companion.
     */
    public static final AppConstants.Companion keys = AppConstants.Companion, Companion = AppConstants.Companion;
}
