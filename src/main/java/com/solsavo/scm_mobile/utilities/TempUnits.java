package com.solsavo.scm_mobile.utilities;

/**
 * The temperature unit sign that the thermostat screens put after a whole-number reading; the
 * scale letter (C or F) is written by the screen itself.
 */
public final class TempUnits {

    private static final String DEGREE_SIGN = "\u00b0";

    private TempUnits() {
    }

    /**
     * Always the bare degree sign; each screen appends the C or F itself.
     */
    public static String getSymbol() {
        return DEGREE_SIGN;
    }
}
