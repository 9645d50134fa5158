package util;

/** Another name of app.util.AppUtils. */
public class NetworkUtils extends app.util.AppUtils {
}
