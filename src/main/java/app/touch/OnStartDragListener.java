package app.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Define a callback that gets executed when an item starts being dragged.
 */
public interface OnStartDragListener {
    /* called when an item has been picked up for dragging. */
    void onStartDrag(RecyclerView.ViewHolder itemViewHolder);
}
