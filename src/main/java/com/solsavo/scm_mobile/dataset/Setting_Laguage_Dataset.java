/*
 * Gson-filled language choice holding a name, code and description. Each field starts as "", so an
 * absent key yields an empty string, and the public fields can also be read directly.
 */
package com.solsavo.scm_mobile.dataset;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Setting_Laguage_Dataset {

	public String getLanguageCode() {
		return LanguageCode;
	}

	public String getLanguageDescription() {
		return LanguageDescription;
	}

	public String getLanguageName() {
		return LanguageName;
	}

	@Expose
	@SerializedName("LanguageDescription")
	public String LanguageDescription = "";
	@Expose
	@SerializedName("LanguageName")
	public String LanguageName = "";
	@Expose
	@SerializedName("LanguageCode")
	public String LanguageCode = "";
}
