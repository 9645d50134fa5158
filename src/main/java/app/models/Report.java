/*
 * A wide record with two groups of properties. The first group has twenty-nine numbered strings,
 * source, two counts and a list of Items. The second group has named strings, two ints and another
 * Item list. The numbered group is filled by setters and read by getters of the same name. The
 * named group is filled by setters such as setState and read by same-named getters, by the profile
 * getters at the end, or by both. Those profile getters return the same fields under other names,
 * so each field holds one value whichever name reads it. For example, setCity changes what both
 * getCity and getMailingAddress return.
 */
package app.models;

import java.util.ArrayList;

public class Report
{
	/**
	 * Private, with a setter but no getter, so its value cannot be read back through this class.
	 */
	private String				twentySixth		= "";
	/**
	 * Public with no initializer and no getter; it is null until setTwentyNinth or a direct write
	 * assigns it.
	 */
	public String				twentyNinth;
	/**
	 * This and the following strings up to twentyEighth have no initializer, so each getter among
	 * them returns null until its setter runs.
	 */
	private String				first;
	private String				second;
	private String				third;
	private String				fourth;
	private String				fifth;
	private String				sixth;
	private String				seventh;
	private String				eighth;
	private String				ninth;
	private String				tenth;
	private String				eleventh;
	private String				twelfth;
	private String				thirteenth;
	private String				fourteenth;
	private String				fifteenth;
	private String				sixteenth;
	private String				seventeenth;
	private String				eighteenth;
	private String				nineteenth;
	private String				twentieth;
	private String				twentyFirst;
	private String				twentySecond;
	private String				twentyThird;
	private String				source;
	private String				twentySeventh;
	private String				twentyEighth;
	/**
	 * firstCount and secondCount are ints starting at 0. Their setters take any int, so a negative
	 * count is stored as given.
	 */
	private int					firstCount		= 0;
	private String				twentyFourth	= "";
	/**
	 * Unlike the other strings, this one starts as the text "0", so an unset value reads as zero
	 * in text form, not as "" or null.
	 */
	private String				twentyFifth		= "0";
	private int					secondCount		= 0;
	/**
	 * Null until setCertifications runs. getCertifications returns this same list, so adding to
	 * the returned list changes this object. It is separate from items, the list that
	 * getSecurityQuestions returns.
	 */
	private ArrayList<Item>		certifications;

	public String getTwentySeventh()
	{
		return twentySeventh;
	}

	public String getTwentyThird()
	{
		return twentyThird;
	}

	public void setTwentyNinth(String twentyNinth)
	{
		this.twentyNinth = twentyNinth;
	}

	public void setEleventh(String eleventh)
	{
		this.eleventh = eleventh;
	}

	public void setSixth(String sixth)
	{
		this.sixth = sixth;
	}

	public void setTwelfth(String twelfth)
	{
		this.twelfth = twelfth;
	}

	public void setCertifications(ArrayList<Item> certifications)
	{
		this.certifications = certifications;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	public void setThirteenth(String thirteenth)
	{
		this.thirteenth = thirteenth;
	}

	public void setFourteenth(String fourteenth)
	{
		this.fourteenth = fourteenth;
	}

	public void setFifteenth(String fifteenth)
	{
		this.fifteenth = fifteenth;
	}

	public void setSixteenth(String sixteenth)
	{
		this.sixteenth = sixteenth;
	}

	public void setTwentySixth(String twentySixth)
	{
		this.twentySixth = twentySixth;
	}

	public void setFourth(String fourth)
	{
		this.fourth = fourth;
	}

	public void setFifth(String fifth)
	{
		this.fifth = fifth;
	}

	public void setNinth(String ninth)
	{
		this.ninth = ninth;
	}

	public void setTenth(String tenth)
	{
		this.tenth = tenth;
	}

	public void setThird(String third)
	{
		this.third = third;
	}

	public void setFirst(String first)
	{
		this.first = first;
	}

	public void setNineteenth(String nineteenth)
	{
		this.nineteenth = nineteenth;
	}

	public void setTwentieth(String twentieth)
	{
		this.twentieth = twentieth;
	}

	public void setEighth(String eighth)
	{
		this.eighth = eighth;
	}

	public void setSecondCount(int secondCount)
	{
		this.secondCount = secondCount;
	}

	public void setTwentyEighth(String twentyEighth)
	{
		this.twentyEighth = twentyEighth;
	}

	public void setTwentyFifth(String twentyFifth)
	{
		this.twentyFifth = twentyFifth;
	}

	public void setTwentyFourth(String twentyFourth)
	{
		this.twentyFourth = twentyFourth;
	}

	public String getEleventh()
	{
		return eleventh;
	}

	public String getSixth()
	{
		return sixth;
	}

	public void setSecond(String second)
	{
		this.second = second;
	}

	public String getTwelfth()
	{
		return twelfth;
	}

	public void setFirstCount(int firstCount)
	{
		this.firstCount = firstCount;
	}

	public ArrayList<Item> getCertifications()
	{
		return certifications;
	}

	public void setSeventh(String seventh)
	{
		this.seventh = seventh;
	}

	public String getSource()
	{
		return source;
	}

	public void setSeventeenth(String seventeenth)
	{
		this.seventeenth = seventeenth;
	}

	public String getThirteenth()
	{
		return thirteenth;
	}

	public void setEighteenth(String eighteenth)
	{
		this.eighteenth = eighteenth;
	}

	public String getFourteenth()
	{
		return fourteenth;
	}

	public void setTwentyFirst(String twentyFirst)
	{
		this.twentyFirst = twentyFirst;
	}

	public String getFifteenth()
	{
		return fifteenth;
	}

	public void setTwentySecond(String twentySecond)
	{
		this.twentySecond = twentySecond;
	}

	public String getSixteenth()
	{
		return sixteenth;
	}

	public void setTwentySeventh(String twentySeventh)
	{
		this.twentySeventh = twentySeventh;
	}

	public String getNinth()
	{
		return ninth;
	}

	public void setTwentyThird(String twentyThird)
	{
		this.twentyThird = twentyThird;
	}

	public String getTenth()
	{
		return tenth;
	}

	public String getThird()
	{
		return third;
	}

	public String getFirst()
	{
		return first;
	}

	public String getNineteenth()
	{
		return nineteenth;
	}

	public String getTwentieth()
	{
		return twentieth;
	}

	public int getSecondCount()
	{
		return secondCount;
	}

	public String getTwentyEighth()
	{
		return twentyEighth;
	}

	public String getTwentyFifth()
	{
		return twentyFifth;
	}

	public String getTwentyFourth()
	{
		return twentyFourth;
	}

	public String getSecond()
	{
		return second;
	}

	public int getFirstCount()
	{
		return firstCount;
	}

	public String getSeventh()
	{
		return seventh;
	}

	public String getSeventeenth()
	{
		return seventeenth;
	}

	public String getEighteenth()
	{
		return eighteenth;
	}

	public String getTwentyFirst()
	{
		return twentyFirst;
	}

	public String getTwentySecond()
	{
		return twentySecond;
	}

    // ---- properties as the parsers and screens name them ----
    private String state = "";
    /**
     * This and the other strings of the named group start as "", so their getters return empty
     * text, not null, for any field never set.
     */
    private String region = "";
    private String fax = "";
    private String street = "";
    private String district = "";
    private String county = "";
    private String email = "";
    private String code = "";
    private String ward = "";
    private String modifier = "";
    private String tag = "";
    private String label = "";
    private String postal = "";
    private String subject = "";
    private String kind = "";
    private String owner = "";
    private String creator = "";
    private String headline = "";
    private String detail = "";
    /**
     * size and count start at 0. getPrimaryPhoneType and getSecondaryPhoneType return them, so an
     * unset phone type reads as 0.
     */
    private int size;
    private int count;
    /**
     * mode has a setter but no getter under any name, and the same holds for email, ward, modifier
     * and postal.
     */
    private String mode = "";
    private String city = "";
    private String country = "";
    private String note = "";
    private String memo = "";
    private String contact = "";
    private String reference = "";
    private String group = "";
    private String summary = "";
    private String rating = "";
    /**
     * Starts null, unlike the strings around it, so getSecurityQuestions returns null until
     * setItems is called.
     */
    private java.util.ArrayList<app.models.Item> items;
    private String unit = "";
    public void setState(String state) {
        this.state = state;
    }
    public void setRegion(String region) {
        this.region = region;
    }
    public void setFax(String fax) {
        this.fax = fax;
    }
    public void setStreet(String street) {
        this.street = street;
    }
    public void setDistrict(String district) {
        this.district = district;
    }
    public void setCounty(String county) {
        this.county = county;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setWard(String ward) {
        this.ward = ward;
    }
    public void setModifier(String modifier) {
        this.modifier = modifier;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setPostal(String postal) {
        this.postal = postal;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public void setKind(String kind) {
        this.kind = kind;
    }
    public void setOwner(String owner) {
        this.owner = owner;
    }
    public void setCreator(String creator) {
        this.creator = creator;
    }
    public void setHeadline(String headline) {
        this.headline = headline;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }
    /**
     * Writes the field that getPrimaryPhoneType returns.
     */
    public void setSize(int size) {
        this.size = size;
    }
    /**
     * Writes the field that getSecondaryPhoneType returns. It is not linked to firstCount or
     * secondCount.
     */
    public void setCount(int count) {
        this.count = count;
    }
    public void setMode(String mode) {
        this.mode = mode;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public void setCountry(String country) {
        this.country = country;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }
    public void setContact(String contact) {
        this.contact = contact;
    }
    public void setReference(String reference) {
        this.reference = reference;
    }
    public void setGroup(String group) {
        this.group = group;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }
    public void setRating(String rating) {
        this.rating = rating;
    }
    public void setItems(java.util.ArrayList<app.models.Item> items) {
        this.items = items;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    /**
     * Each getter from here to getRating shares its field with one profile getter. city pairs with
     * getMailingAddress, country with getAddressLine1 and note with getAddressLine2. memo pairs
     * with getZipCode, reference with getStateName and group with getIsPoBox. summary pairs with
     * getTempAddressDate and rating with getAddressType. getContact has no such pair.
     */
    public String getCity() {
        return city;
    }
    public String getCountry() {
        return country;
    }
    public String getNote() {
        return note;
    }
    public String getMemo() {
        return memo;
    }
    public String getContact() {
        return contact;
    }
    public String getReference() {
        return reference;
    }
    public String getGroup() {
        return group;
    }
    public String getSummary() {
        return summary;
    }
    public String getRating() {
        return rating;
    }

    // The profile screen (MyAccount_Profile_Fragment) reads an account of GetMyAccountProfile
    // under these names; AccountResponseParser.parseProfile sets them under the names above.
    public String getAccountNumber() { return state; }
    /**
     * Reads region, which setRegion writes; this is the only getter for that field.
     */
    public String getAddressId() { return region; }
    public String getCustomerType() { return fax; }
    /**
     * Reads street, so the customer number must be passed to setStreet.
     */
    public String getCustomerNumber() { return street; }
    public String getPaymentMethodId() { return district; }
    public String getPaymentMethodName() { return county; }
    /**
     * Returns code, not email; email has no getter at all.
     */
    public String getUserName() { return code; }
    public String getCustomerName() { return tag; }
    public String getProfileNumber() { return label; }
    /**
     * The two questions, their ids and their answers come from subject, kind, owner, creator,
     * headline and detail, in that order. Swapping two of those setter calls swaps what a reader
     * of these getters receives.
     */
    public String getSecurityQuestion1() { return subject; }
    public String getSecurityQuestion2() { return kind; }
    public String getSecurityQuestion1Id() { return owner; }
    public String getSecurityQuestion2Id() { return creator; }
    public String getSecurityAnswer1() { return headline; }
    public String getSecurityAnswer2() { return detail; }
    public int getPrimaryPhoneType() { return size; }
    public int getSecondaryPhoneType() { return count; }
    public java.util.ArrayList<app.models.Item> getSecurityQuestions() { return items; }
    /**
     * Returns unit, while getMailingAddress returns city; the two are independent fields.
     */
    public String getServiceAddress() { return unit; }
    public String getMailingAddress() { return city; }
    public String getAddressLine1() { return country; }
    public String getAddressLine2() { return note; }
    public String getZipCode() { return memo; }
    public String getStateName() { return reference; }
    /**
     * The PO box flag is kept as text, so callers compare its string value rather than a boolean.
     */
    public String getIsPoBox() { return group; }
    public String getTempAddressDate() { return summary; }
    public String getAddressType() { return rating; }
}
