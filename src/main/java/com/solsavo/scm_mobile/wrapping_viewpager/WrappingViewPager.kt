/*
 * Sizes a ViewPager to the measured height of the one page handed in through setChildView, and
 * animates between heights. onMeasure measures that page with an unbounded height and raises the
 * result to minimumHeight. It then either applies that height at once or starts ResizeAnimation
 * from the current layoutParams.height. While the animation runs, each frame writes
 * layoutParams.height and requests a layout, and onMeasure passes the incoming spec through so
 * those frame heights hold.
 */
package com.solsavo.scm_mobile.wrapping_viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.Transformation

import androidx.viewpager.widget.ViewPager

class WrappingViewPager(context: Context, set: AttributeSet?) : ViewPager(context, set), Animation.AnimationListener {

  private var animationDuration = 100L
  private val resizeAnimation = ResizeAnimation()
  private var defaultHeight = 200
  private var childView: View? = null
  private var isAnimating = false

  init {
    resizeAnimation.setAnimationListener(this)
  }

  fun setChildView(view: View?) {
    // The adapter hands the primary page over on every layout pass; the same page again needs no
    // new layout, or each pass would ask for the next one without end.
    if (view === childView) return
    childView = view
    requestLayout()
  }

  override fun onAnimationStart(animation: Animation) {
    isAnimating = true
  }

  override fun onAnimationEnd(animation: Animation) {
    isAnimating = false
  }

  override fun onAnimationRepeat(animation: Animation) {
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var heightMeasureSpec = heightMeasureSpec
    val child = childView
    // While animating, the page is not remeasured, so a running resize is not restarted partway
    // through.
    if (!isAnimating && child != null) {
      child.measure(
        widthMeasureSpec,
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
      )
      var newHeight = childView!!.measuredHeight

      if (newHeight < minimumHeight) {
        newHeight = minimumHeight
      }

      val newHeightMeasureSpec =
        MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)

      // With a layout height of 0 the new height is applied directly; otherwise a changed target
      // animates, for example from 300 to a page measuring 500.
      if (layoutParams.height != 0 && heightMeasureSpec != newHeightMeasureSpec) {
        resizeAnimation.setHeights(newHeight, layoutParams.height)
        resizeAnimation.setDuration(animationDuration)
        startAnimation(resizeAnimation)
        // Set at once because onAnimationStart fires only on the first animated frame, and a
        // measure pass before then would start the animation again.
        isAnimating = true
      } else {
        // Immediately set height
        heightMeasureSpec = newHeightMeasureSpec
      }
    } else if (childView == null) {
      // Without a child view, collapse to zero height.
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }

  /**
   * Set the animation duration when changing the height.
   *
   * @param duration
   * Duration in miliseconds.
   */
  fun setAnimationDuration(duration: Long) {
    animationDuration = duration
  }

  /**
   * Set the animation interpolator.
   *
   * @param interpolator
   */
  fun setAnimationInterpolator(interpolator: Interpolator?) {
    // The same ResizeAnimation instance is reused, so this interpolator applies to every later
    // resize.
    resizeAnimation.interpolator = interpolator
  }

  private inner class ResizeAnimation : Animation() {

    private var heightDelta = 0
    private var endHeight = 0
    private var startHeight = 0

    fun setHeights(newHeight: Int, oldHeight: Int) {
      endHeight = newHeight
      startHeight = oldHeight
      heightDelta = endHeight - startHeight
    }

    override fun willChangeBounds(): Boolean {
      return true
    }

    override fun applyTransformation(
      interpolatedTime: Float,
      transformation: Transformation
    ) {
      if (interpolatedTime >= 1) {
        layoutParams.height = endHeight
      } else {
        // With a start of 300 and an end of 500, heightDelta is 200, and an interpolatedTime of
        // 0.5 gives 300 + 100 = 400.
        val stepHeight = (heightDelta * interpolatedTime).toInt()
        layoutParams.height = startHeight + stepHeight
      }
      requestLayout()
    }
  }


}
