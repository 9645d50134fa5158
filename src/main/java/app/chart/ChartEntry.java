/*
 * Holds one point of a chart series: date, month and year parts, an amount, and a value, label and
 * color code. Only setMonth transforms its input, and every other setter stores its argument
 * unchanged.
 */
package app.chart;

public class ChartEntry {
    /**
     * These four fields are public and can be written directly, which bypasses the number-to-name
     * mapping in setMonth.
     */
    public String date = "";
    public String month = "";
    public String year = "";
    public String amount = "";
    /**
     * Unlike the other text fields, value has no default and stays null until setValue is called.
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
     * Turns a month number from "1" to "12" into its three-letter English name, so "3" becomes
     * "Mar". Any other text, including "03" or "Mar" itself, is stored as given, because only
     * exact matches are replaced.
     */
    public void setMonth(String monthText) {
        if (monthText.equalsIgnoreCase("1")) {
            monthText = "Jan";
        } else if (monthText.equalsIgnoreCase("2")) {
            monthText = "Feb";
        } else if (monthText.equalsIgnoreCase("3")) {
            monthText = "Mar";
        } else if (monthText.equalsIgnoreCase("4")) {
            monthText = "Apr";
        } else if (monthText.equalsIgnoreCase("5")) {
            monthText = "May";
        } else if (monthText.equalsIgnoreCase("6")) {
            monthText = "Jun";
        } else if (monthText.equalsIgnoreCase("7")) {
            monthText = "Jul";
        } else if (monthText.equalsIgnoreCase("8")) {
            monthText = "Aug";
        } else if (monthText.equalsIgnoreCase("9")) {
            monthText = "Sep";
        } else if (monthText.equalsIgnoreCase("10")) {
            monthText = "Oct";
        } else if (monthText.equalsIgnoreCase("11")) {
            monthText = "Nov";
        } else if (monthText.equalsIgnoreCase("12")) {
            monthText = "Dec";
        }
        month = monthText;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
