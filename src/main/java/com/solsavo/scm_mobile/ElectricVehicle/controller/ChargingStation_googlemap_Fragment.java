/*
 * Shows electric-vehicle charging stations on a Google Map, with search, list, refresh,
 * current-location and map-type controls. onCreateView wires the views and asks
 * ChargingStationPresenter for stations near the stored location. Results come back through
 * onResponseParsed, which passes them to plotStations. plotStations sorts the stations by
 * distance, draws one bitmap marker per station and records each marker's index in
 * stationPositions, so a marker tap can open the detail screen at that index. The map loads
 * asynchronously, so plotStations parks its input in pendingStations until onMapReady supplies
 * mapController, and the location controls share the latitude and longitude fields that later
 * refetches use as their centre.
 */
package com.solsavo.scm_mobile.ElectricVehicle.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ggl.gujaratgas.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.GpsTracker;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;
import app.model.BillDetail;
import app.util.AppUtils;
import app.config.ErrorMessages;
import app.callback.ResponseListener;
import app.common.FragmentRef;
import app.common.MergeSorter;
import app.common.PermissionActivity;
import app.common.PermissionCallback;
import app.service.response.ServiceResult;
import listeners.CoordinatesListener;
import electricvehicle.EvResponseParser;
import presenter.ChargingStationPresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Acts as its own search listener, permission callback and presenter response listener. Every
 * asynchronous result (query submits, permission outcomes, parsed service responses) therefore
 * lands in a method of this class and runs against this instance's fields.
 */
public class ChargingStation_googlemap_Fragment extends BaseFragment implements SearchView.OnQueryTextListener, PermissionCallback,
        ResponseListener {

    /**
     * Created anew in every onCreateView. Because it is static, all instances of this fragment
     * share it.
     */
    static Handler handler;
    /**
     * Holds the most recent search result. It is static and replaced on each successful search
     * response, so it reflects the last search made by any instance.
     */
    public static ArrayList<BillDetail> chargingStations = new ArrayList();
    /**
     * These header views belong to the host activity's layout, not to this fragment's, which is
     * why onCreateView finds them through getActivity().
     */
    TextView moduleNameView, editModeView, searchIcon;
    public LinearLayout searchLayout;
    public Button mapTypeButton;
    /**
     * The GpsTracker obtained by the latest current-location request. Its listener redraws the
     * location circle whenever coordinates arrive.
     */
    GpsTracker locationPicker;
    public TextView listViewButton;
    public Button currentLocationButton, refreshButton;
    GlobalAccess globalAccess;
    /**
     * Stays null until onMapReady runs. plotStations checks it to decide whether to draw now or to
     * queue the stations in pendingStations.
     */
    private GoogleMap mapController;
    /**
     * The most recently added station marker. Its id is the key used in stationPositions.
     */
    Marker lastMarker;
    /**
     * The centre used when a dialog triggers a nearby refetch. It stays 0.0 until a location fix
     * arrives, so a refetch before then sends "0.0" and "0.0" as the coordinates.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Stations from the last nearby fetch, kept in server order. The list button hands this list
     * to the list screen.
     */
    ArrayList<BillDetail> nearbyStations;
    // marker id -> index of the station in sortedStations
    HashMap<String, Integer> stationPositions = new HashMap<>();
    /**
     * Scratch coordinates that are overwritten for every station parsed. After any loop they hold
     * the last station's values.
     */
    double markerLat = 0.0, markerLng = 0.0;
    /**
     * Distance-sorted list produced by plotStations. Marker indices in stationPositions and the
     * detail screen's position extra refer to entries of this list.
     */
    private ArrayList<BillDetail> sortedStations;
    // Stations that arrived before the map was ready; plotted in onMapReady.
    private ArrayList<BillDetail> pendingStations;
    ScmDBHelper dbHelper = null;
    /**
     * Remembers the chosen map type so the popup can highlight it. It starts as "normal", which
     * matches the map's default type.
     */
    String mapType = "normal";
    /**
     * Filled from the comma-separated header label. They stay empty when the label has no comma.
     */
    String headerText = "", headerPartOne = "", headerPartTwo = "";
    SearchView searchView;
    ChargingStationPresenter presenter;
    String languageCode;
    AppPreferences prefs;
    /**
     * Wires the views, starts the asynchronous map load and sends the first nearby-stations fetch
     * using the latitude and longitude stored in preferences. All steps up to setupSearchView
     * share one try block with an empty catch, so a failure at any step silently skips the steps
     * after it. The button theme is applied after the block, and the inflated layout is returned
     * either way.
     */
    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_chargestation_googlemap, container, false);
        try {
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();

            prefs = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            languageCode = prefs.getString(AppConstants.keys.getLanguageKey());
            handler = new Handler();
            moduleNameView = getActivity().findViewById(R.id.tv_modulename);
            editModeView = getActivity().findViewById(R.id.tv_editmode);
            searchIcon = getActivity().findViewById(R.id.iv_searchicon);
            searchLayout = layout.findViewById(R.id.ll_search);
            listViewButton = getActivity().findViewById(R.id.iv_listview);
            currentLocationButton = layout.findViewById(R.id.iv_currentlocation);
            refreshButton = layout.findViewById(R.id.iv_refresh);
            mapTypeButton = layout.findViewById(R.id.iv_map_type);
            presenter = new ChargingStationPresenter(new EvResponseParser(), this);
            currentLocationButton.setVisibility(View.VISIBLE);
            editModeView.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            listViewButton.setText(getResources().getString(R.string.scm_T_icon_dark));
            listViewButton.setVisibility(View.VISIBLE);

            searchView = layout.findViewById(R.id.sv_search_cityZip);
            // Looks up the SearchView's internal text field by its platform resource name, so that
            // typed input can be capped at 35 characters.
            int id = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            TextView textView = searchView.findViewById(id);
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(35)});
            getChildFragmentManager();
            dbHelper.isFeatureEnabled("EV.Vehicle");

            headerText = dbHelper.getLabelText(getString(R.string.Electric_Vehicle_Header), languageCode);
            // Splits the header label on its comma. The module title is replaced with the
            // charging-station label only when the header label is non-empty and contains a comma.
            if (!headerText.equalsIgnoreCase("") && headerText.contains(",")) {
                String headertitlesplittedArr[] = headerText.split(",");
                headerPartOne = headertitlesplittedArr[0];
                headerPartTwo = headertitlesplittedArr[1];
                moduleNameView.setText(dbHelper.getLabelText(getString(R.string.Electric_Vehicle_ChargingStation_header), languageCode));
            }
            // The list button opens the list screen. It attaches the raw nearby list when it
            // exists and the sorted list when it is non-empty, so the list screen may receive
            // either extra, both or neither.
            listViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent list = new Intent(getActivity(), ChargingStationListActivity.class);
                    if (nearbyStations != null) {
                        list.putExtra("chargestationdata", nearbyStations);
                    }
                    if (sortedStations != null && sortedStations.size() > 0) {
                        list.putExtra("vectSorted", sortedStations);
                    }
                    startActivity(list);
                }
            });
            searchIcon.setOnClickListener(searchToggleListener);
            refreshButton.setOnClickListener(refreshListener);
            currentLocationButton.setOnClickListener(currentLocationListener);
            mapTypeButton.setOnClickListener(mapTypeListener);
            // Runs after the click listeners are attached. Database feature flags can then hide
            // the refresh and search controls no matter how they were set up above.
            hideDisabledButtons();
            // The map is only requested when the Google Maps app is installed. Otherwise a toast
            // is shown, onMapReady never runs, and any plotted stations wait in pendingStations.
            if (isGoogleMapsInstalled()) {
                SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(mapReadyCallback);
            } else {
                Toast.makeText(getActivity(), "Please install google map", Toast.LENGTH_SHORT).show();

            }
            ((BaseActivity) getActivity()).showLoader();
            // Passes the action name, user id, stored coordinates as strings, search radius and
            // limit. The parsed reply returns under the same action name, and onResponseParsed
            // routes it by that name.
            presenter.fetchChargingStations("GET_ELECTRIC_VEHICLE_CHARGING_STATION", prefs.getString(AppConstants.keys.getUserIdKey()), prefs.getString(AppConstants.keys.getLatitudeKey()),
                    prefs.getString(AppConstants.keys.getLongitudeKey()), AppConstants.keys.getSearchRadius(), AppConstants.keys.getSearchLimit());


            globalAccess.applyFonts((ViewGroup) layout);
            setupSearchView();
        } catch (Exception ex) {
        }
        // Sits outside the try block, so the three map buttons are themed even when setup failed
        // part way.
        SCMUtils.applyButtonTheme(AppPreferences.getInstance(getActivity()).getThemeSetting(), 1, mapTypeButton, currentLocationButton, refreshButton);

        return layout;
    }
    /**
     * Renders an off-screen view into a bitmap for use as a marker icon. The context must be an
     * Activity, because it is cast to one to read the display size.
     */
    public static Bitmap captureViewBitmap(Context ctx, View v) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The display's pixel width and height are passed as the measure arguments, and the layout
        // bounds are set to the full display.
        v.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);

        v.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);

        v.buildDrawingCache();

        // The bitmap takes the view's measured size, not the display size, so it is only as large
        // as measuring made the view.
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
                v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);

        v.draw(canvas);

        return returnedBitmap;
    }
    /**
     * Keeps the search field expanded and sends submits to onQueryTextSubmit. It also shows a
     * submit button and the localised hint, and clearFocus stops the field from taking focus when
     * the fragment opens. Failures are printed and ignored.
     */
    private void setupSearchView() {
        try {
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(this);
            searchView.setSubmitButtonEnabled(true);
            searchView.setQueryHint(dbHelper.getLabelText(getString(R.string.Electric_Vehicle_ChargingStation_SearchBy), languageCode));
            searchView.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the loader first, then picks one of three outcomes. The no-internet code opens the
     * network dialog. A message text equal to the nearby-fetch action name shows the localised
     * no-charging-station alert. Any other case shows the code itself as the alert text.
     */
    @Override
    public void onCodeResult(String messageCode, String messageText, int identifier) {
        ((BaseActivity) getActivity()).hideLoader();
        if (messageCode.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((BaseActivity) getActivity()).showNoNetworkDialog(getActivity());
        } else {
            if (messageText != null && messageText.equalsIgnoreCase("GET_ELECTRIC_VEHICLE_CHARGING_STATION") ) {
                AppUtils.showAlert(getActivity(), dbHelper.getLabelText(getString(R.string.ML_NO_CHARGING_STATION), languageCode));
            } else {
                AppUtils.showAlert(getActivity(), messageCode);
            }
        }
    }

    @Override
    public void onMessage(String heading, String message) {
    }

    @Override
    public void onJsonError(JSONException exception, String actionMethod) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A settings redirect for the EV_CURRENT request closes the host activity. Other request types
     * are ignored.
     */
    @Override
    public void onSettingsOpen(FragmentRef fragmentRef) {
        if (fragmentRef.getCallback() == PermissionActivity.RequestType.EV_CURRENT) {
            ((BaseActivity) getActivity()).hideLoader();
            getActivity().finish();
        }
    }

    /**
     * Denial of the EV_CURRENT request closes the host activity, since the screen cannot continue
     * without it. Denials of other request types change nothing.
     */
    @Override
    public void onPermissionDenied(FragmentRef fragmentRef) {
        if (fragmentRef.getCallback() == PermissionActivity.RequestType.EV_CURRENT) {
            ((BaseActivity) getActivity()).hideLoader();
            getActivity().finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Routes a successful result by action name. A nearby fetch plots the stations or, when the
     * list is empty, recentres the map and reports no data. A search replaces chargingStations and
     * either prompts for a valid entry or plots the matches. Any other result hides the loader and
     * shows the result's message.
     */
    @Override
    public void onResponseParsed(final ServiceResult result, String actionMethod) throws JSONException {
        if (result != null && actionMethod != null && result.isSucceeded()) {
            if (actionMethod.equals("GET_ELECTRIC_VEHICLE_CHARGING_STATION")) {
                // The result data is cast to a list of BillDetail without a check, so the
                // presenter must supply that type for this action.
                nearbyStations = (ArrayList<BillDetail>) result.getData();
                ((BaseActivity) getActivity()).hideLoader();
                try {
                    ProgressDialogManager.dismissLoading();
                    // Every station's coordinates are parsed before anything is drawn. A single
                    // non-numeric value therefore throws NumberFormatException, the empty catch
                    // below swallows it, and nothing is plotted.
                    if (nearbyStations.size() > 0) {
                        for (int idx = 0; idx < nearbyStations.size(); idx++) {
                            markerLat = Double.parseDouble(nearbyStations.get(idx).getDueDate());
                            markerLng = Double.parseDouble(nearbyStations.get(idx).getStatus());
                            String rate = nearbyStations.get(idx).getTariff();
                        }
                        plotStations(nearbyStations);
                    } else {
                        // With no nearby stations, the list button is disabled and dimmed to half
                        // opacity.
                        listViewButton.setEnabled(false);
                        listViewButton.setAlpha(0.5f);
                        String latitude1 = prefs.getString(AppConstants.keys.getLatitudeKey());
                        String longitude1 = prefs.getString(AppConstants.keys.getLongitudeKey());
                        double currLat = 0.0, currLong = 0.0;
                        // Blank stored coordinates fall back to 0.0, 0.0, and the camera then
                        // centres on that point at zoom 12.
                        if (!latitude1.isEmpty() && !longitude1.isEmpty()) {
                            currLat = Double.parseDouble(latitude1);
                            currLong = Double.parseDouble(longitude1);
                        }
                        mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currLat, currLong), (float) 12.0));
                        AppUtils.showAlertDialog(getActivity(), dbHelper.getLabelText(getString(R.string.Common_Message), languageCode),
                                dbHelper.getLabelText(getString(R.string.common_service_no_data), languageCode),
                                1, dbHelper.getLabelText(getString(R.string.Common_OK), languageCode), "");
                    }
                } catch (Exception ex) {

                }
            } else if (actionMethod.equals("GET_ELECTRIC_VEHICLE_SEARCH_CHARGING_STATION")) {
                // The old list is emptied in place before the reference is replaced, so any code
                // still holding the old list sees it empty.
                chargingStations.clear();
                chargingStations = (ArrayList<BillDetail>) result.getData();
                try {
                    ((BaseActivity) getActivity()).hideLoader();
                    // Clears the typed query and restores the localised hint once the search reply
                    // arrives.
                    searchView.setQuery("", false);
                    searchView.setQueryHint(dbHelper.getLabelText(getString(R.string.Electric_Vehicle_ChargingStation_SearchBy), languageCode));
                    // An empty search result shows a valid-zip prompt. Its OK button refetches
                    // nearby stations around the latitude and longitude fields, or opens the
                    // no-network dialog when offline.
                    if (chargingStations.size() <= 0) {
                        try {
                            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
                            alertDialog.setTitle(dbHelper.getLabelText(getString(R.string.Common_Message), languageCode));
                            alertDialog.setMessage(dbHelper.getLabelText(getString(R.string.Electric_Vehicle_ChargingStation_ValidZip), languageCode));
                            alertDialog.setPositiveButton(dbHelper.getLabelText(getString(R.string.Common_OK), languageCode), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (AppUtils.isNetworkAvailable(getActivity())) {
                                        presenter.fetchChargingStations("GET_ELECTRIC_VEHICLE_CHARGING_STATION", prefs.getString(AppConstants.keys.getUserIdKey()),
                                                Double.toString(latitude), Double.toString(longitude),
                                                AppConstants.keys.getSearchRadius(), AppConstants.keys.getSearchLimit());
                                    } else {
                                        ((BaseActivity) getActivity()).showNoNetworkDialog(getActivity());
                                    }

                                }
                            });
                            alertDialog.show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // A first station whose address equals "0", ignoring case, counts as no match
                    // and gets the same prompt and refetch as an empty result.
                    if (chargingStations.get(0).getAddress().equalsIgnoreCase("0")) {
                        try {
                            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
                            alertDialog.setTitle(dbHelper.getLabelText(getString(R.string.Common_Message), languageCode));
                            alertDialog.setMessage(dbHelper.getLabelText(getString(R.string.Electric_Vehicle_ChargingStation_ValidZip), languageCode));
                            alertDialog.setPositiveButton((dbHelper.getLabelText(getString(R.string.Common_OK), languageCode)), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (AppUtils.isNetworkAvailable(getActivity())) {
                                        presenter.fetchChargingStations("GET_ELECTRIC_VEHICLE_CHARGING_STATION", prefs.getString(AppConstants.keys.getUserIdKey()),
                                                Double.toString(latitude), Double.toString(longitude),
                                                AppConstants.keys.getSearchRadius(), AppConstants.keys.getSearchLimit());
                                    } else {
                                        ((BaseActivity) getActivity()).showNoNetworkDialog(getActivity());
                                    }
                                }
                            });
                            alertDialog.show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // Empties the previous sorted list before plotting. plotStations then
                        // replaces it with a new sorted list.
                        if (sortedStations != null) {
                            sortedStations.clear();
                        }
                        for (int idx = 0; idx < chargingStations.size(); idx++) {
                            markerLat = Double.parseDouble(chargingStations.get(idx).getDueDate());
                            markerLng = Double.parseDouble(chargingStations.get(idx).getStatus());
                            String rate = chargingStations.get(idx).getTariff();
                        }
                        plotStations(chargingStations);
                    }
                } catch (Exception ex) {

                }

            }
        } else {
            ((BaseActivity) getActivity()).hideLoader();
            // The loader is hidden on every failure. A message is shown only when a result object
            // exists.
            if (result != null) {
                AppUtils.showAlert(getActivity(), result.getMessage());
            }
        }
    }
    /**
     * Hides the refresh button and the search icon when their database feature flags are off.
     * Controls whose flags are on keep the visibility set in onCreateView.
     */
    public void hideDisabledButtons() {
        try {
            if (!dbHelper.isFeatureEnabled("EV.ChargingStations.Refresh"))
                refreshButton.setVisibility(View.GONE);

            if (!dbHelper.isFeatureEnabled("EV.ChargingStations.Search"))
                searchIcon.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores the map, turns on the my-location layer when a location permission is held, and plots
     * any stations that arrived earlier.
     */
    private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mapController = googleMap;
            // The my-location layer stays off only when both fine and coarse location are denied.
            // Either permission alone is enough to turn it on.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                mapController.setMyLocationEnabled(false);

            } else {
                mapController.setMyLocationEnabled(true);
            }
            // The marker click listener is attached only after the map has finished loading, so
            // taps made before then open no detail screen.
            mapController.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mapController.setOnMarkerClickListener(markerClickListener);
                }
            });
            // Clears pendingStations before plotting, so a later onMapReady cannot plot the same
            // list again.
            if (pendingStations != null) {
                ArrayList<BillDetail> pending = pendingStations;
                pendingStations = null;
                plotStations(pending);
            }

        }
    };
    /**
     * Opens the detail screen for a tapped station. It shares the sorted list through GlobalAccess
     * and passes the station's index from stationPositions as the position extra.
     */
    private GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            try {
                // Publishes sortedStations on every tap, so the index passed below refers to the
                // list as it stands at that moment.
                GlobalAccess.getInstance().setBannerItems(sortedStations);
                if (marker != null) {
                    Intent detailsScreen = new Intent(getActivity(), ChargingStationDetailActivity.class);
                    detailsScreen.putExtra("position", stationPositions.get(marker.getId()));
                    startActivity(detailsScreen);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false leaves the map's default marker-click behaviour in place, in
            // addition to opening the detail screen.
            return false;
        }
    };
    /**
     * Typing alone never triggers a search. Returning true marks the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        return true;
    }
    /**
     * Runs the search and hides the keyboard. Returning false leaves the SearchView's default
     * submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        performSearch();
        AppConstants.keys.hideKeyboard(getActivity());
        return false;
    }
    /**
     * Checks whether the Google Maps app package exists. getApplicationInfo throws
     * NameNotFoundException when it is absent, which yields false.
     */
    public boolean isGoogleMapsInstalled()
    {
        try
        {
            getActivity().getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
            return true;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Toggles the search bar. Opening it focuses the field and toggles the keyboard, and closing
     * it clears focus and hides the keyboard.
     */
    private View.OnClickListener searchToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (searchLayout.isShown()) {
                    searchLayout.setVisibility(View.GONE);
                    searchView.clearFocus();
                    AppConstants.keys.hideKeyboard(getActivity());
                } else {
                    searchLayout.setVisibility(View.VISIBLE);
                    searchView.requestFocus();
                    AppConstants.keys.toggleKeyboard(getActivity());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Sends a search request built from the typed query, the user id and the stored language key.
     * The reply arrives in onResponseParsed under the search action name.
     */
    public void performSearch() {
        try {
            if (searchView.getQuery() != null && !searchView.getQuery().toString().equalsIgnoreCase("")) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                // The query is trimmed before sending. The non-empty check above is done on the
                // untrimmed text.
                String searchTHingEmail = searchView.getQuery().toString().trim();
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    ((BaseActivity) getActivity()).showLoader();
                    presenter.searchChargingStations("GET_ELECTRIC_VEHICLE_SEARCH_CHARGING_STATION", prefs.getString(AppConstants.keys.getUserIdKey()),
                            prefs.getString(AppConstants.keys.getLanguageKey()), searchTHingEmail);
                } else {
                    ((BaseActivity) getActivity()).showNoNetworkDialog(getActivity());
                }
            } else {
                // An empty query shows the localised valid-zip message and sends no request.
                AppConstants.keys.showMessage(getActivity(), dbHelper.getLabelText(getString(R.string.Electric_Vehicle_ChargingStation_ValidZip), languageCode));
            }
            ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Centres the map on the device location and draws a circle around it. This happens only when
     * requestPermissions reports that the location permission is already available.
     */
    private View.OnClickListener currentLocationListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            try
            {
                // The FragmentRef carries the Current_LoCATION type, so a permission granted later
                // is handled in onPermissionGranted and not here.
                if (((BaseActivity) getActivity()).requestPermissions(getActivity(), new String[]{AppConstants.keys.getLocationPermission()}, ChargingStation_googlemap_Fragment.this, "",
                        new FragmentRef(null, PermissionActivity.RequestType.Current_LoCATION))) {
                    // The listener handles coordinates that arrive after this click. It repeats
                    // the same clear, recentre and circle drawing as the immediate path below.
                    locationPicker = GpsTracker.getInstance(getActivity(), new CoordinatesListener() {
                        @Override
                        public void onCoordinates(Double latitude, Double longitude) {
                            ChargingStation_googlemap_Fragment.this.latitude = latitude;
                            ChargingStation_googlemap_Fragment.this.longitude = longitude;
                            // clear removes the station markers as well, so only the location
                            // circle remains until stations are plotted again.
                            mapController.clear();
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                mapController.setMyLocationEnabled(false);

                            } else {
                                mapController.setMyLocationEnabled(true);
                            }
                            mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ChargingStation_googlemap_Fragment.this.latitude, ChargingStation_googlemap_Fragment.this.longitude), 10.0f));
                            CircleOptions circleOptions = new CircleOptions();
                            circleOptions.center(new LatLng(ChargingStation_googlemap_Fragment.this.latitude, ChargingStation_googlemap_Fragment.this.longitude));
                            // Radius is in metres, so the circle spans one kilometre. The fill
                            // colour is ARGB with alpha 0x55 over pure red, making it translucent.
                            circleOptions.radius(1000);
                            circleOptions.strokeColor(Color.RED);
                            circleOptions.fillColor(0x55ff0000);
                            circleOptions.strokeWidth(2);
                            mapController.addCircle(circleOptions);
                        }
                    });
                    // Connects the location client, then draws at once when a fix is already
                    // cached. Otherwise the drawing waits for the listener's callback.
                    locationPicker.connectClient();
                    searchView.setQuery("", false);
                    if (locationPicker.hasLocation()) {
                        // return GPS Coordinates
                        ChargingStation_googlemap_Fragment.this.latitude = locationPicker.getLatitude();
                        ChargingStation_googlemap_Fragment.this.longitude = locationPicker.getLongitude();
                        mapController.clear();
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            mapController.setMyLocationEnabled(false);

                        } else {
                            mapController.setMyLocationEnabled(true);
                        }
                        mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ChargingStation_googlemap_Fragment.this.latitude, ChargingStation_googlemap_Fragment.this.longitude), 10.0f));
                        CircleOptions circleOptions = new CircleOptions();
                        circleOptions.center(new LatLng(ChargingStation_googlemap_Fragment.this.latitude, ChargingStation_googlemap_Fragment.this.longitude));
                        circleOptions.radius(1000);
                        circleOptions.strokeColor(Color.RED);
                        circleOptions.fillColor(0x55ff0000);
                        circleOptions.strokeWidth(2);
                        mapController.addCircle(circleOptions);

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
     * Asks the user to enable GPS in a dialog that cannot be cancelled by tapping outside or
     * pressing back.
     */
    public void showGpsDisabledDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("GPS is disabled in your device. Would you like to enable it?");
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "GPS Settings",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The positive button opens the system location settings and leaves
                            // the dialog open.
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            getActivity().startActivity(myIntent);
                        }
                    });
            builder.setNegativeButton(
                    dbHelper.getLabelText(getString(R.string.Common_Cancel), languageCode),
                    new DialogInterface.OnClickListener() {
                        // Cancelling falls back to a nearby fetch centred on the latitude and
                        // longitude fields. Before any location fix these are still 0.0.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            if (AppUtils.isNetworkAvailable(getActivity())) {
                                ((BaseActivity) getActivity()).showLoader();
                                presenter.fetchChargingStations("GET_ELECTRIC_VEHICLE_CHARGING_STATION", prefs.getString(AppConstants.keys.getUserIdKey()),
                                        Double.toString(latitude), Double.toString(longitude),
                                        AppConstants.keys.getSearchRadius(), AppConstants.keys.getSearchLimit());
                            } else {
                                ((BaseActivity) getActivity()).showNoNetworkDialog(getActivity());
                            }
                        }
                    });
            android.app.AlertDialog gpsDialog = builder.create();
            gpsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Clears the query and refetches nearby stations around the coordinates stored in preferences,
     * not the latitude and longitude fields.
     */
    private View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try
            {
                searchView.setQuery("", false);
                ((BaseActivity) getActivity()).showLoader();
                presenter.fetchChargingStations("GET_ELECTRIC_VEHICLE_CHARGING_STATION", prefs.getString(AppConstants.keys.getUserIdKey()),
                        prefs.getString(AppConstants.keys.getLatitudeKey()), prefs.getString(AppConstants.keys.getLongitudeKey()),
                        AppConstants.keys.getSearchRadius(), AppConstants.keys.getSearchLimit());
            }
            catch (NumberFormatException nom)
            {
                // Only NumberFormatException is caught here. Any other exception from the fetch
                // propagates to the click dispatcher.
                nom.printStackTrace();
            }


        }
    };
    /**
     * Draws one marker per station, sorted by distance. When the map is not ready yet, the list is
     * stored in pendingStations for onMapReady and the method returns without drawing.
     */
    public void plotStations(final ArrayList<BillDetail> stationsDistance) {
        if (mapController == null) {
            pendingStations = stationsDistance;
            return;
        }
        try {
            // MergeSorter orders the stations by the field named "distance".
            MergeSorter sorter = new MergeSorter("distance");
            // An empty list leaves the map and sortedStations untouched, because nothing is
            // cleared or sorted.
            if (stationsDistance.size() > 0) {
                mapController.clear();
                // The end bound is the list size, so the sort covers every element from index 0 up
                // to size minus one.
                sortedStations = sorter.sort(stationsDistance, 0, (stationsDistance.size()));

                for (int idx = 0; idx < sortedStations.size(); idx++) {
                    // The code reads latitude from getDueDate and longitude from getStatus. A
                    // non-numeric value throws, the catch below prints it, and the stations from
                    // that point on stay unplotted.
                    markerLat = Double.parseDouble(sortedStations.get(idx).getDueDate());
                    markerLng = Double.parseDouble(sortedStations.get(idx).getStatus());

                    LayoutInflater inflater=getActivity().getLayoutInflater();
                    View marker=inflater.inflate(R.layout.custom_marker,null);

                    // The camera moves to every marker in turn at zoom 10, so it ends on the last
                    // station in sorted order.
                    mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(markerLat, markerLng), 10.0f));
                    // Each iteration inflates a fresh custom_marker view and renders it with
                    // captureViewBitmap to make the marker icon.
                    lastMarker = mapController.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(captureViewBitmap(getActivity(),marker))).position(new LatLng(markerLat, markerLng)));

                    HashMap<String, String> stationDetails = new HashMap<String, String>();
                    stationDetails.put("LocationName", sortedStations.get(idx).getAccountNumber());
                    stationDetails.put("Address1", sortedStations.get(idx).getBillNumber());
                    stationDetails.put("Address2", sortedStations.get(idx).getAmount());
                    stationDetails.put("Rate", sortedStations.get(idx).getConsumption() + sortedStations.get(idx).getUnit());
                    stationDetails.put("Distance", sortedStations.get(idx).getTariff() + prefs.getString("DISTANCE_FORMAT"));
                    stationDetails.put("lat", sortedStations.get(idx).getDueDate());
                    stationDetails.put("long", sortedStations.get(idx).getStatus());
                    // Maps the new marker's id to its index in sortedStations. For three stations
                    // the ids map to 0, 1 and 2, and tapping the second marker passes position 1
                    // to the detail screen.
                    stationPositions.put(lastMarker.getId(), idx);
                }
            }
        } catch (NumberFormatException nom) {
            nom.printStackTrace();

        }
    }
    /**
     * Kept as a field so the option buttons' listeners can dismiss the popup they belong to.
     */
    PopupWindow mapTypePopup;

    /**
     * Shows a dropdown of the four map types, highlights the current one, and applies the user's
     * choice to the map.
     */
    private View.OnClickListener mapTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try
            {
                LayoutInflater layoutInflater
                        = (LayoutInflater) getActivity()
                        .getLayoutInflater();
                View popupView = layoutInflater.inflate(R.layout.map_type_popup, null);
                mapTypePopup = new PopupWindow(
                        popupView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mapTypePopup.setOutsideTouchable(true);
                mapTypePopup.setBackgroundDrawable(new BitmapDrawable());
                // This overrides onTouch when popup is showing
                mapTypePopup.setTouchInterceptor(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            return true;
                        }
                        return false;
                    }
                });

                // The vertical offset comes from a dimension resource passed through
                // applyDimension with the DIP unit.
                mapTypePopup.showAsDropDown(mapTypeButton, 0, AppConstants.keys.applyDimension(TypedValue.COMPLEX_UNIT_DIP,getResources().getDimension(R.dimen.maptypecalloutyposition)));
                final Button hybridButton = popupView.findViewById(R.id.btn_hybrid);
                final Button satelliteButton = popupView.findViewById(R.id.btn_satellite);
                final Button terrainButton = popupView.findViewById(R.id.btn_terrain);
                final Button normalButton = popupView.findViewById(R.id.btn_normal);
                // The current mapType picks which button gets the theme colour with white text.
                // The other three get white backgrounds with theme-coloured text.
                if (mapType.equalsIgnoreCase("hybrid")) {
                    hybridButton.setBackgroundColor(getResources().getColor(R.color.apptheme_primary_color));
                    satelliteButton.setBackgroundColor(Color.WHITE);
                    terrainButton.setBackgroundColor(Color.WHITE);
                    normalButton.setBackgroundColor(Color.WHITE);
                    hybridButton.setTextColor(Color.WHITE);
                    satelliteButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                    terrainButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                    normalButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                } else if (mapType.equalsIgnoreCase("satellite")) {
                    hybridButton.setBackgroundColor(Color.WHITE);
                    satelliteButton.setBackgroundColor(getResources().getColor(R.color.apptheme_primary_color));
                    terrainButton.setBackgroundColor(Color.WHITE);
                    normalButton.setBackgroundColor(Color.WHITE);
                    hybridButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                    satelliteButton.setTextColor(Color.WHITE);
                    terrainButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                    normalButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                } else if (mapType.equalsIgnoreCase("terrain")) {
                    satelliteButton.setBackgroundColor(Color.WHITE);
                    hybridButton.setBackgroundColor(Color.WHITE);
                    terrainButton.setBackgroundColor(getResources().getColor(R.color.apptheme_primary_color));
                    normalButton.setBackgroundColor(Color.WHITE);
                    hybridButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                    satelliteButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                    terrainButton.setTextColor(Color.WHITE);
                    normalButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                } else if (mapType.equalsIgnoreCase("normal")) {
                    hybridButton.setBackgroundColor(Color.WHITE);
                    satelliteButton.setBackgroundColor(Color.WHITE);
                    terrainButton.setBackgroundColor(Color.WHITE);
                    normalButton.setBackgroundColor(getResources().getColor(R.color.apptheme_primary_color));
                    hybridButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                    satelliteButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                    terrainButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                    normalButton.setTextColor(Color.WHITE);
                }
                // Each option button repeats the highlight for itself, records its name in mapType
                // so the next popup shows it, sets the matching map type and dismisses the popup.
                hybridButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hybridButton.setBackgroundColor(getResources().getColor(R.color.apptheme_primary_color));
                        satelliteButton.setBackgroundColor(Color.WHITE);
                        terrainButton.setBackgroundColor(Color.WHITE);
                        normalButton.setBackgroundColor(Color.WHITE);
                        hybridButton.setTextColor(Color.WHITE);
                        satelliteButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                        terrainButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                        normalButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                        mapType = "hybrid";
                        mapController.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        mapTypePopup.dismiss();
                    }
                });
                satelliteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hybridButton.setBackgroundColor(Color.WHITE);
                        satelliteButton.setBackgroundColor(getResources().getColor(R.color.apptheme_primary_color));
                        terrainButton.setBackgroundColor(Color.WHITE);
                        normalButton.setBackgroundColor(Color.WHITE);
                        hybridButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                        satelliteButton.setTextColor(Color.WHITE);
                        terrainButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                        normalButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                        mapType = "satellite";
                        mapController.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        mapTypePopup.dismiss();
                    }
                });
                terrainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        satelliteButton.setBackgroundColor(Color.WHITE);
                        hybridButton.setBackgroundColor(Color.WHITE);
                        terrainButton.setBackgroundColor(getResources().getColor(R.color.apptheme_primary_color));
                        normalButton.setBackgroundColor(Color.WHITE);
                        hybridButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                        satelliteButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                        terrainButton.setTextColor(Color.WHITE);
                        normalButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                        mapType = "terrain";
                        mapController.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        mapTypePopup.dismiss();
                    }
                });
                normalButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hybridButton.setBackgroundColor(Color.WHITE);
                        satelliteButton.setBackgroundColor(Color.WHITE);
                        terrainButton.setBackgroundColor(Color.WHITE);
                        normalButton.setBackgroundColor(getResources().getColor(R.color.apptheme_primary_color));
                        hybridButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                        satelliteButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                        terrainButton.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                        normalButton.setTextColor(Color.WHITE);
                        mapType = "normal";
                        mapController.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mapTypePopup.dismiss();
                    }
                });
            }
            catch (Resources.NotFoundException ex)
            {
                ex.printStackTrace();
            }

        }
    };
    /**
     * Resumes whichever flow requested the permission, chosen by the request type stored in the
     * FragmentRef. A null FragmentRef does nothing.
     */
    @Override
    public void onPermissionGranted(FragmentRef fragmentRef) {
        if (fragmentRef != null) {
            if (fragmentRef.getCallback() == PermissionActivity.RequestType.Current_LoCATION) {
                // Same handling as the current-location button: later coordinates clear the map,
                // recentre it at zoom 10 and draw the one-kilometre circle.
                locationPicker = GpsTracker.getInstance(getActivity(), new CoordinatesListener() {
                    @Override
                    public void onCoordinates(Double latitude, Double longitude) {
                        ChargingStation_googlemap_Fragment.this.latitude = latitude;
                        ChargingStation_googlemap_Fragment.this.longitude = longitude;
                        mapController.clear();
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            mapController.setMyLocationEnabled(false);

                        } else {
                            mapController.setMyLocationEnabled(true);
                        }
                        mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ChargingStation_googlemap_Fragment.this.latitude, ChargingStation_googlemap_Fragment.this.longitude), 10.0f));
                        CircleOptions circleOptions = new CircleOptions();
                        circleOptions.center(new LatLng(ChargingStation_googlemap_Fragment.this.latitude, ChargingStation_googlemap_Fragment.this.longitude));
                        circleOptions.radius(1000);
                        circleOptions.strokeColor(Color.RED);
                        circleOptions.fillColor(0x55ff0000);
                        circleOptions.strokeWidth(2);
                        mapController.addCircle(circleOptions);
                    }
                });
                locationPicker.connectClient();
                searchView.setQuery("", false);
                // With a cached fix, the map is drawn at once. Without one, the GPS-disabled
                // dialog is shown, whose cancel button refetches around the latitude and longitude
                // fields.
                if (locationPicker.hasLocation()) {
                    // return GPS Coordinates
                    latitude = locationPicker.getLatitude();
                    longitude = locationPicker.getLongitude();
                    mapController.clear();
                    // The my-location layer is turned on without a check here, because this branch
                    // only runs after the location permission was granted.
                    mapController.setMyLocationEnabled(true);
                    mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 10.0f));
                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.center(new LatLng(latitude, longitude));
                    circleOptions.radius(1000);
                    circleOptions.strokeColor(Color.RED);
                    circleOptions.fillColor(0x55ff0000);
                    circleOptions.strokeWidth(2);
                    mapController.addCircle(circleOptions);
                }
                else
                {
                    showGpsDisabledDialog();
                }
            }
            else if (fragmentRef.getCallback() == PermissionActivity.RequestType.MAP_TYPE)
            {
                // Granting the MAP_TYPE request only turns on the my-location layer.
                mapController.setMyLocationEnabled(true);
            }
            else if (fragmentRef.getCallback() == PermissionActivity.RequestType.EV_CURRENT)
            {
                // Repeats the map load and the first nearby fetch from onCreateView, using the
                // coordinates stored in preferences.
                if (isGoogleMapsInstalled()) {
                    SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                    mapFragment.getMapAsync(mapReadyCallback);
                } else {
                    Toast.makeText(getActivity(), "Please install google map", Toast.LENGTH_SHORT).show();
                }
                ((BaseActivity) getActivity()).showLoader();
                presenter.fetchChargingStations("GET_ELECTRIC_VEHICLE_CHARGING_STATION", prefs.getString(AppConstants.keys.getUserIdKey()), prefs.getString(AppConstants.keys.getLatitudeKey()),
                        prefs.getString(AppConstants.keys.getLongitudeKey()), AppConstants.keys.getSearchRadius(), AppConstants.keys.getSearchLimit());
            }

        }
    }

    /**
     * Only defers to the superclass. All view and state setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
