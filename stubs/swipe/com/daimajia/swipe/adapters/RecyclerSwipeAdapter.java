// Stand-in (stubs/swipe) for the swipe-layout library, which the registry does not serve: only the members the app calls.
package com.daimajia.swipe.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for AndroidSwipeLayout's RecyclerSwipeAdapter (see stubs/swipe/README.md): a
 * RecyclerView adapter whose rows hold a SwipeLayout; in Single mode opening one row closes the
 * others.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Rows swipe independently by default here, unlike the library, whose default mode is Single.
     */
    private Attributes.Mode mode = Attributes.Mode.Multiple;
    private final Set<SwipeLayout> openLayouts = new HashSet<>();

    /** The id of the SwipeLayout in the row at this position. */
    public abstract int getSwipeLayoutResourceId(int position);

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        View view = holder.itemView.findViewById(getSwipeLayoutResourceId(position < 0 ? 0 : position));
        if (view instanceof SwipeLayout && view.getTag(getSwipeLayoutResourceId(0)) == null) {
            final SwipeLayout layout = (SwipeLayout) view;
            layout.setTag(getSwipeLayoutResourceId(0), Boolean.TRUE);
            layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                public void onStartOpen(SwipeLayout l) {
                    if (mode == Attributes.Mode.Single) {
                        for (SwipeLayout other : new HashSet<>(openLayouts)) {
                            if (other != l) other.close();
                        }
                    }
                }

                public void onOpen(SwipeLayout l) {
                    openLayouts.add(l);
                }

                public void onStartClose(SwipeLayout l) {
                }

                public void onClose(SwipeLayout l) {
                    openLayouts.remove(l);
                }

                public void onUpdate(SwipeLayout l, int leftOffset, int topOffset) {
                }

                public void onHandRelease(SwipeLayout l, float xvel, float yvel) {
                }
            });
        }
    }
}
