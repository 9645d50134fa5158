/*
 * Exposes one constant path suffix through a static getter.
 */
package app.callback;

public class ServiceConfig {
    private static final String SVC_SUFFIX = ".svc/";
    public static String getServiceSuffix() {
        return SVC_SUFFIX;
    }
}
