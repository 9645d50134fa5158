package app.callbacks;

/**
 * One utility tab of the usage screen: its tag ("usage.power", "usage.water", ...) and the
 * translated name shown on the tab.
 */
public class UsageTab {

    private final String tag;
    private final String tabName;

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
}
