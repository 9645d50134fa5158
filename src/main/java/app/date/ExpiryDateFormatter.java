/*
 * Builds a "MM/yy" string for a year and month by setting only those fields on a cleared Calendar
 * and formatting it in the default locale.
 */
package app.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Formats a year and month as "MM/yy".
 */
public final class ExpiryDateFormatter {

  public static String format2(int year, int month) {
  Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.clear();
        cal.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so month 0 prints as 01 and month 11 as 12.
        cal.set(Calendar.MONTH, month);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/yy",  Locale.getDefault());

        return simpleDateFormat.format(cal.getTime());
  }

}
