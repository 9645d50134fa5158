/*
 * Holds the settings of one field of a dynamic form; Gson fills it from JSON, and it is Parcelable
 * so it can travel between Android components. Identity rests on TCollectionId, which equals
 * compares, and display text sits in the nested GarvaVioBO. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order. Both skip ParentPosition and the
 * nested GarvaVioBO, so those are lost on a parcel round trip.
 */
package com.solsavo.scm_mobile.dataset.dynamicform;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GarvaVioFieldBO implements Parcelable {

    @Expose
    @SerializedName("ControlId")
    private int ControlId;
    @Expose
    @SerializedName("IsFixed")
    private boolean IsFixed;
    @Expose
    @SerializedName("Field")
    private String Field;
    @Expose
    @SerializedName("SortOrder")
    private int SortOrder;
    @Expose
    @SerializedName("ModuleId")
    private int ModuleId;
    @Expose
    @SerializedName("IsMandatory")
    private boolean IsMandatory;
    /**
     * TemplateTypeId is package-private rather than private, so classes in this package can read
     * or write it without the accessors.
     */
    @Expose
    @SerializedName("TemplateTypeId")
    int TemplateTypeId;
    @Expose
    @SerializedName("TCollectionId")
    private int TCollectionId;
    @Expose
    @SerializedName("CollectionId")
    private int CollectionId;
    @Expose
    @SerializedName("ColumnNo")
    private int ColumnNo;
    @Expose
    @SerializedName("RowNo")
    private int RowNo;
    @Expose
    @SerializedName("LabelName")
    private String labelName;
    @Expose
    @SerializedName("AllowedSpecialCharacters")
    private String allowedSpecialCharacters;
    @Expose
    @SerializedName("IsRegistrationField")
    private boolean isRegistrationField;
    @Expose
    @SerializedName("IsChild")
    private boolean isChild;
    /**
     * Boxed Integer, so an absent JSON key leaves null instead of 0; no getter or setter exists
     * for it.
     */
    @Expose
    @SerializedName("ParentPosition")
    private Integer parentPosition;

    private boolean hasDependant;

    @Expose
    @SerializedName("GarvaVioBO")
    private GarvaVioBO garvaVioBO;

    public void setIsFixed(boolean IsFixed) {
        this.IsFixed = IsFixed;
    }

    /**
     * Reads must follow writeToParcel field for field in the same order and types; any drift
     * shifts every later value. ParentPosition and garvaVioBO are not parcelled, so they come
     * back null.
     */
    protected GarvaVioFieldBO(Parcel in) {
        ControlId = in.readInt();
        // Each boolean travels as one byte written as 1 or 0; any non-zero byte reads back as
        // true.
        IsFixed = in.readByte() != 0;
        Field = in.readString();
        SortOrder = in.readInt();
        ModuleId = in.readInt();
        IsMandatory = in.readByte() != 0;
        TemplateTypeId = in.readInt();
        TCollectionId = in.readInt();
        CollectionId = in.readInt();
        ColumnNo = in.readInt();
        RowNo = in.readInt();
        labelName = in.readString();
        allowedSpecialCharacters = in.readString();
        isRegistrationField = in.readByte() != 0;
        isChild = in.readByte() != 0;
        hasDependant = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name when unparcelling. createFromParcel delegates
     * to the Parcel constructor, and newArray supplies typed arrays.
     */
    public static final Creator<GarvaVioFieldBO> CREATOR = new Creator<GarvaVioFieldBO>() {
        @Override
        public GarvaVioFieldBO createFromParcel(Parcel in) {
            return new GarvaVioFieldBO(in);
        }

        @Override
        public GarvaVioFieldBO[] newArray(int size) {
            return new GarvaVioFieldBO[size];
        }
    };

    public void setHasDependant(boolean hasDependant) {
        this.hasDependant = hasDependant;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setIsMandatory(boolean IsMandatory) {
        this.IsMandatory = IsMandatory;
    }

    public void setIsRegistrationField(boolean isRegistrationField) {
        this.isRegistrationField = isRegistrationField;
    }

    public void setGarvaVioBO(GarvaVioBO garvaVioBO) {
        this.garvaVioBO = garvaVioBO;
    }

    public void setTemplateTypeId(int TemplateTypeId) {
        this.TemplateTypeId = TemplateTypeId;
    }

    public String getAllowedSpecialCharacters() {
        return allowedSpecialCharacters;
    }

    public int getCollectionId() {
        return CollectionId;
    }

    public int getControlId() {
        return ControlId;
    }

    public String getField() {
        return Field;
    }

    public String getLabelName() {
        return labelName;
    }


    /**
     * Equality looks only at TCollectionId, so two instances with the same id are equal even when
     * every other field differs. For example, a list lookup such as indexOf matches a field with
     * TCollectionId 12 against any other field with TCollectionId 12.
     */
    @Override
    public boolean equals(Object obj) {
        return ((GarvaVioFieldBO)obj).getTCollectionId() == getTCollectionId();
    }

    public int getRowNo() {
        return RowNo;
    }

    public GarvaVioBO getGarvaVioBO() {
        return garvaVioBO;
    }

    public int getTCollectionId() {
        return TCollectionId;
    }

    public int getTemplateTypeId() {
        return TemplateTypeId;
    }

    public boolean isChild() {
        return isChild;
    }

    public boolean isFixed() {
        return IsFixed;
    }

    public boolean hasDependant() {
        return hasDependant;
    }

    public boolean isMandatory() {
        return IsMandatory;
    }

    public boolean isRegistrationField() {
        return isRegistrationField;
    }

    public void setAllowedSpecialCharacters(String allowedSpecialCharacters) {
        this.allowedSpecialCharacters = allowedSpecialCharacters;
    }

    public void setChild(boolean child) {
        isChild = child;
    }

    public void setControlId(int ControlId) {
        this.ControlId = ControlId;
    }

    /**
     * No-argument constructor for Gson and for building an instance by hand with the setters;
     * every field keeps its Java default (0, false or null) until set.
     */
    public GarvaVioFieldBO() {

    }

    public void setField(String Field) {
        this.Field = Field;
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes sixteen values in the exact order the Parcel constructor reads them, and flags is
     * ignored. Adding a field means adding it at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ControlId);
        dest.writeByte((byte) (IsFixed ? 1 : 0));
        dest.writeString(Field);
        dest.writeInt(SortOrder);
        dest.writeInt(ModuleId);
        dest.writeByte((byte) (IsMandatory ? 1 : 0));
        dest.writeInt(TemplateTypeId);
        dest.writeInt(TCollectionId);
        dest.writeInt(CollectionId);
        dest.writeInt(ColumnNo);
        dest.writeInt(RowNo);
        dest.writeString(labelName);
        dest.writeString(allowedSpecialCharacters);
        dest.writeByte((byte) (isRegistrationField ? 1 : 0));
        dest.writeByte((byte) (isChild ? 1 : 0));
        dest.writeByte((byte) (hasDependant ? 1 : 0));
    }
}
