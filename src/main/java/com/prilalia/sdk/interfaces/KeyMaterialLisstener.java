/*
 * Callback receiving a KeyMaterialResponse, passed as consent, on success, or an SdkError on
 * failure.
 */
package com.prilalia.sdk.interfaces;

import app.sdk.core.SdkError;

import com.prilalia.sdk.models.output.KeyMaterialResponse;

public interface KeyMaterialLisstener {
    void onSuccess(KeyMaterialResponse consent);
    void onFailure(SdkError error);
}
