/*
 * Callback receiving a vua string on success or an SdkError.
 */
package com.prilalia.sdk.interfaces;

import app.sdk.core.SdkError;

public interface VerifyListener {
    void onSuccess(String vua);
    void onFailure(SdkError error);
}
