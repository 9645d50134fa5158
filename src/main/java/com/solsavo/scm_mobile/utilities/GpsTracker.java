/*
 * Gets a device location through Google Play services as a singleton. getInstance stores the
 * caller's context and a one-shot listener in static fields, and the constructor builds a
 * GoogleApiClient, a fused provider client and a high-accuracy LocationRequest. connectClient
 * starts the connection; onConnected checks the location settings and, if they pass and fine
 * permission is granted, requests updates. The first fix goes to the one-shot listener and to
 * every registered listener, and then updates are removed. If the settings need a resolution, a
 * dialog is started on the BaseActivity; onActionBack re-checks, while onActionNext and
 * onActionCancel disconnect and clear the singleton.
 */
package com.solsavo.scm_mobile.utilities;

import android.Manifest;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.common.NavigationCallbacks;
import app.util.LogUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.base.BaseActivity;

import listeners.CoordinatesListener;

import java.util.ArrayList;
import java.util.List;

public class GpsTracker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, NavigationCallbacks {

    boolean isTracking = false;
    boolean isStarted = false;
    boolean isStopped = false;

    /**
     * Cached results of the last getLatitude and getLongitude calls.
     */
    double latitude, longitude;
    private static GpsTracker instance;
    /**
     * Static and overwritten by every getInstance call, so settings checks, permission checks and
     * the resolution dialog all use the most recent caller's context, not the one that existed
     * when the instance was built.
     */
    private static Context context;
    private Location lastLocation;
    private static LocationRequest locationRequest;
    private static GoogleApiClient apiClient;
    /**
     * One-shot listener: the location callback notifies it and then sets it to null, so it hears
     * at most one fix until getInstance or setActiveListener sets it again.
     */
    private static CoordinatesListener listener;
    /**
     * Persistent listeners, notified of each fix from both the update callback and the
     * current-location request until they are removed.
     */
    private List<CoordinatesListener> listeners = new ArrayList<>();

    private LocationSettingsRequest settingsRequest;
    private FusedLocationProviderClient fusedClient;

    /**
     * initApiClient builds everything from the static context, which getInstance assigns before it
     * calls this constructor; that order in getInstance is required.
     */
    private GpsTracker(Context context) {
        initApiClient();
    }
    private void notifyListeners(Location location) {
        for (CoordinatesListener l : listeners) {
            if (l != null) l.onCoordinates(location.getLatitude(), location.getLongitude());
        }
    }

    public void onSuspend() {
    }

    /**
     * Handles only the first location of a result, because the break below is unconditional. When
     * the static context is set, the callback delivers to the one-shot listener, clears it,
     * notifies the list and removes itself from updates, so one fix ends the request. With a null
     * context, lastLocation is still updated but the updates keep running.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            for (Location location : result.getLocations()) {
                LogUtils.error("GPSTracker","Fused Client Location got");
                lastLocation = location;
                if (lastLocation != null) {
                    lastLocation = location;
                }

                LogUtils.error("GPSTracker","get Updated Location" + location.getLatitude() + "  " + location.getLongitude());
                if (getContext() != null) {
                    if (getActiveListener() != null)
                        getActiveListener().onCoordinates(location.getLatitude(), location.getLongitude());
                    listener = null;
                    notifyListeners(location);
                    // "this" is the LocationCallback itself, the same object registered in
                    // checkSettingsAndRequestUpdates, so this removal stops exactly that request.
                    fusedClient.removeLocationUpdates(this);
                }
                // only the first reported location is handled
                break;
            }
        }
    };

    /**
     * Asks the settings client whether the device settings satisfy locationRequest; the answer
     * arrives later on the completion listener, not within this call.
     */
    private void checkSettingsAndRequestUpdates() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task =
                LocationServices.getSettingsClient(context).checkLocationSettings(builder.build());


        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult(ApiException.class) rethrows a settings failure as ApiException so
                    // the catch can read its status code. On success, updates are requested only
                    // when fine permission is granted; with only coarse permission, nothing
                    // happens.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // A null Looper makes the callback run on the calling thread, which is the
                        // thread the task listener runs on.
                        getFusedClient(GpsTracker.this).requestLocationUpdates(getLocationRequest(), locationCallback, null);
                    }
                } catch (ApiException exception) {
                    // Only RESOLUTION_REQUIRED is acted on; any other failure code ends with no
                    // updates and no callback. If the context is not a BaseActivity, the
                    // ClassCastException is caught and no dialog appears.
                    if (exception.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            resolvable.startResolutionForResult(
                                    (BaseActivity) getContext(),
                                    AppConstants.keys.getResolutionRequestCode());

                        } catch (IntentSender.SendIntentException e) {
                        } catch (ClassCastException e) {
                        }
                    }
                }
            }
        });
    }

    private synchronized void buildGoogleApiClient() {
        Log.i("GPSTracker", "Building GoogleApiClient");

        // An activity can auto-manage only one client with a given id, so onActionNext and
        // onActionCancel call stopAutoManage before a later instance builds another client for the
        // same activity. A client that is not auto-managed depends on connectClient and the
        // teardown callbacks.
        if (context instanceof BaseActivity) {
            apiClient = new GoogleApiClient.Builder(GlobalAccess.getInstance().getApplicationContext())
                    .enableAutoManage((BaseActivity) context, this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        } else {
            apiClient = new GoogleApiClient.Builder(GlobalAccess.getInstance().getApplicationContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        fusedClient = LocationServices.getFusedLocationProviderClient(context);
    }

    private void buildSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    private void createLocationRequest() {
        // Updates are wanted every 10 s, but are accepted as often as every 5 s; the callback
        // stops after the first fix anyway.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Setting isLocationPending before the request stops getLatitude and getLongitude from
     * starting a second one; handleLastLocation clears it. The request gives up after 2000 ms with
     * a null result if no fix arrives.
     */
    private void fetchLastLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            isLocationPending = true;
            CurrentLocationRequest request = new CurrentLocationRequest.Builder().setDurationMillis(2000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).build();
            fusedClient.getCurrentLocation(request, null).addOnCompleteListener(task -> handleLastLocation(task));
        }
    }

    /**
     * Replaces the static context and the one-shot listener even when an instance already exists,
     * so a null listener clears any pending one. A new instance, and so a new client, is built
     * only after onActionNext or onActionCancel has set instance to null.
     */
    public static synchronized GpsTracker getInstance(Context context, CoordinatesListener listener) {
        GpsTracker.context = context;
        GpsTracker.listener = listener;
        if (instance == null) {
            instance = new GpsTracker(GlobalAccess.getInstance().getApplicationContext());
        }
        return instance;
    }

    /**
     * The three steps run in order inside one try. If building the client throws, the location
     * request is never created, and locationRequest keeps the value a previous instance set, or
     * null on first use.
     */
    private GoogleApiClient initApiClient() {
        try {
            LogUtils.error("GPSTracker","googleApiClient  created  " + apiClient);
            buildGoogleApiClient();
            createLocationRequest();
            buildSettingsRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiClient;
    }


    private boolean isLocationPending = false;

    private void handleLastLocation(Task task) {
        // A failed or null result leaves lastLocation unchanged. Only the listener list is
        // notified on this path; the one-shot listener is not.
        if (task.isSuccessful() && task.getResult() != null) {
            lastLocation = (Location) task.getResult();
            notifyListeners(lastLocation);
        }
        isLocationPending = false;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        LogUtils.error("GPSTracker","Location tracker suspended");
    }

    @Override
    public void onConnected(Bundle bundle) {
        LogUtils.error("GPSTracker","Location tracker connected" + lastLocation);
        // Removing the callback before requesting again keeps at most one update request for it
        // across reconnects.
        if (fusedClient != null)
            fusedClient.removeLocationUpdates(locationCallback);
        checkSettingsAndRequestUpdates();
    }

    public void addListener(CoordinatesListener listener) {
        if (listener != null) listeners.add(listener);
    }

    /**
     * Tears the tracker down: releases auto-manage, disconnects, clears the singleton so the next
     * getInstance builds a fresh one, stops updates and forgets the fix. The static one-shot
     * listener is not cleared.
     */
    @Override
    public void onActionNext() {
        LogUtils.error("GPSTracker","onPauseCalled");
        // Only valid when the context is a BaseActivity, so other contexts skip it.
        if (context instanceof BaseActivity)
            apiClient.stopAutoManage((BaseActivity) context);
        apiClient.disconnect();
        instance = null;
        if(fusedClient != null)
            fusedClient.removeLocationUpdates(locationCallback);
        lastLocation = null;
    }

    @Override
    public void onActionBack() {
        LogUtils.error("GPSTracker","Allowed the GPS");
        checkSettingsAndRequestUpdates();
    }

    @Override
    public void onActionCancel() {
        // Same teardown as onActionNext, except that location updates are not removed, so a
        // request already made keeps running until the callback receives a fix.
        LogUtils.error("GPSTracker","onCancelled");
        if (context instanceof BaseActivity)
            apiClient.stopAutoManage((BaseActivity) context);
        apiClient.disconnect();
        instance = null;
        lastLocation = null;

    }

    public boolean hasLocation() {
        return lastLocation != null;
    }

    /**
     * Registers the tracker with a BaseActivity so that activity's navigation callbacks reach it,
     * then connects only if not already connected; onConnected then drives the settings check.
     */
    public void connectClient() {
        if(context instanceof  BaseActivity){
            ((BaseActivity)context).setLocationListener(this);
        }
        LogUtils.error("GPSTracker","connected" + apiClient.isConnected());
        if (apiClient != null && !apiClient.isConnected())
            apiClient.connect();
    }

    /**
     * Returns at once and never waits. The first call with a permission granted starts a 2-second
     * request whose fix fills lastLocation for later calls. The order is: the saved latitude when
     * there is no fix and one is stored; otherwise the fix's latitude unless it is exactly 0.0;
     * otherwise the AppConstants default. For example, with no fix and "12.5" saved, the result is
     * 12.5, and with a fix at 0.0 it is the default. A saved text that is not numeric makes
     * parseDouble throw.
     */
    public double getLatitude() {

        if (lastLocation == null && !isLocationPending) {
            boolean fineGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean coarseGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            if (fineGranted || coarseGranted) {
                fetchLastLocation();
            }
        }

        // without a fix, fall back to the saved value
        if (lastLocation == null && !AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLatitudeKey()).isEmpty()) {
            latitude = Double.parseDouble(AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLatitudeKey()));
            return latitude;
        }
        if (lastLocation != null && lastLocation.getLatitude() != 0.0)
            latitude = lastLocation.getLatitude();
        else
            latitude = AppConstants.keys.getLatitudeDefault();
        return latitude;
    }

    /**
     * Follows the same selection order and side effect as getLatitude, using the longitude key and
     * the longitude default.
     */
    public double getLongitude() {

        if (lastLocation == null && !isLocationPending) {
            boolean fineGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean coarseGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            if (fineGranted || coarseGranted) {
                fetchLastLocation();
            }
        }

        // without a fix, fall back to the saved value
        if (lastLocation == null && !AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLongitudeKey()).isEmpty()) {
            longitude = Double.parseDouble(AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLongitudeKey()));
            return longitude;
        }
        if (lastLocation != null && lastLocation.getLongitude() != 0.0)
            longitude = lastLocation.getLongitude();
        else
            longitude = AppConstants.keys.getLongitudeDefault();
        return longitude;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LogUtils.error("GPSTracker","Location tracker failed");
    }

    public void removeListener(CoordinatesListener listener) {
        if (listener != null && listeners != null) listeners.remove(listener);
    }


    /**
     * Package-level static access to this instance's fused client and to the shared static fields;
     * the settings callback uses getFusedClient, getLocationRequest and getContext.
     */
    static FusedLocationProviderClient getFusedClient(GpsTracker gpsTracker) {
        return gpsTracker.fusedClient;
    }
    static void setLastLocation(GpsTracker gpsTracker, Location location) {
        gpsTracker.lastLocation = location;
    }
    static void notifyListenersFor(GpsTracker gpsTracker, Location location) {
        gpsTracker.notifyListeners(location);
    }
    static LocationRequest getLocationRequest() {
        return locationRequest;
    }
    static CoordinatesListener getActiveListener() {
        return listener;
    }
    static Context getContext() {
        return context;
    }
    static void setActiveListener(CoordinatesListener listener) {
        GpsTracker.listener = listener;
    }
}
