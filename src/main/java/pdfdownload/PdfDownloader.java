/*
 * Each download() call starts its own thread, streams the response into the destination file in 8
 * KB chunks, and posts every callback to the main looper's handler. Listener methods therefore run
 * on the UI thread in the order posted: progress updates, then either onSuccess or onFailure.
 */
package pdfdownload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a PDF from a URL into a local file on a background thread and reports back on the
 * main thread.
 */
public class PdfDownloader {

    public interface Listener {
        void onProgressUpdate(int current, int total);

        void onFailure(Exception e);

        /** name: the URL downloaded; fileUrl: the local file it was written to. */
        void onSuccess(String name, String fileUrl);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void download(final String url, final File destination, final Listener listener) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // This is -1 when the server sends no length, and it is passed to onProgressUpdate
                // as is.
                int total = connection.getContentLength();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    int done = 0;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Copied into its own final local so each posted lambda reports this
                        // chunk's running count rather than a later one.
                        final int current = done;
                        mainHandler.post(() -> listener.onProgressUpdate(current, total));
                    }
                } finally {
                    connection.disconnect();
                }
                mainHandler.post(() -> listener.onSuccess(url, destination.getAbsolutePath()));
            } catch (final Exception e) {
                // Any failure ends here, including an HTTP error status raised by getInputStream;
                // by then the streams and connection are closed, and the file may already hold
                // part of the download.
                mainHandler.post(() -> listener.onFailure(e));
            }
        }).start();
    }
}
