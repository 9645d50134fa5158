/*
 * Gson-filled response entry pairing a TCollectionID with its TCollectionValue. Only these two
 * have getters, so responseGuId, fieldLabel, isParent and templateTypeId are filled by Gson but
 * have no accessor.
 */
package com.solsavo.scm_mobile.dataset.dynamicform;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GarvaVioResponseBO {
    @SerializedName("ResponseGuId")
    @Expose
   private String responseGuId;
    @SerializedName("TCollectionID")
    @Expose
   private int tCollectionId;
    @SerializedName("TCollectionValue")
    @Expose
   private String tCollectionValue;
    @SerializedName("FieldLabel")
    @Expose
   private String fieldLabel;
    @SerializedName("IsParent")
    @Expose
   private int isParent;
    @SerializedName("TemplateTypeId")
    @Expose
   private int templateTypeId;

    public int getTCollectionId() {
        return tCollectionId;
    }

    public String getTCollectionValue() {
        return tCollectionValue;
    }
}
