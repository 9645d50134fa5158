/*
 * Supplies suggestions for an auto-complete field from a remote lookup. Each time the Filter runs
 * on its worker thread, performFiltering reports the typed text to the optional
 * SearchTextListener, and then searchRemote fetches matches synchronously into fetchedItems.
 * publishResults, on the UI thread, swaps a non-empty result into items and refreshes the rows, or
 * invalidates them when the count is zero. getView shows each item's zip code when searchType is
 * "2" and its name otherwise.
 */
package app.garvavio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.google.gson.reflect.TypeToken;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.NetworkErrorDialog;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.lookup.LookupItem;
import app.async.WebServiceTask;

public class GarvaVioAutoCompleteAdapter extends BaseAdapter implements Filterable {
    /**
     * The rows show this list; it starts as the caller's list and is replaced by each non-empty
     * result.
     */
    private List<LookupItem> items = null;
    private LayoutInflater inflater = null;
    private ItemViewHolder itemViewHolder = null;
    private AutoCompleteFilter autoCompleteFilter = new AutoCompleteFilter();
    /**
     * "2" selects zip code search and display; any other value is sent as the Mode of a city or
     * state search.
     */
    private String searchType = "0";
    private Context context;
    /**
     * May be null, in which case no callback is made.
     */
    private SearchTextListener searchListener = null;
    // Written and read only on the filter's worker thread; items is replaced in publishResults.
    private List<LookupItem> fetchedItems = null;

    public interface SearchTextListener {
        void onSearchTextChanged(String searchText);
    }

    public GarvaVioAutoCompleteAdapter(Context context, List<LookupItem> actvSearchListItems,
                                        String type, SearchTextListener searchListener) {
        this.context = context;
        this.items = actvSearchListItems;
        this.inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.searchType = type;
        this.searchListener = searchListener;
    }

    public String getSearchType() {
        return this.searchType;
    }

    @Override
    public int getCount() {
        // Needs a non-null list from the constructor until a result is published.
        return items.size();
    }

    @Override
    public LookupItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public android.widget.Filter getFilter() {
        return autoCompleteFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Rows are recycled: a row is inflated and tagged with a new holder only when convertView
        // is null; otherwise the stored holder is reused.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.auto_completer_list_item, parent, false);
            itemViewHolder = new ItemViewHolder(rowView);
            rowView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) rowView.getTag();
        }

        if (searchType.equalsIgnoreCase("2"))
            itemViewHolder.setItemText(items.get(position).getZipCode());
        else
            itemViewHolder.setItemText(items.get(position).getName());


        return rowView;
    }

    private class ItemViewHolder {
        private TextView itemTextView = null;

        ItemViewHolder(View v) {
            itemTextView = v.findViewById(R.id.txtAutoCompleteItemView);
        }

        void setItemText(String itemDescription) {
            itemTextView.setText(itemDescription);
        }
    }

    private void searchRemote(String searchStr) {
        try {
            // Without a network, the error dialog is shown and fetchedItems keeps the list that
            // performFiltering set.
            if (AppUtils.isNetworkAvailable(context)) {

                // type "2" searches zip codes, any other type cities or states
                String actionName;
                if (searchType.equalsIgnoreCase("2"))
                    actionName = "SearchZipCodes";
                else
                    actionName = "SearchCityOrStates";

                final WebServiceTask<ArrayList<LookupItem>> lookupTask = new WebServiceTask<ArrayList<LookupItem>>();
                Hashtable<String, Object> queryMap = new Hashtable<>();
                // Zip code searches send only ZipCode, and other searches send Mode and
                // SearchText; both add the saved language code.
                if (!searchType.equalsIgnoreCase("2")) {
                    queryMap.put("Mode", searchType);
                    queryMap.put("SearchText", searchStr);
                } else
                    queryMap.put("ZipCode", searchStr);

                queryMap.put("LanguageCode", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageCodeKey()));
                // The TypeToken lets the response be read as a list of LookupItem.
                java.lang.reflect.Type type = new TypeToken<ArrayList<LookupItem>>() {
                }.getType();
                // The fetched list is kept for publishResults to apply on the UI thread. A null
                // result becomes an empty list so later size() calls work.
                List<LookupItem> result = lookupTask.fetchSync("Dynamic", actionName, "", queryMap, type);
                if (result == null)
                    result = new ArrayList<>();
                fetchedItems = result;

            } else {
                NetworkErrorDialog.showNetworkErrorDialog(context);

            }
        } catch (Exception e) {
            // A failed search is only printed, and fetchedItems keeps the list that
            // performFiltering set.
            e.printStackTrace();
        }


    }

    private class AutoCompleteFilter extends android.widget.Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            SCMUtils.logError("GarvaVioAutoCompleteAdapter", "constraint " + constraint);
            // The callback runs on the filter's worker thread before the search; a null constraint
            // is passed as an empty string.
            if (searchListener != null) {
                String callBackText = "";
                if(constraint != null)
                    callBackText = constraint.toString();
                searchListener.onSearchTextChanged(callBackText);
            }
            // A null constraint returns results with count 0, which publishResults turns into an
            // invalidation.
            if (constraint != null) {
                // Setting the current items first means a skipped or failed search republishes the
                // list already shown.
                fetchedItems = items;
                searchRemote(constraint.toString());
                filterResults.values = fetchedItems;
                filterResults.count = fetchedItems.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            SCMUtils.logError("TAG", "Publish result " + constraint);
            // A zero count leaves items unchanged and only calls notifyDataSetInvalidated.
            if (filterResults != null && filterResults.count > 0) {
                items = (List<LookupItem>) filterResults.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


}
