/*
 * Mirrors a numeric field's text into its row's label and limits the digits after the decimal
 * point. The row position and the allowed number of places come from the edit text's tags. A value
 * of -1 turns the limit off, and the limit applies only once the row already holds a non-empty
 * label.
 */
package app.garvavio;

import android.text.Editable;
import android.text.TextUtils;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioBO;
import com.solsavo.scm_mobile.utilities.ClearableEditText;

import app.util.LogUtils;

class DecimalTextWatcher extends FormFieldAdapter.EditTextWatcherBase {
    final FormFieldAdapter adapter;

    DecimalTextWatcher(FormFieldAdapter adapter1, ClearableEditText clearableEditText) {
        adapter1.super(clearableEditText);
        adapter = adapter1;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int position = (Integer) editText.getTag();

        GarvaVioBO garvaVioBO = FormFieldAdapter.getFieldsOf(adapter).get(position).getGarvaVioBO();
        int decimalPlaces = (Integer) editText.getTag(R.integer.constant2);
        if (garvaVioBO != null &&
                !TextUtils.isEmpty(garvaVioBO.getLabel()) && decimalPlaces != -1) {
            String property = editable.toString();

            // The text has too many places when its length exceeds the dot's index plus the places
            // plus one. With 2 places, "12.345" has its dot at 2 and length 6 > 5, so it is
            // rejected, while "12.34" has length 5 and passes.
            if (property.contains(".") && property.length() > property.indexOf(".") + decimalPlaces + 1) {
                // too many decimal places: restore the previous value
                editText.removeTextChangedListener(this);
                try {
                    editText.setText(garvaVioBO.getLabel());
                    editText.setSelection(garvaVioBO.getLabel().length());
                } catch (Exception e) {
                    editText.setText("");
                    e.printStackTrace();
                }
                editText.addTextChangedListener(this);
                // Returning here keeps the rejected text out of the label.
                return;

            }
        }

        if (garvaVioBO != null) {
            garvaVioBO.setLabel(editable.toString());
            FormFieldAdapter.getFieldsOf(adapter).get(position).setGarvaVioBO(garvaVioBO);
        }
        LogUtils.debug("GarvaVioAdapter", "" + position);
    }
}
