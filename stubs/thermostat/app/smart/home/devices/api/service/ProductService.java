// Stand-in (stubs/thermostat) for the thermostat vendors' clouds, which can't be had here; see its README.
package app.smart.home.devices.api.service;

import android.os.Handler;
import android.os.Looper;

import app.smart.home.devices.api.client.ApiClient;
import app.smart.home.devices.api.model.ThermoDevice;
import app.smart.home.network.response.NestResponse;
import app.smart.home.network.response.NestResponseListener;

/**
 * Stand-in for the thermostat vendor's account service (signing in to the Wink, Nest, Honeywell
 * or ecobee account). The vendors' clouds can't be had here, so no account is ever connected:
 * every sign-in is answered as not successful, on the main thread, as a network answer would be.
 * Only the members the app calls.
 */
public class ProductService {

    private final ApiClient client;
    private final NestResponseListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProductService(ApiClient client, NestResponseListener listener) {
        this.client = client;
        this.listener = listener;
    }

    public void requestAuthorizationToken(ThermoDevice product, String email, String password) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConnectionComplete(new NestResponse(false));
                }
            }
        });
    }
}
