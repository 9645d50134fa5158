/*
 * Describes a bitmap transformation together with a string key that names it.
 */
package app.imaging;

import android.graphics.Bitmap;

public interface BitmapTransform {
    Bitmap transform(Bitmap bitmap);

    String getKey();
}
