// Stand-in for MPAndroidChart (stubs/charts): draws lines (straight or curved), their fill, circles, values and icons.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {

    /**
     * Fixed here, where MPAndroidChart takes each set's own cubic intensity.
     */
    private static final float CUBIC_INTENSITY = 0.2f;
    private final LineDataProvider mChart;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (LineDataSet set : data.getDataSets()) {
            int count = visibleCount(set);
            if (count == 0) {
                continue;
            }
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            float[] xs = new float[count];
            float[] ys = new float[count];
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                xs[j] = t.getPixelX(e.getX());
                ys[j] = t.getPixelY(e.getY() * mAnimator.getPhaseY());
            }
            Path path = new Path();
            path.moveTo(xs[0], ys[0]);
            for (int j = 1; j < count; j++) {
                // Every mode but CUBIC_BEZIER draws straight segments here; the library also draws
                // stepped and horizontal-bezier lines.
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    int prev = Math.max(j - 2, 0);
                    int next = Math.min(j + 1, count - 1);
                    float dx1 = (xs[j] - xs[prev]) * CUBIC_INTENSITY;
                    float dy1 = (ys[j] - ys[prev]) * CUBIC_INTENSITY;
                    float dx2 = (xs[next] - xs[j - 1]) * CUBIC_INTENSITY;
                    float dy2 = (ys[next] - ys[j - 1]) * CUBIC_INTENSITY;
                    path.cubicTo(xs[j - 1] + dx1, ys[j - 1] + dy1, xs[j] - dx2, ys[j] - dy2, xs[j], ys[j]);
                } else {
                    path.lineTo(xs[j], ys[j]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                float zero = Math.max(mViewPortHandler.contentTop(),
                        Math.min(mViewPortHandler.contentBottom(), t.getPixelY(0f)));
                Path fill = new Path(path);
                fill.lineTo(xs[count - 1], zero);
                fill.lineTo(xs[0], zero);
                fill.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                int color = set.getFillColor();
                // Alpha is fixed at 85 here, where the library uses the set's fill alpha.
                mRenderPaint.setColor(Color.argb(85, Color.red(color), Color.green(color), Color.blue(color)));
                c.drawPath(fill, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            c.drawPath(path, mRenderPaint);

            mRenderPaint.setStyle(Paint.Style.FILL);
            float radius = Utils.convertDpToPixel(set.getCircleRadius());
            // Circles are always drawn here, with a white hole of half the radius; the library
            // checks isDrawCirclesEnabled and uses the set's hole colour and radius.
            for (int j = 0; j < count; j++) {
                mRenderPaint.setColor(set.getCircleColor());
                c.drawCircle(xs[j], ys[j], radius, mRenderPaint);
                mRenderPaint.setColor(Color.WHITE);
                c.drawCircle(xs[j], ys[j], radius / 2f, mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        // Uses the limit as it is, where the library scales it by the viewport's x zoom.
        if (data == null || data.getEntryCount() >= mChart.getMaxVisibleCount()) {
            return;
        }
        float offset = Utils.convertDpToPixel(4.5f);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            applyValueStyle(set);
            float lift = Utils.convertDpToPixel(set.getCircleRadius()) + offset;
            int count = visibleCount(set);
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                float x = t.getPixelX(e.getX());
                float y = t.getPixelY(e.getY() * mAnimator.getPhaseY()) - lift;
                if (set.isDrawValuesEnabled()) {
                    drawValue(c, set, e.getY(), e, i, x, y);
                    y -= mValuePaint.getTextSize();
                }
                drawIcon(c, e, x, y);
            }
        }
    }
}
