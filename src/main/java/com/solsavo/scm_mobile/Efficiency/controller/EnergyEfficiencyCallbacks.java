package com.solsavo.scm_mobile.Efficiency.controller;

/** Callbacks of the efficiency screens. */
public final class EnergyEfficiencyCallbacks {

    /**
     * Holds only the nested interface and is never instantiated.
     */
    private EnergyEfficiencyCallbacks() {
    }

    /** A screen that can open the efficiency screen at a module (see EnergyEfficiencyActivity). */
    public interface EnergyEfficiencyItemListener {

        void openEnergyEfficiency(int module);
    }
}
