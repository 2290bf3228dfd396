/*
 * Adds an accounts list, read from the key "accounts", to the fields inherited from
 * AccountsErrorBody.
 */
package com.prilalia.sdk.models.output;

import com.prilalia.sdk.models.input.AccountsErrorBody;
import com.squareup.moshi.Json;

import java.util.List;

public class AccountsResponse extends AccountsErrorBody {

    /**
     * The element type is the input-package Account, named in full because the simple name here
     * resolves to the output Account; the list stays null when the key is absent.
     */
    @Json(name = "accounts")
    public List<com.prilalia.sdk.models.input.Account> accounts = null;

    public List<com.prilalia.sdk.models.input.Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<com.prilalia.sdk.models.input.Account> accounts) {
        this.accounts = accounts;
    }

    @Override
    public String toString() {
        // A missing accounts list prints as null. Superclass state is not printed.
        return "AccountsResponse{" +
                " accounts=" + accounts +
                '}';
    }
}
