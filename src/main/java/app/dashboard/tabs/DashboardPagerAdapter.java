/*
 * Supplies titles and fragments to a state-saving view pager from a list of tab entries held by
 * reference, so the count follows the caller's list. getItem reuses a fragment already stored on
 * an entry. Otherwise it builds one chosen by the entry id and writes it back onto that entry.
 */
package app.dashboard.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.data2.NotificationResponse;
import app.data2.TabEntry;

import com.solsavo.scm_mobile.dashboard.controller.Dashboard_MyAccountFragment;
import com.solsavo.scm_mobile.dashboard.controller.Dashboard_SettingFragment;

import java.util.ArrayList;

public class DashboardPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<TabEntry> tabs;

    public DashboardPagerAdapter(ArrayList<TabEntry> tabs, FragmentManager fn) {
        super(fn);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        f = tabs.get(position).getFragment();
        // Id 1 builds the account fragment from the entry's data cast to NotificationResponse, and
        // id 2 builds the settings fragment. Any other id with no stored fragment yields null.
        if (tabs.get(position).getId() == 1) {
            if (f == null)
                f = Dashboard_MyAccountFragment.newInstance(
                        (NotificationResponse) tabs.get(position).getData());
        } else if (tabs.get(position).getId() == 2) {
            if (f == null)
                f = new Dashboard_SettingFragment();
        }

        tabs.get(position).setFragment(f);
        return f;
    }
}
