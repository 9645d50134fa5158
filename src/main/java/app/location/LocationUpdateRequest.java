/*
 * Parcelable request carrying an int, a SessionRequest and two binder-backed interfaces. The
 * constructor turns raw binders into interfaces and writeToParcel turns them back into binders
 * under field ids 1 to 4, the same ids LocationUpdateRequestCreator reads. LocationClientImpl.j
 * builds one with 2 and a session listener as the third argument.
 */
package app.location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationUpdateRequest extends c4.a_2 {
    public static final Parcelable.Creator<LocationUpdateRequest> CREATOR = new LocationUpdateRequestCreator();
    final int priority;
    final SessionRequest workSource;
    final s4.b0_2 callback;
    final CertificateUtils listener;

    LocationUpdateRequest(int priority, SessionRequest workSource, IBinder callbackBinder, IBinder listenerBinder) {
        this.priority = priority;
        this.workSource = workSource;
        CertificateUtils providerCallback = null;
        // A null binder stays null here and is written back as null.
        this.callback = callbackBinder == null ? null : s4.a0_2.C(callbackBinder);
        if (listenerBinder != null) {
            IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            // A same-process binder yields its own CertificateUtils object; otherwise the Call
            // proxy wraps the binder.
            providerCallback = localInterface instanceof CertificateUtils ? (CertificateUtils) localInterface : new Call(listenerBinder);
        }

        this.listener = providerCallback;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // headerStart is handed back to c4.b_2.b after the four fields, so every field write must
        // sit between these two calls.
        int headerStart = c4.b_2.a(parcel);
        c4.b_2.m(parcel, 1, this.priority);
        c4.b_2.s(parcel, 2, this.workSource, flags, false);
        IInterface binderInterface = this.callback;
        // The interfaces are written as binders, which the creator reads back with t.
        c4.b_2.l(parcel, 3, binderInterface == null ? null : binderInterface.asBinder(), false);
        binderInterface = this.listener;
        c4.b_2.l(parcel, 4, binderInterface == null ? null : binderInterface.asBinder(), false);
        c4.b_2.b(parcel, headerStart);
    }
}
