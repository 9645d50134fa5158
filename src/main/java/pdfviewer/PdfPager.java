/*
 * A ViewPager whose pages come from CompareTabItem; the protected constructor leaves the adapter
 * unset so that a subclass can set it later.
 */
package pdfviewer;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import pdfadapter.CompareTabItem;

/** Pages through a local PDF file. */
public class PdfPager extends ViewPager {

    public PdfPager(Context context, String filePath) {
        super(context);
        setAdapter(new CompareTabItem(context, filePath));
    }

    protected PdfPager(Context context) {
        super(context);
    }
}
