package common;

/** Another name of app.util.LogUtils. */
public class AppLogger extends app.util.LogUtils {
}
