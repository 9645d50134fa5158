/*
 * A ProgressBar recolored once at construction with the stored theme color through
 * SCMUtils.setProgressBarColor.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar
{

    public CustomProgressBar(Context context, AttributeSet paramAttributeSet)
    {
        super(context, paramAttributeSet);
        applyTint(context);
    }

    /**
     * Unlike the checkbox and radio tints, there is no try/catch here, so an exception from the
     * preferences or SCMUtils leaves the constructor.
     */
    private void applyTint(Context context)
    {
        SCMUtils.setProgressBarColor(this, AppPreferences.getInstance(context).
                getThemeColor());
    }

}
