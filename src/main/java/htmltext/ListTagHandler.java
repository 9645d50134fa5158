/*
 * Adds Html.fromHtml handling for ul, ol and li lists, code, center and s or strike. An opening
 * tag places a zero-length marker object at the end of the output, flagged SPAN_MARK_MARK. The
 * matching closing tag finds the last such marker of that class, removes it, and covers the text
 * from there to the end with the real spans. tagStack lets li find its parent list and depth, and
 * indexStack holds the next number for each open ol.
 */
package htmltext;

import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.AlignmentSpan;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TypefaceSpan;

import java.util.Stack;

import org.xml.sax.XMLReader;

public class ListTagHandler implements Html.TagHandler {
    /**
     * li expects an open list; with an empty stack, peek throws EmptyStackException. The stack's
     * size counts ul and ol together as the nesting depth.
     */
    Stack<String> tagStack = new Stack<String>();
    Stack<Integer> indexStack = new Stack<Integer>();
    /**
     * Only read for its default leading margin when computing nested bullet margins; it is never
     * applied to text.
     */
    private static final BulletSpan BULLET_SPAN = new BulletSpan(10);

    /**
     * Empty classes whose only job is to tell marker kinds apart in getSpans.
     */
    private static class BulletItemMarker {
    }

    private static class OrderedItemMarker {
    }

    private static class CodeMarker {
    }

    private static class CenterMarker {
    }

    private static class StrikeMarker {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        if (opening) {
            if (tag.equalsIgnoreCase("ul")) {
                tagStack.push(tag);
            } else if (tag.equalsIgnoreCase("ol")) {
                tagStack.push(tag);
                indexStack.push(1);
            } else if (tag.equalsIgnoreCase("li")) {

                // Each item starts on its own line unless the output is empty or already ends in a
                // newline.
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }

                String parentTag = tagStack.peek();
                if (parentTag.equalsIgnoreCase("ol")) {

                    // The marker goes in before the number so the number falls inside the item's
                    // margin span. The index is bumped in place: the first li writes "1. " and
                    // leaves 2 on top of the stack.
                    markSpanStart(output, new OrderedItemMarker());
                    output.append(indexStack.peek().toString()).append(". ");
                    indexStack.push(indexStack.pop() + 1);
                } else if (parentTag.equalsIgnoreCase("ul")) {
                    markSpanStart(output, new BulletItemMarker());
                }

            } else if (tag.equalsIgnoreCase("code")) {

                markSpanStart(output, new CodeMarker());

            } else if (tag.equalsIgnoreCase("center")) {

                markSpanStart(output, new CenterMarker());

            } else if (tag.equalsIgnoreCase("s") || tag.equalsIgnoreCase("strike")) {

                markSpanStart(output, new StrikeMarker());

            }
        } else {
            if (tag.equalsIgnoreCase("ul")) {

                tagStack.pop();

            } else if (tag.equalsIgnoreCase("ol")) {

                tagStack.pop();
                // An ol pushes onto both stacks, so it must pop both to keep them paired.
                indexStack.pop();
            } else if (tag.equalsIgnoreCase("li")) {

                String parentTag = tagStack.peek();
                if (parentTag.equalsIgnoreCase("ul")) {

                    // The newline is appended before the span is set, so the bullet span runs to
                    // the end of the line.
                    if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }

                    int bulletMargin = 10;

                    // Unnested bullets keep the default margin
                    if (tagStack.size() > 1) {
                        // Reduce first level nested bullet margin
                        bulletMargin = 10 - BULLET_SPAN.getLeadingMargin(true);

                        // Reduce the margin further for deeper nesting levels
                        if (tagStack.size() > 2)
                            bulletMargin -= (tagStack.size() - 2) * 20;
                    }

                    // Add default indent
                    int indent = (tagStack.size() - 1) * 20;
                    // Take depth d = tagStack.size() and L as the default bullet margin. d = 1
                    // gives indent 0 and gap 10; d = 2 gives indent 20 and gap 10 - L; d = 3 gives
                    // indent 40 and gap 10 - L - 20.
                    applySpans(output, BulletItemMarker.class, false,
                            new LeadingMarginSpan.Standard(indent),
                            new BulletSpan(bulletMargin));

                } else if (parentTag.equalsIgnoreCase("ol")) {
                    if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }
                    int indent = (tagStack.size() - 1) * 20;
                    // Nested indices keep a single indent step
                    if (tagStack.size() > 2)
                        indent -= (tagStack.size() - 2) * 20;

                    // The ordered indent is 0 at depth 1 and 20 at any deeper level: depth 3 gives
                    // 40 - 20, and depth 4 gives 60 - 40.
                    applySpans(output, OrderedItemMarker.class, false,
                            new LeadingMarginSpan.Standard(indent));
                }
            } else if (tag.equalsIgnoreCase("code")) {

                applySpans(output, CodeMarker.class, false,
                        new TypefaceSpan("monospace"));

            } else if (tag.equalsIgnoreCase("center")) {

                // Only center asks for a trailing newline, so its alignment span ends on a line
                // break.
                applySpans(output, CenterMarker.class, true, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER));

            } else if (tag.equalsIgnoreCase("s") || tag.equalsIgnoreCase("strike")) {

                applySpans(output, StrikeMarker.class, false, new StrikethroughSpan());

            }
        }
    }

    /**
     * Expects a matching opening marker of that class. When the content is empty, the marker is
     * only removed and no spans or newline are added.
     */
    private void applySpans(Editable output, Class datamarker, boolean addNewLine, Object... objects) {
        Object marker = findLastSpanWithFlag(output, datamarker);
        int where = output.getSpanStart(marker);
        int len = output.length();
        output.removeSpan(marker);
        if (where != len) {

            if (addNewLine) {
                output.append("\n");
                len += 1;
            }

            for (Object object : objects)
                output.setSpan(object, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Walks the getSpans array from its end and returns the first span whose flags equal
     * SPAN_MARK_MARK exactly, or null if there is none.
     */
    private static Object findLastSpanWithFlag(Editable text, Class spanType) {
        Object[] spans = text.getSpans(0, text.length(), spanType);
        if (spans.length == 0) return null;
        for (int i = spans.length; i > 0; i--) {
            if (text.getSpanFlags(spans[i - 1]) == Spannable.SPAN_MARK_MARK) {
                return spans[i - 1];
            }
        }
        return null;
    }

    private void markSpanStart(Editable output, Object data) {
        int len = output.length();
        // SPAN_MARK_MARK keeps the zero-length marker in place as text is appended after it, so at
        // the closing tag it still marks where the content began.
        output.setSpan(data, len, len, Spannable.SPAN_MARK_MARK);

    }

}
