/*
 * Empties the app's internal, external and code cache directories by deleting the files in them
 * while leaving the directories themselves in place.
 */
package app.common;

import android.content.Context;

import java.io.File;

public class CacheCleaner {
    public boolean clearCache(Context context) {
        File cacheDir = context.getCacheDir();
        File extcache = context.getExternalCacheDir();
        deleteRecursive(cacheDir);
        deleteRecursive(extcache);
        File codeCacheDir = context.getCodeCacheDir();
        deleteRecursive(codeCacheDir);
        return true;

    }

    /**
     * Depth-first delete of plain files only. Returns false for a null or unlistable directory;
     * otherwise returns the outcome of the last entry handled, not of all of them.
     */
    boolean deleteRecursive(File fileOrDirectory) {
        boolean flag = false;
        File[] files = fileOrDirectory == null ? null : fileOrDirectory.listFiles();
        if (files == null) {
            return flag;
        }
        for (File f : files) {
            if (f != null && f.isDirectory()) {
                flag = deleteRecursive(f);
            } else if (f != null && f.isFile()) {
                flag = f.delete();
            }
        }
        return flag;
    }
}
