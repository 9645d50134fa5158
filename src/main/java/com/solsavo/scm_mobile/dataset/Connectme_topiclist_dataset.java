/*
 * Gson-filled topic entry that other code can only read: the fields are private with getters and
 * no setters, so values come only from the JSON keys named in @SerializedName.
 */
package com.solsavo.scm_mobile.dataset;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Connectme_topiclist_dataset {
	@Expose
	@SerializedName("TemplateId")
	private String templateId = "";
	public String getTemplateId() {
		return templateId;
	}

	public String getTopicID() {
		return topicID;
	}

	public String getTopicName() {
		return topicName;
	}

	public String getTopicType() {
		return topicType;
	}

	@Expose
	@SerializedName("TopicID")
	private String topicID = "";
	@Expose
	@SerializedName("TopicName")
	private String topicName = "";
	@Expose
	@SerializedName("TopicType")
	private String topicType = "";
	/**
	 * Unlike the other fields, imageUrl has no "" default, so it stays null when the key is absent
	 * from the JSON.
	 */
	@Expose
	@SerializedName("ImageUrl")
	private String imageUrl;

	public  String getImageUrl() {
		return imageUrl;
	}

}
