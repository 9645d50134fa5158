/*
 * Holds one comparison option's selection and position; ComparePagerFragment sets position to a
 * companion constant, which styleCompareType maps to me, zip, utility or all.
 */
package com.solsavo.scm_mobile.Compare.controller

class CompareRowState {
    private var timeText: String? = null
    var selected: Boolean = false
    var position: Int = 0

    fun setTimeText(timeText: String) {
        this.timeText = timeText
    }

    companion object {
        val headerType = 0
        val itemType = 1
        val footerType = 2
        val loadingType = 3
    }
}
