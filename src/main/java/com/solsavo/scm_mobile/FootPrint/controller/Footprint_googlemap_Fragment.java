/*
 * Shows footprint locations on a map inside the footprint screen, together with an optional route
 * and a service-area KML layer, and lets the user search, filter, refresh, switch map type and
 * jump to the current location. Data reaches the fragment three ways: the fragment arguments in
 * restoreState, onItemsLoaded from the host, or a search reply parsed in onResponseParsed. Each
 * path ends in drawFootprints, which clears the map and redraws everything from
 * filteredFootprints, isEnRoute and directionData. Drawing needs the GoogleMap handed over in
 * onMapReady, so the first draw happens in setupMap, after onCreateView has restored state.
 * Markers are tied back to list rows through markerIndexMap so a tap can be reported to the host
 * activity, which must be both a Footprint_Screen and a BaseActivity because the code casts
 * getActivity() to each.
 */
package com.solsavo.scm_mobile.FootPrint.controller;

import com.google.maps.android.data.kml.KmlLayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.GpsTracker;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.common.FragmentRef;
import app.common.PermissionActivity;
import app.common.PermissionCallback;
import app.config.ErrorMessages;
import app.directions.DirectionsRoute;
import app.directions.ListingItem;
import app.directions.RouteLeg;
import app.directions.RouteStep;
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
import listeners.CoordinatesListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Acts as its own listener for map readiness, marker taps, search-box events, location-permission
 * results and network replies from FootPrintService, so the callbacks below share and update the
 * same fields.
 */
public class Footprint_googlemap_Fragment extends Fragment implements ResponseListener, GoogleMap.OnMarkerClickListener,
        SearchView.OnQueryTextListener, OnMapReadyCallback, PermissionCallback, ItemsCallback {
    private static final String TAG = "Footprint_googlemap_Fragment";
    static Handler uiHandler;
    public boolean isMapReady = false;
    View rootView;
    /**
     * Set by fetchLastLocation and used by onDestroyView to unregister locationListener; it stays
     * null until the current-location path runs.
     */
    GpsTracker locationHelper;
    /**
     * Last position passed to moveCamera. onQueryTextSubmit sends these as the search origin, and
     * they are 0 until a location has been applied.
     */
    double latitude;
    double longitude; GlobalAccess appContext;

    ArrayList<String> categoryNames = new ArrayList<>();

    public TextView filterButton;
    public TextView refreshButton; TextView currentLocationButton;
    public LinearLayout searchLayout;
    public TextView searchButton;
    public TextView mapTypeButton;
    public SearchView searchView;
    AppPreferences appSettings; String language;
    /**
     * Full list from the arguments; it is only handed back to the host on a switch to the list
     * view, while filteredFootprints is what gets drawn.
     */
    ArrayList<ListingItem> allFootprints = new ArrayList<>();
    /**
     * The list actually drawn. Each ListingItem here carries its latitude in getUnit and its
     * longitude in getName, as numeric strings.
     */
    ArrayList<ListingItem> filteredFootprints = new ArrayList<>();
    /**
     * Filter choices, with an "All" entry kept at index 0 by restoreState.
     */
    ArrayList<SearchResult> allFilters = new ArrayList<>();
    /**
     * Turned into ids by the host when a search is submitted, and passed back to the host when
     * switching to the list view.
     */
    ArrayList<SearchResult> selectedFilters = new ArrayList<>();
    /**
     * Maps a marker id to the index its item had in filteredFootprints when drawFootprints added
     * it; onMarkerClick reads it. The two route end markers are never entered.
     */
    HashMap<String, Integer> markerIndexMap = new HashMap<>();
    boolean isInitialized = false;
    ScmDBHelper dbHelper = null;  Marker lastMarker;
    private GoogleMap googleMap;
    private FootPrintService searchPresenter;
    int mapTypeIndex = 0;
    TextView editModeText;
    /**
     * Name of the chosen map type, matched case-insensitively by showMapTypePopup to highlight one
     * button; it starts as "normal" and changes only when a popup button is tapped.
     */
    String mapType = "normal";
    /**
     * Kept in a field so fetchLastLocation and onDestroyView pass the very same instance to addListener and
     * removeListener. A new lambda at each call would not match the registered one and could not
     * be removed.
     */
    private CoordinatesListener locationListener = (lat, lng) -> {
        onLocationChanged(lat, lng);
    };
    /**
     * Decide whether drawFootprints draws a route; they come from the arguments or from
     * onItemsLoaded.
     */
    private boolean isEnRoute; private DirectionsRoute directionData;

    /**
     * Rebuilds the whole map. It clears the map and re-adds the service-area KML from
     * R.raw.servicearea. It then draws the route when one is present, adds one marker per filtered
     * footprint, and finally moves the camera. Any exception, including a null googleMap before
     * onMapReady, lands in the outer catch and ends the draw at that point.
     */
    private void drawFootprints() {
        try {
            // clear removes every marker, polyline and overlay drawn so far, which is why the KML
            // layer below has to be added again on each draw.
            googleMap.clear();
            KmlLayer layer = new KmlLayer(googleMap, R.raw.servicearea, getActivity());
            // Removing and adding are wrapped separately, so a failure in removeLayerFromMap does
            // not stop addLayerToMap.
            try {
                layer.removeLayerFromMap();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                layer.addLayerToMap();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // One builder collects route points here and, through zoomToFootprints, footprint
            // positions too, so with several footprints the final camera fits both the route and
            // the markers.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // The overview polyline is only checked for being non-empty; the drawn line is built
            // from the start and end of every step. A route with no legs skips all route drawing.
            if (isEnRoute && directionData != null && !SCMUtils.isEmptyString(directionData.getOverviewPolyline()) && !directionData.getLegs().isEmpty()) {
                PolylineOptions polyLineOptions = new PolylineOptions();
                // The colour is the string returned by getPrimaryColor, run through
                // Color.parseColor, so that preference must hold a colour string such as
                // "#RRGGBB".
                polyLineOptions.width(5.0f).color(Color.parseColor(AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getPrimaryColor()));
                // Example: one leg with steps A to B and B to C adds A, B, B, C in that order, so
                // the line runs A-B-B-C and points holds four entries.
                ArrayList<LatLng> points = new ArrayList<>();
                for (RouteLeg leg : directionData.getLegs()) {
                    for (RouteStep step : leg.getSteps()) {
                        LatLng stepStart = new LatLng(step.getStartLocation().getLat(), step.getStartLocation().getLng());
                        LatLng stepEnd = new LatLng(step.getEndLocation().getLat(), step.getEndLocation().getLng());
                        // Add the coordinates to the polyline
                        polyLineOptions.add(stepStart);
                        polyLineOptions.add(stepEnd);
                        builder.include(stepStart);
                        builder.include(stepEnd);
                        points.add(stepStart);
                        points.add(stepEnd);
                    }
                }
                // Add the polyline to the map
                googleMap.addPolyline(polyLineOptions);
                // One step already gives two points, so any route with a step gets a marker on its
                // first and last point, A and C in the example above.
                if (points.size() > 1) {
                    googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.drop_off_location)).position(points.get(0)));
                    googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.drop_off_location)).position(points.get(points.size() - 1)));
                }
                LatLngBounds bounds = builder.build();
                // 100 is the padding in pixels kept between the bounds and the map edges.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
            // The isEmpty and size checks test the same thing; the block runs only with at least
            // one footprint.
            if (filteredFootprints != null && !filteredFootprints.isEmpty() && filteredFootprints.size() > 0) {
                for (int i = 0; i < filteredFootprints.size(); i++) {
                    ListingItem footprint = filteredFootprints.get(i);
                    // These locals shadow the fields, so drawing never changes the search origin
                    // that onQueryTextSubmit sends.
                    double latitude = 0;
                    double longitude = 0;
                    // An empty string places the marker at 0. A non-numeric one makes parseDouble
                    // throw, and the outer catch then ends the draw, leaving later footprints
                    // unmarked and the camera unmoved.
                    if (!footprint.getUnit().equalsIgnoreCase("")) {
                        latitude = Double.parseDouble(footprint.getUnit());
                    }
                    if (!footprint.getName().equalsIgnoreCase("")) {
                        longitude = Double.parseDouble(footprint.getName());
                    }
                    // Codes are compared as strings. Codes 6 and 12, and any code not listed, all
                    // use the drop_off_location icon, the same one the route end markers use.
                    String code = footprint.getCode();
                    if (code.equalsIgnoreCase("5")) {//groceries
                        lastMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.groceries_green)).position(new LatLng(latitude, longitude)));
                    } else if (code.equalsIgnoreCase("3")) {//pev
                        lastMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.pev_green)).position(new LatLng(latitude, longitude)));
                    } else if (code.equalsIgnoreCase("4")) {//retail
                        lastMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.retail_green)).position(new LatLng(latitude, longitude)));
                    } else if (code.equalsIgnoreCase("2")) {//entertainment
                        lastMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.entertainment_green)).position(new LatLng(latitude, longitude)));
                    } else if (code.equalsIgnoreCase("1")) {//dining
                        lastMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.dining_green)).position(new LatLng(latitude, longitude)));
                    } else if (code.equalsIgnoreCase("7")) {//drop off
                        lastMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.appliances_drop_off)).position(new LatLng(latitude, longitude)));
                    } else if (code.equalsIgnoreCase("6")) {//drop off
                        lastMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.drop_off_location)).position(new LatLng(latitude, longitude)));
                    } else if (code.equalsIgnoreCase("8")) {//cng station
                        lastMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_cng_station)).position(new LatLng(latitude, longitude)));
                    } else if (code.equalsIgnoreCase("9")) {//office location
                        lastMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_office_location)).position(new LatLng(latitude, longitude)));
                    } else if (code.equalsIgnoreCase("10")) {//cng kit supplier
                        lastMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_cng_kit_supplier)).position(new LatLng(latitude, longitude)));
                    } else if (code.equalsIgnoreCase("11")) {//cylinder testing
                        lastMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_cylinder_testing)).position(new LatLng(latitude, longitude)));
                    } else if (code.equalsIgnoreCase("12")) {//drop off
                        lastMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.drop_off_location)).position(new LatLng(latitude, longitude)));
                    } else {
                        lastMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.drop_off_location)).position(new LatLng(latitude, longitude)));
                    }
                    // Records the marker's position in filteredFootprints. A later tap maps back
                    // to the right item only while filteredFootprints is still the list drawn
                    // here.
                    markerIndexMap.put(lastMarker.getId(), i);
                }
                // Runs after the route camera move, so when footprints exist its camera move is
                // the one that stays.
                try {
                    zoomToFootprints(builder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no footprints and no route, the camera goes to the device location or the
                // saved default. On a route without footprints, the route fit above stays.
                if (!isEnRoute) {
                    fetchLastLocation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    PopupWindow mapTypePopup;

    /**
     * Builds a new popup under the map-type button on every call and highlights the current
     * mapType. It wires four buttons; each one sets the map type, remembers the choice in mapType
     * and dismisses the popup.
     */
    private void showMapTypePopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getLayoutInflater();
        // Inflate the view from a predefined XML layout
        View layoutView = layoutInflater.inflate(R.layout.map_type_popup, null);
        View line1 = layoutView.findViewById(R.id.line1);
        View line2 = layoutView.findViewById(R.id.line2);
        View line3 = layoutView.findViewById(R.id.line3);
        // The three divider views take the primary colour from the app preferences.
        SCMUtils.setViewsBackgroundColor(appSettings.getPrimaryColor(), line1, line2, line3);
        // The final true makes the popup focusable; together with setOutsideTouchable and a
        // background drawable it can receive touches outside its bounds.
        mapTypePopup = new PopupWindow(layoutView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        mapTypePopup.setOutsideTouchable(true);
        mapTypePopup.setBackgroundDrawable(new BitmapDrawable());
        // ACTION_OUTSIDE events are reported as handled here; every other event goes on to the
        // popup's own handling.
        mapTypePopup.setTouchInterceptor( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    return true;
                }
                return false;
            }
        });
        int YPos = (int) (AppConstants.keys.dpToPx(1,
                getResources().getDimension(R.dimen.maptypecalloutyposition)));
        mapTypePopup.showAsDropDown(mapTypeButton, 0, YPos);
        // Map type buttons
       final Button hybrid = (Button) layoutView
                .findViewById(R.id.btn_hybrid);
        final Button satellite = (Button) layoutView
                .findViewById(R.id.btn_satellite);
        final Button terrain = (Button) layoutView
                .findViewById(R.id.btn_terrain);
        final Button normal = (Button) layoutView
                .findViewById(R.id.btn_normal);
        GlobalAccess.getInstance().translateViewGroup((ViewGroup) layoutView);
        // Only the button matching mapType gets the primary-colour background and white text, and
        // the other three get the inverse. A mapType matching none of the four names leaves the
        // layout's own colours.
        if (mapType.equalsIgnoreCase("hybrid")) {
            hybrid.setBackgroundColor(Color.parseColor(appSettings.getPrimaryColor()));
            satellite.setBackgroundColor(Color.WHITE);
            terrain.setBackgroundColor(Color.WHITE);
            normal.setBackgroundColor(Color.WHITE);
            hybrid.setTextColor(Color.WHITE);
            satellite.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
            terrain.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
            normal.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
        } else if (mapType.equalsIgnoreCase("satellite")) {
            hybrid.setBackgroundColor(Color.WHITE);
            satellite.setBackgroundColor(Color.parseColor(appSettings.getPrimaryColor()));
            terrain.setBackgroundColor(Color.WHITE);
            normal.setBackgroundColor(Color.WHITE);
            hybrid.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
            satellite.setTextColor(Color.WHITE);
            terrain.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
            normal.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
        } else if (mapType.equalsIgnoreCase("terrain")) {
            satellite.setBackgroundColor(Color.WHITE);
            hybrid.setBackgroundColor(Color.WHITE);
            terrain.setBackgroundColor(Color.parseColor(appSettings.getPrimaryColor()));
            normal.setBackgroundColor(Color.WHITE);
            hybrid.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
            satellite.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
            terrain.setTextColor(Color.WHITE);
            normal.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
        } else if (mapType.equalsIgnoreCase("normal")) {
            hybrid.setBackgroundColor(Color.WHITE);
            satellite.setBackgroundColor(Color.WHITE);
            terrain.setBackgroundColor(Color.WHITE);
            normal.setBackgroundColor(Color.parseColor(appSettings.getPrimaryColor()));
            hybrid.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
            satellite.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
            terrain.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
            normal.setTextColor(Color.WHITE);
        }

        hybrid.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
			@Override
            public void onClick(View v) {
                try {
                    hybrid.setBackgroundColor(Color.parseColor(appSettings.getPrimaryColor()));
                    satellite.setBackgroundColor(Color.WHITE);
                    terrain.setBackgroundColor(Color.WHITE);
                    normal.setBackgroundColor(Color.WHITE);
                    hybrid.setTextColor(Color.WHITE);
                    satellite.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
                    terrain.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
                    normal.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
                    // Stored so that the next popup highlights this button.
                    mapType = "hybrid";
                    // 4 is GoogleMap.MAP_TYPE_HYBRID; the other buttons use 2 for satellite, 3 for
                    // terrain and 1 for normal.
                    googleMap.setMapType(4);
                    mapTypePopup.dismiss();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        satellite.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
			@Override
            public void onClick(View v) {
                try {
                    hybrid.setBackgroundColor(Color.WHITE);
                    satellite.setBackgroundColor(Color.parseColor(appSettings.getPrimaryColor()));
                    terrain.setBackgroundColor(Color.WHITE);
                    normal.setBackgroundColor(Color.WHITE);
                    hybrid.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
                    satellite.setTextColor(Color.WHITE);
                    terrain.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
                    normal.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
                    mapType = "satellite";
                    googleMap.setMapType(2);
                    mapTypePopup.dismiss();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

        terrain.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
            public void onClick(View v) {
                try {
                    satellite.setBackgroundColor(Color.WHITE);
                    hybrid.setBackgroundColor(Color.WHITE);
                    terrain.setBackgroundColor(Color.parseColor(appSettings.getPrimaryColor()));
                    normal.setBackgroundColor(Color.WHITE);
                    hybrid.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
                    satellite.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
                    terrain.setTextColor(Color.WHITE);
                    normal.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
                    mapType = "terrain";
                    googleMap.setMapType(3);
                    mapTypePopup.dismiss();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        normal.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
			@Override
            public void onClick(View v) {
                try {
                    hybrid.setBackgroundColor(Color.WHITE);
                    satellite.setBackgroundColor(Color.WHITE);
                    terrain.setBackgroundColor(Color.WHITE);
                    normal.setBackgroundColor(Color.parseColor(appSettings.getPrimaryColor()));
                    hybrid.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
                    satellite.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
                    terrain.setTextColor(Color.parseColor(appSettings.getPrimaryColor()));
                    normal.setTextColor(Color.WHITE);
                    mapType = "normal";
                    googleMap.setMapType(1);
                    mapTypePopup.dismiss();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the lists and the route from the fragment arguments. With no arguments nothing
     * changes, so the lists stay empty and isEnRoute stays false.
     */
    private void restoreState() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("allFootprintData")) {
                allFootprints = arguments.getParcelableArrayList("allFootprintData");
            }
            if (arguments.containsKey("allDataFilteredList")) {
                allFilters = arguments.getParcelableArrayList("allDataFilteredList");
                // Makes sure an "All" entry sits first and is selected. Example: filters with
                // codes 1 and 3 become All, 1, 3, while a list already starting with All is left
                // as it is.
                if (allFilters != null && !allFilters.get(0).getCode().equalsIgnoreCase("All")) {
                    SearchResult searchResults = new SearchResult();
                    searchResults.setCode("All");
                    allFilters.add(0, searchResults);
                    searchResults.setSelected(true);
                }
            }
            // The key is spelled "isEnRouote", and the caller must use that exact spelling.
            isEnRoute = arguments.getBoolean("isEnRouote", false);
            if (arguments.containsKey("directionData")) {
                directionData = arguments.getParcelable("directionData");
            }
            // Without a saved filtered list, every footprint is shown, and the same ListingItem
            // objects go into both lists.
            if (arguments.containsKey("filteredFootprintData")) {
                filteredFootprints = arguments.getParcelableArrayList("filteredFootprintData");
            } else {
                for (ListingItem footprint : allFootprints) {
                    filteredFootprints.add(footprint);
                }
            }
            // Built after the "All" entry was inserted, so selectedFilters starts with it too,
            // holding one SearchResult(filter) per entry of allFilters.
            if (arguments.containsKey("filteredSelectedList")) {
                selectedFilters = arguments.getParcelableArrayList("filteredSelectedList");
            } else {
                for (SearchResult filter : allFilters) {
                    selectedFilters.add(new SearchResult(filter));
                }
            }
        }
    }

    /**
     * Binds views and shared helpers. getMapAsync leads to onMapReady later, and setupMap draws
     * there, so the map cannot be used when this method returns.
     */
    private void initViews() {
        appContext=(GlobalAccess) (getActivity().getApplicationContext());
        appSettings = AppPreferences.getInstance(getActivity());
        dbHelper = ScmDBHelper.getInstance(getActivity());
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this);
        language = appSettings.getPreference(AppConstants.keys.getLanguageKey());
        // tv_editmode is looked up in the activity's layout, not in this fragment's view;
        // onHiddenChanged hides it.
        editModeText = getActivity().findViewById(R.id.tv_editmode);
        currentLocationButton = rootView.findViewById(R.id.iv_currentlocation);
        refreshButton = rootView.findViewById(R.id.iv_refresh);
        filterButton = rootView.findViewById(R.id.iv_filter);
        searchButton = rootView.findViewById(R.id.iv_sort);
        mapTypeButton = rootView.findViewById(R.id.iv_map_type);
        searchLayout = rootView.findViewById(R.id.ll_search);
        searchView = rootView.findViewById(R.id.sv_search_cityZip);
        AppConstants.keys.hideKeyboard(getActivity());
        ((Footprint_Screen) getActivity()).listViewToggle.setText(getResources().getString(R.string.scm_list_icon_dark));
        // Must run after the buttons above are bound, since it hides them by reference.
        hideDisabledButtons();
    }

    /**
     * Stores the map and enables the my-location layer when either location permission is granted.
     * It then sets padding and UI options, registers this fragment for marker taps, and performs
     * the first draw.
     */
    private void setupMap(GoogleMap googleMap) {
        if (googleMap != null) {
            try {
                this.googleMap = googleMap;
                if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    this.googleMap.setMyLocationEnabled(false);
                } else {
                    this.googleMap.setMyLocationEnabled(true);
                }
                // A bottom padding of 100 dp shrinks the area the camera fits bounds into and
                // moves the map's own controls up by that amount.
                this.googleMap.setPadding(0, 0, 0, AppUtils.dpToPx(100));
                this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                this.googleMap.getUiSettings().setMapToolbarEnabled(false);
                this.googleMap.getUiSettings().setZoomControlsEnabled(false);
                this.googleMap.setOnMarkerClickListener(this);
                drawFootprints();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called through locationListener on each location update, so every update re-centres the map
     * and also replaces the search origin.
     */
    private void onLocationChanged(Double lat, Double lng) {
        moveCamera(lat, lng);
    }

    /**
     * Fits the camera to all filtered footprints, plus anything already in builder, with 100 px
     * padding. A single footprint is centred at zoom 12 instead, and an empty or null list leaves
     * the camera alone. Example: footprints at 23.0, 72.5 and 23.2, 72.7 give bounds from 23.0,
     * 72.5 to 23.2, 72.7.
     */
    private void zoomToFootprints(LatLngBounds.Builder builder) {
        try {
            if (filteredFootprints != null && filteredFootprints.size() > 1) {
                for (int index = 0; index < filteredFootprints.size(); index++) {
                    ListingItem footprint = filteredFootprints.get(index);
                    // Unlike drawFootprints, an empty coordinate string is not treated as 0 here:
                    // parseDouble throws and the catch leaves the camera unmoved.
                    double la = Double.parseDouble(footprint.getUnit());
                    double ln = Double.parseDouble(footprint.getName());
                    builder.include(new LatLng(la, ln));

                    LogUtils.debug(TAG, "lati :" + la + "!! longi +" + ln);
                }
                LatLngBounds bounds = builder.build();
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            } else if (filteredFootprints != null && filteredFootprints.size() == 1) {
                double lati = Double.parseDouble(filteredFootprints.get(0).getUnit());
                double longi = Double.parseDouble(filteredFootprints.get(0).getName());
                LogUtils.debug(TAG, "lati :" + lati + "!! longi +" + longi);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longi), 12.0f));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Centres the map on the device location and keeps locationListener registered, so later
     * updates keep moving the camera through onLocationChanged.
     */
    private void fetchLastLocation() {
        try {
            locationHelper = GpsTracker.getInstance(getActivity(), locationListener);
            // Removing before adding keeps a single registration when this runs more than once,
            // for example after each tap on the current-location button.
            locationHelper.removeListener(locationListener);
            locationHelper.addListener(locationListener);
            locationHelper.connectClient();
            // Clears the search box text without submitting it.
            searchView.setQuery("", false);
            // Without a known location, the saved default coordinates are used at zoom 14, and
            // only when both are non-empty. This path leaves the latitude and longitude fields
            // untouched, so later searches keep the previous origin.
            if (locationHelper.hasLocation()) {
                moveCamera(locationHelper.getLatitude(), locationHelper.getLongitude());
            } else {
                String defaultLatit = appSettings.getPreference(AppConstants.keys.getDefaultLatitudeKey());
                String defaultLongit = appSettings.getPreference(AppConstants.keys.getDefaultLongitudeKey());
                if (!defaultLatit.isEmpty() && !defaultLongit.isEmpty()) {
                    double la = Double.parseDouble(defaultLatit);
                    double lo = Double.parseDouble(defaultLongit);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(la, lo), 14.0f));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores the position in latitude and longitude for later searches, turns on the my-location
     * layer, and centres on the position at zoom 14. Null arguments fail when unboxed into the
     * double fields.
     */
    private void moveCamera(Double lat, Double lng) {
        latitude = lat;
        longitude = lng;
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        } else {
            googleMap.setMyLocationEnabled(true);
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14.0f));
    }

    /**
     * Shows the search bar with focus and the keyboard when it is not on screen, and otherwise
     * hides it and clears the query. isShown is also false when an ancestor is hidden, so that
     * case opens the bar.
     */
    private void toggleSearchBar() {
        if (!searchLayout.isShown()) {
            try {
                AppConstants.keys.toggleKeyboard(getActivity());
                searchLayout.setVisibility(View.VISIBLE);
                searchView.requestFocus();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, (int) (AppConstants.keys.dpToPx(1, getResources()
                        .getDimension(R.dimen.footprint_listview_top_margin))), 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                searchLayout.setVisibility(View.GONE);
                searchView.setQuery("", false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, 0, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the buttons whose features are disabled and tells the activity
     * that the map is active.
     */

    private void hideDisabledButtons() {
        // Each getFlag key controls one feature. A false flag hides the button, while a true flag
        // leaves the visibility set by the layout.
        if (!dbHelper.getFlag("FootPrint.CurrentLocation")) {
            currentLocationButton.setVisibility(View.GONE);
        }
        if (!dbHelper.getFlag("FootPrint.Type")) {
            filterButton.setVisibility(View.GONE);
        }
        if (!dbHelper.getFlag("FootPrint.Refresh")) {
            refreshButton.setVisibility(View.GONE);
        }
        if (getActivity() instanceof ItemListener) {
            ((ItemListener) getActivity()).setSearchIconVisible(true);
        }
    }

    /**
     * Finds the SearchView's inner text field by the platform id search_src_text and limits it to
     * 35 characters; setFilters replaces any filters the field had. If the field is not found, the
     * catch leaves the query length unlimited.
     */
    private void limitSearchLength() {
        try {
            TextView searchTextView = searchView
                    .findViewById(searchView.getContext().getResources()
                            .getIdentifier("android:id/search_src_text", null, null));
            int maxLength = 35;
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            searchTextView.setFilters(filterArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the search view expanded, sends submits to onQueryTextSubmit and shows a submit
     * button. The hint comes from the localized text table for the current language, and
     * clearFocus keeps the view from holding focus.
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

    /**
     * Hides the loader, then shows the network-error screen when err matches
     * ErrorMessages.noInternetFallbackMessage ignoring case, or an alert carrying err otherwise.
     */
    @Override
    public void onCodeResult(String err, String msg, int updateFlag) {
        ((BaseActivity) getActivity()).hideLoader();
        if (err.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        } else
            AppUtils.showAlertWithUpdate(getActivity(), err);
    }

    /**
     * When the fragment becomes visible again, the host's search icon follows the FootPrint.Search
     * flag and the activity's edit-mode label is hidden; becoming hidden changes nothing here.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);

        if (!isHidden) {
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

    /**
     * Hides the host's search icon while paused; onResume shows it again only when
     * GlobalAccess.isReady is false.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof ItemListener) {
            ((ItemListener) getActivity()).setSearchIconVisible(false);
        }
    }

    /**
     * Reports the tapped footprint and its index to the host, with true as the third argument.
     * Route end markers have no entry, so get returns null, unboxing it throws, and the catch
     * drops the tap. Returning false lets the map apply its default marker behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        try {
            if (markerIndexMap != null && marker != null) {
                ListingItem footprint = filteredFootprints.get(markerIndexMap.get(marker.getId()));
                if (getActivity() instanceof ItemListener) {
                    ((ItemListener) getActivity()).onItemChanged(footprint, markerIndexMap.get(marker.getId()), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!GlobalAccess.getInstance().isReady) {
                if (getActivity() instanceof ItemListener) {
                    ((ItemListener) getActivity()).setSearchIconVisible(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true marks text changes as handled, so typing alone does nothing and searches run
     * only on submit.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }

    /**
     * Handles the search reply tagged FOOTPRINT_SEARCHRESULT by onQueryTextSubmit. Other
     * successful tags only hide the progress dialog. A null or failed result hides the loader and
     * shows the result's error message, or the localized service-unavailable text when the result
     * itself is null.
     */
    @Override
    public void onResponseParsed(ServiceResult serviceResult, String API_CALLER) throws JSONException {
        if (serviceResult != null && API_CALLER != null && serviceResult.isSucceeded()) {
            ProgressDialogManager.hideProgress();
            if (API_CALLER.equals("FOOTPRINT_SEARCHRESULT")) {
                String serviceResponse = (String) serviceResult.getData();
                // equalsIgnoreCase(null) is always false, so this test catches only an empty
                // string or the literal text "null", both reported as no footprints found.
                if (!(serviceResponse.equalsIgnoreCase(null) || serviceResponse.equalsIgnoreCase("") || serviceResponse.equalsIgnoreCase("null"))) {
                    try {
                        LogUtils.debug(TAG, "footprint search result : " + serviceResponse);
                        JSONObject jObject = new JSONObject(serviceResponse);
                        // A body with a Status key is treated as a status message. Status "0"
                        // shows its Message in a dialog, and any other status shows nothing and
                        // leaves the map as it was.
                        if (jObject.has("Status")) {
                            String status = jObject.optString("Status");
                            String statusMessage = jObject.optString("Message");
                            if (status.equalsIgnoreCase("0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), language));
                                builder.setMessage(statusMessage).setCancelable(false)
                                        .setPositiveButton(
                                                dbHelper.getTextByKey(getString(R.string.Common_OK), language),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog, int id) {
                                                        AppConstants.keys.hideKeyboard(getActivity());
                                                        dialog.dismiss();
                                                    }
                                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } else {
                            // Any other body is parsed as the location list, which replaces
                            // filteredFootprints and is redrawn; allFootprints and the filters
                            // keep their values.
                            LocationListParser parser = new LocationListParser(getActivity());
                            parser.parseLocations(serviceResponse);
                            filteredFootprints = parser.getLocations();
                            if (rootView != null) {
                                AppConstants.keys.hideKeyboard(getActivity());
                                searchView.clearFocus();
                            }
                            drawFootprints();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showConfirmDialog(
                            getActivity(),
                            dbHelper.getTextByKey(getString(R.string.Common_Message), language),
                            dbHelper.getTextByKey(getString(R.string.Footprint_NoFootprintMapFound), language),
                            1, dbHelper.getTextByKey(getString(R.string.Common_Close), language), "");
                }
                AppConstants.keys.hideKeyboard(getActivity());
            }
        } else {
            ((BaseActivity) getActivity()).hideLoader();
            AppUtils.showAlertWithUpdate(getActivity(), serviceResult != null ? serviceResult.getErrorMessage() : dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), language));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        setupMap(googleMap);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Sends the query with the ids of selectedFilters, the current meter's user id and account
     * number, the language, and the latitude and longitude fields as origin. The reply arrives in
     * onResponseParsed under the same FOOTPRINT_SEARCHRESULT tag.
     */
    @Override
    public boolean onQueryTextSubmit(String search) {
        if (searchView != null && !searchView.toString().equalsIgnoreCase("")) {
            ProgressDialogManager.showProgress(getActivity());
            // The host turns selectedFilters into the list of ids sent with the search.
            ArrayList<Integer> selectedIds = ((Footprint_Screen)getActivity()).collectSelectedIds(selectedFilters);
            UsageReport account = SCMUtils.getCurrentMeter();
            searchPresenter.searchFootPrint("FOOTPRINT_SEARCHRESULT", account.getUserId(), account.getAccountNumber(), 50, 50, appSettings.getPreference(AppConstants.keys.getLanguageKey()), selectedIds, searchView.getQuery().toString(), latitude, longitude);
        } else {
            AppUtils.showConfirmDialog(
                    getActivity(),
                    dbHelper.getTextByKey(getString(R.string.Common_Message), language),
                    dbHelper.getTextByKey(getString(R.string.Footprint_ValidCityNameZip), language),
                    1, dbHelper.getTextByKey(getString(R.string.Common_OK), language), "");
        }
        AppConstants.keys.hideKeyboard(getActivity());
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    /**
     * Replaces the drawn list and route with what the host supplies and redraws. Before onMapReady
     * the draw fails on the null map inside drawFootprints' catch, and setupMap later draws the
     * stored data.
     */
    @Override
    public void onItemsLoaded(ArrayList<ListingItem> footprintData, ArrayList<SearchResult> filterList, boolean isEnRouote, DirectionsRoute directionData) {
        this.filteredFootprints = footprintData;
        this.isEnRoute = isEnRouote;
        this.directionData = directionData;
        drawFootprints();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHandler = new Handler();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters. The presenter must exist before any search is submitted. initViews binds
        // the views that restoreState and the listeners use. restoreState fills the lists that the
        // first draw in setupMap reads.
        rootView = inflater.inflate(
                R.layout.fragment_footprint_googlemap, container, false);
        searchPresenter=new FootPrintService(new FootprintResponseParser(),this);
        try {
            initViews();
            restoreState();
            limitSearchLength();

            ((Footprint_Screen) getActivity()).searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSearchBar();
                }
            });

            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof ItemListener) {
                        ((ItemListener) getActivity()).onFilterRequested("fromGoogleMap");
                    }
                }
            });

            mapTypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMapTypePopup();
                }
            });

            currentLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When requestPermissions returns true the location is fetched at once. The
                    // FragmentRef tagged Current_LoCATION lets onPermissionGranted fetch it after
                    // a later grant.
                    if (((BaseActivity) getActivity()).requestPermissions(getActivity(),
                            new String[]{AppConstants.keys.getLocationPermission()}, Footprint_googlemap_Fragment.this, "",
                            new FragmentRef(null, PermissionActivity.RequestType.Current_LoCATION))) {
                        fetchLastLocation();
                    }
                }
            });

            ((Footprint_Screen) getActivity()).listViewToggle.setOnClickListener(new View.OnClickListener() {
                // Hands all four lists to the host's swapFootprintFragment, so the list view
                // receives the current data and filter selection.
                @Override
                public void onClick(View v) {
                    ((Footprint_Screen) getActivity()).swapFootprintFragment(allFootprints, filteredFootprints, allFilters, selectedFilters);
                }
            });

            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if (getActivity() instanceof ItemListener) {
                            ((ItemListener) getActivity()).onRefresh();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Runs inside the same try as the setup above, so an earlier failure skips both
            // translation and setupSearchView.
            appContext.translateViewGroup((ViewGroup) rootView);
            setupSearchView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Outlines the four buttons in the primary colour, in a separate try so it still runs
            // when the setup above failed.
            SCMUtils.setStrokeForViews(AppPreferences.getInstance(getActivity()).getPrimaryColor(), 1,mapTypeButton,currentLocationButton,refreshButton,filterButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onJsonError(JSONException jso, String API_CALLER) {
    }

    @Override
    public void onSettingsOpen(FragmentRef ref) {
    }

    @Override
    public void onMessage(String msg, String key) {
    }

    /**
     * Only the current-location request is acted on; a null ref or any other request type is
     * ignored.
     */
    @Override
    public void onPermissionGranted(FragmentRef setRef) {
        if (setRef != null) {
            if (setRef.getCallback() == PermissionActivity.RequestType.Current_LoCATION) {
                fetchLastLocation();
            }
        }
    }

    @Override
    public void onPermissionDenied(FragmentRef defineRef) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // locationHelper is null when the current-location path never ran, so there is nothing to
        // unregister.
        if (locationHelper != null) {
            locationHelper.removeListener(locationListener);
        }
    }
}
