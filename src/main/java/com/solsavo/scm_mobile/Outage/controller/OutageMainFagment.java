/*
 * Shows current and planned outages on a Google map, loading each list from the outage service,
 * caching it in GlobalAccess and drawing polygons and status markers from that cache. The map
 * becoming ready triggers the first fetch; a successful parse stores the list and clicks the
 * matching tab, whose listener clears old shapes and redraws, while failures pass through
 * onCodeResult into location-based messages. A search reuses the same drawing path, but its
 * results are kept only in this fragment. Location permission grants return through
 * onPermissionGranted, which, by request type, repeats the map request, centres on the device
 * position or shows the no-outage dialog.
 */
package com.solsavo.scm_mobile.Outage.controller;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.maps.android.data.kml.KmlLayer;
import com.google.android.gms.maps.OnMapReadyCallback;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ggl.gujaratgas.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.GarvaVioActivity;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.fragments.smartforms.GarvaVioFragment;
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
import app.outage.OutageService;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;
import listeners.CoordinatesListener;
import outage.OutageParser;

import outage.OutageItem;
import outage.OutageLocation;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Map screen for current and planned outages. Requests go through OutageService and come back
 * through the ResponseListener methods. Parsed lists are cached in GlobalAccess, and each tab
 * click either redraws from that cache, shows a message when it is empty, or refetches when it is null. Every shape, marker
 * and circle added to the map is kept in one of three lists so clearMapOverlays can remove them
 * before a redraw.
 */
public class OutageMainFagment extends BaseFragment implements PermissionCallback, ResponseListener, CoordinatesListener
{
    /**
     * Selects which cache, fetch tag and marker set the screen uses. The fragment starts on
     * CURRENT, and initViews switches to PLANNED only when the current flag is off and the planned
     * flag is on.
     */
    public enum OutageTab
    {
        CURRENT,
        PLANNED
    }
    /**
     * Set in onAttach. The cast there means the fragment only works inside OutageActivity, whose
     * searchIconView, isPreLogin and playServicesStatus are read here.
     */
    private OutageActivity activity;
    public TextView currentTab;
    public TextView plannedTab;
    public TextView reportTab;
    public LinearLayout searchLayout;
    public TextView searchDoneText;

    private LinearLayout tabBarLayout;
    /**
     * Holds the last marker added by drawOutageMarkers and is overwritten on every loop pass; the
     * markers list is what keeps all of them for removal.
     */
    private Marker marker;
    /**
     * Null until onMapReady runs, and it stays null when Play services report anything other than
     * SUCCESS. Handlers that move the camera assume it is set.
     */
    private GoogleMap googleMap;
    private GpsTracker gpsTracker;
    public Button refreshButton;
    /**
     * Last position used by the location branches, filled from GpsTracker or saved preferences
     * before the camera moves.
     */
    private double latitude;
    private OutageService outagePresenter;
    /**
     * Read by drawing, zooming, marker clicks and search to pick the cache and the request type.
     * The tab listeners set it before doing anything else.
     */
    public OutageTab selectedTab = OutageTab.CURRENT;
    private double longitude;
    private boolean firstLoad = true;
    private EditText searchEditText;
    private PolygonOptions polygonOptions;
    public Button currentLocationButton;
    public TextView mapTypeView;
    private Button hybridButton;
    private Button satelliteButton;
    private Button terrainButton;
    private Button normalButton;
    private PopupWindow mapTypePopup;
    /**
     * Holds hybrid, satellite, terrain or normal. updateMapTypeButtons compares it
     * case-insensitively to highlight the chosen button, and it starts as normal to match the
     * map's default type.
     */
    private String mapType = "normal";
    /**
     * Message returned with a search result. A non-empty value is shown in a dialog instead of
     * drawing anything.
     */
    private String searchMessage = "";
    /**
     * Detail maps for the marker click listener, keyed by what marker.getId() returns for each drawn
     * marker. A clicked marker with no entry is ignored.
     */
    private HashMap<String, HashMap> outageDetailsMap;
    private KmlLayer serviceAreaParser = null;
    /**
     * Read from the IsPreLogin argument in onCreateView. True selects fetchOutageData with a "1"
     * flag; false selects fetchOutageDataWithUserId with "0" and the session user id.
     */
    private boolean isPreLogin;
    /**
     * Set true only by requestOutageDetails and cleared by the tab, refresh, search and report
     * clicks. onCodeResult needs it true, together with a non-empty cached point map, before a
     * tag-less result reselects a tab instead of resetting the camera.
     */
    private boolean dataLoaded;
    private String tabTitles = "";
    private String accountNumber;
    /**
     * Results of the last search, kept apart from the GlobalAccess caches so that a search does
     * not replace the tab data.
     */
    private ArrayList<OutageItem> outageDetails;
    private HashMap<String, ArrayList<OutageLocation>> areaPoints;
    /**
     * Saved from an OUTAGE_DETAIL_CURRENT failure so that the CURRENT_OUTAGE_ERROR permission
     * callback can show the same text later.
     */
    private String errorMessage;

    /**
     * Runs when a current-outage request fails and location permission is held. With a position it
     * shows the error, dims refresh and draws the 1000 m circle at the device; without one it
     * moves to the default point at zoom 12 and shows the error only while the CURRENT tab is
     * selected.
     */
    private void handleCurrentOutageError(String errorMessage)
    {
        // Passes this fragment, which implements CoordinatesListener; its onCoordinates calls
        // showCurrentLocation.
        gpsTracker= GpsTracker.getInstance(activity, this);
        gpsTracker.connectClient();
        // hasLocation is checked straight after connectClient. When it reports false, the else
        // branch uses the default coordinates instead.
        if (gpsTracker.hasLocation())
        {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            AppUtils.showAlertDialog(activity, getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), errorMessage, 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
            // Alpha 0.5 marks the disabled refresh button, and each enabling path in this class
            // sets it back to 1.0.
            refreshButton.setEnabled(false);
            refreshButton.setAlpha(0.5f);
            showCurrentLocation(latitude, longitude);
        } else
        {
            // Zoom 12 is the level this class uses for the default point, single outages and the
            // device position.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppConstants.keys.getDefaultLatitude(), AppConstants.keys.getDefaultLongitude()), 12));

            if (selectedTab == OutageTab.CURRENT)
            {
                AppUtils.showAlertDialog(activity, getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), errorMessage, 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
                refreshButton.setEnabled(false);
                refreshButton.setAlpha(0.5f);
            }
        }
    }
    /**
     * Draws one polygon per value of polygons and one marker per entry of outages, recording each
     * in the tracking lists. It only adds, so callers clear first. Marker details come from the
     * same entry of outages.
     */
    private void drawOutageMarkers(ArrayList outages, HashMap polygons)
    {
        try
        {
            ArrayList<OutageItem> markeroutagelistitem = new ArrayList<>();
            HashMap<String, String> markeroutagelist = new HashMap<>();

            // Refresh is enabled up front, since reaching this method means there is data to
            // refresh.
            refreshButton.setEnabled(true);
            refreshButton.setAlpha(1.0f);

            ArrayList<OutageLocation> latlongarray = new ArrayList<>();
            // Each map value is one polygon's point list. The keys are not read here.
            Collection pointLists = polygons.values();
            for (Object rawPoints : pointLists)
            {
                ArrayList points = (ArrayList) rawPoints;
                // latlongarray is reused across polygons, so it is cleared before the next list is
                // copied in.
                latlongarray.clear();
                latlongarray.addAll(points);

                LogUtils.debug("OutageMainFagment", "size of latlongarray" + latlongarray.size());
                // An empty point list draws nothing and adds no polygon.
                if (latlongarray.size() > 0)
                {
                    // The CURRENT and PLANNED branches build the same options. Colours depend only
                    // on the service type id of the list's first point, so every point in one list
                    // is drawn as that one type.
                    if (selectedTab == OutageTab.CURRENT)
                    {
                        polygonOptions = new PolygonOptions();
                        // Ids other than 1, 2 or 3 set no colours, which leaves the PolygonOptions
                        // defaults with a 4 px stroke.
                        if (((OutageLocation) points.get(0)).getServiceTypeId() == 1)
                        {
                            polygonOptions.strokeColor(Color.parseColor("#ff4c4c"));
                            polygonOptions.fillColor(Color.parseColor("#40ffcccc"));
                        }
                        else if (((OutageLocation) points.get(0)).getServiceTypeId() == 2)
                        {
                            polygonOptions.strokeColor(Color.parseColor("#0135c5"));
                            polygonOptions.fillColor(Color.parseColor("#406eccf0"));
                        }
                        else if (((OutageLocation) points.get(0)).getServiceTypeId() == 3)
                        {
                            polygonOptions.strokeColor(Color.parseColor("#feff50"));
                            polygonOptions.fillColor(Color.parseColor("#40feff50"));
                        }
                        polygonOptions.strokeWidth(4.0f);
                    }
                    else if (selectedTab == OutageTab.PLANNED)
                    {
                        polygonOptions = new PolygonOptions();
                        if (((OutageLocation) points.get(0)).getServiceTypeId() == 1)
                        {
                            polygonOptions.strokeColor(Color.parseColor("#ff4c4c"));
                            polygonOptions.fillColor(Color.parseColor("#40ffcccc"));
                        }
                        else if (((OutageLocation) points.get(0)).getServiceTypeId() == 2)
                        {
                            polygonOptions.strokeColor(Color.parseColor("#0135c5"));
                            polygonOptions.fillColor(Color.parseColor("#406eccf0"));
                        }
                        else if (((OutageLocation) points.get(0)).getServiceTypeId() == 3)
                        {
                            polygonOptions.strokeColor(Color.parseColor("#feff50"));
                            polygonOptions.fillColor(Color.parseColor("#40feff50"));
                        }
                        polygonOptions.strokeWidth(4.0f);
                    }

                    for (int j = 0; j < latlongarray.size(); j++)
                    {
                        // Coordinates arrive as strings. A non-numeric value throws
                        // NumberFormatException, which ends the whole method in the catch below,
                        // so later polygons and all markers are skipped.
                        double y = Double.parseDouble(latlongarray.get(j).getLatitude());
                        double x = Double.parseDouble(latlongarray.get(j).getLongitude());

                        LogUtils.debug("OutageMainFagment", "x: " + x + "!!!y:" + y);
                        // LatLng takes latitude first, so y is latitude and x is longitude.
                        polygonOptions.add(new LatLng(y, x));
                    }
                    // addPolygon keeps the returned handle so that clearPolygons can remove it
                    // before the next redraw.
                    Polygon polygon=googleMap.addPolygon(polygonOptions);
                    addPolygon(polygon);
                }
            }
            if (outages.size() > 0)
            {
                LogUtils.debug("OutageMainFagment", "detailarray :" + outages.size());
                for (int index = 0; index < outages.size(); index++)
                {
                    double lati = ((OutageItem) outages.get(index)).getLatitude();
                    double longi = ((OutageItem) outages.get(index)).getLongitude();
                    LogUtils.debug("OutageMainFagment", "lati :" + lati + "!! longi +" + longi);
                    // A value of exactly 0.0 on either axis counts as missing, and both axes are
                    // replaced. For example, (0.0, 20.5) becomes the default point, not (default
                    // latitude, 20.5).
                    if (lati == 0.0 || longi == 0.0)
                    {
                        lati = AppConstants.keys.getDefaultLatitude();
                        longi = AppConstants.keys.getDefaultLongitude();
                    }

                    HashMap markerdetails;
                    // zoomToOutages reads the active tab cache, not the outages argument, and it
                    // runs once per marker with the same result each time.
                    zoomToOutages();
                    // This condition holds for both enum values, so the null branch is not reached
                    // while OutageTab has only these two constants.
                    if (selectedTab == OutageTab.CURRENT || selectedTab == OutageTab.PLANNED)
                    {
                        // Current outages take marker set 1, planned ones set 2.
                        int icon = AppUtils.getMarkerIcon(selectedTab == OutageTab.CURRENT ? 1 : 2, ((OutageItem) outages.get(index)).getStatus());
                        marker=googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(icon)).position(new LatLng(lati, longi)));
                        // These keys are the ones read back on click. markerClickListener reads
                        // only "possition", and that value must be a numeric String for
                        // Integer.parseInt.
                        markerdetails = new HashMap();
                        markerdetails.put("type", "Current Outage");
                        markerdetails.put("title", ((OutageItem) outages.get(index)).getTitle());
                        markerdetails.put("outagereportinfo", ((OutageItem) outages.get(index)).getReportInfo());
                        markerdetails.put("address", ((OutageItem) outages.get(index)).getArea());
                        markerdetails.put("date", ((OutageItem) outages.get(index)).getOutageDate());
                        markerdetails.put("circuit", ((OutageItem) outages.get(index)).getCircuit());
                        markerdetails.put("estimated time", ((OutageItem) outages.get(index)).getRestorationTime());
                        markerdetails.put("possition", ((OutageItem) outages.get(index)).getListIndex());
                    }
                    else
                    {
                        markerdetails = null;
                    }
                    // The marker is recorded for removal and also stored in outageDetailsMap under
                    // its id, which is what a click looks up.
                    addMarker(marker);
                    outageDetailsMap.put(marker.getId(), markerdetails);
                }
            }

        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Planned counterpart of handleCurrentOutageError with the same branches. The no-position
     * message is gated on the PLANNED tab instead.
     */
    private void handlePlannedOutageError(String errorMessage) {
        gpsTracker= GpsTracker.getInstance(activity, this);
        gpsTracker.connectClient();
        if (gpsTracker.hasLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            AppUtils.showAlertDialog(activity, getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), errorMessage, 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
            refreshButton.setEnabled(false);
            refreshButton.setAlpha(0.5f);
            showCurrentLocation(latitude, longitude);
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppConstants.keys.getDefaultLatitude(), AppConstants.keys.getDefaultLongitude()), 12));
            if (selectedTab == OutageTab.PLANNED) {
                AppUtils.showAlertDialog(activity, getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), errorMessage, 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
                refreshButton.setEnabled(false);
                refreshButton.setAlpha(0.5f);
            }
        }
    }

    /**
     * Latch for scheduleMapSetup. Once it is true, later tab clicks and refreshes do not post the
     * KML load again, and nothing here clears it, so the service-area layer loads at most once per
     * fragment instance.
     */
    private boolean mapSetupPending = false;

    /**
     * Routes the keyboard's Done or Search key to the search click handler and returns true to
     * consume the action. performClick runs that listener even though initViews hides the done
     * text; other actions return false and get default handling.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            if (actionId == EditorInfo.IME_ACTION_DONE||actionId == EditorInfo.IME_ACTION_SEARCH)
            {
                searchDoneText.performClick();
                return true;
            }
            return false;
        }
    };

    /**
     * Null results are skipped so the tracking lists hold only map objects. addMarker and
     * addPolygon follow the same rule.
     */
    private void addOverlay(Circle overlay)
    {
        if (overlay != null)
            overlays.add(overlay);
    }

    /**
     * The parser is built over R.raw.servicearea. A failure in removeLayerFromMap is logged and addLayerToMap still runs;
     * XML and I/O errors from the constructor or addLayerToMap are logged.
     */
    private void loadServiceAreas()
    {
        try
        {
            // Each call builds a new layer and overwrites the field. The latch in scheduleMapSetup
            // limits this method to a single call.
            serviceAreaParser = new KmlLayer(googleMap, R.raw.servicearea, activity);

            try {
                serviceAreaParser.removeLayerFromMap();
            } catch (Exception e) {
                e.printStackTrace();
            }
            serviceAreaParser.addLayerToMap();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    private void scheduleMapSetup()
    {
        if (mapSetupPending) {
            return;
        }
        mapSetupPending = true;
        // Posting to the main looper defers the KML parse until the current click or map callback
        // returns. It also keeps the map changes on the UI thread, as the Maps API requires.
        Handler handler = new Handler(activity.getMainLooper());

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                loadServiceAreas();
            }
        });
    }
    /**
     * Together these lists hold every map object this fragment adds except the KML layer. Any new
     * drawing must be registered through addMarker, addPolygon or addOverlay, or clearMapOverlays
     * will not remove it.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    private ArrayList<Polygon> polygons = new ArrayList<>();
    private ArrayList<Circle> overlays = new ArrayList<>();

    private void addMarker(Marker marker)
    {
        if (marker != null)
            markers.add(marker);
    }

    private void addPolygon(Polygon polygon)
    {
        if (polygon != null)
            polygons.add(polygon);
    }

    /**
     * Makes the first data request once the map is ready or the map permission is granted. Only
     * one tab is fetched: current when its flag is on, otherwise planned. The other tab loads on
     * its first click, through the null-cache branch of its listener.
     */
    private void requestOutageDetails()
    {
        // With no user id in the session the account comes from GlobalAccess; otherwise it comes
        // from the session's account key.
        if (getSessionManager().getString(AppConstants.keys.getUserIdKey()).isEmpty())
        {
            accountNumber = GlobalAccess.getInstance().getAccountDetails().getDefaultAccount();
        }
        else
        {
            accountNumber = getSessionManager().getString(AppConstants.keys.getAccountNumberKey());
        }
        dataLoaded = true;
        // Pre-login calls send "1" as the sixth argument and no user id; logged-in calls send "0"
        // plus the session user id. The fourth argument is "0" for current and "1" for planned,
        // matching currentType in the search handler.
        if (isPreLogin)
        {
            ((BaseActivity) getActivity()).showLoader();
            if (getDbHelper().getFlag("Outages.Current"))
            {
                outagePresenter.fetchOutageData("OUTAGE_DETAIL_CURRENT", getUserId(), "1", "0", accountNumber,"1","");
            } else if (getDbHelper().getFlag("Outages.Planed"))
            {
                outagePresenter.fetchOutageData("OUTAGE_DETAIL_PLANNED", getUserId(), "1", "1", accountNumber,"1","");
            }
        } else
        {
            ((BaseActivity) getActivity()).showLoader();
            if (getDbHelper().getFlag("Outages.Current"))
            {
                outagePresenter.fetchOutageDataWithUserId("OUTAGE_DETAIL_CURRENT", getUserId(), "1", "0", accountNumber,"0","",getSessionManager().getString(AppConstants.keys.getUserIdKey()));
            } else if (getDbHelper().getFlag("Outages.Planed"))
            {
                outagePresenter.fetchOutageDataWithUserId("OUTAGE_DETAIL_PLANNED", getUserId(), "1", "1", accountNumber,"0","",getSessionManager().getString(AppConstants.keys.getUserIdKey()));
            }
        }
    }

    /**
     * Removes every tracked marker, polygon and circle from the map and empties the lists. The KML
     * service-area layer is not tracked here, so it stays visible.
     */
    private void clearMapOverlays()
    {
        clearMarkers();
        clearPolygons();
        clearOverlays();
    }

    /**
     * Runs from onCreateView after the content view is inflated. The two maps are created before
     * any listener is attached, and the presenter before any fetch. Feature flags hide tabs and
     * buttons, and the map is requested only when playServicesStatus is SUCCESS.
     */
    private void initViews()
    {
        // Both maps are created first because the drawing code, marker clicks and search all write
        // or read them.
        outageDetailsMap = new HashMap();
        areaPoints = new HashMap();

        currentLocationButton = getContentView().findViewById(R.id.iv_currentlocation);
        refreshButton = getContentView().findViewById(R.id.iv_refresh);
        mapTypeView = getContentView().findViewById(R.id.iv_map_type);
        tabBarLayout = getContentView().findViewById(R.id.tabbarlayout);

        searchLayout = getContentView().findViewById(R.id.laySearch);
        searchEditText = getContentView().findViewById(R.id.edtSearch);
        searchEditText.setHint(getDbHelper().getTextByKey(getString(R.string.Outage_Search_City_Zip), getUserId()));
        searchEditText.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        // IME_ACTION_SEARCH is the action editorActionListener matches to start a search.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Here I'm assigning my presenter with current view.
        outagePresenter = new OutageService(new OutageParser(), this);

        // Set filter to searchEditText
        InputFilter[] filterArray = new InputFilter[1];
        // Limits the search text to 35 characters. LengthFilter truncates longer input, including
        // pasted text, to that length.
        filterArray[0] = new InputFilter.LengthFilter(35);
        searchEditText.setFilters(filterArray);

        currentTab = getContentView().findViewById(R.id.tv_current);
        plannedTab = getContentView().findViewById(R.id.tv_planned);
        reportTab = getContentView().findViewById(R.id.tv_report);

        searchDoneText = getContentView().findViewById(R.id.txtSearchDone);
        // The done text is hidden here. Searches are started by the keyboard action, which calls
        // its performClick.
        searchDoneText.setVisibility(View.GONE);

        try {
            // Each flag gates one control. The planned and report tab flags are checked again in
            // selectAvailableTab after data arrives.
            if (!getDbHelper().getFlag("Outages.CurrentLocation"))
            {
                currentLocationButton.setVisibility(View.GONE);
            }

            if (!getDbHelper().getFlag("Outages.Current"))
            {
                currentTab.setVisibility(View.GONE);
            }
            if (getDbHelper().getFlag("Outages.Search"))
            {
                activity.searchIconView.setVisibility(View.VISIBLE);
            }
            if (!getDbHelper().getFlag("Outages.Refresh"))
            {
                refreshButton.setVisibility(View.GONE);
            }

            if (!getDbHelper().getFlag("Outages.Planed"))
            {
                plannedTab.setVisibility(View.GONE);
            }

            if (!getDbHelper().getFlag("Outages.ReportOutages"))
            {
                reportTab.setVisibility(View.GONE);
            }
            // getThemeColor must return a string that Color.parseColor accepts; any other value
            // throws IllegalArgumentException from this call.
            int color = Color.parseColor(getSessionManager().getThemeColor());
            // When both tabs are enabled, CURRENT wins; PLANNED is chosen only when the current
            // flag is off. With both flags off, selectedTab keeps its CURRENT default.
            if (getDbHelper().getFlag("Outages.Current"))
            {
                selectedTab = OutageTab.CURRENT;
                currentTab.setBackgroundResource(R.drawable.leftfilledshape);
                SCMUtils.setGradientColors(currentTab,new int[]{color,color});
                currentTab.setTextColor(ContextCompat.getColor(activity, R.color.white));
            }

             if (!getDbHelper().getFlag("Outages.Current") && getDbHelper().getFlag("Outages.Planed"))
            {
                selectedTab = OutageTab.PLANNED;
                plannedTab.setBackgroundResource(R.drawable.leftfilledshape);
                SCMUtils.setGradientColors(plannedTab, new int[]{color,color});
                plannedTab.setTextColor(ContextCompat.getColor(activity, R.color.white));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // The text is looked up by key for the current user id. Without a comma it is ignored and
        // the tabs keep their existing text.
        tabTitles = getDbHelper().getTextByKey(getString(R.string.Outage_Current_Planned), getUserId());
            // The localized text must hold three comma-separated titles in the order current,
            // planned, report. "A,B" passes the contains check, but titles[2] then throws
            // ArrayIndexOutOfBoundsException.
            if (!tabTitles.equalsIgnoreCase("") && tabTitles.contains(","))
            {
                String[] titles = tabTitles.split(",");
                currentTab.setText(titles[0]);
                plannedTab.setText(titles[1]);
                reportTab.setText(titles[2]);
            }
        // SUCCESS requests the map, SERVICE_VERSION_UPDATE_REQUIRED shows the Play services dialog, and any other value
        // does neither, leaving googleMap null.
        activity.playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (activity.playServicesStatus == ConnectionResult.SUCCESS)
        {

            // The map fragment must sit in the inflated layout under R.id.map. getMapAsync hands
            // the map to mapReadyCallback later, on the main thread.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(mapReadyCallback);

        } else if (activity.playServicesStatus == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED)

            showPlayServicesDialog();

        currentTab.setOnClickListener(currentTabClickListener);
        plannedTab.setOnClickListener(plannedTabClickListener);
        reportTab.setOnClickListener(reportClickListener);
        searchDoneText.setOnClickListener(searchClickListener);
        mapTypeView.setOnClickListener(mapTypeClickListener);
        refreshButton.setOnClickListener(refreshClickListener);
        currentLocationButton.setOnClickListener(currentLocationClickListener);
        searchEditText.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Stores the map, moves to the saved session position at zoom 9 when both values are present,
     * and then starts the first fetch. The marker click listener and the KML layer are attached
     * only in onMapLoaded, so taps on markers before that do not open details.
     */
    private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback()
    {
        @Override
        public void onMapReady(GoogleMap map)
        {
            googleMap = map;
            try
            {
                // A saved value that does not parse as a double throws into the empty catch, and
                // the camera stays where it was.
                if (!SCMUtils.isNullOrEmpty(getSessionManager().getString(AppConstants.keys.getLatitudeKey()))
                        && !SCMUtils.isNullOrEmpty(getSessionManager().getString(AppConstants.keys.getLongitudeKey())))
                {
                    double latitude = Double.parseDouble(getSessionManager().getString(AppConstants.keys.getLatitudeKey()));
                    double longitude = Double.parseDouble(getSessionManager().getString(AppConstants.keys.getLongitudeKey()));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 9));
                }


            } catch (Exception e)
            {

            }
            // The map's own location button is turned off, so the layout's current-location button
            // is the only way to centre on the device.
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            GoogleMap.OnMapLoadedCallback callback = new GoogleMap.OnMapLoadedCallback()
            {
                @Override
                public void onMapLoaded()
                {
                    // Refits the camera to whatever the active cache holds when loading finishes.
                    // With no cached data it goes to the default point.
                    zoomToOutages();
                    googleMap.setOnMarkerClickListener(markerClickListener);
                    scheduleMapSetup();
                }
            };
            googleMap.setOnMapLoadedCallback(callback);
            // The fetch starts right away without waiting for onMapLoaded, so a response can be
            // drawn before the load callback runs.
            requestOutageDetails();
        }
    };

    /**
     * Fits the camera to the active cache. Null goes to the default point at zoom 12; two or more
     * outages go to a bounds box with 30 px padding; one outage goes to its position at zoom 12
     * with the same 0.0 fallback the markers use; an empty list leaves the camera unchanged. For
     * example, outages at (10.0, 20.0) and (10.4, 20.6) give a box with those two corners.
     */
    private void zoomToOutages()
    {
        try
        {
            if (getActiveOutages() == null)
            {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppConstants.keys.getDefaultLatitude(), AppConstants.keys.getDefaultLongitude()), 12));
            }
            else
            {
                if (getActiveOutages().size() > 1)
                {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int i = 0; i < getActiveOutages().size(); i++)
                    {
                        double y = getActiveOutages().get(i).getLatitude();
                        double x = getActiveOutages().get(i).getLongitude();
                        builder.include(new LatLng(y, x));
                    }

                    // build needs at least one included point, which the size check guarantees.
                    // newLatLngBounds with moveCamera can throw when the map view has no size yet,
                    // and the catch below logs that case.
                    LatLngBounds bounds = builder.build();
                    int padding = 30;
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                    googleMap.moveCamera(cameraUpdate);
                } else if (getActiveOutages().size() == 1)
                {
                    double cameraLatitude = getActiveOutages().get(0).getLatitude();
                    double cameraLongitude = getActiveOutages().get(0).getLongitude();
                    LogUtils.debug("OutageMainFagment", "lati :" + cameraLatitude + "!! longi +" + cameraLongitude);
                    if (cameraLatitude == 0.0 || cameraLongitude == 0.0)
                    {
                        cameraLatitude = AppConstants.keys.getDefaultLatitude();
                        cameraLongitude = AppConstants.keys.getDefaultLongitude();
                    }
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(cameraLatitude, cameraLongitude), 12));
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * The order matters: state is reset and overlays cleared before drawing, so the previous tab's
     * shapes never mix in. onResponseParsed and selectAvailableTab also fire this listener through
     * performClick after storing new data. A null cache falls to the last branch and
     * refetches.
     */
    private TextView.OnClickListener currentTabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            try
            {
                // dataLoaded is cleared first so that a later tag-less onCodeResult does not
                // reselect a tab over this click.
                dataLoaded = false;
                selectedTab = OutageTab.CURRENT;
                updateTabSelection(true);
                AppConstants.keys.hideKeyboard(activity);
                // clearMapOverlays also removes the current-location circle, so switching tabs
                // drops it.
                clearMapOverlays();
                // Only the first call posts the KML load; later calls return at the latch.
                scheduleMapSetup();
                // There are three cases by cache state: a non-empty list draws, an empty list
                // shows the no-outage message, and null fetches.
                if (GlobalAccess.getInstance().getItems() != null && GlobalAccess.getInstance().getItems().size() != 0)
                {
                    refreshButton.setEnabled(true);
                    refreshButton.setAlpha(1.0f);

                    drawOutageMarkers(GlobalAccess.getInstance().getItems(), GlobalAccess.getInstance().getKeyedItems());
                }
                // an empty list shows the no-outage message
                else if (GlobalAccess.getInstance().getItems() != null && GlobalAccess.getInstance().getItems().size() == 0)
                {
                    refreshButton.setEnabled(false);
                    refreshButton.setAlpha(0.5f);

                    if (AppUtils.isLocationPermissionGranted(getActivity()))
                    {
                        gpsTracker= GpsTracker.getInstance(activity, OutageMainFagment.this);
                        gpsTracker.connectClient();
                        if (gpsTracker.hasLocation())
                        {
                            latitude = gpsTracker.getLatitude();
                            longitude = gpsTracker.getLongitude();

                            // A latitude of exactly 0.0 counts as no position, and both axes fall
                            // back to the defaults.
                            if(latitude==0.0)
                            {
                                latitude = AppConstants.keys.getDefaultLatitude();
                                longitude = AppConstants.keys.getDefaultLongitude();
                            }

                            // In this branch the position fields are updated, but the camera is
                            // not moved and no circle is drawn.
                            AppUtils.showAlertDialog(activity, getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), getDbHelper().getTextByKey(getString(R.string.Outage_No_Search_CurrentOutage), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
                            refreshButton.setEnabled(false);
                            refreshButton.setAlpha(0.5f);
                        }
                        else
                        {
                            showMessageAtSavedLocation(getDbHelper().getTextByKey(getString(R.string.Outage_No_Search_CurrentOutage), getUserId()));
                        }
                    }
                    else
                    {
                        showMessageAtSavedLocation(getDbHelper().getTextByKey(getString(R.string.Outage_No_Search_CurrentOutage), getUserId()));
                    }
                }
                else
                {
                    refreshButton.setEnabled(false);
                    refreshButton.setAlpha(0.5f);
                    // On a failed response, onCodeResult calls dismissLoading.
                    ProgressDialogManager.showLoading(getActivity());
                    if (isPreLogin)
                    {
                        // accountNumber was set by requestOutageDetails when the map became ready;
                        // before that it is still null.
                        outagePresenter.fetchOutageData("OUTAGE_DETAIL_CURRENT", getUserId(), "1", "0", accountNumber,"1","");
                    } else
                    {
                        outagePresenter.fetchOutageDataWithUserId("OUTAGE_DETAIL_CURRENT", getUserId(), "1", "0", accountNumber,"0","",getSessionManager().getString(AppConstants.keys.getUserIdKey()));
                    }
                }
            }
            catch (Exception ignore)
            {
                ignore.printStackTrace();
            }
        }
    };

    /**
     * Returns getItems for CURRENT and getSecondaryItems for PLANNED. Either can be null before
     * its first successful fetch, and zoomToOutages treats null as no data.
     */
    public ArrayList<OutageItem> getActiveOutages()
    {
        return selectedTab == OutageTab.CURRENT ?
                GlobalAccess.getInstance().getItems() :
                getGlobalAccess().getSecondaryItems();
    }

    /**
     * Mirrors currentTabClickListener for the planned list and the grouped point map. Differences:
     * a non-empty cache leaves the refresh button's state to drawOutageMarkers; the empty case
     * with a device position also draws the location circle; exceptions are swallowed without
     * logging.
     */
    private TextView.OnClickListener plannedTabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                dataLoaded = false;
                selectedTab = OutageTab.PLANNED;
                updateTabSelection(false);
                AppConstants.keys.hideKeyboard(activity);
                clearMapOverlays();
                scheduleMapSetup();
                if (GlobalAccess.getInstance().getSecondaryItems() != null && GlobalAccess.getInstance().getSecondaryItems().size() != 0)
                {
                    drawOutageMarkers(GlobalAccess.getInstance().getSecondaryItems(), GlobalAccess.getInstance().getGroupedItems());
                }
                // an empty list shows the no-outage message
                else if (GlobalAccess.getInstance().getSecondaryItems() != null && GlobalAccess.getInstance().getSecondaryItems().size() == 0) {
                    if (AppUtils.isLocationPermissionGranted(getActivity()))
                    {
                        gpsTracker= GpsTracker.getInstance(activity, OutageMainFagment.this);
                        gpsTracker.connectClient();
                        if (gpsTracker.hasLocation()) {
                            latitude = gpsTracker.getLatitude();
                            longitude = gpsTracker.getLongitude();
                            if(latitude==0.0)
                            {
                                latitude = AppConstants.keys.getDefaultLatitude();
                                longitude = AppConstants.keys.getDefaultLongitude();
                            }

                            AppUtils.showAlertDialog(activity, getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), getDbHelper().getTextByKey(getString(R.string.Outage_No_Search_PlannedOutage), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()),"");
                            refreshButton.setEnabled(false);
                            refreshButton.setAlpha(0.5f);
                            showCurrentLocation(latitude, longitude);
                        }
                        else
                        {
                            String noPlannedOutages = getDbHelper().getTextByKey(getString(R.string.Outage_No_Search_PlannedOutage), getUserId());
                        }
                    }
                    else
                    {
                        showMessageAtSavedLocation(getDbHelper().getTextByKey(getString(R.string.Outage_No_Search_PlannedOutage), getUserId()));
                    }
                }
                else
                {
                    refreshButton.setEnabled(false);
                    refreshButton.setAlpha(0.5f);
                    ProgressDialogManager.showLoading(getActivity());
                    if (isPreLogin)
                    {
                        outagePresenter.fetchOutageData("OUTAGE_DETAIL_PLANNED", getUserId(), "1", "1", accountNumber,"1","");
                    } else
                    {
                        outagePresenter.fetchOutageDataWithUserId("OUTAGE_DETAIL_PLANNED", getUserId(), "1", "1", accountNumber,"0","",getSessionManager().getString(AppConstants.keys.getUserIdKey()));
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Looks up the clicked marker's details by id, and a marker with no entry does nothing.
     * Otherwise it opens OutageDetailActivity with the pre-login flag, the list position and the
     * tab name. Returning false lets the map also run its default marker handling.
     */
    private GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener()
    {

        @Override
        public boolean onMarkerClick(Marker m)
        {
            HashMap currentOutageDetail = outageDetailsMap.get(m.getId());
            if (currentOutageDetail != null)
            {
                Intent intent = new Intent(activity, OutageDetailActivity.class);
                intent.putExtra("isPrelogin", activity.isPreLogin);
                // "possition" must hold a String of digits. Any other value fails the cast or
                // parseInt, and the exception leaves the listener.
                intent.putExtra("position", Integer.parseInt((String) currentOutageDetail.get("possition")));
                intent.putExtra("fromMap", true);
                if (selectedTab == OutageTab.PLANNED)
                {
                    intent.putExtra("mapType", "planned");
                } else
                {
                    intent.putExtra("mapType", "current");
                }
                startActivity(intent);
            }
            return false;
        }
    };

    /**
     * Removes each circle from the map, then empties the list so the next redraw starts with no
     * tracked circles.
     */
    private void clearOverlays()
    {
        for (Circle o : overlays)
        {
            o.remove();
        }
        overlays.clear();
    }

    private void clearMarkers()
    {
        for (Marker m : markers)
        {
            m.remove();
        }
        markers.clear();
    }

    private void clearPolygons()
    {
        for (Polygon p : polygons)
        {
            p.remove();
        }
        polygons.clear();
    }

    /**
     * Refetches the selected tab even when a cache exists. It clears the search text and the map
     * first; onResponseParsed then clicks the tab, whose listener redraws from the new cache.
     */
    private TextView.OnClickListener refreshClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                dataLoaded = false;
                    searchEditText.setText("");
                    clearMapOverlays();
                    scheduleMapSetup();
                if (selectedTab == OutageTab.PLANNED) {

                    ((BaseActivity) getActivity()).showLoader();
                    if (isPreLogin) {
                        outagePresenter.fetchOutageData("OUTAGE_DETAIL_PLANNED", getUserId(), "1", "1", accountNumber,"1","");
                    } else {
                        outagePresenter.fetchOutageDataWithUserId("OUTAGE_DETAIL_PLANNED", getUserId(), "1", "1", accountNumber,"0","",getSessionManager().getString(AppConstants.keys.getUserIdKey()));
                    }
                } else if (selectedTab == OutageTab.CURRENT) {

                    ((BaseActivity) getActivity()).showLoader();
                    if (isPreLogin) {
                        outagePresenter.fetchOutageData("OUTAGE_DETAIL_CURRENT", getUserId(), "1", "0", accountNumber,"1","");
                    } else {

                        outagePresenter.fetchOutageDataWithUserId("OUTAGE_DETAIL_CURRENT", getUserId(), "1", "0", accountNumber,"0","",getSessionManager().getString(AppConstants.keys.getUserIdKey()));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * A new popup is built on every click, and the four button fields point at the latest one.
     * Each button stores its mapType name, refreshes the highlight and passes its
     * GoogleMap.MAP_TYPE_ constant to googleMap.setMapType; name and constant must stay paired.
     */
    private View.OnClickListener mapTypeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {

                LayoutInflater layoutInflater = activity.getLayoutInflater();
                View popupView = layoutInflater.inflate(R.layout.map_type_popup, null);
                View line1 = popupView.findViewById(R.id.line1);
                View line2 = popupView.findViewById(R.id.line2);
                View line3 = popupView.findViewById(R.id.line3);
                SCMUtils.applyDividerColor(getSessionManager().getThemeColor(),line1,line2,line3);
                mapTypePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mapTypePopup.setOutsideTouchable(true);// Closes the popup window when touch outside.
                mapTypePopup.setBackgroundDrawable(new BitmapDrawable());// Removes default background.

                // The interceptor returns true for ACTION_OUTSIDE, which consumes that event
                // before the popup's own handling. All other touches return false and reach the
                // popup normally.
                mapTypePopup.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                            return true;
                        }

                        return false;
                    }
                });
                //dispaly the popup window
                mapTypePopup.showAsDropDown(mapTypeView, 0, AppConstants.keys.dpToPx(1,getResources().getDimension(R.dimen.maptypecalloutyposition)));

                hybridButton = popupView.findViewById(R.id.btn_hybrid);
                satelliteButton = popupView.findViewById(R.id.btn_satellite);
                terrainButton = popupView.findViewById(R.id.btn_terrain);
                normalButton = popupView.findViewById(R.id.btn_normal);

                hybridButton.setText(getDbHelper().getTextByKey(getString(R.string.Outage_Map_Hybrid), getUserId()));
                satelliteButton.setText(getDbHelper().getTextByKey(getString(R.string.Outage_Map_Satellite), getUserId()));
                terrainButton.setText(getDbHelper().getTextByKey(getString(R.string.Outage_Map_Terrain), getUserId()));
                normalButton.setText(getDbHelper().getTextByKey(getString(R.string.Outage_Map_Normal), getUserId()));

                // Highlights the button that matches the stored mapType before any choice, so
                // reopening the popup shows the type in use.
                updateMapTypeButtons();

                hybridButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // mapType is set before updateMapTypeButtons so the highlight moves to
                        // this button. Each of the other three buttons follows the same order.
                        mapType = "hybrid";
                        updateMapTypeButtons();
                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        mapTypePopup.dismiss();
                    }
                });
                satelliteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        mapType = "satellite";
                        updateMapTypeButtons();
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        mapTypePopup.dismiss();
                    }
                });
                terrainButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        mapType = "terrain";
                        updateMapTypeButtons();
                        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        mapTypePopup.dismiss();
                    }
                });
                normalButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        mapType = "normal";
                        updateMapTypeButtons();
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mapTypePopup.dismiss();
                    }
                });


            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Resets both tabs to the outlined theme-colour style, then fills the chosen one with the
     * theme colour and white text. When the search bar is visible it also empties the search text,
     * so a tab switch drops a pending query. The report tab is not restyled.
     */
    private void updateTabSelection(boolean isCurrent)
    {
        String tabStripCol = getSessionManager().getThemeColor();
        int themeColor = Color.parseColor(tabStripCol);
        currentTab.setBackgroundResource(R.drawable.middleblankshape);
        plannedTab.setBackgroundResource(R.drawable.middleblankshape);
        SCMUtils.setBorderColor(currentTab, tabStripCol, 1);
        SCMUtils.setBorderColor(plannedTab, tabStripCol, 1);
        currentTab.setTextColor(themeColor);
        plannedTab.setTextColor(themeColor);
        if ((this.searchLayout.getVisibility() == View.VISIBLE))
        {
            this.searchEditText.setText("");

        }
        if (isCurrent)
        {
            currentTab.setBackgroundResource(R.drawable.leftfilledshape);
            SCMUtils.setGradientColors(currentTab,new int[]{themeColor,themeColor});
            currentTab.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else
        {
            plannedTab.setBackgroundResource(R.drawable.leftfilledshape);
            SCMUtils.setGradientColors(plannedTab,new int[]{themeColor,themeColor});
            plannedTab.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
    }

    /**
     * Used when location permission is missing or no device position is available. It reads the
     * saved position from AppPreferences, falls back to the defaults when the latitude is empty,
     * shows the message, dims refresh and moves to zoom 12. Only the latitude is checked for
     * emptiness, so a saved latitude paired with an empty longitude throws NumberFormatException
     * from parseDouble.
     */
    private void showMessageAtSavedLocation(String message)
    {
        String lati = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLatitudeKey());
        String longi = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLongitudeKey());

        if (!lati.isEmpty())
        {
            latitude = Double.parseDouble(lati);
            longitude = Double.parseDouble(longi);
        } else
        {
            latitude = AppConstants.keys.getDefaultLatitude();
            longitude = AppConstants.keys.getDefaultLongitude();
        }
        AppUtils.showAlertDialog(activity, getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), message, 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
        refreshButton.setEnabled(false);
        refreshButton.setAlpha(0.5f);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12));
    }

    /**
     * Requires non-empty text, then fetches OUTAGE_SEARCH for the selected tab type, putting the
     * query in the seventh argument. With no network it shows the error and sends no request.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            dataLoaded = false;
            // Length is checked without trimming, so a single space passes and is sent as the
            // query.
            if (searchEditText.getText().toString().length() < 1)
            {
                AppUtils.hideKeyboard(getActivity());
                AppUtils.showAlertDialog(activity, getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), getDbHelper().getTextByKey(getString(R.string.Outage_Valid_City_Zip), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()),"");
            } else
            {
                AppConstants.keys.hideKeyboard(activity);
                if (AppUtils.isNetworkAvailable(activity))
                {
                    int currentType;
                    if (selectedTab == OutageTab.CURRENT)
                    {
                        currentType = 0;
                    } else
                    {
                        currentType = 1;
                    }
                    ProgressDialogManager.showLoading(getActivity());
                    // This branch is chosen by the session user id, not by isPreLogin, unlike the
                    // tab and refresh fetches.
                    if (!getSessionManager().getString(AppConstants.keys.getUserIdKey()).isEmpty())
                    {
                        dataLoaded = false;
                        outagePresenter.fetchOutageDataWithUserId("OUTAGE_SEARCH", getUserId(), "1", String.valueOf(currentType), accountNumber,"0",searchEditText.getText().toString(),getSessionManager().getString(AppConstants.keys.getUserIdKey()));

                    }
                    else
                    {
                        dataLoaded = false;
                        outagePresenter.fetchOutageData("OUTAGE_SEARCH", getUserId(), "1", String.valueOf(currentType), accountNumber,"1",searchEditText.getText().toString());
                    }
                } else
                {
                    ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
                }
            }
        }
    };

    /**
     * Handles non-success results from the service. The no-internet message is checked first. An
     * empty tag either reselects a tab, when data was loaded and the selected tab's point map is
     * non-empty, or resets the camera and shows any message. Detail-request failures go to the
     * location-aware handlers, and any other tag just shows its message.
     */
    @Override
    public void onCodeResult(String message, String tag, int code)
    {
        // The comparison is case-insensitive against the shared fallback text, and this path
        // returns before dismissLoading runs.
        if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage))
        {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            return;
        }

        ProgressDialogManager.dismissLoading();

        if (tag.isEmpty())
        {
            // Both branches call the same method; they differ only in which tab's point map must
            // be non-empty.
            if (dataLoaded && selectedTab == OutageTab.CURRENT && GlobalAccess.getInstance().getKeyedItems() != null && GlobalAccess.getInstance().getKeyedItems().size() > 0)
            {
                selectAvailableTab();
            }
            else if (dataLoaded && selectedTab == OutageTab.PLANNED && GlobalAccess.getInstance().getGroupedItems() != null && GlobalAccess.getInstance().getGroupedItems().size() > 0)
            {
                selectAvailableTab();
            }
            else
            {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppConstants.keys.getDefaultLatitude(), AppConstants.keys.getDefaultLongitude()), 12));
                if (!message.isEmpty())
                {
                    AppUtils.showMessage(getActivity(), message);
                }
            }
            return;
        }

        switch (tag)
        {
            case "OUTAGE_DETAIL_CURRENT":
                try
                {
                    // Stored so the CURRENT_OUTAGE_ERROR permission callback can show the same
                    // text later.
                    errorMessage = message;
                    // Without location permission the message is shown at the saved or default
                    // position. With permission, handleCurrentOutageError tries the device
                    // position.
                    if (!AppUtils.isLocationPermissionGranted(getActivity()))
                    {
                        showMessageAtSavedLocation(message);
                    } else
                 {
                        handleCurrentOutageError(message);
                 }
                }
                catch (Exception ignored)
                {
                 ignored.printStackTrace();
                }
                break;

            case "OUTAGE_DETAIL_PLANNED":
                try {
                    if (!AppUtils.isLocationPermissionGranted(getActivity()))
                    {
                      showMessageAtSavedLocation(message);
                    }else
                    {
                        handlePlannedOutageError(message);
                    }
                } catch (Exception ignored)
                {
                    ignored.printStackTrace();

                }
                break;

            default:
                if (!message.isEmpty())
                {
                    AppUtils.showMessage(getActivity(), message);
                }
                break;
        }
    }

    /**
     * Picks the tab to show after data loads. CURRENT is chosen when its flag is on; otherwise
     * PLANNED is chosen and the current tab is hidden. Planned and report tabs whose flags are off
     * are then hidden. The performClick call runs the tab listener, which redraws from cache or
     * fetches.
     */
    public void selectAvailableTab()
    {
        try
        {
            if (getDbHelper().getFlag("Outages.Current"))
            {
                selectedTab = OutageTab.CURRENT;
                updateTabSelection(true);
                // selectedTab and the styling are set before the click so the listener starts from
                // the same state, and the listener sets them again itself.
                currentTab.performClick();
            }
            else
            {
                updateTabSelection(false);
                currentTab.setVisibility(View.GONE);
                selectedTab = OutageTab.PLANNED;
                plannedTab.performClick();
            }
            if (!getDbHelper().getFlag("Outages.Planed"))
            {
                plannedTab.setVisibility(View.GONE);
            }

            if (!getDbHelper().getFlag("Outages.ReportOutages"))
            {
                reportTab.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * The dialog cannot be dismissed without a button. The positive button, labelled with the
     * Cancel text, opens the dashboard; "Update" sends the PendingIntent built from playServicesStatus.
     */
    public void showPlayServicesDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Update Google Play services");
        builder.setMessage("SCM won't run unless you update Google Play services.").setCancelable(false).setPositiveButton(getDbHelper().getTextByKey(getString(R.string.Common_Cancel), getUserId()), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Intent intent = new Intent(activity, SCMUtils.getDashboardClass(activity));
                startActivity(intent);
            }
        }).setNegativeButton("Update", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                try {

                    // Builds the resolution intent for the stored status code with request code 0.
                    // send can throw CanceledException, which is logged.
                    PendingIntent pendingIntent = GooglePlayServicesUtil.getErrorPendingIntent(activity.playServicesStatus,
                            activity, 0);
                    pendingIntent.send();

                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    @Override
    public void onJsonError(JSONException error, String tag) {

    }

    /**
     * Handles successful responses. For the two detail tags it parses the JSON, sets the refresh
     * state from the list size, stores the point map and the list in GlobalAccess, and clicks the
     * tab so its listener redraws. Search results go into this fragment's fields and are drawn
     * directly. A failed response shows its message.
     */
    @Override
    public void onResponseParsed(ServiceResult response, String tag) throws JSONException
    {
            ((BaseActivity)getActivity()).hideLoader();
            // Only a succeeded response with a tag reaches the switch, and tags other than the
            // three cases have no effect.
            if(response != null && tag != null  && response.isSucceeded())
            {
                switch (tag)
                {
                    case "OUTAGE_DETAIL_CURRENT":
                        String resultantValueForCurrent = (String)response.getData();
                        OutageParser parserCurrent = new OutageParser();
                        parserCurrent.parseOutageJson(resultantValueForCurrent);
                        if (parserCurrent.getOutages() != null && parserCurrent.getOutages().size() != 0)
                        {
                            refreshButton.setEnabled(true);
                            refreshButton.setAlpha(1.0f);
                        }
                        else
                        {
                            refreshButton.setEnabled(false);
                            refreshButton.setAlpha(0.5f);
                        }
                        // The cache is written before performClick because the listener reads it.
                        // An empty list stored here makes the listener show the no-outage message
                        // instead of fetching again.
                        GlobalAccess.getInstance().setKeyedItems(parserCurrent.getOutageMap());
                        GlobalAccess.getInstance().setItems(parserCurrent.getOutages());
                        updateTabSelection(true);
                        selectedTab = OutageTab.CURRENT;
                        // performClick is the draw step; updateTabSelection above only styles the
                        // tab, and the listener repeats it.
                        currentTab.performClick();
                        break;
                    case "OUTAGE_DETAIL_PLANNED":
                        String resultantValueForPlanned = (String)response.getData();
                        OutageParser parserPlanned = new OutageParser();
                        parserPlanned.parseOutageJson(resultantValueForPlanned);
                        if (parserPlanned.getOutages() != null && parserPlanned.getOutages().size() != 0)
                        {
                            refreshButton.setEnabled(true);
                            refreshButton.setAlpha(1.0f);
                        }
                        else
                        {
                            refreshButton.setEnabled(false);
                            refreshButton.setAlpha(0.5f);
                        }
                        GlobalAccess.getInstance().setGroupedItems(parserPlanned.getOutageMap());
                        GlobalAccess.getInstance().setSecondaryItems(parserPlanned.getOutages());
                        updateTabSelection(false);
                        selectedTab = OutageTab.PLANNED;
                        plannedTab.performClick();
                        break;

                case "OUTAGE_SEARCH":
                    try {
                        // The search request showed ProgressDialogManager's loader, so it is
                        // dismissed here; hideLoader above covers the loader used by the detail
                        // and refresh requests.
                        ProgressDialogManager.dismissLoading();
                        String json = (String)response.getData();
                        AppConstants.keys.hideKeyboard(activity);
                        OutageParser   parser = new OutageParser();
                        parser.parseOutageJson(json);
                        areaPoints = parser.getOutageMap();
                        outageDetails = parser.getOutages();
                        searchMessage = parser.getMessage();

                        if (searchMessage != null && !searchMessage.isEmpty()) {
                            AppUtils.showAlertDialog(activity, getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), searchMessage, 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()),"");
                        } else {
                            // A null or empty point map shows the tab's no-outage message, even
                            // when outage items exist.
                            if (areaPoints != null && areaPoints.size() > 0) {
                                try {
                                    LogUtils.debug("OutageMainFagment", "Areapoints.size() : " + areaPoints.size());

                                    ArrayList<OutageLocation> latlongarray = new ArrayList<>();

                                    Collection pointLists = areaPoints.values();

                                    // This loop only logs coordinates. Because parseDouble runs on
                                    // every point, a bad value throws here before anything is
                                    // cleared, so the previous drawing stays.
                                    for (Object rawPoints : pointLists) {
                                        ArrayList points = (ArrayList) rawPoints;
                                        latlongarray.clear();
                                        latlongarray.addAll(points);

                                        LogUtils.debug("OutageMainFagment", "size of latlongarray" + latlongarray.size());

                                        if (latlongarray.size() > 0) {
                                            LogUtils.debug("OutageMainFagment", "latlongarray :" + latlongarray.size());
                                            for (int j = 0; j < latlongarray.size(); j++) {
                                                double y = Double.parseDouble(latlongarray.get(j).getLatitude());
                                                double x = Double.parseDouble(latlongarray.get(j).getLongitude());
                                                LogUtils.debug("OutageMainFagment", "x: " + x + "!!!y:" + y);
                                            }
                                        }
                                    }
                                    if (outageDetails.size() > 0) {
                                        LogUtils.debug("OutageMainFagment", "searchOutageDetailArray :" + outageDetails.size());
                                        for (int index = 0; index < outageDetails.size(); index++) {

                                                LogUtils.debug("OutageMainFagment", "current tab");
                                                LogUtils.debug("OutageMainFagment", "lati :" + outageDetails.get(index).getLatitude() + "!! longi +" + outageDetails.get(index).getLongitude());

                                                HashMap markerdetails = new HashMap();
                                                markerdetails.put("type", "Current Outage");
                                                markerdetails.put("title", outageDetails.get(index).getTitle());
                                                markerdetails.put("address", outageDetails.get(index).getArea());
                                                markerdetails.put("date", outageDetails.get(index).getOutageDate());
                                                markerdetails.put("circuit", outageDetails.get(index).getCircuit());
                                                markerdetails.put("estimated time", outageDetails.get(index).getRestorationTime());

                                          }
                                    }
                                    AppConstants.keys.hideKeyboard(activity);
                                    // Old shapes are removed before drawing, because
                                    // drawOutageMarkers only adds.
                                    clearMapOverlays();
                                    drawOutageMarkers(outageDetails, areaPoints);
                                    // latlongarray still holds the point list visited last in the
                                    // loop above, so the camera centres at zoom 12 on that list's
                                    // first point. This move replaces the one zoomToOutages made
                                    // during drawing.
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(latlongarray.get(0).getLatitude()), Double.parseDouble(latlongarray.get(0).getLongitude())), 12));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            else if (selectedTab == OutageTab.CURRENT)
                            {
                                AppUtils.showMessage(activity, getDbHelper().getTextByKey(getString(R.string.NO_CURRENT_OUTAGE), getUserId()));
                            }
                            else if (selectedTab == OutageTab.PLANNED)
                            {
                                AppUtils.showMessage(activity, getDbHelper().getTextByKey(getString(R.string.NO_PLANNED_OUTAGE), getUserId()));
                            }
                        }
                    }
                    catch (Exception ignore)
                    {
                        ignore.printStackTrace();
                    }
                    break;
                }
        }else
            {
                AppUtils.showMessage(getActivity(), response.getMessage());
            }
    }

    /**
     * Opens the connect-me form with topic type "2" and a subject looked up by the report string
     * key. The pre-login flag comes from the activity.
     */
    private TextView.OnClickListener reportClickListener = new TextView.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            AppConstants.keys.hideKeyboard(activity);
            dataLoaded = false;
            String subject = ScmDBHelper.lookupTextOrDefault(getContext(),getResources().getString(R.string.Outage_Report_Outage));
            Bundle bundle = new Bundle();
            bundle.putString("TopicType", "2");
            bundle.putString("subject", subject);
            GarvaVioActivity.startWithExtras(getActivity(), GarvaVioFragment.FormType.CONNECT_ME, bundle, activity.isPreLogin);
        }
    };

    /**
     * Receives positions as the CoordinatesListener handed to GpsTracker.getInstance. Each call
     * clears all tracked overlays and draws the circle at the new position.
     */
    @Override
    public void onCoordinates(Double latitude, Double longitude)
    {
        showCurrentLocation(latitude, longitude);
    }

    /**
     * Clears every tracked marker, polygon and circle, so outage shapes disappear too. It then
     * enables the map's my-location layer only when either location permission is granted, centres
     * at zoom 12 and draws a 1000 m red circle.
     */
    public void showCurrentLocation(double lati, double longi)
    {
        try
        {
            clearMapOverlays();
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                // setMyLocationEnabled(true) throws SecurityException without a location
                // permission, which is why the check comes first.
                googleMap.setMyLocationEnabled(true);
            } else
            {
                googleMap.setMyLocationEnabled(false);
            }
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longi), 12));
            CircleOptions circleOptions = new CircleOptions();
            LatLng currentLatlng = new LatLng(lati, longi);
            circleOptions.center(currentLatlng);
            circleOptions.radius(1000);
            circleOptions.strokeColor(Color.RED);
            // Alpha 85 of 255 makes the fill about one third opaque, so the map stays visible
            // beneath it.
            circleOptions.fillColor(Color.argb(85, 255, 0, 0));
            circleOptions.strokeWidth(2);
            addOverlay(googleMap.addCircle(circleOptions));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Needs the four button fields assigned by mapTypeClickListener; before the popup has opened
     * once they are null. Every button is reset to white with theme-coloured text, then the one
     * matching mapType is inverted.
     */
    public void updateMapTypeButtons()
    {
        hybridButton.setBackgroundColor(Color.WHITE);
        satelliteButton.setBackgroundColor(Color.WHITE);
        terrainButton.setBackgroundColor(Color.WHITE);
        normalButton.setBackgroundColor(Color.WHITE);
        int themeColor=Color.parseColor(getSessionManager().getThemeColor());
        hybridButton.setTextColor(themeColor);
        satelliteButton.setTextColor(themeColor);
        terrainButton.setTextColor(themeColor);
        normalButton.setTextColor(themeColor);

        if (mapType.equalsIgnoreCase("hybrid"))
        {
            hybridButton.setBackgroundColor(themeColor);
            hybridButton.setTextColor(Color.WHITE);
        } else if (mapType.equalsIgnoreCase("satellite"))
        {
            satelliteButton.setBackgroundColor(themeColor);
            satelliteButton.setTextColor(Color.WHITE);
        } else if (mapType.equalsIgnoreCase("terrain"))
        {
            terrainButton.setBackgroundColor(themeColor);
            terrainButton.setTextColor(Color.WHITE);
        } else if (mapType.equalsIgnoreCase("normal"))
        {
            normalButton.setBackgroundColor(themeColor);
            normalButton.setTextColor(Color.WHITE);
        }
    }

    /**
     * Asks the activity for location permission. When that reports permission already granted, it
     * centres on the device position or, without one, draws the circle at the default point. The
     * request carries Current_LoCATION, the type onPermissionGranted handles for this button.
     */
    private View.OnClickListener currentLocationClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                // The cast requires the host to be OutageActivity, which onAttach already assumes.
                PermissionActivity permissionActivity = (OutageActivity) getActivity();
                boolean isGranted = permissionActivity.requestPermissions(getActivity(), new String[]{AppConstants.keys.getLocationPermission()}, OutageMainFagment.this, "", new FragmentRef(null, PermissionActivity.RequestType.Current_LoCATION));
                if (isGranted)
                {
                    gpsTracker= GpsTracker.getInstance(activity, OutageMainFagment.this);
                    gpsTracker.connectClient();
                    searchEditText.setText("");
                    if (gpsTracker.hasLocation())
                    {
                        latitude = gpsTracker.getLatitude();
                        longitude = gpsTracker.getLongitude();

                        showCurrentLocation(latitude, longitude);

                    } else
                    {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppConstants.keys.getDefaultLatitude(), AppConstants.keys.getDefaultLongitude()), 12));
                        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                        showCurrentLocation(AppConstants.keys.getDefaultLatitude(), AppConstants.keys.getDefaultLongitude());
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * Offers the system location-source settings, while Cancel only closes the dialog.
     * onPermissionGranted calls it when there is no device position and the GPS provider is off.
     */
    public void promptEnableGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getDbHelper().getTextByKey(getString(R.string.Outage_Location_disabled), getUserId()));
        builder.setPositiveButton("GPS Setting", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                Intent gpsOptionsIntent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(gpsOptionsIntent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }
    @Override
    public void onMessage(String message, String tag) {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException for any other host, so this fragment must be attached
        // to OutageActivity.
        activity = (OutageActivity)context;
    }

    /**
     * The layout must be inflated before initViews looks up views, and IsPreLogin is read before
     * any fetch can use it; getArguments must therefore be non-null. Theme colouring runs after
     * initViews, and any exception from it is only logged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        inflateContentView(inflater, container, R.layout.fragment_main_outage);
        isPreLogin = getArguments().getBoolean("IsPreLogin");
        initGlobals();
        initViews();
        try
        {
            String tabStripCol = AppPreferences.getInstance(getActivity()).getThemeColor();
            SCMUtils.applyThemeColor(tabStripCol, 1, mapTypeView, currentLocationButton, refreshButton, reportTab, plannedTab, currentTab);
            int themeColor=Color.parseColor(tabStripCol);
            SCMUtils.setGradientColors(currentTab,new int[]{themeColor,themeColor});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return getContentView();
    }

    @Override
    public void onPermissionDenied(FragmentRef tag) {
    }

    /**
     * Resumes whichever action asked for location, identified by the FragmentRef request type.
     * MAP_TYPE requests the map again and refetches. Current_LoCATION centres on the device or
     * prompts for GPS. OUTAGE_CURRENT and OUTAGE_PLANNED show the matching no-outage message, and
     * the two error types replay the stored error. A null ref does nothing.
     */
    @Override
    public void onPermissionGranted(FragmentRef ref)
    {
        if (ref != null)
        {
            if (ref.getCallback() == PermissionActivity.RequestType.MAP_TYPE)
            {
                SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(mapReadyCallback);

                // googleMap is still null when the map has not been delivered yet, so the
                // my-location layer is toggled only once it exists.
                if(googleMap!=null){
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    {
                        googleMap.setMyLocationEnabled(true);
                    }
                    else
                    {
                        googleMap.setMyLocationEnabled(false);
                    }
                }
                requestOutageDetails();
            }
            else if (ref.getCallback() == PermissionActivity.RequestType.Current_LoCATION)
            {
                // get the gpsTracker instance
                gpsTracker= GpsTracker.getInstance(activity, this);
                gpsTracker.connectClient();
                searchEditText.setText("");
                if (googleMap != null)
                {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    {
                        googleMap.setMyLocationEnabled(true);
                    } else
                    {
                        googleMap.setMyLocationEnabled(false);
                    }
                }
                if (gpsTracker.hasLocation())
                {
                    latitude = gpsTracker.getLatitude();
                    longitude = gpsTracker.getLongitude();

                    showCurrentLocation(latitude, longitude);

                } else
                {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppConstants.keys.getDefaultLatitude(), AppConstants.keys.getDefaultLongitude()), 12));
                    LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                    // The GPS prompt appears only when the GPS provider itself is off. With GPS on
                    // but no position yet, the camera stays at the default point.
                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    {
                        promptEnableGps();
                    }
                }
            }
            else if (ref.getCallback() == PermissionActivity.RequestType.OUTAGE_CURRENT)
            {
                gpsTracker = GpsTracker.getInstance(activity, this);
                gpsTracker.connectClient();
                if (gpsTracker.hasLocation())
                {
                    latitude = gpsTracker.getLatitude();
                    longitude = gpsTracker.getLongitude();
                    AppUtils.showAlertDialog(activity, getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), getDbHelper().getTextByKey(getString(R.string.Outage_No_Search_CurrentOutage), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
                    refreshButton.setEnabled(false);
                    refreshButton.setAlpha(0.5f);
                    showCurrentLocation(latitude, longitude);
                }
                else
                {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppConstants.keys.getDefaultLatitude(), AppConstants.keys.getDefaultLongitude()), 12));

                    // Without a device position this type shows the planned or current text
                    // according to the selected tab; with a position it always shows the current
                    // text.
                    if (selectedTab == OutageTab.PLANNED)
                    {
                        AppUtils.showAlertDialog(activity, getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), getDbHelper().getTextByKey(getString(R.string.Outage_No_Search_PlannedOutage), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
                        refreshButton.setEnabled(false);
                        refreshButton.setAlpha(0.5f);
                    }
                   else if (selectedTab == OutageTab.CURRENT)
                    {
                        AppUtils.showAlertDialog(activity, getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), getDbHelper().getTextByKey(getString(R.string.Outage_No_Search_CurrentOutage), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
                        refreshButton.setEnabled(false);
                        refreshButton.setAlpha(0.5f);
                    }
                }
            }
            else if (ref.getCallback() == PermissionActivity.RequestType.OUTAGE_PLANNED)
            {
                gpsTracker = GpsTracker.getInstance(activity, this);
                gpsTracker.connectClient();
                if (gpsTracker.hasLocation())
                {
                    latitude = gpsTracker.getLatitude();
                    longitude = gpsTracker.getLongitude();
                    AppUtils.showAlertDialog(activity, getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), getDbHelper().getTextByKey(getString(R.string.Outage_No_Search_PlannedOutage), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
                    refreshButton.setEnabled(false);
                    refreshButton.setAlpha(0.5f);
                    showCurrentLocation(latitude, longitude);
                }
                else
                {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppConstants.keys.getDefaultLatitude(), AppConstants.keys.getDefaultLongitude()), 12));
                    if (selectedTab == OutageTab.PLANNED)
                    {
                        AppUtils.showAlertDialog(activity, getDbHelper().getTextByKey(getString(R.string.Common_Message), getUserId()), getDbHelper().getTextByKey(getString(R.string.Outage_No_Search_PlannedOutage), getUserId()), 1, getDbHelper().getTextByKey(getString(R.string.Common_OK), getUserId()), "");
                        refreshButton.setEnabled(false);
                        refreshButton.setAlpha(0.5f);
                    }
                }
            }
            else if (ref.getCallback() == PermissionActivity.RequestType.CURRENT_OUTAGE_ERROR)
            {
                handleCurrentOutageError(errorMessage);
            }
            else if (ref.getCallback() == PermissionActivity.RequestType.PLANNED_OUTAGE_ERROR)
            {
                handlePlannedOutageError(errorMessage);
            }
        }
    }

    @Override
    public void onSettingsOpen(FragmentRef ref)
    {
    }
}
