/*
 * Formats, parses and compares dates with SimpleDateFormat and Calendar, in English and in the
 * device's default time zone, except formatMillisUtc, which formats in UTC. Parsing goes through
 * parse, which turns unparseable text or a null argument into null. formatDate turns that null
 * into "", so convert and its aliases return "" for bad input. The day checks compare against
 * local midnight from startOfToday.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting, parsing and comparing. Date-time stamps the app stores and sends use
 * STAMP_FORMAT; a text that does not parse gives null (parse) or "" (format/convert).
 */
public class DateUtils {

    private static final String TAG = "DateUtils";
    /**
     * 12-hour clock with an AM/PM marker; for example 13:05:09 local time is written 01:05:09 PM.
     */
    private static final String STAMP_FORMAT = "MM/dd/yyyy hh:mm:ss a";

    public static String getCurrentDate() {
        return formatDate(new Date(), STAMP_FORMAT);
    }

    public static String currentDateTimeString() {
        return getCurrentDate();
    }

    public static String logAndFormatNow() {
        String now = getCurrentDate();
        LogUtils.debug(TAG, "now: " + now);
        return now;
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // Locale.ENGLISH keeps month names and the AM/PM marker in English whatever the device
        // language is, so stamps parse back the same way.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String convertDateToString(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String formatMillis(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String formatMillisUtc(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        // Only this method sets a zone; the others use the device default, so the same millis can
        // give a different clock time here.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public static Date parse(String text, String pattern) {
        if (text == null || pattern == null) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed, and DateFormat.parse reads from the start of the
            // text and may leave trailing text unread.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Parses text with pattern, or with otherPattern when the first does not fit. */
    public static Date parseDate(String text, String pattern, String otherPattern) {
        Date date = parse(text, pattern);
        return date != null ? date : parse(text, otherPattern);
    }

    public static String convert(String text, String fromPattern, String toPattern) {
        return formatDate(parse(text, fromPattern), toPattern);
    }

    public static String convertFormat(String text, String fromPattern, String toPattern) {
        return convert(text, fromPattern, toPattern);
    }

    public static String convertDateFormat(String text, String fromPattern, String toPattern) {
        return convert(text, fromPattern, toPattern);
    }

    public static Date getDateWithDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        // A null date counts from now; Calendar.add carries over month and year ends, and a
        // negative count goes back.
        calendar.setTime(date == null ? new Date() : date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    private static long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        // Clearing every field below the day leaves midnight at the start of today in the default
        // time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** True when millis falls on a day before today. */
    public static boolean isBeforeToday(long millis) {
        return millis < startOfToday();
    }

    public static boolean isPastDate(long millis) {
        return isBeforeToday(millis);
    }

    public static boolean isPastDate(String text, String pattern) {
        Date date = parse(text, pattern);
        // Text that does not parse counts as not past.
        return date != null && isBeforeToday(date.getTime());
    }

    public static boolean isToday(String text, String pattern) {
        Date date = parse(text, pattern);
        if (date == null) {
            return false;
        }
        long start = startOfToday();
        // Today is the half-open window from midnight up to 86,400,000 ms later.
        return date.getTime() >= start && date.getTime() < start + 24L * 60 * 60 * 1000;
    }
}
