package app.util;

/** Another name of AppUtils. */
public class UiUtils extends AppUtils {
}
