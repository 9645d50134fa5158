package pdfviewer;

import android.content.Context;

import java.io.File;

import pdfdownload.PdfDownloader;

/**
 * A PDF pager for a file on the web: downloads it into the cache first and reports through the
 * listener; the caller sets the page adapter on success.
 */
public class Call extends PdfPager {

    public Call(Context context, String pdfUrl, PdfDownloader.Listener listener) {
        super(context);
        // Every download writes this one cache file and replaces whatever the last one left.
        File destination = new File(context.getCacheDir(), "remote.pdf");
        // Starts at once. The pager has no pages until the caller sets an adapter.
        new PdfDownloader().download(pdfUrl, destination, listener);
    }
}
