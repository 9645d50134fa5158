/*
 * Shows a background bitmap centered in a screen-sized view and records finger strokes as point
 * lists that are painted as red lines over it, with undo, redo and clear. Touch events build
 * strokes in strokes, while undo and redo move whole strokes between strokes and undoneStrokes.
 * Each of these changes calls invalidate, so onDraw repaints from the two lists. onMeasure stores
 * the size in viewWidth and viewHeight, which setBgImage's scaling reads, so the background is set
 * only once the view has been measured. saveDrawing writes the view's drawing cache, enabled in
 * the constructor, as PNG or JPEG to the shared storage directory or into the app's files
 * directory.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.util.LogUtils;

import app.files.FileExtensions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * View that draws a background image with freehand strokes on top of it and
 * can save the result.
 */

public class DrawingView extends View {

    // copy of the last background image that was set
    private static Bitmap savedBackground;
    // used to hold the background image
    private Bitmap backgroundImage;
    // store the width of the view
    private int viewWidth;
    // store the height of the view
    private int viewHeight;
    // current rotation of the background image in degrees
    private int rotation = 0;
    // stores the strokes that are drawn
    private Vector<Vector<Point>> strokes = new Vector<Vector<Point>>();
    // stores previously undone strokes;
    private Vector<Vector<Point>> undoneStrokes = new Vector<Vector<Point>>();
    // stores the curren stroke that is being drawn
    private Vector<Point> currentStroke;

    /**
     * Coordinates of the last ACTION_DOWN, recorded when a stroke starts.
     */
    private float startX, startY;

    boolean drawing; // Whether the user is drawing

    public DrawingView(Context context) {
        super(context);
        // the drawing cache is used when the drawing is saved
        setDrawingCacheEnabled(true);
    }

    /**
     * Adds degree to the running rotation field and rotates src by that total, not by degree
     * alone. The total wraps only above 360: 300 plus 90 gives 390, which becomes 30, while 270
     * plus 90 stays 360. src is recycled, so callers must not touch it afterwards, and setBgImage
     * resets rotation to 0 after each use.
     */
    private Bitmap rotateBitmap(Bitmap src, int degree) {

        rotation = rotation + degree;
        if (rotation > 360) {
            rotation = rotation - 360;

        }

        // create new matrix object
        Matrix matrix = new Matrix();


        // setup rotation degree
        matrix.postRotate(rotation);


        // return new bitmap rotated using matrix
        Bitmap result = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);
        recycleBitmap(src);
        return result;
    }

    /**
     * Fits the image to the view while keeping its aspect ratio: a portrait image takes the view
     * height and a square or landscape one the view width. For a 1080x1800 view and a 600x1200
     * image, newHeight is 1800 and newWidth is 1800 / 1200 * 600 = 900.
     */
    private Bitmap scaleBitmap(final Bitmap image) {
        int newWidth;
        int newHeight;
        if(image.getHeight() > image.getWidth()) {
            newHeight = viewHeight;
            newWidth = (int) ((float) newHeight / image.getHeight() * image.getWidth());
        } else {
            newWidth = viewWidth;
            newHeight = (int) ((float) newWidth / image.getWidth() * image.getHeight());
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
        // createScaledBitmap can hand back the same object when the size is unchanged, so the
        // source is recycled only when a new bitmap was made.
        if(scaledBitmap!=image) {
            image.recycle();
        }
        return scaledBitmap;
    }

    /**
     * A null bitmap is ignored; otherwise it is recycled and a garbage collection is requested.
     */
    public void recycleBitmap(Bitmap src) {
        if (src != null) {
            src.recycle();
            System.gc();
        }
    }

    /**
     * Because savedBackground is static, this recycles the copy shared by every DrawingView
     * instance.
     */
    public void clearSavedBackground() {
        recycleBitmap(savedBackground);
    }

    /**
     * restores the last stroke that was moved to the undone strokes
     */
    public void redo() {
        // Moves the most recently undone stroke back onto the end of strokes, and returns without
        // repainting when nothing has been undone.
        if (undoneStrokes == null || undoneStrokes.size() == 0)
            return;
        strokes.add(undoneStrokes.lastElement());
        undoneStrokes.remove(undoneStrokes.lastElement());
        invalidate();
    }

    /**
     * Drops every stroke and the redo history; the background image is kept.
     */
    public void clearAll() {
        strokes.removeAllElements();
        undoneStrokes.removeAllElements();

        invalidate();
    }

    /**
     * Writes the current drawing cache as an image and returns true. It returns false when an
     * output file can't be opened or the source copy fails.
     */
    public boolean saveDrawing(Context context, final Boolean isFrind,
            final String fileLocation, String fileToSave, final String toName, final Boolean userUnlocked) {

        try {

            // With isFrind false, the output is storageDir + fileToSave + '.' + the extension of
            // fileLocation. For example, fileLocation '/x/photo.jpg' with fileToSave 'edit1' is
            // written as JPEG to storageDir + 'edit1.jpg'.
            if (!isFrind) {

                File dir = new File(MediaUtils.storageDir);
                if (!dir.exists()) {
                    dir.mkdir();
                }

                File fileImage = new File(MediaUtils.storageDir + fileToSave
                        + ".png");

                File fileVideo = new File(MediaUtils.storageDir + fileToSave
                        + "." + FileExtensions.getExtension(fileLocation));

                // An extension containing 'png' selects PNG; any other extension is written as
                // JPEG at quality 100 under that same extension.
                if (FileExtensions.getExtension(fileLocation).contains("png")) {
                    getDrawingCache().compress(
                            Bitmap.CompressFormat.PNG,
                            100,
                            new FileOutputStream(new File(MediaUtils.storageDir
                                    + fileToSave + "."
                                    + FileExtensions.getExtension(fileLocation))));

                } else {
                    getDrawingCache().compress(
                            Bitmap.CompressFormat.JPEG,
                            100,
                            new FileOutputStream(new File(MediaUtils.storageDir
                                    + fileToSave + "."
                                    + FileExtensions.getExtension(fileLocation))));

                }

                // fileVideo has the same path as the file just written, so the media scanner picks
                // up the new image, and observers of the external images URI are then notified.
                MediaUtils.scanMedia(context, fileVideo.getPath().toString());
                context.getContentResolver().notifyChange(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);

                return true;

            } else {

                // Otherwise the source file is first copied by FileCache into the files directory
                // as targetName + '.png'. The drawing is then written beside it as targetName plus
                // the source extension, so with a .png source the drawing overwrites that copy.
                File toCopy = new File(fileLocation);
                // Keeps the file name up to its first dot, so 'photo.edit.jpg' gives 'photo'.
                String name = toCopy.getName().split("\\.", 2)[0];
                String targetName;

                FileCache fileCacheToSave = new FileCache(context);
                try {
                    // A null or empty toName falls back to the source file's name.
                    if (toName == null
                            || (toName != null && toName.equalsIgnoreCase(""))) {
                        targetName = name;
                    } else {
                        targetName = toName;
                    }

                    fileCacheToSave.saveImage(context,
                            toCopy.getAbsolutePath(), targetName);

                    if (FileExtensions.getExtension(fileLocation).contains("png")) {

                        getDrawingCache().compress(
                                Bitmap.CompressFormat.PNG,
                                100,
                                new FileOutputStream(new File(context
                                        .getFilesDir()
                                        + "/"
                                        + targetName
                                        + "."
                                        + FileExtensions.getExtension(fileLocation))));

                    } else {

                        getDrawingCache().compress(
                                Bitmap.CompressFormat.JPEG,
                                100,
                                new FileOutputStream(new File(context
                                        .getFilesDir()
                                        + "/"
                                        + targetName
                                        + "."
                                        + FileExtensions.getExtension(fileLocation))));

                    }

                    return true;

                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtils.debug("onTouchImage", "step catchh == " + e.getMessage());
            return false;
        }

    }

    /**
     * method to undo the last stroke that was done
     */
    public void undo() {
        // Moves the newest stroke onto undoneStrokes so redo can restore it; with no strokes it
        // returns without repainting.
        if (strokes == null || strokes.size() == 0)
            return;
        undoneStrokes.add(strokes.lastElement());
        strokes.remove(strokes.lastElement());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // A new red 8-pixel paint is made on every draw and used for both the background and
            // the strokes.
            Paint linePaint = new Paint();
            linePaint.setColor(Color.RED);
            linePaint.setStrokeWidth(8);

            if (backgroundImage != null) {

                // The background is centered: each offset is half the free space, so a 900-wide
                // bitmap on a 1080-wide canvas starts at x = 90.
                canvas.drawBitmap(backgroundImage,
                        (canvas.getWidth() - backgroundImage.getWidth()) / 2,
                        (canvas.getHeight() - backgroundImage.getHeight()) / 2,
                        linePaint);
            }

            Enumeration<Vector<Point>> remainingStrokes = strokes.elements();
            while (remainingStrokes.hasMoreElements()) {
                Enumeration<Point> remainingPoints = remainingStrokes.nextElement().elements();
                // pointA carries the previous point of the stroke, so each pass draws one segment
                // from it to the next point. A stroke holding a single point draws nothing,
                // because no second point is found.
                Point pointA = null;
                while (remainingPoints.hasMoreElements()) {
                    if (pointA == null) {
                        pointA = remainingPoints.nextElement();
                    }
                    Point pointB = remainingPoints.hasMoreElements() ? remainingPoints.nextElement()
                            : null;
                    if (pointA != null && pointB != null) {
                        canvas.drawLine(pointA.x, pointA.y, pointB.x, pointB.y,
                                linePaint);
                        canvas.drawPoint(pointB.x, pointB.y, linePaint);
                        pointA = pointB;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDraw(canvas);
    }

    /**
     * Ignores the width spec and uses the full display width. Height is the display height minus
     * 20dp, unless the parent fixes it (EXACTLY) or caps it lower (AT_MOST). At density 3 on a
     * 1920-pixel display this is 1920 - 60 = 1860, and an AT_MOST of 1700 gives 1700.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // We just want the view to fill the screen
        try {

            final DisplayMetrics metrics = getContext().getResources()
                    .getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // leave 20dip of the screen height free
            height = height
                    - (int) TypedValue
                    .applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            20,
                            getResources()
                                    .getDisplayMetrics());

            int measureMode = MeasureSpec.getMode(heightMeasureSpec);
            int measureSize = MeasureSpec.getSize(heightMeasureSpec);
            if (measureMode == MeasureSpec.EXACTLY) {
                height = measureSize;
            } else if (measureMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, measureSize);
            }

            // scaleBitmap fits backgrounds to these values.
            viewWidth = width;
            viewHeight = height;

            setMeasuredDimension(width, height);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared unmasked, so only the primary pointer's down, move and up match
        // here; other actions only repaint and fall through to View's handling.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Start of a new line
            if (undoneStrokes.size() > 0) {
                undoneStrokes.removeAllElements();
            }

            currentStroke = new Vector<Point>();
            // The stroke is added to strokes while still empty so that onDraw shows it as it
            // grows.
            strokes.add(currentStroke);

            startX = event.getX();
            startY = event.getY();
            drawing = true;
            Log.d("onTouchImage", "Action_Down: x=" + startX + ", y=" + startY);

            currentStroke.add(new Point((int) event.getX(), (int) event.getY()));

            // Brute force repaint
            invalidate();
            return true;
        case MotionEvent.ACTION_MOVE:
            // A continuation of the ongoing line
            Log.d("onTouchImage", "Action_Move: x=" + event.getX() + ", y="
                    + event.getY());
            // Each move appends one point to the stroke begun by the last ACTION_DOWN.
            currentStroke.add(new Point((int) event.getX(), (int) event.getY()));

            // Brute force repaint
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
            // The end of the line
            drawing = false;
            Log.d("onTouchImage", "Action_Up: x=" + event.getX() + ", y="
                    + event.getY());
            currentStroke.add(new Point((int) event.getX(), (int) event.getY()));
            // The final point is stored before currentStroke is cleared, ending the stroke.
            currentStroke = null;
            invalidate();
            return true;
        default:
            invalidate();
            break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Landscape bitmaps are turned by 90 degrees so the background is portrait or square, then
     * scaled to the view. The passed bitmap is recycled whenever a new bitmap replaces it, so
     * callers should not reuse it.
     */
    public void setBgImage(final Bitmap file) {

        Bitmap image = file;
        if (image.getWidth() > image.getHeight()) {

            image = rotateBitmap(image, 90);
        }

        backgroundImage = scaleBitmap(image);

        System.gc();
        // A copy goes into the static savedBackground, and rotation is reset so the next
        // rotateBitmap starts from 0.
        savedBackground = backgroundImage
                .copy(backgroundImage.getConfig(), true);
        rotation=0;

    }

}
