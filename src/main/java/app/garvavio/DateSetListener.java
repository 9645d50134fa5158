/*
 * Checks a date chosen in the picker against the rules loaded by DateFieldClickListener and, when
 * it passes, writes it to the row. onDateSet moves the picked day into the click listener's
 * selectedCalendar with hour, minute and second at 0. isValidDate then runs, in order, the holiday
 * and weekday check, the working-day lead time and the future-only or past-only rule, and each
 * failing check shows an alert. A passing date is formatted into the text view and the row's
 * label, and MoveIn or MoveOut fields also update the adapter's start or end date.
 */
package app.garvavio;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioBO;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

 class DateSetListener implements DatePickerDialog.OnDateSetListener {

    /**
     * Copies the picked time into the adapter's existing Date through setTime, creating the Date
     * first when it is null. Fields of any other DateFieldType leave both dates unchanged.
     */
    private void updateMoveDate() {
        if (clickListener.fieldConfig.optString("DateFieldType").equalsIgnoreCase("MoveIn")) {
            if (FormFieldAdapter.getStartDateOf(clickListener.adapter) == null) {
                FormFieldAdapter.setStartDate(clickListener.adapter, new Date());
            }
            FormFieldAdapter.getStartDateOf(clickListener.adapter).setTime(clickListener.selectedCalendar.getTime().getTime());

        } else if (clickListener.fieldConfig.optString("DateFieldType").equalsIgnoreCase("MoveOut")) {
            if (FormFieldAdapter.getEndDateOf(clickListener.adapter) == null) {
                FormFieldAdapter.setEndDate(clickListener.adapter, new Date());
            }
            FormFieldAdapter.getEndDateOf(clickListener.adapter).setTime(clickListener.selectedCalendar.getTime().getTime());

        }
    }

    /**
     * Returns the current date with the Calendar.HOUR, MINUTE and SECOND fields set to 0, used as
     * the cutoff in checkFutureOrPast.
     */
    private Calendar createTodayMidnight() {
        Calendar todayMidnight = Calendar.getInstance();

        todayMidnight.set(Calendar.HOUR, 0);
        todayMidnight.set(Calendar.MINUTE, 0);
        todayMidnight.set(Calendar.SECOND, 0);

        return todayMidnight;
    }

    /**
     * Set on each onDateSet from the field's DateFieldType; when true, isAllowed and
     * checkWorkingDaysLimit pass without checking anything.
     */
    boolean dateOfBirth;

    private boolean isValidDate(Calendar calendar) {
        // Checks short-circuit left to right, so a date that fails isAllowed shows only that
        // alert, and the lead-time count runs only when daysToSkip is nonzero.
        return (isAllowed(calendar, true) && ((clickListener.daysToSkip == 0) || checkWorkingDaysLimit()) && checkFutureOrPast());
    }

    private boolean isWorkingDay(Calendar calendar, boolean showMsg) {
        // The alert shows only when showMsg is true, which keeps the counting loop in
        // checkWorkingDaysLimit silent.
        boolean working = clickListener.weekdayEnabled[calendar.get(Calendar.DAY_OF_WEEK)];
        if (!working)
            if (showMsg) {
                SCMUtils.showAlertDialog(FormFieldAdapter.getContextOf(clickListener.adapter), ScmDBHelper.lookupTextOrDefault(FormFieldAdapter.getContextOf(clickListener.adapter), "ML_Common_spn_Message"),
                        ScmDBHelper.lookupTextOrDefault(FormFieldAdapter.getContextOf(clickListener.adapter), "ML_service_request_ErrMsg_Weekday"), 1, ScmDBHelper.lookupTextOrDefault(FormFieldAdapter.getContextOf(clickListener.adapter), "ML_Others_Span_OK"), "");
            }
        return working;
    }

    private boolean checkFutureOrPast() {
        if (clickListener.futureOnly) {
            // With futureOnly, a picked date at or before the cutoff fails; with previousOnly, a
            // date at or after it fails. With neither flag set, every date passes.
            if (clickListener.selectedCalendar.getTime().getTime() <= createTodayMidnight().getTime().getTime()) {
                SCMUtils.showAlertDialog(FormFieldAdapter.getContextOf(clickListener.adapter), "Message", "Only future dates are allowed", 1, clickListener.adapter.dbHelper
                        .getTextByKey(FormFieldAdapter.getContextOf(clickListener.adapter).getString(R.string.Common_Optional), clickListener.adapter.language), "");
                return false;
            }
        } else if (clickListener.previousOnly) {
            if (clickListener.selectedCalendar.getTime().getTime() >= createTodayMidnight().getTime().getTime()) {
                SCMUtils.showAlertDialog(FormFieldAdapter.getContextOf(clickListener.adapter), "Message", "Only previous dates are allowed", 1, clickListener.adapter.dbHelper
                        .getTextByKey(FormFieldAdapter.getContextOf(clickListener.adapter).getString(R.string.Common_Optional), clickListener.adapter.language), "");
                return false;
            }
        }
        return true;
    }

    private boolean isHoliday(Calendar calendar, boolean showMsg) throws ParseException {

        // A date can count as a holiday only when the adapter has a list and the config's
        // AllowHolidayList is true.
        if (clickListener.adapter.listItems != null && clickListener.fieldConfig.optBoolean("AllowHolidayList")) {
            int matchIndex = 0;
            for (matchIndex = 0; matchIndex < clickListener.adapter.listItems.size(); matchIndex++) {
                DateFormat date = clickListener.dateFormat;
                // Formatting and then parsing cuts the candidate down to the precision of
                // dateFormat, so it can equal a parsed holiday string. For example, if the pattern
                // holds only day, month and year, 5 March at 14:30 and a listed 5 March both parse
                // to 5 March 00:00.
                long schdule = date.parse(date.format(calendar.getTime())).getTime();
                // A holiday entry that does not match dateFormat throws ParseException, which
                // isAllowed catches, and the date then counts as allowed.
                long holidays = date.parse(clickListener.adapter.listItems.get(matchIndex)).getTime();
                if (schdule == holidays) {
                    break;

                }
            }
            // not found in the holiday list
            if (matchIndex == clickListener.adapter.listItems.size()) {
                return false;
            } else {
                // The holiday alert reuses the weekday message key.
                if (showMsg) {
                    SCMUtils.showAlertDialog(FormFieldAdapter.getContextOf(clickListener.adapter), ScmDBHelper.lookupTextOrDefault(FormFieldAdapter.getContextOf(clickListener.adapter), "ML_Common_spn_Message"),
                            ScmDBHelper.lookupTextOrDefault(FormFieldAdapter.getContextOf(clickListener.adapter), "ML_service_request_ErrMsg_Weekday"), 1, ScmDBHelper.lookupTextOrDefault(FormFieldAdapter.getContextOf(clickListener.adapter), "ML_Others_Span_OK"), "");
                }
                return true;
            }
        }
        return false;
    }

    private boolean checkWorkingDaysLimit() {
        if (dateOfBirth)
            return true;

        // Counting starts from today at 00:00:00.000.
        Calendar todayMidnight = Calendar.getInstance();
        todayMidnight.set(Calendar.HOUR_OF_DAY, 0);
        todayMidnight.set(Calendar.MINUTE, 0);
        todayMidnight.set(Calendar.SECOND, 0);
        todayMidnight.set(Calendar.MILLISECOND, 0);
        todayMidnight.set(Calendar.DATE, todayMidnight.get(Calendar.DATE));
        int skip = clickListener.daysToSkip;
        // count days
        while (skip > 0) {
            if (isAllowed(todayMidnight, false)) {
                skip--;
            }
            // A day past the end of the month rolls into the next month because Calendar is
            // lenient by default.
            todayMidnight.set(Calendar.DAY_OF_MONTH, todayMidnight.get(Calendar.DAY_OF_MONTH) + 1);
        }

        boolean ok = todayMidnight.getTime().getTime() <= clickListener.selectedCalendar.getTime().getTime();
        if (!ok) {
            SCMUtils.showAlertDialog(FormFieldAdapter.getContextOf(clickListener.adapter), "Message", "Date should be after " + clickListener.daysToSkip + " working days", 1, clickListener.adapter.dbHelper
                    .getTextByKey(FormFieldAdapter.getContextOf(clickListener.adapter).getString(R.string.Common_Optional), clickListener.adapter.language), "");
        }

        return ok;
    }

    /**
     * A ParseException from the holiday list is printed, and the date is treated as allowed.
     */
    private boolean isAllowed(Calendar calendar, boolean showMsg) {
        try {
            return dateOfBirth || (!(isHoliday(calendar, showMsg)) && isWorkingDay(calendar, showMsg));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    final DateFieldClickListener clickListener;

    DateSetListener(DateFieldClickListener dateFieldClickListener) {
        clickListener = dateFieldClickListener;
    }

    private void applyPickedDate(FormFieldAdapter.DateTimeHolder tag) {
        tag.dateTextView.setText(clickListener.dateFormat.format(clickListener.selectedCalendar.getTime()));
        // The row is found by the fieldPosition from the most recent click.
        GarvaVioBO garvaVioBO = FormFieldAdapter.getFieldsOf(clickListener.adapter).get(clickListener.fieldPosition).getGarvaVioBO();
        garvaVioBO.setLabel(clickListener.dateFormat.format(clickListener.selectedCalendar.getTime()));
        updateMoveDate();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // The month stays zero-based, as the picker passes it to Calendar.set.
        clickListener.selectedCalendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        dateOfBirth = clickListener.fieldConfig.optString("DateFieldType").equalsIgnoreCase("DateOfBirth");
        if (isValidDate(clickListener.selectedCalendar)) {
            // showDatePicker put this holder on the picker.
            FormFieldAdapter.DateTimeHolder tag = (FormFieldAdapter.DateTimeHolder) datePicker.getTag();
            applyPickedDate(tag);
        }
    }
}
