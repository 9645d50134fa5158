/*
 * Supplies one pager page per TabItem, taking the count and titles from the list and creating
 * payment-form fragments on demand. The list is kept as passed, not copied. Each created fragment
 * is stored back on its TabItem, so later getItem calls reuse it.
 */
package app.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solsavo.scm_mobile.myaccount.controller.BankAccountFragment;
import com.solsavo.scm_mobile.myaccount.controller.CreditCardFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<TabItem> items;

    public TabPagerAdapter(ArrayList<TabItem> items, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.items = items;
    }

    // Number of pages
    @Override
    public int getCount() {
        return this.items.size();
    }

    // Title of the page
    @Override
    public CharSequence getPageTitle(int position) {
        return this.items.get(position).getTitle();
    }

    // Fragment of the page; type 1 gets a credit card form, type 2 a bank account form, created on first use
    @Override
    public Fragment getItem(int position) {
        int type = this.items.get(position).getType();
        // Any type other than 1 or 2 returns whatever fragment is stored on the item, which may be
        // null. For type 1 an existing fragment is reused.
        if (type != 1) {
            if (type != 2) {
                return this.items.get(position).getFragment();
            }
        } else if (this.items.get(position).getFragment() == null) {
            this.items.get(position).setFragment(new CreditCardFragment());
        }
        // Reached only for types 1 and 2. A type 1 item always has a fragment by now, so only a
        // type 2 item without one gets a new BankAccountFragment.
        if (this.items.get(position).getFragment() == null) {
            this.items.get(position).setFragment(new BankAccountFragment());
        }
        return this.items.get(position).getFragment();
    }
}
