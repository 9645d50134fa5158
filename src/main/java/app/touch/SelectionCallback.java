package app.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Define a callback that gets executed when an item is selected.
 */
public interface SelectionCallback {
    /* called when an item has been selected. */
    void onItemSelected(RecyclerView.ViewHolder itemViewHolder);
}
