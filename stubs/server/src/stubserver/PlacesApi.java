// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. Places on the map: the green-footprint locations (CNG stations and customer
// care centres, near a point, by search or along a route), driving directions between two places
// (in the shape of the maps directions answer the app reads), and electric-vehicle charging
// stations and the customer's vehicles (the app's FootPrintService and ChargingStationPresenter),
// in the shapes the footprint parsers and EvResponseParser read.
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.Ledger.Owner;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class PlacesApi {
    private static final double KM_PER_MILE = 1.609344;
    private final StubServer server;
    private final Store store;
    private final Ledger ledger;

    PlacesApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        this.ledger = new Ledger(store);
    }

    void register() {
        server.route("FootPrint/GetGPSMyFootPrint", this::nearby);
        server.route("FootPrint/GetGPSMyFootPrintPrelogin", this::nearby);
        server.route("FootPrint/SearchMyFootPrint", this::search);
        server.route("FootPrint/SearchMyFootPrintPrelogin", this::search);
        server.route("FootPrint/SearchMyFootPrintEnroute", this::enRoute);
        server.route("maps/api/directions/json", this::directions);
        server.route("ElectricVehicle/GetChargingStations", this::chargingStations);
        server.route("ElectricVehicle/SearchChargingStations", this::searchChargingStations);
        server.route("ElectricVehicle/GetElectricVehicles", this::vehicles);
        server.route("ElectricVehicle/GetElectricVehicleList", this::vehicleModels);
        server.route("ElectricVehicle/SetElectricVehicleList", this::saveVehicles);
    }

    private String text(Request request, String key) {
        return store.text(request.language(), key);
    }

    private static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    // ---- footprint ------------------------------------------------------------------------------

    /** Every footprint location: the CNG stations (type 1) and the customer care centres (type 2). */
    private List<Map<String, Object>> locations() {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> s : store.list("cngStations")) {
            all.add(Json.obj("NAME", s.get("stationName"), "LocationTypeId", "1", "Rating", Json.str(s.get("rating")),
                    "Latitude", Json.str(s.get("latitude")), "Longitude", Json.str(s.get("longitude")), "FpTitle", s.get("stationName"),
                    "FpSubtitle", s.get("cityName"), "PhoneNo", Json.str(s.get("phone")), "city", s.get("cityName")));
        }
        for (Map<String, Object> l : store.list("paymentLocations")) {
            all.add(Json.obj("NAME", l.get("LocationName"), "LocationTypeId", "2", "Rating", "",
                    "Latitude", Json.str(l.get("PaymentLatitude")), "Longitude", Json.str(l.get("PaymentLongitude")),
                    "FpTitle", l.get("LocationName"), "FpSubtitle", Json.str(l.get("Address1")) + ", " + Json.str(l.get("Address2")),
                    "PhoneNo", l.get("ContactNo"), "city", l.get("CityName")));
        }
        return all;
    }

    private String typeName(String id) {
        for (Map<String, Object> t : store.list("footprintTypes")) if (Json.str(t.get("LocationTypeId")).equals(id)) return Json.str(t.get("Locationtype"));
        return "";
    }

    /** The LocationTypeId the request asks for (a JSON array or a comma list); all when none. */
    private static Set<String> types(Request request) {
        Object value = request.json.get("LocationTypeId");
        Set<String> ids = new HashSet<>();
        if (value instanceof List) for (Object v : (List<?>) value) ids.add(Json.str(v));
        else for (String v : request.field("LocationTypeId").split(",")) if (!v.trim().isEmpty()) ids.add(v.trim());
        return ids;
    }

    /** {"Table": [location types], "Table1": [the locations, nearest first, with Distance in km]}. */
    private Reply answer(List<Map<String, Object>> found, double lat, double lon, boolean fromPoint) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : found) {
            Map<String, Object> row = Json.obj();
            row.putAll(l);
            row.remove("city");
            row.put("Locationtype", typeName(Json.str(l.get("LocationTypeId"))));
            double km = BillingApi.distanceKm(lat, lon, number(Json.str(l.get("Latitude")), 0), number(Json.str(l.get("Longitude")), 0));
            row.put("Distance", fromPoint ? String.format(Locale.ROOT, "%.1f", km) : "");
            rows.add(row);
        }
        if (fromPoint) rows.sort((a, b) -> Double.compare(number(Json.str(a.get("Distance")), 0), number(Json.str(b.get("Distance")), 0)));
        return Reply.ok(Json.obj("Table", store.list("footprintTypes"), "Table1", rows));
    }

    /** FOOTPRINT_MYFOOTPRINT: the locations within Radius (miles) of Latitude/Longitude, at most NoofRecords. */
    private Reply nearby(Request request) {
        double lat = number(request.field("Latitude"), Double.NaN), lon = number(request.field("Longitude"), Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lon)) return Reply.fail(text(request, "noLocation"));
        double radiusKm = number(request.field("Radius"), 50) * KM_PER_MILE;
        int limit = (int) number(request.field("NoofRecords"), 50);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> l : locations()) {
            double km = BillingApi.distanceKm(lat, lon, number(Json.str(l.get("Latitude")), 0), number(Json.str(l.get("Longitude")), 0));
            if (km <= radiusKm) found.add(l);
        }
        Reply reply = answer(found, lat, lon, true);
        return limit > 0 && found.size() > limit ? answer(nearest(found, lat, lon, limit), lat, lon, true) : reply;
    }

    private static List<Map<String, Object>> nearest(List<Map<String, Object>> places, double lat, double lon, int limit) {
        List<Map<String, Object>> sorted = new ArrayList<>(places);
        sorted.sort((a, b) -> Double.compare(
                BillingApi.distanceKm(lat, lon, number(Json.str(a.get("Latitude")), 0), number(Json.str(a.get("Longitude")), 0)),
                BillingApi.distanceKm(lat, lon, number(Json.str(b.get("Latitude")), 0), number(Json.str(b.get("Longitude")), 0))));
        return sorted.subList(0, Math.min(limit, sorted.size()));
    }

    /**
     * FOOTPRINT_SEARCHRESULT: the locations of the types asked for whose name, place or city hold SearchText;
     * none found is {Status "0", Message}, which the screens show.
     */
    private Reply search(Request request) {
        String text = request.field("SearchText").trim().toLowerCase(Locale.ROOT);
        Set<String> types = types(request);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> l : locations()) {
            if (!types.isEmpty() && !types.contains(Json.str(l.get("LocationTypeId")))) continue;
            String where = (l.get("NAME") + " " + l.get("FpSubtitle") + " " + l.get("city")).toLowerCase(Locale.ROOT);
            if (text.isEmpty() || where.contains(text)) found.add(l);
        }
        if (found.isEmpty()) return Reply.ok(Json.obj("Status", "0", "Message", text(request, "noLocations")));
        double lat = number(request.field("Latitude"), Double.NaN), lon = number(request.field("Longitude"), Double.NaN);
        return answer(found, Double.isNaN(lat) ? 0 : lat, Double.isNaN(lon) ? 0 : lon, !Double.isNaN(lat) && !Double.isNaN(lon));
    }

    /** FOOTPRINT_ENROUTE_RESULT: the locations of the types asked for within 5 km of a point of the route (LatLogs). */
    private Reply enRoute(Request request) {
        Object points = request.json.get("LatLogs");
        if (!(points instanceof List) || ((List<?>) points).isEmpty()) return Reply.fail(text(request, "noRoute"));
        Set<String> types = types(request);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> l : locations()) {
            if (!types.isEmpty() && !types.contains(Json.str(l.get("LocationTypeId")))) continue;
            for (Object p : (List<?>) points) {
                @SuppressWarnings("unchecked") Map<String, Object> point = (Map<String, Object>) p;
                double km = BillingApi.distanceKm(Ledger.num(point.get("Latitude")), Ledger.num(point.get("Longitude")),
                        number(Json.str(l.get("Latitude")), 0), number(Json.str(l.get("Longitude")), 0));
                if (km <= 5) { found.add(l); break; }
            }
        }
        @SuppressWarnings("unchecked") Map<String, Object> start = (Map<String, Object>) ((List<?>) points).get(0);
        return answer(found, Ledger.num(start.get("Latitude")), Ledger.num(start.get("Longitude")), true);
    }

    // ---- directions --------------------------------------------------------------------------------

    /** A place the stand-in knows: "lat,lng" or a city of its data; null when unknown. */
    private double[] place(String text) {
        String[] parts = text.split(",");
        if (parts.length == 2 && !Double.isNaN(number(parts[0], Double.NaN)) && !Double.isNaN(number(parts[1], Double.NaN))) {
            return new double[]{number(parts[0], 0), number(parts[1], 0)};
        }
        for (Map<String, Object> c : store.list("cities")) {
            if (text.trim().toLowerCase(Locale.ROOT).startsWith(Json.str(c.get("cityName")).toLowerCase(Locale.ROOT)) && c.get("latitude") != null) {
                return new double[]{Ledger.num(c.get("latitude")), Ledger.num(c.get("longitude"))};
            }
        }
        return null;
    }

    /**
     * FOOTPRINT_EN_ROUTE_DIRECTION: {"status", "routes": [{overview_polyline, summary, legs: [{distance,
     * duration, start/end_address, start/end_location, steps}]}]}: the straight way between the two
     * places, with the road taken as 1.3 times as long and driven at 50 km/h. NOT_FOUND for an
     * unknown place.
     */
    private Reply directions(Request request) {
        // Only origin and destination are read. The real directions service also takes an API key,
        // a travel mode, waypoints and alternatives; all of these are ignored here, so a missing
        // or wrong key never gives REQUEST_DENIED.
        double[] from = place(request.field("origin")), to = place(request.field("destination"));
        if (from == null || to == null) return Reply.raw(Json.obj("status", "NOT_FOUND", "routes", new ArrayList<>()));
        int steps = 10;
        List<double[]> line = new ArrayList<>();
        // The polyline is 11 evenly spaced points on the straight latitude/longitude line between
        // the two places, not the road geometry the real service returns.
        for (int i = 0; i <= steps; i++) line.add(new double[]{from[0] + (to[0] - from[0]) * i / steps, from[1] + (to[1] - from[1]) * i / steps});
        double km = BillingApi.distanceKm(from[0], from[1], to[0], to[1]) * 1.3;
        int metres = (int) Math.round(km * 1000), seconds = (int) Math.round(km / 50 * 3600);
        Map<String, Object> start = Json.obj("lat", from[0], "lng", from[1]), end = Json.obj("lat", to[0], "lng", to[1]);
        Map<String, Object> distance = Json.obj("text", String.format(Locale.ROOT, "%.0f km", km), "value", metres);
        // These texts use a fixed form rather than the real service's wording. For example, 1.3
        // times a 50 km straight distance gives 65 km and 4680 seconds, which reads "65 km" and "1
        // h 18 min".
        Map<String, Object> duration = Json.obj("text", (seconds / 3600) + " h " + (seconds % 3600 / 60) + " min", "value", seconds);
        String polyline = encode(line);
        // The real service returns one step per manoeuvre, each with its own instructions. Here
        // every leg has a single step that covers the whole trip, with one "Head towards" line.
        Map<String, Object> step = Json.obj("html_instructions", "Head towards " + request.field("destination"), "travel_mode", "DRIVING",
                "polyline", Json.obj("points", polyline), "distance", distance, "duration", duration,
                "start_location", start, "end_location", end);
        Map<String, Object> leg = Json.obj("distance", distance, "duration", duration, "start_address", request.field("origin"),
                "end_address", request.field("destination"), "start_location", start, "end_location", end, "steps", List.of(step));
        return Reply.raw(Json.obj("status", "OK", "routes", List.of(Json.obj("summary", request.field("origin") + " - " + request.field("destination"),
                "overview_polyline", Json.obj("points", polyline), "legs", List.of(leg)))));
    }

    /** The maps' encoded polyline of the points. */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : (v << 1);
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    // ---- electric vehicles ----------------------------------------------------------------------------

    private List<Map<String, Object>> stationRows(double lat, double lon, List<Map<String, Object>> stations) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> s : stations) {
            double km = BillingApi.distanceKm(lat, lon, Ledger.num(s.get("Latitude")), Ledger.num(s.get("Longitude")));
            Map<String, Object> row = Json.obj();
            row.putAll(s);
            row.put("Distance", String.format(Locale.ROOT, "%.1f", km));
            rows.add(row);
        }
        rows.sort((a, b) -> Double.compare(Ledger.num(a.get("Distance")), Ledger.num(b.get("Distance"))));
        return rows;
    }

    /** GET_ELECTRIC_VEHICLE_CHARGING_STATION: [stations within Radius km of the point (the app shows km), nearest first, at most Limit]. */
    private Reply chargingStations(Request request) {
        double lat = number(request.field("Latitude"), Double.NaN), lon = number(request.field("Longitude"), Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lon)) return Reply.fail(text(request, "noLocation"));
        double radius = number(request.field("Radius"), 25);
        int limit = (int) number(request.field("Limit"), 20);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : stationRows(lat, lon, store.list("chargingStations"))) {
            if (Ledger.num(row.get("Distance")) <= radius && rows.size() < limit) rows.add(row);
        }
        return Reply.ok(rows);
    }

    /** GET_ELECTRIC_VEHICLE_SEARCH_CHARGING_STATION: [stations whose PIN code, city or address holds SearchString], or [{Status 0, Message}]. */
    private Reply searchChargingStations(Request request) {
        String text = request.field("SearchString").trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) return Reply.ok(List.of(Json.obj("Status", "0", "Message", text(request, "blankField"))));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> s : store.list("chargingStations")) {
            String where = (s.get("LocationName") + " " + s.get("Address1") + " " + s.get("Address2") + " " + s.get("ZipCode")).toLowerCase(Locale.ROOT);
            if (where.contains(text)) found.add(s);
        }
        if (found.isEmpty()) return Reply.ok(List.of(Json.obj("Status", "0", "Message", text(request, "noStations"))));
        Map<String, Object> first = found.get(0);
        return Reply.ok(stationRows(Ledger.num(first.get("Latitude")), Ledger.num(first.get("Longitude")), found));
    }

    private Map<String, Object> model(String id) {
        for (Map<String, Object> m : store.list("evModels")) if (Json.str(m.get("EVId")).equals(id)) return m;
        return null;
    }

    /**
     * GET_ALL_ELECTRIC_VEHICLE: [the account's vehicles with their state: EVId, Name, ImagePath,
     * BatteryStatus, DrivingRange (the model's range at that charge), AvgDailyCost (the daily
     * distance's energy at the charging rate) ...].
     */
    private Reply vehicles(Request request) {
        Owner o = ledger.find(request);
        if (o == null || o.account == null) return Reply.fail(text(request, "unknownAccount"));
        Map<String, Object> ev = store.object("evCharging");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> v : Store.list(o.account, "vehicles")) {
            Map<String, Object> m = model(Json.str(v.get("EVId")));
            if (m == null) continue;
            double battery = Ledger.num(v.get("battery"));
            double range = Ledger.round(Ledger.num(m.get("rangeKm")) * battery / 100);
            double daily = Ledger.round(Ledger.num(v.get("dailyKm")) * Ledger.num(m.get("kWhPerKm")) * Ledger.num(ev.get("rate")));
            rows.add(Json.obj("EVId", Integer.parseInt(Json.str(m.get("EVId"))), "Name", m.get("Name"), "ImagePath", request.baseUrl + Json.str(m.get("ImagePath")),
                    "Description", m.get("Description"), "URL", request.baseUrl + Json.str(m.get("URL")), "ChargeOn", v.get("chargeOn"),
                    "CurrentChargeTime", v.get("chargeTime"), "CurrentPlan", ev.get("planName"), "CurrentRate", Ledger.money(Ledger.num(ev.get("rate"))),
                    "RecomendChargeTime", ev.get("offPeak"), "ScheduleChargeTime", v.get("chargeTime"),
                    "TimeRemainingCharge", String.format(Locale.ROOT, "%.1f h", (100 - battery) / 100 * Ledger.num(m.get("batteryKWh")) / Ledger.num(ev.get("chargerKW"))),
                    "BatteryStatus", Json.str(battery) + "%", "CurrentAverage", Json.str(v.get("dailyKm")) + " km",
                    "DrivingRange", Json.str(range) + " km", "InteriorTemprature", v.get("interior"), "AvgDailyCost", Ledger.money(daily)));
        }
        return Reply.ok(rows);
    }

    /** GET_ALL_ELECTRIC_VEHICLE_LIST: [{EVId, Name, Status: "true" when the account has it}]. */
    private Reply vehicleModels(Request request) {
        Owner o = ledger.find(request);
        Set<String> mine = new HashSet<>();
        if (o != null && o.account != null) for (Map<String, Object> v : Store.list(o.account, "vehicles")) mine.add(Json.str(v.get("EVId")));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : store.list("evModels")) {
            rows.add(Json.obj("EVId", m.get("EVId"), "Name", m.get("Name"), "Status", mine.contains(Json.str(m.get("EVId"))) ? "true" : "false"));
        }
        return Reply.ok(rows);
    }

    /** PUT_ELECTRIC_VEHICLE_LIST: the account's vehicles become VehicleIds (comma list); {Status, Message}. */
    private Reply saveVehicles(Request request) {
        Owner o = ledger.find(request);
        if (o == null || o.account == null) return Reply.fail(text(request, "unknownAccount"));
        List<String> ids = new ArrayList<>();
        for (String id : request.field("VehicleIds").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        for (String id : ids) if (model(id) == null) return Reply.fail(text(request, "unknownVehicle"));
        synchronized (store) {
            List<Map<String, Object>> vehicles = Store.listOf(o.account, "vehicles");
            vehicles.removeIf(v -> !ids.contains(Json.str(v.get("EVId"))));
            for (String id : ids) {
                boolean kept = false;
                for (Map<String, Object> v : vehicles) if (Json.str(v.get("EVId")).equals(id)) kept = true;
                if (!kept) vehicles.add(Json.obj("EVId", id, "battery", 80, "dailyKm", 35, "chargeOn", "Home", "chargeTime", "22:00", "interior", "24"));
            }
        }
        return Reply.ok(Json.obj("Status", "1", "Message", text(request, "vehiclesSaved")));
    }
}
