/*
 * Holds the data for one chart as a list of float values, text labels and optional bitmaps. The
 * setters store the caller's list references rather than copies.
 */
package app.billing2;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ChartData {
    String title = "";
    /**
     * values and images stay null until their setters run, so getValues and getImages can return
     * null.
     */
    ArrayList<Float> values;
    String label = "";
    String subtitle = "";
    String axisUnit = "";
    /**
     * Stays null; this class has no accessor for it.
     */
    Bitmap thumbnail = null;
    ArrayList<Bitmap> images;
    String footer = "";

    public String getLabel() {
        return label;
    }
    public ArrayList<Bitmap> getImages() {
        return images;
    }

    public String getFooter() {
        return footer;
    }

    public ArrayList<Float> getValues() {
        return values;
    }

    public String getTitle() {
        return title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAxisUnit(String axisUnit) {
        this.axisUnit = axisUnit;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getImages.
     */
    public void setImages(ArrayList<Bitmap> images) {
        this.images = images;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
    public void setValues(ArrayList<Float> values) {
        this.values = values;
    }

    /**
     * subtitle and axisUnit have setters but no getters here.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
