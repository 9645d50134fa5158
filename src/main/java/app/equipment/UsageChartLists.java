/*
 * Pairs a primary and a secondary list of ServiceUnit for usage charts.
 */
package app.equipment;

import app.model3.ServiceUnit;

import java.util.ArrayList;

public class UsageChartLists {

    /**
     * Both lists start empty rather than null, but the setters store whatever list they get, null
     * included.
     */
    ArrayList<ServiceUnit> primaryList = new ArrayList<>();
    ArrayList<ServiceUnit> secondaryList = new ArrayList<>();

    public ArrayList<ServiceUnit> getSecondaryList() {
        return secondaryList;
    }

    public ArrayList<ServiceUnit> getPrimaryList() {
        return primaryList;
    }

    public void setSecondaryList(ArrayList<ServiceUnit> secondaryList) {
        this.secondaryList = secondaryList;
    }

    public void setPrimaryList(ArrayList<ServiceUnit> primaryList) {
        this.primaryList = primaryList;
    }
}
