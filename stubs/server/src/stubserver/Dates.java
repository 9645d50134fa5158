// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. Dates of the stand-in's data: the data file is written as of one month
// ("datesAsOf", the last day of a month); at start its customers' dates (meter reads, payments,
// messages, requests ...) move forward by whole months so that the data's last month is the last
// complete month before today (the stored service requests move too). So the app's default windows (this fiscal year, the last six
// months) find the data whatever the day of the run.
package stubserver;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

final class Dates {
    /** The service's own date form in the SAP-style answers. */
    static final DateTimeFormatter BASIC = DateTimeFormatter.BASIC_ISO_DATE;
    /** The form the older answers show dates in. */
    static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ENGLISH);
    static final DateTimeFormatter ISO_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    private static final Pattern DATE = Pattern.compile("20\\d\\d(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])");

    private Dates() {
    }

    static LocalDate parse(String yyyyMMdd) {
        return LocalDate.parse(yyyyMMdd, BASIC);
    }

    static String basic(LocalDate date) {
        return date.format(BASIC);
    }

    static String us(LocalDate date) {
        return date.format(US);
    }

    /**
     * A date the app sent: yyyyMMdd, MM/dd/yyyy or yyyy-MM-dd (the first ten characters); null when
     * it is none of these.
     */
    static LocalDate read(String text) {
        if (text == null) return null;
        String t = text.trim();
        try {
            if (t.matches("\\d{8}")) return LocalDate.parse(t, BASIC);
            if (t.matches("\\d{1,2}/\\d{1,2}/\\d{4}.*")) return LocalDate.parse(t.split(" ")[0], DateTimeFormatter.ofPattern("M/d/yyyy"));
            if (t.matches("\\d{4}-\\d{2}-\\d{2}.*")) return LocalDate.parse(t.substring(0, 10));
        } catch (RuntimeException ignored) {
            // not a date
        }
        return null;
    }

    /** Moves the customers' dates forward as the class comment says. */
    static void rollForward(Map<String, Object> data) {
        String asOf = Json.str(data.get("datesAsOf"));
        if (asOf.isEmpty()) return;
        YearMonth from = YearMonth.from(parse(asOf));
        YearMonth to = YearMonth.now().minusMonths(1);
        long months = ChronoUnit.MONTHS.between(from, to);
        if (months <= 0) return;
        shift(data.get("customers"), "", months);
        shift(data.get("serviceRequests"), "", months);
        data.put("datesAsOf", basic(to.atEndOfMonth()));
    }

    @SuppressWarnings("unchecked")
    private static void shift(Object value, String key, long months) {
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                if (e.getValue() instanceof String && isDateKey(e.getKey()) && DATE.matcher((String) e.getValue()).matches()) {
                    e.setValue(basic(plusMonths(parse((String) e.getValue()), months)));
                } else {
                    shift(e.getValue(), e.getKey(), months);
                }
            }
        } else if (value instanceof List) {
            for (Object item : (List<Object>) value) shift(item, key, months);
        }
    }

    private static boolean isDateKey(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        return k.contains("date") || k.equals("from") || k.equals("to");
    }

    /** Whole months later; a month's last day stays the last day of its month. */
    static LocalDate plusMonths(LocalDate date, long months) {
        LocalDate moved = date.plusMonths(months);
        return date.getDayOfMonth() == date.lengthOfMonth() ? moved.withDayOfMonth(moved.lengthOfMonth()) : moved;
    }
}
