/*
 * Sets one of four asset fonts, chosen by the customTypeface attribute, and then tints the check
 * mark with the stored theme color. applyTint runs only from inside applyFont, so the layout
 * editor preview gets neither the font nor the tint.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.build.ResourceIdTable;

import com.ggl.gujaratgas.R;

public class CustomCheckedTextView extends androidx.appcompat.widget.AppCompatCheckedTextView {

    public CustomCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            return;
        applyFont(context, attrs);
    }

    /**
     * A single-color tint for every state; errors from the preferences or Color.parseColor are
     * printed and the default tint stays.
     */
    private void applyTint(Context context) {
        try {
            setCheckMarkTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences
                    .getInstance(context).getThemeColor())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyFont(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIdTable.customFontAttrs);

        // 0 (the default) is regular, 1 is bold, 2 is the new regular and 3 is the new bold. Other
        // values keep the typeface but are still tinted.
        int fontVal = a.getInt(R.styleable.CustomTextView_customTypeface, 0);

        switch (fontVal) {

            case 0:

                String path;

                path = "fonts/" + "Myriad_Pro_Regular" + ".ttf";
                setTypeface(Typeface.createFromAsset(context.getAssets(), path));

                break;

            case 1:

                path = "fonts/" + "Myriad_Pro_Bold" + ".ttf";

                setTypeface(Typeface.createFromAsset(context.getAssets(), path));

                break;

            case 2:

                path = "fonts/" + "New_MyriadPro_Regular" + ".ttf";


                setTypeface(Typeface.createFromAsset(context.getAssets(), path));

                break;

            case 3:

                path = "fonts/" + "New_MyriadPro_Bold" + ".ttf";

                setTypeface(Typeface.createFromAsset(context.getAssets(), path));

                break;

        }

        // The tint does not depend on the TypedArray, so it runs no matter which font case
        // matched.
        applyTint(context);

        a.recycle();
    }

}
