/*
 * Holds the reply to a registration step: status, session token, vua and OTP strings, plus an
 * optional CustomerInfo and an optional error. The error field uses the model package's Error
 * type, not java.lang.Error.
 */
package com.prilalia.sdk.models.output;

import com.prilalia.sdk.models.input.CustomerInfo;
import com.squareup.moshi.Json;

import org.jetbrains.annotations.Nullable;

public class UserRegistrationDetails {


    public String status;
    public String sessionToken;
    public String vua;
    public String otp;
    @Nullable
    public CustomerInfo customerInfo;
    @Json(name = "error")
    @Nullable
    public com.prilalia.sdk.models.input.Error error;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getVua() {
        return vua;
    }

    public void setVua(String vua) {
        this.vua = vua;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    @Nullable
    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(@Nullable CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    @Nullable
    public com.prilalia.sdk.models.input.Error getError() {
        return error;
    }

    public void setError(@Nullable com.prilalia.sdk.models.input.Error error) {
        this.error = error;
    }

    /**
     * Lists only the four strings; customerInfo and error never appear in this text.
     */
    @Override
    public String toString() {
        return "UserRegistrationDetails{" +
                "status='" + status + '\'' +
                ", sessionToken='" + sessionToken + '\'' +
                ", vua='" + vua + '\'' +
                ", otp='" + otp + '\'' +
                '}';
    }
}
