/*
 * Copies the edit text's content into the GarvaVioBO label of the row given by its Integer tag on
 * every change, sets the object back on the row and logs the position. The label gets the
 * Editable's full string.
 */
package app.garvavio;

import android.text.Editable;

import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioBO;
import com.solsavo.scm_mobile.utilities.ClearableEditText;

import app.util.LogUtils;

class TrimmedTextWatcher extends FormFieldAdapter.EditTextWatcherBase {
    final FormFieldAdapter adapter;

    TrimmedTextWatcher(FormFieldAdapter adapter1, ClearableEditText clearableEditText) {
        adapter1.super(clearableEditText);
        adapter = adapter1;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The cast needs an Integer row position in the tag.
        int position = (Integer) editText.getTag();

        GarvaVioBO garvaVioBO = FormFieldAdapter.getFieldsOf(adapter).get(position).getGarvaVioBO();
        // Rows without a GarvaVioBO ignore edits. Otherwise the label mirrors the text on every
        // change.
        if (garvaVioBO != null) {
            garvaVioBO.setLabel(editable.toString());
            FormFieldAdapter.getFieldsOf(adapter).get(position).setGarvaVioBO(garvaVioBO);
        }
        // The position is logged whether or not the row was updated.
        LogUtils.debug("GarvaVioAdapter", "" + position);
    }
}
