// Stand-in for MPAndroidChart (stubs/charts): draws a chart's data into its content rectangle.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class DataRenderer {

    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);

    /** Number of a set's entries drawn at the current x phase. */
    protected int visibleCount(IDataSet<?> set) {
        return (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
    }

    /** Prepares the value paint for a set and gives the text height in pixels. */
    protected float applyValueStyle(IDataSet<?> set) {
        mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        mValuePaint.setColor(set.getValueTextColor());
        return Utils.calcTextHeight(mValuePaint, "8");
    }

    /** Draws the value text centred on x with its baseline at y. */
    protected void drawValue(Canvas c, IDataSet<?> set, float value, Entry entry, int dataSetIndex, float x, float y) {
        String text = set.getValueFormatter().getFormattedValue(value, entry, dataSetIndex, mViewPortHandler);
        if (text != null && !text.isEmpty()) {
            c.drawText(text, x, y, mValuePaint);
        }
    }

    /** Draws the entry's icon centred on x with its bottom at y. */
    protected void drawIcon(Canvas c, Entry entry, float x, float bottom) {
        Drawable icon = entry.getIcon();
        if (icon == null) {
            return;
        }
        int w = icon.getIntrinsicWidth();
        int h = icon.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Caps icons at 24 dp, bottom at y; MPAndroidChart draws them at intrinsic size, centred.
        int max = (int) Utils.convertDpToPixel(24f);
        if (w > max || h > max) {
            float scale = Math.min((float) max / w, (float) max / h);
            w = (int) (w * scale);
            h = (int) (h * scale);
        }
        icon.setBounds((int) (x - w / 2f), (int) (bottom - h), (int) (x + w / 2f), (int) bottom);
        icon.draw(c);
    }
}
