/*
 * Shows a clear icon as the right compound drawable only while the field is focused and holds
 * text, and tapping that icon empties the field. setupListeners wires a touch listener, a text
 * watcher and a focus listener, and sets the font. The listeners call refreshClearIcon or
 * hideClearIcon, and refreshClearIcon holds the one rule for visibility. The textWatcher field is
 * only stored for callers and is never attached to the text.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.LogUtils;

// EditText with an X icon that clears the user's input.
public class ClearableEditText extends CustomEditText {


    public String emptyText = "";

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    /**
     * Held only through the getter and setter; setting it does not register it with
     * addTextChangedListener.
     */
    private TextWatcher textWatcher = null;

    /**
     * Field initializers run after the super constructor returns and before setupListeners, so the
     * icon exists when its bounds are set.
     */
    final Drawable clearIcon =
            getResources().getDrawable(android.R.drawable.presence_offline);

    /**
     * Only the right drawable changes; the left, top and bottom drawables are kept as they are.
     */
    void showClearIcon() {
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                clearIcon,
                getCompoundDrawables()[3]);
    }

    void setupListeners() {

        // setCompoundDrawables draws with the bounds already set on a drawable, so without this
        // the icon would have zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        refreshClearIcon();

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // With no icon showing, the touch is left entirely to the EditText.
                if(getCompoundDrawables()[2] == null)
                    return false;

                if(event.getAction() != MotionEvent.ACTION_UP)
                    return false;

                // The hit area is the right strip as wide as the icon plus the right padding. For
                // example, width 300, padding 10 and icon 24 give a hit when x > 266.
                if(event.getX() > getWidth() - getPaddingRight()
                        - clearIcon.getIntrinsicWidth())  {

                    setText("");
                    hideClearIcon();
                }

                // Returns false even after clearing, so the EditText still handles the touch for
                // focus and cursor placement.
                return false;
            }
        });

        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshClearIcon();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.debug("ClearableEditText", "clearable edit text position" + hasFocus);
                if (hasFocus){
                    refreshClearIcon();
                }else{
                    // Losing focus hides the icon even when text remains.
                    hideClearIcon();
                }
            }
        });

        // The font is loaded from the app assets once per constructed view.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/" +
                "Myriad_Pro_Regular" + ".ttf"));
    }

    /**
     * The icon is shown only for non-empty text while the view has focus; every other case hides
     * it.
     */
    void refreshClearIcon() {
        if(getText().toString().equals(""))
            hideClearIcon();
        else {
            if(hasFocus())
                showClearIcon();
            else
                hideClearIcon();
        }
    }

    void hideClearIcon() {
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                null,
                getCompoundDrawables()[3]);
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
}
