/*
 * Holds a tier's text label and integer level, with public fields and getters and setters for
 * both.
 */
package app.billing2;

/**
 * Represents a meter tier
 */
public class Tier {

    public String label = "";
    /**
     * Defaults to 0 until set.
     */
    public int level;

    public int getLevel() {
        return level;
    }

    public String getLabel() {
        return label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
