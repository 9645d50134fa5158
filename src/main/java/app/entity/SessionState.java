package app.entity;

import java.io.Serializable;

/**
 * Serializable session holder, so every non-transient field, including token, clientSecret and
 * sessionKey, is written when the object is serialized.
 */
public class SessionState implements Serializable {

    public String getErrorCode() {
        return errorCode;
    }
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    public String getSessionId() {
        return sessionId;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public String getUserNameValue() {
        return userNameValue;
    }
    public String getDeviceId() {
        return deviceId;
    }
    public String getLocaleValue() {
        return localeValue;
    }
    public void setLocaleValue(String localeValue) {
        this.localeValue = localeValue;
    }

    public String getExpiresAt() {
        return expiresAt;
    }
    public String getTokenValue() {
        return tokenValue;
    }
    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
    public String getOsVersion() {
        return osVersion;
    }
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getToken() {
        return token;
    }
    public String getTimezone() {
        return timezone;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }
    /**
     * Declared after the accessors; errorCode, sessionId, token and expiresAt have no initializer
     * and start null, unlike the other strings.
     */
    private String errorCode;
    private String sessionId;
    /**
     * Public with no accessor; it stays null unless assigned directly, separate from
     * userNameValue.
     */
    public String userName;
    public String userNameValue = "";
    private String deviceId = "";
    private String localeValue = "";
    private String tokenValue = "";
    private String osVersion = "";
    /**
     * Separate from tokenValue; setToken and setTokenValue fill different fields.
     */
    private String token;
    private String expiresAt;
    private String tokenType = "";
    private String scope = "";
    private String issuer = "";
    private String audience = "";
    /**
     * Starts false with zero login attempts, so a fresh state reads as logged out.
     */
    private boolean loggedIn = false;
    private String lastLogin = "";
    /**
     * Plain int with no upper bound enforced here.
     */
    private int loginAttempts = 0;
    private String serverTime = "";
    private String region = "";
    private String country = "";
    private String timezone = "";
    private String sessionKey = "";
    private String clientId = "";
    private String clientSecret = "";
    private boolean rememberMe = false;

    public String getIssuer() {
        return issuer;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getAudience() {
        return audience;
    }

    public String getClientId() {
        return clientId;
    }

    public boolean isRememberMe() {
        return rememberMe;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getRegion() {
        return region;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getScope() {
        return scope;
    }

    public int getLoginAttempts() {
        return loginAttempts;
    }

    public String getCountry() {
        return country;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAudience(String audience) {
        this.audience = audience;
    }


    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setUserNameValue(String userNameValue) {
        this.userNameValue = userNameValue;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }


    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setLoginAttempts(int loginAttempts) {
        this.loginAttempts = loginAttempts;
    }


    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
