package app.listing;

import app.directions.ListingItem;
import app.directions.SearchResult;

import java.util.ArrayList;

/**
 * Listener for listing updates.
 */
public interface ItemListener {

    /**
     * position is the item's index in the list; expanded is its new expanded state.
     */
    void onItemChanged(ListingItem item, int position, boolean expanded);

    void onRefresh();

    void onListLoaded(ArrayList<SearchResult> searchResult);

    void onFilterRequested(String viewType);

    /**
     * Shows or hides the host's search action.
     */
    void setSearchIconVisible(boolean visible);
}
