package app.smart.home.thermostat;

import app.smart.home.network.response.NestResponse;

/**
 * Holds the listener type through which a thermostat screen hears that an update it sent to the
 * device is done.
 */
public final class ThermoController {

    /**
     * Only a holder for ThermoListener; the private constructor prevents instances.
     */
    private ThermoController() {
    }

    public interface ThermoListener {
        void onUpdateComplete(NestResponse nestResponse);
    }
}
