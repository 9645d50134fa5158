package com.solsavo.scm_mobile.Compare.controller

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing2.ChargeItem

class ComparePagerFragment {

    /**
     * Shows or hides the scroll arrows. position is compared with lastVisiblePosition + 1; for
     * example, with position 10:
     */
    inner class ScrollListener(
        private val items: ArrayList<ChargeItem>?,
        private val position: Int
    ) : RecyclerView.OnScrollListener() {

        // Shows or hides the scroll arrows once the list comes to rest
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && items != null) {

                // Lists with position 3 or less hide both arrows.
                if (position <= 3) {
                    prevArrow!!.visibility = View.INVISIBLE
                    nextArrow!!.visibility = View.INVISIBLE
                } else {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisiblePosition = layoutManager.a2()

                    when {
                        // If the last visible row is 9, then 10 == 10, so only the previous arrow
                        // is shown. If it is 4, then 5 > 1, so both arrows are shown. If it is 0,
                        // only the next arrow is shown. When position is below lastVisiblePosition
                        // + 1, the arrows are left unchanged.
                        position == lastVisiblePosition + 1 -> {
                            prevArrow!!.visibility = View.VISIBLE
                            nextArrow!!.visibility = View.INVISIBLE
                        }
                        position > lastVisiblePosition + 1 && lastVisiblePosition + 1 > 1 -> {
                            prevArrow!!.visibility = View.VISIBLE
                            nextArrow!!.visibility = View.VISIBLE
                        }
                        position > lastVisiblePosition + 1 -> {
                            prevArrow!!.visibility = View.INVISIBLE
                            nextArrow!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
