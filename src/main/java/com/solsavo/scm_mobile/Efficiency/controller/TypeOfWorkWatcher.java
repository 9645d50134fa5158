/*
 * Keeps a row's type of work in step with its edit field: each edit writes the text into the
 * SummaryFields entry at the index held in the field's tag, within the adapter's list.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.text.Editable;
import android.widget.EditText;

class TypeOfWorkWatcher extends EnergyEfficiency_LowIncome_Sources_Fragment.SourcesAdapter.FieldWatcher {
    final EnergyEfficiency_LowIncome_Sources_Fragment.SourcesAdapter adapter;

    TypeOfWorkWatcher(EnergyEfficiency_LowIncome_Sources_Fragment.SourcesAdapter adapter, EditText editText) {
        adapter.super(editText);
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable etext) {
        // The tag is read on each change, so the row's latest bound position decides which entry
        // is written.
        int position= (int)editText.getTag();
        // Empty text clears the stored value.
        if(!etext.toString().equalsIgnoreCase("")) {
            adapter.sources.get(position).setTypeOfWork(etext.toString());
        } else {
            adapter.sources.get(position).setTypeOfWork("");
        }
    }
}
