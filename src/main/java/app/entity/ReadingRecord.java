/*
 * Holds one meter reading with its period, tariff, rate and cost as strings, and is also used for
 * payment locations, whose data goes into some of the same fields. Every field starts as "" rather
 * than null, so a getter returns "" until its value is set. Several accessors read or write a
 * field other than the one that shares their name, so trace a value through the setter and getter
 * actually called rather than through the name.
 */
package app.entity;

import app.service.response.ServiceResult;

public class ReadingRecord extends ServiceResult {
    /**
     * Public, and written by setPaylocationId rather than setMeterId; getMeterId and
     * getPaymentLocationId both read it.
     */
    public String meterId = "";
    private String readingDate = "";
    private String readingValue = "";
    private String readingUnit = "";
    private String readingType = "";
    private String readingSource = "";
    private String readingStatus = "";
    private String readingNote = "";
    private String serviceType = "";
    private String servicePoint = "";
    private String startDate = "";
    private String endDate = "";
    private String periodLabel = "";
    private String periodCode = "";
    private String tariff = "";
    private String rate = "";
    private String cost = "";
    private String total = "";

    public String getTariff() {
        return tariff;
    }

    public String getPeriodCode() {
        return periodCode;
    }

    public String getRate() {
        return rate;
    }

    public String getCost() {
        return cost;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTotal() {
        return total;
    }

    public String getPeriodLabel() {
        return periodLabel;
    }

    public String getServiceType() { return serviceType; }

    /**
     * Stores into meterIdValue, which getMeterIdValue returns, so setMeterId("M1") leaves
     * getMeterId() at "".
     */
    public void setMeterId(String meterId) { this.meterIdValue = meterId; }
    public void setReadingDate(String readingDate) { this.readingDate = readingDate; }
    public void setReadingSource(String readingSource) { this.readingSource = readingSource; }
    public void setReadingNote(String readingNote) { this.readingNote = readingNote; }
    public void setReadingType(String readingType) { this.readingType = readingType; }
    public void setReadingStatus(String readingStatus) { this.readingStatus = readingStatus; }
    public void setReadingUnit(String readingUnit) { this.readingUnit = readingUnit; }
    public void setReadingValue(String readingValue) { this.readingValue = readingValue; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public void setServicePoint(String servicePoint) { this.servicePoint = servicePoint; }
    public void setTariff(String tariff) { this.tariff = tariff; }
    public void setPeriodCode(String periodCode) {
        this.periodCode = periodCode;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setPeriodLabel(String periodLabel) {
        this.periodLabel = periodLabel;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getMeterId() { return meterId; }

    public String getReadingValue() { return readingValue; }
    public String getReadingDate() { return readingDate; }
    public String getReadingUnit() { return readingUnit; }
    public String getReadingType() { return readingType; }
    public String getReadingSource() { return readingSource; }
    public String getReadingStatus() { return readingStatus; }
    public String getReadingNote() { return readingNote; }
    public String getEndDate() { return endDate; }
    public String getServicePoint() { return servicePoint; }

    // Address1 of a payment location; meterId holds its PayLocationId (see PaymentLocationDaoImpl).
    private String meterIdValue = "";

    public void setPaylocationId(String paylocationId) { this.meterId = paylocationId; }
    public String getPaymentLocationId() { return meterId; }
    /** A payment location's CA number: GetPaymentLocation's answer carries none, so it stays "". */
    private String caNumber = "";
    public String getCaNumber() { return caNumber; }
    public String getMeterIdValue() { return meterIdValue; }
    /**
     * The getters below read these fields: getReadingStatusValue reads readingUnit,
     * getReadingValueValue reads readingDate, getReadingSourceValue reads readingStatus,
     * getReadingDateValue reads readingSource, and getReadingUnitValue reads readingNote.
     * getReadingTypeValue, getReadingNoteValue, getEndDateValue and getServicePointValue read
     * their namesakes.
     */
    public String getReadingStatusValue() { return readingUnit; }
    public String getReadingValueValue() { return readingDate; }
    public String getReadingSourceValue() { return readingStatus; }
    public String getReadingTypeValue() { return readingType; }
    public String getReadingDateValue() { return readingSource; }
    public String getReadingUnitValue() { return readingNote; }
    public String getReadingNoteValue() { return readingNote; }
    /**
     * These second-name setters write the same fields as the plain ones: serviceType, tariff,
     * cost, rate and total. setTotalCost writes periodLabel, so getPeriodLabel returns what
     * setTotalCost stored.
     */
    public void setServiceTypeValue(String serviceType) { this.serviceType = serviceType; }
    public void setTariffCode(String tariff) { this.tariff = tariff; }
    public String getEndDateValue() { return endDate; }
    public String getServicePointValue() { return servicePoint; }
    public void setCostValue(String cost) { this.cost = cost; }
    public void setRateValue(String rate) { this.rate = rate; }
    public void setTotalCost(String periodLabel) { this.periodLabel = periodLabel; }
    public void setTotalValue(String total) { this.total = total; }
}
