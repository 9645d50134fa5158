package app.notifications;

import android.app.TimePickerDialog;
import android.content.Context;

/** The quiet-hours time picker; its buttons are set by the caller and handled by the dialog. */
public class TimePickerDialogImpl extends TimePickerDialog {

    /**
     * hourOfDay runs 0 to 23; is24HourView changes only how the clock shows the time.
     */
    public TimePickerDialogImpl(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
                                boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }
}
