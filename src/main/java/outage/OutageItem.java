/*
 * A mutable record of one outage whose getters return their fields unchanged. Text fields start
 * empty, the coordinates at 0.0 and the service type at 0, so whatever the parser leaves unset
 * reads back as that default; nothing is checked or converted here, so dates, times and counts
 * stay as the answer's text.
 */
package outage;

/**
 * One outage of Outage/GetOutageData (listOutageResultSetTwo), as OutageParser reads it: where,
 * when, its status, the service type, the expected restoration and how many customers it hits.
 */
public class OutageItem {

    private String outageId = "";
    private String zipCode = "";
    /**
     * Doubles with no unset marker: an outage the parser gives no position sits at 0,0, which a
     * map caller has to tell apart itself.
     */
    private double latitude;
    private double longitude;
    private String title = "";
    /**
     * A row number held as text.
     */
    private String listIndex = "";
    private String area = "";
    private String status = "";
    /**
     * Restoration has two separate strings, this time and restorationDate, set independently.
     */
    private String restorationTime = "";
    /**
     * Kept as the answer's text; nothing here parses it as a date.
     */
    private String outageDate = "";
    private String reportInfo = "";
    private String circuit = "";
    private String restorationDate = "";
    /**
     * A count kept as text; it must be parsed before any arithmetic, and may be empty.
     */
    private String customersAffected = "";
    private String cityName = "";
    /**
     * Unlike the ids above it is numeric, so it compares with == and has no empty form.
     */
    private int serviceTypeId;

    public String getOutageId() {
        return outageId;
    }

    /**
     * Any string, null included, replaces the empty default.
     */
    public void setOutageId(String outageId) {
        this.outageId = outageId;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Row of the outage in the answer. */
    public String getListIndex() {
        return listIndex;
    }

    public void setListIndex(String listIndex) {
        this.listIndex = listIndex;
    }

    /** The area (addresses) the outage covers. */
    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /** The outage's status; "2" or a text with "plan" marks a planned one (see AppUtils.getIconResource). */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        // No check here; any value, "2" included, is kept as given.
        this.status = status;
    }

    /** Estimated restoration time. */
    public String getRestorationTime() {
        return restorationTime;
    }

    public void setRestorationTime(String restorationTime) {
        this.restorationTime = restorationTime;
    }

    public String getOutageDate() {
        return outageDate;
    }

    public void setOutageDate(String outageDate) {
        this.outageDate = outageDate;
    }

    public String getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(String reportInfo) {
        this.reportInfo = reportInfo;
    }

    public String getCircuit() {
        return circuit;
    }

    public void setCircuit(String circuit) {
        this.circuit = circuit;
    }

    public String getRestorationDate() {
        return restorationDate;
    }

    public void setRestorationDate(String restorationDate) {
        this.restorationDate = restorationDate;
    }

    public String getCustomersAffected() {
        return customersAffected;
    }

    public void setCustomersAffected(String customersAffected) {
        this.customersAffected = customersAffected;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /** 0 when the answer gave none. */
    public int getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(int serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }
}
