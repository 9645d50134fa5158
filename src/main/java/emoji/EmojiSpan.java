/*
 * Abstract replacement span marking one emoji. The key helper deletes each such span's whole range
 * as one unit.
 */
package emoji;

import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public abstract class EmojiSpan extends ReplacementSpan {

    /**
     * Font metrics read from the paint when measuring.
     */
    private Paint.FontMetricsInt mFontMetrics;


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.getFontMetricsInt(mFontMetrics);
        // Takes the absolute distance between descent and ascent as the emoji's raw height.
        final int rawEmojiHeight = Math.abs(mFontMetrics.descent - mFontMetrics.ascent);
        throw null;
    }

}
