package outage;

import java.util.ArrayList;
import java.util.HashMap;

/** The area points of each outage, by outage id. */
public class OutageLocationMap {

    private final HashMap<String, ArrayList<OutageLocation>> locationMap = new HashMap<>();

    /**
     * Returns the live map, not a copy; changes made through it change this object.
     */
    public HashMap<String, ArrayList<OutageLocation>> getLocationMap() {
        return locationMap;
    }

    /** A later list for the same id replaces the earlier one. */
    public void putLocations(String outageId, ArrayList<OutageLocation> locations) {
        locationMap.put(outageId, locations);
    }
}
