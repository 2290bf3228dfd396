/*
 * Carries an auth type and reference number as strings; toString quotes both, so an unset field
 * prints as 'null' inside quotes.
 */
package com.prilalia.sdk.models.output;

public class AuthSessionParams {

    public String authType;
    public String refNumber;

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getRefNumber() {
        return refNumber;
    }

    public void setRefNumber(String refNumber) {
        this.refNumber = refNumber;
    }

    @Override
    public String toString() {
        return "AuthSessionParams{" +
                "authType='" + authType + '\'' +
                ", refNumber='" + refNumber + '\'' +
                '}';
    }
}
