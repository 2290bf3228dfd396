package com.prilalia.sdk.interfaces;

import app.consent.OneMoneyError;

import com.prilalia.sdk.models.output.FIResponse;

public interface FiRequestListener {

    /**
     * Result of an FI request: the FIResponse on success, or an error.
     */
    void onSuccess(FIResponse fiResponse);
    void onFailure(OneMoneyError error);
}
