package app.util;

/** Another name of DateUtils. */
public class DateUtil extends DateUtils {
}
