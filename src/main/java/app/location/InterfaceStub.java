/*
 * Base Binder stub that registers itself as the local implementation for one interface descriptor
 * and routes incoming transactions to a subclass hook. onTransact gives codes above 16777215 to
 * Binder first, checks the interface token on all lower codes, then calls handleTransaction, which
 * subclasses override to decode each call.
 */
package app.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceStub extends Binder implements IInterface {
    protected InterfaceStub(String interfaceDescriptor) {
        this.attachInterface(this, interfaceDescriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system transactions handled by Binder itself
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // The caller must have written this same descriptor token first; enforceInterface
            // rejects a mismatch before any argument is read.
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        // A high code that Binder did not handle also reaches handleTransaction.
        return this.handleTransaction(code, data, reply, flags);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }
}
