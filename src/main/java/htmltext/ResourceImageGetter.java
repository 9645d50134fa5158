package htmltext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

/**
 * Resolves an img source as a drawable resource name, first in the app's own package and then
 * among the platform's "android" drawables.
 */
public class ResourceImageGetter implements Html.ImageGetter {
    Context context;

    public  ResourceImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        int id;


            // getIdentifier returns 0 when no resource has this name.
            id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
        if (id == 0) {
            // the drawable resource wasn't found in our package, maybe it is a stock android drawable?
            id = context.getResources().getIdentifier(source, "drawable", "android");
        }

        if (id == 0) {
            // prevent a crash if the resource still can't be found
            Log.e("HtmlTextView", "source could not be found: " + source);
            return null;
        }
        else {
            Drawable d = context.getResources().getDrawable(id);
            // Html draws the drawable within its bounds, so they are set to the image's natural
            // size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    }
}
