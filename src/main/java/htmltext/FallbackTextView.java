/*
 * Keeps a TextView working when measuring styled text throws IndexOutOfBoundsException. On that
 * failure, a copy of the spanned text gets spaces inserted around its spans, one span at a time,
 * until a measure succeeds. Each inserted space is then removed again and put back only if
 * measuring fails without it. If no insertion helps, or the text has no spans, the plain string is
 * measured instead. Trial measures go through setText, so the view ends up showing the adjusted or
 * plain text, not the original.
 */
package htmltext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class FallbackTextView extends AppCompatTextView {

    /**
     * Holds the result of the insertion pass: startSpans got a space before them and endSpans a
     * space after them. On failure both lists are null, so check success first.
     */
    private static class SpanFixup {
        public final boolean success;
        public final List<Object> startSpans;
        public final List<Object> endSpans;

        private SpanFixup(boolean success, List<Object> startSpans, List<Object> endSpans) {
            this.success = success;
            this.startSpans = startSpans;
            this.endSpans = endSpans;
        }

        public static SpanFixup success(List<Object> startSpans, List<Object> endSpans) {
            return new SpanFixup(true, startSpans, endSpans);
        }

        public static SpanFixup failure() {
            return new SpanFixup(false, null, null);
        }
    }

    public FallbackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SpanFixup computeFixup(SpannableStringBuilder builder, int widthMeasureSpec, int heightMeasureSpec) {
        List<Object> startSpans;
        List<Object> endSpans;
        Object[] spans = builder.getSpans(0, builder.length(), Object.class);

        startSpans = new ArrayList<Object>(spans.length);
        endSpans = new ArrayList<Object>(spans.length);
        // Spaces accumulate across spans, and a measure is tried after each span. The first
        // success returns with only the spans handled so far.
        for (Object span : spans) {

            int start = builder.getSpanStart(span);
            // Position -1 counts as "not a space", so a span starting at index 0 gets a space
            // inserted at the very start.
            if (isNotSpaceAt(builder, start - 1)) {
                builder.insert(start, " ");
                startSpans.add(span);
            }

            // The end is read after the start insertion because inserting before the span shifts
            // it. For "ab" + span "cd" + "ef", if the span does not grow over the new space, it
            // moves from 2..4 to 3..5 and a second space goes in at 5, giving "ab cd ef".
            int end = builder.getSpanEnd(span);
            if (isNotSpaceAt(builder, end)) {
                builder.insert(end, " ");
                endSpans.add(span);
            }

            try {
                measureText(builder, widthMeasureSpec, heightMeasureSpec);
                return SpanFixup.success(startSpans, endSpans);
            } catch (IndexOutOfBoundsException ignored) {
            }
        }
        return SpanFixup.failure();
    }

    private void measurePlainText(int widthMeasureSpec, int heightMeasureSpec) {
        measureText(getText().toString(), widthMeasureSpec, heightMeasureSpec);
    }

    private void measureSpannable(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = getText();
        // Only Spanned text has spans to pad, so anything else is measured as its string.
        if (text instanceof Spanned) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            measureWithFixup(builder, widthMeasureSpec, heightMeasureSpec);
        } else {
            measurePlainText(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void measureWithFixup(SpannableStringBuilder builder, int widthMeasureSpec, int heightMeasureSpec) {
        System.currentTimeMillis();
        SpanFixup fixup = computeFixup(builder, widthMeasureSpec, heightMeasureSpec);
        if (fixup.success) {
            applyFixup(widthMeasureSpec, heightMeasureSpec, builder, fixup);
        } else {
            measurePlainText(widthMeasureSpec, heightMeasureSpec);
        }
    }

    // True when the position is outside the text or holds a character other than a space
    private boolean isNotSpaceAt(CharSequence builder, int pos) {
        return ((pos < 0) || (pos >= builder.length()) || (builder.charAt(pos) != ' '));
    }

    @SuppressLint("WrongCall")
    private void applyFixup(int widthMeasureSpec, int heightMeasureSpec, SpannableStringBuilder builder, SpanFixup fixup) {
        // Trailing spaces are tried first: the character at the span end is the inserted space,
        // and it is put back if measuring fails without it.
        for (Object span : fixup.endSpans) {

            int end = builder.getSpanEnd(span);
            builder.delete(end, end + 1);

            try {
                measureText(builder, widthMeasureSpec, heightMeasureSpec);
            } catch (IndexOutOfBoundsException ignored) {
                builder.insert(end, " ");
            }
        }

        // needUpdate reflects only the last start-space trial. A successful trial has already set
        // and measured the builder. A failed one, or no start spans at all, needs the final
        // setText and measure below.
        boolean needUpdate = true;
        for (Object span : fixup.startSpans) {

            int start = builder.getSpanStart(span);
            builder.delete(start - 1, start);
            try {
                measureText(builder, widthMeasureSpec, heightMeasureSpec);
                needUpdate = false;
            } catch (IndexOutOfBoundsException ignored) {
                builder.insert(start - 1, " ");
                needUpdate = true;
            }
        }

        if (needUpdate) {

            setText(builder);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Used in place of onMeasure during the trials. Because it calls setText, each trial replaces
     * the view's text.
     */
    @SuppressLint("WrongCall")
    private void measureText(CharSequence text, int widthMeasureSpec, int heightMeasureSpec) {
        setText(text);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {

            // Only this exception starts the fallback; any other exception from measuring
            // propagates.
            measureSpannable(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
