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

    void onMessage(String message);

    /**
     * true while a load is in progress, false when it ends.
     */
    void setLoading(boolean loading);
}
