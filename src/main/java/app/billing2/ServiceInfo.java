/*
 * Text-only record for one monthYear: the aboveMe, belowMe and matching Homes values,
 * myDifference, totalHomes and areaDefined, all starting as "" and reached through plain accessors
 * or the public fields.
 */
package app.billing2;

public class ServiceInfo {

    public String monthYear = "";
    public String aboveMe = "";
    public String aboveMeHomes = "";
    public String areaDefined = "";
    public String belowMe = "";
    public String belowMeHomes = "";
    /**
     * myDifference and totalHomes are stored as given; nothing here computes them from the above
     * and below values, so they stay consistent only if the caller keeps them so.
     */
    public String myDifference = "";
    public String totalHomes = "";

    public String getAboveMe() {
        return aboveMe;
    }

    public String getAboveMeHomes() {
        return aboveMeHomes;
    }

    public String getAreaDefined() {
        return areaDefined;
    }

    public String getBelowMe() {
        return belowMe;
    }

    public String getBelowMeHomes() {
        return belowMeHomes;
    }

    public String getMonthYear() {
        return monthYear;
    }

    public String getMyDifference() {
        return myDifference;
    }

    public String getTotalHomes() {
        return totalHomes;
    }

    public void setAboveMe(String aboveMe) {
        this.aboveMe = aboveMe;
    }

    public void setAboveMeHomes(String aboveMeHomes) {
        this.aboveMeHomes = aboveMeHomes;
    }

    public void setAreaDefined(String areaDefined) {
        this.areaDefined = areaDefined;
    }

    public void setBelowMe(String belowMe) {
        this.belowMe = belowMe;
    }

    public void setBelowMeHomes(String belowMeHomes) {
        this.belowMeHomes = belowMeHomes;
    }

    public void setMonthYear(String monthYear) {
        this.monthYear = monthYear;
    }

    public void setMyDifference(String myDifference) {
        this.myDifference = myDifference;
    }

    public void setTotalHomes(String totalHomes) {
        this.totalHomes = totalHomes;
    }
}
