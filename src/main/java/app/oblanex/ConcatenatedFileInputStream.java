/*
 * Reads a series of files as one continuous stream. The constructor opens the first file. When a
 * read reaches the end of the current file, openNext closes that file and opens the next one from
 * the enumeration. A null current stream means every file has been read, so reads then return -1.
 */
package app.oblanex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public final class ConcatenatedFileInputStream extends InputStream {

    private InputStream current;

    private final Enumeration files;

    public ConcatenatedFileInputStream(Enumeration enumeration) throws IOException {
        this.files = enumeration;
        openNext();
    }

    /**
     * Closes the finished file before opening the next, so at most one file is open at a time. The
     * enumeration must yield File objects, otherwise the cast fails.
     */
    final void openNext() throws IOException {
        InputStream inputStream = current;
        if (inputStream != null) {
            inputStream.close();
        }
        this.current = files.hasMoreElements() ? new FileInputStream((File) files.nextElement()) : null;
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        // Closes only the file that is open now. Files not yet reached were never opened.
        super.close();
        InputStream inputStream = this.current;
        if (inputStream != null) {
            inputStream.close();
            this.current = null;
        }
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        while (true) {
            InputStream inputStream = this.current;
            if (inputStream == null) {
                return -1;
            }
            int read = inputStream.read();
            if (read != -1) {
                return read;
            }
            // The end of one file is not the end of the stream, so the loop moves on and tries the
            // next file before reporting -1.
            openNext();
        }
    }

    @Override // java.io.InputStream
    public final int read(byte[] bArr, int i10, int i11) throws IOException {
        if (this.current == null) {
            return -1;
        }
        // Throws NullPointerException for a null array. The bounds check below then rejects any
        // range that falls outside it.
        bArr.getClass();
        if (i10 < 0 || i11 < 0 || i11 > bArr.length - i10) {
            throw new IndexOutOfBoundsException();
        }
        if (i11 == 0) {
            return 0;
        }
        // A single call reads from one file at most and can return fewer bytes than asked. A
        // result of 0 or -1 moves on to the next file.
        do {
            int read = this.current.read(bArr, i10, i11);
            if (read > 0) {
                return read;
            }
            openNext();
        } while (this.current != null);
        return -1;
    }
}
