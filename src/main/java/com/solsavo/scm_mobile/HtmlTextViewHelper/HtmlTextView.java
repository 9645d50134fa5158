package com.solsavo.scm_mobile.HtmlTextViewHelper;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import htmltext.FallbackTextView;
import htmltext.ListTagHandler;
import htmltext.ResourceImageGetter;
import htmltext.UrlImageGetter;

/**
 * A text view that renders HTML with list support and, by default, only claims touches that land
 * on a link, so other taps reach the parent.
 */
public class HtmlTextView extends FallbackTextView {

    boolean linkClickOnly = true;      // when set, touch events are only consumed if they hit a link
    boolean linkClicked;                   // check if a link has been clicked

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Renders the HTML with the image getter chosen by the option; an unknown option is logged and ignored.
     */
    public void setHtml(String html, ImageGetterOption  option) {


        Html.ImageGetter imageGetter = null;

        // A null option matches neither branch, so it is logged and no text is set.
        if(option instanceof HtmlTextViewCallback) {

            imageGetter = new ResourceImageGetter(getContext());
        } else if (option instanceof UrlImageGetterOption) {

            imageGetter = new UrlImageGetter(this, ((UrlImageGetterOption) option).imageUrl);

        } else {

            Log.e("HtmlTextView", "Wrong imageGetter!");
            return;
        }

        // List tags go to ListTagHandler, since Html.fromHtml has no list support of its own.
        setText( Html.fromHtml(html, imageGetter, new ListTagHandler()) );

        // make links work
        setMovementMethod(LinkTouchMovement.getInstance());
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before super so only a link hit during this event counts. If an ACTION_DOWN misses
        // a link, false is returned and the rest of that gesture is not delivered here.
        linkClicked = false;                  // set flag to start or end of a "touch transaction" the flag will later be used in the TouchMovementMethod to be set, if a link has been touched
        boolean res = super.onTouchEvent(event);    // handle the event in TouchMovementMethod or LinkMovementMethod

        if (linkClickOnly)
            return linkClicked;                // if there's no link clicked, there's no interest in touch events
        else
            return res;
    }

    public static class UrlImageGetterOption implements ImageGetterOption {


        /**
         * Passed to UrlImageGetter when the HTML is rendered.
         */
        public String imageUrl ;

    }

    public static class HtmlTextViewCallback  implements ImageGetterOption {


    }


    public interface ImageGetterOption {

    }
}
