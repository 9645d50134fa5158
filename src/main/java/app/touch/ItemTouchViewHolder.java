package app.touch;

/**
 * A view holder that shows when it is picked up for a drag and when it is let go.
 */
public interface ItemTouchViewHolder {
    /* called when the item is picked up for a drag or swipe. */
    void onItemSelected();

    /* called when the drag or swipe of the item ends. */
    void onItemClear();
}
