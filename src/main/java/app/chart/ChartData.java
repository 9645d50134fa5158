/*
 * Holds the settings and data of one chart: a chart type, several text labels, a decimal-place
 * count and up to four series of ChartEntry rows. Nothing is computed here, since each setter
 * stores its argument as given, so any check of the values falls to the caller.
 */
package app.chart;

import java.util.ArrayList;

public class ChartData {
    /**
     * The type defaults to "Column" and the text fields to empty strings, so a chart built without
     * setters still has a type and no null labels.
     */
    String chartType = "Column";
    String title = "";
    String unit = "";
    String xAxisTitle = "";
    String subtitle = "";
    String footer = "";
    String caption = "";
    String remark = "";
    String note = "";
    /**
     * Defaults to two and is stored as given, with no range check.
     */
    int decimalPlaces = 2;
    /**
     * The four series start as null, not empty, so a series that was never set must be tested for
     * null before it is iterated. Each getter returns the stored list itself, so changes made
     * through it show here.
     */
    ArrayList<app.chart.ChartEntry> series1= null,series2= null,series3= null,series4= null;

    public String getChartType() {
        return chartType;
    }

    public ArrayList<app.chart.ChartEntry> getSeries1() {
        return series1;
    }

    public String getUnit() {
        return unit;
    }

    public String getXAxisTitle() {
        return xAxisTitle;
    }

    public ArrayList<app.chart.ChartEntry> getSeries2() {
        return series2;
    }

    public String getTitle() {
        return title;
    }

    public String getFooter() {
        return footer;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public ArrayList<app.chart.ChartEntry> getSeries3() {
        return series3;
    }

    public ArrayList<app.chart.ChartEntry> getSeries4() {
        return series4;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public void setSeries1(ArrayList<app.chart.ChartEntry> series1) {
        this.series1 = series1;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setxAxisTitle(String xAxisTitle) {
        this.xAxisTitle = xAxisTitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSeries2(ArrayList<app.chart.ChartEntry> series2) {
        this.series2 = series2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public void setSeries3(ArrayList<app.chart.ChartEntry> series3) {
        this.series3 = series3;
    }

    public void setSeries4(ArrayList<app.chart.ChartEntry> series4) {
        this.series4 = series4;
    }
}
