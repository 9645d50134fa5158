// Stand-in for MPAndroidChart (stubs/charts): the phases that grow the data in on animateX/animateY.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {

    private final ValueAnimator.AnimatorUpdateListener listener;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    /** Share of the entries drawn, 0 to 1. */
    public float getPhaseX() {
        return phaseX;
    }

    /** Factor on the drawn y values, 0 to 1. */
    public float getPhaseY() {
        return phaseY;
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (Float) a.getAnimatedValue();
            listener.onAnimationUpdate(a);
        });
        phaseX = 0f;
        animator.start();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(Easing.getEasingFunctionFromOption(easing));
        animator.addUpdateListener(a -> {
            phaseY = (Float) a.getAnimatedValue();
            listener.onAnimationUpdate(a);
        });
        phaseY = 0f;
        animator.start();
    }
}
