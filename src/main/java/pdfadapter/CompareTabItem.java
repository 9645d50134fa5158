/*
 * Opens the file once in the constructor and renders each page on demand into a bitmap as wide as
 * the screen, giving the pager one ImageView per page it instantiates. If opening fails, the
 * renderer stays null and getCount reports zero pages, so the pager asks for none. The descriptor
 * and renderer stay open until the owner calls close().
 */
package pdfadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.IOException;

/**
 * The pages of a local PDF file, one page a view, drawn with the platform's PdfRenderer. close()
 * releases the file.
 */
public class CompareTabItem extends PagerAdapter {

    private final Context context;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;

    public CompareTabItem(Context context, String filePath) {
        this.context = context;
        try {
            descriptor = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView pageView = new ImageView(context);
        PdfRenderer.Page page = renderer.openPage(position);
        int width = Math.max(1, context.getResources().getDisplayMetrics().widthPixels);
        // Keeps the page's aspect ratio at screen width: a 612 by 792 page on a 1080-pixel screen
        // gives 1080 * 792 / 612 = 1397 rows after integer division. The Math.max guards keep both
        // sizes at least 1, since createBitmap rejects a zero size.
        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // PdfRenderer lets only one page be open at a time, so the page must be closed before the
        // next instantiateItem opens another.
        page.close();
        pageView.setImageBitmap(bitmap);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void close() {
        try {
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
