/*
 * Copies a row's date-of-hire text into that row's SummaryFields entry in the adapter's list,
 * finding the row through the index stored as the view's tag; empty text leaves the stored date
 * unchanged.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.text.Editable;
import android.widget.TextView;

class DobWatcher extends EnergyEfficiency_LowIncome_Sources_Fragment.SourcesAdapter.FieldWatcher {
    final EnergyEfficiency_LowIncome_Sources_Fragment.SourcesAdapter adapter;

    DobWatcher(EnergyEfficiency_LowIncome_Sources_Fragment.SourcesAdapter adapter, TextView textView) {
        // FieldWatcher is an inner class of the adapter, so it has to be constructed on an adapter
        // instance.
        adapter.super(textView);
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable etext) {
        int position= (int)textView.getTag();
        if(!etext.toString().equalsIgnoreCase("")) {
            adapter.sources.get(position).setDateOfHire(etext.toString());
        }
    }
}
