/*
 * Callbacks that receive a parsed ServiceResult, a message, a message with an integer code, or a
 * JSONException.
 */
package app.callback;

import org.json.JSONException;

import app.service.response.ServiceResult;

public interface ResponseListener {

    void onResponseParsed(ServiceResult serviceResult, String requestTag) throws JSONException;


    void onMessage(String message, String requestUrl);

    void onCodeResult(String message, String requestTag, int code);

    void onJsonError(JSONException e, String requestTag);
}
