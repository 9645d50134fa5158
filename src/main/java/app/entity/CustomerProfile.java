/*
 * Holds one customer's profile and, in its second half, the utility's URLs and settings. The
 * profile part covers names, phones, postal address, meter, tariff and billing codes, locale and
 * balances. Almost every member is a field behind a plain getter and setter that stores and
 * returns the value unchanged. The exceptions answer from elsewhere: getCurrency substitutes a
 * configured default when no currency is set, getBaseUrl reads the app config rather than a field,
 * getStatus reads statusLabel rather than status, and getSiteCode reads the time offset. Alias
 * setters write the same fields as the plainly named ones, so when both run, the later value is
 * the one read back.
 */
package app.entity;

import app.service.response.ServiceResult;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.SCMUtils;

public class CustomerProfile extends ServiceResult {
    private String firstName;
    private String lastName;
    private String middleName;
    private String preferredName;
    /**
     * status and statusLabel are separate fields: setStatusValue and getStatusValue use status,
     * while getStatus reads statusLabel. So setStatusValue("A") leaves getStatus() at null.
     */
    private String status;
    /**
     * Kept as text, not a boolean; setActive stores whatever string it receives, null included,
     * replacing this "false" default. active is the only field here with an initialiser, so every
     * other getter returns null until set.
     */
    private String active = "false";
    private String phone;
    private String mobile;
    private String fax;
    /**
     * authCode and accessCode are separate fields with their own accessor pairs, so setting one
     * leaves the other unchanged.
     */
    private String authCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * language, currency, timezone and localeCode are plain text settings; only currency has a
     * fallback on read, and the other three return null when unset.
     */
    private String language;
    private String currency;
    private String timezone;
    private String localeCode;
    /**
     * Boxed Doubles, null until set: unboxing getBalance() or getCreditLimit() into a double on an
     * unset profile throws a NullPointerException.
     */
    private Double creditLimit;
    private Double balance;
    /**
     * billingCycle, deliveryCode, tariffCode, serviceType, meterId and serviceGroup each pair one
     * setter with one getter, and none is derived from another.
     */
    private String billingCycle;
    private String deliveryCode;
    private String tariffCode;
    private String serviceType;
    private String meterId;
    private String serviceGroup;
    private String region;

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceGroup() {
        return serviceGroup;
    }

    public String getRegion() {
        return region;
    }

    public String getZip() {
        return zip;
    }

    public String getFax() {
        return fax;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    private String street;
    private String city;
    private String state;
    private String country;
    private String zip;
    /**
     * Public int with no accessor, read and written directly; it is 0 until assigned.
     */
    public int accountNumber;

    /**
     * district, ward, route and meterNumber each have a setter and getter further down;
     * meterNumber is separate from meterId, so setting one does not change the other.
     */
    private String district;
    private String ward;
    private String route;
    private String meterNumber;


    private String sector;
    private String meterGroup;
    private String segment;
    private String customerType;
    private String billingGroup;
    private String utilityCode;
    private String statusLabel;
    /**
     * Independent of firstName: setFirstName does not fill it, so it stays null until
     * setFirstNameDisplay runs.
     */
    private String firstNameDisplay;
    private String lastUpdated;
    private String accessCode;

    // Getters and setters
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstNameDisplay() { return firstNameDisplay; }
    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLastUpdated() { return lastUpdated; }
    public void setDeliveryCode(String deliveryCode) {
        this.deliveryCode = deliveryCode;
    }

    public String getDeliveryCode() { return deliveryCode; }
    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getMiddleName() { return middleName; }
    public void setPreferredName(String preferredName) {
        this.preferredName = preferredName;
    }

    public String getPreferredName() { return preferredName; }
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() { return authCode; }
    public void setBillingCycle(String billingCycle) {
        this.billingCycle = billingCycle;
    }

    public String getBillingCycle() { return billingCycle; }
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setUtilityCode(String utilityCode) {
        this.utilityCode = utilityCode;
    }

    public String getUtilityCode() { return utilityCode; }
    public void setSector(String sector) {
        this.sector = sector;
    }

    public void setMeterGroup(String meterGroup) {
        this.meterGroup = meterGroup;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMeterId(String meterId) {
        this.meterId = meterId;
    }

    public String getMeterId() {
        return meterId;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber = meterNumber;
    }

    public void setTariffCode(String tariffCode) {
        this.tariffCode = tariffCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setBillingGroup(String billingGroup) {
        this.billingGroup = billingGroup;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public void setWard(String ward) {
        this.ward = ward;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getMeterGroup() {
        return meterGroup;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public Double getBalance() {
        return balance;
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public Double getCreditLimit() {
        return creditLimit;
    }

    public String getRoute() {
        return route;
    }

    public void setServiceGroup(String serviceGroup) {
        this.serviceGroup = serviceGroup;
    }

    public String getCustomerType() {
        return customerType;
    }

    public String getTariffCode() {
        return tariffCode;
    }

    public void setCreditLimit(Double creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getSector() {
        return sector;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setStatusValue(String status) {
        this.status = status;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    public String getStatusValue() {
        return status;
    }

    /**
     * An unset profile reports "false" here, so a case-sensitive equals("true") check treats it as
     * inactive. A stored "TRUE" would also fail that check.
     */
    public String getActive() {
        return active;
    }

    public String getLanguage() {
        return language;
    }

    public String getStatus() {
        return statusLabel;
    }

    // Falls back to the configured default when no currency is set
    public String getCurrency() {
        // The check runs on every call and nothing is cached: a later setCurrency takes effect at
        // once, and the default is read afresh from AppConstants.config each time.
        if(SCMUtils.isNullOrNullText(currency))
            return AppConstants.config.getDefaultValue();
        return currency;
    }

    public String getAccessCode() {
        return accessCode;
    }

    /**
     * The parameter is named status, but the value goes to statusLabel, which is what getStatus
     * returns.
     */
    public void setStatusLabel(String status) {
        this.statusLabel = status;
    }
    public String getDistrict() {
        return district;
    }
    public void setFirstNameDisplay(String firstNameDisplay) {
        this.firstNameDisplay = firstNameDisplay;
    }

    public String getWard() {
        return ward;
    }
    public String getSegment() {
        return segment;
    }


    public String getBillingGroup() {
        return billingGroup;
    }

    // Row of dynamicUrlTable (see DynamicUrlDaoImpl): the utility's URLs and settings from
    // UserLogin/GetAllUrlInfo.
    public int dynamicdataId;
    /**
     * The utility settings below are all strings stored as given, flags included, and every one
     * starts null; only defaultLatitude and defaultLongitude are boxed Doubles.
     */
    private String greenButtonUrl;
    private String uploadUrlLocal;
    private String imageDownloadUrl;
    private String paymentGatewayBaseUrl;
    private String pdfBillUrl;
    private String faqUrl;
    private String helpUrl;
    private String customerServiceNumber;
    private String isExternalCrashLog;
    private String facebookUrl;
    private String twitterUrl;
    private String youtubeUrl;
    private String instagramUrl;
    private String companyUrl;
    /**
     * maintainanceDuration, isMaintainance, isCurrentMaintainance, maintainanceDate and
     * maintainanceDetail are kept separately, and nothing here derives one from another.
     */
    private String maintainanceDuration;
    /**
     * Two budget ceilings are kept as text. monthlyBudgetMaxLimit has only its own setter;
     * commercialMonthlyBudgetMaxLimit is filled by its own setter or by setIMonthlyBudgetMaxLimit.
     */
    private String monthlyBudgetMaxLimit;
    private String commercialMonthlyBudgetMaxLimit;
    private String isMaintainance;
    private String isCurrentMaintainance;
    private String maintainanceDate;
    private String maintainanceDetail;
    private String termsAndCondition;
    private String privacyPolicy;
    /**
     * offSet is reachable under four names: setOffSet and setTimeOffset write it, and getOffSet
     * and getSiteCode read it. So setTimeOffset("330") makes getSiteCode() return "330".
     */
    private String offSet;
    private String dashBoardBannerContent;
    private String navigationMode;
    private String cngSavingsCalculator;
    private String newsAndUpdate;
    private String aboutCng;
    private String aboutPng;
    private String aboutCompany;
    private String complaints;
    private String tipsUrl;
    private String emergencyNumbers;
    private String dialBeforeDig;
    private String officeLocations;
    private String bannerUrl;
    private String howToReadMyBill;
    private String emergencyHelpLine;
    private String onlinePayment;
    /**
     * Boxed, so an unset coordinate reads as null; unboxing it to a double without a check throws.
     */
    private Double defaultLatitude;
    private Double defaultLongitude;

    /**
     * Each accessor pair in this block touches only its own field, apart from the aliases further
     * down. Nothing is checked, so an empty or malformed URL comes back as given.
     */
    public String getGreenButtonUrl() { return greenButtonUrl; }
    public void setGreenButtonUrl(String greenButtonUrl) { this.greenButtonUrl = greenButtonUrl; }
    public String getUploadUrlLocal() { return uploadUrlLocal; }
    public void setUploadUrlLocal(String uploadUrlLocal) { this.uploadUrlLocal = uploadUrlLocal; }
    public String getImageDownloadUrl() { return imageDownloadUrl; }
    public void setImageDownloadUrl(String imageDownloadUrl) { this.imageDownloadUrl = imageDownloadUrl; }
    public String getPaymentGatewayBaseUrl() { return paymentGatewayBaseUrl; }
    public void setPaymentGatewayBaseUrl(String paymentGatewayBaseUrl) { this.paymentGatewayBaseUrl = paymentGatewayBaseUrl; }
    public String getPdfBillUrl() { return pdfBillUrl; }
    public void setPdfBillUrl(String pdfBillUrl) { this.pdfBillUrl = pdfBillUrl; }
    public String getFaqUrl() { return faqUrl; }
    public void setFaqUrl(String faqUrl) { this.faqUrl = faqUrl; }
    public String getHelpUrl() { return helpUrl; }
    public void setHelpUrl(String helpUrl) { this.helpUrl = helpUrl; }
    public String getCustomerServiceNumber() { return customerServiceNumber; }
    public void setCustomerServiceNumber(String customerServiceNumber) { this.customerServiceNumber = customerServiceNumber; }
    /**
     * Reads the same field as getDebugMode; that field is written by setIsExternalCrashLog and by
     * the alias setExternalCrashLog.
     */
    public String getIsExternalCrashLog() { return isExternalCrashLog; }

    /**
     * "true" leaves the crash handler out (the screens install it otherwise): the server's
     * IsExternalCrashLog setting, crashes then going to the outside crash log.
     */
    public String getDebugMode() { return isExternalCrashLog; }

    /** The service's base address: the app's base-URL setting. */
    public String getBaseUrl() { return AppConstants.config.getBaseUrl(); }
    public void setIsExternalCrashLog(String isExternalCrashLog) { this.isExternalCrashLog = isExternalCrashLog; }
    public String getFacebookUrl() { return facebookUrl; }
    public void setFacebookUrl(String facebookUrl) { this.facebookUrl = facebookUrl; }
    public String getTwitterUrl() { return twitterUrl; }
    public void setTwitterUrl(String twitterUrl) { this.twitterUrl = twitterUrl; }
    public String getYoutubeUrl() { return youtubeUrl; }
    public void setYoutubeUrl(String youtubeUrl) { this.youtubeUrl = youtubeUrl; }
    public String getInstagramUrl() { return instagramUrl; }
    public void setInstagramUrl(String instagramUrl) { this.instagramUrl = instagramUrl; }
    public String getCompanyUrl() { return companyUrl; }
    public void setCompanyUrl(String companyUrl) { this.companyUrl = companyUrl; }
    public String getMaintainanceDuration() { return maintainanceDuration; }
    public void setMaintainanceDuration(String maintainanceDuration) { this.maintainanceDuration = maintainanceDuration; }
    public String getMonthlyBudgetMaxLimit() { return monthlyBudgetMaxLimit; }
    public void setMonthlyBudgetMaxLimit(String monthlyBudgetMaxLimit) { this.monthlyBudgetMaxLimit = monthlyBudgetMaxLimit; }
    public String getCommercialMonthlyBudgetMaxLimit() { return commercialMonthlyBudgetMaxLimit; }
    public void setCommercialMonthlyBudgetMaxLimit(String commercialMonthlyBudgetMaxLimit) { this.commercialMonthlyBudgetMaxLimit = commercialMonthlyBudgetMaxLimit; }
    public String getIsMaintainance() { return isMaintainance; }
    public void setIsMaintainance(String isMaintainance) { this.isMaintainance = isMaintainance; }
    public String getIsCurrentMaintainance() { return isCurrentMaintainance; }
    public void setIsCurrentMaintainance(String isCurrentMaintainance) { this.isCurrentMaintainance = isCurrentMaintainance; }
    public String getMaintainanceDate() { return maintainanceDate; }
    public void setMaintainanceDate(String maintainanceDate) { this.maintainanceDate = maintainanceDate; }
    public String getMaintainanceDetail() { return maintainanceDetail; }
    public void setMaintainanceDetail(String maintainanceDetail) { this.maintainanceDetail = maintainanceDetail; }
    public String getTermsAndCondition() { return termsAndCondition; }
    public void setTermsAndCondition(String termsAndCondition) { this.termsAndCondition = termsAndCondition; }
    public String getPrivacyPolicy() { return privacyPolicy; }
    public void setPrivacyPolicy(String privacyPolicy) { this.privacyPolicy = privacyPolicy; }
    public String getOffSet() { return offSet; }
    public void setOffSet(String offSet) { this.offSet = offSet; }
    public String getDashBoardBannerContent() { return dashBoardBannerContent; }
    public void setDashBoardBannerContent(String dashBoardBannerContent) { this.dashBoardBannerContent = dashBoardBannerContent; }
    public String getNavigationMode() { return navigationMode; }
    public void setNavigationMode(String navigationMode) { this.navigationMode = navigationMode; }
    public String getCngSavingsCalculator() { return cngSavingsCalculator; }
    public void setCngSavingsCalculator(String cngSavingsCalculator) { this.cngSavingsCalculator = cngSavingsCalculator; }
    public String getNewsAndUpdate() { return newsAndUpdate; }
    public void setNewsAndUpdate(String newsAndUpdate) { this.newsAndUpdate = newsAndUpdate; }
    public String getAboutCng() { return aboutCng; }
    public void setAboutCng(String aboutCng) { this.aboutCng = aboutCng; }
    public String getAboutPng() { return aboutPng; }
    public void setAboutPng(String aboutPng) { this.aboutPng = aboutPng; }
    public String getAboutCompany() { return aboutCompany; }
    public void setAboutCompany(String aboutCompany) { this.aboutCompany = aboutCompany; }
    public String getComplaints() { return complaints; }
    public void setComplaints(String complaints) { this.complaints = complaints; }
    public String getTipsUrl() { return tipsUrl; }
    public void setTipsUrl(String tipsUrl) { this.tipsUrl = tipsUrl; }
    public String getEmergencyNumbers() { return emergencyNumbers; }
    public void setEmergencyNumbers(String emergencyNumbers) { this.emergencyNumbers = emergencyNumbers; }
    public String getDialBeforeDig() { return dialBeforeDig; }
    public void setDialBeforeDig(String dialBeforeDig) { this.dialBeforeDig = dialBeforeDig; }
    public String getOfficeLocations() { return officeLocations; }
    public void setOfficeLocations(String officeLocations) { this.officeLocations = officeLocations; }
    public String getBannerUrl() { return bannerUrl; }
    public void setBannerUrl(String bannerUrl) { this.bannerUrl = bannerUrl; }
    public String getHowToReadMyBill() { return howToReadMyBill; }
    public void setHowToReadMyBill(String howToReadMyBill) { this.howToReadMyBill = howToReadMyBill; }
    public String getEmergencyHelpLine() { return emergencyHelpLine; }
    public void setEmergencyHelpLine(String emergencyHelpLine) { this.emergencyHelpLine = emergencyHelpLine; }
    public String getOnlinePayment() { return onlinePayment; }
    public void setOnlinePayment(String onlinePayment) { this.onlinePayment = onlinePayment; }
    public Double getDefaultLatitude() { return defaultLatitude; }
    public void setDefaultLatitude(Double defaultLatitude) { this.defaultLatitude = defaultLatitude; }
    public Double getDefaultLongitude() { return defaultLongitude; }
    public void setDefaultLongitude(Double defaultLongitude) { this.defaultLongitude = defaultLongitude; }

    // The same columns under the names LoginResponseParser sets them by.
    public void setUploadUrl(String value) { this.uploadUrlLocal = value; }
    public void setDownloadUrl(String value) { this.imageDownloadUrl = value; }
    public void setPaymentGatewayUrl(String value) { this.paymentGatewayBaseUrl = value; }
    public void setExternalCrashLog(String value) { this.isExternalCrashLog = value; }
    /**
     * Writes commercialMonthlyBudgetMaxLimit, not monthlyBudgetMaxLimit, so
     * getCommercialMonthlyBudgetMaxLimit reports the value and getMonthlyBudgetMaxLimit stays as
     * it was.
     */
    public void setIMonthlyBudgetMaxLimit(String value) { this.commercialMonthlyBudgetMaxLimit = value; }
    public void setTwitter(String value) { this.twitterUrl = value; }
    public void setYoutube(String value) { this.youtubeUrl = value; }
    public void setTimeOffset(String value) { this.offSet = value; }
    public void setTermsAndConditions(String value) { this.termsAndCondition = value; }
    public void setSavingsCalculatorUrl(String value) { this.cngSavingsCalculator = value; }
    public void setNewsAndUpdates(String value) { this.newsAndUpdate = value; }
    public void setOfficeLocation(String value) { this.officeLocations = value; }
    /**
     * Fills bannerUrl, read by getBannerUrl; it does not touch dashBoardBannerContent, which
     * setBannerContent fills.
     */
    public void setPreloginBannerUrl(String value) { this.bannerUrl = value; }
    public void setHowToReadBillUrl(String value) { this.howToReadMyBill = value; }
    public void setEmergencyHelpLineUrl(String value) { this.emergencyHelpLine = value; }
    public void setOnlinePaymentUrl(String value) { this.onlinePayment = value; }
    public void setBannerContent(String value) { this.dashBoardBannerContent = value; }
    /**
     * A separate field from pdfBillUrl; setting one leaves the other unchanged.
     */
    private String pdfBillFlag;
    public void setPdfBillFlag(String pdfBillFlag) { this.pdfBillFlag = pdfBillFlag; }
    // The site code that the splash screen sends to UserLogin/GetSiteStatus is the utility's time offset.
    public String getSiteCode() { return offSet; }
}
