/*
 * Holds one shared OkHttp media type for JSON text encoded as UTF-8.
 */
package app.network;

import okhttp3.MediaType;

public class JsonMediaType {
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
}
