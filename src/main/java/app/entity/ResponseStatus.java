/*
 * Carries a reply's status (error code, message, detail and session token) with predicates over
 * the code. Code "1" is an error and "2" a warning; null or any other code is neither.
 */
package app.entity;

import app.service.response.ServiceResult;

public class ResponseStatus extends ServiceResult {
    /**
     * Public int defaulting to 0, with no accessor; it is not linked to errorCode.
     */
    public int resultCode;
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    private String message;
    private String detail;
    private String errorCode;
    /**
     * Starts as "0" rather than null, so getSessionToken returns "0" until setSessionToken runs.
     */
    private String sessionToken = "0";

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getErrorCode2() {
        return errorCode;
    }

    public String getMessage3() {
        return message;
    }

    public void setMessage2(String message) {
        this.message = message;
    }

    public String getDetail() { return detail; }
    public String getSessionToken() { return sessionToken; }

    /**
     * True for code "1" or "2": setErrorCode("2") gives true, while "0", "" or null give false.
     */
    public boolean isSuccess() {
        return (this.isError() || this.isWarning());
    }

    // Maintenance is on (a warning or an error), as the maintenance dialog reads it.
    public boolean isUnderMaintenance() {
        return isSuccess();
    }

    public boolean isWarning() {
        if(getErrorCode2() == null)
            return false;
        return getErrorCode2().equalsIgnoreCase("2");
    }

    public boolean isError() {
        if(getErrorCode2() == null)
            return false;
        return getErrorCode2().equalsIgnoreCase("1");
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
