/*
 * Copies the often-paid text shown in a row into that row's SummaryFields entry, found by the
 * index in the view's tag; empty text is skipped, so the stored value stays until a non-empty one
 * arrives.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.text.Editable;
import android.widget.TextView;

class OftenPaidWatcher extends EnergyEfficiency_LowIncome_Sources_Fragment.SourcesAdapter.FieldWatcher {
    final EnergyEfficiency_LowIncome_Sources_Fragment.SourcesAdapter adapter;

    OftenPaidWatcher(EnergyEfficiency_LowIncome_Sources_Fragment.SourcesAdapter adapter, TextView textView) {
        adapter.super(textView);
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable etext) {
        int position= (int)textView.getTag();
        if(!etext.toString().equalsIgnoreCase("")) {
            adapter.sources.get(position).setOftenPaid(etext.toString());
        }
    }
}
