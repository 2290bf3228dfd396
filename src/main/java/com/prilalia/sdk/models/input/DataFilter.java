/*
 * Builds a consent data filter from a JSON object by copying the type, operator and value keys
 * when they are present. A read failure is logged and stops the copying, so the fields after the
 * failing key stay null while those before it keep their values.
 */
package com.prilalia.sdk.models.input;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse json for a consent data filter: a type, an operator and a value
 */
public class DataFilter {

    public String type;
    /**
     * Kept as the raw text from the JSON; nothing here checks it against a set of allowed
     * operators.
     */
    public String operator;
    /**
     * Read as a string, also when the JSON holds a number.
     */
    public String value;

    /**
     * A constructor accepting the raw data
     *
     * @param filter
     */
    public DataFilter(JSONObject filter) {
        // A missing key leaves its field null.
        try {
            if (filter.has("type")) {
                type = filter.getString("type");
            }
            if (filter.has("operator")) {
                operator = filter.getString("operator");
            }
            if (filter.has("value")) {
                value = filter.getString("value");
            }
        } catch (JSONException e) {
            // Nothing is rethrown, so a caller gets back a filter that may be only partly filled.
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "DataFilter", e.getMessage());
        }
    }

    public String getType() {
        return type;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }
}
