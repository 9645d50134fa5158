package app.files;

/**
 * File-name helpers for the picked and captured media: a path's last name and its extension.
 */
public final class FileExtensions {

    private FileExtensions() {
    }

    /** The text after the last dot of the path's file name, without the dot; "" when there is none. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // Only the file name is searched, so a dot in a folder name is ignored; "a.tar.gz" gives
        // "gz", "file." gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The last segment of the path, e.g. "IMG_1.jpg" for "/sdcard/DCIM/IMG_1.jpg". */
    public static String getFileName(String path) {
        // Null gives "", so getExtension(null) also gives "".
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }
}
