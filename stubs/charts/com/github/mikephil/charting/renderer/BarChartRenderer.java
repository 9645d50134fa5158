// Stand-in for MPAndroidChart (stubs/charts): draws bars, stacked bars, their values and icons.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {

    private final BarDataProvider mChart;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) {
            return;
        }
        float half = data.getBarWidth() / 2f;
        float phaseY = mAnimator.getPhaseY();
        // Bar shadows are not drawn here even when the chart enables them; MPAndroidChart draws
        // them behind each bar.
        for (IBarDataSet set : data.getDataSets()) {
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            int count = visibleCount(set);
            int segment = 0;
            for (int j = 0; j < count; j++) {
                BarEntry e = set.getEntryForIndex(j);
                float left = t.getPixelX(e.getX() - half);
                float right = t.getPixelX(e.getX() + half);
                float[] vals = e.getYVals();
                if (vals == null) {
                    mRenderPaint.setColor(set.getColor(j));
                    drawBar(c, t, left, right, 0f, e.getY() * phaseY);
                    continue;
                }
                float pos = 0f;
                float neg = 0f;
                for (float v : vals) {
                    float from;
                    float to;
                    if (v >= 0f) {
                        from = pos;
                        to = pos + v;
                        pos = to;
                    } else {
                        from = neg;
                        to = neg + v;
                        neg = to;
                    }
                    mRenderPaint.setColor(set.getColor(segment++));
                    drawBar(c, t, left, right, from * phaseY, to * phaseY);
                }
            }
        }
    }

    private void drawBar(Canvas c, Transformer t, float left, float right, float from, float to) {
        float top = t.getPixelY(Math.max(from, to));
        float bottom = t.getPixelY(Math.min(from, to));
        c.drawRect(left, top, right, bottom, mRenderPaint);
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        // Only the entry count is compared here; MPAndroidChart multiplies the limit by the
        // viewport's x scale, so zooming in lets values appear.
        if (data == null || data.getEntryCount() >= mChart.getMaxVisibleCount()) {
            return;
        }
        float offset = Utils.convertDpToPixel(4.5f);
        boolean above = mChart.isDrawValueAboveBarEnabled();
        float phaseY = mAnimator.getPhaseY();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            float textHeight = applyValueStyle(set);
            int count = visibleCount(set);
            for (int j = 0; j < count; j++) {
                BarEntry e = set.getEntryForIndex(j);
                float value = e.isStacked() ? e.getHigh() : e.getY();
                float x = t.getPixelX(e.getX());
                float yTop = t.getPixelY(value * phaseY);
                boolean negative = value < 0f;
                float y;
                if (negative) {
                    y = above ? yTop + offset + textHeight : yTop - offset;
                } else {
                    y = above ? yTop - offset : yTop + offset + textHeight;
                }
                if (set.isDrawValuesEnabled()) {
                    // A stacked bar gets one label, its total, at the top here; MPAndroidChart
                    // labels each segment with its own value.
                    drawValue(c, set, e.isStacked() ? e.getY() : value, e, i, x, y);
                }
                // Icons are drawn whenever an entry has one; MPAndroidChart also checks the set's
                // draw-icons flag.
                drawIcon(c, e, x, negative || !above ? yTop : y - textHeight - offset);
            }
        }
    }
}
