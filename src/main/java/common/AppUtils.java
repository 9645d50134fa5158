package common;

/** Another name of app.util.AppUtils. */
public class AppUtils extends app.util.AppUtils {
}
