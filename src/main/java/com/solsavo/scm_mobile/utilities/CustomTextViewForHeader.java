/*
 * Reads the customTypeface attribute and sets the regular asset font for 0 (the default) or the
 * bold one for 1 on a text view. The layout editor preview skips the font.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.build.ResourceIdTable;

import com.ggl.gujaratgas.R;

public class CustomTextViewForHeader extends AppCompatTextView {

    public CustomTextViewForHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            return;
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIdTable.customFontAttrs);

        // Values other than 0 and 1 keep the view's default typeface.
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

        }

        // Recycled once the single attribute read is done.
        a.recycle();
    }
}
