/*
 * Shows fuel-station-style "footprint" locations in a map or list fragment, in one of three modes
 * chosen by tabs: near the current location, along a route between two cities, or by a searched
 * city. Selecting a tab sets footprintMode and runs refreshAll. That calls loadFootprints, which
 * starts the mode's request through footprintPresenter under a string tag. onResponseParsed routes
 * each reply by that tag, fills footprintList, and calls showCurrentView to push the data into the
 * visible fragment or create one. The methods share footprintList, filterList (location types with
 * selection flags), directionData, the current coordinates and the viewMode and currentView
 * strings.
 */
package com.solsavo.scm_mobile.FootPrint.controller;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.DelayAutoCompleteTextView;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.GpsTracker;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.adapters.CityAutoCompleteAdapter;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import city.CityItem;
import app.common.FragmentRef;
import app.common.PermissionActivity;
import app.config.ErrorMessages;
import app.directions.DirectionsRoute;
import app.directions.ListingItem;
import app.directions.RouteLeg;
import app.directions.RouteStep;
import app.directions.SearchResult;
import app.entity.UsageReport;
import footprint.FootPrintService;
import listeners.CoordinatesListener;
import app.listing.ItemListener;
import app.listing.ItemsCallback;
import app.footprint.parse.FootprintResponseParser;
import app.footprint.parse.LocationListParser;
import app.footprint.parse.LocationResponseParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Footprint_Screen extends BaseActivity implements ResponseListener, View.OnClickListener, ItemListener, SearchView.OnQueryTextListener {

    /**
     * The three mode values are also the tab tags set in setupTabs. Because the tabs are added in
     * this same order, they equal the tab positions, which lets selectCurrentTab pass
     * footprintMode as a tab index.
     */
    public final int modeMyFootprint = 0;
    public final int modeEnroute = 1;
    public final int modeSearch = 2;
    public TextView listViewToggle, searchIcon;
    private DirectionsRoute directionData;
    /**
     * Supplies the FootPrint.Search feature flag and the localized dialog texts looked up with
     * languageKey.
     */
    ScmDBHelper dbHelper12;
    TextView moduleNameView, editModeView, backView;
    /**
     * Taken when the activity is constructed; every tag lookup and transaction here goes through
     * it, except the back-stack calls in onBackPressed and onListLoaded.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Shared slot that each method reassigns with beginTransaction before building and committing
     * its own transaction.
     */
    FragmentTransaction fragmentTransaction;
    AppPreferences appPreferences;
    String languageKey;
    GlobalAccess app;
    FrameLayout fragmentContainer;
    /**
     * GoogleApiAvailability result from onCreate: 0 means available and lets near-me mode ask for
     * location permission; 2 triggers the update dialog in onCreate and onResume.
     */
    int playServicesStatus;
    /**
     * viewMode picks the fragment that showCurrentView feeds. currentView records which fragment
     * onFilterRequested hid, so onListLoaded can show that same one again.
     */
    String currentView = "", viewMode = "fromGoogleMap";
    /**
     * Compared in onActivityResult to pick out speech-recognition results from other activity
     * results.
     */
    private final int speechRequestCode = 100;
    private Context context;
    private FootPrintService footprintPresenter;
    private TabLayout filterTabs;
    private ArrayList<SearchResult> filterList;
    private View searchButton;
    private View searchByCityLayout;
    private View enrouteSearchLayout;
    private DelayAutoCompleteTextView citySearchView;
    private ProgressBar searchProgress;
    private ProgressBar sourceCityProgress;
    private ProgressBar destCityProgress;
    private DelayAutoCompleteTextView sourceCityInput;
    private DelayAutoCompleteTextView destCityInput;
    private View searchContainer;
    private RelativeLayout footprintContainer;
    /**
     * Set to true by every location path, including the fallbacks to saved or default coordinates,
     * so near-me requests go out even without a real fix.
     */
    private boolean locationReady;
    private int footprintMode = 0;
    private GpsTracker locationTracker = null;
    /**
     * Remain 0.0 until onCreate, initLocationTracker, the listener or onPermissionDenied stores
     * saved, default or tracked coordinates.
     */
    Double currentLatitude = 0.0, currentLongitude = 0.0;
    /**
     * Items currently shown. loadFootprints clears it, the near-me reply refills it in place, and
     * the search and route replies swap in a new list object.
     */
    private ArrayList<ListingItem> footprintList = new ArrayList<>();

    /**
     * Stores each fix from GpsTracker and, in near-me mode, asks again. requestMyFootprints
     * cancels the pending request under the same tag, so a burst of updates leaves only the newest
     * call.
     */
    private final CoordinatesListener locationListener = (latitude, longitude) -> {
        LogUtils.error("Footprint", "Map:- New Location");
        locationReady = true;
        currentLatitude = latitude;
        currentLongitude = longitude;
        if (footprintMode == modeMyFootprint) {
            requestMyFootprints();
        }
    };

    /**
     * Any viewMode other than the two recognized values falls back to adding a new map fragment.
     */
    private void showCurrentView() {
        if (viewMode.equalsIgnoreCase("fromGoogleMap")) {
            showMapView();
        } else if (viewMode.equalsIgnoreCase("footprintListview")) {
            showListView();
        } else {
            showFragment(true);
        }
    }

    /**
     * Clearing first means the showCurrentView call at the end shows an empty view until the reply
     * arrives, and the reply calls showCurrentView again. refreshAll passes false, so switching to
     * the route tab only shows the empty view; tab reselect, onRefresh and onListLoaded pass true.
     */
    private void loadFootprints(boolean isReset) {
        footprintList.clear();

        switch (footprintMode) {
            case modeMyFootprint:
                // A known location requests at once. Otherwise only Play services status 0 starts
                // the permission flow, which leads to initLocationTracker; with any other status
                // nothing is requested.
                if (locationReady) {
                    requestMyFootprints();
                } else if (playServicesStatus == 0) {
                    // Google Play services are available
                    checkLocationPermission();
                }
                break;

            case modeEnroute:
                if (isReset) {
                    // On failure, validateCities shows an alert and focuses the empty field. A
                    // valid pair fetches directions, and that reply later calls
                    // requestEnrouteResult.
                    boolean isValid = validateCities(
                            sourceCityInput.getText().toString(),
                            destCityInput.getText().toString()
                    );
                    if (isValid) {
                        requestEnrouteDirection();
                    }
                }
                break;

            // Runs the city search with whatever is in citySearchView at that moment, even if it
            // is empty.
            case modeSearch:
                searchFootprints();
                break;
        }

        showCurrentView();
    }

    /**
     * Tag Footprint_googlemap_Fragment1 is the list fragment. An existing fragment that implements
     * ItemsCallback gets the data pushed into it; otherwise a new list fragment is added and reads
     * the data from its arguments.
     */
    private void showListView() {
        Fragment fragment = fragmentManager.findFragmentByTag("Footprint_googlemap_Fragment1");
        if (fragment instanceof ItemsCallback) {
            ((ItemsCallback) fragment).onItemsLoaded(footprintList, filterList, footprintMode == modeEnroute, directionData);
        } else {
            showFragment(false);
        }
        viewMode = "footprintListview";
    }

    /**
     * Same as showListView, but for the map fragment tagged Footprint_googlemap_Fragment.
     */
    private void showMapView() {
        Fragment fragment = fragmentManager.findFragmentByTag("Footprint_googlemap_Fragment");
        if (fragment instanceof ItemsCallback) {
            ((ItemsCallback) fragment).onItemsLoaded(footprintList, filterList, footprintMode == modeEnroute, directionData);
        } else {
            showFragment(true);
        }
        viewMode = "fromGoogleMap";
    }

    /**
     * When requestPermissions returns true, the tracker starts at once. Otherwise the flow goes on
     * in onPermissionGranted or onPermissionDenied, which act only on requests whose callback is
     * Current_LoCATION.
     */
    private void checkLocationPermission() {
        if (requestPermissions(this,
                new String[]{AppConstants.keys.getLocationPermission()},
                this, "", new FragmentRef(null, PermissionActivity.RequestType.Current_LoCATION))) {
            LogUtils.error("Footprint", "Call:- Check for Location");
            initLocationTracker();
        }
    }

    /**
     * Runs only for a route with a non-empty overview polyline and at least one leg. Every step
     * contributes its start and end points, so a single leg of 3 steps yields 6 coordinates, and a
     * shared endpoint between steps appears twice.
     */
    private void requestEnrouteResult() {
        if (null != directionData && !SCMUtils.isNullOrNullText(directionData.getOverviewPolyline()) && !directionData.getLegs().isEmpty()) {
            ArrayList<LatLng> coordinates = new ArrayList<>();
            for (RouteLeg item : directionData.getLegs()) {
                for (RouteStep step : item.getSteps()) {
                    LatLng coordinate1 = new LatLng(step.getStartLocation().getLat(), step.getStartLocation().getLng());
                    LatLng coordinate2 = new LatLng(step.getEndLocation().getLat(), step.getEndLocation().getLng());
                    coordinates.add(coordinate1);
                    coordinates.add(coordinate2);
                }
            }
            if (coordinates.size() > 0) {

                // With no location type selected, an alert is shown and nothing is sent. This
                // check comes before the loading dialog, so no dialog is left open.
                ArrayList<Integer> ids = getSelectedUsageIds();
                if (ids.size() == 0) {
                    final String strRegisteredKey = SCMUtils.getTranslatedString(R.string.ML_Footprint_Filter);
                    AppUtils.showAlertWithUpdate(this, SCMUtils.isNullOrNullText(strRegisteredKey) ? getString(R.string.err_msg_no_filter) : strRegisteredKey);
                    return;
                }
                ProgressDialogManager.showLoading(this);
                // A linked user sends the current meter's comments and account number; a guest
                // sends only the filter ids, the coordinates and the two city names.
                if (SCMUtils.isUserLinked()) {
                    UsageReport report = SCMUtils.getCurrentMeter();
                    footprintPresenter.searchFootPrintEnroute("FOOTPRINT_ENROUTE_RESULT",
                            report.comments, report.getAccountNumber(),
                            ids, coordinates, sourceCityInput.getText().toString(), destCityInput.getText().toString());
                } else {
                    footprintPresenter.searchFootPrintEnrouteGuest("FOOTPRINT_ENROUTE_RESULT",
                            ids, coordinates, sourceCityInput.getText().toString(), destCityInput.getText().toString());
                }
            }
        }
    }

    /**
     * Each selected entry adds the result of SCMUtils.parseIntOrZero on its label. A null
     * filterList gives an empty list, which the callers treat as "no filter selected".
     */
    private ArrayList<Integer> getSelectedUsageIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        if (filterList != null) {
            for (SearchResult item : filterList) {
                if (item.isSelected()) {
                    ids.add(SCMUtils.parseIntOrZero(item.getLabel()));
                }
            }
        }
        return ids;
    }

    private View createTabView(String text, int iconResId, ColorStateList stateList) {
        // Inflated with a null parent because the view is handed to the tab as its custom view
        // rather than attached here.
        View tabContainerView = LayoutInflater.from(this)
                .inflate(R.layout.footprint_tab_item, null, false);

        TextView tabTextView = tabContainerView.findViewById(R.id.tab_title);
        TextView iconTextView = tabContainerView.findViewById(R.id.iv_tab);

        tabTextView.setText(text);

        if (stateList != null) {
            iconTextView.setTextColor(stateList);
            tabTextView.setTextColor(stateList);
        }

        // The icon is a string resource set as the text of a TextView, so it takes the same color
        // state list as the title.
        iconTextView.setText(iconResId);
        return tabContainerView;
    }

    /**
     * In map mode, the fragment area and the search button sit below the tab strip; in list mode
     * they sit below the search container. addRule replaces the BELOW anchor on the existing
     * params.
     */
    private void updateLayoutRules() {
        RelativeLayout.LayoutParams fragmentParams =
                (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
        fragmentParams.addRule(RelativeLayout.BELOW,
                viewMode.equalsIgnoreCase("fromGoogleMap") ? R.id.tl_filters : R.id.fl_search_container);
        fragmentContainer.setLayoutParams(fragmentParams);

        RelativeLayout.LayoutParams searchButtonParams =
                (RelativeLayout.LayoutParams) searchButton.getLayoutParams();
        searchButtonParams.addRule(RelativeLayout.BELOW,
                !viewMode.equalsIgnoreCase("fromGoogleMap") ? R.id.fl_search_container : R.id.tl_filters);
        searchButton.setLayoutParams(searchButtonParams);

        // Asks for a redraw of the outer container after both param changes.
        footprintContainer.postInvalidate();
    }

    /**
     * The checks run in order: both fields empty gives one combined message and focuses the source
     * field. For example, "" and "Surat" gives the source-city message and focuses
     * sourceCityInput. Built-in English text is used when no translation is found.
     */
    private boolean validateCities(String startCity, String destCity) {
        if (startCity.trim().isEmpty() && destCity.trim().isEmpty()) {
            final String strRegisteredKey = SCMUtils.getTranslatedString(R.string.ML_FootPrint_lbl_source_dest_city);
            AppUtils.showAlertWithUpdate(this, SCMUtils.isNullOrNullText(strRegisteredKey) ? "Please enter Source and Destination cities." : strRegisteredKey);
            sourceCityInput.requestFocus();
            return false;
        }
        if (startCity.trim().isEmpty()) {
            final String strRegisteredKey = SCMUtils.getTranslatedString(R.string.ML_FootPrint_lbl_start_city);
            AppUtils.showAlertWithUpdate(this, TextUtils.isEmpty(strRegisteredKey) ? "Please enter Source City." : strRegisteredKey);
            sourceCityInput.requestFocus();
            return false;
        }
        if (destCity.trim().isEmpty()) {
            final String strRegisteredKey = SCMUtils.getTranslatedString(R.string.ML_FootPrint_lbl_dest_city);
            AppUtils.showAlertWithUpdate(this, TextUtils.isEmpty(strRegisteredKey) ? "Please enter Destination City." : strRegisteredKey);
            destCityInput.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful speech result that carries data is handled; every other request code
        // or result passes through to super alone.
        if (requestCode == speechRequestCode && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first result is taken as the recognized phrase, lowercased so the contains
            // checks match any casing.
            String spokenText = results.get(0).toLowerCase();

            // The map fragment is looked up by tag. The command set depends on whether it is
            // visible and whether its map is ready.
            Footprint_googlemap_Fragment mapFragment = (Footprint_googlemap_Fragment) fragmentManager
                    .findFragmentByTag("Footprint_googlemap_Fragment");

            try {
                // Checks run top to bottom and the first substring match wins: "search back" opens
                // the search layout rather than going back. Text that matches no keyword goes to
                // handleVoiceCommand.
                if (mapFragment != null && mapFragment.isVisible()) {
                    if (mapFragment.isMapReady) {
                        if (spokenText.contains("map type")) {
                            mapFragment.mapTypeButton.performClick();
                        } else if (spokenText.contains("search")) {
                            mapFragment.searchLayout.setVisibility(View.VISIBLE);
                        } else if (spokenText.contains("back")) {
                            onBackPressed();
                        } else {
                            handleVoiceCommand(spokenText);
                        }
                    } else {
                        // When the map is not ready, refresh and list switching are offered in
                        // place of the map-type toggle.
                        if (spokenText.contains("refresh")) {
                            mapFragment.refreshButton.performClick();
                        } else if (spokenText.contains("list")) {
                            listViewToggle.performClick();
                        } else if (spokenText.contains("search")) {
                            mapFragment.searchLayout.setVisibility(View.VISIBLE);
                        } else if (spokenText.contains("back")) {
                            onBackPressed();
                        } else {
                            handleVoiceCommand(spokenText);
                        }
                    }
                } else {
                    if (spokenText.contains("back")) {
                        onBackPressed();
                    } else {
                        handleVoiceCommand(spokenText);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Remove-then-add keeps this listener registered just once on the tracker, even if this method
     * runs again, for example after a second permission grant.
     */
    private void initLocationTracker() {

        LogUtils.error("Footprint", "Map:- Init Tracker");

        locationTracker = GpsTracker.getInstance(this, locationListener);
        locationTracker.removeListener(locationListener);
        locationTracker.addListener(locationListener);
        locationTracker.connectClient();

        // A tracker that already has a fix supplies the coordinates directly. Otherwise saved or
        // default coordinates are used and locationReady is still set.
        if (locationTracker != null && locationTracker.hasLocation()) {
            locationReady = true;
            currentLatitude = locationTracker.getLatitude();
            currentLongitude = locationTracker.getLongitude();
        } else {
            locationReady = true;
            // Linked users use coordinates saved in preferences, each falling back separately to
            // the default from ScmSettings when blank. Guests always get the defaults.
            if (SCMUtils.isUserLinked()) {
                AppPreferences preferences = AppPreferences.getInstance(this);
                String strLat = preferences.getString(AppConstants.keys.getLatitudeKey());
                String strLong = AppPreferences.getInstance(this)
                        .getString(AppConstants.keys.getLongitudeKey());

                if (SCMUtils.isNullOrNullText(strLat)) {
                    currentLatitude = GlobalAccess.getInstance().getScmSettings().getDefaultLatitude();
                } else {
                    currentLatitude = SCMUtils.parseDoubleOrZero(strLat);
                }
                if (SCMUtils.isNullOrNullText(strLong)) {
                    currentLongitude = GlobalAccess.getInstance().getScmSettings().getDefaultLongitude();
                } else {
                    currentLongitude = SCMUtils.parseDoubleOrZero(strLong);
                }
            } else {
                currentLatitude = GlobalAccess.getInstance().getScmSettings().getDefaultLatitude();
                currentLongitude = GlobalAccess.getInstance().getScmSettings().getDefaultLongitude();
            }
        }

        // The near-me request goes out here, and the listener asks again when a real fix arrives.
        if (footprintMode == modeMyFootprint && locationReady) {
            requestMyFootprints();
        }
    }

    /**
     * footprintMode is used as a tab index here, which holds because tab positions equal the mode
     * values.
     */
    private void selectCurrentTab() {
        updateTabSelection(footprintMode, true);
    }

    private void onCitySuggestionClicked(CityAutoCompleteAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        CityItem selectedCity = adapter.getItem(position);
        // Passing false to setText stops the autocomplete from filtering again and reopening the
        // suggestions for the chosen name. The search then runs at once.
        citySearchView.setText(selectedCity.getCityName(), false);
        searchFootprints();
    }

    /**
     * The new fragment is added, not swapped in, under a fixed tag and without a back-stack entry,
     * so onBackPressed treats it as the base screen. Both viewMode and currentView are set to
     * match the new fragment.
     */
    private void showFragment(boolean isMapMode) {
        Fragment fragment;
        String fragmentTag;

        if (isMapMode) {
            fragment = new Footprint_googlemap_Fragment();
            currentView = "fromGoogleMap";
            viewMode = "fromGoogleMap";
            fragmentTag = "Footprint_googlemap_Fragment";
        } else {
            fragment = new Footprint_googlemapList_Fragment();
            currentView = "footprintListview";
            viewMode = "footprintListview";
            fragmentTag = "Footprint_googlemap_Fragment1";
        }

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.li_fragmentlayout, fragment, fragmentTag);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        Bundle args = new Bundle();
        // The "all" and "filtered" keys both get the same list, so the new fragment starts with
        // everything shown and the same filter selections.
        args.putParcelableArrayList("allFootprintData", footprintList);
        args.putParcelableArrayList("filteredFootprintData", footprintList);
        args.putParcelableArrayList("allDataFilteredList", filterList);
        args.putParcelableArrayList("filteredSelectedList", filterList);
        // The directionData key is added only after a route has been fetched.
        args.putBoolean("isEnRouote", footprintMode == modeEnroute);

        if (directionData != null) {
            args.putParcelable("directionData", directionData);
        }

        fragment.setArguments(args);
        fragmentTransaction.commit();
    }

    /**
     * Like requestEnrouteResult, this stops with an alert and no request when no location type is
     * selected. The language comes from appPreferences, while requestMyFootprints uses
     * SCMUtils.getLanguageCode.
     */
    private void searchFootprints() {

        ArrayList<Integer> ids = getSelectedUsageIds();
        if (ids.size() == 0) {
            final String strRegisteredKey = SCMUtils.getTranslatedString(R.string.ML_Footprint_Filter);
            AppUtils.showAlertWithUpdate(this, SCMUtils.isNullOrNullText(strRegisteredKey) ? getString(R.string.err_msg_no_filter) : strRegisteredKey);
            return;
        }
        ProgressDialogManager.showLoading(this);

        if (SCMUtils.isUserLinked()) {
            UsageReport account = SCMUtils.getCurrentMeter();
            // The linked path also sends the meter's user id and account number. Both paths send
            // the typed city and the current coordinates.
            footprintPresenter.searchFootPrint("FOOTPRINT_SEARCHRESULT",
                    account.getUserId(),
                    account.getAccountNumber(),
                    50, 50, appPreferences.getString(AppConstants.keys.getLanguageKey()),
                    ids,
                    citySearchView.getText().toString(),
                    currentLatitude,currentLongitude);
        } else {
            footprintPresenter.searchFootPrintPrelogin("FOOTPRINT_SEARCHRESULT",
                    50, 50, appPreferences.getString(AppConstants.keys.getLanguageKey()),
                    ids,
                    citySearchView.getText().toString(),
                    currentLatitude, currentLongitude);
        }
    }

    /**
     * The city texts are trimmed before validation, so a field holding only spaces counts as
     * empty.
     */
    private void requestEnrouteDirection() {
        String startCity = sourceCityInput.getText().toString().trim();
        String destCity = destCityInput.getText().toString().trim();
        if (validateCities(startCity, destCity)) {
            sourceCityInput.clearFocus();  // Clear focus first
            destCityInput.clearFocus();
            // The loading dialog stays up until the FOOTPRINT_EN_ROUTE_DIRECTION reply or an error
            // callback dismisses it.
            ProgressDialogManager.showLoading(this);
            footprintPresenter.fetchDirections("FOOTPRINT_EN_ROUTE_DIRECTION",
                    startCity, destCity);
        }

    }

    /**
     * The controls are updated for the new mode before loadFootprints, which ends by rendering the
     * view.
     */
    private void refreshAll() {
        updateSearchIconVisibility();
        updateSearchLayout();
        loadFootprints(false);
    }

    /**
     * The request uses the same tag passed to cancel first, so a newer location
     * supersedes a pending call.
     */
    private void requestMyFootprints() {
        UsageReport currentServicePoint = SCMUtils.getCurrentMeter();
        ProgressDialogManager.showLoading(this);
        footprintPresenter.cancel("FOOTPRINT_MYFOOTPRINT");
        // Linked users send the current meter's comments and account number; guests call the
        // prelogin variant with only the paging values, the language and the coordinates.
        if (SCMUtils.isUserLinked()) {
            footprintPresenter.getGpsFootPrint("FOOTPRINT_MYFOOTPRINT",
                    currentServicePoint.comments,
                    currentServicePoint.getAccountNumber(),
                    10, 50, SCMUtils.getLanguageCode(),
                    currentLatitude, currentLongitude);
        } else {
            footprintPresenter.getGpsFootPrintPrelogin("FOOTPRINT_MYFOOTPRINT",
                    10, 50, SCMUtils.getLanguageCode(),
                    currentLatitude, currentLongitude);
        }
    }

    /**
     * The search icon is visible only when the FootPrint.Search flag is on and the mode is route
     * or city search.
     */
    private void updateSearchIconVisibility() {
        if (dbHelper12.getFlag("FootPrint.Search")) {
            if (footprintMode != modeMyFootprint) {
                searchIcon.setVisibility(View.VISIBLE);
            } else {
                searchIcon.setVisibility(View.GONE);
            }
        } else {
            searchIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Tabs get the shared button color list, and the indicator uses the primary color saved in
     * preferences. Each tab carries its mode constant as its tag.
     */
    private void setupTabs() {
        if (filterTabs != null) {
            ColorStateList colorStateList = SCMUtils.getButtonColorStateList();
            filterTabs.setTabTextColors(colorStateList);
            filterTabs.setSelectedTabIndicatorColor(Color
                    .parseColor(AppPreferences.getInstance(this)
                            .getPrimaryColor()));

            String nearMeText = SCMUtils.getLocalizedString(R.string.ML_FootPrintNearMe);
            filterTabs.addTab(filterTabs.newTab()
                    .setCustomView(createTabView(nearMeText, R.string.scm_footprint_pindrop_location, colorStateList))
                    .setTag(modeMyFootprint));

            String enrouteText = SCMUtils.getLocalizedString(R.string.ML_FootPrintEnroute);
            filterTabs.addTab(filterTabs.newTab()
                    .setCustomView(createTabView(enrouteText, R.string.scm_current_loc_icon_dark, colorStateList))
                    .setTag(modeEnroute));

            String allText = SCMUtils.getLocalizedString(R.string.ML_FootPrintALl);
            filterTabs.addTab(filterTabs.newTab()
                    .setCustomView(createTabView(allText, R.string.scm_location_pin_dark, colorStateList))
                    .setTag(modeSearch));

            // onTabSelected sets footprintMode before updateTabSelection, which reloads, so the
            // reload uses the new mode. Unselecting only recolors the old tab.
            filterTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int index = tab.getPosition();
                    footprintMode = (int) tab.getTag();
                    updateTabSelection(index, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    int index = tab.getPosition();
                    updateTabSelection(index, false);
                }

                // Reselecting the current tab reloads with isReset true. This is how a route
                // search or a retry is started from the tab strip.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    loadFootprints(true);
                }
            });

            // TabLayout selects the first added tab before this listener exists, so no
            // onTabSelected fires for it. The posted call does that tab's coloring and the first
            // load after onCreate returns.
            filterTabs.post(() -> selectCurrentTab());
        }
    }

    /**
     * The suggestion adapter starts empty. A threshold of 1 makes the autocomplete react after the
     * first typed character, and searchProgress is the spinner it shows while loading.
     */
    private void setupCitySearch() {
        CityAutoCompleteAdapter adapter = new CityAutoCompleteAdapter(
                this,
                new ArrayList<>(), "0", null);
        citySearchView.setAdapter(adapter);
        citySearchView.setOnItemClickListener((parent, view, position, id)
                -> onCitySuggestionClicked(adapter, parent, view, position, id));
        citySearchView.setLoadingIndicator(searchProgress);
        citySearchView.setThreshold(1);
        citySearchView.clearFocus();
    }

    /**
     * Near-me mode hides the whole search area. Route and city search show the container with only
     * their own sub-layout, then re-anchor the fragment area. The search button stays hidden in
     * every mode.
     */
    private void updateSearchLayout() {
        switch (footprintMode) {
            case modeMyFootprint:
                searchButton.setVisibility(View.GONE);
                searchContainer.setVisibility(View.GONE);
                break;

            case modeEnroute:
            case modeSearch:
                searchByCityLayout.setVisibility(
                        footprintMode == modeSearch ? View.VISIBLE : View.GONE);

                enrouteSearchLayout.setVisibility(
                        footprintMode == modeEnroute ? View.VISIBLE : View.GONE);

                searchContainer.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                updateLayoutRules();
                break;
        }
    }

    /**
     * Colors the tab at that position with the saved primary color when selected, or with the
     * unselected resource color. A missing tab or custom view skips the coloring.
     */
    private void updateTabSelection(int selectedTabIndex, boolean isSelected) {
        int colorSelected = Color.parseColor(AppPreferences.getInstance(this).getPrimaryColor());
        int colorUnselected = ResourcesCompat.getColor(this.getResources(),
                R.color.usage_bottom_tab_unselected_tab_color, null);

        TabLayout.Tab tab = filterTabs.getTabAt(selectedTabIndex);
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView iconText = customView.findViewById(R.id.iv_tab);
                TextView titleText = customView.findViewById(R.id.tab_title);

                if (iconText != null) {
                    iconText.setTextColor(isSelected ? colorSelected : colorUnselected);
                }
                if (titleText != null) {
                    titleText.setTextColor(isSelected ? colorSelected : colorUnselected);
                }
            }
        }

        // Every call with isSelected true reloads through refreshAll, including the posted initial
        // selection.
        if (isSelected) {
            refreshAll();
        }
    }

    /**
     * jsonTag carries a message: the no-internet fallback text opens the network error UI, any
     * other non-empty text is shown as an alert, and empty text shows nothing.
     */
    @Override
    public void onCodeResult(String jsonTag, String requestId, int errorCode) {
        ProgressDialogManager.dismissLoading();
        if (jsonTag.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            showNetworkErrorAsync(this);
        } else {
            if (!jsonTag.isEmpty()) {
                AppUtils.showAlertWithUpdate(this, jsonTag);
            }
        }
    }

    @Override
    public void onJsonError(JSONException exp, String requestId) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onSettingsOpen(FragmentRef request) {
        ProgressDialogManager.dismissLoading();
    }

    /**
     * A selected entry whose code equals "All" (case ignored) ends the scan and returns only the
     * ids collected before it. Labels here go through Integer.parseInt rather than parseIntOrZero.
     */
    public ArrayList<Integer> collectSelectedIds(ArrayList<SearchResult> allItems) {
        ArrayList<Integer> selectedIds = new ArrayList<>();
        if (allItems == null || allItems.isEmpty()) return selectedIds;

        int count = 0;
        for (SearchResult e : allItems) {
            count++;
            if (e.isSelected()) {
                if (e.getCode().equalsIgnoreCase("All")) {
                    return selectedIds;
                }
                if (!e.getCode().equalsIgnoreCase("All") && count != allItems.size()) {
                    selectedIds.add(Integer.parseInt(e.getLabel()));

                }
            }
        }
        return selectedIds;
    }

    @Override
    public void onMessage(String title, String message) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onPermissionDenied(FragmentRef request) {
        ProgressDialogManager.dismissLoading();
        // Only the location request is handled. Denial still marks the location as ready and uses
        // saved or default coordinates, for guests as well as linked users, so near-me mode still
        // loads.
        if (request != null && request.getCallback() == PermissionActivity.RequestType.Current_LoCATION) {
            locationReady = true;
            AppPreferences prefs = AppPreferences.getInstance(this);
            String latitude = prefs.getString(AppConstants.keys.getLatitudeKey());
            String longitude = prefs.getString(AppConstants.keys.getLongitudeKey());

            if (SCMUtils.isNullOrNullText(latitude)) {
                currentLatitude = GlobalAccess.getInstance().getScmSettings().getDefaultLatitude();
            } else {
                currentLatitude = SCMUtils.parseDoubleOrZero(latitude);
            }
            if (SCMUtils.isNullOrNullText(longitude)) {
                currentLongitude = GlobalAccess.getInstance().getScmSettings().getDefaultLongitude();
            } else {
                currentLongitude = SCMUtils.parseDoubleOrZero(longitude);
            }
            if (footprintMode == modeMyFootprint && locationReady) {
                requestMyFootprints();
            }
        }
    }

    /**
     * true defers to the flag and mode rule in updateSearchIconVisibility, so the icon may still
     * end up hidden.
     */
    @Override
    public void setSearchIconVisible(boolean isVisible) {
        if (isVisible) {
            updateSearchIconVisibility();

        } else {
            searchIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The header, search controls and icon are restored first, because the filter and detail
     * screens hide them.
     */
    @Override
    public void onBackPressed() {
        listViewToggle.setVisibility(View.VISIBLE);
        if (filterTabs != null) {
            filterTabs.setVisibility(View.VISIBLE);
        }
        updateSearchLayout();
        setSearchIconVisible(true);
        LogUtils.debug("Footprint_Screen", "back fragment count :" + getSupportFragmentManager()
                .getBackStackEntryCount());

        // With back-stack entries present, a map or list fragment as the last entry of
        // getFragments finishes the activity; any other fragment there, such as filter or detail,
        // is popped. With an empty back stack, the activity finishes.
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                int fragmentCount = getSupportFragmentManager().getFragments().size();
                if (fragmentCount > 0) {
                    Fragment fragment = getSupportFragmentManager().getFragments().get(fragmentCount - 1);
                    if (fragment instanceof Footprint_googlemapList_Fragment || fragment instanceof Footprint_googlemap_Fragment) {
                        finish();
                    } else {
                        getSupportFragmentManager().popBackStack();
                    }
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * iv_search reveals the sub-layout for the current mode, and tv_search_enroute fetches
     * directions. The back-view check runs independently afterwards.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_search) {
            searchByCityLayout.setVisibility(
                    footprintMode == modeSearch ? View.VISIBLE : View.GONE);

            enrouteSearchLayout.setVisibility(
                    footprintMode == modeEnroute ? View.VISIBLE : View.GONE);

            searchButton.setVisibility(View.GONE);
        } else if (id == R.id.tv_search_enroute) {
            requestEnrouteDirection();
        }

        try {
            if (v == backView) {
                onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whichever of map or list is visible is hidden and replaced by a new instance of the other.
     * The new one gets the four lists passed in, and the change goes on the back stack. If neither
     * is visible, nothing is swapped, but the search layout is still refreshed.
     */
    public void swapFootprintFragment(ArrayList<ListingItem> allFootprintData,
                                      ArrayList<ListingItem> filteredFootprintData,
                                      ArrayList<SearchResult> allDataFilteredList,
                                      ArrayList<SearchResult> filteredSelectedList) {
        Footprint_googlemap_Fragment mapFragment = (Footprint_googlemap_Fragment) fragmentManager
                .findFragmentByTag("Footprint_googlemap_Fragment");
        // Map to list: viewMode becomes footprintListview so later loads feed the list fragment.
        if (mapFragment != null && mapFragment.isVisible()) {

            listViewToggle.setText(getResources().getString(R.string.scm_location_pin_dark));

            fragmentTransaction = fragmentManager.beginTransaction();
            Footprint_googlemapList_Fragment listViewFragment = new Footprint_googlemapList_Fragment();

            fragmentTransaction.hide(mapFragment);
            fragmentTransaction.replace(R.id.li_fragmentlayout, listViewFragment, "Footprint_googlemap_Fragment1");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("allFootprintData", allFootprintData);
            bundle.putParcelableArrayList("allDataFilteredList", allDataFilteredList);
            bundle.putParcelableArrayList("filteredFootprintData", filteredFootprintData);
            bundle.putParcelableArrayList("filteredSelectedList", filteredSelectedList);
            bundle.putBoolean("isEnRouote", footprintMode == modeEnroute);
            if (directionData != null) {
                bundle.putParcelable("directionData", directionData);
            }
            fragmentTransaction.addToBackStack("Footprint_listdetail_googlemap_fragment1");
            listViewFragment.setArguments(bundle);
            fragmentTransaction.commit();
            viewMode = "footprintListview";
        } else {
            // List to map: the new map fragment takes the map tag, so showMapView and
            // onActivityResult find it afterwards.
            Footprint_googlemapList_Fragment listViewFragment = (Footprint_googlemapList_Fragment) fragmentManager
                    .findFragmentByTag("Footprint_googlemap_Fragment1");

            if (listViewFragment != null && listViewFragment.isVisible()) {

                listViewToggle.setText(getResources().getString(R.string.scm_location_pin_dark));

                fragmentTransaction = fragmentManager.beginTransaction();
                Footprint_googlemap_Fragment mapFRagment = new Footprint_googlemap_Fragment();

                fragmentTransaction.hide(listViewFragment);
                fragmentTransaction.replace(R.id.li_fragmentlayout, mapFRagment, "Footprint_googlemap_Fragment");
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("allFootprintData", allFootprintData);
                bundle.putParcelableArrayList("allDataFilteredList", allDataFilteredList);
                bundle.putParcelableArrayList("filteredFootprintData", filteredFootprintData);
                bundle.putParcelableArrayList("filteredSelectedList", filteredSelectedList);
                bundle.putBoolean("isEnRouote", footprintMode == modeEnroute);
                if (directionData != null) {
                    bundle.putParcelable("directionData", directionData);
                }
                fragmentTransaction.addToBackStack("Footprint_googlemap_Fragment");
                mapFRagment.setArguments(bundle);
                fragmentTransaction.commit();
                viewMode = "fromGoogleMap";

            }
        }
        updateSearchLayout();
    }

    /**
     * The tab strip and search controls are hidden while the filter screen is open. currentView
     * records which fragment was hidden, and onListLoaded restores it.
     */
    @Override
    public void onFilterRequested(String viewType) {
        try {

            if (filterTabs != null) {
                filterTabs.setVisibility(View.GONE);
            }

            if (searchContainer != null) {
                searchContainer.setVisibility(View.GONE);
            }

            if (searchButton != null) {
                searchButton.setVisibility(View.GONE);
            }

            currentView = viewType;

            fragmentTransaction = fragmentManager.beginTransaction();

            String fragmentTag = "";
            if (currentView.equals("fromGoogleMap")) {
                fragmentTag = "Footprint_googlemap_Fragment";
            } else if (currentView.equals("footprintListview")) {
                fragmentTag = "Footprint_googlemap_Fragment1";
            }
            // A viewType other than the two known values leaves the tag empty, and then nothing is
            // hidden.
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment != null) {
                fragmentTransaction.hide(fragment);
            }
            // Create an instance of the FilterFragment
            FootprintFilterFragment filterFrag = new FootprintFilterFragment();

            Bundle bundle = new Bundle();
            // The filter fragment receives the live filterList and sends its selections back
            // through onListLoaded.
            bundle.putParcelableArrayList("arrayListName", filterList);
            filterFrag.setArguments(bundle);

            fragmentTransaction.add(R.id.li_fragmentlayout, filterFrag, "FootprintFilterFragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Add the transaction to the back stack
            fragmentTransaction.addToBackStack("FootprintFilterFragment");
            fragmentTransaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseParsed(ServiceResult result, String requestType) throws JSONException {

        // Any null input or failed result only dismisses the loading dialog and leaves the view
        // unchanged.
        if (result == null || requestType == null || !result.isSucceeded()) {
            ProgressDialogManager.dismissLoading();
            return;
        }

        switch (requestType) {
            // Near-me replies come back as a raw string for LocationResponseParser, which reports
            // to this activity.
            case "FOOTPRINT_MYFOOTPRINT" -> {

                String responseStr = (String) result.getData();
                try {
                    ProgressDialogManager.dismissLoading();

                    LocationResponseParser parser = new LocationResponseParser();
                    parser.parseResponse(responseStr, this);

                    ArrayList<ListingItem> footprintLocations = parser.getLocations();
                    ArrayList<SearchResult> locationTypes = parser.getLocationTypes();

                    // Only the first reply builds the filter. filterList becomes the parsed
                    // location types, with an "All" entry inserted at index 0 and selected. Later
                    // replies keep the existing filterList and its user selections.
                    if (filterList == null || filterList.size() == 0) {
                        filterList = locationTypes;
                        SearchResult allResult = new SearchResult();
                        allResult.setCode(SCMUtils.getLocalizedString(R.string.Usage_All));
                        locationTypes.add(0, allResult);
                        allResult.setSelected(true);
                    }

                    footprintList.clear();

                    // An item is kept when a selected filter's label equals its code, case
                    // ignored. For example, filters X "2" (selected) and Y "5" (not selected) with
                    // item codes "2", "5", "2" keep both "2" items.
                    for (SearchResult filterItem : filterList) {
                        if (filterItem.isSelected()) {
                            for (ListingItem locationItem : footprintLocations) {
                                if (filterItem.getLabel().equalsIgnoreCase(locationItem.getCode())) {
                                    footprintList.add(locationItem);
                                }
                            }
                        }
                    }

                    // The alert is shown, but showCurrentView still runs so the view reflects the
                    // empty list.
                    if (footprintList.size() == 0) {
                        final String strRegisteredKey = SCMUtils.getLocalizedString(R.string.ML_Footprint_ErrMsg_NoFootprint);
                        AppUtils.showAlertWithUpdate(this, SCMUtils.isNullOrNullText(strRegisteredKey) ? "No footprint(s) found near you." : strRegisteredKey);
                    }

                    showCurrentView();

                } catch (Exception exception) {
                    Log.e("Execption", exception.getMessage().toString());
                }
            }


            // City search and route replies share this handling. An empty or "null" body shows the
            // not-found dialog, and the keyboard is hidden after every branch.
            case "FOOTPRINT_SEARCHRESULT", "FOOTPRINT_ENROUTE_RESULT" -> {


                ProgressDialogManager.dismissLoading();
                String responseStr = (String) result.getData();

                if (responseStr.equalsIgnoreCase(null) || responseStr.equalsIgnoreCase("") || responseStr.equalsIgnoreCase("null")) {
                    AppUtils.showConfirmDialog(this, dbHelper12.getTextByKey(getString(R.string.Common_Message), languageKey),
                            dbHelper12.getTextByKey(getString(R.string.Footprint_NoFootprintMapFound), languageKey), 1,
                            dbHelper12.getTextByKey(getString(R.string.Common_Close), languageKey), "");
                } else {
                    try {
                        LogUtils.debug(Footprint_Screen.class.getSimpleName(), "footprint search result : " + responseStr);
                        JSONObject jobjects = new JSONObject(responseStr);
                        // A body with a Status field is a status message: status "0" shows its
                        // Message in a dialog that cannot be cancelled, and any other status does
                        // nothing.
                        if (jobjects.has("Status")) {
                            String status = jobjects.optString("Status");
                            String message = jobjects.optString("Message");
                            if (status.equalsIgnoreCase("0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Footprint_Screen.this);
                                builder.setTitle(dbHelper12.getTextByKey(getString(R.string.Common_Message), languageKey));
                                builder.setMessage(message).setCancelable(false).setPositiveButton(dbHelper12.getTextByKey(getString(R.string.Common_OK), languageKey), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        AppConstants.keys.hideKeyboard(Footprint_Screen.this);
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } else {
                            // A body without a Status field is parsed as the location list and
                            // replaces footprintList with a new list object before rendering.
                            LocationListParser locationList = new LocationListParser(this);
                            locationList.parseLocations(responseStr);
                            footprintList = locationList.getLocations();
                            showCurrentView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppConstants.keys.hideKeyboard(Footprint_Screen.this);
            }

            case "FOOTPRINT_EN_ROUTE_DIRECTION" -> {

                ProgressDialogManager.dismissLoading();

                // The route is stored and rendered first, so the map has directionData before the
                // footprints along it are requested. Data of any other type ends the flow
                // silently.
                if (result.getData() instanceof DirectionsRoute enRouteDirection) {
                    directionData = enRouteDirection;
                    showCurrentView();
                    requestEnrouteResult();
                }
            }
        }
    }

    /**
     * Opening an item's detail hides the tab strip and search controls, as the filter screen does.
     */
    @Override
    public void onItemChanged(ListingItem dataItem, int index, boolean isMapView) {

        if (filterTabs != null) {
            filterTabs.setVisibility(View.GONE);
        }

        if (searchContainer != null) {
            searchContainer.setVisibility(View.GONE);
        }

        if (searchButton != null) {
            searchButton.setVisibility(View.GONE);
        }

        fragmentTransaction = fragmentManager.beginTransaction();

        // isMapView decides which of the two base fragments is hidden under the detail view.
        String fragmentTag = isMapView ? "Footprint_googlemap_Fragment" : "Footprint_googlemap_Fragment1";

        try {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment != null) {
                fragmentTransaction.hide(fragment);
            }

            // The detail fragment is added untagged on the back stack, so onBackPressed pops it
            // and reveals the hidden fragment.
            Footprint_listdetail_googlemap_Fragment detailFragment = new Footprint_listdetail_googlemap_Fragment();

            Bundle bundle = new Bundle();
            bundle.putParcelable("FootprintDataSet", dataItem);
            detailFragment.setArguments(bundle);

            fragmentTransaction.add(R.id.li_fragmentlayout, detailFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack("Footprint_listdetail_googlemap_fragment");
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        citySearchView.clearFocus();
        searchFootprints();
        // Returning false lets SearchView run its own default handling after the search has
        // started.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footprints);

        context = Footprint_Screen.this;

        // Each setup stage has its own try block, so a failure in one still lets the later stages
        // run.
        try {
            app = (GlobalAccess) getApplicationContext();
            dbHelper12 = ScmDBHelper.getInstance(this);
            appPreferences = AppPreferences.getInstance(this);
            languageKey = appPreferences.getString(AppConstants.keys.getLanguageKey());
            // The service is given this activity as its listener; every reply comes back through
            // onResponseParsed or one of the error callbacks.
            footprintPresenter = new FootPrintService(new FootprintResponseParser(),this);
            showSlidingMenu(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            moduleNameView = findViewById(R.id.tv_modulename);
            editModeView = findViewById(R.id.tv_editmode);
            backView = findViewById(R.id.tv_back);
            searchIcon = findViewById(R.id.iv_searchicon);
            filterTabs = findViewById(R.id.tl_filters);
            fragmentContainer = findViewById(R.id.li_fragmentlayout);
            searchButton = findViewById(R.id.iv_search);
            searchByCityLayout = findViewById(R.id.ll_search_by_city);
            enrouteSearchLayout = findViewById(R.id.ll_enroute_search);
            View enrouteSearchButton = findViewById(R.id.tv_search_enroute);
            citySearchView = findViewById(R.id.sv_search_by_city);
            searchProgress = findViewById(R.id.progressBar);
            sourceCityProgress = findViewById(R.id.pbSourceCity);
            destCityProgress = findViewById(R.id.pbDestCity);
            sourceCityInput = findViewById(R.id.sv_start_city);
            destCityInput = findViewById(R.id.sv_dest_city);
            searchContainer = findViewById(R.id.fl_search_container);
            footprintContainer = findViewById(R.id.fp_container);

            searchButton.setOnClickListener(this);
            backView.setOnClickListener(this);
            if (enrouteSearchButton != null) {
                enrouteSearchButton.setOnClickListener(this);
            }
            moduleNameView.setText(getDbHelper().getTextByKey(getString(R.string.Footprint), getLanguageCode()));
            editModeView.setVisibility(View.GONE);

            // The microphone button setup is what lets speech results reach onActivityResult.
            setupMicButton();

            listViewToggle = findViewById(R.id.iv_listview);

            updateSearchIconVisibility();
            setupCitySearch();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Getting status
            playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
            // With Play services available, the coordinates are seeded from preferences or
            // defaults before any tracker fix, so the first request has a position.
            if (playServicesStatus == 0) {
                moduleNameView.setText(getDbHelper().getTextByKey(getString(R.string.Footprint), getLanguageCode()));
                editModeView.setVisibility(View.GONE);
                AppPreferences preferences = AppPreferences.getInstance(this);
                String latitude = preferences.getString(AppConstants.keys.getLatitudeKey());
                String longitude = AppPreferences.getInstance(this)
                        .getString(AppConstants.keys.getLongitudeKey());

                if (SCMUtils.isNullOrNullText(latitude)) {
                    currentLatitude = GlobalAccess.getInstance().getScmSettings().getDefaultLatitude();
                } else {
                    currentLatitude = SCMUtils.parseDoubleOrZero(latitude);
                }
                if (SCMUtils.isNullOrNullText(longitude)) {
                    currentLongitude = GlobalAccess.getInstance().getScmSettings().getDefaultLongitude();
                } else {
                    currentLongitude = SCMUtils.parseDoubleOrZero(longitude);
                }

            } else if (playServicesStatus == 2) {
                // Google Play services needs to be updated
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // On the update dialog, the positive "Cancel" button opens the dashboard and the
                // negative "Update" button sends Play services' own resolution intent. Other
                // statuses show nothing.
                builder.setTitle("Update Google Play services");
                builder.setMessage("SCM won't run unless you update Google Play services.").setCancelable(false)
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent(Footprint_Screen.this, SCMUtils.getDashboardClass(Footprint_Screen.this));
                                startActivity(i);
                            }
                        }).setNegativeButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    GooglePlayServicesUtil.getErrorPendingIntent(playServicesStatus, Footprint_Screen.this, 0).send();
                                } catch (PendingIntent.CanceledException exception) {
                                    exception.printStackTrace();
                                }
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
            // Translates the texts of the whole content view tree at once.
            final View rootView = findViewById(android.R.id.content);
            listViewToggle.setVisibility(View.VISIBLE);
            app.translateViewGroup((ViewGroup) rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after all views are found, since the posted tab selection starts the first load.
        setupTabs();
        // Linked users get the bottom menu; guests have the bottom bar hidden.
        if (SCMUtils.isUserLinked()) {
            showBottomLayout(15);
        } else {
            View menuBarView = findViewById(R.id.bottombarinclude);
            if (menuBarView != null) {
                menuBarView.setVisibility(View.GONE);
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops later location updates from reaching this destroyed
        // activity.
        if (locationTracker != null) {
            locationTracker.removeListener(locationListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // playServicesStatus is only set in onCreate, so the update dialog comes back on every
            // resume of this instance while the stored value is 2.
            if (playServicesStatus == 2) {
                // Google Play services needs to be updated
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Update Google Play services");
                builder.setMessage("SCM won't run unless you update Google Play services.").setCancelable(false)
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent(Footprint_Screen.this, SCMUtils.getDashboardClass(Footprint_Screen.this));
                                startActivity(i);
                            }
                        }).setNegativeButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                try {
                                    GooglePlayServicesUtil.getErrorPendingIntent(playServicesStatus, Footprint_Screen.this, 0).send();
                                } catch (PendingIntent.CanceledException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {

        // Refresh selects every filter entry again before reloading with isReset true.
        if (filterList != null)
        for (SearchResult result : filterList) {
            result.setSelected(true);
        }
        loadFootprints(true);
    }

    @Override
    public void onListLoaded(ArrayList<SearchResult> filteredSelectedList) {

        // The filter fragment's selections become filterList before the reload, so the new request
        // sends those ids.
        filterList = filteredSelectedList;
        getSupportFragmentManager().popBackStack();
        if (filterTabs != null) {
            filterTabs.setVisibility(View.VISIBLE);
        }

        updateSearchLayout();

        // The reload runs before the hidden fragment is shown again; its own showCurrentView feeds
        // whichever fragment viewMode points to.
        loadFootprints(true);

        fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle1 = new Bundle();
        bundle1.putParcelableArrayList("filteredSelectedList", filteredSelectedList);
        // The fragment hidden by onFilterRequested is shown again. The toggle gets the list icon
        // over the map and the pin icon over the list.
        if (currentView.equals("fromGoogleMap")) {
            Fragment fragment = fragmentManager.findFragmentByTag("Footprint_googlemap_Fragment");
            if (fragment != null) {
                fragmentTransaction.show(fragment);
            }
            listViewToggle.setText(getResources().getString(R.string.scm_list_icon_dark));
            listViewToggle.setVisibility(View.VISIBLE);
        } else if (currentView.equals("footprintListview")) {
            Fragment fragment = fragmentManager.findFragmentByTag("Footprint_googlemap_Fragment1");
            if (fragment != null) {
                fragmentTransaction.show(fragment);
            }
            listViewToggle.setText(getResources().getString(R.string.scm_location_pin_dark));
            listViewToggle.setVisibility(View.VISIBLE);
        }
        setSearchIconVisible(true);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    @Override
    public void onPermissionGranted(FragmentRef request) {
        // Only the location request starts the tracker; grants for other request types are
        // ignored.
        if (request != null && request.getCallback() == PermissionActivity.RequestType.Current_LoCATION) {
            LogUtils.error("Footprint", "Permission Granted");
            initLocationTracker();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
