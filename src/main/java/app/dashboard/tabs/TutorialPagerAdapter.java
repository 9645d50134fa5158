/*
 * Pages through a fixed list of three tutorial step keys. Each key serves both as the page title
 * and as the argument for that page's tutorial fragment.
 */
package app.dashboard.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solsavo.scm_mobile.dashboard.controller.FragmentTutorialNew;

public class TutorialPagerAdapter extends FragmentPagerAdapter {
    protected static final String[] steps = new String[]{"STEP1", "STEP2", "STEP3"};
    private int stepCount = steps.length;

    public TutorialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return stepCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo maps any position back onto the three keys, so position 4 would give STEP2.
        return steps[position % steps.length];
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentTutorialNew.newInstance(steps[position % steps.length]);
    }
}
