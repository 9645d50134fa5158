/*
 * Carries one dashboard tile: its name, numeric ids, layout values and flags, plus mutable
 * selection and count state. The adapters read three of its values: name as the label and tag,
 * spanWidth as the string resource id passed to setText for the icon, and spanHeight as the module
 * type that picks the screen to open.
 */
package app.dashboard;

import app.service.response.ServiceResult;

public class DashboardModule extends ServiceResult {
    private int moduleId;
    private String name;
    private int type;
    private int position;
    private boolean enabled = true;
    private int category;
    private int iconId;
    private int weight;
    private int spanWidth;
    private boolean hidden;
    private boolean expandable;

    private int spanHeight;
    private boolean selected = false;
    private int count = 0;

    /**
     * Leaves name null, so adapter code that calls getName().equalsIgnoreCase on such a module
     * throws a NullPointerException.
     */
    public DashboardModule() {
    }

    public int getSpanWidth() {
        return spanWidth;
    }

    public int getSpanHeight() {
        return spanHeight;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSpanHeight(int spanHeight) {
        this.spanHeight = spanHeight;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Sets every field except enabled, selected and count, which keep their initial values of
     * true, false and 0.
     */
    public DashboardModule(String name,
                           int moduleId, int type, int position, int category, int iconId, int weight, boolean expandable, boolean hidden, int spanWidth, int spanHeight) {
        this.moduleId = moduleId;
        this.type = type;
        this.position = position;
        this.name = name;
        this.category = category;
        this.iconId = iconId;
        this.weight = weight;
        this.spanWidth = spanWidth;
        this.spanHeight = spanHeight;
        this.expandable = expandable;
        this.hidden = hidden;
    }
}
