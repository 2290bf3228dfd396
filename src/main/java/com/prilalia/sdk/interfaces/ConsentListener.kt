/*
 * Callback pair delivering a ConsentResponse on success, or an SdkError on failure.
 */
package com.prilalia.sdk.interfaces

import app.sdk.core.SdkError
import com.prilalia.sdk.models.output.ConsentResponse

interface ConsentListener {
    fun onSuccess(result: ConsentResponse)
    fun onFailure(error: SdkError)
}
