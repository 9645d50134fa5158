/*
 * Rebuilds a LocationUpdateRequest from a parcel by reading tagged fields until the end position:
 * id 1 is the int, 2 the SessionRequest, 3 and 4 the two binders. Fields may arrive in any order
 * and unknown ids are skipped. The binders are passed to the constructor, which wraps them into
 * interfaces.
 */
package app.location;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationUpdateRequestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Used when field 1 is absent from the parcel.
        int priority = 1;
        // end marks where this object's data stops; the loop never reads past it.
        int end = SafeParcelReader.B(parcel);
        SessionRequest workSource = null;
        IBinder locationCallbackBinder = null;
        IBinder externalLocationCallbackBinder = null;
        // Each pass reads one header, takes its id from it and dispatches on that id.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.s(parcel);
            int fieldId = SafeParcelReader.k(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            // Skipping unknown ids lets a parcel with extra fields still be read.
                            SafeParcelReader.A(parcel, header);
                        } else {
                            externalLocationCallbackBinder = SafeParcelReader.t(parcel, header);
                        }
                    } else {
                        locationCallbackBinder = SafeParcelReader.t(parcel, header);
                    }
                } else {
                    workSource = SafeParcelReader.d(parcel, header, SessionRequest.CREATOR);
                }
            } else {
                priority = SafeParcelReader.u(parcel, header);
            }
        }

        // end is handed to j once the loop stops, before the object is built.
        SafeParcelReader.j(parcel, end);
        return new LocationUpdateRequest(priority, workSource, locationCallbackBinder, externalLocationCallbackBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        // Supplies a typed array so Parcel can read arrays of requests.
        return new LocationUpdateRequest[size];
    }
}
