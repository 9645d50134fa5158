package app.smart.home.network.response;

/**
 * Receives the answer of a thermostat service request (sign-in to the vendor's account).
 */
public interface NestResponseListener {

    /**
     * Called with the outcome; isSuccess tells whether the sign-in worked.
     */
    void onConnectionComplete(NestResponse nestResponse);
}
