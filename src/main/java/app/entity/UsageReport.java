/*
 * Holds meter-reading and usage figures as strings, and the same class also serves as a logged-in
 * user or account row, reusing part of the usage fields for login values. Plain getters and
 * setters pass values through unchanged, but several pairs do not meet in one field. getComments
 * and getNotes read commentText and noteText, while setComments and setNotes write comments and
 * notes, which getRecordCount, getUserId and getName read. Several alias setters share one field,
 * so the last call wins.
 */
package app.entity;

import app.service.response.ServiceResult;

public class UsageReport extends ServiceResult {
    /**
     * These reading, meter, usage and billing strings have no initialiser and read null until set.
     * The block from readingCategory down starts at "" instead, except schemaVersion and readDate.
     * So a caller must expect null from one group and "" from the other.
     */
    private String readingValue;
    private String readingTime;
    private String readingType;
    private String readingSource;
    private String readingStatus;
    private String readingNote;
    private String meterCode;
    private String unitCode;
    private String meterSerial;
    public String meterType;
    private String serviceLocation;
    private String serviceRoute;
    private String usageValue;
    private String usageUnit;
    private String usageDate;
    private String usageType;
    private String tariffName;
    private String billingDate;
    private String billingPeriod;
    private String usageRef;
    private String usageGroup;

    private String readingCategory= "";
    /**
     * Written by setComments and setUserId, and read by getRecordCount and getUserId, so one slot
     * holds both: setUserId("42") makes getRecordCount() return "42".
     */
    public String comments = "";
    /**
     * Written by setNotes, setName and setCustomerName, and read only by getName; getNotes reads
     * noteText instead.
     */
    public String notes = "";
    public String currentReading = "";
    public String previousReading = "";
    public String consumption = "";
    public String estimated = "";
    public String description = "";

    public String totalUsage = "";
    public String kwh = "";
    public String usageMonth = "";
    public String usageYear = "";
    public String usageCategory="";
    public String usageLabel="";
    public String usageStatus = "";

    public String billingAmount = "";
    public String billingTotal = "";

    private String meterPhase="";
    private String usageDays = "";
    /**
     * Separate from comments: setCommentText fills it and getComments returns it, so
     * setComments("x") leaves getComments() unchanged.
     */
    public String commentText="";
    private String readingRemark= "";
    /**
     * Starts at "1", the only field with a non-empty default.
     */
    public String schemaVersion="1";
    private String readingFlag="";
    private String usageNoteText="";
    /**
     * Starts null. setReadDate and setAccountStatus both write it, and getReadDate and
     * getAccountStatus both read it, so setAccountStatus("Active") also shows up in getReadDate().
     */
    private String readDate;

    public String getReadingFlag() {
        return readingFlag;
    }

    public void setCurrentReading(String currentReading) {
        this.currentReading = currentReading;
    }

    public String getReadingNote() {
        return readingNote;
    }

    /**
     * usageDate is also written by setAlternateContactNumber and read by getAlternatePhone, so
     * setUsageDate and the contact setter replace each other's value.
     */
    public void setUsageDate(String usageDate) {
        this.usageDate = usageDate;
    }

    public String getUsageStatus() {
        return usageStatus;
    }

    /**
     * Writes usageValue, the field getUsageAmount reads. setBpNumber and setBusinessPartnerNumber
     * write it too, so whichever of the three runs last decides getUsageAmount(), and on an
     * account row that is the BP number.
     */
    public void setUsageAmount(String usageAmount) {
        this.usageValue = usageAmount;
    }

    public String getReadingStatus() {
        return readingStatus;
    }

    public void setAuditTrail(String auditTrail) {
        this.auditTrail = auditTrail;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setUsageGroup(String usageGroup) {
        this.usageGroup = usageGroup;
    }

    public String getReadingValue() {
        return readingValue;
    }

    public void setReadingFlag(String readingFlag) {
        this.readingFlag = readingFlag;
    }

    public String getUsageDays() {
        return usageDays;
    }


    public void setReadingNote(String readingNote) {
        this.readingNote = readingNote;
    }

    public String getUsageCode() {
        return usageCode;
    }

    public void setUsageStatus(String usageStatus) {
        this.usageStatus = usageStatus;
    }

    public String getUsageRef() {
        return usageRef;
    }

    public void setReadingStatus(String readingStatus) {
        this.readingStatus = readingStatus;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getUsageType() {
        return usageType;
    }

    public void setReadingValue(String readingValue) {
        this.readingValue = readingValue;
    }

    public String getUsageUnit() {
        return usageUnit;
    }

    public void setUsageDays(String usageDays) {
        this.usageDays = usageDays;
    }


    public String getBillingPeriod() {
        return billingPeriod;
    }

    public void setUsageCode(String usageCode) {
        this.usageCode = usageCode;
    }

    public String getUsageMonth() {
        return usageMonth;
    }

    public void setUsageRef(String usageRef) {
        this.usageRef = usageRef;
    }

    public String getReadingCategory() {
        return readingCategory;
    }

    public void setUsageType(String usageType) {
        this.usageType = usageType;
    }

    public String getUnitCode() {
        return unitCode;
    }



    public void setUsageUnit(String usageUnit) {
        this.usageUnit = usageUnit;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public String getUsageLabel() {
        return usageLabel;
    }

    public void setUsageMonth(String usageMonth) {
        this.usageMonth = usageMonth;
    }

    public void setReadingCategory(String readingCategory) {
        this.readingCategory = readingCategory;
    }

    public String getServiceLocation() {
        return serviceLocation;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getServiceRoute() {
        return serviceRoute;
    }

    public void setUsageLabel(String usageLabel) {
        this.usageLabel = usageLabel;
    }

    public String getMeterReading() {
        return meterReading;
    }

    public void setServiceLocation(String serviceLocation) {
        this.serviceLocation = serviceLocation;
    }

    public void setServiceRoute(String serviceRoute) {
        this.serviceRoute = serviceRoute;
    }

    public String getMeterSerial() {
        return meterSerial;
    }

    public void setMeterReading(String meterReading) {
        this.meterReading = meterReading;
    }

    public String getBillingAmount() {
        return billingAmount;
    }

    public void setMeterSerial(String meterSerial) {
        this.meterSerial = meterSerial;
    }

    public String getBillingTotal() {
        return billingTotal;
    }

    public void setBillingAmount(String billingAmount) {
        this.billingAmount = billingAmount;
    }

    public String getUsageYear() {
        return usageYear;
    }

    public void setBillingTotal(String billingTotal) {
        this.billingTotal = billingTotal;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setUsageYear(String usageYear) {
        this.usageYear = usageYear;
    }

    public String getUsageCategory() {
        return usageCategory;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getAuditUser() {
        return auditUser;
    }

    public void setUsageCategory(String usageCategory) {
        this.usageCategory = usageCategory;
    }

    public String getKwh() {
        return kwh;
    }

    public void setAuditUser(String auditUser) {
        this.auditUser = auditUser;
    }

    public String getAuditNote() {
        return auditNote;
    }

    public void setKwh(String kwh) {
        this.kwh = kwh;
    }

    public String getMeterType() {
        return meterType;
    }

    /**
     * flagged is a primitive boolean, so isFlagged() is false, never null, until setFlagged(true)
     * runs.
     */
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getMeterPhase() {
        return meterPhase;
    }

    public void setAuditNote(String auditNote) {
        this.auditNote = auditNote;
    }

    public String getBillingDate() {
        return billingDate;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public String getUsageCost() {
        return usageCost;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getReadingRemark() {
        return readingRemark;
    }

    public void setMeterPhase(String meterPhase) {
        this.meterPhase = meterPhase;
    }

    public String getReadingType() {
        return readingType;
    }

    public void setBillingDate(String billingDate) {
        this.billingDate = billingDate;
    }

    /**
     * Returns commentText, not comments: only setCommentText changes it, while setComments feeds
     * getRecordCount and getUserId.
     */
    public String getComments() {
        return commentText;
    }

    public String getTariffName() {
        return tariffName;
    }

    public void setUsageCost(String usageCost) {
        this.usageCost = usageCost;
    }

    public String getRawReading() {
        return rawReading;
    }

    public void setReadingRemark(String readingRemark) {
        this.readingRemark = readingRemark;
    }

    /**
     * Returns noteText, which only setNoteText writes. setNotes, setName and setCustomerName fill
     * the separate notes field that getName returns, so after setNotes("n") this still returns
     * null.
     */
    public String getNotes() {
        return noteText;
    }

    public String getReadingSource() {
        return readingSource;
    }

    public void setEstimated(String estimated) {
        this.estimated = estimated;
    }

    public String getTotalUsage() {
        return totalUsage;
    }

    public void setReadingType(String readingType) {
        this.readingType = readingType;
    }

    public String getMeterCode() {
        return meterCode;
    }

    public void setTariffName(String tariffName) {
        this.tariffName = tariffName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Reads comments, the field setComments and setUserId write, so on an account row this returns
     * the user id.
     */
    public String getRecordCount() {
        return comments;
    }

    public void setRawReading(String rawReading) {
        this.rawReading = rawReading;
    }

    public String getReadDate() {
        return readDate;
    }

    /**
     * Returns usageNoteText, which setUsageNote writes; it starts as "".
     */
    public String getUsageNote() {
        return usageNoteText;
    }

    public void setReadingSource(String readingSource) {
        this.readingSource = readingSource;
    }

    public String getPreviousReading() {
        return previousReading;
    }

    public String getReadingTime() {
        return readingTime;
    }

    public void setTotalUsage(String totalUsage) {
        this.totalUsage = totalUsage;
    }

    public String getCurrentReading() {
        return currentReading;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setMeterCode(String meterCode) {
        this.meterCode = meterCode;
    }

    public String getUsageDate() {
        return usageDate;
    }

    public void setCommentText(String comments) {
        this.commentText = comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getUsageAmount() {
        return usageValue;
    }

    public void setNoteText(String notes) {
        this.noteText = notes;
    }

    public void setUsageNote(String usageNote) {
        this.usageNoteText = usageNote;
    }

    public String getAuditTrail() {
        return auditTrail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReadingTime(String readingTime) {
        this.readingTime = readingTime;
    }

    public String getUsageGroup() {
        return usageGroup;
    }

    public void setReadDate(String readDate) {
        this.readDate = readDate;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public void setPreviousReading(String previousReading) {
        this.previousReading = previousReading;
    }

    /**
     * Declared after the methods that use them, which Java allows; all start null, and flagged
     * starts false.
     */
    private String meterReading;
    private String serviceCode;
    private String rawReading;
    private String usageCost;
    private String auditTrail;
    private String auditUser;
    private String auditNote;
    private String billingCode;
    private String usageCode;
    private String noteText;
    private  boolean flagged;

    // Row of userlogintable (see UserLoginDaoImpl): the logged-in user and each of its accounts,
    // as UserLogin/ValidateUserLogin and the account list return them. userId is kept in
    // comments, Name in notes, AlternateContactNumber in usageDate, BPNumber in usageValue and
    // AccountStatus in readDate.
    public String addressId;
    /**
     * These public account fields start null and are filled by the one-line setters at the end.
     * getAddress, getAccountNumber, getLanguageCode, getCustomerType and getAccountHolderName read
     * five of them back.
     */
    public String address;
    public String utilityPackages;
    public String swipScreen;
    public String accountNumber;
    public String tokenValue;
    public String homeInfoStatus;
    public String languageCode;
    public String loginToken;
    public String isEnableHideShow;
    public String customerType;
    public String isShowGallon;
    public String isShowHcf;
    public String accountHolderName;
    public String paymentConfig;
    /**
     * The private account fields start null. Most have a getter and setter pair below, and several
     * also take a second, shorter-named setter further on.
     */
    private String paymentMode;
    private String emailId;
    /**
     * Read by getIsDefaultAccount and getDefaultAccount and written by setIsDefaultAccount and
     * setDefaultAccount, so any of the four sees the others' changes.
     */
    private String isDefaultAccount;
    private String timeOffset;
    private String cityName;
    private String utilityAccountNumber;
    private String timeZone;
    private String templateTypeIdHomeBusiness;
    private String customerNo;
    private String customerTypeDesc;
    private String defaultPaymentType;
    private String accountId;
    private String isExternalPowerRateLink;
    private String isExternalWaterRateLink;
    private String isExternalGasRateLink;
    private String isExternalPaymentLink;
    private String dashboardView;
    private String thermostatVersion;
    private String externalPowerRateLink;
    private String externalWaterRateLink;
    private String externalGasRateLink;
    private String externalPaymentLink;
    private String roleId;
    private String firstName;
    private String lastName;
    /**
     * Also returned by getPhone, and written by both setPrimeryContactNumber and
     * setPrimaryContactNumber.
     */
    private String primeryContactNumber;
    /**
     * Also returned by getExpiryDate, so setMoveOutDate decides both getters.
     */
    private String moveOutDate;
    private String cityCode;
    private String moduleIdHomeBusiness;
    private String uptoDecimalPlaces;
    private String isCsrFirstLogin;
    private String stateName;
    private String countryName;
    private String userName;
    private String marketPlaceEmail;
    private String accountColorStatus;

    public String getPaymentMode() { return paymentMode; }
    public void setPaymentMode(String paymentMode) { this.paymentMode = paymentMode; }
    public String getEmailId() { return emailId; }
    public void setEmailId(String emailId) { this.emailId = emailId; }
    public String getIsDefaultAccount() { return isDefaultAccount; }
    public void setIsDefaultAccount(String isDefaultAccount) { this.isDefaultAccount = isDefaultAccount; }
    public String getTimeOffset() { return timeOffset; }
    public void setTimeOffset(String timeOffset) { this.timeOffset = timeOffset; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getUtilityAccountNumber() { return utilityAccountNumber; }
    public void setUtilityAccountNumber(String utilityAccountNumber) { this.utilityAccountNumber = utilityAccountNumber; }
    public String getTimeZone() { return timeZone; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public String getTemplateTypeIdHomeBusiness() { return templateTypeIdHomeBusiness; }
    public void setTemplateTypeIdHomeBusiness(String templateTypeIdHomeBusiness) { this.templateTypeIdHomeBusiness = templateTypeIdHomeBusiness; }
    public String getCustomerNo() { return customerNo; }
    public void setCustomerNo(String customerNo) { this.customerNo = customerNo; }
    public String getCustomerTypeDesc() { return customerTypeDesc; }
    public void setCustomerTypeDesc(String customerTypeDesc) { this.customerTypeDesc = customerTypeDesc; }
    public String getDefaultPaymentType() { return defaultPaymentType; }
    public void setDefaultPaymentType(String defaultPaymentType) { this.defaultPaymentType = defaultPaymentType; }
    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getIsExternalPowerRateLink() { return isExternalPowerRateLink; }
    public void setIsExternalPowerRateLink(String isExternalPowerRateLink) { this.isExternalPowerRateLink = isExternalPowerRateLink; }
    public String getIsExternalWaterRateLink() { return isExternalWaterRateLink; }
    public void setIsExternalWaterRateLink(String isExternalWaterRateLink) { this.isExternalWaterRateLink = isExternalWaterRateLink; }
    public String getIsExternalGasRateLink() { return isExternalGasRateLink; }
    public void setIsExternalGasRateLink(String isExternalGasRateLink) { this.isExternalGasRateLink = isExternalGasRateLink; }
    public String getIsExternalPaymentLink() { return isExternalPaymentLink; }
    public void setIsExternalPaymentLink(String isExternalPaymentLink) { this.isExternalPaymentLink = isExternalPaymentLink; }
    public String getDashboardView() { return dashboardView; }
    public void setDashboardView(String dashboardView) { this.dashboardView = dashboardView; }
    public String getThermostatVersion() { return thermostatVersion; }
    public void setThermostatVersion(String thermostatVersion) { this.thermostatVersion = thermostatVersion; }
    public String getExternalPowerRateLink() { return externalPowerRateLink; }
    public void setExternalPowerRateLink(String externalPowerRateLink) { this.externalPowerRateLink = externalPowerRateLink; }
    public String getExternalWaterRateLink() { return externalWaterRateLink; }
    public void setExternalWaterRateLink(String externalWaterRateLink) { this.externalWaterRateLink = externalWaterRateLink; }
    public String getExternalGasRateLink() { return externalGasRateLink; }
    public void setExternalGasRateLink(String externalGasRateLink) { this.externalGasRateLink = externalGasRateLink; }
    public String getExternalPaymentLink() { return externalPaymentLink; }
    public void setExternalPaymentLink(String externalPaymentLink) { this.externalPaymentLink = externalPaymentLink; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getPrimeryContactNumber() { return primeryContactNumber; }
    public void setPrimeryContactNumber(String primeryContactNumber) { this.primeryContactNumber = primeryContactNumber; }
    public String getMoveOutDate() { return moveOutDate; }
    public void setMoveOutDate(String moveOutDate) { this.moveOutDate = moveOutDate; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getModuleIdHomeBusiness() { return moduleIdHomeBusiness; }
    public void setModuleIdHomeBusiness(String moduleIdHomeBusiness) { this.moduleIdHomeBusiness = moduleIdHomeBusiness; }
    public String getUptoDecimalPlaces() { return uptoDecimalPlaces; }
    public void setUptoDecimalPlaces(String uptoDecimalPlaces) { this.uptoDecimalPlaces = uptoDecimalPlaces; }
    public String getIsCsrFirstLogin() { return isCsrFirstLogin; }
    public void setIsCsrFirstLogin(String isCsrFirstLogin) { this.isCsrFirstLogin = isCsrFirstLogin; }
    public String getStateName() { return stateName; }
    public void setStateName(String stateName) { this.stateName = stateName; }
    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    /**
     * setName and setCustomerName write the same notes field, so whichever runs last is what
     * getName returns.
     */
    public void setUserId(String value) { this.comments = value; }
    public void setName(String value) { this.notes = value; }
    public void setCustomerName(String value) { this.notes = value; }
    public void setAddressId(String value) { this.addressId = value; }
    public String getAddress() { return address; }
    public void setAddress(String value) { this.address = value; }
    public void setUtilityPackages(String value) { this.utilityPackages = value; }
    public void setSwipScreen(String value) { this.swipScreen = value; }
    public void setAccountNumber(String value) { this.accountNumber = value; }
    public void setTokenValue(String value) { this.tokenValue = value; }
    public void setHomeInfoStatus(String value) { this.homeInfoStatus = value; }
    public void setLanguageCode(String value) { this.languageCode = value; }
    public void setLoginToken(String value) { this.loginToken = value; }
    public void setEnableHideShow(String value) { this.isEnableHideShow = value; }
    /**
     * Both write customerType: setCustomerType("R") followed by setAccountType("C") leaves
     * getCustomerType() at "C".
     */
    public void setCustomerType(String value) { this.customerType = value; }
    public void setAccountType(String value) { this.customerType = value; }
    public void setShowGallon(String value) { this.isShowGallon = value; }
    public void setShowHcf(String value) { this.isShowHcf = value; }
    public void setAccountHolderName(String value) { this.accountHolderName = value; }
    public void setAlternateContactNumber(String value) { this.usageDate = value; }
    public void setBpNumber(String value) { this.usageValue = value; }
    public void setBusinessPartnerNumber(String value) { this.usageValue = value; }
    public void setAccountStatus(String value) { this.readDate = value; }
    /**
     * This and setIsCsrFirstLogin both write isCsrFirstLogin, which getIsCsrFirstLogin and
     * getFirstLogin read.
     */
    public void setCsrFirstLogin(String value) { this.isCsrFirstLogin = value; }
    /**
     * setOffset and setTimeOffset share timeOffset, and setTimeZoneId and setTimeZone share
     * timeZone; in each pair, the last call wins.
     */
    public void setOffset(String value) { this.timeOffset = value; }
    public void setTimeZoneId(String value) { this.timeZone = value; }
    /**
     * setDecimalPlaces, setTemplateTypeId, setModuleId, setDefaultAccount and setCustomerNumber
     * are second names for the setters of uptoDecimalPlaces, templateTypeIdHomeBusiness,
     * moduleIdHomeBusiness, isDefaultAccount and customerNo.
     */
    public void setDecimalPlaces(String value) { this.uptoDecimalPlaces = value; }
    public void setTemplateTypeId(String value) { this.templateTypeIdHomeBusiness = value; }
    public void setModuleId(String value) { this.moduleIdHomeBusiness = value; }
    public void setDefaultAccount(String value) { this.isDefaultAccount = value; }
    public void setCustomerNumber(String value) { this.customerNo = value; }
    public void setPrimaryContactNumber(String value) { this.primeryContactNumber = value; }
    /**
     * Writes only the isExternalPaymentLink flag; the link itself, externalPaymentLink, comes from
     * setExternalPaymentLink.
     */
    public void setExternalPaymentEnabled(String value) { this.isExternalPaymentLink = value; }
    public void setUserName(String value) { this.userName = value; }
    public void setMarketPlaceEmail(String value) { this.marketPlaceEmail = value; }
    public void setAccountColorStatus(String value) { this.accountColorStatus = value; }
    // The parser keeps one rate link for power, water and gas alike: the last one it sets.
    public void setExternalRateLinkEnabled(String value) { isExternalPowerRateLink = value; isExternalWaterRateLink = value; isExternalGasRateLink = value; }
    /**
     * Copies one link into all three rate-link fields, so the power, water and gas getters then
     * return the same URL. A later call to one field's own setter makes them differ again.
     */
    public void setExternalRateLink(String value) { externalPowerRateLink = value; externalWaterRateLink = value; externalGasRateLink = value; }
    public String getUserId() { return comments; }
    public String getAccountNumber() { return accountNumber; }
    public String getAccountStatus() { return readDate; }
    public String getDefaultAccount() { return isDefaultAccount; }
    public String getFirstLogin() { return isCsrFirstLogin; }
    /**
     * Reads moveOutDate, the same field as getMoveOutDate.
     */
    public String getExpiryDate() { return moveOutDate; }
    public String getEmail() { return emailId; }
    public String getLanguageCode() { return languageCode; }
    public String getCustomerType() { return customerType; }
    public String getAccountHolderName() { return accountHolderName; }
    public String getName() { return notes; }
    public String getPhone() { return primeryContactNumber; }
    public String getAlternatePhone() { return usageDate; }
    public String getUserName() { return userName; }
}
