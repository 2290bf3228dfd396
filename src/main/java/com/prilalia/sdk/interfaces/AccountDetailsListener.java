package com.prilalia.sdk.interfaces;

import app.consent.OneMoneyError;

import com.prilalia.sdk.models.input.Account;

import java.util.List;

/**
 * Result of an account details request: the accounts, or an error.
 */
public interface AccountDetailsListener {

    void onSuccess(List<Account> accountDetails);
    void onFailure(OneMoneyError error);
}
