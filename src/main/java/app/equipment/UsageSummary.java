/*
 * Holds a usage summary for one period, on top of ServiceResult: start and end dates, a period
 * label, peak, average and total values as text, and two lists of UsageDetail rows.
 */
package app.equipment;

import app.service.response.ServiceResult;

import java.util.ArrayList;

public class UsageSummary extends ServiceResult {

        /**
         * Every field is null until its setter runs, so display code must handle missing dates and
         * values.
         */
        private String startDate;
        private String endDate;
        private String periodLabel;
        private String peakValue;
        private String averageValue;
        private String totalValue;
    /**
     * records and alternateRecords are separate lists with no link kept between them. The setters
     * store the given lists themselves, so later changes to a list show through the getters.
     */
    private ArrayList<UsageDetail> records;
    private ArrayList<UsageDetail> alternateRecords;

    public void setRecords(ArrayList<UsageDetail> records) {
        this.records = records;
    }

        public void setPeakValue(String peakValue) {
            this.peakValue = peakValue;
        }

        public void setAverageValue(String averageValue) {
            this.averageValue = averageValue;
        }

        public void setPeriodLabel(String periodLabel) {
            this.periodLabel = periodLabel;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

    public ArrayList<UsageDetail> getAlternateRecords() {
        return alternateRecords;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public ArrayList<UsageDetail> getRecords() {
            return records;
        }

        public String getPeakValue() {
            return peakValue;
        }

        public String getAverageValue() {
            return averageValue;
        }

        public String getPeriodLabel() {
            return periodLabel;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getStartDate() {
            return startDate;
        }

    public void setAlternateRecords(ArrayList<UsageDetail> alternateRecords) {
        this.alternateRecords = alternateRecords;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }
}
