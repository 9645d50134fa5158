package com.solsavo.scm_mobile.utilities;

/**
 * Names the thermostat's heating and cooling modes that the smart-home screens show.
 */
public final class ThermostatUtils {

    private ThermostatUtils() {
    }

    /**
     * OFF is one of the modes here, alongside the three active ones.
     */
    public enum HvacMode {
        COOL,
        HEAT,
        AUTO,
        OFF
    }
}
