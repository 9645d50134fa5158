/*
 * Performs one HTTPS GET. The constructor fixes the URL and query parameters, and addHeader
 * collects headers. execute appends the encoded query, opens the connection and sends the headers.
 * It returns the status code together with the body read as UTF-8 text. Headers must be added
 * before execute, which rebuilds the URL on every call.
 */
package app.network2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.log.Callback;

public class HttpGetRequest {

    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        // Stored as given and read only when execute runs, so later changes to the caller's map
        // show up in the query; it must not be null, because buildQuery iterates it.
        this.params = params;
        this.headers = new HashMap<>();
    }

    /**
     * Joins entries as key=value with '&' in map iteration order, URL-encoding each value as UTF-8;
     * a null value becomes empty, so {a=1, b=null} gives "a=1&b=". An empty map gives "".
     */
    private String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        if (!iterator.hasNext()) {
            return "";
        }

        Map.Entry<String, String> entry = iterator.next();
        query.append(entry.getKey()).append("=").append(encodeValue(entry.getValue() != null ? entry.getValue() : ""));

        while (iterator.hasNext()) {
            entry = iterator.next();
            query.append("&").append(entry.getKey()).append("=").append(encodeValue(entry.getValue() != null ? entry.getValue() : ""));
        }

        return query.toString();
    }

    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM supports, so this branch only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private String appendParams(String baseUrl, Map<String, String> params) {
        String separator = "?";
        String query = buildQuery(params);

        if (query.isEmpty()) return baseUrl;

        if (baseUrl.contains(separator)) {
            separator = baseUrl.endsWith("&") ? "" : "&";
            return baseUrl + separator + query;
        }

        return baseUrl + separator + query;
    }

    /**
     * Reads the whole stream in 8192-char chunks until end of stream; it leaves closing to the
     * finally block in execute.
     */
    private String readStream(InputStream stream) throws IOException {
        Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        char[] rawBuffer = new char[8192];
        int readSize;
        StringBuilder buffer = new StringBuilder();
        while ((readSize = reader.read(rawBuffer)) != -1) {
            buffer.append(rawBuffer, 0, readSize);
        }
        return buffer.toString();
    }

    public HttpResponse execute() throws IOException {
        InputStream inputStream = null;
        String httpBody = null;
        HttpsURLConnection con = null;
        int statusCode = 0;
        try {
            String requestUrl = appendParams(this.url, this.params);
            Callback.getInstance().i("GET Request URL: " + requestUrl);
            // The cast requires an https URL; a plain http URL yields a connection that is not an
            // HttpsURLConnection, and the cast throws ClassCastException.
            con = (HttpsURLConnection) new URL(requestUrl).openConnection();
            con.setReadTimeout(10000 /* milliseconds */);
            con.setConnectTimeout(10000 /* milliseconds */);
            con.setRequestMethod("GET");

            for (Map.Entry<String, String> header : headers.entrySet()) {
                con.addRequestProperty(header.getKey(), header.getValue());
            }

            con.connect();
            statusCode = con.getResponseCode();
            // For error statuses of 400 and above, getInputStream throws IOException instead of
            // returning a stream, so only successful responses reach the returned HttpResponse.
            inputStream = con.getInputStream();

            if (inputStream != null) {
                httpBody = readStream(inputStream);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return new HttpResponse(statusCode, httpBody);
    }

    public HttpGetRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }
}
