/*
 * Holds year, month number, month name and day as strings, all starting as "". formatMonth is the
 * only method with logic, and the only method that writes monthName.
 */
package app.billing2;

public class MonthDate {
    public String year = "";
    public String month = "";
    public String monthName = "";
    public String day = "";

    public String getMonthName() {
        return monthName;
    }

    public String getYear() {
        return year;
    }

    public void setMonth(String upper) {
        this.month = upper;
    }

    /**
     * Maps exactly "1" to "12" to three-letter names, so "3" gives "Mar"; any other text, such as
     * "03" or "13", is stored unchanged, and null throws NullPointerException. Only monthName is
     * written; month is left untouched.
     */
    public void formatMonth(String monthNum) {
        if (monthNum.equalsIgnoreCase("1")) {
            monthNum = "Jan";
        } else if (monthNum.equalsIgnoreCase("2")) {
            monthNum = "Feb";
        } else if (monthNum.equalsIgnoreCase("3")) {
            monthNum = "Mar";
        } else if (monthNum.equalsIgnoreCase("4")) {
            monthNum = "Apr";
        } else if (monthNum.equalsIgnoreCase("5")) {
            monthNum = "May";
        } else if (monthNum.equalsIgnoreCase("6")) {
            monthNum = "Jun";
        } else if (monthNum.equalsIgnoreCase("7")) {
            monthNum = "Jul";
        } else if (monthNum.equalsIgnoreCase("8")) {
            monthNum = "Aug";
        } else if (monthNum.equalsIgnoreCase("9")) {
            monthNum = "Sep";
        } else if (monthNum.equalsIgnoreCase("10")) {
            monthNum = "Oct";
        } else if (monthNum.equalsIgnoreCase("11")) {
            monthNum = "Nov";
        } else if (monthNum.equalsIgnoreCase("12")) {
            monthNum = "Dec";
        }
        monthName = monthNum;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setDayValue(String day) {
        this.day = day;
    }
}
