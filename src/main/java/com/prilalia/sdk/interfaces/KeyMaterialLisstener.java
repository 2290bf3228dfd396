package com.prilalia.sdk.interfaces;

import app.consent.OneMoneyError;

import com.prilalia.sdk.models.output.KeyMaterialResponse;

public interface KeyMaterialLisstener {
    /**
     * Result of a key material request: the response, or an error.
     */
    void onSuccess(KeyMaterialResponse consent);
    void onFailure(OneMoneyError error);
}
