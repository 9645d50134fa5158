/*
 * Carries what one usage chart needs to draw and label itself: display texts, axis and unit
 * labels, color strings, a line width, dates for the summary values and the list of UsageData rows
 * to plot. UsageHistory.buildChart creates one and fills its texts and usage list. It also reads
 * the highlight and warning colors to tint each row, so those two defaults decide the bar colors
 * unless they are changed before use. Every accessor is a plain read or write with no checks.
 */
package app.equipment;

import java.util.ArrayList;

public class ChartConfig {
    /**
     * buildChart reuses these text fields for numbers. titleText receives the average and
     * remarkText the maximum, each as double text such as "50.0". subtitle receives the earliest
     * billing start and caption the latest period end.
     */
    String titleText = "", remarkText = "", subtitle = "", caption = "", xAxisLabel = "", yAxisLabel = "", unitLabel = "", startDateLabel = "";
    /**
     * peakLabel receives the minimum from buildChart, not a peak. The line, grid and later color
     * fields default to "#000000".
     */
    String endDateLabel = "", averageLabel = "", peakLabel = "", lineColor = "#000000", gridColor = "#000000", footerText = "", footnote = "";
    /**
     * barColor and highlightColor share one default. buildChart passes highlightColor as the color
     * for rows whose consumption is at or below the comparison value.
     */
    String axisColor = "#000000", textColor = "#000000", labelColor = "#000000", barTextColor = "#000000", barColor = "#ff1da130", highlightColor = "#ff1da130";
    /**
     * warningColor is the color buildChart gives rows whose consumption is above the comparison
     * value.
     */
    String warningColor = "#ff0000", tooltipColor = "#000000", backgroundColor = "#000000", legendTitle = "", headerText = "";
    /**
     * Line width defaults to 2 and is stored unchecked.
     */
    int lineWidth = 2;
    /**
     * Stays null until setUsageList is called. buildChart always sets it, to an empty list when
     * there are no readings.
     */
    ArrayList<UsageData> usageList;

    public String getHeaderText() {
        return headerText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public void setXAxisLabel(String as) {
        xAxisLabel = as;
    }

    public void setLegendTitle(String legendTitle) {
        this.legendTitle = legendTitle;
    }

    public void setStartDateLabel(String startDateLabel) {
        this.startDateLabel = startDateLabel;
    }

    public void setAxisColor(String axisColor) {
        this.axisColor = axisColor;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setWarningColor(String warningColor) {
        this.warningColor = warningColor;
    }

    public void setRemarkText(String remarkText) {
        this.remarkText = remarkText;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }


    public void setAverageLabel(String averageLabel) {
        this.averageLabel = averageLabel;
    }

    public void setBarTextColor(String barTextColor) {
        this.barTextColor = barTextColor;
    }

    public void setBarColor(String barColor) {
        this.barColor = barColor;
    }

    public void setPeakLabel(String peakLabel) {
        this.peakLabel = peakLabel;
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setEndDateLabel(String endDateLabel) {
        this.endDateLabel = endDateLabel;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public void setUnitLabel(String Unit) {
        this.unitLabel = Unit;
    }

    public void setGridColor(String gridColor) {
        this.gridColor = gridColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setYAxisLabel(String yAxisLabel) {
        this.yAxisLabel = yAxisLabel;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setLineWidth(int as) {
        lineWidth = as;
    }

    /**
     * Keeps the given list itself, so later changes to that list show through getUsageList.
     */
    public void setUsageList(ArrayList<UsageData> usagelist) {
        this.usageList = usagelist;
    }

    public void setTooltipColor(String tooltipColor) {
        this.tooltipColor = tooltipColor;
    }

    /**
     * After buildChart, this holds the average, formatted by String.valueOf, so a whole number
     * reads like "120.0".
     */
    public String getTitleText() {
        return titleText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }


    public String getXAxisLabel() {
        return xAxisLabel;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getLegendTitle() {
        return legendTitle;
    }

    public String getStartDateLabel() {
        return startDateLabel;
    }

    /**
     * After buildChart, this holds the billStart of the first charted row, which is the earliest
     * start when compared as text.
     */
    public String getSubtitle() {
        return subtitle;
    }

    public String getWarningColor() {
        return warningColor;
    }

    /**
     * After buildChart, this holds the maximum.
     */
    public String getRemarkText() {
        return remarkText;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getAverageLabel() {
        return averageLabel;
    }

    public String getBarTextColor() {
        return barTextColor;
    }

    public String getBarColor() {
        return barColor;
    }

    /**
     * After buildChart, this returns the minimum, whatever the name says.
     */
    public String getPeakLabel() {
        return peakLabel;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public String getEndDateLabel() {
        return endDateLabel;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public String getUnitLabel() {
        return unitLabel;
    }

    public String getGridColor() {
        return gridColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }


    public String getYAxisLabel() {
        return yAxisLabel;
    }

    public String getCaption() {
        return caption;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * Returns null if setUsageList was never called.
     */
    public ArrayList<UsageData> getUsageList() {
        return usageList;
    }


    public String getTooltipColor() {
        return tooltipColor;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getFootnote() {
        return footnote;
    }

    /** Dates shown under the summary values: average, highest, so far, peak load (max demand), load factor. */
    String averageDate = "", highestDate = "", soFarDate = "", maxDemandDate = "", loadFactorDate = "";

    public String getAverageDate() {
        return averageDate;
    }

    public void setAverageDate(String averageDate) {
        this.averageDate = averageDate;
    }

    public String getHighestDate() {
        return highestDate;
    }

    public void setHighestDate(String highestDate) {
        this.highestDate = highestDate;
    }

    public String getSoFarDate() {
        return soFarDate;
    }

    public void setSoFarDate(String soFarDate) {
        this.soFarDate = soFarDate;
    }

    public String getMaxDemandDate() {
        return maxDemandDate;
    }

    public void setMaxDemandDate(String maxDemandDate) {
        this.maxDemandDate = maxDemandDate;
    }

    public String getLoadFactorDate() {
        return loadFactorDate;
    }

    public void setLoadFactorDate(String loadFactorDate) {
        this.loadFactorDate = loadFactorDate;
    }
}
