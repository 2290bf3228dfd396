/*
 * Pairs a status string with an AuthSessionParams object; toString nests the params' own toString
 * and prints null when they are absent.
 */
package com.prilalia.sdk.models.output;

public class AccountVerficationData {

    public String status;

    public AuthSessionParams authSessionParameters;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public AuthSessionParams getAuthSessionParameters() {
        return authSessionParameters;
    }

    public void setAuthSessionParameters(AuthSessionParams authSessionParameters) {
        this.authSessionParameters = authSessionParameters;
    }

    @Override
    public String toString() {
        // Status is quoted while the nested params are not, since they print their own braces.
        return "AccountVerficationData{" +
                "status='" + status + '\'' +
                ", authSessionParameters=" + authSessionParameters +
                '}';
    }
}
