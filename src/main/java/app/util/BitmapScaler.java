/*
 * Resizes a bitmap toward a target size while keeping its aspect ratio, and recycles the input
 * whenever a new bitmap is produced. getKey identifies the transform by its configured width and
 * height.
 */
package app.util;

import android.graphics.Bitmap;

import app.imaging.BitmapTransform;

/**
 * Scales a bitmap so that its longer side matches the target size, keeping the aspect ratio.
 */
public class BitmapScaler implements BitmapTransform {
    private final int width;
    private final int height;

    public BitmapScaler(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override public Bitmap transform(Bitmap bitmap) {
        int targetWidth, targetHeight;
        double aspectRatio;

        // A landscape bitmap takes the target width and derives its height; a square or portrait
        // one takes the target height. For example, 300x200 with width 100 becomes 100x66, because
        // the cast truncates 66.6.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            targetWidth = width;
            aspectRatio = (double) bitmap.getHeight() / (double) bitmap.getWidth();
            targetHeight = (int) (targetWidth * aspectRatio);
        } else {
            targetHeight = height;
            aspectRatio = (double) bitmap.getWidth() / (double) bitmap.getHeight();
            targetWidth = (int) (targetHeight * aspectRatio);
        }

        Bitmap result = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
        // createScaledBitmap can return the source itself when the size is unchanged, and
        // recycling it then would invalidate the returned bitmap.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    @Override public String getKey() {
        return width + "x" + height;
    }
}
