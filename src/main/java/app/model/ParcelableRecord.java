/*
 * Carries a code, name, value and flag, with Parcelable support. writeToParcel writes only name
 * and then code; value and flag are not written.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.billing2.Alert;

public class ParcelableRecord implements Parcelable {
    public String code = "";
    public String name = "";
    public String value = "";
    public boolean flag = false;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.code);
    }

    /**
     * Reading from a parcel builds an Alert, not a ParcelableRecord. The first string goes to
     * title and the second to message, in the order writeToParcel wrote name and code.
     */
    public static final Parcelable.Creator<Alert> CREATOR = new Parcelable.Creator<Alert>() {
        @Override // android.os.Parcelable.Creator
        public Alert createFromParcel(Parcel parcel) {
            Alert alert = new Alert();
            alert.title = parcel.readString();
            alert.message = parcel.readString();
            return alert;
        }

        @Override // android.os.Parcelable.Creator
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };
}
