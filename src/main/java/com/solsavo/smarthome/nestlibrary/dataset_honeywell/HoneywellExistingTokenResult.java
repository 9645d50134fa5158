/*
 * Receives a token record from a JSON response whose keys are PascalCase, such as AccessToken,
 * bound by @SerializedName to camelCase fields. It extends ServiceResult like the location
 * response.
 */
package com.solsavo.smarthome.nestlibrary.dataset_honeywell;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.service.response.ServiceResult;

public class HoneywellExistingTokenResult extends ServiceResult {

    @SerializedName("AccessToken")
    @Expose
    private String accessToken;
    @SerializedName("AccountNumber")
    @Expose
    private Integer accountNumber;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("DeviceID")
    @Expose
    private Integer deviceID;
    /**
     * ExpiryDate, UpdatedDate and User are typed Object, so Gson picks the runtime type from the
     * JSON: a String, a Double, a LinkedTreeMap, or null.
     */
    @SerializedName("ExpiryDate")
    @Expose
    private Object expiryDate;
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("LoginToken")
    @Expose
    private String loginToken;
    @SerializedName("RefreshToken")
    @Expose
    private String refreshToken;
    @SerializedName("UpdatedDate")
    @Expose
    private Object updatedDate;
    @SerializedName("User")
    @Expose
    private Object user;
    @SerializedName("UserID")
    @Expose
    private Integer userID;
}
