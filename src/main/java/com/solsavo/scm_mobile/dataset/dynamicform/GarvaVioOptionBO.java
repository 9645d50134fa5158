/*
 * Holds one selectable option of a form field, filled by Gson from JSON or built with the
 * four-argument constructor. It is Parcelable so it can travel between Android components, and
 * isChecked holds the selection state that setChecked sets.
 */
package com.solsavo.scm_mobile.dataset.dynamicform;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solsavo.scm_mobile.utilities.SCMUtils;

public class GarvaVioOptionBO implements Parcelable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("value")
    private String value;
    @Expose
    @SerializedName("imageUri")
    private String imageUri;
    @Expose
    @SerializedName("isChecked")
    private boolean isChecked;
    @Expose
    @SerializedName("order")
    private int order;
    /**
     * Public and not written to the parcel, so templateId comes back as 0 after a parcel round
     * trip.
     */
    @Expose
    @SerializedName("templateId")
    public int templateId;

    /**
     * isChecked starts false and templateId 0; neither is a constructor argument.
     */
    public GarvaVioOptionBO(String name, String value, String imageUri, int order) {
        this.name = name;
        this.value = value;
        this.imageUri = imageUri;
        this.order = order;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getName() {
        // Returns "" instead of name whenever SCMUtils.isNullOrNullText(name) is true; the other
        // getters return their fields unchanged.
        if(SCMUtils.isNullOrNullText(name)){
           return  "";
        }else {
            return name;
        }
    }

    public int getOrder() {
        return order;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, value, order, isChecked as a 1 or 0 byte, then imageUri; the Parcel constructor
     * must read them back in this exact order and with the same types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeInt(order);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(imageUri);
    }

    /**
     * No-argument constructor that Gson can use; all fields keep Java defaults until set.
     */
    public GarvaVioOptionBO() {

    }

    protected GarvaVioOptionBO(Parcel in) {
        name = in.readString();
        value = in.readString();
        order = in.readInt();
        isChecked = in.readByte() != 0;
        imageUri = in.readString();
    }

    public static final Creator<GarvaVioOptionBO> CREATOR = new Creator<GarvaVioOptionBO>() {
        @Override
        public GarvaVioOptionBO createFromParcel(Parcel in) {
            return new GarvaVioOptionBO(in);
        }

        @Override
        public GarvaVioOptionBO[] newArray(int size) {
            return new GarvaVioOptionBO[size];
        }
    };
}
