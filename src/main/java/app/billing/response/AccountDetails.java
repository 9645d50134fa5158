/*
 * Carries one account's profile as plain mutable properties: identity numbers, a service address
 * split into parts, meter and billing settings, contact preferences and two account flags. Callers
 * fill it through setters and read it back through getters. No method validates or derives
 * anything, but three accessors share storage with other fields. The address parts,
 * preferredContact, language, notes and contractStatus start as empty strings. The identity,
 * meter, billing and contact strings, and the six fields declared together, stay null until set.
 */
package app.billing.response;

public class AccountDetails {

	private String accountNumber;
	/**
	 * The address parts default to "", so getUnitNumber through getRegion return an empty string
	 * rather than null before any setter runs.
	 */
	private String unitNumber = "";
	private String building = "";
	private String street = "";
	private String city = "";
	private String district = "";
	private String zipCode = "";
	private String region = "";
	private String premiseType;
	private String meterType;
	private String billingCycle;
	private String utilityCode;
	
	private String customerNumber;
	private String premiseId;
	private String accountType;
	private String phoneNumber;
	/**
	 * Both booleans default to false until setPaperless or setAutoPay is called.
	 */
	private boolean paperless;
	private boolean autoPay;
	
	private String email;
	private String preferredContact = "";
	private boolean autoEnroll = false;
	private String language = "";
	/**
	 * setNotes and setUserId both write this field, and it starts as "".
	 */
	private String notes = "";
	private String contractStatus = "";
	/**
	 * All six are declared in one statement and start null; each has its own setter and getter.
	 */
	private String meterNumber,serviceStatus,serviceAddress,rateSchedule,accountHolderName,serviceId;

	public String getCustomerNumber() {
		return customerNumber;
	}


	public boolean isPaperless() {
		return paperless;
	}


	public boolean isAutoEnroll() {
		return autoEnroll;
	}


	public boolean isAutoPay() {
		return autoPay;
	}


	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}


	public void setEmail(String email) {
		this.email = email;
	}


	public void setRegion(String region) {
		this.region = region;
	}


	public void setPremiseType(String premiseType) {
		this.premiseType = premiseType;
	}


	public void setMeterType(String meterType) {
		this.meterType = meterType;
	}


	public void setContractStatus(String contractStatus) {
		this.contractStatus = contractStatus;
	}


	public void setBillingCycle(String billingCycle) {
		this.billingCycle = billingCycle;
	}


	public void setUtilityCode(String utilityCode) {
		this.utilityCode = utilityCode;
	}


	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}


	public void setPremiseId(String premiseId) {
		this.premiseId = premiseId;
	}


	public void setPaperless(boolean paperless) {
		this.paperless = paperless;
	}


	public void setLanguage(String language) {
		this.language = language;
	}


	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}


	public void setPreferredContact(String preferredContact) {
		this.preferredContact = preferredContact;
	}
	
	
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}


	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}


	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}


	public void setUnitNumber(String unitNumber) {
		this.unitNumber = unitNumber;
	}


	public void setBuilding(String building) {
		this.building = building;
	}


	public void setCity(String city) {
		this.city = city;
	}


	public void setAutoEnroll(boolean autoEnroll) {
		this.autoEnroll = autoEnroll;
	}


	public void setAccountHolderName(String accountHolderName) {
		this.accountHolderName = accountHolderName;
	}


	public String getServiceAddress() {
		return serviceAddress;
	}


	public void setStreet(String street) {
		this.street = street;
	}


	public String getEmail() {
		return email;
	}


	public void setRateSchedule(String rateSchedule) {
		this.rateSchedule = rateSchedule;
	}


	public String getRegion() {
		return region;
	}


	public void setMeterNumber(String meterNumber) {
		this.meterNumber = meterNumber;
	}


	public String getPremiseType() {
		return premiseType;
	}


	public void setDistrict(String district) {
		this.district = district;
	}


	public String getMeterType() {
		return meterType;
	}


	/** The user id travels as UserID, the value getNotes gives. */
	public void setUserId(String userId) {
		// This writes into the same notes field that setNotes sets, so whichever of the two runs
		// last decides what getNotes returns.
		this.notes = userId;
	}

	/** The amount paid: sent as totalpayment. */
	public String getPaymentAmount() {
		// This reads the district field, so the value comes from setDistrict and matches
		// getDistrict; before any setDistrict call it is "" from the field's default.
		return district;
	}

	/** The scheduled payment date: sent as ScheduledPaymentDate. */
	public String getPaymentDate() {
		// This reads the street field, so it reflects the last setStreet call and matches
		// getStreet; before any call it is "".
		return street;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}


	public String getContractStatus() {
		return contractStatus;
	}


	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}


	public void setAutoPay(boolean autoPay) {
		this.autoPay = autoPay;
	}


	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}


	public String getBillingCycle() {
		return billingCycle;
	}


	public String getUtilityCode() {
		return utilityCode;
	}


	public String getPhoneNumber() {
		return phoneNumber;
	}


	public String getPremiseId() {
		return premiseId;
	}


	public String getLanguage() {
		return language;
	}


	public String getAccountType() {
		return accountType;
	}


	public String getPreferredContact() {
		return preferredContact;
	}


	public String getAccountNumber() {
		return accountNumber;
	}


	public String getZipCode() {
		return zipCode;
	}


	public String getServiceStatus() {
		return serviceStatus;
	}


	public String getUnitNumber() {
		return unitNumber;
	}


	public String getBuilding() {
		return building;
	}


	public String getCity() {
		return city;
	}


	public String getAccountHolderName() {
		return accountHolderName;
	}


	public String getStreet() {
		return street;
	}


	public String getRateSchedule() {
		return rateSchedule;
	}


	public String getMeterNumber() {
		return meterNumber;
	}


	public String getDistrict() {
		return district;
	}


	public String getNotes() {
		return notes;
	}


	public String getServiceId() {
		return serviceId;
	}


	
	
}
