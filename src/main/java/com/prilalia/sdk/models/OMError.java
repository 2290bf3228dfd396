/*
 * Reads errorCode and errorMessage from a JSON error object, using an empty string for each key
 * that is absent. There are no setters, so both values are fixed at construction.
 */
package com.prilalia.sdk.models;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse json for One money error
 */
public class OMError {

    public String errorCode;
    public String errorMessage;

    /**
     * A constructor accepting the raw data
     *
     * @param oMError
     */
    public OMError(JSONObject oMError) {
        try {
            errorCode = oMError.has("errorCode") ? oMError.getString("errorCode") : "";
            errorMessage = oMError.has("errorMessage") ? oMError.getString("errorMessage") : "";
        } catch (JSONException e) {
            // If the first getString throws, both fields stay null rather than empty.
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "OMError", e.getMessage());
        }
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
