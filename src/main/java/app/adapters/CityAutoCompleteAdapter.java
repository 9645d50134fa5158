/*
 * Supplies city suggestions to an autocomplete field, fetching matches from a web service as the
 * user types. The framework runs CityFilter.performFiltering off the main thread. It first reports
 * the typed text to the OnCitySelectedListener, then fetchCities makes the request and leaves its
 * list in fetchedCities. publishResults, on the main thread, either swaps that list into cities
 * and refreshes the dropdown, or invalidates the dropdown and shows a toast when nothing matched.
 * getCount, getItem and getView all read cities, which holds the initial list or the last
 * non-empty result.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.ggl.gujaratgas.R;
import com.google.gson.reflect.TypeToken;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.NetworkErrorDialog;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.async.WebServiceTask;
import city.CityItem;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CityAutoCompleteAdapter extends BaseAdapter implements Filterable {
    private List<CityItem> cities = null;
    private Context context;

    private LayoutInflater mInflater = null;
    private CityItemViewHolder mHolder = null;

    private CityFilter mCityFilter = new CityFilter();

    /**
     * Replaced by the constructor's value, but the request never uses it, since getCityRequestType
     * returns the same type for any code.
     */
    private String cityCode = "0";
    private OnCitySelectedListener cityListener = null;
    // Written and read only on the filter's worker thread; cities is replaced in publishResults.
    private List<CityItem> fetchedCities = null;

    public CityAutoCompleteAdapter(Context context, List<CityItem> cities,
                                   String cityCode, OnCitySelectedListener cityListener) {
        this.context = context;
        this.cities = cities;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cityCode = cityCode;
        this.cityListener = cityListener;
    }

    private class CityItemViewHolder {
        private TextView cityNameTextView = null;
        CityItemViewHolder(View view) {
            cityNameTextView = view
                    .findViewById(R.id.txtAutoCompleteItemView);
        }

        void setCityName(String name) {
            cityNameTextView.setText(name);
        }
    }

    public interface OnCitySelectedListener {
        void onCitySelected(String enteredText);
    }

    private class CityFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            SCMUtils.logError("GarvaVioAutoCompleteAdapter", "constraint " + constraint);
            // The listener hears every constraint before the fetch, with a null constraint
            // reported as an empty string.
            if (cityListener != null) {
                String text = "";
                if (constraint != null) {
                    text = constraint.toString();
                }
                cityListener.onCitySelected(text);
            }

            if (constraint != null) {
                // Seeding fetchedCities with the current list means that a fetch skipped while
                // offline, or one that throws, publishes the list already shown.
                fetchedCities = cities;
                fetchCities(constraint.toString());

                filterResults.values = fetchedCities;
                filterResults.count = fetchedCities.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            SCMUtils.logError("TAG", "Publish result " + constraint);
            // With no results, cities keeps its old list and the view is only invalidated. The
            // toast is skipped when the constraint is null or empty, such as when the field is
            // cleared.
            if (results == null || results.count <= 0) {
                notifyDataSetInvalidated();
                if (!TextUtils.isEmpty(constraint)) {
                    Toast.makeText(GlobalAccess.getInstance().getApplicationContext(),
                            "No Matching City Found.", Toast.LENGTH_LONG).show();
                }
            } else if (results != null && results.count > 0) {
                cities = (List<CityItem>) results.values;
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Keeps the response for publishResults, or an empty list when the response is null, so
     * getCount never sees null after a fetch.
     */
    private void fetchCities(String constraint) {

        try {
            if (AppUtils.isNetworkAvailable(context)) {
                String cityRequestType = getCityRequestType(cityCode);
                WebServiceTask<List<CityItem>> webServiceTask = new WebServiceTask<>();

                // The request runs on the filter's worker thread. The TypeToken gives
                // ArrayList<CityItem> as the expected result type.
                fetchedCities = webServiceTask.fetchSync("Dynamic", cityRequestType, "", buildCityRequestParams(constraint, cityCode), new TypeToken<ArrayList<CityItem>>() {}.getType());
                if (fetchedCities == null) {
                    // Initialize the city list.
                    fetchedCities = new ArrayList<CityItem>();
                }
            } else {
                NetworkErrorDialog.showNetworkErrorDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the typed text and the saved language code go into the table, and the cityCode argument
     * is ignored. Hashtable rejects null values, so a null language code makes put throw, and
     * fetchCities catches and logs that.
     */
    private Hashtable buildCityRequestParams(String searchText, String cityCode) {
        Hashtable params = new Hashtable();
        params.put("CityName", searchText);
        params.put("LanguageCode", AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.Companion.getLanguageCodeKey()));
        return params;
    }

    @Override
    public CityItem getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay the same across result swaps.
        return position;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Filter getFilter() {
        return mCityFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard view reuse: a new row stores its holder in its tag, and a recycled row takes
        // the holder back from it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.auto_completer_list_item,
                    parent, false);
            convertView.setTag(mHolder = new CityItemViewHolder(convertView));
        } else {
            mHolder = (CityItemViewHolder) convertView.getTag();
        }

        // Set the text accordingly
        mHolder.setCityName(cities.get(position).getCityName());
        return convertView;
    }

    private String getCityRequestType(String code) {
        return "SearchCityName";
    }
}
