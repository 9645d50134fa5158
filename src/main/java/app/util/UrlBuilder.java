/*
 * Builds a URL in one StringBuilder through chained calls. addParam adds an encoded name=value
 * pair after the query mark, appendPath inserts a raw segment before it, and buildString, toUrl or
 * toString read the result. A null base is treated as empty.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Builds a URL from a base and query parameters: create(base).addParam(k, v)...buildString().
 * Names and values are URL-encoded; a base that already holds a query is extended.
 */
public class UrlBuilder {

    private final StringBuilder url;

    private UrlBuilder(String base) {
        url = new StringBuilder(base == null ? "" : base);
    }

    public static UrlBuilder create(String base) {
        return new UrlBuilder(base);
    }

    /**
     * The separator depends on the current text: with no '?' yet it adds '?', and text ending in
     * '?' or '&' gets none. For example, create("api/list").addParam("q", "a b").addParam("n", 2)
     * gives "api/list?q=a+b&n=2". A null value becomes an empty value.
     */
    public UrlBuilder addParam(String name, Object value) {
        int query = url.indexOf("?");
        if (query < 0) {
            url.append('?');
        } else if (query < url.length() - 1 && url.charAt(url.length() - 1) != '&') {
            url.append('&');
        }
        url.append(encode(name)).append('=').append(encode(value == null ? "" : String.valueOf(value)));
        return this;
    }

    /** Adds one path segment ("base/segment"), before any query. */
    public UrlBuilder appendPath(String segment) {
        int end = url.indexOf("?");
        if (end < 0) {
            end = url.length();
        }
        if (end > 0 && url.charAt(end - 1) != '/') {
            url.insert(end, '/');
            end++;
        }
        // The segment goes in unencoded, so "api?x=1" with "v" gives "api/v?x=1", and an empty
        // base gets no slash. Added parameters are encoded, so the first '?' found is always the
        // query's start.
        url.insert(end, segment);
        return this;
    }

    public String buildString() {
        return url.toString();
    }

    public URL toUrl() throws MalformedURLException {
        return new URL(buildString());
    }

    @Override
    public String toString() {
        return buildString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
