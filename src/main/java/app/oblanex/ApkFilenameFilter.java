/*
 * Accepts file names that begin with the given prefix plus a hyphen and end in ".apk".
 */
package app.oblanex;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkFilenameFilter implements FilenameFilter {
    public final String prefix;

    @Override
    public final boolean accept(File file, String str) {
        // For the prefix "base", "base-x.apk" passes but "base.apk" does not. A null prefix
        // becomes "null" through String.valueOf, so it then matches names that start with "null-".
        return str.startsWith(String.valueOf(prefix).concat("-")) && str.endsWith(".apk");
    }

    public ApkFilenameFilter(String str) {
        this.prefix = str;
    }
}
