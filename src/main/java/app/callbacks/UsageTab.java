package app.callbacks;

import androidx.fragment.app.Fragment;

/**
 * One utility tab of the usage screen: its tag ("usage.power", "usage.water", ...) and the
 * translated name shown on the tab.
 */
public class UsageTab {

    private final String tag;
    private final String tabName;
    private Fragment fragment;

    /**
     * The tag and the name are fixed here. Only the fragment can change later.
     */
    public UsageTab(String tag, String tabName) {
        this.tag = tag;
        this.tabName = tabName;
    }

    public String getTag() {
        return tag;
    }

    public String getTabName() {
        return tabName;
    }

    /** The page built for this tab, null until the pager asks for it. */
    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
