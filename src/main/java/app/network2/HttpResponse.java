package app.network2;

/**
 * The status code and body text of one response read by HttpGetRequest.
 */
public class HttpResponse {
    /**
     * Both fixed at construction; a response does not change after it is read.
     */
    private final int statusCode;
    private final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
