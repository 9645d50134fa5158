/*
 * Holds one rate row for a billing popup, filled by Gson from JSON keys that match each field
 * name. It is Serializable, so a row can be passed whole through Java serialization, for example
 * as an Intent extra. Each field starts as "", so a key absent from the JSON leaves an empty
 * string rather than null.
 */
package com.solsavo.scm_mobile.dataset;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Billing_ratepopup_detail_dataset implements Serializable {
	public String getCurrentTime() {
		return CurrentTime;
	}

	public String getFromTime() {
		return FromTime;
	}

	public String getPlanType() {
		return PlanType;
	}

	public String getRate() {
		return Rate;
	}

	public String getTierFrom() {
		return TierFrom;
	}

	public String getTierName() {
		return TierName;
	}

	public String getTierTo() {
		return TierTo;
	}

	public String getToTime() {
		return ToTime;
	}

	/**
	 * Only FromTime, PlanType, Rate and ToTime have setters; every other field changes only
	 * through direct assignment to the public field.
	 */
	public void setFromTime(String fromTime) {
		FromTime = fromTime;
	}

	public void setPlanType(String planType) {
		PlanType = planType;
	}

	public void setRate(String rate) {
		Rate = rate;
	}

	public void setToTime(String toTime) {
		ToTime = toTime;
	}

	@Expose
	@SerializedName("TierName")
	public String TierName = "";
	@Expose
	@SerializedName("TierFrom")
	public String TierFrom = "";
	@Expose
	@SerializedName("TierTo")
	public String TierTo = "";
	@Expose
	@SerializedName("Rate")
	public String Rate = "";
	@Expose
	@SerializedName("PlanType")
	public String PlanType = "";
	/**
	 * Range, RangeType, TimeMeridian and HexaCode have no getters, so readers use these public
	 * fields directly.
	 */
	@Expose
	@SerializedName("Range")
	public String Range = "";
	@Expose
	@SerializedName("RangeType")
	public String RangeType = "";
	@Expose
	@SerializedName("CurrentTime")
	public String CurrentTime = "";
	@Expose
	@SerializedName("TimeMeridian")
	public String TimeMeridian = "";
	@Expose
	@SerializedName("HexaCode")
	public String HexaCode = "";
	@Expose
	@SerializedName("FromTime")
	public String FromTime = "";
	@Expose
	@SerializedName("ToTime")
	public String ToTime = "";
}
