/*
 * Represents one account, read from JSON or built empty, plus selection, link and activation flags
 * and a parentIndex that only setters change. The JSON constructor copies five keys when present;
 * accountRefNumber goes into accountNumber and fiType into FIType.
 */
package com.prilalia.sdk.models;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse json for a linked account
 */
public class LinkedAccountsModel {

    public String FIType;
    public String maskedAccNumber;
    public String accountType;
    /**
     * Holds the accountRefNumber value, not a key named accountNumber.
     */
    public String accountNumber;
    /**
     * Never read from JSON and has no setter; it stays null unless this public field is assigned.
     */
    public String bankName;
    /**
     * The three flags are boxed and start null, so unboxing getSelected, getLinked or isActivated
     * before a setter runs throws NullPointerException.
     */
    public Boolean isSelected;
    public Boolean isLinked, isActivated;
    public int parentIndex;
    public String fipID;

    /**
     * A constructor accepting the raw data
     *
     * @param linkedAccounts
     */
    public LinkedAccountsModel(JSONObject linkedAccounts) {
        try {
            if (linkedAccounts.has("maskedAccNumber")) {
                maskedAccNumber = linkedAccounts.getString("maskedAccNumber");
            }
            if (linkedAccounts.has("accountRefNumber")) {
                accountNumber = linkedAccounts.getString("accountRefNumber");
            }
            if (linkedAccounts.has("fiType")) {
                FIType = linkedAccounts.getString("fiType");
            }
            if (linkedAccounts.has("accountType")) {
                accountType = linkedAccounts.getString("accountType");
            }
            if(linkedAccounts.has("fipID")){
                fipID = linkedAccounts.getString("fipID");
            }
        } catch (JSONException e) {
            // Logged and swallowed: keys after the failing one are left null.
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "LinkedAccountsModel", e.getMessage());
        }
    }

    /**
     * Leaves every field null or 0, for callers that fill the model through setters.
     */
    public LinkedAccountsModel() { }

    public Boolean getLinked() {
        return isLinked;
    }

    public void setLinked(Boolean linked) {
        isLinked = linked;
    }

    /**
     * Named like a boolean getter but returns the boxed flag, which may be null.
     */
    public Boolean isActivated() {
        return isActivated;
    }

    public void setActivated(Boolean activated) {
        isActivated = activated;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getFIType() {
        return FIType;
    }

    public void setFIType(String FIType) {
        this.FIType = FIType;
    }

    public String getMaskedAccNumber() {
        return maskedAccNumber;
    }

    public void setMaskedAccNumber(String maskedAccNumber) {
        this.maskedAccNumber = maskedAccNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getFipID() {
        return fipID;
    }

    public void setFipID(String fipID) {
        this.fipID = fipID;
    }
}
