/*
 * Holds one billing period's dates, status and invoice reference as strings. setMonth turns a
 * month number into a three-letter name. The public fields can be written directly, which skips
 * that conversion.
 */
package app.billing2;

import app.service.response.ServiceResult;

public class BillDate  extends ServiceResult  {
    /**
     * The fields are public and start as "", so code that assigns month directly stores the raw
     * value with no name conversion.
     */
    public String startDate ="";
    public String endDate =  "";
    public String year = "";
    public String month = "";
    public String paymentStatus = "";
    public String dueDate = "";
    public String invoiceNumber = "";
    public String footnote = "";

    /**
     * Maps the exact strings "1" to "12" to "Jan" to "Dec". For example, "3" is stored as "Mar",
     * while "03", "13" or "Mar" are stored unchanged. A null argument throws NullPointerException
     * at the first equalsIgnoreCase call.
     */
    public void setMonth(String month) {
        if (month.equalsIgnoreCase("1")) {
            month = "Jan";
        } else if (month.equalsIgnoreCase("2"))  {
            month = "Feb";
        }else if (month.equalsIgnoreCase("3"))  {
            month= "Mar";
        }else if (month.equalsIgnoreCase("4"))  {
            month = "Apr";
        }else if (month.equalsIgnoreCase("5"))  {
            month = "May";
        }else  if (month.equalsIgnoreCase("6"))  {
            month = "Jun";
        }else  if (month.equalsIgnoreCase("7"))  {
            month = "Jul";
        }else if (month.equalsIgnoreCase("8"))  {
            month = "Aug";
        }else if (month.equalsIgnoreCase("9"))  {
            month = "Sep";
        }else if (month.equalsIgnoreCase("10"))  {
            month = "Oct";
        }else  if (month.equalsIgnoreCase("11"))  {
            month = "Nov";
        }else if (month.equalsIgnoreCase("12"))  {
            month = "Dec";
        }


        // Assigns the possibly replaced local value, so unmatched input falls through unchanged.
        this.month = month;

    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getFootnote() {
        return footnote;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
