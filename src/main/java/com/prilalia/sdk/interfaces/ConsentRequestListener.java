package com.prilalia.sdk.interfaces;

import app.consent.OneMoneyError;

import com.prilalia.sdk.models.output.ConsentRequestResponse;

public interface ConsentRequestListener {

    /**
     * Result of a consent request: the parsed response, or an error.
     */
    void onSuccess(ConsentRequestResponse consentRequestResponse);
    void onFailure(OneMoneyError error);
}
