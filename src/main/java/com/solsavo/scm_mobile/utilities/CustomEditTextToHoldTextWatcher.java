/*
 * An EditText that only holds a TextWatcher reference for callers through a getter and setter.
 * Storing a watcher does not attach it to the text, so callers still add it with
 * addTextChangedListener.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditTextToHoldTextWatcher extends EditText
{

    /**
     * Stays null until setTextWatcher is called.
     */
    private TextWatcher textWatcher = null;

    public CustomEditTextToHoldTextWatcher(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TextWatcher getTextWatcher()
    {
        return textWatcher;
    }

    public void setTextWatcher(TextWatcher textWatcher)
    {
        this.textWatcher = textWatcher;
    }
}
