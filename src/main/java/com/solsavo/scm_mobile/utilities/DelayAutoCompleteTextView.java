/*
 * Debounces autocomplete filtering. performFiltering is overridden to drop any pending query and
 * post the new one as a message delayed by delayMillis. When the message arrives, the handler
 * passes the text to the parent's filtering, so only the text left after a typing pause is
 * filtered. An optional progress bar shows while a non-empty query waits or filters and hides in
 * onFilterComplete. The constructor also sets one of four asset fonts and tints the cursor with
 * the theme color.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import app.build.ResourceIdTable;

import com.ggl.gujaratgas.R;

public class DelayAutoCompleteTextView extends androidx.appcompat.widget.AppCompatAutoCompleteTextView {

    /**
     * The default is 750 ms; setAutoCompleteDelay replaces it without any range check.
     */
    private int delayMillis = 750;
    private ProgressBar loadingIndicator;

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
        SCMUtils.tintCursor(this, AppPreferences.getInstance(context).getThemeColor());
    }

    private void applyFont(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIdTable.customFontAttrs);

        // 0 (the default) is regular, 1 is bold, 2 is the new regular and 3 is the new bold; any
        // other value keeps the typeface.
        int fontVal = a.getInt(R.styleable.CustomTextView_customTypeface, 0);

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

            case 2:

                path = "fonts/" + "New_MyriadPro_Regular" + ".ttf";

                setTypeface(Typeface.createFromAsset(context.getAssets(), path));

                break;

            case 3:

                path = "fonts/" + "New_MyriadPro_Bold" + ".ttf";

                setTypeface(Typeface.createFromAsset(context.getAssets(), path));

                break;

        }

        // The text color is reset only when SCMUtils.isThemeColor accepts the current text color.
        if (SCMUtils.isThemeColor(getCurrentTextColor()))
            SCMUtils.setTextViewColor(context, this);

        a.recycle();
    }

    // Runs the actual filtering once the delay has passed.
    private final Handler filterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Calling super skips this class's delay; it runs on the thread whose Looper the
            // handler was bound to when the view was built.
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    @Override
    public void onFilterComplete(int count) {
        // Results have arrived, so the indicator hides before the parent shows the list.
        if (this.loadingIndicator != null) {
            this.loadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (this.loadingIndicator != null) {
            // The indicator shows only for non-empty text, which is the only case that gets
            // filtered.
            this.loadingIndicator.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        // Each keystroke cancels the pending query. For example, "g", "ga" and "gas" typed 200 ms
        // apart filter only "gas", 750 ms after the last key.
        this.filterHandler.removeMessages(100);

        // Empty text is never filtered; the pending query has already been dropped and the
        // indicator hidden.
        if(!(TextUtils.isEmpty(text))) {
            Message msg = this.filterHandler.obtainMessage(100, text);
            this.filterHandler.sendMessageDelayed(msg, this.delayMillis);
        }
    }

    public void setAutoCompleteDelay(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * May stay null; every use checks for null first.
     */
    public void setLoadingIndicator(ProgressBar loadingIndicator) {
        this.loadingIndicator = loadingIndicator;
    }
}
