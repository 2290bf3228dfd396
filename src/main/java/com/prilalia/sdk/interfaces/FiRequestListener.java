/*
 * Callback receiving an FIResponse on success or an SdkError on failure.
 */
package com.prilalia.sdk.interfaces;

import app.sdk.core.SdkError;

import com.prilalia.sdk.models.output.FIResponse;

public interface FiRequestListener {

    void onSuccess(FIResponse fiResponse);
    void onFailure(SdkError error);
}
