/*
 * The view first measures as a normal AppCompatImageView, and then, if the ratio is enabled,
 * replaces the height with width × ratio. Both setters request a new layout, so a change takes
 * effect on the next measure pass.
 */
package app.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose height follows its measured width at a set ratio (height / width) while the
 * ratio is enabled.
 */
public class AspectRatioImageView extends AppCompatImageView {

    /**
     * With the default of 1, enabling the ratio without setting one gives a square view.
     */
    private float aspectRatio = 1f;
    private boolean aspectRatioEnabled = false;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        this.aspectRatioEnabled = aspectRatioEnabled;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!aspectRatioEnabled)
            return;
        int width = getMeasuredWidth();
        // The height spec is ignored here. For example, width 300 and ratio 0.5 give height 150,
        // rounded to the nearest pixel.
        setMeasuredDimension(width, Math.round(width * aspectRatio));
    }
}
