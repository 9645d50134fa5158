/*
 * Shows the details of one outage and a single map marker for it, picked by an index into a list
 * of OutageItem. onCreate reads the intent extras and takes the list from GlobalAccess's current
 * or planned outages when opened from the map, or from
 * Outage_current_detail_fragment.displayedOutages otherwise. initViews then fills the text fields
 * from that entry and asks for the map without waiting. Once the map is ready, the callback keeps
 * it in googleMap, asks for location permission and draws the marker. onPermissionGranted uses the
 * same stored map, so it relies on onMapReady having run first.
 */
package com.solsavo.scm_mobile.Outage.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.base.BaseActivity;

import app.common.FragmentRef;
import app.common.PermissionActivity;

import app.util.AppUtils;
import app.util.LogUtils;

import outage.OutageItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for a single outage, shared by the map flow and the list flow, told apart by the fromMap
 * extra.
 */
public class OutageDetailActivity extends BaseActivity {

    RelativeLayout topBarLayout, bottomBarLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outage_detail);
        // A missing position extra falls back to the first entry, and a missing fromMap extra
        // counts as coming from the map.
        position = getIntent().getIntExtra("position", 0);
        mapType = getIntent().getStringExtra("mapType");
        fromMap = getIntent().getBooleanExtra("fromMap", true);
        isPrelogin = getIntent().getBooleanExtra("isPrelogin", false);
        showSlidingMenu(OutageDetailActivity.this);
        setupMicButton();

        // The list chosen here must be the same one, in the same order, that the caller indexed,
        // or position points at a different outage.
        if(fromMap){
            if (mapType.equalsIgnoreCase("current")) {
                outageList = GlobalAccess.getInstance().getCurrentOutages();
            } else {
                outageList = GlobalAccess.getInstance().getPlannedOutages();
            }
        }else{
            outageList = Outage_current_detail_fragment.displayedOutages;
        }

        // With no list there is nothing to show, so the activity closes before any view is looked
        // up or the map is requested.
        if (outageList != null) {
            initViews();
        }else{
            finish();
        }

    }

    /**
     * Binds every header and detail view and fills them from outageList.get(position), so position
     * must be a valid index into the list chosen in onCreate.
     */
    private void initViews() {

        moduleNameView = findViewById(R.id.tv_modulename);
        moduleNameView.setText(getDbHelper().getLabelText(getString(R.string.Outage_Detail_Label), getLanguageCode()));

        backView = (TextView) findViewById(R.id.tv_back);

        topBarLayout = findViewById(R.id.rel_topbar);
        bottomBarLayout = findViewById(R.id.rel_bottombar);

        outageTitleView = (TextView) findViewById(R.id.tv_outagetitle);
        dateAndTimeView = (TextView) findViewById(R.id.tv_dateandtimedetails);
        statusDetailView = (TextView) findViewById(R.id.tv_status_detail);
        addressView = (TextView) findViewById(R.id.tv_addreses_affecteddetail);
        estimatedRestorationTimeView = (TextView) findViewById(R.id.tv_estimate_restorationtime_details);
        statusLayout = findViewById(R.id.ll_status);
        // The status row starts hidden and is shown again further down only for current outages.
        statusLayout.setVisibility(View.GONE);
        dateTimeDetailsView = (TextView) findViewById(R.id.tv_date_time_details);
        customersAffectedView = (TextView) findViewById(R.id.tv_customers_affected_details);
        reportInfoView = (TextView) findViewById(R.id.tv_reportinfo_detail);
        reportDescriptionView = (TextView) findViewById(R.id.tv_report_description);
        searchIconView = (TextView) findViewById(R.id.iv_searchicon);
        listViewIconView = (TextView) findViewById(R.id.iv_listview);

        searchIconView.setVisibility(View.GONE);
        listViewIconView.setVisibility(View.GONE);

        // Before login the drawer is locked and the bottom bar is removed, so the screen offers
        // only the back action.
        if (isPrelogin) {
            lockDrawerProtected();
            bottomBarLayout.setVisibility(View.GONE);
        }

        if (mapType.equalsIgnoreCase("current")) {
            statusLayout.setVisibility(View.VISIBLE);
        }

        outageTitleView.setText(outageList.get(position).getTitle());
        statusDetailView.setText(outageList.get(position).getStatus());
        addressView.setText(outageList.get(position).getArea());
        estimatedRestorationTimeView.setText(outageList.get(position).getRestorationTime());

        // The heading is the localized date label, then one space, then the outage date; the
        // detail row below repeats the bare date.
        dateAndTimeView.setText(getDbHelper().getLabelText(getString(R.string.Outage_Detail_Date), getLanguageCode()) + " " + outageList.get(position).getOutageDate());
        // The report info text fills both the description view and the report info view.
        reportDescriptionView.setText(outageList.get(position).getReportInfo());
        dateTimeDetailsView.setText(outageList.get(position).getOutageDate());
        customersAffectedView.setText(outageList.get(position).getCustomersAffected());
        reportInfoView.setText(outageList.get(position).getReportInfo());

        backView.setOnClickListener(backClickListener);

        // The map loads without blocking, so mapReadyCallback runs after this method returns and
        // the marker appears later.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(mapReadyCallback);

        View view = findViewById(android.R.id.content);
        // Applied last so the typeface covers the whole content tree, including the text just set.
        getGlobalAccess().applyTypeface((ViewGroup) view);

    }

    /**
     * Back arrow in the top bar, routed through the normal back handling.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Views bound in initViews; none of them exist before it runs.
     */
    TextView moduleNameView, listViewIconView, searchIconView, backView, outageTitleView,
            statusDetailView, dateAndTimeView, addressView, customersAffectedView, reportDescriptionView, estimatedRestorationTimeView, dateTimeDetailsView, reportInfoView;
    LinearLayout statusLayout;

    private SupportMapFragment mapFragment;
    /**
     * Set only once onMapReady has run, and used later by showOutageOnMap and onPermissionGranted.
     */
    private GoogleMap googleMap;

    /**
     * Either "current" or another value meaning planned; it decides the status row and the marker
     * icon set.
     */
    String mapType;
    int position = 0;
    boolean isPrelogin = false;
    /**
     * Holds the marker added most recently by showOutageOnMap.
     */
    Marker outageMarker;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Keeps the map, turns on the my-location layer when permission is already available, then
     * draws the outage at the index from the intent.
     */
    private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap map) {
            googleMap = map;

            // When this call returns true the location layer is enabled here; otherwise the
            // MAP_TYPE reference lets onPermissionGranted enable it after the user answers.
            if (requestPermissions(OutageDetailActivity.this, new String[]{AppConstants.appConstants.getMapPermission()}, OutageDetailActivity.this, "", new FragmentRef(null, PermissionActivity.RequestType.MAP_TYPE))) {

                map.setMyLocationEnabled(true);
                // The blue location dot is shown, but the built-in button that recenters on the
                // user is hidden.
                map.getUiSettings().setMyLocationButtonEnabled(false);
            }

            // The marker is drawn whether or not location permission was given.
            showOutageOnMap(position);
        }
    };

    boolean fromMap;
    /**
     * Filled in onCreate; all later reads go through position or the index passed to
     * showOutageOnMap.
     */
    ArrayList<OutageItem> outageList;

    @Override
    public void onPermissionGranted(FragmentRef ref) {

        // Only the map location request is handled here; other permission results are ignored.
        if (ref != null && ref.getCallback() == PermissionActivity.RequestType.MAP_TYPE) {

            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    @Override
    public void onPermissionDenied(FragmentRef ref) {

    }

    @Override
    public void onSettingsOpen(FragmentRef ref) {

    }

    /**
     * Centers the camera at zoom 15 on the outage at pos and adds a marker with a status icon.
     */
    public void showOutageOnMap(int pos) {
        try {
            double latitude = 0;
            double longitude = 0;

            // Coordinates are only used when both are set; otherwise the map centers on 0,0
            if (outageList.get(pos).getLatitude() != 0.0 && outageList.get(pos).getLongitude() != 0.0) {
                // For example, latitude 0.0 with longitude 72.5 counts as unset, so both stay 0
                // and the camera goes to 0,0.
                latitude = outageList.get(pos).getLatitude();
                LogUtils.debug("OutageDetailActivity", "LAT" + latitude);
                longitude = outageList.get(pos).getLongitude();
                LogUtils.debug("OutageDetailActivity", "Long" + longitude);
            }

            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude),
                    15));

            int imageResource;
            MarkerOptions markerOptions;
            // Icon set 1 is used for current outages and 2 for planned ones. The marker position
            // is the same either way, and the marker is kept in outageMarker.
            if (mapType.equalsIgnoreCase("current")) {

                imageResource = AppUtils.getIconResource(1, outageList.get(pos).getStatus());
                markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory
                        .fromResource(imageResource)).position(
                        new LatLng(latitude, longitude));

                // Each call adds a new marker; earlier ones stay on the map and only this last one
                // is kept in the field.
                outageMarker = googleMap.addMarker(markerOptions);
            } else {
                imageResource = AppUtils.getIconResource(2, outageList.get(pos).getStatus());

                markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory
                        .fromResource(imageResource)).position(
                        new LatLng(latitude, longitude));

                outageMarker = googleMap.addMarker(markerOptions);
            }

            HashMap<String, String> outageMap = new HashMap<>();
            outageMap.put("type", "Current Outage");
            outageMap.put("title", outageList.get(pos).getTitle());
            outageMap.put("outagereportinfo", outageList.get(pos).getReportInfo());
            outageMap.put("address", outageList.get(pos).getArea());
            outageMap.put("date", outageList.get(pos).getOutageDate());
            outageMap.put("circuit", outageList.get(pos).getCircuit());
            outageMap.put("estimated time", outageList.get(pos).getRestorationTime());

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }
}
