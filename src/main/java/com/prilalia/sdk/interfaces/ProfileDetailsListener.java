/*
 * Callback receiving ProfileData on success or an SdkError on failure.
 */
package com.prilalia.sdk.interfaces;

import app.sdk.core.SdkError;

import com.prilalia.sdk.models.output.ProfileData;

public interface ProfileDetailsListener {
    void onSuccess(ProfileData profileData);
    void onFailure(SdkError error);
}
