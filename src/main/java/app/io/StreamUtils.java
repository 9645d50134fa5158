/*
 * Copies a stream to its end in 8 KB chunks; toByteArray reuses that copy to fill an in-memory
 * buffer.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers: copying a stream and reading it whole. Neither closes the streams.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at end of stream; writing just the count read keeps a short last
        // chunk from carrying stale buffer bytes.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }
}
