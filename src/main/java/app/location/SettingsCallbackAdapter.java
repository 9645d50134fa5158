/*
 * Adapts a listener to the callback that checkLocationSettings sends to the service, passing each
 * result unchanged to the listener's a; a null listener is rejected when the adapter is built.
 */
package app.location;

final class SettingsCallbackAdapter extends UserLoginDao_Impl {
    private final a4.c_2 listener;

    public SettingsCallbackAdapter(a4.c_2 listener) {
        b4.p_2.b(listener != null, "listener can't be null.");
        this.listener = listener;
    }

    @Override
    public final void onLocationAvailability(s4.j_2 result) {
        this.listener.a(result);
    }
}
