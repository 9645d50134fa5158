/*
 * Tints the radio button with the stored theme color in both constructors. Any failure to read or
 * parse that color is printed, and the platform tint is kept.
 */
package com.solsavo.scm_mobile.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Silences the lint warning for extending the platform RadioButton instead of its AppCompat
 * version.
 */
@SuppressLint("AppCompatCustomView")
public class CustomRadioButton extends RadioButton {

    public CustomRadioButton(Context context) {
        super(context);
        applyTint(context);
    }

    private void applyTint(Context context) {
        try {
            // A single-color list, so checked and unchecked states share one tint.
            setButtonTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences
                    .getInstance(context).getThemeColor())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomRadioButton(Context context, AttributeSet attrs){
        super(context, attrs);
        applyTint(context);
    }

}
