/*
 * A SeekBar whose track and thumb take the stored theme color as soon as any of its constructors
 * has built the view.
 */
package com.solsavo.scm_mobile.utilities.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.solsavo.scm_mobile.utilities.PreferenceHelper;

public final class CustomSeekbar extends SeekBar {
    public CustomSeekbar(Context context) {
        // The superclass constructor must run first, because it creates the progress and thumb
        // drawables that the tint step recolors.
        super(context);
        applyThemeColor(context);
    }

    // Tints the progress track and the thumb with the app's configured theme color.
    private final void applyThemeColor(Context context) {
        // Color.parseColor throws IllegalArgumentException on an unrecognized string, which would
        // abort construction. SRC_IN keeps each drawable's shape and alpha but replaces its color.
        getProgressDrawable().setColorFilter(Color.parseColor(PreferenceHelper.getInstance(context).getThemeColor()), PorterDuff.Mode.SRC_IN);
        getThumb().setColorFilter(Color.parseColor(PreferenceHelper.getInstance(context).getThemeColor()), PorterDuff.Mode.SRC_IN);
    }

    public CustomSeekbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyThemeColor(context);
    }

    public CustomSeekbar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyThemeColor(context);
    }

    public CustomSeekbar(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        applyThemeColor(context);
    }

}
