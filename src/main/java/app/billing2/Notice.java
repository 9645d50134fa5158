/*
 * Carries a titled notice body that can travel between Android components as a Parcelable, where
 * the creator rebuilds it from a parcel.
 */
package app.billing2;

import android.os.Parcel;
import android.os.Parcelable;

public class Notice implements Parcelable {


    public String title ="";
    public String body= "" ;
    /**
     * Not written to the parcel, so a rebuilt notice always has read set to false.
     */
    public boolean read = false;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes body before title; createFromParcel must read in the same order, or each string
        // lands in the other field.
        dest.writeString(body);
        dest.writeString(title);

    }

    public static final Parcelable.Creator<Notice> CREATOR = new Parcelable.Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel source) {
            // Starts from the default constructor, so any field not read below keeps its
            // initializer.
            Notice notice = new Notice();
            // read in the same order writeToParcel writes
            notice.body = source.readString();
            notice.title = source.readString();
            return notice;
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
}
