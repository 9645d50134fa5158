/*
 * Holds a meter's readings and status as a service result. The integer readings start at 0, active
 * starts as true, and flagged starts as false.
 */
package app.billing2;

import app.service.response.ServiceResult;

public class UsageMeter extends ServiceResult {

    /**
     * Has a setter but no getter; readers use the public field.
     */
    public int baseline = 0;
    public int currentReading = 0;
    /**
     * Defaults to true and has no setter, so changing it means assigning the public field.
     */
    public boolean active = true;
    public int usageCount = 0;
    public String meterType = "";
    /**
     * The only private field; it is changed through setFlagged and read through isFlagged.
     */
    private boolean flagged = false;

    public int getCurrentReading() {
        return currentReading;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public String getMeterType() {
        return meterType;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Stores the reading as given; nothing compares it with baseline or checks for negative
     * values.
     */
    public void setCurrentReading(int currentReading) {
        this.currentReading = currentReading;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }
}
