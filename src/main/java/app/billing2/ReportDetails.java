/*
 * Plain settings holder: setters store values and a smaller set of getters read them, some under
 * different names, with no link between fields. Every value except budgetFiftyNotify is a string,
 * so flags such as paperless, quietHours or showGallon carry whatever text the caller stored and
 * must be compared by the reader. The string getters return null when unset, while
 * isFiftyPercentEnabled needs setBudgetFiftyNotify to have run first.
 */
package app.billing2;

import app.service.response.ServiceResult;

/**
 * Result holder with no defaults: every field starts null, including the boxed Boolean
 * budgetFiftyNotify. Each field holds the account setting its setter is named after, from
 * FullName to MobilePhoneType.
 */
public class ReportDetails extends ServiceResult {
    /**
     * Many fields have setters but no getters here, among them graphMode, timeZoneId, userFont,
     * paperless, homePhone, zipCode, fullName and paymentConfig; because they are public, they are
     * read directly.
     */
    public String budgetOtherNotify;
    public String budgetSeventyFiveNotify;
    public String quietHours;
    public String graphMode;
    public String timeZoneId;
    /**
     * mobilePhone, homePhone and mobilePhoneType are set independently; only mobilePhone and
     * mobilePhoneType have getters.
     */
    public String mobilePhone;
    public String userFont;
    public String recurringPayStatus;
    public String hoursFrom;
    public String emailNotify;
    /**
     * A boxed Boolean that stays null until setBudgetFiftyNotify is called.
     */
    public Boolean budgetFiftyNotify;
    public String paperless;
    public String homePhone;
    public String defaultLanguageCode;
    public String showGallon;
    public String dashboardOption;
    public String hoursTo;
    public String showHcf;
    public String modernStyle;
    public String offset;
    public String budgetNinetyNotify;
    public String emailId;
    public String zipCode;
    public String fullName;
    public String mobilePhoneType;
    public String paymentConfig;

    public String getMobilePhoneType() {
        return mobilePhoneType;
    }

    /**
     * The primitive argument is boxed, so after this call budgetFiftyNotify is never null.
     */
    public void setBudgetFiftyNotify(boolean budgetFiftyNotify) {
        this.budgetFiftyNotify = budgetFiftyNotify;
    }

    public void setBudgetNinetyNotify(String budgetNinetyNotify) {
        this.budgetNinetyNotify = budgetNinetyNotify;
    }

    public void setBudgetOtherNotify(String budgetOtherNotify) {
        this.budgetOtherNotify = budgetOtherNotify;
    }

    public void setBudgetSeventyFiveNotify(String budgetSeventyFiveNotify) {
        this.budgetSeventyFiveNotify = budgetSeventyFiveNotify;
    }

    public void setDashboardOption(String dashboardOption) {
        this.dashboardOption = dashboardOption;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setEmailNotify(String emailNotify) {
        this.emailNotify = emailNotify;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGraphMode(String graphMode) {
        this.graphMode = graphMode;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setHoursFrom(String hoursFrom) {
        this.hoursFrom = hoursFrom;
    }

    public void setHoursTo(String hoursTo) {
        this.hoursTo = hoursTo;
    }

    public void setModernStyle(String modernStyle) {
        this.modernStyle = modernStyle;
    }

    public void setQuietHours(String quietHours) {
        this.quietHours = quietHours;
    }

    public void setShowGallon(String showGallon) {
        this.showGallon = showGallon;
    }

    public void setShowHcf(String showHcf) {
        this.showHcf = showHcf;
    }

    public void setDefaultLanguageCode(String defaultLanguageCode) {
        this.defaultLanguageCode = defaultLanguageCode;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setMobilePhoneType(String mobilePhoneType) {
        this.mobilePhoneType = mobilePhoneType;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setPaperless(String paperless) {
        this.paperless = paperless;
    }

    public void setPaymentConfig(String paymentConfig) {
        this.paymentConfig = paymentConfig;
    }

    public void setRecurringPayStatus(String recurringPayStatus) {
        this.recurringPayStatus = recurringPayStatus;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setUserFont(String userFont) {
        this.userFont = userFont;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Unboxes budgetFiftyNotify, so this throws NullPointerException if setBudgetFiftyNotify has not been called.
     */
    public boolean isFiftyPercentEnabled() {
        return budgetFiftyNotify;
    }

    /**
     * getNinetyPercent, getOtherPercent and getSeventyFivePercent return budgetNinetyNotify,
     * budgetOtherNotify and budgetSeventyFiveNotify; the getter names drop the Notify wording used
     * by the setters.
     */
    public String getNinetyPercent() {
        return budgetNinetyNotify;
    }

    public String getOtherPercent() {
        return budgetOtherNotify;
    }

    public String getSeventyFivePercent() {
        return budgetSeventyFiveNotify;
    }

    public String getEmailId() {
        return emailId;
    }

    /**
     * getQuietHoursFrom and getQuietHoursTo read hoursFrom and hoursTo, set by setHoursFrom and
     * setHoursTo; nothing parses them as times or checks that the start comes before the end.
     */
    public String getQuietHoursFrom() {
        return hoursFrom;
    }

    public String getQuietHoursTo() {
        return hoursTo;
    }

    /**
     * Returns quietHours, the value given to setQuietHours; it is independent of hoursFrom and
     * hoursTo, so the flag and the range can disagree.
     */
    public String getQuietHoursFlag() {
        return quietHours;
    }

    public String getDefaultLanguageCode() {
        return defaultLanguageCode;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }
}
