/*
 * Backs an auto-complete list of city names fetched from a remote search service as the user
 * types. CityFilter.performFiltering runs on the filter's worker thread, calls fetchCities, and
 * hands back whatever fetchedCities then holds. publishResults, on the UI thread, swaps that list
 * into cities, which getCount, getItem and getView read. The volatile fetchedCities is the
 * hand-off between fetching and filtering, and both lists start as the one passed to the
 * constructor.
 */
package com.solsavo.scm_mobile.adapters;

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
import com.solsavo.scm_mobile.utilities.ConnectionAlert;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.PrefKeys;
import com.solsavo.scm_mobile.utilities.SharedprefStorage;
import com.solsavo.scm_mobile.utilities.ViewUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import common.AppUtils;
import search.CityItem;
import webservice.ServiceClient;

public class FootprintCityFilterAdapter extends BaseAdapter implements Filterable {

	private List cities = null;
	/**
	 * Last fetched list; volatile so a write made during one filtering run is visible to later
	 * reads on other threads.
	 */
	private volatile List fetchedCities = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private CityViewHolder holder = null;
	private CityFilter filter = new CityFilter();

	private String searchType = "0";

	/**
	 * _listener is accepted but not stored; _mode is kept as searchType, though the request built
	 * below does not depend on it.
	 */
	public FootprintCityFilterAdapter(Context _context, List _cityList, String _mode, CityListener _listener) {
		context = _context;
		cities = _cityList;
		fetchedCities = _cityList;
		inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		searchType = _mode;
	}


	/**
	 * Runs on the Filter's worker thread; stores the result in fetchedCities, and publishResults
	 * applies it to cities on the UI thread.
	 */
	private void fetchCities(String key) {

		try {

			if (!AppUtils.isNetworkAvailable(context)) {
				ConnectionAlert.show(context);
				// Offline, fetchedCities keeps its previous contents, so the old suggestions are
				// published again.
				return;
			}

			String actionName = getServiceName(searchType);
			Hashtable params = buildParams(key, searchType);

			ServiceClient handler = new ServiceClient();
			// The service is asked for a list of CityItem; a thrown exception is caught below and
			// leaves fetchedCities as it was.
			List result = (List) handler.callService("Dynamic", actionName, "", params, new TypeToken<ArrayList<CityItem>>() {}.getType());

			if (result == null) {
				result = new ArrayList();
			}

			fetchedCities = result;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * _mode is unused; the request always carries the typed text as CityName plus the language
	 * code saved in preferences, so typing "Sur" sends CityName=Sur.
	 */
	private Hashtable buildParams(String _key, String _mode) {

		Hashtable params = new Hashtable();

		params.put("CityName", _key);
		params.put("LanguageCode", SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getPreference(PrefKeys.Companion.getLanguageCodeKey()));

		return params;
	}

	/**
	 * Returns SearchCityName whatever _key is.
	 */
	private String getServiceName(String _key) {

		String actionName = "SearchCityName";

		return actionName;
	}

	@Override
	public CityItem getItem(int position) {
		return (CityItem) cities.get(position);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	public static interface CityListener {
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.auto_completer_list_item, parent, false);
			holder = new CityViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();

		}

		// holder is a single shared field, reassigned for every row just before use.
		holder.setLabel(((CityItem) cities.get(position)).getCityName());

		return convertView;
	}


	private class CityFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			ViewUtils.logDebug("GarvaVioAutoCompleteAdapter", "constraint " + constraint);

			// A null constraint leaves results empty (count 0, values null), so publishResults
			// invalidates the list without showing a toast.
			if (constraint != null) {
				fetchCities(constraint.toString());
				List found = fetchedCities;
				results.values = found;
				results.count = found.size();
			}

			return results;

		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			ViewUtils.logDebug("TAG", "Publish result " + constraint);
			// cities is replaced even by an empty list, so a search with no matches clears the
			// suggestions; only a null values field keeps the old ones.
			if (results != null && results.values != null) {
				cities = (List) results.values;
			}
			if (results != null && results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
				// For example, typing "Xyz" with no match gives count 0, so the list is
				// invalidated and the toast appears; a null or empty constraint skips the toast.
				if (!TextUtils.isEmpty(constraint)) {
					Toast.makeText(GlobalAccess.getInstance().getApplicationContext(), "No Matching City Found.", Toast.LENGTH_LONG).show();
				}

			}

		}

	}

	private class CityViewHolder {

		private TextView label = null;

		CityViewHolder(View rootView) {
			label = (TextView) rootView.findViewById(R.id.txtAutoCompleteItemView);

		}

		void setLabel(String _label) {
			label.setText(_label);
		}
	}

}
