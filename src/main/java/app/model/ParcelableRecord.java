package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.billing2.Alert;

/**
 * Every string field starts as "" rather than null. Only name and code are written to a parcel;
 * value and flag are not.
 */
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

    public void setCode(String str) {
        this.code = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setValue(String str) {
        this.value = str;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i10) {
        // Writes name first and then code. Any reader has to consume the two strings in this same
        // order.
        parcel.writeString(this.name);
        parcel.writeString(this.code);
    }

    /**
     * Rebuilds an Alert, not this class, reading the first string into title and the second into
     * message.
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
        public Alert[] newArray(int i10) {
            return new Alert[i10];
        }
    };
}
