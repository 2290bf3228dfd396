/*
 * Serializable holder for a logged-in user's name, mobile number, consent id, password, session id
 * and vua. All fields are public with plain getters and setters, so either route reads or changes
 * the same value.
 */
package com.prilalia.sdk.models;

import java.io.Serializable;

/**
 * Holds data for the login user
 */
public class UserLoginModel implements Serializable {
    /**
     * Each field starts as an empty string, so its getter returns non-null until a setter passes
     * null.
     */
    public String mUserName = "";
    public String mMobileNumber = "";
    public String mUserConsentId = "";
    public String mPassword = "";
    public String mSessionId = "";
    public String mVua = "";

    public String getmVua() {
        return mVua;
    }

    public void setmVua(String mVua) {
        this.mVua = mVua;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmMobileNumber() {
        return mMobileNumber;
    }

    public void setmMobileNumber(String mMobileNumber) {
        this.mMobileNumber = mMobileNumber;
    }

    public String getmUserConsentId() {
        return mUserConsentId;
    }

    public void setmUserConsentId(String mUserConsentId) {
        this.mUserConsentId = mUserConsentId;
    }

    public String getmPassword() {
        return mPassword;
    }

    public void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public String getmSessionId() {
        return mSessionId;
    }

    public void setmSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }
}
