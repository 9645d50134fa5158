package outage;

/** One point of an outage's area (listOutageResultSetOne), with the outage's service type. */
public class OutageLocation {

    /**
     * Coordinates stay text here, unlike OutageItem's doubles, and are null until set; parse them
     * before plotting.
     */
    private String latitude;
    private String longitude;
    private int serviceTypeId;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /** 1, 2 or 3 pick the colour of the area on the map. */
    public int getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(int serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }
}
