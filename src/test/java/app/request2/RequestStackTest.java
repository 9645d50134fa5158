/*
 * Drives AccountService.fetchAccountSettings end to end against an in-process HttpServer on the
 * loopback address, then checks both what reached the server and which listener callback fired.
 * Each test sets status and answer, which the server handler replies with, and send starts the
 * request and pumps the Robolectric main looper until a callback lands. The listener stores each
 * callback as an Object array of kind, payload, tag and, for code results, the code, so tests read
 * event[0] to event[3]. Before each test the base URL and token are set through a system property
 * and AppPreferences, and the property is cleared afterwards.
 */
package app.request2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import account.AccountService;
import app.callback.ResponseListener;
import app.service.response.ServiceResult;
import jsonparse.JsonParser2;

/**
 * Requests through a service class and the ApiClient stack to a server on the loopback address.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestStackTest {
    private HttpServer server;
    /**
     * Shared between handler and tests: status and answer are read by the handler when a request
     * arrives, and the request fields below are written by it for the assertions to check.
     */
    private int status;
    private String answer;
    private String requestPath, requestBody, requestToken, requestType;
    private final List<Object[]> events = new ArrayList<>();
    /**
     * Overwritten on every record call, so it reflects the thread of the most recent callback;
     * send reads it only after asserting there was exactly one.
     */
    private boolean onMainThread;

    /**
     * Reads only a top-level Name, and in the reply Name sits inside result.Data, so
     * goodRequestReachesListenerParsed passes only if the string handed to parse has Name at its
     * top level. A string without Name makes getString throw JSONException.
     */
    private final JsonParser2 parser = new JsonParser2() {
        @Override
        public ServiceResult parse(String result, String from) throws JSONException {
            ServiceResult serviceResult = new ServiceResult();
            serviceResult.setData(new JSONObject(result).getString("Name"));
            return serviceResult;
        }
    };

    /**
     * Each callback becomes one event array starting with a kind string, e.g.
     * onCodeResult("Service is down", "ERROR_TAG", 0) is stored as {"code", "Service is down",
     * "ERROR_TAG", 0}.
     */
    private final ResponseListener listener = new ResponseListener() {
        public void onResponseParsed(ServiceResult result, String tag) { record("parsed", result, tag); }
        public void onMessage(String message, String tag) { record("message", message, tag); }
        public void onCodeResult(String message, String tag, int code) { record("code", message, tag, code); }
        public void onJsonError(JSONException e, String tag) { record("jsonError", e, tag); }
    };

    private void record(Object... event) {
        onMainThread = Looper.myLooper() == Looper.getMainLooper();
        events.add(event);
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the base URL; backlog
        // 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requestPath = exchange.getRequestURI().getPath();
            requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requestToken = exchange.getRequestHeaders().getFirst("Token");
            requestType = exchange.getRequestHeaders().getFirst("Content-Type");
            // answer and status are read at request time, so each test that reaches the server
            // must set both before calling send.
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Points requests at this server's port; stopServer clears the property so it does not
        // carry into other tests.
        System.setProperty("scm.base.url", "http://localhost:" + server.getAddress().getPort() + "/");
        // Saved so goodRequestReachesListenerParsed can check that this value arrives in the Token
        // header.
        AppPreferences.getInstance(GlobalAccess.getInstance()).putString(AppConstants.keys.getTokenKey(), "token-1");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("scm.base.url");
    }

    private Object[] send(String tag) throws Exception {
        new AccountService(parser, listener).fetchAccountSettings(tag, "EN", "1001", "u1");
        // The listener is expected on the main looper, which under Robolectric runs only when
        // idled, so it is idled every 20 ms; the loop ends at the first event or after 500 rounds,
        // about ten seconds.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, events.size());
        assertTrue("listener called on the main thread", onMainThread);
        return events.get(0);
    }

    @Test
    public void goodRequestReachesListenerParsed() throws Exception {
        status = 200;
        answer = "{\"result\":{\"Status\":\"1\",\"Message\":\"\",\"Data\":{\"Name\":\"Asha\"}},\"responsestatus\":\"1\"}";
        Object[] event = send("SETTINGS_TAG");
        assertEquals("/Account/GetMyAccountSetting", requestPath);
        assertEquals("1001", new JSONObject(requestBody).getString("AccountNumber"));
        assertEquals("token-1", requestToken);
        assertTrue(requestType.startsWith("application/json"));
        assertEquals("parsed", event[0]);
        assertEquals("Asha", ((ServiceResult) event[1]).getData());
        assertEquals("SETTINGS_TAG", event[2]);
    }

    @Test
    public void httpErrorGivesServerMessage() throws Exception {
        status = 500;
        answer = "{\"error\":{\"Message\":\"Service is down\"}}";
        Object[] event = send("ERROR_TAG");
        assertEquals("code", event[0]);
        assertEquals("Service is down", event[1]);
        assertEquals("ERROR_TAG", event[2]);
        // An HTTP error reports the server's error.Message with code 0, not the HTTP status 500.
        assertEquals(0, event[3]);
    }

    @Test
    public void unreachableServerGivesErrorCode() throws Exception {
        // Binding to port 0 finds a free port, and closing the socket at the end of the block
        // leaves nothing listening there, so the request fails to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("scm.base.url", "http://localhost:" + socket.getLocalPort() + "/");
        }
        Object[] event = send("DOWN_TAG");
        assertEquals("code", event[0]);
        assertEquals("DOWN_TAG", event[2]);
        assertEquals(0, event[3]);
    }

    @Test
    public void badJsonGivesNoResult() throws Exception {
        status = 200;
        // A 200 reply that is not JSON is expected to end in onResponseParsed with a null result
        // rather than in onJsonError.
        answer = "<html>not json</html>";
        Object[] event = send("BAD_TAG");
        assertEquals("parsed", event[0]);
        assertNull(event[1]);
        assertEquals("BAD_TAG", event[2]);
    }
}
