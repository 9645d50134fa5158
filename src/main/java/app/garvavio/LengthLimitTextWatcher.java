/*
 * Copies the text of a formatted input row into that row's GarvaVioBO label on each change. Both
 * the row position and the text come from holder.inputView rather than from the edit text given to
 * the base class. onTextChanged does nothing, and beforeTextChanged passes the call on to the base
 * watcher.
 */
package app.garvavio;

import android.text.Editable;

import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioBO;
import com.solsavo.scm_mobile.utilities.ClearableEditText;

class LengthLimitTextWatcher extends FormFieldAdapter.EditTextWatcherBase {
    final FormFieldAdapter adapter;
    final FormFieldAdapter.FormattedInputHolder holder;

    LengthLimitTextWatcher(FormFieldAdapter adapter1, ClearableEditText clearableEditText, FormFieldAdapter.FormattedInputHolder formattedInputHolder) {
        adapter1.super(clearableEditText);
        adapter = adapter1;
        holder = formattedInputHolder;
    }

    int minLength = 3, maxLength = 6;

    @Override
    public void afterTextChanged(Editable editable) {
        // The inputView's tag must be an Integer row position, or the cast throws.
        int position = (Integer) holder.inputView.getTag();

        GarvaVioBO garvaVioBO = FormFieldAdapter.getFieldsOf(adapter).get(position).getGarvaVioBO();
        if (garvaVioBO != null) {
            // Reads holder.inputView rather than the Editable passed in. A row without a
            // GarvaVioBO ignores the edit.
            garvaVioBO.setLabel(holder.inputView.getText().toString());
            // The updated object is set back on the row it came from.
            FormFieldAdapter.getFieldsOf(adapter).get(position).setGarvaVioBO(garvaVioBO);
        }


    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The base class's handling still runs before each change.
        super.beforeTextChanged(charSequence, i, i2, i3);
    }
}
