package app.model;

/**
 * A flat record of bill fields. The strings default to "" and count defaults to 0. The extra,
 * notes and remarks fields have no getter here; extra can only be set.
 */
public class BillRecord {
    public String name = "";
    /**
     * This is the only numeric field. Amounts, totals and readings are kept as text and are never
     * parsed here.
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

    public void setProvider(String str) {
        this.provider = str;
    }

    public void setDate(String str) {
        this.date = str;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setMonth(String str) {
        this.month = str;
    }

    public void setRegion(String str) {
        this.region = str;
    }

    public void setDueDate(String str) {
        this.dueDate = str;
    }

    public void setTotal(String str) {
        this.total = str;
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

    public void setName(String str) {
        this.name = str;
    }

    public void setCount(int i10) {
        this.count = i10;
    }

    public void setCurrent(String str) {
        this.current = str;
    }

    public void setPrevious(String str) {
        this.previous = str;
    }

    public void setPeriod(String str) {
        this.period = str;
    }

    public void setReading(String str) {
        this.reading = str;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public void setUnits(String str) {
        this.units = str;
    }

    public void setExtra(String str) {
        this.extra = str;
    }

    public void setAmount(String str) {
        this.amount = str;
    }
}
