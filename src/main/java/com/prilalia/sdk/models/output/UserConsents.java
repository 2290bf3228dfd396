/*
 * Sorts a user's consents into six ConsentData lists by state: active, pending, paused, inactive,
 * rejected and revoked. The Moshi @Json names tie each field to a short JSON key, so the Java
 * names can change without changing what is read. No field has an initializer, so a list missing
 * from the JSON stays null rather than empty, and callers need to null-check each getter.
 */
package com.prilalia.sdk.models.output;

import com.squareup.moshi.Json;

import java.util.List;

public class UserConsents {

    @Json(name = "active")
    public List<ConsentData> activeConsentsList;
    @Json(name = "pending")
    public List<ConsentData> pendingConsentsList;
    @Json(name = "paused")
    public List<ConsentData> pausedConsentsList;
    @Json(name = "inactive")
    public List<ConsentData> inactiveConsentsList;
    @Json(name = "rejected")
    public List<ConsentData> rejectedConsentsList;
    @Json(name = "revoked")
    public List<ConsentData> revokedConsentsList;

    public List<ConsentData> getActiveConsentsList() {
        return activeConsentsList;
    }

    /**
     * Setters store the given list itself, so later changes the caller makes to it show through
     * the getter.
     */
    public void setActiveConsentsList(List<ConsentData> activeConsentsList) {
        this.activeConsentsList = activeConsentsList;
    }

    public List<ConsentData> getPendingConsentsList() {
        return pendingConsentsList;
    }

    public void setPendingConsentsList(List<ConsentData> pendingConsentsList) {
        this.pendingConsentsList = pendingConsentsList;
    }

    public List<ConsentData> getPausedConsentsList() {
        return pausedConsentsList;
    }

    public void setPausedConsentsList(List<ConsentData> pausedConsentsList) {
        this.pausedConsentsList = pausedConsentsList;
    }

    public List<ConsentData> getInactiveConsentsList() {
        return inactiveConsentsList;
    }

    public void setInactiveConsentsList(List<ConsentData> inactiveConsentsList) {
        this.inactiveConsentsList = inactiveConsentsList;
    }

    public List<ConsentData> getRejectedConsentsList() {
        return rejectedConsentsList;
    }

    public void setRejectedConsentsList(List<ConsentData> rejectedConsentsList) {
        this.rejectedConsentsList = rejectedConsentsList;
    }

    public List<ConsentData> getRevokedConsentsList() {
        return revokedConsentsList;
    }

    public void setRevokedConsentsList(List<ConsentData> revokedConsentsList) {
        this.revokedConsentsList = revokedConsentsList;
    }

    /**
     * Prints every list through its own toString, so a missing list shows as null and each entry's
     * text depends on ConsentData.
     */
    @Override
    public String toString() {
        return "UserConsents{" +
                "activeConsentsList=" + activeConsentsList +
                ", pendingConsentsList=" + pendingConsentsList +
                ", pausedConsentsList=" + pausedConsentsList +
                ", inactiveConsentsList=" + inactiveConsentsList +
                ", rejectedConsentsList=" + rejectedConsentsList +
                ", revokedConsentsList=" + revokedConsentsList +
                '}';
    }
}
