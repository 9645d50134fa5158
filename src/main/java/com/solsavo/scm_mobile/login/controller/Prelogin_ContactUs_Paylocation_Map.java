/*
 * Shows payment locations as pins on a Google map inside a host screen, and opens a location's
 * detail when the user taps its pin. onCreate fetches the database helper and the selected
 * language. onCreateView reads the location list from the host activity's intent, wires the header
 * and map controls, and requests the map asynchronously; onMapReady then stores the map and plots
 * the pins. markerLocationIds links each pin to its record so the marker listener can find that
 * record again. The map-type popup and the current-location button act on the same stored map,
 * which stays null until the map is ready.
 */
package com.solsavo.scm_mobile.login.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.PaymentLocation.PaymentLocationMapActivity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.GpsTracker;

import app.common.FragmentRef;
import app.common.PermissionCallback;
import app.common.PermissionActivity;
import app.entity.ReadingRecord;
import app.util.LogUtils;

import app.base.BaseActivity;

import listeners.CoordinatesListener;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Implements the map callback to receive the map once it loads, and the permission callback so a
 * location permission granted after a prompt can resume the current-location flow in
 * onPermissionGranted.
 */
public class Prelogin_ContactUs_Paylocation_Map extends Fragment implements OnMapReadyCallback, PermissionCallback {
    /**
     * Null until initMap assigns it on the first map-ready callback; later callbacks keep that
     * first instance.
     */
    private GoogleMap googleMap;
    /**
     * Keyed by the map's marker id and valued by the record's payment location id;
     * plotPaymentLocations fills it and the marker click listener reads it.
     */
    HashMap<String, String> markerLocationIds = new HashMap<>();
    Button currentLocationButton;
    GlobalAccess globalAccess;
    GpsTracker locationHelper;
    /**
     * Supplied by the host activity's intent in onCreateView; both plotting and marker lookup walk
     * this list.
     */
    ArrayList<ReadingRecord> paymentLocations;
    LinearLayout mapContainer;
    LinearLayout listContainer;
    TextView editModeView;
    public TextView listViewIcon;
    public Button refreshButton;
    public Button mapTypeButton;
    TextView moduleNameView;
    TextView listViewLabel;
    TextView mapViewLabel;
    AppPreferences userPrefs;
    PopupWindow mapTypePopup;
    /**
     * Holds only the most recently added pin, since each pass of the plotting loop overwrites it.
     */
    Marker resultMarker;
    ScmDBHelper dbHelper = null;
    String language;
    double currentLatitude = 0.0, currentLongitude = 0.0;
    /**
     * Raw label text from the database; onCreateView splits it at the comma into the two segment
     * labels.
     */
    String segmentList = "";
    String firstSegmentLabel = "", secondSegmentLabel = "";
    /**
     * Name of the map type currently shown, compared case-insensitively when the popup opens so
     * the matching button is highlighted; it starts as "normal", which is the map's default type.
     */
    String mapType = "normal";
    TextView searchIcon;
    LinearLayout searchLayout;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public Prelogin_ContactUs_Paylocation_Map() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finds the record behind a tapped pin and asks the host activity to open its detail.
     */
    private GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // A marker with no entry, such as one not created by plotPaymentLocations, gives null
            // and skips the lookup.
            String paymentLocationID = markerLocationIds.get(marker.getId());

            if(paymentLocationID!=null) {
                ReadingRecord activeItem = null;
                try {
                    // Linear scan in which ids compare case-insensitively and the first matching
                    // record wins.
                    for (ReadingRecord item : paymentLocations) {
                        if (item.getPaymentLocationId().equalsIgnoreCase(paymentLocationID)) {
                            activeItem = item;
                            break;
                        }
                    }

                    // The cast requires the host to be PaymentLocationMapActivity, and the detail
                    // opens only when a record matched.
                    if (activeItem != null)
                        ((PaymentLocationMapActivity) getActivity()).openPaymentDetail(activeItem);


                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Returning false lets the map run its default marker behaviour as well, centring on
            // the pin and showing its info window if it has one.
            return false;
        }
    };

    /**
     * Builds the view, binds views from this layout and from the host activity's header, and
     * attaches every click handler; the map itself arrives later through onMapReady. Only
     * Resources.NotFoundException is caught here, so any other failure, such as a missing header
     * view, propagates.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_paylocation_googlemap, container, false);
        try {
            // The extra must have been put as a serializable ArrayList under this key. A missing
            // extra leaves the list null, and plotting then fails on its first size call inside
            // its own catch.
            paymentLocations = (ArrayList<ReadingRecord>) (this.getActivity().getIntent().getSerializableExtra("paymentlocationList"));
            mapContainer = view.findViewById(R.id.li_mapview);
            listContainer = view.findViewById(R.id.li_listview);
            // Views fetched through getActivity() belong to the host's shared header, so this
            // fragment hides the edit-mode label and search icon there and shows the list icon.
            editModeView = getActivity().findViewById(R.id.tv_editmode);
            editModeView.setVisibility(View.GONE);
            currentLocationButton = view.findViewById(R.id.iv_currentlocation);
            refreshButton = view.findViewById(R.id.iv_refresh);
            mapTypeButton = view.findViewById(R.id.iv_map_type);
            searchIcon = getActivity().findViewById(R.id.iv_searchicon);
            listViewIcon = getActivity().findViewById(R.id.iv_listview);
            searchLayout = view.findViewById(R.id.ll_search);
            SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);
            // The map loads asynchronously, so the first plot comes from onMapReady and not from
            // this method.
            mapFragment.getMapAsync(this);

            searchIcon.setVisibility(View.GONE);
            listViewIcon.setVisibility(View.VISIBLE);
            listViewIcon.setText(getResources().getString(R.string.scm_list_icon));
            moduleNameView = getActivity().findViewById(R.id.tv_modulename);
            // dbHelper and language are set in onCreate, which runs before this method. If
            // onCreate failed, dbHelper is null here, and that exception is not the type the
            // surrounding catch handles.
            moduleNameView.setText(dbHelper.getTextByKey("ML_BILLING_Navigation_PaymentLocationsMap", language));
            listViewLabel = view.findViewById(R.id.tv_listview);
            mapViewLabel = view.findViewById(R.id.tv_mapview);

            // The label text is expected as two comma-separated names, list first and then map;
            // for example "List,Map" gives "List" to the list segment and "Map" to the map
            // segment. Empty or comma-free text keeps the labels from the layout, and a null
            // result is caught here.
            try {
                segmentList = dbHelper.getTextByKey("ML_Setting_Seg_List_Map", language);
                if (!segmentList.equalsIgnoreCase("") && segmentList.contains(",")) {
                    String strArray[] = segmentList.split(",");
                    firstSegmentLabel = strArray[0];
                    secondSegmentLabel = strArray[1];
                    listViewLabel.setText(firstSegmentLabel);
                    mapViewLabel.setText(secondSegmentLabel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Finishing the host activity returns the user to whichever screen started it.
            listViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            // The List segment returns to the list as the header's list icon does; Map is this screen.
            listContainer.setOnClickListener(v -> listViewIcon.performClick());

            // Toggles the search bar; isShown is false when the layout or any ancestor is hidden,
            // so a hidden bar is shown and a shown one is hidden.
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!searchLayout.isShown()) {
                            searchLayout.setVisibility(View.VISIBLE);
                        } else {
                            searchLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });

            // Refresh clears the map and replots every pin from the same list; if the map is not
            // ready yet, the call fails inside plotPaymentLocations's catch.
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plotPaymentLocations();
                }
            });

            // Each tap inflates a fresh popup, colours its four buttons to mark mapType, and wires
            // them to switch the map type.
            mapTypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                        View mapCallout = layoutInflater.inflate(R.layout.map_type_popup, null);
                        // The final true makes the popup focusable, and setOutsideTouchable lets
                        // it receive touches outside its bounds.
                        mapTypePopup = new PopupWindow(mapCallout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        mapTypePopup.setOutsideTouchable(true);
                        mapTypePopup.setBackgroundDrawable(new BitmapDrawable());
                        // Consumes touches reported as outside the popup, while all other touches
                        // pass through to the popup's normal handling.
                        mapTypePopup.setTouchInterceptor(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        // Anchored below the map-type button, with the vertical offset derived by
                        // an app helper from a dimension resource.
                        mapTypePopup.showAsDropDown(mapTypeButton, 0, AppConstants.AppConstants.applyDimension(1, getResources().getDimension(R.dimen.maptypecalloutyposition)));

                        final Button hybrid = mapCallout.findViewById(R.id.btn_hybrid);
                        final Button satellite = mapCallout.findViewById(R.id.btn_satellite);
                        final Button terrain = mapCallout.findViewById(R.id.btn_terrain);
                        final Button normal = mapCallout.findViewById(R.id.btn_normal);

                        // The selected type gets a green background with white text and the rest
                        // get white with green text; an unrecognised mapType leaves all four
                        // buttons as inflated.
                        if (mapType.equalsIgnoreCase("hybrid")) {
                            hybrid.setBackgroundColor(Color.rgb(31, 139, 107));
                            satellite.setBackgroundColor(Color.WHITE);
                            terrain.setBackgroundColor(Color.WHITE);
                            normal.setBackgroundColor(Color.WHITE);
                            hybrid.setTextColor(Color.WHITE);
                            satellite.setTextColor(Color.rgb(31, 139, 107));
                            terrain.setTextColor(Color.rgb(31, 139, 107));
                            normal.setTextColor(Color.rgb(31, 139, 107));
                        } else if (mapType.equalsIgnoreCase("satellite")) {
                            hybrid.setBackgroundColor(Color.WHITE);
                            satellite.setBackgroundColor(Color.rgb(31, 139, 107));
                            terrain.setBackgroundColor(Color.WHITE);
                            normal.setBackgroundColor(Color.WHITE);
                            hybrid.setTextColor(Color.rgb(31, 139, 107));
                            satellite.setTextColor(Color.WHITE);
                            terrain.setTextColor(Color.rgb(31, 139, 107));
                            normal.setTextColor(Color.rgb(31, 139, 107));
                        } else if (mapType.equalsIgnoreCase("terrain")) {
                            satellite.setBackgroundColor(Color.WHITE);
                            hybrid.setBackgroundColor(Color.WHITE);
                            terrain.setBackgroundColor(Color.rgb(31, 139, 107));
                            normal.setBackgroundColor(Color.WHITE);
                            hybrid.setTextColor(Color.rgb(31, 139, 107));
                            satellite.setTextColor(Color.rgb(31, 139, 107));
                            terrain.setTextColor(Color.WHITE);
                            normal.setTextColor(Color.rgb(31, 139, 107));
                        } else if (mapType.equalsIgnoreCase("normal")) {
                            hybrid.setBackgroundColor(Color.WHITE);
                            satellite.setBackgroundColor(Color.WHITE);
                            terrain.setBackgroundColor(Color.WHITE);
                            normal.setBackgroundColor(Color.rgb(31, 139, 107));
                            hybrid.setTextColor(Color.rgb(31, 139, 107));
                            satellite.setTextColor(Color.rgb(31, 139, 107));
                            terrain.setTextColor(Color.rgb(31, 139, 107));
                            normal.setTextColor(Color.WHITE);

                        }

                        // Each button handler repeats the highlight scheme, records its type in
                        // mapType so the next popup reflects it, switches the map and closes the
                        // popup.
                        hybrid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hybrid.setBackgroundColor(Color.rgb(31, 139, 107));
                                satellite.setBackgroundColor(Color.WHITE);
                                terrain.setBackgroundColor(Color.WHITE);
                                normal.setBackgroundColor(Color.WHITE);
                                hybrid.setTextColor(Color.WHITE);
                                satellite.setTextColor(Color.rgb(31, 139, 107));
                                terrain.setTextColor(Color.rgb(31, 139, 107));
                                normal.setTextColor(Color.rgb(31, 139, 107));
                                mapType = "hybrid";
                                // hybrid map type
                                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                mapTypePopup.dismiss();

                            }
                        });


                        satellite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hybrid.setBackgroundColor(Color.WHITE);
                                satellite.setBackgroundColor(Color.rgb(31, 139, 107));
                                terrain.setBackgroundColor(Color.WHITE);
                                normal.setBackgroundColor(Color.WHITE);
                                hybrid.setTextColor(Color.rgb(31, 139, 107));
                                satellite.setTextColor(Color.WHITE);
                                terrain.setTextColor(Color.rgb(31, 139, 107));
                                normal.setTextColor(Color.rgb(31, 139, 107));
                                mapType = "satellite";
                                // satellite map type
                                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                mapTypePopup.dismiss();

                            }
                        });

                        terrain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                satellite.setBackgroundColor(Color.WHITE);
                                hybrid.setBackgroundColor(Color.WHITE);
                                terrain.setBackgroundColor(Color.rgb(31, 139, 107));
                                normal.setBackgroundColor(Color.WHITE);
                                hybrid.setTextColor(Color.rgb(31, 139, 107));
                                satellite.setTextColor(Color.rgb(31, 139, 107));
                                terrain.setTextColor(Color.WHITE);
                                normal.setTextColor(Color.rgb(31, 139, 107));
                                mapType = "terrain";
                                // terrain map type
                                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                mapTypePopup.dismiss();

                            }
                        });

                        normal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hybrid.setBackgroundColor(Color.WHITE);
                                satellite.setBackgroundColor(Color.WHITE);
                                terrain.setBackgroundColor(Color.WHITE);
                                normal.setBackgroundColor(Color.rgb(31, 139, 107));
                                hybrid.setTextColor(Color.rgb(31, 139, 107));
                                satellite.setTextColor(Color.rgb(31, 139, 107));
                                terrain.setTextColor(Color.rgb(31, 139, 107));
                                normal.setTextColor(Color.WHITE);
                                mapType = "normal";
                                // normal map type
                                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                mapTypePopup.dismiss();

                            }
                        });

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Centres the map on the device and draws a circle around it, once the location
            // permission request allows it.
            currentLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Proceeds only when the base activity's request returns true. The
                        // FragmentRef tags the request with Current_LoCATION, the type that
                        // onPermissionGranted checks.
                        if (((BaseActivity) getActivity()).requestPermissions(getActivity(), new String[]{AppConstants.AppConstants.getLocationPermission()}, Prelogin_ContactUs_Paylocation_Map.this, "", new FragmentRef(null, PermissionActivity.RequestType.Current_LoCATION))) {
                            // The listener handles fixes delivered after connecting: it clears the
                            // map first, which removes every payment pin, then zooms to level 12
                            // at the fix.
                            locationHelper = GpsTracker.getInstance(getActivity(), new CoordinatesListener() {
                                @Override
                                public void onCoordinates(Double lat, Double longitude) {
                                    googleMap.clear();
                                    try {
                                        googleMap.setMyLocationEnabled(true);
                                    } catch (SecurityException e) {
                                        e.printStackTrace();
                                    }
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                                    lat,
                                                    longitude),
                                            12));

                                    CircleOptions options = new CircleOptions();
                                    options.center(new LatLng(
                                            lat,
                                            longitude));
                                    // CircleOptions radius is in metres, so the ring marks 1 km
                                    // around the device.
                                    options.radius(1000);
                                    options.strokeColor(Color.RED);
                                    options.fillColor(0x55FF0000);
                                    options.strokeWidth(2);
                                    googleMap.addCircle(options);
                                }
                            });
                            // The client connects before hasLocation is queried, and a position
                            // already known is drawn straight away below.
                            locationHelper.connectClient();

                            // Unlike the listener path, this branch does not clear the map, so
                            // payment pins stay visible beside the circle.
                            if (locationHelper.hasLocation()) {

                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                                locationHelper.getLatitude(),
                                                locationHelper.getLongitude()),
                                        12));

                                CircleOptions options = new CircleOptions();
                                options.center(new LatLng(
                                        locationHelper.getLatitude(),
                                        locationHelper.getLongitude()));
                                options.radius(1000);
                                options.strokeColor(Color.RED);
                                options.fillColor(0x55FF0000);
                                options.strokeWidth(2);
                                googleMap.addCircle(options);
                            } else {
                                // With no position yet the helper is suspended, and no circle is
                                // drawn on this tap.
                                locationHelper.onSuspend();

                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // Passes the whole inflated hierarchy to the application object once all views are
            // bound.
            globalAccess.setupViews((ViewGroup) view);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Clears the map and drops one pin per record, reading latitude from getPeriodCode and
     * longitude from getCost. Any failure, including no map yet or a null list, is caught and
     * printed.
     */
    public void plotPaymentLocations() {
        try {
            String activeCANumber = "";
            double latitude = 0.0, longitude = 0.0;
            for (int index = 0; index < paymentLocations.size(); index++) {

                activeCANumber = paymentLocations.get(index).getCaNumber();
                if (activeCANumber.equalsIgnoreCase(""))
                    continue;
            }

            googleMap.clear();
            for (int index = 0; index < paymentLocations.size(); index++) {

                // A record with either coordinate text empty is placed at 0,0 rather than skipped.
                // A period code of "23.02" and a cost of "72.57" put the pin at latitude 23.02,
                // longitude 72.57.
                if (paymentLocations.get(index).getPeriodCode().equalsIgnoreCase("") || paymentLocations.get(index).getCost().equalsIgnoreCase("")) {
                    latitude = 0.0;
                    longitude = 0.0;
                } else {
                    // Text that is not a number throws NumberFormatException, which the outer
                    // catch handles; the loop stops there and only earlier records keep their
                    // pins.
                    latitude = Double.parseDouble(paymentLocations.get(index).getPeriodCode());

                    LogUtils.debug("Prelogin_ContactUs_Paylocation_Map", "LAT" + latitude);

                    longitude = Double.parseDouble(paymentLocations.get(index).getCost());
                    LogUtils.debug("Prelogin_ContactUs_Paylocation_Map", "Long" + longitude);
                }

                // The camera moves on every pass, so it finishes on the last record at zoom 15; an
                // empty list leaves the camera where it was.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));

                resultMarker = googleMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pev_result_pin))
                        .position(new LatLng(latitude, longitude)));
                // Recording the map-assigned id lets the click listener trace the pin back to its
                // payment location id.
                markerLocationIds.put(resultMarker.getId(), paymentLocations.get(index).getPaymentLocationId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Runs before onCreateView, which relies on dbHelper and language set here; a failure is only
     * printed and leaves them null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The application context must be the GlobalAccess subclass for this cast to hold.
            globalAccess = (GlobalAccess) this.getActivity().getApplicationContext();
            userPrefs = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            // The language picks which localized text rows onCreateView reads from dbHelper.
            language = userPrefs.getString(AppConstants.AppConstants.getSelectedLanguageKey());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delivered through getMapAsync in onCreateView.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        initMap(googleMap);
    }


    /**
     * Stores the map, configures it and draws the pins, on the first call only.
     */
    private void initMap(GoogleMap myGoogleMap) {
        try {
            // Because of the null check, a second callback keeps the first map and does not
            // replot.
            if (googleMap == null) {
                googleMap = myGoogleMap;
                try {
                    // Without location permission this throws SecurityException, which is ignored,
                    // so the map shows no device dot.
                    googleMap.setMyLocationEnabled(true);
                } catch (SecurityException e) {
                }

                // The built-in locate button is turned off, and the layout's currentLocationButton
                // does that job with its own circle.
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                googleMap.setOnMarkerClickListener(markerClickListener);
                plotPaymentLocations();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Continues the current-location flow after a permission prompt, for requests tagged
     * Current_LoCATION. It uses the same listener and drawing as the button handler.
     */
    @Override
    public void onPermissionGranted(FragmentRef fragmentRef) {
        if (fragmentRef != null) {
            if (fragmentRef.getCallback() == PermissionActivity.RequestType.Current_LoCATION) {
                locationHelper = GpsTracker.getInstance(getActivity(), new CoordinatesListener() {
                    @Override
                    public void onCoordinates(Double lat, Double longitude) {
                        googleMap.clear();
                        try {
                            googleMap.setMyLocationEnabled(true);
                        } catch (SecurityException e) {
                        }
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                        lat,
                                        longitude),
                                12));

                        CircleOptions options = new CircleOptions();
                        options.center(new LatLng(
                                lat,
                                longitude));
                        options.radius(1000);
                        options.strokeColor(Color.RED);
                        options.fillColor(0x55FF0000);
                        options.strokeWidth(2);
                        googleMap.addCircle(options);
                    }
                });
                locationHelper.connectClient();

                if (locationHelper.hasLocation()) {
                    Double latitude = locationHelper.getLatitude();
                    Double longitude = locationHelper.getLongitude();
                    // This branch also clears the map before drawing, so payment pins disappear
                    // here too, unlike in the button's immediate path.
                    googleMap.clear();
                    try {
                        googleMap.setMyLocationEnabled(true);
                    } catch (SecurityException e) {
                    }

                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                    latitude,
                                    longitude),
                            12));

                    CircleOptions options = new CircleOptions();
                    options.center(new LatLng(
                            latitude,
                            longitude));
                    options.radius(1000);
                    options.strokeColor(Color.RED);
                    options.fillColor(0x55FF0000);
                    options.strokeWidth(2);
                    googleMap.addCircle(options);
                } else {
                    locationHelper.onSuspend();
                }
            }
        }
    }

    /**
     * Denial leaves the map and pins as they are, with no message or fallback.
     */
    @Override
    public void onPermissionDenied(FragmentRef fragmentRef) {


    }

    /**
     * Nothing happens when the settings screen is opened from the permission flow.
     */
    @Override
    public void onSettingsOpen(FragmentRef fragmentRef) {
    }

}
