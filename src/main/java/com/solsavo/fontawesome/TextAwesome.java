package com.solsavo.fontawesome;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that draws its text with the icon font (assets/fontawesome-webfont.ttf), so that a
 * glyph code in its text shows as an icon.
 */
public class TextAwesome extends AppCompatTextView {

    private static Typeface iconFont;

    public TextAwesome(Context context) {
        super(context);
        init(context);
    }

    public TextAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextAwesome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Skipped in the layout preview, where the asset font is not loaded; the view keeps the
        // default typeface there.
        if (isInEditMode())
            return;
        setTypeface(getIconFont(context));
    }

    /**
     * The font is read from the assets once and shared by every icon view and button.
     */
    static Typeface getIconFont(Context context) {
        // Created on the first call and reused after that. A missing asset makes createFromAsset
        // throw, and it throws again on each later call because nothing gets cached.
        if (iconFont == null) {
            iconFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        }
        return iconFont;
    }
}
