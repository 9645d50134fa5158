package com.solsavo.scm_mobile.utilities;

/** Another name of the one AppConstants object. */
public final class AppConstantKeys {
    /**
     * Both fields hold the one companion, the same object as AppConstants.Companion.
     */
    public static final AppConstants.Companion INSTANCE = AppConstants.Companion, keys = AppConstants.Companion;
}
