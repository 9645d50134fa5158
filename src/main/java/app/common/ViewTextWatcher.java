package app.common;

import android.text.TextWatcher;
import android.view.View;

/**
 * A text watcher that keeps the view it watches, so that its afterTextChanged can read that view
 * (its position tag); the other two callbacks do nothing unless overridden.
 */
public abstract class ViewTextWatcher implements TextWatcher {
    /**
     * Set once in the constructor; subclasses read its tag in afterTextChanged to know which row
     * changed.
     */
    protected final View view;

    public ViewTextWatcher(View view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
