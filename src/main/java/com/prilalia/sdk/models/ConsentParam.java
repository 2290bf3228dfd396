/*
 * Reads a unit and value pair from one JSON object. Both keys are optional, and a read failure is
 * logged rather than thrown, so the constructor returns with whatever was read before it.
 */
package com.prilalia.sdk.models;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse json for a consent's unit and value pair (its frequency or data life)
 */
public class ConsentParam {

    public String unit;
    /**
     * Read as a string, also when the JSON holds a number.
     */
    public String value;

    /**
     * A constructor accepting the raw data
     *
     * @param param
     */
    public ConsentParam(JSONObject param) {
        // A missing key leaves its field null.
        try {
            if (param.has("unit")) {
                unit = param.getString("unit");
            }
            if (param.has("value")) {
                value = param.getString("value");
            }
        } catch (JSONException e) {
            // Only the exception's message is logged. If reading unit fails, value is never tried
            // and stays null.
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "ConsentParam", e.getMessage());
        }
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }
}
