/*
 * Callback receiving fetched data as a JSONObject, or an SdkError.
 */
package com.prilalia.sdk.interfaces;

import app.sdk.core.SdkError;

import org.json.JSONObject;

public interface FiFetchListener {
    void onSuccess(JSONObject fiData);
    void onFailure(SdkError error);
}
