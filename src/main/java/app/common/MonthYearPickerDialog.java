/*
 * Shows a DatePicker from a custom layout inside an AlertDialog and passes the chosen date to an
 * OnDateSetListener when OK is pressed. While the picker's calendar view is hidden, each date
 * change retitles the dialog with the month and year. The picked year, month and day are saved and
 * restored under three bundle keys, so they survive recreation.
 */
package app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.ggl.gujaratgas.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MonthYearPickerDialog extends AlertDialog implements
        DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnDateSetListener {

        /**
         * @param view        The view associated with this listener.
         * @param year        The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *                    with {@link Calendar}.
         * @param dayOfMonth  The day of the month that was set.
         */
        void onDateSet(DatePicker view, int year, int monthOfYear,
                       int dayOfMonth);
    }

    private static final String YEAR = "year";

    private static final String MONTH = "month";

    private static final String DAY = "day";

    private final DatePicker datePicker;

    private final OnDateSetListener listener;

    private final Calendar calendar;

    /**
     * Tracks whether the title currently shows a date, so "Set Date" is set only once while the
     * calendar view is shown.
     */
    private boolean titleShowsDate = true;

    public MonthYearPickerDialog(Context context, OnDateSetListener listener,
                        int year, int monthOfYear, int dayOfMonth) {
        this(context, 0, listener, year, monthOfYear, dayOfMonth);
    }

    /**
     * Returns the given theme, or the theme from the datePickerDialogTheme
     * attribute when it is {@code 0}.
     */
    static int resolveTheme(Context context, int THEME) {
        if (THEME == 0) {
            TypedValue outValue = new TypedValue();
            // Passing true resolves references, so resourceId holds the theme resource. If the
            // attribute is missing, resourceId stays 0.
            context.getTheme().resolveAttribute(R.attr.datePickerDialogTheme,
                    outValue, true);
            THEME = outValue.resourceId;
        }
        return THEME;
    }

    public MonthYearPickerDialog(Context context, int THEME,
                                 OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        // The theme must be resolved before super runs, which is why a static helper is called
        // inside the super call.
        super(context, resolveTheme(context, THEME));
        this.listener = listener;

        // Reused by updateTitle for formatting. Only its year and month are changed; its other
        // fields keep their values from creation time.
        this.calendar = Calendar.getInstance();
        final View view = LayoutInflater.from(getContext()).inflate(
                R.layout.date_picker_dailog, null);
        setView(view);
        // Both buttons are handled in onClick, and AlertDialog dismisses itself after either one.
        setButton(BUTTON_POSITIVE,"OK", this);
        setButton(BUTTON_NEGATIVE, "Cancel", this);
        datePicker = view.findViewById(R.id.datePicker);

        // Makes this dialog the picker's change listener, which drives onDateChanged and so the
        // title.
        datePicker.init(year, monthOfYear, dayOfMonth, this);
    }

    /**
     * Shows the month and year only while the calendar view is hidden; otherwise shows the fixed
     * text once. The title is not set at construction, only after the first date change.
     */
    private void updateTitle(int year, int month) {
        if (!datePicker.getCalendarViewShown()) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            setTitle(getDateFormat().format(calendar.getTime()));
            titleShowsDate = true;
        } else if (titleShowsDate) {
            titleShowsDate = false;
            setTitle("Set Date");
        }
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    public SimpleDateFormat getDateFormat() {
        // Month abbreviation, a comma and a four-digit year, in the default locale; a new
        // formatter is built on each call.
        return new SimpleDateFormat("MMM, yyyy");
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        datePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                if (listener != null) {
                    // Clearing focus commits any value still being edited in the picker's fields
                    // before they are read.
                    datePicker.clearFocus();
                    listener.onDateSet(datePicker, datePicker.getYear(),
                            datePicker.getMonth(), datePicker.getDayOfMonth());
                }
                break;
            case BUTTON_NEGATIVE:
                // The OK path only calls the listener, while this path runs cancel(), which
                // notifies any OnCancelListener.
                cancel();
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Re-initialises the picker with the same date, keeping this dialog as its listener, then
        // refreshes the title.
        datePicker.init(year, month, day, this);
        updateTitle(year, month);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key reads as 0 from getInt.
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);

        datePicker.init(year, month, day, this);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle savedInstanceState = super.onSaveInstanceState();

        savedInstanceState.putInt(YEAR, datePicker.getYear());
        savedInstanceState.putInt(MONTH, datePicker.getMonth());
        savedInstanceState.putInt(DAY, datePicker.getDayOfMonth());

        return savedInstanceState;
    }
}
