/*
 * Extends the AccountsErrorBody fields with a CustomerInfo and an accounts list read from the key
 * "accounts". The list holds input-package Account objects, named in full because inside this
 * package the simple name Account means the output class.
 */
package com.prilalia.sdk.models.output;

import com.prilalia.sdk.models.input.AccountsErrorBody;
import com.prilalia.sdk.models.input.CustomerInfo;
import com.squareup.moshi.Json;

import java.util.List;

public class AccountsResponseBody extends AccountsErrorBody{

    public CustomerInfo customerInfo;

    /**
     * Null by default, so a body without the key gives null rather than an empty list.
     */
    @Json(name = "accounts")
    public List<com.prilalia.sdk.models.input.Account> accounts = null;

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public List<com.prilalia.sdk.models.input.Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<com.prilalia.sdk.models.input.Account> accounts) {
        this.accounts = accounts;
    }

    /**
     * Inherited AccountsErrorBody fields are left out of the printed form.
     */
    @Override
    public String toString() {
        // A missing customerInfo or accounts prints as null.
        return "AccountsResponseBody{" +
                "customerInfo=" + customerInfo +
                ", accounts=" + accounts +
                '}';
    }
}
