/*
 * Notified when add-account is tapped, with the bank and its position.
 */
package com.prilalia.sdk.interfaces;

import com.prilalia.sdk.models.Bank;

public interface AddAnotherAccountCallback {
    void onAddAccountClicked(Bank bank, int position);
}
