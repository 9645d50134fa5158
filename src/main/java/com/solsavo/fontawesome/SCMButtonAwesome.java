/*
 * Sets the shared icon typeface from TextAwesome on a button, whichever constructor creates it.
 */
package com.solsavo.fontawesome;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button whose text is drawn with the icon font, like TextAwesome.
 */
public class SCMButtonAwesome extends AppCompatButton {

    public SCMButtonAwesome(Context context) {
        super(context);
        init(context);
    }

    public SCMButtonAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SCMButtonAwesome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor the asset font is not loaded, so the button keeps its default
        // typeface there.
        if (isInEditMode())
            return;
        setTypeface(TextAwesome.getIconFont(context));
    }
}
