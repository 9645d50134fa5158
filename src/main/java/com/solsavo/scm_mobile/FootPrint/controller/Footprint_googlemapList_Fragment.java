/*
 * Shows footprint locations in a RecyclerView. The full and filtered lists are restored from
 * fragment arguments on a background thread, and a Handler message then builds the views and
 * adapter on the main thread. The host activity, cast to Footprint_Screen and ItemListener,
 * supplies the search icon, list toggle, refresh and filter actions and the current coordinates,
 * and it gets the four lists back when the toggle is tapped. A submitted query goes to
 * FootPrintService, and its parsed reply in onResponseParsed replaces the filtered list before the
 * adapter is rebuilt. The inner adapter binds each item's texts and a category icon and reports
 * taps to the activity.
 */
package com.solsavo.scm_mobile.FootPrint.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.directions.DirectionsRoute;
import app.directions.ListingItem;
import app.directions.SearchResult;
import app.entity.UsageReport;
import app.footprint.parse.FootprintResponseParser;
import app.footprint.parse.LocationListParser;
import app.listing.ItemListener;
import app.listing.ItemsCallback;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;
import footprint.FootPrintService;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves three callback roles: query listener for the search box, ResponseListener for the
 * service's status and parsed results, and ItemsCallback for item lists pushed in from elsewhere.
 */
public class Footprint_googlemapList_Fragment extends Fragment implements SearchView.OnQueryTextListener, ResponseListener, ItemsCallback {
    GlobalAccess globalAccess;
    AppPreferences helper;
    String language;

    TextView editModeText,sortButton,filterButton,refreshButton;
    View rootView;
    double latitude, longitude;
    SwipeRefreshLayout swipeRefresh;

    private Handler handler;
    private FootPrintService presenter;
    private boolean isLoaded;
    /**
     * Recorded by onItemsLoaded together with isLoaded.
     */
    private DirectionsRoute metadata;
    ScmDBHelper dbHelper=null;

    public SearchView searchView;
    public RecyclerView recyclerView;
    public LinearLayout searchLayout;
    FootprintAdapter adapter;

    /**
     * Overwritten by onBindViewHolder with each row's item as it is bound, so it holds the last
     * bound row; the click handler reads its item from the adapter list by position instead.
     */
    ListingItem selectedFootprint;
    /**
     * Full list restored from the arguments; it is handed back to the activity unchanged when the
     * list toggle is tapped.
     */
    ArrayList<ListingItem> allFootprints=new ArrayList<>();
    /**
     * The list the adapter shows; sorting reorders it in place, and search results or pushed items
     * replace the reference.
     */
    ArrayList<ListingItem> filteredFootprints=new ArrayList<>();
    /**
     * Every filter option restored from the arguments.
     */
    ArrayList<SearchResult> allFilterItems=new ArrayList<>();
    /**
     * Filter options with their selected flags; restoreState matches selected labels against item
     * codes, and onQueryTextSubmit turns them into ids through the activity.
     */
    ArrayList<SearchResult> filterSelections=new ArrayList<>();

    int filterIndex = 0;

    /**
     * sortAscending gives the direction the next sort tap applies; it starts true, so the first
     * tap sorts A to Z.
     */
    Boolean searchActive = false, sortAscending = true;

    // ==================== Lifecycle Methods ====================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps these field lists when the activity is recreated for a
        // configuration change.
        setRetainInstance(true);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_footprint_googlemap_list, container, false);

        try {

            // The application object is cast to GlobalAccess for view translation and for the
            // shared menuItems list set on row taps.
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();

            helper = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            // This language key is passed to every dbHelper.getTextByKey lookup below.
            language = helper.getString(AppConstants.keys.getLanguageKey());
            // The edit-mode label lives in the activity's layout, not rootView, so it is found
            // through getActivity().
            editModeText = getActivity().findViewById(R.id.tv_editmode);
            swipeRefresh = rootView.findViewById(R.id.sr_layout);
            searchLayout = rootView.findViewById(R.id.ll_search);
            recyclerView = rootView.findViewById(R.id.lv_footprint_dropdown_details);

            // The service reports back to this fragment through onCodeResult and onResponseParsed.
            presenter = new FootPrintService(new FootprintResponseParser(), this);

            searchView = rootView.findViewById(R.id.sv_search_cityZip);
            sortButton = rootView.findViewById(R.id.iv_sort);
            filterButton = rootView.findViewById(R.id.iv_filter);
            refreshButton = rootView.findViewById(R.id.iv_refresh);

            // A Handler built with no Looper binds to the calling thread, here the main thread, so
            // handleMessage can touch views; setupViews runs only from this message.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Hides the dialog shown just before the restore thread starts, once
                    // restoreState has signalled.
                    ProgressDialogManager.hideLoading();
                    setupViews();
                    setupAdapter();
                }
            };

            ProgressDialogManager.showLoading(getActivity());
            // restoreState works only on fields and arguments off the main thread and leaves all
            // view work to the handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    restoreState();
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        // The framework passes true when the fragment becomes hidden, so this branch runs when it
        // is shown again: the activity's search icon follows the FootPrint.Search flag and the
        // edit-mode label is hidden.
        super.onHiddenChanged(isVisibleToUser);
        if (!isVisibleToUser) {
            try {
                if (dbHelper.getFlag("FootPrint.Search")) {
                    ((Footprint_Screen) getActivity()).searchIcon.setVisibility(View.VISIBLE);
                } else {
                    ((Footprint_Screen) getActivity()).searchIcon.setVisibility(View.GONE);
                }
                editModeText.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the activity's search icon while this list is paused.
        if (getActivity() instanceof ItemListener) {
            ((ItemListener) getActivity()).setSearchIconVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search icon comes back only while GlobalAccess reports isReady as false.
        if (!GlobalAccess.getInstance().isReady && getActivity() instanceof ItemListener) {
            ((ItemListener) getActivity()).setSearchIconVisible(true);
        }
    }

    // ==================== Data Restore ====================

    private void restoreState() {
        Bundle args = getArguments();
        // With no arguments every list stays empty, but the handler is still signalled at the end,
        // so the views are built with an empty list.
        if (args != null) {

            if (args.containsKey("allFootprintData")) {
                allFootprints = args.getParcelableArrayList("allFootprintData");
            }
            if (args.containsKey("allDataFilteredList")) {
                allFilterItems = args.getParcelableArrayList("allDataFilteredList");
            }
            if (args.containsKey("filteredFootprintData")) {
                filteredFootprints = args.getParcelableArrayList("filteredFootprintData");
            } else {
                // With no saved filtered list, the filtered list starts as a separate list holding
                // the same items as the full list.
                for (ListingItem f : allFootprints) {
                    filteredFootprints.add(f);
                }
            }
            if (args.containsKey("filteredSelectedList")) {
                filterSelections = args.getParcelableArrayList("filteredSelectedList");
            } else {
                // Likewise, with no saved selections the selections start as every filter option.
                for (SearchResult sr : allFilterItems) {
                    filterSelections.add(sr);
                }
            }

            // Each selection is checked in order; a selected option with an empty label stops the
            // loop. Example: selections [selected label 3, unselected label 5] over items with
            // codes [3, 5, 3] give a result of the two code 3 items, which then replaces the list.
            // If nothing matches, or the first selection is selected with an empty label, the
            // result is empty and the list is left unchanged. An item matching two selected
            // options is added twice.
            if (filterSelections != null) {
                ArrayList<ListingItem> filteredResult = new ArrayList<>();
                for (SearchResult filter : filterSelections) {
                    if (filter.isSelected() && filter.getLabel().isEmpty()) break;
                    for (ListingItem location : filteredFootprints) {
                        if (filter.isSelected() && filter.getLabel().equalsIgnoreCase(location.getCode())) {
                            filteredResult.add(location);
                        }
                    }
                }
                if (filteredResult.size() != 0) {
                    filteredFootprints.clear();
                    filteredFootprints.addAll(filteredResult);
                }
            }
        }
        // Sent on every path, so loading always ends and setup always runs on the main thread.
        handler.sendEmptyMessage(0);
    }

    // ==================== Setup ====================

    private void setupViews() {
        AppConstants.keys.hideKeyboard(getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Limit search text length to 35 characters
        try {
            // The text field inside the platform SearchView is looked up by its resource name; if
            // the lookup fails, the exception is caught and the field gets no length limit.
            TextView searchEditText = searchView.findViewById(
                    searchView.getContext().getResources().getIdentifier(
                            "android:id/search_src_text", null, null));
            searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(35)});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getActivity() instanceof ItemListener) {
            ((ItemListener) getActivity()).setSearchIconVisible(true);
        }

        // The filter button is shown only when the FootPrint.Type flag is set in the database.
        if (dbHelper.getFlag("FootPrint.Type")) {
            filterButton.setVisibility(View.VISIBLE);
        } else {
            filterButton.setVisibility(View.GONE);
        }

        ((Footprint_Screen) getActivity()).listViewToggle.setOnClickListener(new View.OnClickListener() {
            // The toggle passes all four lists to the activity, so the other footprint view starts
            // from the same data and selections.
            @Override
            public void onClick(View v) {
                ((Footprint_Screen) getActivity()).swapFootprintFragment(allFootprints, filteredFootprints, allFilterItems, filterSelections);
            }
        });

        // Sort toggle
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSort();
            }
        });

        // Colours cycle through the refresh spinner in this order.
        swipeRefresh.setColorSchemeResources(R.color.Orange, R.color.green, R.color.blue, R.color.red);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    if (getActivity() instanceof ItemListener) {
                        ((ItemListener) getActivity()).onRefresh();
                    }
                    // The spinner is stopped as soon as the activity's onRefresh returns, and also
                    // when it throws.
                    swipeRefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag names this list as the source of the filter request.
                if (getActivity() instanceof ItemListener) {
                    ((ItemListener) getActivity()).onFilterRequested("footprintListview");
                }
            }
        });

        // Toggles Search view
        ((Footprint_Screen) getActivity()).searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The activity's search icon toggles the search bar: showing it opens the keyboard
                // and focuses the field; hiding it clears the query without submitting it.
                if (!searchLayout.isShown()) {
                    try {
                        AppConstants.keys.toggleKeyboard(getActivity());
                        searchLayout.setVisibility(View.VISIBLE);
                        searchView.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        searchLayout.setVisibility(View.GONE);
                        searchView.setQuery("", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });


        recyclerView.setVisibility(View.VISIBLE);

        // Translate view
        globalAccess.translateViewGroup((ViewGroup) rootView);

        // Build SearchView
        setupSearchView();

    }

    /**
     * Keeping the field expanded and listening here routes submits to onQueryTextSubmit; the hint
     * is the translated city or zip text.
     */
    private void setupSearchView() {
        try {
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(this);
            searchView.setSubmitButtonEnabled(true);
            searchView.setQueryHint(dbHelper.getTextByKey(getString(R.string.Footprint_SearchZipCity), language));
            searchView.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAdapter() {
        try {
            // A new adapter is built only for a non-empty list; with a null or empty list the
            // adapter already attached stays, along with the rows it shows.
            if (filteredFootprints != null && filteredFootprints.size() > 0) {
                adapter = new FootprintAdapter(getActivity(), filteredFootprints);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==================== Sort ====================

    private void sortList(boolean ascending) {
        // Sorts the shared list in place, so an adapter holding the same list object shows the new
        // order.
        Collections.sort(filteredFootprints, (first, second) -> compareFootprints(ascending, first, second));
    }

    /**
     * Compares upper-cased headings, so case is ignored: "beta" and "Alpha" become "BETA" and
     * "ALPHA", giving Alpha then beta when value is true and the reverse when it is false.
     */
    private static int compareFootprints(boolean value, ListingItem first, ListingItem second) {
        return value
                ? first.getHeading().toUpperCase().compareTo(second.getHeading().toUpperCase())
                : second.getHeading().toUpperCase().compareTo(first.getHeading().toUpperCase());
    }

    /**
     * Sorts in the current direction, then flips it, so the button text always names the direction
     * of the next tap. First tap: ascending sort, label set to the Z to A string, flag false;
     * second tap: descending sort, label A to Z, flag true.
     */
    private void toggleSort() {
        sortList(sortAscending);
        if (sortAscending){
            // A fresh adapter over the reordered list replaces the old one in both branches.
            adapter = new FootprintAdapter(getActivity(), filteredFootprints);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            recyclerView.invalidate();
            sortButton.setText(getResources().getString(R.string.scm_filter_z_a));
            sortAscending = false;
        }else{
            adapter = new FootprintAdapter(getActivity(), filteredFootprints);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            recyclerView.invalidate();
            sortButton.setText(getResources().getString(R.string.scm_filter_a_z));
            sortAscending = true;
        }
    }

    /**
     * The no-internet fallback message gets the activity's network error screen; any other message
     * is shown in an alert.
     */
    @Override
    public void onCodeResult(String message, String status, int code) {
        ((BaseActivity) getActivity()).hideLoader();
        if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        } else {
            AppUtils.showAlertWithUpdate(getActivity(), message);
        }
    }

    // ==================== Service Callbacks ====================

    @Override
    public void onMessage(String tag, String value) {
    }

    /**
     * JSON errors reported by the service cause no action in this fragment.
     */
    @Override
    public void onJsonError(JSONException e, String msg) {
    }

    /**
     * Only a successful result tagged FOOTPRINT_SEARCHRESULT is handled; a null or failed result
     * hides the loader and shows its error message, or the translated service-unavailable text
     * when the result is null.
     */
    @Override
    public void onResponseParsed(ServiceResult fpResult, String tag) throws JSONException {
        if (fpResult != null && tag != null && fpResult.isSucceeded()) {
            ProgressDialogManager.hideLoading();
            if (tag.equals("FOOTPRINT_SEARCHRESULT")) {
                String response = (String) fpResult.getData();
                // An empty or "null" body shows the translated no-footprints message in a confirm
                // dialog.
                if (response.equalsIgnoreCase(null) || response.equalsIgnoreCase("") || response.equalsIgnoreCase("null")) {
                    AppUtils.showConfirmDialog(getActivity(),
                            dbHelper.getTextByKey(getString(R.string.Common_Message), language),
                            dbHelper.getTextByKey(getString(R.string.Footprint_NoFootprintListFound), language),
                            1,
                            dbHelper.getTextByKey(getString(R.string.Common_Confirm_Logout), language), "");
                } else {
                    try {
                        LogUtils.debug("Footprint_googlemapList_Fragment", "footprint search result : " + response);
                        JSONObject jsonObject = new JSONObject(response);
                        // A body with a Status key is a status reply: status "0" shows its Message
                        // in a dialog that cannot be cancelled, and other statuses show nothing. A
                        // body without that key is parsed as a location list.
                        if (jsonObject.has("Status")) {
                            String mStatus = jsonObject.optString("Status");
                            String mMessage = jsonObject.optString("Message");
                            if (mStatus.equalsIgnoreCase("0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), language));
                                builder.setMessage(mMessage).setCancelable(false).setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), language), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        AppConstants.keys.hideKeyboard(getActivity());
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } else {
                            LocationListParser locationListParser = new LocationListParser(getActivity());
                            locationListParser.parseLocations(response);
                            // Only the filtered list is replaced; allFootprints keeps the restored
                            // data, and later sorts and toggles use the new list.
                            filteredFootprints = locationListParser.getLocations();
                            // The adapter and search field are touched only once the view has been
                            // inflated.
                            if (rootView != null) {
                                AppConstants.keys.hideKeyboard(getActivity());
                                setupAdapter();
                                searchView.clearFocus();
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                AppConstants.keys.hideKeyboard(getActivity());
            }
        } else {
            ((BaseActivity) getActivity()).hideLoader();
            AppUtils.showAlertWithUpdate(getActivity(), fpResult != null ? fpResult.getErrorMessage() : dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), language));
        }
    }

    // ==================== ItemsCallback ====================

    @Override
    public void onItemsLoaded(ArrayList<ListingItem> items, ArrayList<SearchResult> filters, boolean loaded, DirectionsRoute metadata) {
        // Replaces the shown list with the pushed items; the filters argument is not stored.
        this.filteredFootprints = items;
        isLoaded = loaded;
        this.metadata = metadata;
        setupAdapter();
    }

    // ==================== SearchView Listeners ====================

    @Override
    public boolean onQueryTextSubmit(String query) {

        if (searchView.toString() != null && !searchView.toString().equalsIgnoreCase("")) {
            ProgressDialogManager.showLoading(getActivity());
            // Selected filter ids come from the activity, the user id and account number from the
            // current meter, and the coordinates from the activity's last known position; the tag
            // must match the one onResponseParsed checks.
            ArrayList<Integer> filters = ((Footprint_Screen) getActivity()).collectSelectedIds(filterSelections);
            UsageReport account = SCMUtils.getCurrentMeter();
            presenter.searchFootPrint("FOOTPRINT_SEARCHRESULT",
                    account.getUserId(),
                    account.getAccountNumber(),
                    50, 50,
                    helper.getString(AppConstants.keys.getLanguageKey()),
                    filters,
                    searchView.getQuery().toString(),
                    ((Footprint_Screen) getActivity()).currentLatitude, ((Footprint_Screen) getActivity()).currentLongitude);
        } else {
            AppUtils.showConfirmDialog(getActivity(),
                    dbHelper.getTextByKey(getString(R.string.Common_Message), language),
                    dbHelper.getTextByKey(getString(R.string.Footprint_ValidCityNameZip), language),
                    1,
                    dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");
        }
        AppConstants.keys.hideKeyboard(getActivity());
        // Returning false lets the SearchView also perform its own default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Returning true claims each text change, so typing alone neither filters nor searches.
        return true;
    }

    // ==================== Adapter ====================

    public class FootprintAdapter extends RecyclerView.Adapter<FootprintAdapter.ViewHolder> {
        /**
         * Context handed in by the fragment when it builds the adapter.
         */
        private Context context;
        int lastPosition = 0;
        private ArrayList<ListingItem> items = new ArrayList<>();
        private ArrayList<ListingItem> originalItems = null;
        /**
         * Matches headings against the adapter's originalItems list.
         */
        private ResultFilter filter = new ResultFilter();

        public FootprintAdapter(Context context, ArrayList<ListingItem> items) {
            this.context = context;
            // The adapter keeps the caller's list object itself rather than a copy, so in-place
            // sorts of filteredFootprints show up on the next redraw.
            this.items = items;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText, distanceText, addressText, subAddressText;
            public ImageView iconView;
            View itemView;

            /**
             * Looks up the row's views once, so binding does not search the layout again.
             */
            public ViewHolder(View v) {
                super(v);
                itemView = v;
                titleText = v.findViewById(R.id.tv_footprint_title);
                addressText = v.findViewById(R.id.tv_footprint_address_detail);
                subAddressText = v.findViewById(R.id.tv_footprint_subaddress_detail);
                distanceText = v.findViewById(R.id.tv_footprint_distance);
                iconView = v.findViewById(R.id.iv_markericon);
            }
        }

        @Override
        public FootprintAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, because the RecyclerView adds the row itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_footprint_deatil, parent, false);
            return new FootprintAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // The bound item is also stored in the fragment's selectedFootprint field.
            selectedFootprint = items.get(position);

            if (selectedFootprint != null) {
                holder.titleText.setText(selectedFootprint.getHeading());
                // The price field is shown as the address line, the image URL field as the
                // sub-address, and the description plus the translated miles-away text as the
                // distance.
                holder.addressText.setText(selectedFootprint.getPrice());
                holder.subAddressText.setText(selectedFootprint.getImageUrl());
                holder.distanceText.setText(selectedFootprint.getDescription() + " "
                        + dbHelper.getTextByKey(getString(R.string.Footprint_MilesAway), language));
                // The item's own icon is the default; the code checks below replace it for codes 1
                // to 12, and any other code keeps it. Codes 6 and 12 share the drop-off icon.
                holder.iconView.setImageResource(selectedFootprint.getIconRes());

                if (selectedFootprint.getCode().equalsIgnoreCase("5")) {
                    holder.iconView.setImageResource(R.drawable.groceries_green);
                } else if (selectedFootprint.getCode().equalsIgnoreCase("3")) {
                    holder.iconView.setImageResource(R.drawable.pev_green);
                } else if (selectedFootprint.getCode().equalsIgnoreCase("4")) {
                    holder.iconView.setImageResource(R.drawable.retail_green);
                } else if (selectedFootprint.getCode().equalsIgnoreCase("2")) {
                    holder.iconView.setImageResource(R.drawable.entertainment_green);
                } else if (selectedFootprint.getCode().equalsIgnoreCase("1")) {
                    holder.iconView.setImageResource(R.drawable.dining_green);
                } else if (selectedFootprint.getCode().equalsIgnoreCase("7")) {
                    holder.iconView.setImageResource(R.drawable.appliances_drop_off);
                } else if (selectedFootprint.getCode().equalsIgnoreCase("6")) {
                    holder.iconView.setImageResource(R.drawable.drop_off_location);
                } else if (selectedFootprint.getCode().equalsIgnoreCase("8")) {
                    holder.iconView.setImageResource(R.drawable.ic_cng_station);
                } else if (selectedFootprint.getCode().equalsIgnoreCase("9")) {
                    holder.iconView.setImageResource(R.drawable.ic_office_location);
                }
                else if (selectedFootprint.getCode().equalsIgnoreCase("10")) {
                    holder.iconView.setImageResource(R.drawable.ic_cng_kit_supplier);
                } else if (selectedFootprint.getCode().equalsIgnoreCase("11")) {
                    holder.iconView.setImageResource(R.drawable.ic_cylinder_testing);
                } else if (selectedFootprint.getCode().equalsIgnoreCase("12")) {
                    holder.iconView.setImageResource(R.drawable.drop_off_location);
                }


                // The listener takes the bind-time position; it publishes the adapter's list to
                // GlobalAccess.menuItems before passing the tapped item to the activity with a
                // false flag.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ListingItem selectedItem = items.get(position);
                        globalAccess.menuItems = items;
                        if (getActivity() instanceof ItemListener) {
                            ((ItemListener) getActivity()).onItemChanged(selectedItem, position, false);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            if (items != null) {
                return items.size();
            } else {
                return 0;
            }
        }

        /**
         * Keeps items whose lower-cased heading contains the lower-cased query: "Gas" becomes
         * "gas", and a heading "CNG Gas Station" lowers to "cng gas station", so it is kept.
         */
        private class ResultFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                final String query = prefix.toString().toLowerCase();
                final FilterResults results = new FilterResults();
                final ArrayList<ListingItem> original = originalItems;
                final int count = original.size();
                // Sized to the source count, the most the result can hold.
                final ArrayList<ListingItem> filtered = new ArrayList<ListingItem>(count);
                ListingItem location;
                String text;

                for (int i = 0; i < count; i++) {
                    location = original.get(i);
                    text = location.getHeading().toLowerCase();
                    if (text.contains(query)) {
                        filtered.add(location);
                    }
                }
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The matches replace the shown list reference, and the whole list is redrawn.
                items = (ArrayList<ListingItem>) results.values;
                notifyDataSetChanged();
            }
        }
    }

}
