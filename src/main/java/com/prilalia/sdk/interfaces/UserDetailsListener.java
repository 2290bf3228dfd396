/*
 * Callback receiving the user details ResponseBody on success or an SdkError.
 */
package com.prilalia.sdk.interfaces;

import app.sdk.core.SdkError;

import com.prilalia.sdk.models.input.ResponseBody;

public interface UserDetailsListener {
    void onSuccess(ResponseBody userDetails);
    void onFailure(SdkError error);
}
