package com.solsavo.scm_mobile.switch_button_helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.ggl.gujaratgas.R;

/**
 * An on/off switch: a rounded track with a round thumb that slides (driven by SwitchAnimator) to
 * the right when checked. A tap toggles it and reports through the OnCheckedChangeListener.
 */
public class CustomSwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private SwitchAnimator animator;
    private int thumbPosition = 0;
    private int targetPosition = 0;
    private int range = 0;
    private int onColor;
    private int offColor;

    public CustomSwitchButton(Context context) {
        this(context, null);
    }

    public CustomSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        onColor = ContextCompat.getColor(context, R.color.apptheme_primary_color);
        offColor = ContextCompat.getColor(context, R.color.gray_holo_light);
        setClickable(true);
        animator = SwitchAnimator.newInstance().setAnimateListener(new SwitchAnimator.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                thumbPosition = targetPosition;
                invalidate();
            }

            @Override
            public boolean shouldContinue() {
                return thumbPosition != targetPosition;
            }

            @Override
            public void onValueChanged(int step) {
                thumbPosition += step;
                if ((step > 0 && thumbPosition > targetPosition) || (step < 0 && thumbPosition < targetPosition)) {
                    thumbPosition = targetPosition;
                }
                invalidate();
            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The superclass constructor may call this before the animator exists.
        if (animator == null)
            return;
        targetPosition = checked ? range : 0;
        if (range > 0 && isAttachedToWindow()) {
            animator.animate(thumbPosition, targetPosition);
        } else {
            thumbPosition = targetPosition;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (50 * density + labelWidth()) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** The width of the switch's word and the gap after it; 0 when it has none. */
    private float labelWidth() {
        return getText().length() == 0 ? 0 : getPaint().measureText(getText().toString()) + 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int innerHeight = h - getPaddingTop() - getPaddingBottom();
        int innerWidth = w - getPaddingLeft() - getPaddingRight() - (int) labelWidth();
        range = Math.max(0, innerWidth - innerHeight);
        animator.stop();
        targetPosition = isChecked() ? range : 0;
        thumbPosition = targetPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + labelWidth();
        float top = getPaddingTop();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2f;
        if (labelWidth() > 0) {
            // The switch's word stands before its track, as on the platform's Switch.
            getPaint().setColor(getCurrentTextColor());
            canvas.drawText(getText().toString(), getPaddingLeft(), top + radius - (getPaint().descent() + getPaint().ascent()) / 2f, getPaint());
        }
        track.set(left, top, getWidth() - getPaddingRight(), top + height);
        paint.setColor(isChecked() ? onColor : offColor);
        if (!isEnabled()) {
            paint.setAlpha(128);
        }
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(left + thumbPosition + radius, top + radius, radius * 0.8f, paint);
    }
}
