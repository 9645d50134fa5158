// Stand-in for MPAndroidChart (stubs/charts): a chart with an x axis and two y axes: ranges, grid,
// labels, legend, the visible x window with dragging and zooming, and tapping an entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.ChartHighlight;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T>
        implements BarLineScatterCandleBubbleDataProvider {

    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    private Paint mGridBackgroundPaint;
    private Paint mBorderPaint;
    private Paint mAxisPaint;
    private Paint mLabelPaint;
    private boolean mDrawGridBackground;
    private boolean mDrawBorders;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoomEnabled;
    private boolean mDragDisabled;
    private float mMinVisibleXRange;
    private float mMaxVisibleXRange;
    /** Zoomed width of the x window, NaN while not zoomed; left edge of the window, NaN for the start. */
    private float mZoomWidth;
    private float mVisibleLeft;
    private float mVisibleWidth;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private Highlight mLastHighlighted;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDrawGridBackground = true;
        mDoubleTapToZoomEnabled = true;
        mMaxVisibleXRange = Float.MAX_VALUE;
        mZoomWidth = Float.NaN;
        mVisibleLeft = Float.NaN;
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                highlightAt(e.getX());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mDoubleTapToZoomEnabled || mData == null) {
                    return false;
                }
                // Only the x window zooms here, by 1.4 around the tap. The library's double tap
                // also zooms the y axis by 1.4 unless y scaling is turned off.
                zoomX(1.4f, e.getX());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mDragDisabled || mData == null || mVisibleWidth >= mXAxis.getAxisRange()) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A drag moves only the x window here. The library's drag also pans the y axis
                // when it is zoomed, and it keeps moving after a fling, which this stub never
                // does.
                mVisibleLeft += distanceX / getTransformer(YAxis.AxisDependency.LEFT).getScaleX();
                invalidate();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mData == null) {
                    return false;
                }
                // Only x zooms here. In the library a pinch also scales the y axis: by the same
                // factor with setPinchZoom(true), and by its vertical spread otherwise.
                zoomX(mPinchZoom ? detector.getScaleFactor() : detector.getCurrentSpanX() / Math.max(1f, detector.getPreviousSpanX()),
                        detector.getFocusX());
                return true;
            }
        });
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    /** true: a pinch zooms by its overall spread; false: by its horizontal spread only. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /** Dragging moves the x window when it shows only part of the data. */
    public void setDragEnabled(boolean enabled) {
        mDragDisabled = !enabled;
    }

    /** The x window shows at least minXRange and at most maxXRange x units. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        mMinVisibleXRange = minXRange;
        mMaxVisibleXRange = maxXRange;
        mZoomWidth = Float.NaN;
        invalidate();
    }

    /** Moves the x window so that it starts at xValue. */
    public void moveViewToX(float xValue) {
        mVisibleLeft = xValue;
        invalidate();
    }

    private void zoomX(float factor, float focusPixelX) {
        if (factor <= 0f || mVisibleWidth <= 0f) {
            return;
        }
        float focus = getTransformer(YAxis.AxisDependency.LEFT).getValueX(focusPixelX);
        float width = mVisibleWidth / factor;
        mVisibleLeft = focus - (focus - mVisibleLeft) / factor;
        mZoomWidth = width;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled |= mGestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    /** Highlights the entry nearest to the tapped x and tells the listener; a second tap clears it. */
    private void highlightAt(float pixelX) {
        if (mData == null) {
            return;
        }
        // Only the tap's x is used here. The library's highlighter also weighs the tap's y and a
        // maximum highlight distance, so it can choose another data set or no entry at all.
        float x = getTransformer(YAxis.AxisDependency.LEFT).getValueX(pixelX);
        Entry best = null;
        int bestSet = -1;
        float bestDistance = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float d = Math.abs(e.getX() - x);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = e;
                    bestSet = i;
                }
            }
        }
        Highlight h = best == null ? null : new Highlight(best.getX(), best.getY(), bestSet);
        if (h == null || (mLastHighlighted != null && mLastHighlighted.getX() == h.getX()
                && mLastHighlighted.getDataSetIndex() == h.getDataSetIndex())) {
            mLastHighlighted = null;
            highlightValues(null);
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
            return;
        }
        mLastHighlighted = h;
        highlightValues(new Highlight[]{h});
        if (mSelectionListener != null) {
            mSelectionListener.onValueSelected(best, h);
        }
    }

    /** Room, in x units, added on both sides so that the outer bars are drawn whole. */
    private float barPadding() {
        if (this instanceof BarDataProvider) {
            BarData bars = ((BarDataProvider) this).getBarData();
            if (bars != null && bars.getDataSetCount() > 0) {
                return bars.getBarWidth() / 2f;
            }
        }
        return 0f;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float pad = barPadding();
        mXAxis.calculate(mData.getXMin() - pad, mData.getXMax() + pad);
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));

        float total = mXAxis.getAxisRange();
        float width = Math.min(total, mMaxVisibleXRange);
        if (!Float.isNaN(mZoomWidth)) {
            width = Math.min(width, mZoomWidth);
        }
        width = Math.max(width, Math.min(total, mMinVisibleXRange));
        if (width <= 0f) {
            width = total;
        }
        mVisibleWidth = width;
        if (Float.isNaN(mVisibleLeft)) {
            mVisibleLeft = mXAxis.getAxisMinimum();
        }
        mVisibleLeft = Math.max(mXAxis.getAxisMinimum(), Math.min(mVisibleLeft, mXAxis.getAxisMaximum() - width));

        mXAxis.computeAxisValues(mVisibleLeft, mVisibleLeft + width);
        mAxisLeft.computeAxisValues(mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum());
        mAxisRight.computeAxisValues(mAxisRight.getAxisMinimum(), mAxisRight.getAxisMaximum());

        calculateOffsets();
        mLeftAxisTransformer.prepareMatrix(mVisibleLeft, width, mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisRange());
        mRightAxisTransformer.prepareMatrix(mVisibleLeft, width, mAxisRight.getAxisMinimum(), mAxisRight.getAxisRange());

        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        }
        drawGridLines(canvas);

        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawSelectedShadow(canvas);
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
        }
        drawZeroLine(canvas);
        drawHighlightLines(canvas);
        canvas.restoreToCount(save);

        drawAxisLines(canvas);
        if (mRenderer != null) {
            mRenderer.drawValues(canvas);
        }
        drawXLabels(canvas);
        drawYLabels(canvas, mAxisLeft, true);
        drawYLabels(canvas, mAxisRight, false);
        drawLegend(canvas);
        drawMarkers(canvas);
    }

    private float labelOffset() {
        return Utils.convertDpToPixel(5f);
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float maxLabelWidth(AxisBase axis) {
        mLabelPaint.setTextSize(axis.getTextSize());
        float max = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            max = Math.max(max, Utils.calcTextWidth(mLabelPaint, axis.getFormattedLabel(i)));
        }
        return max;
    }

    /** Height the x labels take, turned by their angle. */
    private float xLabelHeight() {
        mLabelPaint.setTextSize(mXAxis.getTextSize());
        float h = Utils.calcTextHeight(mLabelPaint, "Q");
        float w = maxLabelWidth(mXAxis);
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        return (float) (Math.abs(w * Math.sin(angle)) + Math.abs(h * Math.cos(angle)));
    }

    private boolean hasLegend() {
        if (!mLegend.isEnabled()) {
            return false;
        }
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private void calculateOffsets() {
        float left = 0f;
        float right = 0f;
        float top = 0f;
        float bottom = mExtraBottomOffset;
        if (showsLabels(mAxisLeft)) {
            left += maxLabelWidth(mAxisLeft) + labelOffset() * 2;
        }
        if (showsLabels(mAxisRight)) {
            right += maxLabelWidth(mAxisRight) + labelOffset() * 2;
        }
        if (showsLabels(mXAxis)) {
            float h = xLabelHeight() + labelOffset() * 2;
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += h;
            } else {
                top += h;
            }
        }
        if (hasLegend()) {
            bottom += mLegend.getTextSize() + labelOffset() * 2;
        }
        float min = Utils.convertDpToPixel(15f);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(Math.max(min, left), Math.max(min, top), Math.max(min, right), Math.max(min, bottom));
    }

    private boolean inContentX(float px) {
        return px >= mViewPortHandler.contentLeft() - 1f && px <= mViewPortHandler.contentRight() + 1f;
    }

    private void drawGridLines(Canvas canvas) {
        Transformer t = getTransformer(YAxis.AxisDependency.LEFT);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mAxisPaint.setColor(mXAxis.getGridColor());
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                float px = t.getPixelX(mXAxis.mEntries[i]);
                if (inContentX(px)) {
                    canvas.drawLine(px, mViewPortHandler.contentTop(), px, mViewPortHandler.contentBottom(), mAxisPaint);
                }
            }
        }
        drawYGridLines(canvas, mAxisLeft);
        drawYGridLines(canvas, mAxisRight);
    }

    private void drawYGridLines(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        Transformer t = getTransformer(axis.getAxisDependency());
        mAxisPaint.setColor(axis.getGridColor());
        for (int i = 0; i < axis.mEntryCount; i++) {
            float py = t.getPixelY(axis.mEntries[i]);
            if (py >= mViewPortHandler.contentTop() - 1f && py <= mViewPortHandler.contentBottom() + 1f) {
                canvas.drawLine(mViewPortHandler.contentLeft(), py, mViewPortHandler.contentRight(), py, mAxisPaint);
            }
        }
    }

    private void drawZeroLine(Canvas canvas) {
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (axis.isEnabled() && axis.isDrawZeroLineEnabled()) {
                float py = getTransformer(axis.getAxisDependency()).getPixelY(0f);
                mAxisPaint.setColor(axis.getZeroLineColor());
                canvas.drawLine(mViewPortHandler.contentLeft(), py, mViewPortHandler.contentRight(), py, mAxisPaint);
            }
        }
    }

    /**
     * The customised library's bar shadow: a grey band behind the entries of the picked month,
     * those whose x rounds down to ChartHighlight.selectedX.
     */
    private void drawSelectedShadow(Canvas canvas) {
        if (!(this instanceof BarDataProvider) || !((BarDataProvider) this).isDrawBarShadowEnabled()
                || ChartHighlight.selectedX < 0f) {
            return;
        }
        int month = (int) Math.floor(ChartHighlight.selectedX);
        float from = Float.MAX_VALUE;
        float to = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (int j = 0; j < set.getEntryCount(); j++) {
                float x = set.getEntryForIndex(j).getX();
                if ((int) Math.floor(x) == month) {
                    from = Math.min(from, x);
                    to = Math.max(to, x);
                }
            }
        }
        if (from > to) {
            return;
        }
        BarData bars = ((BarDataProvider) this).getBarData();
        float half = bars != null && bars.getDataSetCount() > 0 ? bars.getBarWidth() / 2f : 0.5f;
        Transformer t = getTransformer(YAxis.AxisDependency.LEFT);
        mAxisPaint.setColor(Color.rgb(215, 215, 215));
        canvas.drawRect(t.getPixelX(from - half), mViewPortHandler.contentTop(),
                t.getPixelX(to + half), mViewPortHandler.contentBottom(), mAxisPaint);
    }

    private void drawAxisLines(Canvas canvas) {
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mXAxis.getAxisLineColor());
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
            canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                    mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mAxisPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(mViewPortHandler.contentRight(), mViewPortHandler.contentTop(),
                    mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisPaint);
        }
    }

    private void drawXLabels(Canvas canvas) {
        if (!showsLabels(mXAxis)) {
            return;
        }
        Transformer t = getTransformer(YAxis.AxisDependency.LEFT);
        mLabelPaint.setTextSize(mXAxis.getTextSize());
        mLabelPaint.setColor(mXAxis.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        float height = xLabelHeight();
        float textHeight = Utils.calcTextHeight(mLabelPaint, "Q");
        float centreY = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mViewPortHandler.contentBottom() + labelOffset() + height / 2f
                : mViewPortHandler.contentTop() - labelOffset() - height / 2f;
        float angle = mXAxis.getLabelRotationAngle();
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float px = t.getPixelX(mXAxis.mCenteredEntries[i]);
            if (!inContentX(px)) {
                continue;
            }
            String label = mXAxis.getFormattedLabel(i);
            int save = canvas.save();
            if (angle != 0f) {
                canvas.rotate(angle, px, centreY);
            }
            canvas.drawText(label, px, centreY + textHeight / 2f, mLabelPaint);
            canvas.restoreToCount(save);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, boolean left) {
        if (!showsLabels(axis)) {
            return;
        }
        Transformer t = getTransformer(axis.getAxisDependency());
        mLabelPaint.setTextSize(axis.getTextSize());
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float textHeight = Utils.calcTextHeight(mLabelPaint, "8");
        float x = left ? mViewPortHandler.contentLeft() - labelOffset() : mViewPortHandler.contentRight() + labelOffset();
        for (int i = 0; i < axis.mEntryCount; i++) {
            float py = t.getPixelY(axis.mEntries[i]);
            if (py < mViewPortHandler.contentTop() - 1f || py > mViewPortHandler.contentBottom() + 1f) {
                continue;
            }
            canvas.drawText(axis.getFormattedLabel(i), x, py + textHeight / 2f, mLabelPaint);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!hasLegend()) {
            return;
        }
        mLabelPaint.setTextSize(mLegend.getTextSize());
        mLabelPaint.setColor(mLegend.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
        float box = mLegend.getTextSize();
        float x = mViewPortHandler.contentLeft();
        float y = getHeight() - labelOffset() - box;
        Paint boxPaint = new Paint();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            boxPaint.setColor(set.getColor());
            canvas.drawRect(x, y, x + box, y + box, boxPaint);
            x += box + labelOffset();
            canvas.drawText(set.getLabel(), x, y + box, mLabelPaint);
            x += Utils.calcTextWidth(mLabelPaint, set.getLabel()) + labelOffset() * 2;
        }
    }

    private Entry entryFor(Highlight h) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    private void drawHighlightLines(Canvas canvas) {
        if (mIndicesToHighlight == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || entryFor(h) == null) {
                continue;
            }
            // Each highlight is drawn as a vertical line over the full content height. The
            // library's bar renderer instead paints the highlighted bar over in the set's
            // highlight colour.
            float px = getTransformer(set.getAxisDependency()).getPixelX(h.getX());
            mAxisPaint.setColor(set.getHighLightColor());
            canvas.drawLine(px, mViewPortHandler.contentTop(), px, mViewPortHandler.contentBottom(), mAxisPaint);
        }
    }

    private void drawMarkers(Canvas canvas) {
        if (mMarker == null || mIndicesToHighlight == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = entryFor(h);
            if (set == null || e == null) {
                continue;
            }
            Transformer t = getTransformer(set.getAxisDependency());
            float px = t.getPixelX(e.getX());
            // Only the marker's x is checked against the content area. The library also skips a
            // marker whose point falls above or below the content area.
            if (!inContentX(px)) {
                continue;
            }
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, px, t.getPixelY(e.getY() * mAnimator.getPhaseY()));
        }
    }
}
