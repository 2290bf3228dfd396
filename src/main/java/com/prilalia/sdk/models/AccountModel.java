/*
 * Builds one account of the consent details reply from a JSON object and exposes some of its
 * fields through getters. The fields are public, so callers may also read or overwrite them
 * directly. Missing keys leave strings null and accountId at 0.
 */
package com.prilalia.sdk.models;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse json for an account of the consent details response
 */
public class AccountModel {

    public long accountId;
    public String userId;
    public String fipId;
    public String fipName;
    /**
     * Capitalised, unlike the other fields, yet filled from the lowercase key fiType.
     */
    public String FIType;
    public String accountType;
    public String accountNumber;
    public String linkRefNumber;
    public String maskedAccountNumber;
    public String nickName;

    /**
     * A constructor accepting the raw data
     *
     * @param account
     */
    public AccountModel(JSONObject account) {
        // Keys are read only when present; a JSONException is logged and leaves the later fields
        // unset.
        try {
            if (account.has("userAccountID")) {
                // getLong throws JSONException when the value is not numeric. The catch below then
                // leaves accountId at 0 and every later field null.
                accountId = account.getLong("userAccountID");
            }
            if (account.has("userID")) {
                userId = account.getString("userID");
            }
            if (account.has("fipID")) {
                fipId = account.getString("fipID");
            }
            if (account.has("FIPName")) {
                fipName = account.getString("FIPName");
            }
            if (account.has("fiType")) {
                FIType = account.getString("fiType");
            }
            if (account.has("accountType")) {
                accountType = account.getString("accountType");
            }
            if (account.has("accountRefNumber")) {
                // accountNumber is filled from the accountRefNumber key.
                accountNumber = account.getString("accountRefNumber");
            }
            if (account.has("linkRefNumber")) {
                linkRefNumber = account.getString("linkRefNumber");
            }
            if (account.has("maskedAccountNumber")) {
                maskedAccountNumber = account.getString("maskedAccountNumber");
            }
            if (account.has("nickName")) {
                nickName = account.getString("nickName");
            }
        } catch (JSONException e) {
            // Nothing is rethrown, so a caller cannot tell a partly read account from a complete
            // one; only the log shows it.
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "AccountModel", e.getMessage());
        }
    }

    public String getFipId() {
        return fipId;
    }

    public String getFIType() {
        return FIType;
    }

    public String getAccountType() {
        return accountType;
    }

    /**
     * The account type as the approve request sends it (its accType).
     */
    public String getAccType() {
        // Returns the same field as getAccountType, so both names always give the same value.
        return accountType;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getMaskedAccountNumber() {
        return maskedAccountNumber;
    }
}
