/*
 * Keeps an account's meter readings and turns up to six of them into chart data. setReadings sorts
 * the list by reading timestamp, newest first, and getRecentReadings takes the first six in the
 * current order. buildChart re-sorts the same list in place by billing-period start, which changes
 * what getRecentReadings returns afterwards. It then sums the first six readings, derives the
 * average, maximum and minimum, and converts each reading with MeterReading.toUsageData.
 */
package app.equipment;

import android.text.TextUtils;

import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UsageHistory {
    private String accountId = "";
    private ArrayList<MeterReading> readings = new ArrayList<>();

    private static int compareByReadingDate(MeterReading left, MeterReading right){
        return right.getReadingDate().compareTo(left.getReadingDate());
    }

    /** The answer's statusCode as text ("200" on success); the parser sets it before it checks the code. */
    private String status = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<MeterReading> getReadings() {
        return readings;
    }

    /**
     * Returns a new list of at most six readings: fewer when the list is shorter, and empty when
     * it is empty.
     */
    public List<MeterReading> getRecentReadings(){
        ArrayList<MeterReading> subList = new ArrayList<>();

        for(int i = 0; i<readings.size() && i < 6; i++){
            subList.add(readings.get(i));
        }

        return subList;
    }

    public ChartConfig buildChart(boolean isBillAmount){
        ChartConfig chart = new ChartConfig();
        ArrayList<UsageData> usageDataList = new ArrayList<>();

        double maxConsumption = 0, minConsumption = 0, averageConsumption = 0, maxNetAmount = 0, minNetAmount = 0, averageNetAmount = 0;

        if(readings != null && readings.size() > 0)
        {
            Collections.sort(readings, new Comparator<MeterReading>() {
                @Override
                public int compare(MeterReading lhs, MeterReading rhs) {
                    // Compares the start dates as text, descending. This follows date order only
                    // when every value has one fixed-width format.
                    return rhs.getBillingPeriodFromDate().compareTo(lhs.getBillingPeriodFromDate());
                }
            });

            double netAmountTotal = 0, consumptionTotal = 0;

            for(int i = 0; i<readings.size() && i < 6; i++){
                MeterReading reading = readings.get(i);

                double consumptionVal = SCMUtils.parseDoubleOrZero(reading.getConsumption());
                double amountVal = SCMUtils.parseDoubleOrZero(reading.getNetAmount());

                consumptionTotal += consumptionVal;
                netAmountTotal += amountVal;

                if(consumptionVal > maxConsumption)
                    maxConsumption = consumptionVal;

                // A minimum of zero counts as not yet set and is replaced by the next value, so
                // consumptions 0, 5, 3 give a minimum of 3.
                if(consumptionVal < minConsumption || minConsumption == 0)
                    minConsumption = consumptionVal;

                if(amountVal > maxNetAmount)
                    maxNetAmount = amountVal;

                if(amountVal < minNetAmount || minNetAmount == 0)
                    minNetAmount = amountVal;
            }


            // Divides by the number of readings actually summed. Four readings totalling 200 give
            // an average of 50, and with nine readings only the first six count.
            double divisor = readings.size() > 6 ? 6 : readings.size();
            averageConsumption = consumptionTotal / divisor;
            averageNetAmount = netAmountTotal / divisor;

            for(int i = 0; i<readings.size() && i < 6; i++){
                MeterReading reading = readings.get(i);
                // Fixed fallback dates when the scheduled meter dates are missing
                chart.subtitle = TextUtils.isEmpty(reading.getScheduledMeterFromDate()) ? "20000101" : reading.getScheduledMeterFromDate();
                chart.caption = TextUtils.isEmpty(reading.getScheduledMeterToDate()) ? "20190101" : reading.getScheduledMeterToDate();

                // The average passed is always the consumption average, even for bill charts. The
                // config's highlight color marks rows at or below the limit and its warning color
                // marks rows above it.
                usageDataList.add(reading.toUsageData(isBillAmount, averageConsumption, chart.getHighlightColor(), chart.getWarningColor()));
            }
        }

        if(usageDataList.size() > 0) {
            // Rows were built newest billing period first. Reversing puts the oldest first, so the
            // subtitle gets the oldest row's billStart and the caption gets the newest row's
            // endDate.
            Collections.reverse(usageDataList);
            chart.setSubtitle(usageDataList.get(0).billStart);
            chart.setCaption(usageDataList.get(usageDataList.size() - 1).endDate);
        }

        // Figures are stored as double text, so with no readings all three read "0.0".
        chart.setTitleText(String.valueOf(isBillAmount ? averageNetAmount : averageConsumption));
        chart.setRemarkText(String.valueOf(isBillAmount ? maxNetAmount : maxConsumption));
        chart.setPeakLabel(String.valueOf(isBillAmount ? minNetAmount : minConsumption));
        chart.setUsageList(usageDataList);

        return chart;
    }

    public void setReadings(ArrayList<MeterReading> readings) {
        this.readings = readings;
        // Sorts the given list itself, so the caller's list is reordered too.
        Collections.sort(this.readings, (left, right) -> compareByReadingDate(left, right));
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
