package com.solsavo.scm_mobile.utilities;

/** Another name of the one AppConstants object. */
public final class NestConstants {
    /**
     * The same object as AppConstants.Companion; it adds no keys of its own.
     */
    public static final AppConstants.Companion Keys = AppConstants.Companion;
}
