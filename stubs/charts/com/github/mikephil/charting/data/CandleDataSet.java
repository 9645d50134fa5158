// Stand-in for MPAndroidChart (stubs/charts): a data set of candles.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {

    private float mShadowWidth = 3f;
    private Integer mDecreasingColor;
    private Integer mIncreasingColor;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;

    public CandleDataSet(List<CandleEntry> values, String label) {
        super(values, label);
    }

    /** Width of the high-low line in dp, kept between 0.5 and 12. */
    public void setShadowWidth(float width) {
        mShadowWidth = Math.max(0.5f, Math.min(12f, width));
    }

    public float getShadowWidth() {
        return mShadowWidth;
    }

    /** Body colour when close is below open. */
    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    /** Body colour when close is above open. */
    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public int getDecreasingColor(int index) {
        return mDecreasingColor != null ? mDecreasingColor : getColor(index);
    }

    public int getIncreasingColor(int index) {
        return mIncreasingColor != null ? mIncreasingColor : getColor(index);
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        mIncreasingPaintStyle = style;
    }

    public Paint.Style getIncreasingPaintStyle() {
        return mIncreasingPaintStyle;
    }

    @Override
    protected float entryYMin(CandleEntry e) {
        return e.getLow();
    }

    @Override
    protected float entryYMax(CandleEntry e) {
        return e.getHigh();
    }
}
