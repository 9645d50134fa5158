/*
 * Shows payment locations as a searchable list and hands map and detail requests to the host
 * activity through PaymentLocationListener. Records come first from the local database. When none
 * are stored, or AppUtils.isModuleExist("9") is false, the signed-in flow asks the web service by
 * utility code. The pre-login flow instead asks for location permission, reads the GPS position,
 * reverse-geocodes it to postcodes in GeocodeTask and queries by the first postcode. Service
 * replies come back through ResponseListener: onResponseParsed fills the adapter, and onCodeResult
 * retries a failed pre-login postcode query once without a postcode.
 */
package com.solsavo.scm_mobile.login.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.webservice.UserServiceApi;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.common.FragmentRef;
import app.common.PermissionActivity;
import app.common.PermissionCallback;
import app.config.ErrorMessages;
import app.entity.ReadingRecord;
import listeners.CoordinatesListener;
import app.login.LoginResponseParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;
import webservice.WebServices;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.GpsTracker;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Implements PermissionCallback so BaseActivity.requestPermissions can report the permission
 * outcome here, and ResponseListener so UserServiceApi delivers parsed replies to this fragment.
 */
public class PaymentLocation__List extends Fragment implements SearchView.OnQueryTextListener, PermissionCallback, ResponseListener {

    /**
     * Set in onAttach from the host activity and cleared in onDetach, so it is only usable while
     * the fragment is attached.
     */
    PaymentLocationListener listener;
    LinearLayout listContainer;


    /**
     * Filled in onCreate from the language-code preference and passed to every getTextByKey lookup
     * and service call in this fragment.
     */
    String userId;


    /**
     * The presenter.
     */
    private UserServiceApi presenter;

    public TextView listIcon, searchIcon;
    public TextView listViewTab, mapViewTab;
    GlobalAccess globalAccess;
    AppPreferences preferences;
    LinearLayout mapContainer, searchLayout;

    /**
     * Filled from the ML_Setting_Seg_List_Map text. When that value holds a comma, it supplies the
     * two tab captions.
     */
    String settingValue = "";
    String settingTitle = "";
    String settingSubtitle = "";


    private ArrayList<ReadingRecord> locations;
    private LocationAdapter adapter;
    ListView listView;
    ScmDBHelper dbHelper = null;


    String zipCode = "";
    GpsTracker locationHelper;
    double latitude;
    double longitude;
    SearchView searchView;
    boolean isPreLoginMode;
    /**
     * Counts postcode queries sent in pre-login mode. onCodeResult checks it so that only the
     * first failure gets a retry without a postcode.
     */
    private int requestCount = 0;
    private ProgressBar progressBar;
    int pendingCount = 0;

    private void loadLocations() {

        // Pre-login reads rows stored under key "0"; signed-in reads rows stored under the saved
        // utility code.
        locations = dbHelper.getItemsByKey(isPreLoginMode ? "0" : preferences.getString(AppConstants.Companion.utilityCodeKey()));
        // Cached rows are shown only when the module check also passes. Otherwise the code falls
        // through to fetching, even if rows exist.
        if (locations != null && locations.size() > 0 && AppUtils.isModuleExist("9")) {
            adapter = new LocationAdapter(getActivity(), locations);
            listView.setAdapter(adapter);
            listView.invalidate();
        } else {
            if (isPreLoginMode) {

                try {
                    // When requestPermissions returns true, the GPS path starts here. Otherwise
                    // onPermissionGranted starts it, or onPermissionDenied sends a query without a
                    // postcode.
                    if (((BaseActivity) getActivity()).requestPermissions(getActivity(), new String[]{AppConstants.Companion.locationPermission()}, PaymentLocation__List.this, "", new FragmentRef(null, PermissionActivity.RequestType.Current_LoCATION))) {
                        // Each onCoordinates call stores the fix and starts a new GeocodeTask for
                        // it.
                        locationHelper = GpsTracker.getInstance(getActivity(), new CoordinatesListener() {
                            @Override
                            public void onCoordinates(Double latitude, Double Longitude) {
                                PaymentLocation__List.this.latitude = latitude;
                                PaymentLocation__List.this.longitude = Longitude;

                                LogUtils.debug("PaymentLocation__List", "payment location lat long : " + PaymentLocation__List.this.latitude + " " + PaymentLocation__List.this.longitude);

                                new GeocodeTask(PaymentLocation__List.this.latitude, PaymentLocation__List.this.longitude).execute();
                            }
                        });
                        locationHelper.connectClient();
                        // With a last-known position, geocoding starts at once. Without one, a
                        // loader is shown while waiting for onCoordinates.
                        if (locationHelper.hasLocation()) {
                            latitude = locationHelper.getLatitude();
                            longitude = locationHelper.getLongitude();
                            LogUtils.debug("PaymentLocation__List", "payment location lat long : " + latitude + " " + longitude);
                            new GeocodeTask(latitude, longitude).execute();
                        } else {
                            ProgressDialogManager.showLoading(getActivity());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!isPreLoginMode) {
                    ProgressDialogManager.showLoading(getActivity());
                    // The reply comes back to onResponseParsed or onCodeResult under
                    // PAYMENT_LOCATION_TAG.
                    presenter.getPaymentLocations("PAYMENT_LOCATION_TAG", userId, preferences.getString(AppConstants.Companion.utilityCodeKey()));
                }


            }
        }


    }

    private void setupSearch() {

        try {
            // Keeps the field expanded with submit enabled. clearFocus leaves it unfocused when
            // the screen opens.
            searchView.setIconifiedByDefault(false);

            searchView.setOnQueryTextListener(this);
            searchView.setSubmitButtonEnabled(true);
            searchView.setQueryHint(dbHelper.getTextByKey(getString(R.string.Payment_location_search), userId));
            searchView.clearFocus();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCodeResult(String errorCode, String errorDescription, int caseType) {
        ProgressDialogManager.dismissLoading();
        // A no-internet code shows the network error and skips the retry, whatever requestCount
        // holds.
        if (errorCode.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        } else {
            // Trace: the first postcode query sets requestCount to 1. If it fails, the count
            // becomes 2 and a query with an empty postcode is sent. A second failure finds 2 and
            // shows the alert. The signed-in path never raises the count, so its failures alert at
            // once.
            if (isPreLoginMode && requestCount == 1) {
                requestCount++;
                ProgressDialogManager.showLoading(getActivity());
                presenter.getPaymentLocationsByZip("PAYMENT_LOCATION_TAG", userId, "");
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), errorCode);

            }
        }

    }

    @Override
    public void onJsonError(JSONException e, String errorMsg) {
        ((BaseActivity) getActivity()).hideLoader();
    }

    @Override
    public void onMessage(String message, String tag) {
        ((BaseActivity) getActivity()).hideLoader();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSettingsOpen(FragmentRef requestId) {

    }

    @Override
    public void onPermissionDenied(FragmentRef requestId) {
        ((BaseActivity) getActivity()).showLoader();
        // requestCount is not raised here, so if this query fails, onCodeResult shows the alert
        // instead of retrying.
        presenter.getPaymentLocationsByZip("PAYMENT_LOCATION_TAG", userId, "");
    }

    @Override
    public void onResponseParsed(ServiceResult serviceResult, String tag) throws JSONException {
        ((BaseActivity) getActivity()).hideLoader();
        // Only successful results that carry a tag are handled; anything else just hides the
        // loader.
        if (serviceResult != null && tag != null && serviceResult.isSucceeded()) {
            if (tag.equals("PAYMENT_LOCATION_TAG")) {
                // The parsed data replaces any cached rows, and a fresh adapter is built, so any
                // earlier filter is dropped.
                locations = (ArrayList<ReadingRecord>) serviceResult.getData();

                if (locations != null && locations.size() > 0) {
                    adapter = new LocationAdapter(getActivity(), locations);
                    listView.setAdapter(adapter);
                    listView.invalidate();
                } else {
                    AppUtils.showAlertWithUpdate(getActivity(), dbHelper.getTextByKey(getString(R.string.Billing_PaymentLocation_NoData), userId));
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.error("PaymentLocation__List", "activity results" + resultCode);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            // Until a list has loaded there is no adapter and typing does nothing. After that,
            // every keystroke re-runs the filter.
            if (adapter != null && locations != null && locations.size() > 0) {
                adapter.getFilter().filter(newText);
                LogUtils.debug("PaymentLocation__List", "character search : " + newText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        try {
            if (searchView != null && !searchView.toString().equalsIgnoreCase("")) {
                AppConstants.Companion.hideKeyboard(getActivity());
                // An empty adapter means the last published filter matched nothing. The %@ marker
                // in the not-found text is replaced by the submitted query.
                if (adapter != null && adapter.isEmpty()) {
                    AppUtils.showConfirmDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message), userId), dbHelper.getTextByKey(getString(R.string.Common_Key_Not_Found), userId).replace("%@", query), 1, dbHelper.getTextByKey(getString(R.string.Common_OK), userId), "");
                }
            } else {
                AppUtils.showConfirmDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message), userId), dbHelper.getTextByKey("ML_Outages_ErrMsg_EnterCityZip", userId), 1, dbHelper.getTextByKey("ML_Others_Span_OK", userId), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException unless the host implements PaymentLocationListener, as
        // PaymentLocationActivity does.
        listener = (PaymentLocationListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            preferences = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            userId = preferences.getString(AppConstants.Companion.languageCodeKey());
            presenter = new UserServiceApi(new LoginResponseParser(), this);
            // Reads the same intent extra as the host activity, so both agree on the mode.
            isPreLoginMode = getActivity().getIntent().getBooleanExtra("prelogin", false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_paylocation_list, container, false);
        try {
            mapContainer = fragmentView.findViewById(R.id.li_mapview);
            listContainer = fragmentView.findViewById(R.id.li_listview);
            searchLayout = fragmentView.findViewById(R.id.searchlayout);
            progressBar = fragmentView.findViewById(R.id.ProgressBar);
            listView = fragmentView.findViewById(R.id.lv_paylocation_detail);
            listViewTab = fragmentView.findViewById(R.id.tv_listview);
            mapViewTab = fragmentView.findViewById(R.id.tv_mapview);
            searchView = fragmentView.findViewById(R.id.sv_message);
            // These icons belong to the activity's top bar, not to this fragment's layout, so they
            // are found through getActivity().
            searchIcon = getActivity().findViewById(R.id.iv_searchicon);
            listIcon = getActivity().findViewById(R.id.iv_listview);
            searchIcon.setVisibility(View.VISIBLE);
            listIcon.setVisibility(View.VISIBLE);
            listIcon.setText(getResources().getString(R.string.scm_location_pin_dark_old));

            settingValue = dbHelper.getTextByKey("ML_Setting_Seg_List_Map", userId);
            // Example: "List,Map" sets the tab captions to List and Map. A value without a comma
            // leaves the layout's own captions.
            if (!settingValue.equalsIgnoreCase("") && settingValue.contains(",")) {
                String[] items = settingValue.split(",");
                settingTitle = items[0];
                settingSubtitle = items[1];
                listViewTab.setText(settingTitle);
                mapViewTab.setText(settingSubtitle);
            }
            setupSearch();
            // Must run after the view lookups above, because it sets the adapter on listView.
            loadLocations();


            listIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes whatever list is loaded when the icon is clicked, which can be null
                    // before any load finishes.
                    listener.openMap(locations);
                }
            });
            // The Map segment opens the map as the header's map icon does; List is this screen.
            mapContainer.setOnClickListener(v -> listIcon.performClick());
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon toggles the search panel. Closing calls setQuery("", true), which
                    // runs onQueryTextChange with an empty query and brings back the full list.
                    if (!searchLayout.isShown()) {
                        searchLayout.setVisibility(View.VISIBLE);
                        AppConstants.Companion.showKeyboard(getActivity());
                        searchView.setQuery("", false);
                        searchView.setIconified(true);
                        searchView.setFocusable(true);
                        searchView.requestFocusFromTouch();
                    } else {
                        searchLayout.setVisibility(View.GONE);
                        AppConstants.Companion.hideKeyboard(getActivity());
                        searchView.setQuery("", true);
                        searchView.setIconified(false);
                        searchView.setFocusable(false);
                        searchView.clearFocus();

                    }
                }
            });
            globalAccess.translateViewGroup((ViewGroup) fragmentView);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return fragmentView;
    }

    @Override
    public void onPermissionGranted(FragmentRef requestId) {
        // Handles only the location request made by loadLocations. The GPS steps repeat the
        // pre-login path there.
        if (requestId.getCallback() == PermissionActivity.RequestType.Current_LoCATION) {
            locationHelper = GpsTracker.getInstance(getActivity(), new CoordinatesListener() {
                @Override
                public void onCoordinates(Double latitude, Double Longitude) {
                    PaymentLocation__List.this.latitude = latitude;
                    PaymentLocation__List.this.longitude = Longitude;

                    LogUtils.debug("PaymentLocation__List", "payment location lat long : " + PaymentLocation__List.this.latitude + " " + PaymentLocation__List.this.longitude);

                    new GeocodeTask(PaymentLocation__List.this.latitude, PaymentLocation__List.this.longitude).execute();

                }
            });
            locationHelper.connectClient();
            if (locationHelper.hasLocation()) {
                latitude = locationHelper.getLatitude();
                longitude = locationHelper.getLongitude();
                LogUtils.debug("PaymentLocation__List", "payment location lat long : " + latitude + " " + longitude);
                new GeocodeTask(latitude, longitude).execute();

            } else {
                ProgressDialogManager.showLoading(getActivity());
            }
        }
    }

    /**
     * The Adapter for displaying PaymentLocation Details data on List.
     */

    public class LocationAdapter extends BaseAdapter implements Filterable {

        /**
         * allLocations is the full list that every filter pass searches; displayedLocations is
         * what getCount and getItem expose. The constructor points both at the same list, and
         * publishResults later replaces only displayedLocations.
         */
        ArrayList<ReadingRecord> allLocations = new ArrayList<ReadingRecord>();
        ArrayList<ReadingRecord> displayedLocations = new ArrayList<ReadingRecord>();
        private Context context;
        private LocationAdapter.LocationFilter filter = new LocationAdapter.LocationFilter();

        /**
         * Instantiates a new location adapter.
         *
         * @param context   the context
         * @param locations the locations
         */
        public LocationAdapter(Context context, ArrayList<ReadingRecord> locations) {
            this.context = context;
            allLocations = locations;
            displayedLocations = locations;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public ReadingRecord getItem(int position) {
            return displayedLocations.get(position);
        }


        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // A null displayed list counts as empty.
            if (displayedLocations != null && displayedLocations.size() > 0) {
                LogUtils.debug("PaymentLocation__List", "" + displayedLocations.size());
                return displayedLocations.size();
            } else {
                return 0;
            }

        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            View row = view;
            LocationViewHolder holder = null;
            try {
                // Set on every row bind, keeping the soft keyboard hidden while the list draws.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                // Recycled rows reuse the holder stored in their tag, so views are inflated and
                // looked up only once per row.
                if (row == null) {
                    holder = new LocationViewHolder();

                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    row = inflater.inflate(R.layout.listview_paylocation_detail, null);

                    holder.title = row.findViewById(R.id.tv_locationtitle);
                    holder.address = row.findViewById(R.id.tv_addressdetails);
                    holder.cityName = row.findViewById(R.id.tv_city_name);
                    holder.zipCode = (TextView) row.findViewById(R.id.tv_zipcode);
                    holder.email = row.findViewById(R.id.tv_email);
                    holder.contact = row.findViewById(R.id.tv_contact);

                    row.setTag(holder);


                } else {
                    holder = (LocationViewHolder) row.getTag();
                }
                ReadingRecord inputmodel = getItem(position);
                if (inputmodel != null) {
                    holder.title.setText(inputmodel.getReadingStatusValue());
                    // The second address line is added only when the reading value is not blank.
                    if (!inputmodel.getReadingValueValue().trim().equalsIgnoreCase("")) {
                        holder.address.setText(inputmodel.getMeterIdValue().trim() + "\n" + inputmodel.getReadingValueValue());
                    } else {
                        holder.address.setText(inputmodel.getMeterIdValue().trim());
                    }
                    holder.cityName.setText(inputmodel.getReadingUnitValue() + ", " + inputmodel.getServiceType());
                    holder.zipCode.setText(inputmodel.getServiceType());

                } else {
                    holder.title.setText("");
                    holder.address.setText("");
                    holder.cityName.setText("");
                    holder.zipCode.setText("");
                }
                // The zip field is filled but always hidden; the service type already shows on the
                // city line.
                holder.zipCode.setVisibility(View.GONE);
                row.setTag(R.integer.constant1, inputmodel.getReadingNoteValue());
                row.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // Looks up by position in the currently displayed list, so after
                            // filtering a click opens the filtered item.
                            listener.openDetail(displayedLocations.get(position));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            return row;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Filterable#getFilter()
         */
        @Override
        public Filter getFilter() {
            return filter;
        }

        public class LocationViewHolder {
            public TextView title, address, zipCode, cityName;
            public TextView email, contact;
        }

        /**
         * The Class LocationFilter.
         */
        private class LocationFilter extends Filter {

            /*
             * (non-Javadoc)
             *
             * @see android.widget.Filter#performFiltering(java.lang.CharSequence)
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the Filter's worker thread. Matching is a case-insensitive substring
                // test on status, unit and service type; for example "ab" matches a unit value of
                // "xAbc". An empty query matches every record, because contains("") is true.
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                final ArrayList<ReadingRecord> list = allLocations;
                final int count = list.size();

                final ArrayList<ReadingRecord> matches = new ArrayList<ReadingRecord>(count);

                ReadingRecord location;
                try {
                    for (int i = 0; i < count; i++) {
                        location = list.get(i);
                        if (location.getReadingStatusValue().toLowerCase().contains(filterString.toLowerCase()) || location.getReadingUnitValue().toLowerCase().contains(filterString.toLowerCase()) || location.getServiceType().toLowerCase().contains(filterString.toLowerCase())) {
                            matches.add(location);
                        }
                    }
                    results.values = matches;
                    results.count = matches.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return results;
            }

            /*
             * (non-Javadoc)
             *
             * @see android.widget.Filter#publishResults(java.lang.CharSequence, android.widget.Filter.FilterResults)
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    // Swaps only the displayed list; allLocations stays whole, so later queries
                    // still search the full set.
                    LocationAdapter.this.displayedLocations = (ArrayList<ReadingRecord>) results.values;
                    LocationAdapter.this.notifyDataSetChanged();

                    adapter.notifyDataSetChanged();
                    listView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public interface PaymentLocationListener {
        void openMap(ArrayList<ReadingRecord> locations);

        void openDetail(ReadingRecord location);

    }

    /**
     * Turns one GPS position into postcodes, then sends the pre-login location query. onPreExecute
     * builds the request URL on the main thread and doInBackground fetches with it. onPostExecute
     * clears the buffer and queries with the first postcode, or with an empty one when none came
     * back or an error occurred.
     */
    private class GeocodeTask extends AsyncTask<Void, Void, String> {
        double latitude, longitude;
        ArrayList<String> zipCodes = new ArrayList<>();
        StringBuffer urlBuilder = new StringBuffer();

        public GeocodeTask(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Uses the URL built in onPreExecute, which AsyncTask runs before this method. On
                // failure zipCodes stays empty.
                zipCodes = WebServices.getZipCodesForAddress(urlBuilder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String address) {
            super.onPostExecute(address);
            try {
                urlBuilder.setLength(0);
                // Each branch raises requestCount before querying, so the first failure of this
                // query can trigger the single retry in onCodeResult.
                if (zipCodes.size() > 0) {

                    try {
                        zipCode = zipCodes.get(0);
                        LogUtils.debug("PaymentLocation__List", "zipcode in async :" + zipCode);
                        requestCount++;
                        presenter.getPaymentLocationsByZip("PAYMENT_LOCATION_TAG", userId, zipCode);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    requestCount++;
                    presenter.getPaymentLocationsByZip("PAYMENT_LOCATION_TAG", userId, "");
                }
            } catch (Exception e) {
                requestCount++;
                presenter.getPaymentLocationsByZip("PAYMENT_LOCATION_TAG", userId, "");
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                ProgressDialogManager.showLoading(getActivity());

                // Example: latitude 23.0 and longitude 72.5 append "?latlng=23.0,72.5" to the
                // configured geocode endpoint.
                urlBuilder.append(AppConstants.keys.getGeocodeApiUrl() + "?latlng=");
                urlBuilder.append(latitude + ",");
                urlBuilder.append(longitude);
                LogUtils.debug("PaymentLocation__List", "url in async : " + urlBuilder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
