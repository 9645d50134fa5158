/*
 * Reuses the payment form of CreditCardFragment but shows only its bank-account section. Its
 * clearFields empties the bank inputs and hides the bank name instead of clearing the card fields.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BankAccountFragment extends CreditCardFragment {
    @Override
    public void clearFields() {
        accountHolderNameField.setText("");
        routingNumberField.setText("");
        bankAccountNumberField.setText("");
        bankNameField.setText("");
        bankNameLayout.setVisibility(View.GONE);
        bankNameView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent must run first, because it inflates rootView and sets the layout fields used
        // on the next lines.
        super.onCreateView(inflater, container, savedInstanceState);
        bankDetailsLayout.setVisibility(View.VISIBLE);
        cardDetailsLayout.setVisibility(View.GONE);
        return rootView;

    }
}
