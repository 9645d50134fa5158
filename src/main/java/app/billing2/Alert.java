/*
 * Carries a titled message that can travel between Android components as a Parcelable, where the
 * creator rebuilds it from a parcel.
 */
package app.billing2;

import android.os.Parcel;
import android.os.Parcelable;

public class Alert  implements Parcelable {

    public String title = "";
    public String message = "";
    public String code = "";
    public boolean dismissed = false ;

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes message before title, and createFromParcel reads them in that same order.
        // Swapping one side alone would put each string into the other field.
        dest.writeString(message);
        dest.writeString(title);

    }

    public static final Parcelable.Creator<Alert> CREATOR = new Parcelable.Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel source) {
            // Only message and title are read back, so code stays "" and dismissed stays false on
            // the rebuilt object.
            Alert alert = new Alert();
            // read in the same order writeToParcel writes
            alert.message = source.readString();
            alert.title = source.readString();
            return alert;
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };
}
