/*
 * Holds a login session's identity, token and client fields, and the same class also carries one
 * efficiency-program row: the setters at the end store program columns in the session fields. Most
 * fields start as "". errorCode, token, expiresAt, userName, locale, refreshTokenValue,
 * refreshToken and platform start null; loggedIn and rememberMe start false and loginAttempts 0.
 * Because the two sets of accessors share storage, values set under one role read back under the
 * other. Every field is a String, boolean or int, so default Java serialization writes all of
 * them.
 */
package app.entity;

import java.io.Serializable;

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
    private String errorCode;
    private String sessionId = "";
    /**
     * Public with no accessor and null at first; getUserNameValue and setUserNameValue use the
     * separate userNameValue field, so the two never mirror each other.
     */
    public String userName;
    public String userNameValue = "";
    private String deviceId = "";
    private String localeValue = "";
    private String tokenValue = "";
    private String osVersion = "";
    /**
     * token and expiresAt start null, unlike their "" neighbours. getExpiresAt also returns a
     * program row's share count, since setShareCount writes this field.
     */
    private String token;
    private String expiresAt;
    private String tokenType = "";
    private String scope = "";
    private String issuer = "";
    private String audience = "";
    /**
     * Doubles as a program row's tip flag: setTipChecked(true) makes isLoggedIn() return true.
     */
    private boolean loggedIn = false;
    private String lastLogin = "";
    /**
     * Written by setLoginAttempts, setSerialNumber and setPosition alike. Calling
     * setSerialNumber(4) then setPosition(2) leaves getLoginAttempts() at 2, and the serial number
     * is lost.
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

    // Columns of EFFICIENCY_PROGRAM_TABLE that have no field above: userId, userAccountNumber,
    // type and PromotionId (see EfficiencyProgramDaoImpl).
    private String refreshTokenValue;
    private String refreshToken;
    private String platform;
    /**
     * Public, and holds the promotion id: setPromotionId writes it and getPromotionId reads it; no
     * session setter touches it.
     */
    public String locale;

    public String getRefreshTokenValue() { return refreshTokenValue; }
    public String getRefreshToken() { return refreshToken; }
    public String getPlatform() { return platform; }

    /**
     * Each program setter below writes a session field: setCategoryName writes deviceId, setTitle
     * localeValue, setDescription tokenValue and setImageUrl osVersion. Either the program getter
     * or the session getter reads the value back, so after setCategoryName("Heating"),
     * getDeviceId() returns "Heating".
     */
    public void setUserId(String userId) { this.refreshTokenValue = userId; }
    public void setUserAccountNumber(String userAccountNumber) { this.refreshToken = userAccountNumber; }
    public void setType(String type) { this.platform = type; }
    public String getType() { return platform; }
    public void setPromotionId(String promotionId) { this.locale = promotionId; }
    public void setCategoryName(String categoryName) { this.deviceId = categoryName; }
    public void setTitle(String title) { this.localeValue = title; }
    public String getTitle() { return localeValue; }
    public void setDescription(String description) { this.tokenValue = description; }
    public String getDescription() { return tokenValue; }
    public void setImageUrl(String imageUrl) { this.osVersion = imageUrl; }
    public String getImagePath() { return osVersion; }
    /**
     * setAddedCount writes tokenType, setSavingValue scope, setAccountNumber issuer and
     * setColorHex audience, so getTokenType, getScope, getIssuer and getAudience report those
     * program values.
     */
    public void setAddedCount(String addedCount) { this.tokenType = addedCount; }
    public void setSavingValue(String savingValue) { this.scope = savingValue; }
    public String getSavingValue() { return scope; }
    public void setAccountNumber(String accountNumber) { this.issuer = accountNumber; }
    public void setColorHex(String colorHex) { this.audience = colorHex; }
    public void setTipChecked(boolean tipChecked) { this.loggedIn = tipChecked; }
    /**
     * Writes lastLogin, so getLastLogin returns the rebate description.
     */
    public void setRebateProgramDesc(String rebateProgramDesc) { this.lastLogin = rebateProgramDesc; }
    public void setSerialNumber(int serialNumber) { this.loginAttempts = serialNumber; }
    public void setPosition(int position) { this.loginAttempts = position; }
    /**
     * setLikeCount, setPromotionLike and setViews fill serverTime, region and country;
     * setProgramStatus, setExternalLink and setLanguageCode fill sessionKey, clientId and
     * clientSecret.
     */
    public void setLikeCount(String likeCount) { this.serverTime = likeCount; }
    public String getLikeCount() { return serverTime; }
    public void setPromotionLike(String promotionLike) { this.region = promotionLike; }
    public void setViews(String views) { this.country = views; }
    public void setShareCount(String shareCount) { this.expiresAt = shareCount; }
    public void setProgramStatus(String programStatus) { this.sessionKey = programStatus; }
    public void setExternalLink(String externalLink) { this.clientId = externalLink; }
    public void setLanguageCode(String languageCode) { this.clientSecret = languageCode; }
    /**
     * setDrProgram and isDrProgram share rememberMe with setRememberMe and isRememberMe, so either
     * pair sees the other's value.
     */
    public void setDrProgram(boolean drProgram) { this.rememberMe = drProgram; }
    public boolean isDrProgram() { return rememberMe; }
    /**
     * Shares sessionId: setExternal("Y") makes getSessionId() return "Y", and setSessionId changes
     * getExternal() in turn.
     */
    public void setExternal(String external) { this.sessionId = external; }
    public String getPromotionId() { return locale; }
    public String getPromotionLike() { return region; }
    public String getViews() { return country; }
    public String getAddedCount() { return tokenType; }
    public String getExternalLink() { return clientId; }
    public String getExternal() { return sessionId; }
    public String getProgramStatus() { return sessionKey; }
}
