package version;

import runtime.RuntimeVersion;

public final class VersionProvider {
    // Returns null when the runtime library is not on the classpath.
    public static String getVersion() {
        // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch.
        try {
            return RuntimeVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
