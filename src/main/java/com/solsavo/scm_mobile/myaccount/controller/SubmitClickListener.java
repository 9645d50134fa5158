/*
 * Runs a submit click as a chain: onClick installs a fresh ResultHandler on the fragment and
 * starts a SortTask thread; the task calls sortByKey, which stores the ordered values in
 * fragment.sortedParams and sends an empty message; the handler then runs validateAndSubmit on the
 * main thread. sortedParams is assigned before the message is sent because the handler reads it.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

class SubmitClickListener implements View.OnClickListener {
    final MyAccount_Profile_Add_New_Account_Fragment_Dynamic fragment;

    SubmitClickListener(MyAccount_Profile_Add_New_Account_Fragment_Dynamic fragment) {
        this.fragment = fragment;
    }

    // orders the form values by their numeric position key, then signals the handler
    private HashMap<String, Object> sortByKey(HashMap<String, Object> params) {
        HashMap<String, Object> sorted = new LinkedHashMap<>();

        HashMap<Integer, Object> temp = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            temp.put(Integer.parseInt(entry.getKey()), entry.getValue());
        }

        // Keys are parsed to integers so TreeSet orders them numerically: "10", "2", "9" come out
        // as 2, 9, 10, where a string sort would put "10" first. A non-integer key throws before
        // any message is sent.
        TreeSet<Integer> keys = new TreeSet<>(temp.keySet());
        for (Integer key : keys) {
            sorted.put(key + "", params.get(key + ""));
        }
        SubmitClickListener.this.fragment.sortedParams = sorted;
        MyAccount_Profile_Add_New_Account_Fragment_Dynamic.getHandler(SubmitClickListener.this.fragment).sendEmptyMessage(0);

        return sorted;
    }

    @Override
    public void onClick(View v) {
        try {
            MyAccount_Profile_Add_New_Account_Fragment_Dynamic.setHandler(SubmitClickListener.this.fragment, new ResultHandler(SubmitClickListener.this));

            new Thread(new SortTask(SubmitClickListener.this)).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static HashMap<String, Object> sortParams(SubmitClickListener listener, HashMap<String, Object> params) {
        return listener.sortByKey(params);
    }
}
