// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. Payment locations and outages, in the shapes PayLocationParser and
// OutageParser read.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class AreaApi {
    private final StubServer server;
    private final Store store;

    AreaApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.route("Billing/GetPaymentLocation", this::paymentLocations);
        server.route("Outage/GetOutageData", this::outages);
    }

    /**
     * PAYMENT_LOCATION_TAG: [locations]. Before login (IsPreLogin 1) the ones of the ZipCode asked
     * for (all of them when none is); after login the ones in the cities of the user's accounts,
     * or, when the UserId names no user (the app sends its utility code there), all of the
     * utility's.
     */
    private Reply paymentLocations(Request request) {
        List<Object> found = new ArrayList<>();
        boolean preLogin = request.field("IsPreLogin").equals("1");
        String zip = request.field("ZipCode").trim();
        List<String> cities = new ArrayList<>();
        Map<String, Object> customer = store.customer(request.field("UserId"));
        if (customer != null) {
            for (Map<String, Object> account : Store.list(customer, "accounts")) cities.add(Json.str(account.get("cityName")));
        }
        for (Map<String, Object> location : store.list("paymentLocations")) {
            boolean match = preLogin ? zip.isEmpty() || Json.str(location.get("ZipCode")).equals(zip)
                    : customer == null || cities.contains(Json.str(location.get("CityName")));
            if (!match) continue;
            Map<String, Object> row = Json.obj();
            row.putAll(location);
            String site = Json.str(location.get("PaymentLocWebsite"));
            if (!site.isEmpty() && !site.startsWith("http")) row.put("PaymentLocWebsite", request.baseUrl + site);
            found.add(row);
        }
        return Reply.ok(found);
    }

    /**
     * OUTAGE_DETAIL_CURRENT / _PLANNED / OUTAGE_SEARCH: {"listOutageResultSetOne": [map points],
     * "listOutageResultSetTwo": [outages], "listOutageResultSetThree": [{Message, Status}]}. Current
     * or planned outages (IsPlannedOutage), narrowed to those whose zip code, city or area holds
     * the SearchString.
     */
    private Reply outages(Request request) {
        boolean planned = request.field("IsPlannedOutage").equals("1") || request.field("IsPlannedOutage").equalsIgnoreCase("true");
        String search = request.field("SearchString").trim().toLowerCase(Locale.ROOT);
        List<Object> points = new ArrayList<>();
        List<Object> outages = new ArrayList<>();
        for (Map<String, Object> outage : store.list("outages")) {
            if (Boolean.TRUE.equals(outage.get("planned")) != planned) continue;
            if (!search.isEmpty()) {
                String where = (Json.str(outage.get("ZipCode")) + " " + Json.str(outage.get("CityName")) + " " + Json.str(outage.get("Area"))).toLowerCase(Locale.ROOT);
                if (!where.contains(search)) continue;
            }
            Map<String, Object> row = Json.obj();
            for (Map.Entry<String, Object> e : outage.entrySet()) {
                if (!e.getKey().equals("planned") && !e.getKey().equals("points")) row.put(e.getKey(), e.getValue());
            }
            outages.add(row);
            for (Object p : (List<?>) outage.get("points")) {
                List<?> point = (List<?>) p;
                points.add(Json.obj("Outageid", outage.get("Outageid"), "Latitude", Json.str(point.get(0)), "Longitude", Json.str(point.get(1))));
            }
        }
        Object message = outages.isEmpty()
                ? Json.obj("Message", message(request, "noOutages"), "Status", "0")
                : Json.obj("Message", "", "Status", "1");
        return Reply.ok(Json.obj("listOutageResultSetOne", points, "listOutageResultSetTwo", outages,
                "listOutageResultSetThree", List.of(message)));
    }

    private String message(Request request, String key) {
        return store.text(request.language(), key);
    }
}
