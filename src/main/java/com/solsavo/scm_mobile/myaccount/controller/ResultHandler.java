/*
 * Receives the signal sent once submit values are sorted; onClick creates it on the main thread,
 * so its messages run there, dismissing the loader and passing sortedParams to validateAndSubmit.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.os.Handler;
import android.os.Message;

import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

class ResultHandler extends Handler {
    final SubmitClickListener listener;

    ResultHandler(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ProgressDialogManager.dismissLoading();

        MyAccount_Profile_Add_New_Account_Fragment_Dynamic.submitFromHandler(listener.fragment, listener.fragment.sortedParams);
    }
}
