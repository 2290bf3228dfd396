/*
 * Wraps a single ConsentParams value, which can be read through the public field or getConsent and
 * replaced with setConsent.
 */
package com.prilalia.sdk.models.input;

public class InputConsent {

    public ConsentParams consent;

    public ConsentParams getConsent() {
        return consent;
    }

    public void setConsent(ConsentParams consent) {
        this.consent = consent;
    }
}
