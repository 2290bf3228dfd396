/*
 * Callback receiving a Boolean verify status on success or an SdkError.
 */
package com.prilalia.sdk.interfaces;

import app.sdk.core.SdkError;

public interface LinkOtpVerifyListener {
    void onSuccess(Boolean verifyStatus);
    void onFailure(SdkError error);
}
