/*
 * Client operation that, when executed, asks LocationClientImpl to stop location updates for the
 * stored listener. The key comes from e_2.b with the listener and the s4.f_2 class name, and the
 * result returns through an OperationResultCallback bound to this operation; the owner argument is
 * not kept.
 */
package app.location;

import android.os.RemoteException;

final class RemoveUpdatesOperation extends ClientOperation {
    final s4.f_2 listener;

    RemoveUpdatesOperation(OperationOwner owner, com.google.android.gms.common.api.c_2 googleApiClient, s4.f_2 listener) {
        super(googleApiClient);
        this.listener = listener;
    }

    @Override
    protected final void execute(com.google.android.gms.common.api.a_2.b_2 client) throws RemoteException {
        // The cast needs the client to be a LocationClientImpl; any other type throws
        // ClassCastException.
        LocationClientImpl locationClient = (LocationClientImpl) client;
        locationClient.removeLocationUpdates(
                com.google.android.gms.common.api.internal.e_2.b(this.listener, s4.f_2.class.getSimpleName()),
                new OperationResultCallback(this));
    }
}
