/*
 * Tints the checkbox button with the stored theme color in both constructors. Any failure to read
 * or parse that color is printed, and the platform tint is kept.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CustomCheckBox extends CheckBox {

    public CustomCheckBox(Context context) {
        super(context);
        applyTint(context);
    }

    private void applyTint(Context context) {
        try {
            // valueOf builds a single-color list, so checked and unchecked states share the tint;
            // an unparseable string throws and is caught below.
            setButtonTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences
                    .getInstance(context).getThemeColor())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomCheckBox(Context context, AttributeSet attrs){
        super(context, attrs);
        applyTint(context);
    }

}
