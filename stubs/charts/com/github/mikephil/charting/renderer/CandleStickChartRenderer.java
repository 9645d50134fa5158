// Stand-in for MPAndroidChart (stubs/charts): draws candles (high-low line and open-close body) and their values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CandleStickChartRenderer extends DataRenderer {

    /** Room left free on each side of a body, in x units. */
    private static final float BAR_SPACE = 0.1f;
    private final CandleDataProvider mChart;

    public CandleStickChartRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        CandleData data = mChart.getCandleData();
        if (data == null) {
            return;
        }
        float phaseY = mAnimator.getPhaseY();
        for (CandleDataSet set : data.getDataSets()) {
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            int count = visibleCount(set);
            for (int j = 0; j < count; j++) {
                CandleEntry e = set.getEntryForIndex(j);
                float x = t.getPixelX(e.getX());
                float high = t.getPixelY(e.getHigh() * phaseY);
                float low = t.getPixelY(e.getLow() * phaseY);
                float open = t.getPixelY(e.getOpen() * phaseY);
                float close = t.getPixelY(e.getClose() * phaseY);

                mRenderPaint.setStyle(Paint.Style.STROKE);
                // The high-low line always takes the set colour here; MPAndroidChart can give it a
                // separate shadow colour.
                mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getShadowWidth()));
                mRenderPaint.setColor(set.getColor(j));
                c.drawLine(x, high, x, low, mRenderPaint);

                // The gap is fixed here; MPAndroidChart reads it from the set's bar space, 0.1
                // unless changed.
                float left = t.getPixelX(e.getX() - 0.5f + BAR_SPACE);
                float right = t.getPixelX(e.getX() + 0.5f - BAR_SPACE);
                if (e.getOpen() > e.getClose()) {
                    mRenderPaint.setColor(set.getDecreasingColor(j));
                    // Always filled here; MPAndroidChart uses the set's decreasing paint style.
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    c.drawRect(left, open, right, close, mRenderPaint);
                } else if (e.getOpen() < e.getClose()) {
                    mRenderPaint.setColor(set.getIncreasingColor(j));
                    mRenderPaint.setStyle(set.getIncreasingPaintStyle());
                    c.drawRect(left, close, right, open, mRenderPaint);
                } else {
                    mRenderPaint.setColor(set.getColor(j));
                    c.drawLine(left, open, right, close, mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        CandleData data = mChart.getCandleData();
        // This ignores the viewport's x scale, which MPAndroidChart multiplies in.
        if (data == null || data.getEntryCount() >= mChart.getMaxVisibleCount()) {
            return;
        }
        float offset = Utils.convertDpToPixel(5f);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            CandleDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            applyValueStyle(set);
            int count = visibleCount(set);
            for (int j = 0; j < count; j++) {
                CandleEntry e = set.getEntryForIndex(j);
                float x = t.getPixelX(e.getX());
                float y = t.getPixelY(e.getHigh() * mAnimator.getPhaseY()) - offset;
                drawValue(c, set, e.getHigh(), e, i, x, y);
            }
        }
    }
}
