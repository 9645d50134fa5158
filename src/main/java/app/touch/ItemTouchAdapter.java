package app.touch;

/**
 * The boolean returned by onItemMove is ignored by SwipeDragCallback, which decides on its own.
 */
public interface ItemTouchAdapter {
    /* called when an item has been dismissed by swipe. */
    void onItemDismiss(int position);
    /* called when an item has been dragged far enough to trigger a move.*/
    boolean onItemMove(int fromPosition, int toPosition);
    /* called when an item has been dropped after dragging. */
    void onDragFinished();
}
