/*
 * Sets a regular or bold asset font, chosen by the customTypeface attribute, on a button. Unless
 * the first attribute in customFontAttrs is true, it then applies the stored theme color through
 * SCMUtils.applyButtonTheme. The layout editor preview skips all of this.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.build.ResourceIdTable;

import com.ggl.gujaratgas.R;

public class CustomButton extends androidx.appcompat.widget.AppCompatButton {
    
 
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
       if (isInEditMode())
            return;
        applyFont(context, attrs);
    }
    
    private void applyFont(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIdTable.customFontAttrs);

    	// A missing attribute defaults to 0, the regular font; values other than 0 and 1 leave the
    	// typeface unchanged.
    	int fontVal = a.getInt(R.styleable.CustomTextView_customTypeface, 0);
        // Index 0 of customFontAttrs is read as a flag, and when it is true the theme color is not
        // applied.
        boolean isApplyColor = a.getBoolean(0,false);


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

        if (!isApplyColor)
        {
            try
            {
                // Errors from the preferences or the theme call are printed and swallowed, so
                // inflation carries on with the default look.
                SCMUtils.applyButtonTheme(this, AppPreferences.getInstance(context).getThemeColor(), 1);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

    	// Recycled only after all reads, since the TypedArray must not be used once returned.
    	a.recycle();
    }


}
