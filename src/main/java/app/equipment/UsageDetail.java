/*
 * Holds one detail row of usage as text: a day, a reading value, consumption, cost and rate, on
 * top of a ServiceResult.
 */
package app.equipment;

import app.service.response.ServiceResult;

public class UsageDetail extends ServiceResult {
    /**
     * None of these fields has a default, so each getter returns null until its setter is called.
     * Values are kept as text, and parsing is left to the reader.
     */
    private String day;
    private String readingValue;
    private String consumption;
    private String cost;
    private String rate;

    public String getRate() {
        return rate;
    }

    public String getReadingValue() {
        return readingValue;
    }

    public String getConsumption() {
        return consumption;
    }

    public String getCost() {
        return cost;
    }

    public String getDay() {
        return day;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setReadingValue(String readingValue) {
        this.readingValue = readingValue;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
