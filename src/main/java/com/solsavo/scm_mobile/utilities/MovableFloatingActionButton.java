/*
 * A floating action button that the user can drag inside its parent and that snaps to the nearer
 * side edge when released. On ACTION_DOWN, onTouch records the finger and its offset to the
 * button. On ACTION_MOVE it moves the button under the finger. On ACTION_UP it reports a click if
 * the finger moved under 10 pixels; otherwise it animates the button to a side edge.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A FloatingActionButton that can be moved via touch/swipe within its parent layout and
 * snaps to either the left or right edge based on its position.
 */
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {
    private float lastRawX;
    private float lastRawY;
    private float offsetX;
    private float offsetY;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchListener();
    }

    private void setupTouchListener() {
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ViewGroup.MarginLayoutParams buttonLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // Keeping the offset between the button and the finger stops the button from
                // jumping to put its corner under the finger; each move adds the offset back to
                // the raw touch point.
                offsetX = view.getX() - lastRawX;
                offsetY = view.getY() - lastRawY;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                final int viewWidth = view.getWidth();
                final int viewHeight = view.getHeight();

                View parentView = (View) view.getParent();
                final int parentWidth = parentView.getWidth();
                final int parentHeight = parentView.getHeight();

                // Calculate new position
                float newX = event.getRawX() + offsetX;
                // Clamps X between the left margin and the parent width less the button width and
                // right margin. The min comes last, so it wins when the parent is too narrow.
                newX = Math.max(buttonLayoutParams.leftMargin, newX);
                newX = Math.min(parentWidth - viewWidth - buttonLayoutParams.rightMargin, newX);

                float newY = event.getRawY() + offsetY;
                newY = Math.max(buttonLayoutParams.topMargin, newY);
                newY = Math.min(parentHeight - viewHeight - buttonLayoutParams.bottomMargin, newY);

                // A zero duration moves the button at once, so it follows the finger.
                view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();
                float upDX = upRawX - lastRawX;
                float upDY = upRawY - lastRawY;

                final long MAX_CLICK_DISTANCE = 10;

                // Both axes must move under 10 pixels. For example, down at (100, 200) and up at
                // (105, 207) gives 5 and 7, so the gesture counts as a click, not a drag.
                if (Math.abs(upDX) < MAX_CLICK_DISTANCE && Math.abs(upDY) < MAX_CLICK_DISTANCE) {
                    return performClick();
                }

                // Snap to the nearest horizontal edge (left or right)
                final int viewWidth = view.getWidth();
                final int viewHeight = view.getHeight();

                View parentView = (View) view.getParent();
                final int parentWidth = parentView.getWidth();
                final int parentHeight = parentView.getHeight();

                int middle = (int) (parentView.getX() + (parentWidth / 2));
                // Compares the button's centre with the parent's middle. With parent X 0 and width
                // 1000, a 100-wide button at X 300 has centre 350, below 500, so it snaps to the
                // left margin.
                int finalX = (int) (view.getX() + (viewWidth / 2)) < middle
                        ? (int) (parentView.getX() + buttonLayoutParams.leftMargin)
                        : (int) (parentView.getX() + parentWidth - viewWidth - buttonLayoutParams.rightMargin);

                // Ensure Y within bounds as well
                float finalY = event.getRawY() + offsetY;
                finalY = Math.max(buttonLayoutParams.topMargin, finalY);
                finalY = Math.min(parentHeight - viewHeight - buttonLayoutParams.bottomMargin, finalY);

                view.animate()
                        .x(finalX)
                        .y(finalY)
                        .setDuration(100)
                        .start();
                return true;
            }
            default:
                // Other actions, such as ACTION_CANCEL, go to the normal touch handling.
                return super.onTouchEvent(event);
        }
    }
}
