/*
 * Describes one tab: an id, a title and an arbitrary data object fixed at construction, plus a
 * Fragment attached later through setFragment and null until then.
 */
package app.data2;

import androidx.fragment.app.Fragment;

public class TabEntry {

    private Fragment fragment;
    private int id;
    private String title;
    private Object data;

    public TabEntry(int id, String title, Object data) {
        this.id = id;
        this.title = title;
        this.data = data;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Object getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

}
