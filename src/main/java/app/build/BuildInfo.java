/*
 * Holds one static Date, created once at class load from a fixed epoch-millisecond constant.
 */
package app.build;

import java.util.Date;

public final class BuildInfo {
    public static final Date buildDate = new Date(1700759295518L);
}
