// Stand-in for MPAndroidChart (stubs/charts): maps chart values to pixels for one y axis.
package com.github.mikephil.charting.utils;

/**
 * Linear mapping only; MPAndroidChart also applies zoom and pan matrices.
 */
public class Transformer {

    private final ViewPortHandler viewPortHandler;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** The visible x window and the y axis range. */
    public void prepareMatrix(float visibleXMin, float visibleXRange, float axisYMin, float axisYRange) {
        xMin = visibleXMin;
        xRange = visibleXRange == 0f ? 1f : visibleXRange;
        yMin = axisYMin;
        yRange = axisYRange == 0f ? 1f : axisYRange;
    }

    public float getPixelX(float x) {
        return viewPortHandler.contentLeft() + (x - xMin) / xRange * viewPortHandler.contentWidth();
    }

    public float getPixelY(float y) {
        return viewPortHandler.contentBottom() - (y - yMin) / yRange * viewPortHandler.contentHeight();
    }

    public float getValueX(float pixelX) {
        return xMin + (pixelX - viewPortHandler.contentLeft()) / viewPortHandler.contentWidth() * xRange;
    }

    /** Pixels per x unit. */
    public float getScaleX() {
        return viewPortHandler.contentWidth() / xRange;
    }
}
