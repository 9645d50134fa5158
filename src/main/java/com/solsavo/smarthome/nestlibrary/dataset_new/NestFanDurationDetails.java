/*
 * Holds one fan-duration entry read by Gson from PascalCase keys, pairing the numeric
 * FanDurationValue with the text FanDurationText alongside Sno, OrderNo, and created and updated
 * timestamps kept as strings.
 */
package com.solsavo.smarthome.nestlibrary.dataset_new;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NestFanDurationDetails  implements Serializable{
    @SerializedName("FanDurationValue")
    @Expose
    private Integer fanDurationValue;
    @SerializedName("Sno")
    @Expose
    private Integer sno;
    @SerializedName("OrderNo")
    @Expose
    private Integer orderNo;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("FanDurationText")
    @Expose
    private String fanDurationText;
    @SerializedName("UpdatedDate")
    @Expose
    private String updatedDate;
}
