// Stand-in (stubs/thermostat) for the thermostat vendors' clouds, which can't be had here; see its README.
package app.smart.home.devices.api.client;

/**
 * Stand-in for the connection to the thermostat vendors' clouds (Wink, Nest, Honeywell, ecobee),
 * hosts that can't be had here. It opens no connection; ProductService answers in its place.
 */
public class ApiClient {

    public ApiClient() {
    }
}
