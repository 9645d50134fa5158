/*
 * Receives location callbacks from the service side and forwards each one through the listener
 * holder as a LocationChangeNotifier; release calls the holder's a. Both methods are synchronized
 * on the proxy, so a delivery and a release never overlap.
 */
package app.location;

import android.location.Location;

import com.google.android.gms.common.api.internal.d_2;

final class LocationListenerProxy extends s4.g0_2 {
    private final d_2 listenerHolder;

    LocationListenerProxy(d_2 listenerHolder) {
        this.listenerHolder = listenerHolder;
    }

    @Override
    public final synchronized void Q(Location location) {
        this.listenerHolder.c(new LocationChangeNotifier(this, location));
    }

    /**
     * Called by removeLocationUpdates after the proxy leaves the map.
     */
    public final synchronized void release() {
        this.listenerHolder.a();
    }
}
