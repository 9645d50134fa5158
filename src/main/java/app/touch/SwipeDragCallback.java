package app.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeDragCallback extends ItemTouchHelper.Callback {

    private final ItemTouchAdapter adapter;

    public SwipeDragCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    // Selection state changed: a non-idle state marks the item as active
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only non-idle states reach onItemSelected; the idle state goes straight to super.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Holders that are not an ItemTouchViewHolder get no select or clear callback, but clearView still
            // resets their alpha.
            if(viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder compareTypeItem = (ItemTouchViewHolder) viewHolder;
                compareTypeItem.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    // Item swiped away
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is ignored, so a swipe to START or END both dismiss.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());// Get current index of item in adaptor(stack)
    }

    // Interaction finished: restore the item view and notify the adapter
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Needed because onChildDraw lowers alpha during a swipe, and a reused view would otherwise stay
        // faded.
        viewHolder.itemView.setAlpha(1.0F);
        if(viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder compareTypeItem = (ItemTouchViewHolder) viewHolder;
            compareTypeItem.onItemClear();
        }
        adapter.onDragFinished();
    }

    // Movement flags: grids drag in all directions without swipe, lists drag vertically and swipe horizontally
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            // Swipe flags of 0 mean onSwiped never fires for grids.
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    // While swiping, fade the item out as it moves horizontally
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Example: width 400 and dX -100 give alpha 0.75; at |dX| equal to the width it
            // reaches 0.
            final float alpha = 1.0F - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // Translation is set here because super.onChildDraw is skipped for swipes.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    // Moves are only allowed between items of the same type
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false rejects the move and the adapter is not told.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // The adapter's return value is ignored; once the types match, this always reports true.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());// Get current index of item in adaptor(stack)
        return true;
    }

    // Long-press drag and swipe are both enabled
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
