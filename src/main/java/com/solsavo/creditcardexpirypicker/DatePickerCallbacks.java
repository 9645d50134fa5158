package com.solsavo.creditcardexpirypicker;

/** The month and year picked in a SimpleDatePickerDialogFragment. */
public final class DatePickerCallbacks {

    /**
     * Holds only the listener type and is never instantiated.
     */
    private DatePickerCallbacks() {
    }

    public interface OnDateSetListener {
        /** monthOfYear is zero-based, as in Calendar. */
        void onDateSet(int year, int monthOfYear);
    }
}
