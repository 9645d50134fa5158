/*
 * Carries the OAuth token answer as four fields filled through setters; of these, only the access
 * token can be read back.
 */
package app.model2;

import app.service.response.ServiceResult;

/** The marketplace's OAuth token answer (access token, type, lifetime and user name). */
public class AuthToken extends ServiceResult {
    private String accessToken;
    private String tokenType;
    /**
     * The token lifetime is held as a String, exactly as set, with no parsing to a number.
     */
    private String expiresIn;
    private String username;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
