/*
 * Gson-filled outage cause entry read through its public fields; an absent key leaves the strings
 * empty and OutageCauseID at 0.
 */
package com.solsavo.scm_mobile.dataset;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Outage_Type_Dataset {
	@Expose
	@SerializedName("OutageCauseDescription")
	public String OutageCauseDescription = "";
	@Expose
	@SerializedName("OutageCause")
	public String OutageCause = "";
	@Expose
	@SerializedName("OutageCauseID")
	public int OutageCauseID = 0;
}
