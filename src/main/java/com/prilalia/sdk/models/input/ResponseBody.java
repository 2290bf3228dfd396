/*
 * Read-only through its getters. The login replies carry these under the keys otp_reference and
 * sessionId, which match the field names.
 */
package com.prilalia.sdk.models.input;

/**
 * Reply of the sign-up, login and OTP calls. Fields absent from the reply stay null, and status
 * false.
 */
public class ResponseBody {

    public String otp_reference;
    public String sessionId;
    public boolean status;

    public String getOtp_reference() {
        return otp_reference;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isStatus() {
        return status;
    }
}
