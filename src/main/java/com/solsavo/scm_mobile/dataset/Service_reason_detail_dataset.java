/*
 * Gson-filled service reason entry exposed through getters only; no field has a default, so each
 * getter returns null when its key is missing from the JSON.
 */
package com.solsavo.scm_mobile.dataset;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Service_reason_detail_dataset {

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getReasonId() {
		return ReasonId;
	}

	public String getReasonName() {
		return ReasonName;
	}

	public String getTemplateID() {
		return templateID;
	}

	@Expose
	@SerializedName("ImageUrl")
	private String ImageUrl;
	@Expose
	@SerializedName("ReasonId")
	private String ReasonId;
	@Expose
	@SerializedName("ReasonName")
	private String ReasonName;
	/**
	 * The JSON key here starts lowercase as "templateID", and Gson matches names case-sensitively.
	 */
	@Expose
	@SerializedName("templateID")
	private String templateID;

}
