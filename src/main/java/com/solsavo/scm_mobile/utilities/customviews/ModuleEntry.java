package com.solsavo.scm_mobile.utilities.customviews;

/**
 * A module that a menu is built from: its id and whether it shows as the selected one.
 */
public class ModuleEntry {

    /**
     * Fixed at construction, so changing the selection means building new entries.
     */
    private final int moduleId;
    private final boolean selected;

    public ModuleEntry(int moduleId, boolean selected) {
        this.moduleId = moduleId;
        this.selected = selected;
    }

    public int getModuleId() {
        return moduleId;
    }

    public boolean isSelected() {
        return selected;
    }
}
