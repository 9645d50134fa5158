package animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Shared interpolator instances; each holds no per-animation state, so one object can serve many
 * animators at once.
 */
public class Interpolators {

    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
    public static final TimeInterpolator easeInInterpolator = new android.view.animation.AccelerateInterpolator();
    public static final TimeInterpolator easeOutInterpolator = new android.view.animation.DecelerateInterpolator();
    public static final TimeInterpolator bounceInterpolator = new android.view.animation.BounceInterpolator();

    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Performs a linear interpolation without any clamping at the interpolated number's ends.
     *
     * @param start the start number to interpolate from
     * @param end the end number to interpolate to
     * @param fraction the value from 0 to 1 over which to interpolate the start and end values.
     * @return the interpolated value
     */
    public static float lerp(float start, float end, float fraction) {
        // With fraction 0.25, start 10 and end 20 this gives 12.5; fractions outside 0 to 1
        // extrapolate past either end.
        return start + fraction * (end - start);
    }

    /**
     * Performs a linear interpolation between start and end values based on the proximity of the
     * inputValue to inputStart and inputEnd. The interpolation is truncated to the input
     * values.
     *
     * @param start the start number to interpolate to when the inputValue is equal to inputStart
     * @param end the end number to interpolate to when the inputValue is equal to inputEnd
     * @param inputStart the start value over which to interpolate along with inputEnd
     * @param inputEnd the end value over which to interpolate along with inputStart
     * @param inputValue the current value between inputStart and inputEnd to interpolate along
     * @return the interpolated value
     */
    public static float clampedLerp(float start, float end, float inputStart, float inputEnd,
            float inputValue) {
        // Inputs before inputStart pin to start and inputs past inputEnd pin to end, so only the
        // range between them is interpolated.
        if (inputValue < inputStart) {
            return start;
        } else if (inputValue > inputEnd) {
            return end;
        } else {
            // When inputStart equals inputEnd and inputValue matches both, the divisor is zero and
            // the fraction is NaN, so the result is NaN.
            return lerp(start, end, (inputValue - inputStart) / (inputEnd - inputStart));
        }
    }

    /**
     * Performs a linear interpolation without any clamping at the interpolated number's ends
     * and rounds to an integer.
     *
     * @param a the start number to interpolate from
     * @param b the end number to interpolate to
     * @param fraction the value from 0 to 1 over which to interpolate the start and end values.
     * @return the interpolated value
     */
    public static int lerpInt(int a, int b, float fraction) {
        // Only the offset is rounded, so a=0, b=3, fraction=0.5 gives 0 + round(1.5) = 2.
        return a + Math.round(fraction * (b - a));
    }
}
