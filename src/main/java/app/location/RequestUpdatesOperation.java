/*
 * Client operation that, when executed, starts location updates on LocationClientImpl for the
 * stored request and listener, reporting through an OperationResultCallback bound to this
 * operation. The request is wrapped with RequestBody.create, and the owner argument is not kept.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.location.LocationRequest;

final class RequestUpdatesOperation extends ClientOperation {
    final LocationRequest request;
    final s4.f_2 listener;

    RequestUpdatesOperation(OperationOwner owner, com.google.android.gms.common.api.c_2 googleApiClient, LocationRequest request, s4.f_2 listener) {
        super(googleApiClient);
        this.request = request;
        this.listener = listener;
    }

    @Override
    protected final void execute(com.google.android.gms.common.api.a_2.b_2 client) throws RemoteException {
        LocationClientImpl locationClient = (LocationClientImpl) client;
        OperationResultCallback resultCallback = new OperationResultCallback(this);
        // The listener holder is built for the current thread's looper, with the same s4.f_2
        // class-name tag that RemoveUpdatesOperation uses when it builds its key.
        locationClient.requestLocationUpdates(RequestBody.create(null, this.request),
                com.google.android.gms.common.api.internal.e_2.a(this.listener, ListenerHelper.currentLooper(), s4.f_2.class.getSimpleName()),
                resultCallback);
    }
}
