/*
 * Pairs a comparison tab's tag and title with a fragment, which ActModernCompare reads back to
 * refresh the page; the tags pick the tab's utility.
 */
package com.solsavo.scm_mobile.Compare.controller

import androidx.fragment.app.Fragment

class CompareItem(
    val tag: String,
    val tabName: String
) {
    companion object {
        val tagPower = "compare.power"
        val tagWater = "compare.water"
        val tagGas = "compare.gas"
    }
    private var fragment: Fragment? = null

    fun getFragment(): Fragment? {
        return fragment
    }

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }
}
