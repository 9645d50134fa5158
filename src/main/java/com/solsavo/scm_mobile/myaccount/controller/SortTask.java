/*
 * Worker-thread step of submit: re-sorts the adapter's current form values into sortedParams, and
 * the sort itself signals the fragment's handler.
 */
package com.solsavo.scm_mobile.myaccount.controller;

class SortTask implements Runnable {
    final SubmitClickListener listener;

    SortTask(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.sortedParams = null;
        listener.fragment.sortedParams = SubmitClickListener.sortParams(listener, listener.fragment.adapter.getFormValues());
    }
}
