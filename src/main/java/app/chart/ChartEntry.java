package app.chart;

/**
 * One chart point; date, month, year and amount are public, but value, label and colorCode go
 * through accessors.
 */
public class ChartEntry {
    public String date = "";
    public String month = "";
    public String year = "";
    public String amount = "";
    /**
     * Unlike the other fields, value has no initial string and stays null until set.
     */
    private String value;
    private String label = "";
    private String colorCode = "";

    public String getColorCode() {
        return colorCode;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getAmount() {
        return amount;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Maps "1".."12" to a three-letter English month name, e.g. "3" becomes "Mar"; any other text,
     * "03" included, is stored unchanged.
     */
    public void setMonth(String s) {
        // A null argument throws NullPointerException here, before month is assigned.
        if (s.equalsIgnoreCase("1")) {
            s = "Jan";
        } else if (s.equalsIgnoreCase("2")) {
            s = "Feb";
        } else if (s.equalsIgnoreCase("3")) {
            s = "Mar";
        } else if (s.equalsIgnoreCase("4")) {
            s = "Apr";
        } else if (s.equalsIgnoreCase("5")) {
            s = "May";
        } else if (s.equalsIgnoreCase("6")) {
            s = "Jun";
        } else if (s.equalsIgnoreCase("7")) {
            s = "Jul";
        } else if (s.equalsIgnoreCase("8")) {
            s = "Aug";
        } else if (s.equalsIgnoreCase("9")) {
            s = "Sep";
        } else if (s.equalsIgnoreCase("10")) {
            s = "Oct";
        } else if (s.equalsIgnoreCase("11")) {
            s = "Nov";
        } else if (s.equalsIgnoreCase("12")) {
            s = "Dec";
        }
        month = s;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
