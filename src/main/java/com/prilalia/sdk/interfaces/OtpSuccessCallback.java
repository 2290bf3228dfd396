/*
 * No-argument callback; implementers put their reaction in onVerifyOtp.
 */
package com.prilalia.sdk.interfaces;

public interface OtpSuccessCallback {
    void onVerifyOtp();
}
