/*
 * Holds one account's details as plain strings plus an optional UserInfo. Each value can be
 * reached either as a public field or through the matching getter and setter, and both paths read
 * and write the same storage.
 */
package com.prilalia.sdk.models.input;

import org.jetbrains.annotations.Nullable;

public class AccountData {

    public String accType;
    public String accRefNumber;
    public String maskedAccNumber;
    public String fipId;
    /**
     * May be null, and getUserInfo and setUserInfo carry the same annotation; when it is null,
     * toString prints the text null in its place.
     */
    @Nullable
    public UserInfo userInfo;

    public String getAccType() {
        return accType;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }

    public String getAccRefNumber() {
        return accRefNumber;
    }

    public void setAccRefNumber(String accRefNumber) {
        this.accRefNumber = accRefNumber;
    }

    public String getMaskedAccNumber() {
        return maskedAccNumber;
    }

    public void setMaskedAccNumber(String maskedAccNumber) {
        this.maskedAccNumber = maskedAccNumber;
    }

    public String getFipId() {
        return fipId;
    }

    public void setFipId(String fipId) {
        this.fipId = fipId;
    }

    @Nullable
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(@Nullable UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * UserInfo declares no members, so its part of this string is Object's default
     * class-name-and-hash form rather than any field values.
     */
    @Override
    public String toString() {
        return "AccountData{" +
                "accType='" + accType + '\'' +
                ", accRefNumber='" + accRefNumber + '\'' +
                ", maskedAccNumber='" + maskedAccNumber + '\'' +
                ", fipId='" + fipId + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }
}
