package app.billing2;

/**
 * Flat holder of thirty strings, all starting empty, so getters return "" until a setter or direct
 * field write replaces them: the low-income application that the register screen fills and
 * WebServices.saveApplicantHousehold sends, field01 (applicant id) to field30 (secondary fuel type)
 * in the order the request sends them.
 */
public class BillingDetails {
    /**
     * Fields are public, so code can bypass the setters. The declaration order is not numeric and
     * carries no meaning.
     */
    public String field01 = "";
    public String field07 = "";
    public String field16 = "";
    public String field04 = "";
    public String field20 = "";
    public String field08 = "";
    public String field25 = "";
    public String field17 = "";
    public String field05 = "";
    public String field23 = "";
    public String field27 = "";
    public String field11 = "";
    public String field03 = "";
    public String field22 = "";
    public String field14 = "";
    public String field02 = "";
    public String field26 = "";
    public String field18 = "";
    public String field06 = "";
    public String field29 = "";
    public String field28 = "";
    public String field12 = "";
    public String field10 = "";
    public String field09 = "";
    public String field19 = "";
    public String field24 = "";
    public String field13 = "";
    public String field15 = "";
    public String field30 = "";
    public String field21 = "";

    /**
     * Getters return the stored reference directly, which may be null if a setter was given null.
     */
    public String getSecondaryFuelAccount() {
        return field29;
    }

    public String getSecondaryFuelSupplierName() {
        return field28;
    }

    public String getSecondaryFuelTypeId() {
        return field30;
    }

    public void setAlternateNumber(String field15) {
        this.field15 = field15;
    }

    /**
     * Stores the argument in field01; no validation, so passing null makes getApplicantId return null.
     */
    public void setApplicantId(String fieldName) {
        this.field01 = fieldName;
    }

    public void setDwellOwnership(String field18) {
        this.field18 = field18;
    }

    public void setDwellingType(String field17) {
        this.field17 = field17;
    }

    public void setEmailId(String field16) {
        this.field16 = field16;
    }

    public void setHomeAddressLine1(String field02) {
        this.field02 = field02;
    }

    public void setHomeAddressLine2(String field03) {
        this.field03 = field03;
    }

    public void setHomeCity(String field05) {
        this.field05 = field05;
    }

    public void setHomeCountry(String field07) {
        this.field07 = field07;
    }

    public void setHomeState(String field06) {
        this.field06 = field06;
    }

    public void setHomeZipCode(String field04) {
        this.field04 = field04;
    }

    public void setIsIncludeElec(String field22) {
        this.field22 = field22;
    }

    public void setIsLowIncomeAssist(String field23) {
        this.field23 = field23;
    }

    public void setIsResidentHealthCare(String field24) {
        this.field24 = field24;
    }

    public void setLandlordAddress(String field21) {
        this.field21 = field21;
    }

    public void setLandlordMobileNo(String field20) {
        this.field20 = field20;
    }

    public void setLandlordName(String field19) {
        this.field19 = field19;
    }

    public void setMailingAddressLine1(String field08) {
        this.field08 = field08;
    }

    public void setMailingAddressLine2(String field09) {
        this.field09 = field09;
    }

    public void setMailingCity(String field11) {
        this.field11 = field11;
    }

    public void setMailingCountry(String field13) {
        this.field13 = field13;
    }

    public void setMailingState(String field12) {
        this.field12 = field12;
    }

    public void setMailingZipCode(String field10) {
        this.field10 = field10;
    }

    public String getAlternateNumber() {
        return field15;
    }

    public void setPhoneNumber(String field14) {
        this.field14 = field14;
    }

    public String getApplicantId() {
        return field01;
    }

    public String getDwellOwnership() {
        return field18;
    }

    public String getHomeAddressLine2() {
        return field03;
    }

    public String getPrimaryFuelTypeId() {
        return field26;
    }

    public void setPrimaryFuelType(String field26) {
        this.field26 = field26;
    }

    public String getDwellingType() {
        return field17;
    }

    public void setPrimaryFuelSupplierName(String field25) {
        this.field25 = field25;
    }

    public String getEmailId() {
        return field16;
    }

    public String getHomeCity() {
        return field05;
    }

    public void setSecondaryFuelAccount(String field29) {
        this.field29 = field29;
    }

    public String getHomeAddressLine1() {
        return field02;
    }

    public void setSecondaryFuelSupplierName(String field28) {
        this.field28 = field28;
    }

    public String getHomeCountry() {
        return field07;
    }

    public void setSecondaryFuelType(String field30) {
        this.field30 = field30;
    }

    public String getHomeState() {
        return field06;
    }

    public String getHomeZipCode() {
        return field04;
    }

    public String getIsIncludeElec() {
        return field22;
    }

    public String getIsLowincomeAssist() {
        return field23;
    }

    public String getIsResidentHCare() {
        return field24;
    }

    public String getLandlordAddress() {
        return field21;
    }

    public String getLandlordsMobileNo() {
        return field20;
    }

    public String getMailingAddressLine1() {
        return field08;
    }

    public String getMailingAddressLine2() {
        return field09;
    }

    public String getMailingCity() {
        return field11;
    }

    public String getMailingCountry() {
        return field13;
    }

    public String getMailingState() {
        return field12;
    }

    public String getMailingZipCode() {
        return field10;
    }

    public String getPhoneNumber() {
        return field14;
    }

    public String getPrimaryFuelAccount() {
        return field27;
    }

    public String getPrimaryFuelSupplierName() {
        return field25;
    }

    public void setPrimaryFuelAccount(String field27) {
        this.field27 = field27;
    }
}
