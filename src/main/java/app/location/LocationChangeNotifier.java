/*
 * Wraps one Location and, when handed a listener object through a, calls its onLocationChanged
 * with that location; b does nothing.
 */
package app.location;

import android.location.Location;

import com.google.android.gms.common.api.internal.d_2;

final class LocationChangeNotifier implements d_2.b_2 {
    final Location location;

    @Override
    public final void a(Object listener) {
        ((s4.f_2) listener).onLocationChanged(this.location);
    }

    @Override
    public final void b() {
    }

    /**
     * The proxy argument is not kept.
     */
    LocationChangeNotifier(LocationListenerProxy listener, Location location) {
        this.location = location;
    }
}
