package app.entity;

import app.service.response.ServiceResult;

/**
 * Usage and reading record; the public string fields start empty rather than null, while the
 * private ones without an initializer start null.
 */
public class UsageReport extends ServiceResult {
    private String readingValue;
    private String readingTime;
    private String readingType;
    private String readingSource;
    private String readingStatus;
    private String readingNote;
    private String meterCode;
    private String unitCode;
    private String meterSerial;
    private String meterType;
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

    /**
     * Starts empty, so getReadingCategory returns "" rather than null when never set.
     */
    private String readingCategory= "";
    public String comments = "";
    public String notes = "";
    public String currentReading = "";
    public String previousReading = "";
    /**
     * Only set here; no getter returns it.
     */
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
    public String commentText="";
    private String readingRemark= "";
    /**
     * Starts as "1" and has no accessor, so callers read or set it directly.
     */
    public String schemaVersion="1";
    private String readingFlag="";
    private String usageNoteText="";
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

    public void setUsageDate(String usageDate) {
        this.usageDate = usageDate;
    }

    public String getUsageStatus() {
        return usageStatus;
    }

    /**
     * Stores into usageValue; getUsageAmount reads the same field.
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
     * Reads commentText, filled by setCommentText; setComments writes the separate comments field.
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
     * Reads noteText, filled by setNoteText; setNotes writes the public notes field, which this
     * getter never returns.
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
     * Returns the comments field, not a count; it holds whatever setComments stored.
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
     * Declared after the accessors that use them; fields are initialised before any method runs,
     * so the order has no effect.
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
    /**
     * Defaults to false until setFlagged is called.
     */
    private  boolean flagged;

}
