package com.solsavo.scm_mobile.utilities;

/** Another name of the one AppConstants object. */
public final class Constants {
    /**
     * Both fields hold one object, so Constants.Keys and Constants.Companion read the same keys.
     */
    public static final AppConstants.Companion Companion = AppConstants.Companion, Keys = AppConstants.Companion;
}
