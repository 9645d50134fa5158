// Stand-in for MPAndroidChart (stubs/charts): a bar; with several values it is a stacked bar
// (positive parts up from zero, negative parts down).
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BarEntry extends Entry {

    private float[] yVals;
    private float negativeSum;
    private float positiveSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Drawable icon) {
        super(x, y, icon);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        setVals(vals);
    }

    public BarEntry(float x, float[] vals, Drawable icon) {
        super(x, sum(vals), icon);
        setVals(vals);
    }

    private void setVals(float[] vals) {
        yVals = vals;
        negativeSum = 0f;
        positiveSum = 0f;
        if (vals != null) {
            for (float v : vals) {
                if (v <= 0f) {
                    negativeSum += -v;
                } else {
                    positiveSum += v;
                }
            }
        }
    }

    private static float sum(float[] vals) {
        float s = 0f;
        if (vals != null) {
            for (float v : vals) {
                s += v;
            }
        }
        return s;
    }

    /** The stacked values, or null for a plain bar. */
    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    /** Lowest point of the bar: minus the sum of its negative parts. */
    public float getLow() {
        return isStacked() ? -negativeSum : Math.min(0f, getY());
    }

    /** Highest point of the bar: the sum of its positive parts. */
    public float getHigh() {
        return isStacked() ? positiveSum : Math.max(0f, getY());
    }
}
