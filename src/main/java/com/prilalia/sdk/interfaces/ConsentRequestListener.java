/*
 * Callback for a consent request: success passes the ConsentRequestResponse, failure an SdkError.
 */
package com.prilalia.sdk.interfaces;

import app.sdk.core.SdkError;

import com.prilalia.sdk.models.output.ConsentRequestResponse;

public interface ConsentRequestListener {

    void onSuccess(ConsentRequestResponse consentRequestResponse);
    void onFailure(SdkError error);
}
