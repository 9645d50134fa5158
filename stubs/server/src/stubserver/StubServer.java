// Stand-in for the utility's web service: a small local replacement (stubs/server) for the
// server the app talks to, which can't be had here. It is not the real service. It answers the
// paths that the app's service classes build, computing each answer from the request and from its
// data file (stubs/server/data.json), in the shapes the app's parsers read.
//
// Run by hand:  java stubs/server/src/stubserver/*.java   (see stubs/server/README.md)
// In tests:     int port = StubServer.start(0); ... StubServer.stop();
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    /** What a handler does with a request. */
    interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static StubServer running;

    private final HttpServer http;
    private final Settings settings;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    /** Paths that answer without a Token header: the ones the app calls before it has one. */
    private final Set<String> open = ConcurrentHashMap.newKeySet();
    /** Tokens handed out by UserLogin/GenerateToken and by a login, with the user (or "") they belong to. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** How many requests each path (lower case) has had, for a test that checks a call was not made. */
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();

    private StubServer(int port, Path root) throws IOException {
        settings = new Settings(root.resolve("src/main/res/values/settings.xml"));
        store = new Store(root.resolve("stubs/server/data.json"));
        new LoginApi(this).register();
        new RegistrationApi(this).register();
        new PaymentApi(this).register();
        new AreaApi(this).register();
        new EfficiencyApi(this).register();
        new DashboardApi(this).register();
        new BillingApi(this).register();
        new UsageApi(this).register();
        new MyAccountApi(this).register();
        new InboxApi(this).register();
        new SettingsApi(this).register();
        new ServiceApi(this).register();
        new MiscApi(this).register();
        new PlacesApi(this).register();
        new MarketApi(this).register();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    // ---- start and stop -------------------------------------------------------------------

    /** Starts the stand-in on the loopback address; port 0 picks a free port. Returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (running != null) stop();
        running = new StubServer(port, findRoot());
        return running.port();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /**
     * The base URL the app's base-URL setting (system property scm.base.url) should hold: the
     * loopback address, which Patterns.WEB_URL accepts as a host where it refuses "localhost".
     */
    public static synchronized String baseUrl() {
        return running == null ? null : "http://127.0.0.1:" + running.port() + "/";
    }

    /**
     * A token as UserLogin/GenerateToken hands it out, for a test that sets up the app's stored
     * token itself instead of running the start chain.
     */
    public static synchronized String newSessionToken() {
        return running.issueToken("");
    }

    /** The code the stand-in "sent" by SMS for an account or user, for a test or a run by hand. */
    public static synchronized String lastOtp(String accountOrUser) {
        return running.store.lastOtp(accountOrUser);
    }

    /** How many requests the path (e.g. "UserLogin/ValidateUserLogin") has had since the start. */
    public static synchronized int requestCount(String path) {
        return running.requests.getOrDefault(path.toLowerCase(Locale.ROOT), 0);
    }

    /** Lets a test's own payment succeed; every other payment is declined. */
    public static synchronized void allowPayment(String accountNumber) {
        running.store.allowPayment(accountNumber);
    }

    int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        Path root = findRoot();
        int port = args.length > 0 ? Integer.parseInt(args[0]) : defaultPort(root);
        running = new StubServer(port, root);
        System.out.println("Stand-in server for the utility's web service: " + baseUrl() + "  (Ctrl-C stops it)");
    }

    /** The port of the app's base-URL setting, so the app reaches the stand-in without changes. */
    private static int defaultPort(Path root) throws IOException {
        String base = new Settings(root.resolve("src/main/res/values/settings.xml")).get("base_url");
        int port = URI.create(base).getPort();
        return port > 0 ? port : 8097;
    }

    /** The repository folder: scm.stub.root, or the first folder upward that holds stubs/server. */
    private static Path findRoot() {
        String configured = System.getProperty("scm.stub.root");
        if (configured != null) return Paths.get(configured).toAbsolutePath();
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            if (Files.exists(dir.resolve("stubs/server/data.json"))) return dir;
            dir = dir.getParent();
        }
        throw new IllegalStateException("stubs/server/data.json not found above " + Paths.get("").toAbsolutePath());
    }

    // ---- routing --------------------------------------------------------------------------

    Settings settings() { return settings; }
    Store store() { return store; }

    /** Registers a handler for a path (compared without case, as the app spells some in lower case). */
    void route(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    void openRoute(String path, Handler handler) {
        route(path, handler);
        open.add(path.toLowerCase(Locale.ROOT));
    }

    String issueToken(String user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange, settings);
            String key = request.path.toLowerCase(Locale.ROOT);
            requests.merge(key, 1, Integer::sum);
            // The older billing calls (WebServices) go to <base>billing/<Service>/<Method>.
            if (!routes.containsKey(key) && key.startsWith("billing/") && routes.containsKey(key.substring("billing/".length()))) {
                key = key.substring("billing/".length());
            }
            Handler handler = routes.get(key);
            if (handler == null) {
                // The longest matching "folder/*" route answers.
                String match = null;
                for (Map.Entry<String, Handler> route : routes.entrySet()) {
                    String prefix = route.getKey();
                    if (prefix.endsWith("/*") && key.startsWith(prefix.substring(0, prefix.length() - 1))
                            && (match == null || prefix.length() > match.length())) {
                        match = prefix;
                    }
                }
                if (match != null) {
                    handler = routes.get(match);
                    key = match;
                }
            }
            if (handler == null) {
                reply = Reply.error(404, "No HTTP resource was found that matches the request URI " + request.path);
            } else if (!open.contains(key) && !tokens.containsKey(request.header("Token"))) {
                reply = Reply.error(401, "Authorization has been denied for this request.");
            } else {
                request.tokenUser = tokens.get(request.header("Token"));
                reply = handler.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "An error has occurred.");
        }
        byte[] bytes = reply.body;
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- requests and replies ---------------------------------------------------------------

    /** One request: its path, query, headers and body (a JSON object when it is one). */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final String body;
        final Map<String, Object> json;
        private final Map<String, String> headers = new HashMap<>();
        final String baseUrl;
        /** The caller's address, as the stand-in sees it. */
        final String remoteAddress;
        String tokenUser;

        Request(HttpExchange exchange, Settings settings) throws IOException {
            method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            path = uri.getPath().replaceAll("^/+", "");
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                }
            }
            for (Map.Entry<String, java.util.List<String>> e : exchange.getRequestHeaders().entrySet()) {
                if (!e.getValue().isEmpty()) headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
            }
            String host = header("Host");
            baseUrl = "http://" + (host.isEmpty() ? "127.0.0.1:" + exchange.getLocalAddress().getPort() : host) + "/";
            remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
            body = readAll(exchange.getRequestBody());
            // BillDesk's page is asked for with its fields encrypted in the query (?EncQuery=...)
            json = parseBody(body.isEmpty() && query.containsKey("EncQuery") ? query.get("EncQuery") : body, settings);
        }

        /**
         * A JSON object body; the ".svc" calls send it inside an array ([{...}]). Such calls may
         * send it encrypted with the app's request key (AesCipher): such a body, a JSON string
         * holding one, or the EncQuery of the older calls' {"encType", "EncQuery"}, is decrypted
         * first.
         */
        private static Map<String, Object> parseBody(String body, Settings settings) {
            String text = body.trim();
            try {
                Object value = text.isEmpty() ? null : Json.parse(text);
                // The older calls (WebServices) send {"encType": "A", "EncQuery": <encrypted body>}.
                if (value instanceof Map && ((Map<?, ?>) value).get("EncQuery") instanceof String) value = ((Map<?, ?>) value).get("EncQuery");
                if (!(value instanceof String)) return firstObject(value);
                text = (String) value;
            } catch (IllegalArgumentException notJson) {
                // falls through: an encrypted body is not JSON
            }
            String plain = settings.decrypt(text);
            if (plain != null) {
                try {
                    return firstObject(Json.parse(plain));
                } catch (IllegalArgumentException notJson) {
                    return formFields(plain);
                }
            }
            return new LinkedHashMap<>();
        }

        /** The name=value&... pairs (URL-encoded) the older calls encrypt. */
        private static Map<String, Object> formFields(String text) {
            Map<String, Object> fields = new LinkedHashMap<>();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                try {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    fields.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            return fields;
        }

        @SuppressWarnings("unchecked")
        private static Map<String, Object> firstObject(Object value) {
            if (value instanceof java.util.List && !((java.util.List<?>) value).isEmpty()) value = ((java.util.List<?>) value).get(0);
            return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
        }

        String header(String name) {
            String value = headers.get(name.toLowerCase(Locale.ROOT));
            return value == null ? "" : value;
        }

        /** A field of the JSON body, or of the query, as text ("" when absent). */
        String field(String name) {
            if (json.containsKey(name)) return Json.str(json.get(name));
            for (Map.Entry<String, Object> e : json.entrySet()) {
                if (e.getKey().trim().equalsIgnoreCase(name)) return Json.str(e.getValue());
            }
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return "";
        }

        /** The language the request asks for, as the app sends it ("EN" when none). */
        String language() {
            String lang = field("LanguageCode");
            return lang.isEmpty() ? "EN" : lang;
        }

        private static String readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }

    /** An answer: status, content type and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        private Reply(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        private Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** A file (a PDF ...) as it is. */
        static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        /**
         * The service's envelope as RequestHandler reads it: responsestatus "1" and a result whose
         * Status "1" carries Data to the parser.
         */
        static Reply ok(Object data) {
            return ok(data, "");
        }

        static Reply ok(Object data, String message) {
            return json(200, Json.obj("responsestatus", "1",
                    "result", Json.obj("Status", "1", "Message", message, "Data", data)));
        }

        /**
         * A done deed with nothing to parse: Status "1", no Data and the message, which the app
         * hands its listener as a message with code 1.
         */
        static Reply done(String message) {
            return json(200, Json.obj("responsestatus", "1",
                    "result", Json.obj("Status", "1", "Message", message, "Data", null)));
        }

        /** A refusal the app shows: Status "0" with the message (wrong password, empty field ...). */
        static Reply fail(String message) {
            return json(200, Json.obj("responsestatus", "1",
                    "result", Json.obj("Status", "0", "Message", message, "Data", null)));
        }

        /** A body handed to the parser as it is (no envelope). */
        static Reply raw(Object value) {
            return json(200, value);
        }

        static Reply error(int status, String message) {
            return json(status, Json.obj("error", Json.obj("Message", message)));
        }

        static Reply html(String page) {
            return new Reply(200, "text/html; charset=utf-8", page);
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", Json.write(value));
        }
    }

    static Map<String, Object> emptyObject() {
        return Collections.emptyMap();
    }
}
