/*
 * User preferences carried as a ServiceResult. Several accessors read and write fields with other
 * names. getLocale and setLocale use fourthOption, getTimezone uses thirdOption, getLayout uses
 * secondOption and getSortOrder uses firstOption. getPaymentMethod uses fifthOption and
 * getServerUrl uses apiUrl. The sort-field, filter and view-mode accessors use sortBy, filterBy
 * and viewBy. To trace a value, find its accessor by the field it returns, not by the accessor's
 * own name.
 */
package app.models;

import app.service.response.ServiceResult;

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
	/**
	 * secondOption, pageSize, thirdOption and fourthOption start as "", so getLayout, getPageSize,
	 * getTimezone and getLocale return empty text until set. Every other original field here
	 * starts as null.
	 */
	private String	secondOption	= "";
	private String	pageSize		= "";
	private String	thirdOption		= "";
	private String	filterBy;
	private String	sortBy;
	private String	viewBy;
	private String	fourthOption	= "";

	/**
	 * Returns fourthOption, which only setLocale writes.
	 */
	public String getLocale()
	{
		return fourthOption;
	}

	public String getSortField()
	{
		return sortBy;
	}

	public String getTimezone()
	{
		return thirdOption;
	}

	public String getFilter()
	{
		return filterBy;
	}

	public String getViewMode()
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

	public String getServerUrl()
	{
		return apiUrl;
	}

	public String getPaymentMethod()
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

	public String getSortOrder()
	{
		return firstOption;
	}

	public String getLayout()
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

	public void setLocale(String string)
	{
		fourthOption = string;
	}

	public void setSortField(String string)
	{
		sortBy = string;
	}

	public void setTimezone(String string)
	{
		thirdOption = string;
	}

	public void setFilter(String string)
	{
		filterBy = string;
	}

	public void setViewMode(String string)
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

	public void setServerUrl(String string)
	{
		apiUrl = string;
	}

	public void setPaymentMethod(String string)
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

	public void setSortOrder(String string)
	{
		firstOption = string;
	}

	public void setLayout(String string)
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

	/** The name on a card (NameOnCard). */
	private String cardHolderName = "";

	/** Whether this method is the default one, as the marketplace answer gives it. */
	private String defaultPayment = "";

	public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	/**
	 * The value is a string, not a boolean, so callers compare its text as received.
	 */
	public String getDefaultPayment() {
		return defaultPayment;
	}

	public void setDefaultPayment(String defaultPayment) {
		this.defaultPayment = defaultPayment;
	}
}
