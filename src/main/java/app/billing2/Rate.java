/*
 * Holds one rate tier's pricing as strings with accessors. Usage bounds, charges, tax and dates
 * are not parsed or checked against each other. minUsage above maxUsage, or an end date before the
 * effective date, is stored as is.
 */
package app.billing2;

public class Rate {

    /**
     * Starts as null and has a setter but no getter; readers use the public field.
     */
    public String description ;
    /**
     * The only numeric field. It starts at 0 and has no getter or setter, so it is set and read
     * directly.
     */
    public int tierLevel = 0;
    /**
     * unitRate and the other string fields have no initializer, so their getters return null until
     * set.
     */
    public String unitRate;
    public String season;
    public String maxUsage;
    public String minUsage;
    public String fixedCharge;
    public String surcharge ;
    public String taxRate ;
    public String effectiveDate ;
    public String endDate ;



    public String getEndDate() {
        return endDate;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getUnitRate() {
        return unitRate;
    }

    public String getSeason() {
        return season;
    }

    public String getMaxUsage() {
        return maxUsage;
    }

    public String getMinUsage() {
        return minUsage;
    }

    public String getFixedCharge() {
        return fixedCharge;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public void setUnitRate(String unitRate) {
        this.unitRate = unitRate;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setMaxUsage(String maxUsage) {
        this.maxUsage = maxUsage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMinUsage(String minUsage) {
        this.minUsage = minUsage;
    }

    public void setFixedCharge(String fixedCharge) {
        this.fixedCharge = fixedCharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }
}
