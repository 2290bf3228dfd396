/*
 * Collects every optional value a request may carry in one class, so each caller fills only the
 * fields it needs and leaves the rest null. Every field is public and marked @Nullable, and each
 * one has a setter. Only linkOtpVerifyAccount, accountDiscover, fcm_token and userName have
 * getters, so the other values are read directly from the fields.
 */
package com.prilalia.sdk.models.input;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Declared final, so it cannot be subclassed; any new request value has to be added as a field
 * here.
 */
public final class RequestBody {

    @Nullable
    public String vua;

    @Nullable
    public String name;

    @Nullable
    public String phone_number;

    /**
     * A boxed Boolean, so it can be null while unset, but setTerms_and_conditions takes a
     * primitive and can only store true or false.
     */
    @Nullable
    public Boolean terms_and_conditions;

    /**
     * userName and username are separate fields: setting one leaves the other unchanged, and only
     * userName has a getter.
     */
    @Nullable
    public String userName;

    @Nullable
    public String username;

    @Nullable
    public String code;

    @Nullable
    public String mobileNumber;

    @Nullable
    public String timestamp;

    @Nullable
    public String pan;

    @Nullable
    public String otp_reference;

    /**
     * The setter stores the list reference as passed, so later changes made by the caller to that
     * list show up here.
     */
    @Nullable
    public List<InputIdentifier> identifiers;

    @Nullable
    public String fipId;

    @Nullable
    public Account account;

    @Nullable
    public AccountDiscover accountDiscover;

    @Nullable
    public LinkOtpVerifyAccount linkOtpVerifyAccount;

    @Nullable
    public String refNumber;

    @Nullable
    public String authToken;

    /**
     * Independent of consentHandle below: setting the list leaves the single handle as it was, and
     * the reverse also holds.
     */
    @Nullable
    public List<String> consentHandles;

    @Nullable
    public String actionType;

    @Nullable
    public String identifierValue;

    @Nullable
    public String identifierType;

    @Nullable
    public String consentHandle;

    @Nullable
    public String otp;

    @Nullable
    public String fcm_token;

    /**
     * Independent of the single account field above; setting either one leaves the other
     * untouched, so both can be filled at once.
     */
    @Nullable
    public List<Account> accounts;

    @Nullable
    public LinkOtpVerifyAccount getLinkOtpVerifyAccount() {
        return linkOtpVerifyAccount;
    }

    public void setLinkOtpVerifyAccount(@Nullable LinkOtpVerifyAccount linkOtpVerifyAccount) {
        this.linkOtpVerifyAccount = linkOtpVerifyAccount;
    }

    @Nullable
    public AccountDiscover getAccountDiscover() {
        return accountDiscover;
    }

    public void setAccountDiscover(@Nullable AccountDiscover accountDiscover) {
        this.accountDiscover = accountDiscover;
    }

    @Nullable
    public String getFcm_token() {
        return fcm_token;
    }

    public void setFcm_token(@Nullable String fcm_token) {
        this.fcm_token = fcm_token;
    }

    public void setVua(@Nullable String vua){
        this.vua = vua;
    }
    public void setName(@Nullable String name){
        this.name = name;
    }
    public void setPhone_number(@Nullable String phone_number){
        this.phone_number = phone_number;
    }
    public void setTerms_and_conditions(@Nullable boolean terms_and_conditions){
        this.terms_and_conditions = terms_and_conditions;
    }
    /**
     * Returns the camel-case userName field, never the separate lowercase username field.
     */
    @Nullable
    public String getUserName(){
        return this.userName;
    }
    public void setUserName(@Nullable String userName){
        this.userName = userName;
    }
    public void setUsername(@Nullable String username){
        this.username = username;
    }
    public void setCode(@Nullable String code){
        this.code = code;
    }
    public void setMobileNumber(@Nullable String mobileNumber){
        this.mobileNumber = mobileNumber;
    }
    public void setTimestamp(@Nullable String timestamp){
        this.timestamp = timestamp;
    }
    public void setPan(@Nullable String pan){
        this.pan = pan;
    }
    public void setOtp_reference(@Nullable String otp_reference){
        this.otp_reference = otp_reference;
    }
    public void setIdentifiers(@Nullable List<InputIdentifier> identifiers){
        this.identifiers = identifiers;
    }
    public void setFipId(@Nullable String fipId){
        this.fipId = fipId;
    }
    public void setAccount(@Nullable Account account){
        this.account = account;
    }
    public void setRefNumber(@Nullable String refNumber){
        this.refNumber = refNumber;
    }
    public void setAuthToken(@Nullable String authToken){
        this.authToken = authToken;
    }
    public void setConsentHandles(@Nullable List<String> consentHandles){
        this.consentHandles = consentHandles;
    }
    public void setActionType(@Nullable String actionType){
        this.actionType = actionType;
    }
    public void setIdentifierValue(@Nullable String identifierValue){
        this.identifierValue = identifierValue;
    }
    public void setIdentifierType(@Nullable String identifierType){
        this.identifierType = identifierType;
    }
    public void setConsentHandle(@Nullable String consentHandle){
        this.consentHandle = consentHandle;
    }
    public void setOtp(@Nullable String otp){
        this.otp = otp;
    }
    public void setAccounts(@Nullable List<Account> accounts){
        this.accounts = accounts;
    }
}
