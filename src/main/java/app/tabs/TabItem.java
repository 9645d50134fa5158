/*
 * Holds a tab's numeric type and title, plus a fragment that starts null until set, as
 * TabPagerAdapter.getItem does for types 1 and 2.
 */
package app.tabs;

import androidx.fragment.app.Fragment;

public class TabItem {
    private Fragment fragment;
    private String title;
    private int type;

    public TabItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public Fragment getFragment() {
        return this.fragment;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
