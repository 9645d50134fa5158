/*
 * Builds an AlertDialog with a month wheel and a year wheel and reports the picked month and year
 * to a listener when OK is tapped. newInstance stores the initial value and optional bounds in the
 * arguments. onCreateDialog turns those bounds into a first and last year and month. The OK
 * handler then clamps the month to those bounds before it calls the listener. Months are
 * zero-based, as in Calendar.
 */
package com.solsavo.creditcardexpirypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A month and year picker (a card's expiry): two wheels, optionally limited to a date range; OK
 * hands the choice to the listener.
 */
public class SimpleDatePickerDialogFragment extends DialogFragment {

    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String MIN_DATE = "minDate";
    private static final String MAX_DATE = "maxDate";

    /**
     * Kept only in this instance and not in the arguments, so a fragment the system recreates has
     * no listener until setListener is called again; without one, OK only closes the dialog.
     */
    private DatePickerCallbacks.OnDateSetListener listener;

    /**
     * monthOfYear runs from 0 to 11.
     */
    public static SimpleDatePickerDialogFragment newInstance(int year, int monthOfYear) {
        return newInstance(year, monthOfYear, 0L, 0L);
    }

    /** minDate and maxDate are times in milliseconds; 0 leaves that end open. */
    public static SimpleDatePickerDialogFragment newInstance(int year, int monthOfYear, long minDate, long maxDate) {
        SimpleDatePickerDialogFragment fragment = new SimpleDatePickerDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(YEAR, year);
        arguments.putInt(MONTH, monthOfYear);
        arguments.putLong(MIN_DATE, minDate);
        arguments.putLong(MAX_DATE, maxDate);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setListener(DatePickerCallbacks.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        Calendar calendar = Calendar.getInstance();
        // The default span of a hundred years either side is read from the current time before the
        // calendar is moved to either bound.
        int minYear = calendar.get(Calendar.YEAR) - 100;
        int maxYear = calendar.get(Calendar.YEAR) + 100;
        int minMonth = 0;
        int maxMonth = 11;
        // A bound of 0 or less keeps the default; otherwise that bound's year and month replace
        // it.
        if (arguments.getLong(MIN_DATE) > 0) {
            calendar.setTimeInMillis(arguments.getLong(MIN_DATE));
            minYear = calendar.get(Calendar.YEAR);
            minMonth = calendar.get(Calendar.MONTH);
        }
        if (arguments.getLong(MAX_DATE) > 0) {
            calendar.setTimeInMillis(arguments.getLong(MAX_DATE));
            maxYear = calendar.get(Calendar.YEAR);
            maxMonth = calendar.get(Calendar.MONTH);
        }
        // Final copies are needed because minYear and the other bounds are reassigned above, and
        // the OK lambda may only capture effectively final locals.
        final int firstYear = minYear;
        final int firstMonth = minMonth;
        final int lastYear = maxYear;
        final int lastMonth = maxMonth;

        final NumberPicker monthPicker = new NumberPicker(requireContext());
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        // The month is not clamped here; only the OK handler applies the bounds.
        monthPicker.setValue(arguments.getInt(MONTH));
        final NumberPicker yearPicker = new NumberPicker(requireContext());
        yearPicker.setMinValue(minYear);
        // Math.max keeps the maximum from falling below the minimum when maxDate lies in an
        // earlier year than minDate.
        yearPicker.setMaxValue(Math.max(minYear, maxYear));
        // The initial year is clamped into the range; for example, with bounds of years Y to Y+5,
        // an initial year of Y-2 shows Y.
        yearPicker.setValue(Math.min(Math.max(arguments.getInt(YEAR), minYear), Math.max(minYear, maxYear)));

        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        return new AlertDialog.Builder(requireContext())
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int year = yearPicker.getValue();
                    int month = monthPicker.getValue();
                    // The month bounds apply only in the boundary years. With minDate in month 2
                    // of year Y, picking month 0 of Y reports month 2, while month 0 of Y+1 is
                    // kept.
                    if (year == firstYear) month = Math.max(month, firstMonth);
                    if (year == lastYear) month = Math.min(month, lastMonth);
                    if (listener != null) listener.onDateSet(year, month);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
