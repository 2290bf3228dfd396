/*
 * Holds one account record as public mutable fields with matching getters and setters. Nothing is
 * checked or derived, so each setter simply overwrites its field and each getter returns it
 * unchanged.
 */
package com.prilalia.sdk.models.output;

public class Account {

    /**
     * As a primitive int this reads as 0 when never set, so an unset ID cannot be told apart from
     * a real 0.
     */
    public int userAccountID;
    /**
     * String fields stay null until set, and type and status values are kept as free text with no
     * check against any fixed set.
     */
    public String maskedAccNumber;
    public String linkRefNumber;
    public String accountRefNumber;
    public String fiType;
    public String accountType;
    public String fipID;
    public String status;

    public int getUserAccountID() {
        return userAccountID;
    }

    public void setUserAccountID(int userAccountID) {
        this.userAccountID = userAccountID;
    }

    public String getMaskedAccNumber() {
        return maskedAccNumber;
    }

    public void setMaskedAccNumber(String maskedAccNumber) {
        this.maskedAccNumber = maskedAccNumber;
    }

    public String getLinkRefNumber() {
        return linkRefNumber;
    }

    public void setLinkRefNumber(String linkRefNumber) {
        this.linkRefNumber = linkRefNumber;
    }

    public String getAccountRefNumber() {
        return accountRefNumber;
    }

    public void setAccountRefNumber(String accountRefNumber) {
        this.accountRefNumber = accountRefNumber;
    }

    public String getFiType() {
        return fiType;
    }

    public void setFiType(String fiType) {
        this.fiType = fiType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getFipID() {
        return fipID;
    }

    public void setFipID(String fipID) {
        this.fipID = fipID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
