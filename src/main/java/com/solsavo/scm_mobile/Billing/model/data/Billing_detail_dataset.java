/*
 * Gson-mapped billing detail row holding a key, a value and a second value string, all starting as
 * empty strings and filled by Gson or through the two setters.
 */
package com.solsavo.scm_mobile.Billing.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Billing_detail_dataset {

    @SerializedName("key")
    @Expose
    public String key = "";

    @SerializedName("value")
    @Expose
    public String value = "";

    @SerializedName("valueIntValue")
    @Expose
    public String valueIntValue = "";

    public void setKey(String key) {
        this.key = key;
    }

    public void setValueAndIntValue(String value, String intValue) {
        this.value = value;
        this.valueIntValue = intValue;
    }

}
