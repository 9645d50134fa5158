/*
 * Holds one row of a usage chart as text: the plotted value, its dates, month, unit, comparison
 * fields and a color. MeterReading.toUsageData fills it, and UsageHistory.buildChart reads
 * billStart and endDate from it. classifyPeriod derives a half-month code from those same two
 * dates. setMonth maps month numbers to names as it stores them.
 */
package app.equipment;

import app.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UsageData {

    /**
     * readingDate holds the plotted amount or consumption text, and averageReading holds the row's
     * color string, as toUsageData sets them. Every field starts empty, not null.
     */
    String month = "", billingYear = "", meterNumber = "", endDate = "", startDate = "",
            readingDate = "", peakReading = "", averageReading = "", totalUsage = "", deviceId = "",
            billStart = "", billEnd = "";
    String unitOfMeasure = "", comparisonDate = "", comparisonNote = "", comparisonValue = "";
    /** The row's SeasonName: the x label of a seasonal ("S") chart. */
    String seasonName = "";

    // For periods of at most 16 days: "#1" if the period ends in the first half of the month, "#2" otherwise; else empty.
    public String classifyPeriod(String sPattern1) {
        String mCode = "";
        // Parsed with the English locale so that month or weekday names in the pattern match
        // whatever the device language.
        SimpleDateFormat formatter = new SimpleDateFormat(sPattern1, Locale.ENGLISH);
        try {
            Date bsDate = formatter.parse(getBillStart());
            Date edDate = formatter.parse(getEndDate());
            // Milliseconds are converted to whole days, truncated toward zero. A start after the
            // end gives a negative span, which still counts as at most 16.
            long daySpace = (edDate.getTime() - bsDate.getTime()) / 1000 / 60 / 60 / 24;
            // A 14-day period ending on day 20 gives "#2", one ending on day 10 gives "#1", and a
            // 30-day period gives an empty string.
            if (daySpace <= 16) {
                // Calendar uses the default time zone, as the formatter does, so the day of month
                // agrees with the parsed text.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(edDate.getTime());
                mCode = "#1";
                if (calendar.get(Calendar.DAY_OF_MONTH) > 16)
                    mCode = "#2";
            }
        } catch (ParseException e) {
            // A parse failure is logged and leaves the code empty, so the caller gets "" rather
            // than an exception.
            LogUtils.error("UsageData", ""+e.getLocalizedMessage());
        }
        return mCode;
    }

    public String getBillStart() {
        return billStart;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getComparisonDate() {
        return comparisonDate;
    }

    public String getComparisonNote() {
        return comparisonNote;
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public String getMonth() {
        return month;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public String getAverageReading() {
        return averageReading;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getReadingDate() {
        return readingDate;
    }

    public String getTotalUsage() {
        return totalUsage;
    }

    public void setBillEnd(String mBillEnd) {
        billEnd = mBillEnd;
    }

    public void setMeterNumber(String mStartDate) {
        this.startDate = mStartDate;
    }

    public void setDeviceId(String mDeviceId) {
        this.deviceId = mDeviceId;
    }

    public void setPeakReading(String mPeakReading) {
        this.peakReading = mPeakReading;
    }

    public void setComparisonDate(String comparisonDate) {
        this.comparisonDate = comparisonDate;
    }

    public void setComparisonNote(String comparisonNote) {
        this.comparisonNote = comparisonNote;
    }

    public void setComparisonValue(String comparisonValue) {
        this.comparisonValue = comparisonValue;
    }

    public void setStartDate(String mMeterNumber) {
        this.meterNumber = mMeterNumber;
    }

    /**
     * Maps "1" to "12" to three-letter English names, so "12" becomes "Dec". Anything else, "01"
     * included, is stored unchanged.
     */
    public void setMonth(String s) {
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
        this.month = s;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    /**
     * toUsageData passes a color string here, not a number.
     */
    public void setAverageReading(String averageReading) {
        this.averageReading = averageReading;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Receives the plotted amount or consumption text from toUsageData, whatever the name says.
     */
    public void setReadingDate(String readingDate) {
        this.readingDate = readingDate;
    }

    public void setTotalUsage(String totalUsage) {
        this.totalUsage = totalUsage;
    }

    public void setBillingYear(String billingYear) {
        this.billingYear = billingYear;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }
}
