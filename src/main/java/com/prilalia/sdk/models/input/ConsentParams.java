package com.prilalia.sdk.models.input;

/**
 * Consent of an InputConsent. Declares no fields.
 */
public class ConsentParams {

}
