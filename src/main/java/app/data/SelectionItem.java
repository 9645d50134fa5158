package app.data;

/** One row of a checklist (a password rule): its label, position and whether it is met. */
public class SelectionItem {

    /**
     * Starts as "" so getLabel gives no null before setLabel is called.
     */
    private String label = "";
    private int position;
    /**
     * False until set, so a new row counts as an unmet rule.
     */
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
