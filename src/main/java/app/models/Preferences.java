package app.models;

import app.service.response.ServiceResult;

/**
 * User settings. secondOption, pageSize, thirdOption and fourthOption start as ""; every other
 * string starts as null.
 */
public class Preferences extends ServiceResult
{
	private String	fifthOption;
	private String	apiUrl;
	private String	theme;
	private String	language;
	private String	firstOption;
	private String	currency;
	private String	dateFormat;
	private String	units;
	private String	region;
	private String	secondOption	= "";
	/**
	 * pageSize is held as a string, so any numeric use needs parsing, and "" is the unset value.
	 */
	private String	pageSize		= "";
	private String	thirdOption		= "";
	private String	filterBy;
	private String	sortBy;
	private String	viewBy;
	private String	fourthOption	= "";

	/**
	 * Getters for the four initialized fields return "" when unset; the others return null.
	 */
	public String getFourthOption()
	{
		return fourthOption;
	}

	public String getSortBy()
	{
		return sortBy;
	}

	public String getThirdOption()
	{
		return thirdOption;
	}

	public String getFilterBy()
	{
		return filterBy;
	}

	public String getViewBy()
	{
		return viewBy;
	}

	public String getUnits()
	{
		return units;
	}

	public String getDateFormat()
	{
		return dateFormat;
	}

	public String getTheme()
	{
		return theme;
	}

	public String getApiUrl()
	{
		return apiUrl;
	}

	public String getFifthOption()
	{
		return fifthOption;
	}

	public String getRegion()
	{
		return region;
	}

	public String getLanguage()
	{
		return language;
	}

	public String getFirstOption()
	{
		return firstOption;
	}

	public String getSecondOption()
	{
		return secondOption;
	}

	public String getCurrency()
	{
		return currency;
	}

	public String getPageSize()
	{
		return pageSize;
	}

	public void setFourthOption(String string)
	{
		fourthOption = string;
	}

	public void setSortBy(String string)
	{
		sortBy = string;
	}

	public void setThirdOption(String string)
	{
		thirdOption = string;
	}

	public void setFilterBy(String string)
	{
		filterBy = string;
	}

	public void setViewBy(String string)
	{
		viewBy = string;
	}

	public void setUnits(String string)
	{
		units = string;
	}

	public void setDateFormat(String string)
	{
		dateFormat = string;
	}

	public void setTheme(String string)
	{
		theme = string;
	}

	/**
	 * Stored as given with no format check.
	 */
	public void setApiUrl(String string)
	{
		apiUrl = string;
	}

	public void setFifthOption(String string)
	{
		fifthOption = string;
	}

	public void setRegion(String string)
	{
		region = string;
	}

	public void setLanguage(String string)
	{
		language = string;
	}

	public void setFirstOption(String string)
	{
		firstOption = string;
	}

	public void setSecondOption(String string)
	{
		secondOption = string;
	}

	public void setCurrency(String string)
	{
		currency = string;
	}

	public void setPageSize(String string)
	{
		pageSize = string;
	}
}
