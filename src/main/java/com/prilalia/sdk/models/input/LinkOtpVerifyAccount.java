package com.prilalia.sdk.models.input;

/**
 * Account of a link OTP verification request. Declares no fields.
 */
public class LinkOtpVerifyAccount {

}
