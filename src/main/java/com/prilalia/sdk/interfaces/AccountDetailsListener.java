/*
 * Callback for an account lookup: success delivers a list of Account, failure an SdkError.
 */
package com.prilalia.sdk.interfaces;

import app.sdk.core.SdkError;

import com.prilalia.sdk.models.input.Account;

import java.util.List;

public interface AccountDetailsListener {

    void onSuccess(List<Account> accountDetails);
    void onFailure(SdkError error);
}
