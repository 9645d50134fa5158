/*
 * Sets a font asset on a text view while it is being built, using one integer styled attribute
 * from the layout.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.build.ResourceIdTable;

import com.ggl.gujaratgas.R;

/**
 * Text view in the app's font: index 1 of its styled attributes picks regular (0, the default)
 * or bold (1); other values keep the default typeface.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout previews skip the asset and attribute lookups, so the view draws with the
        // platform font there.
        if (isInEditMode())
            return;
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIdTable.customFontAttrs);
        int fontVal = a.getInt(R.styleable.CustomTextView_customTypeface, 0);
        if (fontVal == 0) {
            // The font file is loaded from assets again for every view built; a missing file makes
            // createFromAsset throw.
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Myriad_Pro_Regular.ttf"));
        } else if (fontVal == 1) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Myriad_Pro_Bold.ttf"));
        }
        // Recycling returns the TypedArray to the shared pool, so it must not be read after this.
        a.recycle();
    }
}
