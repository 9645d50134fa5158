/*
 * Shows a bitmap fitted and centred in the view, with pinch zoom between minZoom and maxZoom and
 * one-finger dragging that keeps the zoomed content's edges inside the view. setImageBitmap
 * records the bitmap size, and onMeasure derives the fit scale, centring offsets and content size
 * and resets the zoom. The touch listener passes each event to the ScaleGestureDetector first and
 * then handles dragging and taps. ScaleListener changes currentZoom and recomputes transXLimit and
 * transYLimit, which the drag code then uses as clamping bounds. All of these share one Matrix.
 */
package com.solsavo.scm_mobile.application.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    /**
     * The single transform for the image; onMeasure, the drag code and ScaleListener all modify
     * it, and each change is applied through setImageMatrix.
     */
    Matrix matrix = new Matrix();
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Only DRAG lets ACTION_MOVE pan. ScaleListener sets ZOOM, so panning stops during a pinch
     * until the next ACTION_DOWN.
     */
    int touchMode = NONE;
    PointF lastTouchPoint = new PointF();
    PointF startTouchPoint = new PointF();
    float minZoom = 1f;
    float maxZoom = 3f;
    /**
     * Zoom relative to the fitted size, where 1 means fitted; ScaleListener keeps it within
     * [minZoom, maxZoom].
     */
    float currentZoom = 1f;

    float imageWidth;
    float imageHeight;
    float[] matrixValues;
    float viewWidth;
    float viewHeight;
    float offsetX;
    float offsetY;
    /**
     * Size of the fitted bitmap at zoom 1, for example a 540x540 bitmap in a 1080x1920 view gives
     * scale 2, offsetY 420 and content 1080x1080.
     */
    float contentWidth;
    float contentHeight;
    /**
     * How far translation may go negative. For a view 1080 wide with offsetX 0 at zoom 2, this is
     * 2*1080-1080-0 = 1080, so MTRANS_X is kept within [-1080, 0].
     */
    float transXLimit;
    float transYLimit;

    ScaleGestureDetector scaleDetector;
    Context context;

    public TouchImageView(Context context, AttributeSet attr) {
        super(context, attr);
        setup(context);
    }

    private void setup(Context ctx) {
        super.setClickable(true);
        this.context = ctx;
        scaleDetector = new ScaleGestureDetector(ctx, new ScaleListener());

        // This translate is replaced when onMeasure calls setScale.
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees every event first, so ScaleListener can update the zoom before
                // the drag logic. Translation is read before this event changes it.
                scaleDetector.onTouchEvent(event);
                matrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                PointF touchPointAt = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchPoint.set(event.getX(), event.getY());
                        startTouchPoint.set(lastTouchPoint);
                        touchMode = DRAG;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG) {
                            float deltaX = touchPointAt.x - lastTouchPoint.x;
                            float deltaY = touchPointAt.y - lastTouchPoint.y;
                            // Rounded scaled size, used only to decide which axes may pan.
                            float scaledImageWidth = Math.round(contentWidth * currentZoom);
                            float scaledImageHeight = Math.round(contentHeight * currentZoom);
                            // keep the image edges inside the view while dragging
                            if (scaledImageWidth < viewWidth) {
                                // Content narrower than the view cannot pan sideways, and y is
                                // clamped to [-transYLimit, 0]. For example, with y=-100 and
                                // deltaY=150, y+deltaY is 50, so deltaY becomes 100 and y lands at
                                // 0.
                                deltaX = 0.0F;
                                if (y + deltaY > 0.0F) {
                                    deltaY = -y;
                                } else if (y + deltaY < -transYLimit) {
                                    deltaY = -(y + transYLimit);
                                }
                            } else if (scaledImageHeight < viewHeight) {
                                // Mirror case: content shorter than the view pans only
                                // horizontally, clamped to [-transXLimit, 0].
                                deltaY = 0.0F;
                                if (x + deltaX > 0) {
                                    deltaX = -x;
                                } else if (x + deltaX < -transXLimit) {
                                    deltaX = -(x + transXLimit);
                                }
                            } else {
                                // Content larger than the view on both axes is clamped on each
                                // axis separately.
                                if (x + deltaX > 0) {
                                    deltaX = -x;
                                } else if (x + deltaX < -transXLimit) {
                                    deltaX = -(x + transXLimit);
                                }
                                if (y + deltaY > 0) {
                                    deltaY = -y;
                                } else if (y + deltaY < -transYLimit) {
                                    deltaY = -(y + transYLimit);
                                }
                            }
                            matrix.postTranslate(deltaX, deltaY);
                            // Moving the reference point makes each ACTION_MOVE apply only the
                            // movement since the previous event.
                            lastTouchPoint.set(touchPointAt.x, touchPointAt.y);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = NONE;
                        // A release within 3px of the press on both axes counts as a tap and
                        // triggers performClick.
                        int xDiff = (int) Math.abs(touchPointAt.x - startTouchPoint.x);
                        int yDiff = (int) Math.abs(touchPointAt.y - startTouchPoint.y);
                        if (xDiff < 3 && yDiff < 3) performClick();
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Ends dragging so later moves do not pan until a new ACTION_DOWN.
                        touchMode = NONE;
                        break;
                }

                // The matrix is applied after every event; returning true consumes all touches.
                setImageMatrix(matrix);
                invalidate();
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every measure pass rebuilds the matrix from scratch, so any zoom or pan in place is
        // lost.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // fit the bitmap into the view and center it
        float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        currentZoom = 1;

        // Centring margins, for example (1920 - 2*540)/2 = 420 vertically in the example above.
        offsetX = (viewWidth - scale * imageWidth) / 2;
        offsetY = (viewHeight - scale * imageHeight) / 2;
        matrix.postTranslate(offsetX, offsetY);
        contentWidth = viewWidth - 2 * offsetX;
        contentHeight = viewHeight - 2 * offsetY;

        // At zoom 1 with offsetX 0 this gives 1080-1080-0 = 0, so the fitted image cannot pan.
        transXLimit = currentZoom * viewWidth - viewWidth - 2 * offsetX * currentZoom;
        transYLimit = currentZoom * viewHeight - viewHeight - 2 * offsetY * currentZoom;
        setImageMatrix(matrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A null bitmap leaves the previous size in place for onMeasure.
        if (bm != null) {
            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();
        }
    }

    public void setMaxZoom(float x) {
        // Takes effect only in later onScale calls; it does not re-clamp the current zoom.
        maxZoom = x;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The per-event factor is limited to [0.95, 1.05], so a raw 1.2 becomes 1.05 and zoom
            // changes gradually.
            float scaleFactor = (float)Math.min(Math.max(.95f, detector.getScaleFactor()), 1.05);
            float origScale = currentZoom;
            currentZoom *= scaleFactor;
            // The factor is recomputed so the matrix lands exactly on the limit. For example, zoom
            // 2.9 times 1.05 gives 3.045, so zoom becomes 3 and the factor becomes 3/2.9, about
            // 1.0345.
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                scaleFactor = maxZoom / origScale;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                scaleFactor = minZoom / origScale;
            }

            transXLimit = currentZoom * viewWidth - viewWidth - 2 * offsetX * currentZoom;
            transYLimit = currentZoom * viewHeight - viewHeight - 2 * offsetY * currentZoom;
            // While either scaled dimension still fits inside the view, scaling is about the view
            // centre; otherwise it is about the pinch focus.
            if (contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight) {
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2 , viewHeight / 2);
                // Zooming out shrinks the limits, so translation is pulled back inside them; only
                // the axis that can pan is checked.
                if (scaleFactor < 1) {
                    matrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];
                    if (scaleFactor < 1) {
                        float scaledImageWidth = Math.round(contentWidth * currentZoom);
                        if (scaledImageWidth < viewWidth) {
                            if (y < -transYLimit)
                                matrix.postTranslate(0, -(y + transYLimit));
                            else if (y > 0)
                                matrix.postTranslate(0, -y);
                        } else {
                            if (x < -transXLimit)
                                matrix.postTranslate(-(x + transXLimit), 0);
                            else if (x > 0)
                                matrix.postTranslate(-x, 0);
                        }
                    }
                }
            } else {
                // Scaling about the focus can push either edge inward, so on zoom-out both axes
                // are clamped against the new limits.
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                matrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                if (scaleFactor < 1) {
                    if (x < -transXLimit)
                        matrix.postTranslate(-(x + transXLimit), 0);
                    else if (x > 0)
                        matrix.postTranslate(-x, 0);

                    if (y < -transYLimit)
                        matrix.postTranslate(0, -(y + transYLimit));
                    else if (y > 0)
                        matrix.postTranslate(0, -y);
                }
            }

            // Returning true tells the detector the change was handled, so the next factor is
            // measured from this event.
            return true;
        }
    }
}
