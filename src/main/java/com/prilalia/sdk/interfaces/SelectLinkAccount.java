/*
 * Reports a chosen LinkedAccountsModel together with its position in the list.
 */
package com.prilalia.sdk.interfaces;

import com.prilalia.sdk.models.LinkedAccountsModel;

public interface SelectLinkAccount {
    void onSelectAccount(LinkedAccountsModel accountModel, int position);
}
