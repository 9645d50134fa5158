// Stand-in for MPAndroidChart (stubs/charts): draws a combined chart's bars, then its lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CombinedChartRenderer extends DataRenderer {

    private final BarChartRenderer mBarRenderer;
    private final LineChartRenderer mLineRenderer;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mBarRenderer = new BarChartRenderer(chart, animator, viewPortHandler);
        mLineRenderer = new LineChartRenderer(chart, animator, viewPortHandler);
    }

    @Override
    public void drawData(Canvas c) {
        // The order is fixed here; MPAndroidChart follows the chart's draw order, with bars before
        // lines by default.
        mBarRenderer.drawData(c);
        mLineRenderer.drawData(c);
    }

    @Override
    public void drawValues(Canvas c) {
        mBarRenderer.drawValues(c);
        mLineRenderer.drawValues(c);
    }
}
