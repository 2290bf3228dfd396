package com.prilalia.sdk.interfaces;

import app.consent.OneMoneyError;

import com.prilalia.sdk.models.input.ResponseBody;

public interface UserDetailsListener {
    /**
     * Success delivers the user details as a ResponseBody model.
     */
    void onSuccess(ResponseBody userDetails);
    void onFailure(OneMoneyError error);
}
