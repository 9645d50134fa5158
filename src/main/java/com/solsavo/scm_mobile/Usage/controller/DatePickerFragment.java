/*
 * Shows a date picker dialog that is preselected on yesterday and bounded from a fixed earliest
 * date up to one day before now. The picked date goes to a DateSelectedListener as an MM/dd/yyyy
 * string. onCreateDialog registers this fragment as the dialog's callback, and onDateSet formats
 * the picked fields and calls the listener once per pick.
 */
package com.solsavo.scm_mobile.Usage.controller;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Listener passed through the constructor; if the system recreates the fragment using the no-arg
 * constructor, the listener is lost.
 */
@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Leaves listener null, so a pick yields no callback: the failing call in onDateSet is caught
     * and printed.
     */
    public DatePickerFragment() {
    }

    public DatePickerFragment(DateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the chosen date already formatted as MM/dd/yyyy.
     */
    public interface DateSelectedListener {
        void onDateChosen(String result);
    }

    private DateSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            // Preselect yesterday
            Calendar calendar = Calendar.getInstance();
            // Subtracting one day's milliseconds from now makes the initial year, month and day
            // yesterday's.
            calendar.setTimeInMillis(calendar.getTimeInMillis() - TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS));
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            try {
                // Reuses the same Calendar for the fixed earliest selectable moment; in Calendar,
                // month 0 is January.
                calendar.set(2011, 0, 1, 0, 0, 1);
                datePicker.setMinDate(calendar.getTimeInMillis());
                // The upper bound is now minus 24 hours, which matches the preselected yesterday.
                datePicker.setMaxDate(System.currentTimeMillis() - (24*60*60*1000));
            } catch (Exception e){
                e.printStackTrace();
            }
            datePicker.setCalendarViewShown(false);
            return datePickerDialog;
        } catch (Exception ex) {
            ex.printStackTrace();
            // When any step above fails, no dialog is returned.
            return null;
        }
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String chosenDate = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat format = dateFormat;
            // DatePicker months are zero-based, hence month+1. Example: month 2, day 5 and year Y
            // build 3/5/Y, which reformats to 03/05/Y with leading zeros.
            Date date = dateFormat.parse(String.valueOf(month+1) + "/" + String.valueOf(day) + "/" + String.valueOf(year));
            chosenDate = format.format(date);

            listener.onDateChosen(chosenDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
