/*
 * Keeps a row's employer in step with its edit field: each edit writes the text into the
 * SummaryFields entry of the adapter's list at the index held in the field's tag.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.text.Editable;
import android.widget.EditText;

class EmployerWatcher extends EnergyEfficiency_LowIncome_Sources_Fragment.SourcesAdapter.FieldWatcher {
    final EnergyEfficiency_LowIncome_Sources_Fragment.SourcesAdapter adapter;

    EmployerWatcher(EnergyEfficiency_LowIncome_Sources_Fragment.SourcesAdapter adapter, EditText editText) {
        adapter.super(editText);
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable etext) {
        // The tag is read on every change, so the watcher follows whatever position the row was
        // last bound to.
        int position= (int)editText.getTag();
        // Empty text is stored as well, so clearing the field clears the employer stored before.
        if(!etext.toString().equalsIgnoreCase("")) {
            adapter.sources.get(position).setEmployer(etext.toString());
        } else {
            adapter.sources.get(position).setEmployer("");
        }
    }
}
