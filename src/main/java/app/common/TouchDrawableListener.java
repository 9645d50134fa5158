/*
 * Reacts when a finger goes down on one compound drawable of a TextView. The drawable is taken
 * once, in the constructor. onTouch passes its bounds and the slop to the subclass's
 * isTouchOnDrawable, and on a hit returns the result of onDrawableTouch. RightDrawableListener
 * supplies the hit test for the right-hand drawable.
 */
package app.common;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class TouchDrawableListener implements View.OnTouchListener {

    /**
     * index must be 0 to 3. An empty slot leaves drawable null, and the listener then never
     * handles a touch.
     */
    public TouchDrawableListener(TextView textView, int index, int slop){
        this.slop = slop;
        final Drawable [] drawables = textView.getCompoundDrawables();
        if (drawables != null && drawables.length == 4){
            // 0 = left, 1 = top, 2 = right, 3 = bottom
            drawable = drawables[index];
        }
    }
    public TouchDrawableListener(TextView textView, int index) {
        // A default slop of 10 pixels widens the hit area on each side.
        this(textView, index, 10);
    }

    /**
     * Field initializers run before any constructor body, so this null never overwrites the
     * drawable set above.
     */
    private Drawable drawable = null;
    private final int slop;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is checked. Returning false lets the view process the event itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null){
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            final Rect bounds = drawable.getBounds();
            if (isTouchOnDrawable(x, y, v, bounds, slop) == true){
                return onDrawableTouch();
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    public abstract boolean isTouchOnDrawable(int x, int y, View v, Rect bounds, int slop);

    public abstract boolean onDrawableTouch();

    public static abstract class RightDrawableListener extends TouchDrawableListener {

        public RightDrawableListener(TextView textView) {
            super(textView, 2);
        }

        @Override
        public boolean isTouchOnDrawable(int x, int y, View v, Rect bounds, int slop) {
            // The hit area spans the drawable's width left of the right padding, plus slop on each
            // side, and the full padded height plus slop. Example: width 300, paddingRight 20, a
            // drawable 40 wide and slop 10 give x from 230 to 290.
            if (x >= (v.getWidth() - v.getPaddingRight() - bounds.width() - slop) && x <= (v.getWidth() - v.getPaddingRight() + slop)
                    && y >= v.getPaddingTop() - slop && y <= (v.getHeight() - v.getPaddingBottom() + slop)) {
                return true;
            }
            else {
                return false;
            }
        }
    }
}
