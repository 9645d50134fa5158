/*
 * Holds one billing entry as public fields: a numeric count and string fields that start as "".
 * Most fields have a matching getter and setter. extra has only a setter, and notes and remarks
 * have neither, so they can be reached only through the public field.
 */
package app.model;

public class BillRecord {
    public String name = "";
    /**
     * This is the only numeric field, and it defaults to 0 rather than "".
     */
    public int count = 0;
    public String label = "";
    public String type = "";
    public String month = "";
    public String amount = "";
    public String dueDate = "";
    public String date = "";
    public String provider = "";
    public String reading = "";
    public String previous = "";
    public String current = "";
    public String units = "";
    public String extra = "";
    public String total = "";
    public String period = "";
    public String notes = "";
    public String remarks = "";
    public String region = "";

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }

    public String getCurrent() {
        return this.current;
    }

    public String getPrevious() {
        return this.previous;
    }

    public String getPeriod() {
        return this.period;
    }

    public String getReading() {
        return this.reading;
    }

    public String getLabel() {
        return this.label;
    }

    public String getUnits() {
        return this.units;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getDate() {
        return this.date;
    }

    public String getType() {
        return this.type;
    }

    public String getMonth() {
        return this.month;
    }

    public String getRegion() {
        return this.region;
    }

    public String getDueDate() {
        return this.dueDate;
    }

    public String getTotal() {
        return this.total;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * Stores the value only; no getter exists, so code that needs it must read the public field
     * extra.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
