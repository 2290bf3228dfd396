/*
 * Reports the position of a selected bank to the implementer.
 */
package com.prilalia.sdk.interfaces;

public interface BankSelection {
    void onBankSelected(int position);
}
