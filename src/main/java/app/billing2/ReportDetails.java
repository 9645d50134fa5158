package app.billing2;

import app.service.response.ServiceResult;

/**
 * Result holder with no defaults: every field starts null, including the boxed Boolean field17.
 * The account settings sit in field13 (FullName) to field38 (MobilePhoneType) in the order the
 * settings parser sets them.
 */
public class ReportDetails extends ServiceResult {
    public String field20;
    public String field18;
    public String field29;
    public String field30;
    public String field36;
    public String field34;
    public String field27;
    public String field25;
    public String field22;
    public String field16;
    /**
     * A boxed Boolean that stays null until setBudgetFiftyNotify is called.
     */
    public Boolean field17;
    public String field24;
    public String field14;
    public String field26;
    public String field31;
    public String field28;
    public String field23;
    public String field32;
    public String field35;
    public String field37;
    public String field19;
    public String field15;
    public String field33;
    public String field13;
    public String field38;
    public String field21;

    public String getType() {
        return field38;
    }

    /**
     * The primitive argument is boxed, so after this call field17 is never null.
     */
    public void setBudgetFiftyNotify(boolean field17) {
        this.field17 = field17;
    }

    public void setBudgetNinetyNotify(String field19) {
        this.field19 = field19;
    }

    public void setBudgetOtherNotify(String field20) {
        this.field20 = field20;
    }

    public void setBudgetSeventyFiveNotify(String field18) {
        this.field18 = field18;
    }

    public void setDashboardOption(String field28) {
        this.field28 = field28;
    }

    public void setEmailId(String field15) {
        this.field15 = field15;
    }

    public void setEmailNotify(String field16) {
        this.field16 = field16;
    }

    public void setFullName(String field13) {
        this.field13 = field13;
    }

    public void setGraphMode(String field30) {
        this.field30 = field30;
    }

    public void setHomePhone(String field14) {
        this.field14 = field14;
    }

    public void setHoursFrom(String field22) {
        this.field22 = field22;
    }

    public void setHoursTo(String field23) {
        this.field23 = field23;
    }

    public void setModernStyle(String field35) {
        this.field35 = field35;
    }

    public void setQuietHours(String field29) {
        this.field29 = field29;
    }

    public void setShowGallon(String field31) {
        this.field31 = field31;
    }

    public void setShowHcf(String field32) {
        this.field32 = field32;
    }

    public void setDefaultLanguageCode(String field26) {
        this.field26 = field26;
    }

    public void setMobilePhone(String field34) {
        this.field34 = field34;
    }

    public void setMobilePhoneType(String field38) {
        this.field38 = field38;
    }

    public void setOffset(String field37) {
        this.field37 = field37;
    }

    public void setPaperless(String field24) {
        this.field24 = field24;
    }

    public void setPaymentConfig(String field21) {
        this.field21 = field21;
    }

    public void setRecurringPayStatus(String field25) {
        this.field25 = field25;
    }

    public void setTimeZoneId(String field36) {
        this.field36 = field36;
    }

    public void setUserFont(String field27) {
        this.field27 = field27;
    }

    public void setZipCode(String field33) {
        this.field33 = field33;
    }

    /**
     * Unboxes field17, so this throws NullPointerException if setBudgetFiftyNotify has not been called.
     */
    public boolean isFiftyPercentEnabled() {
        return field17;
    }

    public String getNinetyPercent() {
        return field19;
    }

    public String getOtherPercent() {
        return field20;
    }

    public String getSeventyFivePercent() {
        return field18;
    }

    public String getStatus() {
        return field15;
    }

    public String getQuietHoursFrom() {
        return field22;
    }

    public String getQuietHoursTo() {
        return field23;
    }

    public String getQuietHoursFlag() {
        return field29;
    }

    public String getDefaultLanguageCode() {
        return field26;
    }

    public String getModule() {
        return field34;
    }
}
