/*
 * Callback pair delivering a VerifyProfile on success, or an SdkError on failure.
 */
package com.prilalia.sdk.interfaces

import app.sdk.core.SdkError
import com.prilalia.sdk.models.output.VerifyProfile

interface VerifyProfileListener {
    fun onSuccess(response: VerifyProfile)
    fun onFailure(error: SdkError)
}
