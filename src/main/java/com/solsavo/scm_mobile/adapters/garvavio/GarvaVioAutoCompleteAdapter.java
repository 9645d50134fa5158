/*
 * Feeds an auto-complete field with suggestions fetched from a remote search service: either city
 * or state names, or zip codes, depending on the mode string given at construction.
 * ItemFilter.performFiltering runs on the filter's worker thread. It first reports the typed text
 * to the optional TextChangeListener, then calls fetchItems and returns fetchedItems.
 * publishResults, on the UI thread, moves a non-empty result into items, which getCount, getItem
 * and getView read. Mode "2" selects zip-code search and zip-code labels, and any other mode
 * searches names.
 */
package com.solsavo.scm_mobile.adapters.garvavio;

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
import com.solsavo.scm_mobile.utilities.ConnectionAlert;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.PrefKeys;
import com.solsavo.scm_mobile.utilities.SharedprefStorage;
import com.solsavo.scm_mobile.utilities.ViewUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import common.AppUtils;
import search.SearchItem;
import webservice.ServiceClient;

public class GarvaVioAutoCompleteAdapter extends BaseAdapter implements Filterable {

	private List items = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private ItemViewHolder holder = null;
	private ItemFilter filter = new ItemFilter();
	/**
	 * Latest service result, shared between fetchItems and performFiltering; it starts as the
	 * constructor's list.
	 */
	private List fetchedItems = null;

	private String searchMode = "0";

	public static interface TextChangeListener {
		public abstract void onTextChanged(String value);

	}

	private TextChangeListener listener = null;

	public GarvaVioAutoCompleteAdapter(Context _context, List _cityList, String _mode, TextChangeListener _listener) {
		context = _context;
		items = _cityList;
		fetchedItems = _cityList;
		inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		searchMode = _mode;
		listener = _listener;
	}


	/**
	 * Called from the Filter's worker thread; only fetchedItems is replaced, and items is updated
	 * in publishResults on the UI thread.
	 */
	private void fetchItems(String _key) {

		try {

			if (!AppUtils.isNetworkAvailable(context)) {
				ConnectionAlert.show(context);
				// Offline, fetchedItems keeps its previous contents, which performFiltering then
				// publishes again.
				return;
			}

			String actionName = getServiceName(searchMode);
			Hashtable params = buildParams(_key, searchMode);

			ServiceClient handler = new ServiceClient();
			// A null reply becomes an empty list below; an exception instead leaves the previously
			// fetched list in place.
			fetchedItems = (List) handler.callService("Dynamic", actionName, "", params, new TypeToken<ArrayList<SearchItem>>() {}.getType());

			if (fetchedItems == null) {
				fetchedItems = new ArrayList<>();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mode "2" sends only ZipCode, while any other mode sends Mode and SearchText; for example,
	 * mode "1" with key "Ah" gives Mode=1 and SearchText=Ah, plus LanguageCode from preferences.
	 */
	private Hashtable buildParams(String _key, String _mode) {

		Hashtable params = new Hashtable();
		if (!_mode.equalsIgnoreCase("2")) {
			params.put("Mode", _mode);
			params.put("SearchText", _key);

		} else {
			params.put("ZipCode", _key);
		}
		params.put("LanguageCode",
				SharedprefStorage.getInstance(GlobalAccess.getInstance().getApplicationContext()).getPreference(PrefKeys.Companion.getLanguageCodeKey()));

		return params;
	}

	/**
	 * A case-insensitive match on "2" picks SearchZipCodes; every other value, including the
	 * default "0", uses SearchCityOrStates.
	 */
	private String getServiceName(String _key) {

		String actionName = "SearchCityOrStates";
		if (_key.equalsIgnoreCase("2")) {
			actionName = "SearchZipCodes";

		}

		return actionName;
	}

	@Override
	public SearchItem getItem(int position) {
		return (SearchItem) items.get(position);
	}

	public String getSearchMode() {
		return searchMode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.auto_completer_list_item, parent, false);
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ItemViewHolder) convertView.getTag();

		}

		// Must agree with getServiceName, since zip-code results are labeled by getZipCode and
		// name results by getName.
		if (searchMode.equalsIgnoreCase("2")) {
			holder.setLabel(((SearchItem) items.get(position)).getZipCode());
		} else {
			holder.setLabel(((SearchItem) items.get(position)).getName());
		}
		return convertView;
	}


	private class ItemFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			ViewUtils.logDebug("GarvaVioAutoCompleteAdapter", "constraint " + constraint);

			// The listener is called on the worker thread, with an empty string when constraint is
			// null.
			if (listener != null) {
				String outputText = "";

				if (constraint != null) {
					outputText = constraint.toString();
				}
				listener.onTextChanged(outputText);
			}

			// Without a constraint nothing is fetched, and results stays at count 0.
			if (constraint != null) {
				fetchItems(constraint.toString());
				results.values = fetchedItems;
				results.count = fetchedItems.size();
			}

			return results;

		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			ViewUtils.logDebug("TAG", "Publish result " + constraint);
			// items is only replaced when something was found, so an empty result keeps the
			// previous suggestions while the view is invalidated.
			if (results != null && results.count > 0) {
				items = (List) results.values;
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();

			}

		}

	}

	private class ItemViewHolder {

		private TextView label = null;

		ItemViewHolder(View rootView) {
			label = (TextView) rootView.findViewById(R.id.txtAutoCompleteItemView);

		}

		void setLabel(String _label) {
			label.setText(_label);
		}
	}

}
