// Stand-in for MPAndroidChart (stubs/charts): easing curves for the chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /**
     * Only EaseInOutQuart exists here, while the library's EasingOption lists many easing curves.
     */
    public enum EasingOption {
        EaseInOutQuart
    }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        switch (easing) {
            case EaseInOutQuart:
            default:
                return input -> {
                    float t = input * 2f;
                    if (t < 1f) {
                        return 0.5f * t * t * t * t;
                    }
                    t -= 2f;
                    return -0.5f * (t * t * t * t - 2f);
                };
        }
    }
}
