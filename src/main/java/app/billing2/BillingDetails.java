/*
 * Pure data carrier with no logic: each field is written by its setter or directly and read by its
 * getter, and no method reads another field, so the order of set calls does not matter. Yes/no
 * answers such as isIncludeElec, isLowIncomeAssist and isResidentHealthCare are kept as strings,
 * so whatever text a caller stores is what goes out, with no conversion to boolean. Several
 * accessors use names that differ from their field, noted below, so searching by field name alone
 * misses them.
 */
package app.billing2;

/**
 * Flat holder of thirty strings, all starting empty, so getters return "" until a setter or direct
 * field write replaces them: the low-income application that the register screen fills and
 * WebServices.saveApplicantHousehold sends, from the applicant id to the secondary fuel type.
 */
public class BillingDetails {
    /**
     * Fields are public, so code can bypass the setters. The declaration order carries no meaning.
     */
    public String applicantId = "";
    public String homeCountry = "";
    public String emailId = "";
    public String homeZipCode = "";
    public String landlordMobileNo = "";
    public String mailingAddressLine1 = "";
    public String primaryFuelSupplierName = "";
    public String dwellingType = "";
    public String homeCity = "";
    public String isLowIncomeAssist = "";
    public String primaryFuelAccount = "";
    public String mailingCity = "";
    public String homeAddressLine2 = "";
    public String isIncludeElec = "";
    public String phoneNumber = "";
    public String homeAddressLine1 = "";
    public String primaryFuelTypeId = "";
    public String dwellOwnership = "";
    public String homeState = "";
    public String secondaryFuelAccount = "";
    public String secondaryFuelSupplierName = "";
    public String mailingState = "";
    public String mailingZipCode = "";
    public String mailingAddressLine2 = "";
    public String landlordName = "";
    public String isResidentHealthCare = "";
    public String mailingCountry = "";
    public String alternateNumber = "";
    public String secondaryFuelTypeId = "";
    public String landlordAddress = "";

    /**
     * The three secondary-fuel getters come before the other accessors; their setters are
     * setSecondaryFuelAccount, setSecondaryFuelSupplierName and setSecondaryFuelType.
     */
    public String getSecondaryFuelAccount() {
        return secondaryFuelAccount;
    }

    public String getSecondaryFuelSupplierName() {
        return secondaryFuelSupplierName;
    }

    /**
     * Paired with setSecondaryFuelType, which drops the Id suffix but writes this same
     * secondaryFuelTypeId field.
     */
    public String getSecondaryFuelTypeId() {
        return secondaryFuelTypeId;
    }

    public void setAlternateNumber(String alternateNumber) {
        this.alternateNumber = alternateNumber;
    }

    /**
     * Stores the argument in applicantId; no validation, so passing null makes getApplicantId return null.
     */
    public void setApplicantId(String applicantId) {
        this.applicantId = applicantId;
    }

    public void setDwellOwnership(String dwellOwnership) {
        this.dwellOwnership = dwellOwnership;
    }

    public void setDwellingType(String dwellingType) {
        this.dwellingType = dwellingType;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setHomeAddressLine1(String homeAddressLine1) {
        this.homeAddressLine1 = homeAddressLine1;
    }

    public void setHomeAddressLine2(String homeAddressLine2) {
        this.homeAddressLine2 = homeAddressLine2;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
    }

    public void setHomeState(String homeState) {
        this.homeState = homeState;
    }

    public void setHomeZipCode(String homeZipCode) {
        this.homeZipCode = homeZipCode;
    }

    /**
     * Stores the text as given with no boolean parsing, so values such as "true", "Y" or "" are
     * all kept unchanged and read back by getIsIncludeElec.
     */
    public void setIsIncludeElec(String isIncludeElec) {
        this.isIncludeElec = isIncludeElec;
    }

    /**
     * The setter spells LowIncome with a capital I, while its getter is getIsLowincomeAssist with
     * a lower-case i; both use isLowIncomeAssist.
     */
    public void setIsLowIncomeAssist(String isLowIncomeAssist) {
        this.isLowIncomeAssist = isLowIncomeAssist;
    }

    /**
     * Writes isResidentHealthCare, which is read back through the shorter getIsResidentHCare.
     */
    public void setIsResidentHealthCare(String isResidentHealthCare) {
        this.isResidentHealthCare = isResidentHealthCare;
    }

    public void setLandlordAddress(String landlordAddress) {
        this.landlordAddress = landlordAddress;
    }

    /**
     * Writes landlordMobileNo; the matching getter is getLandlordsMobileNo, with an extra s.
     */
    public void setLandlordMobileNo(String landlordMobileNo) {
        this.landlordMobileNo = landlordMobileNo;
    }

    public void setLandlordName(String landlordName) {
        this.landlordName = landlordName;
    }

    public void setMailingAddressLine1(String mailingAddressLine1) {
        this.mailingAddressLine1 = mailingAddressLine1;
    }

    public void setMailingAddressLine2(String mailingAddressLine2) {
        this.mailingAddressLine2 = mailingAddressLine2;
    }

    public void setMailingCity(String mailingCity) {
        this.mailingCity = mailingCity;
    }

    public void setMailingCountry(String mailingCountry) {
        this.mailingCountry = mailingCountry;
    }

    public void setMailingState(String mailingState) {
        this.mailingState = mailingState;
    }

    public void setMailingZipCode(String mailingZipCode) {
        this.mailingZipCode = mailingZipCode;
    }

    public String getAlternateNumber() {
        return alternateNumber;
    }

    /**
     * phoneNumber and alternateNumber are independent fields; neither setter copies into the
     * other, so an alternate number never set stays "".
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getApplicantId() {
        return applicantId;
    }

    public String getDwellOwnership() {
        return dwellOwnership;
    }

    public String getHomeAddressLine2() {
        return homeAddressLine2;
    }

    /**
     * Returns the value stored by setPrimaryFuelType, the only setter for primaryFuelTypeId.
     */
    public String getPrimaryFuelTypeId() {
        return primaryFuelTypeId;
    }

    /**
     * The name lacks the Id suffix of its field, so a caller looking for setPrimaryFuelTypeId will
     * not find it.
     */
    public void setPrimaryFuelType(String primaryFuelTypeId) {
        this.primaryFuelTypeId = primaryFuelTypeId;
    }

    public String getDwellingType() {
        return dwellingType;
    }

    public void setPrimaryFuelSupplierName(String primaryFuelSupplierName) {
        this.primaryFuelSupplierName = primaryFuelSupplierName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public void setSecondaryFuelAccount(String secondaryFuelAccount) {
        this.secondaryFuelAccount = secondaryFuelAccount;
    }

    public String getHomeAddressLine1() {
        return homeAddressLine1;
    }

    public void setSecondaryFuelSupplierName(String secondaryFuelSupplierName) {
        this.secondaryFuelSupplierName = secondaryFuelSupplierName;
    }

    public String getHomeCountry() {
        return homeCountry;
    }

    public void setSecondaryFuelType(String secondaryFuelTypeId) {
        this.secondaryFuelTypeId = secondaryFuelTypeId;
    }

    public String getHomeState() {
        return homeState;
    }

    public String getHomeZipCode() {
        return homeZipCode;
    }

    public String getIsIncludeElec() {
        return isIncludeElec;
    }

    /**
     * Lower-case i in Lowincome, unlike setIsLowIncomeAssist; bean tools that pair getters and
     * setters by property name will not match these two.
     */
    public String getIsLowincomeAssist() {
        return isLowIncomeAssist;
    }

    /**
     * Returns isResidentHealthCare; this HCare name is the only getter for that field.
     */
    public String getIsResidentHCare() {
        return isResidentHealthCare;
    }

    public String getLandlordAddress() {
        return landlordAddress;
    }

    /**
     * Returns landlordMobileNo; the getter name adds an s that the field and setter do not have.
     */
    public String getLandlordsMobileNo() {
        return landlordMobileNo;
    }

    public String getMailingAddressLine1() {
        return mailingAddressLine1;
    }

    public String getMailingAddressLine2() {
        return mailingAddressLine2;
    }

    public String getMailingCity() {
        return mailingCity;
    }

    public String getMailingCountry() {
        return mailingCountry;
    }

    public String getMailingState() {
        return mailingState;
    }

    public String getMailingZipCode() {
        return mailingZipCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPrimaryFuelAccount() {
        return primaryFuelAccount;
    }

    public String getPrimaryFuelSupplierName() {
        return primaryFuelSupplierName;
    }

    /**
     * primaryFuelAccount is independent of primaryFuelTypeId and primaryFuelSupplierName; setting
     * one leaves the others as they were.
     */
    public void setPrimaryFuelAccount(String primaryFuelAccount) {
        this.primaryFuelAccount = primaryFuelAccount;
    }
}
