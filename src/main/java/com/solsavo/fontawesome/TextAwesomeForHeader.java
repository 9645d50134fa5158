/*
 * Adds nothing to TextAwesome: each constructor passes its arguments up, and TextAwesome's own
 * setup applies the icon font.
 */
package com.solsavo.fontawesome;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The icon text view of the screens' header bars.
 */
public class TextAwesomeForHeader extends TextAwesome {

    public TextAwesomeForHeader(Context context) {
        super(context);
    }

    public TextAwesomeForHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextAwesomeForHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
