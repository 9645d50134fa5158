/*
 * Holds one selectable row of a reading: label, value, unit and description texts, plus enabled
 * and selected flags.
 */
package app.equipment;

public class ReadingItem {
    private boolean enabled;
    private String label = "";
    private String value = "";
    private String unit = "";
    private String description = "";
    /**
     * A boxed Boolean that starts at false. setSelected(null) makes getSelected return null, which
     * throws when unboxed.
     */
    private Boolean selected = false;

    public Boolean getSelected() {
        return selected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
