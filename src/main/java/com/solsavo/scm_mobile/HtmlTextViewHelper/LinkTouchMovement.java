/*
 * One shared instance serves every view that uses it. For each touch it converts the touch point
 * into a character offset in the widget's text and checks that offset for clickable spans. On a
 * hit it returns true and sets the linkClicked flag. HtmlTextView clears that flag before it
 * passes each event here and reads it back afterwards, so the flag decides whether the view
 * consumes the touch. Down and up are the only actions checked for links.
 */
package com.solsavo.scm_mobile.HtmlTextViewHelper;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Fires the first clickable span under a tap and marks an HtmlTextView when a link was hit;
 * all other touches are passed on to the default touch handling.
 */
public class LinkTouchMovement extends LinkMovementMethod {

    static LinkTouchMovement instance;

    /**
     * Created lazily on the first call, then returned by every later call, so all views share this
     * one instance.
     */
    public static LinkTouchMovement  getInstance() {
        if(instance == null) {
            instance = new LinkTouchMovement();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent( TextView widget, Spannable buffer, MotionEvent event )
    {
        final int action = event.getAction()             ;

        if( action == MotionEvent.ACTION_UP ||action == MotionEvent.ACTION_DOWN ) {
            int x = (int) event.getX()          ;
            int y = (int) event.getY()          ;

            // Converts view coordinates into layout coordinates by removing the padding and adding
            // the scroll offset; for example, a tap at y=50 with 10 px top padding and 20 px
            // scrolled maps to layout y=60.
            x -= widget.getTotalPaddingLeft()   ;
            y -= widget.getTotalPaddingTop()    ;

            x += widget.getScrollX()            ;
            y += widget.getScrollY()            ;

            Layout layout = widget.getLayout()  ;
            // A point past the end of a line still maps to that line's nearest offset, so spans
            // are matched by character position rather than by exact glyph bounds.
            int line = layout.getLineForVertical( y );
            int off = layout.getOffsetForHorizontal( line, x );

            ClickableSpan[] link = buffer.getSpans( off, off, ClickableSpan.class );

            if( link.length != 0 ) {
                if( action == MotionEvent.ACTION_UP )
                    link[0].onClick( widget );
                else if( action == MotionEvent.ACTION_DOWN )
                    Selection.setSelection(
                            buffer, buffer.getSpanStart( link[0] ), buffer.getSpanEnd( link[0] ) );

                if(widget instanceof HtmlTextView) {
                    ((HtmlTextView)widget).linkClicked = true;
                }
                return true;
            } else {
                // A miss clears any selection left by an earlier down, and default scrolling still
                // runs, but false is returned so the event counts as unhandled.
                Selection.removeSelection( buffer );
                Touch.onTouchEvent( widget, buffer, event );

                return false;
            }

        }

        // Moves, cancels and any other actions skip the link lookup entirely.
        return Touch.onTouchEvent( widget, buffer, event );
    }
}
