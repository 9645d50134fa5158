package app.smart.home.network.response;

/**
 * The outcome of a thermostat service request, handed to the screen's listener.
 */
public class NestResponse {

    /**
     * False by default; the no-argument constructor leaves it false.
     */
    public boolean isSuccess;

    public NestResponse() {
    }

    public NestResponse(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
