/*
 * Single-method callback that receives a Bank when identifier values are set.
 */
package com.prilalia.sdk.interfaces;

import com.prilalia.sdk.models.Bank;

public interface IdentifiersCallback {
    void onSetIdentifiersValues(Bank bank);
}
