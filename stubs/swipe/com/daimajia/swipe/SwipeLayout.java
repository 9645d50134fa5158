// Stand-in (stubs/swipe) for the swipe-layout library, which the registry does not serve: only the members the app calls.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for AndroidSwipeLayout's SwipeLayout (see stubs/swipe/README.md). The last child is the
 * surface; a view added with {@link #addDrag} lies under it and shows when the surface is dragged
 * away from that edge (left or right).
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum DragEdge {
        Left, Top, Right, Bottom
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private float downX;
    private float startOffset;
    private boolean dragging;
    private boolean open;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        applyOffset(getSurfaceOffset());
    }

    public void addDrag(DragEdge edge, View child) {
        if (child != null) {
            dragViews.put(edge, child);
            child.setVisibility(INVISIBLE);
        }
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** Whether the view under the left edge may be pulled out. */
    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    /** Whether the view under the right edge may be pulled out. */
    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        if (open || getSurfaceOffset() != 0) {
            for (SwipeListener l : listeners) l.onStartClose(this);
            settle(false);
        }
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private float getSurfaceOffset() {
        View surface = getSurfaceView();
        return surface == null ? 0 : surface.getTranslationX();
    }

    /** How far the surface may move: negative for the right edge, positive for the left. */
    private float limitFor(float offset) {
        // Only the Left and Right drag views are handled here, so a view added for Top or Bottom
        // never moves or shows, unlike the library, which supports vertical edges.
        View right = dragViews.get(DragEdge.Right);
        View left = dragViews.get(DragEdge.Left);
        if (offset < 0 && right != null && rightSwipeEnabled) return -right.getWidth();
        if (offset > 0 && left != null && leftSwipeEnabled) return left.getWidth();
        return 0;
    }

    private void applyOffset(float offset) {
        View surface = getSurfaceView();
        if (surface == null) return;
        float limit = limitFor(offset);
        if (limit == 0 || Math.abs(offset) > Math.abs(limit)) offset = limit;
        surface.setTranslationX(offset);
        View right = dragViews.get(DragEdge.Right);
        View left = dragViews.get(DragEdge.Left);
        if (right != null) {
            right.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
            right.setTranslationX(showMode == ShowMode.PullOut ? right.getWidth() + offset : 0);
        }
        if (left != null) {
            left.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            left.setTranslationX(showMode == ShowMode.PullOut ? offset - left.getWidth() : 0);
        }
        for (SwipeListener l : listeners) l.onUpdate(this, (int) offset, 0);
    }

    /**
     * The surface jumps straight to its end position and onOpen or onClose fires at once, while
     * the library slides the surface there over time and reports when it stops.
     */
    private void settle(boolean toOpen) {
        float target = toOpen ? limitFor(getSurfaceOffset()) : 0;
        applyOffset(target);
        open = target != 0;
        for (SwipeListener l : listeners) {
            if (open) l.onOpen(this);
            else l.onClose(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = getSurfaceOffset();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && !dragViews.isEmpty()) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    for (SwipeListener l : listeners) {
                        if (open) l.onStartClose(this);
                        else l.onStartOpen(this);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = getSurfaceOffset();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && !dragViews.isEmpty()) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) applyOffset(startOffset + ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float offset = getSurfaceOffset();
                    // The velocities are always 0 in this stub, while the library passes the real
                    // speed of the release.
                    for (SwipeListener l : listeners) l.onHandRelease(this, 0, 0);
                    float limit = limitFor(offset);
                    settle(limit != 0 && Math.abs(offset) > Math.abs(limit) / 2);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
