package app.network;

import http.ContentType;

public class JsonMediaType {
    /**
     * Shared content type for JSON request bodies, declaring UTF-8 so the charset is explicit.
     */
    public static final ContentType jsonMediaType = ContentType.parse("application/json; charset=utf-8");
}
