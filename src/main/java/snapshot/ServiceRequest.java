/*
 * Immutable bundle of seven string fields, an HttpClient payload and an integer code, exposed as
 * public final fields.
 */
package snapshot;

import http.HttpClient;

public class ServiceRequest {

    public final String title;
    public final String subtitle;
    public final String category;
    public final String label;
    public final String footer;
    public final HttpClient payload;
    public final int code;
    public final String url;
    public final String icon;

    /**
     * Argument order differs from field order: payload precedes footer, icon precedes url, and
     * code comes last.
     */
    public ServiceRequest(String title, String subtitle, String category, String label, HttpClient payload, String footer, String icon, String url, int code) {
        this.title = title;
        this.subtitle = subtitle;
        this.category = category;
        this.label = label;
        this.payload = payload;
        this.footer = footer;
        this.code = code;
        this.icon = icon;
        this.url = url;
    }
}
