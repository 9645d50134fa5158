/*
 * Maps one meter-reading record from JSON through Gson's Expose and SerializedName annotations,
 * keeping every field as text. getReadingDate turns the reading timestamp into a Date, which
 * UsageHistory uses to order readings. toUsageData converts the record into a UsageData chart row
 * and picks its color by comparing consumption either with a fixed threshold or with a given
 * average. The two static fields are shared by all instances.
 */
package app.equipment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MeterReading {
    @Expose
    @SerializedName("device")
    private String device;
    @Expose
    @SerializedName("contract")
    private String contract;
    @Expose
    @SerializedName("contractAccount")
    private String contractAccount;
    @Expose
    @SerializedName("billingPeriodToDate")
    private String billingPeriodToDate;
    @Expose
    @SerializedName("billingPeriodFromDate")
    private String billingPeriodFromDate;
    /**
     * The JSON key ends in "ID" while the field ends in "Id". The SerializedName annotation, not
     * the field name, decides the mapping.
     */
    @Expose
    @SerializedName("meterReadingResultID")
    private String meterReadingResultId;
    @Expose
    @SerializedName("readingResult")
    private String readingResult;
    @Expose
    @SerializedName("readingDateTime")
    private String readingDateTime;
    @Expose
    @SerializedName("scheduledMeterFromDate")
    private String scheduledMeterFromDate;
    @Expose
    @SerializedName("scheduledMeterToDate")
    private String scheduledMeterToDate;
    @Expose
    @SerializedName("readingUnit")
    private String readingUnit;
    @Expose
    @SerializedName("consumption")
    private String consumption;
    @Expose
    @SerializedName("billType")
    private String billType;
    @Expose
    @SerializedName("postingPeriod")
    private String postingPeriod;
    @Expose
    @SerializedName("meterReadingReason")
    private String meterReadingReason;
    @Expose
    @SerializedName("meterReadingReasonText")
    private String meterReadingReasonText;
    @Expose
    @SerializedName("netAmount")
    private String netAmount;
    @Expose
    @SerializedName("installationType")
    private String installationType;
    @Expose
    @SerializedName("postalCode")
    private String postalCode;
    @Expose
    @SerializedName("outsortingInvoicing")
    private String outsortingInvoicing;

    @Expose
    @SerializedName("billingQuantity")
    private String billingQuantity;
    @Expose
    @SerializedName("installation")
    private String installation;

    /**
     * Static and public, so a change applies to every instance. It is used only when the stored
     * setting code is 1.
     */
    public static int lowUsageThreshold = 50;
    /**
     * Pattern for readingDateTime, parsed with the device's default locale and shared by all
     * instances.
     */
    public static String dateTimePattern = "yyyy-MM-dd'T'HH:mm:ss";

    public String getBillingPeriodFromDate() {
        return billingPeriodFromDate;
    }

    public String getConsumption() {
        return consumption;
    }

    public String getMeterReadingReasonText() {
        return meterReadingReasonText;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public Date getReadingDate() {
        try{
            // A new formatter is created on each call, so no formatter instance is shared between
            // calls.
            SimpleDateFormat format = new SimpleDateFormat(dateTimePattern, Locale.getDefault());
            return format.parse(getReadingDateTime());
        }catch (Exception ex)
        {
            // Any failure, such as a missing or unparsable timestamp, yields the current time.
            // Such a reading then sorts ahead of readings dated in the past.
            return new Date();
        }
    }

    public String getReadingDateTime() {
        return readingDateTime;
    }

    public String getReadingResult() {
        return readingResult;
    }

    public String getScheduledMeterFromDate() {
        return scheduledMeterFromDate;
    }

    public String getScheduledMeterToDate() {
        return scheduledMeterToDate;
    }

    public UsageData toUsageData(boolean isBillAmount, double average, String belowAverageColor, String aboveAverageColor)
    {
        UsageData usageData = new UsageData();
        // readingDate takes the text to plot: netAmount for bill charts and consumption otherwise,
        // with null replaced by an empty string.
        usageData.readingDate = (isBillAmount) ? ((netAmount == null ) ? "" : netAmount) :  ((consumption == null ) ? "" : consumption);
        usageData.startDate = (readingDateTime == null) ? "" : readingDateTime;
        // endDate and billStart copy the billing period as is and may stay null, unlike the two
        // fields above.
        usageData.endDate = this.billingPeriodToDate;
        usageData.billStart =  this.billingPeriodFromDate;

        // The color test uses consumption whichever value is plotted. With setting code 1 the
        // limit is lowUsageThreshold, so consumption "50" gets belowAverageColor and "51" gets
        // aboveAverageColor.
        if(SCMUtils.getStoredSettingCode() == 1) {
            usageData.setAverageReading(SCMUtils.parseDoubleOrZero(this.consumption) <= lowUsageThreshold ? belowAverageColor : aboveAverageColor);
        }
        else
        {
            LogUtils.error("Usage", "Consumption:" + SCMUtils.parseDoubleOrZero(this.consumption) + ", Average: " + average);
            // Otherwise the limit is the caller's average. With an average of 120.0, consumption
            // "120" is at or below it and gets belowAverageColor.
            usageData.setAverageReading(SCMUtils.parseDoubleOrZero(this.consumption) <= (average) ? belowAverageColor : aboveAverageColor);
        }

        return usageData;
    }
}
