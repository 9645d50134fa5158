/*
 * Client for a remote location service: it binds with the service descriptor and start action,
 * wraps the binder as a local or proxy interface, and forwards location, settings,
 * current-location and mock-mode calls. Listener wrappers are cached in maps keyed by listener
 * key, so a repeated request reuses its wrapper and removal can find it; each map is locked on
 * itself. Disconnect (j) sends a remove request for each cached wrapper, clears the maps, turns
 * mock mode off if it was on, then lets the base class disconnect. Calls that depend on service
 * features compare the connected service's advertised versions and fall back to older calls.
 */
package app.location;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.d_2;
import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.location.LocationRequest;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class LocationClientImpl extends b4.h_2 {
    /**
     * Keyed by listener key; holds the LocationListenerProxy built for that key.
     */
    private final Map locationListeners = new HashMap();
    /**
     * Keyed by listener key; holds the wrapper used by requestIntentUpdates and the
     * getCurrentLocation fallback.
     */
    private final Map intentListeners = new HashMap();
    private final Map sessionListeners = new HashMap();
    private final String clientName;
    /**
     * Last value passed to setMockMode; j uses it to switch mock mode back off on disconnect.
     */
    private boolean updatesEnabled;

    @Override
    public final y3.d_2[] A() {
        return s4.u0.j;
    }

    @Override
    protected final Bundle F() {
        // The client name passed to the constructor travels to the service in this bundle.
        Bundle bundle = new Bundle();
        bundle.putString("client_name", this.clientName);
        return bundle;
    }

    // True if the connected service offers the feature in at least the requested version
    private final boolean hasFeatureVersion(y3.d_2 feature) {
        // Without an advertised feature list the check fails, so callers take their fallback path.
        y3.d_2[] availableFeatures = n();
        if (availableFeatures == null) {
            return false;
        }
        int length = availableFeatures.length;
        y3.d_2 available = null;
        for (int i = 0; i < length; ++i) {
            // Features are matched by h(); the first match wins.
            if (feature.h().equals(availableFeatures[i].h())) {
                available = availableFeatures[i];
                break;
            }
        }
        if (available == null) {
            return false;
        }
        // The service version must be at least the requested one: requested 2 with service 3 gives
        // true, service 1 gives false.
        return available.n() >= feature.n();
    }

    @Override
    public final void j() {
        synchronized (this) {
            // Cleanup is only sent while a() holds; otherwise the maps are left as they are and
            // the base disconnect runs directly.
            if (this.a()) {
                try {
                    // Each map is locked while it is read and cleared, so a concurrent removal
                    // cannot change it mid-loop.
                    synchronized (this.locationListeners) {
                        for (LocationListenerProxy listener : (Collection<LocationListenerProxy>) this.locationListeners.values()) {
                            ((PreferenceStore) I()).sendLocationRequestData(LocationRequestData.createRemoveLocationRequest(listener, null));
                        }

                        this.locationListeners.clear();
                    }

                    synchronized (this.intentListeners) {
                        for (HideShowStatusDao_Impl listener : (Collection<HideShowStatusDao_Impl>) this.intentListeners.values()) {
                            ((PreferenceStore) I()).sendLocationRequestData(LocationRequestData.createRemoveIntentRequest(listener, null));
                        }

                        this.intentListeners.clear();
                    }

                    synchronized (this.sessionListeners) {
                        for (SessionListener listener : (Collection<SessionListener>) this.sessionListeners.values()) {
                            ((PreferenceStore) I()).sendLocationUpdateRequest(new LocationUpdateRequest(2, null, listener, null));
                        }

                        this.sessionListeners.clear();
                    }

                    if (this.updatesEnabled) {
                        setMockMode(false, new RemoveAllUpdatesCallback(this));
                    }
                } catch (Exception e) {
                    Log.e("LocationClientImpl", "Client disconnected before listeners could be cleaned up", e);
                }
            }

            super.j();
        }
    }

    public final void requestIntentUpdates(RequestBody request, d_2 listener, CertificateUtils callback) throws RemoteException {
        d_2.a_2 listenerKey = listener.b();
        // A null key means the holder no longer has a listener; the error is logged with a stack
        // trace and nothing is sent to the service.
        if (listenerKey == null) {
            Log.e("LocationClientImpl",
                    "requested location updates on dead listener",
                    new RuntimeException());
        } else {
            D();
            synchronized (this) {
                HideShowStatusDao_Impl hideShowStatusDao;
                // Reusing the existing wrapper for a known key keeps one entry per listener, so a
                // later removal or disconnect cleans up exactly that wrapper.
                synchronized (this.intentListeners) {
                    hideShowStatusDao = (HideShowStatusDao_Impl) this.intentListeners.get(listenerKey);
                    if (hideShowStatusDao == null) {
                        hideShowStatusDao = new HideShowStatusDao_Impl(listener);
                        this.intentListeners.put(listenerKey, hideShowStatusDao);
                    }
                }

                ((PreferenceStore) I()).sendLocationRequestData(new LocationRequestData(1,
                        request,
                        null,
                        hideShowStatusDao,
                        null,
                        (IBinder) callback,
                        listenerKey.a()));
            }
        }
    }

    public final void requestLocationUpdates(RequestBody request, d_2 listener, CertificateUtils callback) throws RemoteException {
        d_2.a_2 listenerKey = listener.b();
        if (listenerKey == null) {
            Log.e("LocationClientImpl",
                    "requested location updates on dead listener",
                    new RuntimeException());
        } else {
            D();
            // Same flow as requestIntentUpdates, but the wrapper is a LocationListenerProxy placed
            // in locationListeners and sent in the other slot.
            synchronized (this) {
                LocationListenerProxy locationListener;
                synchronized (this.locationListeners) {
                    locationListener = (LocationListenerProxy) this.locationListeners.get(listenerKey);
                    if (locationListener == null) {
                        locationListener = new LocationListenerProxy(listener);
                        this.locationListeners.put(listenerKey, locationListener);
                    }
                }

                ((PreferenceStore) I()).sendLocationRequestData(new LocationRequestData(1,
                        request,
                        locationListener,
                        null,
                        null,
                        (IBinder) callback,
                        listenerKey.a()));
            }
        }
    }

    public final void setMockMode(boolean enabled, a4.e_2 callback) throws RemoteException {
        // Services with the s4.u0.g feature report completion through the callback themselves.
        if (this.hasFeatureVersion(s4.u0.g)) {
            ((PreferenceStore) I()).setMockModeWithCallback(enabled, callback);
        } else {
            ((PreferenceStore) I()).setMockMode(enabled);
            // Older services give no completion, so the callback is completed here with Status.s
            // right after the call.
            callback.u0(Status.s);
        }

        // Recorded on both paths, and only after the service call returned without throwing.
        this.updatesEnabled = enabled;
    }

    public final void checkLocationSettings(s4.h_2 settingsRequest, a4.c_2 listener, String tag) throws RemoteException {
        b4.p_2.b(settingsRequest != null, "locationSettingsRequest can't be null nor empty.");
        b4.p_2.b(listener != null, "listener can't be null.");
        SettingsCallbackAdapter callbackAdapter = new SettingsCallbackAdapter(listener);
        String settingsTag = null;
        ((PreferenceStore) I()).checkLocationSettings(settingsRequest, callbackAdapter, settingsTag);
    }

    public final void getCurrentLocation(s4.a_2 request, b5.a_2 executor, NetworkUtils callback) throws RemoteException {
        // Services with the s4.u0.e feature take the call directly, with the executor not used.
        if (hasFeatureVersion(s4.u0.e)) {
            ((PreferenceStore) I()).getCurrentLocation(request, callback);
            return;
        }

        // Older services lack the call; emulate it with a one-off location request
        AtomicReference listenerKeyRef = new AtomicReference();
        TdSubmitEntry timeoutCallback = new TdSubmitEntry(this, listenerKeyRef);
        // The listener holder dispatches on the main looper, tagged with the s4.e_2 class name.
        d_2 listener = e_2.a(new EfficiencyProgramDao_Impl(this, callback, timeoutCallback),
                ListenerHelper.resolveLooper(Looper.getMainLooper()),
                s4.e_2.class.getSimpleName());
        listenerKeyRef.set(listener);

        // Two values are copied from the current-location request and two others are set to zero.
        LocationRequest defaultLocationRequest = LocationRequest.h();
        defaultLocationRequest.C(request.q());
        defaultLocationRequest.B(0L);
        defaultLocationRequest.z(0L);
        defaultLocationRequest.q(request.h());

        RequestBody requestBody = RequestBody.create(null, defaultLocationRequest);
        // singleUpdate makes this a one-off request rather than a standing subscription.
        requestBody.singleUpdate = true;
        requestBody.setWorkSource(request.p());
        // Going through requestIntentUpdates puts the wrapper in intentListeners, so disconnect
        // removes it like any other.
        requestIntentUpdates(requestBody, listener, new CurrentLocationCallback(this, callback));
    }

    public final void removeIntentUpdates(d_2.a_2 listenerKey, CertificateUtils callback) throws RemoteException {
        b4.p_2.l(listenerKey, "Invalid null listener key");
        synchronized (this.intentListeners) {
            // The wrapper leaves the map before release and the removal request; an unknown key
            // sends nothing, so callback is not invoked here.
            HideShowStatusDao_Impl hsl = (HideShowStatusDao_Impl) this.intentListeners.remove(listenerKey);
            if (hsl != null) {
                hsl.release();
                ((PreferenceStore) I()).sendLocationRequestData(LocationRequestData.createRemoveIntentRequest(hsl, callback));
            }
        }
    }

    @Override
    protected final IInterface x(IBinder binder) {
        PreferenceStore preferenceStore;
        // A null binder yields a null interface.
        if (binder == null) {
            preferenceStore = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
            // A binder in the same process returns its own object; otherwise calls go through the
            // StringUtils proxy over the binder.
            preferenceStore = localInterface instanceof PreferenceStore ? (PreferenceStore) localInterface : new StringUtils(binder);
        }

        return preferenceStore;
    }

    public final void removeLocationUpdates(d_2.a_2 listenerKey, CertificateUtils callback) throws RemoteException {
        b4.p_2.l(listenerKey, "Invalid null listener key");
        synchronized (this.locationListeners) {
            // Same order as removeIntentUpdates: remove from the map, release the holder, then
            // tell the service.
            LocationListenerProxy locationListener = (LocationListenerProxy) this.locationListeners.remove(listenerKey);
            if (locationListener != null) {
                locationListener.release();
                ((PreferenceStore) I()).sendLocationRequestData(LocationRequestData.createRemoveLocationRequest(locationListener, callback));
            }
        }
    }

    @Override
    protected final String J() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    public final int m() {
        return 11717000;
    }

    @Override
    protected final String K() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }

    @Override
    public final boolean X() {
        return true;
    }

    public LocationClientImpl(Context context, Looper looper, b4.e_2 settings, a4.d_2 connectedListener, a4.i_2 failedListener, String clientName) {
        super(context, looper, 23, settings, connectedListener, failedListener);
        this.clientName = clientName;
    }
}
