/*
 * Turns an HttpRequest into a Response and passes I/O failures on as IOException.
 */
package app.imaging;

import java.io.IOException;

import http.HttpRequest;
import http.Response;

public interface Opener {
    Response open(HttpRequest request) throws IOException;
}
