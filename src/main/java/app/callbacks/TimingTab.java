package app.callbacks;

/** One interval tab of the usage chart (id, title and whether it is the selected one). */
public class TimingTab {

    private int id;
    private String title;
    /**
     * Each tab keeps its own flag; nothing here limits the selection to one tab at a time.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
