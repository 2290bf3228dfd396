/*
 * Maps one linked bank account from JSON, using @Json to bind keys whose spelling differs from the
 * Java field names, while the other fields match their keys as named. Values are stored as
 * received: type, status and update time stay strings, and nothing is validated or converted.
 */
package com.prilalia.sdk.models.output;

import com.squareup.moshi.Json;

import java.util.List;

public class BankAccount {

    /**
     * A long, so an absent key leaves it at 0, while the String fields stay null.
     */
    @Json(name = "userAccountID")
    public long userAccountId;
    /**
     * Only the key spelled "userID" binds here; the Java name uses lower-case "Id".
     */
    @Json(name = "userID")
    public String userId;
    @Json(name = "fipID")
    public String fipId;
    /**
     * The key starts with upper-case "FIPName" while the field keeps camel case.
     */
    @Json(name = "FIPName")
    public String fipName;
    public String fiType;
    public String accountType;
    public String accountRefNumber;
    public String linkRefNumber;
    public String maskedAccountNumber;
    /**
     * Kept as raw text; a caller needing a time value has to parse it.
     */
    public String updatedAt;
    public String nickName;
    public String status;
    /**
     * The fully qualified name resolves to the same ConsentArtefact used by the accessors below;
     * that class declares no fields, so each entry carries no data.
     */
    public List<com.prilalia.sdk.models.output.ConsentArtefact> consentArtefacts;

    public long getUserAccountId() {
        return userAccountId;
    }

    public void setUserAccountId(long userAccountId) {
        this.userAccountId = userAccountId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFipId() {
        return fipId;
    }

    public void setFipId(String fipId) {
        this.fipId = fipId;
    }

    public String getFipName() {
        return fipName;
    }

    public void setFipName(String fipName) {
        this.fipName = fipName;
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

    public String getAccountRefNumber() {
        return accountRefNumber;
    }

    public void setAccountRefNumber(String accountRefNumber) {
        this.accountRefNumber = accountRefNumber;
    }

    public String getLinkRefNumber() {
        return linkRefNumber;
    }

    public void setLinkRefNumber(String linkRefNumber) {
        this.linkRefNumber = linkRefNumber;
    }

    public String getMaskedAccountNumber() {
        return maskedAccountNumber;
    }

    public void setMaskedAccountNumber(String maskedAccountNumber) {
        this.maskedAccountNumber = maskedAccountNumber;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ConsentArtefact> getConsentArtefacts() {
        return consentArtefacts;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through the getter.
     */
    public void setConsentArtefacts(List<ConsentArtefact> consentArtefacts) {
        this.consentArtefacts = consentArtefacts;
    }
}
