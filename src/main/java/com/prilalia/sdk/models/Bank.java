/*
 * Every getter and setter reads or writes its public field directly, with no checks. The lists
 * passed to setIdentifiers, setFIs and setLinkModels are stored as given and shared with the
 * caller. The linking screens update apiStatus, the OTP fields and linkModels on the same object
 * as a bank moves through discovery and linking.
 */
package com.prilalia.sdk.models;

import java.util.ArrayList;

/**
 * A financial information provider as the bank list and linking screens use it. The catalogue
 * fields are filled from the FIP list ("fipID", "fipName", "smallUrl", "identifiers", "FIs",
 * "fipStatus", "code"); the rest is state the linking screens set. Plain fields only, so Gson can
 * copy it.
 */
public class Bank {

    public String fipId;
    public String bankName;
    public String bankLogoUrl;
    public ArrayList<Identifier> identifiers;
    public ArrayList<String> FIs;
    public String fipStatus;
    public String code;
    /**
     * The tests wait on values such as "discovered", "failed", "discovery_authentication_pending",
     * "invalid_otp" and "Linked". null is also possible, for instance after another account is
     * asked for.
     */
    public String apiStatus;
    public String failedMsg;
    public String otp;
    public String otpRefNumber;
    /**
     * Boxed, so null until set; unboxing them before their setters run throws.
     */
    public Boolean isSelectable;
    public Boolean isDisable;
    /**
     * A primitive, so false until set, unlike the two boxed fields above.
     */
    public boolean isStrongIdentifierVerified;
    /**
     * The accounts found at this bank, in the order the screens list them. The tests read a
     * position here to find the account shown in the same row.
     */
    public ArrayList<LinkedAccountsModel> linkModels;

    public String getFipId() {
        return fipId;
    }

    public void setFipId(String fipId) {
        this.fipId = fipId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankLogoUrl() {
        return bankLogoUrl;
    }

    public void setBankLogoUrl(String bankLogoUrl) {
        this.bankLogoUrl = bankLogoUrl;
    }

    public ArrayList<Identifier> getIdentifiers() {
        return identifiers;
    }

    public void setIdentifiers(ArrayList<Identifier> identifiers) {
        this.identifiers = identifiers;
    }

    public ArrayList<String> getFIs() {
        return FIs;
    }

    public void setFIs(ArrayList<String> FIs) {
        this.FIs = FIs;
    }

    public String getFipStatus() {
        return fipStatus;
    }

    public void setFipStatus(String fipStatus) {
        this.fipStatus = fipStatus;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getFailedMsg() {
        return failedMsg;
    }

    public void setFailedMsg(String failedMsg) {
        this.failedMsg = failedMsg;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOtpRefNumber() {
        return otpRefNumber;
    }

    public void setOtpRefNumber(String otpRefNumber) {
        this.otpRefNumber = otpRefNumber;
    }

    public Boolean getSelectable() {
        return isSelectable;
    }

    public void setSelectable(Boolean selectable) {
        isSelectable = selectable;
    }

    public Boolean getDisable() {
        return isDisable;
    }

    public void setDisable(Boolean disable) {
        isDisable = disable;
    }

    /**
     * With a primitive boolean, the is-prefixed getter and the set-prefixed setter form the bean
     * pair for strongIdentifierVerified.
     */
    public boolean isStrongIdentifierVerified() {
        return isStrongIdentifierVerified;
    }

    public void setStrongIdentifierVerified(boolean strongIdentifierVerified) {
        isStrongIdentifierVerified = strongIdentifierVerified;
    }

    public ArrayList<LinkedAccountsModel> getLinkModels() {
        return linkModels;
    }

    /**
     * Replaces the whole list reference. Code still holding the old list keeps seeing the old
     * accounts.
     */
    public void setLinkModels(ArrayList<LinkedAccountsModel> linkModels) {
        this.linkModels = linkModels;
    }
}
