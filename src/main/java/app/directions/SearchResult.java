/*
 * A search option made of a code, a label and a selected flag. It can be copied with the copy
 * constructor and passed between components as a Parcelable.
 */
package app.directions;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResult implements Parcelable {


    /**
     * Both strings start empty rather than null.
     */
    String code = "", label = "";
    /**
     * New results start out selected.
     */
    boolean selected = true;

    public SearchResult() {

    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor: code first, then selected as one
        // byte, 1 or 0, then label.
        dest.writeString(this.code);
        dest.writeByte((byte)(this.selected ? 1 : 0));
        dest.writeString(this.label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild results from a Parcel.
     */
    public static final Parcelable.Creator<SearchResult> CREATOR = new Parcelable.Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel source) {
            return new SearchResult(source);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };

    /**
     * Copies all three fields, so changing the copy's selection leaves the original alone.
     */
    public SearchResult(SearchResult clone) {
        this.code = clone.code;
        this.selected = clone.selected;
        this.label = clone.label;
    }

    /**
     * Any non-zero byte reads back as selected.
     */
    public SearchResult(Parcel in) {
        this.code = in.readString();
        this.selected = in.readByte() != 0;
        this.label = in.readString();
    }
}
