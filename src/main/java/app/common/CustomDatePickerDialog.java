package app.common;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker of the profile's temporary mailing address: the platform's date picker dialog,
 * opened on the given year, month (0-based) and day, reporting through OnDateSetListener.
 */
public class CustomDatePickerDialog extends DatePickerDialog {

    /**
     * month counts from 0 as in Calendar: 0 is January and 11 is December.
     */
    public CustomDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
