/*
 * Backs a view pager with one page per CompareItem and uses each item's tabName as the page title.
 * The item list must be non-null before any call, because every method dereferences it with !!.
 */
package app.compare

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.solsavo.scm_mobile.Compare.controller.CompareItem
import com.solsavo.scm_mobile.Compare.controller.ComparePagerFragment

import java.util.ArrayList

class ComparePagerAdapter (private var items: ArrayList<CompareItem>?, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return items!!.size
    }

    override fun getPageTitle(position: Int): CharSequence? {

        return items!![position].tabName
    }

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = this.items!![position].getFragment()
        if (fragment == null) {
            fragment = ComparePagerFragment().newInstance(items!![position])
        }
        // Storing the fragment back on the item lets later getItem calls for the same position
        // reuse it instead of building a new ComparePagerFragment.
        items!![position].setFragment(fragment)
        return fragment
    }
}
