/*
 * Copies edits in a date or time text field into its row's GarvaVioBO label. On each change the
 * row position comes from the text view's tag, and formBO's value picks the stored form. A value
 * ending in "date" stores the text as typed, and any other value stores the result of toMinutesOf.
 * Rows without a GarvaVioBO are left unchanged.
 */
package app.garvavio;

import android.text.Editable;
import android.widget.TextView;

import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioBO;

/**
 * Watches a date or time field's text and copies it into that row's GarvaVioBO label. formBO is
 * the field's own config, given at construction.
 */
class DateTextWatcher extends FormFieldAdapter.EditTextWatcherBase {
    final FormFieldAdapter adapter;
    final GarvaVioBO formBO;

    DateTextWatcher(FormFieldAdapter adapter1, TextView textView, GarvaVioBO garvaVioBO) {
        adapter1.super(textView);
        adapter = adapter1;
        formBO = garvaVioBO;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int position = (Integer) textView.getTag();
        GarvaVioBO garvaVioBO = FormFieldAdapter.getFieldsOf(adapter).get(position).getGarvaVioBO();
        if (garvaVioBO != null) {
            // The type comes from formBO, the object given at construction, not from the row's own
            // object.
            String vtype = formBO.getValue();

            if (vtype.endsWith("date")) {
                garvaVioBO.setLabel(editable.toString());
                // The same object is set back on the row after its label changes.
                FormFieldAdapter.getFieldsOf(adapter).get(position).setGarvaVioBO(garvaVioBO);
            } else {

                garvaVioBO.setLabel(FormFieldAdapter.toMinutesOf(adapter, editable.toString()));
                FormFieldAdapter.getFieldsOf(adapter).get(position).setGarvaVioBO(garvaVioBO);
            }


        }
    }
}
