/*
 * Draws a gauge from fields that each setter clamps and then redraws. onDraw fits a square into
 * the padding and draws the full track, then the progress part as progress/max of the angle, with
 * the caption below. A self-reposting Runnable dims the progress part on alternate half-second
 * ticks while blinker is true; animateProgress drives setProgress through a ValueAnimator.
 * Detaching drops a pending blink and cancels the animator.
 */
package com.solsavo.scm_mobile.utilities.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ggl.gujaratgas.R;

import java.util.ArrayList;

/**
 * A 270-degree arc gauge: a grey track and, over it, the part for progress out of max in the
 * progress colour, with a caption under the arc. The progress can be animated up from zero, and
 * the progress part can blink.
 */
public class ArcProgress extends View {

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }

    private static final float ARC_ANGLE = 270f;
    private static final long BLINK_INTERVAL_MS = 500;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int trackColor;
    private int progressColor;
    private int max = 100;
    private int progress = 0;
    private String bottomText = "";
    private boolean blinker = false;
    private boolean blinkOn = true;
    private ValueAnimator animator;

    /**
     * Toggles blinkOn and redraws; it reposts only while blinker is still true, so setting blinker
     * false ends the cycle.
     */
    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            blinkOn = !blinkOn;
            invalidate();
            if (blinker) {
                postDelayed(this, BLINK_INTERVAL_MS);
            }
        }
    };

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackColor = ContextCompat.getColor(context, R.color.gray_background);
        progressColor = ContextCompat.getColor(context, R.color.apptheme_primary_color);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(ContextCompat.getColor(context, R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        // Zero or negative becomes 1, so the division by max in onDraw never divides by zero.
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..max using the current max; with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText == null ? "" : bottomText;
        invalidate();
    }

    /**
     * With useColors the progress part takes the first colour of the list; blink starts or stops
     * the blinking.
     */
    public void setColors(boolean useColors, ArrayList<Integer> colors, boolean blink) {
        if (useColors && colors != null && !colors.isEmpty()) {
            progressColor = colors.get(0);
        }
        setBlinker(blink);
        invalidate();
    }

    public void setBlinker(boolean blinker) {
        this.blinker = blinker;
        // Removing before posting keeps at most one blink chain queued however often this runs;
        // resetting blinkOn means a stopped blink never leaves the arc dimmed.
        removeCallbacks(blink);
        blinkOn = true;
        if (blinker) {
            postDelayed(blink, BLINK_INTERVAL_MS);
        }
        invalidate();
    }

    /**
     * Stops any running animation and empties the arc.
     */
    public void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setProgress(0);
    }

    /**
     * Runs the progress up from zero to the target, telling the listener each value on the way.
     */
    public void animateProgress(int target, boolean useColors, ArrayList<Integer> colors, final OnProgressChangeListener listener) {
        // Blinking is stopped for the animation; reset then cancels any earlier animator so two
        // never fight over progress.
        setColors(useColors, colors, false);
        reset();
        animator = ValueAnimator.ofInt(0, Math.max(0, Math.min(target, max)));
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setProgress(value);
                if (listener != null) {
                    listener.onProgressChanged(value);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(blink);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Side of the largest square inside the padding, with a stroke a twelfth of it; the oval
        // is inset by half a stroke so the line stays inside. For a 240x300 view without padding:
        // size 240, stroke 20, oval from (10,10) to (230,230).
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = size / 12f;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        // 135 degrees: angles run clockwise from 3 o'clock, so the arc goes from lower left over
        // the top to lower right, leaving the gap at the bottom.
        float startAngle = 270f - ARC_ANGLE / 2f;
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(trackColor);
        canvas.drawArc(oval, startAngle, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(progressColor);
        // In the off phase the progress part takes half the colour's alpha; the next setColor
        // restores it.
        if (blinker && !blinkOn) {
            arcPaint.setAlpha(Color.alpha(progressColor) / 2);
        }
        // The sweep is a share of 270 degrees, e.g. progress 40 of max 100 gives 108.
        canvas.drawArc(oval, startAngle, ARC_ANGLE * progress / max, false, arcPaint);
        canvas.drawText(bottomText, oval.centerX(), oval.bottom, textPaint);
    }
}
