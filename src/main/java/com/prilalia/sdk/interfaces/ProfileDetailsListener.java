package com.prilalia.sdk.interfaces;

import app.consent.OneMoneyError;

import com.prilalia.sdk.models.output.ProfileData;

public interface ProfileDetailsListener {
    /**
     * Result of a profile request: the profile data, or an error.
     */
    void onSuccess(ProfileData profileData);
    void onFailure(OneMoneyError error);
}
