package com.prilalia.sdk.interfaces;

import app.consent.OneMoneyError;

import org.json.JSONObject;

public interface FiFetchListener {
    /**
     * Delivers fetched FI data as a raw JSONObject, not a parsed model.
     */
    void onSuccess(JSONObject fiData);
    void onFailure(OneMoneyError error);
}
