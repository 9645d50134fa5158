/*
 * Callback that receives a loaded batch of listing items together with search results, a
 * more-items flag and a route.
 */
package app.listing;

import app.directions.ListingItem;
import app.directions.SearchResult;
import app.directions.DirectionsRoute;

import java.util.ArrayList;

/**
 * Callback for loaded {@link ListingItem}s.
 */
public interface ItemsCallback {

    void onItemsLoaded(
            ArrayList<ListingItem> items, ArrayList<SearchResult> mSearchResult, boolean hasMoreItems, DirectionsRoute route);

}
