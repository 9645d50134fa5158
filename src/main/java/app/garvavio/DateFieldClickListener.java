/*
 * Opens a date picker for one form field when its view is clicked. onClick reads the field's JSON
 * config and row position from the view's tags, loads the row's saved label into selectedCalendar,
 * reads the date rules, and then shows the dialog. The fields filled here are read later by the
 * DateSetListener built in the constructor, so each click overwrites them before that listener
 * sees them.
 */
package app.garvavio;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioBO;

import app.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class DateFieldClickListener implements View.OnClickListener {

    private void loadDisabledWeekdays(JSONObject moveIn) {
        // optString gives an empty string when the key is missing, so every weekday stays enabled.
        // With "06", index 1 (Calendar.SUNDAY, from "0") and index 7 (Calendar.SATURDAY, from "6")
        // are disabled, because each digit is matched with contains.
        String daysNotToAllow = moveIn.optString("DaysNotToAllow");
        // indexes 1..7 follow Calendar.DAY_OF_WEEK, the config lists days as 0..6
        for (int i = 1; i <= 7; i++)
            weekdayEnabled[i] = !daysNotToAllow.contains("" + (i - 1));
    }

    private void showDatePicker(FormFieldAdapter.DateTimeHolder tag) {
        DatePickerDialog dialog = new DatePickerDialog(FormFieldAdapter.getContextOf(adapter), dateSetListener, selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH),
                selectedCalendar.get(Calendar.DAY_OF_MONTH));
        DatePicker picker = dialog.getDatePicker();
        picker.setCalendarViewShown(false);
        Date todayTime = Calendar.getInstance().getTime();
        if (futureOnly) {
            // The minimum is now plus 86,400,000 ms (one day), so today cannot be picked;
            // previousOnly below sets the maximum to now minus one day instead.
            todayTime.setTime(todayTime.getTime() + (24 * 3600 * 1000));
            picker.setMinDate(todayTime.getTime());
        } else if (previousOnly) {
            todayTime.setTime(todayTime.getTime() - (24 * 3600 * 1000));
            picker.setMaxDate(todayTime.getTime());
        }

        // The holder travels with the picker so onDateSet can reach the row's text view.
        picker.setTag(tag);
        dialog.show();
    }

    final FormFieldAdapter adapter;
    int fieldPosition;
    JSONObject fieldConfig;
    boolean previousOnly, futureOnly;
    int daysToSkip;
    Calendar selectedCalendar;
    /**
     * Sized 8 in the constructor so Calendar.DAY_OF_WEEK values 1..7 index it directly; slot 0 is
     * unused.
     */
    boolean[] weekdayEnabled;
    SimpleDateFormat dateFormat;
    private DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * Starts from the current date and time and uses the parsed label instead when the row already
     * holds one, so the picker opens on the saved date. A label that does not match dateFormat
     * throws ParseException, which onClick catches, and no dialog appears.
     */
    private void loadSelectedDate() throws ParseException {
        GarvaVioBO garvaVioBO = FormFieldAdapter.getFieldsOf(adapter).get(fieldPosition).getGarvaVioBO();
        selectedCalendar = Calendar.getInstance();
        if (garvaVioBO != null && !TextUtils.isEmpty(garvaVioBO.getLabel())) {
            selectedCalendar.setTime(dateFormat.parse(garvaVioBO.getLabel()));
        }

    }

    private void readDateRules() throws JSONException {
        // Each flag is true only when its key exists and its string equals "true" ignoring case;
        // daysToSkip becomes 0 when the key is missing.
        futureOnly = fieldConfig.has("futureOnlyDate") && fieldConfig.getString("futureOnlyDate").equalsIgnoreCase("true");
        previousOnly = fieldConfig.has("previousOnlyDate") && fieldConfig.getString("previousOnlyDate").equalsIgnoreCase("true");
        daysToSkip = fieldConfig.optInt("DaysToBeSkipped");
        loadDisabledWeekdays(fieldConfig);
    }

    DateFieldClickListener(FormFieldAdapter adapter1) {
        adapter = adapter1;
        weekdayEnabled = new boolean[8];
        // The same format parses saved labels and formats picked dates, so labels round-trip
        // through one pattern.
        dateFormat = new SimpleDateFormat(AppUtils.getDateFormatPattern(), Locale.getDefault());

        dateSetListener = new DateSetListener(this);

    }

    @Override
    public void onClick(View view) {
        try {

            // The tag under constant1 holds the JSON config string, constant2 holds the row
            // position, and the plain tag holds the DateTimeHolder.
            String object = (String) view.getTag(R.integer.constant1);
            fieldConfig = new JSONObject(object);
            fieldPosition = (Integer) view.getTag(R.integer.constant2);
            // Order matters: loadSelectedDate needs fieldPosition, and showDatePicker needs the
            // rules and selectedCalendar set first. Any exception only prints its stack trace, and
            // no picker opens.
            loadSelectedDate();
            readDateRules();
            showDatePicker((FormFieldAdapter.DateTimeHolder) view.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
