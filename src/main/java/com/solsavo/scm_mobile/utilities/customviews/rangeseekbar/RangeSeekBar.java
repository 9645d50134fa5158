/*
 * Keeps the two thumbs as fractions of the range, from 0 to 1, and turns them into values only
 * when they are read, drawn or reported. Touches map a screen x to a fraction through the same
 * inset used for drawing, so a thumb stays under the finger that moves it. setRangeValues must be
 * called first: until both bounds are set, the fractions still change but no text is drawn and the
 * listener is never called. Every change to a fraction ends in invalidate(), and onDraw reads the
 * fractions back on each frame.
 */
package com.solsavo.scm_mobile.utilities.customviews.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A bar with two thumbs that select a sub-range of [min, max]. The selected values keep the
 * number type of the range values (Long range in, Long values out); the two values are drawn as
 * text above their thumbs.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private T absoluteMinValue;
    private T absoluteMaxValue;
    /**
     * Fractions of the range. The clamps in the setters and in trackTouch keep 0 <= min <= max <=
     * 1.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    private boolean notifyWhileDragging = false;
    private OnRangeSeekBarChangeListener<T> listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textAboveThumbsColor = Color.WHITE;
    private int activeColor = Color.rgb(51, 181, 229);
    /**
     * Which thumb the current drag moves: true for the lower, false for the upper, null when no
     * drag is under way. Move and up events are ignored until a down event has chosen a thumb.
     */
    private Boolean pressedMinThumb = null;
    /**
     * Fixed at 10dp and 12sp from the display metrics. Both feed the measured height, and the
     * radius also sets the horizontal inset.
     */
    private final float thumbRadius;
    private final float textSize;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        setFocusable(true);
    }

    /**
     * A new range resets the selection to the full range, because the old fractions would stand
     * for different values.
     */
    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        normalizedMinValue = 0d;
        normalizedMaxValue = 1d;
        invalidate();
    }

    public void resetSelectedValues() {
        normalizedMinValue = 0d;
        normalizedMaxValue = 1d;
        invalidate();
    }

    public void setTextAboveThumbsColorResource(int resId) {
        textAboveThumbsColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notify) {
        notifyWhileDragging = notify;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMaxValue);
    }

    public void setSelectedMinValue(T value) {
        // The value is first held at or below the upper thumb, then clamped into 0..1. With an
        // unset or zero-width range, toNormalized gives 0.
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(toNormalized(value), normalizedMaxValue)));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        // Mirror of setSelectedMinValue: the value is held at or above the lower thumb, then
        // clamped into 0..1.
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(toNormalized(value), normalizedMinValue)));
        invalidate();
    }

    private double range() {
        if (absoluteMinValue == null || absoluteMaxValue == null) return 0d;
        return absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue();
    }

    private double toNormalized(T value) {
        double range = range();
        if (range == 0d) return 0d;
        // Example: for a range of 10 to 20, a value of 15 gives 0.5. A value outside the range
        // gives a fraction below 0 or above 1, which the callers clamp.
        return (value.doubleValue() - absoluteMinValue.doubleValue()) / range;
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double min = absoluteMinValue == null ? 0d : absoluteMinValue.doubleValue();
        double v = min + normalized * range();
        Number sample = absoluteMinValue;
        // Whole-number types are rounded, not truncated. For a range of 10 to 20, the fraction
        // 0.34 gives 13.4, returned as 13L for a Long range. Any type not listed here comes back
        // as a Double.
        if (sample instanceof Long) return (T) Long.valueOf(Math.round(v));
        if (sample instanceof Integer) return (T) Integer.valueOf((int) Math.round(v));
        if (sample instanceof Short) return (T) Short.valueOf((short) Math.round(v));
        if (sample instanceof Byte) return (T) Byte.valueOf((byte) Math.round(v));
        if (sample instanceof Float) return (T) Float.valueOf((float) v);
        return (T) Double.valueOf(v);
    }

    private float padding() {
        // The inset keeps a whole thumb inside the view. The right side uses the same inset as the
        // left.
        return thumbRadius + getPaddingLeft();
    }

    private float toScreen(double normalized) {
        // Example: with a width of 300 and an inset of 30, the fraction 0.5 gives 30 + 0.5 * 240 =
        // 150.
        return (float) (padding() + normalized * (getWidth() - 2 * padding()));
    }

    private double toNormalizedFromScreen(float x) {
        float width = getWidth() - 2 * padding();
        // Before layout the usable width can be zero or negative, which would divide by zero or
        // reverse the direction.
        if (width <= 0) return 0d;
        return Math.max(0d, Math.min(1d, (x - padding()) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Leaves room for one thumb and two lines of text. The width is taken from the spec as
        // given.
        int height = (int) (thumbRadius * 2 + textSize * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track lies on the thumbs' centre line, one radius above the bottom padding, which
        // leaves the space above it for the text.
        float centerY = getHeight() - getPaddingBottom() - thumbRadius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        canvas.drawRect(padding(), centerY - 2, getWidth() - padding(), centerY + 2, paint);
        float minX = toScreen(normalizedMinValue);
        float maxX = toScreen(normalizedMaxValue);
        paint.setColor(activeColor);
        canvas.drawRect(minX, centerY - 3, maxX, centerY + 3, paint);
        canvas.drawCircle(minX, centerY, thumbRadius, paint);
        canvas.drawCircle(maxX, centerY, thumbRadius, paint);
        if (absoluteMinValue != null && absoluteMaxValue != null) {
            paint.setColor(textAboveThumbsColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // The text baseline sits half a text size above the top of the thumb.
            float textY = centerY - thumbRadius - textSize / 2;
            canvas.drawText(String.valueOf(getSelectedMinValue()), minX, textY, paint);
            canvas.drawText(String.valueOf(getSelectedMaxValue()), maxX, textY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float minDistance = Math.abs(x - toScreen(normalizedMinValue));
                float maxDistance = Math.abs(x - toScreen(normalizedMaxValue));
                // Ties happen when the thumbs overlap. With both at 1 the lower thumb is taken, so
                // it can be dragged left; with both at 0 the upper thumb is taken, so it can be
                // dragged right. Otherwise a tie picks the lower thumb only when the touch is left
                // of it.
                pressedMinThumb = minDistance < maxDistance || (minDistance == maxDistance && normalizedMinValue > 0d
                        && (x < toScreen(normalizedMinValue) || normalizedMaxValue >= 1d));
                setPressed(true);
                trackTouch(x);
                // Stops a scrolling parent from taking over the gesture while a thumb is being
                // dragged.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedMinThumb != null) {
                    trackTouch(x);
                    // Without notifyWhileDragging, the listener hears only the final values, on
                    // release.
                    if (notifyWhileDragging) notifyListener();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedMinThumb != null) {
                    // The last position is applied before the drag ends. The listener is called on
                    // both release and cancel.
                    trackTouch(x);
                    pressedMinThumb = null;
                    setPressed(false);
                    notifyListener();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void trackTouch(float x) {
        double value = toNormalizedFromScreen(x);
        if (Boolean.TRUE.equals(pressedMinThumb)) {
            // A thumb cannot pass the other one. Dragging the lower thumb past the upper one stops
            // it at the upper thumb's fraction.
            normalizedMinValue = Math.min(value, normalizedMaxValue);
        } else {
            normalizedMaxValue = Math.max(value, normalizedMinValue);
        }
        invalidate();
    }

    private void notifyListener() {
        // Skipped until both bounds are set, because the values cannot be formed before then.
        if (listener != null && absoluteMinValue != null && absoluteMaxValue != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
