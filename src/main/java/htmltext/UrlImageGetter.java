/*
 * Supplies images to Html.fromHtml by returning an empty placeholder at once and loading the
 * picture on an AsyncTask. When loading succeeds, the placeholder takes the picture's intrinsic
 * size and draws it from then on, and the host view is invalidated. Sources are resolved against
 * baseUrl when one was given. The task holds the placeholder and the getter only weakly, so it
 * does not keep either reachable.
 */
package htmltext;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URL;

public  class UrlImageGetter implements Html.ImageGetter {
    View view;
    URI uri;

    public UrlImageGetter(View target, String baseUrl) {
        view = target;
        // Without a baseUrl, sources must be absolute URLs. A malformed baseUrl makes URI.create
        // throw here.
        if (baseUrl != null) {
            uri = URI.create(baseUrl);
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        LazyDrawable d = new LazyDrawable();
        DownloadTask task = new DownloadTask(d, this);
        // One task runs per image, and the placeholder is returned before any data arrives.
        task.execute(source);
        return d;
    }

    public class LazyDrawable extends BitmapDrawable {
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    private static class DownloadTask extends AsyncTask<String, Void, Drawable> {
        private String source;
        private final WeakReference<LazyDrawable> drawableRef;
        private final WeakReference<UrlImageGetter> imageViewRef;

        public DownloadTask(LazyDrawable drawable, UrlImageGetter v) {
            drawableRef = new WeakReference<LazyDrawable>(drawable);
            imageViewRef = new WeakReference<UrlImageGetter>(v);
        }

        private InputStream openStream(String source) throws IOException {
            UrlImageGetter v = imageViewRef.get();
            if (v == null) {
                return null;
            }

            URI uri = v.uri;
            if (uri != null) {
                // Relative sources resolve like links: base path /a/b.html with source img/x.png
                // gives /a/img/x.png.
                URL url = uri.resolve(source).toURL();
                // getContent's result is cast to InputStream. Any other content object throws
                // ClassCastException, which loadDrawable's catch turns into null.
                return (InputStream) url.getContent();
            }

            URL url = URI.create(source).toURL();
            return (InputStream) url.getContent();
        }

        @Override
        protected Drawable doInBackground(String... params) {
            source = params[0];
            return loadDrawable(source);
        }

        public Drawable loadDrawable(String source) {
            try {
                InputStream is = openStream(source);
                Drawable d = Drawable.createFromStream(is, "src");
                d.setBounds(0, 0, 0 + d.getIntrinsicWidth(), 0 + d.getIntrinsicHeight());

                return d;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result == null) {
                Log.w("HtmlTextView", "Drawable result is null! (source: " + source + ")");
                return;
            }

            LazyDrawable d = drawableRef.get();

            if (d == null) {
                return;
            }

            // Runs on the main thread. The placeholder takes the picture's size before the picture
            // is stored in it.
            d.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());
            d.drawable = result;

            UrlImageGetter v = imageViewRef.get();

            if (v == null) {
                return;
            }

            v.view.invalidate();
        }
    }
}
