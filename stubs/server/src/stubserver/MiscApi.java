// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. Small calls around the jobs: the caller's public address, the audit trail of
// screens opened, emergency numbers, CNG prices by state, and reverse geocoding of a point to the
// nearest known place (in the shape of the maps geocoding answer the app reads), and attachments
// uploaded with a form, a reply or a query.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class MiscApi {
    private final StubServer server;
    private final Store store;

    MiscApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.openRoute("publicip/ip", this::publicIp);
        server.route("AuditInformation/SetAuditInformation", this::audit);
        server.route("UserLogin/GetAppSettings", this::emergencyNumbers);
        server.route("UserLogin/GetServiceStatus", this::cngPrices);
        server.route("maps/api/geocode/json", this::geocode);
        server.openRoute("portal/Images/*", this::image);
        // The marketplace slider's fixed pictures, whose addresses start at the site's domain ending.
        for (String site : new String[]{".com/*", ".ca/*", ".uk/*"}) server.openRoute(site, this::image);
        server.openRoute("Upload.ashx", this::upload);
    }

    /** IPIFY_TAG: {"ip"} of the caller as the stand-in sees it. */
    private Reply publicIp(Request request) {
        return Reply.raw(Json.obj("ip", request.remoteAddress));
    }

    /** SET_AUDIT_TAG: the screen opened (ScreenName, DestinationURL ...) is kept in the audit trail. */
    private Reply audit(Request request) {
        synchronized (store) {
            store.table("audit").add(Json.obj("user", request.field("UserID"), "account", request.field("AccountNumber"),
                    "screen", request.field("ScreenName"), "url", request.field("DestinationURL"), "os", request.field("OSName"),
                    "at", UsageApi.now()));
        }
        return Reply.ok(Json.obj("Status", "1"));
    }

    /** EMERGENCY_NUMBERS_TAG: {"status": 200, "data": [{city, phone, serviceregion, name}]}. */
    private Reply emergencyNumbers(Request request) {
        return Reply.raw(Json.obj("status", 200, "data", store.list("emergencyNumbers")));
    }

    /** CNG_PRICING_DATA_TAG: {"status": 200, "data": {state: {price, unit, since, remarks}}}. */
    private Reply cngPrices(Request request) {
        return Reply.raw(Json.obj("status", 200, "data", store.object("cngPrices")));
    }

    /**
     * maps/api/geocode/json?latlng=LAT,LON: {"status": "OK", "results": [{formatted_address,
     * address_components}]} of the nearest place the stand-in knows (its payment locations and
     * customers' addresses); ZERO_RESULTS farther than 50 km.
     */
    private Reply geocode(Request request) {
        String[] point = request.field("latlng").split(",");
        if (point.length != 2) return Reply.raw(Json.obj("status", "INVALID_REQUEST", "results", new ArrayList<>()));
        // A part that is not a number throws here, whereas the maps geocoding service answers
        // INVALID_REQUEST.
        double lat = Double.parseDouble(point[0].trim()), lon = Double.parseDouble(point[1].trim());
        Map<String, Object> best = null;
        double bestKm = Double.MAX_VALUE;
        List<Map<String, Object>> places = new ArrayList<>();
        for (Map<String, Object> l : store.list("paymentLocations")) {
            places.add(Json.obj("lat", l.get("PaymentLatitude"), "lon", l.get("PaymentLongitude"), "street", Json.str(l.get("Address1")) + ", " + Json.str(l.get("Address2")),
                    "city", l.get("CityName"), "zip", l.get("ZipCode")));
        }
        for (Map<String, Object> c : store.list("customers")) {
            for (Map<String, Object> a : Store.list(c, "accounts")) {
                places.add(Json.obj("lat", a.get("latitude"), "lon", a.get("longitude"), "street", Json.str(a.get("address")).split(",")[0],
                        "city", a.get("cityName"), "zip", a.get("zipCode")));
            }
        }
        for (Map<String, Object> p : places) {
            double km = BillingApi.distanceKm(lat, lon, Ledger.num(p.get("lat")), Ledger.num(p.get("lon")));
            if (km < bestKm) { bestKm = km; best = p; }
        }
        if (best == null || bestKm > 50) return Reply.raw(Json.obj("status", "ZERO_RESULTS", "results", new ArrayList<>()));
        // The state and country are fixed in this stub whatever the point, unlike the maps
        // geocoding service, which names those of the point itself.
        List<Object> components = List.of(
                component(Json.str(best.get("street")), "route"),
                component(Json.str(best.get("city")), "locality", "political"),
                component(Json.str(best.get("city")), "administrative_area_level_2", "political"),
                component("Gujarat", "administrative_area_level_1", "political"),
                component("India", "country", "political"),
                component(Json.str(best.get("zip")), "postal_code"));
        String address = best.get("street") + ", " + best.get("city") + ", Gujarat " + best.get("zip") + ", India";
        return Reply.raw(Json.obj("status", "OK", "results", List.of(Json.obj("formatted_address", address, "address_components", components,
                "geometry", Json.obj("location", Json.obj("lat", Ledger.num(best.get("lat")), "lng", Ledger.num(best.get("lon"))))))));
    }

    /**
     * A picture of the stand-in's site (banners, products, weather icons ...): a plain PNG in a
     * colour of its own, drawn from the file's name, so that pictures load and tell apart.
     */
    private Reply image(Request request) throws java.io.IOException {
        String name = request.path.replaceAll(".*/", "");
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int hue = Math.floorMod(name.hashCode(), 360);
        java.awt.Color colour = java.awt.Color.getHSBColor(hue / 360f, 0.45f, 0.85f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) picture.setRGB(x, y, colour.getRGB());
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }

    /**
     * Upload.ashx?Module=&FileName=: the multipart part "attachment" is kept under a name of the
     * stand-in's own, which it answers as plain text (the app sends that name with the form); a
     * body without that part answers empty, which the app takes as a failed upload.
     */
    private Reply upload(Request request) {
        java.util.regex.Matcher part = java.util.regex.Pattern.compile("name=\"attachment\"; filename=\"([^\"]*)\"").matcher(request.body);
        if (!part.find()) return Reply.bytes("text/plain", new byte[0]);
        String name;
        synchronized (store) {
            name = store.nextId("upload") + "_" + part.group(1);
            store.table("uploads").add(Json.obj("name", name, "module", request.field("Module"), "size", request.body.length()));
        }
        return Reply.bytes("text/plain", name.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static Map<String, Object> component(String name, String... types) {
        return Json.obj("long_name", name, "short_name", name, "types", List.of((Object[]) types));
    }
}
