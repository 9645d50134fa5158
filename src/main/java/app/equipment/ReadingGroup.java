/*
 * Holds a named, expandable group of ReadingItem rows, on top of what ServiceResult carries.
 */
package app.equipment;

import app.service.response.ServiceResult;

import java.util.List;

public class ReadingGroup extends ServiceResult {
    /**
     * items and groupName stay null until they are set, so callers must check them before use.
     */
    private List<ReadingItem> items = null;
    private String groupName = null;
    private boolean expanded = false;

    public List<ReadingItem> getItems() {
        return items;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setItems(List<ReadingItem> items) {
        this.items = items;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
