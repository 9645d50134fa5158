package tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solsavo.scm_mobile.Usage.controller.UsagePagerFragment;

import java.util.ArrayList;

import app.callbacks.UsageTab;

/**
 * One UsagePagerFragment per utility tab of the modern usage screen. Each page is built once and
 * kept on its tab, where the screen finds it to refresh it.
 */
public class UsageTabsPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<UsageTab> tabs;

    public UsageTabsPagerAdapter(ArrayList<UsageTab> tabs, FragmentManager fragmentManager) {
        // Only the page on screen is resumed; the other pages stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTabName();
    }

    @Override
    public Fragment getItem(int position) {
        UsageTab tab = tabs.get(position);
        // The fragment is kept on its tab, so a page built once is reused and the screen reaches
        // it through the tab.
        if (tab.getFragment() == null) {
            tab.setFragment(UsagePagerFragment.newInstance(tab));
        }
        return tab.getFragment();
    }
}
