/*
 * Reads the customTypeface attribute from XML and sets the regular asset font for 0 (the default)
 * or the bold one for 1. No theme coloring is applied.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.build.ResourceIdTable;

import com.ggl.gujaratgas.R;

// Button for headers; applies only the custom font.
public class CustomButtonForHeader extends androidx.appcompat.widget.AppCompatButton {
    
 
    public CustomButtonForHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
       // The layout editor preview returns here, before any attributes or assets are read.
       if (isInEditMode())
            return;
        applyFont(context, attrs);
    }
    
    private void applyFont(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIdTable.customFontAttrs);

    	// Any value other than 0 or 1 keeps the button's default typeface.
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


    	// Recycled after the single read, as TypedArray requires.
    	a.recycle();
    }


}
