/*
 * Holds one rate row as plain strings. Each field starts empty, so a getter returns empty text
 * rather than null unless null was set. Because the class is Serializable, the whole list can
 * travel in a Bundle as it is. getColor is the only member that interprets a value: it turns the
 * stored colour text into a colour int on every call.
 */
package model;

import android.graphics.Color;

import java.io.Serializable;

/**
 * One row of Usage/GetCurrentRate: a tier (name, from and to) or an hour (time and AM/PM) with its
 * rate and colour. RateParser fills it, the rate screen hands the list to its graph in a Bundle.
 */
public class RateData implements Serializable {

    private String planType = "";
    private String tierName = "";
    private String tierFrom = "";
    private String tierTo = "";
    private String rate = "";
    private String type = "";
    private String timeMeridian = "";
    /**
     * Stored as text and parsed only when read, so a bad value surfaces at getColor rather than
     * when it is set.
     */
    private String colour = "";
    private String currentTime = "";

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getTierName() {
        return tierName;
    }

    public void setTierName(String tierName) {
        this.tierName = tierName;
    }

    public String getTierFrom() {
        return tierFrom;
    }

    public void setTierFrom(String tierFrom) {
        this.tierFrom = tierFrom;
    }

    public String getTierTo() {
        return tierTo;
    }

    public void setTierTo(String tierTo) {
        this.tierTo = tierTo;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /** "Hourly" for a rate by hour, anything else for tiers. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** "AM" or "PM" for an hourly rate. */
    public String getTimeMeridian() {
        return timeMeridian;
    }

    public void setTimeMeridian(String timeMeridian) {
        this.timeMeridian = timeMeridian;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    /** The colour as a colour int; a missing or malformed colour throws NumberFormatException. */
    public Integer getColor() {
        try {
            return Color.parseColor(colour);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            // Both kinds of parse failure are rethrown as one exception type, with the stored
            // colour text as its message, so callers need to catch only one type.
            throw new NumberFormatException(colour);
        }
    }

    /** The hour label of an hourly rate. */
    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
