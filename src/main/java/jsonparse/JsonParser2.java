/*
 * Declares parsing of response text into a ServiceResult, which may throw JSONException.
 */
package jsonparse;

import app.service.response.ServiceResult;

import org.json.JSONException;

public abstract class JsonParser2 {
    public abstract ServiceResult parse(String result, String from) throws JSONException;
}
