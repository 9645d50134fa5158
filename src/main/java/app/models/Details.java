/*
 * Address and descriptive details carried as a ServiceResult, split into two independent groups of
 * properties. The first group (name, street, city, postalCode, country, two numbers, three texts,
 * creator and owner) starts as null strings and 0 ints. The second group (zip, rank, priority,
 * status, notes, type and code) starts as "" and 0. Each setter stores one field and each getter
 * returns one, and no method derives a value from another.
 */
package app.models;

import app.service.response.ServiceResult;

public class Details extends ServiceResult
{
	private String	name;
	private String	street;
	private String	city;
	private String	postalCode;
	private String	country;
	private int		primaryNumber;
	private int		secondaryNumber;
	private String	primaryText;
	private String	secondaryText;
	/**
	 * creator and owner have setters only; nothing in this class reads them back.
	 */
	private String	creator;
	private String	owner;
	private String	extraText;

	public String getCity()
	{
		return city;
	}

	public String getStreet()
	{
		return street;
	}

	public String getPostalCode()
	{
		return postalCode;
	}

	public String getName()
	{
		return name;
	}

	public String getCountry()
	{
		return country;
	}

	public int getPrimaryNumber()
	{
		return primaryNumber;
	}

	public int getSecondaryNumber()
	{
		return secondaryNumber;
	}

	public String getExtraText()
	{
		return extraText;
	}

	public String getPrimaryText()
	{
		return primaryText;
	}

	public String getSecondaryText()
	{
		return secondaryText;
	}

	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	public void setCreator(String creator)
	{
		this.creator = creator;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setStreet(String street)
	{
		this.street = street;
	}

	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public void setPrimaryNumber(int primaryNumber)
	{
		this.primaryNumber = primaryNumber;
	}

	public void setSecondaryNumber(int secondaryNumber)
	{
		this.secondaryNumber = secondaryNumber;
	}

	public void setExtraText(String extraText)
	{
		this.extraText = extraText;
	}

	public void setPrimaryText(String primaryText)
	{
		this.primaryText = primaryText;
	}

	public void setSecondaryText(String secondaryText)
	{
		this.secondaryText = secondaryText;
	}

    // ---- properties as the parsers and screens name them ----
    private String zip = "";
    private int rank;
    private int priority;
    private String status = "";
    private String notes = "";
    private String type = "";
    private String code = "";
    /**
     * zip is a separate field from postalCode, so setting one leaves the value returned for the
     * other unchanged.
     */
    public void setZip(String zip) {
        this.zip = zip;
    }
    public void setRank(int rank) {
        this.rank = rank;
    }
    /**
     * rank and priority are plain ints stored as given, with no range check. Both read 0 until
     * set.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }
    /**
     * type has a setter but no getter here.
     */
    public void setType(String type) {
        this.type = type;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getNotes() {
        return notes;
    }
    public int getRank() {
        return rank;
    }
    public String getCode() {
        return code;
    }
    public String getStatus() {
        return status;
    }
    public String getZip() {
        return zip;
    }
    public int getPriority() {
        return priority;
    }
}
